/*
 * Builds a consent dialog with a title, a fixed policy message and REVIEW and CONTINUE buttons
 * over a translucent black stage backdrop. Each button is registered with setObject under a
 * Boolean, and Dialog passes that Boolean to result when the button is pressed. True tracks the
 * review, opens the policy URL from AdConfig and keeps the dialog up; false tracks agreement,
 * saves consent in prefs and runs switchScreen, after which Dialog hides itself. The dialog starts
 * at alpha zero and cannot be moved.
 */
package app.dialog3

import ads.host.AdConfig
import ads.host.AdScreenBase
import app.store.AnalyticsEvent
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.Window
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.Gdx

class PrivacyPolicyDialog(
    private val main: AdScreenBase,
    private val switchScreen: Runnable
) :
    Dialog(
        "",
        Window.WindowStyle(
            main.skinFactory.smallFont,
            Color.WHITE,
            NinePatchDrawable(main.skinFactory.legalAtlas.createPatch("button"))
        )
    ) {
    init {
        val skinFactory = main.skinFactory
        val primary = skinFactory.primaryColor
        val mutedColor = skinFactory.grayColor
        val background = style
        val sprite = Sprite(main.skinFactory.pixelTexture)
        sprite.setColor (Color(0f, 0f, 0f, 0.7f))
        background.stageBackground = SpriteDrawable(sprite)


        // Padding order is top, left, bottom, right: 10 above and below each content cell and 35
        // at each side.
        contentTable.defaults().pad(10f, 35f, 10f, 35f)
        buttonTable.defaults().padTop(10f)
        val messageStyle = Label.LabelStyle(skinFactory.smallFont, Color.valueOf("#343434"))
        val titleStyle = Label.LabelStyle(skinFactory.largeFont, Color.valueOf("#343434"))

        val titleLabel = Label("Welcome, Please Read!", titleStyle)
        titleLabel.setWrap(true)
        titleLabel.setAlignment(Align.center)
        // A wrapped Label needs a fixed cell width to break its lines, hence 380 here and 400 for
        // the message; row() puts the message below the title.
        contentTable.add(titleLabel).width(380f).row()

        val policyText =
            "We've recently updated our privacy policy to make it more clear what data we collect and how we use it to improve our services. Please review updated version of our privacy policy."


        val message = Label(policyText, messageStyle)
        message.setWrap(true)
        message.setAlignment(Align.center)
        contentTable.add(message).width(400f)

        val upBtn = skinFactory.legalAtlas.createPatch("button")
        // The up state is the button patch tinted with the primary color; the pressed state uses
        // an untinted patch and the disabled state a muted tint at alpha 0.2.
        upBtn.setColor(primary)
        val upColor = skinFactory.legalAtlas.createPatch("button")
        upColor.setColor (Color.GRAY)
        upColor.color.a = 0.4f
        val downBtn = skinFactory.legalAtlas.createPatch("button")
        val disabledButton = skinFactory.legalAtlas.createPatch("button")
        val disabledColor = Color(mutedColor)
        disabledColor.a = 0.2f
        disabledButton.setColor(disabledColor)

        val smallStyle = TextButton.TextButtonStyle(
            NinePatchDrawable(upBtn),
            NinePatchDrawable(downBtn),
            null,
            skinFactory.smallFont
        )
        smallStyle.disabled = NinePatchDrawable(disabledButton)
        smallStyle.downFontColor = primary
        smallStyle.fontColor = Color.WHITE
        smallStyle.disabledFontColor = mutedColor

        val largeStyle = TextButton.TextButtonStyle(
            NinePatchDrawable(upColor),
            NinePatchDrawable(downBtn),
            null,
            skinFactory.largeFont
        )
        largeStyle.disabled = NinePatchDrawable(disabledButton)
        largeStyle.downFontColor = mutedColor
        largeStyle.fontColor = Color.WHITE
        largeStyle.disabledFontColor = mutedColor

        // With 20 on each side, the two 160-wide buttons end up 40 apart.
        buttonTable.defaults().padLeft(20f)
        buttonTable.defaults().padRight(20f)

        val review = TextButton("REVIEW", smallStyle)
        buttonTable.add(review).width(160f).height(70f).align(Align.left)
        // REVIEW maps to true and CONTINUE to false; result branches on these values.
        this.setObject(review, true)


        val continueButton = TextButton("CONTINUE", smallStyle)
        buttonTable.add(continueButton).width(160f).height(70f).align(Align.left)
        this.setObject(continueButton, false)

        this.isMovable = false
        this.padTop(30f)
        this.padBottom(30f)
        this.color.a = 0.0f
    }

    private fun reviewPolicy(){
        // A failure in tracking or opening is caught as an Exception, logged, and reported with
        // the URL and the message, or an empty string when the message is null; if tracking
        // throws, the URL is not opened.
        try {
            main.trackEvent(
                AnalyticsEvent.PRIVACY_POLICY_REVIEWED,
                "Policy_URL", AdConfig.getInstance().developerInfo.policyUrl
            )
            Gdx.net.openURI(
                AdConfig.getInstance().developerInfo.policyUrl
            )
        } catch (e: Exception) {
            main.logException(e)
            main.trackErrorEvent(
                "REVIEW_POLICY_EXCEPTION_E",
                "Policy_URL", AdConfig.getInstance().developerInfo.policyUrl,
                "Exception", (e.message ?: "")
            )
        }
    }

    override fun result(`object`: Any?) {
        super.result(`object`)
        when (`object` as Boolean) {
            true -> {
                reviewPolicy()
                // cancel() tells Dialog not to hide after result returns, so after reviewing the
                // policy the user must still press CONTINUE to proceed.
                cancel()
            }

            else -> {
                main.trackEvent(AnalyticsEvent.PRIVACY_POLICY_AGREED)
                // Consent is saved before switchScreen runs, so anything reached through that
                // callback already reads it as given.
                main.prefs.setHasConsent(true)
                switchScreen.run()
            }
        }
    }
}
