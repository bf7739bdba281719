package store

/** Told when an in-app item has been bought or restored. */
interface StoreListener {
    /**
     * Called after a completed purchase; restored items go to onRestoreSuccess instead.
     */
    fun onPurchaseSuccess(inAppItem: InAppItem)

    fun onRestoreSuccess(inAppItem: InAppItem)
}
