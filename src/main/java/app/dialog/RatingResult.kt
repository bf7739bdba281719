package app.dialog

/** The rating picked in StarRating: none yet, 1 to 3 stars, or 4 to 5 stars. */
enum class RatingResult {
    /**
     * No star picked yet; neither rating path applies.
     */
    NONE,
    NEGATIVE,
    POSITIVE
}
