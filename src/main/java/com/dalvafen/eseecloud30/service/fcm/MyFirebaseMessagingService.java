/*
 * Receives Firebase messages and turns them into local notifications. onMessageReceived checks the
 * data payload in order: a link value goes to sendTuyaNotification, and a data value carrying the
 * zd.chat.msg marker goes to sendZendeskChatNotification. Any other data payload has its alert_msg
 * remembered, and sendTutkNotification builds an IoT notification from the map. If the message
 * also has a notification part and a non-empty alert_msg, sendNotification splits alert_msg into
 * device id, push type and channel, and hands it to PushNotificationManager. New tokens are
 * announced through a local broadcast.
 */
package com.dalvafen.eseecloud30.service.fcm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.dalvafen.bussiness.push.IPushFactory;
import com.dalvafen.eseecloud30.po.IOTPushInfo;
import com.dalvafen.eseecloud30.push.pusher.FCMConfig;
import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.JAJsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate: ------>");
        super.onCreate();
    }

    /**
     * 获取FCM TOKEN
     */
    @Override
    public void onNewToken(String registrationToken) {
        super.onNewToken(registrationToken);
        // The token reaches the rest of the app only through the local broadcast sent by
        // sendRegistrationToServer.
        sendRegistrationToServer(registrationToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.i(TAG, "onMessageReceived: " + remoteMessage.getCollapseKey() + " ---- " + remoteMessage.getFrom() + "  ---- " + remoteMessage.getMessageId() + " --- " + remoteMessage.getMessageType() + " --- " + remoteMessage.getTo() + " ---- " + remoteMessage.getOriginalPriority() + " --- " + remoteMessage.getOriginalPriority());
        // Check if message contains a data payload.
        String alertMsg = null;
        Map<String, String> data = remoteMessage.getData();
        if (data.size() > 0) {
            Log.d(TAG, "Message data payload: " + data);
            for (Map.Entry<String, String> entry : data.entrySet()) {
                Log.i(TAG, "onMessageReceived: " + entry.getKey() + ": " + entry.getValue());
            }
            // A link payload is handled on its own; the notification part is never examined after
            // this return.
            if (data.containsKey("link")) {
                sendTuyaNotification(data.get("link"));
                return;
            }
            if (data.containsKey("data")) {
                String data_msg = data.get("data");
                // A data value without the marker does not return here and falls through to the
                // alert_msg and IoT handling below.
                if (data_msg != null && data_msg.contains("zd.chat.msg")) {
                    //zendesk客服推送消息
                    sendZendeskChatNotification(data_msg);
                    return;
                }
            }
            // A missing alert_msg leaves this null, which makes the notification branch below
            // return early.
            alertMsg = data.get("alert_msg");

            // Runs for every data payload that reaches this point, but it shows something only
            // when the map has a uid.
            sendTutkNotification(data);

        }

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            String content = notification.getBody();
            // A notification-only message has no alert_msg, so nothing is shown for it here.
            if (TextUtils.isEmpty(alertMsg)) {
                return;
            }
            String imgUrl = null;
            if (notification.getImageUrl() != null) {
                imgUrl = notification.getImageUrl().toString();
            }
            String title = notification.getTitle();
            Log.d(TAG, "imgUrl: " + imgUrl + " / " + title);
            sendNotification(title, content, alertMsg, imgUrl);
        }
    }

    /**
     * Create and show a simple notification containing the received FCM
     * message.
     */
    private void sendNotification(String title, String content, String alertMsg, String imgUrl) {
        // An empty body shows nothing, even when alert_msg is well formed.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String[] messages = null;
        // alert_msg needs at least three colon-separated parts; dev1:motion:2:123 gives deviceId
        // dev1, pushType motion and channel 2, while fewer parts show nothing.
        if (alertMsg.contains(":")) {
            messages = alertMsg.split(":");
        }
        if (messages != null && messages.length >= 3) {
            String deviceId = messages[0].trim();
            String pushType = messages[1].trim();
            String channel = messages[2].trim();
            Log.i(TAG, "sendNotification: ------> id = " + deviceId + "-----> pushType = " + pushType + "----> channel = " + channel);
            // Nothing is shown when PushNotificationManager has no instance.
            if (PushNotificationManager.getInstance() != null) {
                // The application context goes in as extra and is cast back to Context in each
                // callback; the manager decides whether pushNotify, sendNotify or ignore fires.
                PushNotificationManager.getInstance().handlePushNotify(deviceId, pushType, alertMsg, new PushNotificationManager.PushCallback() {
                    @Override
                    public void pushNotify(String id, String type, String msg, Object extra) {
                        Context context = (Context) extra;
                        // The message is forwarded as a push-handle broadcast and no notification
                        // is posted.
                        ApplicationHelper.getInstance().sendPushHandleBroadcast(context, msg);
                    }

                    @Override
                    public void sendNotify(final String id, String type, String msg, Object extra, boolean needPushMsgAlert) {
                        final Context context = (Context) extra;
                        // With an image URL the notification is posted only when Glide finishes,
                        // with the bitmap on success or without it on failure; both listeners
                        // return false so Glide's default handling continues.
                        if (!TextUtils.isEmpty(imgUrl)) {
                            // override(Target.SIZE_ORIGINAL) asks for the image at its source
                            // size, not a downscaled one.
                            Glide.with(context).asBitmap().load(imgUrl).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).addListener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    PushNotificationManager.getInstance().showNotification(context, title, content, msg, deviceId, null);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    PushNotificationManager.getInstance().showNotification(context, title, content, msg, deviceId, resource);
                                    return false;
                                }
                            }).submit();
                        } else {
                            PushNotificationManager.getInstance().showNotification(context, title, content, msg, deviceId, null);
                        }
                        // Capabilities are looked up by the callback's id; an unknown id makes all
                        // three flags false.
                        DeviceWrapper deviceWrapper = DeviceListManager.getDefault().findDevice(id);
                        boolean isMultipleChannelDevice = deviceWrapper != null && deviceWrapper.getChannelCount() > 1;
                        // A device counts as dual-camera only when it is not also triple-camera.
                        boolean isDualCameraDevice = deviceWrapper != null && deviceWrapper.isDualCameraDevice() && !deviceWrapper.isTripleCameraDevice();
                        boolean isLensSupportLinkageDevice = deviceWrapper != null && deviceWrapper.isLensSupportLinkageDevice();
                        // The in-app alert broadcast does not wait for the image load, and it
                        // receives the inverse of needPushMsgAlert.
                        ApplicationHelper.getInstance().sendPushMsgAlertBroadcast(
                                ApplicationHelper.getInstance().getCurrentActivity(), AppVersionUtil.getAppName(ApplicationHelper.getInstance().getCurrentActivity()),
                                content, msg, PushNotificationManager.getInstance().getNotifyId(), imgUrl, !needPushMsgAlert, isMultipleChannelDevice, isDualCameraDevice, isLensSupportLinkageDevice);
                    }

                    @Override
                    public void ignore(String id, String type, String msg, Object extra) {

                    }
                }, getApplicationContext());

            }


        }
    }

    /**
     * Only MSG, alert, uid, event_type and event_time are copied, and a map without uid shows
     * nothing.
     */
    private void sendTutkNotification(Map<String, String> data) {
        IOTPushInfo iotPushInfo = new IOTPushInfo();
        for (String key : data.keySet()) {
            switch (key) {
                case "MSG":
                    iotPushInfo.setMSG(data.get(key));
                    break;
                case "alert":
                    iotPushInfo.setAlert(data.get(key));
                    break;
                case "uid":
                    iotPushInfo.setUid(data.get(key));
                    break;
                case "event_type":
                    iotPushInfo.setEvent_type(data.get(key));
                    break;
                case "event_time":
                    iotPushInfo.setEvent_time(data.get(key));
                    break;
            }
        }
        if (iotPushInfo.getUid() != null) {
            // The shown text is uid:alert:channel and the message extra adds :event_time, so
            // uid=abc, alert=motion and event_time=123 give abc:motion:<channel> and
            // abc:motion:<channel>:123.
            String alert = iotPushInfo.getUid() + ":" + iotPushInfo.getAlert() + ":" + iotPushInfo.getChannel();
            String alertMsg = alert + ":" + iotPushInfo.getEvent_time();
            PushNotificationManager.getInstance().showNotification(getApplicationContext(), null, alert, alertMsg, iotPushInfo.getUid(), null);
        }

    }

    private void sendTuyaNotification(String link) {
        if (!TextUtils.isEmpty(link)) {
            try {
                // Decoding errors are caught and nothing is shown; malformed percent escapes raise
                // IllegalArgumentException.
                String data = URLDecoder.decode(link, "UTF-8");
                String cc_code = data;
                // The text between cc= and the next & becomes the notification text: for
                // a=b&cc=12&x the start index is 4, the & is at 9, and substring(7, 9) gives 12.
                // With no & after cc=, the whole decoded string is used.
                if (data.contains("cc=")) {
                    int cc_code_index_start = data.indexOf("cc=");
                    int cc_code_index_end = data.indexOf("&", cc_code_index_start);
                    if (cc_code_index_end > 0) {
                        cc_code = data.substring(cc_code_index_start + "cc=".length(), cc_code_index_end);
                    }
                }
                // The decoded link is passed as the message and fcm as the id.
                PushNotificationManager.getInstance().showNotification(getApplicationContext(), null, cc_code, data, "fcm", null);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendZendeskChatNotification(String data) {
        // The text shown is author: message, so an author of agent and a message of Hi show agent:
        // Hi; if either field is missing, nothing is shown.
        JsonObject jsonObject = JAJsonParser.getInstance().parse(data).getAsJsonObject();
        if (jsonObject.get("message") == null || jsonObject.get("author") == null) {
            return;
        }
        String message = jsonObject.get("message").getAsString();
        String author = jsonObject.get("author").getAsString();
        String content = author + ": " + message;
        PushNotificationManager.getInstance().showNotification(getApplicationContext(), null, content, data, "chat", null);
    }

    private void sendRegistrationToServer(String token) {
        Log.d(TAG, "sendRegistrationToServer: ------>" + token);
        // The intent carries the FCM config name, the token and the platform name; only receivers
        // registered with LocalBroadcastManager in this process receive it.
        Intent intent = new Intent("action_push_registered");
        intent.putExtra("extra_config_name", FCMConfig.name());
        intent.putExtra("extra_reg_id", token);
        intent.putExtra("extra_platform", IPushFactory.PlatformType.FCM.name());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
