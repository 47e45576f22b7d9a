/*
 * Tests of the town picker. It lists the backend's towns, and a tap stores the chosen town, tells
 * the backend and opens contacts. A missing backend makes it toast, and a reply that is not JSON
 * fails the fetch task.
 */
package com.sytatix.mojemesto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SettingsActivityTest extends WithBackend {
    private SettingsActivity openWithTowns() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // The towns count as loaded once the list adapter is set.
        until(() -> settings.getListAdapter() != null);
        return settings;
    }

    @Test
    public void listsTheTowns() {
        ListAdapter towns = openWithTowns().getListAdapter();
        // The backend's towns data is expected to hold three towns, with Hillford second.
        assertEquals(3, towns.getCount());
        TextView name = towns.getView(1, null, null).findViewById(R.id.settingsheaderTxt);
        assertEquals("Hillford", name.getText().toString());
    }

    @Test
    public void choosingATownKeepsItAndOpensContacts() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "aid-choosing");
        SettingsActivity settings = openWithTowns();

        // Row 0 is expected to be town 101, Riverton.
        shadowOf(settings.getListView()).performItemClick(0);
        until(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(settings.getString(R.string.tt_setto) + " Riverton", ShadowToast.getTextOfLatestToast());
        assertEquals("101", prefs().getString("MYCITY_USERID", null));
        assertEquals("Riverton", prefs().getString("MYCITY_NAME", null));
        // The backend keyed the choice by the aid set above, so the app posted it.
        assertEquals("101", backend.townOf.get("aid-choosing"));
        assertEquals(ContactsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noBackendToastsNoConnection() {
        assertEquals("No internet connection!", toastWithoutBackend(SettingsActivity.class));
    }

    @Test
    public void answerThatIsNotJsonIsABadResponse() {
        String[] failure = new String[1];
        // onPostExecute is called directly on the test thread with an unparsable body, so no
        // request or looper is involved.
        new SettingsFetchDataTask(new SettingsFetchDataListener() {
            public void onFetchComplete(List<SettingsApplication> data) {
            }

            public void onFetchFailure(String msg) {
                failure[0] = msg;
            }
        }).onPostExecute("<html>Service unavailable</html>");
        assertEquals("Bad response", failure[0]);
    }
}
