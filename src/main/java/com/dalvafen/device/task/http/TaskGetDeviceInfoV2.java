/*
 * Fetches the device's static facts from the cloud by its cloud id and copies the serial number
 * into the setup info before answering it. A rejected answer gets a retry from checkAnswer that
 * reruns onExec with the same params.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceStaticInfo;

import java.io.IOException;

/**
 * GET_DEVICE_INFO_V2 (setup info): the device's factory facts from the cloud; its serial number
 * goes into the setup info, which is answered.
 */
public class TaskGetDeviceInfoV2 extends HttpTask {

    public TaskGetDeviceInfoV2(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        if (info == null) {
            notifyError(-1);
            return;
        }
        keepCall(OpenAPIManager.getInstance().getDeviceController().getDeviceInfo(info.getEseeId(), DeviceStaticInfo.class,
                new JAResultListener<Integer, DeviceStaticInfo>() {
                    @Override
                    public void onResultBack(Integer code, DeviceStaticInfo answer, IOException e) {
                        if (checkAnswer(code, answer, e, () -> onExec(params))) {
                            // An empty serial number in the answer leaves in place any serial the
                            // setup info already has, and the setup info is answered either way.
                            if (!TextUtils.isEmpty(answer.getSn())) {
                                info.setSerialId(answer.getSn());
                            }
                            notifyChanged(info, true);
                        }
                    }
                }));
    }
}
