/*
 * Abstract base for media players: it keeps the bound SurfaceView or TextureViews, the listener
 * and callback references, the started, stopped and paused flags, and a map of typed property
 * values. initProperty wires PlayProperty to call back into onPropertyChanged and getProperty, so
 * property reads and writes through it land in mPropertyValue. start() must come before pause(),
 * resume() and stop(); each of these checks the flags and returns whether it changed anything.
 * release() nulls the views, the listeners and the capture callback list, while capture,
 * recording, frame size and type come from subclasses.
 */
package com.dalvafen.bussiness.player;

import android.view.SurfaceView;
import android.view.TextureView;

import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.player.listener.FrameResultListener;
import com.dalvafen.bussiness.player.listener.OnPlayCompletionListener;
import com.dalvafen.bussiness.player.listener.OnPlayErrorListener;
import com.dalvafen.bussiness.player.listener.OnPlayStateListener;
import com.dalvafen.bussiness.player.listener.OnRenderedFirstFrameListener;
import com.dalvafen.bussiness.player.listener.PlayPropertyOperator;
import com.bravora.commonutils.pojo.Size;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Player {
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_PLAYBACK = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_CLOUD = 3;
    public static final int TYPE_GIF = 4;

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    public static final String PROP_SCREEN_ON = "PROP_SCREEN_ON";
    public static final String PROP_HARDWARE_ON = "PROP_HARDWARE_ON";

    public static final int CHANNEL_SPLICING_DIR_V = 1;
    public static final int CHANNEL_SPLICING_DIR_H = 2;

    public static final int CROP_MODE_ALL = 0;
    public static final int CROP_MODE_UP = 1;
    public static final int CROP_MODE_DOWN = 2;
    public static final int CROP_MODE_VERTICAL_2_HORIZONTAL = 3;
    public static final int CROP_MODE_KEEP_HORIZONTAL_ASPECT = 4; //保持横向的宽高比

    private PlayProperty mPlayProperty;
    /**
     * Holds the current value per key; the class of the first value put for a key fixes the class
     * every later change must match.
     */
    protected Map<String, Object> mPropertyValue;

    protected SurfaceView mSurfaceView;

    protected TextureView mTextureView;

    // 第二个 TextureView, 一个设备使用两个 TextureView 时使用
    protected TextureView mTextureView1;

    protected boolean mIsStarted;
    /**
     * Starts true so the first start() reports a stopped-to-running transition; volatile so a
     * write on one thread is seen by isStopped() on another.
     */
    protected volatile boolean mIsStopped = true;
    protected boolean mIsPaused = false;
    /**
     * Defaults to true until bindTextureView sets it.
     */
    protected boolean mIsRealDualCameraDevice = true;
    protected int mCropMode = CROP_MODE_ALL;

    protected int mFrameCount;

    protected boolean mAudioEnabled;

    protected OnPlayStateListener mOnPlayStateListener;
    protected OnRenderedFirstFrameListener mOnRenderedFirstFrameListener;
    protected OnPlayErrorListener mOnPlayErrorListener;
    protected OnPlayCompletionListener mOnPlayCompletionListener;
    protected FrameResultListener mFrameResultListener;
    /**
     * Set to null by release(), so addCaptureCallback must not be called after release.
     */
    protected List<CaptureCallback> mCaptureCallbackList = new ArrayList<>();
    protected RecordCallback mRecordCallback;

    public Player() {
        // initProperty runs inside the constructor, so a subclass override executes before that
        // subclass's own field initialisers.
        initProperty();
    }

    public RenderPipe bindSurfaceView(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        // The base implementation stores the view but creates no RenderPipe, so it returns null.
        return null;
    }

    public void bindTextureView(TextureView textureView, boolean isRealDualCamera) {
        mTextureView = textureView;
        mIsRealDualCameraDevice = isRealDualCamera;
    }

    public void bindTextureView1(TextureView textureView) {
        mTextureView1 = textureView;
    }

    @SuppressWarnings("SameReturnValue")
    public RenderPipe getCurrentRender() {
        // Throws until bindSurfaceView has stored a view; once a view is bound, the base still
        // returns null.
        if (mSurfaceView == null) {
            throw new IllegalArgumentException("Exec bindSurfaceView() before!");
        }

        return null;
    }

    public void release(boolean disconnect) {
        mSurfaceView = null;
        mTextureView = null;
        mTextureView1 = null;
        mOnPlayStateListener = null;
        mOnRenderedFirstFrameListener = null;
        mCaptureCallbackList = null;
        mRecordCallback = null;
        mFrameResultListener = null;
        mOnPlayErrorListener = null;
        mOnPlayCompletionListener = null;
    }

    public final boolean isStopped() {
        return mIsStopped;
    }

    public final boolean isPaused() {
        return mIsPaused;
    }

    public boolean start() {
        // Returns true when the player was stopped or had never started: the first call returns
        // true, a second call while running returns false, and the result is true again after
        // stop().
        boolean oldStopped = mIsStopped;
        mIsStopped = false;
        if (!mIsStarted) {
            oldStopped = true;
            mIsStarted = true;
        }
        return oldStopped;
    }

    /**
     * 暂停
     *
     * @return true：执行了暂停
     */
    public boolean pause() {
        // Only a started, running, unpaused player is paused.
        if (mIsStarted && !mIsStopped && !mIsPaused) {
            mIsPaused = true;
            return true;
        }
        return false;
    }

    /**
     * 恢复
     *
     * @return true：执行了恢复
     */
    public boolean resume() {
        // Only a started, running, paused player is resumed.
        if (mIsStarted && !mIsStopped && mIsPaused) {
            mIsPaused = false;
            return true;
        }
        return false;
    }

    /**
     * 停止
     *
     * @return true：真正执行了停止
     */
    public boolean stop() {
        if (mIsStarted && !mIsStopped) {
            mIsStopped = true;
            // Stopping also clears the paused flag, so a later start() runs unpaused.
            mIsPaused = false;

            return true;
        }
        return false;
    }

    protected void initProperty() {
        mPropertyValue = new HashMap<>();

        // Only these two keys are registered, and onPropertyChanged ignores any key absent from
        // this map.
        mPropertyValue.put(PROP_SCREEN_ON, false);
        mPropertyValue.put(PROP_HARDWARE_ON, false);

        mPlayProperty = new PlayProperty();
        mPlayProperty.setOnPropertyOperator(new PlayPropertyOperator() {
            @Override
            public void onPropertyChanged(Map<String, Object> changedProperties) {
                Player.this.onPropertyChanged(changedProperties);
            }

            @Override
            public Object get(String key, int select_channel) {
                return Player.this.getProperty(key, select_channel);
            }
        });
    }

    public PlayProperty getProperty() {
        return mPlayProperty;
    }

    public int getFrameCount() {
        return mFrameCount;
    }

    public boolean isAudioEnabled() {
        return mAudioEnabled;
    }

    public void enableAudio(boolean enable) {
        mAudioEnabled = enable;
    }

    public final void setOnPlayerStateListener(OnPlayStateListener listener) {
        mOnPlayStateListener = listener;
    }

    public final void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener) {
        mOnRenderedFirstFrameListener = listener;
    }

    public void setFrameResultListener(FrameResultListener listener) {
        mFrameResultListener = listener;
    }

    public void setOnPlayErrorListener(OnPlayErrorListener listener) {
        mOnPlayErrorListener = listener;
    }

    public void addCaptureCallback(CaptureCallback callback) {
        // Duplicate registrations are skipped, using equals through contains.
        if (!mCaptureCallbackList.contains(callback)) {
            mCaptureCallbackList.add(callback);
        }
    }

    public final void setRecordCallback(RecordCallback callback) {
        mRecordCallback = callback;
    }

    public void setOnPlayCompletionListener(OnPlayCompletionListener onPlayCompletionListener) {
        this.mOnPlayCompletionListener = onPlayCompletionListener;
    }

    public void onPropertyChanged(Map<String, Object> changedProperties) {
        for (String key : changedProperties.keySet()) {
            Object oldValue = mPropertyValue.get(key);
            // Keys with no existing value are skipped silently.
            if (oldValue != null) {
                Object newValue = changedProperties.get(key);
                Class oldClass = oldValue.getClass();
                // The new value must be non-null, since getClass() is called on it.
                Class newClass = newValue.getClass();
                // An exact class match is required: Boolean true for PROP_SCREEN_ON is stored,
                // while Integer 1 throws; keys processed earlier in the same call stay updated.
                if (oldClass == newClass) {
                    mPropertyValue.put(key, newValue);
                } else {
                    throw new IllegalArgumentException("value of " + key + " is illegal");
                }
            }
        }
    }

    protected Object getProperty(String key, int select_channel) {
        // The base ignores select_channel and returns one value for all channels.
        return mPropertyValue.get(key);
    }

    public abstract int getType();

    public abstract Size getFrameSize(int channelId);

    public abstract int getAllStreamSpeed();

    public abstract int getRecordingDuration(int channelId);

    /**
     * 当前通道是否在录像
     * @param channelId 通道号
     * @return true: 当前通道在录像
     */
    public abstract boolean isRecording(int channelId);

    public abstract void capture(String filePath, int quality, int channelId);

    public abstract void capture(String filePath, int quality, int channelId, int width, int height);

    public abstract void startRecording(String filePath, int channelId, boolean withoutVideo, Size targetSize, int width);

    public abstract boolean stopRecording(int channelId, boolean isChangeChannel);

    /**
     * The base returns 0 for every channel, which matches neither CHANNEL_SPLICING_DIR_V (1) nor
     * CHANNEL_SPLICING_DIR_H (2).
     */
    public int getChannelSplicingDir(int channelId) { return 0; }

    public int getCropMode() {
        return mCropMode;
    }

    public void setCropMode(int cropMode) {
        // Stored without any check against the CROP_MODE constants.
        mCropMode = cropMode;
    }
}
