package nativeads

/** Where a native icon's content comes from: the in-house cross promotion or a Google native ad. */
enum class EventSource {
    /**
     * IN_HOUSE content is the cross promotion and never comes from an ad network.
     */
    IN_HOUSE,
    GOOGLE_NATIVE
}
