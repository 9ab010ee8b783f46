/*
 * Base of the steps that talk to the device. obtainDevice() keeps one temporary device in a static
 * field shared by every such step, in every manager. A step asking with the same cloud id, user
 * and password gets the same wrapper back. Any change builds a new DeviceInfo and temporary device
 * through DeviceListManager, and the old device is disconnected only when the id differs.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * A setup step that talks to the device over P2P. The steps of one run share one temporary
 * connection to the device; it is made anew when the device's login in the setup changed.
 */
public abstract class DeviceTask extends BaseTask {

    private static DeviceWrapper sWrapper;

    public DeviceTask(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    /**
     * The temporary device of the setup's cloud id and login.
     */
    protected static synchronized DeviceWrapper obtainDevice(DeviceSetupInfo info) {
        // Synchronized on the class, so two steps can't build two wrappers at once.
        if (sWrapper != null) {
            DeviceInfo old = sWrapper.getInfo();
            // TextUtils.equals treats two nulls as equal, so fields missing on both sides still
            // match.
            if (TextUtils.equals(old.getEseeid(), info.getEseeId())
                    && TextUtils.equals(old.getDevice_user(), info.getDeviceUser())
                    && TextUtils.equals(old.getDevice_password(), info.getDevicePassword())) {
                return sWrapper;
            }
            // the connection is the id's: a new login on the same id goes on over it (disconnecting
            // would end it under the new device, which still reads as connected)
            if (!TextUtils.equals(old.getEseeid(), info.getEseeId())) {
                sWrapper.getDevice().disconnect();
            }
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setEseeid(info.getEseeId());
        deviceInfo.setTutkid(info.getTutkId());
        // The system is "TUTK" only when a TUTK id is given, and an empty string otherwise.
        deviceInfo.setSystem(!TextUtils.isEmpty(info.getTutkId()) ? "TUTK" : "");
        deviceInfo.setDevice_user(info.getDeviceUser());
        deviceInfo.setDevice_password(info.getDevicePassword());
        // The verify value is made from the current time with the user and password, so each new
        // wrapper gets a fresh one.
        deviceInfo.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(),
                info.getDeviceUser(), info.getDevicePassword()));
        deviceInfo.setChannel_count(info.getChannelCount());
        deviceInfo.setThirdDeviceInfo(info.getThirdDeviceInfo());
        sWrapper = DeviceListManager.getDefault().createTemporaryDevice(deviceInfo, true);
        return sWrapper;
    }
}
