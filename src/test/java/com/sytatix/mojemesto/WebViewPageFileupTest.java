/*
 * Runs WebViewPageFileup without the backend, started with the url and isFromNotification extras.
 * One test checks the loaded url, and that back opens main and finishes. The other acts as a
 * page's file input by calling the chrome client directly, then answers the picker with a content
 * Uri.
 */
package com.sytatix.mojemesto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WebViewPageFileupTest {
    private static WebViewPageFileup open(boolean fromNotification) {
        Intent intent = new Intent().putExtra("url", "http://www.cityportal.example/pages/townhall.html")
                .putExtra("isFromNotification", fromNotification);
        return Robolectric.buildActivity(WebViewPageFileup.class, intent).setup().get();
    }

    @Test
    public void showsTheUrlAndBackFromNotificationOpensMain() {
        WebViewPageFileup page = open(true);
        // Reads the package-visible webView field directly.
        assertEquals("http://www.cityportal.example/pages/townhall.html", shadowOf(page.webView).getLastLoadedUrl());

        // Back is expected not to step within the page here but to open main and finish.
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void fileInputPicksAFileForThePage() {
        WebViewPageFileup page = open(false);
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        // FileChooserParams is passed as null, and onShowFileChooser never reads it.
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, callback, null);

        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Uri file = Uri.parse("content://media/external/file/12");
        // receiveResult hands the result to onActivityResult with the request code used, which
        // passes the Uri on to the callback.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);
    }
}
