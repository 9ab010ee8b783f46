/*
 * Serves a device of the app's cloud, or a group made of other devices' cameras. Each per-channel
 * call goes through getCamera to the camera of that channel, and NO_CHANNEL is the answer when
 * there is none. initCamera binds every camera and registers the device's event entry through
 * camera 0. release undoes both for the cameras this device owns, then runs the base release.
 * Backup, play mode, audio index and stream speed go straight to the shared JAConnectorV2 with the
 * device's connect key. Options are kept once for the device and once per channel, each made on
 * first request.
 */
package com.dalvafen.bussiness.device.ja;

import android.util.SparseArray;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.player.JALivePlayer;
import com.app.jagles.player.JAPlaybackPlayer;
import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.base.MonitorDeviceBuilder;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.base.CommonOption;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.Player;

/**
 * A device of the app's own cloud, reached through the device SDK's connector (JAConnectorV2).
 * Its cameras must be JACameras; each per-channel call goes to the camera of that channel and
 * gives -5004 when the device has no such channel.
 */
public class JADevice extends MonitorDevice {

    /**
     * Returned by every per-channel call whose channel has no camera, and by the direct connector
     * calls when there is no connector.
     */
    private static final int NO_CHANNEL = -5004;

    /**
     * Options for each channel, keyed by channel number. They are made and read under this map's
     * own lock in getOptions.
     */
    private final SparseArray<CommonOption> mChannelOptions = new SparseArray<>();

    public JADevice(MonitorDeviceBuilder builder) {
        super(builder);
    }

    @Override
    protected String checkParam() {
        // Returns an error text, or null when the setup holds: a property with a UID, and only
        // JACamera cameras.
        if (mProperty == null || mProperty.getUID() == null) {
            return "Illegal property!";
        }
        for (MonitorCamera camera : mCameras) {
            if (!(camera instanceof JACamera)) {
                return "Illegal camera type";
            }
        }
        return null;
    }

    @Override
    public void initCamera() {
        for (int i = 0; i < mCameras.size(); i++) {
            MonitorCamera camera = mCameras.get(i);
            camera.bind(this);
            // Only camera 0 registers, and only when it reports this device as its parent after
            // bind. A group whose first camera belongs to another device registers nothing here.
            if (i == 0 && camera.getParentDevice() == this) {
                camera.registerEntry(mEventEntry, null);
            }
        }
    }

    @Override
    public void release() {
        for (int i = 0; i < mCameras.size(); i++) {
            MonitorCamera camera = mCameras.get(i);
            // Cameras of other devices stay bound to their owners. Only owned cameras are unbound,
            // and camera 0 first drops the entry it registered in initCamera.
            if (camera.getParentDevice() != this) {
                continue;
            }
            if (i == 0) {
                camera.unregisterEntry(mEventEntry, null);
            }
            camera.unbind();
        }
        super.release();
    }

    /**
     * A group of cameras of other devices: the channels are reached through their own devices.
     */
    private boolean isGroup() {
        // Decided by camera 0 alone, so an empty device is never a group.
        return !mCameras.isEmpty() && mCameras.get(0).getParentDevice() != this;
    }

    @Override
    public boolean isConnected(int index) {
        MonitorCamera camera = getCamera(index);
        // A camera that belongs to another device reports its own state. Otherwise the base class
        // decides by index.
        if (camera != null && camera.getParentDevice() != null && camera.getParentDevice() != this) {
            return camera.isConnected();
        }
        return super.isConnected(index);
    }

    @Override
    public boolean isConnecting(int index) {
        MonitorCamera camera = getCamera(index);
        if (camera != null && camera.getParentDevice() != null && camera.getParentDevice() != this) {
            return camera.isConnecting();
        }
        return super.isConnecting(index);
    }

    /**
     * For a group the listener is registered with each device the cameras belong to.
     */
    @Override
    public void registerEventCallback(com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback callback) {
        // For a group, each owning device is called once for every camera it owns in this device.
        if (!isGroup()) {
            super.registerEventCallback(callback);
            return;
        }
        for (MonitorCamera camera : mCameras) {
            if (camera.getParentDevice() != null) {
                camera.getParentDevice().registerEventCallback(callback);
            }
        }
    }

    @Override
    public void unregisterEventCallback(com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback callback) {
        if (!isGroup()) {
            super.unregisterEventCallback(callback);
            return;
        }
        for (MonitorCamera camera : mCameras) {
            if (camera.getParentDevice() != null) {
                camera.getParentDevice().unregisterEventCallback(callback);
            }
        }
    }

    @Override
    public Connector getConnector() {
        // Every JADevice returns the same connector instance.
        return JAConnectorV2.getInstance();
    }

    @Override
    public Player createLivePlayer(int channel) {
        JALivePlayer player = new JALivePlayer(this);
        attachPlayer(channel, player);
        return player;
    }

    @Override
    public Player createPlaybackPlayer(int channel) {
        JAPlaybackPlayer player = new JAPlaybackPlayer(this);
        attachPlayer(channel, player);
        return player;
    }

