package app.dialog

import com.badlogic.gdx.scenes.scene2d.Stage

/**
 * Keeps the game's rate and feedback dialogs; a negative rating leads on to the feedback dialog.
 */
class StatsTracker {
    private var rateDialog: RateDialog? = null
    private var feedbackDialog: FeedbackDialog? = null

    /**
     * Until this runs both dialogs are null and showFeedback does nothing; later calls replace the
     * pair.
     */
    fun setDialogs(rate: RateDialog, feedback: FeedbackDialog) {
        rateDialog = rate
        feedbackDialog = feedback
    }

    /** Shows the feedback dialog on the given stage; nothing without a stage. */
    fun showFeedback(stage: Stage?) {
        if (stage != null) feedbackDialog?.show(stage)
    }
}
