/*
 * Contract the game uses for ads: age-based SDK setup, loading one ad type, and showing or
 * querying interstitial, native and banner ads.
 */
package app.ads;

import app.model.AdType;
import app.model.Difficulty;

public interface AdController {
    void initialize(int age);
    void loadAd(AdType adType);
    boolean isInterstitialReady();
    void showNativeAd(boolean visible, Difficulty size);
    boolean isNativeAdShowing(Difficulty size);
    void setBannerVisible(boolean visible);
    void showInterstitial();
}
