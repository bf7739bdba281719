package analytics

import app.store.AnalyticsEvent

/**
 * What the screens log through AdHost.createAnalyticsLogger(); label-value pairs are passed flat, as
 * label1, value1, label2, value2, ...
 */
interface AnalyticsLogger {
    fun trackGameWon(params: Map<String, String>)

    fun trackGameStart(params: Map<String, String>)

    /**
     * Pairs are passed flat: logEvent(name, "level", "3") gives the map {level=3}.
     */
    fun logEvent(name: String, vararg labelValuePairs: String)

    fun logEvent(event: AnalyticsEvent, vararg labelValuePairs: String)

    fun logException(error: Throwable)

    fun setAttribute(name: String, value: String?)

    fun log(message: String?)

    fun setUserId(id: String?)
}
