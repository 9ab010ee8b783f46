/*
 * Routes a monitoring device's decoded video, audio and OSD frames to OpenGL render helpers, and
 * switches to a hardware decoder for streams of at least 1280x720. It also drives snapshot capture
 * with a timeout and records either through the render helper or on the device side. Render
 * helpers (sRenders) and decoders (sCodecs) are kept in static maps keyed by the surface view's
 * hashCode, so players bound to the same view share them. bindSurfaceView must run before frames
 * arrive, and release(true) tears down the decoder before the render helper.
 */
package com.app.jagles.player;

import android.media.MediaPlayer;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;
import android.view.SurfaceView;
import android.view.TextureView;

import com.app.jagles.HWCodec.DecoderCallback;
import com.app.jagles.HWCodec.HWDecoder;
import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.video.GLRenderHelper;
import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RenderListener;
import com.dalvafen.bussiness.player.APlay;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.SynchronizedSparseIntArray;
import com.bravora.commonutils.utils.TimeoutManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class JAPlayer
        extends DevicePlayer
        implements APlay, TimeoutManager.TimeoutCallback {

    /**
     * Per-channel play status; isPlaying treats 15 as playing and gets -1 for channels with no
     * entry.
     */
    protected final SparseIntArray mPlayStatus = new SynchronizedSparseIntArray();
    protected JAGLSurfaceView mJAGLSurfaceView;
    protected JARenderHelper mRenderHelper;
    protected GLRenderHelper mTextureRenderHelper;
    protected GLRenderHelper mTextureRenderHelper1;
    protected HWDecoder mHWDecoder;
    /**
     * Seconds-style duration per recording channel, set to 0 when recording starts and deleted
     * when it stops; getRecordingDuration returns -1 for absent channels.
     */
    protected final SparseIntArray mTotalRecordDurations = new SparseIntArray();
    /**
     * Connection context cached per direction, used to drop frames whose context differs after the
     * device reconnects.
     */
    protected final SparseLongArray mConnectCtxs = new SparseLongArray();
    /**
     * A channel counts as recording exactly while it has a file name here.
     */
    protected final SparseArray<String> mRecordFiles = new SparseArray<>();
    /**
     * One flag for all channels: true when the current recording goes through the render helper,
     * so stopRecording knows which side to stop.
     */
    protected boolean mUseRecordScreen;
    /**
     * Decoders shared across players, keyed by the surface view hashCode and cast back to
     * HWDecoder when read.
     */
    protected static SparseArray<Object> sCodecs = new SparseArray<>();
    /**
     * Maps a direction to its splicing mode (1 or 2), which selects the crop mode in
     * onTextureAvailable.
     */
    protected final SparseIntArray mSplicingChannels = new SynchronizedSparseIntArray();
    /**
     * Connect keys whose streams proved unusable for hardware decoding; a false entry blocks later
     * requests to turn hardware on.
     */
    private static Map<String, Boolean> sHWSupportMap = new HashMap<>();
    /**
     * Counts frames with flags below 15 seen while hardware decoding is on; the sixth such frame
     * triggers the fall back to software.
     */
    private int mInvalidFrameCount = 0;
    /**
     * Last software capture request and its channel, kept so onTimeout can cancel that request.
     */
    private int mCaptureRequest;
    private int mCaptureChannel;
    /**
     * Timeout task tag from bindSurfaceView; 0 means no task is registered.
     */
    private int mTimeoutTag;

    public JAPlayer(MonitorDevice device) {
        super(device);

        // Any capture result cancels the pending timeout task, so onTimeout does not cancel a
        // capture that already answered.
        addCaptureCallback(new CaptureCallback() {
            @Override
            public void onCapture(boolean success, int width, int height) {
                if (mTimeoutTag != 0) {
                    TimeoutManager.getInstance().cancelTask(mTimeoutTag);
                }
            }
        });
    }

    @Override
    public RenderPipe bindSurfaceView(SurfaceView surface) {
        if (!(surface instanceof JAGLSurfaceView)) {
            throw new IllegalArgumentException("View must extend JAGLSurfaceView!");
        }
        mJAGLSurfaceView = (JAGLSurfaceView) surface;
        // Reuses the helper already created for this view by another player; a new one is made and
        // stored only on a miss.
        mRenderHelper = (JARenderHelper) sRenders.get(surface.hashCode());
        if (mRenderHelper == null) {
            mRenderHelper = new JARenderHelper(mJAGLSurfaceView, false);
            sRenders.put(surface.hashCode(), mRenderHelper);
        }
        // Registers a 4000 ms timeout task; capture arms it with doTask, and onTimeout cancels the
        // outstanding capture when it fires.
        mTimeoutTag = TimeoutManager.getInstance().addTask(4000, this);
        super.bindSurfaceView(surface);
        return mRenderHelper;
    }

    @Override
    public void bindTextureView(TextureView textureView, boolean useSingleBuff) {
        super.bindTextureView(textureView, useSingleBuff);
        // The view must be a GLTextureView, otherwise the cast throws ClassCastException.
        mTextureRenderHelper = ((GLTextureView) textureView).getRenderHelper();
    }

    @Override
    public void bindTextureView1(TextureView textureView1) {
        super.bindTextureView1(textureView1);
        mTextureRenderHelper1 = ((GLTextureView) textureView1).getRenderHelper();
    }

    private void releaseRender() {
        // Only releases the helper if it is still in the shared map, so a helper already removed
        // by another player is not released twice.
        if (sRenders.indexOfKey(mJAGLSurfaceView.hashCode()) >= 0) {
            sRenders.remove(mJAGLSurfaceView.hashCode());
            mRenderHelper.release();
        }
        mRenderHelper = null;
        mJAGLSurfaceView = null;
        mTextureRenderHelper = null;
        mTextureRenderHelper1 = null;
    }

    @Override
    public void release(boolean withView) {
        // Drops the timeout task so onTimeout can no longer fire for this player.
        if (mTimeoutTag != 0) {
            TimeoutManager.getInstance().removeTask(mTimeoutTag);
            mTimeoutTag = 0;
        }

        // Unbinds from the device only when this is the sole attached player, leaving the binding
        // in place for others.
        if (mMonitorDevice != null && mMonitorDevice.getAttachPlayers(-1).size() == 1) {
            mMonitorDevice.unbindPlayer(this);
        }

        if (withView) {
            // The decoder goes first: releaseHardwareDecoder needs mJAGLSurfaceView for its map
            // key and mRenderHelper for onHardwareDisabled, and releaseRender nulls both.
            if (mJAGLSurfaceView != null) {
                releaseHardwareDecoder();
                releaseRender();
            }

            JAConnectorV2.nativeEnableAudio(false);
        } else if (mRenderHelper != null) {
            mRenderHelper.cleanTexture();
        }
        super.release(withView);
    }

    @Override
    public boolean start() {
        boolean success = super.start();

        mMonitorDevice.bindPlayer(this);
        // Reattaches this player's capture and error listeners to a decoder that survived a stop.
        if (mHWDecoder != null) {
            activeHWDecoder();
        }
        return success;
    }

    @Override
    public boolean stop() {
        boolean success = super.stop();
        // Clears the hardware texture on stop but restores PROP_HARDWARE_ON to true, so the next
        // start still tries the hardware path.
        if (success && isHardwareOn()) {
            onHardwareDisabled();
            mPropertyValue.put("PROP_HARDWARE_ON", true);
        }
        return success;
    }

    @Override
    public boolean isPlaying(int channel) {
        return (mPlayStatus.get(channel, -1) == 15);
    }

    @Override
    public void enableAudio(boolean enable) {
        if (mAudioEnabled == enable) {
            return;
        }
        // The sample rate is fetched once on first enable, with -1 meaning unset; it falls back to
        // 8000 when the device options give none. onAudioFrameAvailable passes this rate to native
        // playback.
        if (enable && mAudioSampleRate == -1 && mMonitorDevice != null) {
            Integer sample = mMonitorDevice.getOptions().getAudioSample();
            mAudioSampleRate = sample == null ? 8000 : sample;
        }
        JAConnectorV2.nativeEnableAudio(enable);
        if (mRenderHelper != null) {
            mRenderHelper.recordWithAudio(enable);
        }
        super.enableAudio(enable);
    }

    @Override
    public void capture(String path, int requestID, int channel, int width, int height) {
        if (mIsStopped) {
            return;
        }
        Object streamMode = getProperty().get("PROP_STREAM_MODE", channel);
        // On a non-zero stream mode, no scaling is requested; width and height 0 mean native size.
        if (streamMode != null && (Integer) streamMode != 0) {
            width = height = 0;
        }
        // The hardware path scales by requested width over frame width. For example, 640 against a
        // 1280 frame gives 0.5. It returns before the timeout is armed.
        if (isHardwareOn() && mHWDecoder != null && mHWDecoder.isInited()) {
            Size size = mRenderHelper.getFrameSize(channel);
            if (size == null || width == 0) {
                mHWDecoder.captureImage(path, requestID, 1.0f, 0, 0);
            } else {
                mHWDecoder.captureImage(path, requestID, width * 1.0f / size.getWidth(), width, height);
            }
            return;
        }
        // On the software path the device is asked for the image, the timeout is armed, and the
        // request and channel are stored for onTimeout.
        doCapture(path, requestID, channel, width, height);
        TimeoutManager.getInstance().doTask(mTimeoutTag);
        mCaptureRequest = requestID;
        mCaptureChannel = channel;
    }

    @Override
    public void capture(String path, int requestID, int channel) {
        capture(path, requestID, channel, 0, 0);
    }

    /**
     * Hook for subclasses that capture differently; the base asks the device directly.
     */
    protected void doCapture(String path, int requestID, int channel, int scaleWidth, int scaleHeight) {
        mMonitorDevice.startCaptureImage(path, 1, requestID, channel, scaleWidth, scaleHeight);
    }

    @Override
    public int getRecordingDuration(int channel) {
        return mTotalRecordDurations.get(channel, -1);
    }

    @Override
    public boolean isRecording(int channel) {
        return mRecordFiles.get(channel) != null;
    }

    @Override
    public void startRecording(String filename, int channel, boolean fromCache,
                               Size size, int bps) {
        mTotalRecordDurations.put(channel, 0);
        mRecordFiles.put(channel, filename);
        Object streamMode = getProperty().get("PROP_STREAM_MODE", channel);
        // Forces 0x0 on non-main streams, so the device records at the stream's own resolution.
        if (streamMode != null && (Integer) streamMode != 0) {
            //非MAIN，则不控制分辨率
            size = new Size(0, 0);
        }
        Size originSize = mRenderHelper.getFrameSize(channel);
        // An explicit size with a cached frame records from the render helper, with scale equal to
        // target width over source width. For example, 640x360 from a 1280x720 frame gives 0.5.
        if (fromCache && originSize != null && size.getWidth() != 0 && size.getHeight() != 0) {
            mUseRecordScreen = true;
            mRenderHelper.recordWithAudio(mAudioEnabled);
            mRenderHelper.startRecording(filename, channel, size.getWidth(), size.getHeight(),
                    size.getWidth() * 1.0f / originSize.getWidth());
        } else if (fromCache && originSize != null && originSize.getWidth() == 1280 && originSize.getHeight() == 720) {
            mUseRecordScreen = true;
            mRenderHelper.recordWithAudio(mAudioEnabled);
            mRenderHelper.startRecording(filename, channel, 1920, 1080, 1.5f);
        } else {
            mUseRecordScreen = false;
            mMonitorDevice.startRecord(filename, channel, size.getWidth(), size.getHeight(), bps);
        }
        if(mRecordCallback != null){
            mRecordCallback.onRecordStart();
        }
    }

    @Override
    public boolean stopRecording(int channel, boolean videoStopped) {
        // Returns false for channels that are not recording, leaving all state untouched.
        String filename = mRecordFiles.get(channel);
        if (filename == null) {
            return false;
        }
        mRecordFiles.remove(channel);
        mTotalRecordDurations.delete(channel);
        // Only the device-side path notifies mRecordCallback here. When both the video and the
        // player are stopped, it reports through onRecordStopVideoStop instead of onRecordStop.
        if (mUseRecordScreen) {
            mUseRecordScreen = false;
            mRenderHelper.stopRecording(videoStopped);
        } else {
            mMonitorDevice.stopRecord(channel);
            if(mRecordCallback != null){
                if(videoStopped && mIsStopped){
                    mRecordCallback.onRecordStopVideoStop(filename);
                }else{
                    mRecordCallback.onRecordStop(filename, videoStopped);
                }
            }
        }
        return true;
    }

    @Override
    public int getAllStreamSpeed() {
        return mMonitorDevice.getAllStreamSpeed();
    }

    @Override
    public void onTimeout(int timeoutTag) {
        // Ignores tags that are not this player's and cancels the last software capture on its
        // channel.
        if (timeoutTag == mTimeoutTag) {
            doCancelCaptureImage(mCaptureRequest);
        }
    }

    protected void doCancelCaptureImage(int requestID) {
        mMonitorDevice.cancelCaptureImage(requestID, mCaptureChannel);
    }

    private boolean handleSwitchHardware(Map<String, Object> config) {
        // Removing the key means super.onPropertyChanged never sees PROP_HARDWARE_ON; the key is
        // consumed even when the switch is refused.
        Object value = config.remove("PROP_HARDWARE_ON");
        if (value == null) {
            return false;
        }
        // A false entry for this connect key refuses hardware decoding until the map entry
        // changes.
        Boolean on = sHWSupportMap.get(mMonitorDevice.getConnectKey());
        if (on != null && !on) {
            return false;
        }
        try {
            // A non-Boolean value turns the ClassCastException into IllegalArgumentException.
            on = (Boolean) value;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_HARDWARE_ON is illegal");
        }
        if (on != isHardwareOn()) {
            if (on) {
                // Hardware is turned on only when HWDecoder reports a supported size; otherwise
                // the property stays off.
                Size size = HWDecoder.checkSupportSize();
                if (size != null) {
                    onHardwareEnabled(size.getWidth(), size.getHeight());
                }
            } else {
                onHardwareDisabled();
            }
        }
        return true;
    }

    protected void onHardwareEnabled(int minWidth, int minHeight) {
        // The base only records the property; the minimum size arguments are for overrides.
        mPropertyValue.put("PROP_HARDWARE_ON", true);
    }

    protected void onHardwareDisabled() {
        mPropertyValue.put("PROP_HARDWARE_ON", false);
        // The zeroed hardware texture makes the helper stop drawing decoder output; it needs
        // mRenderHelper non-null.
        if (!mRenderHelper.isReleased()) {
            mRenderHelper.setHardwareTexture(0, 0, 0, 0);
        }
    }

    @Override
    public void onPropertyChanged(Map<String, Object> config) {
        handleSwitchHardware(config);
        super.onPropertyChanged(config);
    }

    @Override
    public void onAudioFrameAvailable(byte[] pcm) {
        if (mIsStopped) {
            return;
        }
        if (mRenderHelper != null) {
            // PCM goes to native playback only when audio is enabled, but is always handed to the
            // helper, which needs it for recording with audio.
            if (mAudioEnabled) {
                JAConnectorV2.nativeEnqueueAudioBuffer(pcm, pcm.length, mAudioSampleRate);
            }

            mRenderHelper.writeAudioFrame(pcm);
        }
    }

    @Override
    public void onTextureAvailable(int width, int height, byte[] buffer, long pts,
                                   int length, int flags, int orientation, int direction, int channel, long connectCtx) {
        if (mIsStopped || (mRenderHelper == null && mTextureRenderHelper == null
                && mTextureRenderHelper1 == null)) {
            return;
        }
        ++mFrameCount;
        // A context of 0 skips the reconnect check. The cached context per direction is filled
        // lazily from the device and stays unset while the device reports 0.
        if (connectCtx != 0) {
            long ctx = mConnectCtxs.get(direction);
            if (ctx == 0) {
                ctx = mMonitorDevice.getConnectionContext(direction);
                if (ctx != 0) {
                    mConnectCtxs.put(direction, ctx);
                }
            }
            if (ctx != 0 && ctx != connectCtx) {
                //设备已重连，当前帧为重连前的视频帧，丢弃
                return;
            }
        }
        boolean isHardware = isHardwareOn();
        // While hardware is on, frames with flags below 15 are dropped up to five times. The sixth
        // resets the counter, marks the connect key unsupported if the size cannot be hardware
        // decoded, and renders that frame in software.
        if (isHardware && flags < 15) {
            if (++mInvalidFrameCount <= 5) {
                return;
            }
            mInvalidFrameCount = 0;
            if (!HWDecoder.canSupport(width, height)) {
                sHWSupportMap.put(mMonitorDevice.getConnectKey(), false);
            }
            onHardwareDisabled();
            isHardware = false;
        }
        if (isHardware) {
            // flags == 16 is passed as the HEVC choice. The aspect ratio is updated only when the
            // hardware decoder accepted the frame; a rejected frame is not drawn in software this
            // time.
            if (renderHardwareTexture(width, height, buffer, length, flags == 16, connectCtx) && mRenderHelper != null) {
                mRenderHelper.setKeepAspect(width, height, direction);
            }
        } else {
            if (mTextureRenderHelper != null) {
                // A dual camera device stacks two pictures vertically, so each view gets half the
                // height.
                if (mIsRealDualCameraDevice) {
                    height /= 2;
                }
                if (mTextureRenderHelper1 != null) {
                    // With two texture views, each gets half the buffer length as that argument
                    // and a view index of 1 or 2.
                    mTextureRenderHelper.renderVideoTexture(width, height, buffer, pts, length / 2, flags, false, 1, orientation, direction, connectCtx);
                    mTextureRenderHelper1.renderVideoTexture(width, height, buffer, pts, length / 2, flags, false, 2, orientation, direction, connectCtx);
                } else {
                    int uvOffset = mIsRealDualCameraDevice ? (length / 2) : 0;
                    mTextureRenderHelper.renderVideoTexture(width, height, buffer, pts, uvOffset, flags, false, 0, orientation, direction, connectCtx);
                }

                if (mRenderHelper != null) {
                    int uvOffset = mIsRealDualCameraDevice ? (length / 2) : length;
                    mRenderHelper.renderVideoTexture(width, height, buffer, pts, uvOffset, flags, false, getCropMode(), orientation, direction, connectCtx);
                }
                // The texture view path skips the splicing crop logic below.
                return;
            }

            if (mSplicingChannels.size() > 0) {
                // Unlisted directions read 0 here and get crop mode 0. Mode 3 is used only for
                // portrait frames with splicing 1, and mode 4 for splicing 2.
                int splicingDir = mSplicingChannels.get(direction);
                if (splicingDir == 1 && width < height) {
                    setCropMode(3);
                } else if (splicingDir == 2) {
                    setCropMode(4);
                } else {
                    setCropMode(0);
                }
            }
            mRenderHelper.renderVideoTexture(width, height, buffer, pts, length, flags, false, getCropMode(), orientation, direction, connectCtx);
        }
    }

    @Override
    public void onOSDTextureAvailable(int width, int length, long buffer, int flags, int direction, long connectCtx) {
        if (mIsStopped) {
            return;
        }
        // OSD is drawn in multi-view display modes or when the helper shows OSD.
        if (mRenderHelper != null && (mRenderHelper.getDisplayMode() > 0 || mRenderHelper.isShowOSD())) {
            mRenderHelper.renderOSDTexture(width, length, buffer, flags);
        }
    }


    @Override
    public void onOSDTextureAvailable2(String imagePath, long palyTime) {
        if (mIsStopped) {
            return;
        }
        if (mRenderHelper != null && mRenderHelper.getDisplayMode() > 0) {//多分屏才显示
            mRenderHelper.renderOSDTexture2(imagePath);
        }
    }

    private boolean renderHardwareTexture(int width, int height, byte[] nal, int length, boolean isHevc, long connectCtx) {
        // Below 1280x720 the decoder is released and hardware turned off, so the next frame goes
        // through software. For example, a 640x360 frame returns false.
        if (width < 1280 || height < 720) {
            releaseHardwareDecoder();
            return false;
        }
        if (mHWDecoder == null) {
            // The decoder is created lazily. An unsupported size marks the connect key so hardware
            // cannot be re-enabled for it.
            if (!HWDecoder.canSupport(width, height)) {
                sHWSupportMap.put(mMonitorDevice.getConnectKey(), false);
                onHardwareDisabled();
                return false;
            }
            initHardwareDecoder();
        }
        if (mHWDecoder.isInited()) {
            // An already initialised decoder is rebuilt only when both width and height differ
            // from its current ones.
            if (width != mHWDecoder.getWidth() && height != mHWDecoder.getHeight()) {
                configHardwareDecoder(width, height, isHevc, true);
            }
        } else {
            configHardwareDecoder(width, height, isHevc, false);
        }
        // Covers an init that threw or timed out; the decoder is released and hardware disabled.
        if (!mHWDecoder.isInited()) {
            releaseHardwareDecoder();
            return false;
        }
        // beforeDraw from mRenderListener pulls decoded frames into the helper on each draw.
        mRenderHelper.setRenderListener(mRenderListener, connectCtx);
        mHWDecoder.setDecoderCallback(new DecoderCallback() {
            @Override
            public void onDecoderAvailable() {
                // Once the decoder produces output, image texture 0 is removed from the helper.
                mRenderHelper.removeImageTexture(0);
            }
        });
        mHWDecoder.inputCompressBuffer(nal, length);

        return true;
    }

    private void initHardwareDecoder() {
        // Reuses a decoder already stored for this view, so players sharing a view share one
        // decoder.
        HWDecoder decoder = (HWDecoder) sCodecs.get(mJAGLSurfaceView.hashCode());
        if (decoder == null) {
            decoder = new HWDecoder();
            sCodecs.put(mJAGLSurfaceView.hashCode(), decoder);
        }
        mHWDecoder = decoder;
        activeHWDecoder();
    }

    private void activeHWDecoder() {
        // Forwards decoder capture results to every registered capture callback, including the
        // constructor's timeout canceller.
        mHWDecoder.setCaptureCallback(new CaptureCallback() {
            @Override
            public void onCapture(boolean success, int requestID, int errno) {
                if (mCaptureCallbackList != null && !mCaptureCallbackList.isEmpty()) {
                    for (CaptureCallback callback : mCaptureCallbackList) {
                        callback.onCapture(success, requestID, errno);
                    }
                }
            }
        });

        mHWDecoder.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On any decoder error, the decoder is released and hardware turned off; returning
                // false leaves the error unhandled for MediaPlayer semantics.
                releaseHardwareDecoder();
                return false;
            }
        });
    }

    private void configHardwareDecoder(final int width, final int height, final boolean isHevc, final boolean reInit) {
        final boolean[] initSuccess = new boolean[1];
        // The decoder is released and re-initialised on the view's queued event thread. The caller
        // polls a one-element array flag every 1 ms.
        mJAGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (reInit) {
                    mHWDecoder.release();
                }
                mHWDecoder.initSurface();
                try {
                    mHWDecoder.init(width, height, isHevc);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Set even when init throws, so callers must check isInited afterwards rather than
                // trust completion.
                initSuccess[0] = true;
            }
        });
        int count = 0;
        // wait for the GL thread to finish, giving up after about 1000 ms
        while (!initSuccess[0]) {
            try {
                Thread.sleep(1);
                if (++count > 1000) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void releaseHardwareDecoder() {
        // Hardware is turned off first so the helper stops drawing the decoder's texture before
        // the decoder is released.
        onHardwareDisabled();

        // Requires mJAGLSurfaceView non-null. The shared entry is removed so the next
        // initHardwareDecoder creates a fresh decoder.
        HWDecoder decoder = (HWDecoder) sCodecs.get(mJAGLSurfaceView.hashCode());
        if (decoder != null) {
            sCodecs.remove(mJAGLSurfaceView.hashCode());
            if (decoder.isInited()) {
                decoder.release();
            }
        }
        mHWDecoder = null;
    }

    @Override
    public final boolean isHardwareOn() {
        // Unboxes the property, so PROP_HARDWARE_ON must be set before the first call.
        return (Boolean) mPropertyValue.get("PROP_HARDWARE_ON");
    }

    @Override
    public RenderPipe getCurrentRender() {
        // The superclass result is discarded; callers always get the surface view's helper,
        // possibly null after release.
        super.getCurrentRender();
        return mRenderHelper;
    }

    public GLRenderHelper getCurrentTextureRender() {
        return mTextureRenderHelper;
    }

    private final RenderListener mRenderListener = new RenderListener() {
        @Override
        public void beforeDraw() {
            // Does nothing unless hardware decoding is active with an initialised decoder.
            if (mIsStopped || !isHardwareOn() || mHWDecoder == null || !mHWDecoder.isInited()) {
                return;
            }
            // Latches a new decoded frame when one is pending, draws it offscreen, and hands the
            // offscreen texture and decoder size to the helper.
            if (mHWDecoder.GetUpdateSurface()) {
                mHWDecoder.UpdateSurfaceImage();
            }
            mHWDecoder.Draw(null);
            mRenderHelper.setHardwareTexture(mHWDecoder.getWidth(), mHWDecoder.getHeight(),
                    mHWDecoder.mOffscreenTexture, 0);
        }
    };

    @Override
    public int getChannelSplicingDir(int channel) {
        // Returns 0 when no splicing is configured, and also for channels missing from the map.
        if (mSplicingChannels.size() == 0) {
            return 0;
        }
        return mSplicingChannels.get(channel);
    }
}
