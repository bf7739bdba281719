/*
 * Adapts AdManager to AdController by binding the Activity given at construction, so callers pass
 * only the other arguments; each method delegates straight to the matching manager method.
 */
package app.ads;

import android.app.Activity;

import app.model.AdType;
import app.model.Difficulty;

public class AdManagerAdapter implements AdController {
    final AdManager manager;
    final Activity activity;

    public AdManagerAdapter(Activity activity, AdManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void initialize(int age) {
        // Repeated calls reach AdManager.initialize, which ignores all but the first.
        manager.initialize(activity, age);
    }

    @Override
    public void loadAd(AdType adType) {
        manager.loadAd(activity, adType);
    }

    /**
     * Reports the state given by isInterstitialReady.
     */
    @Override
    public boolean isInterstitialReady() {
        return manager.isInterstitialReady();
    }

    /**
     * Both arguments go through unchanged to showNativeAd.
     */
    @Override
    public void showNativeAd(boolean visible, Difficulty size) {
        manager.showNativeAd(activity, visible, size);
    }

    @Override
    public boolean isNativeAdShowing(Difficulty size) {
        return manager.isNativeAdShowing(size);
    }

    @Override
    public void setBannerVisible(boolean visible) {
        manager.setBannerVisible(visible);
    }

    @Override
    public void showInterstitial() {
        manager.showInterstitial(activity);
    }
}
