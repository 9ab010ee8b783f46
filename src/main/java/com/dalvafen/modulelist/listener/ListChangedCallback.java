/*
 * Hooks that the device list managers call as a refresh, a command or a per-device change
 * completes; subclasses override only the events they need.
 */
package com.dalvafen.modulelist.listener;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Changes of a device or group list; every method is empty by default.
 */
public abstract class ListChangedCallback {

    /**
     * @param refreshParam the refresh sources done (0 or less when the refresh failed)
     * @param fromCache    true for the list read from the phone before the server answered
     */
    public void onRefreshCompleted(int refreshParam, boolean fromCache) {
    }

    /**
     * Result of a list command (delete, move to top): 0 done, -1 failed.
     */
    public void onCommandResult(int result) {
    }

    public void onDeviceAdded(DeviceWrapper wrapper) {
    }

    public void onDeviceRemoved(DeviceWrapper wrapper) {
    }

    public void onDeviceInfoChanged(DeviceWrapper wrapper) {
    }

    /**
     * DeviceListManager calls this with a new wrapper, which replaces the old one whose count
     * differed; oldCount and newCount are the two wrappers' channel counts.
     */
    public void onCameraCountChanged(DeviceWrapper wrapper, int oldCount, int newCount) {
    }
}
