/*
 * Asks whether to leave the app, with YES carrying true and NO carrying false as result objects,
 * and Enter counting as YES. Showing the dialog also shows a small native ad, and any answer hides
 * the ad before the click sound plays.
 */
package app.dialog2

import app.ludo.LudoGame
import app.ludo.SoundEffect
import com.badlogic.gdx.Input
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import app.model.Difficulty

internal class ExitDialog(main: LudoGame) : BaseDialog(main, "WANT TO EXIT ?") {

    init {
        this.titleLabel.setAlignment(1)
        this.contentTable.add().width(480F - padding)

        buttonTable.defaults().pad(20F, 20F, 20F, 20F)
        contentTable.defaults().padLeft(15F).padRight(15F).padTop(20F)

        var button = TextButton("YES", skin)
        buttonTable.add(button).width(160F).height(buttonHeight).align(Align.left)
        setObject(button, true)

        button = TextButton("NO", skin)
        buttonTable.add(button).width(160F).height(buttonHeight)
        setObject(button, false)

        // Enter passes true to result, just as tapping YES does, so it exits the game.
        key(Input.Keys.ENTER, true)
        this.pack()
        this.getColor().a = 0F
    }

    override fun result(`object`: Any?) {
        main.showNativeAd(false, Difficulty.SMALL)
        main.playSound(SoundEffect.CLICK)
        // Only the true object from YES or Enter exits; NO closes the dialog and nothing else
        // happens.
        if (`object` as Boolean) main.exitGame()
    }

    override fun show(stage: Stage?): Dialog {
        main.showNativeAd(true, Difficulty.SMALL)
        return super.show(stage)
    }
}
