/*
 * Only hotspot mode sends anything. A set session built from the device's options carries the
 * user's SSID, password and REAL_APP_BUNDLE, and OptionTask.send answers the setup info when the
 * device accepts it.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.api.VRCamOpenApi;

/**
 * SEND_WIFI_INFO_TO_DEVICE (setup info): in hotspot setup (config mode 1) the phone is on the
 * device's hotspot and gives it the user's Wi-Fi (with the app's bundle). Other setups: answered
 * at once. Answers the setup info.
 */
public class TaskSendWifiInfo extends OptionTask {

    public TaskSendWifiInfo(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        if (info == null) {
            notifyError(-1);
            return;
        }
        // Every mode other than 1 passes straight through with the info unchanged.
        if (info.getConfigMode() != 1) {
            notifyChanged(info, true);
            return;
        }
        // getUserWifi is used without a null check, so mode 1 needs the user's Wi-Fi to be filled
        // in.
        DeviceSetupInfo.UserWifi wifi = info.getUserWifi();
        send(obtainDevice(info).getDevice().getOptions().newSetSession().skipMatchExistsGettingField()
                .modifyWifi(wifi.getSSID(), wifi.getPassword(), VRCamOpenApi.REAL_APP_BUNDLE),
                () -> notifyChanged(info, true));
    }
}
