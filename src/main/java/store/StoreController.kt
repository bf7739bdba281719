/*
 * Keeps the app's in-app items and connects them to a gdx-pay PurchaseManager. Items are added
 * first, then initialize turns each item into an offer and installs the manager with an observer.
 * Store events find the matching InAppItem by identifier and call purchase or restore on it. The
 * item then calls back into this controller, which hides storeDialog and removes ads for
 * callbackIdentifier 0, so main and storeDialog must be set before that happens.
 */
package store

import ads.host.AdConfig
import ads.host.AdScreenBase
import app.store.AppMarket
import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.pay.Information
import com.badlogic.gdx.pay.Offer
import com.badlogic.gdx.pay.OfferType
import com.badlogic.gdx.pay.PurchaseManager
import com.badlogic.gdx.pay.PurchaseManagerConfig
import com.badlogic.gdx.pay.PurchaseObserver
import com.badlogic.gdx.pay.Transaction

class StoreController(val purchaseManager: PurchaseManager): StoreListener{

    /**
     * True after handleInstall and false after handleInstallError; purchase and restorePurchases
     * ask purchaseManager.installed() instead.
     */
    var installed: Boolean = false
        set(value) { field = value}
    private var initialized: Boolean = false
    private val tag: String
    val items: MutableList<InAppItem>
    lateinit var main: AdScreenBase
    lateinit var storeDialog: PurchaseDialog

    init {
        items = mutableListOf()
        tag = StoreController::class.java.simpleName
    }

    /**
     * Only callbackIdentifier 0 reacts to a restore; any other restored item gets no dialog change
     * and no toast.
     */
    override fun onRestoreSuccess(inAppItem: InAppItem) {
        if (inAppItem.callbackIdentifier == 0) {
            storeDialog.hide()
            main.removeAds()
            main.showToast("Restored successfully.")
        }
    }

    /**
     * Ads are removed only for callbackIdentifier 0, but the success toast follows every purchase,
     * such as the coin item with 1.
     */
    override fun onPurchaseSuccess(inAppItem: InAppItem) {
        when {
            inAppItem.callbackIdentifier == 0 -> {
                storeDialog.hide()
                main.removeAds()
            }
        }
        main.showToast("Purchased Successfully.")
    }

    companion object {
    }

    /**
     * The INVALID entry goes last because findItem falls back to the last item. Both entries start
     * invalid until handleInstall checks them.
     */
    fun addDefaultItems(removeIdentifier: String) {
        items.add(
            InAppItem(
                "REMOVE ADS",
                "150",
                removeIdentifier,
                false,
                OfferType.ENTITLEMENT,
                false,
                0,
                this
            )
        )
        items.add(
            InAppItem(
                "INVALID",
                "150",
                "com.fewargs",
                false,
                OfferType.ENTITLEMENT,
                false,
                -1,
                this
            )
        )
    }

    /**
     * The coin item shares "com.fewargs" with INVALID and comes first, so findItem for that
     * identifier returns the coin item.
     */
    fun addPurchaseItems(removeIdentifier: String) {
        items.add(
            InAppItem(
                "REMOVE ADS",
                "150",
                removeIdentifier,
                true,
                OfferType.ENTITLEMENT,
                false,
                0,
                this
            )
        )
        items.add(
            InAppItem(
                "Coin PURCH 2",
                "150",
                "com.fewargs",
                true,
                OfferType.ENTITLEMENT,
                true,
                1,
                this
            )
        )
        items.add(
            InAppItem(
                "INVALID",
                "150",
                "com.fewargs",
                false,
                OfferType.ENTITLEMENT,
                false,
                -1,
                this
            )
        )
    }

    /**
     * For example, localPricing "1.99" with code "USD" gives "1.99 USD" on Play Store or App
     * Store, and just "1.99" on Amazon or any other market.
     */
    fun getLocalPrice(information: Information): String {
        return when (AdConfig.getInstance().store) {
            AppMarket.PLAY_STORE, AppMarket.APP_STORE -> {
                information.localPricing + ' ' + information.priceCurrencyCode
            }
            AppMarket.AMAZON -> information.localPricing
            else -> {
                information.localPricing // UNKNOWN
            }
        }
    }

    /**
     * An unknown identifier returns the last item. An empty list makes last() throw
     * NoSuchElementException.
     */
    fun findItem(identifier: String): InAppItem {
        for (item in items) {
            if (item.identifier == identifier) return item
        }
        return items.last()
    }


    /**
     * Only items already in the list become offers, so the items must be added before this call.
     */
    fun initialize(main: AdScreenBase) {
        this.main = main
        initialized = true
        val requestList = PurchaseManagerConfig()
        for (item in items) {
            requestList.addOffer(
                Offer()
                    .setType(
                        item.offerType,
                    )
                    .setIdentifier(item.identifier)
            )
        }
        purchaseManager.install(object : PurchaseObserver {

            override fun handlePurchaseError(e: Throwable) {
                main.showToast("Something went wrong, Try Again.")
                if (!AdConfig.getInstance().isProduction)
                    Gdx.app.error("HandlePurchase Error", e.message)
            }

            override fun handleInstallError(e: Throwable) {
                installed = false
                if (!AdConfig.getInstance().isProduction)
                    Gdx.app.error("handleInstallError ", e.message)
            }

            // An unknown transaction identifier reaches the last item through findItem.
            override fun handlePurchase(transaction: Transaction) {
                findItem(transaction.identifier).purchase()
            }

            override fun handleRestore(transactions: Array<Transaction>) {
                for (transaction in transactions) findItem(transaction.identifier).restore()
            }

            // An item becomes valid with a localized price only when the information is neither
            // null nor UNAVAILABLE. Otherwise it is marked invalid and keeps its old price.
            override fun handleInstall() {
                installed = true
                for (item in items) {
                    val information = purchaseManager.getInformation(item.identifier)
                    if (information == null || information == Information.UNAVAILABLE) {
                        item.valid = false
                    } else {
                        item.price = getLocalPrice(information)
                        item.valid = true
                    }
                }

                // Outside iOS, a restore starts automatically unless no-ads is already enabled.
                // Restoring the remove-ads item leads to onRestoreSuccess, which removes the ads.
                if (Gdx.app.getType() != Application.ApplicationType.iOS) {
                    if (!main.prefs.isNoAdsEnabled())
                        purchaseManager.purchaseRestore()
                }
            }

            override fun handlePurchaseCanceled() {
                main.showToast("Purchase cancelled.")
            }

            override fun handleRestoreError(e: Throwable) {
                main.showToast("Unable to restore, Try Again.")
                if (!AdConfig.getInstance().isProduction)
                    Gdx.app.error("Error during restore:", e.message)
            }
        }, requestList, true)

    }

    /**
     * Does nothing if the manager is not installed; the result comes later through the observer.
     */
    fun purchase(inAppItem: InAppItem) {
        if (purchaseManager.installed()) {
            purchaseManager.purchase(inAppItem.identifier)
        }
    }

    fun restorePurchases() {
        if (purchaseManager.installed()) {
            purchaseManager.purchaseRestore()
        }
    }
}
