/*
 * Supplies JAPushSystem with this app's push clients: one Firebase Cloud Messaging pusher built on
 * the application context.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.dalvafen.bussiness.push.IPushFactory;
import com.dalvafen.modulelogin.push.JAPushSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the pushers of the push platforms of this app: Firebase Cloud Messaging.
 */
public class PushFactory implements IPushFactory, JAPushSystem.PusherCreator {

    private final Context mContext;

    public PushFactory(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public List<JAPushSystem.Pusher> createPushers() {
        // Each call builds a new list and a new pusher; none is shared between calls.
        List<JAPushSystem.Pusher> pushers = new ArrayList<>();
        pushers.add(new FCMPusher(new FCMConfig(mContext)));
        return pushers;
    }
}
