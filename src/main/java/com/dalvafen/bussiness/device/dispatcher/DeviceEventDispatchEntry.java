/*
 * Fans out each event from the connector to the device's registered callbacks, filtered by the
 * group bits each callback declares. Callbacks sit in a copy-on-write list, so registration may
 * change during a dispatch without disturbing the loop in progress. Connect, server-status and
 * disconnect events hand listeners the owning device object rather than the deviceId string they
 * receive.
 */
package com.dalvafen.bussiness.device.dispatcher;

import com.dalvafen.bussiness.device.base.MonitorDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one entry a device registers with its connector. It hands each event to the device's
 * callbacks that asked for its group (DeviceEventCallback.PARAM_*). It is active while the device
 * is not released.
 */
public class DeviceEventDispatchEntry {

    private final MonitorDevice mDevice;
    /**
     * Iteration works on a snapshot: a callback removed during a dispatch may still get the
     * current event, and one added then gets only later events.
     */
    private final List<DeviceEventCallback> mCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a change made by release() on one thread is seen by isActive() on another.
     */
    private volatile boolean mActive = true;

    public DeviceEventDispatchEntry(MonitorDevice device) {
        mDevice = device;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    public void addCallback(DeviceEventCallback callback) {
        // Null and duplicate callbacks are ignored, so each listener is called once per event.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeCallback(DeviceEventCallback callback) {
        mCallbacks.remove(callback);
    }

    private static boolean wants(DeviceEventCallback callback, int param) {
        // Bitwise test of the callback's mask; a mask of 2 (PARAM_MEDIA) tested against
        // PARAM_CONNECT | PARAM_MEDIA (3) gives 2, which matches.
        return (callback.onRegisterParamGet() & param) != 0;
    }

    public void dispatchConnectEvent(String deviceId, int status, int index) {
        for (DeviceEventCallback callback : mCallbacks) {
            // Either the connect or the media bit is enough, so a listener that asked only for
            // PARAM_MEDIA still hears connect status changes.
            if (wants(callback, DeviceEventCallback.PARAM_CONNECT | DeviceEventCallback.PARAM_MEDIA)) {
                callback.onConnectChanged(mDevice, status, index);
            }
        }
    }

    public void dispatchServerStatusEvent(String deviceId, int status, int index) {
        for (DeviceEventCallback callback : mCallbacks) {
            if (wants(callback, DeviceEventCallback.PARAM_CONNECT)) {
                callback.onServerStatusChanged(mDevice, status, index);
            }
        }
    }

    /**
     * @return true when a callback knows the reason
     */
    public boolean dispatchDisconnectEvent(String deviceId, int reason, int index) {
        boolean known = false;
        for (DeviceEventCallback callback : mCallbacks) {
            // The && asks onDisconnected only of connect listeners, and the loop does not stop at
            // the first true, so every such listener is told of the disconnect.
            if (wants(callback, DeviceEventCallback.PARAM_CONNECT) && callback.onDisconnected(mDevice, reason, index)) {
                known = true;
            }
        }
        return known;
    }

    /**
     * The stream of a channel is open: told to the listeners as connect status 15.
     */
    public void dispatchOpenEvent(int channel, int streamType) {
        for (DeviceEventCallback callback : mCallbacks) {
            if (wants(callback, DeviceEventCallback.PARAM_CONNECT | DeviceEventCallback.PARAM_MEDIA)) {
                // Reported as the fixed connect status 15, under the same connect-or-media filter
                // as dispatchConnectEvent().
                callback.onConnectChanged(mDevice, 15, channel);
            }
        }
    }

    public void dispatchPlaybackOSD(String deviceId, int index, int streamType) {
        for (DeviceEventCallback callback : mCallbacks) {
            if (wants(callback, DeviceEventCallback.PARAM_PLAYBACK)) {
                callback.onPlaybackOSD(index, streamType);
            }
        }
    }

    public void dispatchRecordDuration(String deviceId, long duration, int index) {
        for (DeviceEventCallback callback : mCallbacks) {
            if (wants(callback, DeviceEventCallback.PARAM_MEDIA)) {
                callback.onRecordDuration(duration, index);
            }
        }
    }

    public void dispatchPTZSelfCheckBack(String deviceId, int index, int result) {
        for (DeviceEventCallback callback : mCallbacks) {
            if (wants(callback, DeviceEventCallback.PARAM_PTZ)) {
                callback.onPTZSelfCheckBack(deviceId, index, result);
            }
        }
    }

    public void dispatchOOBEvent(int cameraType, int lensNum) {
        for (DeviceEventCallback callback : mCallbacks) {
            if (wants(callback, DeviceEventCallback.PARAM_MEDIA)) {
                callback.onOOBParamAvailable(cameraType, lensNum);
            }
        }
    }

    public void dispatchFishParamEvent(float fDistance, float fHor, float fVer, float distance, float hor, float ver,
                                       byte[] param, int count, int type) {
        for (DeviceEventCallback callback : mCallbacks) {
            if (wants(callback, DeviceEventCallback.PARAM_MEDIA)) {
                callback.onFishParamAvailable(fDistance, fHor, fVer, distance, hor, ver, param, count, type);
            }
        }
    }

    public void dispatchGSensorParamEvent(long time, double x, double y, double z) {
        for (DeviceEventCallback callback : mCallbacks) {
            if (wants(callback, DeviceEventCallback.PARAM_MEDIA)) {
                callback.onGSensorParamAvailable(time, x, y, z);
            }
        }
    }

    public void dispatchSplicingParamEvent(int splicingScreens, int chnNum, int isSuppPtzSplic) {
        for (DeviceEventCallback callback : mCallbacks) {
            if (wants(callback, DeviceEventCallback.PARAM_MEDIA)) {
                callback.onSplicingParamAvailable(splicingScreens, chnNum, isSuppPtzSplic);
            }
        }
    }

    public void dispatchCaptureEvent(String deviceId, int index, int streamType, int result) {
        for (DeviceEventCallback callback : mCallbacks) {
            if (wants(callback, DeviceEventCallback.PARAM_MEDIA)) {
                // The arguments are handed on in the order result, index, streamType, filling the
                // callback's result, channel and index parameters.
                callback.onCaptureResult(result, index, streamType);
            }
        }
    }

    public void dispatchDownloadProgress(String deviceId, int size, int progress) {
        for (DeviceEventCallback callback : mCallbacks) {
            if (wants(callback, DeviceEventCallback.PARAM_PLAYBACK)) {
                // Download progress belongs to the playback group, not the media group.
                callback.onDownloadProgress(size, progress);
            }
        }
    }
}
