/*
 * A player's base: a scene2d group holding the pieces that are not yet on the board, plus the
 * lists that track all four pieces of that colour. Pieces move between pawns (in base), active (on
 * the board) and scored (finished) through launchPawn, Pawn.sendHome and the scoring hop in
 * Pawn.moveSteps. Construction places the group, spawns the pieces, builds the six home-column
 * spots and registers the home in GameState.homes, whose order is shared with turnIndex and
 * GameState.tokens. highlightMovable and clearPawnActions act on the home whose turn it is, which
 * need not be this one.
 */
package app.dice

import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction
import com.badlogic.gdx.utils.Align

import com.badlogic.gdx.math.GridPoint2
import com.badlogic.gdx.math.Vector2

import app.ludo.LudoGame
import app.ludo.SoundEffect
import game.state.GameState
import game.model.PlayerColor

class PlayerHome(val type:PlayerColor,private val screen:LudoGame):Group(){

    val pawns = mutableListOf<Pawn>()
    /**
     * Home-column spots, where index 0 is the first spot after leaving the track; Pawn reads them
     * by progress.
     */
    val spots = mutableListOf<Spot>()
    val active = mutableListOf<Pawn>()
    val scored = mutableListOf<Pawn>()

    private val pawnCount = 4
    private val moveSpeed = 0.15f

    private val pending = mutableListOf<Pawn>()
    /**
     * Grid cell the home is centred on, chosen by the colour's ordinal, so PlayerColor order must
     * match homeCells order.
     */
    private val spot:GridPoint2 = BoardLayout.homeCells[type.ordinal]

    init {

        // The group is six tiles square and centred on its grid cell, using the same -8 offset
        // that the spots use.
        setSize(GameState.tileSize*6f,6f*GameState.tileSize)

        setPosition(
            spot.x*GameState.tileSize+GameState.tileSize/2f-8f,
            spot.y*GameState.tileSize+GameState.tileSize/2-8f,
            Align.center
        )

        spawnPawns(screen)

        layoutSpots()
        // The order of construction sets this home's index in GameState.homes.
        GameState.homes.add(this)
    }


    private fun spawnPawns(screen: LudoGame){

        repeat(pawnCount){

            val token = Pawn(type,screen)
            token.type = this.type
            token.speed = this.moveSpeed

            token.setSize(
                GameState.tileSize*1.5f,
                GameState.tileSize*2f
            )

            token.setOrigin(Align.center)

            token.setPosition(
                BoardLayout.pixelPositions[it].x,
                BoardLayout.pixelPositions[it].y,
                Align.center
            )

            pawns.add(token)
            // spotIndex is the key for findPawn and tells sendHome which slot to return to.
            token.spotIndex = it

            addActor(token)
        }
    }

    /**
     * Builds a straight line of six spots toward the board centre, with one direction per colour.
     * For FIRST, x is 8 and y runs from 14 down to 9. The spots are not added to this group.
     */
    private fun layoutSpots(){

        spots.clear()

        when(type){

            PlayerColor.FIRST -> for(i in 0..5){
                val spot = Spot()
                spot.setPosition(
                    8*GameState.tileSize-8f,
                    (14 - i)*GameState.tileSize-8f,
                    Align.center)
                spot.name = "$type$i"
                spots.add(spot)
            }

            PlayerColor.SECOND -> for(i in 0..5){
                val spot = Spot()
                spot.setPosition(
                    (i+2)*GameState.tileSize-8f,
                    8*GameState.tileSize-8f,
                    Align.center)
                spot.name = "$type$i"
                spots.add(spot)
            }

            PlayerColor.THIRD -> for(i in 0..5){
                val spot = Spot()
                spot.setPosition(
                    8*GameState.tileSize-8f,
                    (i+2)*GameState.tileSize-8f,
                    Align.center)
                spot.name = "$type$i"
                spots.add(spot)
            }

            PlayerColor.FORTH -> for(i in 0..5){
                val spot = Spot()
                spot.setPosition(
                    (14 - i)*GameState.tileSize-8f,
                    8*GameState.tileSize-8f,
                    Align.center)
                spot.name = "$type$i"
                spots.add(spot)
            }
        }
    }

    /**
     * first throws if no piece in the base has slot i.
     */
    private fun findPawn(i:Int) = pawns.first { it.spotIndex == i }

    /**
     * The piece is reparented to the board at its current place so it does not jump, then animated
     * to the start tile. progress, isLaunched and the lists are updated at once, so the queued
     * findStack already sees the new tile.
     */
    fun launchPawn(i:Int,run: RunnableAction){

        screen.playSound(SoundEffect.TOUCH)

        val startSpot = GameState.tiles[BoardLayout.startOffsets[type.ordinal]]

        val current = findPawn(i)
        val p = localToParentCoordinates(Vector2(current.x,current.y))
        parent.addActor(current)
        current.setPosition(p.x,p.y)

        current.setSize(
            startSpot.width,
            startSpot.height*1.25f
        )

        current.setOrigin(Align.center)

        current.addAction(
            Actions.sequence(
                Actions.moveTo(startSpot.x,
                    startSpot.y+10,
                    3*moveSpeed),
                Actions.run{ PawnArranger.arrangePawns(current.findStack()) },
                run
            )
        )

        current.isLaunched = true
        current.progress = BoardLayout.startOffsets[type.ordinal]
        active.add(current)
        pawns.remove(current)
    }

    /**
     * Stops the pulse added by highlightMovable and resets scale on the turn player's pieces.
     */
    fun clearPawnActions(){
        GameState.homes[GameState.turnIndex].pawns.forEach {
            it.clearActions()
            it.setScale(1f)
        }

        GameState.homes[GameState.turnIndex].active.forEach {
            it.clearActions()
            it.setScale(1f)
        }

        pending.clear()

    }


    /**
     * Index is read before the home leaves the list. The token at that same index is removed too,
     * so homes and tokens must stay in the same order.
     */
    override fun remove(): Boolean {

        val index = GameState.homes.indexOf(this)
        GameState.homes.remove(this)

        spots.forEach { it.remove() }
        spots.clear()

        GameState.tokens[index].remove()

        return super.remove()
    }

    /**
     * A value of 5 makes every base piece launchable, and pieces on the board are offered when
     * canMove accepts value+1. The chosen pieces pulse until clearPawnActions is called.
     */
    fun highlightMovable(value:Int): MutableList<Pawn>{

        val movable = mutableListOf<Pawn>()

        if(value == 5){

            GameState.homes[GameState.turnIndex].pawns.forEach {
                it.addAction(
                    Actions.forever(
                        Actions.sequence(
                            Actions.scaleBy(0.25f,0.25f,0.25f),
                            Actions.scaleBy(-0.25f,-0.25f,0.25f)
                        )
                    )
                )

                movable.add(it)
            }

        }

        GameState.homes[GameState.turnIndex].active.forEach {

            if(it.canMove(value+1)){
                it.addAction(
                    Actions.forever(
                        Actions.sequence(
                            Actions.scaleBy(0.25f,0.25f,0.25f),
                            Actions.scaleBy(-0.25f,-0.25f,0.25f)
                        )
                    )
                )

                movable.add(it)
            }
        }

        return movable
    }
}
