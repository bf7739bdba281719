package tracking

/** Whether the platform asks for app-tracking permission (iOS ATT); Android never does. */
enum class TrackingRequirement {
    /**
     * The only value, because Android never asks for tracking permission.
     */
    NOT_REQUIRED
}
