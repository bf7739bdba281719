/*
 * Checks that SuppressingHandler.handleException adds the second throwable to the first one's
 * suppressed list, leaving exactly that one entry.
 */
package app.suppression

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class SuppressingHandlerTest {
    @Test
    fun secondExceptionIsSuppressedIntoTheFirst() {
        val cause = RuntimeException("a")
        val exception = IllegalStateException("b")
        // An empty anonymous subclass is enough; nothing needs overriding.
        object : SuppressingHandler() {}.handleException(cause, exception)
        assertArrayEquals(arrayOf<Throwable>(exception), cause.suppressed)
    }
}
