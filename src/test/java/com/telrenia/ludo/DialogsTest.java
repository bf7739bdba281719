/*
 * Drives the rate dialog (WinDialog) in the running app. SUBMIT without a star shows a toast and
 * keeps the dialog. A low rating opens the feedback dialog, whose YES starts a mail chooser to the
 * support address. A high rating opens the store page. Started activities are read from the
 * Robolectric activity shadow.
 */
package com.telrenia.ludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ads.host.AdConfig;
import app.dialog.StarImage;
import app.dialog2.WinDialog;

/** The rate dialog and the feedback dialog it leads to. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @After
    public void tearDown() {
        GameDriver.reset();
    }

    /**
     * Taps every visible StarImage whose getIndex equals the given index.
     */
    private static void tapStar(GameDriver app, int index) {
        for (Actor actor : app.actors()) {
            if (actor instanceof StarImage && ((StarImage) actor).getIndex() == index) app.tap(actor);
        }
    }

    @Test
    public void rateDialogWantsAStarSendsLowRatingsToFeedbackMailAndHighOnesToTheStore() {
        GameDriver app = GameDriver.startAtMenu();
        WinDialog rate = new WinDialog(app.game, app.game.assets.skin);
        rate.show(app.stage());
        // Half a second of frames lets the dialog finish appearing before buttons are looked up.
        app.idle(500);

        app.press("SUBMIT");
        assertEquals("Please rate first.", ShadowToast.getTextOfLatestToast());
        assertTrue(rate.hasParent());

        // With star 2 the dialog closes into the feedback dialog, and nothing is started until YES
        // is pressed.
        tapStar(app, 2);
        app.press("SUBMIT");
        assertFalse(rate.hasParent());
        assertTrue(app.texts(Label.class).contains("FEEDBACK"));
        assertNull(shadowOf(app.activity).getNextStartedActivity());

        app.press("YES");
        // YES wraps an email intent of type message/rfc822, addressed to the developer support
        // email, in a chooser; the analytics line records that address and no failure.
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        String to = AdConfig.getInstance().developerInfo.getSupportEmail();
        assertEquals(to, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(GameDriver.logged("MAIL_COMPOSER_OPENED {platform=Android, email=" + to + ", is_failed=false}"));
        assertFalse(app.texts(Label.class).contains("FEEDBACK"));

        // The same dialog object is shown again. Star 4 closes it and opens the store page
        // directly, with no feedback step.
        rate.show(app.stage());
        app.idle(500);
        tapStar(app, 4);
        app.press("SUBMIT");
        assertFalse(rate.hasParent());
        Intent store = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.telrenia.ludo", store.getDataString());
    }
}
