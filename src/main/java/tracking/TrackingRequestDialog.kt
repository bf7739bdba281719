package tracking

import ads.host.AdScreenBase
import app.dialog3.BaseDialog
import com.badlogic.gdx.scenes.scene2d.ui.Skin

/** The dialog that would ask for tracking permission (iOS only). */
class TrackingRequestDialog(main: AdScreenBase, skin: Skin) : BaseDialog(main, skin)
