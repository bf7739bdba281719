/*
 * Lays out a purchase list dialog. When there are items, it shows a heading above each item view,
 * plus a restore button; when the list is empty, it shows a no-items label instead. A cancel
 * button appears in both cases. setLoading dims the items and switches them to the small label
 * style.
 */
package app.dialog2

import app.ludo.LudoGame
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import store.PurchaseDialog

internal class ListDialog(main: LudoGame, skin: Skin) : PurchaseDialog(main, skin) {
    init {
        titleLabel.setAlignment(1)
        contentTable.defaults().pad(10F, 5F, 5F, 0F)
        buttonTable.defaults().pad(5F)
        padBottom(20F)
        padTop(0F)
    }

    override fun updateContent() {
        contentTable.clearChildren()
        buttonTable.clearChildren()

        // These sizes are set first because the button cells below read them when they are added.
        buttonHeight = 80F
        buttonWidth = 180F

        // An empty list shows only the no-items label and leaves out restore.
        if (itemViews.isEmpty()) {
            contentTable.add<Label>(noItemLabel).width(460F)
        } else {
            contentTable.add<Label>(headingLabel).width(460F).padBottom(20F).row()
            for (item in itemViews) {
                item.layoutWithHeight(70F)
                contentTable.add(item).width(460F).row()
            }
            buttonTable.add<TextButton>(restoreButton).width(buttonWidth).height(buttonHeight).padTop(10F).row()
        }
        buttonTable.add<TextButton>(cancelButton).width(buttonWidth).height(buttonHeight).row()
    }

    override fun setLoading(show: Boolean) {
        for (item in itemViews) {
            // Dims each item with a translucent copy of the shared gray
            val color = Color(Color.GRAY)
            color.a = 0.4F
            item.setColor(color)
            item.setLabelStyle(skin.get("default-small", Label.LabelStyle::class.java))
        }
    }
}
