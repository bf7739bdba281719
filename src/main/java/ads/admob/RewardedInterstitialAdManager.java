/*
 * Loads a Google rewarded interstitial ad and keeps it in rewardedInterstitialAd, tracking the
 * state as Idle, then Loading, then Loaded or FailedToLoad. reset clears the ad and the state.
 * load returns early when canShow() is false; otherwise it sends the request, and its callback
 * either stores the ad and notifies listeners or clears it and reports the error to listeners and
 * to analytics. onResume does nothing, so a new load starts only when load is called.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.util.HashMap;

import app.model.AdState;
import app.model.AdType;
import analytics.AnalyticsHelper;
import app.store.AnalyticsEvent;

public class RewardedInterstitialAdManager extends BaseAd {

    private RewardedInterstitialAd rewardedInterstitialAd;

    public RewardedInterstitialAdManager(@NonNull String adUnitId) {
        super(adUnitId);
        adType = AdType.REWARD_INTERSTITIAL;
        logTag = RewardedInterstitialAdManager.class.getSimpleName();
    }

    @Override
    public void reset(@NonNull Activity activity) {
        state = AdState.Idle;
        rewardedInterstitialAd = null;
    }

    @Override
    public void load(@NonNull Context context) {
        if (!canShow()) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedInterstitialAd.load(context, adUnitId, adRequest,
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        rewardedInterstitialAd = ad;
                        state = AdState.Loaded;
                        notifyListeners();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // The ad is cleared on failure, so no earlier ad is kept after a failed
                        // reload.
                        rewardedInterstitialAd = null;
                        state = AdState.FailedToLoad;

                        notifyError(loadAdError.getCode(), loadAdError.getMessage());

                        HashMap<String, String> params = new HashMap<>();
                        params.put("LoadAdError", loadAdError.toString());
                        AnalyticsHelper.Companion.getInstance().trackEvent(AnalyticsEvent.REWARD_INTERSTITIAL_FAIL_TO_LOAD, params);

                        log(loadAdError.toString());
                    }
                });

        // Set right after the request is sent; a callback later replaces it with Loaded or
        // FailedToLoad.
        state = AdState.Loading;
    }

    @Override
    public void onResume(@NonNull Activity activity) {
    }
}
