/*
 * Defines an abstract scene2d dialog that asks the player whether to send suggestions by e-mail,
 * with a heading, a message and NO/YES buttons all built when the dialog is constructed. show()
 * calls the two open hooks and then the subclass's buildContent before the base show, so a
 * subclass only arranges widgets that already exist. Each button's listener plays a click sound,
 * fades the dialog out over 0.4 seconds and then calls callToAction with the button that was
 * pressed; YES also opens the support e-mail first.
 */
package app.dialog

import ads.host.AdConfig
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

abstract class FeedbackDialog(main: AdScreenBase, skin: Skin) : BaseDialog(main, skin) {

    /**
     * The "title" label style is used when the skin defines one; otherwise the skin's default
     * label style is used, so skins without a title style still work.
     */
    protected val headingLabel: Label = if (skin.has("title", Label.LabelStyle::class.java)) {
        Label("FEEDBACK", skin, "title")
    } else {
        Label("FEEDBACK", skin)
    }.also {
        it.setWrap(true)
        it.setAlignment(Align.center)
    }

    protected val messageLabel: Label = Label(
        "WE WANT TO IMPROVE THIS GAME WITH YOUR HELP. DO YOU WANT TO SEND AN EMAIL WITH YOUR SUGGESTIONS?",
        skin,
    ).also {
        it.setAlignment(Align.center)
        it.setWrap(true)
    }

    protected val noButton: TextButton = TextButton("NO", skin).also {
        // The listener only stores this dialog and touches it when clicked, which is after
        // construction has finished.
        it.addListener(NoClickListener(main, this))
    }

    protected val yesButton: TextButton = TextButton("YES", skin).also {
        it.addListener(YesClickListener(main, this))
    }

    init {
        padTop(30f)
        padBottom(20f)
        // Through Dialog.key, Enter passes the object true to result and hides the dialog; this
        // path does not run the NO/YES listeners below.
        key(Keys.ENTER, true)
        pack()
        // The dialog starts fully transparent until the fade-in started by show makes it visible.
        color.a = 0f
    }

    open fun onShowingChanged(showing: Boolean) {}

    open fun onShowing() {}

    /**
     * buildContent runs on every show, before Dialog.show packs and centres the dialog, so the
     * packed size includes the content; a subclass that adds actors there must cope with being
     * called more than once.
     */
    override fun show(stage: Stage?): Dialog {
        onShowingChanged(true)
        onShowing()
        buildContent()
        return super.show(stage)
    }

    abstract fun buildContent()

    class NoClickListener(
        private val main: AdScreenBase,
        private val dialog: FeedbackDialog,
    ) : ClickListener() {

        // This runs inside the hide action after the fade, and before Dialog.hide removes the
        // dialog from the stage.
        private fun dismissDialog(dialog: FeedbackDialog) {
            dialog.callToAction(dialog.noButton)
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

    class YesClickListener(
        private val main: AdScreenBase,
        private val dialog: FeedbackDialog,
    ) : ClickListener() {

        private fun dismissDialog(dialog: FeedbackDialog) {
            dialog.callToAction(dialog.yesButton)
        }

        /**
         * The feedback e-mail opens at click time, before the fade starts; only callToAction waits for
         * the fade.
         */
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.playSound(SoundEffect.CLICK)
            // The support address comes from the AdConfig singleton's developer info.
            main.sendFeedbackEmail(AdConfig.getInstance().developerInfo.getSupportEmail())
            dialog.hide(
                Actions.sequence(
                    Actions.fadeOut(0.4f, Interpolation.fade),
                    Actions.run { dismissDialog(dialog) },
                )
            )
        }
    }
}
