/*
 * Sets the JVM default locale and time zone to France and Paris. It then checks that a new
 * DefaultLocaleInfo reports fr and Europe/Paris, and restores both defaults in finally so later
 * tests see them unchanged.
 */
package locale

import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test

class DefaultLocaleInfoTest {
    @Test
    fun readsTheDefaultLocaleAndTimeZone() {
        val locale = Locale.getDefault()
        val zone = TimeZone.getDefault()
        try {
            Locale.setDefault(Locale.FRANCE)
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"))
            val info = DefaultLocaleInfo()
            assertEquals("fr", info.language)
            assertEquals("Europe/Paris", info.timeZoneId)
        } finally {
            Locale.setDefault(locale)
            TimeZone.setDefault(zone)
        }
    }
}
