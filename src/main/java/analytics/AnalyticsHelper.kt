package analytics

import android.app.Activity
import android.util.Log
import app.store.AnalyticsEvent

/**
 * The app's one analytics sink. Events, error events and exceptions go to the device log under
 * the tag "Analytics", which is the backend of this build.
 */
class AnalyticsHelper private constructor() {

    /**
     * Only logs; the activity is read for its package name and is not kept.
     */
    fun initialize(activity: Activity, platformName: String) {
        Log.i(TAG, "initialized for ${activity.packageName} on $platformName")
    }

    fun trackEvent(event: AnalyticsEvent, params: Map<String, String>) {
        Log.i(TAG, "${event.name} $params")
    }

    fun trackErrorEvent(name: String, params: Map<String, String>) {
        Log.w(TAG, "$name $params")
    }

    fun recordException(e: Throwable) {
        Log.e(TAG, "exception", e)
    }

    companion object {
        const val TAG = "Analytics"
        /**
         * Created together with the companion; getInstance always returns this one object.
         */
        private val instance = AnalyticsHelper()

        fun getInstance(): AnalyticsHelper = instance
    }
}
