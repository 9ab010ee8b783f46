/*
 * Extends the device's hotspot record with an optional signal strength, and a flag telling the
 * list whether any strength was reported.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.device.pojo.APHotShotInfo;

/**
 * A Wi-Fi network as the device sees it, with its signal strength in dBm when the device reports
 * one (then the list shows the signal icon instead of the check mark).
 */
public class DeviceLocalWifiInfo extends APHotShotInfo {

    private int rssi;
    /**
     * Set only by setRssi and never cleared. This lets an rssi of 0 with the flag false mean "not
     * reported" rather than 0 dBm.
     */
    private boolean showRssi;

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
        this.showRssi = true;
    }

    public boolean isShowRssi() {
        return showRssi;
    }
}
