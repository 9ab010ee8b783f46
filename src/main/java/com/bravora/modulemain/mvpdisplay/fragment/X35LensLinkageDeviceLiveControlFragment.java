/*
 * Runs the live-view control panel of a lens-linkage camera screen. Two presenters, one for live
 * configuration and one for live control, plus a PTZ presenter created only while PTZ is bound,
 * drive the top and bottom function bars, the PTZ joystick, the Pro zoom/focus/preset panel, the
 * digital-zoom ruler, the call and talk state and a siren countdown. Presenters call back through
 * the IView bind, unbind and show methods, while user input arrives through ButterKnife click and
 * touch handlers and the two bar adapters. Other components exchange Bundles with it over
 * ContactBridge under the tags "Live", "PTZ", "PTZ_CHANGE", "ptz_support_change" and "float", and
 * over LiveDataBus keys for settings changes. A main-looper Handler runs all delayed work:
 * stopping PTZ after release, throttled zoom, TF-card format progress and 4G trial checks. Most
 * lifecycle entry points act only while getUserVisibleHint() is true, and init() must have run
 * before the bars, helpers and bridges can be used.
 */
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
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.app.hubert.guide.lifecycle.FragmentLifecycleAdapter;
import com.app.hubert.guide.lifecycle.V4ListenerFragment;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dalvafen.http.log.ans.PreviewPlotLogger;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.blankj.utilcode.util.BarUtils;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.widget.X35LensLinkageView;
import java.util.Locale;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import butterknife.OnClick;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.modulemain.utils.AnimationReverseInterpolator;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import java.util.Collections;
import android.os.SystemClock;
import android.view.MotionEvent;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import butterknife.OnTouch;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.presenter.PTZControlPresenter;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import android.graphics.drawable.ColorDrawable;
import android.view.Surface;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import com.app.jagles.util.Memory;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.helper.display.DisplayConstants;
import com.bravora.modulemain.pojo.MultiItemData;
import java.util.Comparator;
import java.util.Map;
import android.graphics.Bitmap;
import android.widget.PopupWindow;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import com.bravora.modulemain.activity.setting.CruiseSettingActivity;
import com.bravora.modulemain.dialog.PtzMorePopupWindow;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import android.util.TypedValue;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;
import com.bravora.commonutils.odm.ReferConstant;

/**
 * Implements the presenter view contracts, the ContactBridge bridge, both sensor listener
 * interfaces, the function-bar state listener and the timeout callback. init registers it on the
 * bridge, bindPTZFunction attaches it to both sensors, and both bar adapters report to it.
 */
