/*
 * Routing tests of the launcher screen with the backend running. A new device registers and goes
 * to the town picker. A device the backend knows goes to contacts. An unreachable backend toasts,
 * and no network brings up a closing error dialog. The backend records every posted registration
 * form and answers a device's town by its aid, so the tests seed townOf and read registrations.
 */
package com.sytatix.mojemesto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends WithBackend {
    @Test
    public void newDeviceRegistersAndOpensTownPicker() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The preferences are read only after newscount has been stored.
        until(() -> prefs().contains("newscount"));

        // The stub's task is already complete, so getResult gives the token at once.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The backend answers 0 for a device it has no town for, and that 0 is kept as the town
        // id.
        assertEquals("0", prefs().getString("MYCITY_USERID", null));
        assertEquals(token, prefs().getString("REG_ID", null));
        assertEquals("0", prefs().getString("newscount", null));
        // Two forms are expected at insertfcmuser: the first with the app name as emailId, the
        // second with the push token as regId.
        assertEquals(2, backend.registrations.size());
        assertEquals(token, backend.registrations.get(1).get("regId"));
        assertEquals("Moje Mesto", backend.registrations.get(0).get("emailId"));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(main.getString(R.string.tt_setfirst), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void deviceWithTownOpensContacts() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-known");
        // The backend looks up the aid first, so registering with this ANDROID_ID gets town 102
        // back.
        backend.townOf.put("aid-known", "102");

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        until(() -> shadowOf(main).peekNextStartedActivity() != null);

        assertEquals("102", prefs().getString("MYCITY_USERID", null));
        assertEquals(ContactsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerToastsConnectionError() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tt_connectionerror),
                toastWithoutBackend(MainActivity.class));
    }

    @Test
    public void offlineShowsConnectionErrorThatCloses() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network the app is expected to show the dialog without sending any
        // request.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.tt_connectionerror), shadowOf(dialog).getTitle().toString());
        assertEquals(main.getString(R.string.tt_checksettings), shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        // Nothing was registered while offline.
        assertTrue(backend.registrations.isEmpty());
    }
}
