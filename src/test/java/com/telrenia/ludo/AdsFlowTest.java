/*
 * Drives the whole app through GameDriver to check ad behaviour: the native icon, the session gate
 * on interstitials, remote config activation and what a second launch keeps. Ad loads fail here,
 * so each *_FAIL_TO_LOAD analytics line is read as one ad request. Counts are taken before and
 * after an action to see whether a request was made.
 */
package com.telrenia.ludo;

import static com.telrenia.ludo.GameDriver.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.host.AdConfig;
import app.model.AdType;
import app.model.Difficulty;
import config.ConfigManager;
import game.state.MainMenuScreen;
import nativeads.NativeAdIcon;

/** Native icon, interstitial gate, remote config and sessions. */
@RunWith(RobolectricTestRunner.class)
public class AdsFlowTest {

    /**
     * Clears the Gdx statics, Config, the dice and the application instance, so the next test
     * launches a fresh app.
     */
    @After
    public void tearDown() {
        GameDriver.reset();
    }

    @Test
    public void clickedNativeIconAsksForTheMediumAdHidesAndDropsTheCachedIcon() {
        GameDriver app = GameDriver.startWithNativeAds();
        app.waitFor(MainMenuScreen.class);
        // The icon file must be in local storage before resume, or there is no icon to show.
        FileHandle cached = Gdx.files.local("nativeAdsFolder/nativeAdIcon.png");
        Pixmap pixmap = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
        PixmapIO.writePNG(cached, pixmap); // as the AdMob native manager saves a loaded ad's icon
        pixmap.dispose();
        app.controller.pause().resume(); // resume prepares the icons
        app.idle(100);
        NativeAdIcon icon = null;
        // Keeps the last visible NativeAdIcon found in the stage tree.
        for (Actor actor : app.actors()) if (actor instanceof NativeAdIcon) icon = (NativeAdIcon) actor;
        assertNotNull("icon not shown", icon);

        // Baseline, since startup may already have logged failed native loads.
        long noFill = count("NATIVE_FAIL_TO_LOAD");
        app.tap(icon);
        // One tap gives exactly one native request, hides the icon and deletes the cached file.
        assertEquals(noFill + 1, count("NATIVE_FAIL_TO_LOAD"));
        assertFalse(icon.isVisible());
        assertFalse(cached.exists());

        // After remove-ads is bought, asking for a native ad requests nothing, so the count stays
        // at one above the baseline.
        app.buyNoAds();
        app.game.showNativeAd(true, Difficulty.MEDIUM);
        app.idle(100);
        assertEquals(noFill + 1, count("NATIVE_FAIL_TO_LOAD"));
    }

    @Test
    public void interstitialIsRequestedOnlyAfterEnoughSessions() {
        GameDriver app = GameDriver.startAtMenu();
        long loads = count("INTERSTITIAL_FAIL_TO_LOAD");
        // This is the first session, so a minimum of 2 blocks the request entirely.
        AdConfig.getInstance().minSessionCount = 2;
        assertFalse(app.game.tryShowInterstitial());
        app.idle(100);
        assertEquals(loads, count("INTERSTITIAL_FAIL_TO_LOAD"));

        AdConfig.getInstance().minSessionCount = 1;
        // With a minimum of 1 a load is requested, but tryShowInterstitial still returns false
        // because no ad is ready.
        assertFalse(app.game.tryShowInterstitial());
        app.idle(100);
        assertEquals(loads + 1, count("INTERSTITIAL_FAIL_TO_LOAD"));
    }

    @Test
    public void activatedRemoteConfigSetsVersionAndFormatsAndRerunsTheConsentUpdate() {
        GameDriver app = GameDriver.startAtMenu();
        ConfigManager config = app.game.configManager;
        int version = AdConfig.getInstance().configVersion;
        // Text that is not JSON leaves configVersion and the ad formats unchanged, yet activation
        // still updates consent once.
        config.setConfigValue("not json {");
        config.activate();
        app.idle(100);
        assertEquals(version, AdConfig.getInstance().configVersion);
        assertTrue(AdConfig.getInstance().isFormatAllowed(AdType.INTERSTITIAL));
        assertEquals(1, count("CONSENT_INFO_FAIL_TO_UPDATE"));

        // Valid JSON sets configVersion to 3 and applies the isAdEnabled array, which turns
        // interstitials off and leaves banners on.
        config.setConfigValue("{\"configVersion\":3,\"isAdEnabled\":[true,false,false,true,true,false]}");
        config.activate();
        app.idle(100);
        assertEquals(3, AdConfig.getInstance().configVersion);
        assertFalse(AdConfig.getInstance().isFormatAllowed(AdType.INTERSTITIAL));
        assertTrue(AdConfig.getInstance().isFormatAllowed(AdType.BANNER));
        assertEquals(2, count("CONSENT_INFO_FAIL_TO_UPDATE")); // onEventRemote(REMOTE) updated consent again
    }

    @Test
    public void secondLaunchCountsTheSessionAndKeepsStoredNoAds() {
        // The first launch has the store on, buys remove-ads and then runs the activity through
        // pause, stop and destroy. The statics are cleared so the next start reads only what was
        // stored.
        GameDriver first = GameDriver.start(c -> c.hasStore = true);
        first.waitFor(MainMenuScreen.class);
        first.buyNoAds();
        first.controller.pause().stop().destroy();
        GameDriver.reset();

        GameDriver app = GameDriver.startAtMenu();
        // The stored session count is now 2; banners stay off and rewarded ads stay on. The
        // remove-ads item is owned even though this launch did not set hasStore.
        assertEquals(2, app.game.prefs.getSessionCount());
        assertFalse(AdConfig.getInstance().isFormatAllowed(AdType.BANNER));
        assertTrue(AdConfig.getInstance().isFormatAllowed(AdType.REWARD));
        assertTrue(app.game.storeController.getItems().get(0).getOwned());
    }
}
