/*
 * Holds app-level remote settings: game name, fetch interval, config version, store presence and
 * four consent-related switches. Defaults come from the property initializers. The JSON
 * constructor reads each key through JsonConfigReader and passes the current default, so any key
 * that is absent or not a scalar keeps it.
 */
package app.remoteconfig

import com.badlogic.gdx.utils.JsonValue

class RemoteConfig() : JsonConfigReader() {
    var gameName: String = ""
        private set
    /**
     * This stays at 60 seconds unless the remote value replaces it; readLong accepts any scalar,
     * so converting a string value is left to JsonValue.
     */
    var fetchTimeInSec: Long = 60
        private set
    var configVersion: Int = 0
        private set
    var hasStore: Boolean = false
        private set
    var genericConsentDialogEnabled: Boolean = false
        private set
    var coppaEnabled: Boolean = false
        private set
    var fundingChoiceEnabled: Boolean = false
        private set
    var umpEnabled: Boolean = false
        private set

    /**
     * Each property is written only here, since the setters are private, so an instance is fixed
     * once built.
     */
    constructor(jsonValue: JsonValue) : this() {
        gameName = readString(jsonValue, RemoteConfigKey.GAME_NAME.key, gameName)
        fetchTimeInSec = readLong(jsonValue, RemoteConfigKey.FETCH_TIME_IN_SEC.key, fetchTimeInSec)
        configVersion = readInt(jsonValue, RemoteConfigKey.CONFIG_VERSION.key, configVersion)
        hasStore = readBoolean(jsonValue, RemoteConfigKey.HAS_STORE.key, hasStore)
        genericConsentDialogEnabled =
            readBoolean(jsonValue, RemoteConfigKey.IS_GENERIC_CONSENT_DIALOG_ENABLED.key, genericConsentDialogEnabled)
        coppaEnabled = readBoolean(jsonValue, RemoteConfigKey.IS_COPPA_ENABLED.key, coppaEnabled)
        fundingChoiceEnabled =
            readBoolean(jsonValue, RemoteConfigKey.IS_FUNDING_CHOICE_ENABLED.key, fundingChoiceEnabled)
        umpEnabled = readBoolean(jsonValue, RemoteConfigKey.IS_UMP_ENABLED.key, umpEnabled)
    }

    enum class RemoteConfigKey(val key: String) {
        GAME_NAME("gameName"),
        FETCH_TIME_IN_SEC("fetchTimeInSec"),
        CONFIG_VERSION("configVersion"),
        HAS_STORE("hasStore"),
        IS_GENERIC_CONSENT_DIALOG_ENABLED("isGenericConsentDialogEnabled"),
        IS_COPPA_ENABLED("isCOPPAEnabled"),
        IS_FUNDING_CHOICE_ENABLED("isFundingChoiceEnabled"),
        IS_UMP_ENABLED("isUMPEnabled")
    }
}
