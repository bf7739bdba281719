/*
 * Holds one store product's name, price text, store identifier and flags, and passes purchase or
 * restore outcomes back to the listener it was built with. The item only sets owned to true; the
 * listener decides what happens next.
 */
package store

import com.badlogic.gdx.pay.OfferType

class InAppItem(
    val itemName: String,
    var price: String,
    val identifier: String,
    var valid: Boolean,
    val offerType: OfferType,
    var owned: Boolean,
    val callbackIdentifier: Int,
    private val callback: StoreListener
) {
    /**
     * Two items are equal only when all eight constructor values match, including the mutable
     * price, valid and owned values and the listener itself.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InAppItem) return false

        if (itemName != other.itemName) return false
        if (price != other.price) return false
        if (identifier != other.identifier) return false
        if (valid != other.valid) return false
        if (offerType != other.offerType) return false
        if (owned != other.owned) return false
        if (callbackIdentifier != other.callbackIdentifier) return false
        if (callback != other.callback) return false

        return true
    }

    /**
     * owned is set before the callback, so the listener already sees the item as owned.
     */
    fun purchase() {
        owned = true
        callback.onPurchaseSuccess(this)
    }

    /**
     * Combines the same eight values that equals compares, so equal items give equal hashes.
     */
    override fun hashCode(): Int {
        var result = itemName.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + identifier.hashCode()
        result = 31 * result + (if (valid) 1 else 0)
        result = 31 * result + offerType.hashCode()
        result = 31 * result + (if (owned) 1 else 0)
        result = 31 * result + callbackIdentifier
        result = 31 * result + callback.hashCode()
        return result
    }

    fun restore() {
        owned = true
        callback.onRestoreSuccess(this)
    }

    override fun toString(): String {
        return "InAppItem(itemName=$itemName, price=$price, identifier=$identifier, isValid=$valid, offerType=$offerType, isOwned=$owned, callbackIdentifier=$callbackIdentifier, callback=$callback)"
    }
}
