/*
 * Robolectric tests of the contacts screen against the backend that WithBackend starts. Each test
 * opens ContactsActivity with town 101 already chosen in the preferences, then polls through until
 * for five grid rows. The tests check the header and the three-column grid, where each row's click
 * leads, the settings button, the reload on a registration broadcast, and the toast and dialog
 * when loading fails. The last test renders a row from ContactsApplicationAdapter without the
 * activity.
 */
package com.sytatix.mojemesto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;

public class ContactsActivityTest extends WithBackend {
    @Before
    public void chooseTown() {
        prefs().edit().putString("MYCITY_USERID", "101").putString("MYCITY_NAME", "Riverton").commit();
    }

    private static RecyclerView grid(ContactsActivity contacts) {
        return contacts.findViewById(R.id.categories_list);
    }

    private ContactsActivity openWithContacts() {
        ContactsActivity contacts = Robolectric.setupActivity(ContactsActivity.class);
        // Loading answers off the main thread, so the test polls until the adapter is set and all
        // five rows expected for town 101 are laid out as children.
        until(() -> grid(contacts).getAdapter() != null && grid(contacts).getChildCount() == 5);
        return contacts;
    }

    private static String rowTitle(ContactsActivity contacts, int position) {
        return ((TextView) grid(contacts).getChildAt(position).findViewById(R.id.contactsheaderTxt)).getText().toString();
    }

    private static TextView rowSubtitle(ContactsActivity contacts, int position) {
        return grid(contacts).getChildAt(position).findViewById(R.id.contactssubheaderTxt);
    }

    @Test
    public void showsTheTownAndItsContactsInThreeColumns() {
        ContactsActivity contacts = openWithContacts();
        // The header is expected to hold the town name from chooseTown with two leading spaces.
        assertEquals("  Riverton", ((TextView) contacts.findViewById(R.id.tv_header_name)).getText().toString());
        assertEquals(3, ((GridLayoutManager) grid(contacts).getLayoutManager()).getSpanCount());
        assertEquals("Town hall", rowTitle(contacts, 0));
        assertEquals("Bus tickets", rowTitle(contacts, 4));
        assertEquals("Offices and opening hours", rowSubtitle(contacts, 0).getText().toString());
        assertEquals(View.VISIBLE, rowSubtitle(contacts, 0).getVisibility());
        // Opening the screen is also expected to have requested the notification permission.
        assertTrue(shadowOf(contacts).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.POST_NOTIFICATIONS));
    }

    @Test
    public void failedLoadToasts() {
        // With no backend, this screen is expected to show this literal text rather than a string
        // resource.
        assertEquals("No internet connection!", toastWithoutBackend(ContactsActivity.class));
    }

    @Test
    public void leavingWhileLoadingClosesTheProgressDialog() throws IOException {
        backend.stop();
        // A plain socket bound to the freed port 443 that never accepts: a connection is queued
        // but gets no TLS reply, so the load hangs while the activity is destroyed, and its
        // progress dialog must be closed.
        try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getLoopbackAddress())) {
            Robolectric.buildActivity(ContactsActivity.class).setup().destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Once the try block closes the socket, the pending request fails, and the test waits for
        // the resulting toast.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void contactsOpenTheirPageMailDialerOrStore() {
        ContactsActivity contacts = openWithContacts();
        // Each click is followed at once by reading the started intent, so opened[i] belongs to
        // row i.
        Intent[] opened = new Intent[5];
        for (int i = 0; i < 5; i++) {
            grid(contacts).getChildAt(i).performClick();
            opened[i] = shadowOf(contacts).getNextStartedActivity();
        }
        assertEquals(WebViewPageFileup.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("https://www.cityportal.example/pages/townhall.html", opened[0].getStringExtra("url"));
        // The document row is expected to open the page screen with a viewer address that wraps
        // the document's address.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://www.cityportal.example/docs/waste-calendar.pdf",
                opened[1].getStringExtra("url"));
        assertEquals(Intent.ACTION_SENDTO, opened[2].getAction());
        assertEquals("mailto:mayor@riverton.example", opened[2].getDataString());
        assertEquals(Intent.ACTION_DIAL, opened[3].getAction());
        assertEquals(Intent.ACTION_VIEW, opened[4].getAction());
        assertEquals("market://details?id=org.example.bustickets", opened[4].getDataString());

        // From here, startActivity throws when no installed activity resolves the intent, so with
        // no mail app the mail row must toast tt_noapp instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid(contacts).getChildAt(2).performClick();
        assertEquals(contacts.getString(R.string.tt_noapp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsButtonOpensTownPickerAndCloses() {
        ContactsActivity contacts = openWithContacts();
        contacts.findViewById(R.id.settings_button).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
        // The contacts screen is expected to finish itself after opening the picker.
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void registrationBroadcastReloadsTheScreen() {
        ContactsActivity contacts = openWithContacts();
        // Kept so the wait below can tell a rebuilt adapter from this one.
        RecyclerView.Adapter<?> before = grid(contacts).getAdapter();

        // A broadcast with the REGISTRATION_ID action triggers the reload. The wait requires a new
        // adapter, not just the old rows still showing.
        contacts.sendBroadcast(new Intent(ApplicationConstants.REGISTRATION_ID));
        until(() -> grid(contacts).getAdapter() != before && grid(contacts).getChildCount() == 5);

        assertEquals("  Riverton", ((TextView) contacts.findViewById(R.id.tv_header_name)).getText().toString());
        assertEquals("Police", rowTitle(contacts, 3));
    }

    @Test
    public void listAdapterRendersAContactRow() {
        ContactsApplication contact = new ContactsApplication();
        contact.setContactsHeader("Library");
        contact.setContactsSubheader("Ask the librarian");
        contact.setContactsLink("mailto:library@hillford.example");
        contact.setContactsIcon("library");
        // With null for the recycled view and the parent, the adapter has to inflate a fresh row.
        View row = new ContactsApplicationAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(contact))
                .getView(0, null, null);
        assertEquals("Library", ((TextView) row.findViewById(R.id.contactsheaderTxt)).getText().toString());
        assertEquals("Ask the librarian", ((TextView) row.findViewById(R.id.contactssubheaderTxt)).getText().toString());
    }
}
