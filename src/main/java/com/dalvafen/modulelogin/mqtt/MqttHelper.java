/*
 * Keeps one MQTT connection used to receive alarm and call pushes, and binds and unbinds that push
 * channel on the server. syncService decides what to do: if a cached device reports capability 26
 * or 27, or a push platform is set, it binds (registerPush, then getMqttConfig stores host and
 * credentials) and then connects; otherwise it unbinds and disconnects. connect builds the client
 * once, subscribes to the encoded access token as the topic, and rebroadcasts incoming messages
 * locally. Without a push platform, a successful subscribe schedules a disconnect after 3 seconds
 * and sets mEphemeralConnect, which makes later syncService calls no-ops until resetMark runs.
 */
package com.dalvafen.modulelogin.mqtt;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

public class MqttHelper {

    private static final String TAG = "MqttHelper";

    /**
     * The broker used when the server's push settings name none is a setting: this system
     * property, read on each connect; unset, the broker on this machine.
     */
    public static final String SERVER_URL_PROPERTY = "app.mqtt.url";

    /**
     * Used only when getMqttConfig has stored no host and the system property is unset.
     */
    private static final String DEFAULT_SERVER_URL = "ws://127.0.0.1:8083/mqtt";

    /**
     * Milliseconds between a successful subscribe and the automatic disconnect when no push
     * platform is set.
     */
    private static final long DELAY_TO_DISCONNECT_TIME = 3000L;

    /**
     * The application context, taken in getInstance, so the singleton never holds an Activity.
     */
    private final Context mContext;
    /**
     * Main-looper handler that carries only the delayed auto-disconnect; every
     * removeCallbacksAndMessages(null) call cancels it.
     */
    private final Handler mHandler;
    /**
     * Stops a second disconnect request from being issued while one is still in flight; both
     * disconnect callbacks clear it.
     */
    private final AtomicBoolean mDisconnecting;

    /**
     * True once the server bind succeeds. It is cleared by a failed bind, a missing token in
     * registerPush, a successful unbind, or the unbind branch of syncService. It decides whether
     * syncService binds first or connects directly.
     */
    private boolean mBindPush;

    /*** 临时连接标记，订阅成功后延时断开时置位 */
    private boolean mEphemeralConnect;

    private String mHostUrl;
    private String mUserName;
    /**
     * Holds the encrypted value from the server; connect decrypts it and uses the third
     * "&"-separated field as the password.
     */
    private String mPassword;
    /**
     * Set when the connection drops with an error, and cleared by a successful connect or an
     * arriving message. unsubscribe and disconnect proceed if the client is connected or this flag
     * is set.
     */
    private boolean isDisConnected = false;

    /**
     * Built lazily by connect and set back to null after every disconnect outcome, so the next
     * connect uses a new URL and client id.
     */
    private MqttAndroidClient mClient;

    private static MqttHelper sHelper;

    /**
     * The first caller's context decides the application context that is kept for the process.
     */
    public static synchronized MqttHelper getInstance(Context context) {
        if (sHelper == null) {
            synchronized (MqttHelper.class) {
                if (sHelper == null) {
                    sHelper = new MqttHelper(context.getApplicationContext());
                }
            }
        }
        return sHelper;
    }

    private MqttHelper(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        mDisconnecting = new AtomicBoolean(false);
    }

