package app.screens

import consent.ConsentUpdateStatus
import ads.host.AdScreenBase
import app.store.AnalyticsEvent
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Timer
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.utils.viewport.ExtendViewport

/**
 * Waiting screen shown while the consent form loads; when skipConsentForm is true it moves on
 * right away without asking for consent.
 */
class ConsentLoadingScreen(
    val main: AdScreenBase,
    val switchScreen: Runnable,
    private val skipConsentForm: Boolean,
) : ScreenAdapter() {

    private lateinit var stage: Stage

    private lateinit var rootTable: Table

    private val loadingBar = Image(main.skinFactory.legalAtlas.findRegion("loading_bar"))

    val timer: Timer = Timer.instance()!!

    private val whiteColor: Color = Color.WHITE

    private var active = true

    /**
     * Called when the consent flow finishes. It hides the spinner and clears the shared timer,
     * which also removes the pending ten-second timeout task.
     */
    private fun finishLoading() {
        loadingBar.setVisible(false)
        timer.stop()
        timer.clear()
    }

    /** Only the first of the consent answer and the timeout switches the screen. */
    private fun switchOnce() {
        if (!active) return
        active = false
        switchScreen.run()
    }

    /**
     * Returns false when consent is unavailable. In that case the switch is already posted, so the
     * caller must not start the timeout.
     */
    private fun requestConsent(): Boolean {
        if (main.consentManager.isConsentFormAvailable()) {
            main.showPrivacyOptions({ switchOnce() }) { finishLoading() }
        } else {
            main.trackEvent(
                AnalyticsEvent.CONSENT_FORM_RESPONSE,
                "switchScreen", "Error"
            )
            // Posted like the skip branch, so the switch happens after show() returns.
            main.postRunnable(switchScreen)
            return false
        }
        return true
    }

    override fun render(delta: Float) {
        with(Gdx.gl) {
            this.glClearColor(1f, 1f, 1f, 1f)
            this.glClear(GL20.GL_COLOR_BUFFER_BIT)
        }
        stage.draw()
        stage.act()
    }

    override fun resize(width: Int, height: Int) {
        stage.viewport.update(width, height, true)
        rootTable.clear()
        // A 64x64 spinner centred on the screen; the table is cleared first because this runs on
        // every resize.
        rootTable.add(loadingBar).width(64f).height(64f).row()
    }

    override fun show() {
        super.show()
        stage = Stage(ExtendViewport(480.0f, 720.0f), main.skinFactory.batch)

        rootTable = Table()
        rootTable.setFillParent(true)
        val bgTex = main.skinFactory.pixelTexture
        val sprite = Sprite(bgTex)
        sprite.setColor(whiteColor)

        rootTable.background = SpriteDrawable(sprite)
        stage.addActor(rootTable)

        loadingBar.setOrigin(Align.center)

        // One full anticlockwise turn every 4 seconds, repeated without end.
        loadingBar.addAction(Actions.forever(Actions.rotateBy(-360f, 4f)))
        loadingBar.setPosition(stage.width / 2f, stage.height / 2f, Align.center)

        if (skipConsentForm) {
            // Posted rather than run directly, so the switch happens after show() returns.
            main.postRunnable(switchScreen)
        } else {

            if (requestConsent()) {
                // Gives up on the consent response after ten seconds; the shared timer is started
                // again, as an earlier finishLoading stopped it.
                timer.start()
                timer.scheduleTask(object : Timer.Task() {
                    override fun run() {
                        main.trackEvent(
                            AnalyticsEvent.CONSENT_FORM_RESPONSE,
                            "switchScreen", "Timer"
                        )
                        // At the timeout, consent is marked UPDATE_FAILED, the shared timer is
                        // cleared and the screen switches unless the answer already did.
                        main.consentManager.reportUpdateStatus(ConsentUpdateStatus.UPDATE_FAILED)
                        timer.clear()
                        switchOnce()
                    }
                }, 10f, 1f, 1)
            }
        }

        // Hides the banner while this screen is shown.
        main.setBannerVisible(false)
        Gdx.input.setInputProcessor(stage)
    }
}
