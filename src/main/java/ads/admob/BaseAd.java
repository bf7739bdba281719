/*
 * Holds what every ad format shares: the unit id, the current AdState, a tag for debug logs and
 * the list of event callbacks. Each constructed instance is appended to the static instances list.
 * Subclasses set adType in their constructors, canShow checks that type against AdConfig, and
 * their SDK callbacks call notifyListeners or notifyError.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import ads.host.AdConfig;

import java.util.ArrayList;

import app.model.AdState;
import app.model.AdType;

public abstract class BaseAd {
    public static final ArrayList<BaseAd> instances = new ArrayList<>();
    protected String logTag = BaseAd.class.getSimpleName();
    protected AdState state = AdState.Idle;
    protected final String adUnitId;
    public AdType adType;
    private final ArrayList<AdEventCallback> callbacks = new ArrayList<>();


    public BaseAd(String adUnitId) {
        this.adUnitId = adUnitId;
        instances.add(this);
    }

    public abstract void reset(Activity activity);

    public abstract void load(Context context);

    public abstract void onResume(Activity activity);

    public void log(String message) {
        // Debug logs are written only when AdConfig says the build is not production.
        if (!AdConfig.getInstance().isProduction()) {
            Log.d(logTag, message);
        }
    }

    public boolean canShow() {
        return AdConfig.getInstance().isFormatAllowed(adType);
    }

    void notifyError(int errCode, String errMsg) {
        for (AdEventCallback callback : callbacks) {
            callback.onError(errCode, errMsg);
        }
    }

    void notifyListeners() {
        for (AdEventCallback callback : callbacks) {
            callback.onLoaded();
        }
    }
}
