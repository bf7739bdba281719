/*
 * Robolectric tests of the messaging service's two callbacks. The first sends the same data
 * message twice, with AdBaseActivity.resumed true and then false, idling the main Looper after
 * each so posted work runs, and expects a notification only the second time, with title and text
 * taken from the data map. The second sets the ad status to LIVE, passes a new token and checks
 * the last subscribed topic. The resumed flag and Config are static and shared across tests, so
 * tearDown puts them back.
 */
package com.telrenia.ludo.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ads.host.AdBaseActivity;
import ads.host.AdConfig;
import ads.host.Config;
import ads.types.AdStatus;

/** Data messages and new tokens. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final MyFirebaseMessagingService service =
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    @After
    public void tearDown() {
        AdBaseActivity.resumed = false;
        Config.reset();
    }

    @Test
    public void aDataMessageNotifiesOnlyWhileTheActivityIsInTheBackground() {
        // AsyncTask work runs inline on the calling thread. Together with idling the Looper below,
        // this means anything the service hands to an AsyncTask finishes before the checks run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        Map<String, String> data = new HashMap<>();
        data.put("content_title", "Your turn");
        data.put("content_text", "Roll");

        AdBaseActivity.resumed = true;
        service.onMessageReceived(new RemoteMessage(data, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());

        AdBaseActivity.resumed = false;
        service.onMessageReceived(new RemoteMessage(data, null));
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = notifications.getNotification(0);
        assertEquals("Your turn", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Roll", notification.extras.getString(Notification.EXTRA_TEXT));
        // The data map holds no picture entry, so the notification must carry no big picture.
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void aNewTokenSubscribesThePlatformTopicOfTheBuild() {
        AdConfig.getInstance().adStatus = AdStatus.LIVE;
        service.onNewToken("t");
        List<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        // Only the last topic is read, so topics subscribed earlier in the list do not affect the
        // check.
        assertEquals("com.telrenia.ludo.android.live", topics.get(topics.size() - 1));
    }
}
