package app.dialog2

/**
 * Set while the result dialog is up; turns do not advance meanwhile.
 */
object Rules {
    /**
     * Clear it when the result dialog closes, or turns stay halted.
     */
    var isShown = false
}
