package nativeads

import ads.host.AdConfig
import ads.host.AdScreenBase
import app.promo.PromoItem
import app.ludo.SoundEffect
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.Gdx
import app.model.AdType
import app.model.Difficulty
import com.badlogic.gdx.graphics.Texture

/**
 * Manager for native ad icon instances
 */
class NativeAdManager {
    lateinit var main : AdScreenBase
    private lateinit var texture : Texture
    private lateinit var product : PromoItem
    private var textureLoaded = false
    private val nativeAdIcons : MutableList<NativeAdIcon> = ArrayList()

    /*
     Resets icon's source to AdMod native ads if in-house ads are no longer available for display
     */
    private fun forceGoogleNative() {
        // Matches are collected first and changed afterwards, so the list is not modified while it
        // is being iterated.
        val iconsToModify : MutableList<NativeAdIcon> = ArrayList()
        for(icon in nativeAdIcons) {
            if(icon.nativeIconType != EventSource.GOOGLE_NATIVE) {
                iconsToModify.add(icon)
            }
        }
        iconsToModify.forEach {
            it.nativeIconType = EventSource.GOOGLE_NATIVE
        }
    }

    private fun addIcon(iconType: EventSource, rotating : Boolean, size : Float) : NativeAdIcon {
        val icon = NativeAdIcon(main, this::clicked, iconType, rotating, size)
        nativeAdIcons.add(icon)
        // Google icons are not prepared here; they stay hidden until prepare(GOOGLE_NATIVE) is
        // called elsewhere.
        if (iconType == EventSource.IN_HOUSE)
            prepare(iconType)
        return icon
    }

    /**
     * Creates a button - for in-house or Google Native icon - depending on the platform
     * and internet connection
     * @param rotating - button rotates after adding
     * @param size - this button size
     */
    private fun chooseAndCreateIcon(rotating: Boolean, size: Float): NativeAdIcon = when (Gdx.app.type) {
        com.badlogic.gdx.Application.ApplicationType.Desktop -> addIcon(EventSource.IN_HOUSE, rotating, size)
        else ->
            if (AdConfig.getInstance().updateRequired) {
                if (!main.configManager.isOnline())
                    addIcon(EventSource.GOOGLE_NATIVE, rotating, size)
                else {
                    // The roll is 0..10, so while debugOverlay is on, 2 of 11 online rolls give an
                    // in-house icon.
                    val roll = MathUtils.random(10)
                    if (AdConfig.getInstance().debugOverlay && roll < 2)
                        addIcon(EventSource.IN_HOUSE, rotating, size)
                    else
                        addIcon(EventSource.GOOGLE_NATIVE, rotating, size)
                }
            } else
                addIcon(EventSource.GOOGLE_NATIVE, rotating, size)
    }

    /**
     * Sets a loaded native icon [texture] for [nativeIconType] button
     */
    private fun applyTexture(texture : Texture, nativeIconType : EventSource) {
        val iconsToModify : MutableList<NativeAdIcon> = ArrayList()
        for(icon in nativeAdIcons) {
            if(icon.nativeIconType == nativeIconType)
                iconsToModify.add(icon)
        }
        // Each icon gets its own TextureRegion, but all of them share the one texture, so
        // disposing it in release() affects all of them.
        iconsToModify.forEach { it.show(TextureRegion(texture)) }
    }

    /** Creates new [NativeAdIcon] instance
     * @param size ad icon size
     */
    fun createNativeIcon(size : Float = 64f) : NativeAdIcon {
        return chooseAndCreateIcon(true, size)
    }

