/*
 * Fetches the account's device list and answers the first entry marked temporary, in list order.
 * The request is the same list call used for the full list; only the filtering differs. A null
 * list, or a list without a temporary device, ends with notifyError(null). A rejected answer is
 * retried by rerunning onExec with the same params.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;

import java.io.IOException;

/**
 * GET_TEMP_DEVICE_LIST (access token, user name): the first device the account holds only as a
 * temporary record (added from the device's hotspot before it was online). Answers that
 * DeviceInfo; an account without one ends in an error (null).
 */
public class TaskGetTempDeviceList extends HttpTask {

    public TaskGetTempDeviceList(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        String token = arg(params, 0, String.class, null);
        keepCall(OpenAPIManager.getInstance().getDeviceController().getDeviceList(token, DeviceListInfo.class,
                new JAResultListener<Integer, DeviceListInfo>() {
                    @Override
                    public void onResultBack(Integer code, DeviceListInfo info, IOException e) {
                        if (!checkAnswer(code, info, e, () -> onExec(params))) {
                            return;
                        }
                        // Example: a list [A, B(temp), C(temp)] answers B. The return stops the
                        // loop, so the error below is reached only when nothing matched.
                        if (info.getList() != null) {
                            for (DeviceInfo device : info.getList()) {
                                if (device.isTemp()) {
                                    notifyChanged(device, true);
                                    return;
                                }
                            }
                        }
                        notifyError(null);
                    }
                }));
    }
}
