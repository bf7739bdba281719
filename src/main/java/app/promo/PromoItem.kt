/*
 * Holds one cross-promotion entry read from JSON: title, local image name, redirect URL and
 * package name. CrossPromoManager sets dismissed and assigns texture.
 */
package app.promo

import app.remoteconfig.JsonConfigReader
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.utils.JsonValue

class PromoItem(jsonValue: JsonValue) : JsonConfigReader() {
    /**
     * Assigned only by CrossPromoManager.loadTextures, and only for items that are not dismissed.
     */
    lateinit var texture: Texture
    var dismissed = false
    private var title = ""
    var imageLocal = ""
        private set
    var redirectUrl = ""
        private set
    var packageName = ""
        private set

    init {
        title = readString(jsonValue, PromoKey.TITLE.key, title)
        imageLocal = readString(jsonValue, PromoKey.IMAGE_LOCAL.key, title)
        redirectUrl = readString(jsonValue, PromoKey.REDIRECT_URL.key, redirectUrl)
        packageName = readString(jsonValue, PromoKey.PACKAGE_NAME.key, packageName)
    }

    /**
     * These are the JSON field names; note that the redirect key is spelled "redirectURL".
     */
    enum class PromoKey(val key: String) {
        TITLE("title"),
        IMAGE_LOCAL("imageLocal"),
        REDIRECT_URL("redirectURL"),
        PACKAGE_NAME("packageName")
    }
}
