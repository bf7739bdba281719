/*
 * Handles the secondary menu buttons by position: 0 opens settings, 1 shares the game and 2 opens
 * more games, while any other index only plays the click.
 */
package game.state

import app.ludo.LudoGame
import app.ludo.SoundEffect
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

class MenuActionListener(
    private val index: Int,
    private val game: LudoGame
) : ClickListener() {

    override fun clicked(event: InputEvent?, x: Float, y: Float) {
        if (index == 0) {
            game.setScreen(game.settingsScreen)
        } else if (index == 1) {
            game.shareGame()
        } else if (index == 2) {
            game.openMoreGames()
        }

        game.playSound(SoundEffect.CLICK)
        super.clicked(event, x, y)
    }
}
