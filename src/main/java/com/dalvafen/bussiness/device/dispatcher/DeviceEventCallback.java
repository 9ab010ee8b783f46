/*
 * Base for device event listeners. Each subclass returns a bit mask from onRegisterParamGet(), and
 * the dispatch entry delivers only the events whose group bit is set in it. All event methods are
 * empty defaults, so a listener overrides only what it needs.
 */
package com.dalvafen.bussiness.device.dispatcher;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * Events of a device for one listener. onRegisterParamGet() says which groups of events the
 * listener wants (PARAM_* bits); the other methods are empty by default.
 */
public abstract class DeviceEventCallback {

    /** connect status changes and disconnect reasons */
    public static final int PARAM_CONNECT = 1;
    /** stream and media events: stream opened, capture, record duration, lens parameters */
    public static final int PARAM_MEDIA = 2;
    /** playback OSD and download progress */
    public static final int PARAM_PLAYBACK = 4;
    /** PTZ self-check results */
    public static final int PARAM_PTZ = 8;

    /**
     * Combine the PARAM_* bits with OR; PARAM_CONNECT | PARAM_PTZ = 9 asks for connection and PTZ
     * events. The mask is read again on every event, so a change to it takes effect at once.
     */
    public abstract int onRegisterParamGet();

    /**
     * @param status  connect status (0 connecting, 6 connected, 2/11/12 offline, 9 disconnected,
     *                10 auth failed, 15 stream of the channel opened, …)
     * @param channel connection / stream index
     */
    public void onConnectChanged(MonitorDevice device, int status, int channel) {
    }

    /**
     * @return true when the listener knows the reason of the disconnect
     */
    public boolean onDisconnected(MonitorDevice device, int errorType, int errorNum) {
        // Defaults to not knowing the reason; the dispatch entry reports the reason as known when
        // at least one listener returns true.
        return false;
    }

    public void onServerStatusChanged(MonitorDevice device, int status, int channel) {
    }

    public void onCaptureResult(int result, int channel, int index) {
    }

    public void onRecordDuration(long duration, int index) {
    }

    public void onPTZSelfCheckBack(String deviceId, int channel, int value) {
    }

    public void onOOBParamAvailable(int oobStatus, int oobScene) {
    }

    public void onGSensorParamAvailable(long time, double x, double y, double z) {
    }

    public void onSplicingParamAvailable(int splicingScreens, int chnNum, int isSuppPtzSplic) {
    }

    public void onFishParamAvailable(float fDistance, float fHor, float fVer, float distance, float hor, float ver,
                                     byte[] param, int count, int type) {
    }

    public void onPlaybackOSD(int channel, int streamType) {
    }

    public void onDownloadProgress(int size, int progress) {
    }
}
