package config

import app.remoteconfig.RemoteConfig

/**
 * Told when a new remote config has been activated.
 */
interface ConfigListener {
    /**
     * Called on the render thread after activate has swapped in the new config.
     */
    fun onEventRemote(config: RemoteConfig, source: ConfigManager.Source)
}
