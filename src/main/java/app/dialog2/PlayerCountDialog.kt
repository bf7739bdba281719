/*
 * Asks how many players join a local game, with three buttons that each carry a callback. Choosing
 * one sets local multiplayer mode with that player count and opens the game screen. A small native
 * ad shows with the dialog and is hidden on any choice.
 */
package app.dialog2

import app.common.dialog.Callback
import app.ludo.LudoGame
import app.ludo.SoundEffect
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import app.model.Difficulty
import game.model.GameMode
import game.state.GameState

internal class PlayerCountDialog(main: LudoGame) : BaseDialog(main, "NO. OF PLAYER") {

    init {
        this.titleLabel.setAlignment(1)
        this.contentTable.add().width(480F - padding)
        this.buttonTable.defaults().pad(20F)

        // i runs from 0 to 2, giving the labels 2P, 3P and 4P; the callback adds 2 back, so
        // tapping 3P sets playerCount to 3.
        for (i in 0..2) this.button("${i + 2}P", PlayerCountCallback(i, main))
        for (cell in this.buttonTable.cells) {
            cell.width(100F)
            cell.height(buttonHeight)
        }
        this.pack()
        color.a = 0F
        // Set after pack, so the height stays at 400 instead of the packed size.
        height = 400F
    }

    override fun result(`object`: Any?) {
        main.showNativeAd(false, Difficulty.SMALL)
        main.playSound(SoundEffect.CLICK)
        val callback = `object` as Callback
        callback.onConfirm()
    }

    override fun show(stage: Stage?): Dialog {
        main.showNativeAd(true, Difficulty.SMALL)
        return super.show(stage)
    }

    private class PlayerCountCallback(val index: Int, val main: LudoGame): Callback {
        override fun onConfirm() {
            GameState.mode = GameMode.LOCAL_MULTI_PLAYER
            GameState.playerCount = index + 2
            main.setScreen(main.gameScreen)
        }
    }
}
