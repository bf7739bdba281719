/*
 * Runs a Ludo match screen. On show it resets the shared GameState and builds a 480x480 board
 * group holding the background, one home per player, the 52 track tiles and the player slots, then
 * creates the dialogs and places the menu button. A stage-wide touch listener turns taps into
 * moves: while the dice is enabled, a tapped pawn of the player at turnIndex is launched on a six
 * or moved by the dice value, and the end of the animation advances the turn. Homes must exist
 * before placeTokens runs, because it iterates them. Resize re-adds the board and reshows open
 * dialogs, and back opens the quit dialog.
 */
package game.state

import app.dice.BoardLayout
import app.dice.Pawn
import app.dice.PlayerHome
import app.dice.PlayerSlot
import app.dice.Spot
import app.dialog2.GameResultDialog
import app.dialog2.QuitDialog
import app.ludo.LudoGame
import app.ludo.SoundEffect
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.math.Vector2
import app.model.Difficulty
import game.model.GameMode
import game.model.PlayerColor

class GameScreen(main: LudoGame, useAlt: Boolean) : BaseScreen(main, useAlt) {

    /**
     * Reused point for converting each touch into board-group coordinates, so a touch allocates no
     * new vector.
     */
    val touchPoint = Vector2()
    /**
     * Offset of a player slot inside its home, indexed by the color's ordinal; the four entries
     * cover ordinals 0 to 3.
     */
    private val slotOffsets = listOf(
        Vector2(105f, 200f),
        Vector2(0f, 200f),
        Vector2(0f, -75f),
        Vector2(105f, -75f)
    )

    private lateinit var confirmationDialog: QuitDialog
    private lateinit var group: Group
    internal lateinit var resultDialog: GameResultDialog

    /**
     * Creates one PlayerSlot per home at its color's offset, then labels the slots and marks the
     * first one selected. VS_COMPUTER labels index 1 as COM and leaves index 0's label unchanged;
     * other modes number the slots P1, P2, ... in list order.
     */
    private fun placeTokens() {
        GameState.tokens.clear()

        for (slot in GameState.homes) {
            val token = PlayerSlot(slot.type, game)
            token.setPosition(
                slotOffsets[token.type.ordinal].x,
                slotOffsets[token.type.ordinal].y
            )
            slot.addActor(token)
        }

        if (GameState.mode == GameMode.VS_COMPUTER) {
            GameState.tokens[1].label.setText("COM")
        } else {
            var playerNum = 0
            for (token in GameState.tokens) {
                playerNum++
                token.label.setText("P$playerNum")
            }
        }

        // The first slot's image pulses forever: it grows by 0.1 over 0.1 s and shrinks back, so
        // its scale stays between its start value and that value plus 0.1.
        GameState.tokens[0].image.addAction(
            Actions.forever(
                Actions.sequence(
                    Actions.scaleBy(0.1f, 0.1f, 0.1f),
                    Actions.scaleBy(-0.1f, -0.1f, 0.1f)
                )
            )
        )

        GameState.tokens[0].selected = true
    }

