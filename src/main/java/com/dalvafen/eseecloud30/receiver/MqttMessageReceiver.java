/*
 * Turns a call-channel local broadcast into push handling. It splits the colon-separated content,
 * gives id, type and content to PushNotificationManager, and acts on the chosen outcome. It opens
 * the matching screen, shows a notification with the alarm text, or does nothing.
 */
package com.dalvafen.eseecloud30.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;

/**
 * Hears the call channel (MqttHelper's local broadcast HANDLE_MQTT_MESSAGE_ACTION: extra "content"
 * = eseeid:type:channel:time:time:zone:dst, and for other alarms HANDLE_MQTT_MESSAGE_CONTENT, the
 * alarm's text) and hands it on as a push of that content: a call opens its page, an alarm is
 * notified.
 */
public class MqttMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT);
        final String text = intent.getStringExtra(ApplicationHelper.HANDLE_MQTT_MESSAGE_CONTENT);
        // With "id:type:ch:..." the fields are [id, type, ch, ...]; missing or empty content gives
        // no fields.
        String[] fields = TextUtils.isEmpty(content) ? new String[0] : content.split(":");
        // Fewer than three fields (no channel) ends handling with nothing shown.
        if (fields.length < 3) {
            return;
        }
        PushNotificationManager.getInstance().handlePushNotify(fields[0], fields[1], content, new PushNotificationManager.PushCallback() {
            @Override
            public void pushNotify(String id, String type, String msg, Object extra) {
                // extra is the application context passed as the last argument below, so the cast
                // holds.
                ApplicationHelper.getInstance().sendPushHandleBroadcast((Context) extra, msg);
            }

            @Override
            public void sendNotify(String id, String type, String msg, Object extra, boolean isShowTip) {
                // text, the alarm text, was read from the intent before the callback, and the
                // notification shows it.
                PushNotificationManager.getInstance().showNotification((Context) extra, null, text, msg, id, null);
            }

            @Override
            public void ignore(String id, String type, String msg, Object extra) {
            }
        }, context.getApplicationContext());
    }
}
