package app.ludo

import app.ads.AdUnitInfo

/**
 * The game's live ad unit ids per platform. Empty until the owner supplies them.
 */
object AdUnitId {
    // Owner supplies: banner, interstitial, native, rewarded, rewarded interstitial, app open.
    val LIVE_AD_ANDROID = AdUnitInfo("", "", "", "", "", "")

    // Owner supplies: banner, interstitial, native, rewarded, rewarded interstitial, app open.
    val LIVE_AD_IOS = AdUnitInfo("", "", "", "", "", "")
}
