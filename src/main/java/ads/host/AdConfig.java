/*
 * A process-wide settings singleton holding the app identity, store, environment, consent switches
 * and ad-gating flags, with defaults set in the protected constructor. getInstance builds one
 * instance lazily, and other classes read and write the public fields directly. Helper methods
 * combine these flags with AdPreferences values to decide whether the age gate or the generic
 * consent notice is needed. lockAds and isFormatAllowed together carry out ad removal while
 * leaving the rewarded formats available.
 */
package ads.host;

import java.util.ArrayList;
import java.util.Arrays;

import ads.core.SampleAdUnit;

import ads.types.AdStatus;
import ads.types.ConsentState;

import app.ads.AdFlags;
import app.ads.AdUnitInfo;
import app.ads.BannerPosition;
import app.model.AdType;
import app.store.AppMarket;
import app.store.DeveloperInfo;
import app.store.Environment;

public class AdConfig {

    /**
     * Protected, so a subclass can place its own instance here before the first getInstance call
     * creates the default.
     */
    protected static AdConfig instance;
    public DeveloperInfo developerInfo = DeveloperInfo.FEW_ARGS ;

    public com.badlogic.gdx.Application.ApplicationType platform ;

    public String buildVersion ;

    public Environment environment;

    public String appId;

    public String appTitle ;

    public String appVersion ;

    public String country ;

    public String language ;

    public String locale ;

    public boolean adsEnabledFlag ;

    public AppMarket store ;

    /**
     * Static, yet the constructor sets it, so creating any AdConfig resets it to UNKNOWN.
     */
    public static ConsentState consentState ;

    public AdStatus adStatus  ;

    public int configVersion ;

    public boolean coppaEnabled ;

    public int launchCount ;

    public int interstitialCount ;

    /**
     * Per-format enable switches, consulted by isFormatAllowed for every format.
     */
    protected AdFlags adFlags ;

    /**
     * Set only by lockAds; nothing in this class clears it.
     */
    protected boolean adsRemoved ;

    public BannerPosition bannerPosition;

    public boolean hasStore;

    public String removeAdsProductId ;

    public boolean purchasePending ;

    public boolean hasCheat ;

    public boolean debugFlag ;

    public boolean umpEnabled ;

    public boolean genericConsentEnabled ;

    public boolean legacyFlow ;

    public boolean updateRequired;

    public boolean forceUpdate ;

    public boolean debugOverlay;

    public int minSessionCount ;

    public boolean skipIntro ;

    public String statusMessage;

    /**
     * Raw list holding AppMarket values; the constructor seeds PLAY_STORE and AMAZON.
     */
    public ArrayList stores ;

