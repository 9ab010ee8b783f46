/*
 * Drives a device's live streams from its connect events, keeping a wanted flag, a stream type and
 * a mode per channel as arrays in mPropertyValue. start opens every wanted stream and connects the
 * channel first when needed. The STATUS_CONNECTED event then opens the stream, and STATUS_PLAYING
 * hides the loading mark and reports the first frame. stop and property changes close streams,
 * always with the channel's current type, so a type change closes, updates and reopens in that
 * order.
 */
package com.app.jagles.player;

import com.bravora.commonutils.pojo.Size;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.listener.CaptureCallback;

import java.util.Arrays;
import java.util.Map;

/**
 * Live view of a device. Per channel it keeps whether the stream is wanted (PROP_STREAM_STATE),
 * its stream type (PROP_STREAM_TYPE: 0 main / HD, 1 sub / SD) and mode (PROP_STREAM_MODE).
 * While started, each wanted stream is opened once its channel is connected (connecting it when
 * needed) and closed again on stop. Connect status 15 marks the channel as playing.
 */
public class JALivePlayer extends JAPlayer {

    /**
     * Connect statuses with their own handling; every other status goes through errorOf.
     */
    private static final int STATUS_CONNECTED = 6;
    private static final int STATUS_PLAYING = 15;

    /**
     * Registered in the constructor and unregistered in release; it asks for connect and media
     * events.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public int onRegisterParamGet() {
            return PARAM_CONNECT | PARAM_MEDIA;
        }

        @Override
        public void onConnectChanged(MonitorDevice device, int status, int channel) {
            // Events after stop are ignored, so a late connect cannot reopen a stream.
            if (mIsStopped) {
                return;
            }
            boolean[] state = (boolean[]) mPropertyValue.get(PROP_STREAM_STATE);
            // Channels outside the arrays are ignored; the arrays were sized from the channel
            // count at construction.
            if (channel < 0 || channel >= state.length) {
                return;
            }
            // The status is kept for every channel in range, wanted or not.
            mPlayStatus.put(channel, status);
            if (status == STATUS_CONNECTED) {
                // A connected channel whose stream is not wanted stays without a stream.
                if (state[channel]) {
                    openStream(channel);
                }
            } else if (status == STATUS_PLAYING) {
                // the loading mask and the listener work on the views: done on their thread
                Runnable firstFrame = () -> {
                    if (mRenderHelper != null) {
                        mRenderHelper.dismissLoading(channel);
                    }
                    if (mOnRenderedFirstFrameListener != null) {
                        mOnRenderedFirstFrameListener.onRenderedFirstFrame(device, channel, FIRST_FRAME_TYPE_LIVE);
                    }
                };
                // Posted to the view when there is one, otherwise run on the event's own thread.
                if (mJAGLSurfaceView != null) {
                    mJAGLSurfaceView.post(firstFrame);
                } else {
                    firstFrame.run();
                }
            } else if (state[channel] && mOnPlayErrorListener != null) {
                int error = errorOf(status);
                if (error != 0) {
                    mOnPlayErrorListener.onPlayError(device, error, channel);
                }
            }
        }

        @Override
        public void onCaptureResult(int result, int channel, int index) {
            // A snapshot of the stream (capture): result 1 is success, index the request code.
            if (mIsStopped || mCaptureCallbackList == null) {
                return;
            }
            // Every registered callback gets the result; only 1 counts as success.
            for (CaptureCallback callback : mCaptureCallbackList) {
                callback.onCapture(result == 1, channel, index);
            }
        }
    };

    public JALivePlayer(MonitorDevice device) {
        super(device);
        // At least one slot, so a device reporting 0 channels still has channel 0.
        int count = Math.max(1, device.getChannelCount());
        int[] streamType = new int[count];
        int[] streamMode = new int[count];
        boolean[] streamState = new boolean[count];
        // Every channel starts as type 1 and mode 1 with no stream wanted; the arrays are stored
        // before the callback is registered, so no event finds them missing.
        Arrays.fill(streamType, 1);
        Arrays.fill(streamMode, 1);
        mPropertyValue.put(PROP_STREAM_TYPE, streamType);
        mPropertyValue.put(PROP_STREAM_MODE, streamMode);
        mPropertyValue.put(PROP_STREAM_STATE, streamState);
        device.registerEventCallback(mDeviceEventCallback);
    }

    /**
     * The player error a connect status means, 0 for none.
     */
    private static int errorOf(int status) {
        // Statuses 2, 11 and 12 become ERR_DISCONNECTED, 9 becomes ERR_BROKEN and 10 becomes
        // ERR_AUTH_FAILED; any other status gives 0.
        switch (status) {
            case 2:
            case 11:
            case 12:
                return ERR_DISCONNECTED;
            case 9:
                return ERR_BROKEN;
            case 10:
                return ERR_AUTH_FAILED;
            default:
                return 0;
        }
    }

    @Override
    public int getType() {
        return TYPE_LIVE;
    }

    private void openStream(int channel) {
        if (mMonitorDevice == null) {
            return;
        }
        if (mRenderHelper != null) {
            // The loading mark is shown first; the STATUS_PLAYING event dismisses it.
            mRenderHelper.showLoading(channel);
        }
        // An unconnected channel is only asked to connect, unless it is already connecting. Its
        // wanted flag stays set, so the STATUS_CONNECTED event calls this again and opens the
        // stream.
        if (!mMonitorDevice.isConnected(channel)) {
            if (!mMonitorDevice.isConnecting(channel)) {
                mMonitorDevice.connect(channel);
            }
            return;
        }
        int[] type = (int[]) mPropertyValue.get(PROP_STREAM_TYPE);
        // A nonzero result from the device is reported as ERR_FAILED.
        int ret = mMonitorDevice.openStream(type[channel], channel);
        if (ret != 0 && mOnPlayErrorListener != null) {
            mOnPlayErrorListener.onPlayError(mMonitorDevice, ERR_FAILED, channel);
        }
    }

