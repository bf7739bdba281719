/*
 * Builds the label and three buttons once, at construction, and adds them to the base screen's
 * table in onResize. Each button plays the click sound before its action. The two link buttons log
 * an analytics event carrying the URL they open. The banner is made visible whenever the screen is
 * shown.
 */
package game.state

import ads.host.AdConfig
import app.ludo.LudoGame
import app.ludo.SoundEffect
import app.store.AnalyticsEvent
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

/**
 * The app label over three buttons: the privacy policy and the website open in the browser, RATE
 * US goes to the store page. Back returns to the settings.
 */
class AboutScreen(main: LudoGame, useAlt: Boolean) : BaseScreen(main, useAlt) {

    private val appLabel = Label(AdConfig.getAppLabel(), main.assets.skin)
    /**
     * Built once, so each resize re-adds these same widgets rather than new ones.
     */
    private val buttons = listOf(
        button("PRIVACY POLICY") {
            // Read at click time, so the developer info in effect at that moment supplies the URL.
            val url = AdConfig.getInstance().developerInfo.policyUrl
            game.trackEvent(AnalyticsEvent.ABOUT_SCREEN_PRIVACY_CLICKED, "Policy_URL", url)
            Gdx.net.openURI(url)
        },
        button("RATE US") {
            game.trackEvent(AnalyticsEvent.ABOUT_SCREEN_RATE_CLICKED)
            game.rateGame()
        },
        button("WEBSITE") {
            val url = AdConfig.getInstance().developerInfo.websiteUrl
            game.trackEvent(AnalyticsEvent.ABOUT_SCREEN_WEBSITE_CLICKED, "URL", url)
            Gdx.net.openURI(url)
        }
    )

    /**
     * apply returns the new button with its click listener already attached.
     */
    private fun button(text: String, action: () -> Unit) = TextButton(text, game.assets.skin).apply {
        addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                game.playSound(SoundEffect.CLICK)
                action()
            }
        })
    }

    override fun onResize(width: Int, height: Int) {
        super.onResize(width, height)
        // Rows are added after super.onResize: the label first, then each button 350 wide with 10
        // padding on every side.
        table.add(appLabel).padBottom(30f).row()
        for (button in buttons) {
            table.add(button).width(350f).height(getButtonHeight()).pad(10f).row()
        }
    }

    override fun onBackPressed() {
        game.playSound(SoundEffect.CLICK)
        // Back always goes to the settings screen.
        game.setScreen(game.settingsScreen)
    }

    override fun show() {
        super.show()
        game.setBannerVisible(true)
    }
}
