/*
 * Adapts Firebase Cloud Messaging to the CommonPusher contract. register enables auto-init and
 * fetches a token on the thread pool. It passes a non-empty token to onTokenAvailable and logs
 * success or failure through handlePushRegLogger. unregister clears shown notifications and
 * deletes the token before delegating to the base class. onRestoreExtra rebuilds a RemoteMessage
 * from a Bundle and keeps it only when its collapse key equals this app's package name;
 * handleRestoreContent turns its data map into a content string, which is broadcast on the main
 * thread after 1500 ms.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.jagles.helper.voice.ThreadPool;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.dalvafen.bussiness.push.IPushFactory;
import com.dalvafen.bussiness.push.PushCallback;
import com.dalvafen.eseecloud30.po.IOTPushInfo;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.AppVersionUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class FCMPusher extends CommonPusher{

    protected FCMPusher(PushConfig config) {
        super(config);
    }

    @Override
    public boolean register(final PushCallback callback) {
        // The base registration runs first; if it refuses, no token request is started and false
        // is returned.
        if (!super.register(callback)) {
            return false;
        }
        // Token retrieval runs off the caller's thread and true is returned before the token
        // arrives, so callers learn the token only through onTokenAvailable.
        ThreadPool.execute(() -> {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                // A failed task leaves the token empty, which sends it to the failure log below
                // instead of onTokenAvailable.
                String token = "";
                if (task.isSuccessful()) {
                    token = task.getResult();
                }
                if (!TextUtils.isEmpty(token)) {
                    onTokenAvailable(token);
                    handlePushRegLogger(IPushFactory.PlatformType.FCM.name(), token, "");
                } else {
                    handlePushRegLogger(IPushFactory.PlatformType.FCM.name(), "", "token null!");
                }
            });
        });

        return true;
    }

    @Override
    public void unregister() {
        ((NotificationManager) getConfig().getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        // deleteToken is not awaited; the base class unregister runs straight after it.
        FirebaseMessaging.getInstance().deleteToken();

        super.unregister();

    }

    @Override
    public String getRegId() {
        // Firebase is not queried here; the value comes from the base class default.
        return getDefaultRegId();
    }

    /**
     * enable and disable do nothing for this platform, and isPushStopped always reports false.
     */
    @Override
    public void enable() {
    }

    @Override
    public void disable() {
    }

    @Override
    public boolean isPushStopped(Context context) {
        return false;
    }

    @Override
    public void cancelNotify(int id) {
        // Any exception from the service lookup or the cancel call is swallowed.
        try {
            ((NotificationManager) getConfig().getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestoreExtra(Bundle bundle) {
        super.onRestoreExtra(bundle);
        // Wrapping the bundle as a RemoteMessage lets its collapse key and data map be read
        // through the Firebase accessors.
        RemoteMessage remoteMessage = new RemoteMessage(bundle);
        //只处理当前app的消息
        try {
            // A null collapse key makes equals false and the message is dropped; any exception
            // thrown while handling is caught and printed.
            if (AppVersionUtil.getAppPackageName(getConfig().getContext()).equals(remoteMessage.getCollapseKey())) {
                String content = handleRestoreContent(remoteMessage);
                // Null or empty content sends nothing; otherwise the push-handle broadcast is
                // posted to the main looper 1500 ms later.
                if (!TextUtils.isEmpty(content)) {
                    //延迟1500毫秒发送PUSHHANDLE广播
                    new Handler(Looper.getMainLooper()).postDelayed(() -> ApplicationHelper.getInstance().sendPushHandleBroadcast(getConfig().getContext(), content), 1500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first key found in the order link, data, alert_msg is used; without any of them an
     * IoT string is built. An empty map or an unusable value returns null, because only one branch
     * runs.
     */
    private String handleRestoreContent(RemoteMessage remoteMessage) {
        String content = null;
        Map<String, String> data = remoteMessage.getData();
        if (data.size() > 0) {
            if (data.containsKey("link")) {
                try {
                    // The link value is URL-decoded as UTF-8, so a%3Ab becomes a:b; an empty
                    // decoded link falls through to the final null.
                    content = URLDecoder.decode(data.get("link"), "UTF-8");
                    if (!TextUtils.isEmpty(content)) {
                        return content;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (data.containsKey("data")) {
                String data_msg = data.get("data");
                // A data value without the zd.chat.msg marker returns null; the alert_msg and IoT
                // branches are not tried.
                if (data_msg != null && data_msg.contains("zd.chat.msg")) {
                    //zendesk客服推送消息
                    return data_msg;
                }
            } else if (data.containsKey("alert_msg")) {
                String tmp = data.get("alert_msg");
                if (!TextUtils.isEmpty(tmp)) {
                    return tmp;
                }
            } else {
                // Only MSG, alert, uid, event_type and event_time are copied; other keys are
                // ignored.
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
                // uid is required. With uid=abc, alert=motion and event_time=123 the result is
                // abc:motion:<channel>:123, where channel is whatever the IOTPushInfo getter
                // returns, since no data key sets it; a missing alert appears as the text null.
                if (iotPushInfo.getUid() != null) {
                    content = iotPushInfo.getUid() + ":" + iotPushInfo.getAlert() + ":" + iotPushInfo.getChannel();
                    content = content + ":" + iotPushInfo.getEvent_time();
                    return content;
                }
            }
        }
        return null;
    }
}
