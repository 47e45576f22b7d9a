/*
 * Acts as the launch gate. With no network it shows a dialog whose button closes the activity;
 * otherwise it posts device details and the stored token to the server's registration endpoint.
 * The reply becomes the city user id in the UserDetails preferences. A fresh Firebase token is
 * then requested and, on success, stored and posted again through the same params field, with that
 * reply saved as newscount. Right after the token request is issued, the first reply alone decides
 * whether the settings screen or the contacts screen opens, and this activity finishes; a failed
 * first post only shows a toast.
 */
package com.sytatix.mojemesto;

import static android.content.ContentValues.TAG;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

//posts the device data with the stored regId, the server returns the user id
//the user id is saved to preferences ("0" or empty means no city is set yet)
//then the Firebase token is fetched, saved to preferences and posted again
//the second response is saved as newscount


public class MainActivity extends AppCompatActivity {

    public static final String REG_ID = "regId";
    ProgressDialog prgDialog;
    /**
     * Shared by both posts in onCreate; the second round of put calls replaces the values under
     * the same keys, so only the token and the recomputed device fields can differ between the two
     * requests.
     */
    RequestParams params = new RequestParams();
    /**
     * Holds the second server reply with any leading BOM removed; the same value is also stored in
     * preferences under "newscount".
     */
    String newscount="";
    /**
     * Set from the first server reply; "0" or an empty string sends the user to the settings
     * screen instead of contacts.
     */
    String mycity_userid ="";
    /**
     * Application context captured in onCreate and used for intents and toasts inside the
     * asynchronous callbacks.
     */
    Context applicationContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        applicationContext = getApplicationContext();

        // check if you are connected or not
        if(!IsOnline()){
            // Without a network nothing is posted, and the dialog button is the only action
            // offered; it finishes the activity.
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(getString(R.string.tt_connectionerror))
                    .setMessage(getString(R.string.tt_checksettings))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            MainActivity.this.finish();
                        }
                    })
                    .setIcon(R.drawable.ic_launcher)
                    .show();
        } else {
            //otherwise we can proceed here

            SharedPreferences prefs = getSharedPreferences("UserDetails", MODE_PRIVATE);

            // Null if nothing has been stored yet under "REG_ID", for example on a first launch
            // before any token has been saved.
            String regId = prefs.getString("REG_ID", null);
            Log.d(TAG, "regId 1st try GET from preferences:" + regId);


            // ANDROID_ID, SDK level, manufacturer and model are posted alongside the token in
            // every registration request.
            final String aid =  Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            final String osv = String.valueOf(Build.VERSION.SDK_INT);
            final String manufacturer = Build.MANUFACTURER;
            final String model = Build.MODEL;


            // Create RequestParams object
            params.put("emailId", "Moje Mesto");
            params.put("regId",regId);
            params.put("aid",aid);
            params.put("lang", getString(R.string.lang));
            params.put("os",osv);
            params.put("manufacturer",manufacturer);
            params.put("model",model);
            params.put("versionname", ApplicationConstants.VERSION_NAME);
            params.put("store", ApplicationConstants.STORE_NAME);

            // Make RESTful webservice call using AsyncHttpClient object
            AsyncHttpClient client = new AsyncHttpClient();
            // Replies arrive in onSuccess or onFailure; onSuccess both stores the user id and
            // chooses the next screen.
            client.post("https://www.cityportal.example/insertfcmuser.php",params,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    mycity_userid = response;
                    //cut the BOM
                    if (mycity_userid.startsWith("\uFEFF")) {
                        mycity_userid = mycity_userid.substring(1);
                    }

                    SharedPreferences prefs =getSharedPreferences("UserDetails", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Stored under MYCITY_USERID, the same key SettingsActivity writes when the
                    // user picks a city.
                    editor.putString("MYCITY_USERID", mycity_userid);
                    // commit writes synchronously before returning, unlike apply, so the id is
                    // saved before the next screen is started.
                    editor.commit();

                    // Get Firebase registration Id
                    FirebaseMessaging.getInstance().getToken()
                            .addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(@NonNull Task<String> task) {
                                    // On failure the token is neither stored nor posted, and
                                    // newscount keeps its previous value.
                                    if (task.isSuccessful()) {

                                        String regId = task.getResult();
                                        SharedPreferences prefs = getSharedPreferences("UserDetails", MODE_PRIVATE);
                                        // Overwrites the stored token so that later reads, such as
                                        // the city selection and notification links, use the
                                        // current one.
                                        prefs.edit().putString("REG_ID", regId).commit();
                                        Log.d(TAG, "regId generated from Task (still MainActivity) + PUT into preferences:"+regId);


                                        String aid = Settings.Secure.getString(getContentResolver(),
                                                Settings.Secure.ANDROID_ID);
                                        String osv =String.valueOf(Build.VERSION.SDK_INT);
                                        String manufacturer = Build.MANUFACTURER;
                                        String model = Build.MODEL;


                                        // Create RequestParams object
                                        params.put("emailId", "Moje Mesto");
                                        params.put("regId",regId);
                                        params.put("aid",aid);
                                        params.put("lang", getString(R.string.lang));
                                        params.put("os",osv);
                                        params.put("manufacturer",manufacturer);
                                        params.put("model",model);
                                        params.put("versionname", ApplicationConstants.VERSION_NAME);
                                        params.put("store", ApplicationConstants.STORE_NAME);

                                        // Make RESTful webservice call using AsyncHttpClient object
                                        AsyncHttpClient client = new AsyncHttpClient();
                                        // Second post to the same endpoint, now carrying the fresh
                                        // token; its reply is kept as newscount rather than as a
                                        // user id.
                                        client.post("https://www.cityportal.example/insertfcmuser.php",params,new AsyncHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(String response) {
                                                Log.d(TAG, "response:"+response);
                                                newscount = response;
                                                //cut the BOM
                                                if (newscount.startsWith("\uFEFF")) {
                                                    newscount = newscount.substring(1);
                                                }

                                                SharedPreferences prefs =getSharedPreferences("UserDetails", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = prefs.edit();
                                                // No failure handler is supplied here, so a failed
                                                // second post leaves the stored newscount unchanged.
                                                editor.putString("newscount", newscount);
                                                editor.commit();

                                                Log.d(TAG, "newscount:" + newscount);
                                            }
                                        });

                                    }
                                }
                            });
//done with regId + php

                    //opening the contact screen
                    if(mycity_userid.equals("0")||mycity_userid.equals("")){
                        // Example: a reply of "0" or an empty body means no city is set, so the
                        // settings list opens with a toast asking the user to choose one; any
                        // other reply, such as "42", opens contacts.
                        Intent i = new Intent(applicationContext, SettingsActivity.class);
                        startActivity(i);
                        Toast.makeText(applicationContext, getString(R.string.tt_setfirst), Toast.LENGTH_LONG).show();

                        // finish drops this activity from the back stack, so Back from the next
                        // screen does not return here.
                        finish();
                    } else {
                        Intent i = new Intent(applicationContext, ContactsActivity.class);
                        startActivity(i);
                        finish();
                    }

                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // After a failed first post no token is fetched and no screen opens; the user
                    // stays here with only this toast.
                    Toast.makeText(applicationContext, getString(R.string.tt_connectionerror), Toast.LENGTH_LONG).show();
                }

            });

        }
    }

    /**
     * Method checks if the app is online
     *
     * @return true if a network is connected or connecting
     */
    public boolean IsOnline() {

        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A null result means there is no active network; a network that is still connecting
        // counts as online.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
