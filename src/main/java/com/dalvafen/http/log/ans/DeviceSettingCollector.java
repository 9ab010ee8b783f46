/*
 * Adds a boolean Status overload beside the inherited String one.
 */
package com.dalvafen.http.log.ans;

/**
 * Entering a device's settings: success or failure.
 */
public interface DeviceSettingCollector extends CommonANSCollector {

    void Status(boolean status);
}
