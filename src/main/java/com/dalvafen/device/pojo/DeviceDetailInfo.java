/*
 * Fields keep the JSON key case (DeviceInfo, Mode) so a mapper that matches field names fills
 * them; either stays null when its key is absent.
 */
package com.dalvafen.device.pojo;

/**
 * The "detail" JSON of a device record: {"DeviceInfo": {"Mode": …}}.
 */
public class DeviceDetailInfo {

    private DeviceInfo DeviceInfo;

    public DeviceInfo getDeviceInfo() {
        return DeviceInfo;
    }

    public static class DeviceInfo {
        private String Mode;

        /** Model code of the device (e.g. "F5"). */
        public String getMode() {
            return Mode;
        }
    }
}
