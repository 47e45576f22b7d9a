/*
 * Shows the list of selectable cities. initView puts up a loading dialog and starts
 * SettingsFetchDataTask, whose listener callbacks dismiss the dialog and then either fill the list
 * through SettingsApplicationAdapter or show the error as a toast. Tapping a row reads that row's
 * hidden link text and its header text and posts them, with the stored token and device details,
 * to the settings endpoint. The tap also stores them as MYCITY_USERID and MYCITY_NAME and opens
 * ContactsActivity without waiting for the server reply.
 */
package com.sytatix.mojemesto;

import static android.content.ContentValues.TAG;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * Suppresses the lint warning about reading ANDROID_ID in onListItemClick.
 */
@SuppressLint("HardwareIds")
public class SettingsActivity extends ListActivity implements SettingsFetchDataListener {
    /**
     * Dismissed on fetch success, on fetch failure or in onDestroy, whichever happens first.
     */
    private ProgressDialog dialog;
    /**
     * Field reused across taps; each tap overwrites the same keys before posting.
     */
    RequestParams params= new RequestParams();
    Context applicationContext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        initView();
    }

    private void initView() {
        // The dialog is shown before the task starts, so it already exists when either listener
        // callback dismisses it.
        dialog = ProgressDialog.show(this, "", this.getString(R.string.tt_loading));
        applicationContext = getApplicationContext();

        SettingsFetchDataTask task = new SettingsFetchDataTask(this);
        // Results come back through onPostExecute on the main thread, so onFetchComplete and
        // onFetchFailure can update views directly.
        task.execute("https://www.cityportal.example/settings_json.php");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog from outliving the activity if the activity closes
        // before the fetch ends.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onFetchComplete(List<SettingsApplication> data) {
        if (dialog != null)
            dialog.dismiss();
        SettingsApplicationAdapter adapter = new SettingsApplicationAdapter(this, data);

        setListAdapter(adapter);
    }

    @Override
    public void onFetchFailure(String msg) {

        // Show failure toast
        if (dialog != null)
            dialog.dismiss();
        // msg comes from the task: a no-connection, no-response or bad-response text.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        /*get clicked item id*/
        TextView settingsLinkTxt = v.findViewById(R.id.settingslinkTxt);
        TextView settingsheaderTxt = v.findViewById(R.id.settingsheaderTxt);
        // The adapter hides this text view but still fills it, so it holds the tapped row's link
        // value.
        String settingslink = settingsLinkTxt.getText().toString();


        //posting new userid in preferences
        SharedPreferences prefs = getSharedPreferences("UserDetails", MODE_PRIVATE);
        // May be null if no token has been stored yet; it is then sent and passed on as null.
        String regId = prefs.getString("REG_ID", null);
        Log.d(TAG, "regId for urls GET from preferences (ContactsActivity):"+regId);

        String settingsappname = settingsheaderTxt.getText().toString();

        final String aid =  Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final String osv = String.valueOf(Build.VERSION.SDK_INT);
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;


        // Create RequestParams object
        params.put("userId", settingslink);
        // The row's link is sent as userId and the token as deviceUID.
        params.put("deviceUID",regId);
        params.put("appname", "Moje Mesto");
        params.put("aid",aid);
        params.put("lang", getString(R.string.lang));
        params.put("os",osv);
        params.put("manufacturer",manufacturer);
        params.put("model",model);
        params.put("versionname", ApplicationConstants.VERSION_NAME);
        params.put("store", ApplicationConstants.STORE_NAME);


        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        // The reply only triggers a confirmation toast; failures are not reported and do not stop
        // the local save below.
        client.post("https://www.cityportal.example/settings_set_json.php",params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Toast.makeText(applicationContext, getString(R.string.tt_setto)+" "+settingsappname, Toast.LENGTH_LONG).show();
                }

        });


        // Preferences are updated and ContactsActivity is started right after the post is sent,
        // without waiting for its reply.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("MYCITY_USERID",settingslink);
        editor.putString("MYCITY_NAME",settingsappname);
        editor.commit();

        Intent contactsActivityIntent = new Intent(applicationContext, ContactsActivity.class);
        contactsActivityIntent.putExtra("regId", regId);
        startActivity(contactsActivityIntent);

    }
}
