/*
 * Receives a play error together with the device and channel it happened on.
 */
package com.dalvafen.bussiness.player.listener;

import com.dalvafen.bussiness.device.base.MonitorDevice;

public interface OnPlayErrorListener {

    /**
     * @param error one of DevicePlayer.ERR_*
     */
    void onPlayError(MonitorDevice device, int error, int channel);
}
