/*
 * Remembers, per device ID, the last device status that was recorded, so callers can tell whether
 * a device's status has changed since then. The single shared instance comes from getDefault().
 * shouldUploadLog compares a logger's status with the stored value without changing anything.
 * changeStatus then stores that logger's status for its ID.
 */
package com.bravora.modulemain.helper.log;

import android.text.TextUtils;

import java.util.HashMap;

public class AnsUpdateDeviceLogHelper {

    /**
     * Volatile, so the double-checked locking in getDefault never hands another thread a
     * half-built instance.
     */
    private static volatile AnsUpdateDeviceLogHelper sAdapter;

    public static AnsUpdateDeviceLogHelper getDefault() {
        if (sAdapter == null) {
            synchronized (AnsUpdateDeviceLogHelper.class) {
                if (sAdapter == null) {
                    sAdapter = new AnsUpdateDeviceLogHelper();
                }
            }
        }
        return sAdapter;
    }

    /**
     * Device ID mapped to the status last passed to changeStatus.
     */
    private HashMap<String, Integer> statusSegment;

    private AnsUpdateDeviceLogHelper() {
        init();
    }

    private void init() {
        statusSegment = new HashMap<>();
    }

    /**
     * 判断设备状态相对上次记录是否发生变化，需要上报
     */
    public boolean shouldUploadLog(DeviceListLoggerV2 logger) {
        if (logger == null) {
            return false;
        }
        String id = logger.getID();
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // No entry means this ID has never been recorded, so it counts as changed.
        Integer status = statusSegment.get(id);
        if (status == null) {
            return true;
        }
        // Compares as int values. For example, a stored 1 against a logger status of 0 returns
        // true, and a stored 1 against 1 returns false.
        return status != logger.getStatus();
    }

    public void changeStatus(DeviceListLoggerV2 logger) {
        if (logger == null) {
            return;
        }
        String id = logger.getID();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        statusSegment.put(id, logger.getStatus());
    }
}
