/*
 * Restyles the feedback dialog so the message uses the small label style. buildContent lays out
 * the heading and message at full width above the NO and YES buttons.
 */
package app.dialog2

import app.dialog.FeedbackDialog
import app.ludo.LudoGame
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align

internal class StatusDialog(main: LudoGame, skin: Skin) : FeedbackDialog(main, skin) {
    init {
        messageLabel.setStyle(skin.get("default-small", Label.LabelStyle::class.java))
        buttonTable.defaults().pad(20F, 8F, 20F, 8F)
        padTop(10F)
        padBottom(0F)
    }

    override fun buildContent() {
        contentTable.clearChildren()
        contentTable.add<Label>(headingLabel).width(460F).row()
        contentTable.add<Label>(messageLabel).width(460F).row()

        // Set before the buttons are added, so both cells take the 150 by 70 size.
        buttonWidth = 150F
        buttonHeight = 70F

        buttonTable.clearChildren()
        buttonTable.add<TextButton>(noButton).width(buttonWidth).height(buttonHeight)
        buttonTable.add<TextButton>(yesButton).width(buttonWidth).height(buttonHeight).align(Align.left)
    }
}
