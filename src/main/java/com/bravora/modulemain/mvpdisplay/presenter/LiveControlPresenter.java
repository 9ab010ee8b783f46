/*
 * Drives the live-preview screen. It attaches a device player to the view's GL surface and, for
 * dual-camera or closeup devices, to one or two texture views. It starts and stops streams after a
 * chain of LTE, trial-card and dormancy checks, and turns play errors into view error codes or
 * delayed retries. `init` registers a device connection callback and two local broadcast
 * receivers, and `onDetach` removes them; UI work from background callbacks is posted to a
 * main-looper handler or the GL surface. Talk, alarm audio, event pre-search and several option
 * sessions (motion detection, tracking, sound-light alarm) report back through view callbacks,
 * while two static flags are shared across presenter instances.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.device.option.base.CommonOption;
import com.dalvafen.bussiness.device.talk.TalkSession;
import com.dalvafen.bussiness.device.talk.TalkingCallback;
import com.dalvafen.bussiness.helper.DevSettingOptionsHelper;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PlayProperty;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.bussiness.player.listener.FrameResultListener;
import com.dalvafen.bussiness.player.listener.OnPlayErrorListener;
import com.dalvafen.http.log.ans.PreviewPlotLogger;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.helper.wrapper.X35LightHelper;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialBeanHelper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.cloud.JACloudEvent;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.x350.view.X35DevSettingGwChannelSettingActivity;
import com.bravora.modulemain.x350.view.X35DevSettingNvrActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Presenter for the live view. It is also the player's play-error listener and, for player type 2,
 * its frame listener; both are registered in `setEnabled` when the presenter is enabled.
 */
public class LiveControlPresenter extends BaseDisplayPresenter<LiveControlContact.IView> implements LiveControlContact.Presenter, OnPlayErrorListener, FrameResultListener {

    public static final String BRIDGE_TAG = "Live";

    /**
     * HLS流达到时长后结束播放的延时
     */
    private final static long DELAY_TO_END_PLAY_HLS = 3_000L;

    /**
     * Delay before `reconnectAndPlay` shows the battery reconnect tip on the GL surface.
     * Connection status 15 removes the tip before it fires.
     */
    private final static long DELAY_TO_RECONNECT_BATTERY_TIPS = 10_000L;

    /**
     * Window after a QR-code add during which a -10 error on a single-channel device schedules a
     * retry instead of showing the error. The retry waits for the remaining part of this window,
     * capped at 5 seconds.
     */
    private final static long DELAY_TO_RECONNECT_TIME_MILLS = 30_000L;

    /**
     * 是否是已打开过硬解
     */
    private boolean mHardwareEnabled = false;

    /**
     * 设置SharePreferences文件管理器
     */
    private SettingSharePreferencesManager mSettingsManager;

    /**
     * Main-looper handler created in `init`, so posted lambdas may touch the view. `onDetach`
     * clears every callback and message on it, which stops pending retries, pre-searches and
     * status polls.
     */
    private Handler mHandler;

    /**
     * Created lazily by `onFrame` and then reused, so it can be removed and reposted to push the
     * HLS end time back.
     */
    private Runnable mHlsEndRunnable;

    /**
     * Becomes true once preview timing has been closed, whether by success (status 15) or failure
     * (`beforePlay` refusing, or `onPlayError`). This class only sets it to true, so
     * `startPreviewStream` and `stopPreviewStream` are logged at most once per presenter.
     */
    private boolean mHasPreviewTimeLog;

    /**
     * 预览的时候，是否需要禁止声音
     */
    private static boolean mNeed2DisableSound = false;


    /**
     * 通话回调
     */
    private TalkingCallback mTalkingCallback;

    /**
     * Registered on the device in `init` and unregistered in `onDetach`. It reacts to two
     * connection statuses and ignores the rest once the view is gone.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public void onConnectChanged(MonitorDevice device, int status, int extra) {
            LiveControlContact.IView view = getView();
            if (view == null) {
                return;
            }
            // Status 6 ends the connect timing and clears the cached dormancy flag, so
            // `beforePlay` stops refusing with -60.
            if (status == 6) {
                if (view.getLogger() != null) {
                    view.getLogger().connectFinish();
                }
                if (mWrapper != null) {
                    mWrapper.getDisplay().getCache().setDormancy(false);
                }
            }
            if (status == 13) {

            } else if (status == 15) {
                // Status 15 cancels the battery reconnect tip posted by `reconnectAndPlay`,
                // records load success and first-plot duration, and closes the preview timing if
                // it is still open.
                if (mReconnectBatteryTipsRunnable != null) {
                    view.getGLSurfaceView().removeCallbacks(mReconnectBatteryTipsRunnable);
                }
                PreviewPlotLogger.get().LoadStatus(true);
                PreviewPlotLogger.get().FirstPlotDur();
                // Guarded by the flag so a later status 15 does not log a second preview-stream
                // stop.
                if (!mHasPreviewTimeLog) {
                    if (view.getLogger() != null) {
                        view.getLogger().stopPreviewStream(true);
                    }
                    mHasPreviewTimeLog = true;
                }
            }
        }

        @Override
        public int onRegisterParamGet() {
            return 3;
        }
    };

    private SparseBooleanArray onTrialInfoHandle = new SparseBooleanArray();

    /**
     * 当前设备是否开启预览报警
     */
    private boolean mEnablePreviewAlarm;

    /**
     * 在预览界面，是否开启事件预搜索
     */
    private static Boolean mEnableEventPreSearch;


    public LiveControlPresenter() {

    }


