/*
 * Adds a serial number and a model to BaseInfo's fields; both have getters only, no setters.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * Factory facts of a device.
 */
public class DeviceStaticInfo extends BaseInfo {

    private String sn;
    private String model;

    public String getSn() {
        return sn;
    }

    public String getModel() {
        return model;
    }
}
