/*
 * Firebase Cloud Messaging set-up: it carries the application context from PushConfig and gives
 * its class name as an identifier.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

/**
 * Set-up of the Firebase Cloud Messaging pusher.
 */
public class FCMConfig extends PushConfig {

    public FCMConfig(Context context) {
        super(context);
    }

    /**
     * Name of this set-up in the push-registered broadcast.
     */
    public static String name() {
        // The simple class name, so renaming the class changes this value.
        return FCMConfig.class.getSimpleName();
    }
}
