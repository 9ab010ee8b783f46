/*
 * Passed to PTZ.loadPresets to learn whether the camera has presets.
 */
package com.dalvafen.bussiness.device.ptz;

public interface PTZPresetCallback {

    /**
     * @param available true when the camera has presets
     */
    void onPresetAvailable(boolean available);
}
