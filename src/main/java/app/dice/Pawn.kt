/*
 * A single game piece drawn as an image, which tracks its place on the shared 52-tile loop or on
 * its colour's six-spot home column and animates moves between them. moveSteps queues one hop per
 * step as scene2d actions, then resolveLanding captures opponents, restacks pieces and may call
 * showWinner, and last the caller's callback runs. progress holds a track tile index until
 * lapPosition reaches 50 and finished turns true, and after that it holds a home-column index. The
 * rules read and write shared GameState (homes, tiles, safeIndices, turnIndex, extraTurn), while
 * PawnArranger lays out shared spots and PlayerHome owns the lists the piece moves between.
 */
package app.dice

import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align

import com.badlogic.gdx.math.Vector2

import app.ludo.LudoGame
import app.ludo.SoundEffect
import game.state.GameState
import util.KeyValue
import game.model.GameMode
import game.model.PlayerColor

/**
 * The texture is picked by the colour's ordinal, so tokenTexture must follow PlayerColor order.
 */
class Pawn(var type: PlayerColor, private val screen:LudoGame) : Image(screen.assets.tokenTexture[type.ordinal]) {

    /**
     * Base slot (0 to 3) in BoardLayout.pixelPositions that this piece returns to when sent home.
     */
    var spotIndex = 0

    var isLaunched = false

    /**
     * While a finished piece is still moving, progress is one ahead of the spot it shows, because
     * advance increments it after queuing the move; a scored piece stays at 5.
     */
    var progress = 0  // index of the current tile, or of the home-column spot once finished

    var finished = false
        private set

    var speed = 0.1f

    /**
     * A track piece can always move. In the home column the roll must not pass the last spot: at
     * progress 2, a roll of 4 gives 6 and is allowed, but a roll of 5 gives 7 and is refused.
     */
    fun canMove(value: Int): Boolean {

        // Pawn is inside home track
        if (finished) {
            return progress + value <= 6
        }

        return true
    }


    /**
     * showWinner indexes this by playerCount minus the homes left, so index 0 gives "1st".
     */
    private val ordinalSuffixes = listOf(
        "st",
        "nd",
        "rd",
        "th"
    )



    /**
     * Steps travelled from the colour's start tile, wrapping the 52-tile loop. SECOND starts at
     * 40, so tile 45 gives 5 and tile 3 gives 3+12 = 15; a value of 50 sends the piece into the
     * home column.
     */
    val lapPosition:Int
        get() = when(type){
            PlayerColor.FIRST -> if (progress - 1 <0) progress + 51 else progress - 1
            PlayerColor.SECOND -> if (progress - 40 <0) progress + 12 else progress - 40
            PlayerColor.THIRD -> if (progress - 27 <0) progress + 25 else progress - 27
            PlayerColor.FORTH -> if (progress - 14 <0) progress + 38 else progress - 14
        }



    /**
     * True when another colour's track piece sits on the given tile and that tile is not safe;
     * pieces in a home column never count.
     */
    fun isOpponentAt(tileIndex: Int): Boolean {

        return GameState.homes
            .filter { it.type != type }
            .any { home ->

                home.active.any { pawn ->
                    !pawn.finished &&
                    tileIndex !in GameState.safeIndices &&
                        pawn.progress == tileIndex
                }
            }
    }


