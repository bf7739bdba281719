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
     * Makes initialize run once, even when called from several threads.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    AdHost adHost;
    private BannerAdManager bannerManager;
    private RewardedAdManager rewardedInterstitialManager;
    private InterstitialAdManager rewardedManager;
    private boolean initialized;
    private NativeAdManager interstitialManager;
    private AppOpenAdManager nativeManager;
    private RewardedInterstitialAdManager appOpenManager;

    /** Called once the Mobile Ads SDK has been initialized. */
    private void onInitialized(Activity activity, InitializationStatus initializationStatus) {
        // Set before loading so the guards in the query and show methods pass from now on.
        initialized = true;
        // Ad loads are posted to the UI thread, whichever thread delivers the SDK callback.
        loadAdsOnUiThread(activity);
    }

    /**
     * Ads whose canShow is false are skipped.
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

    /**
     * Must run before initialize, which uses the adHost assigned here.
     */
    public void init(AdBaseActivity activity, AdUnitInfo socialNetwork, RelativeLayout container) {
        this.adHost = activity.createAdController();
        ArrayList<BaseAd> instances = BaseAd.instances;
        // The shared list is emptied before the managers are built; every entry present afterwards
        // is reset with this activity.
        instances.clear();

        bannerManager = new BannerAdManager(socialNetwork.getBannerConfig());
        rewardedManager = new InterstitialAdManager(socialNetwork.getInterstitialConfig());
        rewardedInterstitialManager = new RewardedAdManager(socialNetwork.getRewardedConfig());
        interstitialManager = new NativeAdManager(socialNetwork.getNativeConfig());
        nativeManager = new AppOpenAdManager(socialNetwork.getAppOpenConfig());
        appOpenManager = new RewardedInterstitialAdManager(socialNetwork.getRewardedInterstitialConfig());
        for(BaseAd instance:instances) instance.reset(activity);

        bannerManager.addToLayout(container);
    }

    /**
     * Destroys only the banner and the manager held in interstitialManager.
     */
    public void release() {
        if (bannerManager != null) {
            bannerManager.destroy();
        }
        if (interstitialManager != null) {
            interstitialManager.destroy();
        }
    }
    /** Initializes the Mobile Ads SDK. */
    public void initialize(Activity activity, int maxAdContentRating) {
        // Later calls return at once, so a second rating value is never applied.
        if (initStarted.getAndSet(true)) {
            return;
        }
        adHost.configure(true, maxAdContentRating, activity);
        RequestConfiguration.Builder configBuilder =
                MobileAds.getRequestConfiguration().toBuilder();

        // Ratings map by threshold: 18 and up to MA, 12 to 17 to T, 7 to 11 to PG, anything lower
        // to G. For example 15 maps to T.
        String maxContent = maxAdContentRating >= 18 ? RequestConfiguration.MAX_AD_CONTENT_RATING_MA
                : maxAdContentRating >= 12 ? RequestConfiguration.MAX_AD_CONTENT_RATING_T
                : maxAdContentRating >= 7 ? RequestConfiguration.MAX_AD_CONTENT_RATING_PG : RequestConfiguration.MAX_AD_CONTENT_RATING_G;
        configBuilder.setMaxAdContentRating(maxContent);

        if(AdConfig.getInstance().isLiveTest()){
            List<String> testDeviceIds = Arrays.asList(StoreUtils.getSdkKeys(Gdx.app.getType().name()));
            configBuilder.setTestDeviceIds(testDeviceIds);
            adHost.showDebugInfo(activity);
        }
        // Set before MobileAds.initialize so the rating and test devices cover all requests.
        MobileAds.setRequestConfiguration(configBuilder.build());
        if(!initialized) MobileAds.initialize(activity.getApplicationContext(), status -> AdManager.this.onInitialized(activity, status));

        HashMap<String,String> params = new HashMap<>();
        params.put("Age", String.valueOf(maxAdContentRating));
        AnalyticsHelper.Companion.getInstance().trackEvent(AnalyticsEvent.INITIALIZE_ADS, params);
    }

    /**
     * All the queries below return false until the SDK callback has set initialized.
     */
    public boolean isRewardedReady() {
        return rewardedManager != null && initialized && rewardedManager.isLoaded();
    }

    public boolean canShowInterstitial(Difficulty lastMoveSeconds) {
        return interstitialManager != null && initialized && interstitialManager.isShowing(lastMoveSeconds);
    }

    public boolean isNativeReady() {
        return nativeManager != null && initialized && nativeManager.isShowQueued();
    }

    public void onPause(Activity activity) {
        if (bannerManager != null && initialized) {
            bannerManager.pause();
        }
        // The host gets lifecycle events even before the SDK is ready.
        adHost.onPause(activity);
    }
    public void onResume(Activity activity) {
        if (bannerManager != null && initialized) {
            bannerManager.resume();
        }
        adHost.onResume(activity);
    }

    public void pauseNativeAd(Activity activity) {
        if (nativeManager != null && initialized) nativeManager.show(activity);
    }

    public void setAdsMuted(boolean mute) {
        if (bannerManager != null && initialized) bannerManager.setVisible(mute);
    }

    public void showRewardedAd(Activity activity) {
        if (rewardedManager != null && initialized) rewardedManager.show(activity);
    }

    public void showInterstitial(Activity activity, boolean isHardGame, Difficulty lastMoveSeconds) {
        if (interstitialManager != null && initialized) interstitialManager.show(activity, isHardGame, lastMoveSeconds);
    }

    public void loadAd(Activity activity, AdType adType) {
        // Before SDK initialization this does nothing; afterwards it calls onResume on every
        // showable ad of this type.
        if (!initialized) return;
        for(BaseAd ad: BaseAd.instances)
            if(ad.canShow() && ad.adType == adType) {
                ad.onResume(activity);
            }
    }

}
