/*
 * Builds the main menu: one button per game mode, then settings, share and more-games buttons,
 * laid out under a logo and title on every resize. Mode buttons go to MenuModeListener, which uses
 * localMultiplayerDialog for local multiplayer, and the other buttons go to MenuActionListener,
 * keyed by their position. Back closes the player-count dialog first and otherwise shows the exit
 * dialog.
 */
package game.state

import app.dialog2.ExitDialog
import app.dialog2.PlayerCountDialog
import app.ludo.LudoGame
import app.ludo.SoundEffect
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import app.model.Difficulty
import game.model.GameMode

class MainMenuScreen(main: LudoGame, useAlt: Boolean = false) : BaseScreen(main, useAlt) {

    private val exitDialog = ExitDialog(main)
    private val menuButtons = ArrayList<TextButton>()
    internal val localMultiplayerDialog = PlayerCountDialog(main)
    private val titleLabel = Label(
        "LUDO LIGHT", Label.LabelStyle(
            main.assets.bitmapFont,
            Color.WHITE
        )
    )

    private val logoImage = main.nativeIconManager.createNativeIcon()

    init {
        // Mode buttons come first, in GameMode declaration order.
        for (mode in GameMode.values()) {
            val button = TextButton(mode.label, main.assets.skin)
            button.addListener(MenuModeListener(mode, this, main))
            menuButtons.add(button)
        }

        val secondaryLabels = listOf("SETTINGS", "SHARE", "MORE GAMES")
        // The index is the button's position in this list, which MenuActionListener maps to 0
        // settings, 1 share and 2 more games.
        for ((index, label) in secondaryLabels.withIndex()) {
            val button = TextButton(label, main.assets.skin)
            button.addListener(MenuActionListener(index, main))
            menuButtons.add(button)
        }
    }

    override fun onResize(width: Int, height: Int) {
        super.onResize(width, height)
        table.add(logoImage).row()
        table.add(titleLabel).padBottom(30f).row()

        for (button in menuButtons) {
            table.add(button).width(380f).height(getButtonHeight()).row()
        }

        if (localMultiplayerDialog.hasParent()) {
            localMultiplayerDialog.show(stage)
        }

        if (exitDialog.hasParent()) {
            exitDialog.show(stage)
        }

        table.padBottom(80f)
    }

    override fun onBackPressed() {
        // While the medium native ad shows, back only plays a click.
        if (game.isNativeAdShowing(Difficulty.MEDIUM)) {
            game.playSound(SoundEffect.CLICK)
            return
        }

        // Back closes the player-count dialog with a click and does nothing while the exit dialog
        // is open; otherwise it calls tryShowInterstitial and then shows the exit dialog.
        if (localMultiplayerDialog.hasParent()) {
            localMultiplayerDialog.hide()
            game.playSound(SoundEffect.CLICK)
            return
        }

        if (exitDialog.hasParent()) {
            return
        }

        game.tryShowInterstitial()
        game.playSound(SoundEffect.CLICK)
        exitDialog.show(stage)
    }

    override fun show() {
        super.show()
        // Dialogs left open when the menu was last left are removed, so the menu reopens with none
        // showing.
        localMultiplayerDialog.remove()
        exitDialog.remove()
        game.setBannerVisible(true)
    }
}
