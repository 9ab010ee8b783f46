/*
 * Deletes the account's shared record of the device and answers the setup info. The record id is
 * the setup's share id, held as text. A rejected answer reruns onExec with the same params.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

/**
 * REMOVE_SHARE_DEVICE (access token, setup info): the account sees the device through a share
 * (its record id is the setup's share id); that record is removed so the device can be added as
 * the account's own. Answers the setup info.
 */
public class TaskRemoveShareDevice extends HttpTask {

    public TaskRemoveShareDevice(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        String token = arg(params, 0, String.class, null);
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        long recordId;
        // A null setup info, a null share id or text such as "abc" throws here and ends with -1
        // before any request; "57" becomes record 57.
        try {
            recordId = Long.parseLong(info.getShareId());
        } catch (RuntimeException e) {
            notifyError(-1);
            return;
        }
        keepCall(OpenAPIManager.getInstance().getDeviceController().deleteDevice(token, recordId, BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo answer, IOException e) {
                        if (checkAnswer(code, answer, e, () -> onExec(params))) {
                            notifyChanged(info, true);
                        }
                    }
                }));
    }
}
