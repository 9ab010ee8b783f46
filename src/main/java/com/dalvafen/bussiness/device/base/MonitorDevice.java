/*
 * Base of a device reached through a connector. It owns the camera list (list position equals
 * channel), one event dispatch entry shared by every listener, and a registry of attached players
 * grouped by key. The constructor copies the builder's cameras, creates the dispatch entry,
 * validates with checkParam() and then runs initCamera(), so subclasses can count on the entry
 * existing when they bind cameras. Connection-state questions go to the connector under the
 * device's connect key and the channel index. release() only flags the device and deactivates the
 * entry; it neither disconnects nor detaches players.
 */
package com.dalvafen.bussiness.device.base;

import android.util.SparseArray;

import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.APlay;
import com.dalvafen.bussiness.player.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * A device reached through a connector: its cameras (one per channel), its options, the players
 * attached to it and the listeners of its events. Subclasses say how the transport is done.
 * The constructor checks the property (checkParam) and lets the subclass bind its cameras
 * (initCamera).
 */
public abstract class MonitorDevice {

    protected final DeviceProperty mProperty;
    protected final List<MonitorCamera> mCameras;
    protected final DeviceEventDispatchEntry mEventEntry;
    protected Options mOptions;
    private Object mExtra;
    /**
     * Players grouped by a caller-chosen int key; every access locks on this array, which keeps
     * its keys in ascending order.
     */
    private final SparseArray<List<Player>> mAttachPlayers = new SparseArray<>();
    private boolean mReleased;

    public MonitorDevice(MonitorDeviceBuilder builder) {
        mProperty = builder.mProperty;
        // The list is copied, so cameras added to the builder afterwards do not reach this device;
        // a camera's position in it is its channel number.
        mCameras = new ArrayList<>(builder.mCameras);
        mExtra = builder.mExtra;
        // Created before initCamera(), which registers this entry with the connector.
        mEventEntry = new DeviceEventDispatchEntry(this);
        // checkParam() and initCamera() run inside this constructor, before the subclass's own
        // field initializers, so they may only use state already set here. A non-null message
        // aborts construction with IllegalArgumentException, and initCamera() then never runs.
        String error = checkParam();
        if (error != null) {
            throw new IllegalArgumentException(error);
        }
        initCamera();
    }

    /**
     * @return null when the property fits this kind of device, else what is wrong
     */
    protected abstract String checkParam();

    /**
     * Binds the cameras to this device and registers the event entry with the connector.
     */
    public abstract void initCamera();

    public abstract Connector getConnector();

    public abstract Player createLivePlayer(int channel);

    public abstract Player createPlaybackPlayer(int channel);

    public abstract Options getOptions(int... args);

    public abstract String getConnectKey();

    public abstract String getVerify(boolean reset);

    public abstract int connect(int... args);

    public abstract int connect(int from, int to);

    public abstract void disconnect(int... args);

    public abstract void disconnect(int from, int to);

    public abstract int openStream(int channel, int streamType);

    public abstract int openStream(int time, int endtime, int streamtype);

    public abstract int closeStream(int channel, int streamType);

    public abstract int startPlayback(int time, boolean startNow, int channel);

    public abstract int startPlayback(int time, boolean startNow, int timeType, int channel);

    public abstract int stopPlayback(int channel);

    public abstract int pausePlayback(int channel);

    public abstract int resumePlayback(int channel);

    public abstract int startBackup(int start, int end, String objectName, int streamType, int channel);

    public abstract int startBackup(int start, int end, String objectName, int maxFileSize, int startCmd, int pauseCmd,
                                    int alignment, int entrylptr, int timetype, int channel);

    public abstract int stopBackup(int streamType, int channel);

    public abstract int sendGettingData(String data, int channel, Object sessionInfo, CommandResultListener resultListener);

    public abstract int sendSettingData(String data, int channel, Object sessionInfo, CommandResultListener resultListener);

    public abstract int sendData(int[] types, byte[] data, int channel, Object sessionInfo);

    public abstract int sendAudioPacket(byte[] content, int length, long timestamp, String format, int bits, int samplerate,
                                        int flag, float doubleSampleRate, int channel);

    public abstract int ptzControl(int type, int value, int speed, int buttonStyle, int channel);

    public abstract int startCaptureImage(String path, int width, int height, int channel, int quality, int pixel);

    public abstract int cancelCaptureImage(int quality, int channel);

    public abstract void cancelVcon(Object vcon);

    public abstract int startRecord(String path, int channel, int bit, int height, int quality);

    public abstract int stopRecord(int channel);

    public abstract int setTimezone(int timezone, int channel);

    public abstract int setOSDFormat(int format, int channel);

    public abstract boolean enableHardwareDecoder(boolean isH265, int w, int h, int channel);

    public abstract int enableDecodeIFrameOnly(boolean enable, int channel);

    public abstract int setPlayMode(int mode);

