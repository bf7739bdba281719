package app.ludo

/**
 * Platform names as reported by the game.
 */
enum class PlatformId(val type: String) {
    /**
     * type is the lower-case name reported for the platform.
     */
    ANDROID("android"),
    IOS("ios")
}
