package config

import ads.host.AdConfig
import ads.host.AdScreenBase
import app.promo.CrossPromoManager
import app.remoteconfig.RemoteConfig
import app.remoteconfig.VersionCheck
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.utils.JsonReader
import com.badlogic.gdx.utils.JsonValue
import app.remoteconfig.AdConfig as RemoteAdConfig

/**
 * Holds the remote config, version check and cross promotion. The remote value is one flat JSON
 * object under configKey(); until one is activated every part keeps its defaults.
 */
class ConfigManager(private val main: AdScreenBase) {
    var remoteConfig = RemoteConfig()
        private set
    var versionCheck = VersionCheck()
    var crossPromo = CrossPromoManager()

    private val listeners: MutableList<ConfigListener> = ArrayList()
    private var configValue = ""
    private var online = false

    fun addListener(listener: ConfigListener) {
        listeners.add(listener)
    }

    fun removeListeners() {
        listeners.clear()
    }

    /** Asks the host to fetch the remote value; it comes back through setConfigValue and activate. */
    fun fetch() {
        main.loadRemoteConfig(this)
    }

    fun configKey(): String = "config"

    fun defaultValues(): Map<String, Any> = mapOf(configKey() to "{}")

    fun setConfigValue(json: String) {
        configValue = json
    }

    /**
     * A value that does not parse, is not an object, or fails to read changes nothing. Textures and
     * listeners are handled on the render thread.
     */
    fun activate() {
        val value: JsonValue = try {
            // A thrown parse error and a null result both return before anything changes.
            JsonReader().parse(configValue)
        } catch (e: Exception) {
            null
        } ?: return
        if (!value.isObject) return
        val newRemoteConfig: RemoteConfig
        val newVersionCheck: VersionCheck
        val newCrossPromo: CrossPromoManager
        // Built into locals first, so a throw leaves the three active fields untouched.
        try {
            newRemoteConfig = RemoteConfig(value)
            newVersionCheck = VersionCheck(value)
            newCrossPromo = CrossPromoManager(value)
            // Writes the shared AdFlags.
            RemoteAdConfig(value)
        } catch (e: Exception) {
            return
        }
        // Kept so its textures can be disposed after the new ones are loaded on the render thread.
        val oldCrossPromo = crossPromo
        remoteConfig = newRemoteConfig
        versionCheck = newVersionCheck
        crossPromo = newCrossPromo
        // The fields swap on the calling thread; textures and listeners wait for the render
        // thread.
        AdConfig.getInstance().configVersion = remoteConfig.configVersion

        // GL work needs the render thread, so textures are loaded and disposed inside this
        // runnable.
        Gdx.app.postRunnable {
            newCrossPromo.syncDismissed(main)
            newCrossPromo.loadTextures()
            // Disposed only here, after its own textures were loaded by the earlier runnable.
            oldCrossPromo.dispose()
            // Set only here, so isOnline stays false until a config has been activated.
            online = true
            // Listeners get remoteConfig as it is when the runnable runs, which a later activate
            // may already have replaced.
            for (listener in listeners) {
                listener.onEventRemote(remoteConfig, Source.REMOTE)
            }
        }
    }

    /** True once a remote config is active and the cross promotion has an item to show. */
    fun isOnline(): Boolean = online && crossPromo.enabled && crossPromo.pendingItems.isNotEmpty()

    enum class Source {
        REMOTE
    }
}
