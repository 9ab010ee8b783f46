/*
 * Polls the cloud for the device that registered under the setup's pairing session and copies its
 * facts into the setup info. onExec may lengthen the task's timeout, then query posts the token
 * and session. It reschedules itself until the answer names a cloud id. The session must already
 * be in the setup info, for example put there by the pair code task.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

/**
 * QUERY_ID_BY_SESSION (access token, setup info, timeout period): waits for the camera that got
 * the setup's pairing session to register with the cloud — POST /device/session/query
 * {access_token, session_id} → {eseeid, serial_id, channel_count, devicetype} (no eseeid yet:
 * asked again). The device's facts go into the setup info, which is answered. A refusal ends in
 * its error code (Integer), e.g. 3803 when the camera is bound to another account.
 */
public class TaskQueryIdBySession extends HttpTask {

    public TaskQueryIdBySession(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        // The period is the first Long found in params. Only a positive value replaces mTimeout,
        // so 0 or a missing value keeps the constructor's timeout.
        Long period = find(params, Long.class);
        if (period != null && period > 0) {
            mTimeout = period;
        }
        query(params);
    }

    private void query(Object[] params) {
        String token = arg(params, 0, String.class, null);
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        if (info == null || TextUtils.isEmpty(info.getQrSession())) {
            notifyError(-1);
            return;
        }
        // The session also serves as the device id until the cloud id is known; it is set again on
        // every poll.
        info.setDeviceId(info.getQrSession());
        post("/device/session/query", SessionDeviceInfo.class, new JAResultListener<Integer, SessionDeviceInfo>() {
            @Override
            public void onResultBack(Integer code, SessionDeviceInfo answer, IOException e) {
                // Network failures and answers without an eseeid both poll again after
                // RETRY_DELAY.
                if (code != null && code == BaseAPI.RESULT_NETWORK_ERROR) {
                    keepError(e);
                    postRetry(() -> query(params), RETRY_DELAY);
                } else if (code == null || code != BaseAPI.RESULT_OK || answer == null || answer.getError() != 0) {
                    // Example: an answer with error 3803 ends with 3803. A failed code with no
                    // answer, or with an answer whose error is 0, ends with -2.
                    notifyError(answer != null && answer.getError() != 0 ? answer.getError() : -2);
                } else if (TextUtils.isEmpty(answer.eseeid)) {
                    postRetry(() -> query(params), RETRY_DELAY);
                } else {
                    info.setEseeId(answer.eseeid);
                    if (!TextUtils.isEmpty(answer.serial_id)) {
                        info.setSerialId(answer.serial_id);
                    }
                    // An empty serial or a channel count of 0 keeps the earlier value, but the
                    // device type is always overwritten, even with 0.
                    if (answer.channel_count > 0) {
                        info.setChannelCount(answer.channel_count);
                    }
                    info.setDeviceType(answer.devicetype);
                    notifyChanged(info, true);
                }
            }
        }, "access_token", token, "session_id", info.getQrSession());
    }

    public static class SessionDeviceInfo extends BaseInfo {
        String eseeid;
        String serial_id;
        int channel_count;
        int devicetype;
    }
}
