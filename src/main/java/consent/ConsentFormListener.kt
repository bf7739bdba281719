package consent

/** Told how loading the consent form went. */
interface ConsentFormListener {
    /**
     * Runs on the render thread; one update can send AVAILABLE and then LOADED.
     */
    fun onLoadState(state: ConsentFormStatus)
}
