/*
 * Base store dialog that builds restore and cancel buttons, a no-item label and one StoreItemView
 * per valid store item. Subclasses do the layout through setLoading and updateContent. show first
 * marks the dialog as loading. refresh rebuilds the item views from the store controller and
 * clears the loading state, then calls onRefreshed and updateContent in that order. The dialog
 * starts fully transparent.
 */
package store

import ads.host.AdScreenBase
import app.dialog3.BaseDialog
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align
import app.ludo.SoundEffect

abstract class PurchaseDialog(main: AdScreenBase, skin: Skin) : BaseDialog(main, skin) {
    protected val restoreButton = TextButton("RESTORE", skin)
    protected val cancelButton = TextButton("CANCEL", skin)
    protected val noItemLabel = Label("NO ITEM FOUND TO BUY", skin)
    protected val itemViews = mutableListOf<StoreItemView>()

    /**
     * Uses the skin's "title" label style only if the skin defines one, because a Label built with
     * a missing style name fails in libGDX.
     */
    protected val headingLabel = if (skin.has("title", Label.LabelStyle::class.java)) {
        Label("PURCHASE STORE", skin, "title")
    } else {
        Label("PURCHASE STORE", skin)
    }

    init {
        headingLabel.run {
            this.setWrap(true)
            this.setAlignment(Align.center)
        }
        // This works only because itemViews is declared above this block: Kotlin runs property
        // initializers and init blocks in source order.
        rebuildItems()
        restoreButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                main.playSound(SoundEffect.CLICK)
                main.storeController.restorePurchases()
                cancel()
                super.clicked(event, x, y)
            }
        })
        cancelButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                main.playSound(SoundEffect.CLICK)
                // Cancelling hides the dialog by zeroing its alpha and removing it from the stage,
                // then hands the cancel button to callToAction.
                color.a = 0f
                remove()
                callToAction(cancelButton)
                super.clicked(event, x, y)
            }
        })
        noItemLabel.setAlignment(Align.center)
        contentTable.defaults().pad(0f, 5f, 5f, 0f)
        buttonTable.defaults().pad(5f)
        padTop(30f)
        padBottom(20f)
        isMovable = false
        // Alpha starts at 0; libGDX's Dialog.show fades the dialog in from there.
        this.color.a = 0f
    }

    private fun rebuildItems() {
        // Clearing first keeps repeated refreshes from duplicating views. Items whose valid flag
        // is false get no view.
        itemViews.clear()
        main.storeController.items.filter { it.valid }.forEach { item ->
            val imm = StoreItemView(main, skin, item)
            itemViews.add(imm)
        }
    }

    fun refresh() {
        rebuildItems()
        setLoading(false)
        onRefreshed()
        updateContent()
    }

    abstract fun setLoading(loading: Boolean)

    open fun onRefreshed() {}

    override fun show(stage: Stage): Dialog {
        // Opens in the loading state; the state is cleared only when refresh runs, which also
        // rebuilds the items.
        setLoading(true)
        onRefreshed()
        updateContent()
        return super.show(stage)
    }

    abstract fun updateContent()

}
