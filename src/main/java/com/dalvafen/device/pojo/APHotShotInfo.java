/*
 * Serializable bean for one Wi-Fi network, so it can travel in an intent or bundle; every field
 * stays null, false or 0 until its setter is called.
 */
package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * A Wi-Fi network a device sees: SSID, password typed for it, encryption and signal.
 */
public class APHotShotInfo implements Serializable {

    /**
     * Network name, stored as given with no check on empty or length.
     */
    private String ssid;
    private String pwd;
    private String encrypt;
    /**
     * Separate from encrypt: the flag is set on its own and need not match the encryption name.
     */
    private boolean encryptFlag;
    private int rssi;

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

    /** Encryption name (e.g. "WPA"). */
    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    /** Whether the network needs a password. */
    public boolean isEncryptFlag() {
        return encryptFlag;
    }

    public void setEncryptFlag(boolean encryptFlag) {
        this.encryptFlag = encryptFlag;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
