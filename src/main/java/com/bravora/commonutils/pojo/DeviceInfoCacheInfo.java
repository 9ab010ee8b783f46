/*
 * Holds a list of DeviceDisplayBean entries, each of which identifies a device by its connect key
 * and a channel number.
 */
package com.bravora.commonutils.pojo;

import java.util.List;

/**
 * Display settings remembered per device and channel (stored as JSON by HabitCache).
 */
public class DeviceInfoCacheInfo {

    /**
     * Null until setDeviceDisplay is called or the JSON fills it, so check it before iterating.
     */
    private List<DeviceDisplayBean> deviceDisplay;

    public List<DeviceDisplayBean> getDeviceDisplay() {
        return deviceDisplay;
    }

    public void setDeviceDisplay(List<DeviceDisplayBean> deviceDisplay) {
        this.deviceDisplay = deviceDisplay;
    }

    public static class DeviceDisplayBean {
        private String deviceConnectKey;
        private int channel;

        public String getDeviceConnectKey() {
            return deviceConnectKey;
        }

        public int getChannel() {
            return channel;
        }
    }
}
