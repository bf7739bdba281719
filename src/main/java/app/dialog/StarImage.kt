/*
 * An image of a star that keeps its place in the rating row and scales about its own centre.
 */
package app.dialog

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align

class StarImage(textureRegion: TextureRegion, private val starIndex: Int) :
    Image(textureRegion) {

    init {
        setOrigin(Align.center)
    }

    val index: Int
        get() {
            return starIndex
        }
}
