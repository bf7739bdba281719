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

/**
 * Process-wide settings holder. Fields are public and mutable, and every reader goes through
 * getInstance().
 */
public class AdConfig {

    /**
     * Protected, so a subclass can install its own instance before the first getInstance() call.
     */
    protected static AdConfig instance;
    public DeveloperInfo adMode = DeveloperInfo.FEW_ARGS ;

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
     * Static, so every constructor call resets it to UNKNOWN for all readers.
     */
    public static ConsentState consentState ;

    public AdStatus testMode  ;

    public int configVersion ;

    public boolean showAds ;

    public int launchCount ;

    public int interstitialCount ;

    protected AdFlags adCallback ;

    protected boolean consentPending ;

    public BannerPosition bannerPosition;

    public boolean stickyBanner;

    public String removeAdsProductId ;

    public boolean purchasePending ;

    public boolean hasCheat ;

    public boolean debugFlag ;

    public boolean cheatActive ;

    public boolean consentBlocked ;

    public boolean legacyFlow ;

    public boolean updateRequired;

    public boolean forceUpdate ;

    public boolean debugOverlay;

    public int minSessionCount ;

    public boolean skipIntro ;

    public String statusMessage;

    public ArrayList stores ;

    // default constructor
    protected AdConfig() {
        store = AppMarket.PLAY_STORE ;
        appId = "delta" ;
        appTitle = "Delta";
        // -1 means no config version has been applied yet.
        configVersion = -1 ;
        appVersion = "1.0" ;
        country = "US";
        language = "en";
        locale = "en_US" ;
        buildVersion = "1.0" ;
        environment = Environment.TEST ;
        adsEnabledFlag = false;
        testMode = AdStatus.TEST ;
        consentState = ConsentState.UNKNOWN;
        adCallback = AdFlags.getInstance ( false , false, false, false , false, false );
        minSessionCount = 0;
        launchCount = 0 ;
        interstitialCount = 0 ;
        consentPending = false;
        bannerPosition = BannerPosition.BOTTOM ;
        stickyBanner = false;
        removeAdsProductId = ("com.nayralabs.delta.removeads") ;
        purchasePending = false;

        stores = new ArrayList<AppMarket> ( Arrays.asList(
            AppMarket.PLAY_STORE,
            AppMarket.AMAZON
        ) );

        hasCheat = false ;
        showAds = false;
        debugFlag = false;
        cheatActive = false;
        consentBlocked = false ;
        legacyFlow = false;
        forceUpdate = false;
        updateRequired = false ;
        debugOverlay= false;
        skipIntro= false ;
        statusMessage = "";
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized AdConfig getInstance() {

        if (instance == null) {
            instance = new AdConfig();
        }

        return instance;
    }


    public static String getAppLabel() {
        // With the defaults this gives "Delta - 1.0".
        return AdConfig.getInstance().appTitle + " - " + AdConfig.getInstance().appVersion ;
    }

    public static String getFormatName() {
        return AdConfig.getInstance().adMode.getName() ;
    }

    public static String getFormatDetail () {
        return AdConfig.getInstance().adMode.getDetail() ;
    }

    public static String getFormatCode () {
        return AdConfig.getInstance().adMode.getCode() ;
    }

    private boolean isRewardType( AdType format) {
        return format == AdType.REWARD || format == AdType.REWARD_INTERSTITIAL ;
    }


    // true when the age gate is on and no age has been stored yet
    boolean isAdShownAllowed(AdPreferences prefs) {
        // Needs both: showAds true and a stored age of 0 (the unset value). Any saved nonzero age
        // ends the gate.
        return showAds && prefs.getAge() == 0 ;
    }


    boolean isConsentBlocked( AdPreferences prefs) {
        // Blocks only while the flag is set and the user has not stored consent.
        return consentBlocked && !prefs.hasConsent() ;
    }


    public void lockAds() {
        // Once this is set, only reward formats can still pass isFormatAllowed; nothing in this
        // class clears it.
        consentPending = true ;
        adCallback.resetNonRewarded();
    }


    public void resetBlock() {
        consentBlocked = false ;
    }

    public String getConfigInfo () {
        // Throws if the environment value is empty. A value starting with 't' and version 3 gives
        // "config version : 3t".
        char testFlag = environment.getValue().charAt( 0) ;
        return "config version : " + configVersion + testFlag ;
    }


    public AdUnitInfo getSampleAdUnit() {
        return platform == com.badlogic.gdx.Application.ApplicationType.iOS ? SampleAdUnit.AD_MOB_SAMPLE_IOS : SampleAdUnit.AD_MOB_SAMPLE_ANDROID ;
    }

    public String getRemoveAdsId() {
        if (isTestMode()) {
            // In the TEST environment the platform's static test product is used in place of the
            // real SKU.
            return "android.test.purchased";
        }
        return removeAdsProductId;
    }

    // reward formats ignore the lock set by lockAds()
    public boolean isFormatAllowed(AdType adType ) {

        if (isRewardType( adType) ) {
            return adCallback.isEnabled(  adType );
        }

        // Non-reward formats stay off after lockAds() even if the policy would enable them.
        if (consentPending) return false ;

        return adCallback.isEnabled(  adType );
    }



    boolean isAdsSuppressed() {
        // True if either flag is set.
        return showAds || cheatActive  ;
    }


    public boolean isLiveTest() {
        return testMode == AdStatus.LIVE_TEST ;
    }

    public boolean isProduction () {
        return environment == Environment.PROD ;
    }

    public boolean isTestMode() {
        return environment == Environment.TEST ;
    }

    public void setAdCallback(AdFlags callback) {
        adCallback = callback;
    }
}
