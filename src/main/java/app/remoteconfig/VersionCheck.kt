/*
 * Decides whether to prompt for an update by comparing the app version from ads.host.AdConfig
 * against a remote latest version and a remote unsupported version. Versions are split on dots and
 * compared numerically part by part, padding the shorter one with zeros. Nothing is reported while
 * the check is inactive, which is the default. A dismissal set by the caller hides the update
 * prompt but not the unsupported state.
 */
package app.remoteconfig

import ads.host.AdConfig
import com.badlogic.gdx.utils.JsonValue

class VersionCheck() : JsonConfigReader() {
    private var latestVersion = "2"
    private var unsupportedVersion = "1"
    /**
     * Only the JSON constructor can enable the check; updateDismissed is never read from JSON.
     */
    private var active = false
    private var updateDismissed = false

    constructor(jsonValue: JsonValue) : this() {
        latestVersion =
            readString(jsonValue, VersionCheckKey.LATEST_VERSION.key, latestVersion)
        unsupportedVersion =
            readString(jsonValue, VersionCheckKey.UNSUPPORTED_VERSION.key, unsupportedVersion)
        active =
            readBoolean(jsonValue, VersionCheckKey.IS_ACTIVE.key, active)
    }

    // Missing trailing parts stay 0
    private fun parseVersionParts(version: String, size: Int): IntArray {
        val parts = version.split(".")
        val result = IntArray(size)
        // A part that is not an integer, such as "2-beta" from "1.2-beta", makes toInt throw
        // NumberFormatException, which reaches the public callers.
        parts.forEachIndexed { index, part -> result[index] = part.toInt() }
        return result
    }

    private fun maxPartCount(current: String, compare: String): Int {
        val currentCount = current.split(".").size
        val compareCount = compare.split(".").size
        return if (currentCount > compareCount) currentCount else compareCount
    }

    private fun isUpdateAvailable(): Boolean {
        if (!active) {
            return false
        }

        val currentVersion = AdConfig.getInstance().appVersion
        val count = maxPartCount(currentVersion, latestVersion)
        val currentParts = parseVersionParts(currentVersion, count)
        val latestParts = parseVersionParts(latestVersion, count)

        // The first differing part decides. Current "1.10" against latest "1.9" gives [1,10] vs
        // [1,9], so there is no update, where a string comparison would say otherwise. "1.2"
        // against "1.2.1" gives [1,2,0] vs [1,2,1], so there is an update.
        for (index in 0 until count) {
            val currentPart = currentParts[index]
            val latestPart = latestParts[index]
            if (currentPart < latestPart) return true
            if (currentPart > latestPart) return false
        }

        return false
    }

    fun shouldShowUpdate(): Boolean {
        return isUpdateAvailable() && !updateDismissed
    }

    fun getUpdateMessage(): String {
        // An inactive check yields the second message, since isVersionUnsupported then returns
        // false.
        return if (isVersionUnsupported()) {
            "You're on ${AdConfig.getInstance().appVersion}, This version is not supported by us, Please update to continue."
        } else {
            "You're on ${AdConfig.getInstance().appVersion}, Latest version is available on Store, Please update for smooth gameplay."

        }
    }

    // An equal version also counts as unsupported
    fun isVersionUnsupported(): Boolean {
        if (!active) {
            return false
        }

        val currentVersion = AdConfig.getInstance().appVersion
        val count = maxPartCount(currentVersion, unsupportedVersion)
        val currentParts = parseVersionParts(currentVersion, count)
        val unsupportedParts = parseVersionParts(unsupportedVersion, count)

        for (index in 0 until count) {
            val currentPart = currentParts[index]
            val unsupportedPart = unsupportedParts[index]
            if (currentPart < unsupportedPart) return true
            if (currentPart > unsupportedPart) return false
        }

        return true
    }

    fun setUpdateDismissed(dismissed: Boolean) {
        this.updateDismissed = dismissed
    }

    enum class VersionCheckKey(val key: String) {
        LATEST_VERSION("latestVersion"),
        UNSUPPORTED_VERSION("unsupportedVersion"),
        IS_ACTIVE("isActive")
    }
}
