/*
 * Holds the application context for one push platform's set-up.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

/**
 * What a pusher is set up with: the application context.
 */
public class PushConfig {

    private final Context mContext;

    public PushConfig(Context context) {
        // Storing the application context means an Activity passed in is not kept.
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
