package com.telrenia.ludo;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: {@code mvn -B -q test -Dtest=PlayRun [-Dplay.press="SETTINGS,ABOUT US"]}
 * starts the app, runs it until the screen settles, prints it, then presses the given buttons in
 * order, printing the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRun {

    @After
    public void tearDown() {
        GameDriver.reset();
    }

    private static void print(GameDriver app) {
        System.out.println("screen: " + app.screen().getClass().getName());
        System.out.println("  buttons: " + app.texts(TextButton.class));
        System.out.println("  labels: " + app.texts(Label.class));
    }

    /** Runs until the assets are loaded and the screen has not changed for two seconds of game time. */
    private static void settle(GameDriver app) {
        // Single-element arrays, because the lambda can only capture effectively final locals.
        Object[] last = {null};
        int[] still = {0};
        app.idleUntil("a settled screen", () -> {
            // The count restarts whenever the screen is null or has changed since the last check.
            still[0] = app.screen() != null && app.screen() == last[0] ? still[0] + 1 : 0;
            last[0] = app.screen();
            // Settled means more than 125 unchanged checks in a row, with the asset manager done
            // loading.
            return still[0] > 125 && app.game.skinFactory.assets.isFinished();
        });
    }

    @Test
    public void play() {
        GameDriver app = GameDriver.start();
        settle(app);
        print(app);
        // Comma-separated button texts. The empty default gives one empty part, which is skipped.
        String presses = System.getProperty("play.press", "");
        for (String text : presses.split(",")) {
            // Blank entries are skipped, so stray or trailing commas do no harm.
            if (text.trim().isEmpty()) continue;
            System.out.println("press: " + text.trim());
            app.press(text.trim());
            settle(app);
            print(app);
        }
    }
}
