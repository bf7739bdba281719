package consent

/** Told when the consent information could not be brought up to date. */
interface ConsentUpdateListener {
    /**
     * Runs on the render thread, after the failure has been logged to analytics.
     */
    fun onUpdateState(status: ConsentUpdateStatus)
}
