/*
 * Shows one pushed alert message: first its picture or event video, or a live stream of the
 * device, with recording, capture, sound, siren, talk and definition controls that switch between
 * portrait and landscape layouts. initBase reads the message and registers a network receiver,
 * initData picks the start path from the message's age and type, and showAlertMessageListResult
 * fetches the picture and then chooses picture plus video, video alone or live. mPlayMode, set
 * along these paths and in onFirstFrame, decides whether each control talks to
 * mLiveControlPresenter or to the event presenter inherited from the base activity. mCallStatus
 * and mIsAlarm carry talk and siren state between the click handlers and the presenter callbacks,
 * and the lifecycle methods stop or resume whichever stream mPlayMode names.
 */
package com.bravora.modulemain.alertmessage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.app.jagles.helper.voice.ThreadPool;
import com.app.jagles.util.Memory;
import com.app.jagles.view.GLTextureView;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.http.log.ans.MessageCenterPlotLogger;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.base.RequestCallback;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.pojo.ThumbInfo;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.X35MessageItemAdapter;
import com.bravora.modulemain.dialog.CloudEquityTipsDialog;
import com.bravora.modulemain.dialog.IOT4GTrailTimeTipsPopupWindow;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.X35LteCardExceptionDialog;
import com.bravora.modulemain.helper.display.DisplayConstants;
import com.bravora.modulemain.mvpdisplay.contact.PushAlertMessageControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.PushAlertMessageControlPresenter;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.TalkingAnimationManager;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 推送消息详情
 */
public class PushAlertMessageDisplayActivity extends BaseAlertMessageDisplayActivity implements PushAlertMessageControlContact.IView {

    /**
     * Age limit in milliseconds. A message older than this does not start live; it goes through
     * the picture and event-video path instead.
     */
    private static final int PUSH_TIME_30_SECOND = 30 * 1000;

    /**
     * Play modes for mPlayMode. PICTURE shows the alarm snapshot, LIVE shows the real-time stream,
     * PLAY_VIDEO shows recorded event video through mEventControlPresenter.
     */
    private static final int PLAY_MODE_LOAD_PICTURE = 0;
    private static final int PLAY_MODE_LIVE = 1;
    private static final int PLAY_MODE_PLAY_VIDEO = 2;

    /**
     * Views bound by ButterKnife from resource ids. Several controls come in a portrait and a
     * landscape copy, and handlers below update both so either orientation shows the same state.
     */
    @BindView(6926)
    LinearLayout mLiveFunctionLl;
    @BindView(4573)
    ImageView mSoundLiveIv;

    @BindView(8307)
    LinearLayout mSirenLl;
    @BindView(4511)
    ImageView mDefinitionLiveIv;
    @BindView(4519)
    ImageView mDownloadLandIv;
    @BindView(4510)
    ImageView mDefinitionLandIv;
    @BindView(4554)
    ImageView mSirenLandIv;
    @BindView(4548)
    ImageView mScreenShotLandIv;
    @BindView(4549)
    LinearLayout mScreenShotLl;
    @BindView(4539)
    LinearLayout mRecordLl;
    @BindView(4526)
    FrameLayout mFunctionMenuFlLand;
    @BindView(8499)
    LinearLayout mTalkLl;
    @BindView(8494)
    LinearLayout mTalkingHandUpLl;
    @BindView(8506)
    ImageView mTalkingIv;
    @BindView(8496)
    ImageView mTalkIv;
    @BindView(8503)
    ImageView mTalkWaveIv;
    @BindView(8504)
    ImageView mTalkWaveIvLand;
    @BindView(8493)
    ImageView mTalkingHandUpIvLand;
    @BindView(8502)
    TextView mTalkTv;
    @BindView(8500)
    TextView mTalkTipsTv;
    @BindView(8505)
    FrameLayout mTalkingFl;
    @BindView(4500)
    TextView mCallNotifyTv;
    @BindView(4502)
    TextView mCheckPlaybackTv;
    @BindView(4543)
    TextView mRecordTv;
    @BindView(4546)
    TextView mSaveTv;
    @BindView(4514)
    LinearLayout mDisplayBottomLiveLl;
    @BindView(8433)
    LinearLayout mSurfaceTypeLiveLlLand;
    @BindView(8434)
    LinearLayout mSurfaceTypeLl;
    @BindView(8435)
    LinearLayout mSurfaceTypePlaybackLlLand;
    @BindView(6927)
    View mLiveStatusV;
    @BindView(8436)
    TextView mSurfaceTypeTv;
    @BindView(8589)
    TextView mTimeTv;
    @BindView(8308)
    TextView mSirenNumTv;

    @BindView(8497)
    ImageView mTalkIvLand;
    @BindView(8490)
    FrameLayout mTalkFlLand;

    @BindView(5845)
    JARecyclerView mEventListRv;

    @BindView(5933)
    View mFloatStatusV;
    @BindView(5936)
    LinearLayout mFloatSurfaceTypeLl;
    @BindView(5714)
    View mDiverView;
    @BindView(4869)
    ImageView mCloseFloatIv;
    @BindView(5937)
    TextView mFloatSurfaceTypeTv;

    @BindView(7206)
    TextView mMoreEventTv;
    @BindView(6967)
    LinearLayout mLoadingSkeletonLl;
    @BindView(4525)
    FrameLayout mFunctionMenuFl;
    @BindView(4515)
    LinearLayout mDisplayBottomPlaybackLl;
    @BindView(7400)
    ConstraintLayout mOneKeyCallTipsLayout;

    @BindView(6056)
    LinearLayout mGuideTipsLl;
    @BindView(4670)
    LinearLayout mBottomFunctionLl;

    @BindView(4879)
    RelativeLayout mCloudBuyTipsRl;

    /**
     * Adapter for the event list. It only ever holds the current message as a single selected
     * item.
     */
    private X35MessageItemAdapter mAdapter;

    private CommonTipDialog mAlarmTipsDialog;

    /**
     * True until the first list result is handled. Only that first result drives the picture,
     * video or live choice, so a later result does not restart playback. onPwdModifySuccess sets
     * it back to true before it reruns initData.
     */
    private boolean mIsFirstRequest = true;
    /**
     * Set in initData: true for binocular devices or when the message is older than
     * PUSH_TIME_30_SECOND. When it is false the page plays live and uses the cloud event
     * presenter.
     */
    private boolean isAfter30s;
    /**
     * True while a siren countdown runs. It is cleared by the countdown's end, by
     * cancelAlarmStateShow, and before calls and pauses.
     */
    private boolean mIsAlarm = false;

    /**
     * Talk state: -1 idle, 0 connecting (set by call), 1 connected for hold-to-talk intercom, 2
     * connected for two-way talk. showCallResult and showHangupResult move it between these
     * values.
     */
    private int mCallStatus = -1;
    private CountDownTimer mAlarmCountdownTimer;
    /**
     * Uptime of the last accepted ACTION_DOWN on the talk button, used to drop presses less than
     * 500 ms apart.
     */
    private long mClickTalkTime;
    /**
     * Connecting spinner animation. It is loaded lazily once and reused for both orientations.
     */
    private Animation mCallConnectAnimation;
    private boolean isShowTalkingAnimation;
    private X35LoadingDialog mLoadingDialog;

    /**
     * Starts in picture mode and changes only through loadPictureAndPlayVideo, playLive,
     * handleNoImage and onFirstFrame.
     */
    private int mPlayMode = PLAY_MODE_LOAD_PICTURE;
    /**
     * Live presenter. addPresenters registers it with the base class so it joins the shared
     * presenter lifecycle.
     */
    private final PushAlertMessageControlContact.Presenter mLiveControlPresenter = new PushAlertMessageControlPresenter();

    private TalkingAnimationManager mTalkingAnimationManager;

    private CommonTipDialog mRecordDialog;
    /**
     * Wall-clock time when recording started. It lets onRecordCheckedChanged reject a stop that
     * comes less than one second after the start.
     */
    private long startTime;

