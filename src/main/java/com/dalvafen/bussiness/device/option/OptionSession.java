/*
 * Carries one request of the vcon JSON exchange from building to end. Subclasses add sections to
 * mIPCam and name the method. commit() sends the request, or, with autoConnect(), first connects
 * the device and sends from the connection callback. A session ends once through finish(), which
 * is reached by the matching answer in dispatchVconEvent, a failed send, a connection failure, the
 * timeout or close(). finish() then cancels the timer, drops the connection waiter, and tells
 * CommonOption and the listeners. Builder setters take effect only if called before commit(),
 * because the request and flags are read when it sends.
 */
package com.dalvafen.bussiness.device.option;

import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.device.base.DeviceProperty;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.dispatcher.VconEventDispatchEntry;
import com.dalvafen.bussiness.device.option.base.CommonOption;
import com.dalvafen.bussiness.listener.CommandResultListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One JSON exchange with a device about its options (the "vcon" channel).
 * <p>
 * The request sent is
 * {@code {"Version":"1.0.0","Method":"get"|"set","SessionID":n,"Channel":c,
 * "Authorization":{"Verify":"user:password"},"IPCam":{<section>:{...},...}}}
 * (Authorization only with usePassword(), Channel only for a channel setting). The device answers
 * {@code {"Method":...,"SessionID":n,"Result":{"Ret":r},"IPCam":{...}}}; Ret 0 is success, 2 a
 * wrong password, anything else a refusal. A get fills CommonOption with the sections answered;
 * a set merges what was set (and any IPCam the device sends back) into it.
 * <p>
 * autoConnect() connects the device first when it is not connected; closeAfterFinish() then
 * disconnects it when the session ends. Without an answer within the timeout the session ends
 * with STATUS_TIMEOUT.
 */
public abstract class OptionSession<T extends OptionSession<T>> implements VconEventDispatchEntry {

    public static final int STATUS_OK = 0;
    public static final int STATUS_REFUSED = 1;
    public static final int STATUS_AUTH_FAILED = 2;
    public static final int STATUS_TIMEOUT = -1;
    public static final int STATUS_SEND_FAILED = -2;

    /**
     * Shared by all sessions: the first session gets id 1001, and answers are matched to a session
     * by this id.
     */
    private static final AtomicInteger sSessionId = new AtomicInteger(1000);
    private static final int DEFAULT_TIMEOUT = 10000;

    protected final CommonOption mOptions;
    protected final MonitorDevice mDevice;
    protected final int mSessionId = sSessionId.incrementAndGet();
    protected final JSONObject mIPCam = new JSONObject();
    /**
     * -1 means no Channel field in the request; for connecting and sending it stands for index 0.
     */
    protected int mChannel = -1;
    private boolean mUsePassword;
    private boolean mCloseAfterFinish;
    private boolean mAutoConnect;
    private boolean mHold;
    /**
     * Set only when this session started the connection, so closeAfterFinish() never disconnects a
     * connection that was already open.
     */
    private boolean mConnectedBySession;
    private int mTimeout = DEFAULT_TIMEOUT;
    /**
     * Copy-on-write, so the loop in finish() iterates over a snapshot.
     */
    private final List<OptionSessionCallback> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mFinished;
    private DeviceEventCallback mConnectWaiter;

    protected OptionSession(CommonOption options) {
        mOptions = options;
        mDevice = options.getDevice();
    }

    @SuppressWarnings("unchecked")
    protected final T self() {
        return (T) this;
    }

    protected abstract String method();

    /**
     * Called with the device's answer of a successful session.
     */
    protected abstract void onSuccess(JSONObject answer) throws JSONException;

    public T usePassword() {
        mUsePassword = true;
        return self();
    }

    public T closeAfterFinish() {
        mCloseAfterFinish = true;
        return self();
    }

    public T autoConnect() {
        return autoConnect(true);
    }

    public T autoConnect(boolean autoConnect) {
        mAutoConnect = autoConnect;
        return self();
    }

    /**
     * Keeps the session for more commits: each commit sends it again.
     */
    public T holdSession() {
        mHold = true;
        return self();
    }

    public T setTimeout(int timeoutMs) {
        mTimeout = timeoutMs;
        return self();
    }

    public T addListener(OptionSessionCallback listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
        return self();
    }

    public int getSessionId() {
        return mSessionId;
    }

    protected JSONObject section(String name) {
        JSONObject section = mIPCam.optJSONObject(name);
        if (section == null) {
            section = new JSONObject();
            // put() wraps the checked JSONException in an IllegalArgumentException, so the
            // builders need no try block.
            put(mIPCam, name, section);
        }
        return section;
    }

    protected static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected String buildRequest() {
        JSONObject request = new JSONObject();
        put(request, "Version", "1.0.0");
        put(request, "Method", method());
        put(request, "SessionID", mSessionId);
        if (mChannel >= 0) {
            put(request, "Channel", mChannel);
        }
        if (mUsePassword) {
            DeviceProperty property = mDevice.getProperty();
            JSONObject auth = new JSONObject();
            // Credentials come from the device property when there is one, otherwise from the
            // device itself.
            put(auth, "Verify", property != null ? property.getVerify(false) : mDevice.getVerify(false));
            put(request, "Authorization", auth);
        }
        put(request, "IPCam", mIPCam);
        return request.toString();
    }

