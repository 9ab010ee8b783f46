/*
 * A plain holder of the Wi-Fi a device was given, keyed by the device's id in eseeid.
 * DeviceWrapper.getAp creates one per device with enable set to false.
 */
package com.dalvafen.modulelist.pojo.list;

/**
 * The Wi-Fi a device was told to join: its name and password, and whether the device works as
 * its own access point.
 */
public class ApInfo {

    private String eseeid;
    private String ssid;
    private String pwd;
    /**
     * False by default; getAp also sets it to false explicitly.
     */
    private boolean enable;

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
