/*
 * Handles Firebase Cloud Messaging events for the app. When the service is created on Android O or
 * later, it registers the default notification channel. For data messages it shows an image
 * notification, but only while the ad activity base class does not report itself as resumed. On
 * each new token it subscribes to a topic built from the package name and the ad status. Debug
 * logging goes through a helper that stays silent in production.
 */
package com.telrenia.ludo.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.telrenia.ludo.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import ads.host.AdBaseActivity;
import ads.host.AdConfig;

import ads.types.AdStatus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a data payload.
        Map<String, String> data  = remoteMessage.getData();
        if (data.size() > 0) {
            logDebug("Message data payload: " + remoteMessage.getData());
            // Map.get returns null for a missing key, so title, text or image URL may reach the
            // notification as null.
            String title = remoteMessage.getData().get("content_title");
            String text = remoteMessage.getData().get("content_text");
            String imageUrl = remoteMessage.getData().get("image_url");
            // Skipped while the static resumed flag of the activity base class is set.
            if (!AdBaseActivity.resumed) {
                showAndroidNotification(title, text, imageUrl);
            }
            onPayloadHandled();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // A notification payload is only logged here; it does not trigger the image
            // notification.
            logDebug("Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        logDebug("Refreshed token: " + token);

        // The topic name depends only on the package and the ad status, not on the token, so every
        // refresh subscribes to the same topic again.
        subscribeToPlatformTopic(token);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Notification channels exist only from API 26 (O); older versions show notifications
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefaultChannel();
        }
    }

    private void logDebug(String message) {
        boolean isProduction = AdConfig.getInstance().isProduction();
        if (!isProduction) {
            Log.d("MyFirebaseMsgService", message);
        }
    }

    private void createDefaultChannel() {
        String id = getString(R.string.default_notification_channel_id);
        String name = getString(R.string.channel_human_readable_title);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(id,name,importance);
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void showAndroidNotification(String title, String text, String imageUrl) {
        // Posted to the main looper because onMessageReceived runs on a worker thread, while
        // AsyncTask must be started from the main thread.
        Handler h = new Handler(getMainLooper());
        h.post(() -> {
            showImageNotification(title, text, imageUrl);
        });
    }

    private void showImageNotification(String title, String text, String imageUrl) {
        // The application context outlives this service, so the task's weak reference can still
        // resolve when the download finishes.
        ImageNotificationTask imageNotificationTask = new ImageNotificationTask(getApplicationContext(), title, text, imageUrl);
        imageNotificationTask.execute(new String[0]);
    }

    private void onPayloadHandled() {
    }

    private void subscribeToPlatformTopic(String token) {
        AdConfig adConfig = AdConfig.getInstance();
        AdStatus adStatus = adConfig.adStatus;
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        // With a package name p and a status suffix s, this gives the topic p.android.s.
        String platformTopic = packageName + ".android." + (adStatus.getTopicSuffix());
        FirebaseMessaging.getInstance().subscribeToTopic(platformTopic);
    }
}
