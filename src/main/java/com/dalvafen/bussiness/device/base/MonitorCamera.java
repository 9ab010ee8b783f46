/*
 * Represents one channel of a device and forwards channel questions to its parent device, passing
 * its own channel number; while unbound those questions answer null or false. The PTZ and the
 * storage-card record index are created lazily on first use. The cloud record index is set from
 * outside through bindCloudEvent(), which also points that index at this camera. The transport
 * work (connect, streams, playback, search, capture, talk) is left to subclasses, and bind() must
 * come before anything that needs the parent.
 */
package com.dalvafen.bussiness.device.base;

import android.content.Context;

import com.dalvafen.bussiness.device.IParamEntry;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;
import com.dalvafen.bussiness.device.dispatcher.RecordEventDispatchEntry;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.talk.TalkSession;
import com.dalvafen.bussiness.listener.CommandResultListener;

/**
 * One channel of a device. It is bound to the device it belongs to (its parent) and carries the
 * per-channel transport, the PTZ, the record index (device and cloud) and the talk session.
 * A group of devices shows the same camera objects; their parent stays the real device.
 */
public abstract class MonitorCamera {

    /**
     * Fixed channel number; it is the index the parent device uses for this camera's connection,
     * options and state.
     */
    protected final int mChannel;
    protected MonitorDevice mDevice;
    private Events mEvents;
    private Events mCloudEvent;
    private PTZ mPTZ;

    public MonitorCamera(int channel) {
        mChannel = channel;
    }

    public int getChannel() {
        return mChannel;
    }

    public MonitorDevice getParentDevice() {
        return mDevice;
    }

    /**
     * Binds the camera to its device once; a camera already bound keeps its parent.
     */
    public void bind(MonitorDevice device) {
        // Only the first bind sticks, so showing this camera in a group of devices leaves its
        // parent as the real device; unbind() is the only way to bind it again.
        if (mDevice == null) {
            mDevice = device;
        }
    }

    public void unbind() {
        mDevice = null;
    }

    public String getConnectKey() {
        // Null while unbound; otherwise it is the parent's key, which all of the parent's channels
        // share.
        return mDevice != null ? mDevice.getConnectKey() : null;
    }

    public Options getOptions() {
        // Options are asked of the parent for this channel; an unbound camera gets null.
        return mDevice != null ? mDevice.getOptions(mChannel) : null;
    }

    public boolean isConnected() {
        // An unbound camera reports itself as neither connected nor connecting.
        return mDevice != null && mDevice.isConnected(mChannel);
    }

    public boolean isConnecting() {
        return mDevice != null && mDevice.isConnecting(mChannel);
    }

    public PTZ getPTZ() {
        if (mPTZ == null) {
            // Created on the first call only and bound to this camera before it is returned, so
            // later callers share one instance.
            mPTZ = createPTZ();
            mPTZ.bindCamera(this);
        }
        return mPTZ;
    }

    /**
     * The camera's records on the device's storage card.
     */
    public Events getEvents() {
        if (mEvents == null) {
            // False marks this as the storage-card index; the cloud index comes only through
            // bindCloudEvent().
            mEvents = new Events(this, false);
        }
        return mEvents;
    }

    /**
     * The camera's records in the cloud; null until bindCloudEvent().
     */
    public Events getCloudEvent() {
        return mCloudEvent;
    }

    public void bindCloudEvent(Events events) {
        mCloudEvent = events;
        // Null clears the cloud index. A non-null index is attached so that its searches go
        // through this camera.
        if (events != null) {
            events.attach(this);
        }
    }

    protected abstract PTZ createPTZ();

    public abstract TalkSession getTalkSession(Context context);

    public abstract void registerEntry(DeviceEventDispatchEntry entry, IParamEntry paramEntry);

    public abstract void unregisterEntry(DeviceEventDispatchEntry entry, IParamEntry paramEntry);

    public abstract int connect();

    public abstract void disconnect();

    public abstract int openStream(int streamType);

    public abstract int closeStream(int streamType);

    /**
     * Searches the records between two times; they reach the entry one by one.
     */
    public abstract int searchRecord(int from, int to, RecordEventDispatchEntry entry, CommandResultListener listener);

    public abstract int startPlayback(int time, int splitTime, boolean startNow);

    public abstract int stopPlayback();

    public abstract int pausePlayback();

    public abstract int resumePlayback();

    public abstract int sendGettingData(String data, Object sessionInfo, CommandResultListener resultListener);

    public abstract int sendSettingData(String data, Object sessionInfo, CommandResultListener resultListener);

    public abstract int sendData(int[] types, byte[] data, Object sessionInfo);

    public abstract int sendAudioPacket(byte[] content, int length, long timestamp, String format, int bits,
                                        int samplerate, int flag, float doubleSampleRate);

    public abstract int ptzControl(int type, int value, int speed, int buttonStyle);

    public abstract int startCaptureImage(String path, int destType, int requestId, int width, int height);

    public abstract int cancelCaptureImage(int requestId);

    public abstract int startRecord(String path, int width, int height, int bps);

    public abstract int stopRecord();

    public abstract int setTimezone(int timezone);

    public abstract int setOSDFormat(int format);

    public abstract boolean enableHardwareDecoder(boolean isH265, int width, int height);

    public abstract int enableDecodeIFrameOnly(boolean enable);

    public abstract long getConnectionContext();
}
