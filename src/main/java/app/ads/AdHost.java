package app.ads;

import android.app.Activity;

/**
 * Platform side that AdManager hands configuration, debug display and lifecycle events to.
 */
public interface AdHost {
    void showDebugInfo(Activity activity);
    void configure(boolean consentGathered, int maxContentRating, Activity activity);
    void onPause(Activity activity);
    void onResume(Activity activity);
}
