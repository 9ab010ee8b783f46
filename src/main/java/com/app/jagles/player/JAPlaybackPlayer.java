/*
 * Drives a device's record playback on a single channel from committed properties and connect
 * events. onPropertyChanged compares the channel, start time and wanted flag before and after the
 * base class commits them, then stops and restarts playback as needed. A start on an unconnected
 * channel connects it and waits for STATUS_CONNECTED. mPlaybackRunning records whether the device
 * accepted the start, and it gates the stop, pause and resume calls.
 */
package com.app.jagles.player;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;

import java.util.Map;

/**
 * Playback of the recordings on a device's storage card. PROP_CHANNEL is the channel played,
 * PROP_PLAYBACK_TIME where to play from (seconds), PROP_PLAYBACK_STATE whether to play;
 * PROP_PLAYBACK_LOCAL_TIME carries the record being played. Committing them while started
 * starts, moves or stops the device's playback.
 */
public class JAPlaybackPlayer extends JAPlayer {

    private static final int STATUS_CONNECTED = 6;
    private static final int STATUS_PLAYING = 15;

    /**
     * True only after startPlayback returned 0; cleared by stopDevicePlayback and by the error
     * statuses.
     */
    private boolean mPlaybackRunning;

    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public int onRegisterParamGet() {
            return PARAM_CONNECT | PARAM_MEDIA | PARAM_PLAYBACK;
        }

        @Override
        public void onConnectChanged(MonitorDevice device, int status, int channel) {
            // Events of any channel other than the one being played are ignored.
            if (mIsStopped || channel != currentChannel()) {
                return;
            }
            mPlayStatus.put(channel, status);
            if (status == STATUS_CONNECTED) {
                // Completes a start that had to connect first; a playback that is already running
                // is not started twice.
                if (isWanted() && !mPlaybackRunning) {
                    startDevicePlayback();
                }
            } else if (status == STATUS_PLAYING) {
                // the loading mask and the listener work on the views: done on their thread
                Runnable firstFrame = () -> {
                    if (mRenderHelper != null) {
                        mRenderHelper.dismissLoading(channel);
                    }
                    if (mOnRenderedFirstFrameListener != null) {
                        mOnRenderedFirstFrameListener.onRenderedFirstFrame(device, channel, FIRST_FRAME_TYPE_OTHER);
                    }
                };
                if (mJAGLSurfaceView != null) {
                    mJAGLSurfaceView.post(firstFrame);
                } else {
                    firstFrame.run();
                }
            } else if (status == 10 || status == 2 || status == 9 || status == 11 || status == 12) {
                mPlaybackRunning = false;
                if (mOnPlayErrorListener != null) {
                    mOnPlayErrorListener.onPlayError(device, status == 10 ? ERR_AUTH_FAILED : ERR_DISCONNECTED, channel);
                }
            }
        }
    };

    public JAPlaybackPlayer(MonitorDevice device) {
        super(device);
        // Defaults are stored before the callback is registered, because currentChannel and
        // isWanted unbox these values and would fail on a missing one.
        mPropertyValue.put(PROP_CHANNEL, 0);
        mPropertyValue.put(PROP_PLAYBACK_TIME, 0);
        mPropertyValue.put(PROP_PLAYBACK_STATE, false);
        device.registerEventCallback(mDeviceEventCallback);
    }

    @Override
    public int getType() {
        return TYPE_PLAYBACK;
    }

    private int currentChannel() {
        return (Integer) mPropertyValue.get(PROP_CHANNEL);
    }

    private boolean isWanted() {
        return (Boolean) mPropertyValue.get(PROP_PLAYBACK_STATE);
    }

    private void startDevicePlayback() {
        if (mMonitorDevice == null) {
            return;
        }
        int channel = currentChannel();
        if (mRenderHelper != null) {
            mRenderHelper.showLoading(channel);
        }
        // Connects if needed and returns; the STATUS_CONNECTED event retries the start.
        if (!mMonitorDevice.isConnected(channel)) {
            if (!mMonitorDevice.isConnecting(channel)) {
                mMonitorDevice.connect(channel);
            }
            return;
        }
        int time = (Integer) mPropertyValue.get(PROP_PLAYBACK_TIME);
        // Starts from PROP_PLAYBACK_TIME on the current channel.
        int ret = mMonitorDevice.startPlayback(time, true, channel);
        mPlaybackRunning = ret == 0;
        if (ret != 0 && mOnPlayErrorListener != null) {
            mOnPlayErrorListener.onPlayError(mMonitorDevice, ERR_FAILED, channel);
        }
    }

    /**
     * Takes the channel as a parameter because onPropertyChanged stops the old channel after
     * PROP_CHANNEL already holds the new one. The device is told only while playback runs; the
     * flag and the kept status are cleared in any case.
     */
    private void stopDevicePlayback(int channel) {
        if (mMonitorDevice != null && mPlaybackRunning) {
            mMonitorDevice.stopPlayback(channel);
        }
        mPlaybackRunning = false;
        mPlayStatus.delete(channel);
    }

    @Override
    public boolean start() {
        boolean started = super.start();
        // Playback starts only when it is wanted.
        if (started && isWanted()) {
            startDevicePlayback();
        }
        return started;
    }

    @Override
    public boolean stop() {
        boolean stopped = super.stop();
        if (stopped) {
            stopDevicePlayback(currentChannel());
        }
        return stopped;
    }

    @Override
    public boolean pause() {
        boolean paused = super.pause();
        // Forwarded to the device only while its playback runs; the base class pauses either way.
        if (paused && mMonitorDevice != null && mPlaybackRunning) {
            mMonitorDevice.pausePlayback(currentChannel());
        }
        return paused;
    }

    @Override
    public boolean resume() {
        boolean resumed = super.resume();
        if (resumed && mMonitorDevice != null && mPlaybackRunning) {
            mMonitorDevice.resumePlayback(currentChannel());
        }
        return resumed;
    }

    @Override
    public void release(boolean withView) {
        if (mMonitorDevice != null) {
            mMonitorDevice.unregisterEventCallback(mDeviceEventCallback);
        }
        super.release(withView);
    }

    @Override
    public void onPropertyChanged(Map<String, Object> config) {
        // The record is stored directly and removed so the base class does not handle it; a null
        // value leaves the stored record as it was.
        Object record = config.remove(PROP_PLAYBACK_LOCAL_TIME);
        if (record != null) {
            mPropertyValue.put(PROP_PLAYBACK_LOCAL_TIME, record);
        }
        // The old values are read before the base class commits the new ones.
        int oldChannel = currentChannel();
        int oldTime = (Integer) mPropertyValue.get(PROP_PLAYBACK_TIME);
        boolean oldWanted = isWanted();
        super.onPropertyChanged(config);
        // While stopped only the values change, and start acts on them later.
        if (mIsStopped) {
            return;
        }
        int channel = currentChannel();
        boolean wanted = isWanted();
        boolean moved = channel != oldChannel || (Integer) mPropertyValue.get(PROP_PLAYBACK_TIME) != oldTime;
        // Wanted, with time moved from 100 to 200: stop on the old channel, then start at 200.
        // Wanted turned off: only stop. Wanted turned on: only start. A new channel or time while
        // not wanted: nothing happens.
        if (oldWanted && (!wanted || moved)) {
            stopDevicePlayback(oldChannel);
        }
        if (wanted && (!oldWanted || moved)) {
            startDevicePlayback();
        }
    }
}
