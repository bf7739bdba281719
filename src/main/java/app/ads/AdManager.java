/*
 * Drives the ad formats. init builds one manager per format from the ad unit configs and attaches
 * the banner to the container. initialize then applies consent, an age-based content rating and
 * optional test-device ids, and starts the Mobile Ads SDK, whose callback sets initialized and
 * loads every BaseAd that canShow on the UI thread. Until that flag is set, the show, pause,
 * resume and load calls do nothing and the queries return false. init must run before initialize,
 * onPause and onResume, which use adHost without a null check.
 */
package app.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.admob.AppOpenAdManager;
import ads.admob.BannerAdManager;
import ads.admob.BaseAd;
import ads.admob.InterstitialAdManager;
import ads.admob.NativeAdManager;
import ads.admob.RewardedAdManager;
import ads.admob.RewardedInterstitialAdManager;
import ads.host.AdBaseActivity;
import ads.host.AdConfig;
import app.store.AnalyticsEvent;
import app.store.StoreUtils;
import com.badlogic.gdx.Gdx;
import app.model.AdType;
import app.model.Difficulty;
import analytics.AnalyticsHelper;

/** Manages the lifecycle of the app's ad formats. */
public class AdManager {

    /**
     * getAndSet is atomic, so only one call of initialize ever gets past its guard, even when
     * calls race from several threads.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    AdHost adHost;
    private BannerAdManager bannerManager;
    private RewardedAdManager rewardedManager;
    private InterstitialAdManager interstitialManager;
    /**
     * Set only by the SDK initialization callback, and never cleared.
     */
    private boolean initialized;
    private NativeAdManager nativeManager;
    private AppOpenAdManager appOpenManager;
    private RewardedInterstitialAdManager rewardedInterstitialManager;

    /** Called once the Mobile Ads SDK has been initialized. */
    private void onInitialized(Activity activity, InitializationStatus initializationStatus) {
        initialized = true;
        // Loading is posted to the activity's UI thread rather than run inside the callback.
        loadAdsOnUiThread(activity);
    }

    /**
     * Walks the shared static BaseAd.instances and loads only the ads whose canShow returns true.
     */
    private static void loadEnabledAds(Activity activity){
        for(BaseAd ad: BaseAd.instances){
            if(ad.canShow()) ad.load(activity);
        }
    }
    private void loadAdsOnUiThread(Activity activity) {
        activity.runOnUiThread(() -> {
            loadEnabledAds(activity);
        });
    }

    public void init(AdBaseActivity activity, AdUnitInfo adUnits, RelativeLayout container) {
        this.adHost = activity.createAdHost();
        ArrayList<BaseAd> instances = BaseAd.instances;
        // Clearing first means entries left over from an earlier init are neither reset below nor
        // loaded later.
        instances.clear();

        bannerManager = new BannerAdManager(adUnits.getBannerConfig());
        interstitialManager = new InterstitialAdManager(adUnits.getInterstitialConfig());
        rewardedManager = new RewardedAdManager(adUnits.getRewardedConfig());
        nativeManager = new NativeAdManager(adUnits.getNativeConfig());
        appOpenManager = new AppOpenAdManager(adUnits.getAppOpenConfig());
        rewardedInterstitialManager = new RewardedInterstitialAdManager(adUnits.getRewardedInterstitialConfig());
        // Resets whatever is in the shared list once the six managers have been built; it is the
        // same list object that was cleared above.
        for(BaseAd instance:instances) instance.reset(activity);

        bannerManager.addToLayout(container);
    }

    /**
     * Destroys only the banner and the native ad manager.
     */
    public void release() {
        // Null checks let release run before init or twice. The other four managers are left
        // alone.
        if (bannerManager != null) {
            bannerManager.destroy();
        }
        if (nativeManager != null) {
            nativeManager.destroy();
        }
    }
    /** Initializes the Mobile Ads SDK. */
    public void initialize(Activity activity, int age) {
        // A second or later call returns here, even when the first call's SDK initialization has
        // not finished yet.
        if (initStarted.getAndSet(true)) {
            return;
        }
        // Consent is always passed as granted, together with the age.
        adHost.applyConsent(true, age, activity);
        RequestConfiguration.Builder configBuilder =
                MobileAds.getRequestConfiguration().toBuilder();

        // Picks the highest rating the age allows: for example, 15 gives T, 18 or more gives MA, 7
        // to 11 gives PG, and anything below 7, including negative ages, gives G.
        String maxContent = age >= 18 ? RequestConfiguration.MAX_AD_CONTENT_RATING_MA
                : age >= 12 ? RequestConfiguration.MAX_AD_CONTENT_RATING_T
                : age >= 7 ? RequestConfiguration.MAX_AD_CONTENT_RATING_PG : RequestConfiguration.MAX_AD_CONTENT_RATING_G;
        configBuilder.setMaxAdContentRating(maxContent);

        if(AdConfig.getInstance().isLiveTest()){
            // In live-test mode a single test device id is looked up from the libGDX application
            // type name and wrapped in a one-element list.
            List<String> testDeviceIds = Arrays.asList(StoreUtils.getTestDeviceId(Gdx.app.getType().name()));
            configBuilder.setTestDeviceIds(testDeviceIds);
            adHost.setupTestDevices(activity);
        }
        // The configuration is stored before MobileAds.initialize, so the first ad requests
        // already use it.
        MobileAds.setRequestConfiguration(configBuilder.build());
        // The callback keeps the activity from this call and uses it later to load ads.
        if(!initialized) MobileAds.initialize(activity.getApplicationContext(), status -> AdManager.this.onInitialized(activity, status));

        HashMap<String,String> params = new HashMap<>();
        // The age is sent as a string, and only from the first call that passes the guard.
        params.put("Age", String.valueOf(age));
        AnalyticsHelper.Companion.getInstance().trackEvent(AnalyticsEvent.INITIALIZE_ADS, params);
    }

    public boolean isInterstitialReady() {
        // Stays false until both init and the SDK callback have run, whatever the manager reports.
        return interstitialManager != null && initialized && interstitialManager.isLoaded();
    }

    public boolean isNativeAdShowing(Difficulty size) {
        return nativeManager != null && initialized && nativeManager.isShowing(size);
    }

    public boolean isAppOpenShowQueued() {
        return appOpenManager != null && initialized && appOpenManager.isShowQueued();
    }

    public void onPause(Activity activity) {
        // The banner is paused only once the SDK is ready, but the host is told about every pause;
        // the same holds for onResume.
        if (bannerManager != null && initialized) {
            bannerManager.pause();
        }
        adHost.onPause(activity);
    }
    public void onResume(Activity activity) {
        if (bannerManager != null && initialized) {
            bannerManager.resume();
        }
        adHost.onResume(activity);
    }

    public void showAppOpenAd(Activity activity) {
        if (appOpenManager != null && initialized) appOpenManager.show(activity);
    }

    public void setBannerVisible(boolean visible) {
        if (bannerManager != null && initialized) bannerManager.setVisible(visible);
    }

    public void showInterstitial(Activity activity) {
        if (interstitialManager != null && initialized) interstitialManager.show(activity);
    }

    public void showNativeAd(Activity activity, boolean visible, Difficulty size) {
        if (nativeManager != null && initialized) nativeManager.show(activity, visible, size);
    }

    public void loadAd(Activity activity, AdType adType) {
        // Once ready, every ad of the requested type that canShow gets onResume with this
        // activity, not load.
        if (!initialized) return;
        for(BaseAd ad: BaseAd.instances)
            if(ad.canShow() && ad.adType == adType) {
                ad.onResume(activity);
            }
    }

}
