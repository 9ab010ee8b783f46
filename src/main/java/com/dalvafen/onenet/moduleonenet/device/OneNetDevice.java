/*
 * Adapts the generic MonitorDevice to the OneNet backend by routing almost every per-channel call
 * to the camera that getCamera returns for an index. When no camera exists there, the call returns
 * -5004. One static Connector, set through bindConnector, is shared by all instances and serves
 * the connector-level calls, so it must be bound before any of them run. initCamera builds a
 * parameter entry that reads the master key and OneNet id from the property's third-property map,
 * binds every camera and registers the entries on the first one. release undoes this before the
 * base release. checkParam admits only OneNetDevProperty, which the casts in initCamera depend on.
 */
package com.dalvafen.onenet.moduleonenet.device;

import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.base.MonitorDeviceBuilder;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.onenet.moduleonenet.connector.OneNetParamEntry;
import com.dalvafen.onenet.moduleonenet.player.OneNetLivePlayer;
import com.dalvafen.onenet.moduleonenet.player.OneNetPlaybackPlayer;

public class OneNetDevice extends MonitorDevice {
    /**
     * Built in initCamera; release must pass this same instance to unregisterEntry so the entry
     * registered on camera 0 is the one removed.
     */
    private OneNetParamEntry mParamEntry;
    /**
     * Static, so one Connector serves every OneNetDevice; it stays null until bindConnector runs
     * and must be set before setPlayMode, setPlayAudioIndex, getAllStreamSpeed or
     * getTutkOnlineStatus are used.
     */
    protected static Connector sConnector;

    public OneNetDevice(MonitorDeviceBuilder builder) {
        super(builder);
    }

    /**
     * Returns null when the property is acceptable and a message otherwise; the OneNetDevProperty
     * casts inside the parameter entry below rely on this check having passed.
     */
    @Override
    protected String checkParam() {
        if (!(mProperty instanceof OneNetDevProperty)) {
            return "Illegal property!";
        }

        return null;
    }

    public static void bindConnector(Connector connector) {
        sConnector = connector;
    }

    @Override
    public Connector getConnector() {
        return sConnector;
    }

    /**
     * Both player factories create a player tied to this device and attach it under the given
     * channel before handing it back.
     */
    @Override
    public Player createLivePlayer(int channel) {
        OneNetLivePlayer player = new OneNetLivePlayer(this);
        attachPlayer(channel, player);
        return player;
    }

    @Override
    public Player createPlaybackPlayer(int channel) {
        OneNetPlaybackPlayer player = new OneNetPlaybackPlayer(this);
        attachPlayer(channel, player);
        return player;
    }

    @Override
    public void initCamera() {
        // The entry looks the keys up in the property's third-property map on each call instead of
        // copying them now; OneNetPTZController reads the same two keys.
        mParamEntry = new OneNetParamEntry() {
            @Override
            public String getMasterKey() {
                return ((OneNetDevProperty) mProperty).getThirdProperty().get("key_master_key");
            }

            @Override
            public String getOneNetId() {
                return ((OneNetDevProperty) mProperty).getThirdProperty().get("key_onenet_id");
            }

        };

        MonitorCamera camera;
        for (int i = 0; i < mCameras.size(); i++) {
            camera = mCameras.get(i);
            // Every camera must be a OneNetCamera; a wrong type throws midway, after the cameras
            // before it in the list have already been bound.
            if (!(camera instanceof OneNetCamera)) {
                throw new IllegalArgumentException("Illegal camera type");
            }
            camera.bind(this);
            // The event and parameter entries are registered once, on index 0 only; release
            // unregisters them from the same index.
            if (i == 0) {
                camera.registerEntry(mEventEntry, mParamEntry);
            }
        }
    }

