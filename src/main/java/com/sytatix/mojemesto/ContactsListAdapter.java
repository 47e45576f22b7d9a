/*
 * Binds ContactsApplication items into a RecyclerView using the row_contacts_list layout.
 * onCreateViewHolder inflates a row and the ViewHolder looks up its four views once.
 * onBindViewHolder then loads the icon through Glide, fills the texts that are not null, and
 * attaches a click handler that passes the item's link to the listener set through
 * setOnCategoryClick. ContactsActivity sets that listener right after attaching the adapter.
 */
package com.sytatix.mojemesto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ContactsListAdapter extends RecyclerView.Adapter<ContactsListAdapter.ViewHolder> {

    private final Context context;
    private final LayoutInflater layoutInflater;
    private final List<ContactsApplication> items;
    /**
     * This must be set before a row with a link is clicked, because the click handler calls it
     * directly.
     */
    OnItemClickListener itemClickListener;

    public ContactsListAdapter(Context context, List<ContactsApplication> items) {
        layoutInflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public ContactsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the row gets its layout parameters from
        // the RecyclerView while RecyclerView still adds it itself.
        View view = layoutInflater.inflate(R.layout.row_contacts_list, parent, false);

        return new ContactsListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactsListAdapter.ViewHolder holder, final int position) {
        // This guard returns for a null or empty list before get(position) runs.
        if (items == null || items.size() <= 0) return;

        final ContactsApplication contactsApplication = items.get(position);

        if (contactsApplication.getContactsIcon() != null){
            String imageUrl = ApplicationConstants.URL_PATH_CONTACTS_ICON+ contactsApplication.getContactsIcon()+".png";

            // dontAnimate shows the loaded icon at once, with no transition.
            Glide.with(context).load(imageUrl).dontAnimate().into(holder.contactsIcon);
        }


        if (contactsApplication.getContactsHeader() != null) {
            holder.contactsHeaderText.setText(contactsApplication.getContactsHeader());
        }
        if (contactsApplication.getContactsSubheader() != null) {
            // The subheader is made visible when there is text, whatever state the layout or an
            // earlier bind left it in.
            holder.contactsSubheaderText.setVisibility(View.VISIBLE);
            holder.contactsSubheaderText.setText(contactsApplication.getContactsSubheader());
        }
        if (contactsApplication.getContactsLink() != null) {
            // The link view stays hidden but holds the link text, and the row's click handler is
            // what uses the link.
            holder.contactsLinkText.setVisibility(View.GONE);
            holder.contactsLinkText.setText(contactsApplication.getContactsLink());
            // The handler is attached only for items that have a link and captures that item's
            // link at bind time.
            holder.itemView.setOnClickListener((view) -> {
                        itemClickListener.onItemClickListener(contactsApplication.getContactsLink());
                    });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the row's view references so that each bind avoids findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView contactsIcon;
        private final TextView contactsHeaderText;
        private final TextView contactsSubheaderText;
        private final TextView contactsLinkText;


        ViewHolder(View view){
            super(view);
            contactsIcon = view.findViewById(R.id.contactsIcon);
            contactsHeaderText = view.findViewById(R.id.contactsheaderTxt);
            contactsSubheaderText = view.findViewById(R.id.contactssubheaderTxt);
            contactsLinkText = view.findViewById(R.id.contactslinkTxt);
        }
    }

    public interface OnItemClickListener{
        public void onItemClickListener(String contactsLink);
    }

    /**
     * This replaces any listener set earlier, and every row's handler reads the field when it is
     * clicked.
     */
    public void setOnCategoryClick(OnItemClickListener aItemClickListener){
        itemClickListener = aItemClickListener;
    }

}
