// Stand-in for Google's User Messaging Platform com.google.android.ump.ConsentForm (UMP SDK, not on
// Maven Central). Without a consent server no form ever loads, so no instance exists.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
