/*
 * Sends the setup's id, login, nick, type, channel count, detail, serial, TUTK id and temp flag,
 * with the user's name, to addDeviceWithType, and keeps the call's tag for cancelling. The answer
 * goes through checkAnswer, which retries onExec on a network error or ends the step on a refusal;
 * a good answer yields device_id.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;

import java.io.IOException;

/**
 * ADD_TO_SERVER (access token, setup info): puts the device on the account. Answers the new
 * record's id (Long); a refusal ends with the server's answer (3001 no such device, 3002 already
 * added, 3803 bound to another account …).
 */
public class TaskAddToServer extends HttpTask {

    public TaskAddToServer(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        // The token comes from position 0, while the setup info is looked up by its type.
        String token = arg(params, 0, String.class, null);
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        if (info == null) {
            notifyError(-1);
            return;
        }
        keepCall(OpenAPIManager.getInstance().getDeviceController().addDeviceWithType(token, info.getEseeId(), null,
                info.getDeviceUser(), info.getDevicePassword(), info.getDeviceNick(), info.getDeviceType(),
                info.getChannelCount(), info.getDetail(), info.getSerialId(), 0, info.getTutkId(), info.isTemp(),
                UserCache.getInstance().getUserName(), DeviceInfo.class, new JAResultListener<Integer, DeviceInfo>() {
                    @Override
                    public void onResultBack(Integer code, DeviceInfo device, IOException e) {
                        // The retry reruns onExec with the same params, which makes a new call and
                        // replaces the kept tag.
                        if (checkAnswer(code, device, e, () -> onExec(params))) {
                            notifyChanged(device.getDevice_id(), true);
                        }
                    }
                }));
    }
}
