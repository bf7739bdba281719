package game.model

/**
 * The four players; the ordinal picks the start tile (1, 40, 27, 14), the home corner (top right,
 * top left, bottom left, bottom right) and the colour in the atlas (red, green, yellow, blue).
 */
enum class PlayerColor {
    /**
     * Reordering changes every player's start tile, corner and colour.
     */
    FIRST,
    SECOND,
    THIRD,
    FORTH
}
