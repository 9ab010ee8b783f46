/*
 * Chains three option sessions through OptionTask.send, each started in the previous one's onDone:
 * a read of device info, a set of time zone and clock, then setPassword. The VCON state goes to
 * GETTING before the read and to GOT after it. The version read into the shared options is copied
 * into a new VConInfo on the setup. A refused session ends the step, so the later sessions never
 * run.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.utils.TimeZoneTool;

/**
 * SET_TIMEZONE_FOR_DEVICE (setup info): reads the device's facts (kept as the setup's VConInfo;
 * state VCON.GOT), gives it the phone's time zone (minutes from UTC) and time, then the setup's
 * new password when one is waiting (last, as it ends the login in use). Answers the setup info.
 */
public class TaskSetTimezone extends OptionTask {

    public TaskSetTimezone(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        if (info == null) {
            notifyError(-1);
            return;
        }
        Options options = obtainDevice(info).getDevice().getOptions();
        setState(TaskStateHelper.VCON.GETTING);
        send(options.newGetSession().appendDeviceInfo(), () -> {
            setState(TaskStateHelper.VCON.GOT);
            // getVersion is read only after the get session has answered, so it holds what that
            // read returned.
            info.setVconInfo(new VConInfo(options.getVersion()));
            send(options.newSetSession().skipMatchExistsGettingField()
                    .setTimezone(TimeZoneTool.getTimezoneMinutes())
                    .synchronisedTime((int) (System.currentTimeMillis() / 1000)), () -> {
                setPassword(info, options);
            });
        });
    }

    private void setPassword(DeviceSetupInfo info, Options options) {
        String password = info.getPasswordNeedToSet();
        // The same skip rule as TaskSetPassword: no password, or one equal to the current device
        // password, answers at once.
        if (password == null || password.isEmpty() || password.equals(info.getDevicePassword())) {
            notifyChanged(info, true);
            return;
        }
        send(options.newSetSession().skipMatchExistsGettingField()
                .modifyPassword(info.getDeviceUser(), password), () -> {
            // Recorded only after the device accepted the new password.
            info.setDevicePassword(password);
            info.setInfoChanged(true);
            notifyChanged(info, true);
        });
    }
}
