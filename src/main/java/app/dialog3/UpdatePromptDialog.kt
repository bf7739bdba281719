/*
 * Builds an update prompt over a translucent black stage backdrop, with a title, a message from
 * versionCheck and an UPDATE button, plus a NOT NOW button when the running version is still
 * supported. Buttons carry Booleans through setObject, and Dialog passes the pressed one to
 * result. True tracks the click and calls main.rateGame() while the dialog stays open; false marks
 * the update as dismissed, tracks it and runs switchScreen, after which Dialog hides itself. The
 * dialog starts at alpha zero and cannot be moved.
 */
package app.dialog3

import ads.host.AdConfig
import ads.host.AdScreenBase
import app.store.AnalyticsEvent
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.Window
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.utils.Align

class UpdatePromptDialog(
    private val main: AdScreenBase,
    private val switchScreen: Runnable
) : Dialog(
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
        sprite.setColor(Color(0f, 0f, 0f, 0.7f))
        background.stageBackground = SpriteDrawable(sprite)

        contentTable.defaults().pad(10f, 35f, 10f, 35f)
        buttonTable.defaults().padTop(10f)
        val messageStyle = Label.LabelStyle(skinFactory.smallFont, Color.valueOf("#343434"))
        val titleStyle = Label.LabelStyle(skinFactory.largeFont, Color.valueOf("#343434"))

        val titleLabel = Label("UPDATE TIME", titleStyle)
        titleLabel.setWrap(true)
        titleLabel.setAlignment(Align.center)
        // Fixed cell widths, 380 here and 400 for the message, give the wrapped labels a line
        // length; row() places the message under the title.
        contentTable.add(titleLabel).width(380f).row()

        // The message text is read once at construction, so later changes in versionCheck do not
        // reach an existing dialog.
        val messageText = main.configManager.versionCheck.getUpdateMessage()
        val message = Label(messageText, messageStyle)
        message.setWrap(true)
        message.setAlignment(Align.center)
        contentTable.add(message).width(400f)


        val upBtn = skinFactory.legalAtlas.createPatch("button")
        upBtn.setColor(primary)
        val upColor = skinFactory.legalAtlas.createPatch("button")
        upColor.setColor(Color.GRAY)
        // Alpha is set after setColor so it overrides the alpha of Color.GRAY.
        upColor.color.a = 0.4f
        val downBtn = skinFactory.legalAtlas.createPatch("button")
        val disabledButton = skinFactory.legalAtlas.createPatch("button")
        val disabledColor = Color(mutedColor)
        disabledColor.a = 0.2f
        disabledButton.setColor(disabledColor)

        // Both buttons use this style: a primary-tinted patch when up, an untinted one when
        // pressed and a muted one at alpha 0.2 when disabled.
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
            skinFactory.smallFont
        )
        largeStyle.disabled = NinePatchDrawable(disabledButton)
        largeStyle.downFontColor = mutedColor
        largeStyle.fontColor = Color.WHITE
        largeStyle.disabledFontColor = mutedColor

        buttonTable.defaults().padLeft(20f)
        buttonTable.defaults().padRight(20f)

        val update = TextButton("UPDATE", smallStyle)
        buttonTable.add(update).width(160f).height(70f).align(Align.left)
        // UPDATE maps to true; result treats every other value as the NOT NOW case.
        this.setObject(update, true)

        // The second button is added only when isVersionUnsupported() returns false; otherwise only
        // the update button can close the flow.
        if(!main.configManager.versionCheck.isVersionUnsupported()){
            val notNow = TextButton("NOT NOW", smallStyle)
            buttonTable.add(notNow).width(160f).height(70f).align(Align.left)
            this.setObject(notNow, false)
        }

        isMovable = false
        padTop(30f)
        padBottom(30f)
        color.a = 0f
    }

    private fun sendUpdateRequest(){
        // Failures from tracking or from rateGame are caught as an Exception, logged and reported
        // as an error event with the exception message, or an empty string when it is null.
        try {
            main.trackEvent(
                AnalyticsEvent.UPDATE_NOW_CLICKED,
                "url", ""
            )
            main.rateGame()
        } catch (e: Exception) {
            main.logException(e)
            main.trackErrorEvent(
                "UPDATE_NOW_CLICKED_E",
                "Policy_URL", AdConfig.getInstance().developerInfo.policyUrl,
                "Exception", (e.message ?: "")
            )
        }

    }

    override fun result(action: Any?) {
        super.result(action)
        // With an unsupported version only true can arrive, since NOT NOW was never added.
        when (action as Boolean) {
            true -> {
                sendUpdateRequest()
                // cancel() keeps Dialog from hiding after result, so the prompt stays after
                // UPDATE; with an unsupported version it therefore cannot be left through this
                // dialog.
                cancel()
            }

            else -> {
                // The dismissal is stored before switchScreen runs, so the next screen can already
                // see it.
                main.configManager.versionCheck.setUpdateDismissed(true)
                main.trackEvent(AnalyticsEvent.UPDATE_NOT_NOW_CLICKED)
                switchScreen.run()
            }
        }
    }
}
