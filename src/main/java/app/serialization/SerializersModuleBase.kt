/*
 * Declares serializer lookups: contextual by class and type arguments, and polymorphic by runtime
 * value for encoding or by serialized class name for decoding.
 */
package app.serialization

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModuleCollector

/**
 * Sealed, so implementations live in this module and package.
 */
sealed class SerializersModuleBase {
    abstract fun getContextual(
        kClass: KClass<*>,
        typeArgs: List<KSerializer<out Any?>> = emptyList()
    ): KSerializer<out Any?>?

    abstract fun getPolymorphic(kClass: KClass<*>, value: Any): SerializationStrategy<*>?

    abstract fun getPolymorphic(kClass: KClass<*>, serializedClassName: String): DeserializationStrategy<out Any?>?

    abstract fun dumpTo(collector: SerializersModuleCollector)
}