    private void closeStream(int channel) {
        if (mMonitorDevice == null) {
            return;
        }
        int[] type = (int[]) mPropertyValue.get(PROP_STREAM_TYPE);
        // Closed with the type currently stored, so the type must only change after this call; the
        // kept status is dropped as well.
        mMonitorDevice.closeStream(type[channel], channel);
        mPlayStatus.delete(channel);
    }

    @Override
    public boolean start() {
        // Streams open only when the base class agreed to start.
        boolean started = super.start();
        if (started) {
            boolean[] state = (boolean[]) mPropertyValue.get(PROP_STREAM_STATE);
            for (int i = 0; i < state.length; i++) {
                if (state[i]) {
                    openStream(i);
                }
            }
        }
        return started;
    }

    @Override
    public boolean stop() {
        boolean stopped = super.stop();
        if (stopped) {
            // Wanted flags stay set, so the next start reopens the same channels.
            boolean[] state = (boolean[]) mPropertyValue.get(PROP_STREAM_STATE);
            for (int i = 0; i < state.length; i++) {
                if (state[i]) {
                    closeStream(i);
                }
            }
        }
        return stopped;
    }

    @Override
    public void release(boolean withView) {
        if (mMonitorDevice != null) {
            // Unregistered before the base release, so no event reaches a released player.
            mMonitorDevice.unregisterEventCallback(mDeviceEventCallback);
        }
        super.release(withView);
    }

    /**
     * PROP_STREAM_STATE takes a map channel → wanted; PROP_STREAM_MODE a map with PROP_CHANNEL and
     * PROP_STREAM_MODE (the new stream type of that channel, its stream reopened).
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onPropertyChanged(Map<String, Object> config) {
        // Keys handled here are removed, so super.onPropertyChanged only sees the rest; state
        // changes are applied before the mode change.
        Object stateChange = config.remove(PROP_STREAM_STATE);
        if (stateChange instanceof Map) {
            boolean[] state = (boolean[]) mPropertyValue.get(PROP_STREAM_STATE);
            for (Map.Entry<Integer, Boolean> entry : ((Map<Integer, Boolean>) stateChange).entrySet()) {
                int channel = entry.getKey();
                boolean wanted = Boolean.TRUE.equals(entry.getValue());
                // Out-of-range channels and unchanged flags are skipped; a null value counts as
                // not wanted.
                if (channel < 0 || channel >= state.length || state[channel] == wanted) {
                    continue;
                }
                state[channel] = wanted;
                // While stopped only the flag changes, and start opens the stream later.
                if (!mIsStopped) {
                    if (wanted) {
                        openStream(channel);
                    } else {
                        closeStream(channel);
                    }
                }
            }
        }
        Object modeChange = config.remove(PROP_STREAM_MODE);
        if (modeChange instanceof Map) {
            Map<String, Object> mode = (Map<String, Object>) modeChange;
            Object channelValue = mode.get(PROP_CHANNEL);
            Object typeValue = mode.get(PROP_STREAM_MODE);
            // Both the channel and the new type must be Integers, or the change is ignored.
            if (channelValue instanceof Integer && typeValue instanceof Integer) {
                int channel = (Integer) channelValue;
                int[] types = (int[]) mPropertyValue.get(PROP_STREAM_TYPE);
                int[] modes = (int[]) mPropertyValue.get(PROP_STREAM_MODE);
                if (channel >= 0 && channel < types.length && types[channel] != (Integer) typeValue) {
                    // Example: channel 0 running as type 1 and set to 0 closes the type 1 stream,
                    // stores 0 as both type and mode, then opens the type 0 stream. A stopped or
                    // unwanted channel only gets the new values.
                    boolean open = ((boolean[]) mPropertyValue.get(PROP_STREAM_STATE))[channel] && !mIsStopped;
                    if (open) {
                        closeStream(channel);
                    }
                    types[channel] = (Integer) typeValue;
                    modes[channel] = (Integer) typeValue;
                    if (open) {
                        openStream(channel);
                    }
                }
            }
        }
        super.onPropertyChanged(config);
    }

    /**
     * Per-channel values of the array properties; the whole value for the others.
     */
    @Override
    protected Object getProperty(String key, int channel) {
        // For an array property and a channel inside it, one element is returned: PROP_STREAM_TYPE
        // holding {1, 1, 0} gives 0 for channel 2. A negative or out-of-range channel gets the
        // whole value.
        Object value = super.getProperty(key, channel);
        if (channel >= 0) {
            if (value instanceof int[] && channel < ((int[]) value).length) {
                return ((int[]) value)[channel];
            }
            if (value instanceof boolean[] && channel < ((boolean[]) value).length) {
                return ((boolean[]) value)[channel];
            }
        }
        return value;
    }

    @Override
    public Size getFrameSize(int channel) {
        Size size = super.getFrameSize(channel);
        // Falls back to the render helper's size when the base class has none.
        return size != null || mRenderHelper == null ? size : mRenderHelper.getFrameSize(channel);
    }
}