    /**
     * run is appended after resolveLanding, so the caller resumes only after every hop and any
     * capture have been queued.
     */
    fun moveSteps(steps: Int,run: RunnableAction) {

        toFront()

        screen.playSound(SoundEffect.TOUCH)

        setSize(
            GameState.tileSize,
            GameState.tileSize*1.25f
        )

        // Restacks the pieces left on the current tile without this one, since it is about to
        // leave.
        PawnArranger.arrangePawnsExcept(
                findStack(),
                this // currently moving pawn
            )

        val advance = Actions.run {


            // Past tile 51, progress wraps to -1 so the hop below targets tile 0.
            if(progress+1>=52){
                progress = -1
            }

            // On entering the home column, progress restarts at 0 so the first home hop lands on
            // spots[0].
            if(lapPosition == 50){
                finished = true
                progress = 0
            }



            if(!finished){
                val nextSpot = GameState.tiles[progress+1]
                addAction(
                    Actions.sequence(
                        Actions.moveTo(
                            nextSpot.x,
                            nextSpot.y + 10,
                            speed
                        )
                    )
                )
            } else {

                // Reaching spot 5 scores the piece. It is made untouchable, earns an extra turn
                // and moves from active to scored in the turn player's home. The touchable check
                // lets this happen only once.
                if (progress == 5 && touchable == Touchable.enabled){
                    this.touchable = Touchable.disabled
                    GameState.extraTurn = true

                    GameState.homes[GameState.turnIndex].scored.add(this)
                    GameState.homes[GameState.turnIndex].active.remove(this)
                }

                if(progress <=5) {
                    val s = GameState.homes[GameState.turnIndex].spots[progress]
                    addAction(
                        Actions.sequence(
                            Actions.moveTo(
                                s.x,
                                s.y + 10,
                                speed
                            )
                        )
                    )
                }
            }

            // Because this line skips scored pieces, arrangePawns reads spots[progress] for
            // disabled pieces and spots[progress-1] for the rest.
            if(this.touchable != Touchable.disabled) progress++
        }


        // A hop takes speed seconds and the delay is 1.5 times that, so each hop ends before the
        // next starts.
        addAction(
            Actions.sequence(

                Actions.repeat(
                    steps,
                    Actions.sequence(
                        advance,
                        Actions.delay(speed+0.5f*speed)
                    )
                ),

                Actions.run {
                    resolveLanding()
                },

                run

            )
        )

    }

    /**
     * A scored piece only lays out the scored group and checks for a win. Otherwise every other
     * colour's track piece on this non-safe tile is sent home and an extra turn is granted.
     */
    private fun resolveLanding(){

       if (this.touchable == Touchable.disabled) {
           PawnArranger.arrangePawns(GameState.homes[GameState.turnIndex].scored)
           screen.playSound(SoundEffect.FINAL)

           // The player wins when no pieces are left on the board or in the base.
           if (GameState.homes[GameState.turnIndex].active.isEmpty() && GameState.homes[GameState.turnIndex].pawns.isEmpty()){

               showWinner()
           }

           return

       }

        GameState.homes.forEach { home ->

            if(home.type != this.type) {
                home.active.forEach {
                    if (!it.finished) {
                        if (it != this && !finished) {
                            // sendHome changes the lists only inside its queued action, so
                            // home.active is not modified while this loop walks it.
                            if (progress !in GameState.safeIndices && it.progress == progress) {

                                it.sendHome(home)
                                // sendHome has already set the captured piece's progress to 0, so
                                // it drops out of this stack unless the tile is 0.
                                PawnArranger.arrangePawns(findStack())

                                GameState.extraTurn = true
                            }
                        }
                    }
                }
            } else {
                PawnArranger.arrangePawns(findStack())
            }
        }
    }

    /**
     * The target slot is computed in the home's coordinates and converted to board coordinates for
     * the flight. The piece is then reparented into the home group, re-centred in its slot and
     * moved from active back to pawns.
     */
    private fun sendHome(home: PlayerHome){

        screen.playSound(SoundEffect.CUT)
        val newPosition = Vector2(
            BoardLayout.pixelPositions[spotIndex].x- width/2,
            BoardLayout.pixelPositions[spotIndex].y- height/2,
        )

        home.localToParentCoordinates(newPosition)

        progress = 0

        val cuted = Actions.sequence(

            Actions.moveTo(
                newPosition.x,
                newPosition.y,
                0.5f
            ),
            Actions.run {
                setSize(GameState.tileSize*1.5f,GameState.tileSize*2f)
                setAlign(Align.center)
                setPosition(
                    BoardLayout.pixelPositions[spotIndex].x,
                    BoardLayout.pixelPositions[spotIndex].y,
                    Align.center
                )
                home.addActor(this)

                home.active.remove(this)
                home.pawns.add(this)

                this.isLaunched = false
                this.progress = 0
            }

        )

        addAction(cuted)
    }

