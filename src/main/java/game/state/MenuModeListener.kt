/*
 * Handles a game-mode button. Local multiplayer opens the player-count dialog on the menu's stage;
 * any other mode is stored in GameState.mode before the switch to the game screen, whose show
 * reads it.
 */
package game.state

import app.ludo.LudoGame
import app.ludo.SoundEffect
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import game.model.GameMode

class MenuModeListener(
    private val mode: GameMode,
    private val screen: MainMenuScreen,
    private val game: LudoGame
) : ClickListener() {

    override fun clicked(event: InputEvent?, x: Float, y: Float) {
        if (mode == GameMode.LOCAL_MULTI_PLAYER) {
            screen.localMultiplayerDialog.show(screen.stage)
        } else {
            GameState.mode = mode
            game.setScreen(game.gameScreen)
        }

        game.playSound(SoundEffect.CLICK)
        super.clicked(event, x, y)
    }
}
