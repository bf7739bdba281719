/*
 * Builds a star-rating widget: five star images laid out in an arc over a "five_star" background,
 * all hidden at first. Touches and drags are hit-tested against the group. Landing on a star sets
 * the rating to that star's index plus one and shows that star along with every star to its left.
 * ratingResult turns the stored count into NONE, NEGATIVE or POSITIVE for the caller.
 */
package app.dialog

import ads.host.AdScreenBase
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align
import app.ludo.SoundEffect

class StarRating(private val game: AdScreenBase, panelWidth: Float) : Group() {

    /**
     * 0 means nothing has been chosen yet; otherwise the value is 1 to 5.
     */
    private var rating = 0
    private val stars = mutableListOf<StarImage>()

    init {
        // The size has to be set before the stars are laid out, because layoutStar places them
        // using width and height.
        setSize(panelWidth, 128f)
        val background = Image(game.skinFactory.legalAtlas.findRegion("five_star"))
        background.setSize(width, height)
        addActor(background)
        for (index in 0..4) {
            val image =
                StarImage(game.skinFactory.legalAtlas.findRegion("star"), index)
            stars.add(image)
            // layoutStar reads stars[index], so the star must be added to the list first.
            layoutStar(index)
            addActor(image)
        }

        addListener(object : InputListener() {

            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                handleTouch(x, y)
                // Returning true claims the touch, so touchDragged events follow and a drag can
                // sweep the rating.
                return true
            }

            override fun touchDragged(event: InputEvent?, x: Float, y: Float, pointer: Int) {
                handleTouch(x, y)
                super.touchDragged(event, x, y, pointer)
            }
        })
    }

    private fun setRating(index: Int) {
        // Dragging within the star that is already selected changes nothing and does not replay
        // the click sound.
        if (rating == index + 1) return
        stars.forEachIndexed { _index, starImage ->
            starImage.color.a = if (_index <= index) 1f else 0f
        }
        game.playSound(SoundEffect.CLICK)
        rating = index + 1
    }

    private fun layoutStar(index: Int) {
        val star = stars[index]
        // Outer stars are smaller and lower and the middle star is largest and highest; with width
        // 440 and height 128, star 0 is centred at x = 220 - 180.4 = 39.6 and y = 42.24.
        when (index) {
            0 -> {
                star.setScale(0.7f)
                star.setPosition(width * 0.5f - width * 0.41f, height * 0.33f, Align.center)
            }

            1 -> {
                star.setScale(0.8f)
                star.setPosition(width * 0.5f - width * 0.215f, height * 0.42f, Align.center)
            }

            2 -> {
                star.setScale(1f)
                star.setPosition(width * 0.5f, height * 0.57f, Align.center)
            }

            3 -> {
                star.setScale(0.8f)
                star.setPosition(width * 0.5f + width * 0.2175f, height * 0.42f, Align.center)
            }

            4 -> {
                star.setScale(0.7f)
                star.setPosition(width * 0.5f + width * 0.41f, height * 0.33f, Align.center)
            }
        }
        // Every star stays transparent until setRating makes it visible.
        star.color.a = 0f
    }

    val ratingResult: RatingResult
        get() = when {
            // Ratings of 1 to 3 fall through to NEGATIVE, and 4 or 5 give POSITIVE.
            rating == 0 -> RatingResult.NONE
            rating > 3 -> RatingResult.POSITIVE
            else -> RatingResult.NEGATIVE
        }

    fun handleTouch(x: Float, y: Float) {
        // The stars are added after the background, so hit returns a star where they overlap; a
        // touch on bare background returns the background image, which is ignored.
        val actor = this.hit(x, y, true)
        if (actor is StarImage) {
            setRating(actor.index)
        }
    }
}