    /**
     * In local multiplayer with two homes left, the turn player is the last winner and the other
     * token is named loser; with more homes left, the winner is asked to leave the board. Against
     * the computer, turn index 0 is reported as "YOU".
     */
    private fun showWinner() {

        screen.logEvent("winResult")

        when(GameState.mode){
            GameMode.LOCAL_MULTI_PLAYER -> {

                if(GameState.homes.size == 2){
                    screen.sendGameWonEvent(GameState.mode,GameState.playerCount,GameState.tokens[GameState.turnIndex].label.text.toString())
                    if (GameState.playerCount == 2){
                        screen.gameScreen.resultDialog.update("${GameState.tokens[GameState.turnIndex].label.text} IS THE WINNER, ${GameState.tokens.find { it.type!=type }?.label?.text} LOOSE THIS GAME.",
                            KeyValue(true,type))
                    } else {

                        // With 4 players and 2 homes left, this gives (4-2)+1 = 3 and suffix index
                        // 2, so "3rd".
                        screen.gameScreen.resultDialog.update("${GameState.tokens[GameState.turnIndex].label.text} IS THE ${(GameState.playerCount-GameState.homes.size)+1}${ordinalSuffixes[GameState.playerCount-GameState.homes.size]}/LAST WINNER, ${GameState.tokens.find { it.type!=type }?.label?.text} LOOSE THIS GAME.",
                            KeyValue(true,type))

                    }

                    screen.gameScreen.resultDialog.show(stage)
                } else {

                    screen.sendGameWonEvent(GameState.mode,GameState.playerCount,GameState.tokens.find { it.type == type }?.label?.text.toString())
                    screen.gameScreen.resultDialog.update(
                        "${GameState.tokens.find { it.type == type }?.label?.text} IS THE ${(GameState.playerCount-GameState.homes.size)+1}${ordinalSuffixes[GameState.playerCount-GameState.homes.size]} WINNER, REMOVE PLAYER FROM THE BOARD.",
                        KeyValue(false,type))

                    screen.gameScreen.resultDialog.show(stage)
                }


                }

            GameMode.VS_COMPUTER -> {

                screen.gameScreen.resultDialog.update(
                    if (GameState.turnIndex == 0) "GAME OVER, YOU WIN" else "GAME OVER, YOU LOOSE",KeyValue(true, type))

                screen.playSound(SoundEffect.RIGHT)
                screen.gameScreen.resultDialog.show(stage)

                if (GameState.turnIndex == 0){
                    screen.sendGameWonEvent(GameState.mode,GameState.playerCount,"YOU")
                } else {
                    screen.sendGameWonEvent(GameState.mode,GameState.playerCount,"COM")
                }
            }

            else -> {}
        }

    }


    /**
     * The result includes this piece. A track piece collects every unfinished active piece of any
     * colour on its tile; a home-column piece collects its own colour's finished pieces with the
     * same progress.
     */
    fun findStack(): MutableList<Pawn> {

        val stack = mutableListOf<Pawn>()

        GameState.homes.forEach { home ->
            home.active.forEach { pawn ->

                if (this.finished) {

                    if (this.type == home.type && pawn.finished && pawn.progress == this.progress) {
                        stack.add(pawn)
                    }

                } else {

                    // normal track logic
                    if (pawn.progress == this.progress && !pawn.finished) {
                        stack.add(pawn)
                    }
                }
            }
        }

        return stack
    }


}
