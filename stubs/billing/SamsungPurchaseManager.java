// Stand-in for the Samsung in-app purchase backend for gdx-pay (not on Maven Central); answers
// unpaid, see UnpaidPurchaseManager.
package billing;

import android.app.Activity;

import com.badlogic.gdx.pay.PurchaseManagerConfig;

public class SamsungPurchaseManager extends UnpaidPurchaseManager {

    public SamsungPurchaseManager(Activity activity) {
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_SAMSUNG;
    }
}
