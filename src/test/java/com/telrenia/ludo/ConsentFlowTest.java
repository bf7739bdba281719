/*
 * Runs the consent flow through the real app under Robolectric shadows. ConsentAnswers lets each
 * test choose form availability, whether ads may be requested, and the privacy-options
 * requirement. SlowServer can hold back the privacy form's dismiss listener to imitate a server
 * that does not answer. Both keep static fields, which tearDown puts back to their defaults. The
 * tests cover the consent loading screen's error path and ten-second timeout, the order of the
 * privacy-options callbacks, and the DATA CONSENT button in settings.
 */
package com.telrenia.ludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Timer;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import consent.ConsentUpdateStatus;
import game.state.MainMenuScreen;
import game.state.SettingsScreen;

/** The consent loading screen, data consent in settings and the privacy options. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ConsentFlowTest.ConsentAnswers.class, ConsentFlowTest.SlowServer.class})
public class ConsentFlowTest {

    /** What a consent server could answer; the UMP stand-in has none, so it defaults to the stand-in's answers. */
    @Implements(ConsentInformation.class)
    public static class ConsentAnswers {
        /**
         * Static, so a test can set answers before the app starts; the shadow's instance methods
         * read them.
         */
        static boolean formAvailable;
        static boolean canRequestAds;
        /**
         * REQUIRED makes settings show the DATA CONSENT button; UNKNOWN hides it.
         */
        static PrivacyOptionsRequirementStatus privacy = PrivacyOptionsRequirementStatus.UNKNOWN;

        @Implementation
        protected boolean isConsentFormAvailable() {
            return formAvailable;
        }

        @Implementation
        protected boolean canRequestAds() {
            return canRequestAds;
        }

        @Implementation
        protected PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return privacy;
        }
    }

    /** A consent server that holds back its privacy form answer while {@code silent}. */
    @Implements(UserMessagingPlatform.class)
    public static class SlowServer {
        static boolean silent;
        /**
         * Keeps the listener, so a test can deliver a late answer by calling it.
         */
        static ConsentForm.OnConsentFormDismissedListener held;

        @Implementation
        protected static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
            // While silent, the listener is stored and never called, so the app keeps waiting.
            if (silent) {
                held = listener;
                return;
            }
            // Otherwise the call goes to the real UserMessagingPlatform method unchanged.
            Shadow.directlyOn(UserMessagingPlatform.class, "showPrivacyOptionsForm",
                    ClassParameter.from(Activity.class, activity),
                    ClassParameter.from(ConsentForm.OnConsentFormDismissedListener.class, listener));
        }
    }

    // Puts every static answer back to no form, no ads and unknown privacy, then clears the app's
    // statics.
    @After
    public void tearDown() {
        SlowServer.silent = false;
        SlowServer.held = null;
        ConsentAnswers.formAvailable = false;
        ConsentAnswers.canRequestAds = false;
        ConsentAnswers.privacy = PrivacyOptionsRequirementStatus.UNKNOWN;
        GameDriver.reset();
    }

    @Test
    public void loadingScreenWithoutAFormReportsErrorAndRunsOn() {
        GameDriver app = GameDriver.startAtMenu();
        // No form is available, so the screen logs the Error response and runs the given callback,
        // which switches to settings.
        app.game.showConsentForm(() -> app.game.setScreen(app.game.settingsScreen), false);
        assertTrue(GameDriver.logged("CONSENT_FORM_RESPONSE {switchScreen=Error}"));
        app.waitFor(SettingsScreen.class);
        app.press("ABOUT US"); // the next screen takes the input
        assertFalse(app.screen() instanceof SettingsScreen);
    }

    @Test
    public void loadingScreenGivesUpAfterTenSecondsWithoutAnAnswer() throws InterruptedException {
        // A form is now available, and the first request is answered by the unshadowed platform
        // call.
        ConsentAnswers.formAvailable = true;
        GameDriver app = GameDriver.startAtMenu();
        int[] runs = {0};
        app.game.showConsentForm(() -> runs[0]++, false); // an answer comes in time
        app.idle(100);
        assertEquals(1, runs[0]);
        List<ConsentUpdateStatus> updates = new ArrayList<>();
        app.game.consentManager.addUpdateListener(updates::add);
        // From here the privacy form request is held and never answered.
        SlowServer.silent = true;
        app.game.showConsentForm(() -> runs[0]++, false); // the privacy form is asked for; no answer yet
        app.idle(100);
        assertEquals(1, runs[0]);
        // While waiting, no response is logged at all.
        assertEquals(0, GameDriver.count("CONSENT_FORM_RESPONSE"));

        // Timer.delay adds its argument to every scheduled task, so −10,000 ms makes the pending
        // ten-second timeout due now.
        Timer.instance().delay(-10_000); // ten seconds pass
        // Once this empty task leaves the schedule, the timer thread has made a pass after the
        // shift. The loop waits for that for at most ten real seconds.
        Timer.Task woken = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
            }
        }, 0);
        long deadline = System.currentTimeMillis() + 10_000;
        while (woken.isScheduled() && System.currentTimeMillis() < deadline) Thread.sleep(5);
        // The timeout's work is handed to the game loop, so frames must run before its effects
        // show.
        app.idle(100);
        assertTrue(GameDriver.logged("CONSENT_FORM_RESPONSE {switchScreen=Timer}"));
        // The listener added earlier receives exactly one UPDATE_FAILED.
        assertEquals(Arrays.asList(ConsentUpdateStatus.UPDATE_FAILED), updates);
        assertEquals(2, runs[0]); // the screen moved on

        SlowServer.held.onConsentFormDismissed(null); // the late answer switches nothing more
        app.idle(100);
        assertEquals(2, runs[0]);
    }

    @Test
    public void privacyOptionsWithoutAFormReportTheErrorAndPostBothCallbacks() {
        GameDriver app = GameDriver.startAtMenu();
        List<String> calls = new ArrayList<>();
        // Neither callback runs during the call; both are posted. After a few frames the second
        // ("finished") has run before the first ("done"), and the error is logged once.
        app.game.consentManager.showPrivacyOptions(() -> calls.add("done"), () -> calls.add("finished"));
        assertTrue(calls.isEmpty());
        app.idle(50);
        assertEquals(Arrays.asList("finished", "done"), calls);
        assertEquals(1, GameDriver.count("CONSENT_FORM_PRIVACY_ERROR"));
    }

    @Test
    public void dataConsentShowsOnlyWhenPrivacyOptionsAreRequiredAndReturnsToSettings() {
        // umpEnabled must be set before launch for settings to consult the privacy requirement.
        GameDriver app = GameDriver.start(c -> c.umpEnabled = true);
        app.waitFor(MainMenuScreen.class);
        app.press("SETTINGS");
        app.waitFor(SettingsScreen.class);
        // With the requirement still UNKNOWN, the button is absent.
        assertFalse(app.texts(TextButton.class).contains("DATA CONSENT"));
        app.back();
        app.waitFor(MainMenuScreen.class);

        ConsentAnswers.privacy = PrivacyOptionsRequirementStatus.REQUIRED;
        app.press("SETTINGS");
        app.waitFor(SettingsScreen.class);
        // Once privacy options are REQUIRED, the button sits between SOUND ON and ABOUT US.
        assertEquals(Arrays.asList("SOUND ON", "DATA CONSENT", "ABOUT US"), app.texts(TextButton.class));

        // Ads may be requested from now on, and none have been initialised yet, so the log line
        // below can come only from pressing the button.
        ConsentAnswers.canRequestAds = true;
        assertEquals(0, GameDriver.count("INITIALIZE_ADS"));
        app.press("DATA CONSENT");
        // Pressing the button returns to the same settings screen instance rather than a new one.
        assertSame(app.game.settingsScreen, app.waitFor(SettingsScreen.class));
        assertTrue(GameDriver.logged("INITIALIZE_ADS {Age=18}")); // checkAdPolicy() ran
        assertEquals(0, GameDriver.count("CONSENT_FORM_RESPONSE")); // no form: skipped
    }
}
