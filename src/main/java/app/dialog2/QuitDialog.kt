/*
 * Offers three choices during a game: YES returns to the main menu, NO closes the dialog, and
 * RESTART opens the game screen again. Each button carries a Callback object. result runs that
 * callback after hiding the small native ad and playing a click.
 */
package app.dialog2

import app.common.dialog.Callback
import app.ludo.LudoGame
import app.ludo.SoundEffect
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import app.model.Difficulty

internal class QuitDialog(main: LudoGame) : BaseDialog(main, "WANT TO QUIT THIS GAME ?") {

    init {
        this.titleLabel.setAlignment(1)
        this.contentTable.add().width(480F - padding)

        contentTable.defaults().pad(20F, 15F, 20F, 15F)

        var button: TextButton? = TextButton("YES", skin)
        this.buttonTable.add(button).width(150F).height(buttonHeight).padTop(15F)
        setObject(button, QuitYesCallback(main))

        button = TextButton("NO", skin)
        // row() ends the first row, so RESTART sits alone below and spans both columns through
        // colspan 2.
        this.buttonTable.add(button).width(150F).height(buttonHeight).padTop(15F).padLeft(50F).row()
        setObject(button, object : Callback {
            override fun onConfirm() {
                hide()
            }
        })

        button = TextButton("RESTART", skin)
        this.buttonTable.add(button).colspan(2).width(220F).height(buttonHeight).padTop(15F).padBottom(20F)
        setObject(button, RestartCallback(main))

        this.pack()
        this.getColor().a = 0F
    }

    override fun result(`object`: Any?) {
        main.showNativeAd(false, Difficulty.SMALL)
        main.playSound(SoundEffect.CLICK)
        // Every button object in this dialog is a Callback, so this cast holds for all three
        // buttons.
        val callback = `object` as Callback
        callback.onConfirm()
    }

    override fun show(stage: Stage?): Dialog {
        main.showNativeAd(true, Difficulty.SMALL)
        return super.show(stage)
    }

    /**
     * Like RestartCallback, this calls onAdsClosed before switching screens, but it goes to the
     * main menu.
     */
    private class QuitYesCallback(val main: LudoGame): Callback {
        override fun onConfirm() {
            main.onAdsClosed()
            main.setScreen(main.mainMenuScreen)
        }
    }

    private class RestartCallback(val main: LudoGame): Callback {
        override fun onConfirm() {
            main.onAdsClosed()
            main.setScreen(main.gameScreen)
        }
    }
}
