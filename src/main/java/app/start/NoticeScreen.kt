/*
 * Shows one start notice over a white screen. show builds a new stage on the host's shared batch,
 * adds a full-size white background table, picks the dialog by notice type and gives input to the
 * stage. render clears to white and draws the stage every frame, and resize refits the viewport.
 * Leaving this screen is up to the dialog, through the switchScreen runnable.
 */
package app.start

import ads.host.AdScreenBase
import app.dialog3.PrivacyPolicyDialog
import app.dialog3.UpdatePromptDialog
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.utils.viewport.ExtendViewport
import model.NoticeType

/**
 * A white page under one start notice: the privacy dialog (GENERIC_CONSENT) or the update prompt
 * (FORCE_UPDATE). The dialog runs switchScreen when it is done.
 */
class NoticeScreen(
    private val main: AdScreenBase,
    private val type: NoticeType,
    private val switchScreen: Runnable
) : ScreenAdapter() {
    /**
     * lateinit, set in show, so a render or resize call before show throws.
     */
    private lateinit var stage: Stage

    override fun show() {
        stage = Stage(ExtendViewport(480f, 720f), main.skinFactory.batch)

        val rootTable = Table()
        rootTable.setFillParent(true)
        // The shared pixel texture, tinted white, is stretched over the whole table as its
        // background.
        val sprite = Sprite(main.skinFactory.pixelTexture)
        sprite.setColor(Color.WHITE)
        rootTable.background = SpriteDrawable(sprite)
        stage.addActor(rootTable)

        // As an expression, this when must cover every NoticeType, so a new notice type needs a
        // branch here before the code compiles.
        val dialog = when (type) {
            NoticeType.GENERIC_CONSENT -> PrivacyPolicyDialog(main, switchScreen)
            NoticeType.FORCE_UPDATE -> UpdatePromptDialog(main, switchScreen)
        }
        dialog.show(stage)

        // Set after the dialog is on the stage, so the first touches already reach it.
        Gdx.input.inputProcessor = stage
    }

    override fun render(delta: Float) {
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        stage.act()
        stage.draw()
    }

    override fun resize(width: Int, height: Int) {
        // Passing true centres the camera, which keeps the 480 by 720 world centred as the window
        // size changes.
        stage.viewport.update(width, height, true)
    }
}
