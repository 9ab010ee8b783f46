/*
 * Asks the cloud for the TUTK id bound to the device's cloud id and stores it in the setup info
 * before answering it. Only the cloud id is posted, with no access token.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

/**
 * GET_TUTK_BOND (setup info): the TUTK id the cloud bound to the device —
 * POST /device/tutk/bond {eseeid} → {tutkid}. Answers the setup info.
 */
public class TaskGetTutkBond extends HttpTask {

    public TaskGetTutkBond(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        if (info == null) {
            notifyError(-1);
            return;
        }
        post("/device/tutk/bond", TutkBondInfo.class, new JAResultListener<Integer, TutkBondInfo>() {
            @Override
            public void onResultBack(Integer code, TutkBondInfo answer, IOException e) {
                if (checkAnswer(code, answer, e, () -> onExec(params))) {
                    // The id is stored as received, so a null or empty tutkid overwrites any
                    // earlier value. A rejected answer reruns onExec with the same params.
                    info.setTutkId(answer.tutkid);
                    notifyChanged(info, true);
                }
            }
        }, "eseeid", info.getEseeId());
    }

    public static class TutkBondInfo extends BaseInfo {
        String tutkid;
    }
}
