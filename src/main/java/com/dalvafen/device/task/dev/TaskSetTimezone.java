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
 * state VCON.GOT), gives it the setup's new password when one is waiting, then the phone's time
 * zone (minutes from UTC) and time. Answers the setup info.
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
            info.setVconInfo(new VConInfo(options.getVersion()));
            setPassword(info, options);
        });
    }

    private void setPassword(DeviceSetupInfo info, Options options) {
        String password = info.getPasswordNeedToSet();
        if (password == null || password.isEmpty() || password.equals(info.getDevicePassword())) {
            setTimezone(info, options);
            return;
        }
        send(options.newSetSession().modifyPassword(info.getDeviceUser(), password), () -> {
            info.setDevicePassword(password);
            setTimezone(info, obtainDevice(info).getDevice().getOptions());
        });
    }

    private void setTimezone(DeviceSetupInfo info, Options options) {
        send(options.newSetSession().skipMatchExistsGettingField()
                .setTimezone(TimeZoneTool.getTimezoneMinutes())
                .synchronisedTime((int) (System.currentTimeMillis() / 1000)), () -> {
            setState(TaskStateHelper.VCON.SET);
            notifyChanged(info, true);
        });
    }
}
