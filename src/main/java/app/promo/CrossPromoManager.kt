/*
 * Reads cross-promotion settings and a product list from remote JSON config and manages one
 * PromoItem per product. Items are marked dismissed when their package is already installed.
 * Textures are loaded and disposed only for items that are not dismissed, and the pending queries
 * skip dismissed items too. The no-argument constructor leaves promotion disabled with no items.
 */
package app.promo

import ads.host.AdScreenBase
import app.remoteconfig.JsonConfigReader
import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.utils.Disposable
import com.badlogic.gdx.utils.JsonValue

class CrossPromoManager() : JsonConfigReader(), Disposable {
    private val items: MutableList<PromoItem> = ArrayList()
    var enabled = false
        private set
    private var levelToActivate = 0

    /**
     * Builds a new list on each access, so changes to it do not affect items.
     */
    val pendingItems: List<PromoItem>
        get() {
            val list = ArrayList<PromoItem>()
            for (item in items) {
                if (!item.dismissed) {
                    list.add(item)
                }
            }
            return list
        }

    /**
     * With levelToActivate 5, level 3 returns false; level 5 returns true if at least one item is
     * not dismissed.
     */
    fun hasPendingAtLevel(level: Int): Boolean {
        if (level < levelToActivate) {
            return false
        }
        for (item in items) {
            if (!item.dismissed) {
                return true
            }
        }
        return false
    }

    fun syncDismissed(main: AdScreenBase) {
        for (item in items) {
            // The flag is recomputed each time, so an app that has been uninstalled makes its item
            // pending again.
            item.dismissed = main.isPackageInstalled(item.packageName)
        }
    }

    fun loadTextures() {
        for (item in items) {
            if (!item.dismissed) {
                // The image is read from the xpromo folder, for example xpromo/banner.png when
                // imageLocal is "banner.png".
                item.texture = Texture("xpromo/${item.imageLocal}")
                item.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
            }
        }
    }

    override fun dispose() {
        for (item in items) {
            if (!item.dismissed) {
                item.texture.dispose()
            }
        }
    }

    constructor(jsonValue: JsonValue) : this() {
        enabled = readBoolean(jsonValue, ConfigKey.IS_CROSS_PROMO_ENABLED.key, enabled)
        // On desktop, promotion is always enabled, whatever the config says.
        if (Gdx.app.type == Application.ApplicationType.Desktop) enabled = true
        levelToActivate = readInt(jsonValue, ConfigKey.LEVEL_TO_ACTIVATE.key, levelToActivate)
        val key = ConfigKey.PRODUCT_LIST
        // Products are read only when the key holds a JSON array; any other type leaves the list
        // empty.
        if (jsonValue.has(key.key) && jsonValue.get(key.key).type() == JsonValue.ValueType.array) {
            for (child in jsonValue.get(key.key)) {
                items.add(PromoItem(child))
            }
        }
    }

    companion object {}

    enum class ConfigKey(val key: String) {
        LEVEL_TO_ACTIVATE("levelToActivate"),
        PRODUCT_LIST("productList"),
        IS_CROSS_PROMO_ENABLED("isCrossPromoEnabled")
    }
}