    /**
     * Sends the session.
     *
     * @return 0 when it was sent (or waits for the connection), else the connector's error
     */
    public int commit() {
        // A finished session is sent again only when held: it is reopened with the same id and
        // sections. Otherwise commit() returns STATUS_REFUSED (1) and sends nothing.
        if (mFinished) {
            if (!mHold) {
                return STATUS_REFUSED;
            }
            mFinished = false;
        }
        int index = Math.max(mChannel, 0);
        // Without autoConnect, a disconnected device still gets the send, and the connector's
        // result decides the outcome.
        if (!mDevice.isConnected(index)) {
            if (mAutoConnect) {
                waitForConnection(index);
                return 0;
            }
        }
        return send(index);
    }

    private void waitForConnection(final int index) {
        mConnectWaiter = new DeviceEventCallback() {
            @Override
            public int onRegisterParamGet() {
                return PARAM_CONNECT;
            }

            @Override
            public void onConnectChanged(MonitorDevice device, int status, int channel) {
                // Events for other channels, or events after the session ended, are ignored.
                if (channel != index || mFinished) {
                    return;
                }
                // Status 6 unregisters the waiter and sends; 10 ends with STATUS_AUTH_FAILED; 2,
                // 9, 11 and 12 end with STATUS_SEND_FAILED. Any other status keeps waiting until
                // the timeout.
                if (status == 6) {
                    mDevice.unregisterEventCallback(this);
                    mConnectWaiter = null;
                    send(index);
                } else if (status == 10) {
                    finish(STATUS_AUTH_FAILED);
                } else if (status == 2 || status == 9 || status == 11 || status == 12) {
                    finish(STATUS_SEND_FAILED);
                }
            }
        };
        mDevice.registerEventCallback(mConnectWaiter);
        // Marked before connecting, so a failure during the connection still lets
        // closeAfterFinish() disconnect.
        mConnectedBySession = true;
        mDevice.connect(index);
        // This timer covers the connection; send() restarts it for the answer, so each step gets
        // the full timeout.
        startTimeout();
    }

    private int send(int index) {
        String request = buildRequest();
        // The method name picks the connector call. A non-zero result ends the session at once and
        // is returned to the caller.
        int ret = "get".equals(method())
                ? mDevice.sendGettingData(request, index, this, mCommandListener)
                : mDevice.sendSettingData(request, index, this, mCommandListener);
        if (ret != 0) {
            finish(STATUS_SEND_FAILED);
            return ret;
        }
        startTimeout();
        return 0;
    }

    private final CommandResultListener mCommandListener = new CommandResultListener() {
        @Override
        public void onCommandResult(String deviceId, int errorNo, int errorCode) {
            // The connector only acknowledges the send here; a failed send ends the session.
            if (errorNo != 0) {
                finish(STATUS_SEND_FAILED);
            }
        }
    };

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            finish(STATUS_TIMEOUT);
        }
    };

    private void startTimeout() {
        // Removing first keeps only one pending timeout, so a restart never fires twice.
        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.postDelayed(mTimeoutRunnable, mTimeout);
    }

    @Override
    public void dispatchVconEvent(String json, int dataFlag) {
        if (mFinished) {
            return;
        }
        JSONObject answer;
        try {
            answer = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        // Unparseable answers and answers with another SessionID are ignored without ending this
        // session.
        if (answer.optInt("SessionID", -1) != mSessionId) {
            return;
        }
        JSONObject result = answer.optJSONObject("Result");
        // A missing Result or Ret counts as refused. Ret 0 runs onSuccess, and a JSONException
        // there turns it into a refusal. Ret 2 maps to STATUS_AUTH_FAILED, and any other value,
        // such as 5, maps to STATUS_REFUSED.
        int ret = result != null ? result.optInt("Ret", STATUS_REFUSED) : STATUS_REFUSED;
        if (ret == 0) {
            try {
                onSuccess(answer);
            } catch (JSONException e) {
                ret = STATUS_REFUSED;
            }
        }
        finish(ret == 0 ? STATUS_OK : (ret == 2 ? STATUS_AUTH_FAILED : STATUS_REFUSED));
    }

    @Override
    public void dispatchVconResendEvent(int ackCode, int resCount, int songId, int pos, int mask, int pageId) {
    }

    protected void finish(int status) {
        // Timeout, command result and answer can all reach finish(); the synchronized check lets
        // only the first one run the rest.
        synchronized (this) {
            if (mFinished) {
                return;
            }
            mFinished = true;
        }
        mHandler.removeCallbacks(mTimeoutRunnable);
        if (mConnectWaiter != null) {
            mDevice.unregisterEventCallback(mConnectWaiter);
            mConnectWaiter = null;
        }
        // The order is: stop the timer and waiter, cancel the vcon entry, call onSessionFinished,
        // and disconnect. Listeners are told only after CommonOption has been notified.
        mDevice.cancelVcon(this);
        mOptions.onSessionFinished(this, status);
        if (mCloseAfterFinish && mConnectedBySession) {
            mDevice.disconnect(Math.max(mChannel, 0));
        }
        for (OptionSessionCallback listener : mListeners) {
            listener.onSessionListener(mDevice, status, mSessionId, mChannel);
        }
    }

    /**
     * Ends the session without an answer; its listeners are not told.
     */
    public void close() {
        // Clearing hold makes later commits refused; clearing the listeners keeps this finish
        // silent.
        mHold = false;
        mListeners.clear();
        finish(STATUS_REFUSED);
    }

    public boolean isFinished() {
        return mFinished;
    }
}
