/*
 * Told when a channel of a device shows its first frame, and of which kind that frame is.
 */
package com.dalvafen.bussiness.player.listener;

import com.dalvafen.bussiness.device.base.MonitorDevice;

public interface OnRenderedFirstFrameListener {

    /**
     * @param type one of DevicePlayer.FIRST_FRAME_TYPE_*
     */
    void onRenderedFirstFrame(MonitorDevice device, int channel, int type);
}
