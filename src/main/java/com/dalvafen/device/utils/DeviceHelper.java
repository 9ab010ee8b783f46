/*
 * Looks up a device's record id in a device list by its cloud id, with sharing encoded in the
 * sign.
 */
package com.dalvafen.device.utils;

import com.dalvafen.http.pojo.device.DeviceInfo;

import java.util.List;

/**
 * Lookups in the account's device list.
 */
public class DeviceHelper {

    /**
     * Record id of the device with this cloud id: positive when the account owns it, negative
     * (minus the id) when it is shared to the account, 0 when it is not in the list.
     */
    public static long getDeviceIDByEseeID(List<DeviceInfo> list, String eseeId) {
        if (list == null || eseeId == null) {
            return 0;
        }
        for (DeviceInfo info : list) {
            if (info != null && eseeId.equals(info.getEseeid())) {
                // Entries are checked in order, null entries are skipped and the first match wins.
                // Example: a shared entry with device_id 57 gives -57, an owned one gives 57.
                return info.getShare() > 0 ? -info.getDevice_id() : info.getDevice_id();
            }
        }
        return 0;
    }
}
