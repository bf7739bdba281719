/*
 * Checks how StoreUtils builds store links and which AdStatus values count as live.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ads.types.AdStatus;

public class StoreUtilsTest {

    @Test
    public void storeLinksRateThroughTheStoreAppWhenItIsInstalled() {
        // With the installed flag true, the rate link uses the market scheme while the share link
        // stays a web address.
        AppUrl app = StoreUtils.buildStoreLinks(AppMarket.PLAY_STORE, DeveloperInfo.FEW_ARGS, true, "com.telrenia.ludo");
        assertEquals("market://details?id=com.telrenia.ludo", app.rateUrl());
        assertEquals("https://play.google.com/store/apps/details?id=com.telrenia.ludo", app.shareUrl());
    }

    @Test
    public void liveAndLiveTestAreLiveButTestIsNot() {
        // LIVE and LIVE_TEST count as live; TEST does not.
        assertTrue(StoreUtils.isLive(AdStatus.LIVE));
        assertTrue(StoreUtils.isLive(AdStatus.LIVE_TEST));
        assertFalse(StoreUtils.isLive(AdStatus.TEST));
    }
}
