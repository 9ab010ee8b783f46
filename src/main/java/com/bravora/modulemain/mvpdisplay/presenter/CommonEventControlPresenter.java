/*
 * Drives event playback for one device channel. It binds a playback player to the view's GL
 * surfaces, searches the camera for a day's recorded events, and starts, seeks, pauses and stops
 * playback of them. It also reports errors, TF-card state and battery state to the view. Search
 * and play requests first pass gate checks for dormancy, LTE flow, connection, options and the TF
 * card. When the camera is not yet connected, the requested time is parked in mTime2Search or
 * mTime2Play and replayed by the device event callback once a type 6 connect change arrives. Each
 * playback start arms a 10-second TimeoutManager task tagged by mPlayBackDoneTimeTag, which ends
 * in onTimeout marking play completed. init creates the player and the handler that later calls
 * use, and release undoes its registrations.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.bussiness.player.listener.FrameResultListener;
import com.dalvafen.bussiness.player.listener.OnPlayErrorListener;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.log.ans.CardPlotLogger;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact.IView;
import com.bravora.modulemain.utils.TFCardForceFormatTool;
import com.bravora.modulesrc.SrcStringManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Presenter that acts as the player's frame and error listener and as the TimeoutManager callback;
 * setEnabled attaches the two player listeners once the player and render pipe exist.
 */
