/*
 * Holds two fixed AdUnitInfo sets, one per platform, as public constants. The class has no
 * instances, so callers can only read these fields.
 */
package ads.core;

import app.ads.AdUnitInfo;

/**
 * Google's public sample ad units, which always serve test ads.
 */
public final class SampleAdUnit {

    /**
     * The arguments follow the AdUnitInfo constructor order: banner, interstitial, native,
     * rewarded, rewarded interstitial, app open.
     */
    public static final AdUnitInfo AD_MOB_SAMPLE_ANDROID = new AdUnitInfo(
            "ca-app-pub-3940256099942544/9214589741",
            "ca-app-pub-3940256099942544/1033173712",
            "ca-app-pub-3940256099942544/2247696110",
            "ca-app-pub-3940256099942544/5224354917",
            "ca-app-pub-3940256099942544/5354046379",
            "ca-app-pub-3940256099942544/9257395921");

    public static final AdUnitInfo AD_MOB_SAMPLE_IOS = new AdUnitInfo(
            "ca-app-pub-3940256099942544/2435281174",
            "ca-app-pub-3940256099942544/4411468910",
            "ca-app-pub-3940256099942544/3986624511",
            "ca-app-pub-3940256099942544/1712485313",
            "ca-app-pub-3940256099942544/6978759866",
            "ca-app-pub-3940256099942544/5575463023");

    /**
     * Private, so the class cannot be instantiated.
     */
    private SampleAdUnit() {
    }
}
