package app.dice

import f2.Cell2
import f2.Point

import app.ludo.LudoGame
import u3.PlayerColor

/**
 * Per-colour board constants; every list is indexed by PlayerColor.ordinal.
 */
object BoardLayout {

    /**
     * Grid cells on which each player's home is centred.
     * (x,y) grid coordinates.
     */
    val trackCells = listOf(
        Cell2(12,12), //FIRST
        Cell2(3,12),
        Cell2(3,3),
        Cell2(12,3)
    )

    /**
     * Track start offsets for each player.
     */
    val startOffsets = listOf(1,40,27,14)

    /**
     * Pixel positions of the four pawn slots inside a home.
     */
    val pixelPositions = listOf(
        Point(125f,135f),
        Point(60f,135f),
        Point(60f,75f),
        Point(125f,75f)
    )

    fun createHome(screen:LudoGame,type: PlayerColor): PlayerHome {
        return PlayerHome(type,screen)
    }
}
