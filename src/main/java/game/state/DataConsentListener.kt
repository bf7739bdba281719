package game.state

import app.ludo.LudoGame
import app.ludo.SoundEffect
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

class DataConsentListener(
    private val game: LudoGame,
    private val screen: SettingsScreen
) : ClickListener() {

    override fun clicked(event: InputEvent?, x: Float, y: Float) {
        game.playSound(SoundEffect.CLICK)
        // Saving consent and switching screens run through showConsentForm rather than directly in
        // this handler.
        game.showConsentForm(Runnable { screen.onConsentAccepted() }, true)
        super.clicked(event, x, y)
    }
}
