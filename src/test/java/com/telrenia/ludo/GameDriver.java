package com.telrenia.ludo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import ads.host.AdConfig;
import ads.host.Config;
import app.dialog2.Rules;
import app.ludo.LudoGame;
import billing.UnpaidPurchaseManager;
import game.state.MainMenuScreen;
import game.model.GameMode;
import game.state.GameState;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from AndroidLauncher in Robolectric and drives it as a player would: the main
 * Looper runs in 16 ms frames and buttons are pressed through the current screen's Stage.
 */
final class GameDriver {

    /** MathUtils.random for the tests: dice rolls (MathUtils.random(5)) come from the queued faces. */
    static final class Dice extends Random {
        final ArrayDeque<Integer> faces = new ArrayDeque<>();

        @Override
        public int nextInt(int bound) {
            // Other bounds fall back to Random, so only six-sided rolls are scripted.
            if (bound != 6) return super.nextInt(bound);
            // An unqueued roll fails the test instead of rolling at random.
            if (faces.isEmpty()) throw new AssertionError("no dice face queued");
            // Faces 1..6 become 0..5, the range nextInt(6) returns.
            return faces.poll() - 1;
        }
    }

    final Dice dice = new Dice();

    final ActivityController<AndroidLauncher> controller;
    final AndroidLauncher activity;
    final LudoGame game;

    private GameDriver(ActivityController<AndroidLauncher> controller) {
        this.controller = controller;
        activity = controller.get();
        // The launcher sets Gdx.app during setup, and its listener is the game.
        game = (LudoGame) Gdx.app.getApplicationListener();
        // The dice are installed after setup, so rolls made during startup still use the default
        // random.
        MathUtils.random = dice;
    }

    /** Queues the faces (1..6) the next rolls show. */
    void roll(int... faces) {
        for (int face : faces) dice.faces.add(face);
    }

    /** Starts the app; {@code config} sets flags on the app's config before the launcher reads it. */
    static GameDriver start(Consumer<LudoApplication> config) {
        // The flags must be set before setup creates the launcher that reads them.
        config.accept(LudoApplication.Companion.getInstance());
        return new GameDriver(Robolectric.buildActivity(AndroidLauncher.class).setup());
    }

    static GameDriver start() {
        return start(c -> { });
    }

    /** Starts the app with its shipped config and runs it to the main menu. */
    static GameDriver startAtMenu() {
        GameDriver app = start();
        app.waitFor(MainMenuScreen.class);
        return app;
    }

    /** How many analytics events (or error events) start with this name. */
    static long count(String event) {
        // This is a prefix match, so events logged with parameters after the name are counted too.
        return ShadowLog.getLogsForTag("Analytics").stream().filter(l -> l.msg.startsWith(event)).count();
    }

    /** Whether this exact analytics line was logged. */
    static boolean logged(String line) {
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals(line));
    }

    /** Starts with native ads allowed (off in the shipped flags), so banner and icon calls request a native ad, and the store on. */
    static GameDriver startWithNativeAds() {
        return start(c -> {
            c.hasStore = true;
            // Creates or returns the shared flags, then turns every slot on except the last,
            // before the launcher reads them.
            app.ads.AdFlags.getInstance(false, false, false, false, false, false).setAll(true, true, true, true, true, false);
        });
    }

    /** Buys remove-ads through the billing stand-in; the app must have started with the store on ({@code hasStore}). */
    void buyNoAds() {
        ((UnpaidPurchaseManager) game.storeController.getPurchaseManager()).deliverPurchase(AdConfig.getInstance().getRemoveAdsId());
        // Gives the purchase time to be delivered and shown.
        idle(600);
    }

    /** Resets the libGDX and config statics the app set. */
    static void reset() {
        // Each test launches its own app, and statics left set would still point at the previous
        // one.
        Gdx.app = null;
        Gdx.graphics = null;
        Gdx.files = null;
        Gdx.input = null;
        Gdx.audio = null;
        Gdx.net = null;
        Gdx.gl = null;
        Gdx.gl20 = null;
        Config.reset();
        // Undoes the Dice installed by the constructor.
        MathUtils.random = new RandomXS128();
        GameState.INSTANCE.setMode(GameMode.VS_COMPUTER);
        Rules.INSTANCE.setShown(false);
        try {
            // Clearing the private static lets the next start register its own application.
            Field field = LudoApplication.class.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    void idle(long millis) {
        // Runs 16 ms frames, rounded up: idle(100) runs 7 frames, 112 ms.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Runs frames until the condition holds, failing after ten seconds of game time and twenty of
     * real time (the asset manager loads on its own thread).
     */
    void idleUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        // 625 frames of 16 ms make 10 s of game time. After that the loop continues with 5 ms
        // sleeps until 20 s of real time, so the loader thread can catch up.
        for (int i = 0; i < 625 || System.currentTimeMillis() < deadline; i++) {
            if (condition.getAsBoolean()) return;
            idle(16);
            if (i >= 625) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        fail("never reached: " + what + " (screen " + screen() + ", buttons " + texts(TextButton.class) + ")");
    }

    <T extends Screen> T waitFor(Class<T> type) {
        idleUntil(type.getSimpleName(), () -> type.isInstance(game.getScreen()));
        // waitFor gives back the screen only after its fade-in has ended.
        idle(500); // fade-ins end
        return type.cast(game.getScreen());
    }

    Screen screen() {
        return game.getScreen();
    }

    /** Every screen makes its Stage the input processor. */
    Stage stage() {
        return (Stage) Gdx.input.getInputProcessor();
    }

    private static void collect(Group group, List<Actor> out) {
        for (Actor actor : group.getChildren()) {
            // Hidden actors and their children are skipped, so tests see only what is shown.
            if (!actor.isVisible()) continue;
            out.add(actor);
            if (actor instanceof Group) collect((Group) actor, out);
        }
    }

    List<Actor> actors() {
        List<Actor> out = new ArrayList<>();
        collect(stage().getRoot(), out);
        return out;
    }

    List<String> texts(Class<? extends Actor> type) {
        List<String> out = new ArrayList<>();
        for (Actor actor : actors()) {
            if (actor instanceof TextButton && type == TextButton.class) out.add(((TextButton) actor).getText().toString());
            else if (actor instanceof Label && type == Label.class && !(actor.getParent() instanceof TextButton)) {
                out.add(((Label) actor).getText().toString());
            }
        }
        return out;
    }

    TextButton button(String text) {
        for (Actor actor : actors()) {
            // Returns the first visible match in tree order.
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) return (TextButton) actor;
        }
        return null;
    }

    /** Touches the actor's centre through the stage, then lets the game run a few frames. */
    void tap(Actor actor) {
        assertNotNull(actor);
        Stage stage = stage();
        // touchDown takes screen coordinates, so the centre is converted from stage coordinates to
        // screen coordinates.
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f));
        stage.stageToScreenCoordinates(point);
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
        idle(500);
    }

    void press(String text) {
        TextButton button = button(text);
        if (button == null) fail("no button " + text + " on " + screen() + ": " + texts(TextButton.class));
        tap(button);
    }

    void back() {
        // BACK goes straight to the stage, as the device back button would.
        stage().keyDown(com.badlogic.gdx.Input.Keys.BACK);
        idle(500);
    }
}
