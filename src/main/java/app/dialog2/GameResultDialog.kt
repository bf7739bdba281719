/*
 * Shows the end-of-game result with a random praise title and a message supplied by the caller.
 * update must run before the dialog is used, because it sets the type that REMOVE reads and
 * rebuilds the buttons for the current mode. Against the computer it counts games played and won
 * in the prefs. In local play it can remove the finished player so the others continue, or restart
 * the game. update sets Rules.isShown, and both buttons clear it.
 */
package app.dialog2

import app.ludo.LudoGame
import app.ludo.SoundEffect
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import game.model.GameMode
import game.model.PlayerColor
import game.state.GameState
import util.KeyValue

internal class GameResultDialog(main: LudoGame) : BaseDialog(main) {

    private val messageLabel = Label("ONE PLAYER WIN", skin)
    private val messages = listOf( "AWESOME", "WELL DONE", "FANTASTIC", "COOL", "GREAT", "TREMENDOUS", "IMPRESSIVE", "SUPERB", "UNBELIEVABLE" )
    /**
     * The key holds the PlayerColor to remove and the value is the flag read in update; because it
     * is lateinit, pressing REMOVE before any update call would throw.
     */
    lateinit var type: KeyValue<*>

    private val playedLabel: Label
    private val wonLabel: Label

    private val removeButton: TextButton
    private val replayButton: TextButton

    private class RemoveListener constructor(val main: LudoGame, val dialog: GameResultDialog) : ClickListener() {
        override fun clicked(event: InputEvent, x: Float, y: Float) {
            
            Rules.isShown = false
            // This cast fails unless update was given a PlayerColor key.
            val playerColor = dialog.type.key as PlayerColor
            main.gameScreen.removePlayer(playerColor)
            dialog.celebrateWin()
            main.playSound(SoundEffect.CLICK)
            dialog.hide()
            super.clicked(event, x, y)
        }
    }

    private class ReplayListener constructor(val main: LudoGame) : ClickListener() {
        override fun clicked(event: InputEvent, x: Float, y: Float) {
            Rules.isShown = false
            main.setScreen(main.gameScreen)
            main.playSound(SoundEffect.CLICK)
            super.clicked(event, x, y)
        }
    }

    /**
     * Wraps turnIndex to 0 when it has gone one past the last home (for example, 4 homes and index
     * 4), then marks that token and pulses it; the dice stay disabled afterwards.
     */
    fun celebrateWin() {
        if (GameState.turnIndex == GameState.homes.size) GameState.turnIndex = 0
        GameState.tokens[GameState.turnIndex].selected = true
        // Pulse the current player's image forever
        GameState.tokens[GameState.turnIndex].image.addAction(Actions.forever(Actions.sequence(
            Actions.scaleBy(0.1F, 0.1F, 0.1F),
            Actions.scaleBy(-0.1F, -0.1F, 0.1F)
        )))
        GameState.diceEnabled = false
    }

    init {
        Rules.isShown = false
        // random(size - 1) returns an index from 0 to size - 1, so any of the 9 messages can be
        // picked.
        val index = MathUtils.random(messages.size - 1)
        titleLabel.setText(messages[index])
        titleLabel.setAlignment(1)
        titleTable.defaults().align(1)

        messageLabel.setWrap(true)
        messageLabel.setAlignment(1)

        contentTable.add(messageLabel).width(480F - padding).align(1).row()

        buttonTable.defaults().pad(15F)
        // The counts read here are stale until update rewrites them, and these labels appear only
        // in the vs-computer branch.
        playedLabel = Label("GAME PLAYED : " + main.prefs.gamePlayed, skin)
        wonLabel = Label("GAME WON : " + main.prefs.gameWon, skin)

        removeButton = TextButton("REMOVE", skin)
        buttonTable.add(removeButton).width(200F).height(buttonHeight).row()
        removeButton.addListener(RemoveListener(main, this))

        replayButton = TextButton("REPLAY", skin)
        buttonTable.add(replayButton).width(200F).height(buttonHeight).row()
        replayButton.addListener(ReplayListener(main))

        color.a = 0F
        pack()
    }

    fun update(string: String, type: KeyValue<*>) {
        this.type = type
        val index = MathUtils.random(messages.size - 1)
        titleLabel.setText(messages[index])
        messageLabel.setText(string)

        Rules.isShown = true

        if (GameState.mode == GameMode.VS_COMPUTER) {
            // Clearing leaves only the replay button, so REMOVE is never offered against the
            // computer.
            buttonTable.clear()
            buttonTable.add(replayButton).height(buttonHeight)

            // Each result shown in this mode adds one game played; turnIndex 0 also adds a win and
            // picks a new praise title, while any other index shows OOPS!.
            main.prefs.gamePlayed++
            if (GameState.turnIndex == 0) {
                titleLabel.setText(messages[MathUtils.random(messages.size - 1)])
                main.prefs.gameWon++
            } else titleLabel.setText("OOPS!")

            // The content is rebuilt on every update call, so rows do not pile up across games.
            contentTable.clearChildren()
            contentTable.add(messageLabel).width(480F - padding).align(1).row()
            contentTable.add(playedLabel).row()
            contentTable.add(wonLabel).row()

            playedLabel.setText("GAME PLAYED : " + main.prefs.gamePlayed)
            wonLabel.setText("TOTAL WON : " + main.prefs.gameWon)
        } else {
            buttonTable.clear()
            // A false value adds REMOVE and relabels the replay button RESTART GAME; a true value
            // leaves only REPLAY.
            if (!type.value) {
                buttonTable.add(removeButton).row()
                replayButton.setText("RESTART GAME")
            } else replayButton.setText("REPLAY")
            buttonTable.add(replayButton).height(buttonHeight)
        }
    }
}