    /**
     * No argument: the options of the device; a channel: the options of that channel.
     */
    @Override
    public Options getOptions(int... args) {
        // A missing or negative first argument selects the device options, so getOptions() and
        // getOptions(-1) return the same object. Only args[0] is read.
        if (args.length == 0 || args[0] < 0) {
            if (mOptions == null) {
                mOptions = new CommonOption();
                mOptions.bindDevice(this);
            }
            return mOptions;
        }
        // The lookup and insert happen under one lock, so two threads asking for channel 2 get one
        // object.
        synchronized (mChannelOptions) {
            CommonOption options = mChannelOptions.get(args[0]);
            if (options == null) {
                options = new CommonOption();
                options.bindDevice(this);
                options.setChannel(args[0]);
                mChannelOptions.put(args[0], options);
            }
            return options;
        }
    }

    @Override
    public String getConnectKey() {
        return mProperty.getConnectKey();
    }

    @Override
    public String getVerify(boolean reset) {
        return mProperty.getVerify(reset);
    }

    @Override
    public int connect(int... args) {
        // Only the first argument is read. With no argument, every channel from 0 to the camera
        // count minus one is connected.
        if (args.length > 0) {
            MonitorCamera camera = getCamera(args[0]);
            return camera != null ? camera.connect() : NO_CHANNEL;
        }
        return connect(0, mCameras.size() - 1);
    }

    @Override
    public int connect(int from, int to) {
        // Keeps the first non-zero result. Returns of 0, -5004 and -1 give -5004. If every call
        // gives 0, the result is 0, and so is an empty range such as 0 to -1.
        int result = 0;
        for (int i = from; i <= to; i++) {
            MonitorCamera camera = getCamera(i);
            int ret = camera != null ? camera.connect() : NO_CHANNEL;
            if (result == 0) {
                result = ret;
            }
        }
        return result;
    }

    @Override
    public void disconnect(int... args) {
        if (args.length > 0) {
            MonitorCamera camera = getCamera(args[0]);
            if (camera != null) {
                camera.disconnect();
            }
        } else {
            disconnect(0, mCameras.size() - 1);
        }
    }

    @Override
    public void disconnect(int from, int to) {
        for (int i = from; i <= to; i++) {
            MonitorCamera camera = getCamera(i);
            if (camera != null) {
                camera.disconnect();
            }
        }
    }

    @Override
    public int openStream(int streamType, int channel) {
        MonitorCamera camera = getCamera(channel);
        return camera != null ? camera.openStream(streamType) : NO_CHANNEL;
    }

    /**
     * Opens the recorded stream of channel 0 between two times.
     */
    @Override
    public int openStream(int time, int endtime, int streamtype) {
        // Always uses channel 0 and starts playing at once. The piece length is endtime - time:
        // for example, 1000 to 1600 asks for 600 seconds.
        MonitorCamera camera = getCamera(0);
        return camera != null ? camera.startPlayback(time, endtime - time, true) : NO_CHANNEL;
    }

    @Override
    public int closeStream(int streamType, int channel) {
        MonitorCamera camera = getCamera(channel);
        return camera != null ? camera.closeStream(streamType) : NO_CHANNEL;
    }

    @Override
    public int startPlayback(int time, boolean startNow, int channel) {
        MonitorCamera camera = getCamera(channel);
        // Asks for a 15-second piece. The overload below passes timeType in that slot instead.
        return camera != null ? camera.startPlayback(time, 15, startNow) : NO_CHANNEL;
    }

    @Override
    public int startPlayback(int time, boolean startNow, int timeType, int channel) {
        MonitorCamera camera = getCamera(channel);
        return camera != null ? camera.startPlayback(time, timeType, startNow) : NO_CHANNEL;
    }

    @Override
    public int stopPlayback(int channel) {
        MonitorCamera camera = getCamera(channel);
        return camera != null ? camera.stopPlayback() : NO_CHANNEL;
    }

    @Override
    public int pausePlayback(int channel) {
        MonitorCamera camera = getCamera(channel);
        return camera != null ? camera.pausePlayback() : NO_CHANNEL;
    }

    @Override
    public int resumePlayback(int channel) {
        MonitorCamera camera = getCamera(channel);
        return camera != null ? camera.resumePlayback() : NO_CHANNEL;
    }

    @Override
    public int startBackup(int start, int end, String objectName, int streamType, int channel) {
        Connector connector = getConnector();
        // Backup skips the camera and sends the given channel straight to the connector. The
        // length is end - start: for example, 100 to 400 gives 300.
        return connector != null
                ? connector.startBackup(getConnectKey(), channel, start, end - start, objectName, streamType, 0)
                : NO_CHANNEL;
    }

    @Override
    public int startBackup(int start, int end, String objectName, int maxFileSize, int startCmd, int pauseCmd,
                           int alignment, int entrylptr, int timetype, int channel) {
        Connector connector = getConnector();
        // timetype goes where the shorter overload sends streamType, and maxFileSize goes last.
        return connector != null
                ? connector.startBackup(getConnectKey(), channel, start, end - start, objectName, timetype, 0,
                startCmd, pauseCmd, alignment, entrylptr, maxFileSize)
                : NO_CHANNEL;
    }