    @Override
    public void release() {
        MonitorCamera camera;
        for (int i = 0; i < mCameras.size(); i++) {
            camera = mCameras.get(i);
            // Camera 0 unregisters the entries before its own unbind, each camera is unbound, and
            // the base release runs last.
            if (i == 0) {
                camera.unregisterEntry(mEventEntry, mParamEntry);
            }
            camera.unbind();
        }
        super.release();
    }

    @Override
    public Options getOptions(int... args) {
        // Created on first call and cached, so later calls return the same options object; args
        // are not used.
        if (mOptions == null) {
            mOptions = new OneNetOption();
            mOptions.bindDevice(this);
        }
        return mOptions;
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
    public final int connect(int... args) {
        // With an argument, only that channel is connected and the camera's result is returned;
        // with none, every index from 0 to size-1 is connected and 0 is returned whatever the
        // cameras report, e.g. three cameras give channels 0, 1 and 2.
        if (args.length > 0) {
            return operateConnection(true, args[0]);
        }
        connect(0, mCameras.size() - 1);
        return 0;
    }

    @Override
    public final int connect(int from, int to) {
        // The range is inclusive at both ends; when from exceeds to, as in connect(0, -1) on an
        // empty camera list, nothing runs.
        for (int i = from; i <= to; i++) {
            operateConnection(true, i);
        }
        return 0;
    }

    @Override
    public final void disconnect(int... args) {
        // Mirrors connect: one channel when given, otherwise every camera index.
        if (args.length > 0) {
            operateConnection(false, args[0]);
        } else {
            disconnect(0, mCameras.size() - 1);
        }
    }

    @Override
    public final void disconnect(int from, int to) {
        for (int i = from; i <= to; i++) {
            operateConnection(false, i);
        }
    }

    /**
     * Shared by connect and disconnect: returns the camera's connect result, 0 after a disconnect,
     * or -5004 when no camera is at that index.
     */
    private int operateConnection(boolean connect, int channel) {
        MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            if (connect) {
                return camera.connect();
            } else {
                camera.disconnect();
            }
        } else {
            return -5004;
        }
        return 0;
    }

    @Override
    public final int openStream(int channel, int streamType) {
        // The camera is selected by streamType, and channel is the value handed to the camera's
        // openStream; closeStream below uses the same mapping.
        MonitorCamera camera = getCamera(streamType);
        if (null != camera) {
            return camera.openStream(channel);
        }
        return -5004;
    }

    @Override
    public final int closeStream(int channel, int streamType) {
        MonitorCamera camera = getCamera(streamType);
        if (null != camera) {
            return camera.closeStream(channel);
        }
        return -5004;
    }

