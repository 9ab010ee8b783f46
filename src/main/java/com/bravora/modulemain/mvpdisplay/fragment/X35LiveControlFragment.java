/*
 * Drives the live-preview control panel under the video: it fills three function-button lists (top
 * bar, bottom bar and a "more" grid) through the shared mViewHelper, turns clicks into calls on
 * mLiveConfigPresenter and mLiveControlPresenter, and creates a PTZControlPresenter only once PTZ
 * is bound. It trades state with the rest of the display through ContactBridge bundles on the tags
 * "Live", "PTZ", "float", "PTZ_CHANGE" and "ptz_support_change", registered in init and
 * unregistered in onDestroyView. A main-looper Handler runs the delayed work: the PTZ stop after a
 * release, retries of the call-button sizing, throttled digital zoom, TF-card format polling,
 * trial checks and the traffic toast. The call lives in mCallStatus (-1 idle, 0 dialing, 1
 * hold-to-talk, 2 two-way talk), and many actions hang up or refuse while it is not -1. Order
 * matters: setArguments must feed the presenters before init runs, and onDestroyView sets the
 * Handler to null, so any later post has to check it first.
 */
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
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.app.hubert.guide.lifecycle.FragmentLifecycleAdapter;
import com.app.hubert.guide.lifecycle.V4ListenerFragment;
import com.dalvafen.http.log.ans.PreviewPlotLogger;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.R;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LayoutDirection;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.pojo.DevSettingAction;
import java.util.Locale;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import androidx.core.view.ViewCompat;
import butterknife.OnClick;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.blankj.utilcode.util.BarUtils;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.utils.AnimationReverseInterpolator;
import android.content.res.Configuration;
import android.view.Gravity;
import com.bravora.commonutils.cache.HabitCache;
import android.net.Uri;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.presenter.PTZControlPresenter;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import butterknife.OnTouch;
import com.bravora.modulemain.helper.display.DisplayConstants;
import java.util.Collections;
import java.util.Comparator;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Surface;
import android.view.animation.RotateAnimation;
import com.app.jagles.util.Memory;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.pojo.MultiItemData;
import java.util.Map;
import android.widget.PopupWindow;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.activity.setting.CruiseSettingActivity;
import com.bravora.modulemain.dialog.PtzMorePopupWindow;
import android.util.TypedValue;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.bravora.commonutils.odm.ReferConstant;
import android.app.Activity;
import android.view.animation.AlphaAnimation;
import androidx.recyclerview.widget.DiffUtil;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.helper.wrapper.X35LightHelper;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;
import com.bravora.commonutils.weight.JAIconToast;
import com.bravora.modulemain.adapter.diff.DisplayFunctionDiffCallback;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
import com.bravora.modulemain.x350.view.dialog.CloseupViewDialog;

