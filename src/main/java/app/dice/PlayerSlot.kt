/*
 * Builds one player's panel, a coloured image, a label and that player's DiceRollActor centred on
 * the image, picked from assets by type.ordinal. Each slot joins GameState.tokens on creation and
 * leaves it in remove; advanceTurn indexes that list by turnIndex, so creation order decides which
 * slot serves which turn. Clicks and scheduled calls both go through activate.
 */
package app.dice

import app.ludo.LudoGame
import app.ludo.SoundEffect
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align
import game.state.GameState
import game.model.PlayerColor

class PlayerSlot(val type: PlayerColor, private val main:LudoGame) : Group() {
    val image : Image
    val label : Label
    val diceActor : DiceRollActor
    /**
     * Set by advanceTurn on this player's turn; activate clears it, so a second click cannot roll
     * again.
     */
    var selected = false
init {
    image = Image(main.assets.dicePanelTexture[type.ordinal]).apply { setOrigin(Align.center) }
    addActor(image)

    label = Label("YOU", main.assets.labelStyle).apply { setAlignment(Align.center); 
            // FIRST and FORTH slots put the label on the left, the others on the right.
            setPosition(if(type== PlayerColor.FIRST || type== PlayerColor.FORTH) -105f else 75f, -5f) }
    addActor(label)

    diceActor = DiceRollActor(main.assets.diceAnimations[type.ordinal], main.assets.diceTextures[type.ordinal])
            .apply { setPosition(image.x + image.width / 2, image.y + image.height / 2, Align.center) }
    addActor(diceActor)


        addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {

                activate()
                super.clicked(event, x, y)
            }
        })
    GameState.tokens += this
}

    fun activate(){
        if(selected){
            main.playSound(SoundEffect.DICE)
            GameState.extraTurn = false
            selected = false
            diceActor.startRoll()
            // Stopping the pulse can leave the panel enlarged, so the scale is reset.
            image.clearActions()
            image.setScale(1f)
            GameState.diceEnabled = true
        }
    }

override fun remove(): Boolean {
    GameState.tokens -= this
    return super.remove()
}

}
