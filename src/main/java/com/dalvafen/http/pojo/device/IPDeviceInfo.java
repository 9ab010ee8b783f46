/*
 * Pairs a device id with that device's password.
 */
package com.dalvafen.http.pojo.device;

/**
 * A device reached by address, kept in the account's private store.
 */
public class IPDeviceInfo {

    /**
     * Has no setter, so only the password can be changed once the object exists.
     */
    private String device_id;
    private String pwd;

    public String getDevice_id() {
        return device_id;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
