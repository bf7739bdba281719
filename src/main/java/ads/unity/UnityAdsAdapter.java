package ads.unity;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;

import adcache.AdLoaderCache;
import adloaders.BannerLoader;
import adloaders.InterstitialLoader;
import adloaders.RewardedLoader;
import adprovider.AdRequestProvider;
import adrequest.AdRequestConfig;
import adunit.AdLoadListener;
import adunit.AdUnitInfo;

/**
 * Adapter that creates banner, interstitial and rewarded loaders that share one request provider
 * and one loader cache.
 */
public class UnityAdsAdapter extends k_2 {

    private AdRequestProvider config;

    public UnityAdsAdapter(d_2 parameters, String gameId) {
        super(parameters);

        // The same provider instance is passed to the cache and to every loader.
        config = new AdRequestProvider(new AdRequestConfig(gameId));
        a = new AdLoaderCache(config);
    }

    @Override
    public void c(Context context, RelativeLayout parent, AdUnitInfo adUnit, int width,
                  int height, g_2 listener) {
        final BannerLoader loader = new BannerLoader(
                context, parent, config, adUnit, width, height, d, listener);
        // Loading is handed to l_2.a rather than run directly on the calling thread.
        l_2.a(new Runnable() {
            @Override
            public void run() {
                // Banners are loaded with no load listener, so they are never stored in b.
                loader.load(null);
            }
        });
    }

    @Override
    public void e(Context context, AdUnitInfo adUnit, i_2 listener) {
        final InterstitialLoader loader = new InterstitialLoader(context, config, adUnit, d, listener);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                loader.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // A loader is stored by ad unit id only after it loads successfully, and a
                        // later load for the same id replaces it.
                        b.put(adUnit.getId(), loader);
                    }
                });
            }
        });
    }

    @Override
    public void f(Context context, AdUnitInfo adUnit, h_2 listener) {
        final RewardedLoader loader = new RewardedLoader(context, config, adUnit, d, listener);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                loader.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        b.put(adUnit.getId(), loader);
                    }
                });
            }
        });
    }
}
