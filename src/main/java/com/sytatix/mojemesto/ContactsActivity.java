/*
 * Shows a three-column grid of contact entries fetched from the backend and opens the link of the
 * entry that is tapped. onCreate sets up the header and views and then calls initView, which shows
 * a progress dialog and starts a ContactsFetchDataTask with this activity as its listener. The
 * task answers through onFetchComplete or onFetchFailure, and both dismiss that dialog. A
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, dismisses the dialog
 * and runs initView again, so a broadcast causes a fresh fetch. The dialog field is shared by all
 * of these paths.
 */
package com.sytatix.mojemesto;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ContactsActivity extends AppCompatActivity implements ContactsFetchDataListener {
    Context applicationContext;
    private ImageView backgroundImage;

    /**
     * Request code passed with the notification permission request.
     */
    final int PERMISSION_REQUEST_CODE = 112;

    private ProgressDialog dialog;
    private RecyclerView recyclerView;


    /**
     * Runs on each broadcast matching the filter registered in onCreate, dismissing the current
     * dialog before initView opens a new one and starts a new fetch.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (dialog != null) {
                dialog.dismiss();
            }
            initView();

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The request is made only on API 33 and above, where this permission exists, and any
        // exception from the check is swallowed so that creation goes on.
        try {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS},
                            PERMISSION_REQUEST_CODE);
                }

            }
        } catch (Exception e){
        }

        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contacts);

        SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        // The app name from the resources is the default title when no city name has been stored.
        String myCityName = prefs.getString("MYCITY_NAME", getString(R.string.app_name));

        TextView title = findViewById(R.id.tv_header_name);
        title.setText("  "+myCityName);
        recyclerView = findViewById(R.id.categories_list);
        backgroundImage = findViewById(R.id.iv_background_image);
        // initView needs recyclerView and backgroundImage, so it runs only after the findViewById
        // calls above.
        initView();
        // The settings click listener is the only user of this field.
        applicationContext = getApplicationContext();

        findViewById(R.id.settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(applicationContext, SettingsActivity.class);
                startActivity(intent);
                // Finishing here means Back from SettingsActivity does not come back to this
                // screen.
                finish();

            }
        });

        // This is paired with the unregisterReceiver call in onDestroy.
        registerReceiver(mMessageReceiver, new IntentFilter(ApplicationConstants.REGISTRATION_ID));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        // The receiver registered in onCreate is removed here, so no broadcast reaches a destroyed
        // activity.
        unregisterReceiver(mMessageReceiver);
    }

    /**
     * Builds the backend request from the stored user data and starts the fetch, and the progress
     * dialog stays up until one of the listener callbacks dismisses it.
     */
    private void initView(){

        String androidId = Settings.Secure.getString(ContactsActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);


        dialog = ProgressDialog.show(this, "", getString(R.string.tt_loading));
        SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);

        String myCityUserId = prefs.getString("MYCITY_USERID", "");
        String regId = prefs.getString("REG_ID", null);
        Log.d("ContentValues", "regId for urls GET from preferences (ContactsActivity):" + regId);
        // If no user id is stored, the background keeps whatever the layout defines, and the same
        // empty id is still sent in the request.
        if(myCityUserId != null && !myCityUserId.isEmpty()){
            String imageUrl = ApplicationConstants.URL_IMAGE_PATH+myCityUserId+".jpg";
            // The bottom drawable is shown if the image fails to load or if the URL is null.
            Glide.with(getApplicationContext()).load(imageUrl).error(R.drawable.bottom).fallback(R.drawable.bottom).into(backgroundImage);
        }

        // A regId that is null becomes the text "null" through string concatenation, so the query
        // always has a deviceuid parameter.
        String url = ApplicationConstants.URL_BACKEND_CONTACTS+"?version=7&subplatform=mytown&id="+myCityUserId+"&lang="+getString(R.string.lang)+"&deviceuid="+regId+"&aid="+androidId;
        ContactsFetchDataTask task = new ContactsFetchDataTask(this);

        task.execute(url);

    }




    @Override
    public void onFetchComplete(List<ContactsApplication> appList) {
        if (dialog != null){
            dialog.dismiss();
        }

        // The grid has three columns and scrolls vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        ContactsListAdapter categoriesListAdapter = new ContactsListAdapter(this, appList);
        recyclerView.setAdapter(categoriesListAdapter);
        recyclerView.setVisibility(View.VISIBLE);
        // The listener has to be set before any row is tapped, because the adapter calls it
        // without a null check.
        categoriesListAdapter.setOnCategoryClick(new ContactsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(String contactsLink) {
                // Only one of the prefix checks below can match a given link, and a link with none
                // of these prefixes does nothing when tapped.
                if (contactsLink.startsWith("http://") || contactsLink.startsWith("https://")) {
                    Intent url_view = new Intent(getApplicationContext(), WebViewPageFileup.class);
                    Bundle b = new Bundle();
                    String url = contactsLink;
                    if (url.endsWith(".pdf") || url.endsWith(".doc") || url.endsWith(".docx") ||url.endsWith(".xls") || url.endsWith(".ppt") ||  url.contains("file=") ) {
                        if (!url.toLowerCase().contains("docs.google.com")) {
                            url = "https://docs.google.com/gview?embedded=true&url=" + contactsLink.replace("&", "%26");
                        }
                    }
                    b.putString("url", url);
                    url_view.putExtras(b);
                    startActivity(url_view);
                }
                if (contactsLink.startsWith("mailto:")) {
                    Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse(contactsLink));
                    startActivityOrToast(email);
                }
                if (contactsLink.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse(contactsLink));
                    startActivityOrToast(call);
                }
                if (contactsLink.startsWith("market://")) {
                    Intent url_view = new Intent(Intent.ACTION_VIEW);
                    url_view.setData(Uri.parse(contactsLink));
                    startActivityOrToast(url_view);
                }
            }
        });
    }

    //mail, dialer and store links need an app outside this one, which the device may lack
    private void startActivityOrToast(Intent intent) {
        // A missing handler produces a long tt_noapp toast, and the activity keeps running.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.tt_noapp, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFetchFailure(String msg) {
        if (dialog != null){
            dialog.dismiss();
        }
        // The message comes from ContactsFetchDataTask's msg field.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

    }
}
