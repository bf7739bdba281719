package game.state

import com.badlogic.gdx.scenes.scene2d.Actor
import app.dice.Home
import app.dice.PlayerSlot
import u3.GameMode

/**
 * Shared mutable state for the current game, read by screens and listeners alike.
 */
object GameState {
    /**
     * Indices into tiles, counted in the order createBoardTiles adds them.
     */
    val safeTileIndices = listOf(1, 9, 14, 22, 27, 35, 40, 48)
    val tiles = ArrayList<Actor>()
    val homes = ArrayList<Home>()
    val tokens = ArrayList<PlayerSlot>()
    var mode = GameMode.VS_COMPUTER
    var tileSize = 0f
    var busy = false
    var turnIndex = 0
    var playerCount = 0
    var diceEnabled = false
}
