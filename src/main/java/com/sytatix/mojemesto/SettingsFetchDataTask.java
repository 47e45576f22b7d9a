/*
 * Downloads the city list with a blocking GET on a background thread and parses it on the main
 * thread. doInBackground returns the body text, or returns null with msg set. onPostExecute turns
 * a null result into onFetchFailure(msg); otherwise it builds SettingsApplication objects from a
 * JSON array and calls onFetchComplete, or onFetchFailure if the JSON is bad. msg carries the
 * error text from the background step to the main-thread step.
 */
package com.sytatix.mojemesto;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFetchDataTask extends AsyncTask<String, Void, String> {

    private String msg;
    private final SettingsFetchDataListener listener;

    public SettingsFetchDataTask(SettingsFetchDataListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {

        // Only the first url is used; with null params, msg stays null and onFetchFailure receives
        // null.
        if (params == null)
            return null;

        String url = params[0];

        String data = null;
        HttpClient client = new DefaultHttpClient();

        try {
            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();

            // The HTTP status is not checked, so an error page body is passed on and later fails
            // JSON parsing as "Bad response".
            if (entity == null) {
                msg = "No response from server";
                return null;
            }
            InputStream is = entity.getContent();
            data = streamToString(is);


        } catch (IOException e) {
            // Every IOException, including unknown host and timeout, gets this same message, and
            // data stays null.
            msg = "No internet connection!";
        } finally {
            // Shutting down in finally releases the connection whether or not reading succeeded.
            client.getConnectionManager().shutdown();
        }

        return data;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            if (listener != null)
                listener.onFetchFailure(msg);
            return;
        }
        JSONArray jArray;


        try {
            // The body must be a top-level JSON array, and each element needs title, link and icon
            // keys; one missing key makes getString throw and rejects the whole list.
            jArray = new JSONArray(result);

            SettingsApplication app = null;
            List<SettingsApplication> apps = new ArrayList<SettingsApplication>();


            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);

                app = new SettingsApplication();
                app.setSettingsHeader(jObject.getString("title"));
                app.setSettingsLink(jObject.getString("link"));
                app.setSettingsIcon(jObject.getString("icon"));

                apps.add(app);
            }

            if (listener != null)
                listener.onFetchComplete(apps);


        } catch (JSONException e) {
            msg = "Bad response";
            if (listener != null)
                listener.onFetchFailure(msg);

        }

    }

    public String streamToString(InputStream stream) throws IOException {
        // With no charset given, the reader uses the platform default, which is UTF-8 on Android.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String line;
        StringBuilder result = new StringBuilder();
        try {
            while ((line = bufferedReader.readLine()) != null) {
                // Each line gets a trailing "\n", so the result ends with a newline; the JSON
                // parser ignores that trailing whitespace.
                result.append(line).append("\n");
            }
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                throw e;
            }
        }
        return result.toString();
    }
}