    /**
     * Listens for local "net_work_change" broadcasts. It is registered in initBase and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver mDeviceNetWorkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and any action other than the one registered.
            if (intent == null || !"net_work_change".equals(intent.getAction())) {
                return;
            }
            String streamType = intent.getStringExtra("current_net_work");
            // On "Gsm" it clears hasSendOnTrialDecrement, so the next first frame runs the trial
            // check again. Any other value runs the trial-info check right away.
            if ("Gsm".equals(streamType)) {
                hasSendOnTrialDecrement = false;
            } else {
                if (mPlayMode == PLAY_MODE_LIVE) {
                    mConfigPresenter.checkIOTOnTrialInfo();
                } else {
                    mConfigPresenter.checkIOTOnTrialInfo();
                }
            }
        }
    };
    private MultiItemWrapperWindow mDefinitionWindow;
    private CloudEquityTipsDialog mBuyCloudTipsDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_alert_message_display;
    }

    /**
     * Main-thread handler for delayed UI messages. onDestroy clears and nulls it, which is why
     * every use checks for null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Message 4097 is posted from onFirstFrame after
                // DisplayConstants.USE_TRAFFIC_2_MIN_SHOW_DURATION. It shows the fast data-usage
                // toast when the presenter says it should be shown.
                case 4097:
                    if (!isFinishing() && mLiveControlPresenter.shouldShowUseTraffic2MinToast()) {
                        // Drops any other pending 4097 so the toast is shown once for this batch
                        // of queued messages.
                        if (mHandler != null) {
                            mHandler.removeMessages(4097);
                        }
                        JAToast2.makeText(PushAlertMessageDisplayActivity.this, getString(SrcStringManager.SRC_preview_data_consumed_fast), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };


    @Override
    protected void addPresenters() {
        super.addPresenters();
        addToPresenters(mLiveControlPresenter);
    }

    /**
     * Resumes the stream that onPause stopped. Live restarts only when the surface exists and the
     * trial popup has not timed out. Event video resumes at mPlayTimeInSec + mPlayProgress; for
     * example, 1000 s plus 12 s of progress restarts at 1012 s.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayMode == PLAY_MODE_LIVE && isSurfaceCreated()) {
            if (!maybeOnTrialTipsTimeOut()) {
                mLiveControlPresenter.startPlay();
            }
        } else if (mPlayMode == PLAY_MODE_PLAY_VIDEO && mIsVideoPlaying && !mIsPause) {
            mEventControlPresenter.startPlay(mPlayTimeInSec + mPlayProgress);
        }
        // When video has loaded, the controls are shown again: any fade is cancelled and the 5000
        // ms auto-hide task is armed.
        if (mPlayMode != PLAY_MODE_LOAD_PICTURE && mLoadVideoSuccess) {
            cancelAlphaAnimator();
            TimeoutManager.getInstance().doTask(mDisappearTag);
        }
    }

    /**
     * Mirrors onResume. It cancels a running siren, stops the active stream, stops an unfinished
     * recording and mutes sound, and it stops the auto-hide timer so it cannot fire while the page
     * is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
        if (mPlayMode == PLAY_MODE_LIVE) {
            mLiveControlPresenter.stopPlay();
            mLiveControlPresenter.enableSound(false);
        } else if (mPlayMode == PLAY_MODE_PLAY_VIDEO && mIsVideoPlaying) {
            if (!mIsPause) {
                mEventControlPresenter.stopPlay(true);
            }
            // Stops recording when checkRecording(null) returns false, with false passed so the
            // saved-file location is not shown.
            if (!mEventControlPresenter.checkRecording(null)) {
                stopRecord(false);
            }
            if (mIsSoundOn) {
                mEventControlPresenter.enableSound(false, true);
            }
        }
        if (mPlayMode != PLAY_MODE_LOAD_PICTURE && mLoadVideoSuccess) {
            cancelAlphaAnimator();
            TimeoutManager.getInstance().cancelTask(mDisappearTag);
        }
    }

    /**
     * Tears down in order. The handler goes first so no queued message runs on a destroyed page,
     * then the receiver, an active call, both streams and the timeout task. Logging comes next
     * (Stay before upload), then the popups are dismissed, and super runs last.
     */
    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }


        LocalBroadcastManager.getInstance(this.getApplication()).unregisterReceiver(mDeviceNetWorkChangeReceiver);

        // A connecting or connected call is hung up; an idle state needs no hangup.
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        mLiveControlPresenter.stopPlay();
        mEventControlPresenter.stopPlay(true);
        TimeoutManager.getInstance().removeTask(mDisappearTag);
        mAlertMessageLogger.Stay();
        mAlertMessageLogger.upload();
        if (mDefinitionWindow != null) {
            if (mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            mDefinitionWindow = null;
        }
        if (mBuyCloudTipsDialog != null) {
            if (mBuyCloudTipsDialog.isShowing()) {
                mBuyCloudTipsDialog.dismiss();
            }
            mBuyCloudTipsDialog = null;
        }
        super.onDestroy();

    }

    /**
     * Reads the message from the "extra" Serializable, hands all extras to the live presenter and
     * registers the network receiver. initView and initData dereference mMessageInfo, so the
     * launching intent must carry it.
     */
    @Override
    protected void initBase(@NonNull Intent intent) {
        super.initBase(intent);
        mMessageInfo = (AlertMessageInfo) intent.getSerializableExtra("extra");
        mLiveControlPresenter.setArguments(intent.getExtras());
        ThreadPool.initialize();
        mAlertMessageLogger.Page(5004);

        IntentFilter deviceNetWorkChangeFilter = new IntentFilter("net_work_change");
        LocalBroadcastManager.getInstance(this.getApplication()).registerReceiver(mDeviceNetWorkChangeReceiver, deviceNetWorkChangeFilter);
    }

    /**
     * Builds the fade-out for the portrait menu, the landscape menu and the landscape talk panel.
     * It registers a 5000 ms TimeoutManager task that starts that fade on the UI thread. doTask,
     * cancelTask and removeTask elsewhere refer to mDisappearTag.
     */
    @Override
    protected void initAnimation() {
        super.initAnimation();

        mPlayDisappearAnimation = getHideAnimator(mFunctionMenuFl, mFunctionMenuFlLand, mTalkFlLand);
        mDisappearTag = TimeoutManager.getInstance().addTask(5000, disappearTag -> runOnUiThread(() -> mPlayDisappearAnimation.start()));
    }

    /**
     * Fades alpha from 1 to 0 over 500 ms. When the fade ends, the views are hidden, the slim
     * progress bar appears if video is playing, and an open definition popup is closed.
     */
    @Override
    protected ObjectAnimator getHideAnimator(final View... targetView) {
        ObjectAnimator disappearAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f);
        disappearAnimator.setDuration(500);
        disappearAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                for (View view : targetView) {
                    // In landscape the talk panel stays visible while a call is connecting or
                    // active, so hang-up stays reachable.
                    if (isLandscapeDisplay() && view == mTalkFlLand) {
                        if (mCallStatus != -1) {
                            continue;
                        }
                    }
                    view.setVisibility(View.GONE);
                }

                if (mIsVideoPlaying) {
                    mProgressSbHide.setVisibility(View.VISIBLE);
                }
                if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                    mDefinitionWindow.dismiss();
                }
            }
        });
        return disappearAnimator;
    }

    /**
     * Sets up the layout for the device type and shows the message time. It also builds the
     * talking animation callbacks and registers them with the live presenter.
     */
    @Override
    protected void initView() {
        super.initView();
        // Dual-camera devices show the floating second view, except triple-camera devices, which
        // wait for the first frame. Binocular devices show a divider and hide the playback link.
        if (mConfigPresenter.getSelectDevice().isDualCameraDevice()) {
            if (!mConfigPresenter.getSelectDevice().isTripleCameraDevice()) {
                mDisplayAreaFlFloat.setVisibility(View.VISIBLE);
            }
            if (mConfigPresenter.getSelectDevice().isBinocularDevice()) {
                mDiverView.setVisibility(View.VISIBLE);
                mCheckPlaybackTv.setVisibility(View.GONE);
            }
        }
        int streamType = mLiveControlPresenter.getStreamType();
        updateSteamIcon(streamType);

        recordCheckStatus(false);
        AlertMessageInfo.HandledTime handledTime = mMessageInfo.getHandledTime();
        // Formats the handled time with Locale.US so digits and separators do not change with the
        // device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        mTimeTv.setText(sdf.format(handledTime.time()));
        initMessageInfoView();
        // The animation callbacks can arrive off the main thread, so each one posts to
        // mTalkWaveIv. Each checks for null because the wave view may be gone when a callback
        // lands.
        mTalkingAnimationManager = new TalkingAnimationManager() {
            @Override
            public void show(int delay, float from, float to) {
                if (mTalkWaveIv == null) {
                    return;
                }
                mTalkWaveIv.post(() -> talkingAnimation(transformAnimation(to, from, delay)));
            }

            @Override
            protected void animationEnd(Animation talkingAnimation) {
                if (mTalkWaveIv == null) {
                    return;
                }
                mTalkWaveIv.post(() -> talkingAnimation(startDefaultAnimation()));
            }

            @Override
            public String returnCallBackId() {
                return "TAG";
            }
        };

        mLiveControlPresenter.registerTalkingCallback(mTalkingAnimationManager, false);
    }

    /**
     * Chooses the start path from the message age and type, then shows the loading skeleton and
     * fetches nearby messages. For example, a message handled 12 s ago on a non-binocular device
     * gives isAfter30s false, so the cloud event presenter is used and the page plays live once
     * the list returns.
     */
    @Override
    protected void initData() {
        super.initData();
        long alertMessageTime = mMessageInfo.getHandledTime().time();
        isAfter30s = mConfigPresenter.getSelectDevice().isBinocularDevice() || System.currentTimeMillis() - alertMessageTime > PUSH_TIME_30_SECOND;
        if (!isAfter30s) {
            mEventControlPresenter = mCloudEventControlPresenter;
        }
        // Message types change the page. Doorbell types may show the call-settings link, and
        // "call_no_answer" shows the one-key-call guide only for older messages. Low-battery and
        // TF-card types show a tip and hide the bottom functions and cloud banner.
        switch (mMessageInfo.getType()) {
            case "doorbell_call":
            case "doorbell_no_answer":
                if (mConfigPresenter.shouldShowOneKeyCallGuideTips()) {
                    mCallNotifyTv.setVisibility(View.VISIBLE);
                    mCallNotifyTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                }
                break;
            case "bc_lowpower2":
                showTipsView(getString(SrcStringManager.SRC_message_Equipment_low_battery), new String[]{""});
                mBottomFunctionLl.setVisibility(View.GONE);
                mCloudBuyTipsRl.setVisibility(View.GONE);
                break;
            case "call_no_answer":
                if (mConfigPresenter.shouldShowOneKeyCallGuideTips() && isAfter30s) {
                    mOneKeyCallTipsLayout.setVisibility(View.VISIBLE);
                    mGuideTipsLl.setVisibility(View.VISIBLE);
                }
                break;
            case "tf_error":
                showTipsView(getString(SrcStringManager.SRC_alarm_tf_exception), new String[]{getString(SrcStringManager.SRC_playback_Immediate_repair)});
                mBottomFunctionLl.setVisibility(View.GONE);
                mCloudBuyTipsRl.setVisibility(View.GONE);
                break;
            case "tf_not_exist":
                showTipsView(getString(SrcStringManager.SRC_playback_No_TFcard_found));
                mBottomFunctionLl.setVisibility(View.GONE);
                mCloudBuyTipsRl.setVisibility(View.GONE);
                break;

        }
        showLoadImageView();
        requestAlertMessageList();
    }

    /**
     * Requests messages within 600 s either side of the handled time, in seconds. For a handled
     * time of 5000 s the range is 4400 to 5600, and 5600 also fills the third argument.
     */
    private void requestAlertMessageList() {
        int time = (int) (mMessageInfo.getHandledTime().time() / 1000);
        int timeout = time + 600;
        mConfigPresenter.requestAlertMessageList(false, null, time - 600, timeout, timeout, null, null);
    }

    /**
     * Two-way-talk devices show the call label and icons; other devices show the intercom ones.
     */
    @Override
    public void updateTwoWayTalk() {
        mTalkTv.setText(mLiveControlPresenter.isSupportTwoWayTalk() ? SrcStringManager.SRC_preview_call : SrcStringManager.SRC_preview_intercom);
        mTalkIv.setImageResource(mLiveControlPresenter.isSupportTwoWayTalk() ? R.mipmap.preview_icon_call_big : R.mipmap.alert_message_ic_talk);
        mTalkIvLand.setImageResource(mLiveControlPresenter.isSupportTwoWayTalk() ? R.mipmap.preview_icon_call_big : R.mipmap.preview_icon_talk_big);
    }

    /**
     * On success it copies the image URL from the entry whose handled time equals this message's
     * exactly, and passes the list for analysis. Failure skips that but still goes on. The traffic
     * check, image download and UI-thread hop are chained, and only the first result picks the
     * path: live for recent messages, otherwise picture plus video when an image exists, or video
     * alone when none does.
     */
    @Override
    public void showAlertMessageListResult(boolean success, boolean hasMore, @Nullable AlertMessageList messageList) {
        if (isFinishing()) {
            return;
        }
        final List<AlertMessageInfo> alertMessageInfos;
        if (success) {
            alertMessageInfos = messageList.getList();
            for (int i = 0; i < alertMessageInfos.size(); i++) {
                AlertMessageInfo messageInfo = alertMessageInfos.get(i);
                if (mMessageInfo.getHandledTime().time() == messageInfo.getHandledTime().time()) {
                    mMessageInfo.setOssImageUrl(messageInfo.getOssImageUrl());
                    break;
                }
            }

            mConfigPresenter.analyseMsgInfo(alertMessageInfos);
        }
        mLiveControlPresenter.checkIotTraffic((trafficInfo, availableDays, updatedBucketAvailableDays) ->
                getImage(mMessageInfo, (havePicture, thumbInfo) ->
                        runOnUiThread(() -> {
                            if (isFinishing()) {
                                return;
                            }
                            if (mIsFirstRequest) {
                                mIsFirstRequest = false;
                                hideLoadImageView();
                                if (isAfter30s) {
                                    if (!havePicture) {
                                        // With no picture, playback is skipped entirely when the
                                        // presenter reports there is no need to play.
                                        if (mLiveControlPresenter.noNeedPlay(true)) {
                                            return;
                                        }
                                        handleNoImage();
                                    } else {
                                        handleHaveImage(thumbInfo);
                                    }
                                } else {
                                    playLive(false, false);
                                }
                            }
                        })));
    }

    /**
     * Downloads the image to a file with Glide and reports (true, ThumbInfo) with the file path,
     * or (false, null) when the URL is empty or the load fails. The listener returns false so
     * Glide still finishes the request itself. The MIME type is always recorded as image/jpeg.
     */
    private void getImage(@NonNull AlertMessageInfo alertMessageInfo, @NonNull RequestCallback<ThumbInfo> callback) {
        String ossImageUrl = alertMessageInfo.getOssImageUrl();

        if (TextUtils.isEmpty(ossImageUrl)) {
            if (callback != null) {
                callback.result(false, null);
            }
            return;
        }

        Glide.with(this)
                .asFile()
                .load(ossImageUrl)
                .addListener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.result(false, null);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {

                        if (callback != null) {
                            ThumbInfo thumbInfo = new ThumbInfo();
                            thumbInfo.setMimeType("image/jpeg");
                            thumbInfo.setFilePath(resource.getAbsolutePath());
                            callback.result(true, thumbInfo);
                        }
                        return false;
                    }
                })
                .submit();
    }

    /**
     * Video-only path: it shows playback controls disabled until the first frame, switches to
     * PLAY_VIDEO and points all three presenters at the message channel before starting.
     */
    private void handleNoImage() {
        showPlaybackView();
        enablePlaybackFunction(false);
        mPlayMode = PLAY_MODE_PLAY_VIDEO;
        mConfigPresenter.selectChannel(mMessageInfo.getChannel());
        mCloudEventControlPresenter.selectChannel(mMessageInfo.getChannel());
        mCommonEventControlPresenter.selectChannel(mMessageInfo.getChannel());
        startVideoPlay();
    }

    /**
     * Stores the downloaded thumbnail, refreshes the list item so it shows the thumbnail, then
     * shows the picture and starts the event video.
     */
    private void handleHaveImage(ThumbInfo thumbInfo) {
        this.mThumbInfo = thumbInfo;
        updateMessageItemThumb();
        loadPictureAndPlayVideo(false, false);
    }

    private void changePlayPosition() {
        if (mLiveControlPresenter.isPlayFloat()) {
            loadPictureAndPlayVideo(true, true);
            playLive(false, true);
            if (mIsVideoPlaying) {
                mEventControlPresenter.stopPlay();
                mEventControlPresenter.enableSound(false, false);
                mIsVideoPlaying = false;
                updatePlayStatus(0);
                resetPlayProgress();
            }
        } else {
            loadPictureAndPlayVideo(false, true);
            playLive(true, true);
        }
    }

    /**
     * With float2SurfaceView true, only the floating badge is hidden; otherwise the page enters
     * picture mode. noNeedPlay, or a missing thumbnail, stops after the view change. Otherwise all
     * three presenters select the message channel, the picture is loaded onto the display, and
     * video starts unless the presenter says there is no need.
     */
    private void loadPictureAndPlayVideo(boolean float2SurfaceView, boolean noNeedPlay) {
        if (float2SurfaceView) {
            mFloatStatusV.setVisibility(View.GONE);
        } else {
            mPlayMode = PLAY_MODE_LOAD_PICTURE;
            showLoadPictureView();
        }
        if (noNeedPlay) {
            return;
        }
        if (this.mThumbInfo == null) {
            return;
        }

        mConfigPresenter.selectChannel(mMessageInfo.getChannel());
        mCloudEventControlPresenter.selectChannel(mMessageInfo.getChannel());
        mCommonEventControlPresenter.selectChannel(mMessageInfo.getChannel());

        // Triple-camera devices hide the floating view while the picture shows, and restore the
        // main view to the large position if it is not there.
        if (mConfigPresenter.getSelectDevice().isTripleCameraDevice()) {
            mDisplayAreaFlFloat.setVisibility(View.GONE);
            if (!isGLSurfaceViewBigScreen()) {
                changePipViewLayoutParams(mDisplayFl, mDisplayAreaFlFloat, false);
            }
        }

        mConfigPresenter.loadPicture(mThumbInfo.getFilePath(), mMessageInfo.getChannel());
        if (!float2SurfaceView) {
            if (mLiveControlPresenter.noNeedPlay(false)) {
                return;
            }
            startVideoPlay();
        }
    }

    /**
     * With float2ContentView true, live plays in the floating window and its badge reads live.
     * Otherwise the page enters live mode, hides the play button and tips, and resets the message
     * status to 0. Live controls stay disabled until onFirstFrame enables them.
     */
    private void playLive(boolean float2ContentView, boolean enableFunctionAndNoNeedPlay) {
        if (float2ContentView) {
            mLiveControlPresenter.playOnWindow(true);

            mFloatStatusV.setVisibility(View.VISIBLE);
            mFloatSurfaceTypeTv.setText(SrcStringManager.SRC_message_Live_broadcast);
        } else {
            mLiveControlPresenter.playOnWindow(false);

            mPlayMode = PLAY_MODE_LIVE;
            showLiveView();
            hidePlayButton();
            hideTipsView();
            if (mMessageInfo.getPlayStatus() != 0) {
                updatePlayStatus(0);
            }
        }
        if (enableFunctionAndNoNeedPlay) {
            return;
        }
        enableLiveFunction(false);
        if (mLiveControlPresenter.noNeedPlay(true)) {
            return;
        }
        mLiveControlPresenter.startPlay();
    }

    /**
     * A device whose connect description is the wrong-credentials string gets the password-error
     * tip instead of playback. onClickedTipsBtn then offers the password dialog.
     */
    private void startVideoPlay() {
        if (SrcStringManager.SRC_devicelist_wrong_user_name_password == mConfigPresenter.getSelectDevice().getConnectDescription()) {
            showTipsView(getString(SrcStringManager.SRC_device_password_error));
            return;
        }
        playVideo(mMessageInfo);
    }

    private void showLoadImageView() {
        mLoadingLL.setVisibility(View.VISIBLE);
        mLoadingSkeletonLl.setVisibility(View.VISIBLE);
    }

    private void hideLoadImageView() {
        mLoadingLL.setVisibility(View.GONE);
        mLoadingSkeletonLl.setVisibility(View.GONE);
    }

    /**
     * Landscape layout. Spliced channels turn off aspect keeping. The wave or connecting animation
     * restarts for an ongoing call, the full-height display is set, and the tools for the current
     * mode are shown. The trial popup moves to 50 dp from the top.
     */
    @Override
    protected void changeLandView() {
        if (mPlayMode == PLAY_MODE_LIVE) {
            if (mLiveControlPresenter.isChannelSplicing()) {
                mRenderPipe.enableKeepAspect(false, mEventControlPresenter.getCurrentChannel());
            }
        } else {
            if (mEventControlPresenter.isChannelSplicing()) {
                mRenderPipe.enableKeepAspect(false, mEventControlPresenter.getCurrentChannel());
            }
        }
        if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
            mDefinitionWindow.dismiss();
        }
        // A running view animation does not survive the switch to the other orientation's views,
        // so the two-way wave (status 2) and the connecting spinner (status 0) are started again.
        if (isShowTalkingAnimation && mCallStatus == 2) {
            mTalkWaveIvLand.setVisibility(View.VISIBLE);
            mTalkWaveIvLand.startAnimation(mTalkingAnimationManager.startDefaultAnimation());
        }
        if (mCallStatus == 0) {
            setCallConnectAnimation();
        }
        mTitleFl.setVisibility(View.GONE);
        mDisplayScreenshotSnv.setVisibility(View.GONE);

        if (mConfigPresenter.getSelectDevice().isDualCameraDevice()) {
            changeOrientationPipViewLayoutParams();
            if (mConfigPresenter.getSelectDevice().isBinocularDevice()) {
                mDiverView.setVisibility(View.GONE);
            }
        } else {
            FrameLayout.LayoutParams displayLayoutParams = (FrameLayout.LayoutParams) mDisplayFl.getLayoutParams();
            displayLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            mDisplayFl.setLayoutParams(displayLayoutParams);
        }
        mFunctionMenuFlLand.setVisibility(View.VISIBLE);
        if (mPlayMode == PLAY_MODE_LIVE) {
            showLiveLandView();
        } else {
            showPlaybackLandView();
        }
        if (trialTipsTarget != null) {
            trialTipsTarget.showTop((int) DisplayUtil.dip2px(this, 50));
        }
    }

    /**
     * Portrait layout. Binocular devices stack the second view under the first with a 0.5 dp gap:
     * with mDisplayAreaHeight 600 px and density 3, the top margin is 600 + 1 = 601 px after the
     * int cast. Other dual-camera devices restore picture-in-picture, and single-camera devices
     * use mDisplayAreaHeight or the default dimension when it is 0.
     */
    @Override
    protected void changePortView() {
        if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
            mDefinitionWindow.dismiss();
        }
        if (isShowTalkingAnimation && mCallStatus == 2) {
            mTalkWaveIv.setVisibility(View.VISIBLE);
            mTalkWaveIv.startAnimation(mTalkingAnimationManager.startDefaultAnimation());
        }
        if (mCallStatus == 0) {
            setCallConnectAnimation();
        }
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        FrameLayout.LayoutParams displayLayoutParams = (FrameLayout.LayoutParams) mDisplayFl.getLayoutParams();
        if (mConfigPresenter.getSelectDevice().isDualCameraDevice()) {
            if (mConfigPresenter.getSelectDevice().isBinocularDevice()) {
                displayLayoutParams.height = mDisplayAreaHeight;
                displayLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                displayLayoutParams.setMargins(0, 0, 0, 0);
                FrameLayout.LayoutParams floatAreaParams = (FrameLayout.LayoutParams) mDisplayAreaFlFloat.getLayoutParams();
                floatAreaParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                floatAreaParams.height = mDisplayAreaHeight;
                floatAreaParams.gravity = Gravity.NO_GRAVITY;
                floatAreaParams.topMargin = mDisplayAreaHeight + (int) DisplayUtil.dip2px(this, 0.5f);
                floatAreaParams.rightMargin = 0;
                mDiverView.setVisibility(View.VISIBLE);
                mRootFl.setShouldChangeOrder(false);
                showBorder(false, mFloatMcv);
                showBorder(false, mContainerMcv);
                changeScaleEnabled(true, true);
            } else {
                changeOrientationPipViewLayoutParams();
            }
        } else {
            displayLayoutParams.height = mDisplayAreaHeight == 0 ? getResources().getDimensionPixelSize(R.dimen.main_display_area_default_height) : mDisplayAreaHeight;
            mDisplayFl.setLayoutParams(displayLayoutParams);
        }

        mTitleFl.setVisibility(View.VISIBLE);
        mFunctionMenuFlLand.setVisibility(View.GONE);
        mFunctionMenuFl.setVisibility(View.VISIBLE);
        if (mPlayMode == PLAY_MODE_PLAY_VIDEO) {
            mSoundIv.setVisibility(View.VISIBLE);
            mFullScreenIv.setVisibility(View.VISIBLE);
            mSurfaceTypePlaybackLlLand.setVisibility(View.GONE);
        } else {
            mTalkFlLand.setVisibility(View.GONE);
        }
        // The trial popup offset is computed once, as the title height plus the display height,
        // minus the progress bar height and 34 dp, and then reused.
        if (trialTipsTarget != null) {
            if (trialTimeTipsOffset == 0) {
                trialTimeTipsOffset = mTitleFl.getHeight() + mDisplay.getHeight() - mProgressSb.getHeight() - (int) DisplayUtil.dip2px(this, 34);
            }
            trialTipsTarget.showTop(trialTimeTipsOffset);
        }
    }

    /**
     * Picks the action from the text shown in the tip, so these comparisons must match the strings
     * passed to showTipsView exactly. The first branch expects the playback label with a trailing
     * ">" on the button.
     */
    @Override
    void onClickedTipsBtn() {
        if (mTipsBtn.getText().equals(getString(SrcStringManager.SRC_message_View_playback_video) + ">")) {
            goPlayback();
        } else if (mTipsTv.getText().equals(getString(SrcStringManager.SRC_alarm_tf_exception))) {
            // Notifies the page hooks (hang up, logs) before leaving for TF card settings.
            beforeGotoOtherPage("TfCardSetting");
            mConfigPresenter.gotoTfCardSetting();
        } else if (mTipsTv.getText().equals(getString(SrcStringManager.SRC_playback_No_TFcard_found))) {
            showPlayErrorDialog(mTipsTv.getText().toString(), getString(SrcStringManager.SRC_playback_check_following_questions), getString(SrcStringManager.SRC_playback_check_following_questions_1), getString(SrcStringManager.SRC_playback_check_following_questions_2), getString(SrcStringManager.SRC_playback_check_following_questions_3));
        } else if (mTipsTv.getText().equals(getString(SrcStringManager.SRC_device_password_error))) {
            if (mConfigPresenter.getSelectDevice().isFromShare()) {
                showPlayErrorDialog(getString(SrcStringManager.SRC_help), getString(SrcStringManager.SRC_adddevice_change_device_password_add));
            } else if (mConfigPresenter.getSelectDevice().isMonopolyDevice()) {
                showPlayErrorDialog(getString(SrcStringManager.SRC_help), getString(SrcStringManager.SRC_adddevice_delete_reset_add));
            } else {
                showInputPasswordDialog();
            }
        } else if (mTipsTv.getText().equals(getString(SrcStringManager.SRC_Uploading_video_wait)) || mTipsTv.getText().equals(getString(SrcStringManager.SRC_Recording_video_wait))) {
            playVideo(mMessageInfo);
        } else if (mTipsTv.getText().equals(getString(SrcStringManager.SRC_message_Video_loading_failed))) {
            if (mPlayMode == PLAY_MODE_LIVE) {
                hideTipsView();
                mLiveControlPresenter.stopPlay();
                mLiveControlPresenter.startPlay();
            } else {
                playVideo(mMessageInfo);
            }
        } else if (mTipsTv.getText().equals(getString(SrcStringManager.SRC_preview_no_video_service_off))) {
            goSetting(false);
        } else if (mTipsTv.getText().equals(getString(SrcStringManager.SRC_preview_fail_to_play_channel_full))
                || mTipsTv.getText().equals(getString(SrcStringManager.SRC_preview_video_played_onwatched_affect_informa_security))
                || mTipsTv.getText().equals(getString(SrcStringManager.SRC_playback_camera_dormant))
                || mTipsTv.getText().equals(getString(SrcStringManager.SRC_Devicelist_Network_error))) {
            hideTipsView();
            mLiveControlPresenter.stopPlay();
            mLiveControlPresenter.startPlay();
        } else if (mTipsTv.getText().equals(getString(SrcStringManager.SRC_devicelist_Card_status_abnormal_4G))) {
            new X35LteCardExceptionDialog(this, mCommonEventControlPresenter.getDeviceWrapper());
        } else if (mTipsTv.getText().equals(getString(SrcStringManager.SRC_devicelist_not_supported))) {
            showLimitOtherCardDialog();
        }
    }

    /**
     * Toggles the requested orientation. changeLandView or changePortView then rebuild the layout.
     */
    @Override
    @OnClick({4524, 4523, 8645})
    void onFullScreenClicked() {
        if (isLandscapeDisplay()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @OnClick(4879)
    void onCloudBuyTipsClicked() {
        goCloudStoreWithTag(ReferConstant.CloudStoreV03.REFER_ALARM_MESSAGE_DETAIL_BANNER.referTag);
        mAlertMessageLogger.CloudBannerNum();
    }

    @OnClick(7400)
    void onOneKeyCallTipsClicked() {
        if (mOneKeyCallTipsLayout != null) {
            mOneKeyCallTipsLayout.setVisibility(View.GONE);
        }
        goSetting(false);
    }

    @OnClick(4500)
    void onCallTipsClicked() {
        if (mCallNotifyTv != null) {
            mCallNotifyTv.setVisibility(View.GONE);
        }
        beforeGotoOtherPage("Setting");
        mConfigPresenter.goCallSetting();
    }

    @OnClick(7420)
    void onOneKeyCallTipsCloseClicked() {
        if (mOneKeyCallTipsLayout != null) {
            mOneKeyCallTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both record controls flip the portrait checkbox, and onRecordCheckedChanged then syncs the
     * landscape copy.
     */
    @OnClick({4539, 4538})
    void onClickRecord() {
        mRecordCb.setChecked(!mRecordCb.isChecked());
        onRecordCheckedChanged(mRecordCb.isChecked());
    }

    @OnClick(5530)
    public void clickGotoBuyV2(View view) {
        goCloudStoreWithTag(ReferConstant.CloudStoreV03.REFER_MESSAGE_DETAILS_BUY_CLOUD_SEE_COMPLETE.referTag);
    }

    /**
     * Starts recording only when video is actually playing (event video unpaused, or live with its
     * first frame). Write permission must be granted, and otherwise both checkboxes are reset. A
     * stop within 1000 ms is refused: started at t and unchecked at t+600 shows the too-short
     * toast and re-checks both boxes.
     */
    void onRecordCheckedChanged(boolean isChecked) {
        if (isLandscapeDisplay()) {
            mRecordCb.setChecked(isChecked);
        } else {
            mRecordLandCb.setChecked(isChecked);
        }
        if (isChecked) {
            if ((mPlayMode == PLAY_MODE_PLAY_VIDEO && (!mIsVideoPlaying || mIsPause)) || (mPlayMode == PLAY_MODE_LIVE && !mLoadVideoSuccess)) {
                showToast(SrcStringManager.SRC_preview_wait_tips);
                mRecordCb.setChecked(false);
                mRecordLandCb.setChecked(false);
                return;
            }
            if (!PermissionUtil.isHasSDCardWritePermission(this)) {
                PermissionUtil.requestSDCardWrite(this);
                mRecordCb.setChecked(false);
                mRecordLandCb.setChecked(false);
                return;
            }
            recordCheckStatus(true);
            startRecord();
            startTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - startTime < 1000) {
                JAToast.show(this, SrcStringManager.SRC_deviceSetting_time_too_short_prompt);
                mRecordCb.setChecked(true);
                mRecordLandCb.setChecked(true);
                return;
            }
            stopRecord(true);
            recordCheckStatus(false);
        }
    }

    /**
     * Reuses the password dialog as a plain notice. It hides the input, centres the title with dp
     * margins and padding, and makes the button just dismiss. The layout changes come after the
     * first show because the dialog's views are used only after that call.
     */
    private void showLimitOtherCardDialog() {
        DevicePwdDialog devicePwdDialog = new DevicePwdDialog(this);
        devicePwdDialog.show();
        devicePwdDialog.mCommitBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        devicePwdDialog.mPwdEt.setVisibility(View.GONE);
        devicePwdDialog.mTitleTv.setText(SrcStringManager.SRC_devicelist_not_supported_prompt);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) devicePwdDialog.mTitleTv.getLayoutParams();
        layoutParams.topMargin = ConvertUtils.dp2px(33f);
        layoutParams.bottomMargin = ConvertUtils.dp2px(22f);
        devicePwdDialog.mTitleTv.setLayoutParams(layoutParams);
        devicePwdDialog.mTitleTv.setGravity(Gravity.CENTER);
        devicePwdDialog.mTitleTv.setPaddingRelative(ConvertUtils.dp2px(31f), 0, ConvertUtils.dp2px(31f), 0);
        devicePwdDialog.setCanceledOnTouchOutside(true);
        devicePwdDialog.setOnClickBtnListener((jaAccount, password) -> devicePwdDialog.dismiss());
        devicePwdDialog.show();
    }

    /**
     * Tints the record label and checkbox background while recording and clears the tint
     * otherwise.
     */
    private void recordCheckStatus(boolean isRecord) {
        if (isRecord) {
            int endTextColor = getResources().getColor(R.color.src_c96);
            mRecordTv.setTextColor(endTextColor);
            mRecordCb.getBackground().setColorFilter(endTextColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            int endTextColor = getResources().getColor(R.color.src_text_c77);
            mRecordTv.setTextColor(endTextColor);
            mRecordCb.getBackground().clearColorFilter();
        }
    }

    /**
     * Stops recording and resets the tint when checkRecording(null) returns false.
     */
    @Override
    protected void checkStopRecord(boolean isShow) {
        if (!mEventControlPresenter.checkRecording(null)) {
            stopRecord(isShow);
            recordCheckStatus(false);
        }
    }

    @Override
    public void showPlayCompleted(boolean eliminateTime) {
        super.showPlayCompleted(eliminateTime);
        if (isLandscapeDisplay()) {
            mFunctionMenuFlLand.setVisibility(View.GONE);
        }
        mFunctionMenuFl.setVisibility(View.GONE);
    }


    /**
     * Leaves for the full message list, which is refused while recording. The new activity gets
     * the message, uid and channel, CLEAR_TOP|CLEAR_TASK clears the task, and this page finishes.
     */
    @OnClick(7206)
    void onClickMoreEvent() {
        if (mRecordCb.isChecked()) {
            showToast(getString(SrcStringManager.SRC_preview_close_recording_operate));
            return;
        }
        mAlertMessageLogger.MoreMsgCnt();
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mMessageInfo.getEseeid());
        bundle.putInt("channel", mMessageInfo.getChannel());
        bundle.putSerializable("extra", mMessageInfo);
        RouterUtil.build("/ModuleMain/AlertMessageDisplayActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .with(bundle)
                .navigation(this);
        finish();
    }


    /**
     * Switches between fitted and stretched display once video is playing, unless channels are
     * spliced. The choice is saved in HabitCache and the icon shows the mode that a tap will
     * switch to.
     */
    @Override
    @OnClick(4556)
    void onStretchingClicked() {
        if ((mPlayMode == PLAY_MODE_PLAY_VIDEO && (!mIsVideoPlaying || mIsPause)) || (mPlayMode == PLAY_MODE_LIVE && !mLoadVideoSuccess)) {
            showToast(SrcStringManager.SRC_preview_wait_tips);
            return;
        }
        if (mPlayMode == PLAY_MODE_LIVE) {
            if (mLiveControlPresenter.isChannelSplicing()) {
                return;
            }
        } else {
            if (mEventControlPresenter.isChannelSplicing()) {
                return;
            }
        }
        mConfigPresenter.switchFullScreen();
        mIsFullScreen = !mIsFullScreen;
        HabitCache.setEnableLandFullScreen(mIsFullScreen);
        mStretchingIv.setImageResource(mIsFullScreen ? R.mipmap.horizontal_btn_adaptation : R.mipmap.horizontal_btn_stretching);
    }

    /**
     * Capture needs write permission and enough free memory per Memory.hasEnoughMemory with the
     * fixed threshold. It then goes to the live or event presenter, once its stream is ready.
     */
    @OnClick({4549, 4548})
    void onClickCapture() {

        if (!PermissionUtil.isHasSDCardWritePermission(this)) {
            PermissionUtil.requestSDCardWrite(this);
            return;
        }

        if (!Memory.hasEnoughMemory(52428800)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }
        if (mPlayMode == PLAY_MODE_LIVE) {
            if (!mLoadVideoSuccess) {
                showToast(SrcStringManager.SRC_preview_wait_tips);
                return;
            }
            mLiveControlPresenter.capture();
        } else {
            if (!mIsVideoPlaying || mIsPause) {
                showToast(SrcStringManager.SRC_preview_wait_tips);
                return;
            }
            mEventControlPresenter.capture();
            mAlertMessageLogger.ScreenShotNum();
        }
    }

    @OnClick(4546)
    void onClickSave() {
        if (!PermissionUtil.isHasSDCardWritePermission(this)) {
            PermissionUtil.requestSDCardWrite(this);
            return;
        }
        savePhoto();
    }

    @OnClick(4502)
    void onClickCheckPlayback() {
        if (mRecordCb.isChecked()) {
            showToast(getString(SrcStringManager.SRC_preview_close_recording_operate));
            return;
        }
        goPlayback();
        mAlertMessageLogger.PlaybackNum();
    }

    /**
     * Live mode opens complete playback at mPlayTimeInSec, which defaults to the alarm time in
     * seconds when still 0. For example, an alarm at 7,200,000 ms gives 7200 s. Other modes use
     * the base behaviour.
     */
    @Override
    protected void goPlayback() {
        if (mPlayMode == PLAY_MODE_LIVE) {
            if (mPlayTimeInSec == 0) {
                mPlayTimeInSec = (int) (mAlarmTimeInMillis / 1000);
            }
            beforeGotoOtherPage("PlayBack");
            mConfigPresenter.gotoCompleteVideo(mPlayTimeInSec, mConfigPresenter.supportCloud(), getDisplayViewTag());
        } else {
            super.goPlayback();
        }
    }

    public void startRecord() {
        if (mPlayMode == PLAY_MODE_LIVE) {
            mLiveControlPresenter.startRecord();
        } else {
            mEventControlPresenter.startRecord();
            mAlertMessageLogger.RecordNum();
        }
    }

    /**
     * Multi-channel devices turn render scrolling off after recording stops.
     */
    public void stopRecord(boolean showLocation) {
        if (mPlayMode == PLAY_MODE_LIVE) {
            mLiveControlPresenter.stopRecord(showLocation);
        } else {
            mEventControlPresenter.stopRecord(showLocation);
        }
        if (mConfigPresenter.getSelectDevice().getChannelCount() > 1) {
            mRenderPipe.enableScroll(false);
        }
    }

    /**
     * Runs before any navigation. An active two-way call is hung up, the playback log is uploaded
     * with the page flag, the plot log is uploaded only once and only on "Exit", and the pending
     * traffic toast is cancelled.
     */
    @Override
    protected void beforeGotoOtherPage(String pageName) {
        if (mCallStatus == 2) {
            mLiveControlPresenter.hangup();
        }

        mConfigPresenter.uploadANSPlayBackLog("PlayBack".equals(pageName));

        if (!hasUpLoadPlotLog && "Exit".equals(pageName)) {
            hasUpLoadPlotLog = true;
            mConfigPresenter.uploadANSPlayPlotLog();
        }
        if (mHandler != null) {
            mHandler.removeMessages(4097);
        }
    }

    /**
     * Toggles sound on whichever stream is active and updates all three sound icons.
     * handleCallResult and handleHangupResult preset mIsSoundOn so this toggle lands on the state
     * they want.
     */
    @OnClick({4573, 4571, 4572})
    void onSoundClicked() {
        mIsSoundOn = !mIsSoundOn;
        if (mPlayMode == PLAY_MODE_LIVE) {
            mLiveControlPresenter.enableSound(mIsSoundOn);
        } else {
            mEventControlPresenter.enableSound(mIsSoundOn, false, true);
        }
        mSoundIv.setImageResource(mIsSoundOn ? R.mipmap.video_ic_sound : R.mipmap.video_ic_mute);
        mSoundLiveIv.setImageResource(mIsSoundOn ? R.mipmap.video_ic_sound : R.mipmap.video_ic_mute);
        mSoundLandIv.setImageResource(mIsSoundOn ? R.mipmap.video_ic_sound : R.mipmap.video_ic_mute);
    }

    /**
     * The stream definition cannot change while recording or on a trial package; otherwise the
     * selector popup opens.
     */
    @OnClick({4511, 4510})
    void onDefinitionClicked(View view) {
        if (mLiveControlPresenter.isRecording()) {
            JAToast.show(this, getString(SrcStringManager.SRC_preview_close_recording_operate));
            return;
        }
        boolean isIOTOnTrialPackage = mLiveControlPresenter.isIOTOnTrialPackage(false);
        if (isIOTOnTrialPackage) {
            JAToast2.makeText(this, this.getText(SrcStringManager.SRC_free_trial_4G_SD_viewing)).show();
            return;
        }
        showDefinitionWindow(view);
    }

    /**
     * The siren is blocked while a call is connecting or active; otherwise a tap toggles the
     * alarm.
     */
    @OnClick({8307, 4554})
    void onSirenClicked() {
        if (mCallStatus != -1) {
            showToast(SrcStringManager.SRC_Preview_call_hangup_using_siren);
            return;
        }
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        } else {
            sendAlarm();
        }
    }

    /**
     * Two-way talk (status 2) hangs up and idle starts a call. Connecting and intercom states
     * ignore the tap.
     */
    @OnClick({8499, 8497})
    void onTalkClicked() {
        if (mCallStatus == 2) {
            mLiveControlPresenter.hangup();
        } else if (mCallStatus == -1) {
            call();
        }
    }

    /**
     * Cancels the siren, then asks for recording permission with request code 104 if it is
     * missing. onRequestPermissionsResult handles the denial, and the user taps again after
     * granting. Otherwise it calls and shows the connecting state.
     */
    private void call() {
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
        if (!PermissionUtil.isHasRecordPermission(this)) {
            requestPermissions(PermissionManager.PERMISSION_RECORD, 104);
            return;
        }
        mLiveControlPresenter.call();
        mCallStatus = 0;
        showCallConnecting();
    }

    @OnClick({8494, 8493})
    void onHangUpClicked() {
        mLiveControlPresenter.hangup();
    }


    @OnClick(8506)
    final public void onTalkingClicked(View view) {
        if (mCallStatus == 2) {
            mLiveControlPresenter.hangup();
        }
    }

    /**
     * Hold-to-talk for intercom (status 1). Press starts talking and the wave, but only when at
     * least 500 ms passed since the last accepted press. Release or cancel stops both. Returning
     * false lets the click handlers still receive the event.
     */
    @OnTouch({8506, 8497})
    boolean onTalkingTouched(View view, MotionEvent event) {
        if (mCallStatus == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (SystemClock.uptimeMillis() - mClickTalkTime >= 500) {
                        mClickTalkTime = SystemClock.uptimeMillis();
                        talkingAnimation(true);
                        mTalkTipsTv.setText(SrcStringManager.SRC_Preview_talking);
                        mLiveControlPresenter.talk(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    talkingAnimation(false);
                    mTalkTipsTv.setText(SrcStringManager.SRC_preview_hold_intercom);
                    mLiveControlPresenter.releaseTalk();
                    break;
            }
        }

        return false;
    }

    /**
     * Shows the wave on the view for the current orientation, or hides and clears both wave views.
     * isShowTalkingAnimation records the result for the animation-manager callbacks.
     */
    private void talkingAnimation(boolean isShow) {
        if (mTalkWaveIv == null || mTalkWaveIvLand == null) {
            return;
        }
        if (isShow) {
            if (isLandscapeDisplay()) {
                mTalkWaveIvLand.setVisibility(View.VISIBLE);
                mTalkWaveIvLand.startAnimation(mTalkingAnimationManager.startDefaultAnimation());
            } else {
                mTalkWaveIv.setVisibility(View.VISIBLE);
                mTalkWaveIv.startAnimation(mTalkingAnimationManager.startDefaultAnimation());
            }
            isShowTalkingAnimation = true;
        } else {
            mTalkWaveIvLand.setVisibility(View.GONE);
            mTalkWaveIvLand.clearAnimation();
            mTalkWaveIv.setVisibility(View.GONE);
            mTalkWaveIv.clearAnimation();
            isShowTalkingAnimation = false;
        }
    }

    /**
     * Used by the animation-manager callbacks. The next animation step only starts on wave views
     * that are visible while talking is shown.
     */
    private void talkingAnimation(AnimationSet animationSet) {
        if (isShowTalkingAnimation) {
            if (mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
                mTalkWaveIv.startAnimation(animationSet);
            }
            if (mTalkWaveIvLand != null && mTalkWaveIvLand.getVisibility() == View.VISIBLE) {
                mTalkWaveIvLand.startAnimation(animationSet);
            }
        }
    }

    /**
     * Loads the connecting spinner once, skipping the load while finishing, and plays it on the
     * talk icon of the current orientation.
     */
    private void setCallConnectAnimation() {
        if (mTalkingIv == null || mTalkIvLand == null) {
            return;
        }
        if (mCallConnectAnimation == null && !isFinishing()) {
            mCallConnectAnimation = AnimationUtils.loadAnimation(this, R.anim.previre_talk_loading_anim);
        }
        if (mCallConnectAnimation == null) {
            return;
        }
        if (isLandscapeDisplay()) {
            mTalkIvLand.startAnimation(mCallConnectAnimation);
        } else {
            mTalkingIv.startAnimation(mCallConnectAnimation);
        }
    }

    private void sendAlarm() {
        if (mCallStatus == -1) {
            mLiveControlPresenter.alarm();
        }
    }

    /**
     * Live mode, or no thumbnail yet, uses the full loading overlay with text. With a picture on
     * screen, a smaller spinner overlays it and the menu is hidden.
     */
    @Override
    public void showLoading() {
        if (mThumbInfo == null || mPlayMode == PLAY_MODE_LIVE) {
            mLoadingLL.setVisibility(View.VISIBLE);
            mLoadingTv.setVisibility(View.VISIBLE);
            mLoadingTv.setText(getString(SrcStringManager.SRC_message_Loading_video));
        } else {
            mDisplayLoadingLl.setVisibility(View.VISIBLE);
            mDisplayLoadingIv.startAnimation(mLoadingAnimation);
            mFunctionMenuFl.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog == null && !isFinishing()) {
            mLoadingDialog = new X35LoadingDialog(this);
        }
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * When cloud can be bought, the missing-TF-card case shows the cloud banner and guide tips,
     * and it logs a failed load.
     */
    @Override
    public void showNoTFCard() {
        super.showNoTFCard();
        if (mConfigPresenter.supportBuyCloud()) {
            mCloudBuyTipsRl.setVisibility(View.VISIBLE);
            mGuideTipsLl.setVisibility(View.VISIBLE);
        }
        mAlertMessageLogger.Loaded(false);
    }

    @Override
    public void showNoTFCardWithBuyCloud() {
        super.showNoTFCardWithBuyCloud();
        // The banner appears only if the presenter allows it for today for this view tag and cloud
        // purchase is supported.
        if (mConfigPresenter.checkTodayShouldShowBuyCloudTips(getDisplayViewTag()) && mConfigPresenter.supportBuyCloud()) {
            mCloudBuyTipsRl.setVisibility(View.VISIBLE);
            mGuideTipsLl.setVisibility(View.VISIBLE);
        }
        mAlertMessageLogger.Loaded(false);
    }

    /**
     * Reports failure only when no TF-card search is started in its place.
     */
    @Override
    public void showNoRecord() {
        if (!trySearchTFCardRecord()) {
            showLoadFailTips();
            hideLoading();
            mIsVideoPlaying = false;
            mAlertMessageLogger.Loaded(false);
            recordLogInfoAndUpload(false, false, "\u65e0\u5f55\u50cf");
        }
    }

    @Override
    protected void showTipsView(String text, String... btnName) {
        showTipsView(text, true, btnName);
    }

    /**
     * Sets the tip text and button. An empty first name or the playback label hides the button, no
     * names gives the help label, and otherwise the label gets a ">" suffix. linePic underlines
     * the button; otherwise it is styled as a white-text pill and the ">" is stripped.
     */
    private void showTipsView(final String text, final boolean linePic, final String... btnName) {
        runOnUiThread(() -> {
            mTipsTv.setText(text);
            if ((btnName.length > 0) && (btnName[0].equals("") || btnName[0].equals(getString(SrcStringManager.SRC_message_View_playback_video)))) {
                mTipsBtn.setVisibility(View.GONE);
            } else {
                mTipsBtn.setText(btnName.length == 0 ? getString(SrcStringManager.SRC_devicelist_Offline_help_view) : btnName[0] + ">");
            }
            if (linePic) {
                mTipsBtn.setPaintFlags(mTipsBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                mTipsBtn.setBackgroundResource(R.drawable.main_item_x35_event_selector_16);
                int pL = ConvertUtils.dp2px(16.73f);
                int pV = ConvertUtils.dp2px(5.23f);
                mTipsBtn.setPaddingRelative(pL, pV, pL, pV);
                mTipsBtn.setTextColor(Color.WHITE);
                String contentBtn = mTipsBtn.getText().toString();
                if (!TextUtils.isEmpty(contentBtn)) {
                    mTipsBtn.setText(contentBtn.replace(">",""));
                }
            }
            mTipsLl.setVisibility(View.VISIBLE);
            hidePlayButton();
        });
    }

    /**
     * Logs the error first. The 4G and other-card handler may consume it, and only live mode then
     * shows a tip. No network wins over the error code; -20 gives the password tip, -30 and -150
     * channel full, -40 service off, -60 dormant (which also resets the trial flag), and any other
     * code the generic reload tip.
     */
    @Override
    public void showPlayError(int errorMsgId, int errorCode) {
        recordLogInfoAndUpload(false, false, String.valueOf(errorMsgId));
        if (handlerUsingOtherCardOrLteStateException(errorMsgId, errorCode)) {
            return;
        }
        if (mPlayMode == PLAY_MODE_LIVE) {
            enableLiveFunction(false);
            togglePlayInfoView(false);
            mLoadVideoSuccess = false;
            hideLoading();
            if (!NetworkUtil.isNetworkConnected(this)) {
                showTipsView(getString(SrcStringManager.SRC_Devicelist_Network_error), getString(SrcStringManager.SRC_me_cloudStore_reload));
                return;
            }
            switch (errorMsgId) {
                case -20:
                    showTipsView(getString(SrcStringManager.SRC_device_password_error));
                    break;
                case -150:
                case -30:
                    showTipsView(getString(SrcStringManager.SRC_preview_fail_to_play_channel_full), getString(SrcStringManager.SRC_preview_Reconnect));
                    break;
                case -40:
                    showTipsView(getString(SrcStringManager.SRC_preview_no_video_service_off), getString(SrcStringManager.SRC_playback_go_to_open));
                    break;
                case -60:
                    showTipsView(getString(SrcStringManager.SRC_playback_camera_dormant), getString(SrcStringManager.SRC_preview_wake_up_camera));
                    hasSendOnTrialDecrement = false;
                    break;
                default:
                    showTipsView(getString(SrcStringManager.SRC_message_Video_loading_failed), getString(SrcStringManager.SRC_me_cloudStore_reload));
                    break;
            }
        }
    }

    /**
     * Returns true, so no tip is shown, for older messages that already have a picture on screen.
     * -230 and -180 show a styled card tip with a details button.
     */
    private boolean handlerUsingOtherCardOrLteStateException(int errorMsgId, int errorCode) {
        if (isAfter30s && mThumbInfo != null) {
            return true;
        }
        if (errorMsgId == -230) {
            showTipsView(getString(SrcStringManager.SRC_devicelist_Card_status_abnormal_4G), false, getString(SrcStringManager.SRC_devicesetting_see_details));
            return true;
        }
        if (errorMsgId == -180) {
            showTipsView(getString(SrcStringManager.SRC_devicelist_not_supported), false, getString(SrcStringManager.SRC_devicesetting_see_details));
            return true;
        }
        return false;
    }

    /**
     * Runs on the first decoded frame. Live frames (isEvent 0) enable sound, the live tools and
     * the trial check. Any other frame switches the page to PLAY_VIDEO, uploads the plot log once,
     * enables playback tools and sets status 1. Both paths may queue the traffic toast, the
     * playback path only for the common event presenter.
     */
    @Override
    protected void onFirstFrame(int channelCount, int isEvent) {
        runOnUiThread(() -> {
            hideTipsView();
            hideLoading();
            mLoadVideoSuccess = true;
            if ((mPlayMode == PLAY_MODE_LIVE) && (isEvent == 0)) {
                mLiveControlPresenter.enableSound(mIsSoundOn);
                enableLiveFunction(true);
                // The trial check runs when there is no popup, the popup has timed out, or no
                // check has been sent since the flag was reset.
                if (trialTipsTarget == null || trialTipsTarget.hasTimeOut() || !hasSendOnTrialDecrement) {
                    hasSendOnTrialDecrement = true;
                    mLiveControlPresenter.checkIOTOnTrialInfo();
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(4097, DisplayConstants.USE_TRAFFIC_2_MIN_SHOW_DURATION);
                }
            } else {
                if (!mIsVideoPlaying) {
                    mIsVideoPlaying = true;
                }
                mPlayMode = PLAY_MODE_PLAY_VIDEO;
                showPlaybackView();
                enablePlaybackFunction(true);
                if (!hasUpLoadPlotLog) {
                    if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
                        MessageCenterPlotLogger.get().CloudLD();
                        MessageCenterPlotLogger.get().cloudLoadStatus(true);
                    } else {
                        MessageCenterPlotLogger.get().TFLD();
                        MessageCenterPlotLogger.get().cardLoadStatus(true);
                    }
                    mConfigPresenter.uploadANSPlayPlotLog();
                    hasUpLoadPlotLog = true;
                }
                mAlertMessageLogger.Loaded(true);
                mAlertMessageLogger.LoadDuration();
                mEventControlPresenter.enableSound(mIsSoundOn, false);
                updatePlayStatus(1);
                if (trialTipsTarget == null || trialTipsTarget.hasTimeOut() || !hasSendOnTrialDecrement) {
                    hasSendOnTrialDecrement = true;
                    mConfigPresenter.checkIOTOnTrialInfo();
                }
                if (mHandler != null && mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                    mHandler.sendEmptyMessageDelayed(4097, DisplayConstants.USE_TRAFFIC_2_MIN_SHOW_DURATION);
                }
            }
            togglePlayInfoView(true);
            // Triple-camera devices show the floating view that loadPictureAndPlayVideo hid.
            if (mConfigPresenter.getSelectDevice().isTripleCameraDevice()) {
                mDisplayAreaFlFloat.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * With no argument it toggles the menus; with one it forces them shown or hidden. Nothing
     * happens in picture mode, or in portrait before video loads. Showing rearms the auto-hide
     * task, and hiding brings back the slim progress bar while video plays.
     */
    @Override
    protected void togglePlayInfoView(boolean... isShow) {
        if (mPlayMode == PLAY_MODE_LOAD_PICTURE) {
            return;
        }

        if (!isLandscapeDisplay()) {
            if (!mLoadVideoSuccess) {
                return;
            }
        }

        int visibility = -1;
        if (isShow.length > 0) {
            visibility = isShow[0] ? View.VISIBLE : View.GONE;
        }
        if (isLandscapeDisplay()) {
            if (visibility < 0) {
                visibility = mFunctionMenuFlLand.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            }
            mFunctionMenuFlLand.setVisibility(visibility);
            if (mPlayMode == PLAY_MODE_PLAY_VIDEO) {
                mFunctionMenuFl.setVisibility(visibility);
            } else {
                // In landscape live mode, the talk panel stays shown during a call whatever the
                // toggle says.
                if (mCallStatus != -1) {
                    mTalkFlLand.setVisibility(View.VISIBLE);
                } else {
                    mTalkFlLand.setVisibility(visibility);
                }
            }
        } else {
            if (visibility < 0) {
                visibility = mFunctionMenuFl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            }
            mFunctionMenuFl.setVisibility(visibility);
        }

        // 显示
        if (visibility == View.VISIBLE) {
            mProgressSbHide.setVisibility(View.GONE);
            cancelAlphaAnimator();
            TimeoutManager.getInstance().doTask(mDisappearTag);
        } else {
            if (mIsVideoPlaying) {
                mProgressSbHide.setVisibility(View.VISIBLE);
            }
            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
        }
    }

    /**
     * Success moves to status 2 (two-way talk opened at once) or 1 (intercom). Failure resets the
     * UI, shows the matching toast and returns to -1. The talk icons, disabled while connecting,
     * are enabled again either way.
     */
    @Override
    public void showCallResult(boolean success, boolean isSoundOn) {
        if (isFinishing()) {
            return;
        }
        if (success) {
            handleCallResult(isSoundOn);
            if (mLiveControlPresenter.isSupportTwoWayTalk()) {
                mLiveControlPresenter.talk(true);
                mCallStatus = 2;
            } else {
                mCallStatus = 1;
            }
        } else {
            resetNormalStatus();
            if (mLiveControlPresenter.isSupportTwoWayTalk()) {
                showToast(SrcStringManager.SRC_preview_call_fail);
            } else {
                JAToast.show(this, SrcStringManager.SRC_preview_intercom_fail);
            }
            mCallStatus = -1;
        }
        mTalkingIv.setEnabled(true);
        mTalkIvLand.setEnabled(true);
    }

    /**
     * Swaps the connecting spinner for calling or talking icons. Two-way talk shows the wave at
     * once, and intercom shows the hang-up control. When isSoundOn is true, sound is forced on by
     * setting false and then toggling. A running siren is cancelled.
     */
    private void handleCallResult(boolean isSoundOn) {
        mTalkingIv.clearAnimation();
        mTalkIvLand.clearAnimation();
        mTalkTipsTv.setVisibility(View.VISIBLE);
        if (mLiveControlPresenter.isSupportTwoWayTalk()) {
            mTalkTipsTv.setText(SrcStringManager.SRC_devicesetting_calling);
            mTalkingIv.setImageResource(R.mipmap.preview_icon_calling_big);
            mTalkWaveIv.setImageResource(R.drawable.shape_preview_calling_bg);
            mTalkingHandUpIvLand.setVisibility(View.GONE);
            mTalkIvLand.setImageResource(R.mipmap.preview_icon_calling_big);
            mTalkWaveIvLand.setImageResource(R.drawable.shape_preview_calling_bg);
            talkingAnimation(true);
        } else {
            mTalkTipsTv.setText(SrcStringManager.SRC_preview_hold_intercom);
            mTalkingHandUpLl.setVisibility(View.VISIBLE);
            mTalkingIv.setImageResource(R.mipmap.preview_icon_talking_big);
            mTalkWaveIv.setImageResource(R.drawable.shape_preview_talking_bg);
            mTalkingHandUpIvLand.setVisibility(View.VISIBLE);
            mTalkIvLand.setImageResource(R.mipmap.horizontal_button_talking);
            mTalkWaveIvLand.setImageResource(R.drawable.shape_preview_talking_bg);
        }
        if (isSoundOn) {
            mIsSoundOn = false;
            onSoundClicked();
        }
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
    }

    /**
     * Restores the idle talk UI. When isSoundOn is true, sound is forced off by setting true and
     * then toggling.
     */
    public void handleHangupResult(boolean isSoundOn) {
        resetNormalStatus();
        if (isSoundOn) {
            mIsSoundOn = true;
            onSoundClicked();
        }
    }

    /**
     * Clears call animations and shows the live tools again in place of the talking panel.
     * Landscape also hides the menus.
     */
    private void resetNormalStatus() {
        mTalkingIv.clearAnimation();
        mTalkIvLand.clearAnimation();
        mTalkingIv.setEnabled(true);
        mTalkIvLand.setEnabled(true);
        mTalkingHandUpLl.setVisibility(View.GONE);
        mTalkTipsTv.setVisibility(View.GONE);
        mTalkingFl.setVisibility(View.GONE);
        mLiveFunctionLl.setVisibility(View.VISIBLE);
        mTalkIvLand.setImageResource(mLiveControlPresenter.isSupportTwoWayTalk() ? R.mipmap.preview_icon_call_big : R.mipmap.preview_icon_talk_big);
        mTalkingHandUpIvLand.setVisibility(View.GONE);
        talkingAnimation(false);
        if (isLandscapeDisplay()) {
            togglePlayInfoView(false);
        }
    }

    /**
     * Shows the talking panel with a spinner, and disables the talk icons until showCallResult
     * enables them again.
     */
    private void showCallConnecting() {
        mTalkingFl.setVisibility(View.VISIBLE);
        mLiveFunctionLl.setVisibility(View.GONE);
        mTalkingIv.setImageResource(R.mipmap.preview_talk_loading);
        mTalkIvLand.setImageResource(R.mipmap.preview_talk_loading);
        setCallConnectAnimation();
        mTalkingIv.setEnabled(false);
        mTalkIvLand.setEnabled(false);
    }

    /**
     * The talk channel is released before the status is reset, because the check needs status 2.
     */
    @Override
    public void showHangupResult(boolean isSoundOn) {
        if (mLiveControlPresenter.isSupportTwoWayTalk() && mCallStatus == 2) {
            mLiveControlPresenter.releaseTalk();
        }
        mCallStatus = -1;
        handleHangupResult(isSoundOn);
    }

    /**
     * Created once and shown again on later calls. The text uses "15", which matches the 15000 ms
     * countdown. Confirm and cancel both turn off future tips, and only confirm sends the alarm.
     */
    @Override
    public void showAlarmDialog() {
        if (mAlarmTipsDialog == null) {
            mAlarmTipsDialog = new CommonTipDialog(this);
            mAlarmTipsDialog.show();
            mAlarmTipsDialog.setCancelable(false);
            mAlarmTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mAlarmTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mAlarmTipsDialog.setTitleTopMargin(19f);
            String contentTxt = String.format(getString(SrcStringManager.SRC_Preview_open_alarm), "15");
            mAlarmTipsDialog.mContentTv.setText(contentTxt);
            mAlarmTipsDialog.mConfirmBtn.setText(getString(SrcStringManager.SRC_confirm));
            mAlarmTipsDialog.mCancelBtn.setText(getString(SrcStringManager.SRC_cancel));
            mAlarmTipsDialog.setContentMargins(17f, 14.0f, 17f, 14f);
            mAlarmTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    mLiveControlPresenter.disablePreviewAlarmTips();
                    sendAlarm();
                }

                @Override
                public void cancel(View v) {
                    mLiveControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void dismiss(boolean userDismiss) {

                }
            });
        } else {
            mAlarmTipsDialog.show();
        }
    }

    @Override
    public void showCountdown() {
        alarmCountdown(true);
    }


    /**
     * Creates the 15 s, 1 s tick timer once and restarts it on each call. A tick shows seconds
     * left rounded up: 14,700 ms shows 15 and 300 ms shows 1. At the end the siren is cancelled on
     * the device and the flag is cleared.
     */
    private void alarmCountdown(final boolean isCountdown) {
        mIsAlarm = true;
        if (mAlarmCountdownTimer == null) {
            mAlarmCountdownTimer = new CountDownTimer(15000L, 1000L) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (isFinishing()) {
                        return;
                    }
                    mSirenNumTv.setText(String.valueOf(millisUntilFinished / 1000L + 1));
                }

                @Override
                public void onFinish() {
                    if (isFinishing()) {
                        return;
                    }
                    mSirenNumTv.setVisibility(View.GONE);
                    mSirenLandIv.setImageResource(R.mipmap.horizontal_screen_ic_siren_off);
                    mLiveControlPresenter.cancelAlarm();
                    mIsAlarm = false;
                }
            };
        }
        mAlarmCountdownTimer.start();
        mSirenNumTv.setVisibility(View.VISIBLE);
        mSirenLandIv.setImageResource(R.mipmap.horizontal_screen_ic_siren_on);
    }

    /**
     * Clears the countdown UI only while the siren is on, so a repeated call does nothing.
     */
    @Override
    public void cancelAlarmStateShow() {
        if (isFinishing()) {
            return;
        }
        if (mIsAlarm) {
            if (mAlarmCountdownTimer != null) {
                mAlarmCountdownTimer.cancel();
            }
            mSirenNumTv.setVisibility(View.GONE);
            mSirenLandIv.setImageResource(R.mipmap.horizontal_screen_ic_siren_off);
            mIsAlarm = false;
        }
    }

    @Override
    public void connectStatusChange() {
        if (mAdapter != null) {
            mAdapter.refreshItemThumb();
        }
    }

    /**
     * After the stream drops, the trial flag is reset and live is restarted with a stop followed
     * by a start.
     */
    @Override
    public void showSteamDisconnectStatus() {
        hasSendOnTrialDecrement = false;
        enableLiveFunction(false);
        hideTipsView();
        mLiveControlPresenter.stopPlay();
        mLiveControlPresenter.startPlay();
    }

    /**
     * Picture mode shows the alarm-screen label and the save button, and hides live tools,
     * capture, record and both menus.
     */
    private void showLoadPictureView() {
        mLiveStatusV.setVisibility(View.GONE);
        mSurfaceTypeTv.setText(SrcStringManager.SRC_message_Alarm_screen);
        mLiveFunctionLl.setVisibility(View.GONE);
        mDisplayBottomLiveLl.setVisibility(View.VISIBLE);
        mSaveTv.setVisibility(View.VISIBLE);
        mScreenShotLl.setVisibility(View.GONE);
        mRecordLl.setVisibility(View.GONE);
        mFunctionMenuFl.setVisibility(View.GONE);
        mFunctionMenuFlLand.setVisibility(View.GONE);
    }

    /**
     * Live mode hides the cloud banner, the time and the more-events link, and shows the live
     * label, the tools and the landscape variants if needed.
     */
    private void showLiveView() {
        if (mCloudBuyTipsRl.getVisibility() == View.VISIBLE) {
            mCloudBuyTipsRl.setVisibility(View.GONE);
        }
        mSurfaceTypeLl.setVisibility(View.VISIBLE);
        mLiveStatusV.setVisibility(View.VISIBLE);
        mSurfaceTypeTv.setText(SrcStringManager.SRC_message_Live_screen);
        mTimeTv.setVisibility(View.GONE);
        mLiveFunctionLl.setVisibility(View.VISIBLE);
        mDisplayBottomLiveLl.setVisibility(View.VISIBLE);
        mDisplayBottomPlaybackLl.setVisibility(View.GONE);
        mSaveTv.setVisibility(View.GONE);
        mScreenShotLl.setVisibility(View.VISIBLE);
        mRecordLl.setVisibility(View.VISIBLE);
        mMoreEventTv.setVisibility(View.GONE);
        if (isLandscapeDisplay()) {
            showLiveLandView();
        }
    }

    private void showLiveLandView() {
        mDownloadLandIv.setVisibility(View.GONE);
        mSirenLandIv.setVisibility(View.VISIBLE);
        mDefinitionLandIv.setVisibility(View.VISIBLE);
        mTalkFlLand.setVisibility(View.VISIBLE);
        mSurfaceTypeLiveLlLand.setVisibility(View.VISIBLE);
        mFunctionMenuFl.setVisibility(View.GONE);
    }

    /**
     * Dims disabled live tools to 0.5 alpha.
     */
    private void enableLiveFunction(boolean enable) {
        mScreenShotLl.setEnabled(enable);
        mScreenShotLl.setAlpha(enable ? 1f : 0.5f);
        mRecordLl.setEnabled(enable);
        mRecordLl.setAlpha(enable ? 1f : 0.5f);
        mTalkLl.setEnabled(enable);
        mTalkLl.setAlpha(enable ? 1f : 0.5f);
        mSirenLl.setEnabled(enable);
        mSirenLl.setAlpha(enable ? 1f : 0.5f);
    }

    /**
     * Playback mode hides the cloud banner, swaps to the playback bottom bar, and hides save in
     * favour of capture and record.
     */
    private void showPlaybackView() {
        mCloudBuyTipsRl.setVisibility(View.GONE);
        mDisplayBottomPlaybackLl.setVisibility(View.VISIBLE);
        mDisplayBottomLiveLl.setVisibility(View.GONE);
        mSaveTv.setVisibility(View.GONE);
        mScreenShotLl.setVisibility(View.VISIBLE);
        mRecordLl.setVisibility(View.VISIBLE);
        if (isLandscapeDisplay()) {
            showPlaybackLandView();
        }
    }

    private void showPlaybackLandView() {
        mSirenLandIv.setVisibility(View.GONE);
        mDefinitionLandIv.setVisibility(View.GONE);
        mTalkFlLand.setVisibility(View.GONE);
        mSurfaceTypeLiveLlLand.setVisibility(View.GONE);
        mFunctionMenuFl.setVisibility(View.VISIBLE);
        mSoundIv.setVisibility(View.GONE);
        mDownloadIv.setVisibility(View.GONE);
        mFullScreenIv.setVisibility(View.INVISIBLE);
    }

    private void enablePlaybackFunction(boolean enable) {
        mScreenShotLl.setEnabled(enable);
        mScreenShotLl.setAlpha(enable ? 1f : 0.5f);
        mRecordLl.setEnabled(enable);
        mRecordLl.setAlpha(enable ? 1f : 0.5f);
    }

    @Override
    public void showRecordingResult(boolean isRecordSuccess, long duration) {
        showToast(getString(SrcStringManager.SRC_preview_record_completed));
    }

    @Override
    public void hideRecordStatus() {
        super.hideRecordStatus();
        recordCheckStatus(false);
    }

    /**
     * For request code 104 (recording, from call), a first result below 0 is a denial, and it
     * opens the permission dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            if (requestCode == 104) {
                if (grantResults[0] < 0) {
                    showRecordDialog();
                }
            }
        }
    }

    /**
     * Created once. Confirm asks again when the system still allows a rationale, and otherwise
     * opens the app's permission settings.
     */
    private void showRecordDialog() {
        if (isFinishing()) {
            return;
        }
        if (mRecordDialog == null) {
            mRecordDialog = new CommonTipDialog(this);
            mRecordDialog.show();
            mRecordDialog.mContentTv.setText(SrcStringManager.SRC_permissions_recording_function_normally);
            mRecordDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mRecordDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);
            mRecordDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.common_utils_black_20_transparent));
            mRecordDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    if (PermissionUtil.shouldShowRecordRequest(PushAlertMessageDisplayActivity.this)) {
                        PermissionUtil.requestRecordPermission(PushAlertMessageDisplayActivity.this);
                    } else {
                        PermissionUtil.gotoPermissionPage(PushAlertMessageDisplayActivity.this);
                    }
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean userDismiss) {

                }
            });

        }
        if (!mRecordDialog.isShowing()) {
            mRecordDialog.show();
        }
    }

    /**
     * Builds the adapter once from the device's channel and camera flags, then shows only the
     * current message as the selected row. Tapping the row pauses while status is 1 or 2 and
     * replays at status 3.
     */
    public void initMessageInfoView() {
        if (mAdapter == null) {

            boolean multiChannel = mConfigPresenter.getSelectDevice().getChannelCount() > 1;
            boolean isDualCamera = mConfigPresenter.getSelectDevice().isDualCameraDevice();
            boolean isTripleCamera = mConfigPresenter.getSelectDevice().isTripleCameraDevice();
            boolean isLens = mConfigPresenter.getSelectDevice().isLensSupportLinkageDevice();
            mAdapter = new X35MessageItemAdapter(multiChannel, isDualCamera, isTripleCamera, isLens, true);
            mAdapter.setOnItemClickListener(new X35MessageItemAdapter.OnItemClickListener() {
                @Override
                public void itemClick(AlertMessageInfo info, int position) {
                    if (mMessageInfo.getPlayStatus() == 1 || mMessageInfo.getPlayStatus() == 2) {
                        onClickedPause();
                    } else if (mMessageInfo.getPlayStatus() == 3) {
                        onReplayClicked();
                    }
                }

                @Override
                public void thumbClick(AlertMessageInfo alertMessageInfo, int position) {

                }
            });
            mAdapter.setFocusTextColor(true);
            mEventListRv.setAdapter(mAdapter);
            mEventListRv.setLayoutManager(new LinearLayoutManager(this));
        }

        List<AlertMessageInfo> messageItems = new ArrayList<>();
        mMessageInfo.setRead(false);
        messageItems.add(mMessageInfo);
        mAdapter.setMessageItems(messageItems);
        mAdapter.setSelectedIndex(0);
    }

    /**
     * Resets the single-item list so the row picks up the newly set thumbnail.
     */
    private void updateMessageItemThumb() {
        if (mAdapter != null) {
            List<AlertMessageInfo> messageItems = new ArrayList<>();
            messageItems.add(mMessageInfo);
            mAdapter.setMessageItems(messageItems);
            mAdapter.setSelectedIndex(0);
        }
    }

    /**
     * Status 1 is playing and any other value counts as paused. The pause icon and tools follow
     * it, and only the selected row is refreshed through the "playStatus" payload.
     */
    @Override
    protected void updatePlayStatus(int status) {
        mMessageInfo.setPlayStatus(status);
        mIsPause = status != 1;
        mPauseIv.setImageResource(mIsPause ? R.mipmap.video_ic_pause_1 : R.mipmap.video_ic_playing);
        enableFunction(!mIsPause);
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(mAdapter.getSelectedIndex(), "playStatus");
        }
    }

    /**
     * Dims disabled playback tools to 0.3 alpha in both orientations.
     */
    private void enableFunction(boolean isClick) {
        mScreenShotLl.setEnabled(isClick);
        mScreenShotLl.setAlpha(isClick ? 1f : 0.3f);
        mScreenShotLandIv.setEnabled(isClick);
        mScreenShotLandIv.setAlpha(isClick ? 1f : 0.3f);
        mRecordCb.setEnabled(isClick);
        mRecordCb.setAlpha(isClick ? 1f : 0.3f);
        mRecordLandCb.setEnabled(isClick);
        mRecordLandCb.setAlpha(isClick ? 1f : 0.3f);
        mSoundIv.setEnabled(isClick);
        mSoundIv.setAlpha(isClick ? 1f : 0.3f);
        mSoundLandIv.setEnabled(isClick);
        mSoundLandIv.setAlpha(isClick ? 1f : 0.3f);
        mStretchingIv.setEnabled(isClick);
        mStretchingIv.setAlpha(isClick ? 1f : 0.3f);
    }

    /**
     * Records the duration only the first time, while the stored value is not positive, and
     * refreshes the row through the "duration" payload.
     */
    @Override
    protected void updateVideoDuration(long duration) {
        if (mMessageInfo.getVideoDuration() > 0) {
            return;
        }
        mMessageInfo.setVideoDuration(duration);
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(mAdapter.getSelectedIndex(), "duration");
        }
    }

    /**
     * After the password changes, live restarts directly. Other modes rerun initData with the
     * first-request flag reset, so the list fetch and path choice happen again.
     */
    @Override
    protected void onPwdModifySuccess() {
        if (mPlayMode == PLAY_MODE_LIVE) {
            mLiveControlPresenter.startPlay();
        } else {
            mIsFirstRequest = true;
            initData();
        }
    }

    /**
     * Returns null when no presenter or device is available.
     */
    public String getCurrentDeviceUid() {
        if (null != mConfigPresenter && null != mConfigPresenter.getSelectDevice()) {
            return mConfigPresenter.getSelectDevice().getUID();
        }

        return null;
    }

    public boolean isRecording() {
        return mRecordCb != null && mRecordCb.isChecked();
    }

    /**
     * Builds the definition popup once. Value 1 is SD, value 0 is UHD, and when supported value 3
     * is keep HD, which opens the cloud dialog instead of changing stream. Each show marks the
     * current stream. Landscape offsets by 10 dp plus 6 or 4 view heights (a 40 px view with keep
     * HD adds 240 px); portrait lifts it half a view height.
     */
    private void showDefinitionWindow(View view) {
        if (mDefinitionWindow == null) {
            mDefinitionWindow = new MultiItemWrapperWindow(this, 112);
            if (mConfigPresenter.shouldShowKeepHD()) {
                mDefinitionWindow.setTextImageRightType();
            } else {
                mDefinitionWindow.setWidth((int) DisplayUtil.dip2px(this, 60));
                mDefinitionWindow.setTextType();
                mDefinitionWindow.setTextSize(DisplayUtil.sp2px(this, 13));
                mDefinitionWindow.setTextBold();
            }
            List<MultiItemData> definitionList = new ArrayList<>();
            MultiItemData sdItemData = new MultiItemData();
            sdItemData.setValue(1);
            sdItemData.setTitle(getString(SrcStringManager.SRC_SD));
            definitionList.add(sdItemData);

            MultiItemData uhdItemData = new MultiItemData();
            uhdItemData.setValue(0);
            uhdItemData.setTitle(getString(SrcStringManager.SRC_Preview_UHD));
            definitionList.add(uhdItemData);
            if (mConfigPresenter.shouldShowKeepHD()) {
                MultiItemData hdItemData = new MultiItemData();
                hdItemData.setValue(3);
                hdItemData.setTitle(getString(SrcStringManager.SRC_preview_Keep_HD));
                hdItemData.setUnselectedImgResId(R.mipmap.preview_icon_keep_hd);
                hdItemData.setSelectedImgResId(R.mipmap.preview_icon_keep_hd);
                definitionList.add(hdItemData);
            }

            mDefinitionWindow.showSelectLine(false);
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mDefinitionWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mDefinitionWindow.setSelectedBackgroundColor(getResources().getColor(R.color.src_trans));
            mDefinitionWindow.setBackground(getResources().getDrawable(R.drawable.circle_white_bg));
            mDefinitionWindow.setData(definitionList);
            mDefinitionWindow.setMultiItemClickListener((pos, multiItemData, tag) -> {
                if (multiItemData.getValue() == 3) {
                    showBuyCloudTipsDialog();
                    return false;
                } else {
                    mLiveControlPresenter.changeStream(multiItemData.getValue());
                    updateSteamIcon(multiItemData.getValue());
                    if (mConfigPresenter.isKeepHDStyle()) {
                        int selectColor = multiItemData.getValue() == 0 ? R.color.src_text_c63 : R.color.src_c1;
                        mDefinitionWindow.setSelectedTextColor(getResources().getColor(selectColor));
                    }
                }
                return false;
            });
        }

        if (mConfigPresenter.isKeepHDStyle()) {
            int selectColor = mLiveControlPresenter.getStreamType() == 0 ? R.color.src_text_c63 : R.color.src_c1;
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(selectColor));
        }
        mDefinitionWindow.setPositionViaValue(mLiveControlPresenter.getStreamType());
        if (isLandscapeDisplay()) {
            int offsetY = (int) DisplayUtil.dip2px(this, 10);
            offsetY += view.getHeight() * (mConfigPresenter.shouldShowKeepHD() ? 6 : 4);
            mDefinitionWindow.show(view, 0, offsetY);
        } else {
            mDefinitionWindow.show(view, mConfigPresenter.shouldShowKeepHD() ? (int) DisplayUtil.dip2px(this, 70) : 0, -(view.getHeight() / 2));
        }
    }

    /**
     * Stream 0 shows the HD icon, 1 SD and 2 auto. Any other value keeps the SD default. Both
     * orientation icons are updated.
     */
    private void updateSteamIcon(int streamType) {
        int definitionIconId = R.mipmap.preview_icon_sd;
        switch (streamType) {
            case 0:
                if (mConfigPresenter.isKeepHDStyle()) {
                    definitionIconId = R.mipmap.preview_icon_hd;
                } else {
                    definitionIconId = R.mipmap.preview_icon_hd;
                }
                break;
            case 1:
                definitionIconId = R.mipmap.preview_icon_sd;
                break;
            case 2:
                definitionIconId = R.mipmap.preview_icon_quality_auto;
                break;
        }
        mDefinitionLiveIv.setImageResource(definitionIconId);
        mDefinitionLandIv.setImageResource(definitionIconId);
    }

    /**
     * Binocular devices place the second view below the first in portrait, or full height in
     * landscape. Other dual devices set picture-in-picture, with the order reversed for
     * lens-linkage devices. Triple devices also show their third view and divider.
     */
    @Override
    protected void updateDisplayRelativeLayout() {
        super.updateDisplayRelativeLayout();
        if (mConfigPresenter.getSelectDevice().isDualCameraDevice()) {
            if (mConfigPresenter.getSelectDevice().isBinocularDevice()) {
                FrameLayout.LayoutParams floatAreaParams = (FrameLayout.LayoutParams) mDisplayAreaFlFloat.getLayoutParams();
                FrameLayout.LayoutParams diverViewParams = (FrameLayout.LayoutParams) mDiverView.getLayoutParams();
                if (isLandscapeDisplay()) {
                    floatAreaParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                } else {
                    diverViewParams.topMargin = mDisplayAreaHeight;
                    floatAreaParams.height = mDisplayAreaHeight;
                    floatAreaParams.topMargin = mDisplayAreaHeight + (int) DisplayUtil.dip2px(this, 0.5f);
                }
                mDisplayAreaFlFloat.setLayoutParams(floatAreaParams);
                mDiverView.setLayoutParams(diverViewParams);
            } else {
                if (mConfigPresenter.getSelectDevice().isLensSupportLinkageDevice()) {
                    changePipViewLayoutParams(mDisplayAreaFlFloat, mDisplayFl, false);
                } else {
                    changePipViewLayoutParams(mDisplayFl, mDisplayAreaFlFloat, false);
                }
                if (mConfigPresenter.getSelectDevice().isTripleCameraDevice()) {
                    mDisplayViewFloat1Layout.setVisibility(View.VISIBLE);
                    mDiverView1.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * A tap on the main display brings it back to the large position, unless it already is there.
     * Binocular devices in portrait ignore the tap.
     */
    @Override
    public void onDisplayAreaClicked() {
        if (mConfigPresenter.getSelectDevice().isBinocularDevice()) {
            if (!isLandscapeDisplay()) {
                return;
            }
        }
        if (!isGLSurfaceViewBigScreen()) {
            changePipViewLayoutParams(mDisplayFl, mDisplayAreaFlFloat, false);
        }
    }

    /**
     * In portrait on binocular devices, or when the main view is already large, a tap toggles the
     * menus; otherwise the floating view becomes the large one.
     */
    @Override
    @OnClick(5379)
    public void onDisplayAreaFloatClicked() {
        if (mConfigPresenter.getSelectDevice().isBinocularDevice()) {
            if (!isLandscapeDisplay()) {
                togglePlayInfoView();
                return;
            }
        }
        if (isGLSurfaceViewBigScreen()) {
            changePipViewLayoutParams(mDisplayAreaFlFloat, mDisplayFl, false);
        } else {
            togglePlayInfoView();
        }
    }

    @Override
    public void updateOnTrialTipsFromLive(int onTrialCount) {
        if (onTrialCount > 0) {
            updateOnTrialTips();
        }
    }

    /**
     * In live mode it creates the trial popup once (a tap opens recharge), computes its offset
     * once with a 32 dp margin, and shows it with the per-play count if hidden. It resumes the
     * count and broadcasts "on_trial_times_change" with the device uid. Playback mode uses the
     * base tips.
     */
    @Override
    public void showIOTOnTrialTipsFromLive(DeviceWrapper deviceWrapper, String usedTime) {
        if (mPlayMode == PLAY_MODE_LIVE) {
            if (trialTipsTarget == null) {
                trialTipsTarget = new IOT4GTrailTimeTipsPopupWindow(this, mDisplay);
                trialTipsTarget.setLayoutClickListener(v -> goIOTStoreRecharge(1));
            }
            trialTipsTarget.setDeviceWrapper(deviceWrapper);
            if (trialTimeTipsOffset == 0) {
                trialTimeTipsOffset = mTitleFl.getHeight() + mDisplay.getHeight() - mProgressSb.getHeight() - (int) DisplayUtil.dip2px(this, 32);
            }
            if (!trialTipsTarget.isShow()) {
                trialTipsTarget.showWithCount(trialTimeTipsOffset, mLiveControlPresenter.getIOTOnTrialPlayOnce());
                trialTipsTarget.updateInfo(usedTime);
            }
            trialTipsTarget.resumeCount();
            if (trialTipsTarget != null) {
                Intent intent = new Intent("on_trial_times_change");
                if (deviceWrapper != null) {
                    intent.putExtra("uid_key", deviceWrapper.getUID());
                }
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        } else if (mPlayMode == PLAY_MODE_PLAY_VIDEO) {
            showIOTOnTrialTips(deviceWrapper, X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM, usedTime);
        }

    }

    /**
     * In live mode a trial timeout stops recording, any call and siren, and the stream, then shows
     * the timeout overlay. With free uses left, the button resets the flag and counter and
     * restarts live; with none, it closes the popup and offers purchase. Playback mode uses the
     * base handling.
     */
    @Override
    protected void handleTrialTimeout() {
        if (mPlayMode == PLAY_MODE_LIVE) {
            mLoadVideoSuccess = false;
            checkStopRecord(false);
            if (mCallStatus != -1) {
                mLiveControlPresenter.hangup();
            }
            if (mIsAlarm) {
                mLiveControlPresenter.cancelAlarm();
                cancelAlarmStateShow();
            }
            mLiveControlPresenter.stopPlay();
            mLiveControlPresenter.enableSound(false);
            enableLiveFunction(false);
            int remainingFreeUsage = mLiveControlPresenter.getIOTOnTrialCanUseTime();
            if (remainingFreeUsage > 0) {
                mOnTrialTimeOutTipsTitle.setText(getString(SrcStringManager.SRC_preview_trial_playback_over, String.valueOf(remainingFreeUsage)));
                mOnTrialTimeOutTipsBtn.setText(SrcStringManager.SRC_palyback_keep_playing);
                mOnTrialTimeOutTipsBtn.setOnClickListener(v -> {
                    hasSendOnTrialDecrement = false;
                    if (trialTipsTarget != null) {
                        trialTipsTarget.resetCountWithMax(mLiveControlPresenter.getIOTOnTrialPlayOnce());
                    }
                    mLiveControlPresenter.startPlay();
                    mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
                });
            } else {
                if (trialTipsTarget != null) {
                    if (trialTipsTarget.isShow()) {
                        trialTipsTarget.dismissImmediately();
                    }
                }
                mOnTrialTimeOutTipsTitle.setText(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                mOnTrialTimeOutTipsBtn.setText(SrcStringManager.SRC_preview_Purchase_Package);
                mOnTrialTimeOutTipsBtn.setOnClickListener(v -> goIOTStoreRecharge(-1));
            }
            // A click listener on the overlay makes it clickable, so taps on it do not reach the
            // views beneath.
            mOnTrialTimeOutTipsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mOnTrialTimeOutTipsLayout.setVisibility(View.VISIBLE);
        } else if (mPlayMode == PLAY_MODE_PLAY_VIDEO) {
            super.handleTrialTimeout();
            enableLiveFunction(false);
        }
    }

    /**
     * Live mode closes a visible trial popup, resets its count and hides the timeout overlay.
     * Other modes use the base handling.
     */
    @Override
    public void hideIOTOnTrialTipsFromLive(DeviceWrapper deviceWrapper, int remainingFreeUse, boolean isSubsequentPurchases) {
        if (mPlayMode == PLAY_MODE_LIVE) {
            if (trialTipsTarget != null) {
                if (trialTipsTarget.isShow()) {
                    trialTipsTarget.dismissImmediately();
                    trialTipsTarget.resetCountWithMax(mLiveControlPresenter.getIOTOnTrialPlayOnce());
                    mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
                }
            }
        } else {
            super.hideIOTOnTrialTips(deviceWrapper, remainingFreeUse, isSubsequentPurchases);
        }
    }

    /**
     * True only when the trial popup exists, is showing and has run out. onResume then keeps live
     * stopped.
     */
    private boolean maybeOnTrialTipsTimeOut() {
        return trialTipsTarget != null && trialTipsTarget.isShow() && trialTipsTarget.hasTimeOut();
    }



    /**
     * Created once; its button opens the cloud store with the banner refer tag.
     */
    private void showBuyCloudTipsDialog() {
        if (mBuyCloudTipsDialog == null) {
            mBuyCloudTipsDialog = new CloudEquityTipsDialog(this);
            mBuyCloudTipsDialog.setCanceledOnTouchOutside(false);
            mBuyCloudTipsDialog.setFixWidth(true);
            mBuyCloudTipsDialog.show();
            mBuyCloudTipsDialog.setContent(getString(SrcStringManager.SRC_preview_open_cloud_ultra_clear));
            mBuyCloudTipsDialog.setTopIcon(R.mipmap.cloud_icon_hd);
            mBuyCloudTipsDialog.setClickListener(v -> {
                goCloudStoreWithTag(ReferConstant.CloudStoreV03.REFER_ALARM_MESSAGE_DETAIL_BANNER.referTag);
            });
        }
        if (!mBuyCloudTipsDialog.isShowing()) {
            mBuyCloudTipsDialog.show();
        }
    }

    @Override
    public void changeStream(int streamType) {
        updateSteamIcon(streamType);
    }

    /**
     * View tag 1 is passed with the playback and cloud-tip requests to identify this page.
     */
    @Override
    protected int getDisplayViewTag() {
        return 1;
    }

    @Override
    public GLTextureView getFloatSurfaceView() {
        return null;
    }

    @OnClick(4869)
    void onClickedCloseFloatWindow() {
    }

    @Override
    public void showUsingOtherCardError() {
    }
}
