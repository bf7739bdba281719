/*
 * Shared base for the game's dialogs: styled from the skin's "dialog" entry, fixed in place, with
 * common sizes.
 */
package app.dialog2

import app.ludo.LudoGame
import com.badlogic.gdx.scenes.scene2d.ui.Dialog

internal abstract class BaseDialog(val main: LudoGame, title: String = "") : Dialog(title, main.assets.skin, "dialog") {

    val padding = 10F
    val buttonHeight = 75F

    init {
        this.isMovable = false
    }
}
