/*
 * Shows the settings screen with a sound toggle, an optional data-consent button and an about
 * button, each wired to its own click listener. The sound button is public so SoundToggleListener
 * can relabel it, and onConsentAccepted is the callback that DataConsentListener hands to the
 * consent form.
 */
package game.state

import app.ludo.LudoGame
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import app.ludo.SoundEffect

class SettingsScreen(main: LudoGame, useAlt: Boolean) : BaseScreen(main, useAlt) {

    private val consentButton = TextButton("DATA CONSENT", main.assets.skin)
    private val buttonTable = Table()
    val soundButton = TextButton(
        if (main.prefs.isSoundEnabled()) "SOUND ON" else "SOUND OFF",
        main.assets.skin
    )

    private val aboutButton = TextButton("ABOUT US", main.assets.skin)

    init {
        buttonTable.defaults().pad(10f)
        soundButton.addListener(SoundToggleListener(main, this))
        consentButton.addListener(DataConsentListener(main, this))
        aboutButton.addListener(AboutListener(main))
    }

    override fun onResize(width: Int, height: Int) {
        super.onResize(width, height)

        // The button table is cleared first because each resize rebuilds it. The consent button is
        // added only when privacy options are required.
        buttonTable.clear()
        buttonTable.add(soundButton).width(350f).height(getButtonHeight()).row()

        if (game.isPrivacyOptionsRequired()) {
            buttonTable.add(consentButton).width(350f).height(getButtonHeight()).row()
        }

        buttonTable.add(aboutButton).width(350f).height(getButtonHeight()).row()
        table.add(buttonTable).height(380f)
        table.padBottom(260f)
    }

    override fun onBackPressed() {
        game.playSound(SoundEffect.CLICK)
        // Back goes to the main menu.
        game.setScreen(game.mainMenuScreen)
    }

    /**
     * After consent, rechecks the ad policy and then sets the settings screen again.
     */
    fun onConsentAccepted() {
        game.checkAdPolicy()
        game.setScreen(game.settingsScreen)
        game.playSound(SoundEffect.CLICK)
    }

    override fun show() {
        super.show()
        game.setBannerVisible(true)
    }
}
