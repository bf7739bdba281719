/*
 * Click handler that plays a click sound, switches the game to its about screen, then passes the
 * click on to ClickListener.
 */
package game.state

import app.ludo.LudoGame
import app.ludo.SoundEffect
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

class AboutListener(private val game: LudoGame) : ClickListener() {

    override fun clicked(event: InputEvent?, x: Float, y: Float) {
        game.playSound(SoundEffect.CLICK)
        game.setScreen(game.aboutScreen)
        super.clicked(event, x, y)
    }
}
