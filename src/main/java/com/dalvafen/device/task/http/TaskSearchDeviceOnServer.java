/*
 * Finds the device being added in the account's device list and copies its record into the setup
 * info. onExec fetches the list and findDevice picks the entry. Depending on the share flag, the
 * record id lands either in the share id or in the own record id. When the device is missing,
 * another onExec is scheduled after RETRY_DELAY if the fourth argument is true; otherwise the task
 * ends with 3001.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;

import java.io.IOException;
import java.util.List;

/**
 * SEARCH_DEVICE_ON_SERVER (access token, setup info, -, keep searching): looks for the device on
 * the account — the one with the setup's cloud id, or (no id yet) the one that is not in the
 * setup's device list (the account's devices before pairing). Its record id, cloud id and facts
 * go into the setup info, which is answered. Not there: searched again while keep searching,
 * else error 3001.
 */
public class TaskSearchDeviceOnServer extends HttpTask {

    public TaskSearchDeviceOnServer(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        String token = arg(params, 0, String.class, null);
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        // keepSearching is the fourth argument and false by default, so one miss ends the task
        // unless the caller asks for polling.
        boolean keepSearching = arg(params, 3, Boolean.class, false);
        if (info == null) {
            notifyError(-1);
            return;
        }
        keepCall(OpenAPIManager.getInstance().getDeviceController().getDeviceList(token, DeviceListInfo.class,
                new JAResultListener<Integer, DeviceListInfo>() {
                    @Override
                    public void onResultBack(Integer code, DeviceListInfo answer, IOException e) {
                        if (!checkAnswer(code, answer, e, () -> onExec(params))) {
                            return;
                        }
                        DeviceInfo found = findDevice(answer.getList(), info);
                        if (found != null) {
                            info.setEseeId(found.getEseeid());
                            // A shared entry stores its record id as text in the share id, which
                            // the remove-share task later parses. An owned entry stores it as the
                            // record id used by the modify task.
                            if (found.getShare() > 0) {
                                info.setShareId(String.valueOf(found.getDevice_id()));
                            } else {
                                info.setlDeviceId(found.getDevice_id());
                            }
                            // Empty serials and zero channel counts keep the earlier values.
                            if (!TextUtils.isEmpty(found.getSerial_id())) {
                                info.setSerialId(found.getSerial_id());
                            }
                            if (found.getChannel_count() > 0) {
                                info.setChannelCount(found.getChannel_count());
                            }
                            notifyChanged(info, true);
                        } else if (keepSearching) {
                            postRetry(() -> onExec(params), RETRY_DELAY);
                        } else {
                            notifyError(3001);
                        }
                    }
                }));
    }

    private static DeviceInfo findDevice(List<DeviceInfo> list, DeviceSetupInfo info) {
        if (list == null) {
            return null;
        }
        for (DeviceInfo device : list) {
            // Entries without a cloud id are never picked.
            if (device.getEseeid() == null) {
                continue;
            }
            // With a known cloud id only an exact match counts. Without one, the first entry
            // absent from the pre-pairing list is taken: before {A, B} and now {A, B, C} gives C.
            if (!TextUtils.isEmpty(info.getEseeId())) {
                if (info.getEseeId().equals(device.getEseeid())) {
                    return device;
                }
            } else if (!known(info, device.getEseeid())) {
                return device;
            }
        }
        return null;
    }

    private static boolean known(DeviceSetupInfo info, String eseeId) {
        // Without a pre-pairing list every id is unknown, so findDevice takes the first entry that
        // has a cloud id.
        if (info.getDeviceList() == null || info.getDeviceList().getList() == null) {
            return false;
        }
        for (DeviceInfo device : info.getDeviceList().getList()) {
            if (eseeId.equals(device.getEseeid())) {
                return true;
            }
        }
        return false;
    }
}
