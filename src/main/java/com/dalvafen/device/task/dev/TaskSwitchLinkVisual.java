/*
 * Sends one set session through OptionTask.send that calls modifyWifi with an empty SSID and
 * password and with REAL_APP_BUNDLE. It answers the setup info when the device accepts; a refusal
 * ends in the session's status.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.api.VRCamOpenApi;

/**
 * SWITCH_2_LINKVISUAL (setup info): tells the device which app it serves (the app's bundle, with
 * the Wi-Fi left as it is), so a device on a third-party platform registers there for this app.
 * Answers the setup info.
 */
public class TaskSwitchLinkVisual extends OptionTask {

    public TaskSwitchLinkVisual(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        if (info == null) {
            notifyError(-1);
            return;
        }
        // Unlike TaskSendWifiInfo, this runs in every config mode.
        send(obtainDevice(info).getDevice().getOptions().newSetSession().skipMatchExistsGettingField()
                .modifyWifi("", "", VRCamOpenApi.REAL_APP_BUNDLE), () -> notifyChanged(info, true));
    }
}
