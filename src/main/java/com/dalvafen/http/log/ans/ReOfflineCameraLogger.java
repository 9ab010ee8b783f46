/*
 * Adds a Bluetooth state to the approach-camera log, written as an on or off text only when status
 * was called; the device-id check is inherited.
 */
package com.dalvafen.http.log.ans;

/**
 * Repairing an offline camera from its settings: Bluetooth state, whether the camera was found,
 * restarted, reset.
 */
public class ReOfflineCameraLogger extends ApproachCameraLogger {

    private Boolean mBluetoothOpen;

    @Override
    public String getSource() {
        return "ReOfflineCamera";
    }

    public void status(boolean bluetoothOpen) {
        mBluetoothOpen = bluetoothOpen;
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        if (mBluetoothOpen != null) put("Status", mBluetoothOpen ? "开" : "关");
    }
}
