/*
 * Keeps the game's counters and settings in the inherited `prefs` store. Each property setter
 * writes its key and flushes at once, so every assignment is saved right away. The init block
 * reads each stored value back through its setter. As a result, each key is rewritten and flushed
 * once at construction.
 */
package app.ludo

import ads.host.AdPreferences

class GamePrefs(private val main: LudoGame) : AdPreferences() {
    /**
     * Assigning a value here, for example `gamePlayed += 1`, stores the new count and flushes in
     * that same call.
     */
    var gamePlayed: Int = 0
        set(value) {
            field = value
            prefs.putInteger("gamePlayed", value)
            prefs.flush()
        }
    var gameWon: Int = 0
        set(value) {
            field = value
            prefs.putInteger("gameWon", value)
            prefs.flush()
        }
    private var highScore: Int = 0
        set(value) {
            field = value
            prefs.putInteger("highScore", value)
            prefs.flush()
        }
    private var savedLevel: Int = 0
        set(value) {
            field = value
            prefs.putInteger("savedLevel", value)
            prefs.flush()
        }
    private var timerEnabled: Boolean = false
        set(value) {
            field = value
            prefs.putBoolean("timer", value)
            prefs.flush()
        }
    private var theme: Int = 1
        set(value) {
            field = value
            prefs.putInteger("theme", value)
            prefs.flush()
        }
    private var ambience: Int = 0
        set(value) {
            field = value
            prefs.putInteger("ambience", value)
            prefs.flush()
        }
    private var hintUsed: Int = 0
        set(value) {
            field = value
            prefs.putInteger("hintUsed", value)
            prefs.flush()
        }
    private var hintAvailable: Int = 0
        set(value) {
            field = value
            prefs.putInteger("hintAvailable", value)
            prefs.flush()
        }

    /**
     * These defaults apply only to keys that were never saved: ambience 2, hintAvailable 10, and 0
     * or false for the rest.
     */
    init {
        timerEnabled = prefs.getBoolean("timer", false)
        theme = prefs.getInteger("theme", 0)
        ambience = prefs.getInteger("ambience", 2)
        hintUsed = prefs.getInteger("hintUsed", 0)
        hintAvailable = prefs.getInteger("hintAvailable", 10)
        savedLevel = prefs.getInteger("savedLevel", 0)
        highScore = prefs.getInteger("highScore", 0)
        gamePlayed = prefs.getInteger("gamePlayed", 0)
        gameWon = prefs.getInteger("gameWon", 0)
    }

    companion object
}
