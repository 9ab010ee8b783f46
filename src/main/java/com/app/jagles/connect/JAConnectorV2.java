/*
 * Routes camera-device work between app code and native connection, stream, playback and
 * media-player code. Callers first register event entries per device id, which creates the
 * ConnectInfo that holds the native connector handle, per-stream status codes and the entry lists.
 * connect must run before most commands, since it creates that handle. Each command then forwards
 * to a native method and returns its result. Native code reports back through the public on*
 * callbacks, which update stored status, complete one-shot listeners from mCommandMap, or fan
 * events out to the registered entries and to the single bound APlay.
 */
package com.app.jagles.connect;

import android.text.TextUtils;
import android.util.Log;

import com.app.jagles.listener.OnUploadListener;
import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.ConnectInfo;
import com.dalvafen.bussiness.device.IParamEntry;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;
import com.dalvafen.bussiness.device.dispatcher.RecordEventDispatchEntry;
import com.dalvafen.bussiness.device.dispatcher.VconEventDispatchEntry;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.APlay;
import com.dalvafen.bussiness.player.listener.OnPlayProgressListener;
import com.bravora.commonutils.base.OnDecodeResultListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class JAConnectorV2 implements Connector {

    private static final String TAG = "JAConnectorV21";

    static {
        // Runs once when the class is initialized, before any instance exists or any native method
        // here can be invoked, so every library the native methods rely on is loaded by then.
        System.loadLibrary("avutil");
        System.loadLibrary("swresample");
        System.loadLibrary("swscale");
        System.loadLibrary("avcodec");
        System.loadLibrary("avformat");

        System.loadLibrary("IOTCAPIs");
        System.loadLibrary("RDTAPIs");
        System.loadLibrary("jnnat");

        System.loadLibrary("kdp");

        System.loadLibrary("JAVideo");
    }

    /**
     * The one shared instance. It stays null until initialize runs, and volatile makes the
     * double-checked creation publish a fully built object to other threads.
     */
    private static volatile JAConnectorV2 sJAConnectorV2 = null;

    /**
     * Holds per-device state keyed by device id. Only register adds entries, so a device that was
     * never registered fails every command with -5009.
     */
    private ConcurrentHashMap<String, ConnectInfo> mConnectMap = new ConcurrentHashMap<>();

    /**
     * Holds one-shot result listeners keyed by session id. Most keys are the listener's hashCode;
     * searchRecord keys by recordIndex instead. A callback removes the key as it delivers, and a
     * second request under the same key replaces the earlier listener.
     */
    private ConcurrentHashMap<Integer, CommandResultListener> mCommandMap = new ConcurrentHashMap<>();

    /**
     * Counts connect calls per device id. In this class only connect writes it, and it counts
     * attempts whether or not the native connect succeeds.
     */
    private ConcurrentHashMap<String, Integer> mConnectCountMap = new ConcurrentHashMap<>();

    /**
     * Optional global connect-status hook that onConnectStatus consults before the per-device
     * entries, and which can stop those entries from being notified.
     */
    private CommandResultListener mConnectStatusListener;

    /**
     * Handle of the media player that new playback starts on; 0 means none has been chosen yet.
     * createNewPlayerWhenBusy replaces it when it reports busy.
     */
    private long mPlayerHandle = 0L;

    /**
     * Players that were busy when new playback was requested. They are parked here so a later
     * request can reuse whichever becomes idle first.
     */
    private final List<Long> mBusyPlayHandles = new ArrayList<>();

    private OnPlayProgressListener mOnPlayProgressListener;

    /**
     * The single bound player that receives audio, texture and OSD callbacks. A later bindPlayer
     * replaces it.
     */
    private APlay mAPlay;

    private OnUploadListener mLogUploadListener;
    /**
     * Keeps only one log listener: a new one replaces the old, and onLogUpload does nothing until
     * one is set.
     */
    public void addLogUploadListener(OnUploadListener listener) {
        this.mLogUploadListener = listener;
    }

    /**
     * Creates the instance at most once. A second call, even with a different check value, is
     * ignored because the instance already exists.
     */
    public static void initialize(boolean check) {
        if (null == sJAConnectorV2) {
            synchronized (JAConnectorV2.class) {
                if (null == sJAConnectorV2) {
                    sJAConnectorV2 = new JAConnectorV2(check);
                }
            }
        }
    }

    /**
     * Returns null until initialize has run, so callers must initialize first.
     */
    public static JAConnectorV2 getInstance() {
        return sJAConnectorV2;
    }

    /**
     * The check flag goes straight to native manager setup with an empty work directory.
     */
    private JAConnectorV2(boolean check) {
        nativeInitManager("", check);
    }

    public native void nativeDestroyManager();

    @Override
    public void register(String deviceId, DeviceEventDispatchEntry entry, IParamEntry paramEntry) {
        // The first registration for a device creates its ConnectInfo; later ones reuse it.
        // paramEntry plays no part here.
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            connectInfo = new ConnectInfo();
            mConnectMap.put(deviceId, connectInfo);
        }

        connectInfo.addEventEntry(entry);
    }

    @Override
    public void unregister(String deviceId, DeviceEventDispatchEntry entry, IParamEntry paramEntry) {
        // The ConnectInfo stays in the map after its entries are removed, so its connector handle
        // and stream statuses are kept for the next registration.
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            connectInfo.removeEventEntry(entry);
        }
    }

    @Override
    public void unregisterVcon(String deviceId, Object entry) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            connectInfo.removeVconEntry(entry);
        }
    }

    /**
     * A null player is ignored, so bindPlayer cannot clear the binding; unbindPlayer does that.
     */
    @Override
    public void bindPlayer(APlay player) {
        if (player != null) {
            mAPlay = player;
        }
    }

    @Override
    public boolean unbindPlayer(APlay player) {
        // Clears the binding only for the same player (by equals) and reports whether it did, so
        // an old player cannot unbind a newer one.
        if (mAPlay != null && mAPlay.equals(player)) {
            mAPlay = null;
            return true;
        }
        return false;
    }

    @Override
    public final boolean isConnected(String deviceId, int index) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        // A stream index with no stored status reads as -1, so an unknown device or index is never
        // reported as connected, only when the status stored by onConnectStatus is 6.
        return connectInfo != null && connectInfo.status.get(index, -1) == 6;
    }

    @Override
    public final boolean isConnecting(String deviceId, int index) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        return connectInfo != null && connectInfo.status.get(index, -1) == 0;
    }

    @Override
    public boolean isOffline(String deviceId, int index) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            // Offline means stored status 2, 11 or 12. An unregistered device also counts as
            // offline, though an unknown index (-1) on a known device does not. For example,
            // onConnectStatus status 17 stores 2, so this then returns true.
            int status = connectInfo.status.get(index, -1);
            if (status == 2 ||
                    status == 12 ||
                    status == 11) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean isDisconnected(String deviceId, int index) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return true;
        }
        // Unlike isAuthFailed, an unregistered device counts as disconnected here; otherwise only
        // stored status 9 does.
        int status = connectInfo.status.get(index, -1);
        return status == 9;
    }

    @Override
    public boolean isAuthFailed(String deviceId, int index) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return false;
        }
        // Returns false for an unregistered device, and true only when the stored status for the
        // index is 10.
        int status = connectInfo.status.get(index, -1);
        return status == 10;
    }

    private native int nativeDestroyConnector(long handle);

    @Override
    public int connect(String deviceId, String userName, String password, int authenticationMode, int callbackIndex, CommandResultListener connectResultListener) {
        // The device must be registered first; connect does not create the ConnectInfo.
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }

        // The native connector is created on the first connect and reused afterwards, which is
        // what lets the other commands pass the -5010 check.
        if (connectInfo.mHandle == 0L) {
            connectInfo.mHandle = nativeCreateConnector(deviceId);
        }

        // Increments the attempt count before connecting, so a failed connect still counts;
        // getConnectCount reads this value.
        Integer connectCount = mConnectCountMap.get(deviceId);
        if (connectCount == null) {
            mConnectCountMap.put(deviceId, 1);
        } else {
            mConnectCountMap.put(deviceId, connectCount + 1);
        }

        // A null user name is sent as an empty string, while password is forwarded as given.
        if (userName == null) {
            userName = "";
        }

        // callbackIndex fills both the callback index and connect index of the native call, and
        // the result listener is not stored.
        return nativeConnect(connectInfo.mHandle, deviceId, userName, password,
                authenticationMode, callbackIndex, callbackIndex);
    }

    private native void nativeDisconnect(long handle, int index);

    @Override
    public final void disconnect(String deviceId, int streamIndex, CommandResultListener disconnectResultListener) {

        // Silently does nothing when the device is unknown or was never connected, because there
        // is no handle to disconnect.
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null || connectInfo.mHandle == 0L) {
            return;
        }

        nativeDisconnect(connectInfo.mHandle, streamIndex);
    }

    private native int nativeOpenStream(long handle, int channel, int streamType, int sessionId, int port);

    @Override
    public int openStream(String deviceId, int channel, int streamType, int port, CommandResultListener openResultListener) {
        // Like the command methods below it, this returns -5009 for an unregistered device and
        // -5010 before connect has created a handle, otherwise the native result.
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        // streamType fills both the stream type and session id slots of the native call.
        return nativeOpenStream(connectInfo.mHandle, channel, streamType, streamType, port);
    }

    private native int nativeCloseStream(long handle, int channel, int streamType, int sessionId);

    @Override
    public int closeStream(String deviceId, int channel, int port, CommandResultListener closeResultListener) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        // port is passed in both the stream type and session id slots of the native close call.
        return nativeCloseStream(connectInfo.mHandle, channel, port, port);
    }

    private native int nativeStartPlayback(long handle, int channel, int fileIndex, boolean backward, int splitTime, int streamType, int sessionId);

    @Override
    public int startPlayback(String deviceId, int channel, int fileID, boolean backward, int splitTime, int port, CommandResultListener resultListener) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }
        // splitTime fills both the split time and stream type slots, and port lands in the session
        // id slot.
        return nativeStartPlayback(connectInfo.mHandle, channel, fileID, backward, splitTime, splitTime, port);
    }

    private native int nativeStopPlayback(long handle, int channel, int sessionId);

    @Override
    public int stopPlayback(String deviceId, int channel, CommandResultListener resultListener) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        // The channel doubles as the session id for stop, and likewise for pause and resume below.
        return nativeStopPlayback(connectInfo.mHandle, channel, channel);
    }

    private native int nativePausePlayback(long handle, int channel, int sessionId);

    @Override
    public int pausePlayback(String deviceId, int channel, CommandResultListener resultListener) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        return nativePausePlayback(connectInfo.mHandle, channel, channel);
    }

    private native int nativeResumePlayback(long handle, int channel, int sessionId);

    @Override
    public int resumePlayback(String deviceId, int channel, CommandResultListener resultListener) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        return nativeResumePlayback(connectInfo.mHandle, channel, channel);
    }

    @Override
    public int startBackup(String deviceId, int channel, int fileIndex, int videoLength, String fileName, int downloadType, int type) {
        // The short form runs the full form with every key value and the key length set to 0.
        return startBackup(deviceId, channel, fileIndex, videoLength, fileName, downloadType, type, 0, 0, 0, 0, 0);
    }

    private native int nativeStartBackup(long handle, int channel, int fileIndex, int videoLength, String fileName, int downloadType, int type,
                                         int sessionId, int key1, int key2, int key3, int key4, int keyLength);

    @Override
    public int startBackup(String deviceId, int channel, int fileIndex, int videoLength, String fileName, int downloadType, int type,
                           int key1, int key2, int key3, int key4, int keyLength) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        // type is sent as both the backup type and the session id.
        return nativeStartBackup(connectInfo.mHandle, channel, fileIndex, videoLength, fileName, downloadType, type, type,
                key1, key2, key3, key4, keyLength);
    }

    private native int nativeStopBackup(long handle, int channel, int sessionId);

    @Override
    public int stopBackup(String deviceId, int channel, int sessionId) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        // Unlike startBackup, the session id here comes from the caller.
        return nativeStopBackup(connectInfo.mHandle, channel, sessionId);
    }

    private native int nativeSearchRecord(long handle, int channel, int recordType, int startTime, int recordIndex, int serial, int endTime);

    @Override
    public int searchRecord(String deviceId, int channel, int recordType, int startTime, int serial, int recordIndex, Object searchEntry, CommandResultListener searchListener) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        // Native slots get serial twice, and recordIndex lands in the end-time slot. searchEntry
        // is cast without a check, so it must be a RecordEventDispatchEntry or null.
        int result = nativeSearchRecord(connectInfo.mHandle, channel, recordType, startTime, serial, serial,
                recordIndex);
        // Only a successful request registers the entry for onRecordAvailable pages and keeps the
        // listener, keyed by recordIndex. An index of 0 keeps no listener.
        if (result == 0) {
            connectInfo.addRecordEntry((RecordEventDispatchEntry) searchEntry);
            if (recordIndex != 0) {
                mCommandMap.put(recordIndex, searchListener);
            }
        }
        return result;
    }

    private native int nativeSendData(long handle, byte[] data, int dataLength, int dataFlag, int sessionId);

    @Override
    public int sendGettingData(String deviceId, String json, int dataFlag, Object entry, CommandResultListener resultListener) {
        // Unlike searchRecord, a wrong entry type returns -5012 before any device lookup.
        if (!(entry instanceof VconEventDispatchEntry)) {
            return -5012;
        }
        VconEventDispatchEntry vconEventDispatchEntry = (VconEventDispatchEntry) entry;
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        // Encodes with the platform default charset; json must not be null.
        byte[] buffer = json.getBytes();

        // The listener's hashCode becomes the session id that onCommandStatus later uses to find
        // it. No listener means session 0, and nothing is stored.
        int sessionId = resultListener != null ? resultListener.hashCode() : 0;
        int result = nativeSendData(connectInfo.mHandle, buffer, buffer.length, dataFlag, sessionId);
        // The vcon entry is added only after a successful send, so failed sends leave no entry to
        // receive onVconDataAvailable replies.
        if (result == 0) {
            connectInfo.addVconEntry(vconEventDispatchEntry);
            if (sessionId != 0) {
                mCommandMap.put(sessionId, resultListener);
            }
        }
        return result;
    }

    @Override
    public int sendSettingData(String deviceId, String json, int dataFlag, Object entry, CommandResultListener resultListener) {
        // Same path as sendGettingData; the two differ only in name, and dataFlag is what the
        // native side receives to tell them apart.
        if (!(entry instanceof VconEventDispatchEntry)) {
            return -5012;
        }
        VconEventDispatchEntry vconEventDispatchEntry = (VconEventDispatchEntry) entry;
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        byte[] buffer = json.getBytes();

        int sessionId = resultListener != null ? resultListener.hashCode() : 0;
        int result = nativeSendData(connectInfo.mHandle, buffer, buffer.length, dataFlag, sessionId);
        if (result == 0) {
            connectInfo.addVconEntry(vconEventDispatchEntry);
            if (sessionId != 0) {
                mCommandMap.put(sessionId, resultListener);
            }
        }
        return result;
    }

    private native int nativeSendVconData(long handle, int[] command, byte[] data, int dataFlag, int sessionId);

    @Override
    public int sendData(String deviceId, int[] command, byte[] data, int flag, Object entry) {
        if (!(entry instanceof VconEventDispatchEntry)) {
            return -5012;
        }
        VconEventDispatchEntry vconEventDispatchEntry = (VconEventDispatchEntry) entry;
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        // The entry is listed before the send and taken off again on a nonzero result. flag is
        // passed as both the data flag and the session id.
        connectInfo.addVconEntry(vconEventDispatchEntry);
        int ret = nativeSendVconData(connectInfo.mHandle, command, data, flag, flag);
        if (ret != 0) {
            connectInfo.removeVconEntry(vconEventDispatchEntry);
        }
        return ret;
    }

    private native int nativeCall(long handle, int channel, int streamType);

    @Override
    public int call(String deviceId, int streamType) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        // streamType fills both the channel and stream type slots of the native call.
        return nativeCall(connectInfo.mHandle, streamType, streamType);
    }

    private native int nativeHangUp(long handle, int channel);

    @Override
    public int hangup(String deviceId, int streamType) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        return nativeHangUp(connectInfo.mHandle, streamType);
    }

    private native int nativeSendAudioPacket(long handle, byte[] data, int dataLength, long time, String fileName,
                                             int bitRate, int sampleRate, int channels, float timestamp, int index);

    @Override
    public int sendAudioPacket(String deviceId, byte[] data, int channel, long index, String sessionId,
                               int dataFlag, int port, int sampleRate, float dataLength, int duration) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        // Arguments are forwarded in order, so each lands in the native parameter at the same
        // position whatever that parameter is called there, including the String sessionId in the
        // file name slot.
        return nativeSendAudioPacket(connectInfo.mHandle, data, channel, index, sessionId, dataFlag, port,
                sampleRate, dataLength, duration);
    }

    private native int nativePTZControl(long handle, int streamType, int contrl, int preset, int value, int index, int sessionId);

    @Override
    public int ptzControl(String deviceId, int streamType, int control, int preset, int value, int index) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        // index fills both the index and session id slots.
        return nativePTZControl(connectInfo.mHandle, streamType, control, preset, value, index, index);
    }

    private native int nativeStartCaptureImage(long handle, String destPath, int msgCode, int destType, int quality, int w, int h);

    @Override
    public int startCaptureImage(String deviceId, String destPath, int channel, int destType, int quality) {
        // Width and height of 0 are passed when the caller gives no size.
        return startCaptureImage(deviceId, destPath, channel, destType, quality, 0, 0);
    }

    @Override
    public int startCaptureImage(String deviceId, String destPath, int channel, int destType, int quality, int w, int h) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        // The channel argument goes into the native message-code slot.
        return nativeStartCaptureImage(connectInfo.mHandle, destPath, channel, destType, quality, w, h);
    }

    private native int nativeCancelCaptureImage(long handle, int streamType, int captureIndex);

    @Override
    public int cancelCaptureImage(String deviceId, int streamType, int captureIndex) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        return nativeCancelCaptureImage(connectInfo.mHandle, streamType, captureIndex);
    }

    private native int nativeStartRecord(long handle, String filepath, int reserve0, int recordType, int cacheFrequencys, int streamType);

    @Override
    public int startRecord(String deviceId, String filepath, int recordType) {
        // The short form sends 0 for the reserved value, cache frequency and stream type.
        return startRecord(deviceId, filepath, recordType, 0, 0, 0);
    }

    @Override
    public int startRecord(String deviceId, String filepath, int reserve0, int recordType, int cacheFrequencys, int streamType) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        return nativeStartRecord(connectInfo.mHandle, filepath, reserve0, recordType, cacheFrequencys, streamType);
    }

    private native int nativeStopRecord(long handle, int streamType);

    @Override
    public int stopRecord(String deviceId, int streamType) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        return nativeStopRecord(connectInfo.mHandle, streamType);
    }

    private native int nativeSetTimezone(long handle, int timeZone, int dst);

    @Override
    public int setTimezone(String deviceId, int timezone, int dst) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        return nativeSetTimezone(connectInfo.mHandle, timezone, dst);
    }

    private native int nativeSetOSDFormat(long handle, int format, int reserve);

    @Override
    public int setOSDFormat(String deviceId, int format, int reserve) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        return nativeSetOSDFormat(connectInfo.mHandle, format, reserve);
    }

    private native boolean nativeEnableHardwareDecoder(long handle, boolean enable, int streamType, int channel, int channel1);

    @Override
    public boolean enableHardwareDecoder(String deviceId, boolean enableHardware, int streamType, int reserve, int channel) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        // Reports failure as false instead of an error code, since the native call returns a
        // boolean.
        if (connectInfo == null || connectInfo.mHandle == 0L) {
            return false;
        }
        return nativeEnableHardwareDecoder(connectInfo.mHandle, enableHardware, streamType, reserve, channel);
    }

    private native int nativeEnableDecodeIFrameOnly(long handle, boolean enableDecodeIFrameOnly, int channel);

    @Override
    public int enableDecodeIFrameOnly(String deviceId, boolean enableDecodeIFrameOnly, int channel) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        return nativeEnableDecodeIFrameOnly(connectInfo.mHandle, enableDecodeIFrameOnly, channel);
    }

    private native int nativeSetPlayMode(long handle, int channel);

    @Override
    public int setPlayMode(String deviceId, int channel) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return -5009;
        }
        if (connectInfo.mHandle == 0L) {
            return -5010;
        }

        return nativeSetPlayMode(connectInfo.mHandle, channel);
    }

    private static native int nativeSetPlayAudioIndex(int channel);

    @Override
    public void setPlayAudioIndex(int channel) {
        // Static native call that names no device and no connector handle.
        nativeSetPlayAudioIndex(channel);
    }

    private native long nativeGetConnectionContext(long handle, int index);

    @Override
    public long getConnectionContext(String deviceId, int index) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        // Returns 0 when there is no handle, so callers cannot tell a missing device from a native
        // context of 0.
        if (connectInfo == null || connectInfo.mHandle == 0L) {
            return 0L;
        }
        return nativeGetConnectionContext(connectInfo.mHandle, index);
    }

    private native int nativeGetStreamSpeed(long handle, int index);

    @Override
    public int getStreamSpeed(String deviceId, int index) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        // Speed reads as 0 for an unknown or unconnected device, here and in getAllStreamSpeed.
        if (connectInfo == null || connectInfo.mHandle == 0L) {
            return 0;
        }
        return nativeGetStreamSpeed(connectInfo.mHandle, index);
    }

    private native int nativeGetAllStreamSpeed(long handle);

    @Override
    public int getAllStreamSpeed(String deviceId) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null || connectInfo.mHandle == 0L) {
            return 0;
        }
        return nativeGetAllStreamSpeed(connectInfo.mHandle);
    }

    private static native int nativeGetTutkOnlineStatus(Object context, int sessionId, String iotcId, int channelSize);

    @Override
    public int getTutkOnlineStatus(String iotcId, int channelSize, CommandResultListener listener) {
        // This instance goes to native code as the context. The answer arrives through
        // onTUTKOnlineStatusAvailable under the listener's hashCode, and the listener is kept only
        // when the request succeeded and a listener was given.
        int sessionId = listener != null ? listener.hashCode() : 0;
        int result = nativeGetTutkOnlineStatus(this, sessionId, iotcId, channelSize);
        Log.d(TAG, "getTutkOnlineStatus: ret = " + result);
        if (result == 0 && sessionId != 0) {
            mCommandMap.put(sessionId, listener);
        }
        return result;
    }

    @Override
    public int getConnectCount(String deviceId) {
        // Unknown devices read as 0 attempts.
        Integer connectCount = mConnectCountMap.get(deviceId);
        return connectCount != null ? connectCount : 0;
    }

    @Override
    public void setConnectStatusCallback(CommandResultListener listener) {
        mConnectStatusListener = listener;
    }

    public void onLogUpload(String log) {
        if (null != mLogUploadListener) {
            // Forwards the log with its character count as the length.
            mLogUploadListener.onUpLoadCallback(log, log.length());
        }
    }

    /***************************************************************************************************************
     * Callback
     **************************************************************************************************************/

    public void onCommandStatus(int sessionId, String deviceId, int errorNo, int errorCode) {
        // remove makes each listener one-shot: a repeated status for the same session finds
        // nothing and is dropped.
        CommandResultListener listener = mCommandMap.remove(sessionId);
        if (listener != null) {
            listener.onCommandResult(deviceId, errorNo, errorCode);
        }
    }


    /**
     * Called by native code for each connection status change of a stream.
     */
    public final void onConnectStatus(String deviceId, int status, int index, int streamIndex) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return;
        }


        // Statuses below 12 are stored as they are, and 17 is stored as 2. Any other status of 12
        // or more leaves the stored value unchanged but is still forwarded. For example, status 17
        // on stream 1 stores 2, so isOffline(device, 1) becomes true.
        if (status < 12) {
            connectInfo.status.put(streamIndex, status);
        } else {
            if (status == 17) {
                connectInfo.status.put(streamIndex, 2);
            }
        }

        // Status is stored before this hook runs, so the is* queries stay accurate even when the
        // hook returns true and the device entries are skipped.
        if (mConnectStatusListener != null) {
            if (mConnectStatusListener.handleConnectStatus(deviceId, status, streamIndex)) {
                return;
            }
        }

        // Only active entries receive the event. onConnectStatus passes streamIndex on, not index.
        List<DeviceEventDispatchEntry> entries = connectInfo.getEventEntries();
        for (DeviceEventDispatchEntry entry : entries) {
            if (entry.isActive()) {
                entry.dispatchConnectEvent(deviceId, status, streamIndex);
            }
        }
    }

    public final void onServerErrCallback(String deviceId, int status, int type, int streamIndex) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (null == connectInfo) {
            return;
        }

        // Fans the server status out to active entries; type is not passed on.
        List<DeviceEventDispatchEntry> entries = connectInfo.getEventEntries();
        for (DeviceEventDispatchEntry entry : entries) {
            if (entry.isActive()) {
                entry.dispatchServerStatusEvent(deviceId, status, streamIndex);
            }
        }
    }

    public boolean onP2PDisconnectCallback(String deviceId, int reason, int streamIndex) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return false;
        }

        // Only a connected stream (6) is moved to 12, so isConnected turns false and isOffline
        // true. Other stored statuses stay as they were.
        if (connectInfo.status.get(streamIndex, -1) == 6) {
            connectInfo.status.put(streamIndex, 12);
        }
        // The loop does not stop at the first entry that recognizes the reason, so every active
        // entry gets the event. The return value is true if any of them handled it.
        boolean knowReason = false;
        List<DeviceEventDispatchEntry> entries = connectInfo.getEventEntries();
        for (DeviceEventDispatchEntry entry : entries) {
            if (entry.isActive() && entry.dispatchDisconnectEvent(deviceId, reason, streamIndex)) {
                knowReason = true;
            }
        }
        return knowReason;
    }

    /**
     * The stream-open report reaches active entries without the device id.
     */
    public void onStreamOpenStatus(String deviceId, int channelIndex, int streamType) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return;
        }

        List<DeviceEventDispatchEntry> entries = connectInfo.getEventEntries();
        for (DeviceEventDispatchEntry entry : entries) {
            if (entry.isActive()) {
                entry.dispatchOpenEvent(channelIndex, streamType);
            }
        }
    }

    public void onVconDataAvailable(String deviceId, byte[] data, int dataFlag) {
        String json = null;
        try {
            // A trailing NUL byte is dropped so it does not end up in the JSON text, and the bytes
            // are decoded as UTF-8.
            if (data[data.length - 1] == '\0') {
                json = new String(data, 0, data.length - 1, "utf-8");
            } else {
                json = new String(data, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Text that is null or empty after decoding is not dispatched.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            // Vcon entries get every payload with its flag and no isActive filter, unlike device
            // event entries.
            List<VconEventDispatchEntry> entries = connectInfo.getVconEntries();
            for (VconEventDispatchEntry entry : entries) {
                entry.dispatchVconEvent(json, dataFlag);
            }
        }
    }

    public void onVconDataResend(String deviceId, int ackCode, int resCount, int songId, int pos, int mask, int pageId) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            // Resend reports reach every vcon entry for the device, with no active check.
            List<VconEventDispatchEntry> entries = connectInfo.getVconEntries();
            for (VconEventDispatchEntry entry : entries) {
                entry.dispatchVconResendEvent(ackCode, resCount, songId, pos, mask, pageId);
            }
        }
    }

    public void onAudioFrameAvailable(byte[] audio) {
        // Null frames and an unbound player are both ignored.
        if (mAPlay != null && audio != null) {
            mAPlay.onAudioFrameAvailable(audio);
        }
    }

    public void onGLTextureAvailable(int width, int height, byte[] data, long ts, int playerWidth, int playerHeight,
                                     int cutWidth, int cutHeight, int rotationAngle, long key) {
    }

    public void onTextureAvailable(int width, int height, byte[] data, long ts, int playerWidth, int playerHeight,
                                   int cutWidth, int cutHeight, int rotationAngle, long key) {
        // Decoded frames go to the single bound player, if any; nothing is device-specific here.
        if (mAPlay != null) {
            mAPlay.onTextureAvailable(width, height, data, ts, playerWidth, playerHeight,
                    cutWidth, cutHeight, rotationAngle, key);
        }
    }

    public void onOSDTextureAvailable(int osdFont, int osdRotation, long presentationTimeUs, int width, int height, long osdHandle) {
        if (mAPlay != null) {
            mAPlay.onOSDTextureAvailable(osdFont, osdRotation, presentationTimeUs, width, height, osdHandle);
        }
    }

    public void onPlaybackOSDAvailable(String deviceId, int index, int streamType) {
        // Playback OSD, record duration, PTZ self-check, OOB, fisheye, G-sensor, splicing and
        // capture reports below follow the same pattern: look up the device, then notify each
        // active event entry.
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return;
        }

        List<DeviceEventDispatchEntry> entries = connectInfo.getEventEntries();
        for (DeviceEventDispatchEntry entry : entries) {
            if (entry.isActive()) {
                entry.dispatchPlaybackOSD(deviceId, index, streamType);
            }
        }
    }

    public void onRecordVideoDurationAvailable(String deviceId, long duration, int channelIndex) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            List<DeviceEventDispatchEntry> entries = connectInfo.getEventEntries();
            for (DeviceEventDispatchEntry entry : entries) {
                if (entry.isActive()) {
                    entry.dispatchRecordDuration(deviceId, duration, channelIndex);
                }
            }
        }
    }


    public void OnPTZSelfCheckBack(String deviceId, int index, int result) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            List<DeviceEventDispatchEntry> entries = connectInfo.getEventEntries();
            for (DeviceEventDispatchEntry entry : entries) {
                if (entry.isActive()) {
                    entry.dispatchPTZSelfCheckBack(deviceId, index, result);
                }
            }
        }
    }

    public void onRecordAvailable(String deviceId, int seq, int fileSize, int recordType, int hasMore, int fileCount, int lastIndex) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            // Record pages go to the record entries added by successful searchRecord calls.
            List<RecordEventDispatchEntry> entries = connectInfo.getRecordEntries();
            for (RecordEventDispatchEntry entry : entries) {
                // An entry whose handler returns true is removed from the list returned by
                // getRecordEntries. hasMore arrives as an int and only 1 counts as true.
                if (entry.onRecordAvailable(seq, fileSize, recordType, fileCount, lastIndex, hasMore == 1)) {
                    entries.remove(entry);
                }
            }
        }
    }

    public void onOOBParamAvailable(String deviceId, int cameraType, int lensNum) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            List<DeviceEventDispatchEntry> entries = connectInfo.getEventEntries();
            for (DeviceEventDispatchEntry entry : entries) {
                if (entry.isActive()) {
                    entry.dispatchOOBEvent(cameraType, lensNum);
                }
            }
        }
    }

    public void onFishParamAvailable(String deviceId,
                                     float f_distance, float f_hor, float f_ver, float distance, float hor, float ver,
                                     byte[] param, int count, int type) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            List<DeviceEventDispatchEntry> entries = connectInfo.getEventEntries();
            for (DeviceEventDispatchEntry entry : entries) {
                if (entry.isActive()) {
                    entry.dispatchFishParamEvent(f_distance, f_hor, f_ver, distance, hor, ver, param, count, type);
                }
            }
        }
    }

    public void onGSensorParamAvailable(String deviceId, long time, double f1, double f2, double f3) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            List<DeviceEventDispatchEntry> entries = connectInfo.getEventEntries();
            for (DeviceEventDispatchEntry entry : entries) {
                if (entry.isActive()) {
                    entry.dispatchGSensorParamEvent(time, f1, f2, f3);
                }
            }
        }
    }

    public void onSplicingParamAvailable(String deviceId, int v1, int h1, int h2) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            List<DeviceEventDispatchEntry> entries = connectInfo.getEventEntries();
            for (DeviceEventDispatchEntry entry : entries) {
                if (entry.isActive()) {
                    entry.dispatchSplicingParamEvent(v1, h1, h2);
                }
            }
        }
    }

    public void onCaptureResult(String deviceId, int index, int streamType, int result) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            List<DeviceEventDispatchEntry> entries = connectInfo.getEventEntries();
            for (DeviceEventDispatchEntry entry : entries) {
                if (entry.isActive()) {
                    entry.dispatchCaptureEvent(deviceId, index, streamType, result);
                }
            }
        }
    }

    public void onTUTKOnlineStatusAvailable(int sessionId, int online) {
        // Completes a getTutkOnlineStatus request once. The online value is delivered as errorNo,
        // with a null device id and a code of 0.
        CommandResultListener listener = mCommandMap.remove(sessionId);
        if (listener != null) {
            listener.onCommandResult(null, online, 0);
        }
    }

    public void OnVideoBackupCallback(String deviceId, int size, int progress) {
        // Backup progress reaches active event entries as size and progress values.
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            List<DeviceEventDispatchEntry> entries = connectInfo.getEventEntries();
            for (DeviceEventDispatchEntry entry : entries) {
                if (entry.isActive()) {
                    entry.dispatchDownloadProgress(deviceId, size, progress);
                }
            }
        }
    }

    /**
     * The static natives below take no instance, so player natives act only on the handle passed
     * in. nativeCreateMediaPlayer receives this object, presumably as the callback target.
     */
    private static native int nativeInitBreakpad(String path, String extra);

    private native void nativeInitManager(String workDirectory, boolean isTest);

    private native long nativeCreateConnector(String iotcServerId);

    private native int nativeConnect(long handle, String iotcServerId, String publicKey, String secretKey, int accessType, int callbackIndex, int connectIndex);

    private static native long nativeCreateMediaPlayer(Object object);

    private static native void nativeConfigExtMediaPlayerContext(Object device);

    private static native void nativeReleaseExtMediaPlayerContext();

    private static native boolean nativePlayerStart(int channelId, long playerHandle, String url, String fullUrl, int dataId, int dataFlag);

    private static native long decodeVideo(String path, int interval, Object decodeResult);

    private static native int stopDecodeVideo(long playHandle);

    private static native void nativeReleaseMediaPlayer(long playHandle);

    private static native void nativePlayerStop(long playHandle);

    private static native void nativePlayerPause(long playHandle);

    private static native void nativePlayerResume(long playHandle);

    private static native void nativePlayerChangeReplayMode(long playHandle, int playMode);

    private static native void nativePlayerCapture(long playHandle, String recordFile, int msgCode, int destType, int quality);

    private static native void nativePlayerCancelCaptureImage(long playHandle, int requestCode);

    private static native boolean nativePlayerStartRecord(long playHandle, String recordFile, int transScale);

    private static native void nativePlayerStopRecord(long playHandle);

    private static native void nativePlayerSeekFile(long playHandle, int seekTime);

    private static native void nativePlayerSetChannelCount(long playHandle, int channelCount);

    private static native void nativePlayerEnableHardware(long playHandle, boolean hardwareEnable, int channel, int dataFlag);

    public static native void nativeEnableAudio(boolean enable);

    public static native void nativeEnqueueAudioBuffer(byte[] audioBuffer, int audioFlag, int audioDataLength);

    public static native void nativeResetTransfer();

    private static native boolean nativeMediaPlayerOnBusy(long playHandle);

    /**
     * Picks the handle that the next playback starts on. A busy current player is parked in
     * mBusyPlayHandles, and the earliest parked player that is idle again is reused. Failing that,
     * a new native player is created.
     */
    private void createNewPlayerWhenBusy(Object cookie) {
        if (nativeMediaPlayerOnBusy(mPlayerHandle)) {
            Log.d(TAG, "createNewPlayerWhenNoIdle: " + mBusyPlayHandles.size());
            mBusyPlayHandles.add(mPlayerHandle);
            mPlayerHandle = 0;
            // The scan skips the last element, which is the player just parked. For example, with
            // parked [A] and busy current B, the list becomes [A, B] and only A is checked; if A
            // is idle it is removed and becomes current, leaving [B].
            if (mBusyPlayHandles.size() > 1) {
                for (int index = 0; index < mBusyPlayHandles.size() - 1; index++) {
                    Long handle = mBusyPlayHandles.get(index);
                    if (!nativeMediaPlayerOnBusy(handle)) {
                        mBusyPlayHandles.remove(index);
                        mPlayerHandle = handle;
                        break;
                    }
                }
            }
        }
        // Runs when the current player was parked and none could be reused, or when no player
        // existed yet.
        if (mPlayerHandle == 0L) {
            mPlayerHandle = JAConnectorV2.nativeCreateMediaPlayer(this);
        }
        // The cookie is applied after a handle is chosen, and a null cookie leaves the existing
        // external context in place.
        if (cookie != null) {
            JAConnectorV2.nativeConfigExtMediaPlayerContext(cookie);
        }
    }

    public long playerStartPlay(int reserve, String param, String iotcDeviceId, int channel, int dataFlag) {
        // Same as playerStartPlayExt with no cookie, so no external context is configured.
        return playerStartPlayExt(reserve, null, param, iotcDeviceId, channel, dataFlag);
    }

    public long playerStartPlayExt(int reserve, Object cookie, String param, String iotcDeviceId, int channel, int dataFlag) {
        createNewPlayerWhenBusy(cookie);
        // On failure this returns 0 but keeps mPlayerHandle as the current player, so the next
        // start tries that player again.
        boolean result = nativePlayerStart(reserve, mPlayerHandle, param, iotcDeviceId, channel, dataFlag);
        return result ? mPlayerHandle : 0;
    }

    public void playerReleaseExt() {
        nativeReleaseExtMediaPlayerContext();
    }

    /**
     * Stop, pause, resume, replay mode, capture and record act on the handle the caller passes,
     * which is normally the value returned by playerStartPlayExt.
     */
    public void playerStopPlay(long reserve) {
        nativePlayerStop(reserve);
    }

    public void playerPausePlay(long boolSyn) {
        nativePlayerPause(boolSyn);
    }

    /**
     * Seek and channel count always target the most recently chosen player, not a handle from the
     * caller.
     */
    public void playerSeekFile(int fileTime) {
        nativePlayerSeekFile(mPlayerHandle, fileTime);
    }

    public void playerSetChannelCount(int channel) {
        nativePlayerSetChannelCount(mPlayerHandle, channel);
    }

    public void playerResumePlay(long boolSyn) {
        nativePlayerResume(boolSyn);
    }

    public void playerChangeReplayMode(long reserve, int playMode) {
        nativePlayerChangeReplayMode(reserve, playMode);
    }

    public void playerCapture(long reserve, String fileName, int msgCode, int destType, int msgId) {
        nativePlayerCapture(reserve, fileName, msgCode, destType, msgId);
    }

    public void playerCancelCapture(long reserve, int msgId) {
        nativePlayerCancelCaptureImage(reserve, msgId);
    }

    public boolean playerStartRecord(long reserve, String param, int dataFlag) {
        return nativePlayerStartRecord(reserve, param, dataFlag);
    }

    public void playerStopRecord(long reserve) {
        nativePlayerStopRecord(reserve);
    }

    public void setPlayProgressListener(OnPlayProgressListener listener) {
        // A null listener is ignored, so clearPlayProgressListener is the way to remove one.
        if (listener != null) {
            mOnPlayProgressListener = listener;
        }
    }

    public void clearPlayProgressListener(OnPlayProgressListener listener) {
        // Clears only when the same listener is still current, so a stale owner cannot remove a
        // newer one.
        if (listener != null && listener.equals(mOnPlayProgressListener)) {
            mOnPlayProgressListener = null;
        }
    }

    public void onPlayProgress(int currentTimeMs, int totalTimeMs) {
        // Native progress is dropped while no listener is set.
        if (mOnPlayProgressListener != null) {
            mOnPlayProgressListener.onProgress(currentTimeMs, totalTimeMs);
        }
    }

    public long startVideoDecode(String param, int dataFlag, OnDecodeResultListener decodeListener) {
        // dataFlag goes into the native interval slot, and the returned handle is what
        // stopVideoDecode expects.
        return decodeVideo(param, dataFlag, decodeListener);
    }

    public int stopVideoDecode(long handle) {
        return stopDecodeVideo(handle);
    }

    @Override
    public int searchRecordPage(String deviceId, int channel, int recordType, int startTime, int endTime, int page, int pageSize, Object searchEntry) {
        return 0;
    }

}
