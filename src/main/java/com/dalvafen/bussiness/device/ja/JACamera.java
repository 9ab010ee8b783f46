/*
 * Turns each camera call into a call on the connector of the device held in mDevice, always
 * passing that device's connect key and this camera's channel. The connector is looked up again on
 * every call. When there is no device, every int method returns -1, getConnectionContext returns
 * 0, enableHardwareDecoder returns false, and registering, unregistering and disconnecting do
 * nothing. The talk session is made on first use and then reused.
 */
package com.dalvafen.bussiness.device.ja;

import android.content.Context;

import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.IParamEntry;
import com.dalvafen.bussiness.device.base.DeviceProperty;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;
import com.dalvafen.bussiness.device.dispatcher.RecordEventDispatchEntry;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.talk.TalkSession;
import com.dalvafen.bussiness.listener.CommandResultListener;

/**
 * One channel of a JADevice: every call goes to the connector with the device's connect key and
 * this channel. The channel is also the connection index the connector reports status with.
 */
public class JACamera extends MonitorCamera {

    /** record types asked for in a search: all */
    private static final int RECORD_TYPE_ALL = 0xFF;
    /** authentication: user and password */
    private static final int AUTH_PASSWORD = 0;

    /**
     * Created by getTalkSession on first use and handed out again on every later call.
     */
    private JATalkSession mTalkSession;

    public JACamera(int channel) {
        super(channel);
    }

    private Connector connector() {
        // Null when the camera has no device. Every method below checks this and answers -1, 0 or
        // false instead of calling the connector.
        return mDevice != null ? mDevice.getConnector() : null;
    }

    @Override
    protected PTZ createPTZ() {
        return new JAPTZController();
    }

    @Override
    public TalkSession getTalkSession(Context context) {
        // The application context is kept rather than the caller's, so the session does not hold a
        // short-lived context such as an activity.
        if (mTalkSession == null) {
            mTalkSession = new JATalkSession(this, context.getApplicationContext());
        }
        return mTalkSession;
    }

    @Override
    public void registerEntry(DeviceEventDispatchEntry entry, IParamEntry paramEntry) {
        Connector connector = connector();
        if (connector != null) {
            // Registers the entries under the device's connect key. JADevice calls this only for
            // its first camera, so one registration serves the whole device.
            connector.register(getConnectKey(), entry, paramEntry);
        }
    }

    @Override
    public void unregisterEntry(DeviceEventDispatchEntry entry, IParamEntry paramEntry) {
        Connector connector = connector();
        if (connector != null) {
            connector.unregister(getConnectKey(), entry, paramEntry);
        }
    }

    @Override
    public int connect() {
        Connector connector = connector();
        if (connector == null) {
            return -1;
        }
        // mDevice cannot be null here, because connector() returned a connector. The device
        // property supplies the user and password, which are sent with AUTH_PASSWORD and this
        // channel.
        DeviceProperty property = mDevice.getProperty();
        return connector.connect(getConnectKey(), property.getUser(), property.getPassword(), AUTH_PASSWORD,
                mChannel, null);
    }

    @Override
    public void disconnect() {
        Connector connector = connector();
        if (connector != null) {
            connector.disconnect(getConnectKey(), mChannel, null);
        }
    }

    @Override
    public int openStream(int streamType) {
        Connector connector = connector();
        // The channel is passed twice in this call, as it is for closeStream.
        return connector != null ? connector.openStream(getConnectKey(), mChannel, streamType, mChannel, null) : -1;
    }

    @Override
    public int closeStream(int streamType) {
        Connector connector = connector();
        return connector != null ? connector.closeStream(getConnectKey(), mChannel, mChannel, null) : -1;
    }

    @Override
    public int searchRecord(int from, int to, RecordEventDispatchEntry entry, CommandResultListener listener) {
        Connector connector = connector();
        // Asks for every record type from the start to the end time. Records go to the entry, such
        // as a SearchSession, and the command outcome goes to the listener.
        return connector != null
                ? connector.searchRecord(getConnectKey(), mChannel, RECORD_TYPE_ALL, from, mChannel, to, entry, listener)
                : -1;
    }

    /**
     * @param time      where to start (seconds)
     * @param splitTime length of the piece asked for (seconds)
     * @param startNow  play at once instead of waiting for a resume
     */
    @Override
    public int startPlayback(int time, int splitTime, boolean startNow) {
        Connector connector = connector();
        // The connector takes the opposite flag, so startNow true is sent as false. splitTime is
        // passed as given; JADevice's shorter overload passes 15.
        return connector != null
                ? connector.startPlayback(getConnectKey(), mChannel, time, !startNow, splitTime, mChannel, null)
                : -1;
    }

