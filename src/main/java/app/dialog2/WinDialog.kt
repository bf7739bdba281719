/*
 * Restyles the rating dialog with a small-style body. buildContent stacks the heading, body and
 * stars above a not-now button and a submit button of equal size.
 */
package app.dialog2

import app.dialog.RateDialog
import app.ludo.LudoGame
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align

internal class WinDialog(main: LudoGame, skin: Skin) : RateDialog(main, skin) {
    init {
        bodyLabel.setStyle(skin.get("default-small", Label.LabelStyle::class.java))
        buttonTable.defaults().pad(20F, 8F, 20F, 8F)
        padBottom(0F)
        padTop(10F)
    }

    override fun buildContent() {
        contentTable.clearChildren()
        contentTable.add<Label>(headingLabel).width(460F).row()
        contentTable.add<Label>(bodyLabel).width(460F).row()
        contentTable.add(stars).row()
        // Set before the button cells are added, since they read these values for the 185 by 80
        // size.
        buttonWidth = 185F
        buttonHeight = 80F
        buttonTable.clearChildren()
        buttonTable.add<TextButton>(notNowButton).width(buttonWidth).height(buttonHeight).align(Align.left)
        buttonTable.add<TextButton>(submitButton).width(buttonWidth).height(buttonHeight)
    }
}
