/*
 * Checks the main menu, settings and about screens through GameDriver. Each button press is
 * checked by the screen it leads to, by the Android intent it starts (read from Robolectric's
 * shadow of the activity), or by how many events it logs. started reads the next started intent,
 * so each press is checked right after it; dialogs counts labels that match a title, so a stacked
 * dialog would show as a count above one.
 */
package com.telrenia.ludo;

import static com.telrenia.ludo.GameDriver.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ads.host.AdConfig;
import game.state.AboutScreen;
import game.state.MainMenuScreen;
import game.state.SettingsScreen;

/** The main menu, settings and about screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @After
    public void tearDown() {
        GameDriver.reset();
    }

    /**
     * Takes the intent from Robolectric's queue of started activities, so each intent can be read
     * only once.
     */
    private static Intent started(GameDriver app) {
        return shadowOf(app.activity).getNextStartedActivity();
    }

    private static long dialogs(GameDriver app, String title) {
        return app.texts(Label.class).stream().filter(title::equals).count();
    }

    @Test
    public void menuButtonsLeadWhereTheySayAndBackOpensTheExitDialog() {
        GameDriver app = GameDriver.start(c -> c.hasStore = true);
        MainMenuScreen menu = app.waitFor(MainMenuScreen.class);

        app.press("SETTINGS");
        // SETTINGS opens the game's single settingsScreen instance, and back returns to the same
        // menu object, not a new one.
        assertSame(app.game.settingsScreen, app.waitFor(SettingsScreen.class));
        app.back();
        assertSame(menu, app.waitFor(MainMenuScreen.class));

        app.press("SHARE");
        // The share goes out as a chooser so the user picks the app; the logged event carries the
        // platform and the store page address.
        Intent chooser = started(app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(GameDriver.logged("SHARE_CLICKED {Platform=Android, URL=https://play.google.com/store/apps/details?id=com.telrenia.ludo}"));

        app.press("MORE GAMES");
        Intent more = started(app);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/dev?id=")); // the developer page
        assertEquals(1, count("MORE_GAMES_CLICKED"));

        // LOCAL MULTIPLAYER opens the player count dialog over the menu without changing screen.
        app.press("LOCAL MULTIPLAYER");
        assertEquals(1, dialogs(app, "NO. OF PLAYER"));
        app.back(); // only closes the count dialog
        assertEquals(0, dialogs(app, "NO. OF PLAYER"));
        assertSame(menu, app.screen());

        // Baseline count of interstitial load failures; each interstitial request made while none
        // is ready adds one.
        long loads = count("INTERSTITIAL_FAIL_TO_LOAD");
        app.back();
        assertEquals(1, dialogs(app, "WANT TO EXIT ?"));
        assertEquals(loads + 1, count("INTERSTITIAL_FAIL_TO_LOAD")); // not ready: a load was requested
        app.back(); // never stacked
        assertEquals(1, dialogs(app, "WANT TO EXIT ?"));
        app.press("NO");
        assertEquals(0, dialogs(app, "WANT TO EXIT ?"));
        assertFalse(app.activity.isFinishing());
        app.buyNoAds(); // no-ads: no interstitial request
        app.back();
        // Still loads + 1: with no-ads bought, the second exit dialog requested no interstitial.
        assertEquals(loads + 1, count("INTERSTITIAL_FAIL_TO_LOAD"));
        app.press("YES");
        // YES on the exit dialog finishes the Android activity.
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void soundToggleIsSaved() {
        GameDriver app = GameDriver.start();
        app.waitFor(MainMenuScreen.class);
        app.press("SETTINGS");
        app.waitFor(SettingsScreen.class);
        assertEquals(Arrays.asList("SOUND ON", "ABOUT US"), app.texts(TextButton.class)); // no DATA CONSENT: not required

        app.press("SOUND ON");
        assertFalse(app.game.prefs.isSoundEnabled());
        assertTrue(app.texts(TextButton.class).contains("SOUND OFF"));
        // The setting is saved under the key soundEnabled, in a private preferences file named
        // from the developer domain and the app id; the read defaults to true, so false can only
        // come from the saved toggle.
        assertFalse(app.activity.getSharedPreferences(
                "com." + AdConfig.getInstance().developerInfo.getDomain() + "." + AdConfig.getInstance().appId, Context.MODE_PRIVATE).getBoolean("soundEnabled", true));
    }

    @Test
    public void aboutScreenButtonsOpenThePolicyTheStoreAndTheWebsite() {
        GameDriver app = GameDriver.start();
        app.waitFor(MainMenuScreen.class);
        app.press("SETTINGS");
        app.waitFor(SettingsScreen.class);
        app.press("ABOUT US");
        app.waitFor(AboutScreen.class);
        // The about screen shows the app label taken from AdConfig.
        assertTrue(app.texts(Label.class).contains(AdConfig.getAppLabel()));
        assertEquals(Arrays.asList("PRIVACY POLICY", "RATE US", "WEBSITE"), app.texts(TextButton.class));

        app.press("PRIVACY POLICY");
        // Each about button opens its address in a view intent and logs exactly one click event;
        // the policy and website addresses come from AdConfig's developer info.
        assertEquals(AdConfig.getInstance().developerInfo.getPolicyUrl(), started(app).getDataString());
        assertEquals(1, count("ABOUT_SCREEN_PRIVACY_CLICKED"));

        app.press("RATE US");
        Intent rate = started(app);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate address is the store page of this app's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.telrenia.ludo", rate.getDataString());
        assertEquals(1, count("ABOUT_SCREEN_RATE_CLICKED"));

        app.press("WEBSITE");
        assertEquals(AdConfig.getInstance().developerInfo.getWebsiteUrl(), started(app).getDataString());
        assertEquals(1, count("ABOUT_SCREEN_WEBSITE_CLICKED"));

        app.back();
        // Back from the about screen returns to the same settings screen instance.
        assertSame(app.game.settingsScreen, app.waitFor(SettingsScreen.class));
    }
}
