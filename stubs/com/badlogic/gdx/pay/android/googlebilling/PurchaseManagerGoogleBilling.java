// Stand-in for gdx-pay's com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling
// (gdx-pay-android-googlebilling, Google Play Billing; not on Maven Central); answers unpaid, see
// billing.UnpaidPurchaseManager.
package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;

import com.badlogic.gdx.pay.PurchaseManagerConfig;

import billing.UnpaidPurchaseManager;

public class PurchaseManagerGoogleBilling extends UnpaidPurchaseManager {

    /**
     * The activity is ignored, unlike gdx-pay, which builds its billing client on it.
     */
    public PurchaseManagerGoogleBilling(Activity activity) {
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }
}
