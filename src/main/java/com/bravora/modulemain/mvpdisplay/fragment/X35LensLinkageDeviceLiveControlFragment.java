package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.CloudEquityTipsDialog;
import com.bravora.modulemain.dialog.IOT4GTrailTimeTipsPopupWindow;
import com.bravora.modulemain.dialog.InputWifiPwdDialog;
import com.bravora.modulemain.dialog.ListApsDialog;
import com.bravora.modulemain.dialog.LiveMoreDialog;
import com.bravora.modulemain.dialog.LoadSettingDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.X35PresetDialog;
import com.bravora.modulemain.helper.display.ViewHelper;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Live-view control fragment for lens-linkage devices. It talks to other screens through several
 * ContactBridge.Bridge instances, each with its own tag, and reaches the presenters through
 * mLiveConfigPresenter and mLiveControlPresenter.
 */
public class X35LensLinkageDeviceLiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView
        , LiveControlContact.IView
        , ContactBridge.Bridge, X35LensLinkageSensor.RemoteSensorActionListener, X35JARemoteSensor.RemoteSensorActionListener
        , DisplayFunctionRecyclerAdapter.FunctionViewStateListener, TimeoutManager.TimeoutCallback {

    private static final String TAG;
    /**
     * Message code for mHandler. It must stay distinct from the other HANDLE_ codes so that
     * removeMessages cancels only its own kind.
     */
    private static final int TF_INIT_PROGRESS = 0x1234;

    /**
     * Pending digital-zoom check. onMagnificationChange removes it whenever the user changes
     * magnification from the preset dialog.
     */
    private static final int HANDLE_DIGITAL_ZOOM_CHECK_VALUE = 118;

    @BindView(8997)
    TextView mRuleViewText;
    @BindView(8072)
    ConstraintLayout mRuleViewLayout;
    @BindView(8996)
    RuleView ruleView;
    private ViewHelper mRuleViewHelper;
    private boolean isShouldHasRuleView;

    private X35LoadingDialog mLoadingDialog;
    private X35LoadingDialog mCallingDialog;
    private CommonTipDialog mAlarmTipsDialog;
    private CommonTipDialog mPromptDialog;
    @BindView(5564)
    FrameLayout mDisplayLiveControlFl;
    private AlertDialog mMigrationDialog;
    private InputWifiPwdDialog mWifiPwdDialog;
    private LoadSettingDialog mSettingDialog;
    private CommonTipDialog mWifiSetFailedDialog;
    private ListApsDialog mListApsDialog;
    private CloudEquityTipsDialog mBuyCloudTipsDialog;
    private boolean mIsRequestCall = false;
    /**
     * -1 means no call is in progress. Every hangup path checks this value first, so a disable or
     * timeout never hangs up a call that is not there.
     */
    private int mCallStatus = -1;
    private long mClickTalkTime;

    private com.bravora.commonutils.weight.X35LoadingDialog mTFCardFormatLoadingDialog;
    private ProgressBarDialog mTFCardFormatProgressDialog;
    private CommonTipDialog mTFCardFormatTipsDialog;
    private float mTFCardFormatTime = 0.0F;

    @BindView(6841)
    TextView mLayoutPresetTitle;
    @BindView(6847)
    ConstraintLayout mZoomFocusLayout;
    private ViewHelper mZoomFocusViewHelper;
    @BindView(4892)
    TextView mCloudExpireContentTv;

    @BindView(6833)
    TextView mLayoutFocusInfo;

    @BindView(7664)
    View mLayoutCurtain;

    @BindView(5580)
    LinearLayout mPlayBackLl;
    @BindView(5579)
    ImageView mPlayBackIv;
    private boolean shouldShowPlayBackFunction;
    private boolean shouldShowPtzHideFunction;

    @BindView(7867)
    Button mPtzProFocusAddBtn;
    @BindView(7874)
    EditText mPtzProPresetEdit;
    @BindView(6840)
    ConstraintLayout mPresetLayout;
    private ViewHelper mPresetViewHelper;
    @BindView(7868)
    Button mPtzProFocusSubBtn;
    @BindView(7875)
    Button mPtzProZoomAddBtn;
    @BindView(7876)
    Button mPtzProZoomSubBtn;
    @BindView(7873)
    ImageView mOpenPTZProIv;
    @BindView(7866)
    Button mClosePTZProBtn;
    @BindView(5630)
    X35JARemoteSensor mDisplayPTZControlSensor;
    @BindView(6189)
    ImageView mPtzHideIv;
    @BindView(8287)
    ImageView mPtzShowIv;
    @BindView(5499)
    RecyclerView mDisplayFunctionControlBottomRv;
    @BindView(5507)
    RecyclerView mDisplayFunctionControlTopRv;

    private ViewHelper mFloatPtzViewHelper;
    private ViewHelper mHidePTZViewHelper;
    private ViewHelper mShowPTZViewHelper;
    private ViewHelper mPTZProViewHelper;
    private ViewHelper mPTZSensorViewHelper;
    private AnimatorSet mPtzProLayoutAnimatorSet;
    private AnimatorSet mSensorAnimatorSet;
    private boolean isShowPtzProAnimation;
    private boolean mInitPtz;
    private boolean mSupportPTZ = true;
    private boolean mSupportCruise;

    @BindView(8500)
    TextView mTalkTipsTv;
    @BindView(8494)
    LinearLayout mTalkHandUpLl;

    private Controller mGuidanceController;

    private RenderPipe mRenderPipe;
    private int mPreviousSplitMode;
    private boolean hasSendOnTrialDecrement;
    private boolean hasUploadPlotLog;

    private TextView mTvAlarm;
    private ImageView mIvAlarmIcon;

    private boolean mIsStarted = false;

    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();
    private PTZControlContact.Presenter mPTZControlPresenter;
    protected final List<FunctionViewInfo> mTopFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mBottomFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mMoreFunctionList = new ArrayList<>();
    private final List<Integer> showPowerLowDialogChannelList = new ArrayList<>();

    private DisplayFunctionRecyclerAdapter mTopFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mBottomFunctionAdapter;


    private LiveMoreDialog mMoreDialog;
    private MultiItemWrapperWindow mSplitWindow;
    private MultiItemWrapperWindow mDefinitionWindow;
    private X35PresetDialog mPresetDialog;
    private CommonCheckDialog mWhiteLightDialog;

    // bottom menu indexes
    private static final int BOTTOM_MENU_CLOUD_SERVICE_INDEX = 0;
    private static final int BOTTOM_MENU_EVENTS_INDEX = 1;
    private static final int BOTTOM_MENU_PTZ_INDEX = 2;
    private static final int BOTTOM_MENU_TALK_INDEX = 3;
    private static final int BOTTOM_MENU_PRESET_INDEX = 4;
    private static final int BOTTOM_MENU_FEATURE_INDEX = 5;

    //预置点弹框点击事件回调
    private final X35PresetDialog.OnPresetClick onPresetClickCallBack = new X35PresetDialog.OnPresetClick() {
        @Override
        public void onMagnificationChange(double value) {
            // Cancel any queued zoom check first, so an older check cannot run after this newer
            // value is applied.
            mHandler.removeMessages(HANDLE_DIGITAL_ZOOM_CHECK_VALUE);
            if (isShouldHasRuleView) {
                // The bound views can be null here, so both are checked before use.
                if (ruleView != null && mRuleViewText != null) {
                    ruleView.setCurrentValue((float) value);
                    mRuleViewText.setText(formatZoomValue((float) value));
                    tryStartRuleViewAnimation(formatZoomValue((float) value));
                }
            }
        }
    };
    private final ArrayList<Integer> mMultiChannelOpenFailedList = new ArrayList<>();
    //ptz 桥接
    private final ContactBridge.Bridge mPTZBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle bundle) {
            // A null bundle is ignored. The bridge always returns null.
            if (bundle == null) {
                return null;
            }
            if (bundle.containsKey("ptz_open")) {
                bundle.getBoolean("ptz_open", false);
            }

            if (bundle.containsKey("channel_open_state_list")) {
                ArrayList<Integer> list = bundle.getIntegerArrayList("channel_open_state_list");
                // The incoming list replaces the old contents instead of adding to them. A key
                // whose list is null empties the failed-channel list.
                mMultiChannelOpenFailedList.clear();
                if (list != null) {
                    mMultiChannelOpenFailedList.addAll(list);
                }
            }
            return null;
        }

        @Override
        public String bridgeTag() {
            return "PTZ";
        }
    };
    /**
     * Reacts to no keys. It only occupies the "PTZ_CHANGE" tag.
     */
    private final ContactBridge.Bridge mPtzChangeBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "PTZ_CHANGE";
        }

        @Override
        public Object onContactAvailable(Bundle bundle) {
            return null;
        }
    };

    private final ContactBridge.Bridge mPtzSupportChangeBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle bundle) {
            if (bundle == null) {
                return null;
            }
            if (bundle.containsKey("DIGITAL_ZOOM")) {

                // values below 1.0 are shown as 1.0
                float initValue = (float) bundle.getDouble("DIGITAL_ZOOM");
                // The view update is posted to mHandler instead of running in the caller's
                // context.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShouldHasRuleView) {
                            mRuleViewText.setText(formatZoomValue(Float.compare(initValue, 1.0f) == -1 ? 1.0f : initValue));
                            ruleView.setCurrentValue(Float.compare(initValue, 1.0f) == -1 ? 1.0f : initValue);
                            // Text, ruler position and animation all use the same clamped value,
                            // so they stay in step.
                            tryStartRuleViewAnimation(formatZoomValue(Float.compare(initValue, 1.0f) == -1 ? 1.0f : initValue));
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

    private CommonTipDialog m4GRechargeTipDialog;
    private IOT4GTrailTimeTipsPopupWindow trailTimeTips;
    private static final int HANDLE_ON_TRIAL_TIPS = 119;
    private boolean shouldShowOnTrialTips = true;
    private static final int HANDLE_SHOW_USE_TRAFFIC_2_MIN_TOAST = 120;

    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {

        @Override
        public Object onContactAvailable(Bundle bundle) {

            // 停留在监控列表时，不响应
            if (!getUserVisibleHint()) {
                return null;
            }
            // Several keys can arrive in one bundle. They are handled independently, in the order
            // below.
            if (bundle.containsKey("cruise_opt")) {
                if (bundle.getBoolean("cruise_opt")) {
                    // The log entry and the toast come only when startCruise reports success.
                    // Stopping is always logged.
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
                // The reconnect runs only once the surface exists. The error prompt on the float
                // is cleared either way.
                if (isSurfaceCreated()) {
                    onSelectScreenChanged(false, 0, getChannel());
                    mLiveConfigPresenter.configPlayChannel();
                    mRenderPipe.showLoading(getChannel());
                    mLiveControlPresenter.reconnectAndPlay();
                }
                showErrorPromptOnFloat(null);
            }

            if (bundle.containsKey("play_action") && bundle.getBoolean("play_action")) {
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                mLiveControlPresenter.startPlay();
            }
            if (bundle.containsKey("bundle_replay_action") || bundle.containsKey("iot_on_trail_count_play")) {
                boolean reStartPlayWithDecrement = bundle.getBoolean("bundle_replay_action");
                boolean startCountPlay = bundle.getBoolean("iot_on_trail_count_play");
                // Stopping before starting forces a real restart of the current stream.
                if (reStartPlayWithDecrement || startCountPlay) {
                    IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                    mLiveControlPresenter.stopPlay();
                    mLiveControlPresenter.startPlay();
                    //正常播放时 上个通道可能显示有错误提示，开启新通道时，需要置空
                    showErrorPromptOnFloat(null);
                    // Cleared so that the next playback may send its trial decrement again.
                    hasSendOnTrialDecrement = false;
                }
            }
            if (bundle.containsKey("event_change_curtain")) {
                boolean opening = bundle.getBoolean("event_change_curtain");
                if (mLayoutCurtain != null) {
                    mLayoutCurtain.setVisibility(opening ? View.VISIBLE : View.GONE);
                }
            }

            if (bundle.containsKey("enable_action")) {
                // 是否能点击状态
                boolean enable = bundle.getBoolean("enable_action");
                mViewHelper.setEnableStatus(enable, new int[0]);
                if (!enable) {
                    // When controls are disabled, an active call is hung up as well.
                    if (mCallStatus != -1) {
                        mLiveControlPresenter.hangup();
                    }
                    // After everything is disabled, function view 90 is handled on its own.
                    mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
                }

            }
            if (bundle.containsKey("preview_video_played_onwatched_affect_informa_security")) {
                boolean enable = bundle.getBoolean("enable_action");
                mViewHelper.setEnableStatus(enable, new int[0]);
                if (!enable) {
                    mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
                }
                dismissIOT4GTrailTimeTips();
                // Resets the trial-tip state so that tips and the decrement can fire again on the
                // next play.
                shouldShowOnTrialTips = true;
                hasSendOnTrialDecrement = false;
            }
            if (bundle.containsKey("iot_on_trail_recharge")) {
                int iotTrailCount = bundle.getInt("iot_on_trail_recharge", 0);
                goIOTStoreRecharge(iotTrailCount);
            }
            //4g 试用次数耗尽超时回调
            if (bundle.containsKey("iot_on_trail_count_timeout")) {
                int iotTrailCount = mLiveConfigPresenter.getIOTOnTrialCanUseTime();
                Bundle outTrailCountBundle = new Bundle();
                // A count of zero or less means the trials are used up. Otherwise the message
                // carries the remaining count.
                if (iotTrailCount <= 0) {
                    outTrailCountBundle.putString("play_error", getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted));
                } else {
                    outTrailCountBundle.putString("play_error", "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, iotTrailCount + ""));
                }
                // The result goes back out through this same bridge under the "play_error" key.
                ContactBridge.send(mFloatBridge, outTrailCountBundle);
                // Marks the preview trial as timed out, the opposite of the false set when play
                // starts.
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", true);
                if (mHandler != null) {
                    // The teardown is posted to mHandler. Its order matters: the call is hung up
                    // and recording stopped while the stream is still open, alarm state is
                    // cleared, controls are disabled, and only then does playback stop and the PTZ
                    // sensor hide.
                    mHandler.post(() -> {
                        if (mCallStatus != -1) {
                            mLiveControlPresenter.hangup();
                        }
                        mLiveControlPresenter.stopRecord(false);
                        // 设备报警自动取消
                        if (mIsAlarm) {
                            mLiveControlPresenter.cancelAlarm();
                            cancelAlarmStateShow();
                        }
                        mViewHelper.setEnableStatus(false, new int[0]);
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
                        mLiveControlPresenter.stopPlay();
                        getLinkageSensor().setVisibility(View.GONE);
                        // Stops the PTZ sensor from being forced visible after the trial ends.
                        mShouldAlwaysShowPTZ = false;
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
    private boolean mShouldAlwaysShowPTZ;

    private boolean mIsAlarm = false;
    private CountDownTimer mAlarmCountdownTimer;

    int finalPtzProZoomFocusLayoutLeftOffset = 0;

    int finalPtzProSensorTopOffset = 0;
    int finalPtzProPresetLayoutTopMargin = 0;
    int finalPtzProSensorLeftOffset = 0;

    /**
     * 0 means no digital-zoom change has been recorded yet.
     */
    private long lastDigitalZoomTime = 0L;

    private int mPTZVisibleTimeout = -1;

    private int lastPtzAction = -1;

}
