/*
 * A scene2d actor that draws a square ad icon as a background, an optional picture layer and a
 * frame, all turning about the icon's center. It starts hidden. show() sets the picture, makes the
 * icon visible and calls onShown on each listener in callbacks; hide() stops drawing the picture
 * and hides the icon.
 */
package nativeads

import ads.host.AdScreenBase
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import listeners.IconShowListener

/***
 * Custom icon template for in-house and AdMob native ads. Configured with spinning
 * and clicking listener
 */
class NativeAdIcon(main: AdScreenBase, clicked: (NativeAdIcon) -> Unit, var nativeIconType: EventSource, private val rotating: Boolean, private val size : Float) : Actor() {
    private var hasSecondLayer = false
    /**
     * Read only while hasSecondLayer is true, and show() sets both together, so draw never touches
     * it uninitialized.
     */
    private lateinit var secondLayer : TextureRegion
    private val backgroundRegion : TextureRegion = main.skinFactory.legalAtlas.findRegion("native_ad_bg")
    private val frameRegion : TextureRegion = main.skinFactory.legalAtlas.findRegion("native_ad_frame")
    private val callbacks : MutableList<IconShowListener> = ArrayList()
    init {
        setSize(size, size)
        // A centered origin makes rotation and scaling pivot on the middle of the icon.
        setOrigin(size/2, size/2)
        if(rotating) {
            // The turns +15, -30, +30, -30 and +15 add up to zero, so each 0.4-second wiggle after
            // the 3-second pause ends at the starting angle.
            addAction(Actions.forever(Actions.sequence(Actions.delay(3f), Actions.rotateBy(15f, 0.05f), Actions.rotateBy(-30f, 0.1f), Actions.rotateBy(30f, 0.1f), Actions.rotateBy(-30f, 0.1f), Actions.rotateBy(15f, 0.05f))))
        }
        addListener(object : ClickListener() {
            override fun clicked(event : InputEvent?, x : Float, y : Float) {
                clicked(this@NativeAdIcon)
                super.clicked(event, x, y)
            }
        })
        isVisible = false
    }

    /** Draws its background, texture and frame
     * @param batch
     * @param parentAlpha
     */
    override fun draw(batch : Batch, parentAlpha : Float) {
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha)
        batch.draw(backgroundRegion, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
        if(hasSecondLayer) {
            // Scaled to 0.85 about the center, the picture sits inset within the frame drawn over
            // it.
            batch.draw(secondLayer, x, y, originX, originY, width, height, scaleX * 0.85f, scaleY * 0.85f, rotation)
        }
        batch.draw(frameRegion, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
    }

    /** Sets the second texture layer for icon
     * @param textureRegion
     */
    fun show(textureRegion : TextureRegion) {
        hasSecondLayer = true
        isVisible = true
        secondLayer = textureRegion
        for (callback in callbacks) {
            callback.onShown()
        }
    }

    /**
     * Hides the icon and the texture
     */
    fun hide() {
        hasSecondLayer = false
        // secondLayer keeps its region, but draw skips it until show() runs again.
        isVisible = false
    }

    companion object
}
