/*
 * Holds the match state shared by the game screen, its touch listener and the menu listeners:
 * board lists, mode, tile size, turn index, player count and flags.
 */
package game.state

import app.dice.PlayerHome
import app.dice.Spot
import app.dice.PlayerSlot
import game.model.GameMode

object GameState {
    val safeIndices = listOf(1, 9, 14, 22, 27, 35, 40, 48)
    val tiles = ArrayList<Spot>()
    val homes = ArrayList<PlayerHome>()
    val tokens = ArrayList<PlayerSlot>()
    var mode = GameMode.VS_COMPUTER
    var tileSize = 0f
    var extraTurn = false
    var turnIndex = 0
    var playerCount = 0
    var diceEnabled = false
}
