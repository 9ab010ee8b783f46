/*
 * Plays back recorded video of a cloud-hosted device for one event window through the inherited
 * DevicePlayer lifecycle. The constructor seeds the channel, playback time, event
 * (PROP_PLAYBACK_LOCAL_TIME) and play flag in mPropertyValue. onPropertyChanged first stores a new
 * event, then reacts to a change of PROP_PLAYBACK_STATE by querying a play address for that event
 * or by stopping. The event must be stored, in the same or an earlier change, before play is
 * switched on, or an IllegalStateException is thrown. pause, resume and stop forward to the player
 * when one exists; errors are posted through mHandler.
 */
package com.dalvafen.onenet.moduleonenet.player;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSONObject;
import com.app.jagles.player.JAPlaybackPlayer;
import com.app.jagles.player.JARenderHelper;
import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.FrameResultListener;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.onenet.moduleonenet.api.OneNetAPIManager;
import com.bravora.commonutils.pojo.Size;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

public class OneNetPlaybackPlayer extends DevicePlayer {

    private static final String TAG = "OneNetPlaybackPlayer";

    private JAGLSurfaceView mJAGLSurfaceView;
    private JARenderHelper      mRenderHelper;

    private JAPlaybackPlayer player;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Registered in the constructor and unregistered in release.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public int onRegisterParamGet() {
            return 3;
        }

