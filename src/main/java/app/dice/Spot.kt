package app.dice

import com.badlogic.gdx.scenes.scene2d.Actor
import game.state.GameState

/**
 * An invisible tile of the board: track tiles and home-column spots give pawns their positions.
 */
class Spot : Actor() {
    init {
        // tileSize is read once, at construction; later changes do not resize existing spots.
        setSize(GameState.tileSize, GameState.tileSize)
    }

    fun centerX(): Float = x + width / 2f
}
