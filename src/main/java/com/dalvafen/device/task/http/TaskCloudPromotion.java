/*
 * Posts the access token and cloud id through HttpTask.post and parses the body into
 * PromotionInfo. A good answer stores its url on the setup and answers the setup info. A network
 * error reruns onExec after RETRY_DELAY, and a refusal ends the step with the server's answer.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

/**
 * DEVICE_CLOUD_PROMOTION (setup info): the cloud-storage offer for the new device —
 * POST /cloud/promotion {access_token, eseeid} → {url} (empty when there is none). The address
 * goes into the setup info, which is answered.
 */
public class TaskCloudPromotion extends HttpTask {

    public TaskCloudPromotion(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        if (info == null) {
            notifyError(-1);
            return;
        }
        post("/cloud/promotion", PromotionInfo.class, new JAResultListener<Integer, PromotionInfo>() {
            @Override
            public void onResultBack(Integer code, PromotionInfo answer, IOException e) {
                if (checkAnswer(code, answer, e, () -> onExec(params))) {
                    info.setCloudUrl(answer.url);
                    notifyChanged(info, true);
                }
            }
        }, "access_token", UserCache.getInstance().getAccessToken(), "eseeid", info.getEseeId());
    }

    /**
     * Adds a url field to BaseInfo; onResultBack reads it directly.
     */
    public static class PromotionInfo extends BaseInfo {
        String url;
    }
}
