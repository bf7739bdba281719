package app.start

import ads.host.AdScreenBase
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.utils.viewport.ExtendViewport
import model.FlowState

/**
 * The loading screen at the end of the start gates. It pumps the shared asset manager; once
 * everything is loaded it builds the game (skin, text, sounds, main menu) and marks the start flow
 * COMPLETED, once per show.
 */
class StartScreen(private val main: AdScreenBase, val flag: Boolean) : ScreenAdapter() {
    private val stage = Stage(ExtendViewport(480f, 720f), main.skinFactory.batch)
    private val loadingLabel = Label("LOADING", Label.LabelStyle(main.skinFactory.labelStyle))
    private var started = false

    init {
        val rootTable = Table()
        rootTable.setFillParent(true)
        rootTable.add(loadingLabel)
        stage.addActor(rootTable)
    }

    fun setTextColor(color: Color) {
        loadingLabel.color = color
    }

    override fun show() {
        // Reset so that showing this screen again reruns the setup once the assets report done.
        started = false
        Gdx.input.inputProcessor = stage
    }

    override fun render(delta: Float) {
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        stage.act()
        stage.draw()
        // update() loads a slice and returns true once the queue is empty. started keeps the setup
        // below from running again on later frames.
        if (!started && main.skinFactory.assets.update()) {
            started = true
            // Order matters: assets first, then the game built from them, then COMPLETED.
            main.onAssetsLoaded()
            main.initScreen()
            main.consentManager.flowState = FlowState.COMPLETED
        }
    }

    override fun resize(width: Int, height: Int) {
        stage.viewport.update(width, height, true)
    }
}