public class CommonEventControlPresenter extends BaseDisplayPresenter<EventControlContact.IView>
        implements EventControlContact.Presenter, FrameResultListener, OnPlayErrorListener, TimeoutManager.TimeoutCallback {

    /**
     * Milliseconds, 10,000. reconnectAndPlay waits this long before showing the battery reconnect
     * tips, and a type 15 connect change removes that pending runnable first.
     */
    private static final long DELAY_TO_RECONNECT_BATTERY_TIPS = 10 * 1000;
    /**
     * Read from the "setting" preferences in init. setEnabled applies it only when the wrapper
     * reports a single channel.
     */
    private boolean mHardwareEnabled = false;
    private Handler mHandler;
    /**
     * Registered with LocalBroadcastManager in init, then unregistered and nulled in release.
     */
    private OptionBroadcast mBroadcast;
    /**
     * Created and registered in init only while null, so a second init does not register a second
     * receiver.
     */
    private BroadcastReceiver mLteLowFlowReceiver;

    /**
     * Pending search time in milliseconds, set by checkConnection when a search must wait for the
     * camera to connect. Zero means nothing is pending. It is shared between the device callback
     * and runnables posted to the GL view, hence volatile.
     */
    private volatile long mTime2Search = 0;
    /**
     * Pending playback start in seconds, set the same way as mTime2Search for play requests. In
     * the type 6 handler a pending search is served first, and a pending play runs only when no
     * search is waiting.
     */
    private volatile long mTime2Play = 0;

    /**
     * Lets checkOption start one extra TF-card and system option fetch. It is cleared when that
     * fetch starts, or when checkTFCardStatus sees "no_tfcard".
     */
    private boolean mCheckAgainTfCard = true;
    /**
     * Makes the type 15 connect event call checkFastSpeed once per switch into replay mode 1;
     * changeReplayMode sets it back to false.
     */
    private boolean mCheckFastSpeed = false;

    /**
     * Set by onResume so that the next checkTFCardStatus call can tell a card that recovered while
     * the screen was away. Any non-error status clears it.
     */
    private boolean mCheckTFStatusFromResume = false;
    /**
     * Whether the last TF status seen was exactly "ok". Together with the resume flag it triggers
     * the prompt refresh in checkTFCardStatus.
     */
    private boolean mLastTFStatusOK = true;

    /**
     * False between onPause and onResume. onRenderedFirstFrame stops playback that reaches its
     * first frame while this is false.
     */
    private boolean mResume = true;
    /**
     * syncTime pushes the phone time to the device once per presenter; this flag stays true
     * afterwards.
     */
    private boolean mSyncTime;

    /**
     * One-shot flag so that the timeline search timing is started and stopped on the view logger a
     * single time, whatever path the search takes.
     */
    private boolean mHasTimeLineSearchTimeLog;
    /**
     * One-shot flag for the playback stream timing, set by whichever start failure, play error or
     * first rendered frame arrives first.
     */
    private boolean mHasPlaybackTimeLog;

    /**
     * Window passed to hasRecordFoundInXSecond, initially 2 * 60. setSearchCacheTime can change
     * it, but search resets it to 120 before every device search.
     */
    private int mSearchCacheTime = 2 * 60;

    /**
     * Device connection listener registered in init and unregistered in release. It resumes parked
     * work and maps connection types to view errors.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {

        @Override
        public void onConnectChanged(MonitorDevice device, int type, int channel) {
            // The callback can fire after the view is detached, so every branch needs a live view.
            EventControlContact.IView view = getView();
            if (view == null) {
                return;
            }
            // A type 6 change resumes whatever was parked while connecting, then refreshes device
            // options.
            if (type == 6) {
                if (view.getLogger() != null) {
                    view.getLogger().connectFinish();
                }

                // 清除休眠状态
                mWrapper.getDisplay().getCache().setDormancy(false);

                if (!isEnabled()) {
                    return;
                }

                // Search takes precedence. For example, with mTime2Search = 5,000,000 ms and
                // mTime2Play = 300 s, only the search runs, and the play time stays parked for a
                // later connect.
                if (mTime2Search > 0) {
                    // 搜索
                    view.getGLSurfaceView().post(new Runnable() {
                        @Override
                        public void run() {
                            // Read again inside the runnable because release or the runnable
                            // itself may have zeroed the field before it runs.
                            if (mTime2Search <= 0) {
                                return;
                            }

                            searchSameDayRecord(mTime2Search);
                            // Cleared after the search so that a later reconnect does not repeat
                            // it.
                            mTime2Search = 0;
                        }
                    });
                } else if (mTime2Play > 0) {
                    // 播放
                    view.getGLSurfaceView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mTime2Play <= 0) {
                                return;
                            }

                            // mTime2Play holds an int start time in seconds that was widened to
                            // long, so the cast back does not lose anything.
                            startPlay((int) mTime2Play);
                            mTime2Play = 0;
                        }
                    });
                } else if (mPlayer != null
                        && !(boolean) mPlayer.getProperty().get("PROP_PLAYBACK_STATE")
                        && isEnabled()) {
                    // 显示播放按钮
                    view.getGLSurfaceView().post(new Runnable() {
                        @Override
                        public void run() {
                            IView view = getView();
                            if (view == null) {
                                return;
                            }

                            view.hideErrorPrompt();
                            view.showPlayButton();
                        }
                    });
                }

                // Runs on every type 6 change, whichever branch above ran, so that options,
                // battery and the TF card are refreshed after a reconnect.
                view.getGLSurfaceView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        performGetDeviceOption();
                    }
                });
            } else if (type == 15) {
                // A type 15 change in replay mode 1 starts the one-time frame-rate check. The
                // pending battery reconnect tips are removed either way.
                if (getCurrentReplayMode() == 1 && !mCheckFastSpeed) {
                    mCheckFastSpeed = true;
                    checkFastSpeed();
                }

                if (mReconnectBatteryTipsRunnable != null) {
                    mHandler.removeCallbacks(mReconnectBatteryTipsRunnable);
                }
            } else if (type == 10) {
                // Type 10 is shown as play error -20 and type 2 as play error -10 on the affected
                // channel, after that channel's loading indicator is dismissed.
                if (isEnabled()) {
                    view.getGLSurfaceView().post(() -> {
                        IView view1 = getView();
                        if (view1 != null) {
                            if (mRenderPipe != null) {
                                mRenderPipe.dismissLoading(channel);
                            }
                            view1.showPlayError(-20, channel);
                        }
                    });
                }
            } else if (type == 2) {
                if (isEnabled()) {
                    view.getGLSurfaceView().post(() -> {
                        IView view1 = getView();
                        if (view1 != null) {
                            if (mRenderPipe != null) {
                                mRenderPipe.dismissLoading(channel);
                            }
                            view1.showPlayError(-10, channel);
                        }
                    });
                }
            }
        }

        @Override
        public int onRegisterParamGet() {
            return 3;
        }
    };

    /**
     * Tag returned by TimeoutManager.addTask for the current playback, or -1 when none is armed.
     * It is read and reset from frame, error, lifecycle and timeout paths, hence volatile.
     */
    private volatile int mPlayBackDoneTimeTag = -1;

    @Override
    protected void init() {
        // Must be undone in release. Otherwise the callback would keep reaching this presenter
        // after the screen closes.
        mDevice.registerEventCallback(mDeviceEventCallback);

        // 初始化播放渲染
        GLSurfaceViewOrg glSurfaceView = getView().getGLSurfaceView();
        // The GL surface view's hashCode is the attach id. A type 1 player already attached to
        // this view is reused, together with its current render pipe, instead of creating a second
        // one.
        int attachId = glSurfaceView.hashCode();
        List<Player> findPlayer = mDevice.getAttachPlayers(attachId);
        for (Player player : findPlayer) {
            if (player.getType() == 1) {
                mPlayer = (DevicePlayer) player;
                mRenderPipe = mPlayer.getCurrentRender();
                mPlayer.reuse();
                break;
            }
        }

        // No reusable player was found, so a playback player is created and the surface view is
        // bound to it. That binding yields the render pipe.
        if (mPlayer == null) {
            mPlayer = (DevicePlayer) mDevice.createPlaybackPlayer(attachId);
            mRenderPipe = mPlayer.bindSurfaceView(glSurfaceView);
        }

        // 分屏设备处理
        if (mWrapper.isDualCameraDevice() || mWrapper.isCloseupDevice()) {
            GLTextureView glTextureView = getView().getGLTextureView();
            GLTextureView glTextureView1 = getView().getGLTextureView1();
            if (glTextureView != null) {
                if (glTextureView.getRenderHelper() != null) {
                    mPlayer.bindTextureView(glTextureView, !mWrapper.isCloseupDevice());
                    mGLRenderHelper = glTextureView.getRenderHelper();
                    mGLRenderHelper.bindTextureViewGesture(glTextureView);
                    glTextureView.getRenderHelper().enableScale(true);
                    glTextureView.getRenderHelper().enableScroll(true);
                    getView().onGLRenderHelperInit(mGLRenderHelper);
                } else {
                    // The render helper does not exist until the texture view is prepared, so the
                    // same binding steps are deferred to its prepare callback.
                    glTextureView.addOnPrepareCallBack(() -> {
                        mPlayer.bindTextureView(glTextureView, !mWrapper.isCloseupDevice());
                        mGLRenderHelper = glTextureView.getRenderHelper();
                        mGLRenderHelper.bindTextureViewGesture(glTextureView);
                        glTextureView.getRenderHelper().enableScale(true);
                        glTextureView.getRenderHelper().enableScroll(true);
                        getView().onGLRenderHelperInit(mGLRenderHelper);
                    });
                }
            } else {
                // 假如获取不到GL显示，则通过播放器进行裁剪
                if (mWrapper.isDualCameraDevice()) {
                    // With no texture view, the player crops the picture itself: mode 2 for
                    // lens-linkage dual cameras and mode 1 for other dual cameras. Closeup devices
                    // get no crop mode here.
                    if (mWrapper.isLensSupportLinkageDevice()) {
                        mPlayer.setCropMode(2);
                    } else {
                        mPlayer.setCropMode(1);
                    }
                }
            }
            if (glTextureView1 != null) {
                if (glTextureView1.getRenderHelper() != null) {
                    // Lens-linkage devices get the second texture view bound to the player but get
                    // no gesture render helper for it.
                    mPlayer.bindTextureView1(glTextureView1);
                    if (!mWrapper.isLensSupportLinkageDevice()) {
                        mGLRenderHelper1 = glTextureView1.getRenderHelper();
                        mGLRenderHelper1.bindTextureViewGesture(glTextureView1);
                        glTextureView1.getRenderHelper().enableScale(true);
                        glTextureView1.getRenderHelper().enableScroll(true);
                        getView().onGLRenderHelperInit1(mGLRenderHelper1);
                    }
                } else {
                    glTextureView1.addOnPrepareCallBack(() -> {
                        mPlayer.bindTextureView1(glTextureView1);
                        if (!mWrapper.isLensSupportLinkageDevice()) {
                            mGLRenderHelper1 = glTextureView1.getRenderHelper();
                            mGLRenderHelper1.bindTextureViewGesture(glTextureView1);
                            glTextureView1.getRenderHelper().enableScale(true);
                            glTextureView1.getRenderHelper().enableScroll(true);
                            getView().onGLRenderHelperInit1(mGLRenderHelper1);
                        }
                    });
                }
            }
        }
        // The view receives the render pipe only after any texture views are bound or their
        // binding is queued.
        getView().onRenderInit(mRenderPipe);

        // 硬解
        SettingSharePreferencesManager settingSharePreferencesManager = new SettingSharePreferencesManager(getContext(), "setting");
        mHardwareEnabled = settingSharePreferencesManager.isEnableHWDecoder();
        // A Handler built with no arguments posts to the looper of the thread running init. Option
        // results, delayed seeks, fast-speed checks and battery tips all run there.
        mHandler = new Handler();
        // 注册广播
        mBroadcast = new OptionBroadcast();
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(mBroadcast, new IntentFilter(OptionBroadcast.Action));
        // 注册流量不足广播
        if (mLteLowFlowReceiver == null) {
            // When the LTE low-flow broadcast arrives while the presenter is enabled, playback
            // stops and error -130 is shown on the current channel.
            mLteLowFlowReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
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
            IntentFilter intentFilter = new IntentFilter("lte_low_flow");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mLteLowFlowReceiver, intentFilter);
        }
    }

    @Override
    protected void release(boolean open) {
        // An in-flight force format is detached from its listener before it is stopped, so its
        // result can no longer reach the view.
        if (forceFormatTool != null) {
            forceFormatTool.setOnCheckStatusResultListener(null);
            forceFormatTool.forceStop();
        }

        // removeTask plus resetting to -1 makes a late onTimeout return early.
        if (mPlayBackDoneTimeTag != -1) {
            TimeoutManager.getInstance().removeTask(mPlayBackDoneTimeTag);
            mPlayBackDoneTimeTag = -1;
        }

        // Parked times are cleared before stopping so that a connect event arriving during
        // teardown cannot start a search or play.
        mTime2Search = 0;
        mTime2Play = 0;

        stopPlay();

        // The playback stop is logged only while enabled, because getView is dereferenced directly
        // here.
        if (isEnabled()) {
            getView().getLogger().stopPlayback();
        }

        if (mBroadcast != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }

        if (mLteLowFlowReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLteLowFlowReceiver);
            mLteLowFlowReceiver = null;
        }

        // 停止事件监听
        mDevice.unregisterEventCallback(mDeviceEventCallback);

        // removeCallbacksAndMessages(null) drops every pending post, including delayed seek starts
        // and battery tips. Nulling the handler also makes option listeners skip their posts,
        // since they check it first.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // A final plot log with error code 0 is uploaded and the logger is discarded before the
        // base release runs.
        recordPlotLog(0, true);

        super.release(open);
    }

    /**
     * 设置是否进入关闭状态
     *
     * @param enabled 标识值
     */
    @Override
    public void setEnabled(boolean enabled, boolean withPlayer) {
        // The base state is updated first, so isEnabled already reflects the new value inside this
        // method.
        super.setEnabled(enabled, withPlayer);
        if (enabled) {
            // Before init has produced a player and a render pipe there is nothing to attach, so
            // enabling stops here.
            if (mRenderPipe == null || mPlayer == null) {
                return;
            }

            mPlayer.setOnPlayErrorListener(this);
            mPlayer.setFrameResultListener(this);

            if (withPlayer) {
                // Play type 2 is stored in the display cache before the timezone and decoder are
                // set up.
                mWrapper.getDisplay().getCache().setPlayType(2);

                initTimezone();

                // 关闭多实例媒体流开启硬解码
                if (mHardwareEnabled && mWrapper.getChannelCount() == 1) {
                    // Hardware decoding is requested only for single-channel devices with the
                    // preference on. Dual-camera and closeup devices get false, so only plain
                    // single-lens devices turn it on.
                    mPlayer.getProperty().put("PROP_HARDWARE_ON",
                            !(mWrapper.isDualCameraDevice() || mWrapper.isCloseupDevice()))
                            .commit();
                }

                mPlayer.start();
                if (mDevice.getOptions() != null) {
                    if (getView() != null) {
                        // A device whose cached options already report "force_format" shows the
                        // force-format tips as soon as playback is enabled.
                        if ("force_format".equals(mDevice.getOptions().getTFCardStatus())) {
                            getView().showTFCardForceFormatTips(true, false, false);
                        }
                    }
                }

                // One plot logger per enabled period. It survives until recordPlotLog(..., true)
                // uploads it and sets it to null, after which the next enable creates a new one.
                if (cardPlotLogger == null) {
                    // 记录进入列表的时间
                    cardPlotLogger = new CardPlotLogger();
                    cardPlotLogger.recordStartTime();
                }
            }
        } else {
            if (withPlayer) {
                if (mCamera == null) {
                    return;
                }

                // Disabling with the player cancels any running event search so that its result is
                // not posted to a screen that is being disabled.
                SearchSession session = mCamera.getEvents().getExistSession();
                if (session != null) {
                    session.cancel();
                }
                mRenderPipe.dismissLoading(mChannel);
                stopPlay(true);
            }

            // The timeout task is cancelled but its tag is kept, unlike stopPlay and onPause,
            // which remove the task and reset the tag to -1.
            if (mPlayBackDoneTimeTag != -1) {
                TimeoutManager.getInstance().cancelTask(mPlayBackDoneTimeTag);
            }
        }
    }

    /**
     * 监听页面回到前台
     */
    @Override
    public void onResume() {
        // Marks the screen as foreground before the checks below, which may start playback.
        mResume = true;

        // 恢复状态
        mCheckTFStatusFromResume = true;
        // The option fetch is asynchronous, so the TF check that follows uses the options cached
        // before this refresh.
        performGetDeviceOption();

        // The player restarts only when the cached TF status passes, the presenter is enabled and
        // the LTE trial time has not run out.
        if (checkTFCardStatus(true) && isEnabled() && !maybeOnTrialTimeCountTimeOut()) {
            mPlayer.start();
        }
    }

    @Override
    public void onPause() {
        mResume = false;
        if (isEnabled()) {
            getView().getLogger().stopPlayback();
            if (mPlayer != null) {
                // The codec in use is recorded before the player stops, while isHardwareOn still
                // reflects the session.
                getView().getLogger().setCodec(mPlayer.isHardwareOn());
                mPlayer.stop();

                // The done timeout is removed so that a paused screen is not later reported as
                // play completed.
                if (mPlayBackDoneTimeTag != -1) {
                    TimeoutManager.getInstance().removeTask(mPlayBackDoneTimeTag);
                    mPlayBackDoneTimeTag = -1;
                }
            }

            // mChannel can be negative, and only a real channel's loading indicator is dismissed.
            if (mRenderPipe != null && mChannel >= 0) {
                mRenderPipe.dismissLoading(mChannel);
            }
        }
    }

    /**
     * 选择渲染通道
     *
     * @param channel 通道
     */
    @Override
    public void selectChannel(int channel) {
        // When the player is already playing the requested channel, nothing changes.
        super.selectChannel(channel);
        if (mPlayer == null) {
            return;
        }

        // 判断状态
        if (mPlayer.isPlaying(channel)) {
            return;
        }

        // The player's PROP_CHANNEL differs from the request, so the current playback stops (when
        // enabled) before the player switches channel.
        if (((int) mPlayer.getProperty().get("PROP_CHANNEL")) != channel) {
            if (isEnabled()) {
                stopPlay();
            }

            mPlayer.getProperty().put("PROP_CHANNEL", channel).commit();
        }
    }

    /**
     * Gate for a search at time (ms). Checks run in order: dormancy, another SIM card, LTE flow,
     * connection, options and the TF card. The first failure shows its own prompt and returns
     * false.
     */
    private boolean beforeSearch(long time) {
        // A battery device marked dormant by an earlier -50 play error must be woken before
        // searching.
        if (mWrapper.getDisplay().getCache().isDormancy()) {
            getView().showPlayError(-60, mChannel);
            return false;
        }

        LTEAPI lteapi = mWrapper.getLTE();
        if (lteapi != null && lteapi.isLimitByUsingOtherCard()) {
            getView().showUsingOtherCardError();
            return false;
        }

        // This branch is taken when the device is online with an expired LTE package, or when it
        // is not in low flow. A pre-speed-limited device then shows -190 for a flow package
        // exception and -130 otherwise. Any other case, a low-flow device that is not both online
        // and expired, shows -130.
        if ((mWrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_online && mWrapper.getLTE().isExpired())
                || !mWrapper.getLTE().isLowFlow()) {
            if (mWrapper.getLTE().isPreSpeedLimited()) {
                if (mWrapper.getLTE().isFlowPackageException()) {
                    getView().showPlayError(-190, mChannel);
                } else {
                    getView().showPlayError(-130, mChannel);
                }
                return false;
            }
        } else {
            getView().showPlayError(-130, mChannel);
            return false;
        }

        // The option refresh is started here but not awaited; checkOption below decides whether
        // the cached options are enough.
        getDeviceOptionIfCan();

        // With checkBatteryPowerLow returning true this condition holds, so connection, options
        // and the TF card decide the result in that order.
        if (mWrapper.isGateway()
                || mWrapper.isTouchNVR()
                || checkBatteryPowerLow()) {
            // When the camera is not connected this parks the search time, and the type 6 callback
            // retries the whole search after connecting.
            if (!checkConnection(true, time)) {
                return false;
            }

            if (!checkOption(time)) {
                return false;
            }

            if (!checkTFCardStatus(true)) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean maybeOnTrialTimeCountTimeOut() {
        // Each display tag reads its own trial time-out flag: 0 for preview with playback, 1 for
        // alarm with live, 2 for alarm with playback. Other tags leave it false.
        boolean mCurrTrialTimeState = false;
        if (mDisPlayTag == 0) {
            mCurrTrialTimeState = IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false);
        } else if (mDisPlayTag == 1) {
            mCurrTrialTimeState = IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("alarm_with_live", false);
        } else if (mDisPlayTag == 2) {
            mCurrTrialTimeState = IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("alarm_with_playback", false);
        }
        // A trial time-out counts only for devices whose LTE wrapper reports support.
        return mWrapper != null && mWrapper.getLTE().isSupport() && mCurrTrialTimeState;
    }

    @Override
    public boolean isUsingOtherCard() {
        // When the wrapper or its LTE part is missing, the answer is false.
        DeviceWrapper wrapper = getDeviceWrapper();
        if (wrapper != null && wrapper.getLTE() != null) {
            return wrapper.getLTE().isLimitByUsingOtherCard();
        } else {
            return false;
        }
    }

    private void getDeviceOptionIfCan() {
        // Options are fetched only for real, non-demo devices that are either single-channel or
        // not NVRs.
        if (!mWrapper.isGroup()
                && !mWrapper.isDemo()
                && (mWrapper.getChannelCount() == 1 || !mWrapper.isNVR())) {
            performGetDeviceOption();
        }
    }

    private void performGetDeviceOption() {
        // For mFrom 7 no option session is sent. The phone's raw offset seeds the cached timezone
        // once, while the cache still holds -1.
        if (mFrom == 7) {
            if (mWrapper.getDisplay().getCache().getTimezone() == -1) {
                // rawOffset is in milliseconds and is divided by 36,000. A +8 h zone (28,800,000
                // ms) stores 800 and a -5 h zone stores -500.
                int timezone = TimeZone.getDefault().getRawOffset() / (100 * 360);
                mWrapper.getDisplay().getCache().setTimezone(timezone);
                initTimezone();
            }
            return;
        }

        // The cache does not allow another fetch, so battery display and force-format tips are
        // refreshed from the options already held.
        if (!mWrapper.getDisplay().getCache().canGetDeviceOption()) {
            configBatteryFunction();
            if ("force_format".equals(mDevice.getOptions().getTFCardStatus())) {
                getView().showTFCardForceFormatTips(true, false, false);
            }
            return;
        }

        // One session asks for device info, modes, system, channel status and info, LED, TF card,
        // PTZ and capabilities. It uses the password and closes after finishing.
        GetOptionSession newSession = mWrapper.getDevice().getOptions().newGetSession()
                .usePassword().closeAfterFinish()
                .appendDeviceInfo().appendModeSetting().appendSystemOperation(false)
                .appendChannelStatus().appendChannelInfo()
                .appendLedPwm()
                .appendTFCardManager(false)
                .appendPtzManager(false)
                .appendCapabilitySet()
                .addListener((device, method, extra1, extra2) -> {
                    // Only method 0 counts as a successful response. The device info is saved
                    // before anything is posted, and the posted work needs mHandler, which release
                    // nulls.
                    if (mWrapper != null && method == 0) {
                        mWrapper.saveDeviceInfo(OpenAPIManager.getInstance().isLocalMode());

                        if (mHandler != null) {
                            mHandler.post(() -> {
                                if (getView() == null) {
                                    return;
                                }

                                configBatteryFunction();
                                syncTime(device);

                                // After a successful response the display cache is told that
                                // options may be fetched again.
                                mWrapper.getDisplay().getCache().resetGetDeviceOption(true);

                                String tfCardStatus = device.getOptions().getTFCardStatus();
                                getView().getLogger().setTfCardStatus(tfCardStatus);
                                if ("force_format".equals(tfCardStatus)) {
                                    getView().showTFCardForceFormatTips(true, false, false);
                                }
                                // The reported version is stored, and the next
                                // performGetDeviceOption reads it to decide on the V2 requests.
                                // The first fetch for a device therefore never includes them.
                                mWrapper.getDisplay().getCache().setOptionSessionVersion(device.getOptions().getVersion());
                            });
                        }
                    }
                });
        // Per-channel capabilities are added for gateways and touch NVRs only when the matching
        // ODM flag supports channel lights.
        if ((ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && mWrapper.isGateway())
                || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && mWrapper.isTouchNVR())) {
            newSession.appendChnCapabilitySet();
        }
        // A gateway used as an NVR that has not pre-connected and has no options yet asks for the
        // capability set again.
        if (ListConstants.ODM_GW_USE_AS_NVR && mWrapper.isGateway() && !mWrapper.isPreConnect() && !mWrapper.getDevice().getOptions().isGot()) {
            newSession.appendCapabilitySet();
        }
        // Devices that are not C-chip devices append channel info, PTZ, LED and channel status
        // again, and LTE data is added when LTE is supported.
        if (!mWrapper.isCChipDevice()) {
            newSession.appendChannelInfo().appendPtzManager(false)
                    .appendLedPwm().appendChannelStatus();
        }
        if (!mWrapper.isCChipDevice() && mWrapper.getLTE().isSupport()) {
            newSession.appendLTE();
        }
        String version = mWrapper.getDisplay().getCache().getOptionSessionVersion();
        // Compared as plain strings, character by character. "2.1.0" gives a negative result and
        // enables the V2 requests, while an empty or missing version disables them.
        boolean enabled = !TextUtils.isEmpty(version) && "2.0.0".compareTo(version) <= 0;

        // V2 status, system and ODM PTZ data are requested only for single-channel devices whose
        // stored version passes the check above.
        if (enabled && mWrapper.getChannelCount() == 1) {
            newSession.appendV2Status()
                    .appendV2System()
                    .appendV2ProductOdmPtz(false);
        }

        // Nothing is sent until commit, so the conditional appends above all join this one
        // request.
        newSession.commit();
    }

    private void configBatteryFunction() {
        if (mWrapper == null) {
            return;
        }

        // Battery state is shown for single-channel devices, gateways and touch NVRs. Other
        // devices leave the battery view unchanged.
        if (mWrapper.getChannelCount() == 1
                || mWrapper.isGateway()
                || mWrapper.isTouchNVR()) {
            // A touch NVR channel counts only when isChannelEnabled returns true. Other devices
            // need a non-null, non-zero channel status; otherwise the battery shows "none" with
            // level 0.
            if (mWrapper.isTouchNVR()) {
                Boolean chnStatus = mDevice.getOptions().isChannelEnabled(mChannel);
                if (chnStatus == null || !chnStatus) { //当获取子设备标志位时（chnStatus == null）也会默认子设备没有插卡，不显示电量
                    showBatteryInfo("none", 0, false);
                    return;
                }
            } else {
                // 无效设备不查看电量
                Integer chnStatus = mDevice.getOptions().getChannelStatus(mChannel);
                if (chnStatus == null || chnStatus == 0) {
                    showBatteryInfo("none", 0, false);
                    return;
                }
            }

            configBatteryInfo();
        }
    }

    /**
     * Reads charge status, level and charging flag for mChannel from the cached options and either
     * shows them or hides the battery.
     */
    private void configBatteryInfo() {
        MonitorDevice device = mDevice;
        boolean channelSupport = true;
        Options options = device.getOptions();
        String chargeStatus = options.getChannelBatteryStatus(mChannel);

        if (mWrapper.isTouchNVR()) {
            String type = options.getChannelDevType(mChannel);
            // On a touch NVR only channels whose device type contains "BATTERY_IPC" count. An
            // empty or null type hides the battery.
            channelSupport = !TextUtils.isEmpty(type) && type.contains("BATTERY_IPC");
        }

        // A "none" status in any letter case, or no battery level, hides the battery.
        Integer battery = options.getChannelBattery(mChannel);
        if (channelSupport
                && chargeStatus != null
                && battery != null
                && !"none".equals(chargeStatus.toLowerCase())) {
            Boolean isCharging = options.isChannelOnCharging(mChannel);
            // A null charging flag is treated as not charging.
            showBatteryInfo(chargeStatus, battery, isCharging != null ? isCharging : false);

            // The level goes to the view logger only for battery devices.
            if (mWrapper.isBatteryDev()) {
                // 低功耗事件检测显示电量
                getView().getLogger().battery(battery);
            }
        } else {
            showBatteryInfo("none", 0, false);
        }
    }

    /**
     * Single sink for battery display. Groups, demos, gateways and touch NVRs never reach the
     * view, and neither does a device whose capability list contains 19.
     */
    private void showBatteryInfo(String status, int battery, boolean isOnCharging) {
        // 转到Demo不显示
        if (!mWrapper.isGroup() && !mWrapper.isDemo() && !mWrapper.isGateway()
                && !mWrapper.isTouchNVR()) {
            List<Integer> supportedList = mWrapper.getInfo().getCapabilities();
            if (supportedList == null || !supportedList.contains(19)) {
                getView().showBatteryInfo(status, battery, isOnCharging);
            }
        }
    }

    protected void syncTime(MonitorDevice monitorDevice) {
        if (monitorDevice != null && !mSyncTime) {
            mSyncTime = true;
            // Seconds since the epoch from the phone clock, truncated to int, sent through a set
            // session that closes after finishing.
            int date = (int) (System.currentTimeMillis() / 1000);
            monitorDevice.getOptions().newSetSession().synchronisedTime(date)
                    .closeAfterFinish().usePassword().commit();
        }
    }

    /**
     * Checks the cached TF status of mCamera. It returns false for "no_tfcard", "exception",
     * "abnormal" or missing options, and true for any other value, including null or empty.
     * Prompts appear only when tip is true.
     */
    private boolean checkTFCardStatus(boolean tip) {
        if (mCamera == null || mCamera.getOptions() == null) {
            return false;
        }

        String status = mCamera.getOptions().getTFCardStatus();
        // With no card, the extra option fetch in checkOption is dropped and the last status is
        // marked not ok.
        if ("no_tfcard".equals(status)) {
            mCheckAgainTfCard = false;
            mLastTFStatusOK = false;
            DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
            if (tip) {
                if (mRenderPipe != null) {
                    mRenderPipe.dismissLoading(mChannel);
                }
                // A device that supports cloud storage but has no channel with bought cloud (index
                // below 0) gets the prompt that offers cloud; others get the plain no-card prompt.
                if (deviceWrapper.getCloud().isSupport() && deviceWrapper.getCloud().findFirstBoughtChannel() < 0) {
                    getView().showNoTFCardWithBuyCloud();
                } else {
                    getView().showNoTFCard();
                }
            }

            if (cardPlotLogger != null) {
                cardPlotLogger.TFStatus(false);
                cardPlotLogger.Msg("无TFCard");
            }
        } else if ("exception".equals(status)
                || "abnormal".equals(status)) {
            if (tip) {
                getView().showTFCardError();
                if (mRenderPipe != null) {
                    mRenderPipe.dismissLoading(mChannel);
                }
            }

            if (cardPlotLogger != null) {
                cardPlotLogger.TFStatus(true);
                cardPlotLogger.Msg("TFCard " + status);
            }
        } else {
            // A card that was not "ok", is "ok" after a resume and is checked with tips on has its
            // error prompt replaced by the no-record state.
            if (!mLastTFStatusOK && tip && mCheckTFStatusFromResume
                    && "ok".equals(status)) {
                // TF卡恢复正常后刷新提示
                getView().hideErrorPrompt();
                getView().showNoRecord();
            }

            // Any passing status other than exactly "ok", such as an empty one, still records the
            // last status as not ok.
            mLastTFStatusOK = "ok".equals(status);
            mCheckTFStatusFromResume = false;

            if (cardPlotLogger != null && !TextUtils.isEmpty(status)) {
                cardPlotLogger.TFStatus(true);
            }

            return true;
        }

        return false;
    }

    /**
     * Returns true only when the camera is already connected. A camera that is connecting is left
     * alone. A disconnected one is told to connect. Either way, the time is parked for the type 6
     * callback: in mTime2Search for searches, which also show loading, and in mTime2Play for play.
     */
    private boolean checkConnection(boolean search, long time) {
        MonitorCamera camera = mCamera;
        if (camera == null) {
            return false;
        }

        boolean connected = false;
        // Calling connect again while connecting is avoided; connected stays false, so the time is
        // still parked.
        if (!mCamera.isConnecting()) {
            if (!mCamera.isConnected()) {
                mCamera.connect();
                getView().getLogger().connect();
            } else {
                connected = true;
            }
        }

        if (!connected) {
            if (search) {
                getView().showLoading();
                mTime2Search = time;
            } else {
                mTime2Play = time;
            }
        }

        return connected;
    }

    /**
     * Decides whether cached options are good enough to search. NVRs always pass; cameras need
     * fetched options with a non-empty TF status.
     */
    private boolean checkOption(long time) {
        if (mCamera == null) {
            return false;
        }

        boolean niceToSearch = (mWrapper.isNVR() || (mCamera.getOptions().isGot()
                && !TextUtils.isEmpty(mCamera.getOptions().getTFCardStatus())));
        if (!niceToSearch) {
            // The first time options are lacking, one TF-card and system fetch is sent and the
            // search is abandoned. Its response updates the timezone and runs searchSameDayRecord
            // again with the same time. After that, the check passes even without options.
            if (mCheckAgainTfCard) {
                mCheckAgainTfCard = false;
                getView().showLoading();
                mCamera.getOptions().newGetSession()
                        .closeAfterFinish().usePassword()
                        .addListener((device, method, extra1, extra2) -> {
                            if (mHandler != null) {
                                mHandler.post(() -> {
                                    if (getView() == null || mDevice == null) {
                                        return;
                                    }
                                    updateTimezone(mDevice);
                                    searchSameDayRecord(time);
                                });
                            }
                        })
                        .appendTFCardManager(false)
                        .appendSystemOperation(false)
                        .commit();

                return false;
            }
        }

        return true;
    }

    /**
     * Serves a search from the camera's cached events when records for the day starting at from
     * were found within mSearchCacheTime. Returns true when the result has been shown.
     */
    private boolean searchViaCache(int from, boolean loadMore, long time) {
        Events events = mCamera.getEvents();
        if (events.hasRecordFoundInXSecond(from, mSearchCacheTime)) {
            String daystr = DateUtil.longToYMdDate(from);
            List<EventProperty> list = events.getRecordList(daystr);
            // Loading more needs records past the requested time. With a last cached end of 3600 s
            // and time 3,700,000 ms (end 3700), 3600 <= 3700 skips the cache and searches the
            // device.
            if (loadMore && list != null && !list.isEmpty()) {
                int end = (int) (time / 1000);
                if (list.get(list.size() - 1).getEndTime() <= end) {
                    // 需要加载的时间并不在当前时间段内，则不应该从缓存加载
                    return false;
                }
            }

            getView().showSearchResult(true, list, from);
            // from is in seconds, so it is scaled to milliseconds for the GMT same-day test that
            // logs whether today has records.
            if (DateUtil.isTheSameDay(from * 1000L, System.currentTimeMillis(), "GMT")) {
                getView().getLogger().recordFound(true);
            }
            if (!mHasTimeLineSearchTimeLog) {
                getView().getLogger().stopSearchRecord(true);
                mHasTimeLineSearchTimeLog = true;
            }
            if (cardPlotLogger != null) {
                cardPlotLogger.TimeLineDur();
            }
            return true;
        }

        return false;
    }

    /**
     * Starts a device search over [from, to] seconds after telling the view which day it is for.
     * Any session still running is cancelled first, so a single search per camera is active.
     */
    private void performSearch(int from, int to) {
        getView().onSearchStart(from);
        // 判断是否已经开始 搜索
        SearchSession existSession = mCamera.getEvents().getExistSession();
        if (existSession != null) {
            // 取消之前的搜索
            existSession.cancel();
        }
        mCamera.getEvents().newSession()
                .from(from).to(to)
                .addListener((session, result) -> {
                    // Results are delivered only while enabled and for the current camera, then
                    // posted to the GL view's thread, where both are checked again.
                    if (isEnabled() && session.equals(mCamera)) {
                        IView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.getGLSurfaceView().post(() -> {
                            IView view1 = getView();
                            if (view1 == null || !isEnabled()) {
                                return;
                            }
                            // Result 0 shows the day's records, 1 shows an empty successful result
                            // and -1… any other value shows a failed search. Each writes the
                            // one-shot search timing and, for today, the record-found log.
                            if (result == 0) {
                                if (mCamera == null) {
                                    return;
                                }

                                Events events = mCamera.getEvents();
                                String daystr = DateUtil.longToYMdDate(from);
                                view1.showSearchResult(true, events.getRecordList(daystr), from);
                                if (DateUtil.isTheSameDay(from * 1000L, System.currentTimeMillis(), "GMT")) {
                                    view1.getLogger().recordFound(true);
                                }

                                if (!mHasTimeLineSearchTimeLog) {
                                    getView().getLogger().stopSearchRecord(true);
                                    mHasTimeLineSearchTimeLog = true;
                                }
                                if (cardPlotLogger != null) {
                                    cardPlotLogger.TimeLineDur();
                                }
                            } else if (result == 1) {
                                // 刷新界面,显示无录像
                                view1.showSearchResult(true, null, from);

                                if (mRenderPipe != null) {
                                    mRenderPipe.dismissLoading(mChannel);
                                }
                                if (!mHasTimeLineSearchTimeLog) {
                                    getView().getLogger().stopSearchRecord(true);
                                    mHasTimeLineSearchTimeLog = true;
                                }
                                if (DateUtil.isTheSameDay(from * 1000L, System.currentTimeMillis(), "GMT")) {
                                    view1.getLogger().recordFound(false);
                                }

                                // 记录打点信息
                                if (cardPlotLogger != null) {
                                    cardPlotLogger.TimeLineDur();
                                    cardPlotLogger.Msg("时间轴检索成功，无录像");
                                }
                            } else {
                                // 搜索失败
                                view1.showSearchResult(false, null, from);
                                if (mRenderPipe != null) {
                                    mRenderPipe.dismissLoading(mChannel);
                                }
                                if (!mHasTimeLineSearchTimeLog) {
                                    getView().getLogger().stopSearchRecord(false);
                                    mHasTimeLineSearchTimeLog = true;
                                }

                                if (cardPlotLogger != null) {
                                    cardPlotLogger.Msg("时间轴检索失败");
                                }

                                if (DateUtil.isTheSameDay(from * 1000L, System.currentTimeMillis(), "GMT")) {
                                    view1.getLogger().recordFound(false);
                                }
                            }
                        });
                    }
                })
                .commit();
    }

    @Override
    public void setSearchCacheTime(int time) {
        mSearchCacheTime = time;
    }

    @Override
    public void searchSameDayRecord(long time) {
        searchSameDayRecord(time, false);
    }

    @Override
    public void searchSameDayRecord(long time, boolean loadMore) {
        // Search timing starts here and is stopped by whichever path ends first: a failed gate
        // here, the cache, the day map or the device search.
        if (!mHasTimeLineSearchTimeLog) {
            getView().getLogger().startSearchRecord();
        }
        // 开始请求检索
        if (!beforeSearch(time)) {
            if (!mHasTimeLineSearchTimeLog) {
                getView().getLogger().stopSearchRecord(false);
                mHasTimeLineSearchTimeLog = true;
            }
            return;
        }
        search(time, loadMore);
    }

    /**
     * Time is in milliseconds. Cached results are tried first, then for days other than today
     * (GMT) any day already held in the events map, and only then a fresh device search.
     */
    private void search(long time, boolean loadMore) {
        // GMT day bounds in seconds for the requested time, as computed by getSearchTimeInterval.
        int[] fromTo = getSearchTimeInterval(time);
        if (searchViaCache(fromTo[0], loadMore, time)) {
            return;
        }

        if (!DateUtil.isTheSameDay(time, System.currentTimeMillis(), "GMT")) {
            long timeInSec = time / 1000;
            String daystr = DateUtil.longToYMdDate(timeInSec);
            if (mCamera.getEvents().isExistInMap(daystr)) {
                List<EventProperty> list = mCamera.getEvents().getRecordList(daystr);
                getView().showSearchResult(true, list, (int) timeInSec);
                if (DateUtil.isTheSameDay(time, System.currentTimeMillis(), "GMT")) {
                    getView().getLogger().recordFound(true);
                }
                if (!mHasTimeLineSearchTimeLog) {
                    getView().getLogger().stopSearchRecord(true);
                    mHasTimeLineSearchTimeLog = true;
                }
                if (cardPlotLogger != null) {
                    cardPlotLogger.TimeLineDur();
                }
                return;
            }

        }
        // A device search always resets the cache window to 120, undoing any value given through
        // setSearchCacheTime.
        mSearchCacheTime = 2 * 60;
        performSearch(fromTo[0], fromTo[1]);
    }

    @Override
    public void preSearchSameDayRecord(long time) {
        // Runs the cache, day-map and device search directly, without beforeSearch's gates or the
        // search timing start.
        search(time, false);
    }

    /**
     * Either joins a search that is already running, or, when none runs and the flag is set, shows
     * the cached records for the day of time (ms).
     */
    @Override
    public void searchOnExistSession(boolean needShowResultFlag, long time) {
        Events events = mCamera.getEvents();
        if (events == null) {
            return;
        }
        SearchSession session = events.getExistSession();
        if (session != null) {
            // The listener is added to the existing session, so its result is shown here with the
            // session's own start day. The no-record and failure cases pass day 0.
            session.addListener((camera, result) -> {
                if (isEnabled() && camera.equals(mCamera)) {
                    IView view = getView();
                    if (view == null) {
                        return;
                    }
                    view.getGLSurfaceView().post(() -> {
                        if (result == 0) {
                            if (mCamera == null) {
                                return;
                            }
                            view.showSearchResult(true, mCamera.getEvents().getRecordList(DateUtil.longToYMdDate(session.getFrom())), session.getFrom());
                            if (DateUtil.isTheSameDay(time, System.currentTimeMillis(), "GMT")) {
                                getView().getLogger().recordFound(true);
                            }
                            if (cardPlotLogger != null) {
                                cardPlotLogger.TimeLineDur();
                            }
                        } else if (result == 1) {
                            // 刷新界面,显示无录像
                            view.showSearchResult(true, null, 0);
                            mRenderPipe.dismissLoading(mChannel);
                            if (cardPlotLogger != null) {
                                cardPlotLogger.TimeLineDur();
                                cardPlotLogger.Msg("时间轴检索成功，无录像");
                            }
                        } else {
                            // 搜索失败
                            view.showSearchResult(false, null, 0);
                            mRenderPipe.dismissLoading(mChannel);
                            if (cardPlotLogger != null) {
                                cardPlotLogger.Msg("时间轴检索失败");
                            }
                        }
                    });
                }
            });
        } else if (needShowResultFlag) {
            if (getView() == null) {
                return;
            }
            getView().getGLSurfaceView().post(() -> {
                if (getView() == null) {
                    return;
                }
                // With no session, this reads whatever records the events map holds for that day;
                // the list may be null.
                List<EventProperty> list = events.getRecordList(DateUtil.longToYMdDate(time / 1000));
                if (DateUtil.isTheSameDay(time, System.currentTimeMillis(), "GMT")) {
                    getView().getLogger().recordFound(true);
                }
                getView().showSearchResult(true, list, (int) (time / 1000));
                mRenderPipe.dismissLoading(mChannel);
                if (cardPlotLogger != null) {
                    cardPlotLogger.TimeLineDur();
                }
            });
        }
    }

    @Override
    public List<EventProperty> getRecords(String... days) {
        return mCamera.getEvents().getRecordList(days);
    }

    @Override
    public void loadRecordSchedule() {
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        // The schedule is loaded only for cameras, or for NVRs that report version "02080900" or
        // later. A loaded schedule is shown at once; otherwise it is shown when the load finishes,
        // if still enabled and on the same camera.
        if ((!wrapper.isNVR()) || wrapper.isGreaterOrEqualVersion("02080900")) {
            if (mCamera.getEvents().isRecordScheduleLoaded()) {
                getView()
                        .showRecordSchedule(mCamera.getEvents().getRecordSchedule(), mChannel);
            } else {
                mCamera.getEvents().loadRecordSchedule((camera, result) -> {
                    if (isEnabled() && camera.equals(mCamera)) {
                        getView()
                                .showRecordSchedule(mCamera.getEvents().getRecordSchedule(), mChannel);
                    }
                });
            }
        }
    }

    @Override
    public EventProperty findEvent(int timeInSec) {
        return mCamera.getEvents().findNext(timeInSec);
    }

    @Override
    public List<EventProperty> findEvents(int startTime, int endTime) {
        return mCamera.getEvents().find(startTime, endTime);
    }

    /**
     * Play gate in seconds. A disconnected camera parks the start time, and a timed-out LTE trial
     * shows -220.
     */
    private boolean beforePlay(int startTimeInSec) {
        if (!checkConnection(false, startTimeInSec)) {
            return false;
        }
        if (maybeOnTrialTimeCountTimeOut()) {
            getView().showPlayError(-220, mChannel);
            return false;
        }

        return true;
    }

    @Override
    public boolean startPlay(int startTimeInSec) {
        return startPlay(startTimeInSec, true);
    }

    @Override
    public boolean startPlay(int startTimeInSec, boolean byUser) {
        // A paused player resumes at its position. Any armed done task is first handed to doTask.
        if (mPlayer.isPaused()) {
            checkLastEventHasComplete();
            return mPlayer.resume();
        }

        if (!mHasPlaybackTimeLog) {
            getView().getLogger().startPlaybackStream();
        }

        // 记录开始播放录像打点时间
        if (cardPlotLogger != null) {
            cardPlotLogger.recordStartPlayTime();
        }

        // Checks run in order: dormancy (-60), TF card, phone network (-10), then connection and
        // trial. Each failure closes the one-shot stream timing as failed.
        if (mWrapper.getDisplay().getCache().isDormancy()) {
            // 休眠状态需要唤醒
            getView().showPlayError(-60, mChannel);
            if (!mHasPlaybackTimeLog) {
                getView().getLogger().stopPlaybackStream(false);
                mHasPlaybackTimeLog = true;
            }
            return false;
        }

        if (!checkTFCardStatus(true)) {
            if (!mHasPlaybackTimeLog) {
                getView().getLogger().stopPlaybackStream(false);
                mHasPlaybackTimeLog = true;
            }
            return false;
        }

        if (getContext() != null && !NetworkUtil.isNetworkConnected(getContext())) {
            getView().showPlayError(-10, mChannel);
            if (!mHasPlaybackTimeLog) {
                getView().getLogger().stopPlaybackStream(false);
                mHasPlaybackTimeLog = true;
            }
            return false;
        }

        // Reached mostly while the camera is still connecting. Loading stays up and the play
        // button is hidden until the type 6 callback replays mTime2Play.
        if (!beforePlay(startTimeInSec)) {
            mRenderPipe.showLoading(mChannel);
            getView().hidePlayButton();
            if (!mHasPlaybackTimeLog) {
                getView().getLogger().stopPlaybackStream(false);
                mHasPlaybackTimeLog = true;
            }
            return false;
        }

        EventProperty property;
        // A user request looks for the next event after startTimeInSec + 1, while an internal
        // request such as a seek uses the event found at that exact second.
        if (byUser) {
            property = mCamera.getEvents().findNext(startTimeInSec + 1);
        } else {
            property = mCamera.getEvents().find(startTimeInSec);
        }

        if (property != null && startTimeInSec > 0) {
            getView().hidePlayButton();
            // Playback cannot start before the event. For a request at 1000 s whose event starts
            // at 1200 s, playback begins at 1200 s.
            if (startTimeInSec < property.getStartTime()) {
                startTimeInSec = property.getStartTime();
            }

            if (mPlayer.isStopped()) {
                mPlayer.start();
            }
            // The event, start time, channel and playback state are committed together as one
            // property change on the player.
            mPlayer.getProperty()
                    .put("PROP_PLAYBACK_LOCAL_TIME", property)
                    .put("PROP_PLAYBACK_TIME", startTimeInSec)
                    .put("PROP_CHANNEL", mChannel)
                    .put("PROP_PLAYBACK_STATE", true)
                    .commit();
            getView().getLogger().startPlayback();

            // Any older task is removed before a new 10,000 ms task is armed. Frames cancel it in
            // onFrame; if it fires, onTimeout reports completion.
            if (mPlayBackDoneTimeTag != -1) {
                TimeoutManager.getInstance().removeTask(mPlayBackDoneTimeTag);
            }
            mPlayBackDoneTimeTag = TimeoutManager.getInstance().addTask(10 * 1000, this);

            return true;
        } else {
            getView().showNoRecord();
            if (!mHasPlaybackTimeLog) {
                getView().getLogger().stopPlaybackStream(false);
                mHasPlaybackTimeLog = true;
            }
        }

        return false;
    }

    /**
     * Hands an armed done task to TimeoutManager.doTask before resuming; with no task armed it
     * does nothing.
     */
    private void checkLastEventHasComplete() {
        if (mPlayBackDoneTimeTag != -1) {
            TimeoutManager.getInstance().doTask(mPlayBackDoneTimeTag);
        }
    }

    @Override
    public boolean seekToTime(final int seekToTimeInSec) {
        // The view is told about the seek before any checks. Playback then stops and, when an
        // event covers the time, restarts 2000 ms later through startPlay with byUser false.
        if (mCamera.getEvents() == null) {
            return false;
        }

        // 通知界面跳转成功
        getView().onSeekSuccess(seekToTimeInSec);

        stopPlay();
        if (mCamera.getEvents().find(seekToTimeInSec) != null && seekToTimeInSec > 0) {
            mRenderPipe.showLoading(mChannel);

            // The delayed start runs on mHandler; release removes it together with the handler's
            // other callbacks.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRenderPipe.dismissLoading(mChannel);
                    startPlay(seekToTimeInSec, false);
                }
            }, 2000);

            return true;
        } else {
            getView().showNoRecord();
        }

        return false;
    }

    @Override
    public void startRecord() {
        super.startRecord();
        // Recording on a multi-channel device turns scrolling off in the render pipe; stopRecord
        // and a non-2 orientation turn it back on.
        if (!mWrapper.isDemo()) {
            if (mWrapper.getChannelCount() > 1) {
                mRenderPipe.enableScroll(false);
            }
        }
    }

    @Override
    public void stopRecord(boolean force) {
        super.stopRecord(force);

        if (getContext() == null) {
            return;
        }

        if (!mWrapper.isDemo()) {
            if (mWrapper.getChannelCount() > 1) {
                mRenderPipe.enableScroll(true);
            }
        }
    }

    @Override
    public boolean pausePlay() {
        // A player in playback state is paused, with its done task cancelled but its tag kept.
        // Otherwise this falls through to stopPlay.
        if ((boolean) mPlayer.getProperty().get("PROP_PLAYBACK_STATE")) {
            if (mPlayBackDoneTimeTag != -1) {
                TimeoutManager.getInstance().cancelTask(mPlayBackDoneTimeTag);
            }
            return mPlayer.pause();
        } else {
            return stopPlay();
        }
    }

    @Override
    public boolean stopPlay() {
        return stopPlay(false);
    }

    @Override
    public boolean stopPlay(boolean force) {
        // Returns true only when playback state was set. That state is cleared, the done task is
        // removed, and the player itself stops only when forced.
        if ((boolean) mPlayer.getProperty().get("PROP_PLAYBACK_STATE")) {
            mPlayer.getProperty().put("PROP_PLAYBACK_STATE", false).commit();
            getView().getLogger().stopPlayback();

            if (mPlayBackDoneTimeTag != -1) {
                TimeoutManager.getInstance().removeTask(mPlayBackDoneTimeTag);
                mPlayBackDoneTimeTag = -1;
            }

            if (force) {
                mPlayer.stop();
            }
            return true;
        }

        // When not in playback state, the player still stops if the cached TF status fails the
        // silent check.
        if (!checkTFCardStatus(false)) {
            mPlayer.stop();
        }

        return false;
    }

    /**
     * Created on the first battery reconnect and reused afterwards. The type 15 connect event
     * removes it from mHandler.
     */
    private Runnable mReconnectBatteryTipsRunnable;

    /**
     * 重连并播放
     *
     * @param startTime
     */
    @Override
    public boolean reconnectAndPlay(int startTime) {
        // For battery devices, dormancy is cleared and the tips are scheduled to appear 10 s later
        // unless the connection arrives first.
        if (mWrapper.isBatteryDev()) {
            // 断开重连后，都清空休眠状态
            getView().getLogger().batteryWake();
            mWrapper.getDisplay().getCache().setDormancy(false);

            if (mHandler != null) {
                if (mReconnectBatteryTipsRunnable == null) {
                    mReconnectBatteryTipsRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            // 正常连接10s后还没有建立连接成功，则显示唤醒状态
                            getView().showBatteryReconnectTips();
                        }
                    };
                }
                mHandler.postDelayed(mReconnectBatteryTipsRunnable, DELAY_TO_RECONNECT_BATTERY_TIPS);
            }
        }
        return startPlay(startTime);
    }

    @Override
    public void changeReplayMode(int mode, int startTimeInSec) {
        // Any nonzero mode is collapsed to replay mode 1, which also re-arms the one-time
        // fast-speed check. Mode 0 keeps the flag unchanged.
        int replayMode = 0;
        if (mode != 0) {
            mCheckFastSpeed = false;
            replayMode = 1;
        }
        // The player is stopped, switched and started again, then resumes playback at
        // startTimeInSec.
        mPlayer.stop();
        mPlayer.setReplayMode(replayMode);
        mPlayer.start();
        mPlayer.getProperty()
                .put("PROP_PLAYBACK_TIME", startTimeInSec)
                .put("PROP_PLAYBACK_STATE", true)
                .commit();
    }

    private void checkFastSpeed() {
        // Samples the frame count and compares it 5000 ms later. 105 frames or fewer in 5 s (21
        // per second or fewer) shows the network speed limitation toast.
        int frameCountBeforeChange = mPlayer.getFrameCount();

        mHandler.postDelayed(() -> {
            if (getView() == null) {
                return;
            }

            if (!isEnabled()) {
                return;
            }

            if (mPlayer.getFrameCount() - frameCountBeforeChange <= 105d) {
                getView().showToast(SrcStringManager.SRC_playback_limitation_network_speed_cannot_work, true);
            }
        }, 5000);
    }

    @Override
    public int getCurrentReplayMode() {
        return mPlayer.getCurrentReplayMode();
    }

    @Override
    public boolean isThirdDevice(String thirdChannelType) {
        if (mWrapper == null || TextUtils.isEmpty(thirdChannelType)) {
            return false;
        }
        // Third-party channel type "2" maps to isLvDevice and "3" to isOneNetDevice; other values
        // and empty input give false.
        switch (thirdChannelType) {
            case "2":
                return mWrapper.isLvDevice();
            case "3":
                return mWrapper.isOneNetDevice();
            default:
                return false;
        }
    }

    @Override
    public void gotoTfCardSetting() {
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);

        // 分享时跳转其他界面，需要校验权限
        if (mWrapper.isFromShare()) {
            // Shared devices open storage settings only when share permission 8 is allowed; owned
            // devices open them directly.
            if (mWrapper.getShare().isAllow(8)) {
                RouterUtil.build("/ModuleMain/X35DevSettingStorageActivity").withString("uid_key", deviceWrapper.getInfo().getEseeid())
                        .withInt("channel", mChannel).withInt("from", 4)
                        .navigation(getContext());
            }
        } else {
            RouterUtil.build("/ModuleMain/X35DevSettingStorageActivity").withString("uid_key", deviceWrapper.getInfo().getEseeid())
                    .withInt("channel", mChannel).withInt("from", 4)
                    .navigation(getContext());
        }
    }

    @Override
    public void onFrame(long pts, int frameRate, int tag) {
        // 播放进度
        DeviceWrapper deviceWrapper = getRealWrapper(tag);
        // 显示时区调整后的时间
        getView().showPlayTime(deviceWrapper.getDisplay().getTimezoneOffset() + pts);
        // The time label updates for any tag, shifted by that channel's timezone offset. The
        // done-timeout logic runs only for the selected channel.
        if (tag != mChannel) {
            return;
        }

        // Each frame cancels the done task. Exceptions from the events lookup are swallowed so
        // that a frame callback never throws.
        try {
            if (mPlayBackDoneTimeTag != -1) {
                TimeoutManager.getInstance().cancelTask(mPlayBackDoneTimeTag);
            }

            Events events = mDevice.getCamera(mChannel).getEvents();

            // 时区调整，这里的maxEndTime是事件时间，不需要使用时区调整后的时间
            int maxEndTime = events.getRecordMaxEndTime(DateUtil.longToYMdDate(pts / 1000));
            // maxEndTime is in seconds. With maxEndTime 3600 and offset 0 the threshold is
            // 3,600,000 - 20,000 = 3,580,000 ms, so a pts of 3,590,000 hands the task to doTask.
            if (maxEndTime > 0
                    && pts >= getZeroTimeZoneTimeMillis(maxEndTime * 1000L) - 20000) {
                // 播放到录像最终结束时间前20s内
                if (mPlayBackDoneTimeTag != -1) {
                    TimeoutManager.getInstance().doTask(mPlayBackDoneTimeTag);
                }
            }
        } catch (Exception e) {
            // no op
        }
    }

    @Override
    public void onPlayError(MonitorDevice device, int error, int tag) {
        // Ignored when detached or disabled. An error on the selected channel stops its playback
        // before the prompt is shown.
        if (getView() == null || !isEnabled()) {
            return;
        }
        // 当前渲染通道对应的媒体流停了
        if (tag == mChannel) {
            stopPlay();
        }
        if (!mHasPlaybackTimeLog) {
            getView().getLogger().stopPlaybackStream(false);
            mHasPlaybackTimeLog = true;
        }

        // The prompt is chosen on the GL view's thread after the view and enabled state are
        // checked again.
        getView().getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null || !isEnabled()) {
                    return;
                }

                mRenderPipe.dismissLoading(tag);
                if (error == -10) {
                    // For OneNet or Lv devices with network, -10 while playing the last recorded
                    // event of the list counts as completed playback rather than an error.
                    if ((mWrapper.isOneNetDevice() || mWrapper.isLvDevice()) && NetworkUtil.isNetworkConnected(getContext())) {
                        Events events = device.getCamera(tag).getEvents();
                        List<EventProperty> list = events.getRecordList();
                        if (list != null && !list.isEmpty()) {
                            EventProperty property = list.get(list.size() - 1);
                            int startTime = (int) mPlayer.getProperty().get("PROP_PLAYBACK_TIME");
                            if (property.getStartTime() == startTime) {
                                getView().showPlayCompleted(true);
                                return;
                            }
                        }
                    }
                    // Otherwise -10 becomes -40 when the channel's display does not allow
                    // playback.
                    DeviceWrapper wrapper = getRealWrapper(tag);
                    if (!wrapper.getDisplay().isPlaybackEnabled()) {
                        getView().showPlayError(-40, tag);
                    } else {
                        getView().showPlayError(error, tag);
                    }
                } else if (error == -50) {
                    // For -50, non-group battery devices show -60, are logged as asleep and are
                    // marked dormant. Other devices show -50 only without phone network, and
                    // groups show nothing.
                    if (!(mWrapper.isGroup())) {
                        if (mWrapper.isBatteryDev()) {
                            getView().showPlayError(-60, tag);
                            getView().getLogger().batterySleep();
                            // 响应超时则休眠
                            mWrapper.getDisplay().getCache().setDormancy(true);
                        } else if (!NetworkUtil.isNetworkConnected(getContext())) {
                            getView().showPlayError(error, tag);
                        }
                    }
                } else {
                    getView().showPlayError(error, tag);
                }
            }
        });
    }

    /**
     * Returns the GMT day bounds, in seconds, for a time in milliseconds. Formatting as "yy-MM-dd"
     * and parsing back drops the time of day.
     */
    protected static int[] getSearchTimeInterval(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        try {
            date = sdf.parse(sdf.format(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int from = (int) (date.getTime() / 1000);
        // The end is inclusive. For a time of 90,000,000 ms the day starts at 86,400 s and ends at
        // 86,400 + 86,400 - 1 = 172,799 s.
        int to = (from + 60 * 60 * 24) - 1;

        return new int[]{from, to};
    }

    /**
     * Applies the cached timezone and OSD date format to the device's channels, only for
     * single-channel devices or gateways not used as NVRs.
     */
    private void initTimezone() {
        if (mDevice.getChannelCount() == 1
                || (mWrapper.isGateway() && !ListConstants.ODM_GW_USE_AS_NVR)) {
            // 初始化过程中，竟然发现该值为空，这里增加一层保护
            Integer time = mWrapper.getDisplay().getTimezone();
            if (time != null) {
                int format = getOSDFormat();
                // Every channel gets the OSD format. The timezone goes to a channel only on
                // single-channel devices, or on devices older than version "3000000".
                for (int i = 0; i < mDevice.getChannelCount(); i++) {
                    // 单目或低版本设备才设置时区
                    if (mDevice.getChannelCount() == 1
                            || !mWrapper.isGreaterOrEqualVersion("3000000")) {
                        mDevice.setTimezone(time, i);
                    }
                    mDevice.setOSDFormat(format, i);
                }
            }
        }
    }

    /**
     * A nonzero timezone reported by a single-channel or multi-on-single device replaces the
     * cached one and is applied; zero or null leaves the cache as it is.
     */
    private void updateTimezone(MonitorDevice device) {
        if (device.getChannelCount() == 1 || mWrapper.isMultiOnSingle()) {
            Integer timezone = device.getOptions().getTimezone(false);
            if (timezone != null && timezone != 0) {
                mWrapper.getDisplay().getCache().setTimezone(timezone);
                initTimezone();
            }
        }
    }

    /**
     * A tag reset to -1 by stop or pause means playback ended some other way, so the timeout is
     * ignored. Otherwise playback stops and completion is posted to the view.
     */
    @Override
    public void onTimeout(int tag) {
        if (mPlayBackDoneTimeTag == -1) {
            return;
        }
        stopPlay();
        if (getView() == null) {
            return;
        }
        getView().getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                getView().showPlayCompleted(true);
            }
        });
    }

    /**
     * Maps the device's OSD date order to a code: "MMDDYYYY" is 1, "DDMMYYYY" is 2, and anything
     * else, or options not fetched yet, is 0.
     */
    private int getOSDFormat() {
        MonitorDevice device = mWrapper.getDevice();
        Options options = device.getOptions();
        if (!options.isGot()) {
            return 0;
        }

        // 拿不到返回0，不矫正时间
        String format = options.getOSDFormat(false);
        if (TextUtils.isEmpty(format)) {
            return 0;
        }

        int formatCode = 0;
        if (format.equals("MMDDYYYY")) {
            formatCode = 1;
        } else if (format.equals("DDMMYYYY")) {
            formatCode = 2;
        }

        return formatCode;
    }

    /**
     * 减去时区偏移，得到零时区的毫秒时间戳
     *
     * @param timeSec 毫秒时间戳
     * @return 零时区的毫秒时间戳
     */
    private long getZeroTimeZoneTimeMillis(long timeSec) {
        // Values of 0 or below are returned unchanged. Otherwise the display offset is subtracted;
        // for example 3,600,000 with an offset of 3,600,000 gives 0.
        return (timeSec > 0) ? (timeSec - mWrapper.getDisplay().getTimezoneOffset()) : timeSec;
    }

    @Override
    public void screenOrientationChange(int orientation) {
        // Any orientation other than 2 restores scrolling for multi-channel, non-demo devices, but
        // not while mChannel is recording.
        if (orientation != 2) {
            if (!isRecording(mChannel)) {
                if (!mWrapper.isDemo()) {
                    if (mWrapper.getChannelCount() > 1) {
                        mRenderPipe.enableScroll(true);
                    }
                }
            }
        }
    }

    @Override
    public void rememberLastBackToTime(int timeInSec) {
        // Stored in the display cache for later screens; this presenter does not read it back.
        mWrapper.getDisplay().getCache().setLastBackToTFTime(timeInSec);
    }

    @Override
    public boolean isNvrDevice() {
        return mWrapper != null && (mWrapper.isNVR() || mWrapper.isTouchNVR());
    }

    @Override
    public boolean isSupportFastMode() {
        return mWrapper != null && mWrapper.isBatteryDev();
    }

    @Override
    public Bundle getCloudStoreBundle() {
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", deviceWrapper.getUID());
        bundle.putInt("channel", mChannel);
        bundle.putInt("from", 10);
        return bundle;
    }

    @Override
    public Bundle getCloudIntroductionBundle() {
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", deviceWrapper.getUID());
        bundle.putInt("channel", mChannel);
        bundle.putInt("from", 32);
        return bundle;
    }

    @Override
    public void onRenderedFirstFrame(MonitorDevice device, int messageCode, int channel) {
        // The first frame closes the stream timing as successful and records load status and
        // first-frame duration.
        if (!mHasPlaybackTimeLog) {
            getView().getLogger().stopPlaybackStream(true);
            mHasPlaybackTimeLog = true;
        }
        if (cardPlotLogger != null) {
            cardPlotLogger.LoadStatus(true);
            cardPlotLogger.FirstPlotDur();
        }
        // A frame arriving while disabled or in the background stops playback. The play button
        // appears only when still enabled and stopPlay reports it had been playing.
        if ((!isEnabled() || !mResume) && stopPlay()) {
            if (isEnabled()) {
                getView().showPlayButton();
            }
        }

        super.onRenderedFirstFrame(device, messageCode, channel);
    }

    private TFCardForceFormatTool forceFormatTool;

    @Override
    public boolean forceFormatTFCard() {
        // One tool per format attempt. Its result is posted to mHandler, where the tool is dropped
        // and the outcome is shown.
        if (forceFormatTool == null) {
            forceFormatTool = new TFCardForceFormatTool(mWrapper, mChannel);
            forceFormatTool.setOnCheckStatusResultListener((result, forceFormat) -> {
                mHandler.post(() -> {
                    forceFormatTool.setOnCheckStatusResultListener(null);
                    forceFormatTool = null;
                    getView().showTFCardForceFormatTips(false, result, forceFormat);
                });
            });
        }
        // A repeated call while a format is running reuses the same tool and listener.
        return forceFormatTool.forceFormatTFCard(true);
    }

    //====================record打点 start===============================
    private CardPlotLogger cardPlotLogger;

    @Override
    public void recordPlotLog(int errorCode, boolean isEnd) {
        // No plot log is written for display tags 1 and 2, or once the logger has been uploaded.
        if (cardPlotLogger != null && (mDisPlayTag != 1 && mDisPlayTag != 2)) {
            if (mChannel > -1 && mWrapper != null) {
                DeviceWrapper wrapper = getRealWrapper(mChannel);
                cardPlotLogger.DeviceID(wrapper.getUID());
                cardPlotLogger.Model(wrapper.getModel());
                cardPlotLogger.ChannelCnt(wrapper.getChannelCount());
                cardPlotLogger.DeviceType(wrapper.getDeviceTypeName());
                ThirdDeviceInfo thirdDeviceInfo = null;
                if (wrapper.getInfo() != null) {
                    thirdDeviceInfo = wrapper.getInfo().getThirdDeviceInfo();
                }
                if (wrapper.getInfo() != null) {
                    cardPlotLogger.Ability(wrapper.getInfo().getCapabilities(), thirdDeviceInfo != null && "2".equals(thirdDeviceInfo.getThirdChannel()));
                }

                // Net type 0 marks a multi-channel device, 2 a single-channel LTE device and 1 any
                // other single-channel device.
                if (wrapper.getChannelCount() > 1) {
                    cardPlotLogger.DeviceNetType(0);
                } else {
                    cardPlotLogger.DeviceNetType(wrapper.getLTE().isSupport() ? 2 : 1);
                }

                if (errorCode != 0) {
                    cardPlotLogger.Msg(errorCode + "");
                }

                // isEnd uploads the log and drops the logger, so later calls do nothing until
                // setEnabled creates a new one.
                if (isEnd) {
                    cardPlotLogger.upload();
                    cardPlotLogger = null;
                }
            }
        }
    }
    //====================record打点 end===============================

    @Override
    public boolean is4GSpeedLimited() {
        // An unselected channel (-1) is read through channel 0's wrapper.
        DeviceWrapper deviceWrapper;
        if (-1 == mChannel) {
            deviceWrapper = getRealWrapper(0);
        } else {
            deviceWrapper = getRealWrapper(mChannel);
        }

        // True only when LTE is pre-speed-limited without an unlimited or lifetime package and
        // without a flow package exception.
        return deviceWrapper != null && deviceWrapper.getLTE() != null
                && deviceWrapper.getLTE().isPreSpeedLimited()
                && !deviceWrapper.getLTE().isUnlimited()
                && !deviceWrapper.getLTE().lifeTimePackage()
                && !deviceWrapper.getLTE().isFlowPackageException();
    }

    @Override
    public DeviceWrapper getDeviceWrapper() {
        // Channel -1 means nothing is selected yet, so channel 0's wrapper stands in.
        if (-1 == mChannel) {
            return getRealWrapper(0);
        } else {
            return getRealWrapper(mChannel);
        }
    }

    @Override
    public void cancelForceFormatTFCard() {
        // Detaches the listener before stopping the tool so that the cancelled format reports
        // nothing to the view.
        if (forceFormatTool != null) {
            forceFormatTool.setOnCheckStatusResultListener(null);
            forceFormatTool.forceStop();
            forceFormatTool = null;
        }
    }

    @Override
    public boolean isEnableEventSound() {
        return HabitCache.isEnableEventSound(mWrapper.getUID());
    }

    @Override
    public void saveEnableEventSound(boolean isEnable) {
        HabitCache.saveEnableEventSound(mWrapper.getUID(), isEnable);
    }

    private boolean checkBatteryPowerLow() {
        // Returns true, which makes beforeSearch run its connection, option and TF checks for
        // every device.
        return true;
    }

    @Override
    public boolean playNext() {
        return false;
    }

    /**
     * Listens for local "DEVICE_OPTION_CHANGED" broadcasts whose "OPTION_TYPE" extra selects the
     * reaction; a missing extra reads as 0 and matches neither type.
     */
    private class OptionBroadcast extends BroadcastReceiver {
        public static final String Action = "DEVICE_OPTION_CHANGED";
        public static final String Key_Type = "OPTION_TYPE";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Action.equals(intent.getAction())) {
                int type = intent.getIntExtra(Key_Type, 0);
                // A time change re-applies the timezone only when the broadcast's "uid_key"
                // matches this device.
                if (OptionBroadcast.ChangedType.Time == type) {
                    String uid = intent.getStringExtra("uid_key");
                    if (uid != null && mWrapper != null
                            && uid.equals(mWrapper.getUID())) {
                        initTimezone();
                    }
                } else if (OptionBroadcast.ChangedType.TFCard == type) {
                    // A TF-card change carries no uid check. Playback stops and the view shows an
                    // empty successful result for day 0.
                    stopPlay();
                    getView().showSearchResult(true, null, 0);
                    if (cardPlotLogger != null) {
                        cardPlotLogger.Msg("TF卡已被格式化");
                    }
                }
            }
        }

        /**
         * Values of the "OPTION_TYPE" extra: 5 for time and 8 for TF card.
         */
        public class ChangedType {
            public static final int Time = 5;
            public static final int TFCard = 8;
        }
    }
}
