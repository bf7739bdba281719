/*
 * Toggles the stored sound preference, plays a click with the extra true flag, and relabels the
 * settings screen's sound button from the newly stored value.
 */
package game.state

import app.ludo.LudoGame
import app.ludo.SoundEffect
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

class SoundToggleListener(
    private val game: LudoGame,
    private val screen: SettingsScreen
) : ClickListener() {

    override fun clicked(event: InputEvent?, x: Float, y: Float) {
        game.prefs.toggleSound()
        game.playSound(SoundEffect.CLICK, true)
        screen.soundButton.setText(if (game.prefs.isSoundEnabled()) "SOUND ON" else "SOUND OFF")
        super.clicked(event, x, y)
    }
}
