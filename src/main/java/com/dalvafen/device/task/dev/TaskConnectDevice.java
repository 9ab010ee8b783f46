/*
 * Registers a connect-status callback on the device, then either feeds status 6 straight into
 * onStatus when channel 0 is already connected, or starts a connect on channel 0. Every later
 * status is posted to mHandler and goes through onStatus. onStatus ends the step, counts a refusal
 * or a failure, or schedules reconnect. mAuthFailed and mFailed are reset on each onExec and only
 * grow, so each run gets its own budget. The callback is unregistered on success and on stop.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;

/**
 * CONNECT_DEVICE_2 (and _OLD, _3) (setup info[, close after, -, attempts]): reaches the device
 * over P2P with the setup's login. Connected: the setup is marked pre-connected and answered
 * (the connection is closed when asked). A refused login ends in -24 once it was refused
 * setAuthFailedCount times; a failed connection is tried again (-25 kept for the timeout), up to
 * attempts times, then ends in -25; an offline device (-26) likewise.
 */
public class TaskConnectDevice extends DeviceTask {

    /**
     * Wait in ms between dropping and reopening the connection after a refusal or a failure.
     */
    private static final long RETRY_DELAY = 1000;

    /**
     * Defaults to 1, so a single refused login ends the step unless setAuthFailedCount raises it.
     */
    private int mAuthFailedCount = 1;
    private int mAuthFailed;
    private int mFailed;
    private MonitorDevice mDevice;
    private DeviceEventCallback mEventCallback;

    public TaskConnectDevice(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    /** Refusals of the login taken before the step ends in -24. */
    public void setAuthFailedCount(int count) {
        // Values below 1 are raised to 1, e.g. 0 becomes 1, so at least one refusal is always
        // allowed.
        mAuthFailedCount = Math.max(1, count);
    }

    @Override
    protected void onExec(Object... params) {
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        if (info == null) {
            notifyError(-1);
            return;
        }
        boolean closeAfter = arg(params, 1, Boolean.class, false);
        // Without a fourth param, attempts is Integer.MAX_VALUE, so failures are retried until the
        // step's timeout. The third param is not read.
        int attempts = arg(params, 3, Integer.class, Integer.MAX_VALUE);
        mAuthFailed = 0;
        mFailed = 0;
        mDevice = obtainDevice(info).getDevice();
        mEventCallback = new DeviceEventCallback() {
            @Override
            public int onRegisterParamGet() {
                return PARAM_CONNECT;
            }

            @Override
            public void onConnectChanged(MonitorDevice device, int status, int channel) {
                mHandler.post(() -> onStatus(info, status, closeAfter, attempts));
            }
        };
        mDevice.registerEventCallback(mEventCallback);
        // When channel 0 is already connected, onStatus gets 6 directly, the status it treats as
        // connected, instead of connecting again.
        if (mDevice.isConnected(0)) {
            onStatus(info, 6, closeAfter, attempts);
        } else {
            mDevice.connect(0);
        }
    }

    private void onStatus(DeviceSetupInfo info, int status, boolean closeAfter, int attempts) {
        // Statuses posted before the step ended can still run afterwards; this drops them.
        if (!isRunning()) {
            return;
        }
        switch (status) {
            case 6:
                info.getConnectHelper().setPreConnected(true);
                // Unregistering first means the disconnect below reaches no callback of this step.
                unregister();
                if (closeAfter) {
                    mDevice.disconnect(0);
                }
                notifyChanged(info, true);
                break;
            case 10:
                // Example: with a count of 3, the first two refusals reconnect and the third ends
                // in -24.
                if (++mAuthFailed >= mAuthFailedCount) {
                    notifyError(-24);
                } else {
                    reconnect();
                }
                break;
            case 2:
            case 9:
            case 11:
            case 12:
                // 11 maps to -26 and the other statuses to -25. keepError stores the code, so a
                // timeout before the last attempt reports it.
                int error = status == 11 ? -26 : -25;
                keepError(error);
                // Example: attempts of 3 gives two reconnects, and the third failure ends the
                // step.
                if (++mFailed >= attempts) {
                    notifyError(error);
                } else {
                    reconnect();
                }
                break;
            default:
                break;
        }
    }

    private void reconnect() {
        // Drops and reopens channel 0 after RETRY_DELAY. The answer comes back through the
        // registered callback.
        postRetry(() -> {
            mDevice.disconnect(0);
            mDevice.connect(0);
        }, RETRY_DELAY);
    }

    private void unregister() {
        // Guards against a second call, e.g. onStop after success has already unregistered.
        if (mDevice != null && mEventCallback != null) {
            mDevice.unregisterEventCallback(mEventCallback);
            mEventCallback = null;
        }
    }

    @Override
    protected void onStop() {
        unregister();
    }
}
