package app.ads;

import android.app.Activity;

/**
 * Platform side that AdManager hands consent, test devices and lifecycle events to.
 */
public interface AdHost {
    void setupTestDevices(Activity activity);
    void applyConsent(boolean consented, int age, Activity activity);
    void onPause(Activity activity);
    void onResume(Activity activity);
}