    @Override
    public int stopPlayback() {
        Connector connector = connector();
        return connector != null ? connector.stopPlayback(getConnectKey(), mChannel, null) : -1;
    }

    @Override
    public int pausePlayback() {
        Connector connector = connector();
        return connector != null ? connector.pausePlayback(getConnectKey(), mChannel, null) : -1;
    }

    @Override
    public int resumePlayback() {
        Connector connector = connector();
        return connector != null ? connector.resumePlayback(getConnectKey(), mChannel, null) : -1;
    }

    @Override
    public int sendGettingData(String data, Object sessionInfo, CommandResultListener resultListener) {
        Connector connector = connector();
        // The data, session info and result listener are passed through as given, along with this
        // camera's channel.
        return connector != null ? connector.sendGettingData(getConnectKey(), data, mChannel, sessionInfo, resultListener) : -1;
    }

    @Override
    public int sendSettingData(String data, Object sessionInfo, CommandResultListener resultListener) {
        Connector connector = connector();
        return connector != null ? connector.sendSettingData(getConnectKey(), data, mChannel, sessionInfo, resultListener) : -1;
    }

    @Override
    public int sendData(int[] types, byte[] data, Object sessionInfo) {
        Connector connector = connector();
        return connector != null ? connector.sendData(getConnectKey(), types, data, mChannel, sessionInfo) : -1;
    }

    @Override
    public int sendAudioPacket(byte[] content, int length, long timestamp, String format, int bits, int samplerate,
                               int flag, float doubleSampleRate) {
        Connector connector = connector();
        // The connector takes the arguments in another order: the channel comes after bits, and
        // doubleSampleRate comes before flag.
        return connector != null
                ? connector.sendAudioPacket(getConnectKey(), content, length, timestamp, format, bits, mChannel,
                samplerate, doubleSampleRate, flag)
                : -1;
    }

    @Override
    public int ptzControl(int type, int value, int speed, int buttonStyle) {
        Connector connector = connector();
        return connector != null ? connector.ptzControl(getConnectKey(), mChannel, type, value, speed, buttonStyle) : -1;
    }

    @Override
    public int startCaptureImage(String path, int destType, int requestId, int width, int height) {
        Connector connector = connector();
        // requestId is forwarded, so cancelCaptureImage can later name the same capture.
        return connector != null
                ? connector.startCaptureImage(getConnectKey(), path, mChannel, destType, requestId, width, height)
                : -1;
    }

    @Override
    public int cancelCaptureImage(int requestId) {
        Connector connector = connector();
        return connector != null ? connector.cancelCaptureImage(getConnectKey(), mChannel, requestId) : -1;
    }

    @Override
    public int startRecord(String path, int width, int height, int bps) {
        Connector connector = connector();
        return connector != null ? connector.startRecord(getConnectKey(), path, width, height, bps, mChannel) : -1;
    }

    @Override
    public int stopRecord() {
        Connector connector = connector();
        return connector != null ? connector.stopRecord(getConnectKey(), mChannel) : -1;
    }

    @Override
    public int setTimezone(int timezone) {
        Connector connector = connector();
        // Timezone and OSD format are sent with 0 in the last slot, not mChannel.
        return connector != null ? connector.setTimezone(getConnectKey(), timezone, 0) : -1;
    }

    @Override
    public int setOSDFormat(int format) {
        Connector connector = connector();
        return connector != null ? connector.setOSDFormat(getConnectKey(), format, 0) : -1;
    }

    @Override
    public boolean enableHardwareDecoder(boolean isH265, int width, int height) {
        Connector connector = connector();
        // The enable flag is always true, and isH265 is sent as 1 or 0.
        return connector != null && connector.enableHardwareDecoder(getConnectKey(), true, isH265 ? 1 : 0, width, mChannel);
    }

    @Override
    public int enableDecodeIFrameOnly(boolean enable) {
        Connector connector = connector();
        return connector != null ? connector.enableDecodeIFrameOnly(getConnectKey(), enable, mChannel) : -1;
    }

    @Override
    public long getConnectionContext() {
        Connector connector = connector();
        // Gives 0 when there is no connector.
        return connector != null ? connector.getConnectionContext(getConnectKey(), mChannel) : 0;
    }
}
