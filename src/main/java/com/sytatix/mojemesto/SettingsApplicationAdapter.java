/*
 * Renders SettingsApplication entries as list rows, recycling row views and loading each entry's
 * crest image by name with Glide. The link value is written into a hidden text view so that
 * SettingsActivity can read it back from the tapped row.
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

public class SettingsApplicationAdapter extends ArrayAdapter<SettingsApplication>{
    /**
     * The same list passed to super; getCount and getView read it directly.
     */
    private List<SettingsApplication> items;

    public SettingsApplicationAdapter(Context context, List<SettingsApplication> items) {
        super(context, R.layout.activity_settings_listitem, items);
        this.items = items ;
    }

    public int getCount() {
        return items.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            // Inflating with a null parent means the parent's layout params are not applied to the
            // row root.
            convertView = vi.inflate(R.layout.activity_settings_listitem, null);
        }

        SettingsApplication p = items.get(position);

        if(p!= null) {
            ImageView icon = convertView.findViewById(R.id.settingsIcon);
            TextView settingsheaderTxt = convertView.findViewById(R.id.settingsheaderTxt);
            TextView settingslinkTxt = convertView.findViewById(R.id.settingslinkTxt);

            if(icon != null){
                // The icon name becomes the file name; for example, icon "abc" loads "abc.png"
                // under the icrests path.
                String urlStr = "https://www.cityportal.example/icrests/"+p.getSettingsIcon()+".png";
                Glide.with(this.getContext())
                        .load(urlStr)
                        .into(icon);
            }

            if(settingslinkTxt != null){
                // Hidden but still filled below, because the click handler reads the link from
                // this view.
                settingslinkTxt.setVisibility(View.GONE);
            }

            if(settingsheaderTxt != null){
                settingsheaderTxt.setText(p.getSettingsHeader());
            }

            if(settingslinkTxt != null){
                settingslinkTxt.setText(p.getSettingsLink());
            }
        }

        return convertView;
    }

}
