package app.dice

import com.badlogic.gdx.math.GridPoint2
import com.badlogic.gdx.math.Vector2

import app.ludo.LudoGame
import game.model.PlayerColor

/**
 * Per-colour board constants; every list is indexed by PlayerColor.ordinal.
 */
object BoardLayout {

    /**
     * Grid cells on which each player's home is centred.
     * (x,y) grid coordinates.
     */
    val homeCells = listOf(
        GridPoint2(12,12), //FIRST
        GridPoint2(3,12),
        GridPoint2(3,3),
        GridPoint2(12,3)
    )

    /**
     * Track start offsets for each player.
     */
    val startOffsets = listOf(1,40,27,14)

    /**
     * Pixel positions of the four pawn slots inside a home.
     */
    val pixelPositions = listOf(
        Vector2(125f,135f),
        Vector2(60f,135f),
        Vector2(60f,75f),
        Vector2(125f,75f)
    )

    fun createHome(screen:LudoGame,type: PlayerColor): PlayerHome {
        return PlayerHome(type,screen)
    }
}
