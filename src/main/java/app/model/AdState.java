package app.model;

/**
 * Life cycle of one ad slot, from Idle through loading to showing.
 */
public enum AdState {
    Idle,
    Loading,
    Loaded,
    FailedToLoad,
    ShowQueued,
    Showing,
    /**
     * Loaded, but the show failed; kept apart from FailedToLoad.
     */
    FailedToShow
}
