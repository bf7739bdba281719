/*
 * Defines an abstract rating dialog around a 440-wide StarRating widget, with a heading, a body
 * line and NOT NOW/SUBMIT buttons, and uses the same order as the feedback dialog when shown:
 * hooks, then buildContent, then the base show. NOT NOW fades the dialog out and then calls
 * callToAction with its button. SUBMIT reads the star widget's ratingResult. With no rating it
 * shows a toast and leaves the dialog open; a negative rating fades the dialog out and then opens
 * feedback through statsTracker; a positive rating starts rateGame at once and calls callToAction
 * after the fade. The second argument to callToAction, 1 or 2, tells negative and positive
 * submissions apart.
 */
package app.dialog

import ads.host.AdScreenBase
import app.dialog3.BaseDialog
import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align
import app.ludo.SoundEffect
import com.badlogic.gdx.math.Interpolation

abstract class RateDialog(main: AdScreenBase, skin: Skin) : BaseDialog(main, skin) {

    /**
     * Every star position inside the widget is a fraction of this 440 width.
     */
    protected val stars: StarRating = StarRating(main, 440f)

    protected val headingLabel: Label = if (skin.has("title", Label.LabelStyle::class.java)) {
        Label("RATE US", skin, "title")
    } else {
        Label("RATE US", skin)
    }.also {
        it.setWrap(true)
        it.setAlignment(Align.center)
    }

    protected val bodyLabel: Label = Label("HOPE YOU ARE ENJOYING OUR GAME ?", skin).also {
        it.setWrap(true)
        it.setAlignment(Align.center)
    }

    protected val notNowButton: TextButton = TextButton("NOT NOW", skin).also {
        it.addListener(NotNowListener(main, this))
    }

    protected val submitButton: TextButton = TextButton("SUBMIT", skin).also {
        it.addListener(SubmitListener(main, this))
    }

    init {
        key(Keys.ENTER, true)
        // pack runs before the padding is set, so this size leaves the padding out; the pack
        // inside Dialog.show picks the padding up later.
        pack()
        padTop(30f)
        padBottom(20f)
        color.a = 0f
    }

    open fun onShowingChanged(showing: Boolean) {}

    open fun onShowing() {}

    override fun show(stage: Stage?): Dialog {
        onShowingChanged(true)
        onShowing()
        buildContent()
        return super.show(stage)
    }

    abstract fun buildContent()

    class NotNowListener(
        private val main: AdScreenBase,
        private val dialog: RateDialog,
    ) : ClickListener() {

        // This runs after the 0.4-second fade, while the dialog is still on its stage.
        private fun dismissDialog(dialog: RateDialog) {
            dialog.callToAction(dialog.notNowButton)
        }

        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.playSound(SoundEffect.CLICK)
            dialog.hide(
                Actions.sequence(
                    Actions.fadeOut(0.4f, Interpolation.fade),
                    Actions.run { dismissDialog(dialog) },
                )
            )
        }
    }

    class SubmitListener(
        private val main: AdScreenBase,
        private val dialog: RateDialog,
    ) : ClickListener() {

        private fun showFeedback(dialog: RateDialog, main: AdScreenBase) {
            // The stage is read inside the hide action, which runs before Dialog.hide removes the
            // dialog, so the feedback is shown on the same stage as this dialog.
            val stage = dialog.stage
            main.statsTracker.showFeedback(stage)
            // The code 1 marks a negative submission, which has already opened feedback.
            dialog.callToAction(dialog.submitButton, 1)
        }

        private fun showThanks(dialog: RateDialog) {
            // The code 2 marks a positive submission.
            dialog.callToAction(dialog.submitButton, 2)
        }

        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.playSound(SoundEffect.CLICK)
            // The result comes from the stars alone, for example 2 stars gives NEGATIVE and 4
            // gives POSITIVE.
            val result = dialog.stars.ratingResult
            when (result) {
                RatingResult.NONE -> {
                    main.showToast("Please rate first.")
                    // The dialog is not hidden here, so the player can pick stars and press SUBMIT
                    // again.
                    cancel()
                }

                RatingResult.NEGATIVE -> {
                    dialog.hide(
                        Actions.sequence(
                            Actions.fadeOut(0.4f, Interpolation.fade),
                            Actions.run { showFeedback(dialog, main) },
                        )
                    )
                }

                // The thanks action runs only after the fade, but rateGame runs at once, during
                // the fade.
                RatingResult.POSITIVE -> {
                    dialog.hide(
                        Actions.sequence(
                            Actions.fadeOut(0.4f, Interpolation.fade),
                            Actions.run { showThanks(dialog) },
                        )
                    )
                    main.rateGame()
                }
            }
        }
    }
}
