/*
 * Builds ad settings from a remote JSON object: a list of enabled flags plus three interstitial
 * thresholds. The no-argument constructor keeps the defaults, which are flags built from six false
 * arguments and each threshold at 0. The JSON constructor starts from those defaults and replaces
 * each one only where JsonConfigReader finds a usable value for its key.
 */
package app.remoteconfig

import app.ads.AdFlags
import com.badlogic.gdx.utils.JsonValue

class AdConfig() : JsonConfigReader() {
    var adFlags: AdFlags = AdFlags.getInstance(false, false, false, false, false, false)
        private set
    var levelToActivateInterstitial = 0
        private set
    var interstitialFrequency = 0
        private set
    var sessionCountToActivateInterstitial = 0
        private set

    /**
     * Delegating to this() runs the property initializers first, so each read below falls back to
     * a default; for example, a missing interstitialFrequency key leaves it at 0.
     */
    constructor(jsonValue: JsonValue) : this() {
        // The enabled flags are overwritten slot by slot from the remote array; slots it lacks, or
        // all of them without the key, stay as they were.
        var currentAds = adFlags.toList()
        adFlags.restoreFrom(
            readBooleanList(
                value = jsonValue,
                key = AdConfigKey.IS_AD_ENABLED.key,
                currentValue = currentAds
            )
        )

        levelToActivateInterstitial = readInt(
            jsonValue,
            AdConfigKey.LEVEL_TO_ACTIVATE_INTERSTITIAL.key,
            levelToActivateInterstitial
        )

        interstitialFrequency = readInt(
            jsonValue,
            AdConfigKey.INTERSTITIAL_FREQUENCY.key,
            interstitialFrequency
        )

        sessionCountToActivateInterstitial = readInt(
            jsonValue,
            AdConfigKey.SESSION_COUNT_TO_ACTIVATE_INTERSTITIAL.key,
            sessionCountToActivateInterstitial
        )
    }

    enum class AdConfigKey(val key: String) {
        IS_AD_ENABLED("isAdEnabled"),
        LEVEL_TO_ACTIVATE_INTERSTITIAL("levelToActivateInterstitial"),
        INTERSTITIAL_FREQUENCY("interstitialFrequency"),
        SESSION_COUNT_TO_ACTIVATE_INTERSTITIAL("sessionCountToActivateInterstitial")
    }
}
