// Shared body of the billing stand-ins (PurchaseManagerGoogleBilling, PurchaseManagerAndroidAmazon,
// SamsungPurchaseManager), which stand in for the gdx-pay Android store backends (not on Maven
// Central). No store is reachable: products are unavailable, purchases fail, restores find
// nothing; only a test's own deliverPurchase(id) buys something. Observer calls are posted to the
// main Looper.
package billing;

import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.Date;

public abstract class UnpaidPurchaseManager implements PurchaseManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PurchaseObserver observer;
    private boolean installed;

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        installed = true;
        handler.post(observer::handleInstall);
    }

    @Override
    public boolean installed() {
        return installed;
    }

    @Override
    public void dispose() {
        installed = false;
        observer = null;
    }

    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }

    @Override
    public void purchase(String identifier) {
        PurchaseObserver o = observer;
        handler.post(() -> o.handlePurchaseError(new GdxPayException("billing unavailable")));
    }

    @Override
    public void purchaseRestore() {
        PurchaseObserver o = observer;
        handler.post(() -> o.handleRestore(new Transaction[0]));
    }

    /** Test-only: the only way to buy; reports a purchase of {@code identifier} now. */
    public void deliverPurchase(String identifier) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(storeName());
        transaction.setPurchaseTime(new Date());
        PurchaseObserver o = observer;
        handler.post(() -> o.handlePurchase(transaction));
    }
}
