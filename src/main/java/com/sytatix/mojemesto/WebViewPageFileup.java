/*
 * A WebView filling the screen loads the address from the starting intent, with JavaScript on and
 * navigation kept inside the view. When a page asks for a file, the chrome client keeps the page's
 * callback in filePathCallback and starts the system content picker. onActivityResult later
 * answers that callback with the picked Uri or null, then clears it. Back steps through the
 * WebView history first and closes the screen only when there is none.
 */
package com.sytatix.mojemesto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

//shows the page of the "url" extra; a file input of the page opens the file picker
//opened from a notification, leaving the page goes to the main screen
public class WebViewPageFileup extends AppCompatActivity {

    /**
     * Tags the picker request so onActivityResult can tell its result apart; results with any
     * other code are ignored.
     */
    static final int FILE_CHOOSER_REQUEST = 1;
    WebView webView;
    /**
     * The page's waiting file request, held from onShowFileChooser until onActivityResult; null
     * when nothing waits.
     */
    ValueCallback<Uri[]> filePathCallback;
    boolean isFromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
                // An earlier request still waiting is cancelled with null before the new callback
                // replaces it.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(intent, FILE_CHOOSER_REQUEST);
                // Returning true tells WebView the app will answer the callback itself.
                return true;
            }
        });

        isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST && filePathCallback != null) {
            // A cancelled result, or one with no data, gives null; otherwise the one picked Uri is
            // wrapped in a single-element array.
            Uri picked = (resultCode == RESULT_OK && data != null) ? data.getData() : null;
            filePathCallback.onReceiveValue(picked != null ? new Uri[]{picked} : null);
            // Cleared so the next request finds nothing pending.
            filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (isFromNotification) {
            // Started before super.onBackPressed finishes this screen; the flag defaults to false
            // when the extra is absent.
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }
}
