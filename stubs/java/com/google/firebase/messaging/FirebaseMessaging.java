package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, whose closure is
 * not served). There is no Firebase project or Google service here: the registration token is made
 * on this device and kept until deleteToken, and no message arrives unless a test hands one to the
 * app's FirebaseMessagingService.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging sInstance;

    private String mToken;

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    public void setAutoInitEnabled(boolean enable) {
        // nothing starts by itself here: a token is made when it is asked for
    }

    /**
     * A random UUID without dashes, unlike the token FCM's servers issue, and onNewToken is not
     * told of it.
     */
    public synchronized Task<String> getToken() {
        if (mToken == null) {
            mToken = UUID.randomUUID().toString().replace("-", "");
        }
        return Tasks.forResult(mToken);
    }

    public synchronized Task<Void> deleteToken() {
        mToken = null;
        return Tasks.forResult(null);
    }
}