    @Override
    public int stopBackup(int streamType, int channel) {
        Connector connector = getConnector();
        return connector != null ? connector.stopBackup(getConnectKey(), channel, streamType) : NO_CHANNEL;
    }

    @Override
    public int sendGettingData(String data, int channel, Object sessionInfo, CommandResultListener resultListener) {
        MonitorCamera camera = getCamera(channel);
        return camera != null ? camera.sendGettingData(data, sessionInfo, resultListener) : NO_CHANNEL;
    }

    @Override
    public int sendSettingData(String data, int channel, Object sessionInfo, CommandResultListener resultListener) {
        MonitorCamera camera = getCamera(channel);
        return camera != null ? camera.sendSettingData(data, sessionInfo, resultListener) : NO_CHANNEL;
    }

    @Override
    public int sendData(int[] types, byte[] data, int channel, Object sessionInfo) {
        MonitorCamera camera = getCamera(channel);
        return camera != null ? camera.sendData(types, data, sessionInfo) : NO_CHANNEL;
    }

    @Override
    public int sendAudioPacket(byte[] content, int length, long timestamp, String format, int bits, int samplerate,
                               int flag, float doubleSampleRate, int channel) {
        MonitorCamera camera = getCamera(channel);
        return camera != null
                ? camera.sendAudioPacket(content, length, timestamp, format, bits, samplerate, flag, doubleSampleRate)
                : NO_CHANNEL;
    }

    @Override
    public int ptzControl(int type, int value, int speed, int buttonStyle, int channel) {
        MonitorCamera camera = getCamera(channel);
        return camera != null ? camera.ptzControl(type, value, speed, buttonStyle) : NO_CHANNEL;
    }

    /**
     * @param destType  what the picture is for (1: the player's snapshot)
     * @param requestId id the capture result is reported with
     */
    @Override
    public int startCaptureImage(String path, int destType, int requestId, int channel, int width, int height) {
        MonitorCamera camera = getCamera(channel);
        return camera != null ? camera.startCaptureImage(path, destType, requestId, width, height) : NO_CHANNEL;
    }

    @Override
    public int cancelCaptureImage(int requestId, int channel) {
        MonitorCamera camera = getCamera(channel);
        return camera != null ? camera.cancelCaptureImage(requestId) : NO_CHANNEL;
    }

    @Override
    public void cancelVcon(Object vcon) {
        Connector connector = getConnector();
        if (connector != null) {
            // Removes the vcon under this device's connect key.
            connector.unregisterVcon(getConnectKey(), vcon);
        }
    }

    @Override
    public int startRecord(String path, int channel, int width, int height, int bps) {
        MonitorCamera camera = getCamera(channel);
        return camera != null ? camera.startRecord(path, width, height, bps) : NO_CHANNEL;
    }

    @Override
    public int stopRecord(int channel) {
        MonitorCamera camera = getCamera(channel);
        return camera != null ? camera.stopRecord() : NO_CHANNEL;
    }

    @Override
    public int setTimezone(int timezone, int channel) {
        MonitorCamera camera = getCamera(channel);
        return camera != null ? camera.setTimezone(timezone) : NO_CHANNEL;
    }

    @Override
    public int setOSDFormat(int format, int channel) {
        MonitorCamera camera = getCamera(channel);
        return camera != null ? camera.setOSDFormat(format) : NO_CHANNEL;
    }

    @Override
    public boolean enableHardwareDecoder(boolean isH265, int w, int h, int channel) {
        MonitorCamera camera = getCamera(channel);
        return camera != null && camera.enableHardwareDecoder(isH265, w, h);
    }

    @Override
    public int enableDecodeIFrameOnly(boolean enable, int channel) {
        // Applies to every camera, whatever channel is given, and always returns 0.
        for (MonitorCamera camera : mCameras) {
            camera.enableDecodeIFrameOnly(enable);
        }
        return 0;
    }

    @Override
    public int setPlayMode(int mode) {
        Connector connector = getConnector();
        // The play mode is set for the whole device through its connect key, not per channel.
        return connector != null ? connector.setPlayMode(getConnectKey(), mode) : NO_CHANNEL;
    }

    @Override
    public void setPlayAudioIndex(int channel) {
        Connector connector = getConnector();
        if (connector != null) {
            // Only the channel is passed, without the connect key.
            connector.setPlayAudioIndex(channel);
        }
    }

    @Override
    public long getConnectionContext(int channel) {
        MonitorCamera camera = getCamera(channel);
        // NO_CHANNEL is widened to a long here.
        return camera != null ? camera.getConnectionContext() : NO_CHANNEL;
    }

    @Override
    public int getAllStreamSpeed() {
        Connector connector = getConnector();
        // Gives 0 when there is no connector.
        return connector != null ? connector.getAllStreamSpeed(getConnectKey()) : 0;
    }
}
