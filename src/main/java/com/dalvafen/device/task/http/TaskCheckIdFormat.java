/*
 * A local check with no network. It trims the setup's cloud id, rejects it when it is empty or
 * when none of DeviceTool's three format tests accept it, and writes the trimmed id back before
 * answering.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;

/**
 * CHECK_ID_FORMAT (access token, setup info, timeout): the cloud id typed or scanned. Empty ends
 * in error -4, one that is no device id (cloud, special or TUTK id) in error -5; a good one
 * (trimmed) answers the setup info.
 */
public class TaskCheckIdFormat extends BaseTask {

    public TaskCheckIdFormat(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        if (info == null) {
            notifyError(-1);
            return;
        }
        // A null id counts as empty, and trimming comes first, so an id of only spaces ends in -4;
        // e.g. "  " becomes "".
        String id = info.getEseeId() == null ? "" : info.getEseeId().trim();
        if (TextUtils.isEmpty(id)) {
            notifyError(-4);
        } else if (!DeviceTool.isEseeId(id) && !DeviceTool.isTutkId(id) && !DeviceTool.isConformToAnEseeId(id)) {
            notifyError(-5);
        } else {
            // Written back so later steps use the id without surrounding spaces.
            info.setEseeId(id);
            notifyChanged(info, true);
        }
    }
}
