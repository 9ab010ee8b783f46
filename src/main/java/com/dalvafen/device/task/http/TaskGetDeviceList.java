/*
 * Fetches the account's device list for the given token and answers the list object unchanged. A
 * rejected answer is retried through checkAnswer by rerunning onExec with the same params.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceListInfo;

import java.io.IOException;

/**
 * GET_DEVICE_LIST (access token): the account's device list (DeviceListInfo).
 */
public class TaskGetDeviceList extends HttpTask {

    public TaskGetDeviceList(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        // A missing first argument leaves the token null, and it is passed on as is.
        String token = arg(params, 0, String.class, null);
        keepCall(OpenAPIManager.getInstance().getDeviceController().getDeviceList(token, DeviceListInfo.class,
                new JAResultListener<Integer, DeviceListInfo>() {
                    @Override
                    public void onResultBack(Integer code, DeviceListInfo info, IOException e) {
                        if (checkAnswer(code, info, e, () -> onExec(params))) {
                            notifyChanged(info, true);
                        }
                    }
                }));
    }
}
