/*
 * Runs the live preview shown from a push alert for one device channel. setArguments must run
 * before init: it resolves the device wrapper, camera and channel, and subscribes to connection
 * events and wrapper changes. init creates the live player on the view's surfaces, picks the first
 * stream mode, wires the capture, record, first-frame and error callbacks, and starts a
 * once-a-second frame monitor. playOnWindow(false) must then bind mRenderPipe, which capture,
 * recording and the thumbnail step read. Async results reach the view through mHandler on the main
 * looper, and once onDetach clears mHandler, late callbacks are dropped. The presenter also
 * handles talk, the alarm siren and the 4G trial-package tips.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;

import com.app.jagles.video.GLRenderHelper;
import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.device.talk.TalkingCallback;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PlayProperty;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.OnPlayErrorListener;
import com.dalvafen.bussiness.player.listener.OnRenderedFirstFrameListener;
import com.dalvafen.bussiness.pojo.CaptureRequest;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialBeanHelper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.MediaUtil;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.display.DisplayConstants;
import com.bravora.modulemain.mvpdisplay.contact.PushAlertMessageControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.utils.ModelPixelChangeConfigUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

public class PushAlertMessageControlPresenter extends BasePresenter<PushAlertMessageControlContact.IView> implements PushAlertMessageControlContact.Presenter, CaptureCallback, RecordCallback, OnRenderedFirstFrameListener, OnPlayErrorListener, Observer {
    public static final String BRIDGE_TAG = "PushAlertMessage";
    /**
     * 10 × 60 × 1000 = 600000 ms: the stalled-frame check in mFPSRunnable starts only after the
     * stream has played this long since connecting.
     */
    private static final int TIME_SERVER_DISCONNECT_STEAM = 10 * 60 * 1000;
    /**
     * Static, so every instance shares it. call() sets it when a call succeeds while player audio
     * is off, hangup passes it to the view, and enableSound clears it.
     */
    private static boolean mNeed2DisableSound;
    private boolean oldAudioState;
    protected MonitorDevice mDevice;
    protected MonitorCamera mCamera;
    /**
     * Channel taken from the arguments bundle; callbacks compare their stream or channel id
     * against it to ignore other channels.
     */
    protected int mChannel;
    protected DevicePlayer mPlayer;
    protected GLRenderHelper mGLRenderHelper;
    /**
     * Helper for the second texture view of a dual-camera device; stays unset for lens-linkage
     * devices, whose second view is bound without gestures.
     */
    protected GLRenderHelper mGLRenderHelper1;
    /**
     * Set only by playOnWindow(false); capture, record, isRecording and onRecordStop dereference
     * it.
     */
    protected RenderPipe mRenderPipe;
    protected DeviceWrapper mWrapper;
    private boolean isPlayFloat;
    /**
     * Time the channel first reached state 15; 0 means not connected or the stall check has fired,
     * and either way the stall check stays off.
     */
    private long mStartPlayTime;
    // 取图参数
    private int mCaptureCode4OriginPanorama = 0;
    /**
     * Pending user snapshot; onCapture matches it by its random code and clears it once handled.
     */
    private CaptureRequest mCaptureRequest;
    private SparseArray<CaptureRequest> mCaptureRequests;
    /**
     * Pending thumbnail capture issued after a successful recording; handled and cleared in
     * onCapture.
     */
    private CaptureRequest mCaptureForRecord;
    /**
     * Last recording duration sent to the view, used to throttle onRecording to about one update
     * per second.
     */
    private int mLastRecordDurationInMillis = 0;
    /**
     * Kept so call() can register it on the talk session again before each call.
     */
    private TalkingCallback mTalkingCallback;

    // 声音设置
    private boolean mEnablePreviewAlarm;
    /**
     * Backed by the "setting" preferences; init reads the preview-alarm tips flag, and
     * disablePreviewAlarmTips writes it.
     */
    private SettingSharePreferencesManager mSettingsManager;
    /**
     * Main-looper handler created in init and nulled in onDetach; async callbacks copy it to a
     * local and stop when it is null, so nothing is posted after detach.
     */
    private Handler mHandler;
    /**
     * Time of the last accepted capture() call, used for its one-second debounce.
     */
    private long lastCaptureTime;
    private boolean isIOTOnTrialTime = false;
    private boolean isIOTOnTrialDay = false;
    /**
     * Sentinel -100 until trial counts have been computed by checkIOTOnTrialInfo or
     * getIOTOnTrialCanUseTime.
     */
    private int currentIOTOnTrialCanUse = -100;


    /**
     * Receives connection-state changes for mDevice; registered in setArguments and unregistered
     * in onDetach.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {

        @Override
        public int onRegisterParamGet() {
            return 3;
        }

        @Override
        public void onConnectChanged(MonitorDevice device, int state, int channel) {
            // 15 = connected
            if (state < 15) {
                // Any state below 15 resets the start time, which turns the stall check off until
                // the next connect.
                mStartPlayTime = 0;
            } else if (state == 15) {
                // Only the first state-15 event after a reset sets the timestamp, so repeated
                // connected events do not restart the ten-minute window.
                if (mStartPlayTime == 0) {
                    mStartPlayTime = System.currentTimeMillis();
                }
                if (mHandler != null) {
                    // The option fetch runs on the main looper and is skipped when the presenter
                    // has already detached.
                    mHandler.post(() -> performGetDeviceOption());
                }
            }
        }
    };

    @Override
    public final void setArguments(Bundle bundle) {
        // Unsubscribes from any earlier wrapper first, so calling this again does not leave the
        // presenter observing two devices.
        if (mWrapper != null) {
            mWrapper.removeObserver(this);
        }
        String uid = bundle.getString("uid_key");
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        // Unknown uid leaves mWrapper null; init then returns at once and no player is created.
        if (mWrapper == null) {
            return;
        }
        mChannel = bundle.getInt("channel");
        mDevice = mWrapper.getDevice();
        mCamera = mDevice.getCamera(mChannel);
        // Selects this channel as the device's audio source before playback starts.
        mDevice.setPlayAudioIndex(mChannel);
        mWrapper.addObserver(this);

        mDevice.registerEventCallback(mDeviceEventCallback);
    }

    @Override
    protected void init() {
        // Without a resolved wrapper there is no device or camera, so nothing can be set up.
        if (mWrapper == null) {
            return;
        }

        mHandler = new Handler(Looper.getMainLooper());
        mSettingsManager = new SettingSharePreferencesManager(getContext(), "setting");
        mEnablePreviewAlarm = mSettingsManager.isPreviewAlarmTipsEnable();

        GLSurfaceViewOrg mGLSurfaceView = getView().getGLSurfaceView();
        // The player is keyed on the surface view's hashCode; mFPSRunnable uses the same key to
        // find the attached players.
        mPlayer = (DevicePlayer) mDevice.createLivePlayer(mGLSurfaceView.hashCode());
        if (mWrapper.isDualCameraDevice()) {
            GLTextureView mGLTextureView = getView().getGLTextureView();
            GLTextureView mGLTextureView1 = getView().getGLTextureView1();
            // Each texture view is bound now if its render helper already exists, or else in its
            // prepare callback; the deferred path also turns on scale and scroll gestures.
            if (mGLTextureView != null) {
                if (mGLTextureView.getRenderHelper() != null) {
                    // The second argument is true for every device except closeup devices.
                    mPlayer.bindTextureView(mGLTextureView, !mWrapper.isCloseupDevice());
                    mGLRenderHelper = mGLTextureView.getRenderHelper();
                    mGLRenderHelper.bindTextureViewGesture(mGLTextureView);
                    getView().onGLRenderHelperInit(mGLRenderHelper);
                } else {
                    mGLTextureView.addOnPrepareCallBack(() -> {
                        mPlayer.bindTextureView(mGLTextureView, !mWrapper.isCloseupDevice());
                        mGLRenderHelper = mGLTextureView.getRenderHelper();
                        mGLRenderHelper.bindTextureViewGesture(mGLTextureView);
                        mGLTextureView.getRenderHelper().enableScale(true);
                        mGLTextureView.getRenderHelper().enableScroll(true);
                        getView().onGLRenderHelperInit(mGLRenderHelper);
                    });
                }
                if (mGLTextureView1 != null) {
                    if (mGLTextureView1.getRenderHelper() != null) {
                        mPlayer.bindTextureView1(mGLTextureView1);
                        // Lens-linkage devices bind the second view to the player but get no
                        // gesture helper and no onGLRenderHelperInit1 call.
                        if (!mWrapper.isLensSupportLinkageDevice()) {
                            mGLRenderHelper1 = mGLTextureView1.getRenderHelper();
                            mGLRenderHelper1.bindTextureViewGesture(mGLTextureView1);
                            getView().onGLRenderHelperInit1(mGLRenderHelper1);
                        }
                    } else {
                        mGLTextureView1.addOnPrepareCallBack(() -> {
                            mPlayer.bindTextureView1(mGLTextureView1);
                            if (!mWrapper.isLensSupportLinkageDevice()) {
                                mGLRenderHelper1 = mGLTextureView1.getRenderHelper();
                                mGLRenderHelper1.bindTextureViewGesture(mGLTextureView1);
                                mGLTextureView1.getRenderHelper().enableScale(true);
                                mGLTextureView1.getRenderHelper().enableScroll(true);
                                getView().onGLRenderHelperInit1(mGLRenderHelper1);
                            }
                        });
                    }
                }
            }
        }
        int type;
        // A saved definition is used only for non-Lv, non-Tuya devices that pass
        // shouldSaveDefinition. For example, a saved value of -1 (nothing stored) becomes 0, the
        // view is told to switch to 0, and the player commits mode 0. All other devices start on
        // mode 1.
        if (!mWrapper.isLvDevice() && !mWrapper.isTuyaDevice() && shouldSaveDefinition()) {
            type = mWrapper.getDisplay().getCache().getLastDefinition(mChannel);
            if (type == -1) {
                type = 0;
            }
            // The view is told to change only when the mode differs from 1.
            if (type != 1) {
                getView().changeStream(type);
            }
        } else {
            type = 1;
        }

        // Marks this channel's stream as on; the state and the mode go to the player in a single
        // commit.
        Map<Integer, Boolean> stateMap = new ArrayMap<>();
        stateMap.put(mChannel, true);

        Map<String, Integer> streamModeMap = new ArrayMap<>();
        streamModeMap.put("PROP_CHANNEL", mChannel);
        streamModeMap.put("PROP_STREAM_MODE", type);
        mPlayer.getProperty().put("PROP_STREAM_STATE", stateMap).put("PROP_STREAM_MODE", streamModeMap).commit();

        mPlayer.addCaptureCallback(this);  //截图
        mPlayer.setRecordCallback(this);    //录像
        mPlayer.setOnRenderedFirstFrameListener(this);  //等待画面
        mPlayer.setOnPlayErrorListener(this);   //错误提示
        // First monitor tick after one second; the runnable then reschedules itself every second.
        mHandler.postDelayed(mFPSRunnable, 1000);
    }

    @Override
    public void playOnWindow(boolean isPlayFloat) {
        // In float mode no surface is bound here, so mRenderPipe keeps whatever it held before.
        this.isPlayFloat = isPlayFloat;
        if (!isPlayFloat) {
            GLSurfaceViewOrg GLSurfaceView = getView().getGLSurfaceView();
            mRenderPipe = mPlayer.bindSurfaceView(GLSurfaceView);
            // Capture and record callbacks are also set on the pipe, because the display-mode and
            // crop paths capture and record through it.
            mRenderPipe.setCaptureCallback(this);
            mRenderPipe.setRecordCallback(this);
            getView().onRenderInit(mRenderPipe);
        }
    }


    @Override
    public void onDetach() {
        if (mDevice != null) {
            // Unregisters events first so no connection callback runs while teardown is in
            // progress.
            mDevice.unregisterEventCallback(mDeviceEventCallback);
        }
        mTalkingCallback = null;
        if (mWrapper != null) {
            mWrapper.removeObserver(this);
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mFPSRunnable);
            // removeCallbacksAndMessages(null) drops every pending post, including the FPS loop
            // and delayed trial checks; nulling the handler makes later async callbacks return
            // early.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDetach();
    }

    @Override
    public void enableSound(boolean change) {
        mPlayer.enableAudio(change);
        // Once the user sets audio explicitly, hangup no longer asks the view to turn sound back
        // off.
        mNeed2DisableSound = false;
    }

    @Override
    public boolean startPlay() {
        mPlayer.start();
        boolean connected = mDevice.isConnected(mChannel);
        boolean connecting = mDevice.isConnecting(mChannel);
        // Connects only when the channel is neither connected nor connecting, which avoids a
        // second connect attempt. The method always returns true.
        if (!connected && !connecting) {
            mDevice.connect(mChannel);
        }
        return true;
    }

    @Override
    public void stopPlay() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.stop();
    }

    @Override
    public boolean noNeedPlay(boolean errorCallback) {
        // Playback is blocked only for LTE devices limited by another card or in a card-state
        // exception; without LTE this returns false.
        boolean errorPlayDisabled = mWrapper != null && mWrapper.getLTE() != null && (mWrapper.getLTE().isLimitByUsingOtherCard() || mWrapper.getLTE().isCardStateException());
        if (!errorPlayDisabled) {
            return false;
        }
        if (errorCallback) {
            // -180 is reported when limited by another card, and -230 for the card-state
            // exception.
            int errorCode = mWrapper.getLTE().isLimitByUsingOtherCard() ? -180 : -230;
            if (getView() != null) {
                getView().showPlayError(errorCode, mChannel);
            }
        }
        return true;
    }

    @Override
    public void reconnectAndPlay() {
        if (getView() == null) {
            return;
        }
        // Battery devices have their cached dormancy flag cleared before playback restarts.
        if (mWrapper.isBatteryDev()) {
            mWrapper.getDisplay().getCache().setDormancy(false);
        }
        startPlay();
    }

    @Override
    public void capture() {
        // Taps within 1000 ms of the last accepted one are ignored: with taps at t=0 and t=800,
        // the second is dropped, while a tap at t=1200 is taken.
        if (System.currentTimeMillis() - lastCaptureTime < 1000) {
            return;
        }
        lastCaptureTime = System.currentTimeMillis();
        // File paths are re-initialised when the download directory is gone or the path helper was
        // never set up.
        if (!new File(FileUtil.getExternalDownloadDir(null)).exists() || !FileUtil.isExternalDownloadFilesPathInit()) {
            FileUtil.initialize(getContext());
        }
        // File name is the channel's media key, an underscore, the current millis and ".jpeg".
        String absolutePath = FileUtil.getDownloadImage(mWrapper.getMediaKey(mChannel) + "_" + System.currentTimeMillis() + ".jpeg");
        mCaptureRequest = new CaptureRequest(absolutePath);
        // Code is 1..65536, never 0, so onCapture's early return for resultID 0 cannot swallow a
        // real request.
        mCaptureRequest.code = new Random().nextInt(65536) + 1;
        // Captures what is rendered, through the render pipe, when display mode is above 0, on
        // CChip devices, or on lens-linkage devices with a crop mode other than 0. Otherwise the
        // player captures the decoded frame, scaled to the model's output size. startRecord,
        // stopRecord and onRecordStop use the same test, so start and stop reach the same object
        // while the mode is unchanged.
        if (mRenderPipe.getDisplayMode() > 0 || mWrapper.isCChipDevice() || ((mWrapper.isLensSupportLinkageDevice() || mWrapper.isLensNotSupportLinkageDevice()) && mPlayer.getCropMode() != 0)) {  //双目裁切
            mCaptureRequest.type = 1;
            mRenderPipe.capture(absolutePath, mCaptureRequest.code, mChannel);
        } else {
            mCaptureRequest.type = 0;
            Size pixel = ModelPixelChangeConfigUtil.getOutputSize(mWrapper.getModel(), mRenderPipe.getFrameSize(mCamera.getChannel()));
            mPlayer.capture(absolutePath, mCaptureRequest.code, mChannel, pixel.getWidth(), pixel.getHeight());
        }
    }

    @Override
    public void startRecord() {
        if (!new File(FileUtil.getExternalDownloadDir(null)).exists() || !FileUtil.isExternalDownloadFilesPathInit()) {
            FileUtil.initialize(getContext());
        }
        String absolutePath = FileUtil.getDownloadVideo(mWrapper.getMediaKey(mChannel) + "_" + System.currentTimeMillis() + ".mp4");
        if (mRenderPipe.getDisplayMode() > 0 || mWrapper.isCChipDevice() || ((mWrapper.isLensSupportLinkageDevice() || mWrapper.isLensNotSupportLinkageDevice()) && mPlayer.getCropMode() != 0)) {  //双目裁切
            // The pipe records audio only when the player's audio is currently enabled.
            mRenderPipe.recordWithAudio(mPlayer.isAudioEnabled());
            mRenderPipe.startRecording(absolutePath, mChannel);
        } else {
            boolean tripleCameraDevice = mWrapper.isTripleCameraDevice();   //是否是三目设备
            // The player is told whether the device has exactly one channel, gets the
            // model-adjusted frame size, and gets 1 for triple-camera devices and 0 otherwise.
            mPlayer.startRecording(absolutePath, mChannel, mWrapper.getChannelCount() == 1, ModelPixelChangeConfigUtil.getOutputSize(mWrapper.getModel(), mRenderPipe.getFrameSize(mChannel)), tripleCameraDevice ? 1 : 0);
        }
    }

    @Override
    public void stopRecord(boolean force) {
        // 停止录像
        if (mRenderPipe.getDisplayMode() > 0 || mWrapper.isCChipDevice() || ((mWrapper.isLensSupportLinkageDevice() || mWrapper.isLensNotSupportLinkageDevice()) && mPlayer.getCropMode() != 0)) {  //双目裁切
            // The force flag is passed through to whichever of the pipe or the player is
            // recording.
            mRenderPipe.stopRecording(force);
        } else {
            mPlayer.stopRecording(mChannel, force);
        }
    }

    @Override
    public boolean isRecording() {
        // 是否正在录像
        if (mRenderPipe.getDisplayMode() > 0 || mWrapper.isCChipDevice()) {
            // Asks the pipe or the player depending on the same display-mode and crop conditions
            // startRecord used.
            return mRenderPipe.isRecording();
        } else if (mWrapper.isLensSupportLinkageDevice() || mWrapper.isLensNotSupportLinkageDevice()) {
            return mPlayer.getCropMode() != 0 ? mRenderPipe.isRecording() : mPlayer.isRecording(mChannel);
        } else {
            return mPlayer.isRecording(mChannel);
        }
    }

    @Override
    public boolean isSupportTwoWayTalk() {
        // Reads the device-level options rather than the camera's, so the answer is the same for
        // every channel.
        return mWrapper.getDevice().getOptions().supportTwoWayTalk();
    }

    @Override
    public void call() {
        // Registers the stored talking callback before dialing so talk events reach it during this
        // call.
        registerTalkingCallback();
        mCamera.getTalkSession(getContext().getApplicationContext()).call((camera, errorCode) -> {
            PushAlertMessageControlContact.IView mainView = getView();
            if (mainView != null) {
                // The result is handled on the GL surface view's thread; the second argument to
                // showCallResult is true when player audio is off.
                mainView.getGLSurfaceView().post(() -> {
                    int result = errorCode;
                    boolean success = result == 0;
                    boolean soundOpen = mPlayer.isAudioEnabled();
                    mainView.showCallResult(success, !soundOpen);
                    // A successful call with audio off sets the shared flag, so hangup can tell
                    // the view the sound was enabled only for the call.
                    if (success && !soundOpen) {
                        //开启声音
                        mNeed2DisableSound = true;
                    }
                });
            }
        });
    }

    @Override
    public void hangup() {
        // The view is told whether to turn sound off before the session hangs up.
        getView().showHangupResult(mNeed2DisableSound);
        mCamera.getTalkSession(getContext().getApplicationContext()).hangup();
    }

    @Override
    public void talk(boolean press) {
        mCamera.getTalkSession(getContext().getApplicationContext()).talk(press);
    }

    @Override
    public void registerTalkingCallback(TalkingCallback talkingCallback, boolean register) {
        // The callback is always stored, even when register is false, and call() registers it
        // later.
        mTalkingCallback = talkingCallback;
        if (register) {
            registerTalkingCallback();
        }
    }

    public void registerTalkingCallback() {
        // Passes whatever is stored, which is null if no callback was set or after onDetach.
        mCamera.getTalkSession(getContext().getApplicationContext()).registerTalkingCallback(mTalkingCallback);
    }

    @Override
    public void releaseTalk() {
        mCamera.getTalkSession(getContext().getApplicationContext()).releaseTalk();
    }

    @Override
    public void alarm() {
        // With tips enabled, the view shows a dialog first; otherwise devices with sound-enable V2
        // toggle the siren through an option, and other devices stream the bundled alarm audio
        // over the talk session.
        if (mEnablePreviewAlarm) {
            getView().showAlarmDialog();
        } else {
            if (mCamera.getOptions().isSupportSoundEnableV2(false)) {
                audition(true);
            } else {
                sendAudioByTalk();
            }
        }
    }

    private void sendAudioByTalk() {
        InputStream open = null;
        try {
            // If the asset cannot be opened, the error is logged and the method returns with no
            // dialog or message shown.
            open = getContext().getApplicationContext().getAssets().open("alarm.g711a");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (open == null) {
            return;
        }

        // The loading dialog is shown before sending and hidden in the result callback.
        getView().showLoadingDialog();

        InputStream finalOpen = open;
        // The first callback reports the send result on the main looper; the second closes the
        // stream, which is also closed right away on a failed result.
        mCamera.getTalkSession(getContext().getApplicationContext()).sendAudioFile(open, 3, (camera, errorCode) -> {
            Handler handler = mHandler;
            if (handler == null) {
                return;
            }

            handler.post(() -> {
                if (getView() == null) {
                    return;
                }

                if (errorCode == 0) {
                    getView().showCountdown();
                } else {
                    getView().showToast(SrcStringManager.SRC_preview_alarm_open_fail);

                    try {
                        finalOpen.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The dialog is hidden only while the presenter is still attached.
                if (mHandler == null) {
                    return;
                }

                getView().hideLoadingDialog();
            });
        }, (camera, errorCode) -> {
            try {
                finalOpen.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    public void audition(final boolean enable) {
        SetOptionSession setOptionSession = mCamera.getOptions().newSetSession();
        // Multi-channel devices need the setting targeted at this channel.
        if (mWrapper.getChannelCount() > 1) {
            setOptionSession.enableChannelSetting(mChannel);
        }
        // Commits an enable or disable of the siren; 15 is sent only when enabling and null when
        // disabling.
        int result = setOptionSession
                .usePassword()
                .closeAfterFinish()
                .setSoundManCtrl(enable, enable ? 15 : null)
                .addListener((device, errorCode, type, option) -> {
                    //关闭情况下不用再处理结果了
                    if (!enable) {
                        return;
                    }
                    Handler handler = mHandler;
                    if (handler == null) {
                        return;
                    }
                    handler.post(() -> {
                        if (getView() == null) {
                            return;
                        }

                        getView().hideLoadingDialog();
                        if (errorCode == 0) {
                            getView().showCountdown();
                        } else {
                            getView().showToast(SrcStringManager.SRC_preview_alarm_open_fail);
                        }
                    });
                })
                .commit();
        // The loading dialog appears only when enabling and the commit returned 0; the listener
        // hides it when the result arrives.
        if (result == 0 && enable) {
            getView().showLoadingDialog();
        }
    }

    @Override
    public void cancelAlarm() {
        // Follows the same split as alarm(): V2 devices disable by option, and other devices hang
        // up the talk session that carried the audio.
        if (mCamera.getOptions().isSupportSoundEnableV2(false)) {
            audition(false);
        } else {
            mCamera.getTalkSession(getContext().getApplicationContext()).hangup();
        }
    }

    @Override
    public void disablePreviewAlarmTips() {
        mEnablePreviewAlarm = false;
        if (mSettingsManager != null) {
            // Persisted so that later screens also skip the confirmation dialog.
            mSettingsManager.setPreviewAlarmTipsEnable(false);
        }
    }

    @Override
    public boolean isPlayFloat() {
        return isPlayFloat;
    }

    @Override
    public int getStreamType() {
        // The stored mode is unboxed to int, so it must have been committed (init does so) before
        // this is called.
        Object streamMode = mPlayer.getProperty().get("PROP_STREAM_MODE", mChannel);
        return (int) streamMode;
    }

    @Override
    public boolean changeStream(int curStream) {
        // Requesting the current mode is a no-op that returns false. For example, going from 1 to
        // 0 saves 0 when eligible, commits it and returns true.
        if (getStreamType() != curStream) {
            if (!mWrapper.isLvDevice() && !mWrapper.isTuyaDevice()) {
                if (shouldSaveDefinition()) {
                    mWrapper.getDisplay().getCache().setLastDefinition(mChannel, curStream);
                }
            }

            PlayProperty property = mPlayer.getProperty();
            Map<String, Integer> streamMode = new HashMap<>();
            streamMode.put("PROP_CHANNEL", mChannel);
            streamMode.put("PROP_STREAM_MODE", curStream);
            property.put("PROP_STREAM_MODE", streamMode);
            property.commit();
            return true;
        }
        return false;
    }

    private boolean shouldSaveDefinition() {
        // Definitions are remembered only for a single-channel, not shared, non-battery,
        // non-binocular device with cloud support and no LTE support, whose cloud service is
        // bought for this channel.
        if (mWrapper.getChannelCount() > 1) {
            return false;
        }
        if (!mWrapper.getCloud().isSupport()) {
            return false;
        }
        if (mWrapper.isFromShare()) {
            return false;
        }
        if (mWrapper.isBatteryDev()) {
            return false;
        }
        boolean usingCloud = mWrapper.getLTE().isSupport();
        if (usingCloud) {
            return false;
        }
        if (mWrapper.isBinocularDevice()) {
            return false;
        }

        return mWrapper.getCloud().hasBought(mChannel);
    }

    /**
     * Results are matched first to the pending user snapshot and then to the post-record
     * thumbnail; resultID 0 and unmatched codes are ignored.
     */
    @Override
    public void onCapture(boolean success, int streamID, int resultID) {
        // 设备端拍照回调
        if (resultID == 0) {
            return;
        }
        if (mCaptureRequest != null && mCaptureRequest.is(resultID)) {
            // A splicing direction of 1 re-saves the image vertically spliced, and 2 horizontally.
            if (mPlayer.getChannelSplicingDir(streamID) == 1) {
                BitmapUtil.saveSplicingVerticalBitmap(mCaptureRequest.getAbsolutePath());
            } else if (mPlayer.getChannelSplicingDir(streamID) == 2) {
                BitmapUtil.saveSplicingHorizontalBitmap(mCaptureRequest.getAbsolutePath());
            }
            if (mWrapper.isTripleCameraDevice()) {
                // On triple-camera devices a processed image replaces the original when a
                // non-empty path comes back, and the original file is deleted.
                String path = BitmapUtil.handleTripleCameraBitmap(getContext(), mCaptureRequest.getAbsolutePath(), 0, mWrapper.getMediaKey(mChannel));
                if (!TextUtils.isEmpty(path)) {
                    FileUtil.deleteFile(mCaptureRequest.getAbsolutePath());
                    mCaptureRequest.setAbsolutePath(path);
                }
                getView().showCaptureResult(success, mCaptureRequest.getAbsolutePath(), true);
            } else {
                getView().showCaptureResult(success, mCaptureRequest.getAbsolutePath(), true);
                if (success) {
                    // Only non-triple snapshots that succeeded are added to the gallery here; the
                    // third argument marks a user snapshot (true) versus a thumbnail (false).
                    BitmapUtil.updateImageOrVideoToDCIM(getContext(), mCaptureRequest.getAbsolutePath(), false);
                }
            }
            // Cleared so a repeated or late result with the same code cannot match again.
            mCaptureRequest = null;
        } else if (mCaptureForRecord != null && mCaptureForRecord.is(resultID)) {
            if (mPlayer.getChannelSplicingDir(streamID) == 1) {
                BitmapUtil.saveSplicingVerticalBitmap(mCaptureForRecord.getAbsolutePath());
            } else if (mPlayer.getChannelSplicingDir(streamID) == 2) {
                BitmapUtil.saveSplicingHorizontalBitmap(mCaptureForRecord.getAbsolutePath());
            }
            if (mWrapper.isTripleCameraDevice()) {
                String path = BitmapUtil.handleTripleCameraRecordThumb(mCaptureForRecord.getAbsolutePath(), 0, mWrapper.getMediaKey(mChannel));
                if (!TextUtils.isEmpty(path)) {
                    FileUtil.deleteFile(mCaptureForRecord.getAbsolutePath());
                    mCaptureForRecord.setAbsolutePath(path);
                }
            }
            getView().showCaptureResult(success, mCaptureForRecord.getAbsolutePath(), false);
            mCaptureForRecord = null;
        }
    }

    @Override
    public void onRecordStart() {
        // Posted to the view thread, with duration 0 marking the start.
        getView().getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                getView().showRecordStatus(0);
            }
        });
    }

    @Override
    public void onRecording(final int durationInMillis, int streamID) {
        // Progress for other channels is ignored.
        if (streamID != mChannel) {
            return;
        }
        int interval = durationInMillis - mLastRecordDurationInMillis;
        // Reports at most about once per second, and also on a drop. For example, last 3000 and
        // now 3500 is skipped, 4100 is reported and stored, and a new recording at 200 gives -3900
        // and is reported.
        if (interval >= 1000 || interval < 0) {
            mLastRecordDurationInMillis = durationInMillis;
            getView().getGLSurfaceView().post(new Runnable() {
                @Override
                public void run() {
                    getView().showRecordStatus(durationInMillis);
                }
            });
        }
    }

    @Override
    public void onRecordStop(String filePath, boolean success) {
        // The file is registered with the gallery even when recording failed.
        BitmapUtil.updateImageOrVideoToDCIM(getContext(), filePath, true);
        if (!success) {
            getView().getGLSurfaceView().post(new Runnable() {
                @Override
                public void run() {
                    getView().hideRecordStatus();
                }
            });
            return;
        }
        // The thumbnail goes to the cache thumb directory, named by the current millis.
        String absolutePath = FileUtil.getCacheThumbDir() + System.currentTimeMillis() + ".jpeg";
        // The thumbnail is captured with a fresh random code through the same pipe-or-player
        // choice; onCapture handles the result through mCaptureForRecord.
        mCaptureForRecord = new CaptureRequest(absolutePath);
        mCaptureForRecord.code = new Random().nextInt(65536) + 1;
        if (mRenderPipe.getDisplayMode() > 0 || mWrapper.isCChipDevice() || ((mWrapper.isLensSupportLinkageDevice() || mWrapper.isLensNotSupportLinkageDevice()) && mPlayer.getCropMode() != 0)) {  //双目裁切
            mCaptureForRecord.type = 1;
            mRenderPipe.capture(absolutePath, mCaptureForRecord.code, mChannel);
        } else {
            mCaptureForRecord.type = 0;
            Size pixel = ModelPixelChangeConfigUtil.getOutputSize(mWrapper.getModel(), mRenderPipe.getFrameSize(mCamera.getChannel()));
            mPlayer.capture(absolutePath, mCaptureForRecord.code, mChannel, pixel.getWidth(), pixel.getHeight());
        }
        // Duration is read from the finished file's video track and passed to the view.
        long mp4Duration = MediaUtil.getVideoTrackDuration(filePath);
        getView().getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                getView().showRecordingResult(true, mp4Duration);
                getView().hideRecordStatus();
            }
        });
    }

    @Override
    public void onRenderedFirstFrame(MonitorDevice iotDevice, int streamId, int cost) {
        // First-frame events from other channels are ignored.
        if (mChannel != streamId) {
            return;
        }
        if (getView() == null) {
            return;
        }
        getView().show4FirstFrame(streamId, cost);
    }

    @Override
    public void onPlayError(MonitorDevice iotDevice, final int error, int channelNo) {
        // The view is checked before posting and again inside the post, since it may detach in
        // between.
        if (getView() == null) {
            return;
        }
        getView().getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                // An error of -50 on a battery device is reported as -60; other codes pass through
                // unchanged.
                if (error == -50 && mWrapper.isBatteryDev()) {
                    getView().showPlayError(-60, channelNo);
                } else {
                    getView().showPlayError(error, channelNo);
                }
            }
        });
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void update(Observable o, Object arg) {
        Handler handler = mHandler;
        if (handler == null) {
            return;
        }

        // Wrapper changes only trigger a connection-status refresh, posted to the main looper.
        handler.post(() -> {
            if (getView() == null) {
                return;
            }
            getView().connectStatusChange();
        });
    }

    /**
     * Per-second monitor: lastFrameCount drives trial speed tips, while lastCount and equalCount
     * count consecutive ticks with no new frames.
     */
    private final Runnable mFPSRunnable = new Runnable() {

        private int lastFrameCount;
        private int lastCount;
        private int equalCount;

        /**
         * 播放超过10分钟后，连续10次统计帧数不变化则提示服务器与设备断开连接
         * 帧数变化时重置连续统计
         */
        private void shouldShowSteamDisconnectStatus(Player player) {
            // For example, connected at T, checks begin at T+600000; ten unchanged ticks in a row
            // (about ten seconds) show the status and reset mStartPlayTime to 0, which disables
            // the check until a later connect event sets it again.
            if (mStartPlayTime == 0 || System.currentTimeMillis() - mStartPlayTime < TIME_SERVER_DISCONNECT_STEAM) {
                return;
            }
            int currentCount = player.getFrameCount();
            if (currentCount == lastCount) {
                equalCount++;
                if (equalCount >= 10) {
                    getView().showSteamDisconnectStatus();
                    mStartPlayTime = 0;
                    equalCount = 0;
                }
            } else {
                equalCount = 0;
                lastCount = currentCount;
            }
        }

        @Override
        public void run() {
            // Re-posts itself before doing any work, so the loop keeps running until onDetach
            // removes it.
            mHandler.postDelayed(mFPSRunnable, 1000);
            // Looks up players under the same surface hashCode used when the live player was
            // created.
            for (Player player : mDevice.getAttachPlayers(getView().getGLSurfaceView().hashCode())) {
                if (player == null || player.isStopped()) {
                    continue;
                }
                // A playback state of false skips the player; when the property is absent, the
                // player is treated as playing.
                Object playbackState = player.getProperty().get("PROP_PLAYBACK_STATE");
                if (playbackState != null && !(((Boolean) playbackState).booleanValue())) {
                    continue;
                }
                // type 0 = live player
                if (player.getType() == 0 && !mWrapper.isThirdDevice()) {
                    shouldShowSteamDisconnectStatus(player);
                }
                // Speed is sent only on ticks where the frame count changed, divided by 1024.
                if (player.getType() == 0 && lastFrameCount != player.getFrameCount()) {
                    lastFrameCount = player.getFrameCount();
                    getView().updateOnTrialTipsFromLive(player.getAllStreamSpeed() / 1024);
                }
            }
        }
    };

    private void performGetDeviceOption() {
        // When the cache says no fetch is needed, only the talk button state is refreshed.
        if (!mWrapper.getDisplay().getCache().canGetDeviceOption()) {
            if (getView() != null) {
                getView().updateTwoWayTalk();
            }
            return;
        }

        GetOptionSession getOptionSession = mWrapper.getDevice().getOptions().newGetSession().usePassword().closeAfterFinish().appendDeviceInfo().appendCapabilitySet().addListener((iotDevice, errorCode, type, daoOption) -> {
            // A failed fetch, or a wrapper that is gone, leaves the cache flag and the UI as they
            // were.
            if (mWrapper == null || errorCode != 0) {
                return;
            }
            Handler handler = mHandler;
            if (handler != null) {
                handler.post(() -> {
                    if (getView() == null) {
                        return;
                    }
                    mWrapper.getDisplay().getCache().resetGetDeviceOption(true);
                    getView().updateTwoWayTalk();
                });
            }
            // The V2 status fetch runs on the callback's thread, after the main-looper update has
            // been posted.
            performGetDeviceOptionV2();
        });
        // Non-CChip devices with LTE support also request LTE data and start a traffic check.
        boolean support4G = !mWrapper.isCChipDevice() && mWrapper.getLTE().isSupport();
        if (support4G) {
            getOptionSession.appendLTE();
            checkIotTraffic(null);
        }
        getOptionSession.commit();
    }

    @Override
    public void checkIotTraffic(final CommandResultListener listener) {
        LTEAPI iotInterface = mWrapper.getLTE();
        if (iotInterface != null && iotInterface.isSupport()) {
            // After forwarding the result, the device is marked offline when noNeedPlay reports a
            // blocked card; noNeedPlay is called with false, so no error is shown.
            iotInterface.checkMobileTraffic((iotDevice, type, state) -> {
                if (listener != null) {
                    listener.onCommandResult(iotDevice, type, state);
                }
                boolean notPlayable = noNeedPlay(false);
                if (notPlayable) {
                    mWrapper.setConnectDescription(SrcStringManager.SRC_myDevice_offline);
                }
            }, false);
        } else {
            if (listener != null) {
                // Without LTE support the listener is answered at once with null and zeros.
                listener.onCommandResult(null, 0, 0);
            }
        }
    }

    private void performGetDeviceOptionV2() {
        try {
            String version = mDevice.getOptions().getVersion();
            // Plain String.compareTo, character by character: "2.1.0" passes and "1.9.9" does not.
            boolean supportLanding = !TextUtils.isEmpty(version) && "2.0.0".compareTo(version) <= 0;
            if (supportLanding) {
                mWrapper.getDevice().getOptions().newGetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .appendV2Status()
                        .commit();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void checkIOTOnTrialInfo() {
        LTEAPI lte = mWrapper.getLTE();
        // Group devices and devices without LTE support get no trial handling.
        if (mWrapper.isGroup() || !lte.isSupport()) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        // Runs 2000 ms later on the main looper; onDetach cancels it if it is still pending.
        mHandler.postDelayed(() -> {
            if (!shouldHandleDeviceOnTrialInfo()) {
                // Trials are off or the device is not in 4G mode, so the trial tips are hidden.
                getView().hideIOTOnTrialTipsFromLive(mWrapper, X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM, true);
                return;
            }
            IOTOnTrialTipsTool.OnTrialCacheBean bean = IOTOnTrialBeanHelper.getCacheBean(mWrapper);
            int iotTime;
            int packageTime;
            // IoT-card counts take precedence whenever the card total is above 0; otherwise
            // package counts are used.
            if (bean.getIotCardTotalTimes() > 0) {
                iotTime = bean.getIotCardCanUseCnt();
            } else {
                iotTime = bean.getPackageCanUseCnt();
            }
            if (bean.getIotCardTotalTimes() > 0) {
                packageTime = bean.getIotCardTotalTimes();
            } else {
                packageTime = bean.getPackageTotalTimes();
            }

            boolean noUseAblePack = !lte.hasCanUsePackAfterOnTrial();
            //如果是非天数的试用时
            if (packageTime > 0) {
                isIOTOnTrialTime = iotTime > 0;
                // Counts this play against the trial. For example, a card total of 5 with 3 left
                // gives trial time true, a stored remainder of 2, and one decrement, with
                // isIotCard true when the package type is -1.
                currentIOTOnTrialCanUse = iotTime - 1;
                if (noUseAblePack && iotTime > 0) {
                    //iot卡试用流量时，请使用只显示剩余试用时长
                    int time = PushAlertMessageControlPresenter.this.getIOTOnTrialPlayOnce();
                    // The seconds-left tip is shown only when no usable package remains after the
                    // trial and the per-play time is positive.
                    if (time > 0) {
                        getView().showIOTOnTrialTipsFromLive(mWrapper, getContext().getString(SrcStringManager.SRC_preview_seconds_left_trial, "" + time));
                    }
                }
                boolean isIotCard = lte.getPackageType() == -1;
                lte.decrementPackCanUseCnt(isIotCard);
            }
        }, 2000);
    }

    @Override
    public int getIOTOnTrialPlayOnce() {
        // Returns -1 for devices without LTE support.
        LTEAPI lte = mWrapper.getLTE();
        if (lte.isSupport()) {
            return lte.getIOTOnTrialPlayOnce();
        }
        return -1;
    }

    @Override
    public boolean isIOTOnTrialPackage(boolean isDay) {
        LTEAPI lte = mWrapper.getLTE();
        if (mWrapper.isGroup() || !lte.isSupport()) {
            return false;
        }
        if (!shouldHandleDeviceOnTrialInfo()) {
            return false;
        }
        //有可用的套餐时，就不显示了。
        if (lte.hasCanUsePackAfterOnTrial()) {
            return false;
        }
        if (isDay) {
            // Day queries accept either the day flag or the time flag; other queries accept only
            // the time flag.
            return isIOTOnTrialDay || isIOTOnTrialTime;
        }
        return isIOTOnTrialTime;
    }

    @Override
    public int getIOTOnTrialCanUseTime() {
        LTEAPI lte = mWrapper.getLTE();
        if (!lte.isSupport()) {
            // Without LTE support, the last computed value is returned, which is -100 if none was
            // computed.
            return currentIOTOnTrialCanUse;
        }
        IOTOnTrialTipsTool.OnTrialCacheBean bean = IOTOnTrialBeanHelper.getCacheBean(mWrapper);
        // Recomputes from the cache bean like checkIOTOnTrialInfo, but without subtracting the
        // current play; when the total is 0 the previous value is kept.
        int iotTime = bean.getIotCardTotalTimes() > 0 ? bean.getIotCardCanUseCnt() : bean.getPackageCanUseCnt();
        int packageTime = bean.getIotCardTotalTimes() > 0 ? bean.getIotCardTotalTimes() : bean.getPackageTotalTimes();
        //如果是非天数的试用时
        if (packageTime > 0) {
            currentIOTOnTrialCanUse = iotTime;
        }
        return currentIOTOnTrialCanUse;
    }

    private boolean shouldHandleDeviceOnTrialInfo() {
        // A global product switch must enable LTE trial packages before the 4G-mode check applies.
        if (!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()) {
            return false;
        }
        return isDeviceWorkBy4GMode();
    }

    private boolean isDeviceWorkBy4GMode() {
        Options option = mDevice.getOptions();
        // Multi-net support means options exist and report a non-null multi-net value; otherwise
        // the network style cached earlier is used.
        boolean supportMultiNet = option != null && (option.supportMultiNet() != null);
        boolean useCelluar = false, isRSSIChanged = false;
        boolean multiNet4G = false, curNet4G = true;
        if (supportMultiNet) {
            useCelluar = (option.supportMultiNet() != null && option.supportMultiNet());
            // A network counts as "Gsm" if either the current network or the network mode reports
            // it; the current network is cached for devices without live options.
            isRSSIChanged = useCelluar && "Gsm".equals(option.getCurNetworkV2());
            if (!TextUtils.isEmpty(option.getCurNetworkV2())) {
                mWrapper.getDisplay().getCache().setMultiNetStyle(option.getCurNetworkV2());
            }
            if (useCelluar && !isRSSIChanged && "Gsm".equals(option.getNetworkModeV2(false))) {
                isRSSIChanged = true;
            }
        } else {
            String lastNetStyle = mWrapper.getDisplay().getCache().getMultiNetStyle();
            // From the cache: any non-empty style means cellular-capable, and "Gsm" marks the Gsm
            // network.
            useCelluar = !TextUtils.isEmpty(lastNetStyle);
            isRSSIChanged = "Gsm".equals(lastNetStyle);
        }
        // 多网络设备且当前不是 Gsm 网络时，不是 4G 模式
        if (!(useCelluar && !isRSSIChanged)) {
            multiNet4G = true;
        }
        // Also requires a non-empty LTE ICCID when options exist; when options are null, this part
        // passes.
        curNet4G = option == null || !TextUtils.isEmpty(option.getLTEICCID());
        return multiNet4G && curNet4G;
    }

    @Override
    public boolean shouldShowUseTraffic2MinToast() {
        // The shared DisplayConstants flag is cleared on the first true result, so later calls
        // return false until it is set true again.
        boolean show = mWrapper != null && mWrapper.getLTE().isSupport() && DisplayConstants.TAG_USE_TRAFFIC_2_MIN_SHOW && isDeviceWorkBy4GMode();
        if (show) {
            DisplayConstants.TAG_USE_TRAFFIC_2_MIN_SHOW = false;
        }
        return show;
    }

    @Override
    public boolean isChannelSplicing() {
        // Any splicing direction other than 0 (1 vertical, 2 horizontal in onCapture) counts as
        // spliced.
        return mPlayer.getChannelSplicingDir(mChannel) != 0;
    }
}
