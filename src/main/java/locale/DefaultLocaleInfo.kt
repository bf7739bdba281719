/*
 * Reports the device's default language code and time-zone ID, read again from the JVM defaults on
 * every access.
 */
package locale

import java.util.Locale
import java.util.TimeZone

class DefaultLocaleInfo : LocaleProvider {

    override val language: String
        get() = Locale.getDefault().language


    override val timeZoneId: String
        get() = TimeZone.getDefault().id
}
