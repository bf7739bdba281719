// Stand-in for gdx-pay's com.badlogic.gdx.pay.android.amazon.PurchaseManagerAndroidAmazon
// (gdx-pay-android-amazon, Amazon Appstore IAP; not on Maven Central); answers unpaid, see
// billing.UnpaidPurchaseManager.
package com.badlogic.gdx.pay.android.amazon;

import android.app.Activity;

import com.badlogic.gdx.pay.PurchaseManagerConfig;

import billing.UnpaidPurchaseManager;

public class PurchaseManagerAndroidAmazon extends UnpaidPurchaseManager {

    public PurchaseManagerAndroidAmazon(Activity activity, int requestCode) {
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_AMAZON;
    }
}
