/*
 * Lays out the pieces that share one tile or home-column spot: they shrink with the crowd and
 * spread along x, while y is left as it is. arrangePawnsExcept does the same after dropping one
 * piece, for use when that piece is leaving. Home spots are read from the turn player's home.
 */
package app.dice

import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.utils.Align

import game.state.GameState

import kotlin.math.sqrt

object PawnArranger {
    /**
     * Size scales by 1/sqrt(n). Four pieces on one tile each get half its width, overlap by half a
     * piece and stay centred on the tile; a single piece keeps full width and is centred.
     */
    fun arrangePawns(stack: MutableList<Pawn>) {

        stack.forEachIndexed { i, pawn ->

            val spot = if (pawn.finished) {
                GameState.homes[GameState.turnIndex].spots[if (pawn.touchable!=Touchable.disabled) pawn.progress-1 else pawn.progress]
            } else {
                GameState.tiles[pawn.progress]
            }

            pawn.setWidth(
                (spot.width * 1f / sqrt(stack.size.toDouble())).toFloat()
            )

            pawn.setHeight(
                (spot.height * 1.25f / sqrt(stack.size.toDouble())).toFloat()
            )

            pawn.setOrigin(Align.center)

            pawn.x = spot.centerX() -
                    (stack.size - 1) * (pawn.width / 2) / 2f +
                    (pawn.width / 2f) * i -
                    (pawn.width / 2f)
        }
    }

    fun arrangePawnsExcept(stack: MutableList<Pawn>, excluding: Pawn) {

        // This removes the piece from the caller's list itself, and finished pieces are always
        // read at progress-1.
        stack.remove(excluding)

        stack.forEachIndexed { i, pawn ->

            val spot = if (pawn.finished) {
                GameState.homes[GameState.turnIndex].spots[pawn.progress-1]
            } else {
                GameState.tiles[pawn.progress]
            }

            pawn.setWidth(
                (spot.width * 1f / sqrt(stack.size.toDouble())).toFloat()
            )

            pawn.setHeight(
                (spot.height * 1.25f / sqrt(stack.size.toDouble())).toFloat()
            )

            pawn.setOrigin(Align.center)

            pawn.x = spot.centerX() -
                    (stack.size - 1) * (pawn.width / 2) / 2f +
                    (pawn.width / 2f) * i -
                    (pawn.width / 2f)
        }
    }
}
