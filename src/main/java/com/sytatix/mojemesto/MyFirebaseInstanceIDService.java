/*
 * Reacts to a Firebase token refresh with two independent steps. It requests the current token
 * and, once that task succeeds, stores it under "REG_ID" and broadcasts
 * ApplicationConstants.REGISTRATION_ID. At the same time it posts device details, together with
 * the token passed to onNewToken, to the registration endpoint. The post does not wait for the
 * stored token, and its reply is ignored.
 */
package com.sytatix.mojemesto;

import static android.content.ContentValues.TAG;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

//saves the refreshed Firebase token and posts the device data to the server
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    public  static final String REG_ID = "regId";

    String regId ="";
    /**
     * Kept for the life of the service instance, so each onNewToken call overwrites the same keys.
     */
    RequestParams params = new RequestParams();
    @Override
    public void onNewToken(@NonNull String newToken) {

        // The listener runs asynchronously, so the log line below may still show the previously
        // stored token.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (task.isSuccessful()) {
                            String regId = task.getResult();
                            // Saving reg id to full preferences
                            SharedPreferences prefs = getSharedPreferences("UserDetails", MODE_PRIVATE);
                            prefs.edit().putString("REG_ID", regId).commit();
                            Log.d(TAG, "regId generated:"+regId);
                            // The broadcast carries no extras; a receiver has to read the token
                            // from preferences.
                            sendBroadcast(new Intent(ApplicationConstants.REGISTRATION_ID));
                        }
                    }
                });


        Log.d(TAG, "regId refreshed (MyFirebaseInstanceIDService):"+getSharedPreferences("UserDetails", MODE_PRIVATE).getString("REG_ID", null));


        String aid = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String osv =String.valueOf(Build.VERSION.SDK_INT);
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;


        // Create RequestParams object
        params.put("emailId", "Moje Mesto");
        // Uses the token supplied by Firebase, not the one fetched above, so the post does not
        // depend on that task finishing.
        params.put("regId",newToken);
        params.put("aid",aid);
        params.put("lang", getString(R.string.lang));
        params.put("os",osv);
        params.put("manufacturer",manufacturer);
        params.put("model",model);
        params.put("versionname", ApplicationConstants.VERSION_NAME);
        params.put("store", ApplicationConstants.STORE_NAME);

        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        // The handler overrides nothing, so both success and failure replies are discarded.
        client.post("https://www.cityportal.example/insertfcmuser.php",params,new AsyncHttpResponseHandler() {

        });



    }
}
