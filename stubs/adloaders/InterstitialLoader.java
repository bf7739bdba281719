// Stand-in for the Unity SCAR adapter's interstitial loader (written name adloaders.InterstitialLoader): every
// load is a "no fill", so the load listener is never called.
package adloaders;

import android.content.Context;

import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;

import adprovider.AdRequestProvider;
import adunit.AdLoadListener;
import adunit.AdUnitInfo;

public class InterstitialLoader {
    private final AdUnitInfo adUnit;

    public InterstitialLoader(Context context, AdRequestProvider provider, AdUnitInfo adUnit,
                              IAdsErrorHandler errorHandler, IScarInterstitialAdListenerWrapper listener) {
        this.adUnit = adUnit;
    }

    public void load(AdLoadListener listener) {
        // No fill: nothing is loaded, so the listener is not called.
    }
}
