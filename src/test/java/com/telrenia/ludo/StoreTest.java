/*
 * Exercises StoreController with store support turned on: the item list, a failed purchase, an
 * empty restore and a delivered no-ads purchase through app.buyNoAds. Each step checks ownership,
 * prefs, toasts and which ad formats AdConfig still allows.
 */
package com.telrenia.ludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ads.host.AdConfig;
import app.model.AdType;
import game.state.MainMenuScreen;
import store.InAppItem;
import store.StoreController;

/** The store on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @After
    public void tearDown() {
        GameDriver.reset();
    }

    @Test
    public void purchaseStaysUnpaidRestoreFindsNothingAndOnlyADeliveredPurchaseRemovesAds() {
        GameDriver app = GameDriver.start(c -> c.hasStore = true);
        app.waitFor(MainMenuScreen.class);
        StoreController store = app.game.storeController;
        // Item 0 is the remove-ads product.
        InAppItem removeAds = store.getItems().get(0);
        assertTrue(store.getPurchaseManager().installed());
        assertFalse(removeAds.getValid()); // the stand-in knows no product

        // With no valid item the dialog shows the empty message and offers CANCEL but not RESTORE.
        store.getStoreDialog().show(app.stage());
        app.idle(500);
        assertTrue(app.texts(Label.class).contains("NO ITEM FOUND TO BUY"));
        assertTrue(app.texts(TextButton.class).contains("CANCEL"));
        assertFalse(app.texts(TextButton.class).contains("RESTORE"));

        // The purchase fails with a toast and the item stays unowned.
        store.purchase(removeAds);
        app.idle(100);
        assertEquals("Something went wrong, Try Again.", ShadowToast.getTextOfLatestToast());
        assertFalse(removeAds.getOwned());

        // The restore finds nothing, so no-ads stays off and banners stay allowed.
        store.restorePurchases();
        app.idle(100);
        assertFalse(removeAds.getOwned());
        assertFalse(app.game.prefs.isNoAdsEnabled());
        assertTrue(AdConfig.getInstance().isFormatAllowed(AdType.BANNER));

        // Once the purchase is delivered, the item is owned and no-ads is saved; the empty message
        // is gone, banners are blocked and reward ads stay allowed.
        app.buyNoAds();
        assertTrue(removeAds.getOwned());
        assertTrue(app.game.prefs.isNoAdsEnabled());
        assertEquals("Purchased Successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(app.texts(Label.class).contains("NO ITEM FOUND TO BUY"));
        assertFalse(AdConfig.getInstance().isFormatAllowed(AdType.BANNER));
        assertTrue(AdConfig.getInstance().isFormatAllowed(AdType.REWARD));
    }

    @Test
    public void listOfAKnownProductOffersRestoreAndLeavesTheSharedGrayOpaque() {
        GameDriver app = GameDriver.start(c -> c.hasStore = true);
        app.waitFor(MainMenuScreen.class);
        StoreController store = app.game.storeController;
        store.getItems().get(0).setValid(true); // a store that knows the product
        // refresh comes before show so that the dialog lists the item that is now valid.
        store.getStoreDialog().refresh();
        store.getStoreDialog().show(app.stage());
        app.idle(500);
        assertTrue(app.texts(TextButton.class).contains("RESTORE"));
        // Color.GRAY is a static libGDX constant shared by all drawing code, so its alpha must
        // still be 1 after the list is built, or every later use of GRAY would be translucent.
        assertEquals(1f, Color.GRAY.a, 0f);
    }
}