public class X35LensLinkageDeviceLiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView
        , LiveControlContact.IView
        , ContactBridge.Bridge, X35LensLinkageSensor.RemoteSensorActionListener, X35JARemoteSensor.RemoteSensorActionListener
        , DisplayFunctionRecyclerAdapter.FunctionViewStateListener, TimeoutManager.TimeoutCallback {

    private static final String TAG = X35LensLinkageDeviceLiveControlFragment.class.getSimpleName();
    /**
     * Handler code for TF-card format progress. 0x1234 is the same value as the literal 4660 that
     * the handler switches on and that showTFCardFormatProgressDialog sends;
     * showTFCardForceFormatTips removes it through this hex form.
     */
    private static final int TF_INIT_PROGRESS = 0x1234;

    /**
     * Handler code for the throttled digital-zoom send. It equals the literal 118 used in the
     * handler, in the ruler's onComplete and in the places that drop pending zoom messages.
     */
    private static final int HANDLE_DIGITAL_ZOOM_CHECK_VALUE = 118;

    /**
     * Digital-zoom ruler group. The text shows the formatted magnification, the layout is shown or
     * hidden as one unit, and the RuleView reports drags through the listener installed in
     * bindDigitalZoom.
     */
    @BindView(R2.id.vertical_ruleView_text)
    TextView mRuleViewText;
    @BindView(R2.id.ruleView_layout)
    ConstraintLayout mRuleViewLayout;
    @BindView(R2.id.vertical_ruleView)
    RuleView ruleView;
    private ViewHelper mRuleViewHelper;
    /**
     * True only between bindDigitalZoom and unBindDigitalZoom. Every ruler update, whether from
     * the bridges, the preset dialog, setEnabled, guide requests or pinch scaling, checks this
     * flag first, so the ruler stays untouched on devices without digital zoom.
     */
    private boolean isShouldHasRuleView;

    private X35LoadingDialog mLoadingDialog;
    /**
     * Kept apart from mLoadingDialog. setCallingDialog shows it with connecting text while a call
     * is being set up and dismisses it when a call result, a hang-up or a bridge status update
     * arrives.
     */
    private X35LoadingDialog mCallingDialog;
    private CommonTipDialog mAlarmTipsDialog;
    private CommonTipDialog mPromptDialog;
    @BindView(R2.id.display_live_control_fl)
    FrameLayout mDisplayLiveControlFl;
    private AlertDialog mMigrationDialog;
    private InputWifiPwdDialog mWifiPwdDialog;
    private LoadSettingDialog mSettingDialog;
    private CommonTipDialog mWifiSetFailedDialog;
    private ListApsDialog mListApsDialog;
    private CloudEquityTipsDialog mBuyCloudTipsDialog;
    /**
     * Set when a "calling_fail_status" key arrives on this fragment's bridge. show4FirstFrame then
     * retries call() once after the next first frame, and showPlayError clears it so a failed
     * stream does not leave a retry pending.
     */
    private boolean mIsRequestCall = false;
    /**
     * Call state used across the class: -1 means no call, 0 means a call was requested in call(),
     * 1 means connected with push-to-talk, and 2 means connected with two-way talk. Many paths
     * check for a value other than -1 to hang up before they go on.
     */
    private int mCallStatus = -1;
    /**
     * Uptime of the last accepted push-to-talk press. onTalkTouch ignores presses that come less
     * than 500 ms after it, so quick double taps do not start talk twice.
     */
    private long mClickTalkTime;

    private com.bravora.commonutils.weight.X35LoadingDialog mTFCardFormatLoadingDialog;
    private ProgressBarDialog mTFCardFormatProgressDialog;
    private CommonTipDialog mTFCardFormatTipsDialog;
    /**
     * Progress value passed to ProgressBarDialog.handleTFFormatProgress and replaced by its return
     * value once a second. The polling message is re-sent only while this value is non-zero, and
     * showTFCardForceFormatTips resets it to 0.
     */
    private float mTFCardFormatTime = 0.0F;

    @BindView(R2.id.layout_preset_title)
    TextView mLayoutPresetTitle;
    @BindView(R2.id.layout_zoom_focus)
    ConstraintLayout mZoomFocusLayout;
    private ViewHelper mZoomFocusViewHelper;
    @BindView(R2.id.cloud_expire_content_tv)
    TextView mCloudExpireContentTv;

    @BindView(R2.id.layout_focus_info)
    TextView mLayoutFocusInfo;

    @BindView(R2.id.play_live_control_curtain)
    View mLayoutCurtain;

    @BindView(R2.id.display_playback_ll)
    LinearLayout mPlayBackLl;
    @BindView(R2.id.display_playback_iv)
    ImageView mPlayBackIv;
    /**
     * Cleared by bindPlaybackFunction and read by the sensor animation's end handler, which
     * decides whether the playback entry may come back after the Pro panel closes.
     */
    private boolean shouldShowPlayBackFunction;
    /**
     * Lets the sensor animation's end handler re-show the hide button after the Pro panel closes.
     * bindPTZFunction sets it to false, so the button stays hidden after PTZ is bound.
     */
    private boolean shouldShowPtzHideFunction;

    @BindView(R2.id.ptz_pro_focus_add)
    Button mPtzProFocusAddBtn;
    @BindView(R2.id.ptz_pro_preset_edit)
    EditText mPtzProPresetEdit;
    @BindView(R2.id.layout_preset)
    ConstraintLayout mPresetLayout;
    private ViewHelper mPresetViewHelper;
    @BindView(R2.id.ptz_pro_focus_sub)
    Button mPtzProFocusSubBtn;
    @BindView(R2.id.ptz_pro_zoom_add)
    Button mPtzProZoomAddBtn;
    @BindView(R2.id.ptz_pro_zoom_sub)
    Button mPtzProZoomSubBtn;
    @BindView(R2.id.ptz_pro_open)
    ImageView mOpenPTZProIv;
    @BindView(R2.id.ptz_pro_close)
    Button mClosePTZProBtn;
    @BindView(R2.id.display_ptz_control_sensor_v)
    X35JARemoteSensor mDisplayPTZControlSensor;
    @BindView(R2.id.hide_ptz_iv)
    ImageView mPtzHideIv;
    @BindView(R2.id.show_ptz_iv)
    ImageView mPtzShowIv;
    @BindView(R2.id.display_function_control_bottom_rv)
    RecyclerView mDisplayFunctionControlBottomRv;
    @BindView(R2.id.display_function_control_top_rv)
    RecyclerView mDisplayFunctionControlTopRv;

    private ViewHelper mFloatPtzViewHelper;
    private ViewHelper mHidePTZViewHelper;
    private ViewHelper mShowPTZViewHelper;
    private ViewHelper mPTZProViewHelper;
    private ViewHelper mPTZSensorViewHelper;
    /**
     * Both sets are built fresh by showPTZProView and run backwards by hidePTZProView. Each end
     * listener nulls its own set after a backward run, so a second hide request finds null and
     * does nothing until the panel opens again.
     */
    private AnimatorSet mPtzProLayoutAnimatorSet;
    private AnimatorSet mSensorAnimatorSet;
    /**
     * Direction flag read by both animation listeners. When true, the start handlers show the Pro
     * views and the end handlers return early. When false, the start handlers return early and the
     * end handlers hide the views and release the set.
     */
    private boolean isShowPtzProAnimation;
    private boolean mInitPtz;
    /**
     * Starts as true; bindPTZFunction sets it to true and unbindPTZFunction to false. It gates the
     * float PTZ tap, onSingleClicked, the portrait re-show in onConfigurationChanged,
     * showOrHidePtzWhenViewChange and isShouldAlwaysShowPTZ.
     */
    private boolean mSupportPTZ = true;
    /**
     * Saved in onSaveInstanceState and read back in onCreateView, so after the fragment is
     * recreated setEnabled can re-add the cruise item without waiting for the presenter.
     */
    private boolean mSupportCruise;

    @BindView(R2.id.talk_tips_tv)
    TextView mTalkTipsTv;
    @BindView(R2.id.talk_hand_up_ll)
    LinearLayout mTalkHandUpLl;

    private Controller mGuidanceController;

    /**
     * Assigned in onRenderInit before the base class runs. It is used for touch scaling, split and
     * display modes, keep-aspect and scroll interception, so those paths need the render pipe to
     * have been initialised.
     */
    private RenderPipe mRenderPipe;
    /**
     * Last split mode accepted by setDisplaySplitMode. setEnabled(true, true) applies it again,
     * and a visibility change that reports split mode 2 resets it to 0.
     */
    private int mPreviousSplitMode;
    /**
     * Makes sure the trial check (message 119) is sent once per playback. It is reset when the
     * float bridge restarts playback, when the security key arrives and on error -60, so the next
     * first frame checks the trial again.
     */
    private boolean hasSendOnTrialDecrement;
    /**
     * Makes sure the plot log is uploaded once, either from onStop or from a propagated disable.
     * After that, showPlayError stops feeding the load status and error code into the plot logger.
     */
    private boolean hasUploadPlotLog;

    /**
     * Icon and label of the siren item, found lazily in the bottom RecyclerView by alarmCountdown.
     * The countdown ticks repaint them, and cancelAlarmStateShow restores them.
     */
    private TextView mTvAlarm;
    private ImageView mIvAlarmIcon;

    /**
     * Makes onSelectScreenChanged call start() only the first time it runs for this fragment
     * instance.
     */
    private boolean mIsStarted = false;

    /**
     * Both final presenters are built with the fragment and get their arguments in setArguments.
     * addPresenters hands them to the base class.
     */
    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();
    /**
     * Null until bindPTZFunction creates it, as long as arguments exist, and set back to null by
     * unbindPTZFunction after onDetach.
     */
    private PTZControlContact.Presenter mPTZControlPresenter;
    /**
     * Top bar items. initAdapter fills them, and bindDefinitionFunction and bindSplitFunction
     * insert into the list through the view helper so that the adapter is refreshed.
     */
    protected final List<FunctionViewInfo> mTopFunctionList = new ArrayList<>();
    /**
     * Bottom bar items. updateBottomMenuList and the call-binding methods re-sort them by
     * FunctionViewInfo position each time the list changes.
     */
    private final List<FunctionViewInfo> mBottomFunctionList = new ArrayList<>();
    /**
     * Items handed to LiveMoreDialog. Each bind method gives its item a fixed position, or the
     * next shared feature index, and adds it only when it is not already in the list.
     */
    private final List<FunctionViewInfo> mMoreFunctionList = new ArrayList<>();
    private final List<Integer> showPowerLowDialogChannelList = new ArrayList<>();

    /**
     * Both adapters are built in initAdapter and passed to mViewHelper.bindAdapter2View in init,
     * so press and enable changes made through the helper reach the bars.
     */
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
            mHandler.removeMessages(HANDLE_DIGITAL_ZOOM_CHECK_VALUE);
            if (isShouldHasRuleView) {
                if (ruleView != null && mRuleViewText != null) {
                    ruleView.setCurrentValue((float) value);
                    mRuleViewText.setText(formatZoomValue((float) value));
                    tryStartRuleViewAnimation(formatZoomValue((float) value));
                }
            }
        }
    };
    /**
     * Zero-based channels known to have failed to open. The "PTZ" bridge replaces the list, -30
     * play errors add to it, and the toast lists the channels 1-based.
     */
    private final ArrayList<Integer> mMultiChannelOpenFailedList = new ArrayList<>();
    //ptz 桥接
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
                ArrayList<Integer> list = bundle.getIntegerArrayList("channel_open_state_list");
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
     * Bridge tagged "PTZ_CHANGE". It ignores incoming Bundles and returns null, and it exists as
     * the send target for notifyPtzEnableStatusChange.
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

    /**
     * Bridge tagged "ptz_support_change". A "DIGITAL_ZOOM" double sets the ruler value and its
     * label, raised to at least 1.0: 0.6 shows as 1.0x and 2.0 shows as 2.0x.
     */
    private final ContactBridge.Bridge mPtzSupportChangeBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle bundle) {
            if (bundle == null) {
                return null;
            }
            if (bundle.containsKey("DIGITAL_ZOOM")) {

                // values below 1.0 are shown as 1.0
                float initValue = (float) bundle.getDouble("DIGITAL_ZOOM");
                // Posted to the main-looper handler. isShouldHasRuleView is checked only when the
                // runnable runs, so an unbind that happens in between stops the update.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShouldHasRuleView) {
                            mRuleViewText.setText(formatZoomValue(Float.compare(initValue, 1.0f) == -1 ? 1.0f : initValue));
                            ruleView.setCurrentValue(Float.compare(initValue, 1.0f) == -1 ? 1.0f : initValue);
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
    /**
     * Handler code for the trial check; it equals the literal 119 used in show4FirstFrame and in
     * the handler.
     */
    private static final int HANDLE_ON_TRIAL_TIPS = 119;
    /**
     * Gate for the time-based trial popup. dismissIOT4GTrailTimeTips sets it to false; only error
     * -60 and the float bridge's security key set it back to true.
     */
    private boolean shouldShowOnTrialTips = true;
    /**
     * Handler code for the fast-traffic warning; it equals the literal 120. show4FirstFrame sends
     * it after DisplayConstants.USE_TRAFFIC_2_MIN_SHOW_DURATION, and onStop and the handler remove
     * it.
     */
    private static final int HANDLE_SHOW_USE_TRAFFIC_2_MIN_TOAST = 120;

    /**
     * Bridge tagged "float". Each key it recognises in an incoming Bundle runs its own block, so
     * one message can trigger several actions. The same bridge is also the target of the prompts,
     * battery, LTE, ruler, call and trial data this class sends out.
     */
    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {

        @Override
        public Object onContactAvailable(Bundle bundle) {

            // 停留在监控列表时，不响应
            if (!getUserVisibleHint()) {
                return null;
            }
            // cruise_opt true starts cruise, and only when the presenter accepts does it log
            // cruise on and show the toast. cruise_opt false always logs cruise off and stops
            // cruise.
            if (bundle.containsKey("cruise_opt")) {
                if (bundle.getBoolean("cruise_opt")) {
                    if (mLiveControlPresenter.startCruise()) {
                        mIDisplayView.getLogger().criuseOn(1);
                        showToast(SrcStringManager.SRC_preview_turn_on_auto_cruise);
                    }
                } else {
                    mIDisplayView.getLogger().criuseOn(0);
                    mLiveControlPresenter.stopCruise();
                }
            }

            // Reconnect request. When the surface exists, it reselects the current channel,
            // reconfigures the play channel and shows loading before reconnecting. The float error
            // prompt is cleared either way.
            if (bundle.containsKey("play_prompt_conn") && bundle.getBoolean("play_prompt_conn")) {
                if (isSurfaceCreated()) {
                    onSelectScreenChanged(false, 0, getChannel());
                    mLiveConfigPresenter.configPlayChannel();
                    mRenderPipe.showLoading(getChannel());
                    mLiveControlPresenter.reconnectAndPlay();
                }
                showErrorPromptOnFloat(null);
            }

            // Clears the trial time-out tag before starting playback, as every start-play path in
            // this class does, so a previous time-out does not block the new play.
            if (bundle.containsKey("play_action") && bundle.getBoolean("play_action")) {
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                mLiveControlPresenter.startPlay();
            }
            // Either flag restarts playback with a stop followed by a start. Resetting
            // hasSendOnTrialDecrement makes the next first frame send another trial check.
            if (bundle.containsKey("bundle_replay_action") || bundle.containsKey("iot_on_trail_count_play")) {
                boolean reStartPlayWithDecrement = bundle.getBoolean("bundle_replay_action");
                boolean startCountPlay = bundle.getBoolean("iot_on_trail_count_play");
                if (reStartPlayWithDecrement || startCountPlay) {
                    IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                    mLiveControlPresenter.stopPlay();
                    mLiveControlPresenter.startPlay();
                    //正常播放时 上个通道可能显示有错误提示，开启新通道时，需要置空
                    showErrorPromptOnFloat(null);
                    hasSendOnTrialDecrement = false;
                }
            }
            // The curtain overlay follows the flag: true makes it VISIBLE and false makes it GONE.
            // A missing view is skipped.
            if (bundle.containsKey("event_change_curtain")) {
                boolean opening = bundle.getBoolean("event_change_curtain");
                if (mLayoutCurtain != null) {
                    mLayoutCurtain.setVisibility(opening ? View.VISIBLE : View.GONE);
                }
            }

            // Sets the panel-wide enable state. When disabling, an active call is hung up first,
            // and function view 90 then gets its own single-argument setEnableStatus call after
            // the panel-wide one.
            if (bundle.containsKey("enable_action")) {
                // 是否能点击状态
                boolean enable = bundle.getBoolean("enable_action");
                mViewHelper.setEnableStatus(enable, new int[0]);
                if (!enable) {
                    if (mCallStatus != -1) {
                        mLiveControlPresenter.hangup();
                    }
                    mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
                }

            }
            // Also dismisses the trial popup and resets both trial flags, so a later first frame
            // can check the trial and show the popup again.
            if (bundle.containsKey("preview_video_played_onwatched_affect_informa_security")) {
                boolean enable = bundle.getBoolean("enable_action");
                mViewHelper.setEnableStatus(enable, new int[0]);
                if (!enable) {
                    mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
                }
                dismissIOT4GTrailTimeTips();
                shouldShowOnTrialTips = true;
                hasSendOnTrialDecrement = false;
            }
            // Opens the recharge route with the Bundle's count as the from value; a missing int
            // defaults to 0, which matches none of goIOTStoreRecharge's special cases.
            if (bundle.containsKey("iot_on_trail_recharge")) {
                int iotTrailCount = bundle.getInt("iot_on_trail_recharge", 0);
                goIOTStoreRecharge(iotTrailCount);
            }
            //4g 试用次数耗尽超时回调
            if (bundle.containsKey("iot_on_trail_count_timeout")) {
                // Builds the float play error. A remaining count of 0 or less gives the exhausted
                // text. Otherwise the key "iot_on_trail_count_timeout" is put in front of the
                // playback-over text formatted with the count, so 2 gives that prefix followed by
                // the text filled with "2".
                int iotTrailCount = mLiveConfigPresenter.getIOTOnTrialCanUseTime();
                Bundle outTrailCountBundle = new Bundle();
                if (iotTrailCount <= 0) {
                    outTrailCountBundle.putString("play_error", getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted));
                } else {
                    outTrailCountBundle.putString("play_error", "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, iotTrailCount + ""));
                }
                ContactBridge.send(mFloatBridge, outTrailCountBundle);
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", true);
                // Teardown runs posted on the main handler and only if the handler still exists.
                // It hangs up, stops recording, cancels an active siren, disables the panel and
                // function view 90, stops playback, hides the linkage sensor and unpins PTZ.
                if (mHandler != null) {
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
    /**
     * True after the user opened the linkage sensor from the float PTZ tap. It is cleared on
     * timeout, single click, landscape and trial time-out, and isShouldAlwaysShowPTZ reports it
     * only while PTZ is supported.
     */
    private boolean mShouldAlwaysShowPTZ;

    /**
     * Tracks whether the siren countdown is active. alarmCountdown sets it; cancelAlarmStateShow,
     * the countdown's onFinish and an "alarm_action" false on the bridge clear it.
     */
    private boolean mIsAlarm = false;
    private CountDownTimer mAlarmCountdownTimer;

    /**
     * Offsets computed by setPtzProLayout and read by the two Pro-panel animations. They stay 0
     * until the main panel has been measured, so opening the Pro panel before that animates
     * nothing.
     */
    int finalPtzProZoomFocusLayoutLeftOffset = 0;

    int finalPtzProSensorTopOffset = 0;
    int finalPtzProPresetLayoutTopMargin = 0;
    int finalPtzProSensorLeftOffset = 0;

    /**
     * Start time of the current one-second throttling window for message 118; 0 means no window is
     * open.
     */
    private long lastDigitalZoomTime = 0L;

    /**
     * Id returned by TimeoutManager for the 10-second linkage-sensor timer; -1 until init
     * registers it. Each call site checks for -1 before using it.
     */
    private int mPTZVisibleTimeout = -1;

    /**
     * Last direction sent from the sensor. A different direction stops the previous move first,
     * and the stop message sets this back to -1.
     */
    private int lastPtzAction = -1;

    /**
     * Main-looper handler for all delayed and posted work. onDestroyView removes every message and
     * then sets the field to null, which is why later callers test it for null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 35://停止云台转动
                    // Sent 300 ms after a Pro button or sensor release. A new press removes it
                    // first through removeDelayRunnable, so pressing again right away keeps the
                    // movement going.
                    mPTZControlPresenter.stop();
                    lastPtzAction = -1;
                    break;
                case 4660://TF卡格式化进度
                    // Calls itself again every second while the dialog returns a non-zero time.
                    // showTFCardForceFormatTips zeroes the time and removes the message to end the
                    // loop.
                    if (mTFCardFormatProgressDialog != null) {
                        mTFCardFormatTime = mTFCardFormatProgressDialog.handleTFFormatProgress(mTFCardFormatTime);
                    }
                    if (mTFCardFormatTime != 0) {
                        mHandler.sendEmptyMessageDelayed(4660, 1000);
                    }
                    break;
                case 118: {//数字变焦，最多每秒设置一次
                    // Throttle trace. The first message opens a window and, with 0 ms elapsed, is
                    // posted again 1000 ms later. A newer value arriving at 300 ms replaces it
                    // with a 700 ms delay. At 1000 ms elapsed the latest value is applied and the
                    // window closes.
                    if (lastDigitalZoomTime == 0) {
                        lastDigitalZoomTime = System.currentTimeMillis();
                    }
                    long elapsed = System.currentTimeMillis() - lastDigitalZoomTime;
                    if (elapsed >= 1000) {
                        lastDigitalZoomTime = 0;
                        try {
                            // A non-Float obj throws here and is skipped silently; the window has
                            // already been reset, so the next value opens a new one.
                            float zoom = (Float) msg.obj;
                            mLiveConfigPresenter.setZoomValue(zoom);
                            Bundle bundle = new Bundle();
                            bundle.putFloat("digital_zoom", zoom);
                            // Sent on this fragment's own bridge under "digital_zoom", the same
                            // key that onContactAvailable reads to move the ruler.
                            ContactBridge.send(X35LensLinkageDeviceLiveControlFragment.this, bundle);
                        } catch (Exception e) {
                            // 忽略无效的变焦值
                        }
                        break;
                    }
                    // Only the newest pending zoom survives, and its delay is whatever is left of
                    // the one-second window.
                    mHandler.removeMessages(118);
                    Message delayed = mHandler.obtainMessage(118, msg.obj);
                    mHandler.sendMessageDelayed(delayed, 1000 - elapsed);
                    break;
                }
                case 119:
                    // Reached once per playback from show4FirstFrame; the presenter decides what
                    // the trial check does.
                    mLiveConfigPresenter.checkIOTOnTrialInfo();
                    break;
                case 120://4G流量使用过快提示
                    // If the presenter declines, nothing is rescheduled here; show4FirstFrame
                    // restarts the timer on each first frame.
                    if (mLiveConfigPresenter.shouldShowUseTraffic2MinToast()) {
                        if (mHandler != null) {
                            mHandler.removeMessages(120);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("enable_4G_use_too_fast_tips", true);
                        ContactBridge.send(mFloatBridge, bundle);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setArguments(Bundle args) {
        // The two final presenters receive arguments whenever they are set. The PTZ presenter
        // reads getArguments later, in bindPTZFunction.
        super.setArguments(args);
        if (args != null) {
            mLiveConfigPresenter.setArguments(args);
            mLiveControlPresenter.setArguments(args);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_lenslinkage_live_ctrl_layout_x35;
    }
    @Override
    protected void addPresenters() {
        addToPresenters(mLiveConfigPresenter);
        addToPresenters(mLiveControlPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On recreation, restores the cruise flag and finds a leftover guide listener fragment. It
        // swaps that fragment's lifecycle callbacks for an empty adapter and removes it, allowing
        // state loss, before the base class builds the view.
        if (savedInstanceState != null) {
            mSupportCruise = savedInstanceState.getBoolean("SUPPORT_CRUISE", false);
            Fragment fragment = getChildFragmentManager().findFragmentByTag("listener_fragment");
            if (fragment instanceof V4ListenerFragment) {
                ((V4ListenerFragment)(fragment)).setFragmentLifecycle(new FragmentLifecycleAdapter() {
                });
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the cruise flag is saved; all other state is rebuilt from the presenters.
        outState.putBoolean("SUPPORT_CRUISE", mSupportCruise);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void init() {
        // Order matters. initView builds the adapters that bindAdapter2View needs, and
        // configFunction lets the presenter bind features into the lists. When the surface already
        // exists, the channel is selected (its first call also runs start()) and start() is
        // called.
        initView();
        // Registers the 10-second linkage-sensor task. bindPTZFunction starts it with doTask,
        // several paths cancel it, and onTimeout reacts to this id.
        mPTZVisibleTimeout = TimeoutManager.getInstance().addTask(10 * 1000,this);
        mLiveConfigPresenter.configFunction();

        if (isSurfaceCreated()) {
            onSelectScreenChanged(false, 0, getChannel());
            mLiveConfigPresenter.configPlayChannel();
            start();
        }
        hasUploadPlotLog = false;
        PreviewPlotLogger.clean();
        // Binding both adapters lets panel-wide enable and press changes made through mViewHelper
        // reach the top and bottom bars.
        mViewHelper.bindAdapter2View(mTopFunctionAdapter);
        mViewHelper.bindAdapter2View(mBottomFunctionAdapter);

        // Each helper wraps one control view and is bound to mViewHelper so panel-wide enable
        // changes reach it. Each starts with the panel's current enable state.
        mPTZSensorViewHelper = new ViewHelper(getActivity(), mDisplayPTZControlSensor);
        mViewHelper.bindView(mPTZSensorViewHelper);
        mPTZSensorViewHelper.setEnable(mViewHelper.isSetEnable());

        mPTZProViewHelper = new ViewHelper(getActivity(), mOpenPTZProIv);
        mViewHelper.bindView( mPTZProViewHelper);
        mPTZProViewHelper.setEnable(mViewHelper.isSetEnable());


        mShowPTZViewHelper=new ViewHelper(getActivity(),mPtzShowIv);
        mViewHelper.bindView(mShowPTZViewHelper);
        mShowPTZViewHelper.setEnable(mViewHelper.isSetEnable());

        mHidePTZViewHelper=new ViewHelper(getActivity(),mPtzHideIv);
        mViewHelper.bindView(mHidePTZViewHelper);
        mHidePTZViewHelper.setEnable(mViewHelper.isSetEnable());


        mZoomFocusViewHelper = new ViewHelper(getActivity(), mZoomFocusLayout);
        mViewHelper.bindView(mZoomFocusViewHelper);
        mZoomFocusViewHelper.setEnable(mViewHelper.isSetEnable());

        mPresetViewHelper = new ViewHelper(getActivity(), mPresetLayout);
        mViewHelper.bindView(mPresetViewHelper);
        mPresetViewHelper.setEnable(mViewHelper.isSetEnable());

        mRuleViewHelper = new ViewHelper(getActivity(), mRuleViewLayout);
        mViewHelper.bindView(mRuleViewHelper);
        mRuleViewHelper.setEnable(mViewHelper.isSetEnable());

        // The float PTZ layout, when it exists, swaps itself for the linkage sensor on tap, but
        // only if PTZ is supported and the Pro sensor is hidden. It also pins PTZ as shown.
        if (getFloatPtzLayout() != null) {
            mFloatPtzViewHelper = new ViewHelper(getActivity(), getFloatPtzLayout());
            mViewHelper.bindView(mFloatPtzViewHelper);
            mFloatPtzViewHelper.setEnable(mViewHelper.isSetEnable());
            getFloatPtzLayout().setOnClickListener(v -> {
                if (!mSupportPTZ) {
                    return;
                }
                if (mDisplayPTZControlSensor != null && mDisplayPTZControlSensor.getVisibility() != View.VISIBLE) {
                    mShouldAlwaysShowPTZ = true;
                    if (getLinkageSensor() != null) {
                        getLinkageSensor().setVisibility(View.VISIBLE);
                    }
                    if (getFloatPtzLayout() != null) {
                        getFloatPtzLayout().setVisibility(View.GONE);
                    }
                }
            });
        }

        // Bridges are registered last, once views and helpers exist, and onDestroyView unregisters
        // all five.
        ContactBridge.register(this);
        ContactBridge.register(mPTZBridge);
        ContactBridge.register(mFloatBridge);//注册悬浮窗通信桥梁
        ContactBridge.register(mPtzChangeBridge);//ptz change桥梁
        ContactBridge.register(mPtzSupportChangeBridge);//ptz support change桥梁
    }

    @Override
    public void onResume() {
        // Only the visible page acts. Privacy mode returns early and a trial time-out skips both
        // presenter resumes and playback. After a successful start, the float prompts are cleared
        // and the white light state refreshed.
        super.onResume();
        if (getUserVisibleHint()) {
            if (mLiveControlPresenter.checkPrivacyModeEnable(true)) {
                return;
            }

            if (!mLiveControlPresenter.maybeOnTrialTimeCountTimeOut()) {
                mLiveControlPresenter.onResume();
                mLiveConfigPresenter.onResume();
                if (isSurfaceCreated()) {//surface创建成功
                    if (mLiveControlPresenter.startPlay()) {//开始播放
                        IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                        showErrorPromptOnFloat(null);//清除悬浮窗错误提示
                        showPlayPromptOnFloat(null, 0);//清除悬浮窗播放提示
                        mLiveConfigPresenter.refreshWitheLight();
                    }
                }
            }

            // Once the more dialog exists, the cruise press state on function view 127 is restored
            // from the PTZ presenter.
            if (mMoreDialog != null && mPTZControlPresenter != null) {
                mViewHelper.setPressStatus(127, mPTZControlPresenter.isCruising(), false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page becomes visible and a PTZ presenter exists, the gesture setting is read
        // from it again.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mPTZControlPresenter != null) {
            updatePtzGesture(mPTZControlPresenter.isPtzGestureEnable(true));
        }
    }

    @Override
    public void onPause() {
        // Runs before super and only for the visible page. HLS live streams keep playing, while
        // recording always stops and live sound is turned off.
        if (getUserVisibleHint()) {
            mLiveControlPresenter.onPause();
            mLiveConfigPresenter.onPause();
            if (!mLiveControlPresenter.isPlayHlsLiveStream()) {
                //播放hls直播流时不停止播放
                mLiveControlPresenter.stopPlay();//停止播放
            }
            mLiveControlPresenter.stopAllRecord();//停止录制
            mLiveControlPresenter.enableSound(false, true);
        }
        super.onPause();
    }


    @Override
    public void onStop() {
        // Uploads the plot log at most once and drops the pending fast-traffic warning.
        super.onStop();
        if (!hasUploadPlotLog) {
            mLiveConfigPresenter.uploadPlotLog();
            hasUploadPlotLog = true;
        }
        if (mHandler != null) {
            mHandler.removeMessages(120);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases in order: trial tags and the linkage timer, the keyboard listener, the call and
        // siren, playback, the PTZ presenter, popups and dialogs, then the handler. Bridges,
        // helpers, lists and four LiveDataBus keys are released after super.
        IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
        TimeoutManager.getInstance().removeTask(mPTZVisibleTimeout);
        KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
        mLiveControlPresenter.stopPlay();

        if(mPTZControlPresenter != null) {
            mPTZControlPresenter.onDetach();
        }

        dismissIOT4GTrailTimeTips();
        if (trailTimeTips != null) {
            trailTimeTips.dismissImmediately();
        }
        mDisplayPTZControlSensor.setListener(null);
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

        if (mMoreDialog != null) {
            if (mMoreDialog.isShowing()) {
                mMoreDialog.dismiss();
            }
            mMoreDialog.onDestroy();
            mMoreDialog = null;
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
        if (mTFCardFormatLoadingDialog != null) {
            if (mTFCardFormatLoadingDialog.isShowing()) mTFCardFormatLoadingDialog.dismiss();
            mTFCardFormatLoadingDialog = null;
        }
        if (mTFCardFormatTipsDialog != null) {
            if (mTFCardFormatTipsDialog.isShowing()) mTFCardFormatTipsDialog.dismiss();
            mTFCardFormatTipsDialog = null;
        }
        if (mMigrationDialog != null) {
            if (mMigrationDialog.isShowing()) mMigrationDialog.dismiss();
            mMigrationDialog = null;
        }
        if (mBuyCloudTipsDialog != null) {
            if (mBuyCloudTipsDialog.isShowing()) mBuyCloudTipsDialog.dismiss();
            mBuyCloudTipsDialog = null;
        }
        // From here on the handler is null; onTimeout, dismissIOT4GTrailTimeTips, show4FirstFrame
        // and the trial bridge test for that.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        super.onDestroyView();
        ContactBridge.unregister(this);
        ContactBridge.unregister(mPTZBridge);
        ContactBridge.unregister(mFloatBridge);
        ContactBridge.unregister(mPtzChangeBridge);
        ContactBridge.unregister(mPtzSupportChangeBridge);
        mPTZSensorViewHelper = null;
        mShowPTZViewHelper = null;
        mHidePTZViewHelper = null;
        mPTZProViewHelper = null;
        mZoomFocusViewHelper = null;
        mPresetViewHelper = null;
        mRuleViewHelper = null;
        mFloatPtzViewHelper = null;
        showPowerLowDialogChannelList.clear();
        mMultiChannelOpenFailedList.clear();
        LiveDataBus.getInstance().remove("detection_setting_item_det_alarm_on_off");
        LiveDataBus.getInstance().remove("ptz_setting_item_ptz_focus_on-off");
        LiveDataBus.getInstance().remove("item_det_alarm_sound_setting_sound_select_on_off");
        LiveDataBus.getInstance().remove("page_to_playback");
    }


    /**
     * Builds the two horizontal bars, mirrors button backgrounds for right-to-left locales, defers
     * PTZ sizing until the panel has a size, subscribes to settings events and disables playback
     * for other or faulty 4G cards.
     */
    private void initView() {

        initAdapter();
        mDisplayFunctionControlTopRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlTopRv.setAdapter(mTopFunctionAdapter);

        mDisplayFunctionControlBottomRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlBottomRv.setAdapter(mBottomFunctionAdapter);

        Locale locale = Locale.getDefault();
        int layout = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
        // In right-to-left locales the add and sub backgrounds are swapped, so each button keeps
        // the corner shape meant for its side of the screen.
        if (layout == View.LAYOUT_DIRECTION_RTL) {
            mPlayBackLl.setBackgroundResource(R.drawable.shape_corner_right);

            Drawable zoomTempDrawable = mPtzProZoomAddBtn.getBackground();
            mPtzProZoomAddBtn.setBackground(mPtzProZoomSubBtn.getBackground());
            mPtzProZoomSubBtn.setBackground(zoomTempDrawable);

            Drawable focusTempDrawable = mPtzProFocusAddBtn.getBackground();
            mPtzProFocusAddBtn.setBackground(mPtzProFocusSubBtn.getBackground());
            mPtzProFocusSubBtn.setBackground(focusTempDrawable);
        }

        // 等待主面板完成布局后再测量
        final Runnable mTask = new Runnable() {
            @Override
            public void run() {
                if (mDisplayLiveControlFl == null) {
                    return;
                }
                if (mDisplayLiveControlFl.getWidth() > 0
                        && mDisplayLiveControlFl.getHeight() > 0) {
                    measureMainPanelSize();
                } else {
                    mDisplayLiveControlFl.postDelayed(this, 50);
                }
            }
        };
        mDisplayLiveControlFl.post(mTask);

        // 移动侦测开关状态变更
        LiveDataBus.getInstance().with("detection_setting_item_det_alarm_on_off", DevSettingAction.class)
                .observe(this, action -> {
                    // 设备ID匹配
                    if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                        // These observers ignore events whose id differs from the presenter's UID.
                        // The event data is cast to boolean and becomes function view 121's
                        // pressed state, and its adapter is refreshed.
                        final boolean isOpen = (boolean) action.getData();

                        final FunctionViewInfo viewInfo = mViewHelper.getFunctionView(121);
                        if (viewInfo != null) {
                            viewInfo.setPressed(isOpen);
                            mViewHelper.notifyRelativeAdapter(viewInfo);
                        }
                    }
                });

        // 侦测与联动开关状态变更
        LiveDataBus.getInstance().with("detection_setting_item_det_alarm_follow_on_off", DevSettingAction.class)
                .observe(this, action -> {
                    // 设备ID匹配
                    if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                        final boolean isOpen = (boolean) action.getData();

                        // The detection-follow event here and the lens-linkage event below both
                        // drive function view 124's pressed state.
                        final FunctionViewInfo viewInfo = mViewHelper.getFunctionView(124);
                        if (viewInfo != null) {
                            viewInfo.setPressed(isOpen);
                            mViewHelper.notifyRelativeAdapter(viewInfo);
                        }
                    }
                });

        // PTZ设置项开关变更
        LiveDataBus.getInstance().with("ptz_setting_item_ptz_focus_on-off", DevSettingAction.class)
                .observe(this, action -> {
                    if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                        if (mDisplayPTZControlSensor != null) {
                            mDisplayPTZControlSensor.getVisibility();
                        }
                    }
                });
        // 移动侦测声音开关状态变更
        LiveDataBus.getInstance()
                .with("item_det_alarm_sound_setting_sound_select_on_off", DevSettingAction.class)
                .observe(this, action -> {
                    // 设备ID匹配
                    if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                        final boolean isOpen = (boolean) action.getData();

                        // Same pattern for the detection sound switch, on function view 159.
                        final FunctionViewInfo viewInfo = mViewHelper.getFunctionView(159);
                        if (viewInfo != null) {
                            viewInfo.setPressed(isOpen);
                            mViewHelper.notifyRelativeAdapter(viewInfo);
                        }
                    }
                });
        // 镜头联动开关状态变更
        LiveDataBus.getInstance().with("setting_item_single_alarm_lens_linkage", DevSettingAction.class)
                .observe(this, action -> {
                    // 设备ID匹配
                    if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                        final boolean isOpen = (boolean) action.getData();

                        final FunctionViewInfo viewInfo = mViewHelper.getFunctionView(124);
                        if (viewInfo != null) {
                            viewInfo.setPressed(isOpen);
                            mViewHelper.notifyRelativeAdapter(viewInfo);
                        }
                    }
                });

        // 回放
        LiveDataBus.getInstance()
                .with("page_to_playback", Void.class)
                .observe(this, aVoid -> onPlayBackClicked(mPlayBackLl));

        /** ====== Pro设备PTZ控制功能图 【开始】 ======  */
        mPtzProPresetEdit.setOnClickListener(v -> {

            // Tapping the preset field opens the keyboard only when it is not already visible, so
            // a second tap does not request focus again.
            if (KeyboardUtils.isSoftInputVisible(getActivity())) {
                return;
            }
            v.requestFocus();
            KeyboardUtils.showSoftInput(v);
        });
        /** ====== Pro设备PTZ控制功能图 【结束】 ======  */

        // 软键盘收起后更新弹窗位置
        KeyboardUtils.registerSoftInputChangedListener(getActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            // Keeps the previous keyboard height, so popups are repositioned only when the
            // keyboard goes from shown to hidden.
            int lastHeight = 0;

            @Override
            public void onSoftInputChanged(int height) {
                // 隐藏软键盘
                if (height == 0) {
                    // 软键盘此前处于显示状态
                    if (lastHeight != 0) {
                        // 码流选择框在显示
                        if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                            mDefinitionWindow.updateLocation();
                        }
                        // 分屏框在显示
                        if (mSplitWindow != null && mSplitWindow.isShowing()) {
                            mSplitWindow.updateLocation();
                        }
                    }
                }
                lastHeight = height;
            }
        });

        // 使用其他卡或LTE卡状态异常时禁用回放
        if (mLiveConfigPresenter.isUsingOtherCard() || mLiveConfigPresenter.isLteCardStateException()) {
            // When the presenter reports another card or an LTE card error, the playback entry is
            // made half transparent and disabled.
            mPlayBackLl.setAlpha(0.5f);
            mPlayBackLl.setEnabled(false);
        }

    }

    // 测量主面板大小，并据此设置PTZ控制布局
    private void measureMainPanelSize() {
        // Sizing trace, in dp. Width 360, height 600 and bars of 60 and 80 leave 460 free. 16:9 of
        // 360 is 202, and 460 is at least 161.6, so the base is (int)(360*0.56) = 201, kept
        // because 201/460 is under 0.8. The margin is (int)((460-201)/4) = 64.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        int mainHeightDevicePx = mDisplayLiveControlFl.getHeight();
        int mainHeightDeviceDp = (int) DisplayUtil.px2dip(activity, mainHeightDevicePx);

        int topFunctionHeightDp = (int) DisplayUtil.px2dip(activity, mDisplayFunctionControlTopRv.getHeight());
        int bottomFunctionHeightDp = (int) DisplayUtil.px2dip(activity, mDisplayFunctionControlBottomRv.getHeight());

        // 主面板除去上下功能栏后的可用高度
        int ptzSensorMaxHeightDp = mainHeightDeviceDp - topFunctionHeightDp - bottomFunctionHeightDp;

        int mainWidthDevicePx = mDisplayLiveControlFl.getWidth();
        int mainWidthDeviceDp = (int) DisplayUtil.px2dip(activity, mainWidthDevicePx);

        int baseHeightD16P9 = (int) (9f * mainWidthDeviceDp / 16f);
        int baseH;
        // The base is 56% of the width, capped at 80% of the free height: with 220 free and width
        // 360, 201/220 exceeds 0.8, so the base becomes 176. When the free height is under 80% of
        // the 16:9 height, the base is 0, which later hides the sensor.
        if (ptzSensorMaxHeightDp >= baseHeightD16P9 * 0.8f) {
            baseH = (int) (mainWidthDeviceDp * 0.56f);
            if ((baseH * 1f / ptzSensorMaxHeightDp) > 0.8f) {
                baseH = (int) (ptzSensorMaxHeightDp * 0.8f);
            }
        } else {
            baseH = 0;
        }

        // Both values go back to pixels. The margin puts a quarter of the leftover height above
        // the sensor, and setPtzProLayout gets the panel's pixel width.
        final int previewMainHeightDevicePx = (int) DisplayUtil.dip2px(activity, baseH);
        final int dp = (int) DisplayUtil.dip2px(activity, (int) ((ptzSensorMaxHeightDp - baseH) / 4f));

        // 1.设置PTZ图大小
        setPtzControlSensorLayout(previewMainHeightDevicePx, dp);
        // 2.设置PTZPro布局
        setPtzProLayout(mDisplayLiveControlFl.getWidth(), previewMainHeightDevicePx, dp);
    }

    /**
     * 数字变焦 - 绑定数字变焦
     *
     * @param dragType     变焦类型
     * @param scale        缩放值
     * @param needDelayHid 为true时显示数字变焦UI
     */
    @Override
    public void bindDigitalZoom(final int dragType, final float scale, final boolean needDelayHid) {
        // 进入数字变焦主面板控制标志
        isShouldHasRuleView = true;
        // 开启触控缩放
        mRenderPipe.handleTouchScale(true);

        // 内移PTZ操作盘与隐藏按钮
        {
            /** 内移PTZ操作盘  */
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
            // Moves the sensor inward by giving it a right margin of half its top margin (top 192
            // px gives right 96 px). The hide button gets the same right margin so it stays
            // aligned.
            params.setMargins(0, params.topMargin, params.topMargin / 2, 0);
            mDisplayPTZControlSensor.setLayoutParams(params);

            /** 内移方向盘隐藏按钮  */
            FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
            buttonParams.rightMargin = params.topMargin / 2;
            mPtzHideIv.setLayoutParams(buttonParams);
        }

        // 显示数字变焦数值，最小为1
        float totalScale = Float.compare(scale, 1f) != -1 ? scale : 1f;
        mRuleViewText.setText(formatZoomValue(totalScale));
        // The ruler gets the raw scale and drag type; only the label text is raised to at least 1.
        ruleView.setDataStyle(dragType, scale);
        // Drag progress only updates text; completion also sends the zoom. Both callbacks ignore
        // events while the page is hidden.
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueChanged(float scale) {
                if (!getUserVisibleHint()) {
                    return;
                }
                final String text = formatZoomValue(scale);
                mRuleViewText.setText(text);
                // 缩放值同步到浮窗
                Bundle bundle = new Bundle();
                // Live drags send only the label text to the float; the camera zoom is not changed
                // until the drag completes.
                bundle.putString("ruleview_value", text);
                ContactBridge.send(mFloatBridge, bundle);
            }

            @Override
            public void onComplete(float scale) {
                if (!getUserVisibleHint()) {
                    return;
                }
                // 通知缩放
                mHandler.obtainMessage(118, scale).sendToTarget();
                // Completion has already posted the value for throttled sending. The label is
                // updated, the float is told to animate, and the rendered scale is reset over 500
                // ms.
                final String text = formatZoomValue(scale);
                mRuleViewText.setText(text);
                tryStartRuleViewAnimation(text);
                // 重置画面缩放
                mRenderPipe.resetScaleScreenInDuration(500);
            }
        });

        // needDelayHid only decides whether the ruler layout is made visible; the flag, listener
        // and margins are set either way.
        if (needDelayHid) {
            // 显示数字变焦UI
            mRuleViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 数字变焦 - 解绑数字变焦
     */
    @Override
    public void unBindDigitalZoom() {
        // 退出数字变焦主面板控制标志
        isShouldHasRuleView = false;

        // 还原PTZ操作盘与隐藏按钮
        {
            /** 外移PTZ操作盘  */
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
            // Restores zero right margins on the sensor and hide button, undoing bindDigitalZoom.
            params.setMargins(0, params.topMargin, 0, 0);
            mDisplayPTZControlSensor.setLayoutParams(params);

            /** 外移方向盘隐藏按钮  */
            FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
            buttonParams.rightMargin = 0;
            mPtzHideIv.setLayoutParams(buttonParams);
        }

        // The listener is removed before the ruler is hidden. hideRuleViewAnimation also tells the
        // float to stop its ruler animation.
        ruleView.setOnValueChangedListener(null);
        // 隐藏数字变焦
        mRuleViewLayout.setVisibility(View.GONE);
        // 停止动画
        hideRuleViewAnimation();
    }

    /**
     * 镜头联动 - 绑定镜头联动
     */
    @Override
    public void bindLensLinkageView(double latitude, double longitude) {
        // 更新联动视图位置
        final X35LensLinkageView linkageView = mIDisplayView.getLinkageView();
        // Latitude and longitude are narrowed to float for the linkage view; nothing happens when
        // the display has no linkage view.
        if (linkageView != null) {
            linkageView.setPosition((float) latitude, (float) longitude);
        }
    }

    @Override
    public void showNearAps(List<APHotShotInfo> apList) {
        // The AP dialog is built once. Picking an item closes it and opens the password dialog,
        // and cancelling releases the orientation lock.
        if (getContext() == null) {
            return;
        }
        if (mListApsDialog == null) {
            mListApsDialog = new ListApsDialog(getContext());
            mListApsDialog.show();
            mListApsDialog.setClickListener(new ListApsDialog.ClickListener() {
                @Override
                public void itemClick(int pos, APHotShotInfo apInfo) {
                    mListApsDialog.dismiss();
                    showInputWifiPwdDialog(apInfo);
                }

                @Override
                public void cancelClick() {
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            });
        }

        // The list is refreshed on every call and the screen is locked to portrait while the user
        // chooses.
        mListApsDialog.setApList(apList);
        if (!mListApsDialog.isShowing()) {
            mListApsDialog.show();
        }

        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void wifiSetResult(boolean success) {
        // Outcome table. Success shows a toast and releases orientation. Failure without phone
        // network shows a toast and releases orientation. Failure with network opens the failure
        // dialog. Whenever the phone has network, playback restarts and the float error clears.
        boolean isPhoneConnectWifi = false;
        if (getContext() != null && NetworkUtil.isNetworkConnected(getContext())) {
            isPhoneConnectWifi = true;
        }
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        }
        if (success) {
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_device_connectSuccess)).show();
        } else if (!isPhoneConnectWifi) {
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_devicesetting_setup_fail)).show();
        } else {
            showWifiSetFailedDialog();
        }
        if (isPhoneConnectWifi) {
            IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
            mLiveControlPresenter.startPlay();
            showErrorPromptOnFloat(null);
        }
    }

    @Override
    public void requestExitWhenSetWifi() {
        if (getActivity() == null) {
            return;
        }
        // Stops recording before leaving through the activity's back handling.
        mLiveControlPresenter.stopRecord(false);
        getActivity().onBackPressed();
    }

    @Override
    public void showGuidanceIfIsFirstTimeComeHere() {
        // The highlight outline is drawn with a 20 px stroke in CLEAR transfer mode, inset 3 px at
        // the top left and 5 px at the bottom right with 5 px corners, so those pixels are erased
        // from the guide layer.
        final HighlightOptions options = new HighlightOptions.Builder().setOnHighlightDrewListener(new OnHighlightDrewListener() {
            @Override
            public void onHighlightDrew(Canvas canvas, RectF rectF) {
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#F0F0F5"));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(20);
                paint.setAntiAlias(true);
                PorterDuffXfermode xfermod = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
                paint.setXfermode(xfermod);
                canvas.drawRoundRect(rectF.left + 3, rectF.top + 3, rectF.right - 5, rectF.bottom - 5, 5, 5, paint);
            }
        }).build();

        final GuidePage page = GuidePage.newInstance().setEverywhereCancelable(false).setLayoutRes(R.layout.guide_page_digital_zoom)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, Controller controller) {
                        ViewTreeObserver observer = view.getViewTreeObserver();
                        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Waits for a real height, then removes itself so the setup runs
                                // only once.
                                if (view.getHeight() <= 0) {
                                    return;
                                }
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                final TextView confirmTv = view.findViewById(R.id.digital_zoom_guild_confirm);
                                confirmTv.setOnClickListener(v -> {
                                    if (mGuidanceController != null) {
                                        mGuidanceController.remove();
                                        mGuidanceController = null;
                                    }
                                });
                                final TextView guidTipsTv = view.findViewById(R.id.digital_zoom_guild_tips);
                                guidTipsTv.setText(SrcStringManager.SRC_preview_swipeup_down_change_lens_magnifica);

                                final ImageView guildControlIv = view.findViewById(R.id.digital_zoom_guild_control);

                                final FrameLayout guildTipsLayout = view.findViewById(R.id.digital_zoom_guild_tips_layout);

                                // Positions are computed after the panel lays out, using the
                                // fragment height and the ruler's layout params.
                                mDisplayLiveControlFl.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        final int fragmentHeight = mDisplayLiveControlFl.getHeight();

                                        final ViewGroup.MarginLayoutParams mainParams = (ViewGroup.MarginLayoutParams) mRuleViewLayout.getLayoutParams();

                                        // guildTop places the guide icon in screen space: screen
                                        // height minus fragment height, plus the top bar and the
                                        // ruler's top margin, minus a visible navigation bar, plus
                                        // half the gap between the ruler height and the icon
                                        // height.
                                        int guildTop = getScreenSize().getHeight() - fragmentHeight + mDisplayFunctionControlTopRv.getHeight()
                                                - (BarUtils.isNavBarVisible(getActivity()) ? BarUtils.getNavBarHeight() : 0) + mainParams.topMargin + (mainParams.height - guildControlIv.getHeight()) / 2;
                                        ViewGroup.MarginLayoutParams guildParams = (ViewGroup.MarginLayoutParams) guildControlIv.getLayoutParams();
                                        guildParams.topMargin = guildTop;

                                        guildControlIv.setLayoutParams(guildParams);

                                        guildParams = (ViewGroup.MarginLayoutParams) guildTipsLayout.getLayoutParams();
                                        // The tips block sits 20% down the fragment plus 10 dp.
                                        guildParams.topMargin = (int) (fragmentHeight * 0.2f + DisplayUtil.dip2px(getContext(), 10));

                                        guildTipsLayout.setLayoutParams(guildParams);

                                        // 调整回放按钮
                                        guildParams = (ViewGroup.MarginLayoutParams) mPlayBackLl.getLayoutParams();

                                        // If the ruler's bottom edge goes below the top of the
                                        // playback entry, the entry is hidden so the two do not
                                        // overlap under the guide.
                                        int newTop = mainParams.topMargin + mainParams.height + mDisplayFunctionControlTopRv.getHeight();
                                        int playTop = fragmentHeight - guildParams.bottomMargin - guildParams.height;

                                        if (newTop > playTop) {
                                            mPlayBackLl.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }).addHighLightWithOptions(mRuleViewLayout, HighLight.Shape.ROUND_RECTANGLE, 5, 0, options);

        // Called when the "digital_zoom_guild" key arrives. alwaysShow(true) skips the library's
        // once-only record. The controller is cleared when the guide is removed and shown only
        // while the page is visible.
        mGuidanceController = NewbieGuide.with(this).addGuidePage(page)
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
        if (getUserVisibleHint()) {
            mGuidanceController.show();
        }
    }

    @OnClick(7873)
    public final void showPTZProView() {
        // Refused with a toast during any call. Otherwise both opening animations start together
        // and the phone vibrates briefly.
        if (mCallStatus != -1) {
            JAToast2.makeText(getActivity(), getString(SrcStringManager.SRC_preview_call_hangup_Promode)).show();
            return;
        }
        if (mDisplayPTZControlSensor != null) {
            isShowPtzProAnimation = true;
            startPtzProLayoutAnimation();
            startSensorAnimation();
            VibrateUtils.getInstance().shortVibrate();
        }
    }

    private void startSensorAnimation() {
        // Moves the sensor up by the top offset and sideways by the left offset (negative in
        // left-to-right, positive in right-to-left) while scaling it to 80%, over 600 ms.
        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "translationX", 0f, isRtl ? finalPtzProSensorLeftOffset : -finalPtzProSensorLeftOffset);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "translationY", 0f, -finalPtzProSensorTopOffset);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "scaleX", 1.f, 0.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "scaleY", 1.f, 0.8f);

        mSensorAnimatorSet = new AnimatorSet();
        mSensorAnimatorSet.play(translationX).with(translationY).with(scaleX).with(scaleY);
        mSensorAnimatorSet.setDuration(500 + 100);
        mSensorAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // Opening run only: hides the open button, the playback entry and the hide button
                // to make room for the Pro panel.
                if (!isShowPtzProAnimation) {
                    return;
                }

                if (mOpenPTZProIv != null && mOpenPTZProIv.getVisibility() != View.GONE) {
                    mOpenPTZProIv.setVisibility(View.GONE);
                }
                if (mPlayBackLl != null && mPlayBackLl.getVisibility() == View.VISIBLE) {
                    mPlayBackLl.setVisibility(View.GONE);
                }
                if (mPtzHideIv != null && mPtzHideIv.getVisibility() != View.GONE) {
                    mPtzHideIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Closing run only: shows the hide button again when allowed and both PTZ buttons
                // are hidden, then removes the listener and drops the set.
                if (isShowPtzProAnimation) {
                    return;
                }
                if (mPlayBackLl != null && mPlayBackLl.getVisibility() == View.GONE) {
                    if (shouldShowPlayBackFunction) {
                    }
                }
                if (mPtzHideIv != null && mPtzHideIv.getVisibility() == View.GONE && mPtzShowIv.getVisibility() == View.GONE) {
                    if (shouldShowPtzHideFunction) {
                        mPtzHideIv.setVisibility(View.VISIBLE);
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

    private void startPtzProLayoutAnimation() {
        // The zoom/focus panel slides from -offset to 0 in left-to-right layouts, or from 0 to
        // -offset in right-to-left ones. At the same time the preset panel's top margin moves
        // linearly to its final value and both fade in, over 600 ms.
        float starX = -finalPtzProZoomFocusLayoutLeftOffset;
        float endX = 0;
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            starX = 0;
            endX = -finalPtzProZoomFocusLayoutLeftOffset;
        }
        ObjectAnimator moveX = ObjectAnimator.ofFloat(mZoomFocusLayout, "translationX", starX, endX);
        // The top margin is changed through layout params on every frame, because it is a layout
        // value rather than a view property.
        ValueAnimator moveY = ValueAnimator.ofInt(((ViewGroup.MarginLayoutParams) mPresetLayout.getLayoutParams()).topMargin, finalPtzProPresetLayoutTopMargin);
        TimeInterpolator timeInterpolator = new LinearInterpolator();
        moveY.setInterpolator(timeInterpolator);
        moveY.addUpdateListener(animation -> {
            int currentETmp = (int) animation.getAnimatedValue();
            movePreSetLayout(mPresetLayout, currentETmp);
        });
        ObjectAnimator zoomFocusLayoutAlpha = ObjectAnimator.ofFloat(mZoomFocusLayout, "alpha", 0f, 1f);
        ObjectAnimator presetLayoutAlpha = ObjectAnimator.ofFloat(mPresetLayout, "alpha", 0f, 1f);

        mPtzProLayoutAnimatorSet = new AnimatorSet();
        mPtzProLayoutAnimatorSet.play(moveX).with(moveY).with(zoomFocusLayoutAlpha).with(presetLayoutAlpha);
        mPtzProLayoutAnimatorSet.setDuration(500 + 100);
        mPtzProLayoutAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The opening run makes both panels visible before they fade in.
                if (!isShowPtzProAnimation) {
                    return;
                }
                if (mPresetLayout != null && mPresetLayout.getVisibility() != View.VISIBLE) {
                    mPresetLayout.setVisibility(View.VISIBLE);
                }
                if (mZoomFocusLayout != null && mZoomFocusLayout.getVisibility() != View.VISIBLE) {
                    mZoomFocusLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The closing run hides both panels at its end and drops the set, so the next open
                // builds a new one.
                if (isShowPtzProAnimation) {
                    return;
                }
                if (mPresetLayout != null && mPresetLayout.getVisibility() != View.GONE) {
                    mPresetLayout.setVisibility(View.GONE);
                }
                if (mZoomFocusLayout != null && mZoomFocusLayout.getVisibility() != View.GONE) {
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

    private void movePreSetLayout(View view, int currentETmp) {
        // Keeps the other three margins and replaces only the top one.
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, currentETmp,
                marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        view.setLayoutParams(marginLayoutParams);
    }

    @OnClick(7866)
    public final void hidePTZProView() {
        // Clears the direction flag before reversing so the listeners take the hide paths. API 26
        // and above use AnimatorSet.reverse; older versions replay the set with a reversing
        // interpolator. The keyboard is hidden first.
        isShowPtzProAnimation = false;
        handleSoftInputKeyBoard();
        if (mDisplayPTZControlSensor != null) {
            if (mSensorAnimatorSet != null) {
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

    private void setPtzControlSensorLayout(int lensLayoutSize, int marginTop) {
        // Size trace for a 600 px lens and a 192 px margin: the hide button sits 792 px down, the
        // open button is 180 px square at left 270 and top 201, and the ruler is max(180, 175) =
        // 180 wide, 510 tall and 237 from the top.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        layoutParams.width = lensLayoutSize;
        layoutParams.height = lensLayoutSize;
        layoutParams.setMargins(0, marginTop, 0, 0);
        mDisplayPTZControlSensor.setLayoutParams(layoutParams);
        // A zero size, produced when the panel is too short, hides the Pro sensor. Otherwise the
        // linkage sensor is hidden in its favour.
        if (lensLayoutSize == 0) {
            mDisplayPTZControlSensor.setVisibility(View.GONE);
        } else {
            getLinkageSensor().setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams layoutParamsHide = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
        layoutParamsHide.setMargins(0, marginTop + lensLayoutSize, 0, 0);
        mPtzHideIv.setLayoutParams(layoutParamsHide);

        FrameLayout.LayoutParams layoutParamsOpen = (FrameLayout.LayoutParams) mOpenPTZProIv.getLayoutParams();
        layoutParamsOpen.width = layoutParamsOpen.height = (int) (lensLayoutSize * 0.30f);
        layoutParamsOpen.setMargins((int) (lensLayoutSize * 0.45f), (int) (marginTop * 1.05f), 0, 0);
        mOpenPTZProIv.setLayoutParams(layoutParamsOpen);

        FrameLayout.LayoutParams layoutParamsRule = (FrameLayout.LayoutParams) mRuleViewLayout.getLayoutParams();
        // Ruler width is 30% of the lens with a 175 px floor; its height is 85% and it is inset
        // 7.5% from the sensor's top, 10 sp from the end.
        layoutParamsRule.width = Math.max((int) (lensLayoutSize * 0.3), 175);
        layoutParamsRule.height = (int) (lensLayoutSize * 0.85f);
        layoutParamsRule.setMargins(0, marginTop + (int) (lensLayoutSize * 0.075f), DisplayUtil.sp2px(getContext(), 10), 0);
        mRuleViewLayout.setLayoutParams(layoutParamsRule);
    }

    private void setPtzProLayout(int containerWidth, int lensLayoutSize, int marginTop) {
        // Trace for width 1080, lens 600 and a zoom-panel top margin m: the panel is 450 by 462
        // and slides by 450+m; the sensor moves sideways by 270 and up by 300+marginTop-(231+2m);
        // the preset panel's top margin ends at 462+2m.
        int presetWidth = (int) (lensLayoutSize * 0.75f);
        int presetHeight = (int) (lensLayoutSize * 0.77f);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mZoomFocusLayout.getLayoutParams();
        // In left-to-right layouts the panel's start margin is one container width, which places
        // it past the right edge until it slides. In right-to-left layouts it uses gravity END
        // instead.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
            marginLayoutParams.setMargins((int) (containerWidth * 1.f),
                    marginLayoutParams.topMargin,
                    marginLayoutParams.rightMargin,
                    marginLayoutParams.bottomMargin);
        } else {
            FrameLayout.LayoutParams marginLayoutParamsTmp = (FrameLayout.LayoutParams) marginLayoutParams;
            marginLayoutParamsTmp.gravity = Gravity.END;
        }
        marginLayoutParams.height = presetHeight;
        marginLayoutParams.width = presetWidth;
        mZoomFocusLayout.setLayoutParams(marginLayoutParams);

        finalPtzProZoomFocusLayoutLeftOffset = presetWidth + marginLayoutParams.topMargin;
        finalPtzProSensorLeftOffset = (int) (containerWidth * 0.25f);
        finalPtzProSensorTopOffset = (lensLayoutSize / 2) + marginTop - (presetHeight / 2 + marginLayoutParams.topMargin * 2);
        finalPtzProPresetLayoutTopMargin = presetHeight + marginLayoutParams.topMargin * 2;
    }

    private void updateCloudExpireTextStart() {
        // Posted so the first bottom item has been laid out. The tip's start margin is that item's
        // icon right edge minus 5 dp.
        mDisplayFunctionControlBottomRv.post(() -> {
            View view2 = mDisplayFunctionControlBottomRv.getChildAt(0);
            ImageView imageView = view2.findViewById(R.id.item_func_iv);

            FrameLayout.LayoutParams layoutParamsHide = (FrameLayout.LayoutParams) mCloudExpireContentTv.getLayoutParams();
            layoutParamsHide.setMarginStart(imageView.getRight() - (int) DisplayUtil.dip2px(getActivity(), 5));
            mCloudExpireContentTv.setLayoutParams(layoutParamsHide);
        });
    }

    private void initAdapter() {

        // Item spacing uses the display's screen width. The top bar order is 27, 24, 30 and 109,
        // and 27 and 28 are pressed to match the live sound state.
        int containerWidth = mIDisplayView.getScreenSize().getWidth();

        FunctionViewInfo tmpV = mViewHelper.getFunctionView(27);
        if (mIDisplayView != null) {
            mIDisplayView.updateSoundStatus(mLiveControlPresenter.isEnableLiveSound());

            mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
        }
        mTopFunctionList.add(tmpV);

        mTopFunctionList.add(mViewHelper.getFunctionView(24));
        mTopFunctionList.add(mViewHelper.getFunctionView(30));
        mTopFunctionList.add(mViewHelper.getFunctionView(109));

        // Cloud-capable devices put 90 first in the bottom list. 4G-capable ones relabel it as a
        // recharge item; others ask the presenter whether to show the expiry text.
        if (mLiveConfigPresenter.isSupportCloud()) {
            tmpV = mViewHelper.getFunctionView(90);
            mBottomFunctionList.add(0, tmpV);

            if (mLiveConfigPresenter.isDeviceContain4GAbility()) {
                tmpV.setImageResId(R.mipmap.recharge_icon_live);
                tmpV.setContentResId(SrcStringManager.SRC_devicelist_recharge);
                tmpV.setContentColorResId(R.color.src_text_c2);
            } else {
                mLiveConfigPresenter.shouldShowCloudExpireContentTxt();
            }
        }
        // 112 and 118 get positions 1 and 5; updateBottomMenuList later rebuilds and sorts the
        // list by these positions.
        tmpV = mViewHelper.getFunctionView(112);
        tmpV.setPosition(1);
        mBottomFunctionList.add(tmpV);
        tmpV = mViewHelper.getFunctionView(118);
        tmpV.setPosition(5);
        mBottomFunctionList.add(tmpV);

        // The top bar spaces items with equal margins across the width and the bottom bar uses
        // auto layout; both report clicks and touches to this fragment.
        mTopFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mTopFunctionAdapter.setViewType(5);
        mTopFunctionAdapter.setSameMarginLayout(2, containerWidth);
        mTopFunctionAdapter.setFunctionViewStateListener(this);
        mTopFunctionAdapter.setData(mTopFunctionList);


        mBottomFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mBottomFunctionAdapter.setViewType(5);
        mBottomFunctionAdapter.setAutoLayout(1, containerWidth);
        mBottomFunctionAdapter.setFunctionViewStateListener(this);
        mBottomFunctionAdapter.setData(mBottomFunctionList);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape closes popups and the trial tip, hides both PTZ surfaces, cancels the linkage
        // timer, unpins PTZ and updates call, light and PTZ state. When visible, it also presses
        // 162 if parallel landscape is on, drops keep-aspect, cancels pending zoom, stops the
        // ruler animation and removes the guide.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            if (mMoreDialog != null && mMoreDialog.isShowing()) {
                mMoreDialog.dismiss();
            }
            if(mPresetDialog != null && mPresetDialog.isShowing()){
                mPresetDialog.dismiss();
            }
            if (mWhiteLightDialog != null && mWhiteLightDialog.isShowing()) {
                mWhiteLightDialog.dismiss();
            }
            dismissIOT4GTrailTimeTips();
            getLinkageSensor().setVisibility(View.GONE);
            if(getFloatPtzLayout() != null){
                getFloatPtzLayout().setVisibility(View.GONE);
            }
            if (mPTZVisibleTimeout != -1) {
                TimeoutManager.getInstance().cancelTask(mPTZVisibleTimeout);
            }
            mShouldAlwaysShowPTZ = false;
            notifyCallStatusChange();
            notifyLightStatusChange();
            notifyPTZStatusChange();

            if (this.getUserVisibleHint()) {
                if (HabitCache.isEnableLandParallel()) {
                    FunctionViewInfo viewInfo = mViewHelper.getFunctionView(162);
                    if (viewInfo != null) {
                        mViewHelper.setPressStatus(viewInfo, true, false);
                    }
                }

                if (mRenderPipe.isKeepAspect(getChannel())) {
                    mRenderPipe.switchFullScreenEnableKeepAspect(false);
                }

                if(mHandler != null){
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

        } else {
            // Back in portrait, the float PTZ entry comes back only if the Pro sensor is hidden,
            // PTZ is supported, the panel is enabled and the layout exists.
            if (mDisplayPTZControlSensor != null && mDisplayPTZControlSensor.getVisibility() != View.VISIBLE
                    && mSupportPTZ && mViewHelper.isSetEnable() && getFloatPtzLayout() != null) {
                getFloatPtzLayout().setVisibility(View.VISIBLE);
            }
        }

        // The split popup closes on any orientation change, and only the visible page passes the
        // new orientation to the presenter.
        if (mSplitWindow != null && mSplitWindow.isShowing()) {
            mSplitWindow.dismiss();
        }

        if (getUserVisibleHint()) {
            mLiveControlPresenter.screenOrientationChange(newConfig.orientation);
        }

        Log.d(TAG, "onConfigurationChanged: ");
    }

    @Override
    public void setEnabled(boolean enabled, boolean propagation) {
        // Enabling with propagation reconfigures rendering and applies the saved split mode again.
        // Enabling always re-adds cruise if supported, syncs sound keys 27 and 28, and restores
        // the ruler from the presenter when the value is at least 1. Disabling hides the keyboard
        // and, with propagation, uploads the plot log once. The presenters are updated last.
        super.setEnabled(enabled, propagation);
        if (enabled) {
            if (propagation) {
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

            if(isShouldHasRuleView && ruleView != null && mRuleViewText != null){
                float value = mLiveConfigPresenter.getZoomValue();

                if (Float.compare(value, 1.0f) != -1){
                    ruleView.setCurrentValue(value);
                    mRuleViewText.setText(formatZoomValue(value));
                }
            }
        } else {
            handleSoftInputKeyBoard();
            if (propagation && !hasUploadPlotLog) {
                mLiveConfigPresenter.uploadPlotLog();
                hasUploadPlotLog = true;
            }
        }

        mLiveControlPresenter.setEnabled(enabled, propagation);
        mLiveConfigPresenter.setEnable(enabled, propagation);

    }




    @Override
    public void start() {
        // Configures rendering, with the play flag tied to visibility, and enables control. Event
        // pre-search runs only when neither playback variant has been created.
        mLiveConfigPresenter.configRenderStatus(mRenderPipe, true, getUserVisibleHint());
        mLiveControlPresenter.setEnabled(true, true);
        // 如果没有通道正在播放回放，则执行事件检索动作
        if (!mIDisplayView.isPlaybackCreated(true, false) && !mIDisplayView.isPlaybackCreated(true, true)) {
            mLiveControlPresenter.tryEventPreSearch();
        }
    }

    @Override
    public boolean isCalling() {
        return mCallStatus != -1;
    }

    @Override
    public boolean back(boolean consumed) {
        // Hidden pages defer to super. The visible page returns false when the recording check
        // answers false; otherwise it defers to super.
        if (!getUserVisibleHint()) {
            return super.back(consumed);
        }
        if (mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_video_stop)) == false) {
            return false;
        }

        return super.back(consumed);
    }

    @Override
    public boolean leave() {
        // Returns the recording check's answer, which callers treat as permission to go on; when
        // true, any call is hung up. The siren is cancelled whatever the answer.
        boolean shouldIntercept = mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
        if (shouldIntercept) {
            if (mCallStatus != -1) {
                mLiveControlPresenter.hangup();
            }
        }
        mLiveControlPresenter.cancelAlarm();
        cancelAlarmStateShow();
        return shouldIntercept;
    }

    @Override
    public void exit(boolean isCancel) {
        // Visible page only: cancelling stops all recordings, otherwise a thumbnail is captured
        // with -1.
        if (getUserVisibleHint()) {
            if (isCancel) {
                mLiveControlPresenter.stopAllRecord();
            } else {
                mLiveControlPresenter.captureThumb(-1);
            }
        }
    }

    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        // The pipe is stored before the base class handles it.
        mRenderPipe = renderPipe;
        super.onRenderInit(renderPipe);
    }

    @Override
    public void onScroll(int monitorType) {

        // Gesture-driven PTZ, only while visible and with gestures enabled. Monitor types 1 to 4
        // map to right, left, down and up; sensor mode 1 blocks the horizontal moves and mode 2
        // the vertical ones; any other type stops.
        if(!getUserVisibleHint()){
            return;
        }

        // 触发的前提是界面可用
        if (mPTZControlPresenter != null
                && mPTZControlPresenter.isPtzGestureEnable(false)) {
            if (mIDisplayView != null && mIDisplayView.getLogger() != null) {
                mIDisplayView.getLogger().gestureOn(1);
            }
            switch (monitorType) {
                case 2:
                    if(mDisplayPTZControlSensor.getCurrentMode() == 1) {
                        break;
                    }
                    mPTZControlPresenter.moveLeft();
                    break;
                case 1:
                    if(mDisplayPTZControlSensor.getCurrentMode() == 1) {
                        break;
                    }
                    mPTZControlPresenter.moveRight();
                    break;
                case 3:
                    if(mDisplayPTZControlSensor.getCurrentMode() == 2) {
                        break;
                    }
                    mPTZControlPresenter.moveDown();
                    break;
                case 4:
                    if(mDisplayPTZControlSensor.getCurrentMode() == 2) {
                        break;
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
    public void onScrollToEdge(int monitorType) {
        // On closeup devices, edge scrolls go through the same action handling as the sensor.
        if (mLiveConfigPresenter.isCloseupDevice()){
            onActionChange(monitorType);
        }
    }

    @Override
    public void onSingleClicked(int action, int ptzMode, int screenIndex, int displayMode) {
        // Portrait, visible and PTZ-supported only. When the Pro sensor is hidden, a tap hides the
        // linkage sensor, cancels its timer, shows the float PTZ entry again and unpins PTZ.
        if (mIDisplayView.isLandscapeDisplay()) {
            return;
        }
        if(!getUserVisibleHint()){
            return;
        }

        if (!mSupportPTZ) {
            return;
        }

        if (mDisplayPTZControlSensor != null
                && mDisplayPTZControlSensor.getVisibility() != View.VISIBLE) {
            boolean shouldHidePTZSensor = getLinkageSensor().getVisibility() == View.VISIBLE;
            if (shouldHidePTZSensor) {
                getLinkageSensor().setVisibility(View.GONE);
            }
            if (mPTZVisibleTimeout != -1) {
                TimeoutManager.getInstance().cancelTask(mPTZVisibleTimeout);
            }

            if(getFloatPtzLayout() != null){
                getFloatPtzLayout().setVisibility(View.VISIBLE);
            }
            mShouldAlwaysShowPTZ = false;
        }
    }

    @Override
    public void onScreenVisibilityChanged(int splitMode, int[] displayingIndexes, int[] newDisplayIndexes, int[] newHideIndexes) {
        // On the visible page, split mode 2 resets the remembered split mode to 0. The control
        // presenter always receives the index arrays.
        if(getUserVisibleHint()) {
            if (splitMode == 2) {
                mPreviousSplitMode = 0;
            }
            mLiveConfigPresenter.changeScreenVisibility(splitMode);
        }

        mLiveControlPresenter.changeScreenVisibility(displayingIndexes, newDisplayIndexes, newHideIndexes);
    }

    @Override
    public void onSelectScreenChanged(boolean isLeft,int screenIndex,int channel) {
        // A real channel change cancels an active siren, or publishes the idle siren state. All
        // presenters then follow the channel, the Pro panel closes if PTZ is bound, and the first
        // call runs start().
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
            hidePTZProView();
        }

        if (!mIsStarted) {
            mIsStarted = true;
            start();
        }
    }

    @Override
    public void initPlayChannel(int channel) {
        // Marks only this channel as newly displayed, with nothing shown or hidden before.
        mLiveControlPresenter.changeScreenVisibility(null, new int[]{channel}, null);
    }

    @Override
    public void setDisplaySplitMode(int splitMode) {
        // Ignored while the render pipe reports a display mode above 0, so the remembered mode
        // does not change then either.
        if (mRenderPipe.getDisplayMode() > 0) {
            return;
        }
        mPreviousSplitMode = splitMode;
        mIDisplayView.setDisplaySplitMode(splitMode);
    }

    @Override
    public boolean changeStream(int streamMode) {
        // The icon follows the requested mode whatever the presenter returns.
        boolean ret = mLiveControlPresenter.changeStream(streamMode);
        updateSteamIcon(streamMode);
        return ret;
    }

    /**
     * 绑定巡航功能键
     */
    @Override
    public void bindCruiseFunction() {
        // Needs device-setting permission. Sets the flag saved across recreation and adds 127 at
        // position 7 once.
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        mSupportCruise = true;
        FunctionViewInfo cruiseView = mViewHelper.getFunctionView(127);
        cruiseView.setPosition(7);
        if (!mMoreFunctionList.contains(cruiseView)) {
            mMoreFunctionList.add(cruiseView);
        }
    }

    /**
     * 解绑巡航功能键
     */
    @Override
    public void unbindCruiseFunction() {
        // Clears the flag so setEnabled stops re-adding cruise, and removes the item.
        mSupportCruise = false;
        FunctionViewInfo cruiseView = mViewHelper.getFunctionView(127);
        mMoreFunctionList.remove(cruiseView);
    }

    @Override
    public void bindCloseupView(boolean isOpen) {
        // Post-increments FEATURE_MENU_UNKNOWN_INDEX for its position, so each call moves the item
        // later; it is added only once.
        FunctionViewInfo closeupView = mViewHelper.getFunctionView(163);
        closeupView.setPosition(FEATURE_MENU_UNKNOWN_INDEX++);
        closeupView.setPressed(isOpen);
        if (!mMoreFunctionList.contains(closeupView)){
            mMoreFunctionList.add(closeupView);
        }
    }

    @Override
    public void bindMotionAlarm(boolean open) {
        // Position 3 with the given pressed state; the detection LiveDataBus observer keeps the
        // pressed state in step afterwards.
        FunctionViewInfo alarmView = mViewHelper.getFunctionView(121);
        alarmView.setPosition(3);
        alarmView.setPressed(open);
        if (!mMoreFunctionList.contains(alarmView)) {
            mMoreFunctionList.add(alarmView);
        }
    }

    @Override
    public void bindTrack(boolean open) {
        // Needs device-setting permission; added once at position 4.
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        FunctionViewInfo track_h = mViewHelper.getFunctionView(124);
        // Without a linkage view, key 124 switches to the plain track icons; with one, it keeps
        // its existing images.
        if (getLinkageView() == null) {
            track_h.setImageResId(R.mipmap.more_icon_track_off);
            track_h.setPressedImageResId(R.mipmap.more_icon_track_on);
        }
        track_h.setPosition(4);
        track_h.setPressed(open);
        if (!mMoreFunctionList.contains(track_h)) {
            mMoreFunctionList.add(track_h);
        }

    }

    @Override
    public void bindMotionRingCustom(boolean openDownRing) {
        // Uses the next shared feature index, like the closeup item.
        FunctionViewInfo motionRingCustomView = mViewHelper.getFunctionView(159);
        motionRingCustomView.setPosition(FEATURE_MENU_UNKNOWN_INDEX++);
        motionRingCustomView.setPressed(openDownRing);
        if (!mMoreFunctionList.contains(motionRingCustomView)){
            mMoreFunctionList.add(motionRingCustomView);
        }
    }

    @Override
    public void startBrowserWithIntent(Uri uri, boolean embeddedBrowser) {
        // The tip dialog is built once, but its listener is replaced on every call, so confirm
        // opens the latest uri, either through an external intent or in the in-app H5 page.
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
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        CommonTipDialog.ClickListener rechargeClickListener = new CommonTipDialog.ClickListener() {
            @Override
            public void dismiss(boolean dismissFromCancel) {

            }

            @Override
            public void confirm(View v) {
                if (!embeddedBrowser) {
                    IntentUtils.startActivity(getContext(), intent);
                } else {
                    String url = intent.getData().toString();
                    BaseCommonH5Activity.startActivity(X35LensLinkageDeviceLiveControlFragment.this, url, null);
                }
            }

            @Override
            public void cancel(View v) {

            }
        };
        m4GRechargeTipDialog.setClickListener(rechargeClickListener);
        if (!m4GRechargeTipDialog.isShowing()) {
            m4GRechargeTipDialog.show();
        }
    }

    @Override
    public void bindWitheLight(boolean opened) {
        // Needs device-setting permission. Ends the loading state started by toggleWhiteLight,
        // adds 152 at position 5 once, and mirrors the state on 152 and 156.
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        hideLoadingDialog();
        if (mMoreDialog != null && mMoreDialog.isShowing()){
            mMoreDialog.hideLoadingDialog();
        }
        FunctionViewInfo isWitheLightOpen = mViewHelper.getFunctionView(152);
        if(!mMoreFunctionList.contains(isWitheLightOpen)) {
            isWitheLightOpen.setPosition(5);
            mMoreFunctionList.add(isWitheLightOpen);
        }
        mViewHelper.setPressStatus(152,opened,false);
        mViewHelper.setPressStatus(156,opened,false);
    }

    @Override
    public void unbindWitheLight() {
        // Removed only when it is in the more list.
        FunctionViewInfo lightView = mViewHelper.getFunctionView(152);
        if(mMoreFunctionList.contains(lightView)){
            mViewHelper.unbindView(152, mMoreFunctionList);
        }
    }

    @Override
    public void configSignalShow(boolean on) {
        // Forwarded to the float as "device_channel_signal".
        Bundle bundle = new Bundle();
        bundle.putBoolean("device_channel_signal",on);
        ContactBridge.send(mFloatBridge,bundle);
    }

    @Override
    public void bindPTZAdjust() {
        // Needs device-setting permission; added once at position 6.
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        FunctionViewInfo PTZAdjustView = mViewHelper.getFunctionView(133);
        PTZAdjustView.setPosition(6);
        if (!mMoreFunctionList.contains(PTZAdjustView)){
            mMoreFunctionList.add(PTZAdjustView);
        }
    }

    @Override
    public void unBindPTZAdjust() {
        FunctionViewInfo PTZAdjustView = mViewHelper.getFunctionView(133);
        mMoreFunctionList.remove(PTZAdjustView);
    }

    @Override
    public void bindPlaybackFunction() {
        // Adds 63 to the more menu at position 0 and clears the standalone playback flag.
        shouldShowPlayBackFunction = false;
        FunctionViewInfo mPlayback = mViewHelper.getFunctionView(63);
        mPlayback.setPosition(0);
        if (!mMoreFunctionList.contains(mPlayback)){
            mMoreFunctionList.add(mPlayback);
        }
    }

    @Override
    public void bindSplitFunction() {
        // Inserts 15 just after definition key 9 when 9 is in the top bar, otherwise at index 0.
        FunctionViewInfo splitView = mViewHelper.getFunctionView(15);
        if (!mTopFunctionList.contains(splitView)){
            // 分屏按钮放在清晰度按钮之后
            int relativeIndex = mTopFunctionList.indexOf(mViewHelper.getFunctionView(9));
            if (relativeIndex != -1){
                mViewHelper.bindView(15, mTopFunctionList, relativeIndex + 1, false, mTopFunctionAdapter);
            }else {
                mViewHelper.bindView(15, mTopFunctionList, 0, false, mTopFunctionAdapter);
            }
        }
    }

    @Override
    public void bindDefinitionFunction() {
        // Definition always goes to the front of the top bar, so bindSplitFunction can place split
        // right after it.
        FunctionViewInfo definitionView = mViewHelper.getFunctionView(9);
        if (!mTopFunctionList.contains(definitionView)) {
            mViewHelper.bindView(9, mTopFunctionList, 0, false, mTopFunctionAdapter);
        }
    }

    @Override
    public void unbindDefinitionFunction() {
        mViewHelper.unbindView(9,mTopFunctionList);
    }

    @Override
    public void bindLightFunction() {
        // Needs device-setting permission. The first add refreshes an open more dialog's list and
        // binds its adapter again before setting the IR-cut item; later calls only update the
        // IR-cut item.
        if (!mLiveConfigPresenter.hasDeviceSettingPermission()) {
            return;
        }
        FunctionViewInfo lightView = mViewHelper.getFunctionView(136);
        lightView.setPosition(8);
        if (!mMoreFunctionList.contains(lightView)) {
            mMoreFunctionList.add(lightView);
            if (mMoreDialog != null) {
                if (mMoreDialog.getFunctionAdapter() != null) {
                    mMoreDialog.updateMoreList(mMoreFunctionList);
                    mViewHelper.bindAdapter2View(mMoreDialog.getFunctionAdapter());
                    mMoreDialog.setIrCutMode(lightView);
                }
            }
        } else {
            if (mMoreDialog != null) {
                mMoreDialog.setIrCutMode(lightView);
            }
        }
    }

    @Override
    public void unbindLightFunction() {
        // Removes 136 only while a more dialog exists.
        FunctionViewInfo lightView = mViewHelper.getFunctionView(136);
        if (mMoreFunctionList.contains(lightView)) {
            if (mMoreDialog != null) {
                mViewHelper.unbindView(136, mMoreFunctionList);
            }
        }
    }

    @Override
    public void bindCallFunction() {
        // Key 18 as push-to-talk: mic icon and intercom text at position 3, then the list is
        // re-sorted and refreshed.
        FunctionViewInfo callViewInfo = mViewHelper.getFunctionView(18);
        if (!mBottomFunctionList.contains(callViewInfo)) {
            mBottomFunctionList.add(callViewInfo);
        }
        callViewInfo.setPosition(3);
        callViewInfo.setImageResId(R.mipmap.preview_nav_ic_mic);
        callViewInfo.setContentStr(getSourceString(SrcStringManager.SRC_preview_intercom));
        Collections.sort(mBottomFunctionList, (o1, o2) -> Integer.compare(o1.getPosition(), o2.getPosition()));
        mBottomFunctionAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindCommunicationFunction() {

        // Skipped during a call so the in-call icon and text are not overwritten. Otherwise key 18
        // becomes the call item at position 3.
        if (mCallStatus != -1) {
            return;
        }

        final FunctionViewInfo functionView = mViewHelper.getFunctionView(18);
        if (!mBottomFunctionList.contains(functionView)) {
            mBottomFunctionList.add(functionView);
        }
        functionView.setPosition(3);
        functionView.setImageResId(R.mipmap.preview_nav_ic_talk);
        functionView.setContentStr(getSourceString(SrcStringManager.SRC_preview_call));
        Collections.sort(mBottomFunctionList, (o1, o2) -> Integer.compare(o1.getPosition(), o2.getPosition()));
        mBottomFunctionAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindPTZFunction(boolean isShowZoom, boolean isShowPreset, boolean isFocusZoomShow) {
        // The PTZ presenter is created once, when none exists and arguments are present, and
        // follows the current channel.
        mInitPtz = true;
        mSupportPTZ = true;
        if (mPTZControlPresenter == null && getArguments() != null) {
            mPTZControlPresenter = new PTZControlPresenter();
            mPTZControlPresenter.setArguments(getArguments());
            mPTZControlPresenter.selectChannel(getChannel());
        }

        // A sensor already given a size by measureMainPanelSize is shown directly. A zero size
        // shows the linkage sensor instead and starts the 10-second timer that later swaps it for
        // the float entry.
        int width = mDisplayPTZControlSensor.getLayoutParams().width;
        int height = mDisplayPTZControlSensor.getLayoutParams().height;
        if (width > 0 && height > 0) {
            mDisplayPTZControlSensor.setVisibility(View.VISIBLE);
            getLinkageSensor().setVisibility(View.GONE);
            if (mPTZVisibleTimeout != -1) {
                TimeoutManager.getInstance().cancelTask(mPTZVisibleTimeout);
            }
        } else {
            getLinkageSensor().setVisibility(View.VISIBLE);
            if (mPTZVisibleTimeout != -1) {
                TimeoutManager.getInstance().doTask(mPTZVisibleTimeout);
            }
        }

        // The show and hide buttons start hidden, and the sensor end handler is told not to bring
        // the hide button back.
        mPtzShowIv.setVisibility(View.GONE);
        mPtzHideIv.setVisibility(View.GONE);
        shouldShowPtzHideFunction = false;

        mDisplayPTZControlSensor.setListener(this);
        mIDisplayView.getLinkageSensor().setListener(this);

        // 重新加载PTZ方向状态
        mLiveConfigPresenter.configPTZOrientation();

        // AF devices always show the Pro open button; others need focus and zoom support and must
        // not be closeup devices.
        if (mLiveConfigPresenter.isSupportAF()) {
            mOpenPTZProIv.setVisibility(View.VISIBLE);
        } else {
            boolean closeupDevice = mLiveConfigPresenter.isCloseupDevice();
            mOpenPTZProIv.setVisibility(isFocusZoomShow && !closeupDevice?View.VISIBLE:View.GONE);
        }
        // Rebuilds the bottom bar with the PTZ and preset entries.
        updateBottomMenuList(true);
    }

    @Override
    public void unbindPTZFunction() {
        // Hides every PTZ surface, detaches both listeners and the presenter, and rebuilds the
        // bottom bar without the PTZ and preset entries.
        mInitPtz = true;
        mPtzShowIv.setVisibility(View.GONE);
        mPtzHideIv.setVisibility(View.GONE);
        mOpenPTZProIv.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setListener(null);
        mSupportPTZ = false;
        mIDisplayView.getLinkageSensor().setListener(null);
        mZoomFocusLayout.setVisibility(View.GONE);
        mPresetLayout.setVisibility(View.GONE);
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.onDetach();
            mPTZControlPresenter = null;
        }
        updateBottomMenuList(false);
    }

    @Override
    public boolean onFunctionViewTouch(View view, @NonNull FunctionViewInfo functionInfo, int position, MotionEvent event) {

        // Only key 18 handles touches, for push-to-talk.
        switch (functionInfo.getKey()) {
            case 18:
                return onTalkTouch(view, event);
        }
        return false;
    }

    @Override
    public boolean onFunctionViewClicked(View view, @NonNull FunctionViewInfo functionInfo, int position) {

        // A bottom-bar tap first clears focus from the preset field. Cases that break end with
        // false; cases that return early return true, except 103 during a call and 33 on a hidden
        // page, which return false.
        if (mBottomFunctionList.contains(functionInfo) && mPtzProPresetEdit != null && mPtzProPresetEdit.hasFocus()) {
            mPtzProPresetEdit.clearFocus();
        }
        switch (functionInfo.getKey()) {
            case 9:
                // Trial packages show the SD-only toast and never open the definition list.
                boolean isOnTrialPackage = mLiveConfigPresenter.isIOTOnTrialPackage(false);
                if (isOnTrialPackage) {
                    JAToast2.makeText(getContext(), getText(SrcStringManager.SRC_free_trial_4G_SD_viewing)).show();
                }
                if (!isOnTrialPackage && mLiveConfigPresenter.canSwitchDefinition()) {
                    showDefinitionWindow(view);
                }
                handleSoftInputKeyBoard();
                break;
            // Album, messages and cloud all need leave() to agree first, so recording and call
            // checks run before leaving.
            case 112:
                // 添加逻辑埋点
                if (!leave()) {
                    return true;
                }
                mIDisplayView.getLogger().msgEntryCnt();
                mLiveControlPresenter.gotoAlarmMessage();
                return true;
            case 15:
                showSplitWindow(view);
                handleSoftInputKeyBoard();
                return true;
            case 30:
                // Starts or stops recording from the key's current pressed state.
                record(!functionInfo.isPressed());
                break;
            case 24:
                capture();
                return true;
            case 115:
                if (!leave()) {
                    return true;
                }
                mIDisplayView.getLogger().albumCnt();
                mLiveControlPresenter.gotoAlbum();
                return true;
            case 18:
                // Status 2 hangs up. No call plus network starts a call. States 0 and 1 do nothing
                // here; their hang-up runs through the separate hang-up control.
                if (mCallStatus == 2) {
                    mLiveControlPresenter.hangup();
                    VibrateUtils.getInstance().shortVibrate();
                } else if (mCallStatus == -1 && NetworkUtil.isNetworkConnected(getActivity())) {
                    call();
                    VibrateUtils.getInstance().shortVibrate();
                }
                return true;
            case 27:
                if (mIDisplayView != null) {
                    // Sound switches to the opposite of the pressed state, and key 28 mirrors it.
                    mIDisplayView.updateSoundStatus(!functionInfo.isPressed());
                }
                mLiveControlPresenter.enableSound(!functionInfo.isPressed(), false, true);
                mViewHelper.setPressStatus(28, !functionInfo.isPressed(), false);
                handleSoftInputKeyBoard();
                return true;
            case 103:
                // The siren is refused during a call. Otherwise it switches between cancelling the
                // countdown and sending the alarm.
                if (mCallStatus != -1) {
                    showToast(SrcStringManager.SRC_Preview_call_hangup_using_siren);
                    return false;
                }
                if(mIsAlarm){
                    mLiveControlPresenter.cancelAlarm();
                    cancelAlarmStateShow();
                } else {
                    sendAlarm();
                }
                break;
            case 152:
                // Turning the light off asks first unless the user opted out; otherwise loading
                // shows and the light toggles.
                if (functionInfo.isPressed() && HabitCache.getShowOffWhiteLight()) {
                    // 弹出关闭提醒窗
                    showWitheLightOffDialog();
                } else {
                    showLoadingDialog();
                    mLiveConfigPresenter.toggleWhiteLight();
                }
                break;
            // Hides the keyboard, then requests sensor landscape followed by unspecified, in that
            // order.
            case 109:
                // 处理软键盘逻辑
                handleSoftInputKeyBoard();
                // 切换屏幕方向
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                return true;
            case 118:
                showMoreDialog();
                return true;
            case 33:
                if (!getUserVisibleHint()) {
                    // 非当前显示界面时, 直接截取此点击事件, 不做处理
                    return false;
                }
                // Hang-up key; a hidden page returns false without acting.
                mLiveControlPresenter.hangup();
                return true;
            case 90:
                if (!leave()) {
                    return true;
                }
                // The cloud icon means a plain cloud-service click. Any other image means recharge
                // routing by the bundle's "from" value.
                if (functionInfo.getCurrentImageResId() == R.mipmap.preview_bottom_ic_cloud) {
                    mLiveConfigPresenter.handleCloudServiceClick();
                    return true;
                } else {
                    Bundle bundle = mLiveConfigPresenter.handleCloudService();
                    if (bundle == null) {
                        return true;
                    }
                    int from = bundle.getInt("from");
                    if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()){
                        Intent intent = new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // Routing: 24 opens the cloud store. 22 opens the store without a recharge
                        // url, or the official-account page with one. Anything else opens the 4G
                        // card manager, which the special style uses every time.
                        if (from == 24) {
                            RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                    .with(bundle)
                                    .navigation();
                        } else if (from == 22) {
                            if (TextUtils.isEmpty(bundle.getString("recharge_url"))) {
                                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                        .with(bundle)
                                        .navigation();
                            } else {
                                Intent intent = new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case 48:
                showPresetDialog();
                return true;
            default:
                return true;
        }
        return false;
    }

    @OnClick(R2.id.ptz_pro_fast_set_call_btn)
    public final void onClickPtzProFastSetCall() {
        // Accepts preset numbers 7 to 255 and sends them zero-based, so 7 goes as 6. Empty or
        // out-of-range input shows the range toast and keeps the text.
        String presetText = mPtzProPresetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(presetText)) {
            JAToast2.makeText(getActivity(), getContext().getString(SrcStringManager.SRC_person_setting_preview_enter_number_between)).show();
            return;
        }

        // On success the field is cleared before the presenter moves to the preset.
        int preset = Integer.parseInt(presetText);
        if (preset > 6 && preset <= 255) {
            mPtzProPresetEdit.setText("");
            mPTZControlPresenter.go(preset - 1);
        } else {
            JAToast2.makeText(getActivity(), getContext().getString(SrcStringManager.SRC_person_setting_preview_enter_number_between)).show();
        }
    }

    @OnClick(R2.id.ptz_pro_fast_set_callname_btn)
    public final void onClickPtzProPresetFastSetting() {
        // Same 7-to-255 rule as the call button, but it adds the zero-based preset instead of
        // going to it.
        String presetText = mPtzProPresetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(presetText)) {
            JAToast2.makeText(getActivity(), getContext().getString(SrcStringManager.SRC_person_setting_preview_enter_number_between)).show();
            return;
        }
        int preset = Integer.parseInt(presetText);
        if (preset > 6 && preset <= 255) {
            mPtzProPresetEdit.setText("");
            mPTZControlPresenter.addPreset(preset - 1);
        } else {
            JAToast2.makeText(getActivity(), getContext().getString(SrcStringManager.SRC_person_setting_preview_enter_number_between)).show();
        }
    }

    @OnTouch({R2.id.ptz_pro_zoom_add, R2.id.ptz_pro_zoom_sub, R2.id.ptz_pro_focus_add, R2.id.ptz_pro_focus_sub})
    boolean onPTZAdjustTouch(View view, MotionEvent event) {
        // A press starts zoom or focus at once and cancels a pending stop. Release or cancel
        // restores the normal background and schedules the stop 300 ms later. The event is always
        // consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeDelayRunnable();

                if (view.getId() == R.id.ptz_pro_zoom_add) {
                    // In right-to-left layouts the left and right drawables are swapped, matching
                    // the background swap done in initView.
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    } else {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);
                    }
                    mPTZControlPresenter.zoomIn();
                    mIDisplayView.getLogger().zoomCnt();
                } else if (view.getId() == R.id.ptz_pro_zoom_sub) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);
                    } else {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    }
                    mPTZControlPresenter.zoomOut();
                    mIDisplayView.getLogger().zoomCnt();
                } else if (view.getId() == R.id.ptz_pro_focus_add) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    } else {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);
                    }
                    mPTZControlPresenter.focusNear();
                    mIDisplayView.getLogger().focusCnt();
                } else if (view.getId() == R.id.ptz_pro_focus_sub) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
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
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    } else {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    }
                } else if (view.getId() == R.id.ptz_pro_zoom_sub) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    } else {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    }
                } else if (view.getId() == R.id.ptz_pro_focus_add) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    } else {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    }
                } else if (view.getId() == R.id.ptz_pro_focus_sub) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    } else {

                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    }
                }
                // 延时停止PTZ调节
                Message msg = Message.obtain();
                // Message 35 stops PTZ and resets lastPtzAction.
                msg.what = 35;
                mHandler.sendMessageDelayed(msg, 300);
                break;
        }
        return true;
    }

    @OnClick(R2.id.playback_sd_img_green)
    public final void onPlayBackClicked(View view) {
        // Hides the signal indicator on the float before switching to playback mode 0.
        configSignalShow(false);
        change2Playback(0);
    }

    public boolean change2Playback(int playMode) {
        // Stops when leave() refuses or a surface animation is running. Otherwise it hangs up,
        // clears float prompts, closes PTZ extras and the ruler animation, moves the trial tip,
        // mutes, switches mode and returns true.
        if (!leave()) {
            return false;
        }
        if (inSurfaceChangeAnimation()) {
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
        changeIOT4GTrailTipsLocation();

        // 切换为回放时, 关闭声音
        mLiveControlPresenter.enableSound(false, false, false, false);

        // Mode 1 also updates the mode switch before the change.
        if (playMode == 1) {
            mIDisplayView.updatePlayModeSwitch(1);
        }
        mIDisplayView.change2Playback(playMode);

        // A synthetic ACTION_CANCEL at 0,0 ends any drag still in progress on the visible sensor.
        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            // 向云台控件发送取消事件, 结束正在进行的操作
            long time = SystemClock.uptimeMillis();
            MotionEvent motionEvent = MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mDisplayPTZControlSensor.onTouch(mDisplayPTZControlSensor, motionEvent);
        }
        return true;
    }

    @OnClick(R2.id.ptz_pro_show_iv)
    public final void onShowPTZClicked(View view) {
        // Shows the sensor and hide button, attaches the listener again, reloads orientation,
        // applies the same AF and closeup rule as bindPTZFunction, restores the ruler if bound,
        // and saves the choice.
        mDisplayPTZControlSensor.setVisibility(View.VISIBLE);
        mPtzShowIv.setVisibility(View.GONE);
        mPtzHideIv.setVisibility(View.VISIBLE);

        // 关联监听器
        mDisplayPTZControlSensor.setListener(this);

        // 重新加载PTZ方向状态
        mLiveConfigPresenter.configPTZOrientation();

        if (mLiveConfigPresenter.isSupportAF()) {
            mOpenPTZProIv.setVisibility(View.VISIBLE);
        } else {
            boolean closeupDevice = mLiveConfigPresenter.isCloseupDevice();
            mOpenPTZProIv.setVisibility(mPTZControlPresenter.isFocusZoomShow() && !closeupDevice ? View.VISIBLE : View.GONE);
        }

        if (isShouldHasRuleView && mRuleViewLayout != null) {
            mRuleViewLayout.setVisibility(View.VISIBLE);
        }

        // 记录PTZ控制的显示状态
        mLiveControlPresenter.saveShouShowPTZ(true);
    }

    @OnClick(R2.id.ptz_pro_hide_iv)
    public final void onHidePTZClicked(View view) {
        // Mirror of onShowPTZClicked: hides the sensor, open button and ruler, detaches the
        // listener, saves the choice and stops vibration.
        mDisplayPTZControlSensor.setVisibility(View.GONE);
        mPtzShowIv.setVisibility(View.VISIBLE);
        mPtzHideIv.setVisibility(View.GONE);

        // 释放监听器
        mDisplayPTZControlSensor.setListener(null);
        mOpenPTZProIv.setVisibility(View.GONE);
        if (mRuleViewLayout != null) {
            mRuleViewLayout.setVisibility(View.GONE);
        }

        // 记录PTZ控制的显示状态
        mLiveControlPresenter.saveShouShowPTZ(false);
        VibrateUtils.getInstance().cancelVibrate();
    }

    private boolean onTalkTouch(View view, MotionEvent motionEvent) {

        // Push-to-talk works only in status 1. Presses less than 500 ms apart are ignored; a press
        // starts talk and hides the tip, and release or cancel ends it. Returns false in every
        // case.
        if (mCallStatus != 1){
            return false;
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Uses uptime, which the wall-clock setting cannot shift.
                if (SystemClock.uptimeMillis() - mClickTalkTime < 500) {
                    return false;
                }
                mClickTalkTime = SystemClock.uptimeMillis();
                mLiveControlPresenter.talk(false);
                mTalkTipsTv.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLiveControlPresenter.releaseTalk();
                break;
        }
        return false;
    }

    @OnClick(R2.id.x35_tower_hand_up_btn)
    public final void onHandUpClicked(View view) {
        // Hangs up whatever the current status and vibrates briefly.
        mLiveControlPresenter.hangup();
        VibrateUtils.getInstance().shortVibrate();
    }

    private void hidePtzMorePopupWindow() {
        // Acts only when ptzMoreLayoutIsShowing reports true, and then also unpresses 96.
        if (ptzMoreLayoutIsShowing()) {
            showHidePtzMoreLayout(false);
            mViewHelper.setPressStatus(96, false, false);
        }
    }

    private void hideRuleViewAnimation() {
        // Stops the local ruler's scroll and sends "ruleview_force_stop" to the float.
        if (ruleView != null) {
            ruleView.forceStopScroll();
        }

        Bundle rules = new Bundle();
        rules.putBoolean("ruleview_force_stop", false);
        ContactBridge.send(mFloatBridge, rules);
    }


    private void tryStartRuleViewAnimation(String ruleViewValue) {
        // Sends the final text as "ruleview_complete_value", which the float uses to animate.
        Bundle mTraceBundle = new Bundle();
        mTraceBundle.putString("ruleview_complete_value", ruleViewValue);
        ContactBridge.send(mFloatBridge, mTraceBundle);
    }

    @Override
    public void showPanelState(boolean isEnable) {
        // After the panel-wide state, pressed record keys 30 and 31 get their own call. Preset
        // keys 48 and 49 are disabled when control is enabled but presets are unsupported, and 90
        // gets its own call when disabled.
        mViewHelper.setEnableStatus(isEnable);
        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(30);
        if (functionViewInfo != null && functionViewInfo.isPressed()) {
            mViewHelper.setEnableStatus(functionViewInfo);
        }

        functionViewInfo = mViewHelper.getFunctionView(31);
        if (functionViewInfo != null && functionViewInfo.isPressed()) {
            mViewHelper.setEnableStatus(functionViewInfo);
        }

        //仅只在设备可控的时候关心预置点的支持能力
        if (isEnable && !mLiveConfigPresenter.isSupportPreset()) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(48), false);
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(49), false);
        }
        if (!isEnable) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
        }
    }

    @Override
    public void showStreamState(int streamState) {
        updateSteamIcon(streamState);
    }

    @Override
    public void showPlayError(int err, int whichChannel) {
        // Before the log upload, each error is recorded as a failed load along with its code.
        if (!hasUploadPlotLog) {
            PreviewPlotLogger.get().LoadStatus(false);
            PreviewPlotLogger.get().Msg(err + "");
        }

        // Any error dismisses the trial tip.
        dismissIOT4GTrailTimeTips();

        String errorTip;
        switch (err) {
            //设备正在休眠中
            case -60:
                // -60 also resets both trial flags, so a later first frame checks the trial and
                // may show the popup again.
                errorTip = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
                //恢复到初始状态
                hasSendOnTrialDecrement = false;
                shouldShowOnTrialTips = true;
                break;

            case -90:
                // -90 shows no prompt but still runs the teardown after the switch.
                errorTip = null;
                break;

            case -240:
                // Privacy mode also hides the render loading indicator.
                mLiveControlPresenter.dismissRenderLoading();
                errorTip = getString(SrcStringManager.SRC_preview_privacy_mode_enabled);
                break;

            case -230:
                errorTip = getSourceString(SrcStringManager.SRC_devicelist_Card_status_abnormal_4G);
                break;

            case -220:
                // Same rule as the float bridge's trial time-out: the prefix key plus the count,
                // or the exhausted text at 0 or below.
                int tryoutTime = mLiveConfigPresenter.getIOTOnTrialCanUseTime();
                if (tryoutTime <= 0) {
                    errorTip = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                } else {
                    errorTip = "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, "" + tryoutTime);
                }
                break;

            case -210:
                errorTip = getSourceString(SrcStringManager.SRC_devicelist_Trial_days_exhausted);
                break;

            case -200:
                errorTip = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                break;

            case -190:
                errorTip = getSourceString(SrcStringManager.SRC_devicelist_abnormal_data_plan);
                break;

            case -180:
                errorTip = getSourceString(SrcStringManager.SRC_devicelist_not_supported);
                break;

            case -170:
                errorTip = getSourceString(SrcStringManager.SRC_devicesetting_4G_card_package_expired);
                break;

            case -160:
                errorTip = getSourceString(SrcStringManager.SRC_devicesetting_lock_card);
                break;

            case -150:
                errorTip = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                break;

            case -130:
                errorTip = getSourceString(SrcStringManager.SRC_devicesetting_no_traffic);
                break;

            case -40:
                //提示视频已被关闭
                errorTip = getSourceString(SrcStringManager.SRC_preview_video_turnedoff_turn_check);
                break;

            case -30:
                // Multi-channel devices show a toast naming the failed channels and return early,
                // skipping the teardown; failures on channels 2 and then 0 are sorted and shown as
                // "1, 3".
                if (mLiveConfigPresenter.isMultiChannelDevice()) {
                    if (!mMultiChannelOpenFailedList.contains(whichChannel)) {
                        mMultiChannelOpenFailedList.add(whichChannel);
                    }
                    Collections.sort(mMultiChannelOpenFailedList, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    StringBuilder channels = new StringBuilder();

                    for (int i = 0; i < mMultiChannelOpenFailedList.size(); i++) {
                        channels.append(mMultiChannelOpenFailedList.get(i) + 1);
                        if (i != mMultiChannelOpenFailedList.size() - 1) {
                            channels.append(", ");
                        }
                    }
                    //多通道设备只提示打开失败的通道(这里不放遮罩层显示)
                    showToast(getSourceString(SrcStringManager.SRC_channel) + channels.toString() + getSourceString(SrcStringManager.SRC_device_view_tip));
                    return;
                }
                errorTip = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                break;

            case -20:
                //密码错误
                if (mLiveConfigPresenter.isShareDevice()) {
                    // Shared and exclusive devices get the generic password text; others are asked
                    // to enter the correct one.
                    errorTip = getSourceString(SrcStringManager.SRC_device_password_error);
                } else if (mLiveConfigPresenter.isMonopolyDevice()) {
                    errorTip = getSourceString(SrcStringManager.SRC_device_password_error);
                } else {
                    errorTip = getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                }
                break;

            default:
                errorTip = getSourceString(SrcStringManager.SRC_Devicelist_Network_error);
                // While Wi-Fi setup runs, the generic network error is replaced by the
                // configuration-in-progress text.
                if (mSettingDialog != null && mSettingDialog.isShowing()) {
                    errorTip = getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress);
                }
                mViewHelper.getFunctionView(30);
                break;
        }

        // Only a non-null tip reaches the float, which may also stop playback for single-channel
        // devices.
        if (errorTip != null) {
            showErrorPromptOnFloat(errorTip);
        }


        if (mIsRequestCall) {
            mIsRequestCall = false;
        }
        // Teardown after every error that does not return early: clears the pending call retry,
        // disables 90, publishes the PTZ enable state, stops recordings and hangs up.
        mViewHelper.setEnableStatus(false, 90);
        notifyPtzEnableStatusChange();
        mLiveControlPresenter.stopAllRecord();

        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }

        // Network-type errors also stop a recording still marked pressed on key 30.
        if ((getSourceString(SrcStringManager.SRC_Devicelist_Network_error).equals(errorTip)
                ||
                getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(errorTip))
                && mViewHelper.getFunctionView(30).isPressed()) {
            record(false);
        }
    }

    @Override
    public void hlsLiveStreamStartPlay() {
        // The play button hides while an HLS live stream plays and returns when it stops.
        hidePlayButton();
    }

    @Override
    public void hlsLiveStreamStopPlay() {
        showPlayButton();
    }

    @Override
    public void updatePtzCruiseStatus(boolean isRunning) {
        // The float gets the cruise state through the sticky send, and key 127's pressed state
        // follows it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_status_change", isRunning);
        ContactBridge.sendByStick(mFloatBridge, bundle);
        mViewHelper.setPressStatus(127, isRunning, false);
    }

    @Override
    public void configHorizontalPTZ() {
        // Orientation setup from the presenter, called after configPTZOrientation.
        mDisplayPTZControlSensor.useAsLeftAndRight();
    }

    @Override
    public void configVerticalPTZ() {
        mDisplayPTZControlSensor.useAsUpAndDown();
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt),
                true);
    }

    @Override
    public void show4FirstFrame(int status, int what) {
        // Privacy mode ignores the frame completely.
        if (mLiveControlPresenter.checkPrivacyModeEnable(false)) {
            return;
        }
        //第一帧的回调 可能在错误的回调之后 需要判断是否可以再次设置遮罩等正常的可视情况
        if (!mViewHelper.isSetEnable()) {
            // Runs only when the panel is disabled: clears both prompts, resets paging, enables
            // controls, checks the zoom bar and disables 48 and 49 without preset support.
            showErrorPromptOnFloat(null);

            showPlayPromptOnFloat(null, 0);

            mLiveConfigPresenter.pageChange(0, 0, 0, 0);

            mViewHelper.setEnableStatus(true);

            mIDisplayView.checkShowZoomBar();

            //仅在播放成功后，才去刻意关心当前设备的 预置状态
            if (!mLiveConfigPresenter.isSupportPreset()) {
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(48), false);
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(49), false);
            }

        }

        // Sound follows key 27's pressed state.
        FunctionViewInfo mInfo = mViewHelper.getFunctionView(27);
        mLiveControlPresenter.enableSound(mInfo.isPressed(), false);

        // The presenter is told the stream is playing, with the status code.
        mLiveConfigPresenter.realPlaying(status);

        // A call that failed earlier is retried now, once.
        if (mIsRequestCall) {
            call();
            mIsRequestCall = false;
        }

        // A linkage view, when present, is made visible once video arrives.
        X35LensLinkageView mLinkageView = mIDisplayView.getLinkageView();
        if (mLinkageView != null) {
            if (mLinkageView.getVisibility() != View.VISIBLE) {
                mLinkageView.setVisibility(View.VISIBLE);
            }
        }

        //首次播放成功后 扣减一次试用次数
        if (mHandler != null) {
            // Message 119 goes out once until hasSendOnTrialDecrement is reset.
            if (!hasSendOnTrialDecrement) {
                hasSendOnTrialDecrement = true;
                mHandler.sendEmptyMessage(119);
            }
        }

        //在执行首次播放成功后 我们开启 2min的流量计时
        if (mHandler != null) {
            // The fast-traffic timer restarts on every first frame, so the warning is measured
            // from the latest playback.
            mHandler.removeMessages(120);
            mHandler.sendEmptyMessageDelayed(120,
                    DisplayConstants.USE_TRAFFIC_2_MIN_SHOW_DURATION);
        }
    }

    /**
     * 驱动执行通话结果的回调
     *
     * @param isCall    是否通话成功
     * @param syncSound 是否同步打开声音
     */
    @Override
    public void showCallResult(boolean isCall, boolean syncSound) {
        // Ignored unless the fragment is resumed. Success sets status 2 and starts talk when
        // two-way talk is supported, or 1 otherwise. Failure resets the UI, releases orientation,
        // shows a toast and sets -1. The status is then published.
        if (!isResumed()) return;
        if (isCall) {
            handleCallResult(syncSound);
            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                mLiveControlPresenter.talk(true);
                mCallStatus = 2;
            } else {
                mCallStatus = 1;
            }
        } else {
            resetNormalStatus();
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                showToast(SrcStringManager.SRC_preview_call_fail);
            } else {
                JAToast.show(getContext(), SrcStringManager.SRC_preview_intercom_fail);
                notifyCallingStatusChange(false);
            }
            mCallStatus = -1;
        }
        notifyCallStatusChange();
    }

    @Override
    public void showHangupResult(boolean syncSound) {
        // Two-way talk in status 2 releases talk first. The status becomes -1 on every path before
        // the UI resets and the status is published.
        if (mLiveConfigPresenter.isSupportTwoWayTalk() && mCallStatus == 2) {
            mLiveControlPresenter.releaseTalk();
        }
        mCallStatus = -1;//无论如何结束通话 改变通话中标志
        handleHangupResult(syncSound);
        notifyCallStatusChange();
    }

    /**
     * 重置当前展示控件的状态
     */
    private void resetNormalStatus() {
        // Two-way devices get the call icon and text back; push-to-talk devices hide the hang-up
        // row and get the mic icon back. The float is told talking stopped and the calling dialog
        // closes.
        if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
            mViewHelper.setImageResId(18, false,
                    R.mipmap.preview_nav_ic_talk);
            mViewHelper.setContent(18, false,
                    getString(R.string.preview_call));
        } else {
            mTalkHandUpLl.setVisibility(View.GONE);
            mViewHelper.setImageResId(18, false,
                    R.mipmap.preview_nav_ic_mic);
        }

        Bundle mTraceBundle = new Bundle();
        mTraceBundle.putBoolean("cp_talk_action", false);
        ContactBridge.send(mFloatBridge, mTraceBundle);

        setCallingDialog(false);
    }

    /**
     * 通话成功后更新页面状态
     *
     * @param syncSound 是否同步打开声音
     */
    private void handleCallResult(boolean syncSound) {
        // Two-way devices switch key 18 to hang-up; push-to-talk devices show the talk tip, move
        // it into place, select the mic and show the hang-up row. The float is told talking
        // started.
        setCallingDialog(false);
        if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
            mViewHelper.setImageResId(18, false,
                    R.mipmap.preview_nav_ic_hangup);
            mViewHelper.setContent(18, false,
                    getString(R.string.preview_speak_hang_up));
        } else {
            mTalkTipsTv.setVisibility(View.VISIBLE);
            performTalkTipLocation();
            mViewHelper.setImageResId(18, false,
                    R.mipmap.preview_nav_ic_mic_sel);
            mTalkHandUpLl.setVisibility(View.VISIBLE);
        }

        Bundle mTraceBundle = new Bundle();
        mTraceBundle.putBoolean("cp_talk_action", true);
        ContactBridge.send(mFloatBridge, mTraceBundle);

        //同步打开扬声器的功能
        if (syncSound) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(true);
            }
            mViewHelper.setPressStatus(27, true, false);
            mViewHelper.setPressStatus(28, true, false);
            mLiveControlPresenter.enableSound(true, false);
        }

        // Starting a call cancels an active siren.
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
    }

    private void performTalkTipLocation() {
        // Centres the talk tip over the first bottom item. Skipped without a context, for two-way
        // talk, with an empty bar, or when preset key 48 is in the bar.
        if (getContext() == null) return;
        if (mLiveConfigPresenter.isSupportTwoWayTalk()) return;
        if (mBottomFunctionList.size() == 0) return;
        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(48);
        if (mBottomFunctionList.contains(functionViewInfo)) return;

        int measureWidth = 0;
        RecyclerView.LayoutManager layoutManager = mDisplayFunctionControlBottomRv.getLayoutManager();
        if (layoutManager != null) {
            View itemView = layoutManager.findViewByPosition(0);
            if (itemView != null) {
                measureWidth = itemView.getWidth();
            }
        }

        //取不到子项宽度时按屏幕宽度平均分配
        if (measureWidth <= 0) {
            // With no laid-out item, portrait width 1080 and 5 items give 216, so the tip starts
            // at 108; landscape divides the height instead.
            measureWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            int divide = mIDisplayView.isLandscapeDisplay() ? DisplayUtil.getDisplayMetrics(getContext()).heightPixels : measureWidth;
            measureWidth = divide / mBottomFunctionList.size();
        }

        if (measureWidth <= 0) return;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTalkTipsTv.getLayoutParams();
        params.setMarginStart(measureWidth / 2);
        mTalkTipsTv.setLayoutParams(params);
    }

    /**
     * 挂断后恢复页面状态
     *
     * @param syncSound 是否同步关闭声音
     */
    public void handleHangupResult(boolean syncSound) {
        // Restores the normal UI and hides the talk tip; with syncSound, sound is also turned off
        // on 27, 28 and the presenter.
        resetNormalStatus();

        mTalkTipsTv.setVisibility(View.GONE);

        //同步关闭扬声器的功能
        if (syncSound) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(false);
            }
            mViewHelper.setPressStatus(27, false, false);
            mViewHelper.setPressStatus(28, false, false);
            mLiveControlPresenter.enableSound(false, false);
        }
    }

    @Override
    public void showRecordingResult(boolean isSuccess, long time_stamp) {
        // The same completion toast appears whatever isSuccess says.
        showToast(getSourceString(SrcStringManager.SRC_preview_record_completed));
    }

    @Override
    public void showRecordStatus(int status) {
        // Both record keys are pressed before the base class shows its status.
        mViewHelper.setPressStatus(30, true, false);
        mViewHelper.setPressStatus(31, true, false);
        super.showRecordStatus(status);
    }

    @Override
    public void hideRecordStatus() {
        // With the panel disabled, both record keys are explicitly disabled after being unpressed.
        mViewHelper.setPressStatus(30, false, false);
        mViewHelper.setPressStatus(31, false, false);
        super.hideRecordStatus();
        if (!mViewHelper.isSetEnable()) {
            FunctionViewInfo portraitInfo = mViewHelper.getFunctionView(30);
            FunctionViewInfo landscapeInfo = mViewHelper.getFunctionView(31);
            mViewHelper.setEnableStatus(portraitInfo, false);
            mViewHelper.setEnableStatus(landscapeInfo, false);
        }
    }


    @Override
    public void showEventPreSearch(boolean isSearch) {
        // Spins item 63 in an open more dialog with a 1.5-second rotation about its centre.
        if (mMoreDialog != null && mMoreDialog.isShowing()) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, -359, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1500);
            mMoreDialog.showAnimationWithKey(63
                    , rotateAnimation);
        }
    }

    private void call() {
        // Cancels the siren and closes the Pro panel first. Without record permission, it requests
        // it with code 104 and stops.
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
        hidePTZProView();
        if (!PermissionUtil.isHasRecordPermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_RECORD,
                    104);
            return;

        }

        //单向对讲时锁定当前屏幕方向
        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {

            // Push-to-talk locks the current rotation: 0 to portrait, 90 to landscape, 180 to
            // reverse portrait, 270 to reverse landscape.
            int rotationInt = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            switch (rotationInt) {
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

        // Status 0 marks the request until showCallResult or a bridge update replaces it.
        mLiveControlPresenter.call();
        mCallStatus = 0;
        setCallingDialog(true);
        notifyCallStatusChange();

        // Push-to-talk devices also publish the calling flag on this fragment's bridge.
        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            notifyCallingStatusChange(true);
        }

    }

    @Override
    public int getDisplayType() {
        return mIDisplayView.getDisplayType();
    }

    @Override
    public boolean inSurfaceChangeAnimation() {
        return mIDisplayView.inSurfaceChangeAnimation();
    }

    private void capture() {
        // Needs storage write permission, which is requested otherwise.
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        }

        // A failure toast is shown when Memory.hasEnoughMemory rejects 50 * 1024 * 1024.
        if (!Memory.hasEnoughMemory(50 * 1024 * 1024)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }
        mLiveControlPresenter.capture();
    }

    private void record(boolean isStart) {
        // Stopping passes the panel's enable state to the presenter.
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        }

        if (isStart) {
            mLiveControlPresenter.startRecord();
        } else {
            mLiveControlPresenter.stopRecord(mViewHelper.isSetEnable());
        }
    }

    @Override
    public void showBatteryInfo(String ad, int electricity, boolean isCharging) {
        showBatteryOnFloat(ad, electricity, isCharging);
    }

    @Override
    public void showLTEInfo(float lte) {
        showLTEOnFloat(lte);
    }

    @Override
    public void updateSplitDialog(Map<Integer, Integer> items) {
        // Does nothing before the split window exists. Map keys become item values and map values
        // become titles, listed in reverse of the map's iteration order, in land mode 2.
        if (mSplitWindow == null) return;

        if (items != null) {
            List<MultiItemData> multiItemDataList = new ArrayList<>();
            for (Integer key : items.keySet()) {
                MultiItemData multiItemData = new MultiItemData();
                multiItemData.setValue(key);
                multiItemData.setTitle("" + items.get(key));
                multiItemDataList.add(multiItemData);
            }
            Collections.reverse(multiItemDataList);
            mSplitWindow.setData(multiItemDataList);
            mSplitWindow.setLandMode(true, 2);
        }
    }

    @Override
    public void installModeChange(int installMode) {
        // Passes the mode on with the flag set to true.
        setInstallMode(installMode,true);
    }


    private void showSplitWindow(View anchorView) {
        // Built once. Choosing an item sets and saves the split mode, and on creation the
        // presenter is asked to configure the options.
        if (mSplitWindow == null) {
            mSplitWindow = new MultiItemWrapperWindow(getContext(), 89);
            mSplitWindow.setWrapTextType();
            mSplitWindow.setMultiItemClickListener((position, itemData, realAction) -> {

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

        // Opens on the render's current split mode, 10 dp above the anchor.
        mSplitWindow.setPositionViaValue(mRenderPipe.getSplitMode());
        mSplitWindow.show(anchorView, 0, -(int) DisplayUtil.dip2px(getContext(), 10));
    }

    @Nullable
    @Override
    public Object onContactAvailable(Bundle bundle) {
        // Handles Bundles addressed to the "Live" tag; unknown keys are ignored and null is always
        // returned.
        if(bundle == null) {
            return null;
        }

        // A call status from another component applies only when it differs. 0 disables 18 and
        // shows connecting; 1 and 2 enable it and show the connected UI; anything else runs
        // hang-up.
        if(bundle.containsKey("call_status")) {
            int status = bundle.getInt("call_status");
            if(mCallStatus != status) {
                switch (status) {
                    case 0:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18), false);
                        setCallingDialog(true);
                        hidePTZProView();
                        break;
                    case 1:
                    case 2:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18));
                        handleCallResult(false);
                        break;
                    default:
                        handleHangupResult(false);
                        break;
                }

                mCallStatus = status;
            }
        }

        // Marks a pending call, retried on the next first frame.
        if(bundle.containsKey("calling_fail_status")) {
            mIsRequestCall = true;
        }

        // Without the siren key in the bottom bar only the flag is stored. Otherwise the message
        // is ignored when detached or unchanged; true starts a countdown without echoing it back,
        // and false stops it and restores the icon.
        if(bundle.containsKey("alarm_action")) {
            boolean isAlarm =  bundle.getBoolean("alarm_action");
            if(!mBottomFunctionList.contains(mViewHelper.getFunctionView(103))) {
                mIsAlarm = isAlarm;
                return null;
            }
            if (!isAdded() || isDetached() || isAlarm == mIsAlarm) {
                return null;
            }
            if(isAlarm) {
                alarmCountdown(false);
            } else {
                if (mAlarmCountdownTimer != null) {
                    mAlarmCountdownTimer.cancel();
                }

                if (mIvAlarmIcon != null) {
                    mIvAlarmIcon.setImageResource(R.mipmap.preview_icon_siren);
                }

                if (mTvAlarm != null) {
                    mTvAlarm.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.src_text_c2, null));
                }
                mIsAlarm = false;
            }
        }

        // A zoom value from elsewhere updates the ruler while one is bound.
        if (bundle.containsKey("digital_zoom")) {
            float digitalZoom = bundle.getFloat("digital_zoom");
            if(ruleView != null && isShouldHasRuleView) {
                ruleView.setCurrentValue(digitalZoom);
                if(mRuleViewText != null) {
                     mRuleViewText.setText(formatZoomValue(digitalZoom));
                }
            }
        }
        // Marks the guide as seen before showing it.
        if(bundle.containsKey("digital_zoom_guild") && isShouldHasRuleView) {
            HabitCache.setKeyDigitalZoomFirstCome(false);
            showGuidanceIfIsFirstTimeComeHere();
        }


        return null;
    }

    private void notifyCallStatusChange() {
        // Publishes the current status on this fragment's bridge with the sticky send.
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", mCallStatus);
        ContactBridge.sendByStick(this, bundle);
    }

    private void notifyCallingStatusChange(boolean calling) {
        // Plain send on this fragment's bridge.
        Bundle bundle = new Bundle();
        bundle.putBoolean("calling_status", calling);
        ContactBridge.send(this, bundle);
    }

    private void notifyPtzEnableStatusChange() {
        // Tells the "PTZ_CHANGE" bridge whether the panel is enabled.
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_enable_state", mViewHelper.isSetEnable());
        ContactBridge.send(mPtzChangeBridge, bundle);
    }

    private void showPlayPromptOnFloat(String tips, @DrawableRes int icon) {
        // A null tip clears the float prompt, and the button flag is always sent.
        Bundle b = new Bundle();
        b.putString("play_prompt", tips);
        b.putInt("play_prompt_iv", icon);
        b.putBoolean("play_prompt_btn", true);
        ContactBridge.send(mFloatBridge, b);

        // A non-empty tip also requests portrait when the device is at 0 or 180 degrees and
        // portrait is not already requested.
        if(!TextUtils.isEmpty(tips)) {
            if(getActivity() != null) {
                int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                    if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }
    }

    private void showErrorPromptOnFloat(String tips) {
        // null clears the float error.
        Bundle b = new Bundle();
        b.putString("play_error", tips);
        // Single-channel devices only: network-error and channel-full texts get a reconnect button
        // and stop playback; the setup-in-progress text also stops playback but has no error
        // button.
        if(tips != null && mLiveConfigPresenter.isSingleChannel()) {
            boolean needShowConnectBtn = tips.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error)) || tips.equals(getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full));
            b.putBoolean("play_need_connect", needShowConnectBtn);
            if(needShowConnectBtn || getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(tips)) {
                mLiveControlPresenter.stopPlay();
            }
            b.putBoolean("play_error_btn", !getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(tips));
        }
        ContactBridge.send(mFloatBridge, b);

        // Same portrait rule as the play prompt.
        if(!TextUtils.isEmpty(tips)) {
            if(getActivity() != null) {
                int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                    if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }
    }

    private void showBatteryOnFloat(String tips, int val, boolean charging) {
        // Battery text, level and charging flag go to the float.
        Bundle b = new Bundle();
        b.putString("bat_status", tips);
        b.putInt("bat_val", val);
        b.putBoolean("bat_charging", charging);
        ContactBridge.send(mFloatBridge, b);
    }

    private void showLTEOnFloat(float flow) {
        // LTE value goes to the float.
        Bundle b = new Bundle();
        b.putFloat("lte_flow", flow);
        ContactBridge.send(mFloatBridge, b);
    }

    @Override
    public void onPageChanged(int page, int firstPage, int secondPage, int totalPage) {
        // On the visible page, clears both prompts and passes the page indices to the presenter.
        super.onPageChanged(page, firstPage, secondPage, totalPage);
        if(getUserVisibleHint()) {
            showPlayPromptOnFloat(null, 0);
            showErrorPromptOnFloat(null);
            mLiveConfigPresenter.pageChange(page, firstPage, secondPage, totalPage);
        }
    }

    private void showDefinitionWindow(View v) {
        // Built once: a text-and-image layout when keep-HD is offered, otherwise a 70 dp wide list
        // of bold 13 sp text.
        if(mDefinitionWindow == null) {
            mDefinitionWindow = new MultiItemWrapperWindow(getContext(), 112, true, false);
            if(mLiveConfigPresenter.shouldShowKeepHD()) {
                mDefinitionWindow.setTextImageRightType();
            } else {
                mDefinitionWindow.setWidth((int) DisplayUtil.dip2px(getContext(), 70));
                mDefinitionWindow.setTextType();
                mDefinitionWindow.setTextSize(DisplayUtil.sp2px(getContext(), 13));
                mDefinitionWindow.setTextBold();
            }

            // The selected item is marked by colour only, without a line, and colours and data are
            // set once here.
            mDefinitionWindow.showSelectLine(false);
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mDefinitionWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mDefinitionWindow.setSelectedBackgroundColor(getResources().getColor(R.color.src_trans));
            mDefinitionWindow.setData(mLiveConfigPresenter.getDefinitionWindowData());

            mDefinitionWindow.setMultiItemClickListener(((index, data, position) -> {
                // value 3 is the smooth keep-HD stream, which needs a cloud purchase
                if(data.getValue() == 3) {
                    showBuyCloudTipsDialog();
                    return false;
                }

                // The logger records a switch only when the type really changes; the stream
                // request and icon update happen either way.
                boolean hasChange = mLiveControlPresenter.getStreamType() != data.getValue();

                mLiveControlPresenter.changeStream(data.getValue());
                updateSteamIcon(data.getValue());

                // In keep-HD style, value 0 uses a different selected colour from the rest.
                if(mLiveConfigPresenter.isKeepHDStyle()) {
                    mDefinitionWindow.setSelectedTextColor(getResources().getColor(data.getValue() == 0 ? R.color.src_text_c63 : R.color.src_c1));
                }

                if(hasChange) {
                    getLogger().switchStream();
                }

                return false;
            }));
        }

        // The selected colour is applied again on every show so it matches the current stream.
        if(mLiveConfigPresenter.isKeepHDStyle()) {
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(mLiveControlPresenter.getStreamType() == 0 ? R.color.src_text_c63 : R.color.src_c1));
        }

        mDefinitionWindow.setPositionViaValue(mLiveControlPresenter.getStreamType());
        // Offsets: x is 50 dp with keep-HD or 5 dp otherwise, and y is -(height/2 - 10 dp); a 120
        // px anchor at 3x density gives y = -30.
        mDefinitionWindow.show(v, (int) DisplayUtil.dip2px(getContext(), mLiveConfigPresenter.shouldShowKeepHD() ? 50 : 5), (int) -(v.getHeight() / 2 - DisplayUtil.dip2px(getContext(), 10)));
    }

    @Override
    public void showHidePtzMoreLayout(boolean isShow) {
        // Only a show request builds the menu.
        if(!isShow) {
            return;
        }
        // Cruise needs support and a non-battery device, gesture needs a single-channel device,
        // self-check needs support, and speed is always offered.
        PtzMorePopupWindow.Builder builder = new PtzMorePopupWindow.Builder(requireContext());
        Drawable drawable =  requireContext().getResources().getDrawable(R.drawable.bg_tint_c6dp, null);
        drawable.setTint(getResources().getColor(R.color.src_c8));
        // items: 1 cruise, 8 gesture, 2 self check, 4 speed
        if(mPTZControlPresenter.isSupportCruise() && !mLiveControlPresenter.isBatteryDev()) {
            builder.addItem(1);
        }

        if(!mPTZControlPresenter.isMultiChannelDevice()) {
            builder.addItem(8);
        }
        if(mPTZControlPresenter.isSupportSelfCheck()) {
            builder.addItem(2);
        }

        builder.addItem(4);
        builder.setBackground(drawable)
                .setSize(DisplayUtil.getDisplayMetrics(requireContext()).widthPixels - (int) DisplayUtil.dip2px(requireContext(), 20), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setPressColor(ContextCompat.getColor(getContext(), R.color.src_c1))
                .addItemClickListener(new PtzMorePopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(PopupWindow window, int item) {
                        // Cruise needs leave() to agree before opening its settings; self-check is
                        // logged first.
                        switch (item) {
                            case 8:
                                handlePtzGestureEnable();
                                break;
                            case 1:
                                if (!leave()) {
                                    return;
                                }
                                handlePTZCruising();
                                break;
                            case 2:
                                mIDisplayView.getLogger().selfCheck();
                                handlePTZResetLocation();
                                break;
                            case 4:
                                handlePTZSpeedSetting();
                                break;
                        }
                    }
                });
    }

    private void handlePTZCruising() {
        // Opens cruise settings for this device's UID.
        Intent intent = new Intent(getContext(), CruiseSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mLiveConfigPresenter.getUID());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void handlePTZResetLocation() {
        mPTZControlPresenter.selfCheck();
    }

    private void handlePTZSpeedSetting() {
        mPTZControlPresenter.speedLevelSetting();
    }

    private void recordGestureOperation() {
        // Logs 1 or 0 from the gesture setting.
        boolean state = mPTZControlPresenter.isPtzGestureEnable(false);
        mIDisplayView.getLogger().gestureOn(state ? 1 : 0);
    }

    private void sendAlarm() {
        // The alarm is sent and counted only when no call is active.
        if(mCallStatus == -1) {
            mLiveControlPresenter.alarm();
            mIDisplayView.getLogger().alarmCnt();
        }
    }

    private Bitmap getAlarmCountdownIcon(int size, String content) {
        // Draws a 1 dp ring inset by 1 dp and centres the text in it; size 60 gives radius 30.
        int radius = size / 2;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.src_c11, null));
        paint.setStrokeWidth(DisplayUtil.dip2px(requireContext(), 1));
        paint.setStyle(Paint.Style.STROKE);

        canvas.drawCircle(radius, radius, radius - DisplayUtil.dip2px(requireContext(), 1), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DisplayUtil.sp2px(requireContext(), 12));
        int width = (int) paint.measureText(content);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The baseline is radius + ((bottom - top)/2 - bottom), which centres the glyph box
        // vertically on the radius.
        float y = radius + ((fontMetrics.bottom - fontMetrics.top) / 2.0F - fontMetrics.bottom);
        canvas.drawText(content, radius - width / 2, y, paint);

        return bitmap;
    }

    private void alarmCountdown(boolean shouldSendToFloat) {
        // Finds the siren item's views once, taking the RecyclerView child at the same index as
        // key 103 in the bottom list; with no such key it returns.
        if(mIvAlarmIcon == null || mTvAlarm == null) {
            int pos = mBottomFunctionList.indexOf(mViewHelper.getFunctionView(103));
            if (pos == -1) {
                return;
            }
            View view = mDisplayFunctionControlBottomRv.getChildAt(pos);
            if (view != null) {
                mIvAlarmIcon = view.findViewById(R.id.item_func_iv);
                mTvAlarm = view.findViewById(R.id.item_func_tv);
            }
        }

        // The countdown colour is resolved once and captured by the timer.
        int alarmCountdownColor = ResourcesCompat.getColor(requireContext().getResources(), R.color.src_c11, null);

        mIsAlarm = true;

        // The timer is built on the first call and keeps that call's shouldSendToFloat for
        // onFinish; later calls restart the same timer.
        if(mAlarmCountdownTimer == null) {
            mAlarmCountdownTimer = new CountDownTimer(15000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if(isAdded() && !isDetached()) {
                        if (mIvAlarmIcon != null) {
                            // Counts 15 down to 1: with 14,600 ms left, 14 + 1 shows 15.
                            mIvAlarmIcon.setImageBitmap(getAlarmCountdownIcon(mIvAlarmIcon.getWidth(), String.valueOf((millisUntilFinished / 1000 + 1))));
                        }

                        if (mTvAlarm != null) {
                            mTvAlarm.setTextColor(alarmCountdownColor);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // At the end, restores the icon and colour, cancels the alarm on the device
                    // and clears the flag.
                    if(isAdded() && !isDetached()) {

                        if (mIvAlarmIcon != null) {
                            mIvAlarmIcon.setImageResource(R.mipmap.preview_icon_siren);
                        }

                        if (mTvAlarm != null) {
                            mTvAlarm.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.src_text_c2, null));
                        }

                        mLiveControlPresenter.cancelAlarm();
                        mIsAlarm = false;
                        if(shouldSendToFloat) {
                            notifyAlarmStatusChange();
                        }
                    }
                }
            };
        }
        // Each start restarts the full 15 seconds.
        mAlarmCountdownTimer.start();

        if(shouldSendToFloat) {
            notifyAlarmStatusChange();
        }
    }

    private void notifyAlarmStatusChange() {
        // Sticky send of the current siren flag on this fragment's bridge.
        Bundle bundle = new Bundle();
        bundle.putBoolean("alarm_action", mIsAlarm);
        ContactBridge.sendByStick(this, bundle);
    }

    @Override
    public void showAlarmDialog() {
        // Built once and not cancelable. Confirm sends the alarm, and both buttons turn off future
        // tips.
        if(mAlarmTipsDialog == null) {
            mAlarmTipsDialog = new CommonTipDialog(requireContext());
            mAlarmTipsDialog.show();
            mAlarmTipsDialog.setCancelable(false);
            mAlarmTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mAlarmTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mAlarmTipsDialog.setTitleTopMargin(19);
            // The 15 in the text matches the countdown's 15,000 ms.
            String tips = String.format(getSourceString(SrcStringManager.SRC_Preview_open_alarm), "15");
            mAlarmTipsDialog.mContentTv.setText(tips);
            mAlarmTipsDialog.mConfirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
            mAlarmTipsDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mAlarmTipsDialog.setContentMargins(17, 14, 17, 14);
            mAlarmTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    sendAlarm();
                    mLiveControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void cancel(View v) {
                    mLiveControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void dismiss(boolean isCancelDialog) {}
            });
        } else {
            mAlarmTipsDialog.show();
        }
    }

    private void showPresetDialog() {
        // Built once with the PTZ presenter and display; later calls only show it again.
        if(mPresetDialog == null) {
            mPresetDialog = new X35PresetDialog(getContext(), mPTZControlPresenter, mIDisplayView);
            mPresetDialog.setOnPresetClick(onPresetClickCallBack);
            mPresetDialog.show();
        }

        if(!mPresetDialog.isShowing()) {
            mPresetDialog.show();
        }
    }



    private void showMoreDialog() {
        // Asks for a detection refresh when the alarm item is missing.
        if (!mMoreFunctionList.contains(mViewHelper.getFunctionView(121))) {
            mLiveConfigPresenter.refreshDetectionAlarm();
        }

        if (null == mMoreDialog) {
            // First creation adds mirror at 9 when 115 is not in the bottom bar, and definition at
            // 1 when 103 is not in it and switching is allowed.
            FunctionViewInfo mirrorView = mViewHelper.getFunctionView(130);
            FunctionViewInfo definitionView = mViewHelper.getFunctionView(142);

            mirrorView.setPosition(9);
            definitionView.setPosition(1);

            if (!mBottomFunctionList.contains(mViewHelper.getFunctionView(115))
                    && !mMoreFunctionList.contains(mirrorView)) {
                mMoreFunctionList.add(mirrorView);
            }
            if (!mBottomFunctionList.contains(mViewHelper.getFunctionView(103)) &&
                    mLiveConfigPresenter.canSwitchDefinition() &&
                    !mMoreFunctionList.contains(definitionView)) {
                mMoreFunctionList.add(definitionView);
            }

            // Later opens only push the updated list.
            mMoreDialog = new LiveMoreDialog(getContext(), getArguments(), mLiveControlPresenter, mLiveConfigPresenter, mMoreFunctionList, mViewHelper);
            mMoreDialog.show();
            mMoreDialog.setDisplayView(mIDisplayView);
            mMoreDialog.onShow();
            if (mMoreFunctionList.contains(mViewHelper.getFunctionView(133))
                    || mMoreFunctionList.contains(mViewHelper.getFunctionView(127))) {//加载预置点列表和视角列表菜单需要用到PTZPresenter
                mMoreDialog.setPtzControlPresenter((PTZControlPresenter) mPTZControlPresenter);
            }
        } else {
            mMoreDialog.updateMoreList(mMoreFunctionList);
        }
        if (!mMoreDialog.isShowing()) {
            mMoreDialog.show();
        }

        // 重新获取渠道，保证通道信息的实时更新
        int channel = mLiveControlPresenter.getCurrentChannel();
        // The IR-cut mode is fetched when the dialog's channel is unset (-1) or different; the
        // current channel is then stored.
        if (mMoreDialog.getCurrentChannel() == -1) {
            mMoreDialog.setChannel(channel);
            mLiveConfigPresenter.getCurrentChannelIrCutMode(channel);
        } else if (mMoreDialog.getCurrentChannel() != channel) {
            mLiveConfigPresenter.getCurrentChannelIrCutMode(channel);
        }

        mMoreDialog.setChannel(channel);
    }

    @Override
    public void showCountdown() {
        // A countdown started by the presenter also notifies the bridge at its start and end.
        alarmCountdown(true);
    }

    @Override
    public void cancelAlarmStateShow() {
        // Does nothing when detached or when no siren is active; otherwise it stops the timer,
        // restores the icon and text, clears the flag and publishes it.
        if(!isAdded()||isDetached()){
            return;
        }
        if (mIsAlarm) {
            if (mAlarmCountdownTimer != null) {
                mAlarmCountdownTimer.cancel();
            }
            if (null != mIvAlarmIcon) {
                mIvAlarmIcon.setImageResource(R.mipmap.preview_icon_siren);
            }

            if (null != mTvAlarm) {
                mTvAlarm.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.src_text_c2, null));
            }

            mIsAlarm = false;
            notifyAlarmStatusChange();
        }
    }

    @Override
    public void remindDevPwdEmpty(DeviceWrapper deviceInfo, final boolean isNvr) {
        // Built once. The content and confirm text depend on isNvr, and the listener is replaced
        // on each call, so confirm starts sharing only for non-NVR devices.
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
        if (!mPromptDialog.isShowing()) {
            mPromptDialog.show();
        }
        mPromptDialog.mContentTv.setText(isNvr ? SrcStringManager.SRC_share_device_NVR_set_password : SrcStringManager.SRC_share_device_set_password);
        mPromptDialog.mConfirmBtn.setText(isNvr ? SrcStringManager.SRC_confirm : SrcStringManager.SRC_setting_password);
        mPromptDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                if (isNvr) {
                    return;
                }
                mLiveControlPresenter.handleShare(true);
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void dismiss(boolean isConfirm) {

            }
        });
    }

    private void removeDelayRunnable() {
        // Drops a scheduled PTZ stop.
        if (mHandler != null) {
            mHandler.removeMessages(35);
        }
    }

    @Override
    public void onActionChange(int action) {
        // 15 means release. Any other action is logged, cancels a pending stop, and stops the
        // previous direction if it differs.
        if (action != 15) {
            mIDisplayView.getLogger().ptzControl();
            removeDelayRunnable();
            // 方向改变时先停止上一个动作
            if (lastPtzAction != -1 && lastPtzAction != action) {
                mPTZControlPresenter.stop();
            }
            lastPtzAction = action;
        }
        // Closeup devices first offer the action to the render pipe, with threshold 0.0021 on
        // stream type 0 and 0 otherwise; when the pipe takes it, no PTZ command is sent.
        float threshold = mLiveControlPresenter.getStreamType() == 0 ? 0.0021f : 0f;
        boolean isCloseupDevice = mLiveConfigPresenter.isCloseupDevice();
        boolean shouldVibrate = true;
        if (!isCloseupDevice || !mRenderPipe.scrollIntercept(action, threshold)) {
            // Sensor actions 0 to 3 map to up, down, left and right. Release schedules the stop
            // 300 ms later and skips vibration.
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
                case 15:
                    // 松开后延时处理
                    Message message = Message.obtain();
                    message.what = 35;
                    mHandler.sendMessageDelayed(message, 300L);
                    shouldVibrate = false;
                    break;
                default:
                    break;
            }
        }
        // Every action except a handled release vibrates; a handled release cancels vibration.
        if (shouldVibrate) {
            VibrateUtils.getInstance().mixVibrate();
            return;
        }
        VibrateUtils.getInstance().cancelVibrate();
    }

    /**
     * 更新底部功能菜单列表
     */
    private void updateBottomMenuList(boolean isFullMenu) {
        // Rebuild order: 112, then 21 when the menu is full, then 18, then 48 when full and
        // presets are supported, then 118. 90's position is set to 1 and 21 to 5 get positions 2
        // to 5.
        mBottomFunctionList.clear();
        mViewHelper.bindView(112, mBottomFunctionList, mBottomFunctionAdapter);
        mViewHelper.getFunctionView(90).setPosition(1);
        if (isFullMenu) {
            mViewHelper.bindView(21, mBottomFunctionList, mBottomFunctionAdapter);
            mViewHelper.getFunctionView(21).setPosition(2);
        }
        mViewHelper.bindView(18, mBottomFunctionList, mBottomFunctionAdapter);
        mViewHelper.getFunctionView(18).setPosition(3);
        if (isFullMenu && mLiveConfigPresenter.isSupportPreset()) {
            mViewHelper.bindView(48, mBottomFunctionList, mBottomFunctionAdapter);
            FunctionViewInfo presetsView = mViewHelper.getFunctionView(48);
            presetsView.setPosition(4);
            mViewHelper.setEnableStatus(presetsView, mViewHelper.isSetEnable());
        }
        mViewHelper.bindView(118, mBottomFunctionList, mBottomFunctionAdapter);
        mViewHelper.getFunctionView(118).setPosition(5);
        // Sorting by position gives the final order, and Collections.sort is stable, so equal
        // positions keep their insertion order.
        Collections.sort(mBottomFunctionList, (o1, o2) -> Integer.compare(o1.getPosition(), o2.getPosition()));

        mBottomFunctionAdapter.notifyDataSetChanged();
    }

    /**
     * 更新码流图标
     *
     */
    private void updateSteamIcon(int streamType) {
        // Type 2 shows the auto icon, 0 the HD icon, and 1 or anything else the SD icon; both
        // definition keys 9 and 10 change.
        int imgIconResId;
        switch (streamType) {
            case 0:
                if (mLiveConfigPresenter.isKeepHDStyle()) {
                    imgIconResId = R.mipmap.preview_icon_hd;
                } else {
                    imgIconResId = R.mipmap.preview_icon_hd;
                }
                break;
            case 2:
                imgIconResId = R.mipmap.preview_icon_quality_auto;
                break;
            case 1:
            default:
                imgIconResId = R.mipmap.preview_icon_sd;
        }
        mViewHelper.setImageResId(9, false, imgIconResId);
        mViewHelper.setImageResId(10, false, imgIconResId);
    }

    // hide input method keyboard
    private void handleSoftInputKeyBoard() {
        // Acts only while the keyboard is visible: a focused preset field hides it and loses
        // focus, otherwise the activity's keyboard is hidden.
        if (KeyboardUtils.isSoftInputVisible(getActivity())){
            if (mPtzProPresetEdit != null && mPtzProPresetEdit.hasFocus()) {
                KeyboardUtils.hideSoftInput(mPtzProPresetEdit);//  先收起软键盘
                mPtzProPresetEdit.clearFocus();//清除焦点
            } else {
                KeyboardUtils.hideSoftInput(getActivity());//  先收起软键盘
            }
        }
    }

    /**
     * 格式化显示，保留1位小数，四舍五入
     */
    private String formatZoomValue(float showValue) {
        // Values under 1 become 1, with one decimal in the default locale: 2.26 gives "2.3x" and
        // 0.5 gives "1.0x". A formatting failure keeps "1.0x".
        showValue = Float.compare(showValue, 1f) == -1 ? 1f : showValue;
        String retStr = "1.0x";
        try {
            retStr = String.format("%.1fx", showValue);
        } catch (Exception e) {
        }
        return retStr;
    }

    @Override
    public void onCustomScaleChange(float newScale, boolean isReset) {
        // Pinch scaling moves the ruler by 0.1 per event, and a reset applies the current value
        // again. Ignored when the panel is disabled or no ruler is bound.
        super.onCustomScaleChange(newScale, isReset);

        if (!mViewHelper.isSetEnable()) {
            return;
        }

        // 根据 标识位 判断 是否需要显示 变倍条
        if (isShouldHasRuleView) {
            if (ruleView != null) {
                if (isReset) {
                    ruleView.notifyCurrentValue();
                } else {
                    float value = ruleView.getRealCurrentValue();
                    // A new scale of 1 or more lowers the ruler value and a scale below 1 raises
                    // it, following the code's mapping.
                    value = newScale >= 1f ? value - 0.1f : value + 0.1f;
                    ruleView.setRealCurrentValue(value);
                }
            }
        }
    }

    private void showWitheLightOffDialog(){
        // Built once and not cancelable from outside. Confirm shows loading, toggles the light
        // and, if the box is checked, turns off future prompts.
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
                    if (mWhiteLightDialog.getChecked()) {
                        HabitCache.setShowOffWhiteLight(false);
                    }
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean isCheck) {
                }
            });
        }
        if (!mWhiteLightDialog.isShowing()) {
            mWhiteLightDialog.show();
        }
    }

    @Override
    public void showLoadingDialog() {
        // Created on the first request while an activity exists; later calls only show it.
        if (mLoadingDialog == null && getActivity() != null) {
            mLoadingDialog = new X35LoadingDialog(getActivity());
        }
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 输入wifi密码弹窗
     */
    private void showInputWifiPwdDialog(APHotShotInfo info) {
        // Built once. Confirm opens the connecting dialog when the presenter accepts the AP, and
        // cancel goes back to the AP list.
        if (getContext() == null) return;
        if (mWifiPwdDialog == null) {
            mWifiPwdDialog = new InputWifiPwdDialog(getContext());
            mWifiPwdDialog.show();
            mWifiPwdDialog.setClickListener(new InputWifiPwdDialog.ClickListener() {
                @Override
                public void confirm(APHotShotInfo info) {
                   if(mLiveConfigPresenter.setWifiWhitApHost(info)){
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
        // Bound to the chosen AP on every call, with portrait requested.
        mWifiPwdDialog.bindApInfo(info);
        if (!mWifiPwdDialog.isShowing()) {
            mWifiPwdDialog.show();
        }
        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * 显示wifi 正在连接....弹窗
     */
    private void showWifiSettingDialog() {
        // Built once at 204 alpha. Cancelling aborts setup, releases orientation and restarts
        // playback with the float error cleared.
        if (getContext() == null) return;
        if (mSettingDialog == null) {
            mSettingDialog = new LoadSettingDialog(getContext());
            mSettingDialog.show();
            mSettingDialog.setBackgroundAlpha(204);
            mSettingDialog.setClickListener(() -> {
                mLiveConfigPresenter.cancelSetWifi();
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                mLiveControlPresenter.startPlay();
                showErrorPromptOnFloat(null);
            });
        }
        if (!mSettingDialog.isShowing()) {
            mSettingDialog.show();
        }
        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * 显示wifi 配置失败弹窗
     */
    private void showWifiSetFailedDialog() {
        // Built once and not cancelable. The cancel button opens Wi-Fi settings through the
        // presenter's intent, and a dismissal marked as cancel releases orientation.
        if (getContext() == null) return;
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
                public void confirm(View v) {

                }

                @Override
                public void cancel(View v) {
                    // The intent comes from the presenter.
                    Intent wifiSetIntent = mLiveConfigPresenter.getWifiSetIntent();
                    startActivity(wifiSetIntent);
                }

                @Override
                public void dismiss(boolean isCancel) {
                    if(isCancel){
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
    public void onTimeout(int timeoutId) {
        // Runs on the handler only if it still exists.
        if (mHandler == null) {
            return;
        }
        mHandler.post(() -> {
            if (timeoutId == mPTZVisibleTimeout) {
                if (isDetached()) {
                    return;
                }
                // For the linkage timer, when attached: hides the linkage sensor, and in portrait
                // shows the float PTZ entry and unpins PTZ.
                if (getLinkageSensor() != null) {
                    getLinkageSensor().setVisibility(View.GONE);
                }
                // 横屏时不在悬浮框上显示
                if (mIDisplayView.isLandscapeDisplay()) {
                    return;
                }
                if (getFloatPtzLayout() != null) {
                    getFloatPtzLayout().setVisibility(View.VISIBLE);
                }

                mShouldAlwaysShowPTZ = false;
            }
        });
    }


    @Override
    public void showTFCardForceFormatTips(boolean isForceFormat, boolean isFormatTFSuccess, boolean isFormatTFReady) {
        // Stops any running progress loop and closes its dialog first.
        Log.d("LENSLINKAGE", "showTFCardForceFormatTips: " + isForceFormat + ", " + isFormatTFSuccess + ", " + isFormatTFReady);
        mTFCardFormatTime = 0;

        if (mHandler != null) {
            mHandler.removeMessages(0x1234);
        }

        if (mTFCardFormatProgressDialog != null && mTFCardFormatProgressDialog.isShowing()) {
            mTFCardFormatProgressDialog.dismiss();
        }

        // Branch order: ready shows the error tip, forced format offers formatting, success shows
        // a toast, and any other result shows the error tip.
        if (isFormatTFReady) {
            showTFCardFormatTips(true);
        } else if (isForceFormat) {
            showTFCardFormatTips(false);
        } else if (isFormatTFSuccess) {
            JAToast2.makeText(getContext(), getString(SrcStringManager.SRC_deviceSetting_Initialization_succeeded)).show();
        } else {
            showTFCardFormatTips(true);
        }
    }

    @Override
    public void showOrHideCloudExpireText(boolean isShow) {
        // Showing also lines the text up with the first bottom item.
        mCloudExpireContentTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow)
            updateCloudExpireTextStart();
    }

    private void showTFCardFormatTips(boolean formatError) {
        // The dialog is built once; each call sets its content and listener for the chosen mode.
        if (mTFCardFormatLoadingDialog != null && mTFCardFormatLoadingDialog.isShowing()) {
            mTFCardFormatLoadingDialog.dismiss();
        }
        if (mTFCardFormatTipsDialog == null) {
            mTFCardFormatTipsDialog = new CommonTipDialog(getContext());
            mTFCardFormatTipsDialog.setCanceledOnTouchOutside(false);
            mTFCardFormatTipsDialog.setCancelable(false);
            mTFCardFormatTipsDialog.show();
            mTFCardFormatTipsDialog.mTitleTv.setText(SrcStringManager.SRC_deviceSetting_Storage_Tips);
            mTFCardFormatTipsDialog.mTitleTv.setTextSize(14.0f);
            mTFCardFormatTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mTFCardFormatTipsDialog.setTitleTopMargin(28f);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextSize(14.0f);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mTFCardFormatTipsDialog.setContentMargins(.0f, 12.0f, .0f, 28.0f);
        }

        // Error mode shows failure and repair text with a single confirm button that does nothing.
        if (formatError) {
            mTFCardFormatTipsDialog.mContentTv.setText(getString(SrcStringManager.SRC_deviceSetting_Initialization_failed) + "\n" + getString(SrcStringManager.SRC_deviceSetting_open_storage_repair));
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14.0f);
            mTFCardFormatTipsDialog.hideCancelBtn();
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {

                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean outside) {

                }
            });
        } else {
            // Format mode offers cancel, and confirm opens progress only when the presenter
            // accepts the format request.
            mTFCardFormatTipsDialog.mContentTv.setText(SrcStringManager.SRC_deviceSetting_memory_card);
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14.0f);
            mTFCardFormatTipsDialog.showCancelBtn();
            mTFCardFormatTipsDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mTFCardFormatTipsDialog.mCancelBtn.setTextSize(14.0f);
            mTFCardFormatTipsDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_c83));
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_add_Initialization);
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    if (mLiveConfigPresenter.forceFormatTFCard()) {
                        showTFCardFormatProgressDialog();
                    }
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean outside) {

                }
            });
        }
        if (!mTFCardFormatTipsDialog.isShowing()) {
            mTFCardFormatTipsDialog.show();
        }

    }

    private void showTFCardFormatProgressDialog() {
        // Created once, which starts the once-a-second 4660 polling; dismissing it cancels the
        // format.
        if (mTFCardFormatProgressDialog == null) {
            mTFCardFormatProgressDialog = new ProgressBarDialog(getContext());
            mTFCardFormatProgressDialog.show();
            mTFCardFormatProgressDialog.initTFInitView();

            mTFCardFormatProgressDialog.setOnDismissListener(dialog -> mLiveConfigPresenter.cancelForceFormatTFCard());
            mHandler.sendEmptyMessage(4660);
        }
        if (!mTFCardFormatProgressDialog.isShowing()) {
            mTFCardFormatProgressDialog.show();
        }
    }

    /**
     * 显示云迁移dialog
     */
    @Override
    public void showMigrationDialog() {
        // Configured every time it is shown. Confirm dismisses and runs a connection check; cancel
        // only dismisses.
        if (mMigrationDialog == null) {
            mMigrationDialog = new AlertDialog(getContext());
        }
        if (!mMigrationDialog.isShowing()) {
            mMigrationDialog.show();
            mMigrationDialog.titleTv.setText(SrcStringManager.SRC_cloud_migration);
            mMigrationDialog.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            mMigrationDialog.titleTv.setVisibility(View.VISIBLE);
            mMigrationDialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
            mMigrationDialog.cancelBtn.setVisibility(View.VISIBLE);
            mMigrationDialog.setCanceledOnTouchOutside(false);
            mMigrationDialog.contentTv.setText(SrcStringManager.SRC_devicelist_migrate_cloud_ask);
            mMigrationDialog.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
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
        // Uses the presenter's check with the close-recording text, or the base class's when no
        // presenter exists.
        return mLiveControlPresenter != null ? mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate)) :
                super.checkRecording();

    }

    @Override
    public String bridgeTag() {
        return "Live";
    }

    @Override
    public void showIOTOnTrialTips(DeviceWrapper dw, int accountItemModelType, String totalLeftTimeStr) {
        // Count-based trials go to the float as type 1 with the remaining text.
        if (accountItemModelType == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle vo = new Bundle();
            vo.putString("iot_on_trail_show_tips", totalLeftTimeStr);
            vo.putBoolean("iot_on_trail_show_tips_config", false);
            vo.putInt("iot_on_trail_show_tips_TYPE", 1);
            ContactBridge.send(mFloatBridge, vo);
        } else {
            // Time-based trials use the popup unless it is suppressed. It is created once, and
            // tapping it opens recharge with from 1.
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
            trailTimeTips.setDeviceWrapper(dw);
            // Shown above the panel by the panel's height, then updated with the remaining time.
            trailTimeTips.show(-mDisplayLiveControlFl.getHeight());
            trailTimeTips.updateInfo(totalLeftTimeStr);
        }
    }

    @Override
    public void hideIOTOnTrialTips(DeviceWrapper deviceWrapper, int accountItemModelType, boolean showTrailEnd) {

    }

    @Override
    public boolean isShouldAlwaysShowPTZ() {
        // True only when PTZ is pinned open and supported.
        return mShouldAlwaysShowPTZ && mSupportPTZ;
    }

    @Override
    public boolean isSetEnable() {
        // False before the helper exists.
        return mViewHelper != null && mViewHelper.isSetEnable();
    }

    @Override
    public void unbindPanoramaFunction() {

    }

    @Override
    public void bindPanoramaFunction() {

    }

    private void dismissIOT4GTrailTimeTips() {
        // Stops future popups at once and dismisses the current one on the handler.
        shouldShowOnTrialTips = false;
        if (mHandler != null) {
            mHandler.post(() -> {
                if (trailTimeTips != null) {
                    trailTimeTips.dismissImmediately();
                }
            });
        }
    }

    private void changeIOT4GTrailTipsLocation() {
        // Tells the float to move its trial tips, as type 2.
        Bundle bundle = new Bundle();
        bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
        bundle.putBoolean("iot_on_trail_tips_location_change", true);
        ContactBridge.send(mFloatBridge, bundle);
    }

    private void goIOTStoreRecharge(int from) {
        // Routes by the presenter's "from" value. One style always opens the card manager. 24
        // opens the cloud store. 22 opens the store when a uid exists and there is no recharge
        // url, otherwise the official-account page. Anything else opens the card manager.
        Bundle bundle = mLiveConfigPresenter.handleIOTRecharge();
        if (bundle != null) {
            int af = bundle.getInt("from");
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()){
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            }else {
                if (af == 24) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                } else if (af == 22) {
                    String uid = bundle.getString("uid_key");
                    String rechargeUrl = bundle.getString("recharge_url");
                    // from 1, sent by the trial popup, adds the play-screen trial referral tag
                    // before opening the store.
                    if (uid != null && TextUtils.isEmpty(rechargeUrl)) {
                        if (from == 1) {
                            bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_ON_TRAIL_INFO_DEVICE_PLAY.referTag);
                        }
                        RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                    } else {
                        startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                    }
                } else {
                    startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
                }
            }
        }
    }

    private void showBuyCloudTipsDialog() {
        // Built once with a fixed width; its click passes to the presenter.
        if (mBuyCloudTipsDialog == null) {
            mBuyCloudTipsDialog = new CloudEquityTipsDialog(getContext());
            mBuyCloudTipsDialog.setCanceledOnTouchOutside(false);
            mBuyCloudTipsDialog.setFixWidth(true);
            mBuyCloudTipsDialog.show();
            mBuyCloudTipsDialog.setContent(getString(SrcStringManager.SRC_preview_open_cloud_ultra_clear));
            mBuyCloudTipsDialog.setTopIcon(R.mipmap.cloud_icon_hd);
            mBuyCloudTipsDialog.setClickListener(view -> {
                mLiveConfigPresenter.handleBuyCloudTipsClick();
            });
        }
        if (!mBuyCloudTipsDialog.isShowing()) {
            mBuyCloudTipsDialog.show();
        }
    }

    private void setCallingDialog(boolean show) {
        // Created on the first show with connecting text, a 174 dp minimum width and centred text;
        // hiding only dismisses it.
        if (getActivity() == null || getContext() == null) {
            return;
        }
        if (show) {
            if (mCallingDialog == null) {
                mCallingDialog = new X35LoadingDialog(getActivity());
                mCallingDialog.showWithText(getResources().getString(SrcStringManager.SRC_add_Connecting));
                int width = (int) DisplayUtil.dip2px(getContext(), 174.0f);
                mCallingDialog.setMinWidth(width);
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

    @Override
    public void showOrHidePtzWhenViewChange(boolean isFull) {
        // Follows the full-view state only when PTZ is supported and not pinned open.
        if (!mShouldAlwaysShowPTZ && mSupportPTZ) {
            mDisplayPTZControlSensor.setVisibility(isFull ? View.VISIBLE : View.GONE);
        }
    }

    private void handlePtzGestureEnable() {
    }

    private void notifyPTZStatusChange() {
    }

    private void notifyLightStatusChange() {
    }

    @Override
    public void bindAspectFunction() {

    }

    @Override
    public void bindChangeChannelFunction() {

    }

    @Override
    public void unbindInstallModeFunction() {

    }

    @Override
    public void onFunctionViewLayout(View functionView, FunctionViewInfo functionViewInfo, int position) {
    }

    @Override
    public void showFloatAd(View view, View otherView) {
    }

    @Override
    public void closeFloatAd() {
    }

    @Override
    public void showBannerAd(View view, View otherView) {
    }

    @Override
    public void closeBannerAd() {
    }

    @Override
    public void startBrowserWithIntent(Uri uri) {
    }

    @Override
    public void showLowPowerBatteryDialog(String category, int minutesLeft) {
    }

    @Override
    public void hidePowerLowError() {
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
    public void updatePtzGesture(boolean enable) {
    }

    @Override
    public void handleBatteryLowPower() {
    }

    @Override
    public void clickFloatOrBannerAd(ADInfo.DataBean clickData, int position, boolean isBanner) {
    }


    @Override
    public void openMiniProgram(LTEAPI api, Bundle vo) {
        // If the mini program fails, it falls back in order: the official-account recharge page,
        // then the recharge url through the browser tip dialog, then the cloud store.
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                String url = api.getRechargeUrl();
                if (!TextUtils.isEmpty(api.getOfficialAccountRechargeUrl())) {
                    startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(vo));
                } else if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    startBrowserWithIntent(uri, api.useEmbeddedBrowser2Recharge());
                } else {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(vo).navigation();
                }
            }
        });
        // The id and path come from the API's recharge mini-program config.
        WeChatMiniProgramUtil.getInstance().openMini(getContext(), api.getRechargeMiniProgram().getConfig().getId(), api.getRechargeMiniProgram().getConfig().getPath());
    }

}
