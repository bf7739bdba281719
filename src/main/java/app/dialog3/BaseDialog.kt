/*
 * Abstract base for scene2d dialogs that cannot be dragged, start fully transparent and get a
 * translucent black stage backdrop unless the skin's style already has one; subclasses may
 * override callToAction, which does nothing here.
 */
package app.dialog3

import ads.host.AdScreenBase
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable

abstract class BaseDialog(val main: AdScreenBase, skin: Skin, title: String = "") : Dialog(title, skin) {
    private val margin = 10f
    var buttonHeight = 75f
    var buttonWidth = 150f

    init {
        isMovable = false
        color.a = 0f
        applyBackground()
    }

    private fun applyBackground() {
        // An existing stageBackground from the skin is kept; only a missing one is filled in.
        if (style.stageBackground != null) return
        val sprite = Sprite(main.skinFactory.pixelTexture)
        sprite.setColor(Color(0f, 0f, 0f, 0.7f))
        style.stageBackground = SpriteDrawable(sprite)
    }


    open fun callToAction(button: Button, value: Int = 0) {

    }

}
