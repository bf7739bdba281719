/*
 * Shows a die that plays a rolling animation, picks a random face when the animation ends, and
 * then drives the turn by finding which pawns can move and moving one when the choice is clear or
 * it is the computer's turn. Control runs from startRoll through act and draw each tick until the
 * animation finishes; draw then picks the face and calls chooseMove, whose pawn moves end by
 * calling advanceTurn. advanceTurn works on shared GameState: it moves turnIndex, arms the next
 * PlayerSlot with a pulsing image, and on the computer's turn schedules that slot's activate so
 * the cycle repeats without input.
 */
package app.dice

import app.dialog2.Rules
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.Actions.forever
import com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy
import com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence
import com.badlogic.gdx.utils.Array
import game.state.GameState
import game.model.GameMode

/**
 * diceList is read at frameIndex 0 to 5, so it needs at least six regions.
 */
class DiceRollActor(list: Array<out TextureRegion>, private val diceList: Array<TextureRegion>) : Actor() {
    private lateinit var currentFrame: TextureRegion
    /**
     * Each rolling frame lasts 0.1 seconds, so with 8 frames the roll counts as finished once
     * stateTime reaches 0.8.
     */
    private val animation: Animation<TextureRegion> = Animation(0.1f, list)
    private var stateTime = 0f
    /**
     * Zero-based face of the last roll: 5 means a six, and moves take frameIndex + 1 steps.
     */
    var frameIndex = 0
        private set
    /**
     * Set by startRoll and cleared by draw, so a face is picked and chooseMove runs once per roll,
     * not on every frame after the animation ends.
     */
    private var rolling = false

    init {
        setSize(list[0].regionWidth.toFloat(), list[0].regionHeight.toFloat())
    }

    fun startRoll() {
        // Rewinding stateTime makes the animation unfinished again, so draw shows rolling frames
        // instead of the last face.
        stateTime = 0f
        rolling = true
    }

    // call me to Next/End Your turn
    fun advanceTurn() {
        // While the result dialog is shown the turn does not advance and no token is re-armed.
        if(Rules.isShown) return
        //6 play again
        if(frameIndex!=5 && !GameState.extraTurn) {
            // A six (frameIndex 5) or GameState.extraTurn keeps the same player; otherwise the
            // turn moves on, e.g. with four homes 3 becomes 4 and wraps to 0.
            GameState.turnIndex++
            if (GameState.turnIndex == GameState.homes.size) {
                GameState.turnIndex = 0
            }
        }

        // The player on turn is armed so its activate will roll, and its panel pulses up by 0.1
        // and back every 0.2 seconds until activate clears it.
        GameState.tokens[GameState.turnIndex].selected = true
        GameState.tokens[GameState.turnIndex].image.addAction(forever(sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f), scaleBy(-0.1f,-0.1f,0.1f))))

        GameState.diceEnabled = false
        // Trigger computer move if it's computer's turn
        if (GameState.mode == GameMode.VS_COMPUTER && GameState.turnIndex == 1) {
            // In VS_COMPUTER mode player index 1 is the computer; after 0.65 seconds its slot is
            // activated, which rolls only because selected was just set.
            addAction(Actions.delay(0.65f, Actions.run {
                clickActiveSlot()

            }))
        }
    }
    private fun clickActiveSlot() {
        val slot = GameState.tokens[GameState.turnIndex]
        // Delegate to the same logic as human input
        slot.activate()
    }



    /**
     * Every move gets advanceTurn as its completion action, so the turn passes only after the pawn
     * finishes moving.
     */
    private fun chooseMove() {
        val movable = GameState.homes[GameState.turnIndex].highlightMovable(frameIndex)

        when {
            movable.isEmpty() -> {
                addAction(Actions.run { advanceTurn() })
            }


            movable.size == 1 -> {
                GameState.homes[GameState.turnIndex].clearPawnActions()
                // Launching always takes the first pawn in home.pawns, not necessarily movable[0].
                if (!movable[0].isLaunched) {
                    val home = GameState.homes[GameState.turnIndex]
                    val from = home.pawns.first().spotIndex
                    home.launchPawn(from, Actions.run { advanceTurn() })
                } else {
                    movable[0].moveSteps(frameIndex + 1, Actions.run { advanceTurn() })
                }
            }

            // With several choices only the computer's turn is decided here; a human with several
            // choices gets no move from this method.
            GameState.mode == GameMode.VS_COMPUTER && GameState.turnIndex == 1 -> {
                GameState.homes[GameState.turnIndex].clearPawnActions()
                var moved = false

                // 1. Try to capture opponent
                for (pawn in movable) {
                    // A capture is only looked for when lapPosition plus frameIndex stays at or
                    // below 50; e.g. progress 10 with frameIndex 2 checks for an opponent at 13.
                    if (pawn.isLaunched && pawn.lapPosition + frameIndex <= 50) {
                        val ahead = pawn.progress + frameIndex + 1
                        if (pawn.isOpponentAt(ahead)) {
                            pawn.moveSteps(frameIndex + 1, Actions.run { advanceTurn() })
                            moved = true
                            break
                        }
                    }
                }

                // 2. Try to launch a new pawn
                if (!moved) {
                    // With no pawn at lapPosition 0 and one still at home, a new pawn is launched;
                    // with exactly one at lapPosition 0, the first launched pawn moves instead.
                    val startCount = movable.count { it.lapPosition == 0 }
                    val notLaunched = movable.filter { !it.isLaunched }

                    when {
                        startCount == 0 && notLaunched.isNotEmpty() -> {
                            if (!movable.all { it.isLaunched }) {
                                val home = GameState.homes[GameState.turnIndex]
                                val from = home.pawns.first().spotIndex
                                home.launchPawn(from, Actions.run { advanceTurn() })
                                moved = true
                            }
                        }

                        startCount == 1 && notLaunched.isNotEmpty() -> {
                            val active = movable.firstOrNull { it.isLaunched }
                            if (active != null) {
                                active.moveSteps(frameIndex + 1, Actions.run { advanceTurn() })
                                moved = true
                            }
                        }
                    }
                }

                // 3. Move a launched pawn that is not on a safe spot
                if (!moved) {
                    // The return skips the fallback below once an unsafe launched pawn has moved.
                    val out = movable.firstOrNull { it.isLaunched && !GameState.safeIndices.contains(it.progress) }
                    if (out != null) {
                        out.moveSteps(frameIndex + 1, Actions.run { advanceTurn() })
                        return
                    }
                }

                // 4. Launch if possible
                if (!moved) {
                    if (!movable[0].isLaunched) {
                        val home = GameState.homes[GameState.turnIndex]
                        val from = home.pawns.first().spotIndex
                        home.launchPawn(from, Actions.run { advanceTurn() })
                        return
                    }
                    movable[0].moveSteps(frameIndex + 1, Actions.run { advanceTurn() })
                }
            }

            else -> {

            }
        }
    }

    override fun act(delta: Float) {
        super.act(delta)
        stateTime += delta
        currentFrame = animation.getKeyFrame(stateTime)

    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        if (!animation.isAnimationFinished(stateTime)) {
            batch.draw(currentFrame, x, y)
        } else {


            if (rolling) {
                // MathUtils.random(5) returns 0 to 5 inclusive, one value per face.
                frameIndex = MathUtils.random(5)
                rolling = false
                chooseMove()
            }

            val frame = diceList[frameIndex]
            val offset = 6f
            batch.draw(frame, x + offset, y + offset)
        }
    }
}
