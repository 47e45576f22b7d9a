// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the push service can't be had here.
// It hands out this install's push token, made when the app first asks for it.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    void setToken(String token) {
        this.token = token;
    }
}
