package com.telrenia.ludo

import app.ludo.AdUnitId
import app.ludo.PlatformId
import adstate.AdNetwork
import adstate.AdStatus
import app.ads.AdUnitInfo
import ads.host.AdConfig
import device.Platform
import app.store.AppMarket
import store.DeveloperInfo
import app.store.Environment
import app.store.StoreUtils

/**
 * Singleton: the constructor is private, so instances come only from getInstance.
 */
class LudoApplication private constructor() : AdConfig() {

    init {
        this.appId = "ludo"
        this.developer = DeveloperInfo.GEEKY_LOGICS
        this.store = AppMarket.PLAY_STORE
        this.hasCheat = false
        this.appTitle = "Ludo Light"
        this.appVersion = "1.0"
        this.language = "en"
        this.country = "US"
        this.locale = "en_US"
        this.buildVersion = "1.0"
        this.adStatus = AdStatus.TEST
        this.environment = Environment.TEST
        // Set on AdConfig itself rather than this instance, so it is shared state.
        AdConfig.consentState = AdNetwork.UNKNOWN
        this.adsEnabled = false
        this.adTypes.setCustomAdType(true, true, false, true, true, false)
        this.debugMode = false
        this.offlineMode = false
        this.loggingEnabled = false
        this.analyticsEnabled = true
        this.supportedStores = ArrayList(listOf(AppMarket.PLAY_STORE, AppMarket.AMAZON, AppMarket.APP_STORE))
        this.purchasesEnabled = false
        this.removeAdsProductId = "com.telrenia.ludo.removeads"
        this.adsRemoved = false
        this.cloudSaveEnabled = false
        this.multiplayerEnabled = false
        this.chatEnabled = false
        this.notificationsEnabled = false
        this.achievementsEnabled = false
        this.leaderboardEnabled = false
        this.customData = ""
    }

    override fun getPlatformAdUnitInfo(): AdUnitInfo {
             // Live unit ids are used only when adStatus counts as live, otherwise the base
             // default; any platform other than iOS gets the Android unit.
             return if (StoreUtils.isLive(adStatus)) {
                 if (platform === Platform.PlatformType.iOS)
                    AdUnitId.LIVE_AD_IOS
                 else AdUnitId.LIVE_AD_ANDROID
             } else super.getPlatformAdUnitInfo()
    }

    fun getPlatformName(): String {
        // Platforms other than Android and iOS yield an empty name.
        return when (platform) {
            Platform.PlatformType.Android -> PlatformId.ANDROID.type
            Platform.PlatformType.iOS -> PlatformId.IOS.type
            else -> ""
        }
    }

    fun setApplicationType(applicationType: Platform.PlatformType) {
        this.platform = (applicationType)
        // Choosing iOS forces production and disables cheats; other platforms keep the current
        // environment and cheat flag.
        if (applicationType === Platform.PlatformType.iOS) {
            this.environment = Environment.PROD
            this.hasCheat = false
        }
    }

    companion object {

        private var instance: LudoApplication? = null

        /**
         * Synchronized so concurrent first calls create a single instance, which is also published
         * as AdConfig.instance.
         */
        @Synchronized
        fun getInstance(): LudoApplication? {
            if (instance == null) {
                instance = LudoApplication()
                AdConfig.instance = instance
            }
            return instance
        }
    }
}
