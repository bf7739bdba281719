package app.ludo

/**
 * The game's sound effects; each plays the WAV file at its path.
 */
enum class SoundEffect(val path: String) {
    /**
     * Each path is an asset path, so its file must exist under sound/.
     */
    CLICK("sound/click.wav"),
    CUT("sound/cut.wav"),
    DICE("sound/dice.wav"),
    FINAL("sound/final.wav"),
    RIGHT("sound/right.wav"),
    TOUCH("sound/touch.wav")
}