        @Override
        public void onConnectChanged(MonitorDevice device, int channelCount, int connectState) {
            // When channelCount is 6 and the state array marks connectState on, the current event
            // is replayed on channel 0. If the state array is absent, nothing happens.
            if (mIsStopped) return;
            if (channelCount == 6) {
                boolean[] oldState = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
                if (oldState == null) return;
                if (oldState[connectState]) {
                    queryAndPlayVideo(0, currentEventProperty);
                }
            }
        }
    };
    protected int mTotalRecordDuration = -1;
    protected String mRecordFile = null;

    /**
     * Event start time in seconds times 1000; a start of 5 s gives 5000 ms.
     */
    private long playTimeMillis;
    private Handler mHandler;
    /**
     * Created lazily by initCountDownTimer and cancelled by stopVideo and release.
     */
    private CountDownTimer countDownTimer;
    /**
     * The event last read by a play-state change; the connect callback replays it.
     */
    private EventProperty currentEventProperty;

    public OneNetPlaybackPlayer(MonitorDevice device) {
        super(device);

        // Starts on channel 0 with no event and play off.
        mPropertyValue.put("PROP_CHANNEL", 0);
        mPropertyValue.put("PROP_PLAYBACK_TIME", 0);
        mPropertyValue.put("PROP_PLAYBACK_LOCAL_TIME", null);
        mPropertyValue.put("PROP_PLAYBACK_STATE", false);

        mHandler = new Handler();
        device.registerEventCallback(mDeviceEventCallback);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public RenderPipe bindSurfaceView(SurfaceView view) {
        if (mIsStarted) return null;
        if (!(view instanceof JAGLSurfaceView)) {
            throw new IllegalArgumentException("View must extend JAGLSurfaceView!");
        }
        // The view is stored and its helper cached in sRenders by hashCode before the base binding
        // runs.
        mJAGLSurfaceView = (JAGLSurfaceView) view;
        mRenderHelper = (JARenderHelper) sRenders.get(view.hashCode());
        if (mRenderHelper == null) {
            sRenders.put(
                    view.hashCode(),
                    mRenderHelper = new JARenderHelper(mJAGLSurfaceView, false)
            );
        }
        super.bindSurfaceView(view);
        return mRenderHelper;
    }

    @Override
    public void release(boolean force) {
        if (!shouldRelease()) return;

        // Only a forced release removes and releases the cached helper. A non-forced release
        // leaves it in sRenders for that view and just drops this player's reference.
        if(force){
            if (mJAGLSurfaceView != null) {
                if (sRenders.indexOfKey(mJAGLSurfaceView.hashCode()) >= 0) {
                    sRenders.remove(mJAGLSurfaceView.hashCode());
                    mRenderHelper.release();
                }
            }
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
            mHandler = null;
        }

        mRenderHelper = null;
        mJAGLSurfaceView = null;

        if (mMonitorDevice != null) {
            mMonitorDevice.unregisterEventCallback(mDeviceEventCallback);
        }

        super.release(force);
    }

    @Override
    public void capture(String path, int quality, int channel, int width, int height) {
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
        if (player == null || mAudioEnabled == enable) return;
        super.enableAudio(enable);
    }

    @Override
    public boolean start() {
        boolean start = super.start();
        if (start) {
            // initPlayer runs only when the base start succeeds.
            initPlayer();
        }
        return start;
    }

    @Override
    public boolean pause() {
        // Returns true whenever the base pause succeeds, even with no player to pause.
        boolean pause = super.pause();
        if (pause) {
            // pause and resume forward to player only when it exists.
            if (player != null) {
                player.pause();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean resume() {
        boolean resume = super.resume();
        if (resume && player != null) {
            player.start();
        }
        return resume;
    }

    @Override
    public boolean stop() {
        boolean stop = super.stop();
        if (stop) {
            // The stored flag is cleared before stopVideo, so a later play request counts as a
            // change.
            boolean playback_state = (boolean) mPropertyValue.get("PROP_PLAYBACK_STATE");
            if (playback_state) {
                mPropertyValue.put("PROP_PLAYBACK_STATE", false);
                stopVideo();
            }
            return true;
        }
        return false;
    }


    private boolean handleChangePlaybackTime(Map<String, Object> properties) {
        // Uses get rather than remove, so the key still reaches super.onPropertyChanged. It only
        // stores the event; playback starts in the state handler.
        Object param = properties.get("PROP_PLAYBACK_LOCAL_TIME");
        if (param == null) return false;
        try {
            EventProperty time = (EventProperty) param;
            mPropertyValue.put("PROP_PLAYBACK_LOCAL_TIME", time);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_PLAYBACK_LOCAL_TIME is illegal");
        }
        return true;
    }

    private boolean handleChangePlaybackState(Map<String, Object> properties) {
        // Acts only when the requested flag differs from the stored one. The time and current
        // event are taken from the stored event before any checks.
        Object param = properties.get("PROP_PLAYBACK_STATE");
        if (param == null) return false;
        try {
            final boolean play = (boolean) param;
            boolean oldState = (boolean) mPropertyValue.get("PROP_PLAYBACK_STATE");
            if (play != oldState) {
                EventProperty time = (EventProperty) mPropertyValue.get("PROP_PLAYBACK_LOCAL_TIME");
                playTimeMillis = time != null ? time.getStartTime() * 1000L : 0L;
                currentEventProperty = time;
                int channel = (int) mPropertyValue.get("PROP_CHANNEL");
                // While stopped, or with a negative channel, the event and time are recorded but
                // nothing plays or stops.
                if (mIsStopped || channel < 0) return true;
                if (play) {
                    // A missing event or a start time of 0 or less throws before any request is
                    // made.
                    if (time == null || playTimeMillis <= 0) {
                        throw new IllegalStateException("Play time has not been set!");
                    }
                    queryAndPlayVideo(channel, time);
                } else {
                    stopVideo();
                }

            }
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_PLAYBACK_STATE is illegal");
        }
        return true;
    }

    private boolean handleChangePlaybackChannel(Map<String, Object> properties) {

        return true;
    }

    @Override
    public void onPropertyChanged(Map<String, Object> properties) {
        // Time is handled before state, so one change that carries both a new event and play true
        // starts on that new event.
        handleChangePlaybackChannel(properties);
        handleChangePlaybackTime(properties);
        handleChangePlaybackState(properties);
        super.onPropertyChanged(properties);
    }

    /**
     * Placeholders are host, device id, one-based channel, start time, end time and query string.
     */
    private static final String PLAY_ADDRESS = "rtmp://%s/rvod/%s-%d-%s-%s?%s";

    protected void initPlayer() {

    }

    /**
     * Builds at most one timer. It ticks every 1000 ms for Long.MAX_VALUE ms, so it does not
     * finish by itself and must be cancelled.
     */
    private void initCountDownTimer() {
        if (countDownTimer == null)
            countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    FrameResultListener listener = mFrameResultListener;
                }

                @Override
                public void onFinish() {

                }
            };
    }

    /**
     * Requests a play address for the channel using the device's master key and id; replies after
     * stop or after the device is gone are ignored.
     */
    private void queryAndPlayVideo(int channel, EventProperty time) {
        if (mMonitorDevice == null) return;
        final Map<String, String> thirdProperty = mMonitorDevice.getProperty().getThirdProperty();
        OneNetAPIManager.getInstance().getPlayAddress(
                thirdProperty.get("key_master_key"),
                thirdProperty.get("key_onenet_id"),
                channel, new JAResponseListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (mIsStopped || mMonitorDevice == null) return;
                        // Errors are posted to mHandler so the listener runs on the handler's
                        // thread. After release has cleared the handler, the error is dropped.
                        if (mHandler != null) {
                            mHandler.post(() -> {
                                if (mOnPlayErrorListener != null) {
                                    mOnPlayErrorListener.onPlayError(mMonitorDevice,
                                            -10, 0);
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, int id, Object object) {
                        if (mIsStopped || mMonitorDevice == null) return;
                        JSONObject jsonObject = JSONObject.parseObject(object.toString());
                        int errno = jsonObject.getInteger("errno");
                        // On errno 0 the address, token and event times fill PLAY_ADDRESS. The end
                        // time keeps the first eight characters of the local end time and appends
                        // 235959. A local end time shorter than eight characters throws
                        // StringIndexOutOfBoundsException.
                        if (errno == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String addr = data.getString("addr");
                            String accessToken = data.getString("accessToken");
                            String startTime = time.getLocalStartTime();
                            String localEndTime = time.getLocalEndTime();
                            // play until the end of the event's day
                            String endTime = localEndTime.substring(0,8) + "235959";
                            String.format(PLAY_ADDRESS, addr, thirdProperty.get("key_onenet_id"), channel + 1, startTime, endTime, accessToken);
                        }else if (mHandler != null) {
                            mHandler.post(() -> {
                                if (mOnPlayErrorListener != null) {
                                    mOnPlayErrorListener.onPlayError(mMonitorDevice,
                                            -10, 0);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * The timer is cancelled only when a player exists; the runnable is removed either way.
     */
    protected void stopVideo() {
        if (player != null) {
            player.stop();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        mHandler.removeCallbacks(runnable);
    }

}
