/*
 * Live-view and playback defaults: scaleMax starts at 8, and every force flag is off, as is hiding
 * the cloud desk for shared devices.
 */
package com.bravora.commonutils.odm.round2;

/**
 * Brand settings of live view and playback.
 */
public class JAPreviewPlayback {

    /**
     * Fixed here; only getters expose these values.
     */
    private int scaleMax = 8;
    private boolean forceLightCtrl = false;
    private boolean forcePlayLocal = false;
    private boolean forcePTZ = false;
    private boolean shareDeviceHideCloudDesk = false;

    public int getScaleMax() {
        return scaleMax;
    }

    public boolean isForceLightCtrl() {
        return forceLightCtrl;
    }

    public boolean isForcePlayLocal() {
        return forcePlayLocal;
    }

    public boolean isForcePTZ() {
        return forcePTZ;
    }

    public boolean isShareDeviceHideCloudDesk() {
        return shareDeviceHideCloudDesk;
    }
}
