/*
 * Passes the user's consent choice and age to each ad network SDK in one fixed sequence. It also
 * registers an AppLovin test device and forwards pause and resume to IronSource. Among the network
 * calls, only AppLovin uses the age.
 */
package app.ludo

import android.app.Activity
import app.ads.AdHost
import app.store.StoreUtils
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.badlogic.gdx.Gdx
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter
import com.ironsource.mediationsdk.IronSource
import com.unity3d.ads.metadata.MetaData

class ConsentHandler: AdHost {
    // when set, consent is not forwarded to any ad network
    private val noop = false

    private fun setApplovinConsent(consented: Boolean, age: Int, context: Activity) {
        AppLovinPrivacySettings.setHasUserConsent(consented, context)
        // Only ages under 18 set the age-restricted flag, and this method never clears it.
        if (age<18) AppLovinPrivacySettings.setIsAgeRestrictedUser(true,context)
    }
    private fun setAdColonyConsent(consented: Boolean, age: Int, context: Activity) {
        val options = AdColonyMediationAdapter.getAppOptions()
        if (consented) {
            // The consent string is "1" when consent was given and "0" otherwise.
            options.setGDPRConsentString("1")
        } else {
            options.setGDPRConsentString("0")
        }
        // GDPR is marked as required whatever the consent value is.
        options.setGDPRRequired(true)
    }

    private fun setNoopConsentBeforeUnity(consented: Boolean, age:Int, context: Activity){

    }

    private fun setIronSourceConsent(consented: Boolean, age:Int, context: Activity){
        IronSource.setConsent(consented)
    }

    private fun setUnityConsent(consented: Boolean, age:Int, context: Activity){
        // The value only reaches Unity once commit() is called on the MetaData object.
        MetaData(context).apply {
            set("gdpr.consent", consented)
        }.commit()
    }

    private fun setNoopConsentBeforeAppLovin(consented: Boolean, age:Int, context: Activity){
    }

    override fun setupTestDevices(activity: Activity) {
        // The test advertising id is looked up from StoreUtils using the name of the current
        // platform type.
        AppLovinSdk.getInstance(activity)
            .settings.setTestDeviceAdvertisingIds(listOf(StoreUtils.getTestDeviceId(Gdx.app.type.name)))
    }

    /**
     * Returns early when noop is set, so no network receives consent. Otherwise it calls Unity,
     * AdColony, IronSource and then AppLovin.
     */
    override fun applyConsent(consented: Boolean, age: Int, activity: Activity){
        if (noop) return
        setNoopConsentBeforeUnity(consented,age,activity)
        setUnityConsent(consented,age,activity)
        setAdColonyConsent(consented,age,activity)
        setIronSourceConsent(consented,age,activity)
        setNoopConsentBeforeAppLovin(consented,age,activity)
        setApplovinConsent(consented, age,activity)
    }
    /**
     * IronSource needs these lifecycle calls from the Activity, so onPause and onResume must be
     * forwarded here.
     */
    override fun onPause(activity: Activity) {
        IronSource.onPause(activity)
    }

    override fun onResume(activity: Activity) {
        IronSource.onResume(activity)
    }
}
