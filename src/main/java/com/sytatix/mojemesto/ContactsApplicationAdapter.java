/*
 * Fills list rows from the activity_contacts_listitem layout with ContactsApplication items, for
 * ListView-style containers. getView reuses the recycled view when one is passed in and inflates a
 * new one when it is not. It then loads the icon with Glide, sets the header, subheader and link
 * texts, and hides the link view.
 */
package com.sytatix.mojemesto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ContactsApplicationAdapter extends ArrayAdapter<ContactsApplication> {
    private List<ContactsApplication> items;


    public ContactsApplicationAdapter(Context context, List<ContactsApplication> items) {
        super(context, R.layout.activity_contacts_listitem, items);
        this.items = items;
    }

    @Override
    public int getCount() {
        // The count comes from the same list that was handed to the ArrayAdapter constructor.
        return this.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null){
            LayoutInflater vi = LayoutInflater.from(getContext());
            // Because no parent is passed to inflate, the root layout parameters from the XML are
            // not applied.
            view = vi.inflate(R.layout.activity_contacts_listitem, null);
        }

        ContactsApplication contactsApplication = this.items.get(position);

        // For a null item the view comes back unchanged, so a reused view keeps the previous row's
        // content.
        if (contactsApplication != null) {
            ImageView iconView = view.findViewById(R.id.contactsIcon);
            TextView headerTextView = view.findViewById(R.id.contactsheaderTxt);
            TextView subheaderTextView = view.findViewById(R.id.contactssubheaderTxt);
            TextView linkTextView = view.findViewById(R.id.contactslinkTxt);


            if (iconView != null){
                // For example, an icon named "police" loads the contacts icon path followed by
                // "police.png".
                String imageUrl = ApplicationConstants.URL_PATH_CONTACTS_ICON+ contactsApplication.getContactsIcon()+".png";

                Glide.with(getContext()).load(imageUrl).into(iconView);
            }
            // The link text is set below but never shown, so the row only carries it.
            linkTextView.setVisibility(View.GONE);
            if (headerTextView != null) {
                headerTextView.setText(contactsApplication.getContactsHeader());
            }
            if (subheaderTextView != null) {
                subheaderTextView.setText(contactsApplication.getContactsSubheader());
            }
            if (linkTextView != null) {
                linkTextView.setText(contactsApplication.getContactsLink());
            }
        }

        return  view;
    }
}
