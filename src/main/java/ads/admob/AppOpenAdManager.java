/*
 * Keeps one app open ad and moves it through the inherited state: Idle, then Loading, then Loaded,
 * then ShowQueued, then Showing. load requests an ad only when the format is allowed and no
 * request or ad is already held, and its callback stores the ad and notifies the BaseAd listeners.
 * showAd shows the held ad if there is one. Otherwise it runs the caller's callback at once and
 * starts a load. Once an ad is dismissed or fails to show, it is dropped, the callback runs and a
 * new load begins, so the next ad is preloaded.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.AdCallback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.model.AdState;
import app.model.AdType;

public class AppOpenAdManager extends BaseAd {
    /**
     * The ad from the last successful load. It is cleared on load failure, dismissal, show failure
     * and reset, so isAdLoaded never reports an ad that was already used.
     */
    private AppOpenAd appOpenAd = null;

    public AppOpenAdManager(String adUnitId) {
        super(adUnitId);
        this.adType = AdType.APP_OPEN;
        this.logTag = AppOpenAdManager.class.getSimpleName();
    }

    @Override
    public void reset(Activity activity) {
        // Going back to Idle lets the load guard accept a new request.
        state = AdState.Idle;
        appOpenAd = null;
    }

    @Override
    public void load(Context context) {

        // If AdConfig disallows the APP_OPEN format, nothing is requested and state is left as it
        // is.
        if (!canShow()) {
            return;
        }

        // A pending request or a held ad makes this call a no-op. Any other state lets a new
        // request go out, which prevents duplicate loads.
        if (state == AdState.Loading || state == AdState.Loaded) {
            return;
        }
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                context, adUnitId, request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                        state = AdState.Loaded;
                        notifyListeners();
                        log("Ad was loaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        appOpenAd = null;
                        state = AdState.FailedToLoad;
                        notifyError(loadAdError.getCode(), loadAdError.getMessage());
                        log(loadAdError.getMessage());
                    }
                });

        // Set after the request is issued. The load callbacks later replace it with Loaded or
        // FailedToLoad.
        state = AdState.Loading;
    }

    @Override
    public void onResume(Activity activity) {

    }

    public boolean isAdLoaded() {
        // Needs both checks. Once a show is queued, state becomes ShowQueued, so an ad that is
        // being shown reports false even though it is still referenced.
        return appOpenAd != null && state == AdState.Loaded;
    }

    public boolean isShowQueued() {
        return state == AdState.ShowQueued;
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void show(final Activity activity) {
        // Passes a callback that does nothing. Callers that must continue after the ad closes
        // should use showAd.
        showAd(activity, () -> {
            // Nothing to do here
        });
    }

    public void showAd(final Activity activity, final AdCallback callback) {
        if (!canShow()) {
            return;
        }

        // A second show is ignored while the ad is queued or on screen.
        if (state == AdState.ShowQueued || state == AdState.Showing) {
            log("The app open ad is already showing.");
            return;
        }

        // With no ready ad, the callback runs right away so the caller is not blocked, and a load
        // starts for a later call.
        if (!isAdLoaded()) {
            log("The app open ad is not ready yet.");
            callback.run();
            load(activity);
            return;
        }

        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The used ad is dropped before the callback runs. State goes back to Idle
                        // before load, so load's guard lets the fresh request through.
                        appOpenAd = null;
                        callback.run();
                        state = AdState.Idle;
                        log("Ad dismissed fullscreen content.");
                        load(activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        appOpenAd = null;
                        callback.run();
                        // FailedToShow is neither Loading nor Loaded, so the load call just below
                        // still requests a fresh ad.
                        state = AdState.FailedToShow;
                        log(adError.getMessage());
                        load(activity);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        state = AdState.Showing;
                        log("Ad showed fullscreen content.");
                    }
                });
        // Set before show so that a second showAd during the hand-off hits the ShowQueued check
        // above. onAdShowedFullScreenContent later changes it to Showing.
        state = AdState.ShowQueued;
        appOpenAd.show(activity);
    }
}
