/*
 * Loads a single remote string for a ConfigManager: it sets the fetch interval and defaults that
 * the manager supplies, then runs fetch-and-activate. On success it hands the value stored under
 * the manager's key to the manager and calls its activate; on failure it sends an error analytics
 * event instead.
 */
package ads.host

import analytics.AnalyticsHelper
import android.app.Activity
import app.store.AnalyticsEvent
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import config.ConfigManager

class RemoteConfigLoader {

    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Empty until loadRemoteConfig sets it; getConfigValue reads whatever key is stored when the
     * fetch completes.
     */
    private var remoteConfigKey: String = ""

    private fun onFetchComplete(
        configManager: ConfigManager,
        task: Task<Boolean>
    ) {
        // A failed fetch leaves configManager untouched, so it keeps its current value.
        if (task.isSuccessful) {
            val value = getConfigValue()
            configManager.setConfigValue(value)
            configManager.activate()

        } else {
            AnalyticsHelper.getInstance().trackEvent(
                AnalyticsEvent.REMOTE_CONFIG_FETCH_ACTIVATE_ERROR, emptyMap()
            )
        }
    }

    private fun getConfigValue(): String {
        return remoteConfig.getString(remoteConfigKey)
    }

    fun loadRemoteConfig(activity: Activity, configManager: ConfigManager) {
        // update remoteConfigKey
        remoteConfigKey = configManager.configKey()

        // ConfigSettings Fetch time
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(configManager.remoteConfig.fetchTimeInSec).build()
        // The settings and defaults calls are asynchronous and are not awaited before the fetch
        // starts.
        remoteConfig.setConfigSettingsAsync(configSettings)

        // Default Config
        remoteConfig.setDefaultsAsync(configManager.defaultValues())

        // Fetch the Config
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity) { task ->
            onFetchComplete(configManager,task)
        }
    }
}
