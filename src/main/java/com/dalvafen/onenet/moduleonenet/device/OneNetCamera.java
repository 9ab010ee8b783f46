/*
 * A JACamera that changes only its PTZ: createPTZ returns a OneNetPTZController.
 */
package com.dalvafen.onenet.moduleonenet.device;

import com.dalvafen.bussiness.device.ja.JACamera;
import com.dalvafen.bussiness.device.ptz.PTZ;

/**
 * One channel of a OneNet device: reached through the device's connector like other cameras,
 * with its PTZ driven through the OneNet platform.
 */
public class OneNetCamera extends JACamera {

    public OneNetCamera(int channel) {
        super(channel);
    }

    @Override
    protected PTZ createPTZ() {
        return new OneNetPTZController();
    }
}
