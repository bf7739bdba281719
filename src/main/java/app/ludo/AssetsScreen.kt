/*
 * Loads the game's graphics once the shared skin is ready and exposes them as public fields. The
 * constructor queues the atlas and font, and loadSkin later takes them back out of `assets`, so
 * those loads must have finished before loadSkin runs. The fields declared lateinit stay unset
 * until then.
 */
package app.ludo

import ads.host.AdSkinFactory
import com.badlogic.gdx.assets.AssetDescriptor
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.Array

class AssetsScreen : AdSkinFactory() {
    private val ludoPackAsset = AssetDescriptor<TextureAtlas>("ludo_pack.atlas", TextureAtlas::class.java)
    private val fontAsset = AssetDescriptor<BitmapFont>("skin/Roboto-Medium_32.fnt", BitmapFont::class.java)
    lateinit var ludoPack: TextureAtlas
    lateinit var tokenTexture: Array<TextureAtlas.AtlasRegion>
    lateinit var dicePanelTexture: Array<TextureAtlas.AtlasRegion>
    lateinit var bitmapFont: BitmapFont
    val diceTextures: MutableList<Array<TextureRegion>> = ArrayList()
    val diceAnimations: MutableList<Array<TextureAtlas.AtlasRegion>> = ArrayList()
    /**
     * Created at construction, outside the asset queue, so it is ready before any queued load
     * completes.
     */
    val backgroundTexture: Texture = Texture("mainbg.jpg").apply {
        setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
    }

    init {
        queueAssets()
    }

    private fun queueAssets() {
        assets.load(ludoPackAsset)
        assets.load(fontAsset)
    }

    override fun loadSkin() {
        super.loadSkin()
        // The Linear filters on the skin fonts and on the game font keep glyphs smooth when they
        // are drawn scaled.
        skin.get("default-font", BitmapFont::class.java).region.texture.apply { setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear) }
        skin.getFont("small-font").region.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
        ludoPack = assets[ludoPackAsset]
        tokenTexture = ludoPack.findRegions("token")
        dicePanelTexture = ludoPack.findRegions("panel")
        bitmapFont = assets[fontAsset]
        bitmapFont.getRegion().texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
        // This adds 2 to the current scale, so a freshly loaded font at scale 1 ends up at 3.
        bitmapFont.data.scale(2f)
        // The four lists follow the order r, g, y, b, so an index into diceAnimations matches the
        // same index into diceTextures.
        for (name in arrayOf("r", "g", "y", "b")) diceAnimations.add(ludoPack.findRegions(name))
        // Region "dice" with index i is cut into 60×60 cells and only the first row is kept; for
        // example, a 360×60 region gives six frames.
        for (i in 0..3) diceTextures.add(Array<TextureRegion>(ludoPack.findRegion("dice", i).split(60, 60)[0]))
    }

    override fun getSkinPath(): String {
        return "skin/darkxhdpi.json"
    }
}
