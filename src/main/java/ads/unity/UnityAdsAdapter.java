/*
 * Plugs custom loaders into the Unity SCAR adapter base. The constructor builds one
 * AdRequestProvider from the game id and shares it with an AdLoaderCache, which it assigns to the
 * inherited adLoaderCache, and with every loader. Each load method builds a loader for the given
 * ad unit and runs its load on the UI thread. Interstitial and rewarded loaders are added to the
 * inherited loadedAds, keyed by the ad unit's id, once their load succeeds; banner loaders are not
 * added.
 */
package ads.unity;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarBannerAdListenerWrapper;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.Utils;

import adcache.AdLoaderCache;
import adloaders.BannerLoader;
import adloaders.InterstitialLoader;
import adloaders.RewardedLoader;
import adprovider.AdRequestProvider;
import adrequest.AdRequestConfig;
import adunit.AdLoadListener;
import adunit.AdUnitInfo;

public class UnityAdsAdapter extends ScarAdapterBase {

    /**
     * Request settings built from the game id in the constructor; the cache and every loader use
     * this same instance.
     */
    private AdRequestProvider config;

    public UnityAdsAdapter(IAdsErrorHandler adsErrorHandler, String gameId) {
        super(adsErrorHandler);

        config = new AdRequestProvider(new AdRequestConfig(gameId));
        adLoaderCache = new AdLoaderCache(config);
    }

    @Override
    public void loadBannerAd(Context context, RelativeLayout parent, AdUnitInfo adUnit, int width,
                  int height, IScarBannerAdListenerWrapper listener) {
        // The banner loader gets the parent layout and the size in pixels it is to fill, along
        // with the shared config and the caller's listener.
        final BannerLoader loader = new BannerLoader(
                context, parent, config, adUnit, width, height, adsErrorHandler, listener);
        // Loading is handed to Utils.runOnUiThread rather than run directly on the calling thread.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Banners are loaded with no load listener, so they are never stored in loadedAds.
                loader.load(null);
            }
        });
    }

    @Override
    public void loadInterstitialAd(Context context, AdUnitInfo adUnit, IScarInterstitialAdListenerWrapper listener) {
        // The caller's listener goes to the loader; the AdLoadListener given to load below is used
        // only to record the loader.
        final InterstitialLoader loader = new InterstitialLoader(context, config, adUnit, adsErrorHandler, listener);
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Added only when onAdLoaded is called, so a load that never succeeds
                        // leaves no entry for this id.
                        loadedAds.put(adUnit.getId(), loader);
                    }
                });
            }
        });
    }

    @Override
    public void loadRewardedAd(Context context, AdUnitInfo adUnit, IScarRewardedAdListenerWrapper listener) {
        // Built the same way as the interstitial loader and recorded in loadedAds under the ad
        // unit id once its load succeeds.
        final RewardedLoader loader = new RewardedLoader(context, config, adUnit, adsErrorHandler, listener);
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        loadedAds.put(adUnit.getId(), loader);
                    }
                });
            }
        });
    }
}
