package locale

/** The device's language code and time zone id. */
interface LocaleProvider {
    /**
     * Read-only; implementations supply both values from the device.
     */
    val language: String
    val timeZoneId: String
}
