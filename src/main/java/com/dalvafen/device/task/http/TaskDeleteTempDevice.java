/*
 * Asks deleteDevice, with the user's access token, to remove the record whose id is the first
 * param, and keeps the call's tag so onStop can cancel it. checkAnswer retries on a network error
 * and ends the step on a refusal; a success answers the same id.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

/**
 * DELETE_TEMP_DEVICE (record id): removes the temporary record of a device now on the account.
 */
public class TaskDeleteTempDevice extends HttpTask {

    public TaskDeleteTempDevice(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        // With no first param the default 0L is sent as the id.
        Long deviceId = arg(params, 0, Long.class, 0L);
        keepCall(OpenAPIManager.getInstance().getDeviceController().deleteDevice(UserCache.getInstance().getAccessToken(),
                deviceId, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo info, IOException e) {
                        if (checkAnswer(code, info, e, () -> onExec(params))) {
                            // Answering with the id tells the caller which record was removed.
                            notifyChanged(deviceId, true);
                        }
                    }
                }));
    }
}
