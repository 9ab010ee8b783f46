/*
 * Polls the cloud for the device's third-party platform parameters and stores them in the setup
 * info. onExec reads the attempts, interval and optional channel, then query posts the request and
 * reschedules itself while the answer lacks parameters. Network errors reschedule without using an
 * attempt, and other failures end at once with -37. When the attempts run out, the task ends with
 * the setup info, or with -32 when the device's code extra reports a third-party ability.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;

import java.io.IOException;

/**
 * THIRD_DEVICE_PARAMS_V2 (setup info[, attempts, interval, platform channel]): the device's
 * binding on a third-party platform — POST /device/third/params {access_token, eseeid} →
 * {thirdDeviceId, thirdChannel, thirdParam, bind}. Until the answer has parameters (of the
 * channel asked for) it is asked again, attempts times, interval apart. Answers the setup info
 * (with the binding when there is one); -32 when a device whose code names a third platform
 * never got its parameters, -37 when the cloud refused.
 */
public class TaskGetDeviceInfoOnServerV2 extends HttpTask {

    public TaskGetDeviceInfoOnServerV2(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        if (info == null) {
            notifyError(-1);
            return;
        }
        int attempts = arg(params, 1, Integer.class, 1);
        long interval = arg(params, 2, Long.class, RETRY_DELAY);
        Integer channel = arg(params, 3, Integer.class, null);
        // Attempts below 1 are raised to 1, so 0 or -5 still makes one query. The channel number
        // is turned into a string so it can be compared with the answer's thirdChannel text.
        query(info, Math.max(attempts, 1), interval, channel == null ? null : String.valueOf(channel));
    }

    private void query(DeviceSetupInfo info, int attempts, long interval, String channel) {
        post("/device/third/params", ThirdParamInfo.class, new JAResultListener<Integer, ThirdParamInfo>() {
            @Override
            public void onResultBack(Integer code, ThirdParamInfo answer, IOException e) {
                // A network failure keeps the error and repeats the same query after RETRY_DELAY,
                // not after interval. That retry is not counted against attempts.
                if (code != null && code == BaseAPI.RESULT_NETWORK_ERROR) {
                    keepError(e);
                    postRetry(() -> query(info, attempts, interval, channel), RETRY_DELAY);
                    return;
                }
                if (code == null || code != BaseAPI.RESULT_OK || answer == null || answer.getError() != 0) {
                    // Any non-OK code, missing answer or non-zero error ends the task with -37,
                    // delivered through notifyChanged rather than notifyError.
                    notifyChanged(-37, true);
                    return;
                }
                // Parameters count only when thirdParam is non-empty and, if a channel was asked
                // for, the answer's channel equals it. For example, asking for 3 and receiving "5"
                // is treated as not there yet.
                boolean got = !TextUtils.isEmpty(answer.thirdParam)
                        && (channel == null || channel.equals(answer.thirdChannel));
                if (got) {
                    ThirdDeviceInfo third = new ThirdDeviceInfo();
                    third.setThirdDeviceId(answer.thirdDeviceId);
                    third.setThirdChannel(answer.thirdChannel);
                    third.setThirdParam(answer.thirdParam);
                    third.setBind(answer.bind);
                    info.setThirdDeviceInfo(third);
                    notifyChanged(info, true);
                } else if (attempts > 1) {
                    postRetry(() -> query(info, attempts - 1, interval, channel), interval);
                } else if (info.getCodeExtra() != null && info.getCodeExtra().hasAbilityThird()) {
                    notifyChanged(-32, true);
                } else {
                    notifyChanged(info, true);
                }
            }
        }, "access_token", UserCache.getInstance().getAccessToken(), "eseeid", info.getEseeId());
    }

    public static class ThirdParamInfo extends BaseInfo {
        String thirdDeviceId;
        String thirdChannel;
        String thirdParam;
        int bind;
    }
}
