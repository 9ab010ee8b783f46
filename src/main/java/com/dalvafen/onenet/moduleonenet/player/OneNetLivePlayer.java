/*
 * Drives live viewing of a cloud-hosted device through the inherited DevicePlayer lifecycle. It
 * keeps two per-channel arrays in mPropertyValue: stream type, starting at 1, and stream on/off
 * state, starting false. onPropertyChanged turns state entries into playLive or stopLive calls. It
 * turns type entries into a switchStream request, followed by a fresh playLive when the server
 * reports success. playLive asks OneNetAPIManager for a play address and reports failures through
 * mOnPlayErrorListener. start and the device connect callback replay only channels already marked
 * on, so a channel's state must be set for it to play.
 */
package com.dalvafen.onenet.moduleonenet.player;

import android.os.Handler;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSONObject;
import com.app.jagles.player.JALivePlayer;
import com.app.jagles.player.JARenderHelper;
import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.onenet.moduleonenet.api.OneNetAPIManager;
import com.bravora.commonutils.pojo.Size;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import okhttp3.Call;

public class OneNetLivePlayer extends DevicePlayer {

    private static final String TAG = "OneNetLivePlayer";
    private JAGLSurfaceView     mJAGLSurfaceView;
    private JARenderHelper      mRenderHelper;

    /**
     * capture, startRecording and enableAudio do nothing while this is null, and stopLive stops it
     * only when present.
     */
    private JALivePlayer player;
    /**
     * Counts autoRetry attempts against maxRetryCount: with the limit of 3, calls one to three
     * replay the channel and the fourth reports an error instead.
     */
    private int retryCount;
    private int maxRetryCount = 3;

    /**
     * Token posted to mHandler by startRecording and removed by stopRecording, stopLive and
     * release.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Registered with the device in the constructor and unregistered in release, so connect
     * reports reach this player only between those calls.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public int onRegisterParamGet() {
            return 3;
        }

        @Override
        public void onConnectChanged(MonitorDevice device, int channelCount, int connectState) {
            // A stopped player ignores connect reports. Only a report with channelCount 6 acts,
            // and it uses connectState as a channel index. For example, (device, 6, 2) replays
            // channel 2 if its stored state is on.
            if (mIsStopped) return;
            if (channelCount == 6) {
                boolean[] oldState = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
                if (oldState == null) return;
                if (oldState[connectState]) {
                    playLive(connectState);
                }
            }
        }
    };
    /**
     * -1 means not recording; startRecording sets 0 and stopRecording restores -1.
     */
    protected int mTotalRecordDuration = -1;
    /**
     * Non-null only while recording. isRecording checks just this, whatever channel is asked.
     */
    protected String mRecordFile = null;
    /**
     * Built in the constructor with the constructing thread's Looper; release sets it to null.
     */
    private Handler mHandler;

