/*
 * Downloads the text at a URL in the background and parses it as a JSON array of contact objects
 * for a listener. doInBackground performs the GET and returns the body, or returns null after
 * setting msg. onPostExecute runs on the UI thread: null becomes onFetchFailure(msg), and
 * otherwise it builds ContactsApplication items and calls onFetchComplete, or onFetchFailure("Bad
 * response") when parsing fails. The msg field carries the failure reason from the background step
 * to the UI step.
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

public class ContactsFetchDataTask extends AsyncTask<String, Void, String> {
    /**
     * The background step writes this field and onPostExecute reads it afterwards.
     */
    private String msg;
    private final ContactsFetchDataListener listener;

    public ContactsFetchDataTask(ContactsFetchDataListener listener) {
        this.listener = listener;
    }


    @Override
    protected String doInBackground(String... strings) {
        // In this early return msg is never set, so the listener gets a null message.
        if(strings == null){
            return null;
        }

        // Only the first URL is used, and any further arguments are ignored.
        String url = strings[0];
        HttpClient client = new DefaultHttpClient();
        try {
            HttpGet get = new HttpGet(url);
            HttpResponse responseGet = client.execute(get);
            HttpEntity resEntityGet = responseGet.getEntity();
            if (resEntityGet == null) {
                msg = "No response from server";
                return null;
            }
            // The body is read in full here, before the finally block shuts down the connection
            // manager.
            return streamToString(resEntityGet.getContent());
        } catch(IOException ie){
            msg = "No internet connection!";
            return null;
        } finally {
            // Shutdown happens on success, on a missing entity and on an IOException alike.
            client.getConnectionManager().shutdown();
        }
    }

    public String streamToString(InputStream stream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String line;
        StringBuilder result = new StringBuilder();
        try {
            while ((line = bufferedReader.readLine()) != null) {
                // Every line ends with "\n" whatever the original line endings were, so the result
                // always ends with a newline when there was any content.
                result.append(line).append("\n");
            }
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                // The stream is closed even when reading fails, and an exception from close
                // reaches doInBackground, which reports "No internet connection!".
                stream.close();
            } catch (IOException e) {
                throw e;
            }
        }
        return result.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            if (listener != null) {
                listener.onFetchFailure(msg);
            }
            return;
        }
        try {
            // The body has to be a top-level JSON array, so a JSON object or any other text throws
            // JSONException and is reported as "Bad response".
            JSONArray posts = new JSONArray(result);
            List<ContactsApplication> appList = new ArrayList<ContactsApplication>();
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);

                ContactsApplication contactsApplication = new ContactsApplication();
                // getString throws when a key is missing, so one incomplete entry throws away the
                // whole list and produces a failure.
                contactsApplication.setContactsHeader(post.getString("title"));
                contactsApplication.setContactsSubheader(post.getString("message"));
                contactsApplication.setContactsLink(post.getString("link"));
                contactsApplication.setContactsIcon(post.getString("icon"));


                appList.add(contactsApplication);
            }

            if (listener != null) {
                listener.onFetchComplete(appList);
            }
        } catch (JSONException e) {
            msg = "Bad response";

            if (listener != null){
                listener.onFetchFailure(msg);
            }

        }
    }
}
