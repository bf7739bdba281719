/*
 * Downloads an image from a URL on a background thread, then posts a notification showing that
 * picture, which reopens the launcher activity when tapped. doInBackground hands off to
 * downloadBitmap, whose result (null on any failure) goes through onPostExecute to
 * showNotification on the main thread. The context is held weakly, so if it has been collected by
 * then, no notification is shown.
 */
package com.telrenia.ludo.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.telrenia.ludo.AndroidLauncher;
import com.telrenia.ludo.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import ads.host.AdConfig;

class ImageNotificationTask extends AsyncTask<Object, Void, Object> {

    /**
     * Weak so that a download still in progress does not keep the context alive.
     */
    private final WeakReference contextRef;
    private final String title;
    private final String text;
    private final String imageUrl;


    ImageNotificationTask(Context context, String title, String text, String imageUrl) {
        this.contextRef = new WeakReference<>(context);
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
    }

    /**
     * The URL comes from the field set in the constructor. The method returns null if the URL is
     * malformed, the connection fails, or BitmapFactory cannot decode the data. Errors are printed
     * only outside production.
     */
    protected Bitmap downloadBitmap(String... strings) {
        Bitmap bitmap = null;
        HttpURLConnection urlConnection;
        try {
            URL uri = new URL(imageUrl);
            urlConnection = (HttpURLConnection) uri.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            // Try-with-resources closes the input stream before the finally block disconnects, so
            // both happen whether decoding succeeds or throws.
            try (InputStream input = urlConnection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(input);
            } finally {
                urlConnection.disconnect();
            }
        }
        catch (MalformedURLException e) {
            if (!AdConfig.getInstance().isProduction()) {
                e.printStackTrace();
            }
        }
        catch (IOException ex) {
            if (!AdConfig.getInstance().isProduction()) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    protected void showNotification(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        Context context = (Context) contextRef.get();
        if (context != null) {
            Intent intent = new Intent(context, AndroidLauncher.class);
            // CLEAR_TOP brings back an existing launcher activity by finishing the activities
            // above it, instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // From Android 12 (S) a pending intent must declare whether it is mutable, so
            // IMMUTABLE is added only there. ONE_SHOT lets it fire once.
            int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT
                    : PendingIntent.FLAG_ONE_SHOT;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
            Bitmap launcherIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationManager  notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Read from the same string resource the messaging service uses when it creates the
            // channel, so both refer to one channel.
            String channelId = context.getString(R.string.default_notification_channel_id);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.mipmap.ic_stat_74_512)
                    .setLargeIcon(launcherIcon)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));

            if(notificationManager != null) {
                // The fixed id 0 makes each new notification from this task replace the earlier
                // one rather than add another.
                notificationManager.notify(0, notificationBuilder.build());
            }
        }
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // The task's result type is Object, so the bitmap comes back untyped and is cast back in
        // onPostExecute.
        return downloadBitmap((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        showNotification((Bitmap) result);
    }
}
