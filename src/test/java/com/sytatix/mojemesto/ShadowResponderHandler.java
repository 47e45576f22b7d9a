package com.sytatix.mojemesto;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

// loopj holds the app's response handler only weakly until the main looper runs its message:
// a garbage collection in between would drop onSuccess. This keeps it strongly.
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class ShadowResponderHandler {
    @RealObject Handler realHandler;
    AsyncHttpResponseHandler responder;

    @Implementation
    protected void __constructor__(AsyncHttpResponseHandler responder) {
        this.responder = responder;
        Shadow.invokeConstructor(realHandler.getClass(), realHandler, ClassParameter.from(AsyncHttpResponseHandler.class, responder));
    }
}
