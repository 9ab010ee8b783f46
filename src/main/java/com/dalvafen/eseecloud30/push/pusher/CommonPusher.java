/*
 * Shared state of one push platform's client. register takes the callback once, onTokenAvailable
 * stores the token and reports it through that callback, and unregister clears everything so
 * register can succeed again. restore passes launch extras to onRestoreExtra, which subclasses
 * override.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalvafen.bussiness.push.PushCallback;
import com.dalvafen.modulelogin.push.JAPushSystem;

/**
 * Base of a push platform's client. It keeps the registration callback and the token the platform
 * gave, and refuses a second registration while one is under way or done.
 */
public abstract class CommonPusher implements JAPushSystem.Pusher {

    private static final String TAG = "CommonPusher";

    private final PushConfig mConfig;
    private PushCallback mCallback;
    /**
     * Set when register accepts and cleared only by unregister, so a second register before that
     * returns false.
     */
    private boolean mRegistered;
    private String mRegId;

    protected CommonPusher(PushConfig config) {
        mConfig = config;
    }

    public PushConfig getConfig() {
        return mConfig;
    }

    @Override
    public boolean register(PushCallback callback) {
        if (mRegistered) {
            return false;
        }
        mRegistered = true;
        mCallback = callback;
        return true;
    }

    /**
     * Resets all three fields, so a later register starts fresh and getDefaultRegId returns null
     * until a new token comes.
     */
    @Override
    public void unregister() {
        mRegistered = false;
        mCallback = null;
        mRegId = null;
    }

    /**
     * The platform gave this phone's token.
     */
    protected void onTokenAvailable(String token) {
        // The token is kept even with no callback, so getDefaultRegId can still return it later.
        mRegId = token;
        if (mCallback != null) {
            mCallback.onRegister(true, token);
        }
    }

    protected String getDefaultRegId() {
        return mRegId;
    }

    /**
     * Logs the outcome of a registration: the token, or msg telling why there is none.
     */
    protected void handlePushRegLogger(String platform, String token, String msg) {
        if (TextUtils.isEmpty(token)) {
            Log.w(TAG, "push registration " + platform + " failed: " + msg);
        } else {
            Log.i(TAG, "push registration " + platform + ": " + token);
        }
    }

    @Override
    public void restore(Bundle extras) {
        // The hook is empty by default, so a platform that does not override it ignores the
        // extras.
        onRestoreExtra(extras);
    }

    /**
     * The app was launched with these extras; a platform opens what its notification was about.
     */
    protected void onRestoreExtra(Bundle bundle) {
    }

    public abstract String getRegId();

    public abstract void disable();

    public abstract boolean isPushStopped(Context context);
}
