package app.common.dialog

/**
 * The action a dialog button carries as its result object.
 */
interface Callback {
    /**
     * Runs when the dialog button carrying this object is chosen.
     */
    fun onConfirm()
}
