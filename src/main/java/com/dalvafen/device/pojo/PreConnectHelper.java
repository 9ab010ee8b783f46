/*
 * One mutable flag, false until set; it is Serializable so it travels inside DeviceSetupInfo,
 * which owns one final instance per run.
 */
package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * Whether the phone already reached the device over P2P with its login in this setup run.
 */
public class PreConnectHelper implements Serializable {

    private boolean preConnected;

    public boolean isPreConnected() {
        return preConnected;
    }

    public void setPreConnected(boolean preConnected) {
        this.preConnected = preConnected;
    }
}
