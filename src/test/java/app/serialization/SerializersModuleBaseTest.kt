/*
 * Checks through reflection that SerializersModuleBase declares getContextual, both getPolymorphic
 * overloads and dumpTo as abstract, so each subclass must supply them.
 */
package app.serialization

import java.lang.reflect.Modifier
import kotlin.reflect.KClass
import kotlinx.serialization.modules.SerializersModuleCollector
import org.junit.Assert.assertTrue
import org.junit.Test

class SerializersModuleBaseTest {
    @Test
    fun declaresTheModuleLookups() {
        val c = SerializersModuleBase::class.java
        for (m in listOf(
            c.getDeclaredMethod("getContextual", KClass::class.java, List::class.java),
            c.getDeclaredMethod("getPolymorphic", KClass::class.java, Any::class.java),
            c.getDeclaredMethod("getPolymorphic", KClass::class.java, String::class.java),
            c.getDeclaredMethod("dumpTo", SerializersModuleCollector::class.java),
        )) assertTrue(m.name, Modifier.isAbstract(m.modifiers))
        // single fails unless exactly one method named getContextual$default is declared, and that
        // method must also be static.
        val withDefault = c.declaredMethods.single { it.name == "getContextual\$default" }
        assertTrue(Modifier.isStatic(withDefault.modifiers))
    }
}
