package analytics

import android.util.Log
import app.store.AnalyticsEvent

/**
 * Sends everything to the AnalyticsHelper: named events are error events ("..._E" names), game
 * start and end maps become LEVEL_START and LEVEL_END, attributes and breadcrumbs go to the log.
 */
class DefaultAnalyticsLogger(private val helper: AnalyticsHelper) : AnalyticsLogger {

    // A trailing label without a value is dropped.
    private fun toMap(labelValuePairs: Array<out String>): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        // Stopping at size - 1 drops a lone last label: ("a", "1", "b") gives {a=1}, and an empty
        // array gives an empty map.
        for (i in 0 until labelValuePairs.size - 1 step 2) {
            // A repeated label keeps its last value at the position where it was first inserted.
            params[labelValuePairs[i]] = labelValuePairs[i + 1]
        }
        return params
    }

    override fun trackGameWon(params: Map<String, String>) {
        helper.trackEvent(AnalyticsEvent.LEVEL_END, params)
    }

    override fun trackGameStart(params: Map<String, String>) {
        helper.trackEvent(AnalyticsEvent.LEVEL_START, params)
    }

    override fun logEvent(name: String, vararg labelValuePairs: String) {
        // Every event named by a string goes out as an error event on Log.w, not as a regular
        // event.
        helper.trackErrorEvent(name, toMap(labelValuePairs))
    }

    override fun logEvent(event: AnalyticsEvent, vararg labelValuePairs: String) {
        helper.trackEvent(event, toMap(labelValuePairs))
    }

    override fun logException(error: Throwable) {
        helper.recordException(error)
    }

    override fun setAttribute(name: String, value: String?) {
        Log.i(AnalyticsHelper.TAG, "attribute $name=$value")
    }

    override fun log(message: String?) {
        Log.i(AnalyticsHelper.TAG, "log $message")
    }

    override fun setUserId(id: String?) {
        Log.i(AnalyticsHelper.TAG, "userId $id")
    }
}
