// Stand-in for the Unity SCAR adapter's banner loader (written name adloaders.BannerLoader): every
// load is a "no fill", so nothing is added to the parent layout.
package adloaders;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarBannerAdListenerWrapper;

import adprovider.AdRequestProvider;
import adunit.AdLoadListener;
import adunit.AdUnitInfo;

public class BannerLoader {
    private final AdUnitInfo adUnit;

    public BannerLoader(Context context, RelativeLayout parent, AdRequestProvider provider, AdUnitInfo adUnit,
                        int width, int height, IAdsErrorHandler errorHandler, IScarBannerAdListenerWrapper listener) {
        this.adUnit = adUnit;
    }

    public void load(AdLoadListener listener) {
        // No fill: nothing is loaded, so the listener is not called.
    }
}
