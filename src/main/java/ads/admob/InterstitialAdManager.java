/*
 * Loads and shows one interstitial at a time and tracks its lifecycle in the inherited state. load
 * sends a request whenever the format is allowed. onResume and showAdOnUiThread start a load only
 * when canLoad reports Idle or FailedToLoad. show moves to the UI thread, then shows a held ad
 * with an InterstitialCallback attached, or starts a load if none is held. The callback drops the
 * ad after it is dismissed or fails to show and starts loading the next one. Load and show
 * failures are also reported to analytics.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.store.AnalyticsEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.HashMap;

import app.model.AdState;
import app.model.AdType;

import analytics.AnalyticsHelper;

public class InterstitialAdManager extends BaseAd {

    /**
     * Null until a load succeeds, and null again after the ad is dismissed, fails to show or reset
     * runs.
     */
    private InterstitialAd interstitialAd;

    public InterstitialAdManager(String adUnitId) {
        super(adUnitId);
        this.adType = AdType.INTERSTITIAL;
        this.logTag = InterstitialAdManager.class.getSimpleName();
    }

    @Override
    public void reset(Activity activity) {
        state = AdState.Idle;
        interstitialAd = null;
    }

    @Override
    public void load(Context context) {

        if (!canShow()) {
            return;
        }

        AdRequest request = new AdRequest.Builder().build();
        // This method has no state guard. onResume and showAdOnUiThread gate their calls with
        // canLoad, but the fullscreen callbacks call it directly.
        InterstitialAd.load(context, adUnitId, request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                state = AdState.Loaded;
                notifyListeners();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                interstitialAd = null;
                state = AdState.FailedToLoad;
                notifyError(adError.getCode(), adError.getMessage());
                HashMap<String, String> params = new HashMap<>();
                params.put("LoadAdError", adError.toString());
                AnalyticsHelper.Companion.getInstance().trackEvent(AnalyticsEvent.INTERSTITIAL_FAIL_TO_LOAD, params);
                log("Interstitial Failed To Load" + adError);
            }
        });

        // Set after the request is issued. The load callbacks replace it with Loaded or
        // FailedToLoad.
        state = AdState.Loading;
    }

    @Override
    public void onResume(Activity activity) {
        // Only an empty manager in Idle or FailedToLoad starts a request, so resuming while
        // loading, loaded or showing does nothing.
        if (interstitialAd == null && canLoad()) {
            activity.runOnUiThread(() -> loadAdOnUiThread(activity));
        }
    }

    public boolean canLoad() {
        // Returns false for every other state, including FailedToShow.
        return state == AdState.Idle || state == AdState.FailedToLoad;
    }

    public boolean isLoaded() {
        // State must also be Loaded, so a held ad that is queued or on screen is not shown again.
        return interstitialAd != null && state == AdState.Loaded;
    }

    class InterstitialCallback extends FullScreenContentCallback {
        /**
         * Kept so the reload after dismissal or show failure has a Context to pass to load.
         */
        final Activity activity;

        InterstitialCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            interstitialAd = null;
            // Idle lets canLoad pass on later resumes, although load is called right after anyway.
            state = AdState.Idle;
            log("Ad dismissed fullscreen content.");
            load(activity);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            // Called when fullscreen content failed to show.
            interstitialAd = null;
            state = AdState.FailedToShow;
            HashMap<String, String> parameters = new HashMap<>();
            // The parameter is the name of the state just set, so it always reads FailedToShow.
            parameters.put("InterstitialAdState", state.name());
            AnalyticsHelper.Companion.getInstance().trackEvent(AnalyticsEvent.INTERSTITIAL_FAIL_TO_SHOW, parameters);
            log("Ad failed to show fullscreen content.");
            load(activity);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            state = AdState.Showing;
            log("Ad showed fullscreen content.");
        }
    }

    private void loadAdOnUiThread(final Activity activity) {
        load(activity);
    }

    /**
     * Shows the held ad unless it is already being shown. If there is none, it starts a load only
     * when no request is pending, and this call does not show anything.
     */
    private void showAdOnUiThread(final Activity activity) {
        if (isLoaded()) {
            interstitialAd.setFullScreenContentCallback(new InterstitialCallback(activity));
            // ShowQueued makes isLoaded false until dismissal, so repeated show calls do not show
            // the same ad twice.
            state = AdState.ShowQueued;
            interstitialAd.show(activity);
        } else if (canLoad()) {
            // While a request is in flight canLoad is false, so the call does nothing.
            load(activity);
        }
    }

    public void show(final Activity activity) {
        if (!canShow()) {
            return;
        }
        // Only the format check runs on the caller's thread. Choosing between show and load
        // happens on the UI thread.
        activity.runOnUiThread(() -> showAdOnUiThread(activity));
    }
}