    @Override
    public final int startPlayback(int time, boolean startNow, int channel) {
        MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            // The camera receives time, the fixed value 15 and startNow; this overload is the only
            // one here that reaches a camera.
            return camera.startPlayback(time, 15, startNow);
        }
        return -5004;
    }

    @Override
    public int startPlayback(int time, boolean startNow, int timeType, int channel) {
        return 0;
    }

    @Override
    public final int stopPlayback(int channel) {
        MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            return camera.stopPlayback();
        }
        return -5004;
    }

    @Override
    public final int pausePlayback(int channel) {
        MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            return camera.pausePlayback();
        }
        return -5004;
    }

    @Override
    public final int resumePlayback(int channel) {
        MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            return camera.resumePlayback();
        }
        return -5004;
    }

    @Override
    public int startBackup(int start, int end, String objectName, int streamType,int channel) {
        return 0;
    }

    @Override
    public int startBackup(int start, int end, String objectName, int maxFileSize, int startCmd, int pauseCmd, int alignment, int entrylptr, int timetype, int channel) {
        return 0;
    }

    @Override
    public int stopBackup(int streamType,int channel) {
        return 0;
    }

    @Override
    public final int sendGettingData(String data, int channel, Object sessionInfo, CommandResultListener resultListener) {
        // This and the forwarders below share one pattern: resolve the camera by channel, pass the
        // other arguments on without the channel, and return -5004 when the lookup fails.
        MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            return camera.sendGettingData(data, sessionInfo, resultListener);
        }
        return -5004;
    }

    @Override
    public int sendSettingData(String data, int channel, Object sessionInfo, CommandResultListener resultListener) {
        MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            return camera.sendSettingData(data, sessionInfo, resultListener);
        }
        return -5004;
    }

    @Override
    public int sendData(int[] types, byte[] data, int channel, Object sessionInfo) {
        MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            return camera.sendData(types, data, sessionInfo);
        }
        return -5004;
    }

    @Override
    public int sendAudioPacket(byte[] content, int length, long timestamp, String format, int bits, int samplerate, int flag, float doubleSampleRate, int channel) {
        MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            return camera.sendAudioPacket(content, length, timestamp, format, bits, samplerate, flag, doubleSampleRate);
        }
        return -5004;
    }

    @Override
    public final int ptzControl(int type, int value, int speed, int buttonStyle, int channel) {
        final MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            return camera.ptzControl(type, value, speed, buttonStyle);
        }
        return -5004;
    }

    @Override
    public final int startCaptureImage(String path, int width, int height, int channel, int quality, int pixel) {
        final MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            return camera.startCaptureImage(path, width, height, quality, pixel);
        }
        return -5004;
    }

    @Override
    public final int cancelCaptureImage(int quality, int channel) {
        final MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            return camera.cancelCaptureImage(quality);
        }
        return -5004;
    }

    @Override
    public final void cancelVcon(Object vcon) {
        // do nothing
    }

    @Override
    public final int startRecord(String path, int channel, int bit, int height, int quality) {
        final MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            return camera.startRecord(path, bit, height, quality);
        }
        return -5004;
    }

    @Override
    public final int stopRecord(int channel) {
        final MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            return camera.stopRecord();
        }
        return -5004;
    }

    @Override
    public final int setTimezone(int timezone, int channel) {
        MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            return camera.setTimezone(timezone);
        }
        return -5004;
    }

    @Override
    public final int setOSDFormat(int format, int channel) {
        final MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            return camera.setOSDFormat(format);
        }
        return -5004;
    }

    @Override
    public final boolean enableHardwareDecoder(boolean isH265, int w, int h, int channel) {
        // Returns false rather than -5004 when the camera is missing, since the result is boolean.
        final MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            return camera.enableHardwareDecoder(isH265, w, h);
        }
        return false;
    }

    @Override
    public final int enableDecodeIFrameOnly(boolean enable, int channel) {
        // Applies to every camera whatever channel is passed, and returns 0 in every case.
        for (int i = 0; i < mCameras.size(); i++) {
            mCameras.get(i).enableDecodeIFrameOnly(enable);
        }
        return 0;
    }

    @Override
    public int setPlayMode(int mode) {
        // Passes this device's connect key so the shared connector can tell devices apart;
        // setPlayAudioIndex below sends only the channel.
        return sConnector.setPlayMode(getConnectKey(), mode);
    }

    @Override
    public final void setPlayAudioIndex(int channel) {
        sConnector.setPlayAudioIndex(channel);
    }

    @Override
    public final long getConnectionContext(int channel) {
        MonitorCamera camera = getCamera(channel);
        if (null != camera) {
            // On a missing camera the same -5004 sentinel is returned, widened to long.
            return camera.getConnectionContext();
        }
        return -5004L;
    }

    @Override
    public int getAllStreamSpeed() {
        return sConnector.getAllStreamSpeed(getConnectKey());
    }

    /**
     * Static, so it needs no device instance but still depends on the shared connector having been
     * bound.
     */
    public static int getTutkOnlineStatus(String cameraUid, int timeout, CommandResultListener listener) {
        return sConnector.getTutkOnlineStatus(cameraUid, timeout, listener);
    }

    @Override
    public int openStream(int time, int endtime, int streamtype) {
        return 0;
    }
}