    public abstract void setPlayAudioIndex(int channel);

    public abstract long getConnectionContext(int channel);

    public abstract int getAllStreamSpeed();

    public DeviceProperty getProperty() {
        return mProperty;
    }

    public Object getExtra() {
        return mExtra;
    }

    public void setExtra(Object extra) {
        mExtra = extra;
    }

    public int getChannelCount() {
        return mCameras.size();
    }

    /**
     * @return the camera of the channel, null for a channel the device does not have
     */
    public MonitorCamera getCamera(int channel) {
        // An out-of-range channel returns null instead of throwing; with two cameras, channel 2
        // gives null.
        if (channel < 0 || channel >= mCameras.size()) {
            return null;
        }
        return mCameras.get(channel);
    }

    /**
     * @return the channel of the camera in this device, -1 when it is not one of its cameras
     */
    public int indexOf(MonitorCamera camera) {
        // Matches by equals(), and the first equal camera wins.
        return mCameras.indexOf(camera);
    }

    public boolean isConnected(int index) {
        Connector connector = getConnector();
        return connector != null && connector.isConnected(getConnectKey(), index);
    }

    public boolean isConnecting(int index) {
        Connector connector = getConnector();
        return connector != null && connector.isConnecting(getConnectKey(), index);
    }

    /**
     * The negative states answer true when there is no connector, so a device without one reads as
     * disconnected and offline but never as connected, connecting or auth-failed.
     */
    public boolean isDisconnected(int index) {
        Connector connector = getConnector();
        return connector == null || connector.isDisconnected(getConnectKey(), index);
    }

    public boolean isOffline(int index) {
        Connector connector = getConnector();
        return connector == null || connector.isOffline(getConnectKey(), index);
    }

    public boolean isAuthFailed(int index) {
        Connector connector = getConnector();
        return connector != null && connector.isAuthFailed(getConnectKey(), index);
    }

    public void registerEventCallback(DeviceEventCallback callback) {
        mEventEntry.addCallback(callback);
    }

    public void unregisterEventCallback(DeviceEventCallback callback) {
        mEventEntry.removeCallback(callback);
    }

    public void attachPlayer(int key, Player player) {
        synchronized (mAttachPlayers) {
            List<Player> players = mAttachPlayers.get(key);
            if (players == null) {
                players = new ArrayList<>();
                mAttachPlayers.put(key, players);
            }
            // A player is kept once per key, but the same player can still be attached under two
            // different keys.
            if (!players.contains(player)) {
                players.add(player);
            }
        }
    }

    /**
     * Removes the player from the list of the key; a player attached under another key is
     * removed from there.
     */
    public void detachPlayer(int key, Player player) {
        synchronized (mAttachPlayers) {
            List<Player> players = mAttachPlayers.get(key);
            // The fast path looks only under the given key. When the player was there it returns
            // at once, so a copy under another key is kept.
            if (players != null && players.remove(player)) {
                if (players.isEmpty()) {
                    mAttachPlayers.remove(key);
                }
                return;
            }
            // Fallback when the key did not hold the player: every list is scanned from the end,
            // so removeAt(i) never shifts an index still to be visited; keys left empty are
            // dropped.
            for (int i = mAttachPlayers.size() - 1; i >= 0; i--) {
                List<Player> list = mAttachPlayers.valueAt(i);
                if (list.remove(player) && list.isEmpty()) {
                    mAttachPlayers.removeAt(i);
                }
            }
        }
    }

    /**
     * @param key the key the players were attached under, -1 for all players
     */
    public List<Player> getAttachPlayers(int key) {
        // Always a fresh list, empty for an unknown key, so callers may change it without touching
        // the registry.
        List<Player> result = new ArrayList<>();
        synchronized (mAttachPlayers) {
            if (key == -1) {
                // With -1 the lists are joined in ascending key order; key 0 holding [a] and key 3
                // holding [b] give [a, b].
                for (int i = 0; i < mAttachPlayers.size(); i++) {
                    result.addAll(mAttachPlayers.valueAt(i));
                }
            } else {
                List<Player> players = mAttachPlayers.get(key);
                if (players != null) {
                    result.addAll(players);
                }
            }
        }
        return result;
    }

    public void bindPlayer(APlay player) {
        // Binding and unbinding are left to the connector. With no connector, binding does nothing
        // and unbinding reports false.
        Connector connector = getConnector();
        if (connector != null) {
            connector.bindPlayer(player);
        }
    }

    public boolean unbindPlayer(APlay player) {
        Connector connector = getConnector();
        return connector != null && connector.unbindPlayer(player);
    }

    public boolean isReleased() {
        return mReleased;
    }

    /**
     * Stops the event entry; the players stay attached until they release themselves.
     */
    public void release() {
        // Players and connections are untouched; the flag only shows through isReleased().
        mReleased = true;
        mEventEntry.setActive(false);
    }
}
