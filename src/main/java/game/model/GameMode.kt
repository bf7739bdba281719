/*
 * The two ways to play, each carrying a fixed upper-case label string.
 */
package game.model

enum class GameMode(val label: String) {
    VS_COMPUTER("VS COMPUTER"),
    LOCAL_MULTI_PLAYER("LOCAL MULTIPLAYER")
}
