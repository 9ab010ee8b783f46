/*
 * Loads the account's private store from the cloud and keeps it in the setup info before answering
 * it. The first argument is the token, and the setup info is found anywhere in the params. The
 * third argument, false by default, is passed to getPrivateStore as the all-entries switch.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;

import java.io.IOException;

/**
 * GET_PRIVATE_INFO (access token, setup info[, all entries]): the account's private store, kept
 * in the setup info. Answers the setup info.
 */
public class TaskGetPrivateInfo extends HttpTask {

    public TaskGetPrivateInfo(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        String token = arg(params, 0, String.class, null);
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        boolean all = arg(params, 2, Boolean.class, false);
        // The arguments are read before this check, so a missing setup info ends with -1 without
        // any request.
        if (info == null) {
            notifyError(-1);
            return;
        }
        keepCall(OpenAPIManager.getInstance().getDeviceController().getPrivateStore(token, all, PrivateStoreInfo.class,
                new JAResultListener<Integer, PrivateStoreInfo>() {
                    @Override
                    public void onResultBack(Integer code, PrivateStoreInfo store, IOException e) {
                        if (checkAnswer(code, store, e, () -> onExec(params))) {
                            // The store replaces whatever private info the setup held before; a
                            // rejected answer reruns onExec instead.
                            info.setPrivateInfo(store);
                            notifyChanged(info, true);
                        }
                    }
                }));
    }
}