    public OneNetLivePlayer(MonitorDevice device) {
        super(device);

        // Both arrays have one slot per device channel. They are mutated in place by the handlers
        // below, so getProperty sees changes without another put.
        int[] streamType = new int[device.getChannelCount()];
        boolean[] streamState = new boolean[device.getChannelCount()];
        Arrays.fill(streamType, 1);
        Arrays.fill(streamState, false);
        mPropertyValue.put("PROP_STREAM_TYPE", streamType);
        mPropertyValue.put("PROP_STREAM_STATE", streamState);

        mHandler = new Handler();
        device.registerEventCallback(mDeviceEventCallback);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public RenderPipe bindSurfaceView(SurfaceView view) {
        // Once started, binding is refused with null so the render cannot be swapped during play.
        if (mIsStarted) return null;
        if (!(view instanceof JAGLSurfaceView)) {
            throw new IllegalArgumentException("View must extend JAGLSurfaceView!");
        }
        // Helpers are cached in the shared sRenders map keyed by the view's hashCode, so players
        // bound to the same view reuse one JARenderHelper.
        super.bindSurfaceView(mJAGLSurfaceView = (JAGLSurfaceView) view);
        mRenderHelper = (JARenderHelper) sRenders.get(view.hashCode());
        if (mRenderHelper == null) {
            sRenders.put(
                    mJAGLSurfaceView.hashCode(),
                    mRenderHelper = new JARenderHelper(mJAGLSurfaceView, false)
            );
        }
        return mRenderHelper;
    }

    @Override
    public RenderPipe getCurrentRender() {
        // The base call runs for its side effects; its result is replaced by this player's helper.
        super.getCurrentRender();
        return mRenderHelper;
    }

    @Override
    public void release(boolean force) {
        // The helper is released only if its key is still in sRenders, so a helper whose entry was
        // already removed is not released again here.
        if (!shouldRelease()) return;
        if (mJAGLSurfaceView != null) {
            if (sRenders.indexOfKey(mJAGLSurfaceView.hashCode()) >= 0) {
                sRenders.remove(mJAGLSurfaceView.hashCode());
                mRenderHelper.release();
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
            mHandler = null;
        }
        mRenderHelper = null;
        mJAGLSurfaceView = null;
        // Unregistering before super.release stops connect reports from replaying channels after
        // release.
        if (mMonitorDevice != null) {
            mMonitorDevice.unregisterEventCallback(mDeviceEventCallback);
        }
        super.release(force);
    }

    @Override
    public boolean start() {
        // Only after a successful base start, each channel marked on in the state array is played.
        boolean start = super.start();
        if (start) {
            boolean[] oldState = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
            for (int i = 0; i < oldState.length; i++) {
                if (oldState[i]) {
                    playLive(i);
                }
            }
        }
        return start;
    }

    @Override
    public boolean stop() {
        boolean stop = super.stop();
        if (stop) {
            // stopLive is called once per channel marked on, and each call stops the same single
            // player.
            boolean[] oldState = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
            for (int i = 0; i < oldState.length; i++) {
                if (oldState[i]) {
                    stopLive();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void capture(String path, int quality, int channel, int width, int height) {
        // With a player present, each capture callback is told false with the channel and quality;
        // path, width and height are not read.
        if (player == null) return;
        if (mCaptureCallbackList != null && mCaptureCallbackList.size() > 0) {
            for (CaptureCallback callback : mCaptureCallbackList) {
                callback.onCapture(false, channel, quality);
            }
        }
    }

    @Override
    public boolean isRecording(int channel) {
        return mRecordFile != null;
    }

    @Override
    public void capture(String path, int quality, int channel) {
        // Delegates with a 0 by 0 size.
        capture(path, quality, channel, 0, 0);
    }

    @Override
    public int getAllStreamSpeed() {
        return 0;
    }

    @Override
    public int getRecordingDuration(int channel) {
        return mTotalRecordDuration;
    }

    @Override
    public void startRecording(String path, int feCh, boolean appendData, Size size, int maxDuration) {
        if (player == null) return;
        new File(path);
        try {
            // Entering the recording state means duration 0 and a remembered path, followed by the
            // start callback and posting the runnable.
            mTotalRecordDuration = 0;
            mRecordFile = path;
            if (mRecordCallback != null) {
                mRecordCallback.onRecordStart();
            }
            mHandler.post(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean stopRecording(int channel, boolean statusReport) {
        // Outside recording this returns false; otherwise the saved path is reported before the
        // fields go back to -1 and null.
        if (!isRecording(channel)) return false;
        mHandler.removeCallbacks(runnable);
        if (mRecordCallback != null) {
            mRecordCallback.onRecordStop(mRecordFile, statusReport);
        }
        mTotalRecordDuration = -1;
        mRecordFile = null;
        return false;
    }

    @Override
    public boolean isPlaying(int channel) {
        return false;
    }

    @Override
    public void enableAudio(boolean enable) {
        // Forwards only when a player exists and the flag actually changes.
        if (player != null && mAudioEnabled != enable) {
            super.enableAudio(enable);
        }
    }

    /**
     * 处理实时流操作请求
     *
     * @param properties 属性列表
     */
    private boolean handleOperateStream(Map<String, Object> properties) {
        // Removing the key keeps super.onPropertyChanged from handling it again. The value must
        // map channel index to wanted on/off. Example: stored [false, true] with input {0: true,
        // 1: true} acts on channel 0 only, showing loading and then playing it.
        Object param = properties.remove("PROP_STREAM_STATE");
        if (param == null) return false;
        try {
            Map<Integer, Boolean> streamState = (Map<Integer, Boolean>) param;
            boolean[] oldState = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");

            for (int channel : streamState.keySet()) {
                boolean isStart = streamState.get(channel);
                if (isStart != oldState[channel]) {
                    oldState[channel] = isStart;
                    // While stopped the new state is still stored, so a later start plays it.
                    if (mIsStopped) continue;
                    if (isStart) {
                        mRenderHelper.showLoading(channel);
                        playLive(channel);
                    } else {
                        stopLive();
                    }
                }
            }
            return true;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_STREAM_STATE is illegal");
        }
    }

    private boolean handleSwitchStream(Map<String, Object> properties) {
        Object param = properties.remove("PROP_STREAM_TYPE");
        if (param == null) return false;
        try {
            // The value is a channel index, not a type. With type 1, (1 + 1) % 2 gives 0, and the
            // next switch gives 1 again.
            int channel = (int) param;
            boolean[] oldState = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
            int[] oldType = (int[]) mPropertyValue.get("PROP_STREAM_TYPE");
            // toggle between the two stream types
            oldType[channel] = (oldType[channel] + 1) % 2;
            // The flipped type is kept even if the player is stopped or the channel is off; the
            // server is asked to switch only for a running, on channel.
            if (mIsStopped || !oldState[channel]) return true;

            Map<String, String> thirdProperty = mMonitorDevice.getProperty().getThirdProperty();
            OneNetAPIManager.getInstance().switchStream(
                    thirdProperty.get("key_master_key"),
                    thirdProperty.get("key_onenet_id"),
                    channel, oldType[channel], new JAResponseListener() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, int id, Object object) {
                            JSONObject jsonObject = JSONObject.parseObject(object.toString());
                            int errno = jsonObject.getInteger("errno");
                            // Only errno 0 with cmd_status 2 fetches the channel's address again;
                            // other responses change nothing.
                            if (errno == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                int cmd_status = data.getInteger("cmd_status");
                                if (cmd_status == 2) {
                                    playLive(channel);
                                }
                            }
                        }
                    });
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_STREAM_TYPE is illegal");
        }

        properties.remove("PROP_STREAM_TYPE");
        return true;
    }


    @Override
    public void onPropertyChanged(Map<String, Object> properties) {
        // Both handlers remove their keys first, so the base class only handles the remaining
        // properties.
        handleOperateStream(properties);
        handleSwitchStream(properties);
        super.onPropertyChanged(properties);
    }

    @Override
    protected Object getProperty(String key, int channel) {
        Object result;
        switch (key) {
            case "PROP_STREAM_TYPE":
                // Indexes the stored arrays directly, so a channel outside 0 to count-1 throws
                // ArrayIndexOutOfBoundsException.
                result = ((int[]) mPropertyValue.get(key))[channel];
                break;
            case "PROP_STREAM_STATE":
                result = ((boolean[]) mPropertyValue.get(key))[channel];
                break;
            default:
                result = super.getProperty(key, channel);
        }
        return result;
    }

    @Override
    public Size getFrameSize(int channel) {
        return new Size(0,0);
    }

    /**
     * Builds the player on first use, then requests a play address with the master key and device
     * id from the device's third-party properties. Replies arriving after stop or after the device
     * is gone are dropped.
     */
    private void playLive(int channel) {
        if (player == null) {
            initPlayer(channel);
        }
        final Map<String, String> thirdProperty = mMonitorDevice.getProperty().getThirdProperty();
        OneNetAPIManager.getInstance().getPlayAddress(
                thirdProperty.get("key_master_key"),
                thirdProperty.get("key_onenet_id"),
                channel, new JAResponseListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure reports error code 2 with channel 0.
                        if (mIsStopped || mMonitorDevice == null) return;
                        if (mOnPlayErrorListener != null) {
                            mOnPlayErrorListener.onPlayError(mMonitorDevice,
                                    2, 0);
                        }
                    }

                    @Override
                    public void onResponse(Call call, int id, Object object) {
                        if (mIsStopped || mMonitorDevice == null) return;
                        JSONObject jsonObject = JSONObject.parseObject(object.toString());
                        int errno = jsonObject.getInteger("errno");
                        if (errno == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String addr = data.getString("addr");
                            String accessToken = data.getString("accessToken");
                            String.format(PLAY_ADDRESS, addr, thirdProperty.get("key_onenet_id"), channel + 1, accessToken);
                        } else if (mOnPlayErrorListener != null) {
                            mOnPlayErrorListener.onPlayError(mMonitorDevice,
                                        2, channel);
                        }
                    }
                });
    }

    /**
     * Placeholders are host, device id, one-based channel and query string.
     */
    private static final String PLAY_ADDRESS = "rtmp://%s/live/%s-%d?%s";

    private void initPlayer(final int channel) {
    }

    /**
     * Stops the single shared player, not one channel, and removes the runnable.
     */
    private void stopLive() {
        if (player != null) {
            player.stop();
        }
        mHandler.removeCallbacks(runnable);
    }

    private void autoRetry(int channel) {
        // Once the limit is reached, this reports error 2 for the channel and does not replay.
        if (retryCount >= maxRetryCount) {
            if (mOnPlayErrorListener != null) {
                mOnPlayErrorListener.onPlayError(mMonitorDevice,
                        2, channel);
            }
            return;
        }
        retryCount++;
        playLive(channel);
    }

}
