// Stand-in for com.unity3d.scar.adapter.common.ScarAdapterBase of the Unity SCAR adapter: the base
// that holds the error handler, the loader cache and the loaded ads by ad unit id.
package com.unity3d.scar.adapter.common;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import adcache.AdLoaderCache;
import adunit.AdUnitInfo;

public abstract class ScarAdapterBase {
    protected AdLoaderCache adLoaderCache;
    protected final Map<String, Object> loadedAds = new HashMap<>();
    protected IAdsErrorHandler adsErrorHandler;

    public ScarAdapterBase(IAdsErrorHandler adsErrorHandler) {
        this.adsErrorHandler = adsErrorHandler;
    }

    public abstract void loadBannerAd(Context context, RelativeLayout parent, AdUnitInfo adUnit, int width,
                                      int height, IScarBannerAdListenerWrapper listener);

    public abstract void loadInterstitialAd(Context context, AdUnitInfo adUnit,
                                            IScarInterstitialAdListenerWrapper listener);

    public abstract void loadRewardedAd(Context context, AdUnitInfo adUnit, IScarRewardedAdListenerWrapper listener);
}
