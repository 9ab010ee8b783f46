/*
 * Collects the nicks of every listed device except the one with the setup's own cloud id, then
 * checks the setup's nick against them with NickHandleTool. An empty nick gets a suggestion built
 * from a string resource; a taken nick gets one built from itself. Either suggestion is delivered
 * through notifyError, so callers read that error as the nick to offer.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.NickHandleTool;
import com.dalvafen.http.pojo.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * CHECK_NICK_EXIST (setup info): the device's nick against the other devices in the setup's
 * device list. A free nick answers the setup info; an empty or taken one ends in an error that
 * is the free nick to use instead (String), e.g. "Device2".
 */
public class TaskCheckNickExist extends BaseTask {

    public TaskCheckNickExist(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        if (info == null) {
            notifyError(-1);
            return;
        }
        List<String> nickList = new ArrayList<>();
        if (info.getDeviceList() != null && info.getDeviceList().getList() != null) {
            for (DeviceInfo device : info.getDeviceList().getList()) {
                // Skipping the device itself keeps re-adding a listed device from clashing with
                // its own nick.
                if (device.getEseeid() != null && device.getEseeid().equals(info.getEseeId())) {
                    continue;
                }
                // Nicks are added as they are, null included.
                nickList.add(device.getNickname());
            }
        }
        String nick = info.getDeviceNick();
        if (TextUtils.isEmpty(nick)) {
            String base = mContext.getString(SrcStringManager.SRC_devicelist_device);
            notifyError(NickHandleTool.genNewNick(base, nickList));
        } else if (NickHandleTool.isNickExist(nick, nickList)) {
            notifyError(NickHandleTool.genNewNick(nick, nickList));
        } else {
            notifyChanged(info, true);
        }
    }
}
