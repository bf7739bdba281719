package tracking

/**
 * Keeps the tracking requirement and the two tracking dialogs. Tracking permission exists only on
 * iOS, so on Android nothing shows them.
 */
class TrackingManager {
    private var requirement: TrackingRequirement? = null
    private var requestDialog: TrackingRequestDialog? = null
    private var settingsDialog: TrackingSettingsDialog? = null

    /**
     * Replaces any earlier requirement.
     */
    fun setRequirement(requirement: TrackingRequirement) {
        this.requirement = requirement
    }

    /**
     * Both dialogs are always set together, never one alone.
     */
    fun setDialogs(requestDialog: TrackingRequestDialog, settingsDialog: TrackingSettingsDialog) {
        this.requestDialog = requestDialog
        this.settingsDialog = settingsDialog
    }
}
