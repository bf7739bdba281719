package model

/** Where the start flow is: null before the start screen, STARTED while it loads, then COMPLETED. */
enum class FlowState {
    /**
     * No "not started" value exists; a null state means that.
     */
    STARTED,
    COMPLETED
}
