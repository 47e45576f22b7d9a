/*
 * Drives the push message service and the token service as started services, then reads what they
 * post through the shadow NotificationManager. A message is an intent with title, body, notifyflag
 * and url extras. Flag n is expected to notify and flag x to show nothing. The tap intent opens
 * the url page, or the main screen when there is no url. The token test follows a refreshed token
 * into FirebaseMessaging, the preferences and the backend.
 */
package com.sytatix.mojemesto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends WithBackend {
    private final Context app = RuntimeEnvironment.getApplication();

    private static <T extends Service> void start(Class<T> service, Intent intent) {
        // create then startCommand, with flags 0 and start id 1, runs onCreate and onStartCommand
        // once for the given intent.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    private static Intent message(String notifyflag, String url) {
        // The title's leading space shows in the expected notification title, which is the app
        // name followed directly by this text.
        return new Intent().putExtra("title", " Road closed").putExtra("body", "Main street is closed today")
                .putExtra("notifyflag", notifyflag).putExtra("url", url);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void flaggedMessageNotifiesAndOpensItsPage() {
        // REG_ID and ANDROID_ID are set so they can be traced into the tap url, where id=7 becomes
        // id=7&deviceuid=reg-1&aid=aid-1.
        prefs().edit().putString("REG_ID", "reg-1").commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");
        start(MyFirebaseMessagingService.class, message("n", "https://www.cityportal.example/news.php?id=7"));

        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name) + " Road closed", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Main street is closed today", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WebViewPageFileup.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://www.cityportal.example/news.php?id=7&deviceuid=reg-1&aid=aid-1", tap.getStringExtra("url"));
        assertTrue(tap.getBooleanExtra("isFromNotification", false));

        String otherUrl = "https://www.cityportal.example/pages/events.html";
        // A second message must get its own tap intent; this url, which has no query, is expected
        // to be kept unchanged by some notification.
        start(MyFirebaseMessagingService.class, message("n", otherUrl));
        assertTrue(notifications().getAllNotifications().stream()
                .anyMatch(n -> otherUrl.equals(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("url"))));
    }

    @Test
    public void messageWithoutUrlOpensMainAndUnflaggedShowsNothing() {
        start(MyFirebaseMessagingService.class, message("x", "https://www.cityportal.example/news.php"));
        // A count of zero means the x-flagged message posted nothing.
        assertEquals(0, notifications().size());

        start(MyFirebaseMessagingService.class, message("n", null));
        Intent tap = shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void newTokenIsKeptAndRegistered() {
        start(MyFirebaseInstanceIDService.class,
                new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-refreshed"));
        // Registration reaches the backend off the main thread, so the test waits for the form to
        // arrive.
        until(() -> !backend.registrations.isEmpty());

        // The stub's first token is expected to be replaced by the refreshed one.
        assertEquals("token-refreshed", FirebaseMessaging.getInstance().getToken().getResult());
        assertEquals("token-refreshed", prefs().getString("REG_ID", null));
        assertEquals("token-refreshed", backend.registrations.get(0).get("regId"));
    }
}
