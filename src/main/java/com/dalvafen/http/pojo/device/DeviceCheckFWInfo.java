/*
 * Read-only firmware-check answer, keyed by deviceSN, with the two int flags and the offered
 * version string.
 */
package com.dalvafen.http.pojo.device;

/**
 * Firmware answer for one device: newFirmware 1 = a newer one exists; forceUpdate 1 = it must be
 * installed.
 */
public class DeviceCheckFWInfo {

    private String deviceSN;
    private int newFirmware;
    private int forceUpdate;
    private String version;

    public String getDeviceSN() {
        return deviceSN;
    }

    public int getNewFirmware() {
        return newFirmware;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getVersion() {
        return version;
    }
}
