/*
 * Base for setup steps that reach the device through one option session. send stores the session,
 * adds a listener that moves to mHandler, and commits it. The listener then either runs the
 * caller's follow-up or ends the step with an error code. Only the latest session is held in
 * mSession, so onStop can close the one still waiting. Subclasses chain sessions by calling send
 * again inside onDone.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSession;
import com.dalvafen.device.dev.DeviceSetupTag;

/**
 * A setup step done by one option session with the device (connecting first when needed).
 * The session's end reports the step: done answers, a refused login ends in -24, anything else
 * in the session's status.
 */
public abstract class OptionTask extends DeviceTask {

    /**
     * The session still waiting for its answer; null once it answered, failed at commit, or was
     * closed by onStop.
     */
    private OptionSession<?> mSession;

    public OptionTask(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    /**
     * Sends the session; onDone runs on the main thread when the device took it.
     */
    protected void send(OptionSession<?> session, Runnable onDone) {
        mSession = session;
        session.usePassword().autoConnect().addListener((MonitorDevice device, int status, int sessionId, int channel) ->
                mHandler.post(() -> {
                    // An answer that arrives after the step stopped or ended is dropped, so onDone
                    // never runs for a finished step.
                    if (!isRunning()) {
                        return;
                    }
                    mSession = null;
                    if (status == OptionSession.STATUS_OK) {
                        onDone.run();
                    } else {
                        notifyError(status == OptionSession.STATUS_AUTH_FAILED ? -24 : status);
                    }
                }));
        // A non-zero result from commit ends the step at once with that code.
        int ret = session.commit();
        if (ret != 0) {
            mSession = null;
            notifyError(ret);
        }
    }

    @Override
    protected void onStop() {
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
    }
}
