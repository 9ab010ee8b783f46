/*
 * Updates the account's existing record for the device with the login, nick, type, channel count,
 * serial and temporary flag from the setup info. The record id must already be in the setup info,
 * as the search task sets it for an owned device. On success the setup info is answered unchanged.
 * A rejected answer reruns onExec with the same params.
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
 * ADD_TO_SERVER_DONE / MODIFY_ON_SERVER (access token, setup info): the account already holds the
 * device (record id in the setup info); its record takes this run's login, nick and facts.
 * Answers the setup info.
 */
public class TaskModifyOnServer extends HttpTask {

    public TaskModifyOnServer(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        String token = arg(params, 0, String.class, null);
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        if (info == null) {
            notifyError(-1);
            return;
        }
        // The answer carries nothing used here; only whether checkAnswer accepts it matters.
        keepCall(OpenAPIManager.getInstance().getDeviceController().modifyDevice(token, info.getlDeviceId(), null,
                info.getDeviceUser(), info.getDevicePassword(), info.getDeviceNick(), info.getDeviceType(),
                info.getChannelCount(), info.getSerialId(), info.isTemp(), BaseInfo.class,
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