    /**
     * Builds the 52 track tiles in path order: four groups of 6 + 6 + 1. Each tile's name is its
     * index in GameState.tiles, which is the index safeIndices uses, so adding, removing or
     * reordering tiles shifts every index. Positions are centers on a grid of tileSize, shifted by
     * 8: with tileSize 31 the first tile sits at (31*9-8, 31*15-8) = (271, 457).
     */
    private fun createBoardTiles() {
        GameState.tiles.clear()

        for (i in 0 until 6) {
            val tile = Spot()
            tile.setPosition(
                GameState.tileSize * 9 - 8,
                GameState.tileSize * (15 - i) - 8,
                Align.center
            )
            tile.name = GameState.tiles.size.toString()
            GameState.tiles.add(tile)
            group.addActor(tile)
        }

        for (i in 0 until 6) {
            val tile = Spot()
            tile.setPosition(
                GameState.tileSize * (i + 10) - 8,
                GameState.tileSize * 9 - 8,
                Align.center
            )
            tile.name = GameState.tiles.size.toString()
            GameState.tiles.add(tile)
            group.addActor(tile)
        }

        // Tile 12 closes the first arm after tiles 0-5 run down column 9 and tiles 6-11 run along
        // row 9; with tileSize 31 it sits at (457, 240).
        val secondRowTile = Spot()
        secondRowTile.setPosition(
            GameState.tileSize * 15f - 8,
            GameState.tileSize * 8 - 8,
            Align.center
        )
        secondRowTile.name = GameState.tiles.size.toString()
        GameState.tiles.add(secondRowTile)
        group.addActor(secondRowTile)

        // Tiles 13 to 18 run back along row 7 from column 15 to column 10; the safe indices repeat
        // every 13 tiles (1, 14, 27, 40 and 9, 22, 35, 48).
        for (i in 0 until 6) {
            val tile = Spot()
            tile.setPosition(
                GameState.tileSize * (15 - i) - 8,
                GameState.tileSize * 7 - 8,
                Align.center
            )
            tile.name = GameState.tiles.size.toString()
            GameState.tiles.add(tile)
            group.addActor(tile)
        }

        for (i in 0 until 6) {
            val tile = Spot()
            tile.setPosition(
                GameState.tileSize * 9 - 8,
                GameState.tileSize * (6 - i) - 8,
                Align.center
            )
            tile.name = GameState.tiles.size.toString()
            GameState.tiles.add(tile)
            group.addActor(tile)
        }

        // Tile 25; with tileSize 31 it sits at (240, 23).
        val thirdRowTile = Spot()
        thirdRowTile.setPosition(
            GameState.tileSize * 8f - 8,
            GameState.tileSize - 8,
            Align.center
        )
        thirdRowTile.name = GameState.tiles.size.toString()
        GameState.tiles.add(thirdRowTile)
        group.addActor(thirdRowTile)

        for (i in 0 until 6) {
            val tile = Spot()
            tile.setPosition(
                GameState.tileSize * 7 - 8,
                GameState.tileSize * (i + 1) - 8,
                Align.center
            )
            tile.name = GameState.tiles.size.toString()
            GameState.tiles.add(tile)
            group.addActor(tile)
        }

        for (i in 0 until 6) {
            val tile = Spot()
            tile.setPosition(
                GameState.tileSize * (6 - i) - 8,
                GameState.tileSize * 7 - 8,
                Align.center
            )
            tile.name = GameState.tiles.size.toString()
            GameState.tiles.add(tile)
            group.addActor(tile)
        }

        // Tile 38; with tileSize 31 it sits at (23, 240).
        val fourthRowTile = Spot()
        fourthRowTile.setPosition(
            GameState.tileSize * 1f - 8,
            GameState.tileSize * 8 - 8,
            Align.center
        )
        fourthRowTile.name = GameState.tiles.size.toString()
        GameState.tiles.add(fourthRowTile)
        group.addActor(fourthRowTile)

        for (i in 0 until 6) {
            val tile = Spot()
            tile.setPosition(
                GameState.tileSize * (i + 1) - 8,
                GameState.tileSize * 9 - 8,
                Align.center
            )
            tile.name = GameState.tiles.size.toString()
            GameState.tiles.add(tile)
            group.addActor(tile)
        }

        for (i in 0 until 6) {
            val tile = Spot()
            tile.setPosition(
                GameState.tileSize * 7 - 8,
                GameState.tileSize * (i + 10) - 8,
                Align.center
            )
            tile.name = GameState.tiles.size.toString()
            GameState.tiles.add(tile)
            group.addActor(tile)
        }

        // Tile 51, the last one, at (240, 457) with tileSize 31, next to tile 0 at (271, 457).
        val fifthRowTile = Spot()
        fifthRowTile.setPosition(
            GameState.tileSize * 8f - 8,
            GameState.tileSize * 15f - 8,
            Align.center
        )
        fifthRowTile.name = GameState.tiles.size.toString()
        GameState.tiles.add(fifthRowTile)
        group.addActor(fifthRowTile)
    }

    /**
     * Runs after show forces playerCount to 2 for VS_COMPUTER, so the logged count matches the
     * board that was built.
     */
    private fun logGameSettings() {
        game.logAttribute("mode", GameState.mode.toString())
        game.logAttribute("player_count", GameState.playerCount.toString())
    }

    override fun onResize(width: Int, height: Int) {
        super.onResize(width, height)
        // The board group is added to the table again after the base resize runs.
        table.add(group).row()
        table.padBottom(150f)

        // A dialog that was open before the resize is shown again on the stage.
        if (resultDialog.hasParent()) {
            resultDialog.show(stage)
        }

        if (confirmationDialog.hasParent()) {
            confirmationDialog.show(stage)
        }
    }

    override fun onBackPressed() {
        // While the medium native ad shows, back only plays a click and opens nothing.
        if (game.isNativeAdShowing(Difficulty.MEDIUM)) {
            game.playSound(SoundEffect.CLICK)
            return
        }

        // While the result or quit dialog is open, back does nothing and plays no sound.
        if (resultDialog.hasParent()) {
            return
        }

        if (confirmationDialog.hasParent()) {
            return
        }

        game.playSound(SoundEffect.CLICK)
        confirmationDialog.show(stage)
    }

    /**
     * Detaches the first home with this color from the board, while GameState.homes keeps it. Does
     * nothing when no home matches.
     */
    fun removePlayer(type: PlayerColor) {
        val home = GameState.homes.find { it.type == type } ?: return

        if (GameState.homes.contains(home)) {
            home.remove()
        }
    }

