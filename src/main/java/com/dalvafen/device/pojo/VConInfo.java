/*
 * Nested holders mirror the JSON path IPCam.DeviceInfo.FWVersion, with the field names keeping the
 * keys' case so a name-matching mapper can fill them.
 */
package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * Device facts the device answered over P2P (its settings document, IPCam.DeviceInfo part).
 */
public class VConInfo implements Serializable {

    private IPCamClass IPCam;

    public VConInfo() {
    }

    /** Facts read from the device's options. */
    public VConInfo(String fwVersion) {
        // Builds the whole chain, so getIPCam().getDeviceInfo().getFWVersion() works; the
        // no-argument constructor leaves IPCam null, so walking that chain needs null checks.
        IPCam = new IPCamClass();
        IPCam.DeviceInfo = new DeviceInfoClass();
        IPCam.DeviceInfo.FWVersion = fwVersion;
    }

    public IPCamClass getIPCam() {
        return IPCam;
    }

    public static class IPCamClass implements Serializable {
        private DeviceInfoClass DeviceInfo;

        public DeviceInfoClass getDeviceInfo() {
            return DeviceInfo;
        }
    }

    public static class DeviceInfoClass implements Serializable {
        private String FWVersion;

        public String getFWVersion() {
            return FWVersion;
        }
    }
}
