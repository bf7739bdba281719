// Stand-in for the Unity SCAR adapter's rewarded loader (written name adloaders.RewardedLoader): every
// load is a "no fill", so the load listener is never called.
package adloaders;

import android.content.Context;

import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;

import adprovider.AdRequestProvider;
import adunit.AdLoadListener;
import adunit.AdUnitInfo;

public class RewardedLoader {
    private final AdUnitInfo adUnit;

    public RewardedLoader(Context context, AdRequestProvider provider, AdUnitInfo adUnit,
                          IAdsErrorHandler errorHandler, IScarRewardedAdListenerWrapper listener) {
        this.adUnit = adUnit;
    }

    public void load(AdLoadListener listener) {
        // No fill: nothing is loaded, so the listener is not called.
    }
}
