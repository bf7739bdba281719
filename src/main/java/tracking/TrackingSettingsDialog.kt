package tracking

import ads.host.AdScreenBase
import app.dialog3.BaseDialog
import com.badlogic.gdx.scenes.scene2d.ui.Skin

/** The dialog that would point to the tracking settings (iOS only). */
class TrackingSettingsDialog(main: AdScreenBase, skin: Skin) : BaseDialog(main, skin)
