/*
 * Base presenter for a live-view screen that drives a DevicePlayer and a RenderPipe for one device
 * or group and reports results to an IPlayView. setArguments resolves the device from the bundle's
 * uid, selectChannel picks the camera, and setEnabled registers the presenter as capture, record
 * and first-frame listener once both player and pipe exist. Snapshots, recordings and record
 * thumbnails go either to the render pipe (rendered picture) or to the player (raw stream), chosen
 * by one repeated test of display mode, chip type and crop mode. Each capture request carries a
 * random code from 1 to 65536, and onCapture matches that code against the pending user snapshot,
 * the record thumbnail or the thumbnail map. onDetach releases the player and drops every device
 * reference.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.app.jagles.util.DisplayUtil;
import com.app.jagles.util.Memory;
import com.app.jagles.video.GLRenderHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.OnRenderedFirstFrameListener;
import com.dalvafen.bussiness.pojo.CaptureRequest;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.MediaUtil;
import com.bravora.modulemain.mvpdisplay.view.IBaseDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.view.IPlayView;
import com.bravora.modulemain.utils.ModelPixelChangeConfigUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

/**
 * The presenter is itself the capture, record and first-frame callback it registers on the player
 * and render pipe, so the fields below are read from those callbacks as well as from calls made by
 * the view.
 */
