/*
 * Drives whole games through GameDriver on Robolectric. The helpers read the GameState.INSTANCE
 * singleton for the homes, the turn slots and the turn index, and app.roll queues dice values that
 * the following rolls use in order. Each turn follows the same order: rollAndWait checks that the
 * turn is armed and taps the slot, tapPawn is used where a pawn must be picked, and awaitTurn runs
 * before the next roll. The tests cover a game against the computer, local layouts for two to four
 * players, the result dialog with replay and restart, and the removal of a local winner.
 */
package com.telrenia.ludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.dice.Pawn;
import app.dice.PlayerHome;
import app.dice.PlayerSlot;
import game.model.PlayerColor;
import game.state.GameScreen;
import game.state.GameState;
import game.state.MainMenuScreen;

/** Games played by tapping slots and pawns, with scripted dice. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    /**
     * Set by each test through GameDriver.start or startWithNativeAds; the helpers below use it,
     * so none of them may run before a test has started the app.
     */
    private GameDriver app;

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so each test starts from its own
        // GameDriver.start call.
        GameDriver.reset();
    }

    /**
     * Index 0 is the first player in the layout: the human against the computer, P1 in a local
     * game, and after a REMOVE the first player still left.
     */
    private static PlayerHome home(int i) {
        return GameState.INSTANCE.getHomes().get(i);
    }

    /**
     * Slot i goes with home i at the same index: its label shows the player's name and getSelected
     * tells whether that player's roll is armed.
     */
    private static PlayerSlot slot(int i) {
        return GameState.INSTANCE.getTokens().get(i);
    }

    private static int turn() {
        return GameState.INSTANCE.getTurnIndex();
    }

    private GameScreen startVsComputer() {
        app = GameDriver.start();
        app.waitFor(MainMenuScreen.class);
        app.press("VS COMPUTER");
        return app.waitFor(GameScreen.class);
    }

    /** Taps the slot of the player to move and lets the dice roll out. */
    private void rollAndWait(int player) {
        // Preconditions: the tap only counts as this player's roll if the turn index is theirs and
        // their slot is armed.
        assertEquals(player, turn());
        assertTrue(slot(player).getSelected());
        app.tap(slot(player).getImage());
        // The idle time lets the dice roll out, along with any move that needs no pawn to be
        // picked.
        app.idle(600);
    }

    private void awaitTurn(int player) {
        // Polls until the turn is back with this player and their slot is armed again, which
        // covers any rolls and moves the computer makes in between.
        app.idleUntil("turn of " + player, () -> turn() == player && slot(player).getSelected());
    }

    private void tapPawn(Pawn pawn) {
        // The short idle lets the pick register before the next step.
        app.tap(pawn);
        app.idle(50);
    }

    @Test
    public void vsComputerOnlySixLaunchesPawnsMoveByTheDiceCaptureScoreAndTheComputerPlays() {
        startVsComputer();
        assertEquals(Arrays.asList("YOU", "COM"), Arrays.asList(slot(0).getLabel().getText().toString(), slot(1).getLabel().getText().toString()));
        assertEquals(PlayerColor.THIRD, home(0).getType());
        assertEquals(PlayerColor.FIRST, home(1).getType());
        assertTrue(GameDriver.logged("LEVEL_START {Mode=VS_COMPUTER, Player_Count=2}"));
        PlayerHome you = home(0), com = home(1);

        // a three launches nothing; the computer then rolls by itself: a six launches, a two moves
        app.roll(3, 6, 2);
        rollAndWait(0);
        assertEquals(4, you.getPawns().size());
        awaitTurn(0);
        // By the time the turn returns, the computer has used its 6 and its 2: one pawn is out, at
        // progress 3.
        assertEquals(1, com.getActive().size());
        assertEquals(3, com.getActive().get(0).getProgress());

        // a six launches the tapped pawn onto its start tile and keeps the turn
        app.roll(6);
        rollAndWait(0);
        // Index 2 of the home list is picked; once launched, the pawn leaves getPawns, so that
        // list drops to three.
        Pawn pawn = you.getPawns().get(2);
        tapPawn(pawn);
        awaitTurn(0);
        assertTrue(pawn.isLaunched());
        assertEquals(27, pawn.getProgress());
        assertEquals(3, you.getPawns().size());

        // four sixes (each pawn tapped) and a four: 27 -> 51 -> wraps to 3, onto the computer's pawn
        for (int i = 0; i < 4; i++) {
            app.roll(6);
            rollAndWait(0);
            tapPawn(pawn);
            awaitTurn(0);
        }
        // 27 + 4 × 6 = 51.
        assertEquals(51, pawn.getProgress());
        Pawn victim = com.getActive().get(0);
        // With no six, only the launched pawn can move, so no tap is needed: 51 + 4 = 55 wraps
        // past the end of the 52-tile loop to 3, the computer pawn's tile.
        app.roll(4);
        rollAndWait(0);
        awaitTurn(0); // a capture keeps the turn
        app.idle(600); // the captured pawn slides home
        assertEquals(3, pawn.getProgress());
        assertTrue(com.getActive().isEmpty());
        assertTrue(com.getPawns().contains(victim));
        assertFalse(victim.isLaunched());

        // 22 steps to the column entry, 6 into the home column: the pawn scores and the turn stays
        for (int i = 0; i < 4; i++) {
            app.roll(6);
            rollAndWait(0);
            tapPawn(pawn);
            awaitTurn(0);
        }
        // Four sixes are 24 steps from 3: 22 to the column entry and 2 into it, so getFinished
        // marks the pawn as inside its home column, where progress counts again from the entry and
        // reads 2.
        assertTrue(pawn.getFinished());
        assertEquals(2, pawn.getProgress());
        // 2 + 4 = 6 reaches the end of the column, so the pawn scores.
        app.roll(4);
        rollAndWait(0);
        awaitTurn(0);
        assertTrue(you.getScored().contains(pawn));
        assertTrue(you.getActive().isEmpty());
    }

    /**
     * Compares the slot labels and the home colours in layout order, so both the player count and
     * the seating are checked.
     */
    private void assertPlayers(List<String> labels, PlayerColor... colors) {
        assertEquals(labels, GameState.INSTANCE.getTokens().stream().map(t -> t.getLabel().getText().toString()).collect(Collectors.toList()));
        assertEquals(Arrays.asList(colors), GameState.INSTANCE.getHomes().stream().map(PlayerHome::getType).collect(Collectors.toList()));
    }

    @Test
    public void localMultiplayerLaysOutTheChosenNumberOfPlayers() {
        app = GameDriver.start();
        app.waitFor(MainMenuScreen.class);
        // The counts are tried out of order and each pass returns to the menu first, so a layout
        // left over from the previous game would show up as wrong labels or colours.
        String[] counts = {"3P", "2P", "4P"};
        // Two players take THIRD and FIRST, the same pair as against the computer; three add
        // SECOND between them, and four add FORTH at the end.
        List<List<PlayerColor>> colors = Arrays.asList(
                Arrays.asList(PlayerColor.THIRD, PlayerColor.SECOND, PlayerColor.FIRST),
                Arrays.asList(PlayerColor.THIRD, PlayerColor.FIRST),
                Arrays.asList(PlayerColor.THIRD, PlayerColor.SECOND, PlayerColor.FIRST, PlayerColor.FORTH));
        for (int i = 0; i < counts.length; i++) {
            app.press("LOCAL MULTIPLAYER");
            assertTrue(app.texts(com.badlogic.gdx.scenes.scene2d.ui.Label.class).contains("NO. OF PLAYER"));
            app.press(counts[i]);
            app.waitFor(GameScreen.class);
            int n = colors.get(i).size();
            // Labels are P1 to Pn, cut from the fixed list by the player count.
            List<String> labels = Arrays.asList("P1", "P2", "P3", "P4").subList(0, n);
            assertPlayers(labels, colors.get(i).toArray(new PlayerColor[0]));
            // The loop has 52 tiles whatever the player count.
            assertEquals(52, GameState.INSTANCE.getTiles().size());
            assertTrue(GameDriver.logged("LEVEL_START {Mode=LOCAL_MULTI_PLAYER, Player_Count=" + n + "}"));
            // Back opens the quit dialog and YES leaves it, so the next pass starts from
            // MainMenuScreen.
            app.back();
            app.press("YES");
            app.waitFor(MainMenuScreen.class);
        }
    }

    /** Plays one pawn of the human player home on sixes and a final two; the last one moves by itself. */
    private void playPawnHome(PlayerHome you, boolean last) {
        // get(0) is the first pawn still at home, a different one on each call, since launched
        // pawns leave that list.
        Pawn pawn = you.getPawns().get(0);
        // The first six launches the pawn onto 27 and the nine after it move it 54 tiles: 50 to
        // its column entry (28 to wrap back to 3, then 22) and 4 into the column. Each six keeps
        // the turn.
        for (int i = 0; i < 10; i++) {
            app.roll(6);
            rollAndWait(0);
            // The last pawn is the only one left, so it launches and moves without a tap.
            if (!last) tapPawn(pawn);
            awaitTurn(0);
        }
        assertEquals(4, pawn.getProgress());
        app.roll(2);
        rollAndWait(0);
        // Scoring the last pawn ends the game, so no turn comes back to wait for.
        if (!last) awaitTurn(0);
    }

    @Test
    public void finishedGameShowsTheResultAndCountsAndTheQuitDialogLeavesOrRestarts() {
        // The screen is kept to show that REPLAY and RESTART reuse it.
        GameScreen screen = startVsComputer();
        PlayerHome you = home(0);
        // Every roll is a six or a scoring two, which keep the turn, so the computer never rolls
        // while all four pawns are played home.
        for (int i = 0; i < 4; i++) playPawnHome(you, i == 3);
        app.idleUntil("result dialog", () -> app.texts(com.badlogic.gdx.scenes.scene2d.ui.Label.class).contains("GAME OVER, YOU WIN"));
        app.idle(500);
        assertFalse(slot(0).getSelected() || slot(1).getSelected()); // no turn is armed while the result shows
        assertEquals(4, you.getScored().size());
        List<String> labels = app.texts(com.badlogic.gdx.scenes.scene2d.ui.Label.class);
        assertTrue(labels.toString(), labels.contains("GAME PLAYED : 1"));
        assertTrue(labels.toString(), labels.contains("TOTAL WON : 1"));
        // The counters are saved in prefs as well as shown in the dialog.
        assertEquals(1, app.game.prefs.getGamePlayed());
        assertEquals(1, app.game.prefs.getGameWon());
        assertTrue(GameDriver.logged("LEVEL_END {Mode=VS_COMPUTER, Player_Count=2, Win=YOU}"));

        app.back(); // nothing while the result shows
        assertFalse(app.texts(com.badlogic.gdx.scenes.scene2d.ui.Label.class).contains("WANT TO QUIT THIS GAME ?"));
        // REPLAY resets the game in place: the same GameScreen, four pawns at home and the turn at
        // index 0.
        app.press("REPLAY");
        app.idle(500);
        assertSame(screen, app.screen());
        assertEquals(4, home(0).getPawns().size());
        assertEquals(0, turn());
        app.roll(6); // the fresh game's stage moves a tapped pawn once
        rollAndWait(0);
        Pawn first = home(0).getPawns().get(0);
        tapPawn(first);
        awaitTurn(0);
        assertEquals(27, first.getProgress());

        // Back now opens the quit dialog, and NO closes it without leaving.
        app.back();
        app.press("NO");
        assertFalse(app.texts(com.badlogic.gdx.scenes.scene2d.ui.Label.class).contains("WANT TO QUIT THIS GAME ?"));
        app.back();
        // The home from before RESTART is kept to show that RESTART builds new homes rather than
        // reusing them.
        PlayerHome before = home(0);
        app.press("RESTART");
        app.idle(500);
        assertSame(screen, app.screen());
        assertTrue(before != home(0));
        app.back();
        app.press("YES");
        app.waitFor(MainMenuScreen.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's shape: the top slots of three players lie inside the screen
    public void localFirstWinnerIsRemovedAndTheLastIsOfferedReplay() {
        // Native ads are on here, so a show of the quit dialog asks for a native ad, and the count
        // of NATIVE_FAIL_TO_LOAD entries tracks those requests.
        app = GameDriver.startWithNativeAds();
        app.waitFor(MainMenuScreen.class);
        app.press("LOCAL MULTIPLAYER");
        app.press("3P");
        app.waitFor(GameScreen.class);
        // The first back opens the quit dialog.
        app.back();
        long nativeLoads = GameDriver.count("NATIVE_FAIL_TO_LOAD");
        app.back(); // the open quit dialog is not shown again (its show would ask for a native ad)
        assertEquals(nativeLoads, GameDriver.count("NATIVE_FAIL_TO_LOAD"));
        app.press("NO");
        // P1 at index 0 plays all four pawns home; each six and each scoring two keeps the turn,
        // so P2 and P3 never roll.
        for (int i = 0; i < 4; i++) playPawnHome(home(0), i == 3);
        app.idleUntil("result dialog", () -> app.texts(com.badlogic.gdx.scenes.scene2d.ui.Label.class)
                .contains("P1 IS THE 1st WINNER, REMOVE PLAYER FROM THE BOARD."));
        assertTrue(app.texts(com.badlogic.gdx.scenes.scene2d.ui.TextButton.class).contains("RESTART GAME"));

        // REMOVE drops the winner: the two players left shift to indices 0 and 1, keep their
        // colours, and the turn goes to the first of them.
        app.press("REMOVE");
        assertPlayers(Arrays.asList("P2", "P3"), PlayerColor.SECOND, PlayerColor.FIRST);
        assertEquals(0, turn());
        assertTrue(slot(0).getSelected());

        for (int i = 0; i < 4; i++) playPawnHome(home(0), i == 3); // the last winner: only REPLAY
        app.idleUntil("last result", () -> app.texts(com.badlogic.gdx.scenes.scene2d.ui.Label.class)
                .contains("P2 IS THE 2nd/LAST WINNER, P3 LOOSE THIS GAME."));
        assertEquals(Arrays.asList("MENU", "REPLAY"), app.texts(com.badlogic.gdx.scenes.scene2d.ui.TextButton.class));
    }
}
