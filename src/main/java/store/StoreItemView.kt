/*
 * One store row: a table with a faint dark nine-patch background, name and price labels, and
 * either a BOUGHT label or a BUY button, chosen by item.owned. Clicking BUY plays a click sound
 * and passes the item to the store controller's purchase. Because layoutCells clears and re-adds
 * every cell, a change in owned appears only after a relayout.
 */
package store

import ads.host.AdScreenBase
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.utils.Align
import app.ludo.SoundEffect

class StoreItemView(main: AdScreenBase, skin: Skin, val item: InAppItem) : Table(skin) {
    private val nameLabel: Label
    private val priceLabel: Label
    private val boughtLabel: Label
    private val buyButton: TextButton

    init {
        // setColor copies DARK_GRAY into the patch's own colour, so lowering alpha to 0.2
        // afterwards affects only this patch.
        this.setBackground(NinePatchDrawable(main.skinFactory.legalAtlas.createPatch("button").apply {
            setColor(Color.DARK_GRAY)
            color.a = 0.2f
        }))
        nameLabel = Label(item.itemName, skin).apply { setAlignment(Align.center) }
        priceLabel = Label(item.price, skin).apply { setAlignment(Align.center) }
        boughtLabel = Label("BOUGHT", skin).apply { setAlignment(Align.center) }
        buyButton = TextButton("BUY", skin).apply {
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    main.playSound(SoundEffect.CLICK, false)
                    main.storeController.purchase(item)
                    super.clicked(event, x, y)
                }
            })
        }
        layoutWithHeight(72f)
    }

    /**
     * Relies on the background still being the NinePatchDrawable from init. The new colour
     * replaces the old one, including its 0.2 alpha.
     */
    fun tintBackground(backgroundColor: Color) {
        (this.background as NinePatchDrawable).patch.setColor(backgroundColor)
    }

    fun setLabelStyle(labelStyle: Label.LabelStyle) {
        nameLabel.setStyle(labelStyle)
        priceLabel.setStyle(labelStyle)
        boughtLabel.setStyle(labelStyle)
    }

    fun layoutWithHeight(height: Float) {
        layoutCells(164f, height)
    }

    /**
     * With the default 164 by 72, each label cell is 164x72. The BOUGHT cell is 82x72, and the BUY
     * cell is 90.2x62, 10 shorter than the row.
     */
    fun layoutCells(width: Float, height: Float) {
        clear()
        add(nameLabel).width(width).height(height)
        add(priceLabel).width(width).height(height)
        if (item.owned) {
            add(boughtLabel).width(width * 0.5f).height(height)
        } else {
            add(buyButton).width(width * 0.55f).height(height - 10)
        }
    }
}
