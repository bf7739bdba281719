/*
 * Walks the gates between launch and the main menu: the default path, the age gate, the consent
 * notice and the forced update notice. Each gate is turned on through the config lambda passed to
 * GameDriver.start, or, for the update notice, by feeding remote config and calling showNextGate.
 * A test passes a gate by pressing its buttons and then waits for MainMenuScreen.
 */
package com.telrenia.ludo;

import static com.telrenia.ludo.GameDriver.count;
import static com.telrenia.ludo.GameDriver.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ads.host.AdConfig;
import app.screens.AgeGateScreen;
import app.start.NoticeScreen;
import game.state.MainMenuScreen;

/** The gates between launch and the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @After
    public void tearDown() {
        GameDriver.reset();
    }

    @Test
    public void defaultStartReachesMainMenuAndStartsAdsAtEighteenAfterConsentUpdateFails() {
        GameDriver app = GameDriver.start();
        app.waitFor(MainMenuScreen.class);
        // The menu buttons in their display order.
        assertEquals(Arrays.asList("VS COMPUTER", "LOCAL MULTIPLAYER", "SETTINGS", "SHARE", "MORE GAMES"),
                app.texts(TextButton.class));
        assertTrue(app.texts(Label.class).contains("LUDO LIGHT"));
        // The consent info update fails once, and the ads still start exactly once, logged with
        // age 18.
        assertEquals(1, count("CONSENT_INFO_FAIL_TO_UPDATE"));
        assertTrue(logged("INITIALIZE_ADS {Age=18}"));
        assertEquals(1, count("INITIALIZE_ADS"));
        // A first launch counts one session, with no-ads off and sound on.
        assertEquals(1, app.game.prefs.getSessionCount());
        assertFalse(app.game.prefs.isNoAdsEnabled());
        assertTrue(app.game.prefs.isSoundEnabled());
    }

    @Test
    public void ageGateContinueWaitsForAPickedAgeThenSavesItAndPasses() {
        GameDriver app = GameDriver.start(c -> c.coppaEnabled = true);
        app.waitFor(AgeGateScreen.class);

        // CONTINUE with no age picked is ignored: the screen stays, the age stays 0 and no
        // AGE_CONTINUE event is logged.
        app.press("CONTINUE");
        app.idle(500);
        assertTrue(app.screen() instanceof AgeGateScreen);
        assertEquals(0, app.game.prefs.getAge());
        assertEquals(0, count("AGE_CONTINUE"));

        Slider slider = null;
        // The slider is found by scanning the stage's actors; if there were several, the last one
        // found would be used.
        for (Actor actor : app.actors()) if (actor instanceof Slider) slider = (Slider) actor;
        // Setting 18 on the slider is the pick that CONTINUE waits for.
        slider.setValue(18f);
        app.press("CONTINUE");
        app.waitFor(MainMenuScreen.class);
        assertEquals(18, app.game.prefs.getAge());
        assertTrue(logged("AGE_CONTINUE {Age=18}"));
    }

    @Test
    public void consentNoticeReviewOpensThePolicyAndContinueStoresConsent() {
        GameDriver app = GameDriver.start(c -> c.genericConsentEnabled = true);
        app.waitFor(NoticeScreen.class);
        assertTrue(app.texts(Label.class).contains("Welcome, Please Read!"));

        // REVIEW only opens the privacy policy: the notice stays and no consent is stored.
        app.press("REVIEW");
        Intent view = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(AdConfig.getInstance().developerInfo.getPolicyUrl(), view.getDataString());
        assertEquals(1, count("PRIVACY_POLICY_REVIEWED"));
        assertTrue(app.screen() instanceof NoticeScreen);
        assertFalse(app.game.prefs.hasConsent());

        // CONTINUE stores consent and moves on to the menu.
        app.press("CONTINUE");
        app.waitFor(MainMenuScreen.class);
        assertEquals(1, count("PRIVACY_POLICY_AGREED"));
        assertTrue(app.game.prefs.hasConsent());
    }

    @Test
    public void forcedUpdateNoticeUpdateOpensTheStoreAndNotNowGoesOn() {
        GameDriver app = GameDriver.start();
        MainMenuScreen menu = app.waitFor(MainMenuScreen.class);
        // After the menu shows, remote config with an active check and latest version "2" is set
        // and activated; the idle lets it apply, and showNextGate then runs the gates again so the
        // update notice appears.
        app.game.configManager.setConfigValue("{\"isActive\":true,\"latestVersion\":\"2\"}");
        app.game.configManager.activate();
        app.idle(100);
        app.game.showNextGate();
        app.waitFor(NoticeScreen.class);
        assertTrue(app.texts(Label.class).contains("UPDATE TIME"));

        // UPDATE opens this app's store page and keeps the notice on screen.
        app.press("UPDATE");
        Intent rate = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString(), rate.getDataString().contains("com.telrenia.ludo"));
        assertEquals(1, count("UPDATE_NOW_CLICKED"));
        assertTrue(app.screen() instanceof NoticeScreen);

        app.press("NOT NOW");
        // NOT NOW leads to a new MainMenuScreen instance, and afterwards the version check no
        // longer asks to show the update.
        assertNotSame(menu, app.waitFor(MainMenuScreen.class));
        assertEquals(1, count("UPDATE_NOT_NOW_CLICKED"));
        assertFalse(app.game.configManager.getVersionCheck().shouldShowUpdate());
    }
}
