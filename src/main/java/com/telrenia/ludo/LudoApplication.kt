/*
 * Builds the Ludo app's ad and store settings as one shared AdConfig subclass. getInstance creates
 * it lazily under a lock, runs the init defaults and registers it as AdConfig.instance. Callers
 * should then pass the platform to setApplicationType, because the ad unit and platform name
 * lookups branch on it.
 */
package com.telrenia.ludo

import app.ludo.AdUnitId
import app.ludo.PlatformId
import ads.types.ConsentState
import ads.types.AdStatus
import app.ads.AdUnitInfo
import ads.host.AdConfig
import com.badlogic.gdx.Application
import app.store.AppMarket
import app.store.DeveloperInfo
import app.store.Environment
import app.store.StoreUtils

class LudoApplication private constructor() : AdConfig() {

    init {
        this.appId = "ludo"
        this.developerInfo = DeveloperInfo.GEEKY_LOGICS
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
        // consentState is set on AdConfig itself, so every AdConfig reader sees this reset
        // whenever the instance is built.
        AdConfig.consentState = ConsentState.UNKNOWN
        this.adsEnabledFlag = false
        this.adFlags.setAll(true, true, false, true, true, false)
        this.debugFlag = false
        this.purchasePending = false
        this.legacyFlow = false
        this.updateRequired = true
        this.stores = ArrayList(listOf(AppMarket.PLAY_STORE, AppMarket.AMAZON, AppMarket.APP_STORE))
        this.hasStore = false
        this.removeAdsProductId = "com.telrenia.ludo.removeads"
        this.adsRemoved = false
        this.umpEnabled = false
        this.genericConsentEnabled = false
        this.forceUpdate = false
        this.coppaEnabled = false
        this.debugOverlay = false
        this.skipIntro = false
        this.statusMessage = ""
    }

    override fun getSampleAdUnit(): AdUnitInfo {
             // Only a live ad status picks a per-platform unit; a test status falls back to the
             // base class's unit.
             return if (StoreUtils.isLive(adStatus)) {
                 if (platform === Application.ApplicationType.iOS)
                    AdUnitId.LIVE_AD_IOS
                 else AdUnitId.LIVE_AD_ANDROID
             } else super.getSampleAdUnit()
    }

    fun getPlatformName(): String {
        return when (platform) {
            Application.ApplicationType.Android -> PlatformId.ANDROID.type
            // Any platform other than Android or iOS yields an empty string.
            Application.ApplicationType.iOS -> PlatformId.IOS.type
            else -> ""
        }
    }

    fun setApplicationType(applicationType: Application.ApplicationType) {
        this.platform = (applicationType)
        // On iOS the environment is forced to PROD and hasCheat to false, overriding the TEST
        // defaults from init.
        if (applicationType === Application.ApplicationType.iOS) {
            this.environment = Environment.PROD
            this.hasCheat = false
        }
    }

    companion object {

        private var instance: LudoApplication? = null

        /**
         * The lock keeps concurrent first calls from building two instances. Each call after the
         * first returns the same instance, which is already registered in AdConfig.instance.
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
