/*
 * MainActivity picks the route. If it starts the town picker, the run waits for the towns and
 * prints each name. Otherwise it opens contacts, waits for the grid and prints the town header and
 * each row title. Each next screen is built from the intent MainActivity started, so its extras
 * reach it.
 */
package com.sytatix.mojemesto;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

// The start (see README): with the town backend stand-in up, starts the launcher activity as a
// phone does, lets it route and prints the screen that opened. Not part of the test suite.
public class StartApp extends WithBackend {
    @Test
    public void start() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("Opened: " + next.getComponent().getShortClassName());
        if (next.getComponent().getClassName().equals(SettingsActivity.class.getName())) {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
            until(() -> settings.getListAdapter() != null);
            ListAdapter towns = settings.getListAdapter();
            for (int i = 0; i < towns.getCount(); i++) {
                // With no recycled view, getView inflates each row just to read its name.
                System.out.println("  " + text(towns.getView(i, null, null).findViewById(R.id.settingsheaderTxt)));
            }
        } else {
            ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, next).setup().get();
            RecyclerView grid = contacts.findViewById(R.id.categories_list);
            until(() -> grid.getAdapter() != null);
            System.out.println(text(contacts.findViewById(R.id.tv_header_name)));
            // The wait above is only for the adapter, so fewer rows than the contacts may be laid
            // out and printed yet.
            for (int i = 0; i < grid.getChildCount(); i++) {
                System.out.println("  " + text(grid.getChildAt(i).findViewById(R.id.contactsheaderTxt)));
            }
        }
    }

    /**
     * The cast fails unless the view found is a TextView.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
