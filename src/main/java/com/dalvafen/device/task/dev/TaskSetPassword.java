/*
 * Compares the password waiting to be set with the device's current one and sends a
 * modify-password set session only when they differ. The setup is updated only after the device
 * accepts, so a refused change leaves the old password on the setup.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;

/**
 * SET_PWD_TO_DEVICE / MODIFY_DEVICE_PASSWORD (setup info): gives the device the setup's password
 * to set; afterwards it is the setup's device password. Nothing to set: answered at once.
 * Answers the setup info.
 */
public class TaskSetPassword extends OptionTask {

    public TaskSetPassword(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        if (info == null) {
            notifyError(-1);
            return;
        }
        String password = info.getPasswordNeedToSet();
        // Empty or already equal means nothing to change; e.g. running the step again after a
        // success finds the same password and skips the send.
        if (TextUtils.isEmpty(password) || password.equals(info.getDevicePassword())) {
            notifyChanged(info, true);
            return;
        }
        send(obtainDevice(info).getDevice().getOptions().newSetSession().skipMatchExistsGettingField()
                .modifyPassword(info.getDeviceUser(), password), () -> {
            // Recorded only after the device accepted; setInfoChanged flags that the setup's info
            // now differs.
            info.setDevicePassword(password);
            info.setInfoChanged(true);
            notifyChanged(info, true);
        });
    }
}
