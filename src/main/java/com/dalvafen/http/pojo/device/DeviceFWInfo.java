/*
 * Setters fill the device's current firmware details before it is sent. Only deviceSn has a
 * getter, so the other values are read only by code that accesses the fields directly.
 */
package com.dalvafen.http.pojo.device;

/**
 * A device's current firmware, sent to ask for a newer one.
 */
public class DeviceFWInfo {

    private String deviceSn;
    private String firmwareMagic;
    private String swVersion;
    private String odmNum;
    /**
     * An int taken as given by setRelease; no range is checked here.
     */
    private int release;

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setFirmwareMagic(String firmwareMagic) {
        this.firmwareMagic = firmwareMagic;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public void setOdmNum(String odmNum) {
        this.odmNum = odmNum;
    }

    public void setRelease(int release) {
        this.release = release;
    }
}
