package listeners

/** Told when a native icon becomes visible with its texture. */
interface IconShowListener {
    /**
     * Takes no arguments; the listener learns only that an icon is showing.
     */
    fun onShown()
}
