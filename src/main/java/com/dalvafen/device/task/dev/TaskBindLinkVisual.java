/*
 * Reads the three platform keys from the JSON in the device's third parameter, asks
 * ThirdServiceManager to bind with them, and moves every callback onto mHandler before acting on
 * it. On a platform success it either marks the setup's third info bound and answers, or first
 * calls updateCloud, which marks it bound only after the cloud accepts. Every failure ends the
 * step through notifyChanged with a negative Integer, not through notifyError.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.thirdService.ThirdServiceManager;
import com.dalvafen.bussiness.thirdService.listener.BindDeviceCallback;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceThirdParamInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * LINKVISUAL_BIND (setup info[, tell the cloud]): binds the device to this account on its
 * third-party platform (channel "2"), with the productKey, deviceName and authCode of the
 * device's third parameters, then (when asked) tells the cloud it is bound. Answers the setup
 * info (bind 1), or an Integer: -33 the platform could not be reached, -36 it refused, -34 the
 * cloud did not take the bound state.
 */
public class TaskBindLinkVisual extends BaseTask {

    public TaskBindLinkVisual(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        // The optional second param decides whether updateCloud runs; the default false skips the
        // cloud.
        boolean updateCloud = arg(params, 1, Boolean.class, false);
        ThirdDeviceInfo third = info == null ? null : info.getThirdDeviceInfo();
        // With no third info or an empty parameter string there is nothing to bind with, so the
        // step fails with -1.
        if (third == null || TextUtils.isEmpty(third.getThirdParam())) {
            notifyError(-1);
            return;
        }
        String productKey;
        String deviceName;
        String authCode;
        try {
            JSONObject param = new JSONObject(third.getThirdParam());
            // optString gives an empty string for a missing key, so JSON without these keys still
            // reaches bindDevice, with empty values.
            productKey = param.optString("productKey");
            deviceName = param.optString("deviceName");
            authCode = param.optString("authCode");
        } catch (JSONException e) {
            // Parameters that cannot be parsed are reported like an unreachable platform (-33),
            // through notifyChanged rather than notifyError.
            notifyChanged(-33, true);
            return;
        }
        ThirdServiceManager manager = ThirdServiceManager.getInstance();
        // A null manager leaves no platform to call, so this also ends in -33.
        if (manager == null) {
            notifyChanged(-33, true);
            return;
        }
        manager.bindDevice(productKey, deviceName, authCode, new BindDeviceCallback() {
            @Override
            public void onFailure() {
                mHandler.post(() -> notifyChanged(-33, true));
            }

            @Override
            public void onResponseSuccess(int code, String msg) {
                // Each callback is posted to mHandler, so the setup info is changed and the step
                // answered on the handler's thread.
                mHandler.post(() -> {
                    if (updateCloud) {
                        updateCloud(info);
                    } else {
                        // bind is set to 1 only after the platform accepted, so the answered info
                        // shows the new binding.
                        info.getThirdDeviceInfo().setBind(1);
                        notifyChanged(info, true);
                    }
                });
            }

            @Override
            public void onResponseFail(int code, String msg) {
                mHandler.post(() -> notifyChanged(-36, true));
            }
        });
    }

    /**
     * Reports the bind by the device's cloud id. Only a RESULT_OK code with a parsed answer whose
     * error is 0 counts. Anything else ends in -34, a network error included, and there is no
     * retry.
     */
    private void updateCloud(DeviceSetupInfo info) {
        OpenAPIManager.getInstance().getDeviceController().updateThirdBindStatus(info.getEseeId(), true,
                DeviceThirdParamInfo.class, new JAResultListener<Integer, DeviceThirdParamInfo>() {
                    @Override
                    public void onResultBack(Integer code, DeviceThirdParamInfo answer, IOException e) {
                        if (code != null && code == BaseAPI.RESULT_OK && answer != null && answer.getError() == 0) {
                            info.getThirdDeviceInfo().setBind(1);
                            notifyChanged(info, true);
                        } else {
                            notifyChanged(-34, true);
                        }
                    }
                });
    }
}
