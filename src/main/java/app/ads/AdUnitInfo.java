/*
 * An immutable holder of six ad unit id strings, one per ad format, set once in the constructor
 * and read through one getter each. The getters return the strings exactly as they were passed,
 * with no checks, so an empty or null id passes through unchanged.
 */
package app.ads;

/**
 * The six ad unit ids of one platform.
 */
public final class AdUnitInfo {

    private final String bannerConfig;
    private final String interstitialConfig;
    private final String nativeConfig;
    private final String rewardedConfig;
    private final String rewardedInterstitialConfig;
    private final String appOpenConfig;

    /**
     * Every argument is a String, so swapping two still compiles: passing the interstitial id
     * first would make getBannerConfig return it. The parameter native_ has a trailing underscore
     * because native is a Java keyword.
     */
    public AdUnitInfo(String banner, String interstitial, String native_, String rewarded, String rewardedInterstitial, String appOpen) {
        bannerConfig = banner;
        interstitialConfig = interstitial;
        nativeConfig = native_;
        rewardedConfig = rewarded;
        rewardedInterstitialConfig = rewardedInterstitial;
        appOpenConfig = appOpen;
    }

    public String getBannerConfig() {
        return bannerConfig;
    }

    public String getInterstitialConfig() {
        return interstitialConfig;
    }

    public String getNativeConfig() {
        return nativeConfig;
    }

    public String getRewardedConfig() {
        return rewardedConfig;
    }

    public String getRewardedInterstitialConfig() {
        return rewardedInterstitialConfig;
    }

    public String getAppOpenConfig() {
        return appOpenConfig;
    }
}
