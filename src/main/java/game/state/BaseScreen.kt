package game.state

import app.ludo.LudoGame
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.utils.viewport.ExtendViewport

/**
 * A screen with a full-screen table over the background. Each show() builds a fresh stage, so the
 * listeners a screen adds in show() are not kept from its last showing; resize refills the table.
 */
abstract class BaseScreen(val game: LudoGame, useAlt: Boolean) : ScreenAdapter() {

    /**
     * Rebuilt on each show(), so it is set only after the first show(); resize, render and dispose
     * all use it.
     */
    lateinit var stage: Stage
    val table = Table()
    val menuButton = TextButton("MENU", game.assets.skin)

    init {
        table.setFillParent(true)
        table.background = SpriteDrawable(Sprite(game.assets.backgroundTexture))
        // Added once at construction, so unlike the stage's key listener this click listener is
        // not rebuilt on each show().
        menuButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                onBackPressed()
            }
        })
    }

    fun getButtonHeight(): Float = 75f

    abstract fun onBackPressed()

    /**
     * Clears the table; subclasses add their rows after calling this.
     */
    open fun onResize(width: Int, height: Int) {
        // Passing true centres the camera, so the 480x720 world stays centred after a resize.
        stage.viewport.update(width, height, true)
        table.clear()
    }

    override fun show() {
        // ExtendViewport keeps at least 480x720 world units visible and extends the longer side.
        // The batch is passed in, so the stage does not own it.
        stage = Stage(ExtendViewport(480f, 720f), game.skinFactory.batch)
        stage.addActor(table)
        stage.addListener(object : InputListener() {
            override fun keyDown(event: InputEvent?, keycode: Int): Boolean {
                // Returning false lets every other key reach other listeners.
                if (keycode != Input.Keys.BACK) return false
                onBackPressed()
                return true
            }
        })
        Gdx.input.inputProcessor = stage
    }

    override fun render(delta: Float) {
        val color = game.getBackgroundColor()
        Gdx.gl.glClearColor(color.r, color.g, color.b, color.a)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        // act before draw: the dice actor draws the frame it picks in act
        stage.act(delta)
        stage.draw()
    }

    override fun resize(width: Int, height: Int) {
        onResize(width, height)
    }

    override fun dispose() {
        stage.dispose()
    }
}