public class X35LiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView, LiveControlContact.IView,
        ContactBridge.Bridge, X35JARemoteSensor.RemoteSensorActionListener, DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        AlertDialog.OnChannelAlertDialogClickListener, X35JARemoteSensor.VisibilityChangedListener {
    /**
     * Returned by the talking animation manager's returnCallBackId, so it also serves as the id of
     * that callback.
     */
    private static final String TAG = X35LiveControlFragment.class.getSimpleName();

    private static final int CALL_SIZE_SMALL = 50;

    /**
     * 0x75 is 117, the message code that handleMessage uses to retry showCallSize until the panel
     * has been measured.
     */
    private static final int HANDLE_CALL_SIZE = 0x75;

    /**
     * 0x76 is 118, the message code for the throttled digital-zoom update that handleMessage sends
     * at most once a second.
     */
    private static final int HANDLE_DIGITAL_ZOOM_CHECK_VALUE = 0x76;

    /**
     * 0x77 is 119, the message code that asks mLiveConfigPresenter to check the IoT trial info
     * after the first frame.
     */
    private static final int HANDLE_ON_TRIAL_TIPS = 0x77;

    /**
     * 0x78 is 120, the message code sent after the first frame to decide whether the "4G traffic
     * used too fast" tip should go to the float layer.
     */
    private static final int HANDLE_SHOW_USE_TRAFFIC_2_MIN_TOAST = 0x78;

    /**
     * 0x1234 is 4660, the same value as MSG_TAG_TF_CARD_FORMAT_TIME, and drives the one-second
     * TF-card format progress polling.
     */
    private static final int TF_INIT_PROGRESS = 0x1234;

    @BindView(R2.id.display_live_control_fl)
    FrameLayout mDisplayLiveControlFl;

    @BindView(R2.id.display_function_control_top_rv)
    RecyclerView mDisplayFunctionControlTopRv;

    @BindView(R2.id.display_function_control_bottom_rv)
    RecyclerView mDisplayFunctionControlBottomRv;

    @BindView(R2.id.display_ptz_control_sensor_v)
    X35JARemoteSensor mDisplayPTZControlSensor;

    @BindView(R2.id.play_live_control_curtain)
    View mLayoutCurtain;

    @BindView(R2.id.talk_layout_fl)
    FrameLayout mTalkLayoutFl;

    @BindView(R2.id.talk_iv)
    ImageView mTalkIv;

    @BindView(R2.id.talk_wave_iv)
    ImageView mTalkWaveIv;

    @BindView(R2.id.talk_tips_tv)
    TextView mTalkTipsTv;

    @BindView(R2.id.layout_preset)
    ConstraintLayout mPresetLayout;

    @BindView(R2.id.layout_zoom_focus)
    ConstraintLayout mZoomFocusLayout;

    @BindView(R2.id.ptz_pro_open)
    ImageView mOpenPTZProIv;

    @BindView(R2.id.ptz_pro_zoom_add)
    Button mPtzProZoomAddBtn;

    @BindView(R2.id.ptz_pro_preset_edit)
    EditText mPtzProPresetEdit;

    @BindView(R2.id.ptz_pro_focus_sub)
    Button mPtzProFocusSubBtn;

    @BindView(R2.id.ptz_pro_focus_add)
    Button mPtzProFocusAddBtn;

    @BindView(R2.id.ptz_pro_zoom_sub)
    Button mPtzProZoomSubBtn;

    @BindView(R2.id.ptz_pro_close)
    Button mClosePTZProBtn;

    @BindView(R2.id.feature_list_rv)
    RecyclerView mFeatureFunctionListRv;

    @BindView(R2.id.ruleView_layout)
    ConstraintLayout mRuleViewLayout;

    @BindView(R2.id.vertical_ruleView_text)
    TextView mRuleViewText;

    @BindView(R2.id.vertical_ruleView)
    RuleView ruleView;

    @BindView(R2.id.ad_float_container_fl)
    FrameLayout mAdFloatContainerFl;

    @BindView(R2.id.ad_banner_container_fl)
    FrameLayout mAdBannerContainerFl;

    @BindView(R2.id.cloud_expire_content_tv)
    TextView mCloudExpireContentTv;

    /**
     * Gate for volume-driven wave animations. talkingAnimation(AnimationSet) starts an animation
     * only while this is true and the wave view is visible.
     */
    private boolean isShowTalkingAnimation = true;

    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();

    /**
     * The three button lists feed the top bar, bottom bar and "more" grid adapters. Items in the
     * "more" list carry a position that performUpdateFeatureMenuList sorts on before it diffs into
     * the adapter.
     */
    protected final List<FunctionViewInfo> mTopFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mBottomFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mMoreFunctionList = new ArrayList<>();

    private DisplayFunctionRecyclerAdapter mTopFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mBottomFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mFeatureFunctionAdapter;

    /**
     * Bottom margin in pixels for the large call button, set by measureMainPanelSize. A value of 0
     * makes showCallSize fall back to 50dp.
     */
    private int mBigCallBottomMargin;

    /**
     * Last split mode applied through setDisplaySplitMode, put back when setEnabled(true, true)
     * runs. onScreenVisibilityChanged resets it to 0 when the split reported is 2.
     */
    private int mPreviousSplitMode;

    /**
     * Per-view helpers bound into mViewHelper in init, so that panel-wide enable changes also
     * reach these views. Each starts with the main helper's current enable state.
     */
    private ViewHelper mTalkViewHelper;

    private ViewHelper mZoomFocusViewHelper;
    private ViewHelper mPresetViewHelper;
    private ViewHelper mPTZProViewHelper;
    private ViewHelper mPTZSensorViewHelper;
    private ViewHelper mRuleViewHelper;

    /**
     * Created once on the first countdown; 15 seconds with 1-second ticks, then restarted on each
     * later alarm.
     */
    private CountDownTimer mAlarmCountdownTimer;

    private PTZControlContact.SimpleView mPtzSimpleView;

    /**
     * Stays null until bindPTZFunction creates it and is set back to null by unbindPTZFunction, so
     * most PTZ paths check it first.
     */
    private PTZControlContact.Presenter mPTZControlPresenter;

    /**
     * Makes sure onSelectScreenChanged calls start() only the first time a screen is selected.
     */
    private boolean mIsStarted = false;

    /**
     * Set when the bridge reports calling_fail_status. The next show4FirstFrame then places the
     * call once and clears it; showPlayError clears it without calling.
     */
    private boolean mIsRequestCall = false;

    /**
     * Value the TF-card progress dialog passes back each second; any non-zero value keeps message
     * 4660 polling.
     */
    private float mTFCardFormatTime = 0;

    /**
     * Call-button size in pixels. While it is 0, showCallSize requeues itself every 15 ms rather
     * than laying out.
     */
    private int mBigCallSize;

    /**
     * -1 means no call, 0 is set by call() while dialing, 1 is a connected one-way call
     * (hold-to-talk), and 2 is two-way talk. The values 1 and 2 are chosen in showCallResult or
     * onContactAvailable.
     */
    private int mCallStatus = -1;

    //当前设备是否支持巡航
    private boolean mSupportCruise;

    /**
     * Set when the zoom guide was asked for while the joystick was hidden. performClickPtz shows
     * the guide then and clears the flag.
     */
    private boolean mShouldShowRuleGuidance;

    /**
     * True from bindDigitalZoom until unBindDigitalZoom; every rule-view update and zoom bridge
     * handler checks it first.
     */
    private boolean isShouldHasRuleView = false;

    /**
     * Tells the shared pro-layout animator listeners which way they run. True means opening, so
     * the start listeners show views; false means reversing, so the end listeners hide them and
     * free the sets.
     */
    private boolean isShowPtzProAnimation;

    /**
     * Ensures the preview plot log goes up at most once per view, whether from onStop or a forced
     * disable; init resets it.
     */
    private boolean hasUploadPlotLog;

    private MultiItemWrapperWindow mSplitWindow;
    private MultiItemWrapperWindow mDefinitionWindow;

    private X35LoadingDialog mLoadingDialog;
    private X35LoadingDialog mCallingDialog;

    /**
     * Dialogs created lazily and reused. onDestroyView dismisses most of them and sets them to
     * null so a new view starts clean.
     */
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

    /**
     * Holds the digital-zoom guide while it is shown. It is cleared by its confirm button, by
     * onRemoved and by rotation to landscape.
     */
    private Controller mGuidanceController;

    /**
     * Icon and counter views inside the grid item for key 142, looked up from the RecyclerView
     * child at that item's index the first time a countdown runs.
     */
    private ImageView mIvAlarmIcon;
    private TextView mTvAlarmNum;

    /**
     * Animator sets for the pro layout and the joystick. They are kept so that hidePTZProView can
     * reverse the same animation, and are set to null in their end listeners after a reverse.
     */
    private AnimatorSet mPtzProLayoutAnimatorSet;
    private AnimatorSet mSensorAnimatorSet;
    private AnimationSet mSirenAnimationSet;

    /**
     * Render pipeline passed in through onRenderInit; split mode, touch scaling and loading state
     * all go through it.
     */
    private RenderPipe mRenderPipe;

    private TalkingAnimationManager mTalkingAnimationManager;

    private final List<Integer> showPowerLowDialogChannelList = new ArrayList<>();


    private CommonTipDialog m4GRechargeTipDialog;
    private IOT4GTrailTimeTipsPopupWindow trailTimeTips;

    //存放多路连接失败的通道
    private final ArrayList<Integer> mMultiChannelOpenFailedList = new ArrayList<>();

    /**
     * Reacts to zoom changes made in the preset dialog. Removing pending message 118 stops an
     * older throttled ruler value from being applied after this newer one.
     */
    private final X35PresetDialog.OnPresetClick onPresetClickCallBack = new X35PresetDialog.OnPresetClick() {

        @Override
        public void onMagnificationChange(double value) {
            // Only the local ruler and float animation are updated here; no zoom value is sent to
            // the device from this callback.
            mHandler.removeMessages(HANDLE_DIGITAL_ZOOM_CHECK_VALUE);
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
                // Only status 2 (two-way talk) is affected; dialing and hold-to-talk calls ignore
                // pushes.
                if (mCallStatus != 2) {
                    return;
                }
                String ty = intent.getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT);
                //过滤出现呼叫动作
                if (ty.contains("one_key_call")
                        || ty.contains("doorbell_call")) {
                    return;
                }
                mLiveControlPresenter.hangup();
                VibrateUtils.getInstance().shortVibrate();
            }
        }
    };

    /**
     * On a local "net_work_change" broadcast, clears hasSendOnTrialDecrement so the next first
     * frame sends the trial check (message 119) again.
     */
    private final BroadcastReceiver mDeviceNetWorkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "net_work_change".equals(intent.getAction())) {
                intent.getStringExtra("current_net_work");
                hasSendOnTrialDecrement = false;
            }
        }
    };


    /**
     * "PTZ" bridge. It takes the list of failed channels from other panels so that showPlayError
     * can report them all together.
     */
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
                // The list is cleared before copying, so a bundle whose list is null leaves no
                // failed channels.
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

    /**
     * Receives nothing; it exists as the target that notifyPtzEnableStatusChange sends the panel
     * enable state to.
     */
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

    /**
     * Takes the device's digital-zoom value from other panels and puts it on the ruler on the main
     * thread.
     */
    private final ContactBridge.Bridge mPtzSupportChangeBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle bundle) {
            if (bundle == null) {
                return null;
            }
            if (bundle.containsKey("DIGITAL_ZOOM")) {
                final float initValue = (float) bundle.getDouble("DIGITAL_ZOOM");

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShouldHasRuleView) {
                            float allowInitValue = initValue;
                            // Values below 1.0 are raised to 1.0 before display; for example 0.5
                            // becomes 1.0 and is shown as "1.0x".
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


    /**
     * "float" bridge. Commands from the floating overlay layer arrive here, and this fragment also
     * sends its prompt, zoom and trial bundles to the same tag.
     */
    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle bundle) {
            // Every command is dropped while this fragment is not the visible page, so a hidden
            // page never starts or stops playback.
            if (!getUserVisibleHint()) {
                return null;
            }

            if (bundle.containsKey("cruise_opt")) {
                if (bundle.getBoolean("cruise_opt")) {
                    // A cruise start is logged and announced only when the presenter reports that
                    // it actually started.
                    if (mLiveControlPresenter.startCruise()) {
                        mIDisplayView.getLogger().criuseOn(1);
                        showToast(SrcStringManager.SRC_preview_turn_on_auto_cruise);
                    }
                } else {
                    mIDisplayView.getLogger().criuseOn(0);
                    mLiveControlPresenter.stopCruise();
                }
            }
            // Reconnect request. When the surface exists it reselects the current channel,
            // reconfigures play, shows loading and reconnects; the error prompt is cleared either
            // way.
            if (bundle.containsKey("play_prompt_conn") && bundle.getBoolean("play_prompt_conn")) {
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

            // Replay or a new trial play: stop then start restarts the stream, and clearing
            // hasSendOnTrialDecrement lets the next first frame count the trial again.
            if(bundle.containsKey("bundle_replay_action") || bundle.containsKey("iot_on_trail_count_play") ){
                boolean replay = bundle.getBoolean("bundle_replay_action");
                boolean play = bundle.getBoolean("iot_on_trail_count_play");
                if(replay || play){
                    IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback",false);
                    mLiveControlPresenter.stopPlay();
                    mLiveControlPresenter.startPlay();
                    showErrorPromptOnFloat(null);
                    hasSendOnTrialDecrement = false;
                }
            }

            if (bundle.containsKey("event_change_curtain")) {
                boolean isShow = bundle.getBoolean("event_change_curtain");
                if (mLayoutCurtain != null) {
                    mLayoutCurtain.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            }

            // Panel-wide enable. When disabling, an active call is hung up and key 90 is passed to
            // the single-argument setEnableStatus, the same step showPanelState uses after a
            // panel-wide disable.
            if (bundle.containsKey("enable_action")) {
                boolean enable = bundle.getBoolean("enable_action");
                mViewHelper.setEnableStatus(enable);
                if (!enable) {
                    if (mCallStatus != -1) {
                        mLiveControlPresenter.hangup();
                    }
                    mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
                }
            }
            if (bundle.containsKey("preview_video_played_onwatched_affect_informa_security")) {
                boolean enable = bundle.getBoolean("enable_action");
                mViewHelper.setEnableStatus(enable);
                if (!enable) {
                    mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
                }
                // Closes the trial popup, then allows trial tips and the trial decrement again for
                // the next play.
                dismissIOT4GTrailTimeTips();
                shouldShowOnTrialTips = true;
                hasSendOnTrialDecrement = false;
            }

            if(bundle.containsKey("iot_on_trail_recharge")){
                int des = bundle.getInt("iot_on_trail_recharge",0);
                goIOTStoreRecharge(des);
            }

            // The trial play time ran out: playback stops and the float layer gets an error text.
            if (bundle.containsKey("iot_on_trail_count_timeout")) {
                mLiveControlPresenter.stopPlay();
                int canUseTime = mLiveConfigPresenter.getIOTOnTrialCanUseTime();
                Bundle bundle1 = new Bundle();
                // With no trial time left the "trials exhausted" text is used. Otherwise the
                // literal prefix "iot_on_trail_count_timeout" is put before the localized
                // remaining-time text, in the same form showPlayError builds for code -220.
                if(canUseTime <= 0){
                    bundle1.putString("play_error",getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted));
                }else{
                    bundle1.putString("play_error", "iot_on_trail_count_timeout"+getString(SrcStringManager.SRC_preview_trial_playback_over,""+ canUseTime));
                }
                ContactBridge.send(mFloatBridge, bundle1);
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback",true);

                if(mHandler != null){
                    // Posted to the main looper, where it hangs up a call, stops recording,
                    // cancels a running siren and disables the panel while treating key 90 apart.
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

    private boolean mIsAlarm = false;

    /**
     * Pixel distances computed in setPtzProLayout and used as the start and end values of the
     * pro-layout and joystick animations.
     */
    int finalPtzProZoomFocusLayoutLeftOffset = 0;
    int finalPtzProSensorTopOffset = 0;
    int finalPtzProPresetLayoutTopMargin = 0;
    int finalPtzProSensorLeftOffset = 0;

    /**
     * Start of the current one-second zoom throttle window; 0 means no window is open.
     */
    private long lastDigitalZoomTime = 0L;

    /**
     * Last joystick direction sent. A different direction sends stop first, and message 35 resets
     * it to -1.
     */
    private int lastPtzAction = -1;

    /**
     * 上次呼叫的时间戳
     */
    private long mClickTalkTime;


    /**
     * Cleared by dismissIOT4GTrailTimeTips and set again when play restarts; non-count trial
     * popups are shown only while it is true.
     */
    private boolean shouldShowOnTrialTips = true;

    /**
     * Keeps message 119 to one send per play session; it is set on the first frame and cleared by
     * reconnects, network changes and dormancy errors.
     */
    private boolean hasSendOnTrialDecrement = false;

    /**
     * Runs on the main looper, so all delayed UI and presenter work here happens on the UI thread.
     * onDestroyView clears it and sets it to null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 35:
                    // Delayed stop after a joystick or pro button is released; a new press removes
                    // this message first so the movement carries on.
                    mPTZControlPresenter.stop();
                    lastPtzAction = -1;
                    break;
                case 117:
                    showCallSize();
                    break;
                case 118:
                    // Throttle digital zoom updates to at most one per second
                    if (lastDigitalZoomTime == 0) {
                        lastDigitalZoomTime = System.currentTimeMillis();
                    }
                    // Example: the first message at time t opens the window and is requeued for
                    // 1000 ms. A second value at t+300 removes it and is requeued for 700 ms, so
                    // only the newest zoom is applied, at t+1000, after which the window resets.
                    long duration = System.currentTimeMillis() - lastDigitalZoomTime;
                    if (duration < 1000) {
                        mHandler.removeMessages(118);
                        Message message = mHandler.obtainMessage(118, msg.obj);
                        mHandler.sendMessageDelayed(message, 1000 - duration);
                        break;
                    }

                    lastDigitalZoomTime = 0;
                    try {
                        // The Float cast throws when obj is of another type; that exception and
                        // any failure from the presenter are swallowed.
                        float zoom = (Float) msg.obj;
                        mLiveConfigPresenter.setZoomValue(zoom);

                        Bundle bundle = new Bundle();
                        bundle.putFloat("digital_zoom", zoom);
                        // Sends the applied zoom to this fragment's own "Live" tag so other
                        // listeners of that tag can sync their zoom display.
                        ContactBridge.send(X35LiveControlFragment.this, bundle);
                    } catch (Exception ignored) { }
                    break;
                case 4660:
                    if (mTFCardFormatProgressDialog != null) {
                        // The dialog advances its progress and returns the new elapsed value;
                        // polling stops once it returns 0.
                        mTFCardFormatTime = mTFCardFormatProgressDialog.handleTFFormatProgress(mTFCardFormatTime);
                    }
                    if (mTFCardFormatTime != 0) {
                        mHandler.sendEmptyMessageDelayed(4660, 1000);
                    }
                    break;
                case 119:
                    mLiveConfigPresenter.checkIOTOnTrialInfo();
                    break;
                case 120:
                    // Removes any further 120 messages before telling the float layer to show the
                    // fast-traffic tip, so it is shown once per arming.
                    if (mLiveConfigPresenter.shouldShowUseTraffic2MinToast()) {
                        if (mHandler != null) {
                            mHandler.removeMessages(120);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("enable_4G_use_too_fast_tips", true);
                        ContactBridge.send(mFloatBridge, bundle);
                    }
                    break;
            }
        }
    };

    @Override
    public void setArguments(Bundle args) {
        // Both presenters need the same arguments, so this must happen before init uses them; a
        // null bundle leaves the presenters untouched.
        super.setArguments(args);
        if (args != null) {
            mLiveConfigPresenter.setArguments(args);
            mLiveControlPresenter.setArguments(args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Brings back the cruise flag saved by onSaveInstanceState so the cruise button can be
            // rebound.
            mSupportCruise = savedInstanceState.getBoolean("SUPPORT_CRUISE", false);
            // Detach a restored guide listener fragment so it no longer holds this fragment
            Fragment fragment = getChildFragmentManager().findFragmentByTag("listener_fragment");
            // A guide listener fragment restored by the system gets an empty lifecycle adapter and
            // is removed, so it no longer forwards lifecycle events to a guide that was not
            // rebuilt.
            if (fragment instanceof V4ListenerFragment) {
                ((V4ListenerFragment) fragment).setFragmentLifecycle(new FragmentLifecycleAdapter(){});
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the cruise flag under the same key that onCreateView reads back.
        outState.putBoolean("SUPPORT_CRUISE", mSupportCruise);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_live_ctrl_layout_x35;
    }

    @Override
    protected void addPresenters() {
        // Both presenters are registered with the base class, which presumably drives their attach
        // and detach.
        addToPresenters(mLiveConfigPresenter);
        addToPresenters(mLiveControlPresenter);
    }

    @Override
    protected void init() {
        // initView creates the adapters, so it must run before the bindAdapter2View calls further
        // down.
        initView();
        initAnimation();
        mLiveConfigPresenter.configFunction();

        // If the render surface already exists, the first channel is selected and playback
        // configured now; otherwise onSelectScreenChanged does this later.
        if (isSurfaceCreated()) {
            onSelectScreenChanged(false, 0, getChannel());
            mLiveConfigPresenter.configPlayChannel();
            start();
        }

        // Volume callbacks may come from other threads, so each result is posted to the Handler
        // before touching views, and nothing is posted once the Handler is gone.
        mTalkingAnimationManager = new TalkingAnimationManager() {
            @Override
            public String returnCallBackId() {
                return TAG;
            }

            @Override
            public void show(int channel, float volume, float animationTime) {
                if (mHandler == null) {
                    return;
                }

                mHandler.post(() -> talkingAnimation(transformAnimation(animationTime, volume, channel)));
            }

            @Override
            protected void animationEnd(Animation animation) {
                if (mHandler == null) {
                    return;
                }

                mHandler.post(() -> talkingAnimation(startDefaultAnimation()));
            }
        };

        mLiveControlPresenter.registerTalkingCallback(mTalkingAnimationManager, false);
        mLiveConfigPresenter.enableOptIrCutModeWhenSelectChannel(true);

        // Gives the PTZ presenter a view that shows self-check progress through
        // handlePtzSelfCheckResult on the main thread and can reach the GL surface.
        mPtzSimpleView = new PTZControlContact.SimpleView() {
            @Override
            public void showHideSelfCheck(boolean show, boolean isSuccess) {
                super.showHideSelfCheck(show, isSuccess);

                if (mHandler == null) {
                    return;
                }

                mHandler.post(() -> handlePtzSelfCheckResult(show, isSuccess));
            }

            @Override
            public GLSurfaceViewOrg getGLSurfaceView() {
                return mIDisplayView.getGLSurfaceView();
            }
        };

        hasUploadPlotLog = false;
        // Starts a new plot log for this view; onStop or a forced disable uploads it once.
        PreviewPlotLogger.clean();

        mViewHelper.bindAdapter2View(mTopFunctionAdapter);
        mViewHelper.bindAdapter2View(mBottomFunctionAdapter);


        mViewHelper.bindAdapter2View(mFeatureFunctionAdapter);
        // Each helper takes the main helper's current enable flag when created, so views bound
        // late do not start out of step with the panel.
        mPTZSensorViewHelper = new ViewHelper(getActivity(), mDisplayPTZControlSensor);
        mViewHelper.bindView(mPTZSensorViewHelper);
        mPTZSensorViewHelper.setEnable(mViewHelper.isSetEnable());
        mPTZProViewHelper = new ViewHelper(getActivity(), mOpenPTZProIv);
        mViewHelper.bindView(mPTZProViewHelper);
        mPTZProViewHelper.setEnable(mViewHelper.isSetEnable());
        mTalkViewHelper = new ViewHelper(getActivity(), mTalkIv);
        mViewHelper.bindView(mTalkViewHelper);
        mTalkViewHelper.setEnable(mViewHelper.isSetEnable());
        mZoomFocusViewHelper = new ViewHelper(getActivity(), mZoomFocusLayout);
        mViewHelper.bindView(mZoomFocusViewHelper);
        mZoomFocusViewHelper.setEnable(mViewHelper.isSetEnable());
        mPresetViewHelper = new ViewHelper(getActivity(), mPresetLayout);
        mViewHelper.bindView(mPresetViewHelper);
        mPresetViewHelper.setEnable(mViewHelper.isSetEnable());
        mRuleViewHelper = new ViewHelper(getActivity(), mRuleViewLayout);
        mViewHelper.bindView(mRuleViewHelper);
        mRuleViewHelper.setEnable(mViewHelper.isSetEnable());
        // The bridges are registered here and not earlier, so commands that arrive before init are
        // not handled.
        ContactBridge.register(X35LiveControlFragment.this);
        ContactBridge.register(mPTZBridge);
        ContactBridge.register(mFloatBridge);
        ContactBridge.register(mPtzChangeBridge);
        ContactBridge.register(mPtzSupportChangeBridge);

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(pushMsgClickReceiver, new IntentFilter(ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION));

        IntentFilter netIntentFilter = new IntentFilter("net_work_change");
        // The network receiver is registered on the application context while unregistration in
        // onDestroyView uses getContext(); both go through the process-wide LocalBroadcastManager
        // instance.
        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(mDeviceNetWorkChangeReceiver, netIntentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible page resumes its presenters; privacy mode stops the whole resume apart
        // from nothing else.
        if (getUserVisibleHint()) {
            if (mLiveControlPresenter.checkPrivacyModeEnable(true)) {
                return;
            }
            // When the trial time has run out, playback is not restarted on resume; the cruise
            // state is still refreshed below.
            if (!mLiveControlPresenter.maybeOnTrialTimeCountTimeOut()) {
                mLiveControlPresenter.onResume();
                mLiveConfigPresenter.onResume();
                // The float prompts are cleared and the white light refreshed only when play
                // really started on an existing surface.
                if (isSurfaceCreated() && mLiveControlPresenter.startPlay()) {
                    IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                    showErrorPromptOnFloat(null);
                    showPlayPromptOnFloat(null, 0);
                    mLiveConfigPresenter.refreshWitheLight();
                }
            }
            checkAndUpdatePtzCruising();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this page becomes visible, the PTZ gesture setting is read again from the
        // presenter.
        if (isVisibleToUser && null != mPTZControlPresenter) {
            updatePtzGesture(mPTZControlPresenter.isPtzGestureEnable(true));
        }
    }

    @Override
    public void onPause() {
        if (getUserVisibleHint()) {
            mLiveControlPresenter.onPause();
            mLiveConfigPresenter.onPause();
            // An HLS live stream is left playing in the background; any other stream stops on
            // pause.
            if (!mLiveControlPresenter.isPlayHlsLiveStream()) {
                mLiveControlPresenter.stopPlay();
            }
            mLiveControlPresenter.stopAllRecord();
            mLiveControlPresenter.enableSound(false, true);
            // A call never outlives a pause, so it is hung up here.
            if (mCallStatus != -1) {
                mLiveControlPresenter.hangup();
            }
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Uploads the plot log if a forced disable has not already done so.
        if (!hasUploadPlotLog) {
            mLiveConfigPresenter.uploadPlotLog();
            hasUploadPlotLog = true;
        }

        if (mHandler != null) {
            // Cancels the pending traffic tip so it does not show while stopped.
            mHandler.removeMessages(120);
        }
    }

    /**
     * Holds the same string that mPtzChangeBridge returns from bridgeTag.
     */
    private static final String BRIDGE_TAG_PTZ = "PTZ_CHANGE";


    @Override
    public void onDestroyView() {
        // Resets the shared trial-tip flags for preview_with_playback, so another screen does not
        // see a timed-out or counting state left over from here.
        IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);

        KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());

        // The call, siren and playback are stopped before the views they update are released.
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }

        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }

        dismissIOT4GTrailTimeTips();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(pushMsgClickReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mDeviceNetWorkChangeReceiver);

        mLiveControlPresenter.stopPlay();
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.onDetach();
        }

        // Listeners are removed so the joystick and ruler no longer call back into this destroyed
        // view.
        mDisplayPTZControlSensor.setListener(null);
        mDisplayPTZControlSensor.setVisibilityListener(null);
        if (ruleView != null) {
            ruleView.setOnValueChangedListener(null);
        }

        if (mDefinitionWindow != null) {
            if (mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            mDefinitionWindow = null;
        }
        if (mPresetDialog != null) {
            if (mPresetDialog.isShowing()) {
                mPresetDialog.dismiss();
            }
            mPresetDialog.release();
            mPresetDialog = null;
        }
        if (mWhiteLightDialog != null) {
            if (mWhiteLightDialog.isShowing()) {
                mWhiteLightDialog.dismiss();
            }
            mWhiteLightDialog = null;
        }
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
        if (mListApsDialog != null) {
            if (mListApsDialog.isShowing()) {
                mListApsDialog.dismiss();
            }
            mListApsDialog = null;
        }
        if (mWifiPwdDialog != null) {
            if (mWifiPwdDialog.isShowing()) {
                mWifiPwdDialog.dismiss();
            }
            mWifiPwdDialog = null;
        }
        if (mWifiSetFailedDialog != null) {
            if (mWifiSetFailedDialog.isShowing()) {
                mWifiSetFailedDialog.dismiss();
            }
            mWifiSetFailedDialog = null;
        }

        if (mSettingDialog != null) {
            if (mSettingDialog.isShowing()) {
                mSettingDialog.dismiss();
            }
            mSettingDialog = null;
        }
        if (m4GRechargeTipDialog != null) {
            if (m4GRechargeTipDialog.isShowing()) {
                m4GRechargeTipDialog.dismiss();
            }
            m4GRechargeTipDialog = null;
        }
        if (mTFCardFormatTipsDialog != null) {
            if (mTFCardFormatTipsDialog.isShowing()) {
                mTFCardFormatTipsDialog.dismiss();
            }
            mTFCardFormatTipsDialog = null;
        }
        if (mAlarmOffTipsDialog != null) {
            if (mAlarmOffTipsDialog.isShowing()) {
                mAlarmOffTipsDialog.dismiss();
            }
            mAlarmOffTipsDialog = null;
        }
        if (mTFCardFormatLoadingDialog != null) {
            if (mTFCardFormatLoadingDialog.isShowing()) {
                mTFCardFormatLoadingDialog.dismiss();
            }
            mTFCardFormatLoadingDialog = null;
        }
        if (mMigrationDialog != null) {
            if (mMigrationDialog.isShowing()) {
                mMigrationDialog.dismiss();
            }
            mMigrationDialog = null;
        }
        if (mBuyCloudTipsDialog != null) {
            if (mBuyCloudTipsDialog.isShowing()) {
                mBuyCloudTipsDialog.dismiss();
            }
            mBuyCloudTipsDialog = null;
        }
        if (mAdjustDialog != null) {
            if (mAdjustDialog.isShowing()) {
                mAdjustDialog.dismiss();
            }
            mAdjustDialog = null;
        }
        if (mSelfCheckDialog != null) {
            if (mSelfCheckDialog.isShowing()) {
                mSelfCheckDialog.dismiss();
            }
            mSelfCheckDialog = null;
        }
        // All pending messages are removed and the Handler set to null; every later post site
        // checks for null before using it.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroyView();
        // Bridges are unregistered after super.onDestroyView, so bundles sent during base teardown
        // can still reach this fragment.
        ContactBridge.unregister(this);
        ContactBridge.unregister(mPTZBridge);
        ContactBridge.unregister(mFloatBridge);
        ContactBridge.unregister(mPtzChangeBridge);
        ContactBridge.unregister(mPtzSupportChangeBridge);
        mTalkingAnimationManager = null;
        mPTZSensorViewHelper = null;
        mTalkViewHelper = null;
        mPTZProViewHelper = null;
        mZoomFocusViewHelper = null;
        mPresetViewHelper = null;
        mRuleViewHelper = null;

        showPowerLowDialogChannelList.clear();
        mMultiChannelOpenFailedList.clear();
        // Drops the bus channels this fragment observes so no stale values stay stored under those
        // keys.
        LiveDataBus.getInstance().remove("ptz_setting_item_ptz_focus_on-off");
        LiveDataBus.getInstance().remove("item_det_alarm_sound_setting_sound_select_on_off");
    }


    private void initView() {
        initAdapter();
        // Top and bottom bars scroll horizontally, and the "more" grid has three columns.
        mDisplayFunctionControlTopRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlTopRv.setAdapter(mTopFunctionAdapter);
        mDisplayFunctionControlBottomRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlBottomRv.setAdapter(mBottomFunctionAdapter);
        mFeatureFunctionListRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mFeatureFunctionListRv.setAdapter(mFeatureFunctionAdapter);

        //从右到左的语言需要交换两组加减键的背景
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == LayoutDirection.RTL) {
            Drawable zoomAddBg = mPtzProZoomAddBtn.getBackground();
            mPtzProZoomAddBtn.setBackground(mPtzProZoomSubBtn.getBackground());
            mPtzProZoomSubBtn.setBackground(zoomAddBg);

            Drawable focusAddBg = mPtzProFocusAddBtn.getBackground();
            mPtzProFocusAddBtn.setBackground(mPtzProFocusSubBtn.getBackground());
            mPtzProFocusSubBtn.setBackground(focusAddBg);
        }

        //等待主区域显示出来后再测量其尺寸大小进行设置
        Runnable measureRunnable = new Runnable() {
            @Override
            public void run() {
                if (mDisplayLiveControlFl != null) {
                    if (mDisplayLiveControlFl.getWidth() > 0 && mDisplayLiveControlFl.getHeight() > 0) {
                        measureMainPanelSize();
                    } else {
                        mDisplayLiveControlFl.postDelayed(this, 50L);
                    }
                }
            }
        };
        mDisplayLiveControlFl.post(measureRunnable);

        // Detection and tracking switches changed in settings come back through the bus, but only
        // for the device whose UID matches this one.
        LiveDataBus.getInstance().with("detection_setting_item_det_alarm_on_off", DevSettingAction.class).observe(this, action -> {
            if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                FunctionViewInfo alarm = mViewHelper.getFunctionView(121);
                if (alarm != null) {
                    alarm.setPressed((Boolean) action.getData());
                    mViewHelper.notifyRelativeAdapter(alarm);
                }
            }
        });

        LiveDataBus.getInstance().with("detection_setting_item_det_alarm_follow_on_off", DevSettingAction.class).observe(this, action -> {
            if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                FunctionViewInfo follow = mViewHelper.getFunctionView(124);
                if (follow != null) {
                    follow.setPressed((Boolean) action.getData());
                    mViewHelper.notifyRelativeAdapter(follow);
                }
            }
        });

        // Focus support changed in settings. Turning it on shows the pro button while the joystick
        // is visible; turning it off closes an open pro layout with its reverse animation, or just
        // hides the button.
        LiveDataBus.getInstance().with("ptz_setting_item_ptz_focus_on-off", DevSettingAction.class).observe(this, action -> {
            if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                if (mDisplayPTZControlSensor != null && mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
                    boolean open = (boolean) action.getData();
                    if (open) {
                        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
                            mOpenPTZProIv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (isShowPtzProAnimation) {
                            hidePTZProView();
                        } else {
                            mOpenPTZProIv.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        LiveDataBus.getInstance().with("item_det_alarm_sound_setting_sound_select_on_off", DevSettingAction.class).observe(this, action -> {
            if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                FunctionViewInfo alarm = mViewHelper.getFunctionView(159);
                if (alarm != null) {
                    alarm.setPressed((Boolean) action.getData());
                    mViewHelper.notifyRelativeAdapter(alarm);
                }
            }
        });

        mPtzProPresetEdit.setOnClickListener(v -> {
            if (!KeyboardUtils.isSoftInputVisible(getActivity())) {
                v.requestFocus();
                KeyboardUtils.showSoftInput(v);
            }
        });

        // When the keyboard goes from a non-zero height to 0, open popup windows are repositioned,
        // because they were placed while the keyboard was up. lastHeight keeps single collapse
        // events from repeating this.
        KeyboardUtils.registerSoftInputChangedListener(getActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            int lastHeight = 0;

            @Override
            public void onSoftInputChanged(int height) {
                if (height == 0) {//如果键盘收起
                    if (lastHeight != 0) {
                        if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                            mDefinitionWindow.updateLocation();
                        }
                        if (mSplitWindow != null && mSplitWindow.isShowing()) {
                            mSplitWindow.updateLocation();
                        }
                    }
                }
                lastHeight = height;
            }
        });
        // Group devices get no visibility listener, so for them the advert switching in
        // onVisibilityChanged never runs.
        if (!mLiveConfigPresenter.isGroup()) {
            mDisplayPTZControlSensor.setVisibilityListener(this);
        }

        // When another card is in use or the LTE card state is abnormal, key 63 is disabled from
        // the start.
        if (mLiveConfigPresenter.isUsingOtherCard() || mLiveConfigPresenter.isLteCardStateException()) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(63), false);
        }
    }

    /**
     * Sizes the joystick, pro layout and call button from the measured panel in dp, then converts
     * the results back to pixels.
     */
    private void measureMainPanelSize() {
        if (getActivity() == null) {
            return;
        }
        //主区域的高度
        int allHeight = (int) DisplayUtil.px2dip(getActivity(), mDisplayLiveControlFl.getHeight());
        //减去两个控制栏的高度
        allHeight -= (int) DisplayUtil.px2dip(getActivity(), mDisplayFunctionControlTopRv.getHeight());
        allHeight -= (int) DisplayUtil.px2dip(getActivity(), mDisplayFunctionControlBottomRv.getHeight());

        // Example: a panel of 360 x 500 dp with bars of 50 and 60 dp leaves 390 dp of height. The
        // joystick is 0.45 x 360 = 162 dp (162/390 is below 0.6, so it is kept), with a top margin
        // of (390 - 162)/2.5, about 91 dp.
        int allWidth = (int) DisplayUtil.px2dip(getActivity(), mDisplayLiveControlFl.getWidth());
        int maxJoyStickSize = (int) (0.45f * allWidth);
        if (maxJoyStickSize * 1.0f / allHeight > 0.6f) {
            maxJoyStickSize = (int) (0.6f * allHeight);
        }
        int xJoyStickSize = (int) DisplayUtil.dip2px(getActivity(), maxJoyStickSize);
        int yJoyStickSize = (int) DisplayUtil.dip2px(getActivity(), (int) ((allHeight - maxJoyStickSize) / 2.5f));
        setPtzControlSensorLayout(xJoyStickSize, yJoyStickSize);
        setPtzProLayout(mDisplayLiveControlFl.getWidth(), xJoyStickSize, yJoyStickSize);

        // With the same panel, the call button is 0.25 x 360 = 90 dp (90/390 is below 0.35, so it
        // is kept), and its bottom margin is (390 - 90)/3.5, about 85 dp.
        int bigCallSize = (int) (0.25f * allWidth);//呼叫按钮尺寸为区域宽度的25%
        if (bigCallSize * 1.0f / allHeight > 0.35f) {//最大不能超过整个区域高度的35%
            bigCallSize = (int) (0.35f * allHeight);
        }
        mBigCallSize = (int) DisplayUtil.dip2px(getActivity(), bigCallSize);
        mBigCallBottomMargin = (int) DisplayUtil.dip2px(getActivity(), (int) ((allHeight - bigCallSize) / 3.5f));
        showCallSize();//根据状态显示各部分尺寸
    }

    /**
     * Called when the device supports digital zoom. It turns on the ruler state, lets the render
     * pipe handle pinch scaling and moves the joystick away from the right edge to make room for
     * the ruler.
     */
    @Override
    public void bindDigitalZoom(int min, float value, boolean shouldShowRuleViewAnim) {
        isShouldHasRuleView = true;

        mRenderPipe.handleTouchScale(true);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        // The right margin is half the top margin, so it grows with the joystick offset worked out
        // in measureMainPanelSize.
        layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.topMargin / 2, 0);
        mDisplayPTZControlSensor.setLayoutParams(layoutParams);

        mRuleViewText.setText(formatZoomValue(Float.compare(value, 1.f) == -1 ? 1.f : value));

        ruleView.setDataStyle(min, value);
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                // Ruler callbacks from a page that is not visible are ignored so they cannot
                // change the zoom of the visible device.
                if (getUserVisibleHint() == false) {
                    return;
                }
                String valueStr = formatZoomValue(value);
                mRuleViewText.setText(valueStr);

                Bundle sendData = new Bundle();
                sendData.putString("ruleview_value", valueStr);
                ContactBridge.send(mFloatBridge, sendData);
            }

            @Override
            public void onComplete(float value) {
                if (getUserVisibleHint() == false) {
                    return;
                }
                // The final value goes through the throttled message 118, so a quick series of
                // drags sends the device at most one zoom a second.
                mHandler.obtainMessage(118, value).sendToTarget();
                String valueStr = formatZoomValue(value);
                mRuleViewText.setText(valueStr);
                tryStartRuleViewAnimation(valueStr);
                // After a drag, the render pipe's screen scale is reset over 500 ms so the
                // rendered image follows the device-side zoom.
                mRenderPipe.resetScaleScreenInDuration(500);
            }
        });

        // The ruler is shown only when the caller asks, the LieJu style is off and the joystick is
        // on screen.
        if (shouldShowRuleViewAnim && JAODMManager.mJAODMManager.getJaMe().isLieJuStyle() == false
                && mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            mRuleViewLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void unBindDigitalZoom() {
        isShouldHasRuleView = false;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        // Puts back the zero right margin that bindDigitalZoom changed and removes the ruler
        // listener so old callbacks stop.
        layoutParams.setMargins(0, layoutParams.topMargin, 0, 0);
        mDisplayPTZControlSensor.setLayoutParams(layoutParams);
        ruleView.setOnValueChangedListener(null);
        mRuleViewLayout.setVisibility(View.GONE);
        hideRuleViewAnimation();
    }

    /**
     * Lists nearby access points. The list dialog is created once and reused, and the screen is
     * held in portrait while it is open.
     */
    @Override
    public void showNearAps(List<APHotShotInfo> apHotShotInfoList) {
        if (getContext() == null) {
            return;
        }
        if (mListApsDialog == null) {
            mListApsDialog = new ListApsDialog(getContext());
            mListApsDialog.show();

            mListApsDialog.setClickListener(new ListApsDialog.ClickListener() {
                @Override
                public void itemClick(int position, APHotShotInfo apHotShotInfo) {
                    mListApsDialog.dismiss();
                    showInputWifiPwdDialog(apHotShotInfo);
                }

                @Override
                public void cancelClick() {
                    // Cancelling the list hands orientation back with -1, the value ActivityInfo
                    // uses for unspecified.
                    mIDisplayView.requestOrientation(-1);
                }
            });
        }

        mListApsDialog.setApList(apHotShotInfoList);
        if (!mListApsDialog.isShowing()) {
            mListApsDialog.show();
        }
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void wifiSetResult(boolean wifiSetSuccess) {
        // Whether the phone itself is online decides both the failure message and whether playback
        // restarts afterwards.
        boolean phoneNetworkOK = getContext() != null && NetworkUtil.isNetworkConnected(getContext());
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        }
        if (wifiSetSuccess) {
            mIDisplayView.requestOrientation(-1);
            JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_device_connectSuccess)).show();
        } else {
            if (phoneNetworkOK == false) {
                mIDisplayView.requestOrientation(-1);
                JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_devicesetting_setup_fail)).show();
            } else {
                // A failed setup with the phone online shows a dialog offering to reconfigure,
                // instead of a toast.
                showWifiSetFailedDialog();
            }
        }

        if (phoneNetworkOK) {
            mLiveControlPresenter.startPlay();
            showErrorPromptOnFloat(null);
        }
    }

    @Override
    public void requestExitWhenSetWifi() {
        if (getActivity() == null) {
            return;
        }
        mLiveControlPresenter.stopRecord(false);
        getActivity().onBackPressed();
    }

    @Override
    public void showGuidanceIfIsFirstTimeComeHere() {
        // The guide points at the ruler next to the joystick, so with the joystick hidden it is
        // put off until performClickPtz shows it.
        if (mDisplayPTZControlSensor.getVisibility() != View.VISIBLE) {
            mShouldShowRuleGuidance = true;
            return;
        }
        HighlightOptions options = new HighlightOptions.Builder().setOnHighlightDrewListener(new OnHighlightDrewListener() {
            @Override
            public void onHighlightDrew(Canvas canvas, RectF rectF) {
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#F0F0F5"));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(20);
                paint.setAntiAlias(true);
                // The CLEAR transfer mode erases a rounded stroke around the highlight, cutting a
                // clean edge into the guide's dim layer.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawRoundRect(rectF.left + 3, rectF.top + 3, rectF.right - 5, rectF.bottom - 5, 5, 5, paint);
            }
        }).build();
        GuidePage page = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setLayoutRes(R.layout.guide_page_digital_zoom)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, Controller controller) {
                        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener waits for a layout with real height and then
                                // removes itself, so the guide is set up only once.
                                if (view.getHeight() <= 0) {
                                    return;
                                }
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                view.findViewById(R.id.digital_zoom_guild_confirm).setOnClickListener(v -> {
                                    if (mGuidanceController != null) {
                                        mGuidanceController.remove();
                                        mGuidanceController = null;
                                    }
                                });
                                TextView tipsTV = view.findViewById(R.id.digital_zoom_guild_tips);
                                tipsTV.setText(SrcStringManager.SRC_preview_swipeup_down_change_lens_magnifica);
                                ImageView guidanceControlIv = view.findViewById(R.id.digital_zoom_guild_control);
                                FrameLayout guildLayout = view.findViewById(R.id.digital_zoom_guild_tips_layout);
                                mDisplayLiveControlFl.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int liveControlHeight = mDisplayLiveControlFl.getHeight();
                                        ViewGroup.MarginLayoutParams MarginLayoutParams = (ViewGroup.MarginLayoutParams) mRuleViewLayout.getLayoutParams();
                                        // The screen height minus the control panel height gives
                                        // the panel's top. Adding the top bar and the ruler's
                                        // margin, taking off a visible navigation bar, and adding
                                        // half the height difference lines the guide icon up with
                                        // the centre of the ruler.
                                        int topMargin = getScreenSize().getHeight() - liveControlHeight + mDisplayFunctionControlTopRv.getHeight()
                                                - (BarUtils.isNavBarVisible(getActivity()) ? BarUtils.getNavBarHeight() : 0)
                                                + MarginLayoutParams.topMargin + (MarginLayoutParams.height - guidanceControlIv.getHeight()) / 2;
                                        ViewGroup.MarginLayoutParams MarginLayoutParams2 = (ViewGroup.MarginLayoutParams) guidanceControlIv.getLayoutParams();
                                        MarginLayoutParams2.topMargin = topMargin;
                                        guidanceControlIv.setLayoutParams(MarginLayoutParams2);

                                        ViewGroup.MarginLayoutParams MarginLayoutParams3 = (ViewGroup.MarginLayoutParams) guildLayout.getLayoutParams();
                                        MarginLayoutParams3.topMargin = (int) (liveControlHeight * 0.2f + DisplayUtil.dip2px(getContext(), 10));
                                        guildLayout.setLayoutParams(MarginLayoutParams3);
                                    }
                                });
                            }
                        });
                    }
                })
                .addHighLightWithOptions(mRuleViewLayout, HighLight.Shape.ROUND_RECTANGLE, 5, 0, options);
        // alwaysShow(true) makes the guide show every time this method runs; showing it only once
        // is left to the callers and the HabitCache flag.
        mGuidanceController = NewbieGuide.with(this)
                .addGuidePage(page)
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        mGuidanceController = null;
                    }
                })
                .setLabel("NEW_DIGITAL_ZOOM_GUIDE")
                .build();

        // Built even when the page is hidden, but shown only for the visible page.
        if (getUserVisibleHint()) {
            mGuidanceController.show();
        }
    }

    /**
     * Opens the pro PTZ layout. It is refused with a toast during any call, because the call
     * layout and the pro layout cannot be used together.
     */
    @OnClick(7873)
    public final void showPTZProView() {

        if (mCallStatus != -1) {
            JAToast2.makeText(getActivity(), getString(SrcStringManager.SRC_preview_call_hangup_Promode)).show();
            return;
        }

        if (mDisplayPTZControlSensor != null) {
            // Third-party PTZ resets the hint to the range "1-255" before the maximum is put in.
            if (mPTZControlPresenter.isThirdPartyPtz()){
                mPtzProPresetEdit.setHint("1-255");
            }
            // The literal "255" in the hint is replaced with the device maximum; for example
            // "1-255" with a maximum of 200 becomes "1-200".
            String maxValue = "255";
            String hint = mPtzProPresetEdit.getHint().toString().replace(maxValue, String.valueOf(mPTZControlPresenter.getMaxPreset()));
            mPtzProPresetEdit.setHint(hint);
            isShowPtzProAnimation = true;
            startPtzProLayoutAnimation();
            startSensorAnimation();
            VibrateUtils.getInstance().shortVibrate();
        }
    }

    /**
     * Slides the joystick up and toward the start side and scales it to 80% over 600 ms.
     * hidePTZProView plays the same set backward.
     */
    private void startSensorAnimation() {
        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
        // In RTL layouts the sideways move is mirrored to positive X.
        int sensorMoveToLeft = isRtl ? finalPtzProSensorLeftOffset : -finalPtzProSensorLeftOffset;
        ObjectAnimator sensorMoveLeftAnim = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "translationX", 0, sensorMoveToLeft);
        ObjectAnimator sensorMoveUpAnim = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "translationY", 0, -finalPtzProSensorTopOffset);
        ObjectAnimator sensorScaleXAnim = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "scaleX", 1f, 0.8f);
        ObjectAnimator sensorScaleYAnim = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "scaleY", 1f, 0.8f);

        mSensorAnimatorSet = new AnimatorSet();
        mSensorAnimatorSet
                .play(sensorMoveLeftAnim)
                .with(sensorMoveUpAnim)
                .with(sensorScaleXAnim)
                .with(sensorScaleYAnim);
        mSensorAnimatorSet.setDuration(600);
        mSensorAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The start listener acts only while opening; while reversing it does nothing so
                // the pro button stays hidden until the end.
                if (!isShowPtzProAnimation) {
                    return;
                }
                // 打开动画开始时，先隐藏打开图标
                if (null != mOpenPTZProIv && mOpenPTZProIv.getVisibility() != View.GONE) {
                    mOpenPTZProIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end listener acts only at the end of a reverse: it shows the pro button
                // again if AF or focus/zoom is supported and the joystick is visible, then frees
                // the set so the next open builds a new one.
                if (isShowPtzProAnimation) {
                    return;
                }
                if (null != mOpenPTZProIv && mOpenPTZProIv.getVisibility() != View.VISIBLE) {
                    if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
                        mOpenPTZProIv.setVisibility((mLiveConfigPresenter.isSupportAF()
                                        || mPTZControlPresenter.isFocusZoomShow())
                                        ? View.VISIBLE : View.GONE);
                    }
                }
                mSensorAnimatorSet.addListener(null);
                mSensorAnimatorSet = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mSensorAnimatorSet.start();
    }

    /**
     * Slides the zoom/focus layout in from the side and moves the preset layout's top margin to
     * its final value while both fade in, all over 600 ms.
     */
    private void startPtzProLayoutAnimation() {
        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;

        // In LTR the layout moves from 0 to minus the offset; in RTL it moves from minus the
        // offset to 0.
        float moveToLeft = isRtl ? 0 : -finalPtzProZoomFocusLayoutLeftOffset;
        float moveToRight = isRtl ? -finalPtzProZoomFocusLayoutLeftOffset : 0;

        ObjectAnimator focusMoveLeftAnim = ObjectAnimator.ofFloat(mZoomFocusLayout, "translationX", moveToRight, moveToLeft);
        // The top margin is animated through the layout params, not by translation, so the preset
        // layout takes up real layout space at each step.
        ValueAnimator presetMoveUp = ValueAnimator.ofInt(((ViewGroup.MarginLayoutParams) mPresetLayout.getLayoutParams()).topMargin, finalPtzProPresetLayoutTopMargin);
        presetMoveUp.setInterpolator(new LinearInterpolator());
        presetMoveUp.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            movePreSetLayout(mPresetLayout, value);
        });

        ObjectAnimator zoomLayoutFadAnim = ObjectAnimator.ofFloat(mZoomFocusLayout, "alpha", 0f, 1);
        ObjectAnimator presetLayoutFadAnim = ObjectAnimator.ofFloat(mPresetLayout, "alpha", 0f, 1);

        mPtzProLayoutAnimatorSet = new AnimatorSet();
        mPtzProLayoutAnimatorSet
                .play(focusMoveLeftAnim)
                .with(presetMoveUp)
                .with(zoomLayoutFadAnim)
                .with(presetLayoutFadAnim);
        mPtzProLayoutAnimatorSet.setDuration(600);
        mPtzProLayoutAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!isShowPtzProAnimation) {
                    return;
                }
                if (null != mPresetLayout && mPresetLayout.getVisibility() != View.VISIBLE) {
                    mPresetLayout.setVisibility(View.VISIBLE);
                }

                if (null != mZoomFocusLayout && mZoomFocusLayout.getVisibility() != View.VISIBLE) {
                    mZoomFocusLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isShowPtzProAnimation) {
                    return;
                }
                // Only a finished reverse hides both layouts and frees the set, so a set that is
                // reversed again while running is not lost.
                if (null != mPresetLayout && mPresetLayout.getVisibility() != View.GONE) {
                    mPresetLayout.setVisibility(View.GONE);
                }
                if (null != mZoomFocusLayout && mZoomFocusLayout.getVisibility() != View.GONE) {
                    mZoomFocusLayout.setVisibility(View.GONE);
                }
                mPtzProLayoutAnimatorSet.addListener(null);
                mPtzProLayoutAnimatorSet = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mPtzProLayoutAnimatorSet.start();
    }

    /**
     * 移动 预置点
     *
     * @param value 预置点 距离顶部的距离。
     */
    private void movePreSetLayout(View presetLayout, int value) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) presetLayout.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, value, layoutParams.rightMargin, layoutParams.bottomMargin);
        presetLayout.setLayoutParams(layoutParams);
    }

    /**
     * Closes the pro layout by reversing both animator sets. If a set is already null, that half
     * is skipped.
     */
    @OnClick(7866)
    public final void hidePTZProView() {
        isShowPtzProAnimation = false;
        // The keyboard is closed first so it does not stay up for the preset field once the layout
        // disappears.
        handleSoftInputKeyBoard();
        if (mDisplayPTZControlSensor != null) {
            if (mSensorAnimatorSet != null) {
                // AnimatorSet.reverse exists from API 26 (O); on older versions the set is started
                // again with a reversing interpolator.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mSensorAnimatorSet.reverse();
                } else {
                    mSensorAnimatorSet.setInterpolator(new AnimationReverseInterpolator());
                    mSensorAnimatorSet.start();
                }
            }

            if (mPtzProLayoutAnimatorSet != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mPtzProLayoutAnimatorSet.reverse();
                } else {
                    mPtzProLayoutAnimatorSet.setInterpolator(new AnimationReverseInterpolator());
                    mPtzProLayoutAnimatorSet.start();
                }
            }
        }
    }

    /**
     * Lays out the joystick as a square sensorWidth wide, with the pro button and the ruler placed
     * relative to it.
     */
    private void setPtzControlSensorLayout(int sensorWidth, int topMargin) {
        FrameLayout.LayoutParams ptzControlSensorParams = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        ptzControlSensorParams.width = ptzControlSensorParams.height = sensorWidth;
        ptzControlSensorParams.setMargins(0, topMargin, 0, 0);
        mDisplayPTZControlSensor.setLayoutParams(ptzControlSensorParams);

        // PTZ 旋转图标
        FrameLayout.LayoutParams openPTZProParams = (FrameLayout.LayoutParams) mOpenPTZProIv.getLayoutParams();
        // The pro button is 30% of the joystick size and sits half a joystick width in from the
        // left, level with the joystick top.
        openPTZProParams.height = openPTZProParams.width = (int) (sensorWidth * 0.3f);
        openPTZProParams.setMargins((int) (sensorWidth * 0.5f), (int) (topMargin * 1f), 0, 0);
        mOpenPTZProIv.setLayoutParams(openPTZProParams);

        // 调焦控制布局
        FrameLayout.LayoutParams ruleViewParams = (FrameLayout.LayoutParams) mRuleViewLayout.getLayoutParams();
        // The ruler is at least 175 px wide and 85% of the joystick tall. It is moved 7.5% of the
        // joystick size below the joystick top and sits 10sp in from the right.
        ruleViewParams.width = Math.max((int) (sensorWidth * 0.3), 175);
        ruleViewParams.height = (int) (sensorWidth * 0.85f);
        ruleViewParams.setMargins(0, topMargin + (int) (sensorWidth * 0.075f), DisplayUtil.sp2px(getContext(), 10), 0);
        mRuleViewLayout.setLayoutParams(ruleViewParams);
    }

    /**
     * Called with the panel width, the joystick size and the joystick top margin, in that order;
     * it sizes the zoom/focus layout and works out the animation offsets.
     */
    private void setPtzProLayout(int mHomePTZWidth, int mHomePTZHeight, int startOffsetY) {
        int ZoomFocusWidth = (int) (mHomePTZHeight * 0.75f);
        int ZoomFocusHeight = (int) (mHomePTZHeight * 0.77f);
        // 调焦控制布局
        ViewGroup.MarginLayoutParams ptzProLayoutParams = (ViewGroup.MarginLayoutParams) mZoomFocusLayout.getLayoutParams();
        // In LTR the left margin equals the full panel width, so the layout starts just past the
        // right edge and the animation slides it in; in RTL it sticks to the end edge instead.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_LTR) {
            //LTR 从左往右
            ptzProLayoutParams.setMargins((int) (mHomePTZWidth * 1f), ptzProLayoutParams.topMargin, ptzProLayoutParams.rightMargin, ptzProLayoutParams.bottomMargin);
        } else {
            ((FrameLayout.LayoutParams) ptzProLayoutParams).gravity = Gravity.END;
        }
        ptzProLayoutParams.height = ZoomFocusHeight;
        ptzProLayoutParams.width = ZoomFocusWidth;
        mZoomFocusLayout.setLayoutParams(ptzProLayoutParams);

        // Example: joystick 400 px, top margin 200 px, layout top margin 20: the focus layout is
        // 300 x 308, it slides 320 px, the joystick moves up (200 + 200) - (154 + 40) = 206 px,
        // and the preset top ends at 308 + 40 = 348.
        finalPtzProZoomFocusLayoutLeftOffset = ZoomFocusWidth + ptzProLayoutParams.topMargin;
        finalPtzProSensorLeftOffset = (int) (mHomePTZWidth * 0.25f);
        finalPtzProSensorTopOffset = (mHomePTZHeight / 2 + startOffsetY) - (ZoomFocusHeight / 2 + ptzProLayoutParams.topMargin * 2);
        finalPtzProPresetLayoutTopMargin = ZoomFocusHeight + ptzProLayoutParams.topMargin * 2;
    }

    /**
     * Applies the call-button size and margins from measureMainPanelSize. If they are not known
     * yet it tries again 15 ms later through message 117.
     */
    private void showCallSize() {
        if (getActivity() == null) {
            return;
        }

        // Any earlier retry is removed first so only one retry is ever pending.
        if (mHandler != null) {
            mHandler.removeMessages(117);
        }

        if (mBigCallSize == 0 && mHandler != null) {
            Message msg = mHandler.obtainMessage(117);
            msg.obj = true;
            mHandler.sendMessageDelayed(msg, 15);
            return;
        }
        if (mBigCallBottomMargin == 0) {
            mBigCallBottomMargin = (int) DisplayUtil.dip2px(getActivity(), 50);
        }

        FrameLayout.LayoutParams callImageParams = (FrameLayout.LayoutParams) mTalkIv.getLayoutParams();
        FrameLayout.LayoutParams waveImageParams = (FrameLayout.LayoutParams) mTalkWaveIv.getLayoutParams();
        FrameLayout.LayoutParams callTipsParams = (FrameLayout.LayoutParams) mTalkTipsTv.getLayoutParams();

        if (mBigCallSize != 0) {
            callImageParams.width = mBigCallSize;
            callImageParams.height = mBigCallSize;
            waveImageParams.width = mBigCallSize;
            waveImageParams.height = mBigCallSize;
        }
        // The tips text sits 15dp above half the button's bottom margin; the call and wave images
        // share the same size and margin so the wave stays centred.
        callTipsParams.setMargins(0, mBigCallBottomMargin / 2 - (int) DisplayUtil.dip2px(getActivity(), 15), 0, 0);
        callImageParams.setMargins(0, 0, 0, mBigCallBottomMargin);
        waveImageParams.setMargins(0, 0, 0, mBigCallBottomMargin);

        mTalkIv.setLayoutParams(callImageParams);
        mTalkWaveIv.setLayoutParams(waveImageParams);
        mTalkTipsTv.setLayoutParams(callTipsParams);
    }

    /**
     * Builds the fixed starting buttons and the three adapters. It must run before the adapters
     * are bound in init.
     */
    private void initAdapter() {
        // The screen width is passed to the adapters' layout setup; it is read before the null
        // check on mIDisplayView below.
        int columnCount = mIDisplayView.getScreenSize().getWidth();

        FunctionViewInfo lightSwitch = mViewHelper.getFunctionView(27);
        if (mIDisplayView != null) {
            // Sound state comes from the presenter and is mirrored to keys 27 and 28 before the
            // lists are filled, so the first draw is correct.
            mIDisplayView.updateSoundStatus(mLiveControlPresenter.isEnableLiveSound());
            mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
        }
        mTopFunctionList.add(lightSwitch);
        mTopFunctionList.add(mViewHelper.getFunctionView(24));
        mTopFunctionList.add(mViewHelper.getFunctionView(30));
        mTopFunctionList.add(mViewHelper.getFunctionView(109));

        mBottomFunctionList.add(mViewHelper.getFunctionView(112));
        mBottomFunctionList.add(mViewHelper.getFunctionView(21));
        mBottomFunctionList.add(mViewHelper.getFunctionView(48));
        FunctionViewInfo rule = mViewHelper.getFunctionView(118);
        // Key 118 starts pressed, which matches the grid being shown first; performClickPtz
        // unpresses it when the joystick replaces the grid.
        rule.setPressed(true);
        mBottomFunctionList.add(rule);

        FunctionViewInfo definition = mViewHelper.getFunctionView(142);
        // Positions 1, 2 and 9 put these three first in the grid order once other items are added
        // by position.
        definition.setPosition(1);
        mMoreFunctionList.add(definition);
        FunctionViewInfo alarmFun = mViewHelper.getFunctionView(18);
        alarmFun.setPosition(2);
        mMoreFunctionList.add(alarmFun);
        FunctionViewInfo quietFun = mViewHelper.getFunctionView(130);
        quietFun.setPosition(9);
        mMoreFunctionList.add(quietFun);

        mTopFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mTopFunctionAdapter.setViewType(5);
        // The top bar spreads its items with equal margins, while the bottom bar and the grid use
        // auto layout; the grid then turns auto layout off.
        mTopFunctionAdapter.setSameMarginLayout(2, columnCount);
        mTopFunctionAdapter.setFunctionViewStateListener(this);
        mTopFunctionAdapter.setData(mTopFunctionList);

        mBottomFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mBottomFunctionAdapter.setViewType(5);
        mBottomFunctionAdapter.setAutoLayout(1, columnCount);
        mBottomFunctionAdapter.setFunctionViewStateListener(this);
        mBottomFunctionAdapter.setData(mBottomFunctionList);

        mFeatureFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mFeatureFunctionAdapter.setViewType(6);
        mFeatureFunctionAdapter.setAutoLayout(1, columnCount);
        mFeatureFunctionAdapter.enableAutoLayout(false);
        mFeatureFunctionAdapter.setFunctionViewStateListener(this);
        mFeatureFunctionAdapter.setData(mMoreFunctionList);
    }

    private void updateCloudExpireTextStart() {
        // Posted so the bottom bar's first child exists. The text then starts 5dp before the right
        // edge of that child's icon.
        mDisplayFunctionControlBottomRv.post(() -> {
            ImageView functionHead = mDisplayFunctionControlBottomRv.getChildAt(0).findViewById(R.id.item_func_iv);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCloudExpireContentTv.getLayoutParams();
            params.setMarginStart(functionHead.getRight() - (int) DisplayUtil.dip2px(getActivity(), 5));
            mCloudExpireContentTv.setLayoutParams(params);
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Going to landscape closes the portrait-only popups and the trial popup, then sends the
        // call state again for the landscape controls.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            if (mPresetDialog != null && mPresetDialog.isShowing()) {
                mPresetDialog.dismiss();
            }

            if (mWhiteLightDialog != null && mWhiteLightDialog.isShowing()) {
                mWhiteLightDialog.dismiss();
            }

            dismissIOT4GTrailTimeTips();

            notifyCallStatusChange();

            notifyLightStatusChange();
            notifyPTZStatusChange();

            if (getUserVisibleHint()) {
                // The visible page enters full screen when that habit is set and marks key 148
                // pressed; spliced channels otherwise drop the keep-aspect full screen.
                if (HabitCache.isEnableLandFullScreen()) {
                    mLiveControlPresenter.switchFullScreen();
                    FunctionViewInfo fullScreen = mViewHelper.getFunctionView(148);
                    if (fullScreen != null) {
                        mViewHelper.setPressStatus(fullScreen, true, false);
                    }
                } else if (mLiveControlPresenter.isChannelSplicing()) {
                    mRenderPipe.switchFullScreenEnableKeepAspect(false);
                }
                // A pending throttled zoom is dropped and the ruler animation stopped, because the
                // landscape layout has no ruler here.
                if (mHandler != null) {
                    mHandler.removeMessages(118);
                }
                if (ruleView != null && isShouldHasRuleView) {
                    hideRuleViewAnimation();
                }
                if (mGuidanceController != null) {
                    mGuidanceController.remove();
                    mGuidanceController = null;
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Back in portrait the cruise button is synced with the presenter, since cruising may
            // have changed while in landscape.
            checkAndUpdatePtzCruising();
        }

        if (mSplitWindow != null && mSplitWindow.isShowing()) {
            mSplitWindow.dismiss();
        }

        if (getUserVisibleHint()) {
            // Only the visible page reports the new orientation to the presenter; the split window
            // is closed either way.
            mLiveControlPresenter.screenOrientationChange(newConfig.orientation);
        }
    }

    /**
     * On enable, a forced call reapplies render state and the remembered split mode, rebinds
     * cruise and sound, and resyncs the ruler. On disable it hides the keyboard and, if forced,
     * uploads the plot log once.
     */
    @Override
    public void setEnabled(boolean enabled, boolean force) {
        super.setEnabled(enabled, force);
        if (enabled) {
            if (force) {
                mLiveConfigPresenter.configRenderStatus(mRenderPipe, false, true);

                setDisplaySplitMode(mPreviousSplitMode);
            }
            if (mSupportCruise) {
                bindCruiseFunction();
            }
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(mLiveControlPresenter.isEnableLiveSound());
                mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
                mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
            }
            if (isShouldHasRuleView) {
                //回到调焦时，去获取当前的zoom值
                if (ruleView != null && mRuleViewText != null) {
                    final float currentValue = mLiveConfigPresenter.getZoomValue();
                    // Zoom values below 1.0 are left off the ruler, which keeps the last value it
                    // showed.
                    if (Float.compare(currentValue, 1.0f) != -1) {
                        //不小于1才显示
                        ruleView.setCurrentValue(currentValue);
                        mRuleViewText.setText(formatZoomValue(currentValue));
                    }
                }
            }
        } else {
            handleSoftInputKeyBoard();
            if (force && !hasUploadPlotLog) {
                mLiveConfigPresenter.uploadPlotLog();
                hasUploadPlotLog = true;
            }
        }
        // Both presenters always get the final enable state, after the UI work above.
        mLiveControlPresenter.setEnabled(enabled, force);
        mLiveConfigPresenter.setEnable(enabled, force);
    }

    /**
     * Configures rendering and enables the control presenter. The event pre-search runs only when
     * no playback page has been created in either mode.
     */
    @Override
    public void start() {
        mLiveConfigPresenter.configRenderStatus(mRenderPipe, true, getUserVisibleHint());

        mLiveControlPresenter.setEnabled(true, true);

        if (!mIDisplayView.isPlaybackCreated(true, false)
                && !mIDisplayView.isPlaybackCreated(true, true)) {
            mLiveControlPresenter.tryEventPreSearch();
        }
    }

    @Override
    public boolean isCalling() {
        // Any status other than -1, including 0 while dialing, counts as calling.
        return mCallStatus != -1;
    }

    /**
     * The visible page may leave only if the recording check passes first; a hidden page defers to
     * the base class straight away.
     */
    @Override
    public boolean back(boolean hint) {
        if (!getUserVisibleHint()) {
            return super.back(hint);
        }
        return mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_video_stop)) && super.back(hint);
    }

    /**
     * Returns the recording check result. A call is hung up only when leaving is allowed, but the
     * siren is cancelled in every case.
     */
    @Override
    public boolean leave() {
        boolean ret = mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
        if (ret && isCalling()) {
            mLiveControlPresenter.hangup();
        }
        mLiveControlPresenter.cancelAlarm();
        cancelAlarmStateShow();

        return ret;
    }

    /**
     * When leaving a visible page, recording is stopped if it was running; otherwise a thumbnail
     * is captured for every channel (-1).
     */
    @Override
    public void exit(boolean startRecord) {
        if (getUserVisibleHint()) {
            if (startRecord) {
                mLiveControlPresenter.stopAllRecord();
            } else {
                mLiveControlPresenter.captureThumb(-1);
            }
        }
    }

    @Override
    public void onRenderInit(RenderPipe pipe) {
        // The pipe is stored before super runs, so code reached from the base class already sees
        // it.
        mRenderPipe = pipe;

        super.onRenderInit(pipe);
    }

    /**
     * Swipe gestures on the video steer PTZ, but only on the visible page with gesture control
     * enabled.
     */
    @Override
    public void onScroll(int direction) {
        if (getUserVisibleHint()
                && mPTZControlPresenter != null
                && mPTZControlPresenter.isPtzGestureEnable(false)) {
            if (mIDisplayView != null && mIDisplayView.getLogger() != null) {
                mIDisplayView.getLogger().gestureOn(1);
            }
            switch (direction) {
                // Directions 1 to 4 map to right, left, down and up. A joystick in mode 1 ignores
                // the horizontal ones and one in mode 2 ignores the vertical ones; any other
                // direction stops.
                case 1:
                    if (mDisplayPTZControlSensor.getCurrentMode() == 1) {
                        return;
                    }
                    mPTZControlPresenter.moveRight();
                    break;
                case 2:
                    if (mDisplayPTZControlSensor.getCurrentMode() == 1) {
                        return;
                    }
                    mPTZControlPresenter.moveLeft();
                    break;
                case 3:
                    if (mDisplayPTZControlSensor.getCurrentMode() == 2) {
                        return;
                    }
                    mPTZControlPresenter.moveDown();
                    break;
                case 4:
                    if (mDisplayPTZControlSensor.getCurrentMode() == 2) {
                        return;
                    }
                    mPTZControlPresenter.moveUp();
                    break;
                default:
                    mPTZControlPresenter.stop();
                    break;
            }
        }
    }


    @Override
    public void onScreenVisibilityChanged(int split, int[] activeIndexes, int[] launchIndexes, int[] shutdownIndexes) {
        if (getUserVisibleHint()) {
            // Split value 2 resets the remembered split mode to 0, so a later forced enable will
            // not restore a split that is no longer valid.
            if (split == 2) {
                mPreviousSplitMode = 0;
            }
            mLiveConfigPresenter.changeScreenVisibility(split);
        }
        // Channel launch and shutdown always go to the control presenter, even for a hidden page.
        mLiveControlPresenter.changeScreenVisibility(activeIndexes, launchIndexes, shutdownIndexes);
    }

    @Override
    public void onSelectScreenChanged(boolean enable, int screen, int channel) {
        // When the channel changes, a running siren is cancelled; otherwise the current alarm
        // state is sent again so the overlay matches the new channel.
        if (mLiveControlPresenter.getCurrentChannel() != channel) {
            if (mIsAlarm) {
                mLiveControlPresenter.cancelAlarm();
                cancelAlarmStateShow();
            } else {
                notifyAlarmStatusChange();
            }
        }
        mLiveControlPresenter.selectChannel(channel);
        mLiveConfigPresenter.selectChannel(channel);
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.selectChannel(channel);
            // The pro layout is closed on every selection because its presets and focus belong to
            // the previous channel.
            hidePTZProView();
        }

        if (!mIsStarted) {
            mIsStarted = true;
            start();
        }

        // Any talk animation is stopped so it does not carry over to the new channel.
        talkingAnimation(false);
    }

    @Override
    public void initPlayChannel(int channel) {
        // Launches only the given channel, with nothing to activate or shut down.
        mLiveControlPresenter.changeScreenVisibility(null, new int[]{channel}, null);
    }

    @Override
    public void setDisplaySplitMode(int mode) {
        // While the render pipe reports a display mode above 0, split changes are ignored and not
        // remembered.
        if (mRenderPipe.getDisplayMode() > 0) {
            return;
        }

        mPreviousSplitMode = mode;
        mIDisplayView.setDisplaySplitMode(mode);
    }

    @Override
    public boolean changeStream(int stream) {
        // The icon is updated even when the presenter reports no change, so it always shows the
        // stream that was asked for.
        boolean changed = mLiveControlPresenter.changeStream(stream);
        updateSteamIcon(stream);
        return changed;
    }

    /**
     * Adds the cruise button at grid position 7 once; users without setting permission never see
     * it.
     */
    @Override
    public void bindCruiseFunction() {
        //先进行设置权限检查，没有权限的用户不显示巡航按钮
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }

        mSupportCruise = true;
        FunctionViewInfo cruise = mViewHelper.getFunctionView(127);
        if (!mMoreFunctionList.contains(cruise)) {
            cruise.setPosition(7);
            mMoreFunctionList.add(cruise);
            performUpdateFeatureMenuList();
        }
    }

    @Override
    public void unbindCruiseFunction() {
        mSupportCruise = false;
        FunctionViewInfo cruise = mViewHelper.getFunctionView(127);
        if (mMoreFunctionList.contains(cruise)) {
            mMoreFunctionList.remove(cruise);
            performUpdateFeatureMenuList();
        }
    }

    @Override
    public void bindCloseupView(boolean pressStatus) {
        FunctionViewInfo closeup = mViewHelper.getFunctionView(163);
        // Each call takes the next FEATURE_MENU_UNKNOWN_INDEX value and increments it, even when
        // the item is already present, so it sorts after the fixed positions.
        closeup.setPosition(FEATURE_MENU_UNKNOWN_INDEX++);
        closeup.setPressed(pressStatus);
        if (!mMoreFunctionList.contains(closeup)) {
            mMoreFunctionList.add(closeup);
            performUpdateFeatureMenuList();
        }
    }

    @Override
    public void bindMotionAlarm(boolean pressStatus) {
        FunctionViewInfo motionDetection = mViewHelper.getFunctionView(121);
        motionDetection.setPressed(pressStatus);
        if (!mMoreFunctionList.contains(motionDetection)) {
            // Position 3 is set only when the item is first added; later calls update just the
            // pressed state.
            motionDetection.setPosition(3);
            mMoreFunctionList.add(motionDetection);
            performUpdateFeatureMenuList();
        }
    }

    @Override
    public void bindTrack(boolean isTracking) {
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        FunctionViewInfo trackView = mViewHelper.getFunctionView(124);
        trackView.setPressed(isTracking);
        if (!mMoreFunctionList.contains(trackView)) {
            trackView.setPosition(4);
            mMoreFunctionList.add(trackView);
            performUpdateFeatureMenuList();
        }
    }

    @Override
    public void bindMotionRingCustom(boolean isOpen) {
        FunctionViewInfo signalView = mViewHelper.getFunctionView(159);
        signalView.setPosition(FEATURE_MENU_UNKNOWN_INDEX++);
        signalView.setPressed(isOpen);
        if (!mMoreFunctionList.contains(signalView)) {
            mMoreFunctionList.add(signalView);
            performUpdateFeatureMenuList();
        }
    }

    /**
     * The recharge dialog is reused, but its listener is replaced on every call so confirm uses
     * this call's URL and embedded flag.
     */
    @Override
    public void startBrowserWithIntent(Uri signUrl, boolean embedded) {
        if (getActivity() == null) {
            return;
        }
        if (m4GRechargeTipDialog == null) {
            m4GRechargeTipDialog = new CommonTipDialog(getActivity());
            m4GRechargeTipDialog.show();
            m4GRechargeTipDialog.showCancelBtn();
            m4GRechargeTipDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            m4GRechargeTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_4g_recharge_tips_comfirm);
            m4GRechargeTipDialog.mContentTv.setText(SrcStringManager.SRC_4g_recharge_tips);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, signUrl);
        CommonTipDialog.ClickListener clickListener = new CommonTipDialog.ClickListener() {
            @Override
            public void cancel(View v) {
            }

            @Override
            public void confirm(View v) {
                // Non-embedded links open through an ACTION_VIEW intent; embedded ones go to the
                // in-app H5 page with the same URL string.
                if (!embedded) {
                    IntentUtils.startActivity(X35LiveControlFragment.this.getContext(), intent);
                } else {
                    String url = intent.getData().toString();
                    BaseCommonH5Activity.startActivity(X35LiveControlFragment.this, url, null);
                }
            }

            @Override
            public void dismiss(boolean isConfirmDismiss) {
            }
        };
        m4GRechargeTipDialog.setClickListener(clickListener);
        if (!m4GRechargeTipDialog.isShowing()) {
            m4GRechargeTipDialog.show();
        }
    }

    @Override
    public void bindWitheLight(boolean isOpen) {
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        // A finished white-light change arrives here, so the loading dialog from the toggle is
        // closed first.
        hideLoadingDialog();
        FunctionViewInfo whiteLightView = mViewHelper.getFunctionView(152);
        if (!mMoreFunctionList.contains(whiteLightView)) {
            whiteLightView.setPosition(5);
            mMoreFunctionList.add(whiteLightView);
            performUpdateFeatureMenuList();
        }
        // Keys 152 and 156 both show the light state and are kept in step.
        mViewHelper.setPressStatus(152, isOpen, false);
        mViewHelper.setPressStatus(156, isOpen, false);
    }

    @Override
    public void unbindWitheLight() {
        FunctionViewInfo whiteLightView = mViewHelper.getFunctionView(152);
        if (mMoreFunctionList.contains(whiteLightView)) {
            mViewHelper.unbindView(152, mMoreFunctionList);
        }
    }


    @Override
    public void configSignalShow(boolean isShow) {
        Bundle data = new Bundle();
        // Tells the float layer whether to show the channel signal indicator.
        data.putBoolean("device_channel_signal", isShow);
        ContactBridge.send(mFloatBridge, data);
    }

    @Override
    public void bindPTZAdjust() {
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        FunctionViewInfo view = mViewHelper.getFunctionView(133);
        if (!mMoreFunctionList.contains(view)) {
            view.setPosition(6);
            mMoreFunctionList.add(view);
            performUpdateFeatureMenuList();
        }
    }

    @Override
    public void unBindPTZAdjust() {
        FunctionViewInfo view = mViewHelper.getFunctionView(133);
        if (mMoreFunctionList.contains(view)) {
            mViewHelper.unbindView(133, mMoreFunctionList);
        }
    }

    @Override
    public void bindPlaybackFunction() {
        FunctionViewInfo view = mViewHelper.getFunctionView(63);
        if (!mMoreFunctionList.contains(view)) {
            view.setPosition(0);
            mMoreFunctionList.add(view);
            performUpdateFeatureMenuList();
        }
    }

    @Override
    public void bindSplitFunction() {
        FunctionViewInfo view = mViewHelper.getFunctionView(15);
        // The split button goes right after the definition button (key 9) in the top bar, or first
        // if there is none.
        if (!mTopFunctionList.contains(view)) {
            // 紧跟在画质按钮之后，没有画质按钮时放在首位
            int definitionIndex = mTopFunctionList.indexOf(mViewHelper.getFunctionView(9));
            if (definitionIndex != -1) {
                mViewHelper.bindView(15, mTopFunctionList, definitionIndex + 1,
                        false, mTopFunctionAdapter);
            } else {
                mViewHelper.bindView(15, mTopFunctionList, 0, false,
                        mTopFunctionAdapter);
            }
        }
    }

    @Override
    public void bindDefinitionFunction() {
        FunctionViewInfo view = mViewHelper.getFunctionView(9);
        if (!mTopFunctionList.contains(view)) {
            mViewHelper.bindView(9, mTopFunctionList, 0, false, mTopFunctionAdapter);
        }
    }

    @Override
    public void unbindDefinitionFunction() {
        mViewHelper.unbindView(9, mTopFunctionList);
    }

    @Override
    public void bindLightFunction() {
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        // 补光灯放在“更多”列表中
        FunctionViewInfo lightView = mViewHelper.getFunctionView(136);
        if (!mMoreFunctionList.contains(lightView)) {
            lightView.setPosition(8);
            mMoreFunctionList.add(lightView);
            performUpdateFeatureMenuList();
        }
        mLiveControlPresenter.updateLightControlMode();
    }

    @Override
    public void unbindLightFunction() {
        FunctionViewInfo lightView = mViewHelper.getFunctionView(136);
        if (mMoreFunctionList.contains(lightView)) {
            mViewHelper.unbindView(136, mMoreFunctionList);
        }
    }

    /**
     * Key 18 is shown as intercom with the mic icon. If the item is already in the grid only its
     * view is refreshed, since the position is the same.
     */
    @Override
    public void bindCallFunction() {
        FunctionViewInfo callView = mViewHelper.getFunctionView(18);
        callView.setPosition(2);
        callView.setImageResId(R.mipmap.preview_btn_mic_off);
        callView.setContentStr(getSourceString(SrcStringManager.SRC_preview_intercom));
        if (mMoreFunctionList.contains(callView)) {
            mViewHelper.notifyRelativeAdapter(callView);
        } else {
            mMoreFunctionList.add(callView);
            performUpdateFeatureMenuList();
        }
    }

    /**
     * The same key 18 is shown as a call with the talk icon. It is skipped during a call so the
     * hang-up icon set by handleCallResult is not overwritten.
     */
    @Override
    public void bindCommunicationFunction() {
        // 呼叫中不处理
        if (mCallStatus != -1) {
            return;
        }
        FunctionViewInfo callView = mViewHelper.getFunctionView(18);
        callView.setPosition(2);
        callView.setImageResId(R.mipmap.preview_btn_talk_off);
        callView.setContentStr(getSourceString(SrcStringManager.SRC_preview_call));
        if (mMoreFunctionList.contains(callView)) {
            mViewHelper.notifyRelativeAdapter(callView);
        } else {
            mMoreFunctionList.add(callView);
            performUpdateFeatureMenuList();
        }
    }

    @Override
    public void bindPTZFunction(boolean hasPtz, boolean hasPTZPro, boolean showProfessionBtn) {
        // The PTZ presenter is created once, when arguments exist, and follows the current channel
        // from the start.
        if (mPTZControlPresenter == null && getArguments() != null) {
            mPTZControlPresenter = new PTZControlPresenter();
            mPTZControlPresenter.setArguments(getArguments());
            mPTZControlPresenter.selectChannel(getChannel());
        }

        // LieJu 风格不使用预览页的云台控制
        if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            hasPtz = false;
            hasPTZPro = false;
        }

        // The joystick's visibility at call time decides whether the pro button may appear, since
        // it sits on top of the joystick.
        boolean isBallLayoutShow = mDisplayPTZControlSensor.getVisibility() == View.VISIBLE;
        // PTZ and pro-only PTZ are handled the same way: the joystick gets this fragment as
        // listener and orientation is configured. AF support shows the pro button; otherwise
        // showProfessionBtn decides.
        if (hasPtz) {
            mDisplayPTZControlSensor.setListener(this);
            mLiveConfigPresenter.configPTZOrientation();
            if (mLiveConfigPresenter.isSupportAF()) {
                if (isBallLayoutShow) {
                    mOpenPTZProIv.setVisibility(View.VISIBLE);
                }
            } else {
                mOpenPTZProIv.setVisibility(showProfessionBtn && isBallLayoutShow ? View.VISIBLE : View.GONE);
            }
        } else if (hasPTZPro) {
            mDisplayPTZControlSensor.setListener(this);
            mLiveConfigPresenter.configPTZOrientation();
            if (mLiveConfigPresenter.isSupportAF()) {
                if (isBallLayoutShow) {
                    mOpenPTZProIv.setVisibility(View.VISIBLE);
                }
            } else {
                mOpenPTZProIv.setVisibility(showProfessionBtn && isBallLayoutShow ? View.VISIBLE : View.GONE);
            }
        } else {
            // 不支持云台时关闭控制入口
            mDisplayPTZControlSensor.setListener(null);
            mOpenPTZProIv.setVisibility(View.GONE);
        }

        // 更新底部菜单数据
        updateBottomMenuList(true);
    }

    @Override
    public void unbindPTZFunction() {
        // Hides all PTZ views, detaches the presenter and rebuilds the bottom bar without the PTZ
        // and preset buttons.
        mOpenPTZProIv.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setListener(null);
        mZoomFocusLayout.setVisibility(View.GONE);
        mPresetLayout.setVisibility(View.GONE);
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.onDetach();
            mPTZControlPresenter = null;
        }
        // 更新底部菜单数据
        updateBottomMenuList(false);
    }

    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo info, int position) {
        // 点击底部菜单时清除预置点输入框的焦点
        if (mBottomFunctionList.contains(info)) {
            if (mPtzProPresetEdit != null && mPtzProPresetEdit.hasFocus()) {
                mPtzProPresetEdit.clearFocus();
            }
        }

        switch (info.getKey()) {
            case 33: // 挂断
                // Hanging up from a page that is not visible is refused.
                if (!getUserVisibleHint()) {
                    return false;
                }
                mLiveControlPresenter.hangup();
                return true;
            case 15: // 图层切换
                showSplitWindow(view);
                handleSoftInputKeyBoard();
                return true;
            case 152: // 白光灯
                // When the light is on and the "confirm before turning off" habit is set, a
                // confirmation dialog comes first; otherwise the toggle is sent at once with a
                // loading dialog.
                if (info.isPressed() && HabitCache.getShowOffWhiteLight()) {
                    showWitheLightOffDialog();
                } else {
                    showLoadingDialog();
                    mLiveConfigPresenter.toggleWhiteLight();
                }
                break;
            case 136: // 智能夜视
                performClickNightVision();
                return true;
            case 9: // 画质
                // The definition window opens only if the recording check passes, the device is
                // not on a trial package and the definition can be switched. Trial devices get a
                // toast instead.
                boolean isRecording = mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
                boolean isOnTrial = mLiveConfigPresenter.isIOTOnTrialPackage(false);
                if (isOnTrial) {
                    // 4G 试用套餐时的提示
                    JAToast2.makeText(getContext(), getText(SrcStringManager.SRC_free_trial_4G_SD_viewing)).show();
                }
                if (isRecording && !isOnTrial && mLiveConfigPresenter.canSwitchDefinition()) {
                    showDefinitionWindow(view);
                }
                handleSoftInputKeyBoard();
                break;
            case 18: // 呼叫
                performClickCall();
                return true;
            case 21: // 云台控制
                // Pressing an already-pressed PTZ button does nothing; otherwise the joystick
                // replaces the grid.
                if (info.isPressed()) {
                    return false;
                }
                performClickPtz();
                return true;
            case 48: // 预置点
                showPresetDialog();
                return true;
            case 90: // 云存储
                // Leaving for cloud pages needs the recording check to pass; when it fails the
                // click is handled without navigating.
                if (!leave()) {
                    return true;
                }
                // The plain cloud icon is handed to the presenter. Any other icon routes on the
                // bundle's "from": LieJu style and unknown values open the 4G card manager, 24
                // opens the cloud store, and 22 opens official-account recharge.
                if (info.getCurrentImageResId() == R.mipmap.preview_bottom_ic_cloud) {
                    mLiveConfigPresenter.handleCloudServiceClick();
                } else {
                    Bundle bundle = mLiveConfigPresenter.handleCloudService();
                    if (null == bundle) {
                        return true;
                    }
                    int page = bundle.getInt("from");
                    if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                        // LieJu 风格进入 4G 卡管理
                        startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
                    } else if (page == 24) {
                        RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                    } else if (page == 22) {
                        // 公众号充值，先检查是否有充值链接
                        String cloudId = bundle.getString("uid_key");
                        String cloudUrl = bundle.getString("recharge_url");
                        // Page 22 with a UID but no recharge URL falls back to the cloud store,
                        // since official-account recharge would have no link to open.
                        if (cloudId != null && TextUtils.isEmpty(cloudUrl)) {
                            // 有 uid 但没有充值链接时进入云存储商城
                            RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                        } else {
                            startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                        }
                    } else {
                        startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
                    }
                    return false;
                }
                return true;
            case 130: // 相册
                performClickAlbum();
                return true;
            case 109: // 切换横屏
                handleSoftInputKeyBoard();
                // 6 is ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE. It is followed straight
                // away by -1 (unspecified), so rotating afterwards can still bring the screen
                // back.
                mIDisplayView.requestOrientation(6);
                mIDisplayView.requestOrientation(-1);
                talkingAnimation(false);
                return true;
            case 24: // 截屏
                capture();
                return true;
            case 121: // 布撤防
                return performClickAlarm(!info.isPressed());
            case 27: // 声音
                // Sound toggles to the opposite of the pressed state and is mirrored to key 28 so
                // both sound buttons agree.
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(!info.isPressed());
                }
                mLiveControlPresenter.enableSound(!info.isPressed(), false, true);
                mViewHelper.setPressStatus(28, !info.isPressed(), false);
                handleSoftInputKeyBoard();
                return true;
            case 124: // 追踪
                return performClickTrack(!info.isPressed());
            case 127: // 巡航
                return performClickCruise(!info.isPressed());
            case 163: // 特写
                return performClickCloseup();
            case 133: // 云台校准
                return performClickCalibration();
            case 63: // 录像回放
                performClickPlayback();
                return true;
            case 118: // 更多
                if (info.isPressed()) {
                    return false;
                }
                performClickMoreMenu();
                return true;
            case 159: // 声光报警
                return performClickSoundLightAlarm(!info.isPressed());
            case 30: // 录制
                // Records when the button is not pressed, stops when it is; the button's pressed
                // state is later set by showRecordStatus or hideRecordStatus.
                record(!info.isPressed());
                break;
            case 112: // 报警消息入口
                if (!leave()) {
                    return true;
                }
                mIDisplayView.getLogger().msgEntryCnt();
                // 跳转到消息页
                mLiveControlPresenter.gotoAlarmMessage();
                return true;
            case 142: // 警笛，通话中不可用
                // The siren is refused during any call; otherwise a running siren is cancelled or
                // a new one sent.
                if (mCallStatus != -1) {
                    showToast(SrcStringManager.SRC_Preview_call_hangup_using_siren);
                    return false;
                }
                if (mIsAlarm) {
                    mLiveControlPresenter.cancelAlarm();
                    cancelAlarmStateShow();
                } else {
                    sendAlarm();
                }
                break;
            default:
                return true;
        }
        return false;
    }

    /**
     * Moves PTZ to a typed preset. Valid input runs from 7 to the maximum, or from 1 for
     * third-party PTZ, and is sent zero-based.
     */
    @OnClick(4711)
    public final void onClickPtzProFastSetCall() {
        String tipsText;
        if (mPTZControlPresenter.isThirdPartyPtz()) {
            tipsText = getString(SrcStringManager.SRC_person_setting_preview_enter_number_ODM);
        } else {
            tipsText = getString(SrcStringManager.SRC_person_setting_preview_enter_number_between);
        }
        int maxPreset = mPTZControlPresenter.getMaxPreset();
        // The tip's "255" is replaced by the device maximum so the toast states the real range.
        tipsText = tipsText.replace("255", String.valueOf(maxPreset));

        String text = mPtzProPresetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            JAToast2.makeText(getActivity(), tipsText).show();
            return;
        }
        int number;
        try {
            number = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            JAToast2.makeText(getActivity(), tipsText).show();
            return;
        }
        // Example: with a maximum of 255, "8" clears the field and calls go(7), while "5" on a
        // non-third-party device only shows the tip.
        if (number > (mPTZControlPresenter.isThirdPartyPtz() ? 0 : 6) && number <= maxPreset) {
            mPtzProPresetEdit.setText("");
            mPTZControlPresenter.go(number - 1);
        } else {
            JAToast2.makeText(getActivity(), tipsText).show();
        }
    }

    /**
     * Saves the current position as a typed preset, with the same range check as the call handler;
     * on success the number is sent zero-based and the field cleared.
     */
    @OnClick(4712)
    public final void onClickPtzProPresetFastSetting() {
        String tipsText;
        if (mPTZControlPresenter.isThirdPartyPtz()) {
            tipsText = getString(SrcStringManager.SRC_person_setting_preview_enter_number_ODM);
        } else {
            tipsText = getString(SrcStringManager.SRC_person_setting_preview_enter_number_between);
        }
        int maxPreset = mPTZControlPresenter.getMaxPreset();
        tipsText = tipsText.replace("255", String.valueOf(maxPreset));

        String text = mPtzProPresetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            JAToast2.makeText(getActivity(), tipsText).show();
            return;
        }
        int number;
        try {
            number = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            JAToast2.makeText(getActivity(), tipsText).show();
            return;
        }
        if (number <= (mPTZControlPresenter.isThirdPartyPtz() ? 0 : 6) || number > maxPreset) {
            JAToast2.makeText(getActivity(), tipsText).show();
            return;
        }
        mPtzProPresetEdit.setText("");
        mPTZControlPresenter.addPreset(number - 1);
    }

    /**
     * Press-and-hold for the four zoom and focus buttons, told apart by R.id. Press shows the
     * pressed background and starts the action; release restores the background and sends a stop
     * 300 ms later.
     */
    @OnTouch({7875, 7876, 7867, 7868})
    boolean onPTZAdjustTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Removing the pending stop lets a quick second press carry on without a stop from
                // the first release slipping in between.
                removeDelayRunnable();
                if (view.getId() == R.id.ptz_pro_zoom_add) {
                    // In RTL the add and subtract buttons are mirrored, so the left and right
                    // pressed backgrounds are swapped to match the swap made in initView.
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    } else {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);
                    }
                    mPTZControlPresenter.zoomIn();
                    mIDisplayView.getLogger().zoomCnt();
                } else if (view.getId() == R.id.ptz_pro_zoom_sub) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);
                    } else {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    }
                    mPTZControlPresenter.zoomOut();
                    mIDisplayView.getLogger().zoomCnt();
                } else if (view.getId() == R.id.ptz_pro_focus_add) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    } else {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);
                    }
                    mPTZControlPresenter.focusNear();
                    mIDisplayView.getLogger().focusCnt();
                } else if (view.getId() == R.id.ptz_pro_focus_sub) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);

                    } else {
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    }
                    mPTZControlPresenter.focusFar();
                    mIDisplayView.getLogger().focusCnt();
                }
                VibrateUtils.getInstance().shortVibrate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (view.getId() == R.id.ptz_pro_zoom_add) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    } else {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    }
                } else if (view.getId() == R.id.ptz_pro_zoom_sub) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    } else {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    }
                } else if (view.getId() == R.id.ptz_pro_focus_add) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    } else {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    }
                } else if (view.getId() == R.id.ptz_pro_focus_sub) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    } else {
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    }
                }
                // The stop arrives as message 35 after 300 ms, which also resets lastPtzAction.
                Message msg = Message.obtain();
                msg.what = 35;
                mHandler.sendMessageDelayed(msg, 300);
                break;
            default:
                break;
        }
        // Returning true consumes the event, so the buttons never get a normal click.
        return true;
    }

    /**
     * Switches to playback only when leaving is allowed. It clears prompts, popups and sound on
     * the way and cancels the pending traffic tip.
     */
    public boolean change2Playback(int mode) {
        if (!leave()) {
            return false;
        }
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        showPlayPromptOnFloat(null, 0);
        showErrorPromptOnFloat(null);
        hidePtzMorePopupWindow();
        hideRuleViewAnimation();
        dismissIOT4GTrailTimeTips();

        mLiveControlPresenter.enableSound(false, false, false, false);
        // Mode 1 also updates the play-mode switch before the display view changes mode.
        if (mode == 1) {
            mIDisplayView.updatePlayModeSwitch(1);
        }
        mIDisplayView.change2Playback(mode);
        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            long now = SystemClock.uptimeMillis();
            // 触摸结束,就把最后的状态触发出来.
            MotionEvent event = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mDisplayPTZControlSensor.onTouch(mDisplayPTZControlSensor, event);
        }
        if (mHandler != null) {
            mHandler.removeMessages(120);
        }
        return true;
    }

    /**
     * Hold-to-talk on the call layout. It works only in one-way call status 1 and returns false so
     * the view still gets the event.
     */
    @OnTouch(8496)
    public boolean onTouch(View view, MotionEvent event) {
        if (mCallStatus == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 由于按钮点击存在连点的问题, 就加个判断只能后一次点击时间与前一次点击时间大于500ms才有效
                    if ((SystemClock.uptimeMillis() - mClickTalkTime) < 500) {
                        break;
                    }
                    mClickTalkTime = SystemClock.uptimeMillis();
                    talkingAnimation(true);
                    mTalkTipsTv.setText(SrcStringManager.SRC_Preview_talking);
                    mLiveControlPresenter.talk(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    talkingAnimation(false);
                    mTalkTipsTv.setText(SrcStringManager.SRC_preview_hold_intercom);
                    mLiveControlPresenter.releaseTalk();
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Shows the wave with the default animation and allows volume-driven animations, or hides it
     * and blocks them.
     */
    private void talkingAnimation(boolean isShown) {
        if (mTalkWaveIv == null) {
            return;
        }

        if (isShown) {
            mTalkWaveIv.setVisibility(View.VISIBLE);
            // The talking manager is set in init, so this must not run before init.
            mTalkWaveIv.startAnimation(mTalkingAnimationManager.startDefaultAnimation());
            isShowTalkingAnimation = true;
        } else {
            mTalkWaveIv.setVisibility(View.GONE);
            mTalkWaveIv.clearAnimation();
            isShowTalkingAnimation = false;
        }
    }

    /**
     * Volume-driven frames are shown only while talking is on and the wave is visible, so frames
     * that arrive after release are ignored.
     */
    private void talkingAnimation(AnimationSet animation) {
        if (isShowTalkingAnimation && mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
            mTalkWaveIv.startAnimation(animation);
        }
    }

    /**
     * 显示或隐藏视讯通话加载弹窗
     */
    private void setCallingDialog(boolean show) {
        if (getActivity() == null || getContext() == null) {
            return;
        }
        if (show) {
            // The dialog is built and shown once with the connecting text; later calls only show
            // it again if it is hidden.
            if (mCallingDialog == null) { // 当前视讯加载弹窗为空时，创建新的弹窗
                mCallingDialog = new X35LoadingDialog(getActivity());
                mCallingDialog.showWithText(getResources().getString(SrcStringManager.SRC_add_Connecting));
                mCallingDialog.setMinWidth((int) DisplayUtil.dip2px(getContext(), 174));
                mCallingDialog.setTextLayoutGravity(Gravity.CENTER);
            }
            if (!mCallingDialog.isShowing()) {
                mCallingDialog.showWithText(getResources().getString(SrcStringManager.SRC_add_Connecting));
            }
        } else {
            if (mCallingDialog != null && mCallingDialog.isShowing()) {
                mCallingDialog.dismiss();
            }
        }
    }

    @OnClick({8494, 8485})
    public final void onHandUpClicked(View view) {
        // Hangs up whatever the call status, then vibrates and stops the wave.
        mLiveControlPresenter.hangup();
        VibrateUtils.getInstance().shortVibrate();
        talkingAnimation(false);
    }

    /**
     * 隐藏云台设置界面
     */
    private void hidePtzMorePopupWindow() {
        if (ptzMoreLayoutIsShowing()) {
            showHidePtzMoreLayout(false);
            mViewHelper.setPressStatus(96, false, false);
        }
    }

    /**
     * 停止RuleView的动画, 并通知悬浮层
     */
    private void hideRuleViewAnimation() {
        if (ruleView != null) {
            ruleView.forceStopScroll();
        }
        Bundle param = new Bundle();
        // Sends false under ruleview_force_stop to the float layer after stopping the local ruler
        // scroll.
        param.putBoolean("ruleview_force_stop", false);
        ContactBridge.send(mFloatBridge, param);
    }

    /**
     * 通知悬浮层启动RuleView的动画
     *
     * @param newValue 动画结束值
     */
    private void tryStartRuleViewAnimation(String newValue) {
        Bundle param = new Bundle();
        param.putString("ruleview_complete_value", newValue);
        ContactBridge.send(mFloatBridge, param);
    }

    @Override
    public void showPanelState(boolean enable) {
        // After the panel-wide change, pressed record buttons (keys 30 and 31) go through the
        // single-argument setEnableStatus so an active recording can still be stopped.
        mViewHelper.setEnableStatus(enable);

        FunctionViewInfo recordView = mViewHelper.getFunctionView(30);
        if (recordView != null && recordView.isPressed()) {
            mViewHelper.setEnableStatus(recordView);
        }
        FunctionViewInfo pressedView = mViewHelper.getFunctionView(31);
        if (pressedView != null && pressedView.isPressed()) {
            mViewHelper.setEnableStatus(pressedView);
        }

        if (enable) {
            // Enabling never turns on the preset keys 48 and 49 for devices without preset
            // support.
            if (!mLiveConfigPresenter.isSupportPreset()) {
                // 如果设备不支持预置点操作, 设置预置点相关功能不可用
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(48), false);
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(49), false);
            }
        }

        if (!enable) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
        }
    }

    @Override
    public void showStreamState(int streamStatus) {
        updateSteamIcon(streamStatus);
    }

    /**
     * Turns a play error code into a float-layer message, then disables the panel, stops recording
     * and hangs up any call.
     */
    @Override
    public void showPlayError(int code, int param) {
        // The error is written into the plot log only while it has not been uploaded yet.
        if (!hasUploadPlotLog) {
            PreviewPlotLogger.get().LoadStatus(false);
            PreviewPlotLogger.get().Msg(code + "");
        }

        dismissIOT4GTrailTimeTips();

        String errorInfo;
        switch (code) {
            // A dormant device gets its own message and re-arms the trial tips and decrement for
            // the next wake.
            case -60:
                // 设备休眠
                errorInfo = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
                hasSendOnTrialDecrement = false;
                shouldShowOnTrialTips = true;
                break;

            // -90 shows no message at all but still runs the shared disable steps below.
            case -90:
                errorInfo = null;
                break;

            case -20:
                // Shared devices and monopoly devices get the plain password error; other devices
                // get a prompt to enter the correct password.
                if (mLiveConfigPresenter.isShareDevice()) {
                    errorInfo = getSourceString(SrcStringManager.SRC_device_password_error);
                } else {
                    if (mLiveConfigPresenter.isMonopolyDevice()) {
                        errorInfo = getSourceString(SrcStringManager.SRC_device_password_error);
                    } else {
                        errorInfo = getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                    }
                }
                break;

            case -30:
                // On multi-channel devices each failed channel is collected, sorted and listed
                // one-based. For example failed [2, 0] plus channel 1 becomes "1, 2, 3". This path
                // returns early and skips the disable steps below.
                if (mLiveConfigPresenter.isMultiChannelDevice()) {
                    if (!mMultiChannelOpenFailedList.contains(param)) {
                        mMultiChannelOpenFailedList.add(param);
                    }
                    Collections.sort(mMultiChannelOpenFailedList, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer integer, Integer t1) {
                            return integer.compareTo(t1);
                        }
                    });
                    StringBuilder openFailedChannelBuilder = new StringBuilder();
                    for (int index = 0; index < mMultiChannelOpenFailedList.size(); index++) {
                        openFailedChannelBuilder.append(mMultiChannelOpenFailedList.get(index) + 1);
                        if (index != mMultiChannelOpenFailedList.size() - 1) {
                            openFailedChannelBuilder.append(", ");
                        }
                    }
                    showToast(getSourceString(SrcStringManager.SRC_channel) + openFailedChannelBuilder.toString() + getSourceString(SrcStringManager.SRC_device_view_tip));
                    return;
                } else {
                    errorInfo = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                }
                break;

            case -40:
                errorInfo = getSourceString(SrcStringManager.SRC_preview_video_turnedoff_turn_check);
                break;

            case -130:
                //流量超出限制
                errorInfo = getSourceString(SrcStringManager.SRC_devicesetting_no_traffic);
                break;

            case -150:
                errorInfo = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                break;

            case -160:
                errorInfo = getSourceString(SrcStringManager.SRC_devicesetting_lock_card);
                break;

            case -170:
                errorInfo = getSourceString(SrcStringManager.SRC_devicesetting_4G_card_package_expired);
                break;

            case -180:
                errorInfo = getSourceString(SrcStringManager.SRC_devicelist_not_supported);
                break;

            case -190:
                //免流卡流量异常
                errorInfo = getSourceString(SrcStringManager.SRC_devicelist_abnormal_data_plan);
                break;

            case -200:
                // iot试用到达观看上限
                errorInfo = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                break;

            case -210:
                // iot试用到期
                errorInfo = getSourceString(SrcStringManager.SRC_devicelist_Trial_days_exhausted);
                break;

            case -220:
                // iot试用, 个数和时间
                int canUseTime = mLiveConfigPresenter.getIOTOnTrialCanUseTime();
                if (canUseTime <= 0) {
                    errorInfo = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                } else {
                    errorInfo = "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, canUseTime + "");
                }
                break;

            case -230:
                errorInfo = getSourceString(SrcStringManager.SRC_devicelist_Card_status_abnormal_4G);
                break;

            case -240:
                // 隐私模式
                mLiveControlPresenter.dismissRenderLoading();
                errorInfo = getString(SrcStringManager.SRC_preview_privacy_mode_enabled);
                break;

            default:
                errorInfo = getSourceString(SrcStringManager.SRC_Devicelist_Network_error);
                // While the Wi-Fi setup dialog is open, the network error is reported as
                // "configuration in progress".
                if (mSettingDialog != null && mSettingDialog.isShowing()) {
                    errorInfo = getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress);
                }
                mViewHelper.getFunctionView(30);
                break;
        }
        if (errorInfo != null) {
            showErrorPromptOnFloat(errorInfo);
        }
        if (mIsRequestCall) {
            mIsRequestCall = false;
        }
        mViewHelper.setEnableStatus(false, 90);

        // When the speed is pre-limited and the traffic runs out, key 112 stays usable.
        if (mLiveConfigPresenter.isPreSpeedLimited() && -130 == code) {
            // 预限速状态下流量超出时, 仍允许使用该功能
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(112));
        }

        // The PTZ enable state is sent after the panel was disabled, so the PTZ side sees it off.
        notifyPtzEnableStatusChange();
        mLiveControlPresenter.stopAllRecord();

        // 对讲的处理
        if (mCallStatus != -1) {
            // The call is hung up. If the phone is offline, the talk button stays disabled until a
            // later call result enables it again.
            mLiveControlPresenter.hangup(); // 电话挂断
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                // 挂断电话后,网络进行判断
                mTalkViewHelper.setEnable(false);
            }
        }

        // Either network-type message stops a recording still in progress.
        if ((getSourceString(SrcStringManager.SRC_Devicelist_Network_error).equals(errorInfo) ||
                getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(errorInfo)) &&
                mViewHelper.getFunctionView(30).isPressed()) {
            // 网络错误时停止录像
            record(false);
        }
    }

    @Override
    public void hlsLiveStreamStartPlay() {
        hidePlayButton();
    }

    @Override
    public void hlsLiveStreamStopPlay() {
        showPlayButton();
    }

    @Override
    public void updatePtzCruiseStatus(boolean cruiseOpen) {
        Bundle msg = new Bundle();
        msg.putBoolean("cruise_status_change", cruiseOpen);
        // Sent sticky, so a float listener that registers later still gets the last cruise state.
        ContactBridge.sendByStick(mFloatBridge, msg);
        mViewHelper.setPressStatus(127, cruiseOpen, false);
    }

    @Override
    public void configHorizontalPTZ() {
        mDisplayPTZControlSensor.useAsLeftAndRight();
    }

    @Override
    public void configVerticalPTZ() {
        mDisplayPTZControlSensor.useAsUpAndDown();
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    @Override
    public void show4FirstFrame(int channel, int param) {
        // With privacy mode on, first frames change nothing.
        if (mLiveControlPresenter.checkPrivacyModeEnable(false)) {
            // 在隐私模式打开的情况下,不处理首帧
            return;
        }

        // A first frame after a failure clears prompts, resets paging and enables the panel,
        // keeping the preset keys off for devices without preset support.
        if (!mViewHelper.isSetEnable()) {
            // 如果主页面的功能选项没有可用,那么需要置可用,也需要处理一些失败UI的问题
            showErrorPromptOnFloat(null);
            showPlayPromptOnFloat(null, 0);
            mLiveConfigPresenter.pageChange(0, 0, 0, 0);
            mViewHelper.setEnableStatus(true);
            if (!mLiveConfigPresenter.isSupportPreset()) {
                // 如果设备不支持预置点操作, 设置预置点相关功能不可用
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(48), false);
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(49), false);
            }
        }

        FunctionViewInfo voiceInfo = mViewHelper.getFunctionView(27);
        // Sound starts from key 27's pressed state so audio matches the button.
        mLiveControlPresenter.enableSound(voiceInfo.isPressed(), false);
        mLiveConfigPresenter.realPlaying(channel);
        // A call that failed earlier is placed now that video is flowing.
        if (mIsRequestCall) {
            call();
            mIsRequestCall = false;
        }

        // The trial check is sent once per session.
        if (mHandler != null && !hasSendOnTrialDecrement) {
            hasSendOnTrialDecrement = true;

            mHandler.sendEmptyMessage(119);
        }
        if (mHandler != null) {
            // The traffic tip is armed on every first frame; stops, playback switches and message
            // 120 itself cancel it.
            mHandler.sendEmptyMessageDelayed(120, DisplayConstants.USE_TRAFFIC_2_MIN_SHOW_DURATION);
        }
    }

    @Override
    public void showCallResult(boolean success, boolean isSoundOn) {
        // Results that arrive while not resumed are dropped, so the call status stays as it was.
        if (!isResumed()) {
            return;
        }
        if (success) {
            handleCallResult(isSoundOn);

            // Two-way devices start talking and go to status 2; one-way devices go to status 1 and
            // wait for hold-to-talk.
            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                mLiveControlPresenter.talk(true);

                mCallStatus = 2;
            } else {
                mCallStatus = 1;
            }
        } else {
            // 重置状态
            resetNormalStatus();

            // A failed call frees the orientation that call() may have locked for one-way devices.
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                showToast(SrcStringManager.SRC_preview_call_fail);
            } else {
                JAToast.show(getContext(), SrcStringManager.SRC_preview_intercom_fail);

                notifyCallingStatusChange(false);
            }

            // Status goes back to -1 after the UI reset, then the new state is sent sticky and the
            // talk button enabled.
            mCallStatus = -1;
        }

        notifyCallStatusChange();
        mTalkViewHelper.setEnable(true);
    }

    @Override
    public void showHangupResult(boolean isSoundOn) {
        // An open two-way talk is released. Otherwise a visible wave means hold-to-talk is held,
        // so a synthetic cancel is sent to both the button and onTouch to release it.
        if (mLiveConfigPresenter.isSupportTwoWayTalk() && mCallStatus == 2) {
            mLiveControlPresenter.releaseTalk();
        } else if (mTalkWaveIv.getVisibility() == View.VISIBLE) {
            long now = SystemClock.uptimeMillis();
            MotionEvent motionEvent = MotionEvent.obtain(now, now + 100L, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mTalkIv.onTouchEvent(motionEvent);
            onTouch(mTalkIv, motionEvent);
        }

        // The status is cleared before handleHangupResult, so nothing called from it treats the
        // call as still active.
        mCallStatus = -1;
        handleHangupResult(isSoundOn);

        notifyCallStatusChange();
    }

    /**
     * 重置对讲状态
     */
    private void resetNormalStatus() {
        // Two-way devices get the talk icon back and the float layer is told the talk ended;
        // one-way devices get the mic icon back and the hold layout hidden.
        if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
            talkingAnimation(false);

            mViewHelper.setImageResId(18, false, R.mipmap.preview_btn_talk_off);

            Bundle bundle = new Bundle();
            bundle.putBoolean("cp_talk_action", false);

            ContactBridge.send(mFloatBridge, bundle);
        } else {
            mViewHelper.setImageResId(18, false, R.mipmap.preview_btn_mic_off);

            mTalkLayoutFl.setVisibility(View.GONE);
        }

        setCallingDialog(false);
        mTalkViewHelper.setEnable(true);
    }

    /**
     * 处理呼叫成功
     */
    private void handleCallResult(boolean isSoundOn) {
        mTalkTipsTv.setVisibility(View.VISIBLE);
        setCallingDialog(false);

        // Two-way talk shows the hang-up icon on key 18, moves from the joystick to the grid, and
        // tells the float layer talk started. One-way calls show the hold-to-talk layout instead.
        if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
            mViewHelper.setImageResId(18, false, R.mipmap.preview_btn_mic_hangup);

            if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
                performClickMoreMenu();
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean("cp_talk_action", true);

            ContactBridge.send(mFloatBridge, bundle);
        } else {
            mTalkTipsTv.setText(SrcStringManager.SRC_preview_hold_intercom);

            mTalkLayoutFl.setVisibility(View.VISIBLE);
        }

        // When the call turned sound on, the sound buttons and the presenter follow.
        if (isSoundOn) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(true);
            }

            mViewHelper.setPressStatus(27, true, false);

            mViewHelper.setPressStatus(28, true, false);

            mLiveControlPresenter.enableSound(true, false);
        }

        // 如果正在报警客户端自动关闭报警
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
    }

    /**
     * Called both for hang-up results and for bridge status changes to a value outside 0, 1 and 2.
     */
    public void handleHangupResult(boolean isSoundOn) {
        resetNormalStatus();
        mTalkTipsTv.setVisibility(View.GONE);

        if (isSoundOn) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(false);
            }

            mViewHelper.setPressStatus(27, false, false);

            mViewHelper.setPressStatus(28, false, false);

            mLiveControlPresenter.enableSound(false, false);
        }
    }


    @Override
    public void showRecordingResult(boolean success, long durationMs) {
        showToast(getSourceString(SrcStringManager.SRC_preview_record_completed));
    }

    @Override
    public void showRecordStatus(int duration) {
        // Keys 30 and 31 both show recording and are kept in step.
        mViewHelper.setPressStatus(30, true, false);

        mViewHelper.setPressStatus(31, true, false);

        super.showRecordStatus(duration);
    }

    @Override
    public void hideRecordStatus() {
        mViewHelper.setPressStatus(30, false, false);

        mViewHelper.setPressStatus(31, false, false);

        super.hideRecordStatus();

        // 如果自动关闭了录像，同时按钮置灰了，需要更新按钮
        if (!mViewHelper.isSetEnable()) {
            FunctionViewInfo recordFunction = mViewHelper.getFunctionView(30);
            FunctionViewInfo recordFullFunction = mViewHelper.getFunctionView(31);

            mViewHelper.setEnableStatus(recordFunction, false);
            mViewHelper.setEnableStatus(recordFullFunction, false);
        }
    }

    @Override
    public void showEventPreSearch(boolean isShow) {
        if (mFeatureFunctionAdapter == null) {
            return;
        }

        // One full counter-clockwise turn about the icon centre over 1.5 seconds.
        RotateAnimation rotateAnimation = new RotateAnimation(0, -359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);

        List<FunctionViewInfo> list = mFeatureFunctionAdapter.getData();
        int position = 0;

        FunctionViewInfo item;
        int i = 0;

        // Finds key 63 in the grid and sets the rotation on it. With no such key, position stays 0
        // and the first item is refreshed.
        while (i < list.size()) {
            item = list.get(i);

            if (63 == item.getKey()) {
                item.setAnimation(rotateAnimation);
                position = i;
                break;
            }

            i++;
        }

        mFeatureFunctionAdapter.notifyItemChanged(position);
    }

    @Override
    public void showBatteryInfo(String percentageText, int batteryLevel, boolean isCharge) {
        showBatteryOnFloat(percentageText, batteryLevel, isCharge);
    }

    @Override
    public void showLTEInfo(float perTraffic) {
        showLTEOnFloat(perTraffic);
    }

    @Override
    public void updateSplitDialog(Map<Integer, Integer> splitMap) {
        if (mSplitWindow == null) {
            return;
        }

        // Each entry becomes an item whose value is the map key and whose title is the map value.
        // The list is then reversed before it goes to the window.
        if (splitMap != null) {
            List<MultiItemData> data = new ArrayList<>();

            for (int option : splitMap.keySet()) {
                MultiItemData itemData = new MultiItemData();
                itemData.setValue(option);

                itemData.setTitle("" + String.valueOf(splitMap.get(option)));

                data.add(itemData);
            }

            Collections.reverse(data);

            mSplitWindow.setData(data);

            mSplitWindow.setLandMode(true, 2);
        }
    }

    @Override
    public void installModeChange(int installMode) {
        setInstallMode(installMode, true);
    }

    private void showSplitWindow(View view) {
        // The window is built once. Picking an item applies the split and saves it; the presenter
        // then sends the options through updateSplitDialog.
        if (mSplitWindow == null) {
            mSplitWindow = new MultiItemWrapperWindow(getContext(), 89);
            mSplitWindow.setWrapTextType();
            mSplitWindow.setMultiItemClickListener((position, itemData, adapter) -> {
                setDisplaySplitMode(itemData.getValue());

                mLiveConfigPresenter.saveSplitOption(itemData.getValue());

                return false;
            });
            mSplitWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mSplitWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mSplitWindow.setBackground(new ColorDrawable(Color.TRANSPARENT));
            mSplitWindow.setSelectedBackgroundColor(Color.TRANSPARENT);
            mSplitWindow.setViewBackground(getResources().getDrawable(R.drawable.circle_white_bg));
            mLiveConfigPresenter.configSplitOption();
        }

        // The current split mode is selected every time the window opens.
        mSplitWindow.setPositionViaValue(mRenderPipe.getSplitMode());
        mSplitWindow.show(view, 0, -(int) DisplayUtil.dip2px(getContext(), 10.0f));
    }

    @Override
    public Object onContactAvailable(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        // Takes call state from other panels and updates this panel only when the status actually
        // changes.
        if (bundle.containsKey("call_status")) {
            int newStatus = bundle.getInt("call_status");

            if (mCallStatus != newStatus) {
                switch (newStatus) {
                    // Any status outside 0, 1 and 2 (normally -1) is treated as a hang-up.
                    default:
                        handleHangupResult(false);

                        break;
                    case 2:
                        if (bundle.containsKey("call_action")) {
                            if (bundle.getBoolean("call_action")) {

                                // When call_action asks for talk, two-way devices start it;
                                // one-way devices drop the status to 1, the hold-to-talk state.
                                if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                                    mLiveControlPresenter.talk(true);
                                } else {
                                    newStatus = 1;
                                }
                            }
                        }

                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18));
                        mLiveControlPresenter.registerTalkingCallback(mTalkingAnimationManager, true);

                        handleCallResult(false);

                        break;
                    case 1:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18));
                        mLiveControlPresenter.registerTalkingCallback(mTalkingAnimationManager, true);

                        handleCallResult(false);
                        break;
                    case 0:
                        // Dialing disables the call button, shows the connecting dialog and closes
                        // the pro layout.
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18), false);

                        setCallingDialog(true);

                        hidePTZProView();

                        break;
                }

                // Stored last, so the switch above could still see the old status.
                mCallStatus = newStatus;
            }
        }

        if (bundle.containsKey("calling_fail_status")) {
            // Marks a call to retry on the next first frame.
            mIsRequestCall = true;
        }

        if (bundle.containsKey("alarm_action")) {
            boolean isNeedSendRingCommand = bundle.getBoolean("alarm_action");

            // Without the siren button in the grid only the flag is mirrored, because there is no
            // icon to animate.
            if (!mMoreFunctionList.contains(mViewHelper.getFunctionView(142))) {
                mIsAlarm = isNeedSendRingCommand;
                return null;
            }

            // Bundles arriving while detached, or ones matching the current state, are ignored;
            // this stops echoes of this fragment's own sticky sends.
            if (!isAdded() || isDetached() || isNeedSendRingCommand == mIsAlarm) {
                return null;
            }

            // A remote start runs the countdown without sending it back (needSync false) so the
            // two panels do not bounce messages.
            if (isNeedSendRingCommand) {
                alarmCountdown(false);
            } else {
                if (mAlarmCountdownTimer != null) {
                    mAlarmCountdownTimer.cancel();
                }

                if (mIvAlarmIcon != null) {
                    mIvAlarmIcon.clearAnimation();
                    mIvAlarmIcon.setImageResource(R.mipmap.more_icon_siren_off);
                }

                if (mTvAlarmNum != null) {
                    mTvAlarmNum.setVisibility(View.GONE);
                }

                mIsAlarm = false;
            }
        }

        // Zoom sent to the "Live" tag, including this fragment's own throttled value, is put on
        // the ruler only while the ruler is active.
        if (bundle.containsKey("digital_zoom")) {
            float scale = bundle.getFloat("digital_zoom");
            if (ruleView != null) {
                if (isShouldHasRuleView){
                    ruleView.setCurrentValue(scale);

                    if (mRuleViewText !=null){
                        mRuleViewText.setText(formatZoomValue(scale));
                    }
                }
            }
        }

        // Clears the first-time flag and shows the guide right away, or defers it while the
        // joystick is hidden.
        if (bundle.containsKey("digital_zoom_guild")) {
            if (isShouldHasRuleView){
                HabitCache.setKeyDigitalZoomFirstCome(false);
                showGuidanceIfIsFirstTimeComeHere();
            }
        }

        return null;
    }

    private void notifyCallStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", mCallStatus);

        // Sent sticky so panels created later still get the current call status.
        ContactBridge.sendByStick(this, bundle);
    }

    private void notifyCallingStatusChange(boolean isCalling) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("calling_status", isCalling);

        ContactBridge.send(this, bundle);
    }

    private void notifyPtzEnableStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_enable_state", mViewHelper.isSetEnable());

        ContactBridge.send(mPtzChangeBridge, bundle);
    }

    /**
     * 显示提示文字到小窗口
     *
     * @param prompt    提示文字
     * @param iconResId 图标
     */
    private void showPlayPromptOnFloat(String prompt, int iconResId) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", prompt);
        bundle.putInt("play_prompt_iv", iconResId);

        // play_prompt_btn is always sent as true. A null prompt with icon 0 is how callers clear
        // the prompt.
        bundle.putBoolean("play_prompt_btn", true);
        ContactBridge.send(mFloatBridge, bundle);
        if (!TextUtils.isEmpty(prompt) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();

            // Rotation values 0 and 2 are Surface.ROTATION_0 and ROTATION_180, the portrait
            // rotations; the activity is then asked for portrait if it is not already requested.
            if (rotation == 0 || rotation == 2) {
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    private void showErrorPromptOnFloat(String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", reason);

        // Reconnect and button flags are added only for single-channel devices with a non-null
        // reason.
        if (reason != null && mLiveConfigPresenter.isSingleChannel()) {
            // Network errors and "channel full" offer a reconnect. Those and "configuration in
            // progress" also stop playback, and only "configuration in progress" hides the error
            // button.
            boolean needReConnect = reason.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error)) ||
                    reason.equals(getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full));

            bundle.putBoolean("play_need_connect", needReConnect);

            if (needReConnect || getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(reason)) {
                mLiveControlPresenter.stopPlay();
            }

            bundle.putBoolean("play_error_btn", !getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(reason));
        }
        ContactBridge.send(mFloatBridge, bundle);
        if (!TextUtils.isEmpty(reason) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == 0 || rotation == 2) {
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    private void showBatteryOnFloat(String percentageText, int batteryLevel, boolean isCharge) {
        Bundle bundle = new Bundle();
        bundle.putString("bat_status", percentageText);
        bundle.putInt("bat_val", batteryLevel);
        bundle.putBoolean("bat_charging", isCharge);

        ContactBridge.send(mFloatBridge, bundle);
    }

    private void showLTEOnFloat(float per_traffic) {
        Bundle bundle = new Bundle();
        bundle.putFloat("lte_flow", per_traffic);

        ContactBridge.send(mFloatBridge, bundle);
    }

    private void call() {
        // A running siren is stopped before calling; the call itself is refused by the siren
        // handler while active.
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }

        hidePTZProView();

        // Without record permission, request code 104 is used and the call is not placed; nothing
        // in this fragment retries it.
        if (!PermissionUtil.isHasRecordPermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_RECORD, 104);
            return;
        }

        // One-way devices lock the screen to its current rotation, so rotating does not disturb
        // the hold-to-talk layout. showCallResult frees it on failure.
        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Surface.ROTATION_90:
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
            }
        }

        mLiveControlPresenter.call();
        // Status 0 means dialing until showCallResult or a bridge status replaces it.
        mCallStatus = 0;
        setCallingDialog(true);

        mTalkViewHelper.setEnable(false);

        notifyCallStatusChange();

        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            // One-way devices also announce "calling" on the "Live" tag.
            notifyCallingStatusChange(true);
        }
    }

    private void capture() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        }

        // A screenshot needs 1024 x 1024 x 50 = 52,428,800 bytes of free memory; below that only a
        // failure toast is shown.
        if (!Memory.hasEnoughMemory(1024 * 1024 * 50)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }

        mLiveControlPresenter.capture();
    }

    private void record(boolean needRecord) {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        }

        if (needRecord) {
            mLiveControlPresenter.startRecord();
        } else {
            // The stop is passed the panel's enable state.
            mLiveControlPresenter.stopRecord(mViewHelper.isSetEnable());
        }
    }

    @Override
    public void onChannelAlertDialogClick(View v, int which) {
        if (v.getId() == R.id.dialog_confirm_btn) {
            // 确认按钮无额外操作
        }
    }

    @Override
    public void onPageChanged(int currentPageIndex, int totalPageIndex, int count, int oldTotalPageIndex) {
        super.onPageChanged(currentPageIndex, totalPageIndex, count, oldTotalPageIndex);
        // Only the visible page clears prompts and forwards paging to the presenter.
        if (getUserVisibleHint()) {
            showPlayPromptOnFloat(null, 0);
            showErrorPromptOnFloat(null);
            mLiveConfigPresenter.pageChange(currentPageIndex, totalPageIndex, count, oldTotalPageIndex);
        }
    }

    //region 显示配置弹窗
    private void showDefinitionWindow(View anchor) {
        if (mDefinitionWindow == null) {
            mDefinitionWindow = new MultiItemWrapperWindow(getContext(), 112, true, false);

            if (mLiveConfigPresenter.shouldShowKeepHD()) {
                mDefinitionWindow.setTextImageRightType();
            } else {
                mDefinitionWindow.setWidth((int) DisplayUtil.dip2px(getContext(), 70));
                mDefinitionWindow.setTextType();
                mDefinitionWindow.setTextSize(DisplayUtil.sp2px(getContext(), 13));
                mDefinitionWindow.setTextBold();
            }
            mDefinitionWindow.showSelectLine(false);
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mDefinitionWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mDefinitionWindow.setSelectedBackgroundColor(getResources().getColor(R.color.src_trans));
            mDefinitionWindow.setData(mLiveConfigPresenter.getDefinitionWindowData());
            mDefinitionWindow.setMultiItemClickListener((position, data, extra) -> {
                // Value 3 opens the cloud upsell dialog instead of switching stream.
                if (data.getValue() == 3) {
                    showBuyCloudTipsDialog();
                    return false;
                }

                // The current stream is read before switching so the switch is logged only when
                // the stream really changed.
                int currStream = mLiveControlPresenter.getStreamType();
                boolean changed = currStream != data.getValue();
                mLiveControlPresenter.changeStream(data.getValue());
                updateSteamIcon(data.getValue());
                // In keep-HD style the highlight colour depends on whether stream 0 is chosen.
                if (mLiveConfigPresenter.isKeepHDStyle()) {
                    mDefinitionWindow.setSelectedTextColor(getResources().getColor(data.getValue() == 0 ? R.color.src_text_c63 : R.color.src_c1));
                }

                if (changed) {
                    getLogger().switchStream();
                }
                return false;
            });
        }
        if (mLiveConfigPresenter.isKeepHDStyle()) {
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(mLiveControlPresenter.getStreamType() == 0 ? R.color.src_text_c63 : R.color.src_c1));
        }
        // The window opens on the current stream type, shifted right by 50dp in keep-HD style and
        // about half the anchor height up, less 10dp.
        mDefinitionWindow.setPositionViaValue(mLiveControlPresenter.getStreamType());
        mDefinitionWindow.show(anchor
                , mLiveConfigPresenter.shouldShowKeepHD() ? (int) DisplayUtil.dip2px(getContext(), 50) : 0
                , (int) -(anchor.getHeight() / 2 - DisplayUtil.dip2px(getContext(), 10)));
    }
    //endregion

    @Override
    public void showHidePtzMoreLayout(boolean alwaysShow) {
        if (!alwaysShow) {
            return;
        }
        PtzMorePopupWindow.Builder builder = new PtzMorePopupWindow.Builder(requireContext());
        Drawable drawable2 = requireContext().getResources().getDrawable(R.drawable.bg_tint_c6dp, null);
        drawable2.setTint(this.getResources().getColor(R.color.src_c8));
        if (mPTZControlPresenter.isSupportCruise() && !mLiveControlPresenter.isBatteryDev()) {
            builder.addItem(1);
        }
        if (!mPTZControlPresenter.isMultiChannelDevice()) {
            builder.addItem(8);
        }
        if (mPTZControlPresenter.isSupportSelfCheck()) {
            builder.addItem(2);
        }
        builder.addItem(4);
        builder.setBackground(drawable2)
                .setSize(DisplayUtil.getDisplayMetrics(this.requireContext()).widthPixels - (int) DisplayUtil.dip2px(this.requireContext(), 20), -2)
                .setPressColor(ContextCompat.getColor(getContext(), R.color.src_c1))
                .addItemClickListener(new PtzMorePopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(PopupWindow window, int item) {
                        switch (item) {
                            case 1:
                                if (!leave()) {
                                    return;
                                }
                                handlePTZCruising();
                                break;
                            case 8:
                                handlePtzGestureEnable();
                                break;
                            case 2:
                                mIDisplayView.getLogger().selfCheck();
                                handlePTZResetLocation();
                                break;
                            case 4:
                                handlePTZSpeedSetting();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Opens cruise settings for this device's UID.
     */
    private void handlePTZCruising() {
        Intent intent = new Intent(getContext(), CruiseSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mLiveConfigPresenter.getUID());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //云台复位
    private void handlePTZResetLocation() {
        mPTZControlPresenter.selfCheck();
    }

    private void handlePTZSpeedSetting() {
        mPTZControlPresenter.speedLevelSetting();
    }

    private void recordGestureOperation() {
        boolean shouldEnable = mPTZControlPresenter.isPtzGestureEnable(false);
        int op = shouldEnable ? 1 : 0;
        mIDisplayView.getLogger().gestureOn(op);
    }

    //region 闹钟 倒计时 铃声
    private void sendAlarm() {
        // The siren is sent and counted only when there is no call.
        if (mCallStatus == -1) {
            mLiveControlPresenter.alarm();
            mIDisplayView.getLogger().alarmCnt();
        }
    }

    /**
     * 倒计时
     */
    private void alarmCountdown(boolean needSync) {
        //未缓存报警按钮视图时从列表中查找
        if (mIvAlarmIcon == null || mTvAlarmNum == null) {
            // The cached views come from the grid child at the item's list index. If the item or
            // child is missing, the method returns before setting mIsAlarm.
            int pos = mMoreFunctionList.indexOf(mViewHelper.getFunctionView(142));
            if (pos == -1) return;
            View itemView = mFeatureFunctionListRv.getChildAt(pos);
            if (itemView == null) return;
            mIvAlarmIcon = itemView.findViewById(R.id.item_func_iv);
            mTvAlarmNum = itemView.findViewById(R.id.item_func_num_tv);
        }
        mIsAlarm = true;

        if (mAlarmCountdownTimer == null) {
            // The timer is built once and reused; the needSync captured here is the one from its
            // first creation.
            mAlarmCountdownTimer = new CountDownTimer(15 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isAdded() && !isDetached()) {
                        if (mTvAlarmNum != null) {
                            // The counter rounds up: 14,999 ms left shows 15, and 999 ms shows 1.
                            mTvAlarmNum.setText(String.valueOf(millisUntilFinished / 1000 + 1));
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // When the timer ends, the icon and counter reset, the presenter cancels the
                    // siren and the flag clears.
                    if (isAdded() && !isDetached()) {
                        if (mIvAlarmIcon != null) {
                            mIvAlarmIcon.clearAnimation();
                            mIvAlarmIcon.setImageResource(R.mipmap.more_icon_siren_off);
                        }
                        if (mTvAlarmNum != null) {
                            mTvAlarmNum.setVisibility(View.GONE);
                        }
                        mLiveControlPresenter.cancelAlarm();
                        mIsAlarm = false;
                        if (needSync) {
                            notifyAlarmStatusChange();
                        }
                    }
                }
            };
        }

        if (mIvAlarmIcon != null) {
            mIvAlarmIcon.setImageResource(R.mipmap.more_icon_siren_on);
            mIvAlarmIcon.startAnimation(mSirenAnimationSet);
        }
        if (mTvAlarmNum != null) {
            mTvAlarmNum.setVisibility(View.VISIBLE);
        }
        mAlarmCountdownTimer.start();
        // A local start publishes its state. A remote start does not, so the same change is not
        // sent back.
        if (needSync) {
            notifyAlarmStatusChange();
        }
    }
    //endregion

    private void notifyAlarmStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("alarm_action", mIsAlarm);
        // Sent sticky so that a later listener also gets the current siren state.
        ContactBridge.sendByStick(this, bundle);
    }

    @Override
    public void showAlarmDialog() {
        if (mAlarmTipsDialog == null) {
            mAlarmTipsDialog = new CommonTipDialog(requireContext());
            mAlarmTipsDialog.show();
            mAlarmTipsDialog.setCancelable(false);
            mAlarmTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mAlarmTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mAlarmTipsDialog.setTitleTopMargin(19f);
            // 15 matches the 15-second countdown timer.
            String content = String.format(getSourceString(SrcStringManager.SRC_Preview_open_alarm), String.valueOf(15));
            mAlarmTipsDialog.mContentTv.setText(content);
            mAlarmTipsDialog.mConfirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
            mAlarmTipsDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mAlarmTipsDialog.setContentMargins(17f, 14f, 17f, 14f);
            mAlarmTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // Confirm and cancel both turn off this prompt through the presenter; only
                    // confirm sends the siren.
                    mLiveControlPresenter.disablePreviewAlarmTips();
                    sendAlarm();
                }

                @Override
                public void cancel(View view) {
                    mLiveControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void dismiss(boolean canceledByTouchOutside) {

                }
            });
        } else {
            mAlarmTipsDialog.show();
        }
    }

    //region 预置点
    private void showPresetDialog() {
        if (mPresetDialog == null) {
            // Built on first use. Closing the dialog refreshes the cruise button, since presets
            // can change cruising.
            mPresetDialog = new X35PresetDialog(getContext(), mPTZControlPresenter, mIDisplayView);
            mPresetDialog.setOnPresetClick(onPresetClickCallBack);
            mPresetDialog.show();
            mPresetDialog.setOnDismissListener(dialog -> checkAndUpdatePtzCruising());
        }

        if (!mPresetDialog.isShowing()) {
            mPresetDialog.show();
        }
    }
    //endregion

    @Override
    public void showCountdown() {
        // Countdown requested by the presenter, sent on to other panels.
        alarmCountdown(true);
    }

    @Override
    public void cancelAlarmStateShow() {
        if (!isAdded() || isDetached()) {
            return;
        }

        // Does nothing when no siren is shown; otherwise it stops the timer, resets the icon and
        // publishes the cleared state.
        if (!mIsAlarm) return;
        if (mAlarmCountdownTimer != null) {
            mAlarmCountdownTimer.cancel();
        }
        if (mIvAlarmIcon != null) {
            mIvAlarmIcon.clearAnimation();
            mIvAlarmIcon.setImageResource(R.mipmap.more_icon_siren_off);
        }
        if (mTvAlarmNum != null) {
            mTvAlarmNum.setVisibility(View.GONE);
        }
        mIsAlarm = false;
        notifyAlarmStatusChange();
    }

    private void removeDelayRunnable() {
        if (mHandler != null) {
            mHandler.removeMessages(35);
        }
    }

    /**
     * Joystick events: 0 to 3 move up, down, left and right, and 15 is release.
     */
    @Override
    public void onActionChange(int action) {
        if (action != 15) {
            mIDisplayView.getLogger().ptzControl();
            removeDelayRunnable();
            //方向变化时先停止上一次的转动
            if (lastPtzAction != -1 && lastPtzAction != action) {
                mPTZControlPresenter.stop();
            }
            lastPtzAction = action;
        }

        boolean vibrate = true;
        switch (action) {
            case 0:
                mPTZControlPresenter.moveUp();
                break;
            case 1:
                mPTZControlPresenter.moveDown();
                break;
            case 2:
                mPTZControlPresenter.moveLeft();
                break;
            case 3:
                mPTZControlPresenter.moveRight();
                break;
            // Release stops PTZ 300 ms later through message 35 and cancels vibration rather than
            // vibrating.
            case 15:
                Message message = Message.obtain();
                message.what = 35;
                mHandler.sendMessageDelayed(message, 300);
                vibrate = false;
                break;
            default:
                break;
        }
        if (vibrate) {
            VibrateUtils.getInstance().mixVibrate();
            return;
        }
        VibrateUtils.getInstance().cancelVibrate();
    }

    /**
     * Rebuilds the bottom bar as 112, then 21 and 48 when PTZ is bound, then 118.
     */
    private void updateBottomMenuList(boolean isCallingShown) {
        mBottomFunctionList.clear();
        mBottomFunctionList.add(mViewHelper.getFunctionView(112));
        if (isCallingShown) {
            mBottomFunctionList.add(mViewHelper.getFunctionView(21));
            mBottomFunctionList.add(mViewHelper.getFunctionView(48));
        }
        mBottomFunctionList.add(mViewHelper.getFunctionView(118));
        // Binding 118 last gives the adapter the new list.
        mViewHelper.bindView(118, mBottomFunctionList, mBottomFunctionAdapter);
    }

    @Override
    public void remindDevPwdEmpty(DeviceWrapper device, boolean isNvr) {
        if (mPromptDialog == null) {
            mPromptDialog = new CommonTipDialog(getActivity());
            mPromptDialog.show();
            mPromptDialog.mTitleTv.setVisibility(View.VISIBLE);
            mPromptDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_set_device_password);
            mPromptDialog.setContentMargins(-1, 15, -1, 15);
            mPromptDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mPromptDialog.showCancelBtn();
            mPromptDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
        }

        if (!mPromptDialog.isShowing()) mPromptDialog.show();

        // Text depends on the device type. The listener is replaced on each call so confirm sees
        // the current isNvr.
        mPromptDialog.mContentTv.setText(isNvr ? SrcStringManager.SRC_share_device_NVR_set_password : SrcStringManager.SRC_share_device_set_password);
        mPromptDialog.mConfirmBtn.setText(isNvr ? SrcStringManager.SRC_confirm : SrcStringManager.SRC_setting_password);

        mPromptDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                //NVR只弹框，不跳转
                if (isNvr) {
                    return;
                }

                mLiveControlPresenter.handleShare(true);
            }

            @Override
            public void cancel(View v) {

            }

            @Override
            public void dismiss(boolean canceledByTouchOutside) {

            }
        });
    }
    //endregion

    //region 关闭白光弹框
    private void showWitheLightOffDialog() {
        if (getContext() == null) return;
        if (mWhiteLightDialog == null) {
            mWhiteLightDialog = new CommonCheckDialog(getContext());
            mWhiteLightDialog.show();
            mWhiteLightDialog.mContentTv.setText(SrcStringManager.SRC_preview_white_light_off_night_vision);
            mWhiteLightDialog.setChecked(false, R.mipmap.icon_profile_elect, R.mipmap.vr_icon_not_choose);
            mWhiteLightDialog.mCheckTv.setText(getSourceString(SrcStringManager.SRC_do_not_tip_always));
            mWhiteLightDialog.setCanceledOnTouchOutside(false);
            mWhiteLightDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    showLoadingDialog();
                    mLiveConfigPresenter.toggleWhiteLight();
                    // The "do not remind again" choice is saved only when checked.
                    if (mWhiteLightDialog.getChecked()) {
                        //选中时才设置
                        HabitCache.setShowOffWhiteLight(false);
                    }
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean canceledByTouchOutside) {

                }
            });
        }
        if (!mWhiteLightDialog.isShowing()) mWhiteLightDialog.show();
    }
    //endregion

    @Override
    public void showLoadingDialog() {
        // Created only while an activity exists; otherwise nothing is shown.
        if (mLoadingDialog == null) {
            if (getActivity() != null) {
                mLoadingDialog = new X35LoadingDialog(getActivity());
            }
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
     * 更新码流图标
     *
     * @param stream 码流
     */
    private void updateSteamIcon(int stream) {
        int resId = R.mipmap.preview_icon_sd;
        switch (stream) {
            case 0:
                resId = mLiveConfigPresenter.isKeepHDStyle() ? R.mipmap.preview_icon_hd : R.mipmap.preview_icon_hd;
                break;
            case 1:
                resId = R.mipmap.preview_icon_sd;
                break;
            case 2:
                resId = R.mipmap.preview_icon_quality_auto;
                break;
        }
        mViewHelper.setImageResId(9, false, resId);
        mViewHelper.setImageResId(10, false, resId);
    }

    /**
     * 处理软键盘
     */
    private void handleSoftInputKeyBoard() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        if (KeyboardUtils.isSoftInputVisible(activity)) {
            // If the preset field has focus, the keyboard is hidden from it and its focus cleared;
            // otherwise the keyboard is hidden from the activity.
            if (mPtzProPresetEdit != null && mPtzProPresetEdit.hasFocus()) {
                KeyboardUtils.hideSoftInput(mPtzProPresetEdit);
                mPtzProPresetEdit.clearFocus();
            } else {
                KeyboardUtils.hideSoftInput(activity);
            }
        }
    }

    public static final int MSG_TAG_TF_CARD_FORMAT_TIME = 0x1234;

    /**
     * Values below 1.0 become 1.0, then one decimal is printed: 2.26 becomes "2.3x" and 0.8
     * becomes "1.0x".
     */
    private String formatZoomValue(float zoomValue) {
        if (Float.compare(zoomValue, 1.0f) == -1) {
            zoomValue = 1.0f;
        }
        String ret = "1.0x";
        // 放大倍率，显示一位小数
        try {
            // String.format uses the default locale, so some locales print a comma as the decimal
            // separator.
            ret = String.format("%.1fx", zoomValue);
        } catch (Exception e) {

        }
        return ret;
    }

    private void showInputWifiPwdDialog(APHotShotInfo info) {
        if (getContext() == null) {
            return;
        }

        // The dialog is built once. Confirm starts setup and shows progress when the presenter
        // accepts the info; cancel goes back to the access-point list.
        if (mWifiPwdDialog == null) {
            mWifiPwdDialog = new InputWifiPwdDialog(getContext());
            mWifiPwdDialog.show();
            mWifiPwdDialog.setClickListener(new InputWifiPwdDialog.ClickListener() {
                @Override
                public void confirm(APHotShotInfo info) {
                    if (mLiveConfigPresenter.setWifiWhitApHost(info)) {
                        showWifiSettingDialog();
                    }
                }

                @Override
                public void cancel() {
                    if (!mListApsDialog.isShowing()) {
                        mListApsDialog.show();
                    }
                }
            });
        }

        mWifiPwdDialog.bindApInfo(info);

        if (!mWifiPwdDialog.isShowing()) {
            mWifiPwdDialog.show();
        }

        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    private void showWifiSettingDialog() {
        if (getContext() == null) {
            return;
        }

        if (mSettingDialog == null) {
            mSettingDialog = new LoadSettingDialog(getContext());
            mSettingDialog.show();
            mSettingDialog.setBackgroundAlpha(204);
            // Cancelling setup stops it in the presenter, frees the orientation, restarts play and
            // clears the error prompt.
            mSettingDialog.setClickListener(() -> {
                mLiveConfigPresenter.cancelSetWifi();
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                mLiveControlPresenter.startPlay();
                showErrorPromptOnFloat(null);
            });
        }

        if (!mSettingDialog.isShowing()) {
            mSettingDialog.show();
        }

        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    private void showWifiSetFailedDialog() {
        if (getContext() == null) {
            return;
        }

        // A non-cancelable dialog. Its cancel button opens the presenter's Wi-Fi settings intent,
        // and dismissing it through cancel frees the orientation.
        if (mWifiSetFailedDialog == null) {
            mWifiSetFailedDialog = new CommonTipDialog(getContext());
            mWifiSetFailedDialog.show();
            mWifiSetFailedDialog.setCancelable(false);
            mWifiSetFailedDialog.setCanceledOnTouchOutside(false);

            mWifiSetFailedDialog.mTitleTv.setVisibility(View.VISIBLE);
            mWifiSetFailedDialog.mTitleTv.setText(SrcStringManager.SRC_addDevice_fail);
            mWifiSetFailedDialog.setTitleTopMargin(29f);

            mWifiSetFailedDialog.mContentTv.setText(SrcStringManager.SRC_preview_device_setting_WiFi_network_reconfigure);
            mWifiSetFailedDialog.setContentMargins(23f, 12.6f, 23f, 28.3f);

            mWifiSetFailedDialog.mCancelBtn.setText(SrcStringManager.SRC_devicelist_to_set);
            mWifiSetFailedDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);

            mWifiSetFailedDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {

                }

                @Override
                public void cancel(View view) {
                    Intent wifiSetIntent = mLiveConfigPresenter.getWifiSetIntent();
                    startActivity(wifiSetIntent);
                }

                @Override
                public void dismiss(boolean isCancel) {
                    if (isCancel) {
                        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                }
            });
        }

        if (!mWifiSetFailedDialog.isShowing()) {
            mWifiSetFailedDialog.show();
        }

        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCustomScaleChange(float scale, boolean forceEnd) {
        super.onCustomScaleChange(scale, forceEnd);
        if (!mViewHelper.isSetEnable()) {
            return;
        }

        if (isShouldHasRuleView && ruleView != null) {
            if (forceEnd) {
                //重置回当前值
                ruleView.notifyCurrentValue();
            } else {
                float moveScaleValue = ruleView.getRealCurrentValue();
                float newValue;
                if (scale >= 1) {
                    newValue = moveScaleValue - 0.1f;
                } else {
                    newValue = moveScaleValue + 0.1f;
                }
                ruleView.setRealCurrentValue(newValue);
            }
        }
    }

    @Override
    public void startBrowserWithIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        IntentUtils.startActivity(getContext(), intent);
    }

    /**
     * Adds float advert views if given, then shows the container only while the joystick is
     * visible, closing the banner.
     */
    @Override
    public void showFloatAd(View adView, View recyclingAdView) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (adView != null) {
            mAdFloatContainerFl.addView(adView);
            if (recyclingAdView != null) {
                mAdFloatContainerFl.addView(recyclingAdView);
            }
        }

        if (mDisplayPTZControlSensor.getVisibility() != View.VISIBLE) {
            return;
        }
        closeBannerAd();
        mAdFloatContainerFl.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeFloatAd() {
        if (getActivity().isFinishing()) {
            return;
        }
        mAdFloatContainerFl.setVisibility(View.GONE);
    }

    /**
     * The banner counterpart: it shows only while the joystick is hidden, closing the float
     * advert.
     */
    @Override
    public void showBannerAd(View adView, View recyclingAdView) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (adView != null) {
            mAdBannerContainerFl.addView(adView);
            if (recyclingAdView != null) {
                mAdBannerContainerFl.addView(recyclingAdView);
            }
        }

        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            return;
        }
        closeFloatAd();
        mAdBannerContainerFl.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeBannerAd() {
        if (getActivity().isFinishing()) {
            return;
        }
        mAdBannerContainerFl.setVisibility(View.GONE);
    }

    @Override
    public void clickFloatOrBannerAd(ADInfo.DataBean self, int sellPos, boolean isRecyclingAdPlaying) {
        // The presenter turns the advert into a cloud-store bundle, or null to do nothing.
        Bundle bundle = mLiveConfigPresenter.handleSelfAd(self, sellPos, isRecyclingAdPlaying);
        if (bundle != null) {
            RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
        }
    }

    /**
     * Each change of joystick visibility switches advert type. An empty container makes the
     * presenter load that advert; a filled one is shown again.
     */
    @Override
    public void onVisibilityChanged(int visibility) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            // 浮动广告
            closeBannerAd();
            if (mAdFloatContainerFl.getChildCount() == 0) {
                mLiveConfigPresenter.loadFloatAd();
            } else {
                mAdFloatContainerFl.setVisibility(View.VISIBLE);
            }
        } else {
            // 广告条广告
            closeFloatAd();
            if (mAdBannerContainerFl.getChildCount() == 0) {
                mLiveConfigPresenter.loadBannerAd();
            } else {
                mAdBannerContainerFl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showTFCardForceFormatTips(boolean isSupport, boolean isSuccess, boolean isUpdate) {
        // Any earlier format run is stopped: the timer resets, polling is removed and the progress
        // dialog closes.
        mTFCardFormatTime = 0;

        if (mHandler != null) {
            mHandler.removeMessages(MSG_TAG_TF_CARD_FORMAT_TIME);
        }

        if (mTFCardFormatProgressDialog != null && mTFCardFormatProgressDialog.isShowing()) {
            mTFCardFormatProgressDialog.dismiss();
        }

        // The checks run in order: an update shows the failure tips, support shows the format
        // prompt, success shows a toast, and anything else shows the failure tips.
        if (isUpdate) {
            showTFCardFormatTips(true);
        } else if (isSupport) {
            showTFCardFormatTips(false);
        } else if (isSuccess) {
            JAToast2.makeText(getContext(), getString(SrcStringManager.SRC_deviceSetting_Initialization_succeeded)).show();
        } else {
            showTFCardFormatTips(true);
        }

    }

    @Override
    public void showOrHideCloudExpireText(boolean showExpireText) {
        mCloudExpireContentTv.setVisibility(showExpireText ? View.VISIBLE : View.GONE);
        //只有展示出的时候才进行动态展示
        if (showExpireText) {
            updateCloudExpireTextStart();
        }
    }

    private void showTFCardFormatTips(boolean isFailed) {
        // The loading dialog is closed, then one tips dialog is reused for both the failure text
        // and the format prompt.
        if (mTFCardFormatLoadingDialog != null && mTFCardFormatLoadingDialog.isShowing()) {
            mTFCardFormatLoadingDialog.dismiss();
        }

        if (mTFCardFormatTipsDialog == null) {
            mTFCardFormatTipsDialog = new CommonTipDialog(getContext());
            mTFCardFormatTipsDialog.setCancelable(false);
            mTFCardFormatTipsDialog.setCanceledOnTouchOutside(false);
            mTFCardFormatTipsDialog.show();

            mTFCardFormatTipsDialog.mTitleTv.setText(SrcStringManager.SRC_deviceSetting_Storage_Tips);
            mTFCardFormatTipsDialog.mTitleTv.setTextSize(14);
            mTFCardFormatTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mTFCardFormatTipsDialog.setTitleTopMargin(28f);

            mTFCardFormatTipsDialog.mConfirmBtn.setTextSize(14);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));

            mTFCardFormatTipsDialog.setContentMargins(0, 12f, 0, 28f);
        }

        if (isFailed) {
            // 格式化失败文案
            mTFCardFormatTipsDialog.mContentTv.setText(getString(SrcStringManager.SRC_deviceSetting_Initialization_failed) + "\n" + getString(SrcStringManager.SRC_deviceSetting_open_storage_repair));
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14);
            // 隐藏取消按钮
            mTFCardFormatTipsDialog.hideCancelBtn();
            // 显示确认按钮文字
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean isCancel) {
                }
            });
        } else {
            mTFCardFormatTipsDialog.mContentTv.setText(SrcStringManager.SRC_deviceSetting_memory_card);
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14);
            // 显示取消按钮，并设置文字
            mTFCardFormatTipsDialog.showCancelBtn();
            mTFCardFormatTipsDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mTFCardFormatTipsDialog.mCancelBtn.setTextSize(14);
            mTFCardFormatTipsDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_c83));
            // 确认按钮文案
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_add_Initialization);

            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // The progress dialog is shown only when the presenter accepted the format
                    // request.
                    if (mLiveConfigPresenter.forceFormatTFCard()) {
                        showTFCardFormatProgressDialog();
                    }
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean isCancel) {

                }
            });
        }

        if (!mTFCardFormatTipsDialog.isShowing()) {
            mTFCardFormatTipsDialog.show();
        }
    }

    private void showTFCardFormatProgressDialog() {
        // The one-second polling starts only when the progress dialog is first created. Dismissing
        // it cancels the format in the presenter.
        if (mTFCardFormatProgressDialog == null) {
            mTFCardFormatProgressDialog = new ProgressBarDialog(getContext());
            mTFCardFormatProgressDialog.show();
            mTFCardFormatProgressDialog.initTFInitView();
            mTFCardFormatProgressDialog.setOnDismissListener(dialog -> mLiveConfigPresenter.cancelForceFormatTFCard());
            mHandler.sendEmptyMessage(MSG_TAG_TF_CARD_FORMAT_TIME);
        }

        if (!mTFCardFormatProgressDialog.isShowing()) {
            mTFCardFormatProgressDialog.show();
        }
    }

    @Override
    public void showMigrationDialog() {
        if (mMigrationDialog == null) {
            mMigrationDialog = new AlertDialog(getContext());
        }

        // Text and handlers are set each time the dialog is shown again. Confirm closes it and
        // asks the presenter to check the connection.
        if (!mMigrationDialog.isShowing()) {
            mMigrationDialog.show();

            mMigrationDialog.titleTv.setText(SrcStringManager.SRC_cloud_migration);
            mMigrationDialog.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mMigrationDialog.titleTv.setVisibility(View.VISIBLE);
            mMigrationDialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
            mMigrationDialog.cancelBtn.setVisibility(View.VISIBLE);
            mMigrationDialog.setCanceledOnTouchOutside(false);
            mMigrationDialog.contentTv.setText(SrcStringManager.SRC_devicelist_migrate_cloud_ask);
            mMigrationDialog.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mMigrationDialog.confirmBtn.setText(getString(SrcStringManager.SRC_cloud_migration_button));
            mMigrationDialog.alertRootLayout.setBackgroundResource(R.drawable.cloud_service_alert_dialog_bg);

            mMigrationDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_text_c63));
            mMigrationDialog.cancelBtn.setTextColor(getResources().getColor(R.color.src_text_c2));

            mMigrationDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMigrationDialog.dismiss();
                    mLiveConfigPresenter.checkConnect(false);
                }
            });

            mMigrationDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMigrationDialog.dismiss();
                }
            });
        }
    }

    @Override
    public boolean checkRecording() {
        if (mLiveControlPresenter != null) {
            return mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
        }
        return super.checkRecording();
    }

    @Override
    public void showIOTOnTrialTips(DeviceWrapper wrapper, int msgType, String content) {
        // Count-type trial tips go to the float layer. Other types use the popup, which is created
        // once and opens recharge when tapped.
        if (msgType == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle data = new Bundle();
            data.putString("iot_on_trail_show_tips", content);
            data.putBoolean("iot_on_trail_show_tips_config", false);
            data.putInt("iot_on_trail_show_tips_TYPE", 1);
            ContactBridge.send(mFloatBridge, data);
        } else {
            if (!shouldShowOnTrialTips) {
                return;
            }
            if (trailTimeTips == null) {
                trailTimeTips = new IOT4GTrailTimeTipsPopupWindow(getActivity(), mDisplayLiveControlFl);
                trailTimeTips.setLayoutClickListener(view -> {
                    goIOTStoreRecharge(1);
                });
                trailTimeTips.enableLog();
            }
            trailTimeTips.setDeviceWrapper(wrapper);
            // The popup is shown offset upward by the control panel's height.
            trailTimeTips.show(-mDisplayLiveControlFl.getHeight());
            trailTimeTips.updateInfo(content);
        }
    }

    private void dismissIOT4GTrailTimeTips() {
        // Tips stay blocked after dismissal until a replay, reconnect or dormancy error sets them
        // back. The popup is closed on the main thread.
        shouldShowOnTrialTips = false;
        if (mHandler != null) {
            mHandler.post(() -> {
                if (trailTimeTips != null) {
                    trailTimeTips.dismissImmediately();
                }
            });
        }
    }

    /**
     * The presenter's billing bundle chooses the page: LieJu style and unknown values open the 4G
     * card manager, 24 opens the cloud store, and 22 opens official-account recharge or, without a
     * recharge URL, the cloud store.
     */
    private void goIOTStoreRecharge(int type) {
        Bundle billingBundle = mLiveConfigPresenter.handleIOTRecharge();
        if (billingBundle != null) {
            int where = billingBundle.getInt("from");
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(billingBundle));
            } else {
                if (where == 24) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(billingBundle).navigation();
                } else if (where == 22) {
                    String uid = billingBundle.getString("uid_key");
                    String rechargeUrl = billingBundle.getString("recharge_url");
                    if (uid != null && TextUtils.isEmpty(rechargeUrl)) {
                        // Type 1, used by the popup click, tags the store visit with its referral
                        // source.
                        if (type == 1) {
                            billingBundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_ON_TRAIL_INFO_DEVICE_PLAY.referTag);
                        }
                        RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(billingBundle).navigation();
                    } else {
                        startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(billingBundle));
                    }
                } else {
                    startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(billingBundle));
                }
            }
        }
    }

    @Override
    public void hideIOTOnTrialTips(DeviceWrapper wrapper, int msgType, boolean toBilling) {
        if (msgType == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle data = new Bundle();
            data.putBoolean("iot_on_trail_dismiss_tips", true);
            // When the user is going on to billing, the float layer is also asked to reset the
            // trial.
            if (toBilling) {
                data.putBoolean("iot_on_trail_reset", true);
            }
            ContactBridge.send(mFloatBridge, data);
        } else {
            if (mHandler != null && trailTimeTips != null) {
                dismissIOT4GTrailTimeTips();
            }
        }
    }
    private void showBuyCloudTipsDialog() {
        if (mBuyCloudTipsDialog == null) {
            mBuyCloudTipsDialog = new CloudEquityTipsDialog(getContext());
            mBuyCloudTipsDialog.setCanceledOnTouchOutside(false);
            mBuyCloudTipsDialog.setFixWidth(true);
            mBuyCloudTipsDialog.show();
            mBuyCloudTipsDialog.setContent(getString(SrcStringManager.SRC_preview_open_cloud_ultra_clear));
            mBuyCloudTipsDialog.setTopIcon(R.mipmap.cloud_icon_hd);
            // Built once; its click goes to the presenter.
            mBuyCloudTipsDialog.setClickListener(v -> mLiveConfigPresenter.handleBuyCloudTipsClick());
        }
        if (!mBuyCloudTipsDialog.isShowing()) {
            mBuyCloudTipsDialog.show();
        }
    }

    @Override
    public String bridgeTag() {
        return "Live";
    }

    @Override
    public void lightControlModeChange(X35LightHelper.LightModeMapping functionInfo) {
        if (functionInfo == null) { return; }

        // Icon and, when non-empty, text for key 136 come from the light-mode mapping.
        mViewHelper.setImageResId(136, false, functionInfo.getShowImgId());

        if (!TextUtils.isEmpty(functionInfo.getShowValue())) {
            mViewHelper.setContent(136, false, functionInfo.getShowValue());
        }

    }



    @Override
    public void showLowPowerBatteryDialog(String title, int cancelAndConfirmText) {
    }

    @Override
    public void motionDetectionChangeResult(boolean enable, boolean isSuccess) {
        // The loading dialog always closes. On failure key 121 is set to the reported enable
        // value.
        hideLoadingDialog();
        if (isSuccess) {
            mIDisplayView.getLogger().detectStatus(enable ? 1 : 0);
        } else {
            mViewHelper.setPressStatus(121, enable, false);
        }
    }

    @Override
    public void motionTrackChangeResult(boolean enable, boolean shouldSetAlarmOn, boolean isSuccess) {
        hideLoadingDialog();
        if (isSuccess) {
            mIDisplayView.getLogger().trackStatus(enable ? 1 : 0);
            // A successful tracking change may also turn detection on, which presses key 121 and
            // explains this in a dialog.
            if (shouldSetAlarmOn) {
                mViewHelper.setPressStatus(121, true, false);
                showAlarmOffTipDialog();
            }
        } else {
            mViewHelper.setPressStatus(124, enable, false);
        }
    }

    @Override
    public void soundLightAlarmChangeResult(boolean enable, boolean isSuccess) {
        // call before update ui
        hideLoadingDialog();
        if (!isSuccess) {
            mViewHelper.setPressStatus(159, enable, false);
        }
    }

    /**
     * Shows the feature list and hides the PTZ controls.
     */
    private void performClickMoreMenu() {
        // The detection state is fetched only while key 121 is not yet in the grid.
        if (!mMoreFunctionList.contains(mViewHelper.getFunctionView(121))) {
            mLiveConfigPresenter.refreshDetectionAlarm();
        }
        mDisplayPTZControlSensor.setVisibility(View.GONE);
        mOpenPTZProIv.setVisibility(View.GONE);
        mRuleViewLayout.setVisibility(View.GONE);
        mFeatureFunctionListRv.setVisibility(View.VISIBLE);
        mViewHelper.setPressStatus(21, false, false);
        checkAndUpdatePtzCruising();
        if (isShowPtzProAnimation) {
            hidePTZProView();
        }
    }

    private void performClickPtz() {
        // Shows the joystick instead of the grid and configures its orientation. The pro button
        // follows AF or focus/zoom support, and the ruler follows digital zoom.
        mDisplayPTZControlSensor.setVisibility(View.VISIBLE);
        mDisplayPTZControlSensor.setListener(this);
        mFeatureFunctionListRv.setVisibility(View.GONE);

        mLiveConfigPresenter.configPTZOrientation();

        if (mLiveConfigPresenter.isSupportAF()) {
            mOpenPTZProIv.setVisibility(View.VISIBLE);
        } else {
            mOpenPTZProIv.setVisibility(mPTZControlPresenter.isFocusZoomShow() ? View.VISIBLE : View.GONE);
        }

        if (isShouldHasRuleView && mRuleViewLayout != null) {
            mRuleViewLayout.setVisibility(View.VISIBLE);
        }
        mViewHelper.setPressStatus(118, false, false);
        // A guide put off earlier is shown now that the joystick is visible.
        if (mShouldShowRuleGuidance) {
            mShouldShowRuleGuidance = false;
            showGuidanceIfIsFirstTimeComeHere();
        }
    }

    private void performClickPlayback() {
        configSignalShow(false);
        change2Playback(0);
    }

    private void performClickCall() {
        // Status 2 hangs up; status -1 calls when online; dialing and hold-to-talk ignore the
        // click.
        if (mCallStatus == 2) {
            mLiveControlPresenter.hangup();
        } else if (mCallStatus == -1) {
            if (getActivity() == null || !NetworkUtil.isNetworkConnected(getActivity())) {
                return;
            }
            call();
        }
    }

    /**
     * @return if this operation can be performed.
     */
    private boolean performClickCruise(boolean isPress) {
        // Cruise needs the PTZ presenter and setting permission; logging follows the requested
        // state.
        if (mPTZControlPresenter == null) {
            return false;
        }

        if (!mLiveControlPresenter.hasSettingPermission()) {
            JAToast.show(getContext(), SrcStringManager.SRC_Preview_no_set_permission);
            return false;
        }

        if (isPress) {
            mLiveControlPresenter.startCruise();
            mIDisplayView.getLogger().criuseOn(1);
        } else {
            mLiveControlPresenter.stopCruise();
            mIDisplayView.getLogger().criuseOn(0);
        }
        return true;
    }

    /**
     * Opens the album, cancelling a running alarm first.
     */
    private void performClickAlbum() {
        if (!leave()) { return; }

        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }

        mLiveControlPresenter.gotoAlbum();
        mIDisplayView.getLogger().albumCnt();
    }

    /***
     * @return if this operation can be performed.
     */
    private boolean performClickAlarm(boolean isPress) {
        if (!mLiveControlPresenter.hasSettingPermission()) {
            JAToast.show(getContext(), SrcStringManager.SRC_Preview_no_set_permission);
            return false;
        }

        // The loading dialog shows only when the toggle was sent; the result comes back in
        // motionDetectionChangeResult.
        boolean isSuccess = mLiveControlPresenter.toggleMotionDetection(isPress);
        if (isSuccess) {
            showLoadingDialog();
        }
        return isSuccess;
    }


    private boolean performClickTrack(boolean toBeOpened) {
        if (!mLiveControlPresenter.hasSettingPermission()) {
            JAToast.show(getContext(), SrcStringManager.SRC_Preview_no_set_permission);
            return false;
        }

        FunctionViewInfo alarmFunction = mViewHelper.getFunctionView(121);
        // The current detection state goes along, since turning on tracking may need detection
        // too.
        boolean isSuccess = mLiveControlPresenter.toggleMotionTrack(alarmFunction.isPressed(), toBeOpened);
        if (isSuccess) {
            showLoadingDialog();
        }
        return isSuccess;
    }

    private void performClickNightVision() {
        if (!mLiveControlPresenter.hasSettingPermission()) {
            JAToast.show(getContext(), SrcStringManager.SRC_Preview_no_set_permission);
            return;
        }

        mLiveControlPresenter.goNightMode();
    }

    private boolean performClickSoundLightAlarm(boolean isPressed) {
        if (!mLiveControlPresenter.hasSettingPermission()) {
            JAToast.show(getContext(), SrcStringManager.SRC_Preview_no_set_permission);
            return false;
        }
        boolean isSuccess = mLiveControlPresenter.toggleSoundLightAlarm(isPressed);
        if (isSuccess) {
            showLoadingDialog();
        } else {
            // A failed send puts the pressed value given to this method back on key 159.
            mViewHelper.setPressStatus(159, isPressed, false);
        }
        return isSuccess;
    }

    private boolean performClickCalibration() {
        if (!mLiveControlPresenter.hasSettingPermission()) {
            JAToast.show(getContext(), SrcStringManager.SRC_Preview_no_set_permission);
            return false;
        }

        if (mPTZControlPresenter == null) {
            return false;
        }


        // The presenter is attached to the simple view before the confirm dialog, so self-check
        // progress can reach this fragment.
        mPTZControlPresenter.onAttach(mPtzSimpleView, getContext());
        showAdjustDialog();
        return true;
    }

    private boolean performClickCloseup() {
        // The top activity decides the direction. From the dual-camera page a dialog offers a
        // switch to the common page; from the common page a close-up bundle opens the dual-camera
        // page and the current one finishes.
        Activity top = ApplicationHelper.getInstance().getCurrentActivity();
        if (top instanceof X35DualCameraDeviceDisplayActivity) {
            // if double camera, show dialog
            showCloseupViewDialog(top);
            return false;
        } else if (top instanceof X35CommonDisplayActivity) {
            Bundle bundle = mLiveControlPresenter.createCloseupConfig(false);
            if (bundle == null) {
                return false;
            }
            // if non dual camera, open it
            RouterUtil.build("/ModuleMain/X35DualCameraDeviceDisplayActivity")
                    .with(bundle)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation(top);
            top.finish();
        }

        return true;
    }

    private void notifyPTZStatusChange() {

    }

    private void notifyLightStatusChange() {

    }

    private void performUpdateFeatureMenuList() {
        if (mFeatureFunctionAdapter == null) { return; }

        // The grid list is sorted by position, then diffed against the adapter's data so only
        // changed items refresh.
        Collections.sort(mMoreFunctionList, (o1, o2) -> Integer.compare(o1.getPosition(), o2.getPosition()));
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DisplayFunctionDiffCallback(mFeatureFunctionAdapter.getData(), mMoreFunctionList));

        diffResult.dispatchUpdatesTo(mFeatureFunctionAdapter);
    }



    private void handlePtzGestureEnable() {

    }

    @Override
    public void updatePtzGesture(boolean ptzGestureEnabled) {

    }

    @Override
    public boolean ptzMoreLayoutIsShowing() {
        return false;
    }

    @Override
    public void showHalfPTZLayout() {
    }

    @Override
    public void showAllPTZLayout() {
    }


    @Override
    public boolean onFunctionViewTouch(View v, FunctionViewInfo functionViewInfo, int position, MotionEvent event) {
        return false;
    }

    @Override
    public void onFunctionViewLayout(View v, FunctionViewInfo functionViewInfo, int position) {
    }

    private void handlePtzSelfCheckResult(boolean checking, boolean success) {

        // Checking shows the self-check dialog, reusing it. A result is shown after 500 ms when
        // online, or straight away when offline.
        if (checking) {
            if (getActivity() == null) {
                return;
            }
            if (mSelfCheckDialog == null) {
                mSelfCheckDialog = new SelfCheckDialog(getActivity());
            }
            mSelfCheckDialog.show();
        } else {
            if (mHandler == null || getContext() == null) {
                return;
            }
            long simulatedDelayTime = NetworkUtil.isNetworkConnected(getContext())
                    ? 500L : 0L;
            mHandler.postDelayed(() -> {
                if (mSelfCheckDialog != null && mSelfCheckDialog.isShowing()) {
                    mSelfCheckDialog.dismiss();
                    // Success is shown only when the phone is still online and the check passed;
                    // otherwise a network alert appears.
                    if (NetworkUtil.isNetworkConnected(getContext()) && success) {
                        JAIconToast.show(getContext(), R.mipmap.yt_success_icon,
                                SrcStringManager.SRC_devicesetting_camera_calibration);
                    } else {
                        JAToast.show(getContext(), SrcStringManager.SRC_myDevice_networkAlert);
                    }
                }
            }, simulatedDelayTime);
        }
    }

    private void showAlarmOffTipDialog() {
        if (getActivity() == null) {
            return;
        }
        // Built and shown once; later calls show it again only if hidden.
        if (mAlarmOffTipsDialog == null) {
            mAlarmOffTipsDialog = new CommonTipDialog(getActivity());
            mAlarmOffTipsDialog.setTitleText(requireContext().getString(SrcStringManager.SRC_deviceSetting_Mobile_tracking));
            mAlarmOffTipsDialog.setContentText(requireContext().getString(SrcStringManager.SRC_preview_turno_Motion_tracking_prompt));
            mAlarmOffTipsDialog.setConfirmText(requireContext().getString(SrcStringManager.SRC_newbie_guide_text_1));
            mAlarmOffTipsDialog.show();
            mAlarmOffTipsDialog.hideCancelBtn();
            mAlarmOffTipsDialog.setCancelable(false);
            mAlarmOffTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mAlarmOffTipsDialog.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            mAlarmOffTipsDialog.mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            mAlarmOffTipsDialog.setTitleTopMargin(28F);
            mAlarmOffTipsDialog.setContentMargins(21f, 12f, 21f, 27f);
        } else if (!mAlarmOffTipsDialog.isShowing()) {
            mAlarmOffTipsDialog.show();
        }
    }

    private void initAnimation() {
        // A 500 ms fade from 30% to full opacity that repeats forever, started on the siren icon
        // during a countdown.
        mSirenAnimationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        mSirenAnimationSet.setDuration(500);
        mSirenAnimationSet.addAnimation(alphaAnimation);
    }

    private void showAdjustDialog() {
        if (getContext() == null) {
            return;
        }
        // Built once. Confirm logs and starts PTZ self-check; cancel just closes the sheet.
        if (mAdjustDialog == null) {
            View cancelContentView = LayoutInflater.from(getContext()).inflate(R.layout.x35_main_dialog_ptz_adjust, null, false);
            mAdjustDialog = new X35BottomSheetDialog(getContext(), cancelContentView);
            TextView contentTv = cancelContentView.findViewById(R.id.tv_content);
            contentTv.setText(SrcStringManager.SRC_deviceSetting_Cameragimbal_calibration_seconds_nooperation_continue);
            cancelContentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> mAdjustDialog.dismiss());
            cancelContentView.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                mAdjustDialog.dismiss();
                mIDisplayView.getLogger().selfCheck();
                if (mPTZControlPresenter != null) {
                    mPTZControlPresenter.selfCheck();
                }
            });
        }
        if (!mAdjustDialog.isShowing()) {
            mAdjustDialog.show();
        }
    }

    private void showCloseupViewDialog(final Activity activity) {
        CommonTipDialog tipDialog = new CloseupViewDialog(activity);
        tipDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                // Confirm builds a close-up bundle, opens the common display page as single top
                // and finishes the current activity; a null bundle does nothing.
                final Bundle bundle = mLiveControlPresenter.createCloseupConfig(true);
                if (bundle == null) {
                    return;
                }
                RouterUtil.build("/ModuleMain/X35CommonDisplayActivity")
                        .with(bundle)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .navigation(activity);
                activity.finish();
            }

            @Override
            public void cancel(View v) {

            }

            @Override
            public void dismiss(boolean userCancel) {

            }
        });
        tipDialog.show();
    }

    @Override
    public void hidePowerLowError() {

    }

    private void checkAndUpdatePtzCruising() {
        // The cruise button's pressed state is changed only when it differs from what the
        // presenter reports.
        if (mPTZControlPresenter != null) {
            boolean isCruising = mPTZControlPresenter.isCruising();
            FunctionViewInfo cruiseFunction = mViewHelper.getFunctionView(127);
            if (cruiseFunction != null && isCruising != cruiseFunction.isPressed()) {
                mViewHelper.setPressStatus(127, isCruising, false);
            }
        }
    }

    @Override
    public void bindPanoramaFunction() {

    }

    @Override
    public void bindChangeChannelFunction() {

    }

    @Override
    public void bindAspectFunction() {

    }

    @Override
    public void unbindPanoramaFunction() {


    }

    @Override
    public void unbindInstallModeFunction() {

    }

    @Override
    public void handleBatteryLowPower() {
    }

    @Override
    public void openMiniProgram(LTEAPI lteapi, Bundle configArgs) {
        // If the mini program fails to open, the fallbacks run in order: official-account
        // recharge, then the recharge URL in a browser, then the cloud store.
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                String url = lteapi.getRechargeUrl();
                if (!TextUtils.isEmpty(lteapi.getOfficialAccountRechargeUrl())) {
                    startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(configArgs));
                } else if (!TextUtils.isEmpty(url)) {
                    Uri remoteUri = Uri.parse(url);
                    startBrowserWithIntent(remoteUri, lteapi.useEmbeddedBrowser2Recharge());
                } else {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(configArgs).navigation();
                }
            }
        });

        WeChatMiniProgramUtil.getInstance().openMini(getContext(), lteapi.getRechargeMiniProgram().getConfig().getId(), lteapi.getRechargeMiniProgram().getConfig().getPath());
    }
}
