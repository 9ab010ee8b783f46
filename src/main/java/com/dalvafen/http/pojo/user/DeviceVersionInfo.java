package com.dalvafen.http.pojo.user;

/**
 * Model of a device.
 */
public class DeviceVersionInfo {

    private String module;

    public String getModule() {
        return module;
    }
}