    override fun show() {
        super.show()
        game.logEvent("game_screen_show_started")

        // Reset before building, because tile positions depend on tileSize and play starts with
        // the player at index 0.
        GameState.tileSize = 31f
        GameState.turnIndex = 0

        group = Group().apply {
            setSize(480f, 480f)
        }
        table.add(group)

        val background = Image(game.assets.ludoPack.findRegion("ludo"))
        background.setSize(480f, 480f)
        group.addActor(background)

        // The listener sits on the whole stage, so every tap reaches it; it converts the tap into
        // board coordinates and hit-tests the group.
        stage.addListener(object : InputListener() {
            override fun touchDown(
                event: InputEvent?,
                x: Float,
                y: Float,
                pointer: Int,
                button: Int
            ): Boolean {
                // Returning false leaves the touch unhandled while the dice is not enabled.
                if (!GameState.diceEnabled) {
                    return false
                }

                touchPoint.set(x, y)
                group.stageToLocalCoordinates(touchPoint)
                val hitActor = group.hit(touchPoint.x, touchPoint.y, true)

                if (hitActor is Pawn) {
                    // turnIndex indexes homes and tokens in parallel, and taps on another player's
                    // pawn are ignored.
                    if (hitActor.type != GameState.homes[GameState.turnIndex].type) {
                        return false
                    }

                    if (!hitActor.isLaunched) {
                        // the dice value is zero-based, so 5 stands for a six
                        if (GameState.tokens[GameState.turnIndex].diceActor.frameIndex == 5) {
                            // Pending pawn actions of the current home are cleared before the
                            // launch. The pawn's parent must be a PlayerHome, or the cast throws.
                            GameState.homes[GameState.turnIndex].clearPawnActions()
                            (hitActor.parent as PlayerHome).launchPawn(
                                hitActor.spotIndex,
                                Actions.run { launchDone() }
                            )
                        }
                    } else {
                        // A launched pawn moves frameIndex + 1 steps, so frameIndex 3 means four
                        // steps, and only when canMove allows that count.
                        if (hitActor.canMove(GameState.tokens[GameState.turnIndex].diceActor.frameIndex + 1)) {
                            GameState.homes[GameState.turnIndex].clearPawnActions()
                            hitActor.moveSteps(
                                GameState.tokens[GameState.turnIndex].diceActor.frameIndex + 1,
                                Actions.run { moveDone() }
                            )
                        }
                    }
                }

                return super.touchDown(event, x, y, pointer, button)
            }

            // The turn advances once the launch animation finishes.
            private fun launchDone() {
                GameState.tokens[GameState.turnIndex].diceActor.advanceTurn()
            }

            // Same as launchDone, but runs when the move animation ends.
            private fun moveDone() {
                GameState.tokens[GameState.turnIndex].diceActor.advanceTurn()
            }
        })

        GameState.homes.clear()

        // Versus computer always uses two players; other modes keep the current playerCount.
        if (GameState.mode == GameMode.VS_COMPUTER) {
            GameState.playerCount = 2
        }

        // color indices of the homes, one list per player count starting at two
        val homeConfig = listOf(
            listOf(2, 0),
            listOf(2, 1, 0),
            listOf(2, 1, 0, 3)
        )

        // playerCount must be 2 to 4, because homeConfig is indexed by playerCount - 2. With 3
        // players the homes get colors[2], colors[1] and colors[0].
        val playerCount = GameState.playerCount
        val colors = PlayerColor.values()

        for (i in 0 until playerCount) {
            val home = BoardLayout.createHome(game, colors[homeConfig[GameState.playerCount - 2][i]])
            // Each home's spots are added before the home itself, so the home is drawn above them.
            for (spot in home.spots) {
                group.addActor(spot)
            }
            group.addActor(home)
        }

        // Tiles and slots are built after the homes because placeTokens reads the homes list.
        logGameSettings()
        createBoardTiles()
        placeTokens()

        // Dialogs are recreated on each show, and onResize and onBackPressed rely on these
        // lateinit fields, so show must run before either of them.
        resultDialog = GameResultDialog(game)
        confirmationDialog = QuitDialog(game)

        group.addActor(menuButton)
        menuButton.setSize(120f, 60f)

        // The menu button's position depends on whether there are two players or more.
        if (GameState.playerCount == 2) {
            menuButton.setPosition(60f, 511.19998f, Align.center)
        } else {
            menuButton.setPosition(240f, 514.8f, Align.center)
        }

        game.setBannerVisible(true)
        game.sendGameStartEvent(GameState.mode, GameState.playerCount)
        game.logEvent("game_screen_show_completed")
    }
}
