/*
 * Uses the setup's pairing session when it has one. Otherwise it fetches one from the cloud with
 * the user's access token and stores it on the setup before sending. sendSession builds a
 * CloudSessionSetting over the device's CommonOption and hands it to OptionTask.send, which
 * answers the setup info once the device accepts. A network failure of the fetch reruns the whole
 * onExec after 2000 ms.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.device.option.base.CommonOption;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceSessionInfo;

import java.io.IOException;

/**
 * SEND_SESSION_TO_DEVICE_BY_OPT (setup info): a remote-protocol device registers with the
 * account through a pairing session given over P2P — the session (asked for when the setup has
 * none) and the device's nick go to the device as IPCam.CloudSession {Session, Nick}. Answers
 * the setup info; a refused session ends in its error code.
 */
public class TaskSendSession extends OptionTask {

    public TaskSendSession(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        if (info == null) {
            notifyError(-1);
            return;
        }
        // A session already on the setup skips the cloud request; this also holds on a rerun once
        // one has been stored.
        if (!TextUtils.isEmpty(info.getQrSession())) {
            sendSession(info);
            return;
        }
        OpenAPIManager.getInstance().getDeviceController().getSessionId(UserCache.getInstance().getAccessToken(),
                DeviceSessionInfo.class, new JAResultListener<Integer, DeviceSessionInfo>() {
                    @Override
                    public void onResultBack(Integer code, DeviceSessionInfo answer, IOException e) {
                        // The cloud answer can arrive after the step has stopped; it is then
                        // ignored.
                        if (!isRunning()) {
                            return;
                        }
                        if (code != null && code == BaseAPI.RESULT_OK && answer != null && answer.getError() == 0) {
                            // Stored on the setup, so later steps and any rerun of onExec reuse
                            // it.
                            info.setQrSession(answer.getSession_id());
                            sendSession(info);
                        } else if (code != null && code == BaseAPI.RESULT_NETWORK_ERROR) {
                            keepError(e);
                            // keepError records the IOException for the timeout, and the retry
                            // reruns onExec from the top with the same params.
                            postRetry(() -> onExec(params), 2000);
                        } else {
                            // A non-zero server error code is passed through as is; without one,
                            // the step ends in -2.
                            notifyError(answer != null && answer.getError() != 0 ? answer.getError() : -2);
                        }
                    }
                });
    }

    private void sendSession(DeviceSetupInfo info) {
        // The cast needs the device's options to be a CommonOption, which CloudSessionSetting is
        // built on; other options would throw ClassCastException.
        CommonOption options = (CommonOption) obtainDevice(info).getDevice().getOptions();
        send(new CloudSessionSetting(options).cloudSession(info.getQrSession(), info.getDeviceNick()),
                () -> notifyChanged(info, true));
    }

    private static class CloudSessionSetting extends SetOptionSession {

        CloudSessionSetting(CommonOption options) {
            super(options);
            skipMatchExistsGettingField();
        }

        CloudSessionSetting cloudSession(String session, String nick) {
            put(section("CloudSession"), "Session", session);
            // Nick is written only when it is not null, while Session is always written; both go
            // into the same CloudSession section.
            if (nick != null) {
                put(section("CloudSession"), "Nick", nick);
            }
            return this;
        }
    }
}
