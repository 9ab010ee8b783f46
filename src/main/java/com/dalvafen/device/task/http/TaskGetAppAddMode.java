/*
 * Asks the cloud how the current account may add the device and copies the answer into the setup
 * info. onExec posts the token and cloud id to /device/add/mode. When checkAnswer accepts the
 * answer, the add mode, allowed value and special protocol flag are updated and the setup info is
 * answered.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

/**
 * GET_APP_ADD_MODE (access token, setup info): how the cloud lets this account add the device —
 * POST /device/add/mode {access_token, eseeid} → {add_mode, allowed, special}. The answer goes
 * into the setup info (add mode, allowed, special remote protocol), which is answered.
 */
public class TaskGetAppAddMode extends HttpTask {

    public TaskGetAppAddMode(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        // A missing first argument leaves the token null, and it is posted as given.
        String token = arg(params, 0, String.class, null);
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        if (info == null) {
            notifyError(-1);
            return;
        }
        post("/device/add/mode", AddModeInfo.class, new JAResultListener<Integer, AddModeInfo>() {
            @Override
            public void onResultBack(Integer code, AddModeInfo answer, IOException e) {
                // Only special == 1 sets the special remote protocol flag; 0 or any other value
                // clears it. A rejected answer gets a retry that reruns onExec with the same
                // params.
                if (checkAnswer(code, answer, e, () -> onExec(params))) {
                    info.setAddMode(answer.add_mode);
                    info.setAllowed(answer.allowed);
                    info.setSpecialRemoteProtocol(answer.special == 1);
                    notifyChanged(info, true);
                }
            }
        }, "access_token", token, "eseeid", info.getEseeId());
    }

    public static class AddModeInfo extends BaseInfo {
        int add_mode;
        int allowed;
        int special;
    }
}