    /**
     * Logs clicking event and redirects user browser to a game page
     */
    fun clicked(nativeAdIcon: NativeAdIcon) {
        main.playSound(SoundEffect.CLICK, false)
        when (nativeAdIcon.nativeIconType) {
            EventSource.IN_HOUSE -> {
                Gdx.net.openURI(product.redirectUrl)
                product.dismissed = true
            }
            EventSource.GOOGLE_NATIVE -> {
                main.showNativeAd(true, Difficulty.MEDIUM)
            }
            else -> { }
        }
        // release() runs before the type check below, and it hides every icon of this source, not
        // only the one that was clicked.
        release(nativeAdIcon.nativeIconType)

        if(nativeAdIcon.nativeIconType == EventSource.IN_HOUSE) {
            if(!main.configManager.isOnline()) {
                // When an in-house icon is clicked while offline, the icon switches to the Google
                // source and loads that texture instead.
                nativeAdIcon.nativeIconType = EventSource.GOOGLE_NATIVE
                prepare(EventSource.GOOGLE_NATIVE)
            }
        }
    }

    /**
     * Plays the click sound
     */
    fun playClickSound() {
        main.playSound(SoundEffect.CLICK)
    }

    /**
     * Hides all created ad buttons
     */
    fun hideAll() {
        nativeAdIcons.forEach { it.hide() }
    }

    /**
     * Hide and release ad buttons - [nativeIconType] button, if it clicked
     */
    fun release(nativeIconType : EventSource) {
        val iconsToModify : MutableList<NativeAdIcon> = ArrayList()
        for(icon in nativeAdIcons) {
            if(icon.nativeIconType == nativeIconType)
                iconsToModify.add(icon)
        }
        iconsToModify.forEach { it.hide() }
        when(nativeIconType) {
            EventSource.GOOGLE_NATIVE -> {
                try {
                    // The flag guards the lateinit texture, which is unset until a Google icon
                    // file has been loaded.
                    if(textureLoaded)
                        texture.dispose()
                    // The cached icon file is removed, so the next prepare() shows nothing until a
                    // new file is written.
                    textureLoaded = false
                    val file = Gdx.files.local("nativeAdsFolder/nativeAdIcon.png")
                    if (file.exists())
                        file.delete()
                } catch (e : SecurityException) {
                    if(!AdConfig.getInstance().isProduction)
                        e.printStackTrace()
                }
            }
            else -> {  }
        }
    }

    /**
     * Prepares promo and native style
     */
    fun prepare(nativeIconType: EventSource) {
        if(AdConfig.getInstance().isFormatAllowed(AdType.NATIVE)) {
            when (nativeIconType) {
                EventSource.IN_HOUSE -> {
                    if (AdConfig.getInstance().updateRequired) {
                        if (!main.configManager.isOnline()) {
                            // Every non-Google icon is redirected to the Google source before that
                            // source is prepared, so no icon is left waiting on in-house content.
                            forceGoogleNative()
                            prepare(EventSource.GOOGLE_NATIVE)
                        } else {
                            // random() throws if pendingItems is empty.
                            product = main.configManager.crossPromo.pendingItems.random()
                            applyTexture(product.texture, nativeIconType)
                        }
                    } else {
                        forceGoogleNative()
                        prepare(EventSource.GOOGLE_NATIVE)
                    }
                }
                EventSource.GOOGLE_NATIVE -> {
                    // The file is loaded inside the posted block; when the file is absent, nothing
                    // is shown and textureLoaded stays false.
                    Gdx.app.postRunnable {
                        val file = Gdx.files.local("nativeAdsFolder/nativeAdIcon.png")
                        if (file.exists()) {
                            // The earlier icon texture is replaced on every icon of this source.
                            if (textureLoaded)
                                texture.dispose()
                            texture = Texture(file)
                            textureLoaded = true
                            applyTexture(texture, nativeIconType)
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Sets [AdScreenBase] reference to be used by instance
     */
    fun init(main: AdScreenBase) {
        this.main = main
    }

    companion object {
        @Volatile private var instance: NativeAdManager? = null
        /**
         * Double-checked locking on the volatile field makes concurrent first calls share one
         * instance; init() must still be called before main is used.
         */
        fun getInstance() = instance ?: synchronized(this) { instance ?: NativeAdManager().also { instance = it } }
    }
}