    // default constructor
    protected AdConfig() {
        store = AppMarket.PLAY_STORE ;
        appId = "delta" ;
        appTitle = "Delta";
        // Stays at -1 until a config sets it, so getConfigInfo shows "config version : -1"
        // followed by the flag character.
        configVersion = -1 ;
        appVersion = "1.0" ;
        country = "US";
        language = "en";
        locale = "en_US" ;
        buildVersion = "1.0" ;
        environment = Environment.TEST ;
        adsEnabledFlag = false;
        adStatus = AdStatus.TEST ;
        consentState = ConsentState.UNKNOWN;
        adFlags = AdFlags.getInstance ( false , false, false, false , false, false );
        minSessionCount = 0;
        launchCount = 0 ;
        interstitialCount = 0 ;
        adsRemoved = false;
        bannerPosition = BannerPosition.BOTTOM ;
        hasStore = false;
        removeAdsProductId = ("com.nayralabs.delta.removeads") ;
        purchasePending = false;

        stores = new ArrayList<AppMarket> ( Arrays.asList(
            AppMarket.PLAY_STORE,
            AppMarket.AMAZON
        ) );

        hasCheat = false ;
        coppaEnabled = false;
        debugFlag = false;
        umpEnabled = false;
        genericConsentEnabled = false ;
        legacyFlow = false;
        forceUpdate = false;
        updateRequired = false ;
        debugOverlay= false;
        skipIntro= false ;
        statusMessage = "";
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AdConfig getInstance() {

        if (instance == null) {
            instance = new AdConfig();
        }

        return instance;
    }


    public static String getAppLabel() {
        // With the constructor defaults this gives "Delta - 1.0".
        return AdConfig.getInstance().appTitle + " - " + AdConfig.getInstance().appVersion ;
    }

    public static String getDeveloperName() {
        return AdConfig.getInstance().developerInfo.getName() ;
    }

    public static String getDeveloperDetail () {
        return AdConfig.getInstance().developerInfo.getDetail() ;
    }

    public static String getDeveloperCode () {
        return AdConfig.getInstance().developerInfo.getCode() ;
    }

    private boolean isRewardType( AdType format) {
        // Exactly these two formats count as rewarded and escape the ad lock in isFormatAllowed.
        return format == AdType.REWARD || format == AdType.REWARD_INTERSTITIAL ;
    }


    // true when the age gate is on and no age has been stored yet
    boolean isAgeGateRequired(AdPreferences prefs) {
        // Needs both: coppaEnabled true and a stored age of 0 (the unset value). Any saved nonzero age
        // ends the gate.
        return coppaEnabled && prefs.getAge() == 0 ;
    }


    boolean isGenericConsentRequired( AdPreferences prefs) {
        // True only while the switch is on and no consent has been saved; a saved consent ends the
        // notice.
        return genericConsentEnabled && !prefs.hasConsent() ;
    }


    public void lockAds() {
        adsRemoved = true ;
        // Also clears the non-rewarded entries in adFlags, so the flags and adsRemoved agree after
        // removal.
        adFlags.resetNonRewarded();
    }


    public void disableGenericConsent() {
        genericConsentEnabled = false ;
    }

    public String getConfigInfo () {
        // Throws if the environment value is empty. A value starting with 't' and version 3 gives
        // "config version : 3t".
        char testFlag = environment.getValue().charAt( 0) ;
        return "config version : " + configVersion + testFlag ;
    }


    public AdUnitInfo getSampleAdUnit() {
        // The iOS sample is used only for the iOS platform; any other value, null included, gets
        // the Android sample.
        return platform == com.badlogic.gdx.Application.ApplicationType.iOS ? SampleAdUnit.AD_MOB_SAMPLE_IOS : SampleAdUnit.AD_MOB_SAMPLE_ANDROID ;
    }

    public String getRemoveAdsId() {
        // In the TEST environment the fixed test product id replaces the configured one, for both
        // store setup paths in AdScreenBase.addStoreItems.
        if (isTestMode()) {
            return "android.test.purchased";
        }
        return removeAdsProductId;
    }

    // reward formats ignore the lock set by lockAds()
    public boolean isFormatAllowed(AdType adType ) {

        // Checked before adsRemoved; after lockAds, REWARD still returns the adFlags result while
        // INTERSTITIAL returns false.
        if (isRewardType( adType) ) {
            return adFlags.isEnabled(  adType );
        }

        if (adsRemoved) return false ;

        return adFlags.isEnabled(  adType );
    }



    boolean isCoppaOrUmpEnabled() {
        return coppaEnabled || umpEnabled  ;
    }


    public boolean isLiveTest() {
        // Reads adStatus, which is set separately from environment, so this can hold in any
        // environment.
        return adStatus == AdStatus.LIVE_TEST ;
    }

    public boolean isProduction () {
        return environment == Environment.PROD ;
    }

    public boolean isTestMode() {
        return environment == Environment.TEST ;
    }

    /**
     * Replaces the flag set; adsRemoved still blocks non-rewarded formats even if the new flags
     * enable them.
     */
    public void setAdFlags(AdFlags flags) {
        adFlags = flags;
    }
}
