/*
 * A manifest receiver that hands each tapped-notification broadcast, with its intent, to
 * PushNotificationManager.
 */
package com.dalvafen.eseecloud30.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;

/**
 * Target of a tapped push notification (action ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION,
 * extra "content"): opens the screen the push is about.
 */
public class PushHandleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The whole intent goes on, so its content extra reaches the handler as it was.
        PushNotificationManager.getInstance().handleOpenNotification(context, intent);
    }
}