    /**
     * Builds the render chain. It reuses a player already bound to this surface, or creates one,
     * binds the texture views for dual-camera or closeup devices, and hands the render pipe to the
     * view. It then reads decoder and alarm settings and registers the LTE low-flow and
     * option-change receivers. `mDevice`, `mWrapper` and the view must already be available when
     * this runs.
     */
    @Override
    protected void init() {
        // Posted work (retries, pre-search, status polling, UI updates) runs on the main thread
        // through this handler.
        mHandler = new Handler(Looper.getMainLooper());

        mDevice.registerEventCallback(mDeviceEventCallback);

        // The surface's hashCode is the key under which the device keeps attached players, both
        // for lookup here and for `createLivePlayer` below.
        GLSurfaceViewOrg surface = getView().getGLSurfaceView();
        //第一步是通过匹配SurfaceView的HashCode获取之前创建并绑定过的Player
        for (Player p : mDevice.getAttachPlayers(surface.hashCode())) {
            // Only player types 0 and 2 are reused. Reuse keeps the player's current render pipe
            // instead of binding the surface again.
            if (p.getType() == 0 || p.getType() == 2) {
                mPlayer = (DevicePlayer) p;
                mRenderPipe = mPlayer.getCurrentRender();
                mPlayer.reuse();
                break;
            }
        }

        // No matching player was found, so a new live player is created for this surface and the
        // surface is bound to it, which yields the render pipe.
        if (mPlayer == null) {
            //第二步是在底层创建对应的Player
            mPlayer = (DevicePlayer) mDevice.createLivePlayer(surface.hashCode());
            mRenderPipe = mPlayer.bindSurfaceView(surface);
        }

        // Dual-camera and closeup devices also render into texture views. Each view is bound at
        // once if its render helper exists, otherwise from the view's prepare callback.
        if (mWrapper.isDualCameraDevice() || mWrapper.isCloseupDevice()) {
            GLTextureView textureView = getView().getGLTextureView();
            GLTextureView textureView1 = getView().getGLTextureView1();
            if (textureView != null) {
                if (textureView.getRenderHelper() != null) {
                    // The second argument is the negation of the closeup flag, so closeup devices
                    // bind this view with false.
                    mPlayer.bindTextureView(textureView, !mWrapper.isCloseupDevice());
                    //通过GLTextureView获取转换渲染矩阵的辅助类
                    if (!mWrapper.isLensSupportLinkageDevice()) {
                        // Gesture handling goes through the texture view's render helper.
                        // Lens-linkage devices skip this, so `mGLRenderHelper` is not assigned
                        // here for them.
                        mGLRenderHelper = textureView.getRenderHelper();
                        mGLRenderHelper.bindTextureViewGesture(textureView);
                        getView().onGLRenderHelperInit(mGLRenderHelper);
                    }
                } else {
                    // Deferred path for a texture view that is not yet prepared. Unlike the
                    // immediate path, it also enables scale and scroll on the helper.
                    textureView.addOnPrepareCallBack(() -> {
                        mPlayer.bindTextureView(textureView, !mWrapper.isCloseupDevice());
                        //通过GLTextureView获取转换渲染矩阵的辅助类
                        if (!mWrapper.isLensSupportLinkageDevice()) {
                            mGLRenderHelper = textureView.getRenderHelper();
                            mGLRenderHelper.bindTextureViewGesture(textureView);
                            mGLRenderHelper.enableScale(true);
                            mGLRenderHelper.enableScroll(true);
                            getView().onGLRenderHelperInit(mGLRenderHelper);
                        }
                    });
                }
            }

            // Second texture view. It follows the same immediate-or-deferred pattern, using
            // `bindTextureView1` and `mGLRenderHelper1`.
            if (textureView1 != null) {
                if (textureView1.getRenderHelper() != null) {
                    mPlayer.bindTextureView1(textureView1);
                    //通过GLTextureView获取转换渲染矩阵的辅助类
                    if (!mWrapper.isLensSupportLinkageDevice()) {
                        mGLRenderHelper1 = textureView1.getRenderHelper();
                        mGLRenderHelper1.bindTextureViewGesture(textureView1);
                        getView().onGLRenderHelperInit1(mGLRenderHelper1);
                    }
                } else {
                    textureView1.addOnPrepareCallBack(() -> {
                        mPlayer.bindTextureView1(textureView1);
                        //通过GLTextureView获取转换渲染矩阵的辅助类
                        if (!mWrapper.isLensSupportLinkageDevice()) {
                            mGLRenderHelper1 = textureView1.getRenderHelper();
                            mGLRenderHelper1.bindTextureViewGesture(textureView1);
                            mGLRenderHelper1.enableScale(true);
                            mGLRenderHelper1.enableScroll(true);
                            getView().onGLRenderHelperInit1(mGLRenderHelper1);
                        }
                    });
                }
            }
        }

        // Called after the texture views are bound or queued, so the view receives the same render
        // pipe that the player drives.
        getView().onRenderInit(mRenderPipe);


        //设置的SharePreferences管理获取
        mSettingsManager = new SettingSharePreferencesManager(getContext(), "setting");
        // The hardware-decoder preference is read once here. `startPlay` and `changeStream`
        // consult it before setting `PROP_HARDWARE_ON`.
        mHardwareEnabled = mSettingsManager.isEnableHWDecoder();
        mEnablePreviewAlarm = mSettingsManager.isPreviewAlarmTipsEnable();

        // LTE signal is logged only for devices that report LTE support.
        LTEAPI lte = mWrapper.getLTE();
        if (lte != null && lte.isSupport()) {
            getView().getLogger().lteSignal(lte.getSignal());
        }

        // The null check keeps a repeated `init` from registering a second receiver. `onDetach`
        // unregisters it and sets it back to null.
        if (mLteLowFlowReceiver == null) {
            mLteLowFlowReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A low-flow broadcast is ignored while the presenter is disabled. Otherwise
                    // it stops play, clears the loading indicator and shows error -130 for the
                    // current channel.
                    if (isEnabled() && "lte_low_flow".equals(intent.getAction())) {
                        stopPlay();
                        if (mRenderPipe != null) {
                            mRenderPipe.dismissLoading(mChannel);
                        }
                        if (getView() != null) {
                            getView().showPlayError(-130, mChannel);
                        }
                    }
                }
            };
            IntentFilter ift = new IntentFilter("lte_low_flow");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mLteLowFlowReceiver, ift);
        }

        // Option-change receiver. It refreshes the light mode when a matching option type arrives
        // (see `OptionBroadcast`) and follows the same register-once, unregister-in-`onDetach`
        // rule.
        if (mNightVisionBroadcast == null) {
            mNightVisionBroadcast = new OptionBroadcast();
            IntentFilter ift = new IntentFilter("DEVICE_OPTION_CHANGED");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mNightVisionBroadcast, ift);
        }
    }

    /**
     * Tears down what `init` set up, before calling the base class. The live log is stopped only
     * while enabled, because `setEnabled(false, true)` already stops it otherwise.
     */
    @Override
    public void onDetach() {
        if (isEnabled()) {
            getView().getLogger().stopLive();
        }
        // The static pre-search flag goes back to null, so the next presenter can arm it again
        // through `tryEventPreSearch`.
        mEnableEventPreSearch = null;
        mDevice.unregisterEventCallback(mDeviceEventCallback);
        mTalkingCallback = null;
        // Drops delayed retries, pre-search runs and status-poll reposts that would otherwise fire
        // after detach.
        mHandler.removeCallbacksAndMessages(null);
        if (mLteLowFlowReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLteLowFlowReceiver);
            mLteLowFlowReceiver = null;
        }
        if (mNightVisionBroadcast != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mNightVisionBroadcast);
            mNightVisionBroadcast = null;
        }
        super.onDetach();
    }

    /**
     * Enabling registers this presenter as the player's error listener, and as its frame listener
     * for type 2. With `playFirstFrame` it also syncs the timezone, starts the timing logs and
     * calls `startPlay`. Disabling with `playFirstFrame` stops the live log and the player;
     * disabling without it leaves playback running.
     */
    @Override
    public void setEnabled(boolean enable, boolean playFirstFrame) {
        super.setEnabled(enable, playFirstFrame);
        if (enable) {
            mPlayer.setOnPlayErrorListener(this);

            if(mPlayer.getType() == 2){
                mPlayer.setFrameResultListener(this);
            }

            if (playFirstFrame) {
                initTimezone();
                PreviewPlotLogger.get().recordStartTime();
                getView().getLogger().startLive();
                startPlay();
            }
        } else {
            if (playFirstFrame) {
                getView().getLogger().stopLive();
                stopPlay();
            }
        }
    }

    /**
     * For a type 2 player that is still playing the current channel but paused, it resumes and
     * asks the view to show the first frame. A binocular status poll that `onPause` removed is
     * posted again.
     */
    @Override
    public void onResume() {
        getView().getLogger().startLive();
        if (mPlayer != null
                && mPlayer.getType() == 2
                && mPlayer.isPlaying(mChannel)
                && mPlayer.isPaused()) {
            if (mPlayer.resume()) {
                getView().show4FirstFrame(mChannel, 2);
            }
        }
        if (mCheckStatusRunnable != null) {
            mHandler.post(mCheckStatusRunnable);
        }
    }

    /**
     * Logs the stream type the other way round (type 0 is logged as 1, any other type as 0)
     * together with the decoder in use. It pauses a playing type 2 player so `onResume` can resume
     * it, and stops the status poll while paused.
     */
    @Override
    public void onPause() {
        getView().getLogger().stopLive();
        int stream = getStreamType() == 0 ? 1 : 0;
        getView().getLogger().stream(stream);
        if (mPlayer != null) {
            getView().getLogger().setCodec(mPlayer.isHardwareOn());
            if (mPlayer.getType() == 2
                    && mPlayer.isPlaying(mChannel)) {
                mPlayer.pause();
            }
        }
        if (mCheckStatusRunnable != null) {
            mHandler.removeCallbacks(mCheckStatusRunnable);
        }
    }

    /**
     * An index at or beyond the channel count is ignored; for example, index 4 on a 4-channel
     * device returns at once. On a real channel change, a busy talk is hung up before the base
     * switch, so it never carries over to the new channel. The record and panel state is then
     * refreshed for the new index.
     */
    @Override
    public void selectChannel(int index) {
        if (mWrapper.getChannelCount() <= index) {
            return;
        }
        if (mChannel != index) {
            // 切换通道，挂断通话
            TalkSession talkSession = mCamera.getTalkSession(getContext().getApplicationContext());
            if (talkSession.isBusy()) {
                getView().showHangupResult(mNeed2DisableSound);
                talkSession.hangup();
            }
        }

        super.selectChannel(index);

        if (mPlayer != null) {
            // A duration of 0 or more shows the recording timer, and a negative value hides it.
            int duration = mPlayer.getRecordingDuration(index);
            if (duration >= 0) {
                getView().showRecordStatus(duration);
            } else {
                getView().hideRecordStatus();
            }
            getView().showPanelState(mPlayer.isPlaying(index));
            getView().showStreamState(getStreamType());
        }
    }

    @Override
    public void enableSound(boolean enable, boolean needSave, boolean... changeChannel) {
        super.enableSound(enable, needSave, changeChannel);

        // Any explicit sound change clears the forced-mute flag set by `call`, so a later hangup
        // reports the user's choice instead.
        mNeed2DisableSound = false;
        //是否需要记住允许播放声音的状态
        if (changeChannel != null && changeChannel.length > 0 && changeChannel[0]) {
            HabitCache.saveEnableLiveSound(mWrapper.getUID(), enable);
        }
    }

    @Override
    public boolean isEnableLiveSound() {
        // Reads the per-UID sound preference written by `enableSound`.
        return HabitCache.isEnableLiveSound(mWrapper.getUID());
    }

    /**
     * 只有在调用 start 前调用这办法才有用
     * 检查是否能够播放视频,当前置判断能否播放返回是否允许继续播放
     */
    private boolean beforePlay() {
        // Checks run in a fixed order, and the first one that fails shows its error code and
        // returns false. The LTE package list is refreshed whenever LTE is supported. The card and
        // flow checks apply only when the connection description is the offline string; dormancy
        // and low-flow are checked for every device.
        LTEAPI lte = mWrapper.getLTE();
        if (lte.isSupport()) {
            // When the package type is not 2 and no trial stop is suspected, the list is refreshed
            // with true only if no package is usable after the trial. In every other case it is
            // refreshed with false.
            if (lte.getPackageType() != 2 && !lte.isMaybeTrialStop()) {
                if (!lte.hasCanUsePackAfterOnTrial()) {
                    lte.judgePackageListChange(true, null);
                }
            } else {
                lte.judgePackageListChange(false, null);
            }
            int desc = mWrapper.getConnectDescription();
            if (SrcStringManager.SRC_myDevice_offline == desc) {
                //处理试用卡流量包用尽后的提示
                if (!lte.hasCanUsePackAfterOnTrial() && JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage() && !lte.isLimitByUsingOtherCard()) {
                    String multiNetStyle = mWrapper.tryGetDeviceCurNetWorkV2();
                    if ((TextUtils.isEmpty(multiNetStyle) || "Gsm".equals(multiNetStyle)) && realHandleOnTrialError()) {
                        return false;
                    }
                }
                //当前流量卡是否限时
                if (lte.isLimitByUsingOtherCard()) {
                    getView().showPlayError(-180, mChannel);
                    return false;
                }
                if (maybeOnTrialTimeCountTimeOut()) {
                    getView().showPlayError(-220, mChannel);
                    return false;
                }
                //流量卡锁定
                if (lte.isLockCard()) {
                    getView().showPlayError(-160, mChannel);
                    return false;
                }
                //卡停用
                if (lte.isCardStateException()) {
                    getView().showPlayError(-230, mChannel);
                    return false;
                }
                if (lte.isFlowPackageException()) {
                    getView().showPlayError(-190, mChannel);
                    return false;
                }
                //当前需要判断流量包是否过期才能播放视频
                if (lte.getFlowStopTime() > 0 && lte.isExpired()) {
                    getView().showPlayError(-170, mChannel);
                    return false;
                }
                //流量包用尽
                if (lte.isNoFlow()) {
                    getView().showPlayError(-130, mChannel);
                    return false;
                }
            }
        }

        //处理休眠
        if (mWrapper.getDisplay().getCache().isDormancy()) {
            getView().showPlayError(-60, mChannel);
            return false;
        }
        // Play is allowed if the device is online with expired LTE, or if LTE is not low on flow.
        // For example, an online device with unexpired LTE that reports low flow falls through to
        // error -130.
        if ((mWrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_online && mWrapper.getLTE().isExpired()) || !mWrapper.getLTE().isLowFlow()) {
            return true;
        }
        getView().showPlayError(-130, mChannel);
        return false;
    }

    @Override
    public boolean maybeOnTrialTimeCountTimeOut() {
        // True only when the wrapper exists, LTE is supported, the `"preview_with_playback"` tips
        // timeout tag is set (default false), and trial info applies to the current channel.
        return mWrapper != null && mWrapper.getLTE().isSupport() && (IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false) && shouldHandleDeviceOnTrialInfo(mChannel));
    }

    /**
     * Issues connect calls only for channels that are neither connected nor connecting. Demo
     * devices connect only when their ddns mode is 0: every channel if multi-channel, otherwise
     * just the current one. Other devices try every channel. The connect log fires only if at
     * least one connect was issued.
     */
    private void connectDeviceIfNeed() {
        int connectCount = 0;
        if (mWrapper.isDemo()) {
            if (mWrapper.getDemoInfo(mChannel).getDdns_mode() == 0) {
                if (mWrapper.getChannelCount() > 1) {
                    connectCount = 0;
                    for (int i = 0; i < mDevice.getChannelCount(); i++) {
                        if (!mDevice.isConnected(i) && !mDevice.isConnecting(i)) {
                            mDevice.connect(i);
                            connectCount++;
                        }
                    }
                } else if (!mDevice.isConnected(mChannel) && !mDevice.isConnecting(mChannel)) {
                    mDevice.connect(mChannel);
                    connectCount++;
                }
            }
        } else {
            connectCount = 0;
            for (int i = 0; i < mDevice.getChannelCount(); i++) {
                if (!mDevice.isConnected(i) && !mDevice.isConnecting(i)) {
                    mDevice.connect(i);
                    connectCount++;
                }
            }
        }

        if (connectCount > 0) {
            getView().getLogger().connect();
        }
    }

    @Override
    public boolean startPlay() {
        // Opens the preview timing the first time. The same flag closes it either here on refusal,
        // on connection status 15, or in `onPlayError`.
        if (!mHasPreviewTimeLog) {
            getView().getLogger().startPreviewStream();
        }
        if (!beforePlay()) {
            if (!mHasPreviewTimeLog) {
                getView().getLogger().stopPreviewStream(false);
                mHasPreviewTimeLog = true;
            }
            //双目设备需要清空loading
            if (getView() != null && mHandler != null) {
                if (mWrapper.isDualCameraDevice()) {
                    mHandler.post(() -> mRenderPipe.dismissLoading(mChannel));
                }
            }
            return false;
        }
        // Hardware decoding is set only for single-channel, non-group devices with the preference
        // on. It is true only for stream type 0 on devices that are neither dual-camera nor
        // closeup; for example, stream type 1 commits false.
        if (mHardwareEnabled && mWrapper.getChannelCount() == 1 && !mWrapper.isGroup()) {
            //硬解和软解不混用
            mPlayer.getProperty().put("PROP_HARDWARE_ON", getStreamType() == 0
                    && !mWrapper.isDualCameraDevice() && !mWrapper.isCloseupDevice()).commit();
        }
        mPlayer.start();
        if (mPlayer != null && mPlayer.getType() == 2) {
            getView().hlsLiveStreamStartPlay();
        }
        // The device connection is requested after the player starts, and only for channels not
        // already connected or connecting.
        connectDeviceIfNeed();
        return true;
    }

    @Override
    public void stopPlay() {
        // Used by the low-flow receiver, by `setEnabled`, and by the binocular status poll just
        // before it restarts play.
        mPlayer.stop();

    }

    /**
     * While recording, scrolling is disabled on non-demo multi-on-single devices. `stopRecord` and
     * `screenOrientationChange` re-enable it only in portrait.
     */
    @Override
    public void startRecord() {
        super.startRecord();
        if (!mWrapper.isDemo() && mWrapper.isMultiOnSingle()) {
            mRenderPipe.enableScroll(false);
        }
    }

    @Override
    public void stopRecord(boolean success) {
        super.stopRecord(success);
        if (getContext() == null) {
            return;
        }
        // In landscape, scrolling stays disabled because `screenOrientationChange` already turned
        // it off for this orientation.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else {
            if (!mWrapper.isDemo() && mWrapper.isMultiOnSingle()) {
                mRenderPipe.enableScroll(true);
            }
        }
    }

    /**
     * For battery devices it logs the wake and clears cached dormancy, so `beforePlay` does not
     * refuse with -60. It then starts play and posts the reconnect tip 10 s later on the GL
     * surface, where connection status 15 removes it.
     */
    @Override
    public void reconnectAndPlay() {
        if (getView() == null) {
            return;
        }
        if (mWrapper.isBatteryDev()) {
            getView().getLogger().batteryWake();
            mWrapper.getDisplay().getCache().setDormancy(false);
        }
        startPlay();
        if (mReconnectBatteryTipsRunnable == null) {
            // Created once and reused, so the `removeCallbacks` call on status 15 matches the
            // runnable posted here.
            mReconnectBatteryTipsRunnable = () -> {
                if (getView() == null) {
                    return;
                }
                getView().showBatteryReconnectTips();
            };
        }
        getView().getGLSurfaceView().postDelayed(mReconnectBatteryTipsRunnable, DELAY_TO_RECONNECT_BATTERY_TIPS);
    }

    @Override
    public void changeScreenVisibility(int cache[], int open[], int close[]) {
        // Builds a channel-to-visible map for `PROP_STREAM_STATE`. Closed channels go in first,
        // then open ones, so a channel in both lists ends up visible. For example, close {1,2} and
        // open {2} give {1:false, 2:true}.
        Map<Integer, Boolean> map = new ArrayMap<>();

        //先把关闭的填入
        if (close != null) {
            for (int channel : close) {
                map.put(channel, false);
            }
        }

        //再把开启的填入
        if (open != null) {
            for (int channel : open) {
                map.put(channel, true);
            }
        }

        mPlayer.getProperty().put("PROP_STREAM_STATE", map).commit();
    }

    @Override
    public boolean changeStream(int type) {
        // Returns false with no change when the requested type is already active.
        if (getStreamType() != type) {
            // The last definition is remembered per channel only for plain single devices (not
            // group, Lv, Tuya, touch NVR or gateway) that are battery devices or pass
            // `shouldSaveDefinition`.
            if (!mWrapper.isGroup()
                    && !mWrapper.isLvDevice()
                    && !mWrapper.isTuyaDevice()
                    && !mWrapper.isTouchNVR()
                    && !mWrapper.isGateway()
                    && (mWrapper.isBatteryDev() || shouldSaveDefinition())) {

                mWrapper.getDisplay().getCache().setLastDefinition(mChannel, type);
            }
            // Stream mode is written as a channel-and-mode map, with the hardware flag under the
            // same rule as `startPlay`. Everything goes out in one commit.
            PlayProperty property = mPlayer.getProperty();
            Map<String, Object> value = new HashMap<>();
            value.put("PROP_CHANNEL", mChannel);
            value.put("PROP_STREAM_MODE", type);
            property.put("PROP_STREAM_MODE", value);
            if (mHardwareEnabled && mWrapper.getChannelCount() == 1 && !mWrapper.isGroup()) {
                //硬解和软解不混用
                property.put("PROP_HARDWARE_ON", type == 0
                        && !mWrapper.isDualCameraDevice() && !mWrapper.isCloseupDevice());
            }
            property.commit();
            return true;
        }
        return false;
    }

    @Override
    public int getStreamType() {
        // Stream mode is looked up per channel. Any non-Integer result, including no entry, is
        // reported as type 2.
        Object o = mPlayer.getProperty().get("PROP_STREAM_MODE", mChannel);
        if (o instanceof Integer) {
            return (int) o;
        }
        return 2;
    }

    /**
     * Registers the stored talking callback, then calls. The result is handled on the GL surface
     * thread, where a result of 0 is success. If a call succeeds while player audio is off, the
     * flag is set so a later hangup can report that sound was muted for the call.
     */
    @Override
    public void call() {
        getView().getLogger().talk();
        registerTalkingCallback();
        mCamera.getTalkSession(getContext().getApplicationContext()).call((camera, result) -> {
            LiveControlContact.IView view = getView();
            if (view != null) {
                view.getGLSurfaceView().post(() -> {
                    boolean success = result == 0;
                    boolean audioOn = mPlayer.isAudioEnabled();
                    view.showCallResult(success, !audioOn);
                    if (success && !audioOn) {
                        mNeed2DisableSound = true;
                    }
                });
            }
        });
    }

    @Override
    public void hangup() {
        // The view learns whether sound had been forced off for the call before the session is
        // hung up.
        getView().showHangupResult(mNeed2DisableSound);
        mCamera.getTalkSession(getContext().getApplicationContext()).hangup();
    }

    @Override
    public void talk(boolean speaking) {
        mCamera.getTalkSession(getContext().getApplicationContext()).talk(speaking);
    }

    /**
     * Stores the callback. It is registered on the talk session now only if `immediately` is set;
     * otherwise `call` registers it.
     */
    @Override
    public void registerTalkingCallback(TalkingCallback callback, boolean immediately) {
        mTalkingCallback = callback;
        if (immediately) {
            registerTalkingCallback();
        }
    }

    /**
     * Registers whatever callback is stored, which `onDetach` sets to null.
     */
    public void registerTalkingCallback() {
        mCamera.getTalkSession(getContext().getApplicationContext()).registerTalkingCallback(mTalkingCallback);
    }

    @Override
    public void releaseTalk() {
        mCamera.getTalkSession(getContext().getApplicationContext()).releaseTalk();
    }

    @Override
    public boolean isPlayHlsLiveStream() {
        // Player type 2 is the type this class drives with the HLS view calls and the frame
        // listener.
        return mPlayer != null && mPlayer.getType() == 2;
    }


    @Override
    public boolean isBatteryDev() {
        if (mWrapper == null) {
            return false;
        }
        return mWrapper.isBatteryDev();
    }

    @Override
    public boolean checkRecording(String type) {
        // With no wrapper, recording is treated as allowed.
        if (mWrapper == null) {
            return true;
        }
        int count = mWrapper.getChannelCount();
        // Demo devices take their channel count from the demo info, with at least 1.
        if (mWrapper.isDemo()) {
            DemosInfo demosInfo = mWrapper.getDemoInfo(mChannel);
            if (demosInfo != null) {
                count = demosInfo.getChannelCount() > 0 ? demosInfo.getChannelCount() : 1;
            }
        }
        // For multi-channel devices that are not multi-on-single, the 1-based numbers of recording
        // channels are joined with commas. For example, channels 0 and 2 recording give "1,3", and
        // the toast reads channel label + "1,3" + type before returning false. Single-channel
        // devices defer to the base class.
        if (count != 1 && !mWrapper.isMultiOnSingle()) {
            if (mPlayer != null) {
                String channels = "";
                for (int i = 0; i < count; i++) {
                    if (mPlayer.isRecording(i)) {
                        if (channels.length() != 0) {
                            channels += ",";
                        }

                        channels += (i + 1);
                    }
                }
                if (channels.length() > 0) {
                    getView().showToast(getContext().getResources().getString(SrcStringManager.SRC_channel) + channels + type);
                    return false;
                }
            }
            return true;
        }
        return super.checkRecording(type);
    }


    @Override
    public void onPlayError(MonitorDevice device, final int error, final int channel) {
        // Errors are ignored when the view is gone or the presenter is disabled. In group mode,
        // only errors for the current channel in single-split mode (split mode 0) are handled. The
        // rest runs on the GL surface thread and rechecks the view first.
        if (getView() == null || !isEnabled()) {
            return;
        }
        if (mWrapper.isGroup()) {
            // 分割模式为单个的通道才处理播放错误的信息
            if (mRenderPipe.getSplitMode() != 0 || mChannel != channel) {
                return;
            }
        }
        // The first error closes the preview timing as a failure.
        if (!mHasPreviewTimeLog) {
            getView().getLogger().stopPreviewStream(false);

            mHasPreviewTimeLog = true;
        }
        getView().getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null || !isEnabled()) {
                    return;
                }
                mRenderPipe.dismissLoading(channel);
                if (mWrapper.isDualCameraDevice() || mWrapper.isCloseupDevice()) {
                    // 隐藏联动框
                    if (getView().getLinkageView() != null) {
                        getView().getLinkageView().setVisibility(View.GONE);
                    }
                }
                boolean loadingStopped = true;

                // Error -10 has special handling: live-disabled devices show -40, and a
                // single-channel device recently added by QR code retries. LTE trial limits are
                // reported before the generic error.
                if (error == -10) {
                    DeviceWrapper tempWrapper = getRealWrapper(channel);
                    // 预览的错误已经可以确定为其中某个设备返回的，所以这里无需再区分通道
                    if (!tempWrapper.getDisplay().isLiveEnabled()) {
                        getView().showPlayError(-40, channel);
                        return;
                    }
                    // In split multi-channel mode, the error is held back while the network is up
                    // and any channel plays, or while any channel shows loading. If the network is
                    // down, the first loop stops with loadingStopped true.
                    if (mWrapper.getChannelCount() > 1 && mRenderPipe.getSplitMode() != 0) {

                        for (int i = 0; i < mWrapper.getChannelCount(); i++) {
                            if (!NetworkUtil.isNetworkConnected(getContext())) {
                                loadingStopped = true;
                                break;
                            } else {
                                if (mPlayer.isPlaying(i)) {
                                    loadingStopped = false;
                                    break;
                                }
                            }
                        }
                        for (int i = 0; i < mWrapper.getChannelCount(); i++) {
                            if (mRenderPipe.isLoadingShow(i)) {
                                loadingStopped = false;
                                break;
                            }
                        }
                    }
                    if (loadingStopped && mHandler != null && mWrapper.getChannelCount() == 1) {
                        // The saved info is read as UID#timestamp and cleared before use, so it
                        // drives at most one retry. For example, saved 28 s ago leaves 2 s, and
                        // play restarts in 2 s; saved 10 s ago leaves 20 s, which is capped to 5
                        // s.
                        String info = HabitCache.getLastUseQrAddDevInfo();
                        if (!TextUtils.isEmpty(info)) {
                            HabitCache.clearLastUseQrAddDevInfo();
                            String[] infoSplit = info.split("#");
                            if (infoSplit.length >= 2 && mWrapper.getUID().equals(infoSplit[0])) {
                                long saveTime = Long.parseLong(infoSplit[1]);
                                long durTime = Math.abs(System.currentTimeMillis() - saveTime);
                                if (durTime <= DELAY_TO_RECONNECT_TIME_MILLS) {
                                    mRenderPipe.showLoading(channel);
                                    long duration = DELAY_TO_RECONNECT_TIME_MILLS - durTime;
                                    if (duration > 5 * 1000) {
                                        duration = 5 * 1000;
                                    }
                                    mHandler.postDelayed(LiveControlPresenter.this::startPlay, duration);
                                    return;
                                }
                            }
                        }
                    }
                    //处理流量流量试用卡需求
                    LTEAPI lteapi = tempWrapper.getLTE();
                    // LTE devices with no usable package after the trial, and trial info that
                    // applies, show the trial error instead if `realHandleOnTrialError` reports
                    // one, but only when the current channel is not playing.
                    if (loadingStopped && lteapi.isSupport() && !lteapi.hasCanUsePackAfterOnTrial() && shouldHandleDeviceOnTrialInfo(mChannel) && (!mPlayer.isPlaying(mChannel))) {
                        if (realHandleOnTrialError()) {
                            return;
                        }
                    }
                    // When loading is still active elsewhere, -10 is not shown here; it falls
                    // through to the switch and the aggregate check below.
                    if (loadingStopped) {
                        getView().showPlayError(error, channel);
                        return;
                    }
                }
                switch (error) {
                    case -50:
                        // For battery devices, -50 is shown as -60 and dormancy is cached.
                        // `beforePlay` then refuses until dormancy is cleared.
                        if (mWrapper.isBatteryDev()) {
                            getView().showPlayError(-60, channel);
                            getView().getLogger().batterySleep();
                            mWrapper.getDisplay().getCache().setDormancy(true);
                            return;
                        }
                        break;
                    case -30:
                        if (!mWrapper.getDisplay().isPlaybackEnabled()) {
                            getView().showPlayError(-40, channel);
                            return;
                        }
                        break;
                    default:
                        break;
                }
                // The same aggregate check as for -10 decides whether the error is shown in split
                // multi-channel mode. Single-channel or single-split mode always shows it.
                if (mWrapper.getChannelCount() > 1 && mRenderPipe.getSplitMode() != 0) {
                    loadingStopped = true;
                    for (int i = 0; i < mWrapper.getChannelCount(); i++) {
                        if (!NetworkUtil.isNetworkConnected(getContext())) {
                            loadingStopped = true;
                            break;
                        } else {
                            if (mPlayer.isPlaying(i)) {
                                loadingStopped = false;
                                break;
                            }
                        }
                    }
                    for (int i = 0; i < mWrapper.getChannelCount(); i++) {
                        if (mRenderPipe.isLoadingShow(i)) {
                            loadingStopped = false;
                            break;
                        }
                    }
                }

                if (loadingStopped) {
                    getView().showPlayError(error, channel);
                }
            }
        });
    }

    /**
     * 封装处理试用卡发生的一些限制播放提示
     */
    private boolean realHandleOnTrialError() {
        // Counts come from the IoT card when it reports a total above 0, otherwise from the
        // package. With a total, the error is -200 once no uses remain (for example, total 3 with
        // 0 left). Without a total, it is -210 when both times are set and the current time in
        // seconds is past the stop time. Returns true only when an error was shown.
        IOTOnTrialTipsTool.OnTrialCacheBean onTrialCacheBean = IOTOnTrialBeanHelper.getCacheBean(mWrapper);
        long onTrialStopTime = onTrialCacheBean.getStopTime();
        long startTime = onTrialCacheBean.getStartTime();
        //试用卡剩余可用次数
        int canUseCnt = onTrialCacheBean.getIotCardTotalTimes() > 0 ? onTrialCacheBean.getIotCardCanUseCnt() : onTrialCacheBean.getPackageCanUseCnt();
        //试用卡总共拥有次数
        int total = onTrialCacheBean.getIotCardTotalTimes() > 0 ? onTrialCacheBean.getIotCardTotalTimes() : onTrialCacheBean.getPackageTotalTimes();
        if (total > 0) {
            if (canUseCnt <= 0) {
                getView().showPlayError(-200, mChannel);
                return true;
            }
        } else if (onTrialStopTime > 0 && startTime > 0 && (System.currentTimeMillis() / 1000) > onTrialStopTime) {//若设备端没回传total,回退到流量包
            //正常情况，设备端要么回传total 要么回传stop time
            getView().showPlayError(-210, mChannel);
            return true;
        }
        return false;
    }

    @Override
    public void onRenderedFirstFrame(MonitorDevice device, int channel, int type) {
        // After the base handling, a pre-search is scheduled if armed, the thumbnail is saved once
        // per channel, and the lens-linkage tap listener is attached.
        super.onRenderedFirstFrame(device, channel, type);
        if (mRenderPipe == null) {
            return;
        }

        // Pre-search runs 2 s after the current channel's first frame, and only if the presenter
        // is still enabled and the view still exists then.
        if (mEnableEventPreSearch != null && mEnableEventPreSearch && channel == mChannel && mHandler != null) {
            mHandler.postDelayed(() -> {
                if (getView() == null) {
                    return;
                }
                if (isEnabled()) {
                    preSearchEvent(channel);
                }
            }, 2_000L);
        }

        // The thumbnail is saved only the first time a channel renders. Binocular devices capture
        // it only when the current channel's status is known and is not 0, 2, 3 or 4.
        if(!mRenderPipe.isThumbSaved(channel)){
            mRenderPipe.saveThumb(channel);
            if (mWrapper.isBinocularDevice()) {
                Integer cameraStatus = mDevice.getOptions().getChannelStatusStatus(mChannel);
                if (cameraStatus != null && cameraStatus != 0 && cameraStatus != 2 && cameraStatus != 4 && cameraStatus != 3) {
                    captureThumb(channel);
                }
            } else {
                captureThumb(channel);
            }
        }

        if (mWrapper.isLensSupportLinkageDevice() && getView().getLinkageView() != null) {
            // Each tap on the linkage view sends its coordinates as a manual linkage control
            // through option channel 0.
            getView().getLinkageView().setListener((x, y) -> {
                mDevice.getOptions(0).newSetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .setLinkageManCtrl(x, y)
                        .commit();
            });
        }

        if (2 == type) {
            if (mWrapper.isThirdDevice()) {
                PreviewPlotLogger.get().LoadStatus(true);
                PreviewPlotLogger.get().FirstPlotDur();
            }
        }
    }

    /**
     * 是否需要处理时间上一些限时播放的提示
     */
    private boolean shouldHandleDeviceOnTrialInfo(int channel) {
        // Returns false if the ODM disables LTE trial packages, the channel is negative, or no
        // wrapper exists. Otherwise it decides from multi-network support and whether the device
        // runs on Gsm. Devices without the multi-net option fall back to the cached network style.
        if (!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()) {
            return false;
        }
        if (channel < 0) {
            return false;
        }
        DeviceWrapper wrapper = getRealWrapper(channel);
        if (wrapper == null) {
            return false;
        }
        Options options = wrapper.getDevice().getOptions();
        boolean shouldShowOnTrial = false;
        boolean backupGsm = false;
        boolean supportMutiNet = false;
        //针对一些旧设备的兼容，这里需要判断同步设备的消息
        if (options == null || options.supportMultiNet() == null) {
            String deviceBackup = wrapper.getDisplay().getCache().getMultiNetStyle();
            supportMutiNet = !TextUtils.isEmpty(deviceBackup);
            backupGsm = "Gsm".equals(deviceBackup);
        } else {
            supportMutiNet = options.supportMultiNet() != null && options.supportMultiNet();
            boolean gsm = supportMutiNet && "Gsm".equals(options.getCurNetworkV2());
            // A non-empty current network is cached, so the fallback path above has a value on
            // later calls.
            if (!TextUtils.isEmpty(options.getCurNetworkV2 ())) {
                wrapper.getDisplay().getCache().setMultiNetStyle(options.getCurNetworkV2 ());
            }
            if (supportMutiNet && !gsm) {
                gsm = "Gsm".equals(options.getNetworkModeV2(false));
            }
            backupGsm = gsm ? gsm : false;
        }
        //兼容4G伪流量模式
        boolean gsm = supportMutiNet && !backupGsm;
        // Trial info applies unless the device supports multi-network and is not on Gsm. For
        // example, a multi-net device whose current network and network mode are both not "Gsm"
        // returns false, while a single-net device passes this step.
        shouldShowOnTrial = gsm ? false : true;
        // With no options the ICCID check passes. With options, an empty ICCID makes the result
        // false.
        boolean hasIccid = options != null ? !TextUtils.isEmpty(options.getLTEICCID()) : true;
        return shouldShowOnTrial && hasIccid;
    }


    private void initTimezone() {
        // Multi-channel devices return early unless they are gateways below version "3000000" and
        // the ODM gateway-as-NVR flag is off. Single-channel devices always continue.
        if (mDevice.getChannelCount() != 1 && (ListConstants.ODM_GW_USE_AS_NVR || !mWrapper.isGateway() || mWrapper.isGreaterOrEqualVersion("3000000"))) {
            return;
        }
        Integer timezone = mWrapper.getDisplay().getTimezone();
        if (timezone != null) {
            // The device receives the timezone plus the DST offset, written to every channel, and
            // only when a timezone is known.
            int DST = timezone + mWrapper.getDisplay().getDST();

            for (int i = 0; i < mDevice.getChannelCount(); i++) {
                mDevice.setTimezone(DST, i);
            }
        }
    }

    /**
     * Lazily created by `reconnectAndPlay`. It is removed from the GL surface on connection status
     * 15.
     */
    private Runnable mReconnectBatteryTipsRunnable;

    /**
     * 设备参数变化的广播，灯光模式变化时刷新
     */
    private class OptionBroadcast extends BroadcastReceiver {

        /**
         * Receives `DEVICE_OPTION_CHANGED` broadcasts. Only option type 9 for the current
         * channel's device UID refreshes the light mode, and a missing type defaults to 1. Type
         * 11, which `toggleMotionDetection` sends on this action, does not trigger a refresh here.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("DEVICE_OPTION_CHANGED".equals(intent.getAction())) {
                String uid = intent.getStringExtra("uid_key");
                int optionType = intent.getIntExtra("OPTION_TYPE", 1);

                DeviceWrapper wrapper = getRealWrapper(mChannel);

                if (!TextUtils.isEmpty(uid) && wrapper != null && uid.equals(wrapper.getUID()) && optionType == 9) {
                    updateLightControlMode();
                }
            }
        }
    }

    @Override
    public void onFrame(long recDuration, int hanroUtrialLimt, int channel) {
        // Triggers once the recorded duration, converted from ms to whole seconds, reaches the
        // limit. For example, 60500 ms with a limit of 60 gives 60 >= 60.
        if (isEnabled() && recDuration / 1000 >= hanroUtrialLimt) {
            LiveControlContact.IView view = getView();
            if (view == null) {
                return;
            }
            // Each qualifying frame removes the pending end task and posts it again. Playback
            // therefore ends 3 s after the last frame past the limit, and any recording on that
            // channel is stopped as unsuccessful.
            if (mHlsEndRunnable != null) {
                view.getGLSurfaceView().removeCallbacks(mHlsEndRunnable);
            } else {
                mHlsEndRunnable = () -> {
                    if (!isEnabled() || getView() == null) {
                        return;
                    }
                    getView().hlsLiveStreamStopPlay();
                    mPlayer.stop();
                    if (mPlayer.isRecording(channel)) {
                        stopRecord(false);
                    }
                };
            }
            view.getGLSurfaceView().postDelayed(mHlsEndRunnable, DELAY_TO_END_PLAY_HLS);
        }

    }

    /**
     * 预搜索事件
     */
    private void preSearchEvent(int channel) {
        // Runs only when armed, for the current channel, and with a wrapper. Setting the flag to
        // false makes it run once; `onDetach` resets the flag to null so `tryEventPreSearch` can
        // arm it again. Group devices search through the parent device's wrapper.
        if (mEnableEventPreSearch != null && mEnableEventPreSearch && channel == mChannel && mWrapper != null) {
            mEnableEventPreSearch = false;//每次必须是置为空以后才能进入
            // The interval's first and second entries are used as the search start and end.
            int[] searchInterval = CommonEventControlPresenter.getSearchTimeInterval(System.currentTimeMillis());
            DeviceWrapper tempWrapper = mWrapper.isGroup() ? (DeviceWrapper) mCamera.getParentDevice().getExtra() : mWrapper;
            int eventType = getEventType2Play(tempWrapper);

            // Only the search matching the event type (2 for local, 1 for cloud) gets this
            // listener. Success posts the pre-search marker to the view on the GL surface thread.
            SearchSessionCallback onPreSearchFinish = (session, error) -> {
                if (isEnabled() && error == 0) {
                    LiveControlContact.IView view = getView();
                    if (view != null) {
                        view.getGLSurfaceView().post(() -> view.showEventPreSearch(true));
                    }
                }
            };
            // The local search needs an owned device or share permission 2. It is skipped when the
            // events report a record for the interval start with window 120.
            if (!tempWrapper.isFromShare() || tempWrapper.getShare().isAllow(2)) {
                Events events = mCamera.getEvents();
                if (!events.hasRecordFoundInXSecond(searchInterval[0], 120)) {
                    SearchSession searchSession = events.newSession()
                            .from(searchInterval[0])
                            .to(searchInterval[1]);
                    if (eventType == 2) {
                        searchSession.addListener(onPreSearchFinish);
                    }
                    searchSession.commit();
                }
            }

            // The cloud search needs an owned device with cloud bought for the camera's channel. A
            // `JACloudEvent` is created and bound when none exists, except for Lv devices, which
            // then skip the cloud search.
            if (!tempWrapper.isFromShare() && tempWrapper.getCloud().hasBought(mCamera.getChannel())) {
                Events cloudEvent = mCamera.getCloudEvent();
                if (cloudEvent == null) {
                    if (!mWrapper.isLvDevice()) {
                        cloudEvent = new JACloudEvent();
                        mCamera.bindCloudEvent(cloudEvent);
                    }
                }
                if (cloudEvent != null && !cloudEvent.hasRecordFoundInXSecond(searchInterval[0], 120)) {
                    SearchSession searchSession = cloudEvent.newSession()
                            .from(searchInterval[0])
                            .to(searchInterval[1]);
                    if (eventType == 1) {
                        searchSession.addListener(onPreSearchFinish);
                    }
                    searchSession.commit();
                }
            }
        }
    }

    /**
     * 获取事件的类型
     */
    private int getEventType2Play(DeviceWrapper wrapper) {
        // Shared devices always get 2. For source 4 or 5, cloud-capable devices get 1 unless their
        // cached play type is 2 while online. Source 21 gives 1, source 7 gives 2, and any other
        // source gives 0, which attaches no pre-search listener.
        if (mWrapper.isFromShare()) {
            return 2;
        }
        switch (mFrom) {
            case 5:
            case 4:
                return wrapper.getCloud().isSupport() &&
                        !(wrapper.getDisplay().getCache().getPlayType() == 2
                                && wrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_online)
                        ? 1
                        : 2;
            case 21:
                return 1;
            case 7:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public void screenOrientationChange(int orientation) {
        // Landscape disables scrolling on non-demo multi-on-single devices. Portrait re-enables it
        // unless the current channel is recording, matching `startRecord` and `stopRecord`.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mWrapper.isDemo() && mWrapper.isMultiOnSingle()) {
                mRenderPipe.enableScroll(false);
            }
        } else {
            if (!isRecording(mChannel)) {
                if (!mWrapper.isDemo() && mWrapper.isMultiOnSingle()) {
                    mRenderPipe.enableScroll(true);
                }
            }
        }
    }

    @Override
    public void alarm() {
        // 当前实时预览界面，有报警开启功能
        if (mEnablePreviewAlarm) {
            getView().showAlarmDialog();
        } else {
            //有新老之分，一种是直接播放通话的方式，另一种是下发控制字的方式
            if (mCamera.getOptions().isSupportSoundEnableV2(false)) {
                audition(true);
            } else {
                sendAudioByTalk();
            }
        }
    }

    /**
     * 通过通话的方式发送警音
     */
    private void sendAudioByTalk() {
        // Opens the bundled "alarm.g711a" asset. If it cannot be opened, the method returns
        // without showing anything. The first callback shows a countdown on result 0 or a failure
        // toast otherwise, and always hides the loading dialog; the second callback closes the
        // stream.
        InputStream stream = null;
        try {
            stream = getContext().getApplicationContext().getAssets().open("alarm.g711a");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (stream == null) {
            return;
        }
        getView().showLoadingDialog();
        // Lambdas need an effectively final reference to the stream.
        InputStream finalStream = stream;
        mCamera.getTalkSession(getContext().getApplicationContext()).sendAudioFile(stream, 3
                , (camera, error) -> {
                    if (error == 0) {
                        if (getView() != null && mHandler != null) {
                            mHandler.post(() -> {
                                if (getView() != null) {
                                    getView().showCountdown();
                                }
                            });
                        }
                    } else {
                        if (getView() != null && mHandler != null) {
                            mHandler.post(() -> {
                                if (getView() != null) {
                                    getView().showToast(SrcStringManager.SRC_preview_alarm_open_fail);
                                }
                            });
                        }
                        try {
                            finalStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (getView() != null && mHandler != null) {
                        mHandler.post(() -> {
                            if (getView() != null) {
                                getView().hideLoadingDialog();
                            }
                        });
                    }
                }, (camera, error) -> {
                    try {
                        finalStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Sends a manual sound control, with value 15 when enabling and null when disabling, scoped to
     * the current channel on multi-channel devices. The listener ignores results when disabling.
     * The loading dialog appears only if the commit returns 0 while enabling, and the listener
     * hides it.
     */
    public void audition(boolean enable) {
        SetOptionSession setSession = mCamera.getOptions().newSetSession();
        if (mWrapper.getChannelCount() > 1) {
            setSession.enableChannelSetting(mChannel);
        }
        int commit = setSession.
                usePassword().
                closeAfterFinish().
                setSoundManCtrl(enable, enable ? 15 : null)
                .addListener((device, result, typeId, value) -> {
                    if (!enable) {
                        return;
                    }
                    if (getView() != null && mHandler != null) {
                        mHandler.post(() -> {
                            if (getView() != null) {
                                getView().hideLoadingDialog();
                            }
                        });
                    }
                    if (result == 0) {
                        if (getView() != null && mHandler != null) {
                            mHandler.post(() -> {
                                if (getView() != null) {
                                    getView().showCountdown();
                                }
                            });
                        }
                    } else {
                        if (getView() != null && mHandler != null) {
                            mHandler.post(() -> {
                                if (getView() != null) {
                                    getView().showToast(SrcStringManager.SRC_preview_alarm_open_fail);
                                }
                            });
                        }
                    }

                }).commit();
        if (commit == 0 && enable) {
            getView().showLoadingDialog();
        }
    }

    @Override
    public void cancelAlarm() {
        // V2 devices turn the sound off by option. Others hang up the talk session that
        // `sendAudioByTalk` used.
        if (mCamera.getOptions().isSupportSoundEnableV2(false)) {
            audition(false);
        } else {
            mCamera.getTalkSession(getContext().getApplicationContext()).hangup();
        }

    }

    @Override
    public void disablePreviewAlarmTips() {
        // Cleared in memory and persisted, so the next `init` also reads false and `alarm` skips
        // the dialog.
        mEnablePreviewAlarm = false;
        if (mSettingsManager != null) {
            mSettingsManager.setPreviewAlarmTipsEnable(false);
        }
    }

    @Override
    public void tryEventPreSearch() {
        // Arms only from null. After `preSearchEvent` sets the flag to false, further calls do
        // nothing until `onDetach` resets it.
        if (mEnableEventPreSearch == null) {
            mEnableEventPreSearch = true;
        }
    }

    @Override
    public void gotoAlarmMessage() {
        // Tuya devices are ignored. Shared devices need permission 16, and C-chip devices only get
        // a toast. Unread alarms are marked updated before the message screen opens with clear-top
        // and clear-task flags.
        if (mWrapper.isTuyaDevice() ) {
            return;
        }
        DeviceWrapper realWrapper = getRealWrapper(mChannel);
        if(!realWrapper.getShare().isAllow(16)){
            getView().showToast(SrcStringManager.SRC_Preview_No_permission_view_alarm);
            return;
        }
        if (realWrapper.isCChipDevice()) {
            getView().showToast(SrcStringManager.SRC_Preview_device_not_support_alarm);
            return;
        }
        if (realWrapper.getAlarm().getUnreadCount() > 0) {
            realWrapper.getAlarm().updateUnreadCount();
        }

        RouterUtil.build("/ModuleMain/AlertMessageDisplayActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withString("uid_key", realWrapper.getUID())
                .navigation(getContext());
    }

    @Override
    public void gotoAlbum() {
        // Opens the album for the current channel's real device.
        DeviceWrapper realWrapper = getRealWrapper(mChannel);
        RouterUtil.build("/ModulePerson/NativeResourcesActivity02")
                .withString("uid_key", realWrapper.getUID())
                .navigation(getContext());
    }

    @Override
    public void goNightMode() {
        // Opens night mode for the current channel of the real device, and does nothing without a
        // wrapper.
        DeviceWrapper realWrapper = getRealWrapper(mChannel);
        if (realWrapper == null) {
            return;
        }
        RouterUtil.build("/ModuleMain/X35DevSettingNightModeActivity")
                .withString("uid_key", realWrapper.getUID())
                .withInt("channel", mChannel)
                .navigation(getContext());
    }

    /**
     * Picks the settings activity by device kind and starts it with the eseeid under `uid_key` and
     * source 10. Gateways, touch NVRs, and NVRs with OTA support go to the gateway channel screen.
     * Other NVRs go to the NVR screen; C-chip devices go to `SingleSettingActivityV2`, and the
     * rest to the single-device screen.
     */
    @Override
    public void goSetting() {
        Class clazz;
        DeviceWrapper realWrapper = getRealWrapper(mChannel);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", realWrapper.getInfo().getEseeid());
        bundle.putInt("from", 10);
        if (realWrapper.isGateway() || realWrapper.isTouchNVR()) {
            bundle.putInt("channel", mChannel);
            clazz = X35DevSettingGwChannelSettingActivity.class;
        } else if (realWrapper.isNVR()) {
            bundle.putInt("channel", mChannel);

            // A null OTA value counts as unsupported.
            boolean supportGwOta = mWrapper.getDevice().getOptions().getOTA() != null && mWrapper.getDevice().getOptions().getOTA();
            CommonOption commonOption = (CommonOption)mWrapper.getDevice().getOptions();
            JSONObject jsonObject = commonOption.getGettingOptionObj();
            // Without OTA support and without loaded option JSON, the options are filled from the
            // database cache keyed by the connect key. OTA support is then read again, so cached
            // options can switch the target screen.
            if (!supportGwOta && jsonObject == null && DevSettingOptionsHelper.getInstance() != null) {
                String connectKey = mWrapper.getDevice().getConnectKey();
                if (DevSettingOptionsHelper.getInstance().hasDbCache(connectKey)) {
                    jsonObject = DevSettingOptionsHelper.getInstance().getCache(connectKey);
                    // Cached JSON is stored only if options were still not loaded.
                    if (commonOption.getGettingOptionObj() == null) {
                        commonOption.setGettingOptionObj(jsonObject);
                    }
                    supportGwOta = mWrapper.getDevice().getOptions().getOTA() != null && mWrapper.getDevice().getOptions().getOTA();
                }
            }

            clazz = supportGwOta ? X35DevSettingGwChannelSettingActivity.class : X35DevSettingNvrActivity.class;
        } else {
            clazz = realWrapper.isCChipDevice() ? SingleSettingActivityV2.class : X35DevSettingSingleActivity.class;
        }
        Intent intent = new Intent(getContext(), clazz);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    @Override
    public void handleShare(boolean other) {
        if (getView() == null) {
            return;
        }
        DeviceWrapper realWrapper = getRealWrapper(mChannel);
        // `other` opens the main activity with source 2 and action 3. Otherwise, a device with an
        // empty password (not OneNet or Lv) prompts the user to set one before sharing; the rest
        // open the share screen.
        if (other) {
            RouterUtil.build("/ModuleMain/X35MainActivity")
                    .withInt("from", 2)
                    .withInt("action", 3)
                    .withString("uid_key", realWrapper.getUID())
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(getContext());
        } else {
            if (TextUtils.isEmpty(realWrapper.getInfo().getDevice_password()) && !realWrapper.isOneNetDevice() && !realWrapper.isLvDevice()) {
                getView().remindDevPwdEmpty(realWrapper, realWrapper.isNVR());
            } else {
                RouterUtil.build("/ModuleMain/DeviceShareActivity")
                        .withString("uid_key", realWrapper.getUID())
                        .navigation(getContext());
            }
        }
    }

    @Override
    public void saveShouShowPTZ(boolean show) {
        // PTZ visibility is cached per channel on the display cache.
        mWrapper.getDisplay().getCache().setPtzShouldShow(show, mChannel);

    }

    @Override
    public void changeVoice(int voice) {
        // Does nothing when the camera or context is missing.
        if (mCamera == null || getContext() == null) {
            return;
        }
        mCamera.getTalkSession(getContext().getApplicationContext()).changeVoice(voice);
    }

    /**
     * Hangs up any running talk first, since the same talk session sends the file. Recorded
     * messages are read from the audio directory, others from assets, and a failure to open shows
     * a send-failed toast. The result toast shows 0 as sent, and the second callback closes the
     * stream.
     */
    @Override
    public void binocularMessage(LocalAudioAnswerInfo info) {
        mCamera.getTalkSession(getContext().getApplicationContext()).hangup();
        InputStream stream = null;
        try {
            if (info.isFromRecord()) {
                stream = new FileInputStream(FileUtil.getAudioDir(info.getFileName()));
            } else {
                stream = getContext().getApplicationContext().getAssets().open(info.getFileName());
            }
            if (stream == null) {
                if (getView() != null) {
                    getView().showToast(getContext().getString(SrcStringManager.SRC_preview_Send_failed));
                }
                return;
            }

        } catch (IOException e) {
            if (getView() != null) {
                getView().showToast(getContext().getString(SrcStringManager.SRC_preview_Send_failed));
            }
            return;
        }
        InputStream finalStream = stream;
        mCamera.getTalkSession(getContext().getApplicationContext()).sendAudioFile(stream, 1
                , (camera, error) -> {
                    if (error == 0) {
                        if (getView() != null) {
                            getView().showToast(getContext().getString(SrcStringManager.SRC_preview_Sent));
                        }
                    } else {
                        if (getView() != null) {
                            getView().showToast(getContext().getString(SrcStringManager.SRC_preview_Send_failed));
                        }
                    }
                }, (camera, error) -> {
                    try {
                        finalStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Lazily created by `checkBinocularDoorbellStatus`. `onResume` posts it and `onPause` removes
     * it.
     */
    private Runnable mCheckStatusRunnable;

    /**
     * Polls the current channel's status with a 5 s request timeout. Status 1 restarts play (stop,
     * then start) and ends polling. Any other status, or a failed request, polls again 5 s later.
     * Each call posts the runnable once more.
     */
    @Override
    public void checkBinocularDoorbellStatus() {
        if (mCheckStatusRunnable == null) {
            mCheckStatusRunnable = () -> {
                if (this.mDevice == null) {
                    return;
                }
                this.mDevice.getOptions().newGetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .appendChannelStatus()
                        .setTimeout(5_000)
                        .addListener((device, result, typeId, value) -> {
                            if (result == 0) {
                                if (mHandler == null) {
                                    return;
                                }
                                mHandler.post(() -> {
                                    if (this.mDevice == null) {
                                        return;
                                    }
                                    Integer cameraStatus = this.mDevice.getOptions().getChannelStatusStatus(mChannel);
                                    if (cameraStatus != null && cameraStatus == 1) {
                                        stopPlay();
                                        startPlay();
                                    } else {
                                        mHandler.postDelayed(mCheckStatusRunnable, 5_000);
                                    }
                                });
                            } else {
                                mHandler.postDelayed(mCheckStatusRunnable, 5_000);
                            }
                        })
                        .commit();
            };
        }
        mHandler.post(mCheckStatusRunnable);
    }

    /**
     * 判断是否保存清晰度
     */
    private boolean shouldSaveDefinition() {
        // True only for owned, single-channel, non-LTE, non-binocular devices with cloud support
        // and cloud bought for the current channel. For example, a shared device with cloud bought
        // returns false.
        return mWrapper.getChannelCount() <= 1
                && mWrapper.getCloud().isSupport()
                && !mWrapper.isFromShare()
                && !mWrapper.getLTE().isSupport()
                && !mWrapper.isBinocularDevice()
                && mWrapper.getCloud().hasBought(mChannel);
    }

    @Override
    public void updateLightControlMode() {
        // NVRs with no reported IR-cut mode are treated as "ir". If the light helper has no
        // mapping for the mode, the view is not updated.
        String currentNightMode = mDevice.getOptions().getIRCutMode(true);
        if (mWrapper.isNVR() && TextUtils.isEmpty(currentNightMode)) {
            currentNightMode = "ir";
        }
        X35LightHelper.LightModeMapping mapping = mWrapper.getLightHelper().getCurrentModeProperty(mChannel, currentNightMode);
        if (mapping == null) {
            return;
        }
        getView().lightControlModeChange(mapping);
    }

    @Override
    public boolean hasSettingPermission() {
        // Owned devices always have setting permission. Shared ones need share permission 8.
        return mWrapper != null && (!mWrapper.isFromShare() || mWrapper.getShare().isAllow(8));
    }

    /**
     * Returns false only when there is no view, or when the commit returns -5008. Results 0 and 1
     * are both reported, with success meaning 0. Single-channel devices then broadcast option type
     * 11 on `DEVICE_OPTION_CHANGED`.
     */
    @Override
    public boolean toggleMotionDetection(boolean enable) {
        if (getView() == null) {
            return false;
        }
        SetOptionSession setOptionSession = mDevice.getOptions().newSetSession().usePassword().setTimeout(20000)
                .addListener((device, result, typeId, value) -> {
                    if (mHandler == null || getView() == null) {
                        return;
                    }

                    mHandler.post(() -> {
                        if (getView() == null) {
                            return;
                        }
                        //处理设置后的情况
                        if (result == 0 || result == 1) {
                            getView().motionDetectionChangeResult(enable, result == 0);
                            if (mWrapper.getChannelCount() == 1) {
                                Intent intent = new Intent("DEVICE_OPTION_CHANGED");
                                intent.putExtra("OPTION_TYPE", 11);
                                intent.putExtra("uid_key", mWrapper.getUID());
                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                            }
                        } else {
                            getView().motionDetectionChangeResult(enable, false);
                        }
                    });
                });

        //可能会同是设置多个开关，具体范围需要和设备那边确认
        if (enable) {
            // Enabling also turns on motion detection and the V2 alarm, but only when they are
            // known to be off; null leaves them untouched. Motion push always follows `enable`.
            Boolean motionEnable = mDevice.getOptions().isMotionEnabled(false);
            if (motionEnable != null && !motionEnable) {
                setOptionSession.enableMotionDetection(true);
            }
            Boolean alarmEnable = mDevice.getOptions().getAlarmEnableV2();
            if (alarmEnable != null && !alarmEnable) {
                setOptionSession.enableAlarmV2(true);
            }

            setOptionSession.enableMotionPush(true);
        } else {
            setOptionSession.enableMotionPush(false);
        }
        setOptionSession.enableCombine(true);
        return setOptionSession.commit() != -5008;
    }

    /**
     * Lens-linkage devices toggle linkage, and others toggle motion tracking. Results 0 and 1 are
     * both reported, with success meaning 0.
     */
    @Override
    public boolean toggleMotionTrack(boolean ignoreVersionCheck, boolean enable) {
        if (getView() == null) {
            return false;
        }
        String version = mDevice.getOptions().getVersion();
        // The version check uses String.compareTo, so "2.0.5" falls in the "2.0.0" to "2.0.9"
        // band. For such firmware, enabling also switches on detection, alarm and push unless the
        // caller skips the check or the device is lens-linkage.
        boolean needCheckFirmwareVersion = !ignoreVersionCheck && !TextUtils.isEmpty(version) && "2.0.0".compareTo(version) <= 0
                && "2.0.9".compareTo(version) > 0 && enable && !mWrapper.isLensSupportLinkageDevice();
        SetOptionSession setOptionSession = mDevice.getOptions().newSetSession().usePassword().setTimeout(20000)
                .addListener((device, result, typeId, value) -> {
                    if (mHandler == null || getView() == null) {
                        return;
                    }

                    mHandler.post(() -> {
                        if (getView() == null) {
                            return;
                        }
                        //处理设置后的情况
                        if (result == 0 || result == 1) {
                            getView().motionTrackChangeResult(enable, needCheckFirmwareVersion, result == 0);
                        } else {
                            getView().motionTrackChangeResult(enable, needCheckFirmwareVersion, false);
                        }
                    });
                });
        if (mWrapper.isLensSupportLinkageDevice()) {
            setOptionSession.setLinkageEnable(enable);
        } else {
            setOptionSession.enableMotionTrack(enable);
        }

        //可能会同是设置多个开关，具体范围需要和设备那边确认
        if (needCheckFirmwareVersion) {
            Boolean motionEnable = mDevice.getOptions().isMotionEnabled(false);
            if (motionEnable != null && !motionEnable) {
                setOptionSession.enableMotionDetection(true);
            }
            Boolean alarmEnable = mDevice.getOptions().getAlarmEnableV2();
            if (alarmEnable != null && !alarmEnable) {
                setOptionSession.enableAlarmV2(true);
            }
            setOptionSession.enableMotionPush(true);
        }
        setOptionSession.enableCombine(true);
        return setOptionSession.commit() != -5008;
    }

    @Override
    public boolean toggleSoundLightAlarm(boolean enable) {
        // Sets the motion ring, scoped to the current channel on multi-channel devices. Only
        // result 0 counts as success here. The method returns false only when the commit returns
        // -5008.
        SetOptionSession setSession = mDevice.getOptions().newSetSession();
        if (mWrapper.getChannelCount() > 1) {
            setSession.enableChannelSetting(mChannel);
        }
        int result = setSession
                .usePassword()
                .closeAfterFinish()
                .enableMotionRing(enable, false)
                .enableCombine(true)
                .setTimeout(20000)
                .addListener((device, opResult, typeId, value) -> {
                    if (mHandler == null) {
                        return;
                    }

                    mHandler.post(() -> {
                        if (getView() == null) {
                            return;
                        }
                        //处理设置后的情况
                        if (opResult == 0) {
                            getView().soundLightAlarmChangeResult(enable, true);
                        } else {
                            getView().soundLightAlarmChangeResult(enable, false);
                        }
                    });
                }).commit();
        return result != -5008;
    }

    @Override
    public Bundle createCloseupConfig(boolean showCloseup) {
        // Saves the inverse of `showCloseup` as the closeup preference for this UID and marks the
        // bundle with source 4. Returns `mBundle` as is, possibly null.
        if (mBundle != null) {
            HabitCache.setCloseupViewEnable(mWrapper.getUID(), !showCloseup);
            mBundle.putInt("from", 4);
        }
        return mBundle;
    }

    @Override
    public void dismissRenderLoading() {
        if (mHandler == null) {
            return;
        }
        // Posted so that callers on other threads clear loading on the main thread.
        mHandler.post(() -> {
            if (mRenderPipe == null) {
                return;
            }
            mRenderPipe.dismissLoading(mChannel);
        });
    }

    @Override
    public boolean checkPrivacyModeEnable(boolean showSplitScreen) {
        // A null privacy value counts as disabled. Error -240 is shown only when `showSplitScreen`
        // is true, but the method returns true either way.
        Boolean privacyModeEnable = mDevice.getOptions().getPrivacyModeEnable();
        if(privacyModeEnable != null && privacyModeEnable){
            if (showSplitScreen) {
                getView().showPlayError(-240, mChannel);
            }
            return true;
        }
        return false;
    }

    /**
     * Low-flow receiver, registered in `init` and unregistered and set to null in `onDetach`.
     */
    private BroadcastReceiver mLteLowFlowReceiver;

    /**
     * Holds the `OptionBroadcast` instance, with the same register and unregister lifecycle as the
     * low-flow receiver.
     */
    private OptionBroadcast mNightVisionBroadcast;
}
