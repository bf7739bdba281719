/*
 * Loads a Google rewarded ad and keeps it in rewardedAd, tracking the state as Idle, then Loading,
 * then Loaded or FailedToLoad. reset clears both the ad and the state. load sends the request, and
 * its callback either stores the ad and notifies listeners or clears it and reports the error to
 * listeners and analytics. onResume starts another load on the UI thread when no ad is held and
 * the state allows it.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.HashMap;

import app.model.AdState;
import app.model.AdType;
import analytics.AnalyticsHelper;
import app.store.AnalyticsEvent;

public class RewardedAdManager extends BaseAd {

    private RewardedAd rewardedAd;

    public RewardedAdManager(@NonNull String adUnitId) {
        super(adUnitId);
        adType = AdType.REWARD;
        logTag = RewardedAdManager.class.getSimpleName();
    }

    @Override
    public void reset(@NonNull Activity activity) {
        state = AdState.Idle;
        rewardedAd = null;
    }

    @Override
    public void load(@NonNull Context context) {
        if (!canShow()) return;

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(context, adUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAd = ad;
                state = AdState.Loaded;
                notifyListeners();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                rewardedAd = null;
                state = AdState.FailedToLoad;

                notifyError(loadAdError.getCode(), loadAdError.getMessage());

                HashMap<String, String> params = new HashMap<>();
                params.put("LoadAdError", loadAdError.toString());
                AnalyticsHelper.Companion.getInstance().trackEvent(AnalyticsEvent.REWARD_VIDEO_FAIL_TO_LOAD, params);

                log(loadAdError.toString());
            }
        });

        // Set right after the request is sent, so onResume will not start a second load while this
        // one is running.
        state = AdState.Loading;
    }

    @Override
    public void onResume(@NonNull Activity activity) {
        if (rewardedAd == null && canLoad()) {
            activity.runOnUiThread(() -> retryLoad(activity));
        }
    }

    private void retryLoad(@NonNull Activity activity) {
        load(activity);
    }

    /**
     * True only in Idle or FailedToLoad, the states in which no request is running and no ad is
     * waiting.
     */
    public boolean canLoad() {
        return state == AdState.Idle || state == AdState.FailedToLoad;
    }
}