public abstract class BaseDisplayPresenter<V extends IPlayView> extends BasePresenter<V> implements IBaseDisplayPresenter<V>
        , CaptureCallback, RecordCallback, OnRenderedFirstFrameListener {


    /**
     * Last bundle passed to setArguments, kept as given.
     */
    protected Bundle mBundle;

    /**
     * Starts true; onCapture and onRenderedFirstFrame ignore events while it is false.
     */
    private boolean mEnabled = true;

    /**
     * Raw-stream player; release() releases it and sets it to null, so the methods below that use
     * it without a null check need it set first.
     */
    protected DevicePlayer mPlayer;
    /**
     * Rendered output, used for capture and recording when display mode is above 0, the device is
     * a C-chip one, or a lens linkage device has a nonzero crop mode.
     */
    protected RenderPipe mRenderPipe;
    /**
     * Device or group found by uid, with the device list searched before the group list.
     */
    protected DeviceWrapper mWrapper;
    protected MonitorDevice mDevice;
    protected MonitorCamera mCamera;
    protected int mFrom;
    /**
     * Current channel; it defaults to 0 and is kept across a uid change in setArguments, so the
     * new device's camera is taken at the same index.
     */
    protected int mChannel;
    protected int mDisPlayTag;

    protected GLRenderHelper mGLRenderHelper;
    protected GLRenderHelper mGLRenderHelper1;

    protected CaptureRequest mCaptureRequest;
    /**
     * Pending thumbnail captures keyed by their code, created lazily in captureThumb and emptied
     * entry by entry in onCapture.
     */
    protected SparseArray<CaptureRequest> mCaptureRequests;
    /**
     * Code of the player capture that writes the original panorama image; 0 means none is pending,
     * which no generated code can equal because codes start at 1.
     */
    private int mCaptureCode4OriginPanorama = 0;
    /**
     * Time of the last accepted capture() call, used for the one-second debounce.
     */
    private long lastCaptureTime;
    /**
     * Thumbnail capture started after a successful recording; onCapture clears it once its code
     * comes back.
     */
    protected CaptureRequest mCaptureForRecord;
    /**
     * Recording time last shown, used by onRecording to throttle UI refreshes.
     */
    private int mLastRecordDurationInMillis = 0;

    /**
     * Audio state before the current change, set by setOldSoundStare and used by enableSound to
     * pick the logged transition.
     */
    private boolean oldAudioState;

    @Override
    public void onDetach() {
        // Passing true also stops the OpenGL thread, unlike the uid switch in setArguments, which
        // keeps it running.
        release(true);
        super.onDetach();
    }

    /**
     * Drops the pipe, wrapper, device and camera references before releasing the player, and hands
     * the flag on to the player's release.
     */
    protected void release(boolean stopOpenglThread) {
        mRenderPipe = null;

        mWrapper = null;
        mDevice = null;
        mCamera = null;

        if (mPlayer != null) {
            mPlayer.release(stopOpenglThread);
        }
        mPlayer = null;
    }

    @Override
    public final void setArguments(Bundle arguments) {
        this.mBundle = arguments;

        String UID = arguments.getString("uid_key");
        mFrom = arguments.getInt("from", 0);
        mDisPlayTag = arguments.getInt("message_display_tag", 0);

        // A uid change is only detected when a wrapper is already held; on the first call mWrapper
        // is null, so nothing is released or initialised. Example: the wrapper is for uid A and
        // the bundle now carries B, so the presenter disables itself and releases the player but
        // keeps the OpenGL thread.
        boolean changeUid = (mWrapper != null) && (!UID.equals(mWrapper.getUID()));
        if (changeUid) {
            setEnabled(false, true);
            release(false);
        }

        // If neither list has the uid, or the wrapper has no device, the method returns early, and
        // a changed uid then leaves the presenter disabled without init.
        mWrapper = DeviceListManager.getDefault().findDevice(UID);
        if (mWrapper == null) {
            mWrapper = GroupListManager.getDefault().findGroup(UID);
        }
        if (mWrapper == null) {
            return;
        }
        mDevice = mWrapper.getDevice();
        if (mDevice == null) {
            return;
        }
        // Uses the channel kept from earlier selectChannel calls.
        mCamera = mDevice.getCamera(mChannel);
        // Re-enabling comes after init because setEnabled only registers callbacks when
        // mRenderPipe and mPlayer are both non-null at that moment.
        if (changeUid) {
            init();
            setEnabled(true, true);
        }
    }

    @Override
    public void selectChannel(int which) {
        mChannel = which;
        // Needs mDevice from setArguments; device audio is also pointed at the same channel.
        mCamera = mDevice.getCamera(mChannel);

        mDevice.setPlayAudioIndex(mChannel);
    }

    @Override
    public final boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public void setEnabled(boolean enabled, boolean force) {
        this.mEnabled = enabled;
        // Only enabling touches the player and pipe; disabling just clears the flag, so the
        // listeners stay registered and rely on the isEnabled checks in the callbacks.
        if (enabled) {
            if (mRenderPipe != null && mPlayer != null) {
                mRenderPipe.setCaptureCallback(this);
                mRenderPipe.setRecordCallback(this);
                mPlayer.addCaptureCallback(this);
                mPlayer.setRecordCallback(this);
                mPlayer.setOnRenderedFirstFrameListener(this);
            }
        }
    }

    @Override
    public void enableSound(boolean enable, boolean fromUser, boolean... options) {
        if (mPlayer == null) {
            return;
        }
        // options[0] is landscape (default false) and options[1] says whether the change is for
        // the current channel (default true); audio is switched before that check, so only the
        // logging depends on it.
        int sound = -1;
        boolean landscape = false;
        if (options.length >= 1) {
            landscape = options[0];
        }
        boolean atChannel = true;
        if (options.length >= 2) {
            atChannel = options[1];
        }
        mPlayer.enableAudio(enable);

        if (!atChannel) {
            return;
        }
        // Only changes not made by the user are logged, with a code built from old state, new
        // state and orientation. Example: audio was off, enable is true and the screen is
        // portrait, giving 7; audio was on, enable is false and the screen is landscape, giving 4.
        if (!fromUser) {
            if (!oldAudioState && !enable) {
                sound = 2; //关->关
            } else if (!oldAudioState && enable && landscape) {
                sound = 6; //关->开 且横向
            } else if (!oldAudioState && enable && !landscape) {
                sound = 7; //关->开 且竖向
            } else if (oldAudioState && enable) {
                sound = 3; //开->开
            } else if (oldAudioState && !enable && landscape) {
                sound = 4; //开->关 且横向
            } else if (oldAudioState && !enable && !landscape) {
                sound = 5; //开->关 且竖向
            }

            if (sound != -1) {
                getView().getLogger().soundOn(sound);
            }
        }
    }

    @Override
    public void setOldSoundStare(boolean oldAudioState) {
        this.oldAudioState = oldAudioState;
    }

    @Override
    public void captureThumb(int channel) {
        // The map is created on first use and kept across calls.
        if (mCaptureRequests == null) {
            mCaptureRequests = new SparseArray<>();
        }

        // A negative channel means every channel whose PROP_STREAM_STATE property is true; the
        // property is cast to boolean, so each index must report a value.
        if (channel >= 0) {
            captureThumb4Channel(channel);
        } else {
            for (int index = 0; index < mWrapper.getChannelCount(); ++index) {
                if ((boolean) mPlayer.getProperty().get("PROP_STREAM_STATE", index)) {
                    captureThumb4Channel(index);
                }
            }
        }
    }

    private void captureThumb4Channel(int channel) {
        // Skips the thumbnail unless Memory.hasEnoughMemory reports 50 MiB (52,428,800 bytes)
        // available.
        if (!Memory.hasEnoughMemory(50 * 1024 * 1024)) {
            return;
        }
        // nextInt(65536) + 1 gives 1 to 65536 and never 0, which onCapture treats as no request.
        int code = new Random().nextInt(65536) + 1;
        MonitorCamera _tmpMonitor = mDevice.getCamera(channel);
        // The name is millis, channel and media key, e.g. T_2_K.jpeg for channel 2, under the
        // thumbnail cache directory.
        String _tmpPath = FileUtil.getCacheThumbDir() + System.currentTimeMillis() + "_" + _tmpMonitor.getChannel() + "_" + mWrapper.getMediaKey(channel) + ".jpeg";
        String _defaultPath = null;
        if (mWrapper.isPanoramaDev()
                || mWrapper.isPanoramaDev(channel)
                || (mWrapper.isStandaloneDevMaybe() && mWrapper.getDisplay().getCache().getScene(channel) > 0)) {
            // 原画截图加 "_1" 后缀，渲染截图使用原路径
            _defaultPath = _tmpPath;
            // For panorama or scene devices the player writes T_2_K_1.jpeg, the original picture,
            // and the render pipe writes the rendered T_2_K.jpeg.
            _tmpPath = _tmpPath.replace(".jpeg", "_1" + ".jpeg");
            // Marks this player capture as the panorama original so that onCapture stores it with
            // its source size; there is a single slot, so a later panorama thumbnail overwrites
            // it.
            mCaptureCode4OriginPanorama = code;
        }
        CaptureRequest _request = new CaptureRequest(_tmpPath);
        _request.code = code;
        mCaptureRequests.put(_request.code, _request);
        // The output size is derived from the model and from the frame size of the current
        // mChannel.
        Size targetSize = ModelPixelChangeConfigUtil.getOutputSize(mWrapper.getModel(), mRenderPipe.getFrameSize(mChannel));
        mPlayer.capture(_tmpPath, _request.code, channel, targetSize.getWidth(), targetSize.getHeight());

        // The rendered copy is requested only when the path was split and the pipe exists; both
        // requests go into the map so each result is matched in onCapture.
        if (_defaultPath != null && mRenderPipe != null) {
            CaptureRequest _defaultRequest = new CaptureRequest(_defaultPath);
            _defaultRequest.code = new Random().nextInt(65536) + 1;
            mRenderPipe.capture(_defaultPath, _defaultRequest.code, channel);
            mCaptureRequests.put(_defaultRequest.code, _defaultRequest);
        }
    }


    @Override
    public void capture() {
        // Debounce: a call within 1000 ms of the last accepted one is dropped. Example: last at T,
        // a call at T+600 is ignored and a call at T+1000 is accepted.
        if ((System.currentTimeMillis() - lastCaptureTime) < 1000) {
            return;
        }
        lastCaptureTime = System.currentTimeMillis();
        getView().getLogger().capture();
        // Re-initialises FileUtil when the download directory is missing or its path was never
        // set, before a file name is built from it.
        File file = new File(FileUtil.getExternalDownloadDir(null));
        if (!file.exists() || !FileUtil.isExternalDownloadFilesPathInit()) {
            FileUtil.initialize(getContext());
        }
        String filePath = FileUtil.getDownloadImage(mWrapper.getMediaKey(mChannel) + "_" + System.currentTimeMillis() + ".jpeg");

        mCaptureRequest = new CaptureRequest(filePath);
        int code = new Random().nextInt(65536) + 1;
        mCaptureRequest.code = code;
        // Rendered capture (type 1) when the pipe's display mode is above 0, the device is C-chip,
        // or a lens linkage device has cropping on; otherwise the player captures the raw frame
        // (type 0) at the model's output size. The result comes back through onCapture under this
        // code.
        if (mRenderPipe.getDisplayMode() > 0
                || mWrapper.isCChipDevice()
                || ((mWrapper.isLensSupportLinkageDevice() || mWrapper.isLensNotSupportLinkageDevice()) && mPlayer.getCropMode() != 0)) {
            mCaptureRequest.type = 1;
            mRenderPipe.capture(filePath, mCaptureRequest.code, mChannel);
        } else {
            mCaptureRequest.type = 0;
            Size targetSize = ModelPixelChangeConfigUtil.getOutputSize(mWrapper.getModel(), mRenderPipe.getFrameSize(mChannel));
            mPlayer.capture(filePath, mCaptureRequest.code, mChannel, targetSize.getWidth(), targetSize.getHeight());

        }
    }

    @Override
    public void startRecord() {
        getView().getLogger().record();
        File file = new File(FileUtil.getExternalDownloadDir(null));
        if (!file.exists() || !FileUtil.isExternalDownloadFilesPathInit()) {
            FileUtil.initialize(getContext());
        }
        long currentTime = System.currentTimeMillis();
        String filePath = FileUtil.getDownloadVideo(mWrapper.getMediaKey(mChannel) + "_" + currentTime + ".mp4");

        // Same routing test as capture(); the render pipe records with audio only if the player
        // currently has audio enabled.
        if (mRenderPipe.getDisplayMode() > 0
                || mWrapper.isCChipDevice()
                || ((mWrapper.isLensSupportLinkageDevice() || mWrapper.isLensNotSupportLinkageDevice()) && mPlayer.getCropMode() != 0)) {
            mRenderPipe.recordWithAudio(mPlayer.isAudioEnabled());
            mRenderPipe.startRecording(filePath, mChannel);
        } else {
            int streamType = 0;

            // Triple-camera devices map display type 0 to 3 onto stream type 1 to 4 and anything
            // else onto 0, e.g. display type 2 records stream type 3; other devices always use 0.
            if (mWrapper.isTripleCameraDevice()) {
                int type = getView().getDisplayType();
                if (type == 0) {
                    streamType = 1;
                } else if (type == 1) {
                    streamType = 2;
                } else if (type == 2) {
                    streamType = 3;
                } else if (type == 3) {
                    streamType = 4;
                } else {
                    streamType = 0;
                }
            }
            // The third argument is true only for single-channel wrappers.
            mPlayer.startRecording(filePath, mChannel, mWrapper.getChannelCount() == 1, ModelPixelChangeConfigUtil.getOutputSize(mWrapper.getModel(), mRenderPipe.getFrameSize(mChannel)), streamType);

        }
    }

    @Override
    public void stopRecord(boolean saveFile) {
        // Uses the same test as startRecord, so the stop is sent to the object that the same state
        // would have started recording on.
        if (mRenderPipe.getDisplayMode() > 0 || mWrapper.isCChipDevice()
                || ((mWrapper.isLensSupportLinkageDevice() || mWrapper.isLensNotSupportLinkageDevice()) && mPlayer.getCropMode() != 0)) {
            mRenderPipe.stopRecording(saveFile);
        } else {
            mPlayer.stopRecording(mChannel, saveFile);
        }
    }

    @Override
    public boolean isRecording(int channel) {
        // The player branch checks the given channel, while the render pipe keeps one recording
        // state for all channels.
        if (mRenderPipe.getDisplayMode() > 0
                || mWrapper.isCChipDevice()
                || ((mWrapper.isLensSupportLinkageDevice() || mWrapper.isLensNotSupportLinkageDevice()) && mPlayer.getCropMode() != 0)) {
            return mRenderPipe.isRecording();
        } else {
            return mPlayer.isRecording(channel);
        }
    }

    @Override
    public void stopAllRecord() {
        // Stops without saving; in the player branch every channel index of the wrapper is
        // stopped.
        if (mRenderPipe != null && mRenderPipe.getDisplayMode() > 0 || mWrapper.isCChipDevice() || ((mWrapper.isLensSupportLinkageDevice() || mWrapper.isLensNotSupportLinkageDevice()) && mPlayer.getCropMode() != 0)) {
            mRenderPipe.stopRecording(false);
        } else if (mPlayer != null) {
            for (int index = 0; index < mWrapper.getChannelCount(); index++) {
                mPlayer.stopRecording(index, false);
            }
        }
    }

    @Override
    public boolean checkRecording(String errorMessage) {
        // Returns false while a recording runs on the path in use, showing the message as a toast
        // unless it is null, and true otherwise; the player branch only checks mChannel.
        if ((mRenderPipe != null && mRenderPipe.getDisplayMode() > 0)
                || mWrapper.isCChipDevice()
                || ((mWrapper.isLensSupportLinkageDevice() || mWrapper.isLensNotSupportLinkageDevice()) && mPlayer.getCropMode() != 0)) {
            boolean isBlock = mRenderPipe.isRecording();
            if (isBlock) {
                if (errorMessage != null) {
                    getView().showToast(errorMessage);
                }
                return false;
            }
        } else {
            boolean isBlock = mPlayer.isRecording(mChannel);
            if (isBlock) {
                if (errorMessage != null) {
                    getView().showToast(errorMessage);
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean startCruise() {
        // Display mode above 0 uses the render pipe's own cruise and returns its result; otherwise
        // the camera's PTZ cruises by preset positions when its mode is "preset", and true is
        // returned even when there is no PTZ.
        if (mRenderPipe.getDisplayMode() > 0) {
            return mRenderPipe.cruise(true);
        }
        if (mCamera.getPTZ() != null) {
            if ("preset".equals(mCamera.getPTZ().getPTZCruiseMode())) {
                mCamera.getPTZ().cruiseByPosition();
            } else {
                mCamera.getPTZ().cruise();
            }
        }

        return true;
    }

    @Override
    public void stopCruise() {
        // Mirrors startCruise: stops the pipe's cruise in display modes above 0, otherwise stops
        // the PTZ if there is one.
        if (mRenderPipe.getDisplayMode() > 0) {
            mRenderPipe.cruise(false);
        } else if (mCamera.getPTZ() != null) {
            mCamera.getPTZ().stop();
        }
    }

    @Override
    public void onCapture(boolean success, int channel, int code) {
        // Code 0 is ignored; a nonzero code is matched first to the user snapshot, then to the
        // record thumbnail, then to the thumbnail map.
        if (isEnabled()) {
            if (code != 0) {
                if (mCaptureRequest != null && mCaptureRequest.is(code)) {
                    // Splicing direction 1 post-processes the saved file as a vertical splice and
                    // 2 as a horizontal splice; 0 leaves it unchanged.
                    if (mPlayer.getChannelSplicingDir(channel) == 1) {
                        BitmapUtil.saveSplicingVerticalBitmap(mCaptureRequest.getAbsolutePath());
                    } else if (mPlayer.getChannelSplicingDir(channel) == 2) {
                        BitmapUtil.saveSplicingHorizontalBitmap(mCaptureRequest.getAbsolutePath());
                    }
                    // For triple-camera devices the processed image replaces the original file,
                    // which is deleted only when a non-empty new path comes back.
                    if (mWrapper.isTripleCameraDevice()) {
                        int displayType = getView().getDisplayType();
                        String path = BitmapUtil.handleTripleCameraBitmap(getContext(), mCaptureRequest.getAbsolutePath(), displayType, mWrapper.getMediaKey(mChannel));
                        if (!TextUtils.isEmpty(path)) {
                            FileUtil.deleteFile(mCaptureRequest.getAbsolutePath());
                            mCaptureRequest.setAbsolutePath(path);
                        }
                    }
                    getView().showCaptureResult(success, mCaptureRequest.getAbsolutePath(), true);
                    if (success) {
                        getView().isCaptureOrRecordSuccessful(true);
                    }
                    // Gallery registration happens only for successful snapshots from devices that
                    // are not triple-camera.
                    if (success && !mWrapper.isTripleCameraDevice()) {
                        BitmapUtil.updateImageOrVideoToDCIM(getContext(), mCaptureRequest.getAbsolutePath(), false);
                    }
                    // Cleared so a repeated callback with this code falls through to the later
                    // branches.
                    mCaptureRequest = null;
                } else if (mCaptureForRecord != null && mCaptureForRecord.is(code)) {
                    if (mPlayer.getChannelSplicingDir(channel) == 1) {
                        BitmapUtil.saveSplicingVerticalBitmap(mCaptureForRecord.getAbsolutePath());
                    } else if (mPlayer.getChannelSplicingDir(channel) == 2) {
                        BitmapUtil.saveSplicingHorizontalBitmap(mCaptureForRecord.getAbsolutePath());
                    }
                    if (mWrapper.isTripleCameraDevice()) {
                        int displayType = getView().getDisplayType();
                        String path = BitmapUtil.handleTripleCameraRecordThumb(mCaptureForRecord.getAbsolutePath(), displayType, mWrapper.getMediaKey(mChannel));
                        if (!TextUtils.isEmpty(path)) {
                            FileUtil.deleteFile(mCaptureForRecord.getAbsolutePath());
                            mCaptureForRecord.setAbsolutePath(path);
                        }
                    }
                    if (success) {
                        getView().isCaptureOrRecordSuccessful(false);
                    }
                    getView().showCaptureResult(success, mCaptureForRecord.getAbsolutePath(), false);
                    mCaptureForRecord = null;
                } else {
                    if (mCaptureRequests != null) {
                        CaptureRequest request = mCaptureRequests.get(code);
                        // The entry is removed whether or not the capture succeeded, so failed
                        // thumbnails do not stay in the map.
                        mCaptureRequests.remove(code);
                        if (success && request != null) {
                            if (mPlayer.getChannelSplicingDir(channel) == 1) {
                                BitmapUtil.saveSplicingVerticalBitmap(request.getAbsolutePath());
                            } else if (mPlayer.getChannelSplicingDir(channel) == 2) {
                                BitmapUtil.saveSplicingHorizontalBitmap(request.getAbsolutePath());
                            }
                            getView().showThumbCaptureResult();
                            MonitorCamera _tmpMonitor = mDevice.getCamera(channel);
                            if (_tmpMonitor == null) {
                                return;
                            }
                            // For the panorama original the source size comes from the render
                            // pipe's frame size or, when that is null, from decoding the file at
                            // original size with Glide.
                            if (code == mCaptureCode4OriginPanorama) {
                                Size _size = mRenderPipe.getFrameSize(channel);
                                if (_size != null) {
                                    ThumbInfo _info = new ThumbInfo();
                                    _info.setKey(mWrapper.getMediaKey(channel));
                                    _info.setChannel(_tmpMonitor.getChannel());
                                    _info.setPanoramaPreload(true);
                                    _info.setTime(System.currentTimeMillis());
                                    _info.setSourceWidth(_size.getWidth());
                                    _info.setSourceHeight(_size.getHeight());
                                    _info.setPath(request.getAbsolutePath());
                                    ThumbManager.getInstance().putThumb(_info);
                                } else if (getView() != null) {
                                    //拿不到原画尺寸时，加载截图文件来获取图片尺寸
                                    Glide.with(getContext()).asBitmap().load(request.getAbsolutePath()).addListener(new RequestListener<Bitmap>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                            // Returning false lets Glide run its default failure
                                            // handling, and no thumbnail is stored.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                            // The view may have been detached while the image was
                                            // loading.
                                            if (getView() == null) {
                                                return false;
                                            }
                                            if (resource != null) {
                                                int width = resource.getWidth();
                                                int height = resource.getHeight();
                                                // Images with a zero width or height are not stored.
                                                if (width > 0 && height > 0) {
                                                    ThumbInfo _info = new ThumbInfo();
                                                    _info.setKey(mWrapper.getMediaKey(channel));
                                                    _info.setChannel(_tmpMonitor.getChannel());
                                                    _info.setPanoramaPreload(true);
                                                    _info.setTime(System.currentTimeMillis());
                                                    _info.setSourceWidth(width);
                                                    _info.setSourceHeight(height);
                                                    _info.setPath(request.getAbsolutePath());
                                                    ThumbManager.getInstance().putThumb(_info);
                                                }
                                            }
                                            return false;
                                        }
                                    }).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                                }
                                // Reset to 0, the no-pending value, once the original has been
                                // handled.
                                mCaptureCode4OriginPanorama = 0;
                            } else {
                                ThumbManager.getInstance().putThumb(mWrapper.getMediaKey(channel), _tmpMonitor.getChannel(), request.getAbsolutePath());
                                int value = (int) mPlayer.getProperty().get("PROP_STREAM_TYPE", channel);
                                // Stream type 0 gives quality 80; any other type gives 20.
                                int quality = value == 0 ? 80 : 20;
                                DisplayUtil.compressImage(request.getAbsolutePath(), quality);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRecordStart() {
        // View updates are posted through the GL surface view so they run on its UI thread; 0
        // shows a recording that has just started.
        getView().getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                getView().showRecordStatus(0);
            }
        });
    }

    @Override
    public void onRecording(final int timeInMillis, int channel) {
        // Progress for channels other than the current one is ignored.
        if (channel != mChannel) {
            return;
        }
        //距上次刷新满1秒或计时重置时才刷新UI
        int diff = timeInMillis - mLastRecordDurationInMillis;
        // Example: last shown 1000 and now 1800 gives 800, so nothing is posted; now 2050 gives
        // 1050 and the UI shows 2050; a new recording restarting at 0 gives a negative diff and
        // refreshes at once.
        if (diff >= 1000 || diff < 0) {
            mLastRecordDurationInMillis = timeInMillis;
            getView().getGLSurfaceView().post(new Runnable() {
                @Override
                public void run() {
                    getView().showRecordStatus(timeInMillis);
                }
            });
        }
    }

    @Override
    public void onRecordStop(String videoPath, boolean result) {
        // The video is passed to the gallery update whatever the result.
        BitmapUtil.updateImageOrVideoToDCIM(getContext(), videoPath, true);
        if (!result) {
            getView().getGLSurfaceView().post(new Runnable() {
                @Override
                public void run() {
                    getView().hideRecordStatus();
                }
            });
            return;
        }

        // A successful recording triggers a thumbnail capture, which onCapture later matches
        // through mCaptureForRecord.
        String thumbPath = FileUtil.getCacheThumbDir() + System.currentTimeMillis() + ".jpeg";
        mCaptureForRecord = new CaptureRequest(thumbPath);
        int code = new Random().nextInt(65536) + 1;
        mCaptureForRecord.code = code;
        if (mRenderPipe.getDisplayMode() > 0 || mWrapper.isCChipDevice()
                || ((mWrapper.isLensSupportLinkageDevice() || mWrapper.isLensNotSupportLinkageDevice()) && mPlayer.getCropMode() != 0)) {
            mCaptureForRecord.type = 1;
            mRenderPipe.capture(thumbPath, mCaptureForRecord.code, mChannel);
        } else {
            mCaptureForRecord.type = 0;
            ModelPixelChangeConfigUtil.getOutputSize(mWrapper.getModel(), mRenderPipe.getFrameSize(mChannel));
            // The player capture here passes 0 by 0 as the target size.
            mPlayer.capture(thumbPath, mCaptureForRecord.code, mChannel, 0, 0);
        }

        // The duration is read from the file before posting, so the UI thread does not read it.
        final long mp4Duration = MediaUtil.getVideoTrackDuration(videoPath);  //通过媒体库获取mp4Duration

        getView().getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {//视频录制成功提示
                getView().showRecordingResult(true, mp4Duration);
                getView().hideRecordStatus();
            }
        });
    }

    @Override
    public void onRecordStopVideoStop(final String filePath) {
        final long mp4Duration = MediaUtil.getVideoTrackDuration(filePath);  //通过媒体库获取mp4Duration
        getView().getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {//视频录制成功提示
                getView().showRecordingResult(true, mp4Duration);
                getView().hideRecordStatus();
                // The file is offered as a capture result only when its duration is positive.
                if (mp4Duration > 0) {
                    getView().showCaptureResult(true, filePath, false);
                }
            }
        });
    }

    @Override
    public void onRenderedFirstFrame(MonitorDevice device, int channel, int state) {
        if (mRenderPipe != null) {
            // Forwarded only when a pipe exists, the presenter is enabled and the frame is for the
            // current channel.
            if (isEnabled() && mChannel == channel) {
                getView().show4FirstFrame(channel, state);
            }
        }
    }

    @Override
    public int getCurrentChannel() {
        return mChannel;
    }

    @Override
    public boolean isOnToday(long record) {
        // Compares the calendar year, month and day of now and of record, both in GMT, so near
        // midnight GMT the answer can differ from the local date.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT"));
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        c.setTimeInMillis(record);
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        return year == mYear && month == mMonth && day == mDay;
    }

    @Override
    public void switchFullScreen() {
        // A spliced channel always gets keep-aspect turned off; otherwise the current channel's
        // keep-aspect state is toggled.
        if (mPlayer.getChannelSplicingDir(mChannel) != 0) {
            mRenderPipe.switchFullScreenEnableKeepAspect(false);
            return;
        }
        if (mRenderPipe != null) {
            if (mRenderPipe.isKeepAspect(mChannel)) {
                mRenderPipe.switchFullScreenEnableKeepAspect(false);
            } else {
                mRenderPipe.switchFullScreenEnableKeepAspect(true);
            }
        }
    }

    @Override
    public boolean isVideoFullScreen() {
        if (mRenderPipe != null) {
            DisplayOption displayOption = mWrapper.getDisplay().getCache();
            // Only single-channel wrappers with scene 0 or less report their keep-aspect state;
            // every other case, including a missing pipe, returns true.
            if (mWrapper.getChannelCount() == 1 && displayOption.getScene(0) <= 0) {
                return mRenderPipe.isKeepAspect(0);
            }
        }
        return true;
    }

    @Override
    public boolean isChannelSplicing() {
        return mPlayer.getChannelSplicingDir(mChannel) != 0;
    }

    protected final DeviceWrapper getRealWrapper(int channel) {
        // For a group, the channel's camera leads to its parent device, whose extra object is cast
        // to DeviceWrapper; a plain device returns mWrapper.
        if (mWrapper.isGroup()) {
            return (DeviceWrapper) mDevice.getCamera(channel).getParentDevice().getExtra();
        } else {
            return mWrapper;
        }
    }
}
