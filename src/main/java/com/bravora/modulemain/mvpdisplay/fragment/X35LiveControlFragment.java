package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.app.hubert.guide.core.Controller;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.ProgressBarDialog;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.CloudEquityTipsDialog;
import com.bravora.modulemain.dialog.IOT4GTrailTimeTipsPopupWindow;
import com.bravora.modulemain.dialog.InputWifiPwdDialog;
import com.bravora.modulemain.dialog.ListApsDialog;
import com.bravora.modulemain.dialog.LoadSettingDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.SelfCheckDialog;
import com.bravora.modulemain.dialog.X35PresetDialog;
import com.bravora.modulemain.helper.display.ViewHelper;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.utils.TalkingAnimationManager;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Live-view control fragment. It is the view for both the live-config and live-control presenters,
 * and it receives bundles through several ContactBridge bridges, each matched by its bridgeTag.
 */
public class X35LiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView, LiveControlContact.IView,
        ContactBridge.Bridge, X35JARemoteSensor.RemoteSensorActionListener, DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        AlertDialog.OnChannelAlertDialogClickListener, X35JARemoteSensor.VisibilityChangedListener {
    private static final String TAG = X35LiveControlFragment.class.getSimpleName();

    private static final int CALL_SIZE_SMALL = 50;

    /**
     * These are handler message ids. They must differ from each other, because removeMessages on
     * mHandler matches by id alone.
     */
    private static final int HANDLE_CALL_SIZE = 0x75;

    private static final int HANDLE_DIGITAL_ZOOM_CHECK_VALUE = 0x76;

    private static final int HANDLE_ON_TRIAL_TIPS = 0x77;

    private static final int HANDLE_SHOW_USE_TRAFFIC_2_MIN_TOAST = 0x78;

    private static final int TF_INIT_PROGRESS = 0x1234;

    @BindView(R2.id.mDisplayLiveControlFl)
    FrameLayout mDisplayLiveControlFl;

    @BindView(R2.id.mDisplayFunctionControlTopRv)
    RecyclerView mDisplayFunctionControlTopRv;

    @BindView(R2.id.mDisplayFunctionControlBottomRv)
    RecyclerView mDisplayFunctionControlBottomRv;

    @BindView(R2.id.mDisplayPTZControlSensor)
    X35JARemoteSensor mDisplayPTZControlSensor;

    @BindView(R2.id.mLayoutCurtain)
    View mLayoutCurtain;

    @BindView(R2.id.mTalkLayoutFl)
    FrameLayout mTalkLayoutFl;

    @BindView(R2.id.mTalkIv)
    ImageView mTalkIv;

    @BindView(R2.id.mTalkWaveIv)
    ImageView mTalkWaveIv;

    @BindView(R2.id.mTalkTipsTv)
    TextView mTalkTipsTv;

    @BindView(R2.id.mPresetLayout)
    ConstraintLayout mPresetLayout;

    @BindView(R2.id.mZoomFocusLayout)
    ConstraintLayout mZoomFocusLayout;

    @BindView(R2.id.mOpenPTZProIv)
    ImageView mOpenPTZProIv;

    @BindView(R2.id.mPtzProZoomAddBtn)
    Button mPtzProZoomAddBtn;

    @BindView(R2.id.mPtzProPresetEdit)
    EditText mPtzProPresetEdit;

    @BindView(R2.id.mPtzProFocusSubBtn)
    Button mPtzProFocusSubBtn;

    @BindView(R2.id.mPtzProFocusAddBtn)
    Button mPtzProFocusAddBtn;

    @BindView(R2.id.mPtzProZoomSubBtn)
    Button mPtzProZoomSubBtn;

    @BindView(R2.id.mClosePTZProBtn)
    Button mClosePTZProBtn;

    @BindView(R2.id.mFeatureFunctionListRv)
    RecyclerView mFeatureFunctionListRv;

    @BindView(R2.id.mRuleViewLayout)
    ConstraintLayout mRuleViewLayout;

    @BindView(R2.id.mRuleViewText)
    TextView mRuleViewText;

    @BindView(R2.id.ruleView)
    RuleView ruleView;

    @BindView(R2.id.mAdFloatContainerFl)
    FrameLayout mAdFloatContainerFl;

    @BindView(R2.id.mAdBannerContainerFl)
    FrameLayout mAdBannerContainerFl;

    @BindView(R2.id.mCloudExpireContentTv)
    TextView mCloudExpireContentTv;

    private boolean isShowTalkingAnimation = true;

    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();

    protected final List<FunctionViewInfo> mTopFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mBottomFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mMoreFunctionList = new ArrayList<>();

    private DisplayFunctionRecyclerAdapter mTopFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mBottomFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mFeatureFunctionAdapter;

    private int mBigCallBottomMargin;

    private int mPreviousSplitMode;

    private ViewHelper mTalkViewHelper;

    private ViewHelper mZoomFocusViewHelper;
    private ViewHelper mPresetViewHelper;
    private ViewHelper mPTZProViewHelper;
    private ViewHelper mPTZSensorViewHelper;
    private ViewHelper mRuleViewHelper;

    private CountDownTimer mAlarmCountdownTimer;

    private PTZControlContact.SimpleView mPtzSimpleView;

    private PTZControlContact.Presenter mPTZControlPresenter;

    private boolean mIsStarted = false;

    private boolean mIsRequestCall = false;

    private float mTFCardFormatTime = 0;

    private int mBigCallSize;

    /**
     * -1 means no call; the hang-up paths run only when the value differs from -1. The push
     * receiver treats 2 as a call in progress.
     */
    private int mCallStatus = -1;

    //当前设备是否支持巡航
    private boolean mSupportCruise;

    private boolean mShouldShowRuleGuidance;

    private boolean isShouldHasRuleView = false;

    private boolean isShowPtzProAnimation;

    /**
     * The trial tips flags below are reset from several bridge keys and from the network-change
     * receiver.
     */
    private boolean hasUploadPlotLog;

    private MultiItemWrapperWindow mSplitWindow;
    private MultiItemWrapperWindow mDefinitionWindow;

    private X35LoadingDialog mLoadingDialog;
    private X35LoadingDialog mCallingDialog;

    private X35BottomSheetDialog mAdjustDialog;
    private CommonTipDialog mAlarmOffTipsDialog;
    private CommonTipDialog mAlarmTipsDialog;
    private CommonTipDialog mPromptDialog;
    private CommonTipDialog mWifiSetFailedDialog;
    private CommonTipDialog mTFCardFormatTipsDialog;
    private CloudEquityTipsDialog mBuyCloudTipsDialog;
    private ListApsDialog mListApsDialog;
    private AlertDialog mMigrationDialog;
    private X35PresetDialog mPresetDialog;
    private SelfCheckDialog mSelfCheckDialog;
    private LoadSettingDialog mSettingDialog;
    private CommonCheckDialog mWhiteLightDialog;
    private InputWifiPwdDialog mWifiPwdDialog;
    private com.bravora.commonutils.weight.X35LoadingDialog mTFCardFormatLoadingDialog;
    private ProgressBarDialog mTFCardFormatProgressDialog;

    private Controller mGuidanceController;

    private ImageView mIvAlarmIcon;
    private TextView mTvAlarmNum;

    private AnimatorSet mPtzProLayoutAnimatorSet;
    private AnimatorSet mSensorAnimatorSet;
    private AnimationSet mSirenAnimationSet;

    private RenderPipe mRenderPipe;

    private TalkingAnimationManager mTalkingAnimationManager;

    private final List<Integer> showPowerLowDialogChannelList = new ArrayList<>();


    private CommonTipDialog m4GRechargeTipDialog;
    private IOT4GTrailTimeTipsPopupWindow trailTimeTips;

    //存放多路连接失败的通道
    private final ArrayList<Integer> mMultiChannelOpenFailedList = new ArrayList<>();

    private final X35PresetDialog.OnPresetClick onPresetClickCallBack = new X35PresetDialog.OnPresetClick() {

        @Override
        public void onMagnificationChange(double value) {
            // Drops any pending digital-zoom check message before the newly chosen magnification
            // is applied.
            mHandler.removeMessages(HANDLE_DIGITAL_ZOOM_CHECK_VALUE);
            // The ruler is updated only when this device is meant to show it and both ruler views
            // are bound.
            if (isShouldHasRuleView && ruleView != null && mRuleViewText != null) {
                ruleView.setCurrentValue((float) value);
                mRuleViewText.setText(formatZoomValue((float) value));
                tryStartRuleViewAnimation(formatZoomValue((float) value));
            }
        }
    };


    //通话中收到非呼叫类推送时挂断
    private final BroadcastReceiver pushMsgClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION.equals(intent.getAction())) {
                // Pushes are ignored unless a call is in progress (status 2).
                if (mCallStatus != 2) {
                    return;
                }
                String ty = intent.getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT);
                //过滤出现呼叫动作
                if (ty.contains("one_key_call")
                        || ty.contains("doorbell_call")) {
                    return;
                }
                // Any other push during a call ends the call and gives a short vibration as
                // feedback.
                mLiveControlPresenter.hangup();
                VibrateUtils.getInstance().shortVibrate();
            }
        }
    };

    private final BroadcastReceiver mDeviceNetWorkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "net_work_change".equals(intent.getAction())) {
                intent.getStringExtra("current_net_work");
                // A network change clears the decrement flag, so the next trial period can send a
                // decrement again.
                hasSendOnTrialDecrement = false;
            }
        }
    };


    private final ContactBridge.Bridge mPTZBridge = new ContactBridge.Bridge() {

        @Override
        public Object onContactAvailable(Bundle bundle) {
            if (bundle == null) {
                return null;
            }
            if (bundle.containsKey("ptz_open")) {
                bundle.getBoolean("ptz_open", false);
            }
            if (bundle.containsKey("channel_open_state_list")) {
                ArrayList<Integer> integerArrayList = bundle.getIntegerArrayList("channel_open_state_list");
                // The incoming list replaces the old one instead of merging with it. A missing or
                // null list leaves it empty.
                mMultiChannelOpenFailedList.clear();
                if (integerArrayList != null) {
                    mMultiChannelOpenFailedList.addAll(integerArrayList);
                }
            }
            return null;
        }

        @Override
        public String bridgeTag() {
            return "PTZ";
        }
    };

    private final ContactBridge.Bridge mPtzChangeBridge = new ContactBridge.Bridge() {

        @Override
        public Object onContactAvailable(Bundle bundle) {
            return null;
        }

        @Override
        public String bridgeTag() {
            return "PTZ_CHANGE";
        }
    };

    private final ContactBridge.Bridge mPtzSupportChangeBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle bundle) {
            if (bundle == null) {
                return null;
            }
            if (bundle.containsKey("DIGITAL_ZOOM")) {
                final float initValue = (float) bundle.getDouble("DIGITAL_ZOOM");

                // Posted to mHandler because the ruler views are changed below and the bridge may
                // call from another thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShouldHasRuleView) {
                            float allowInitValue = initValue;
                            // Values below 1.0 are clamped to 1.0, so the ruler never shows less
                            // than 1x. For example, 0.5 is shown as 1.0.
                            if (Float.compare(allowInitValue, 1.0f) == -1) {
                                allowInitValue = 1.0f;
                            }
                            mRuleViewText.setText(formatZoomValue(allowInitValue));
                            ruleView.setCurrentValue(allowInitValue);
                            tryStartRuleViewAnimation(formatZoomValue(allowInitValue));
                        }
                    }
                });

            }

            return null;
        }

        @Override
        public String bridgeTag() {
            return "ptz_support_change";
        }
    };


    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle bundle) {
            // Bundles are dropped while the fragment is not visible to the user. A single bundle
            // may carry several of the keys below, and they are handled in this order.
            if (!getUserVisibleHint()) {
                return null;
            }

            if (bundle.containsKey("cruise_opt")) {
                if (bundle.getBoolean("cruise_opt")) {
                    // The cruise-on log is written only when startCruise reports success. Stopping
                    // is always logged.
                    if (mLiveControlPresenter.startCruise()) {
                        mIDisplayView.getLogger().criuseOn(1);
                        showToast(SrcStringManager.SRC_preview_turn_on_auto_cruise);
                    }
                } else {
                    mIDisplayView.getLogger().criuseOn(0);
                    mLiveControlPresenter.stopCruise();
                }
            }
            if (bundle.containsKey("play_prompt_conn") && bundle.getBoolean("play_prompt_conn")) {
                // Reconnecting needs a created surface. The error prompt is cleared either way.
                if (isSurfaceCreated()) {
                    onSelectScreenChanged(false, 0, getChannel());
                    mLiveConfigPresenter.configPlayChannel();
                    mRenderPipe.showLoading(getChannel());
                    mLiveControlPresenter.reconnectAndPlay();
                }
                showErrorPromptOnFloat(null);
            }

            if (bundle.containsKey("play_action") && bundle.getBoolean("play_action")) {
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback",false);
                mLiveControlPresenter.startPlay();
            }

            // Either key restarts playback. The trial timeout tag is cleared first, and the stop
            // comes before the start, so a session that is still running is restarted.
            if(bundle.containsKey("bundle_replay_action") || bundle.containsKey("iot_on_trail_count_play") ){
                boolean replay = bundle.getBoolean("bundle_replay_action");
                boolean play = bundle.getBoolean("iot_on_trail_count_play");
                if(replay || play){
                    IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback",false);
                    mLiveControlPresenter.stopPlay();
                    mLiveControlPresenter.startPlay();
                    showErrorPromptOnFloat(null);
                    // A restarted session may send its trial decrement again.
                    hasSendOnTrialDecrement = false;
                }
            }

            if (bundle.containsKey("event_change_curtain")) {
                boolean isShow = bundle.getBoolean("event_change_curtain");
                if (mLayoutCurtain != null) {
                    mLayoutCurtain.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            }

            if (bundle.containsKey("enable_action")) {
                boolean enable = bundle.getBoolean("enable_action");
                mViewHelper.setEnableStatus(enable);
                if (!enable) {
                    // Disabling the controls also ends any call that is not in the -1 state.
                    if (mCallStatus != -1) {
                        mLiveControlPresenter.hangup();
                    }
                    // After the blanket disable, function view 90 is passed to setEnableStatus by
                    // itself.
                    mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
                }
            }
            if (bundle.containsKey("preview_video_played_onwatched_affect_informa_security")) {
                // The flag is read from enable_action, not from this key. If enable_action is
                // absent, getBoolean returns false and the controls are disabled.
                boolean enable = bundle.getBoolean("enable_action");
                mViewHelper.setEnableStatus(enable);
                if (!enable) {
                    mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
                }
                dismissIOT4GTrailTimeTips();
                // Re-arms the trial tips so they can be shown again, and allows another decrement.
                shouldShowOnTrialTips = true;
                hasSendOnTrialDecrement = false;
            }

            if(bundle.containsKey("iot_on_trail_recharge")){
                int des = bundle.getInt("iot_on_trail_recharge",0);
                goIOTStoreRecharge(des);
            }

            // The trial time has run out. Playback stops, the float bridge gets a play_error text,
            // and the controls are torn down on the handler.
            if (bundle.containsKey("iot_on_trail_count_timeout")) {
                mLiveControlPresenter.stopPlay();
                int canUseTime = mLiveConfigPresenter.getIOTOnTrialCanUseTime();
                Bundle bundle1 = new Bundle();
                // A remaining count of zero or less gives the "exhausted" text. Otherwise the text
                // begins with the literal key string, followed by the count, for example 3.
                if(canUseTime <= 0){
                    bundle1.putString("play_error",getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted));
                }else{
                    bundle1.putString("play_error", "iot_on_trail_count_timeout"+getString(SrcStringManager.SRC_preview_trial_playback_over,""+ canUseTime));
                }
                ContactBridge.send(mFloatBridge, bundle1);
                // Marks the preview trial as timed out. The play, replay and trial-count keys
                // above clear this tag again.
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback",true);

                if(mHandler != null){
                    // Teardown order: hang up any call, stop recording, cancel an active alarm and
                    // its display, then disable the controls except function view 90.
                    mHandler.post(()->{
                        if (mCallStatus != -1) {
                            mLiveControlPresenter.hangup();
                        }
                        mLiveControlPresenter.stopRecord(false);
                        if (mIsAlarm) {
                            mLiveControlPresenter.cancelAlarm();
                            cancelAlarmStateShow();
                        }
                        mViewHelper.setEnableStatus(false);
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
                    });
                }
            }
            return null;
        }

        @Override
        public String bridgeTag() {
            return "float";
        }
    };

    /**
     * This flag is checked on trial timeout so that an active alarm gets cancelled.
     */
    private boolean mIsAlarm = false;

    int finalPtzProZoomFocusLayoutLeftOffset = 0;
    int finalPtzProSensorTopOffset = 0;
    int finalPtzProPresetLayoutTopMargin = 0;
    int finalPtzProSensorLeftOffset = 0;

    private long lastDigitalZoomTime = 0L;

    private int lastPtzAction = -1;

    /**
     * 上次呼叫的时间戳
     */
    private long mClickTalkTime;


    /**
     * Set back to true when the security key arrives on the float bridge.
     */
    private boolean shouldShowOnTrialTips = true;

    /**
     * Cleared on network change, on replay and on the security key, so that each new trial period
     * sends at most one decrement while the flag stays set.
     */
    private boolean hasSendOnTrialDecrement = false;
}
