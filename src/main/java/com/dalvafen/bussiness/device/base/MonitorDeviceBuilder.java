/*
 * Gathers a device's property, cameras and extra object through chained setters; MonitorDevice
 * reads these package-private fields directly and copies the camera list.
 */
package com.dalvafen.bussiness.device.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what a device is made of: its property, its cameras (one per channel) and the object
 * the app hangs on it (getExtra()).
 */
public class MonitorDeviceBuilder {

    DeviceProperty mProperty;
    final List<MonitorCamera> mCameras = new ArrayList<>();
    Object mExtra;

    public MonitorDeviceBuilder property(DeviceProperty property) {
        mProperty = property;
        return this;
    }

    public MonitorDeviceBuilder addCamera(MonitorCamera camera) {
        // Order matters: the position of each camera becomes its channel number in the device.
        mCameras.add(camera);
        return this;
    }

    public MonitorDeviceBuilder extra(Object extra) {
        mExtra = extra;
        return this;
    }
}