    public void syncService() {
        // After an ephemeral auto-disconnect, does nothing unless a push platform is set;
        // resetMark clears the flag.
        if (mEphemeralConnect && !supportPushPlatform()) {
            return;
        }

        if (containOneKeyCallDev() || supportPushPlatform()) {
            if (supportPushPlatform()) {
                // With a push platform the connection is meant to stay up, so the pending
                // ephemeral state is dropped.
                mEphemeralConnect = false;
            }

            // Already bound means the stored config is reused. Otherwise it binds first and
            // connects only when the bind reports 1.
            if (mBindPush) {
                connect(null);
            } else {
                registerPush(new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo reason, IOException e) {
                        if (1 == code.intValue()) {
                            connect(null);
                        }
                    }
                });
            }
        } else if (mBindPush) {
            // 没有一键呼叫设备且不支持第三方推送平台时，解绑推送并断开连接
            unregisterPush(null);
            // Runs at once, without waiting for the asynchronous unbind, and mBindPush is cleared
            // below whatever the unbind result is.
            unsubscribeAndDisconnect(null);
            mBindPush = false;
        }
    }
    // 手机端兼容推送第三方平台
    public boolean supportPushPlatform() {
        String platform = UserCache.getInstance().getPushPlatform();
        // Any other value, including null, means no push platform.
        return "huawei".equals(platform) || "vivo".equals(platform) || "oppo".equals(platform);
    }

    /**
     * Clears the ephemeral flag so the next syncService can reconnect, and tears the connection
     * down; connectionLost calls this on an error.
     */
    public void resetMark() {
        mEphemeralConnect = false;
        unsubscribeAndDisconnect(null);
    }

    private boolean containOneKeyCallDev() {
        // An empty cache gives false; otherwise the JSON device list is parsed and scanned for a
        // device whose capabilities include 26 or 27.
        String listCache = HabitCache.getDeviceListCache();
        if (!TextUtils.isEmpty(listCache)) {
            List<DeviceInfo> cacheList = JAGson.getInstance().fromJson(listCache, new TypeToken<List<DeviceInfo>>() {}.getType());
            if (cacheList.isEmpty()) {
                return false;
            }

            for (DeviceInfo item : cacheList) {
                List<Integer> list = item.getCapabilities();
                if (list != null && !list.isEmpty() &&
                        (list.contains(26) || list.contains(27))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reports -2 when there is no token or the push is already bound; otherwise it reports the
     * server's result.
     */
    public void registerPush(final JAResultListener<Integer, BaseInfo> listener) {
        String access = UserCache.getInstance().getAccessToken();
        if (access == null) {
            if (listener != null) {
                BaseInfo reason = new BaseInfo();
                reason.setError_description("Please Login first!");
                listener.onResultBack(-2, reason, null);
            }
            mBindPush = false;
            return;
        }

        if (mBindPush) {
            if (listener != null) {
                BaseInfo reason = new BaseInfo();
                reason.setError_description("Already bound push!");
                listener.onResultBack(-2, reason, null);
            }
            return;
        }

        String encodedAccess = EncryptionUtil.encode(access.getBytes(StandardCharsets.UTF_8));

        OpenAPIManager.getInstance().getUserController().bindPushToService(access, 8, encodedAccess, BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, final BaseInfo val, IOException e) {
                        if (1 == code.intValue()) {
                            mBindPush = true;
                            // The config result is ignored: once the bind succeeds, the caller
                            // always gets 1 with the bind response, even if no host was stored.
                            getMqttConfig(new JAResultListener<Integer, BaseInfo>() {
                                @Override
                                public void onResultBack(Integer code, BaseInfo reason, IOException e) {
                                    if (listener != null) {
                                        listener.onResultBack(1, val, e);
                                    }
                                }
                            });
                        } else {
                            mBindPush = false;
                            if (listener != null) {
                                listener.onResultBack(code, val, e);
                            }
                        }
                    }
                });
    }

    public void unregisterPush(final JAResultListener<Integer, BaseInfo> listener) {
        // Cancels any pending auto-disconnect before checking anything else.
        mHandler.removeCallbacksAndMessages(null);
        String access = UserCache.getInstance().getAccessToken();
        if (access == null) {
            if (listener != null) {
                BaseInfo reason = new BaseInfo();
                reason.setError_description("Please Login first!");
                listener.onResultBack(-2, reason, null);
            }
            return;
        }

        if (!mBindPush) {
            if (listener != null) {
                BaseInfo reason = new BaseInfo();
                reason.setError_description("Please bind push first!");
                listener.onResultBack(-2, reason, null);
            }
            return;
        }

        OpenAPIManager.getInstance().getUserController().unBindPushFromService(access, 8, BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {

                    @Override
                    public void onResultBack(Integer code, BaseInfo val, IOException e) {
                        // The flag is cleared only on success; the caller receives the server's
                        // code either way.
                        if (1 == code.intValue()) {
                            mBindPush = false;
                        }
                        if (listener != null) {
                            listener.onResultBack(code, val, e);
                        }
                    }
                });
    }

    /**
     * Parses the response text as JSON shaped like
     * {"msg":"ok","data":{"status":1,"thirdParams":{...}}}. It reports -1 for a failed request, a
     * msg other than "ok", or a status other than 1. It reports -2 when data or thirdParams is
     * missing or the JSON is invalid, and 1 after storing the settings.
     */
    private void getMqttConfig(final JAResultListener<Integer, BaseInfo> listener) {
        String access = UserCache.getInstance().getAccessToken();
        if (access == null) {
            if (listener != null) {
                BaseInfo reason = new BaseInfo();
                reason.setError_description("Please Login first!");
                listener.onResultBack(-2, reason, null);
            }
            return;
        }

        OpenAPIManager.getInstance().getUserController().isBindPushFromService(access, 8, BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo val, IOException e) {
                        if (1 == code.intValue() && val != null && val.toString() != null) {
                            try {
                                JSONObject object = new JSONObject(val.toString());
                                if (!"ok".equals(object.optString("msg"))) {
                                    if (listener != null) {
                                        listener.onResultBack(-1, val, e);
                                    }
                                    return;
                                }

                                JSONObject data = object.optJSONObject("data");
                                if (data == null) {
                                    if (listener != null) {
                                        listener.onResultBack(-2, val, e);
                                    }
                                    return;
                                }

                                if (data.optInt("status") != 1) {
                                    if (listener != null) {
                                        listener.onResultBack(-1, val, e);
                                    }
                                    return;
                                }

                                JSONObject config = data.optJSONObject("thirdParams");
                                if (config == null) {
                                    if (listener != null) {
                                        listener.onResultBack(-2, val, e);
                                    }
                                    return;
                                }
                                String hostIp = config.optString("ip");
                                String hostPort = config.optString("wsPort");
                                String hostPath = config.optString("wsPath");
                                // optString returns "" for a missing key, so these fields are
                                // overwritten with empty values, and connect then sets no user
                                // name or password.
                                mPassword = config.optString("password");
                                mUserName = config.optString("username");

                                // If any of the three parts is empty, the previous host, or the
                                // fallback broker, stays in use.
                                if (!TextUtils.isEmpty(hostIp) && !TextUtils.isEmpty(hostPort) && !TextUtils.isEmpty(hostPath)) {
                                    mHostUrl = "ws://" + hostIp + ":" + hostPort + hostPath;
                                }

                                if (listener != null) {
                                    listener.onResultBack(1, val, e);
                                }
                            } catch (JSONException je) {
                                je.printStackTrace();
                                if (listener != null) {
                                    BaseInfo reason = new BaseInfo();
                                    reason.setError_description(je.getMessage());
                                    listener.onResultBack(-2, reason, e);
                                }
                            }

                        } else if (listener != null) {
                            listener.onResultBack(-1, val, e);
                        }
                    }
                });
    }

    public void connect(final JAResultListener<Integer, BaseInfo> listener) {
        String access = UserCache.getInstance().getAccessToken();
        // Every outcome is reported through the listener: -2 before an attempt, 1 on success, -1
        // on failure, and nothing when already connected.
        if (access == null) {
            if (listener != null) {
                BaseInfo reason = new BaseInfo();
                reason.setError_description("Please Login first!");
                listener.onResultBack(-2, reason, null);
            }
            return;
        }

        // The URL and client id are fixed when the client is built, so new server settings take
        // effect only after a disconnect has nulled mClient.
        if (mClient == null) {
            String url = TextUtils.isEmpty(mHostUrl) ? System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL) : mHostUrl;
            // The id comes from the current time passed through encryptVerify, so each new client
            // gets a different id.
            String clientId = EncryptionUtil.encryptVerify(String.valueOf(System.currentTimeMillis()));
            mClient = new MqttAndroidClient(mContext, url, clientId);
            mClient.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    // 异常断开时标记断线并重置
                    if (cause != null) {
                        // A null cause means a requested disconnect; only an error marks the link
                        // as lost and resets it.
                        isDisConnected = true;
                        resetMark();
                    }
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    // An arriving message proves the link is alive again.
                    isDisConnected = false;
                    if (message != null) {
                        // The payload is parsed as JSON; an unparseable or empty body yields null
                        // and is dropped.
                        MqttMessageInfo msg = JAGson.getInstance().fromJson(message.toString(), MqttMessageInfo.class);
                        if (msg == null) {
                            return;
                        }

                        // 时区字段做URL编码后再拼接
                        String timeZone = msg.getTimeZone();
                        if (!TextUtils.isEmpty(timeZone)) {
                            // Encoding turns "/" and ":" into "%2F" and "%3A", e.g.
                            // "Asia/Shanghai" becomes "Asia%2FShanghai", so a zone name cannot add
                            // fields to the colon-separated body below.
                            timeZone = URLEncoder.encode(timeZone, "UTF-8");
                        }

                        if ("one_key_call".equals(msg.getWarningType()) || "doorbell_call".equals(msg.getWarningType())) {
                            // 一键呼叫和门铃呼叫总是转发
                            String body = msg.getEseeid() + ":" + msg.getWarningType() + ":" + msg.getChannel() + ":" +
                                    msg.getTime() + ":" + msg.getTime() + ":" + timeZone + ":" + msg.getTimeDstOffset();

                            Intent intent = new Intent(ApplicationHelper.HANDLE_MQTT_MESSAGE_ACTION);
                            intent.putExtra(ApplicationHelper.BUNDLE_KEY_CONTENT, body);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        } else if (supportPushPlatform()) {

                            String body = msg.getEseeid() + ":" + msg.getWarningType() + ":" + msg.getChannel() + ":" +
                                    msg.getTime() + ":" + msg.getTime() + ":" + timeZone + ":" + msg.getTimeDstOffset();

                            Intent intent = new Intent(ApplicationHelper.HANDLE_MQTT_MESSAGE_ACTION);
                            intent.putExtra(ApplicationHelper.BUNDLE_KEY_CONTENT, body);
                            intent.putExtra(ApplicationHelper.HANDLE_MQTT_MESSAGE_CONTENT, msg.getWarningMsg());
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
        }

        // The listener is not called in this case.
        if (checkClientConnected()) {
            return;
        }

        MqttConnectOptions options = new MqttConnectOptions();
        // A persistent session plus automatic reconnect lets the broker keep the subscription and
        // queued QoS 1 messages across reconnects.
        options.setCleanSession(false);
        options.setAutomaticReconnect(true);
        if (!TextUtils.isEmpty(mUserName)) {
            options.setUserName(mUserName);
        }

        if (!TextUtils.isEmpty(mPassword)) {
            // The decrypted text needs at least three "&"-separated fields; "a&b&c" gives the
            // password "c", and fewer fields leave the password unset.
            String decryptedConfig = EncryptionUtil.decryptVerify(mPassword);
            if (decryptedConfig != null) {
                String[] split = decryptedConfig.split("&");

                // 第三段为连接密码
                if (split.length > 2) {
                    options.setPassword(split[2].toCharArray());
                }
            }
        }
        try {
            mClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    isDisConnected = false;
                    if (mClient != null) {
                        // Buffers up to 2048 outgoing messages while offline, in memory only; when
                        // the buffer is full, new messages are refused and the oldest are kept.
                        DisconnectedBufferOptions bufferOptions = new DisconnectedBufferOptions();
                        bufferOptions.setBufferEnabled(true);
                        bufferOptions.setBufferSize(2048);
                        bufferOptions.setPersistBuffer(false);
                        bufferOptions.setDeleteOldestMessages(false);
                        mClient.setBufferOpts(bufferOptions);
                    }

                    // The topic is the token encoded the same way as in registerPush.
                    String encodedAccess = EncryptionUtil.encode(access.getBytes(StandardCharsets.UTF_8));
                    subscribe(encodedAccess);

                    if (listener != null) {
                        listener.onResultBack(1, null, null);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    if (listener != null) {
                        listener.onResultBack(-1, null, null);
                    }
                }
            });
        } catch (MqttException | IllegalArgumentException e) {
            e.printStackTrace();
            // An error thrown before the asynchronous connect starts is reported as -2 with its
            // message.
            if (listener != null) {
                BaseInfo reason = new BaseInfo();
                reason.setError_description(e.getMessage());
                listener.onResultBack(-2, reason, null);
            }
        }
    }

    /*** 取消订阅后断开连接 */
    public synchronized void unsubscribeAndDisconnect(final JAResultListener<Integer, BaseInfo> listener) {
        // Cancels the pending auto-disconnect, so that timer cannot fire after an explicit
        // teardown.
        mHandler.removeCallbacksAndMessages(null);
        String access = UserCache.getInstance().getAccessToken();
        if (access == null) {
            if (listener != null) {
                BaseInfo reason = new BaseInfo();
                reason.setError_description("Please Login first!");
                listener.onResultBack(-2, reason, null);
            }
            return;
        }

        String encodedAccess = EncryptionUtil.encode(access.getBytes(StandardCharsets.UTF_8));

        // Proceeds while connected or after an error drop; otherwise it reports -2 and does
        // nothing.
        if (!checkClientConnected() && !isDisConnected) {
            if (listener != null) {
                BaseInfo reason = new BaseInfo();
                reason.setError_description("MQTT client is NULL or disconnect.");
                listener.onResultBack(-2, reason, null);
            }
            return;
        }

        // Disconnect runs whether or not the unsubscribe succeeds. On failure, the listener first
        // hears from disconnect and then receives -1.
        unsubscribe(encodedAccess, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                disconnect(listener);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                disconnect(listener);
                if (listener != null) {
                    BaseInfo reason = new BaseInfo();
                    reason.setError_description(exception != null ? exception.getMessage() : "Unsubscribe failed.");
                    listener.onResultBack(-1, reason, null);
                }
            }
        });
    }

    private synchronized void disconnect(final JAResultListener<Integer, BaseInfo> listener) {
        // With no client, or one that is neither connected nor marked lost, the client is cleared
        // and -2 is reported. The precedence is mClient == null, or both "not connected" and "not
        // lost".
        if (mClient == null || (!checkClientConnected() && !isDisConnected)) {
            mClient = null;
            if (listener != null) {
                BaseInfo reason = new BaseInfo();
                reason.setError_description("Client already disconnect!");
                listener.onResultBack(-2, reason, null);
            }

            return;
        }

        // A call that arrives while a disconnect is in flight returns without notifying its
        // listener.
        if (!mDisconnecting.get()) {
            mDisconnecting.set(true);
            try {
                mClient.disconnect(null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        mDisconnecting.set(false);
                        if (listener != null) {
                            listener.onResultBack(1, null, null);
                        }

                        // Cleared in every outcome, so the next connect always builds a new
                        // client.
                        mClient = null;
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        mDisconnecting.set(false);
                        if (listener != null) {
                            BaseInfo reason = new BaseInfo();
                            reason.setError_description(exception != null ? exception.getMessage() : "Disconnect failed.");
                            listener.onResultBack(-1, reason, null);
                        }

                        mClient = null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    BaseInfo reason = new BaseInfo();
                    reason.setError_description(e.getMessage());
                    listener.onResultBack(-2, reason, null);
                }

                mClient = null;
            }
        }
    }

    private void subscribe(String accessToken) {
        if (mClient != null) {
            try {
                // QoS 1 delivers each message at least once; a subscribe failure is ignored.
                mClient.subscribe(accessToken, 1, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        if (!supportPushPlatform()) {
                            // Drops any earlier timer, so only one auto-disconnect is ever
                            // pending.
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.postDelayed(() -> {
                                // Checked again when the timer fires, because a push platform may
                                // have been set during the 3000 ms delay.
                                if (!supportPushPlatform()) {
                                    mEphemeralConnect = true;
                                    unsubscribeAndDisconnect(null);
                                }
                            }, DELAY_TO_DISCONNECT_TIME);
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized void unsubscribe(String accessToken, final IMqttActionListener listener) {
        // Here && binds tighter than ||: the method returns when the client is null, or when it is
        // neither connected nor marked lost. In that case neither callback runs, so the caller's
        // follow-up never happens.
        if (!checkClientConnected() && !isDisConnected || mClient == null) {
            return;
        }

        try {
            mClient.unsubscribe(accessToken, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    if (listener != null) {
                        listener.onSuccess(asyncActionToken);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    if (listener != null) {
                        listener.onFailure(asyncActionToken, exception);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkClientConnected() {
        try {
            // Any exception from isConnected counts as not connected.
            return mClient != null && mClient.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
