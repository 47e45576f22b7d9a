/*
 * Turns incoming data messages into system notifications, using their title, body and url fields.
 * Only messages whose notifyflag is exactly "n" are shown. When a url is present, a tap opens
 * WebViewPageFileup with that url, with the stored token and ANDROID_ID appended if the url
 * contains ".php"; otherwise a tap opens MainActivity. Each notification gets a random id in
 * 1000..9998, and the same id serves as the PendingIntent request code.
 */
package com.sytatix.mojemesto;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

//shows a notification for incoming data messages flagged with "n"
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();

        String title = data.get("title");
        String body = data.get("body");
        String notifyflag = data.get("notifyflag");
        String target_url = data.get("url");

        // Calling equals on the constant avoids a null check; messages with no flag or any other
        // value are dropped without a notification.
        if ("n".equals(notifyflag)) {
            sendNotification(title, body,target_url);
        }

    }

    private void sendNotification(String title, String body,String target_url) {
        // App name and title are joined with no separator, and a missing title appends the text
        // "null".
        String fullTitle = this.getString(R.string.app_name)+title;

        //random notification id
        String channelId = "channel-01";
        // nextInt(8999) yields 0..8998, so ids fall in 1000..9998; if two ids collide, the later
        // notification replaces the earlier one.
        int notificationId = new Random().nextInt(8999)+1000;
        // Creating the notification manager object
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        //creating channel id for oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android 8.0; creating an already existing channel id
            // again keeps that channel's current importance.
            NotificationChannel androidChannel = new NotificationChannel(channelId, "Channel Name",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(androidChannel);
        }
        Intent intent;
        if (target_url != null && !target_url.isEmpty()) {
            if (target_url.contains(".php")) {
                SharedPreferences preferences = getSharedPreferences("UserDetails", MODE_PRIVATE);
                final String gcmRegKey = preferences.getString("REG_ID", null);
                final String aid = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // Parameters are joined with "&", so "news.php?id=5" becomes
                // "news.php?id=5&deviceuid=TOKEN&aid=ID"; nothing is appended if either value is
                // null.
                if (gcmRegKey != null && aid != null)
                    target_url += "&deviceuid=" + gcmRegKey + "&aid=" + aid;
            }
            //creatign the WebView intent
            intent = new Intent(this, WebViewPageFileup.class);
            Bundle extras = new Bundle();
            // WebViewPageFileup receives these extras under the keys "url" and
            // "isFromNotification".
            extras.putString("url", target_url);
            extras.putBoolean("isFromNotification",true);
            intent.putExtras(extras);

        } else
            intent = new Intent(this, MainActivity.class);


        // CLEAR_TOP reuses an existing instance of the target activity in the task and closes the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the intent fire only once; FLAG_IMMUTABLE is added from Android 12,
        // where every PendingIntent must declare its mutability.
        int flags = PendingIntent.FLAG_ONE_SHOT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        // Using the random id as the request code keeps each notification's PendingIntent
        // distinct, so one notification's url extras are not reused for another.
        PendingIntent pIntent = PendingIntent.getActivity(this, notificationId, intent, flags);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); //default notif sound

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(fullTitle)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pIntent)
                .setPriority(Notification.PRIORITY_HIGH);

            mBuilder.setTicker(fullTitle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.ic_launcher));
        }
        // On Android 8.0 and later, the channel's settings decide sound, lights and vibration, and
        // these defaults apply only on older versions.
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);

        // Building the notification
        notificationManager.notify(notificationId, mBuilder.build());

    }
}
