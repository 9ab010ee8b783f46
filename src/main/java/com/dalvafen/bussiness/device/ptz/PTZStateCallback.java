/*
 * Set through PTZ.setStateCallback and told the channel whose cruise stopped.
 */
package com.dalvafen.bussiness.device.ptz;

public interface PTZStateCallback {

    void onCruiseStop(int channel);
}
