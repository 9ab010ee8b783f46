/*
 * Drives the landscape live-view control layer: a top row of function buttons, a talk button with
 * its call states, a PTZ joystick, a digital-zoom ruler and a timed alarm. Two presenters are
 * created with the fragment, receive the arguments in setArguments, and call back through the view
 * interfaces; a third PTZ presenter exists only between bindPTZFunction and unbindPTZFunction.
 * Shared state in fields ties the parts together: mCallStatus (-1 idle, 0 after call() starts, 1
 * press-to-talk, 2 two-way), mIsAlarm, and the ruler flags. Other screens are reached through
 * ContactBridge under the tags "Live", "float" and "PTZ_CHANGE". Those bridges are registered in
 * init and unregistered in onDestroyView, and most work is skipped while getUserVisibleHint() is
 * false.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.app.hubert.guide.core.Controller;
import com.app.jagles.util.Memory;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.CloudEquityTipsDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.helper.display.ViewHelper;
import com.bravora.modulemain.listenner.OnMultiItemClickListener;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfig4LandContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PTZControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfig4LandPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.TalkingAnimationManager;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the view for both presenters, the listener for the function adapter and the joystick,
 * and the "Live" endpoint on ContactBridge, so call, alarm and zoom state from all of these meet
 * in this one object's fields.
 */
public class X35LiveControl4LandFragment extends X35DisplayFragment implements
        X35LiveConfig4LandContact.IView, LiveControlContact.IView, DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        ContactBridge.Bridge, X35JARemoteSensor.RemoteSensorActionListener {
    /**
     * Also returned as the callback id of the talking animation manager built in init.
     */
    private static final String TAG = "X35LiveControl4LandFragment";

    //通话尺寸
    private static final int CALL_SIZE_TALKING = 70;
    /**
     * Both sizes are dp: handleCallResult applies the talking size and handleHangupResult restores
     * this one through reSizeCallView, e.g. 70 dp is 210 px and 60 dp is 180 px at density 3.
     */
    private static final int CALL_SIZE_NORMAL = 60;

    //顶部功能列表
    @BindView(R2.id.display_function_control_top_rv)
    JARecyclerView mDisplayFunctionControlTopRv;

    /**
     * init mirrors this container with a 180 degree Y rotation when the default locale is
     * right-to-left.
     */
    @BindView(R2.id.display_function_title_back_fl)
    FrameLayout mTitleBackFl;
    /**
     * Shown by bindPlaybackFunction; togglePlayViewVisibility changes it only after
     * mSupportPlayback is set, so an unsupported device never gets it back when the overlay is
     * shown.
     */
    @BindView(R2.id.display_function_play_back_iv)
    ImageView mPlayBackIv;

    /**
     * Image and size follow the call state; togglePlayViewVisibility keeps it visible for the
     * whole call even when the rest of the overlay is hidden.
     */
    @BindView(R2.id.display_function_talk_iv)
    ImageView mTalkIv;
    /**
     * Made visible only by handleCallResult for devices without two-way talk, and hidden again by
     * resetNormalStatus.
     */
    @BindView(R2.id.display_function_talk_hand_up_iv)
    ImageView mTalkHandUpIv;
    /**
     * Visibility is the gate for both talkingAnimation overloads: animation frames are applied
     * only while it is VISIBLE.
     */
    @BindView(R2.id.display_function_talk_wave_iv)
    ImageView mTalkWaveIv;

    /**
     * Receives this fragment as listener only between bindPTZFunction and unbindPTZFunction;
     * onScroll reads its current mode to drop some gesture directions.
     */
    @BindView(R2.id.display_function_ptz_joy_stick)
    X35JARemoteSensor mDisplayPTZControlSensor;

    /**
     * Its width and left margin are set in a post() inside init, after the view has been laid out.
     */
    @BindView(R2.id.display_ruleview_v2_layout)
    ConstraintLayout mRuleViewLayout;

    @BindView(R2.id.display_ruleview_bottom_view)
    View mBottomBg;

    /**
     * The ruler gets its style and listener in bindDigitalZoom and loses the listener in
     * unBindDigitalZoom and onDestroyView.
     */
    @BindView(R2.id.rulerview)
    RuleView ruleView;

    @BindView(R2.id.display_ruleview_text_tv)
    TextView mRuleViewText;

    /**
     * Created in init; every later bindView call passes it so inserted entries reach the
     * RecyclerView.
     */
    private DisplayFunctionRecyclerAdapter mTopFunctionAdapter;
    /**
     * Ordered entries of the top row; bind methods look up existing entries to choose insertion
     * points. Cleared in onDestroyView because init appends to it again on the next view.
     */
    private final List<FunctionViewInfo> mTopFunctionList = new ArrayList<>();

    //分屏窗口
    private MultiItemWrapperWindow mSplitWindow;

    //多通道设备打开失败列表
    private final ArrayList<Integer> mMultiChannelOpenFailedList = new ArrayList<>();

    /**
     * Both presenters are built with the fragment rather than the view, so setArguments can
     * forward arguments before any view exists.
     */
    private final X35LiveConfig4LandContact.Presenter mLiveConfigPresenter = new X35LiveConfig4LandPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();
    /**
     * Set through setTotalOperation before init; init consumes it once (extra channel setup and a
     * change flag for setEnabled) and then resets it to false.
     */
    private boolean totalOperation;

    /**
     * Null until init and again after onDestroyView; bindPTZFunction and onPlayBackClicked check
     * it for null.
     */
    private ViewHelper mPTZSensorHelper;
    //是否显示云台
    private boolean mIsPTZShow;
    /**
     * Created lazily in bindPTZFunction when arguments exist and detached in unbindPTZFunction and
     * onDestroyView; callers such as onScroll and onSelectScreenChanged check it for null.
     */
    private PTZControlContact.Presenter mPTZControlPresenter;

    //声音波浪
    private boolean isShowTalkingAnimation = true;
    /**
     * Its callbacks can arrive off the main thread, so the overrides in init post their work to
     * mHandler.
     */
    private TalkingAnimationManager mTalkingAnimationManager;
    /**
     * Disabled while a call is connecting and re-enabled by showCallResult and resetNormalStatus.
     */
    private ViewHelper mTalkViewHelper;
    //获取点击时间
    private long mClickTalkTime;
    /**
     * -1 means no call; call() sets 0, showCallResult sets 1 or 2, and hangup paths return it to
     * -1. The bridge handler may also overwrite it with another screen's status.
     */
    private int mCallStatus = -1;

    //清晰度窗口
    private MultiItemWrapperWindow mDefinitionWindow;

    /**
     * Set by alarmCountdown or an incoming "alarm_action" message; cleared by
     * cancelAlarmStateShow, the countdown's end, or a false "alarm_action".
     */
    private boolean mIsAlarm = false;
    //倒计时,报警
    private CountDownTimer mAlarmCountdownTimer;

    /**
     * Bound to mViewHelper so the ruler follows the global enabled state like the other controls.
     */
    private ViewHelper mRuleViewHelper;
    /**
     * Mirrors the shownRuleView flag given to bindDigitalZoom; most ruler updates and visibility
     * changes check it first.
     */
    private boolean isShouldHasRuleView;
    /**
     * Set when the overlay asks to hide while the ruler is being dragged; the ruler's onComplete
     * performs the deferred hide and clears it.
     */
    private boolean wantFloatHideWhileRuleViewAction;

    /**
     * These dialogs are created on first use and dismissed and dropped in onDestroyView.
     */
    private X35LoadingDialog mLoadingDialog;
    private CommonCheckDialog mWhiteLightDialog;
    private AlertDialog mMigrationDialog;
    //购买服务弹框
    private CloudEquityTipsDialog mBuyCloudTipsDialog;

    //开启报警的提示弹框
    private CommonTipDialog mAlarmTipsDialog;

    //引导层控制器
    private Controller mScreenGuide;

    /**
     * Set in onRenderInit; setDisplaySplitMode, showSplitWindow, the float bridge and
     * bindDigitalZoom dereference it, so onRenderInit must run before them.
     */
    private RenderPipe mRenderPipe;

    //旋转参数,是否恢复场景和是否可见
    private boolean mRestore, mIsVisible;

    /**
     * Saved in onSaveInstanceState and read back in onCreateView so a recreated fragment knows
     * which features were bound.
     */
    private boolean mSupportPanorama, mSupportDefinition, mSupportPtz, mSupportPlayback;

    /**
     * Reads the saved flags before super builds the view, so init already sees mRestore and
     * mIsVisible on a recreation; a fresh start leaves every flag false.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mRestore = true;
            mSupportPanorama = savedInstanceState.getBoolean("SUPPORT_PANORAMA", false);
            mSupportDefinition = savedInstanceState.getBoolean("SUPPORT_DEFINITION", false);
            mSupportPtz = savedInstanceState.getBoolean("SUPPORT_PTZ", false);
            mSupportPlayback = savedInstanceState.getBoolean("SUPPORT_PLAYBACK", false);
            mIsVisible = savedInstanceState.getBoolean("IS_VISIBLE", false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Pairs key for key with onCreateView; visibility is taken from getUserVisibleHint at save
     * time, not from mIsVisible.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("SUPPORT_PANORAMA", mSupportPanorama);
        outState.putBoolean("SUPPORT_DEFINITION", mSupportDefinition);
        outState.putBoolean("SUPPORT_PTZ", mSupportPtz);
        outState.putBoolean("SUPPORT_PLAYBACK", mSupportPlayback);
        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    /**
     * Forwards non-null arguments to both presenters; the PTZ presenter takes them later from
     * getArguments() in bindPTZFunction.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mLiveConfigPresenter.setArguments(args);
            mLiveControlPresenter.setArguments(args);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_live_ctrl_4_land_layout_x35;
    }

    /**
     * Only these two presenters are registered with the base class; the PTZ presenter's lifecycle
     * is handled by hand in the bind and unbind methods.
     */
    @Override
    protected void addPresenters() {
        addToPresenters(mLiveConfigPresenter);
        addToPresenters(mLiveControlPresenter);
    }

    /**
     * Keeps the pipe before delegating, so the field is already set for later calls to setEnabled,
     * the split window and the zoom binding.
     */
    @Override
    public void onRenderInit(RenderPipe pipe) {
        mRenderPipe = pipe;
        super.onRenderInit(pipe);
    }

    /**
     * Builds the top row, syncs sound, channel and enabled state, creates the talk animation,
     * registers the bridges, sets up the PTZ and ruler helpers, and replays restore state. The
     * order matters: the adapter must exist before configFunction and the bind callbacks insert
     * into it, and the bridges must be registered before messages arrive.
     */
    @Override
    protected void init() {
        Size screenSize = getScreenSize();

        // The row starts with keys 148, 31 and 25; because the layout manager below uses
        // reverseLayout, the first entry is drawn at the far end of the horizontal row.
        mTopFunctionList.add(mViewHelper.getFunctionView(148));
        mTopFunctionList.add(mViewHelper.getFunctionView(31));
        mTopFunctionList.add(mViewHelper.getFunctionView(25));

        FunctionViewInfo soundFunctionInfo = mViewHelper.getFunctionView(28);
        // The display view's sound flag is refreshed from the presenter, and both sound keys 27
        // and 28 take that state, before the key 28 entry is added to the list.
        if (mIDisplayView != null) {
            mIDisplayView.updateSoundStatus(mLiveControlPresenter.isEnableLiveSound());
            mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
        }
        mTopFunctionList.add(soundFunctionInfo);
        // Key 151, the alarm toggle in onFunctionViewClicked, is appended only when
        // canSwitchDefinition() returns true.
        if (mLiveConfigPresenter.canSwitchDefinition()) {
            mTopFunctionList.add(mViewHelper.getFunctionView(151));
        }

        mTopFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mTopFunctionAdapter.setAutoLayout(0, screenSize.getHeight());
        mTopFunctionAdapter.setViewType(7);
        mTopFunctionAdapter.setFunctionViewStateListener(this);
        mTopFunctionAdapter.setData(mTopFunctionList);
        //锚定顶部View
        mViewHelper.bindAdapter2View(mTopFunctionAdapter);
        // The third argument is reverseLayout, so items run from the end edge toward the start
        // edge.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);

        mDisplayFunctionControlTopRv.setLayoutManager(linearLayoutManager);
        mDisplayFunctionControlTopRv.setAdapter(mTopFunctionAdapter);

        // Runs before onSelectScreenChanged and setEnabled, so any bind callbacks it triggers can
        // already insert into the adapter.
        mLiveConfigPresenter.configFunction();
        // Selects the current channel on every presenter and replays the landscape orientation
        // change when this is a visible restore.
        onSelectScreenChanged(false, 0, getChannel());
        if (totalOperation) {
            mLiveConfigPresenter.configPlayChannel();
        }
        // Passing totalOperation as the change flag makes setEnabled reconfigure the render status
        // and the split mode only for a full setup.
        setEnabled(true, totalOperation);
        totalOperation = false;

        // Both overrides hop onto mHandler, which uses the main looper, before touching views;
        // talkingAnimation(AnimationSet) then skips the frame if the wave view is hidden.
        mTalkingAnimationManager = new TalkingAnimationManager() {
            @Override
            public String returnCallBackId() {
                return TAG;
            }

            @Override
            public void show(int circleSize, float startImageScale, float endImageScale) {
                //切换到主线程
                mHandler.post(() -> {
                    AnimationSet animationSet = transformAnimation(endImageScale, startImageScale, circleSize);
                    talkingAnimation(animationSet);
                });
            }

            @Override
            protected void animationEnd(Animation animation) {
                mHandler.post(() -> {
                    AnimationSet animationSet = startDefaultAnimation();
                    talkingAnimation(animationSet);
                });
            }
        };
        // The false here is replaced by true when another screen reports an active call through
        // onContactAvailable.
        mLiveControlPresenter.registerTalkingCallback(mTalkingAnimationManager, false);

        // The talk button starts with the same enabled state as the other bound views.
        mTalkViewHelper = new ViewHelper(getActivity(), mTalkIv);
        mViewHelper.bindView(mTalkViewHelper);
        mTalkViewHelper.setEnable(mViewHelper.isSetEnable());

        //注册通话和悬浮窗桥接消息
        ContactBridge.register(this);
        // These two, with the registration of this fragment just above, are matched by the three
        // unregister calls in onDestroyView.
        ContactBridge.register(mFloatBridge);
        ContactBridge.register(mPtzChangeBridge);

        mPTZSensorHelper = new ViewHelper(getActivity(), mDisplayPTZControlSensor);
        mViewHelper.bindView(mPTZSensorHelper);
        // bindPTZFunction calls showOnUI only when this helper already exists, so if it ran during
        // configFunction above, the sensor is shown here instead.
        if (mIsPTZShow) {
            mPTZSensorHelper.showOnUI();
            mPTZSensorHelper.setEnable(mViewHelper.isSetEnable());
        }

        // Mirrors the back button for right-to-left locales.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            mTitleBackFl.setRotationY(180f);
        }

        // A fresh start configures the render status; a restore that is not visible only clears
        // mRestore, so later channel selections do not replay the landscape change.
        if (mRestore) {
            if (mIsVisible) {
                mLiveControlPresenter.screenOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
            } else {
                mRestore = false;
            }
        } else {
            mLiveConfigPresenter.configRenderStatus(mRenderPipe, false, true);
        }

        mRuleViewHelper = new ViewHelper(getActivity(), mRuleViewLayout);
        mViewHelper.bindView(mRuleViewHelper);
        mRuleViewHelper.setEnable(mViewHelper.isSetEnable());
        // Posted so the layout parameters exist and the screen size is known when the ruler width
        // is computed.
        mRuleViewLayout.post(new Runnable() {
            @Override
            public void run() {
                // The larger side is used as landscape width. Example: a 2400x1080 screen with 3
                // px per sp gives 2400 - 1020 - 120 = 1260 px wide and a left margin of 720 px, or
                // 420 px in right-to-left locales.
                int screenWidth = Math.max(screenSize.getWidth(), screenSize.getHeight());
                int margin = DisplayUtil.sp2px(getContext(), 340);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRuleViewLayout.getLayoutParams();
                layoutParams.width = screenWidth - margin - DisplayUtil.sp2px(getContext(), 40);
                int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
                if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    layoutParams.leftMargin = DisplayUtil.sp2px(getContext(), 140);
                } else {
                    layoutParams.leftMargin = DisplayUtil.sp2px(getContext(), 240);
                }
                mRuleViewLayout.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Playback restarts only for the visible page; an active privacy mode stops here, and a
     * missing surface or an expired trial counter leaves the stream stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            if (mLiveControlPresenter.checkPrivacyModeEnable(true)) {
                return;
            }
            // Float prompts are cleared before startPlay so stale error or play prompts do not
            // cover the new stream.
            if (isSurfaceCreated() && !mLiveControlPresenter.maybeOnTrialTimeCountTimeOut()) {
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                showErrorPromptOnFloat(null);
                showPlayPromptOnFloat(null, 0);
                mLiveControlPresenter.onResume();
                mLiveControlPresenter.startPlay();
                mLiveConfigPresenter.refreshWitheLight();
            }
        }
    }

    /**
     * Gesture state is refreshed only on becoming visible and only once a PTZ presenter exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mPTZControlPresenter != null) {
            updatePtzGesture(mPTZControlPresenter.isPtzGestureEnable(true));
        }
    }

    /**
     * Stops playback, recording and sound and disables the panel before super.onPause; a call is
     * hung up only if one is in progress.
     */
    @Override
    public void onPause() {
        if (getUserVisibleHint()) {
            mLiveControlPresenter.onPause();
            mLiveControlPresenter.stopPlay();
            mLiveControlPresenter.stopAllRecord();
            mLiveControlPresenter.enableSound(false, true);
            showPanelState(false);
            if (mCallStatus != -1) {
                mLiveControlPresenter.hangup();
            }
        }
        super.onPause();
    }

    /**
     * Queued zoom-apply and trial messages are dropped before super tears the view down, so none
     * of them run against destroyed views.
     */
    @Override
    public void onDestroyView() {
        IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
        // With a null token this removes every pending message and runnable, including the cleanup
        // posted by the trial-timeout handler.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        //移除通话桥接消息
        ContactBridge.unregister(this);
        ContactBridge.unregister(mPtzChangeBridge);
        ContactBridge.unregister(mFloatBridge);
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.onDetach();
        }
        if (ruleView != null) {
            ruleView.setOnValueChangedListener(null);
        }
        // Both lists are cleared so the next init starts from an empty top row instead of
        // appending duplicates.
        mMultiChannelOpenFailedList.clear();
        mTopFunctionList.clear();

        // The helpers are dropped so a later bind callback that checks them for null does not
        // touch views from the destroyed layout.
        mPTZSensorHelper = null;
        mTalkViewHelper = null;
        if (mScreenGuide != null) {
            mScreenGuide.remove();
            mScreenGuide = null;
        }
        mTalkingAnimationManager = null;
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
        if (mWhiteLightDialog != null) {
            if (mWhiteLightDialog.isShowing()) {
                mWhiteLightDialog.dismiss();
            }
            mWhiteLightDialog = null;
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
    }

    /**
     * On a switch to portrait, every landscape popup and the guide are closed, a pressed key 100
     * is released together with its full-screen state, and a pending zoom apply is dropped. The
     * orientation itself reaches the presenter only when this page is visible.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            notifyCallStatusChange();
            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            if (mSplitWindow != null && mSplitWindow.isShowing()) {
                mSplitWindow.dismiss();
            }
            if (mWhiteLightDialog != null && mWhiteLightDialog.isShowing()) {
                mWhiteLightDialog.dismiss();
            }
            dismissDisplayModeWindow();

            if (mScreenGuide != null) {
                mScreenGuide.remove();
            }
            // Releasing the press first keeps the key's state in step with the presenter after
            // switchFullScreen toggles back.
            FunctionViewInfo fullFunctionInfo = mViewHelper.getFunctionView(100);
            if (fullFunctionInfo != null && fullFunctionInfo.isPressed()) {
                mViewHelper.setPressStatus(fullFunctionInfo, false, false);
                mLiveControlPresenter.switchFullScreen();
            }
            // The pending debounced zoom value is discarded rather than applied after the
            // rotation.
            if (mHandler != null) {
                mHandler.removeMessages(HANDLE_DIGITAL_ZOOM_CHECK_VALUE);
            }
            if (ruleView != null && isShouldHasRuleView) {
                hideRuleViewAnimation();
            }
        }
        if (getUserVisibleHint()) {
            mLiveControlPresenter.screenOrientationChange(newConfig.orientation);
        }
    }

    /**
     * Calls super first and the presenters last, so they see the view state after this fragment's
     * own updates.
     */
    @Override
    public void setEnabled(boolean enable, boolean change) {
        super.setEnabled(enable, change);
        if (enable) {
            // A change reconfigures rendering and replays the last accepted split mode.
            if (change) {
                mLiveConfigPresenter.configRenderStatus(mRenderPipe, true, true);
                setDisplaySplitMode(mPreviousSplitMode);
            }
            //检查预搜索状态
            if (!mIDisplayView.isPlaybackCreated(true, false) && !mIDisplayView.isPlaybackCreated(true, true)) {
                // Pre-search is tried only when neither playback view variant has been created.
                mLiveControlPresenter.tryEventPreSearch();
            }
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(mLiveControlPresenter.isEnableLiveSound());
                mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
                mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
            }
            // The ruler is synced from the stored zoom only when the value is not below 1.0, which
            // keeps it at or above its 1.0x floor.
            if (isShouldHasRuleView && ruleView != null && mRuleViewText != null) {
                float value = mLiveConfigPresenter.getZoomValue();
                if (Float.compare(value, 1.0f) != -1) {
                    ruleView.setCurrentValue(value);
                    mRuleViewText.setText(formatZoomValue(value));
                }

            }
        }
        mLiveControlPresenter.setEnabled(enable, change);
        mLiveConfigPresenter.setEnable(enable, change);
    }

    /**
     * Written only by setDisplaySplitMode when the render pipe accepts the change, and replayed by
     * setEnabled(true, true).
     */
    private int mPreviousSplitMode;

    /**
     * Connecting (status 0) already counts as calling.
     */
    @Override
    public boolean isCalling() {
        return mCallStatus != -1;
    }

    /**
     * While visible it requests portrait and then releases the lock, returning false without
     * calling super; a hidden page defers to the base class.
     */
    @Override
    public boolean back(boolean press) {
        if (getUserVisibleHint()) {
            //先切回竖屏,再恢复为不指定方向
            mIDisplayView.requestOrientation(1);
            mIDisplayView.requestOrientation(-1);
            return false;
        }
        return super.back(press);
    }

    /**
     * Recording decides whether leaving is allowed; a call is hung up only when leaving goes
     * ahead, but the alarm is cancelled in either case.
     */
    @Override
    public boolean leave() {
        boolean canLeave = mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
        if (canLeave && mCallStatus != -1) {
            //挂断通话
            mLiveControlPresenter.hangup();
        }
        //取消报警
        mLiveControlPresenter.cancelAlarm();
        cancelAlarmStateShow();
        return canLeave;
    }

    /**
     * The wave is hidden before back() changes orientation.
     */
    @OnClick(R2.id.display_function_title_back_fl)
    public final void onBackClicked(View v) {
        talkingAnimation(false);
        back(true);
    }

    /**
     * Does nothing when leave() refuses, for example while recording; otherwise it ends the
     * joystick touch, the call and the sound before switching to landscape playback.
     */
    @OnClick(R2.id.display_function_play_back_iv)
    public final void onPlayBackClicked(View v) {
        if (!leave()) return;
        hideRuleViewAnimation();

        if (mPTZSensorHelper != null && mPTZSensorHelper.isVisible()) {
            long time = SystemClock.uptimeMillis();
            // A synthetic ACTION_CANCEL at (0,0), fed straight to the joystick, ends an active
            // drag the same way an interrupted touch would.
            MotionEvent motionEvent = MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mDisplayPTZControlSensor.onTouch(mDisplayPTZControlSensor, motionEvent);
        }

        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        showPlayPromptOnFloat(null, 0);
        showErrorPromptOnFloat(null);
        mLiveControlPresenter.enableSound(false, false, false, false);
        mIDisplayView.change2LandPlayback();
    }

    /**
     * Status 2 taps hang up and -1 taps start a call; status 0 (connecting) and 1 (press-to-talk,
     * driven by onTouch) ignore taps.
     */
    @OnClick(R2.id.display_function_talk_iv)
    public final void onTalkClicked(View v) {
        if (mCallStatus == 2) {
            mLiveControlPresenter.hangup();
            VibrateUtils.getInstance().shortVibrate();
        } else if (mCallStatus == -1) {
            call();
            VibrateUtils.getInstance().shortVibrate();
        }
    }

    /**
     * Only press-to-talk calls react. A press starts talking only if 500 ms have passed since the
     * last accepted press: presses at 1000 ms and 1300 ms start talking once. Release and cancel
     * always stop talking. Returning false lets the click still reach onTalkClicked, which ignores
     * status 1.
     */
    @OnTouch(R2.id.display_function_talk_iv)
    public boolean onTouch(View v, MotionEvent event) {
        if (mCallStatus == 1) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if ((SystemClock.uptimeMillis() - mClickTalkTime) >= 500) {
                        mClickTalkTime = SystemClock.uptimeMillis();
                        talkingAnimation(true);
                        mLiveControlPresenter.talk(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    talkingAnimation(false);
                    mLiveControlPresenter.releaseTalk();
                    break;
                default:

            }
        }
        return false;
    }

    /**
     * Returns at once when the view is gone. The wave is shown only for devices without two-way
     * talk; hiding always clears the animation and the flag the frame callbacks check.
     */
    private void talkingAnimation(boolean isShow) {

        if (mTalkWaveIv == null) {
            return;
        }

        if (isShow) {
            if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
                mTalkWaveIv.setVisibility(View.VISIBLE);
                AnimationSet animationSet = mTalkingAnimationManager.startDefaultAnimation();
                mTalkWaveIv.startAnimation(animationSet);
                isShowTalkingAnimation = true;
            }
        } else {
            mTalkWaveIv.setVisibility(View.GONE);
            mTalkWaveIv.clearAnimation();
            isShowTalkingAnimation = false;
        }
    }

    /**
     * Frame callbacks from the animation manager are applied only while the wave is meant to be
     * shown and visible.
     */
    private void talkingAnimation(AnimationSet animationSet) {
        if (isShowTalkingAnimation && mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
            mTalkWaveIv.startAnimation(animationSet);
        }
    }

    /**
     * Hangs up regardless of mCallStatus and hides the wave immediately.
     */
    @OnClick(R2.id.display_function_talk_hand_up_iv)
    public final void onHandUpClicked(View v) {
        mLiveControlPresenter.hangup();
        VibrateUtils.getInstance().shortVibrate();
        talkingAnimation(false);
    }

    /**
     * Built once; configSplitOption runs after creation because updateSplitDialog returns early
     * while the window is null. The selection follows the render pipe's current mode on every
     * show.
     */
    private void showSplitWindow(View anchor) {
        if (mSplitWindow == null) {
            mSplitWindow = new MultiItemWrapperWindow(getContext(), 89);
            mSplitWindow.setWrapTextType();
            mSplitWindow.setMultiItemClickListener(new OnMultiItemClickListener() {
                @Override
                public boolean onMultiItemClicked(int position, MultiItemData multiItemData, int code) {
                    setDisplaySplitMode(multiItemData.getValue());
                    mLiveConfigPresenter.saveSplitOption(multiItemData.getValue());
                    return false;
                }
            });
            mSplitWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mSplitWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mSplitWindow.setBackground(new ColorDrawable(0));
            mSplitWindow.setSelectedBackgroundColor(0);
            mSplitWindow.setViewBackground(getResources().getDrawable(R.drawable.circle_white_bg));
            mLiveConfigPresenter.configSplitOption();
        }
        mSplitWindow.setPositionViaValue(mRenderPipe.getSplitMode());
        int margin = (int) com.bravora.commonutils.utils.DisplayUtil.dip2px(getContext(), 10);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Opens just below the anchor: an anchor at (900, 40) that is 120 px tall, with 10 dp = 30
        // px, shows at (900, 190).
        mSplitWindow.showAtLocation(anchor, location[0], location[1] + anchor.getHeight() + margin);
    }

    /**
     * Storage permission comes first; without it a request is made and nothing is captured. The
     * free-memory check asks for 50 MiB (52,428,800 bytes).
     */
    private void capture() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        }
        if (!Memory.hasEnoughMemory(50 * 1024 * 1024)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }
        mLiveControlPresenter.capture();
    }

    /**
     * Without write permission, neither start nor stop reaches the presenter; stop passes the
     * panel's enabled state on.
     */
    private void record(boolean isStart) {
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

    /**
     * Used only when visible and PTZ gestures are enabled. Actions 1 and 2 move right and left, 3
     * and 4 move down and up, and any other value stops. Joystick mode 1 drops the horizontal
     * actions and mode 2 drops the vertical ones.
     */
    @Override
    public void onScroll(int action) {
        if (getUserVisibleHint()) {
            if (mPTZControlPresenter != null && mPTZControlPresenter.isPtzGestureEnable(false)) {
                if (mIDisplayView != null && mIDisplayView.getLogger() != null) {
                    mIDisplayView.getLogger().gestureOn(1);
                }
                switch (action) {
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
    }

    /**
     * Ignored while the render pipe's display mode is above 0; mPreviousSplitMode then keeps the
     * last accepted mode.
     */
    @Override
    public void setDisplaySplitMode(int mode) {
        if (mRenderPipe.getDisplayMode() > 0) {
            return;
        }
        mPreviousSplitMode = mode;
        mIDisplayView.setDisplaySplitMode(mode);
    }

    /**
     * Each map key becomes an item value and its mapped number the title; the list is reversed
     * from the map's iteration order. Null options leave the window as it is.
     */
    @Override
    public void updateSplitDialog(Map<Integer, Integer> options) {
        if (mSplitWindow == null) {
            return;
        }
        if (options != null) {
            List<MultiItemData> dataList = new ArrayList<>();
            for (Integer mode : options.keySet()) {
                MultiItemData data = new MultiItemData();
                data.setValue(mode);
                data.setTitle(String.valueOf(options.get(mode)));
                dataList.add(data);
            }
            Collections.reverse(dataList);
            mSplitWindow.setData(dataList);
            mSplitWindow.setLandMode(true, 2);
        }
    }

    /**
     * Makes only the given channel visible.
     */
    @Override
    public void initPlayChannel(int channel) {
        mLiveControlPresenter.changeScreenVisibility(null, new int[]{channel}, null);
    }

    /**
     * On a channel change an active alarm is cancelled, otherwise the alarm state is rebroadcast.
     * Every presenter then selects the channel, a visible restore replays landscape once, and the
     * wave is hidden.
     */
    @Override
    public void onSelectScreenChanged(boolean showResolution, int screenIndex, int channel) {
        if (mLiveControlPresenter.getCurrentChannel() != channel) {
            //如果通道改变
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
        }

        if (mRestore && mIsVisible) {
            mLiveControlPresenter.screenOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
            mRestore = false;
        }
        talkingAnimation(false);
    }

    /**
     * The flag also keeps the button across rotation through the saved state.
     */
    @Override
    public void bindPlaybackFunction() {
        mSupportPlayback = true;
        mPlayBackIv.setVisibility(View.VISIBLE);
    }

    /**
     * Key 10 goes after key 145, else after 156, else after 28, else at the end. Example: with
     * [148, 31, 25, 28, 145] key 145 is at index 4, so key 10 lands at index 5. Nothing is
     * inserted twice.
     */
    @Override
    public void bindDefinitionFunction() {
        mSupportDefinition = true;
        FunctionViewInfo definitionFunctionInfo = mViewHelper.getFunctionView(10);
        if (!mTopFunctionList.contains(definitionFunctionInfo)) {
            int index = mTopFunctionList.indexOf(mViewHelper.getFunctionView(145));
            if (index < 0) {
                index = mTopFunctionList.indexOf(mViewHelper.getFunctionView(156));
            }
            if (index < 0) {
                index = mTopFunctionList.indexOf(mViewHelper.getFunctionView(28));
            }
            if (index >= 0) {
                mViewHelper.bindView(10, mTopFunctionList, index + 1, false, mTopFunctionAdapter);
            } else {
                mViewHelper.bindView(10, mTopFunctionList, mTopFunctionAdapter);
            }
        }
    }

    /**
     * Clears the support flag before removing the entry.
     */
    @Override
    public void unbindDefinitionFunction() {
        mSupportDefinition = false;
        mViewHelper.unbindView(10, mTopFunctionList);
    }

    /**
     * Appended at the end only if the entry is not already present.
     */
    @Override
    public void bindPanoramaFunction() {
        mSupportPanorama = true;
        FunctionViewInfo panoramaFuncViewInfo = mViewHelper.getFunctionView(43);
        if (!mTopFunctionList.contains(panoramaFuncViewInfo)) {
            mViewHelper.bindView(43, mTopFunctionList, mTopFunctionAdapter);
        }
    }

    @Override
    public void unbindPanoramaFunction() {
        mSupportPanorama = false;
        mViewHelper.unbindView(43, mTopFunctionList);
    }

    /**
     * Sets the idle talk icon for the press-to-talk mode; resetNormalStatus uses the same icon for
     * devices without two-way talk.
     */
    @Override
    public void bindCallFunction() {
        mTalkIv.setImageResource(R.mipmap.preview_btn_mic_off);
    }

    /**
     * Sets the idle talk icon for the two-way mode.
     */
    @Override
    public void bindCommunicationFunction() {
        mTalkIv.setImageResource(R.mipmap.preview_btn_talk_off);
    }

    /**
     * The presenter is built once and needs arguments; without them mPTZControlPresenter stays
     * null while the sensor is still shown and listened to.
     */
    @Override
    public void bindPTZFunction() {
        mSupportPtz = true;
        mIsPTZShow = true;
        if (mPTZControlPresenter == null && getArguments() != null) {
            mPTZControlPresenter = new PTZControlPresenter();
            mPTZControlPresenter.setArguments(getArguments());
            mPTZControlPresenter.selectChannel(getChannel());
        }

        if (mPTZSensorHelper != null) {
            mPTZSensorHelper.showOnUI();
        }
        mDisplayPTZControlSensor.setListener(this);
        mLiveConfigPresenter.configPTZOrientation();
    }

    /**
     * Returns without changes when detached from an activity; otherwise it clears both flags,
     * detaches and drops the presenter, and hides and unhooks the joystick.
     */
    @Override
    public void unbindPTZFunction() {
        if (getActivity() == null) {
            return;
        }
        mSupportPtz = false;
        mIsPTZShow = false;
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.onDetach();
            mPTZControlPresenter = null;
        }
        if (mPTZSensorHelper != null) {
            mPTZSensorHelper.goneOnUI();
        }
        if (mDisplayPTZControlSensor != null) {
            mDisplayPTZControlSensor.setListener(null);
        }
    }

    /**
     * Inserted right after key 28 when present, otherwise appended; a second call does nothing.
     */
    @Override
    public void bindSplitFunction() {
        FunctionViewInfo splitFunctionInfo = mViewHelper.getFunctionView(145);
        if (!mTopFunctionList.contains(splitFunctionInfo)) {
            int index = mTopFunctionList.indexOf(mViewHelper.getFunctionView(28));
            if (index >= 0) {
                mViewHelper.bindView(145, mTopFunctionList, index + 1, false, mTopFunctionAdapter);
            } else {
                mViewHelper.bindView(145, mTopFunctionList, mTopFunctionAdapter);
            }
        }
    }

    /**
     * Every click first tells the float layer that an action happened. Keys that return from their
     * case give true, keys that break fall through to false, and unknown keys give true.
     */
    @Override
    public boolean onFunctionViewClicked(View anchor, FunctionViewInfo info, int position) {
        setFloatViewTimeAction(true);
        switch (info.getKey()) {
            case 34:
                mLiveControlPresenter.hangup();
                return true;
            case 151:
                // The alarm is refused during any call, including while connecting.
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
                VibrateUtils.getInstance().shortVibrate();
                break;
            case 31:
                record(!info.isPressed());
                break;
            case 25:
                capture();
                return true;
            case 156:
                // Turning a pressed light off asks first when the habit flag allows; otherwise the
                // loading dialog shows until bindWitheLight hides it.
                if (info.isPressed() && HabitCache.getShowOffWhiteLight()) {
                    showWitheLightOffDialog();
                } else {
                    showLoadingDialog();
                    mLiveConfigPresenter.toggleWhiteLight();
                }
                break;
            case 10:
                // Trial packages always get the toast, and the window opens only if recording
                // allows it, the device is not on trial and definition switching is supported.
                boolean canSwitchDefinition = mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
                boolean isOnTrialPackage = mLiveConfigPresenter.isIOTOnTrialPackage(false);
                if (isOnTrialPackage) {
                    JAToast2.makeText(getContext(), getText(SrcStringManager.SRC_free_trial_4G_SD_viewing)).show();
                }
                if (canSwitchDefinition && !isOnTrialPackage && mLiveConfigPresenter.canSwitchDefinition()) {
                    showDefinitionWindow(anchor);
                }
                break;
            case 148:
                // Refused while channels are spliced; the saved habit is the state after the
                // toggle, the opposite of the current press.
                if (mLiveControlPresenter.isChannelSplicing()) {
                    return false;
                }
                mLiveControlPresenter.switchFullScreen();
                HabitCache.setEnableLandFullScreen(!info.isPressed());
                return true;
            case 145:
                showSplitWindow(anchor);
                return true;
            case 28:
                // The new sound state is the opposite of key 28's press and is mirrored onto key
                // 27.
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(!info.isPressed());
                }
                mLiveControlPresenter.enableSound(!info.isPressed(), false, true);
                mViewHelper.setPressStatus(27, !info.isPressed(), false);
                return true;
            default:
                return true;
        }
        return false;
    }

    /**
     * Built once. Value 3 opens the purchase dialog instead of switching, and the switch is logged
     * only when the stream type differs. The window drops below the anchor by three or two anchor
     * heights plus 10 dp: 120 px with keep-HD and 30 px margin gives 390.
     */
    private void showDefinitionWindow(View anchor) {
        if (mDefinitionWindow == null) {
            mDefinitionWindow = new MultiItemWrapperWindow(getContext(), 112);
            if (mLiveConfigPresenter.shouldShowKeepHD()) {
                mDefinitionWindow.setTextImageRightType();
            } else {
                float dp60 = DisplayUtil.dip2px(getContext(), 60);
                mDefinitionWindow.setWidth((int) dp60);
                mDefinitionWindow.setTextType();
                mDefinitionWindow.setTextSize(DisplayUtil.sp2px(getContext(), 13));
                mDefinitionWindow.setTextBold();
            }
            mDefinitionWindow.showSelectLine(false);
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mDefinitionWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mDefinitionWindow.setSelectedBackgroundColor(getResources().getColor(R.color.src_trans));
            mDefinitionWindow.setBackground(getResources().getDrawable(R.drawable.circle_white_bg));
            mDefinitionWindow.setData(mLiveConfigPresenter.getDefinitionWindowData());
            mDefinitionWindow.setMultiItemClickListener(new OnMultiItemClickListener() {
                @Override
                public boolean onMultiItemClicked(int position, MultiItemData data, int code) {
                    if (data.getValue() == 3) {
                        showBuyCloudTipsDialog();
                        return false;
                    }
                    boolean changeDefinition = mLiveControlPresenter.getStreamType() != data.getValue();
                    mLiveControlPresenter.changeStream(data.getValue());
                    updateSteamIcon(data.getValue());
                    if (mLiveConfigPresenter.isPayService()) {
                        mDefinitionWindow.setSelectedTextColor(getResources().getColor(data.getValue() == 0 ? R.color.src_text_c63 : R.color.src_c1));
                    }
                    if (changeDefinition) {
                        getLogger().switchStream();
                    }
                    return false;
                }
            });
        }

        if (mLiveConfigPresenter.isPayService()) {
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(mLiveControlPresenter.getStreamType() == 0 ? R.color.src_text_c63 : R.color.src_c1));
        }
        mDefinitionWindow.setPositionViaValue(mLiveControlPresenter.getStreamType());
        int margin = (int) com.bravora.commonutils.utils.DisplayUtil.dip2px(getContext(), 10);
        mDefinitionWindow.show(anchor, 0, anchor.getHeight() * (mLiveConfigPresenter.shouldShowKeepHD() ? 3 : 2) + margin);
    }

    /**
     * Enables or disables every key at once, then gives pressed keys 30 and 31 their own enable
     * call. Keys 48 and 49 stay disabled without preset support, and key 90 gets its own call when
     * disabling.
     */
    @Override
    public void showPanelState(boolean panelStatus) {
        mViewHelper.setEnableStatus(panelStatus, new int[0]);
        FunctionViewInfo recordFunctionInfo = mViewHelper.getFunctionView(30);
        if (recordFunctionInfo != null && recordFunctionInfo.isPressed()) {
            mViewHelper.setEnableStatus(recordFunctionInfo);
        }
        FunctionViewInfo captureFunctionInfo = mViewHelper.getFunctionView(31);
        if (captureFunctionInfo != null && captureFunctionInfo.isPressed()) {
            mViewHelper.setEnableStatus(captureFunctionInfo);
        }
        if (panelStatus && !mLiveConfigPresenter.isSupportPreset()) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(48), false);
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(49), false);
        }
        if (!panelStatus) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
        }
    }

    /**
     * The stream number picks the icon shown on keys 9 and 10.
     */
    @Override
    public void showStreamState(int currentStream) {
        updateSteamIcon(currentStream);
    }

    /**
     * A hide request during a ruler drag is stored and replayed by the ruler's onComplete. Popups
     * are closed only on hide, and the talk button stays visible during a call.
     */
    private void togglePlayViewVisibility(boolean isShow) {
        if (isShouldHasRuleView && ruleView.inAction() && !isShow) {
            wantFloatHideWhileRuleViewAction = true;
            return;
        }
        mDisplayFunctionControlTopRv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTitleBackFl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (mSupportPlayback) {
            mPlayBackIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        if (mCallStatus != -1) {
            mTalkIv.setVisibility(View.VISIBLE);
        } else {
            mTalkIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        if (mIsPTZShow) {
            mPTZSensorHelper.setVisibility(isShow ? View.VISIBLE : View.GONE, true);
        }

        if (!isShow) {
            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            dismissDisplayModeWindow();
        }

        if (isShouldHasRuleView) {
            mRuleViewLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mBottomBg.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Ignored unless resumed. Success sets status 2 after starting two-way talk, or 1 for
     * press-to-talk; failure resets the UI and sets -1. Both paths broadcast the status and
     * re-enable the talk button.
     */
    @Override
    public void showCallResult(boolean success, boolean isAalRecording) {
        if (!isResumed()) {
            return;
        }
        if (success) {
            //显示通话界面
            handleCallResult(isAalRecording);
            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                mLiveControlPresenter.talk(true);
                mCallStatus = 2;
            } else {
                mCallStatus = 1;
            }
        } else {
            resetNormalStatus();
            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                showToast(SrcStringManager.SRC_preview_call_fail);
            } else {
                JAToast.show(getContext(), SrcStringManager.SRC_preview_intercom_fail);
                notifyCallingStatusChange(false);
            }
            mCallStatus = -1;
        }
        notifyCallStatusChange();
        mTalkViewHelper.setEnable(true);
    }

    /**
     * Keeps a second tap from reaching the talk button while the call is being set up.
     */
    private void showCallConnecting() {
        mTalkViewHelper.setEnable(false);
    }

    /**
     * Restores the idle icon and button, then hides the overlay here and on the float layer.
     */
    private void resetNormalStatus() {
        if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
            mTalkIv.setImageResource(R.mipmap.preview_btn_talk_off);
        } else {
            mTalkHandUpIv.setVisibility(View.GONE);
            mTalkIv.setImageResource(R.mipmap.preview_btn_mic_off);
        }
        mTalkViewHelper.setEnable(true);
        togglePlayViewVisibility(false);
        setFloatViewVisible(false);
    }

    /**
     * Enlarges the talk button and swaps its image; when isDual is set it also turns sound on and
     * presses keys 27 and 28.
     */
    private void handleCallResult(boolean isDual) {
        reSizeCallView(CALL_SIZE_TALKING);
        if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
            mTalkIv.setImageResource(R.mipmap.preview_btn_mic_hangup);
        } else {
            mTalkIv.setImageResource(R.mipmap.preview_icon_talking_big);
            mTalkWaveIv.setImageResource(R.drawable.shape_preview_talking_bg);
            mTalkHandUpIv.setVisibility(View.VISIBLE);
        }
        if (isDual) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(true);
            }
            mViewHelper.setPressStatus(27, true, false);
            mViewHelper.setPressStatus(28, true, false);
            mLiveControlPresenter.enableSound(true, false);
        }
    }

    /**
     * mCallStatus is reset only after the synthetic cancel, so onTouch still sees status 1 and
     * releases the talk before the UI returns to idle.
     */
    @Override
    public void showHangupResult(boolean isAllRecording) {
        if (mLiveConfigPresenter.isSupportTwoWayTalk() && mCallStatus == 2) {
            mLiveControlPresenter.releaseTalk();
            talkingAnimation(false);
        } else {
            // A visible wave means the button is still held, so the press is cancelled on both the
            // view and the touch handler.
            if (mTalkWaveIv.getVisibility() == View.VISIBLE) {
                //按住状态的语音通话结束
                long currentTime = SystemClock.uptimeMillis();
                MotionEvent cancelEvent = MotionEvent.obtain(currentTime, currentTime + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                mTalkIv.onTouchEvent(cancelEvent);
                onTouch(mTalkIv, cancelEvent);
            }
        }
        mCallStatus = -1;
        handleHangupResult(isAllRecording);

        notifyCallStatusChange();
    }

    /**
     * Shrinks the talk button, resets the idle UI and, when isAllRecording is set, turns sound off
     * and releases keys 27 and 28.
     */
    public void handleHangupResult(boolean isAllRecording) {
        reSizeCallView(CALL_SIZE_NORMAL);
        resetNormalStatus();
        if (isAllRecording) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(false);
            }
            mViewHelper.setPressStatus(27, false, false);
            mViewHelper.setPressStatus(28, false, false);
            mLiveControlPresenter.enableSound(false, false);
        }
    }

    /**
     * Converts dp to px for both sides and applies them to the talk button.
     */
    private void reSizeCallView(int size) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTalkIv.getLayoutParams();
        layoutParams.width = (int) DisplayUtil.dip2px(getActivity(), size);
        layoutParams.height = (int) DisplayUtil.dip2px(getActivity(), size);
        mTalkIv.setLayoutParams(layoutParams);
    }

    /**
     * Maps an error code to a float prompt, then always disables key 90, notifies the PTZ bridge,
     * stops recording, hangs up and removes the guide. The multi-channel -30 case returns early
     * with a toast and skips all of that.
     */
    @Override
    public void showPlayError(int errorCode, int channel) {
        String errorHint = null;
        switch (errorCode) {
            // Java matches case labels regardless of order, so this default still applies only to
            // codes no other label lists.
            default:
                errorHint = getSourceString(SrcStringManager.SRC_Devicelist_Network_error);
                break;
            case -20:
                if (mLiveConfigPresenter.isShareDevice()) {
                    //sharing
                    errorHint = getSourceString(SrcStringManager.SRC_device_password_error);
                } else if (mLiveConfigPresenter.isMonopolyDevice()) {
                    //exclusive
                    errorHint = getSourceString(SrcStringManager.SRC_device_password_error);
                } else {
                    //normal device and xshare device
                    errorHint = getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                }
                break;
            case -30:
                if (mLiveConfigPresenter.isMultiChannelDevice()) {
                    if (!mMultiChannelOpenFailedList.contains(channel)) {
                        mMultiChannelOpenFailedList.add(channel);
                    }
                    // Failed channels are collected without duplicates and sorted so the toast
                    // lists them in ascending order.
                    Collections.sort(mMultiChannelOpenFailedList, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    StringBuilder hintBuilder = new StringBuilder(128);
                    for (int index = 0; index < mMultiChannelOpenFailedList.size(); index++) {
                        // Channels are 0-based here and shown 1-based: failures on 2 and 0 produce
                        // "1, 3" between the two strings.
                        hintBuilder.append(mMultiChannelOpenFailedList.get(index) + 1);
                        if (index != mMultiChannelOpenFailedList.size() - 1) {
                            hintBuilder.append(", ");
                        }
                    }
                    showToast(getSourceString(SrcStringManager.SRC_channel) + hintBuilder.toString() + getSourceString(SrcStringManager.SRC_device_view_tip));
                    return;
                }
                errorHint = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                break;
            case -40:
                errorHint = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
                break;
            case -130:
                errorHint = getSourceString(SrcStringManager.SRC_devicesetting_no_traffic);
                break;
            case -150:
                errorHint = getSourceString(SrcStringManager.SRC_Preview_connect_number_full);
                break;
            case -160:
                errorHint = getSourceString(SrcStringManager.SRC_devicesetting_lock_card);
                break;
            case -180:
                errorHint = getSourceString(SrcStringManager.SRC_devicelist_not_supported);
                break;
            case -170:
                errorHint = getSourceString(SrcStringManager.SRC_devicesetting_4G_card_package_expired);
                break;
            case -190:
                errorHint = getSourceString(SrcStringManager.SRC_devicelist_abnormal_data_plan);
                break;
            case -230:
                errorHint = getSourceString(SrcStringManager.SRC_devicelist_Card_status_abnormal_4G);
                break;
            case -220:
                //查询4G试用套餐可使用的次数
                int canUseCount = mLiveConfigPresenter.getIOTOnTrialCanUseTime();
                // With no uses left the exhausted text is shown; with 3 left the hint is the
                // timeout key string followed by the trial text formatted with "3".
                if (canUseCount <= 0) {
                    errorHint = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                } else {
                    errorHint = KEY_IOT_ON_TRAIL_COUNT_TIMEOUT
                            + getString(SrcStringManager.SRC_preview_trial_playback_over, "" + canUseCount);
                }
                break;
            // Nothing is shown as an error; other prompts are cleared and the dormant prompt with
            // its image is shown instead.
            case -60:
                errorHint = null;
                showErrorPromptOnFloat(null);
                showPowerLowPromptOnFloat(null);
                showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_camera_dormant), R.mipmap.icon_view_dormant);
                break;
            case -90:
                //视频出错提示 --- 我们走悬浮窗口提示把 ^_^
                errorHint = null;
                break;
            // Also dismisses the render loading so it does not stay over the privacy message.
            case -240:
                errorHint = getString(SrcStringManager.SRC_preview_privacy_mode_enabled);
                mLiveControlPresenter.dismissRenderLoading();
                break;
        }
        if (errorHint != null) {
            showErrorPromptOnFloat(errorHint);
        }
        mViewHelper.setEnableStatus(false, 90);
        notifyPtzEnableStatusChange();
        mLiveControlPresenter.stopAllRecord();
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }

        if (mScreenGuide != null) {
            mScreenGuide.remove();
            mScreenGuide = null;
        }

        // Recording is stopped only when the chosen hint is the network error text and key 31 is
        // pressed.
        if (getSourceString(SrcStringManager.SRC_Devicelist_Network_error).equals(errorHint) && mViewHelper.getFunctionView(31).isPressed()) {
            //录像
            record(false);
        }
    }

    /**
     * Hides the play button when the HLS stream starts.
     */
    @Override
    public void hlsLiveStreamStartPlay() {
        hidePlayButton();
    }

    /**
     * Shows the play button and disables the panel when the HLS stream stops.
     */
    @Override
    public void hlsLiveStreamStopPlay() {
        showPlayButton();
        showPanelState(false);
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    /**
     * Switches the joystick to its left-and-right use.
     */
    @Override
    public void configHorizontalPTZ() {
        mDisplayPTZControlSensor.useAsLeftAndRight();
    }

    /**
     * Switches the joystick to its up-and-down use.
     */
    @Override
    public void configVerticalPTZ() {
        mDisplayPTZControlSensor.useAsUpAndDown();
    }

    /**
     * Ends the loading dialog that the toggle showed, inserts key 156 after key 28 (or appends it)
     * once, and sets keys 152 and 156 to the reported state.
     */
    @Override
    public void bindWitheLight(boolean on) {
        hideLoadingDialog();
        FunctionViewInfo witheLightFunctionInfo = mViewHelper.getFunctionView(156);
        if (!mTopFunctionList.contains(witheLightFunctionInfo)) {
            int index = mTopFunctionList.indexOf(mViewHelper.getFunctionView(28));
            if (index >= 0) {
                mViewHelper.bindView(156, mTopFunctionList, index + 1, false, mTopFunctionAdapter);
            } else {
                mViewHelper.bindView(156, mTopFunctionList, mTopFunctionAdapter);
            }
        }
        mViewHelper.setPressStatus(152, on, false);
        mViewHelper.setPressStatus(156, on, false);
    }

    /**
     * Removes the entry only when it is in the list.
     */
    @Override
    public void unbindWitheLight() {
        FunctionViewInfo witheLightFunctionInfo = mViewHelper.getFunctionView(156);
        if (mTopFunctionList.contains(witheLightFunctionInfo)) {
            mViewHelper.unbindView(156, mTopFunctionList);
        }
    }

    /**
     * Stores whether the ruler shows, lets the render pipe handle touch scaling accordingly, and
     * seeds the ruler and its text. Live changes update the text and the float layer; completion
     * queues the debounced apply, resets screen scaling over 500 ms and performs a stored overlay
     * hide.
     */
    @Override
    public void bindDigitalZoom(int type, float startValue, boolean shownRuleView) {
        isShouldHasRuleView = shownRuleView;
        mRenderPipe.handleTouchScale(shownRuleView);
        mRuleViewText.setText(formatZoomValue(startValue));
        ruleView.setDataStyle(type, startValue);
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                String formatValue = formatZoomValue(value);
                mRuleViewText.setText(formatValue);
                Bundle extra = new Bundle();
                extra.putString("ruleview_value", formatValue);
                ContactBridge.send(mFloatBridge, extra);
            }

            @Override
            public void onComplete(float value) {
                // Queues the value for the handler's debounce instead of applying it immediately.
                mHandler.obtainMessage(HANDLE_DIGITAL_ZOOM_CHECK_VALUE, value).sendToTarget();
                String formatValue = formatZoomValue(value);
                mRuleViewText.setText(formatValue);
                tryStartRuleViewAnimation(formatValue);
                mRenderPipe.resetScaleScreenInDuration(500);
                if (isShouldHasRuleView && wantFloatHideWhileRuleViewAction) {
                    togglePlayViewVisibility(false);
                    setFloatViewVisible(false);
                    wantFloatHideWhileRuleViewAction = false;
                }
            }
        });
        if (shownRuleView) {
            mRuleViewLayout.setVisibility(View.VISIBLE);
            mBottomBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the flag and listener, hides the ruler layout and stops any ruler scroll.
     */
    @Override
    public void unBindDigitalZoom() {
        isShouldHasRuleView = false;
        ruleView.setOnValueChangedListener(null);
        mRuleViewLayout.setVisibility(View.GONE);
        hideRuleViewAnimation();
    }

    /**
     * The first frame re-enables a disabled panel, sets sound to key 28's press, and checks the
     * trial info once for this fragment instance.
     */
    @Override
    public void show4FirstFrame(int channel, int currentStream) {
        if (mLiveControlPresenter.checkPrivacyModeEnable(false)) {
            return;
        }

        if (!mViewHelper.isSetEnable()) {
            showErrorPromptOnFloat(null);
            showPlayPromptOnFloat(null, 0);
            showPanelState(true);
        }
        FunctionViewInfo soundInfo = mViewHelper.getFunctionView(28);
        mLiveControlPresenter.enableSound(soundInfo.isPressed(), false);

        if (mHandler != null && !hasSendOnTrialDecrement) {
            hasSendOnTrialDecrement = true;
            mHandler.removeMessages(HANDLE_ON_TRIAL_TIPS);
            mHandler.sendEmptyMessage(HANDLE_ON_TRIAL_TIPS);
        }
    }

    /**
     * The base class handles the result first; a successful capture then hides the overlay on the
     * UI thread.
     */
    @Override
    public void showCaptureResult(boolean success, String path, boolean isManual) {
        super.showCaptureResult(success, path, isManual);
        if (getActivity() == null) {
            return;
        }
        if (success) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    togglePlayViewVisibility(false);
                    setFloatViewVisible(false);
                }
            });
        }
    }

    /**
     * Presses keys 30 and 31 before the base class shows the recording state.
     */
    @Override
    public void showRecordStatus(int currentRecordingType) {
        mViewHelper.setPressStatus(31, true, false);
        mViewHelper.setPressStatus(30, true, false);
        super.showRecordStatus(currentRecordingType);
    }

    /**
     * Releases keys 30 and 31; if the panel is disabled, both keys are disabled again after the
     * base class runs.
     */
    @Override
    public void hideRecordStatus() {
        mViewHelper.setPressStatus(31, false, false);
        mViewHelper.setPressStatus(30, false, false);
        super.hideRecordStatus();

        if (!mViewHelper.isSetEnable()) {
            FunctionViewInfo captureFunc = mViewHelper.getFunctionView(30);
            FunctionViewInfo recordFunc = mViewHelper.getFunctionView(31);
            mViewHelper.setEnableStatus(captureFunc, false);
            mViewHelper.setEnableStatus(recordFunc, false);
        }
    }

    @Override
    public void showRecordingResult(boolean success, long channel) {
        showToast(getSourceString(SrcStringManager.SRC_preview_record_completed));
    }

    @Override
    public boolean ptzMoreLayoutIsShowing() {
        return false;
    }

    @Override
    public void showAllPTZLayout() {

    }

    @Override
    public void showHalfPTZLayout() {

    }

    @Override
    public void showHidePtzMoreLayout(boolean show) {

    }

    @Override
    public void updatePtzGesture(boolean enable) {

    }

    @Override
    public void handleBatteryLowPower() {

    }

    @Override
    public void remindDevPwdEmpty(DeviceWrapper wrapper, boolean hasSdCard) {

    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo info, int position) {

    }

    @Override
    public boolean onFunctionViewTouch(View view, FunctionViewInfo info, int position, MotionEvent event) {
        return false;
    }

    /**
     * Forwards the limit text to the float layer only when currentTime equals
     * ON_TRIAL_PACKAGE_TYPE_NUM.
     */
    @Override
    public void showIOTOnTrialTips(DeviceWrapper wrapper, int currentTime, String limitTime) {
        if (currentTime == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle bundle = new Bundle();
            bundle.putString("iot_on_trail_show_tips", limitTime);
            bundle.putBoolean("iot_on_trail_show_tips_config", true);
            bundle.putInt("iot_on_trail_show_tips_TYPE", 1);
            ContactBridge.send(mFloatBridge, bundle);
        }
    }

    /**
     * Callers pass null and 0 to clear the prompt; the button flag is sent on every call.
     */
    private void showPlayPromptOnFloat(String prompt, int playImageViewRes) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", prompt);
        bundle.putInt("play_prompt_iv", playImageViewRes);
        //您应该显示loading或者一个大的播放按钮
        bundle.putBoolean("play_prompt_btn", true);
        ContactBridge.send(mFloatBridge, bundle);
    }

    private static final String BUNDLE_SHOW_BATTERY_POWER_LOW_PROMPT = "bundle_show_battery_power_low_prompt";

    /**
     * Sends the low-battery prompt to the float layer; null clears it.
     */
    private void showPowerLowPromptOnFloat(String prompt) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_SHOW_BATTERY_POWER_LOW_PROMPT, prompt);
        ContactBridge.send(mFloatBridge, bundle);
    }

    /**
     * Null clears the error. For a single-channel device the network error text also marks a
     * reconnect request and stops playback.
     */
    private void showErrorPromptOnFloat(String prompt) {
        Bundle bundle = new Bundle();
        //可能不需要任何提示,显示原有界面
        bundle.putString("play_error", prompt);
        if (prompt != null) {
            if (mLiveConfigPresenter.isSingleChannel()) {
                boolean isNetErr = prompt.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error));
                bundle.putBoolean("play_need_connect", isNetErr);
                if (isNetErr) {
                    mLiveControlPresenter.stopPlay();
                }
            }
        }
        ContactBridge.send(mFloatBridge, bundle);
    }

    /**
     * Keys carried in bundles on the float bridge; the timeout key string is also used as a prefix
     * of play_error texts.
     */
    private static final String KEY_BUNDLE_REPLAY_ACTION = "bundle_replay_action";
    private static final String KEY_IOT_ON_TRAIL_COUNT_PLAY = "iot_on_trail_count_play";
    private static final String KEY_IOT_ON_TRAIL_COUNT_TIMEOUT = "iot_on_trail_count_timeout";

    /**
     * Handles float-layer messages only while this page is visible. The first five keys form an
     * if/else chain, so one bundle triggers at most one of them, while the trial-timeout key is
     * checked on its own and can travel in the same bundle.
     */
    private ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle data) {
            if (!getUserVisibleHint()) {
                //当前页面不可见,不处理
                return null;
            }
            if (data.containsKey("float_display_visibility")) {
                boolean isShow = data.getBoolean("float_display_visibility");
                togglePlayViewVisibility(isShow);
            } else if (data.containsKey("play_prompt_conn")) {
                boolean isConnect = data.getBoolean("play_prompt_conn");
                if (isConnect) {
                    // Loading is shown and a reconnect started only when the surface exists, but
                    // the play prompt is cleared in either case.
                    if (isSurfaceCreated()) {
                        mRenderPipe.showLoading(getChannel());
                        mLiveControlPresenter.reconnectAndPlay();
                    }
                    showPlayPromptOnFloat(null, 0);
                }
            } else if (data.containsKey("play_action")) {

                boolean play = data.getBoolean("play_action");
                if (play) {
                    IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag(
                            "preview_with_playback", false);
                    mLiveControlPresenter.startPlay();
                }
            } else if (data.containsKey(KEY_BUNDLE_REPLAY_ACTION) || data.containsKey(KEY_IOT_ON_TRAIL_COUNT_PLAY)) {
                boolean replayAction = data.getBoolean(KEY_BUNDLE_REPLAY_ACTION);
                boolean onTrailCountAction = data.getBoolean(KEY_IOT_ON_TRAIL_COUNT_PLAY);
                if (replayAction || onTrailCountAction) {
                    IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag(
                            "preview_with_playback", false);
                    mLiveControlPresenter.stopPlay();
                    mLiveControlPresenter.startPlay();
                    showErrorPromptOnFloat(null);
                }
            } else if (data.containsKey("enable_action")) {
                boolean enable = data.getBoolean("enable_action");
                mViewHelper.setEnableStatus(enable, new int[0]);
                if (!enable) {
                    if (mCallStatus != -1) {
                        mLiveControlPresenter.hangup();
                    }
                    FunctionViewInfo controlFunctionInfo = mViewHelper.getFunctionView(90);
                    mViewHelper.setEnableStatus(controlFunctionInfo);
                }
            }

            // Playback stops, a play_error is sent with the exhausted text or the remaining count,
            // and the timeout tag is set before cleanup.
            if (data.containsKey(KEY_IOT_ON_TRAIL_COUNT_TIMEOUT)) {
                //免费试用次数用使用完了
                mLiveControlPresenter.stopPlay();
                int totalCount = mLiveConfigPresenter.getIOTOnTrialCanUseTime();
                Bundle bundle = new Bundle();
                if (totalCount <= 0) {
                    bundle.putString("play_error", getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted));
                } else {
                    bundle.putString("play_error", KEY_IOT_ON_TRAIL_COUNT_TIMEOUT
                            + getString(SrcStringManager.SRC_preview_trial_playback_over, "" + totalCount));
                }
                ContactBridge.send(mFloatBridge, bundle);
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag(
                        "preview_with_playback", true);

                if (mHandler != null) {
                    // Cleanup is posted to the main-looper handler, so the call, recording, alarm
                    // and panel changes run after this dispatch returns.
                    mHandler.post(() -> {
                        //挂断通话
                        if (mCallStatus != -1) {
                            mLiveControlPresenter.hangup();
                        }

                        //关闭录像
                        mLiveControlPresenter.stopRecord(false);

                        //取消报警
                        if (mIsAlarm) {
                            mLiveControlPresenter.cancelAlarm();
                            cancelAlarmStateShow();
                        }

                        mViewHelper.setEnableStatus(false, new int[0]);
                        FunctionViewInfo controlFunctionInfo = mViewHelper.getFunctionView(90);
                        mViewHelper.setEnableStatus(controlFunctionInfo);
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
     * Set once on the first frame and never cleared in this class, so the trial check runs at most
     * once per fragment instance.
     */
    private boolean hasSendOnTrialDecrement;

    /**
     * The float layer receives the same key that the float bridge handler reads for
     * togglePlayViewVisibility.
     */
    private void setFloatViewVisible(boolean isShow) {
        Bundle extra = new Bundle();
        extra.putBoolean("float_display_visibility", isShow);
        ContactBridge.send(mFloatBridge, extra);
    }

    /**
     * True is sent on function clicks and joystick stop, false while the joystick moves.
     */
    private void setFloatViewTimeAction(boolean isDown) {
        Bundle extra = new Bundle();
        extra.putBoolean("float_display_action", isDown);
        ContactBridge.send(mFloatBridge, extra);
    }

    /**
     * Codes 0 to 3 move up, down, left and right; 15 stops the PTZ. Every code except 15 plays the
     * mixed vibration, and 15 cancels it.
     */
    @Override
    public void onActionChange(int action) {
        boolean mix = false;
        switch (action) {
            case 0:
                mPTZControlPresenter.moveUp();
                setFloatViewTimeAction(false);
                mix = true;
                break;
            case 1:
                mPTZControlPresenter.moveDown();
                setFloatViewTimeAction(false);
                mix = true;
                break;
            case 2:
                mPTZControlPresenter.moveLeft();
                setFloatViewTimeAction(false);
                mix = true;
                break;
            case 3:
                mPTZControlPresenter.moveRight();
                setFloatViewTimeAction(false);
                mix = true;
                break;
            case 15:
                mPTZControlPresenter.stop();
                setFloatViewTimeAction(true);
                break;
            default:
                mix = true;
                break;
        }
        if (mix) {
            VibrateUtils.getInstance().mixVibrate();
        } else {
            VibrateUtils.getInstance().cancelVibrate();
        }
    }

    /**
     * Message codes for mHandler; the zoom message carries the ruler value as obj.
     */
    private static final int HANDLE_DIGITAL_ZOOM_CHECK_VALUE = 0X0077;
    /**
     * Zero means no debounce window is open.
     */
    private long lastDigitalZoomTime = 0;

    private static final int HANDLE_ON_TRIAL_TIPS = 0X0778;

    /**
     * Runs on the main looper, so messages are handled on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The first message stamps its time; the value is applied only after more than
                // 1000 ms. Trace: at 0 ms du is 0, so it is re-queued for 900 ms; at about 900 ms
                // the remaining delay is 0 or less, so it is re-queued to run as soon as possible
                // until du passes 1000. Re-queuing removes older copies, so the latest value wins.
                case HANDLE_DIGITAL_ZOOM_CHECK_VALUE:
                    if (lastDigitalZoomTime == 0) {
                        lastDigitalZoomTime = System.currentTimeMillis();
                    }
                    long nowMills = System.currentTimeMillis();
                    long du = nowMills - lastDigitalZoomTime;
                    if (du > 1000) {
                        lastDigitalZoomTime = 0;
                        try {
                            float value = (float) msg.obj;
                            mLiveConfigPresenter.setZoomValue(value);
                            Bundle bundle = new Bundle();
                            bundle.putFloat("digital_zoom", value);
                            ContactBridge.send(X35LiveControl4LandFragment.this, bundle);
                        } catch (Exception e) {

                        }
                    } else {
                        mHandler.removeMessages(HANDLE_DIGITAL_ZOOM_CHECK_VALUE);
                        Message newMsg = mHandler.obtainMessage(HANDLE_DIGITAL_ZOOM_CHECK_VALUE, msg.obj);
                        mHandler.sendMessageDelayed(newMsg, 900 - du);
                    }
                    break;
                // Asks the presenter to check the trial info.
                case HANDLE_ON_TRIAL_TIPS:
                    mLiveConfigPresenter.checkIOTOnTrialInfo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Built once with the opt-out box unchecked. Confirm toggles the light behind a loading dialog
     * and, if the box is checked, stops future prompts.
     */
    private void showWitheLightOffDialog() {
        if (getContext() == null) {
            return;
        }
        if (mWhiteLightDialog == null) {
            mWhiteLightDialog = new CommonCheckDialog(getContext());
            mWhiteLightDialog.setFixWidth(true);
            mWhiteLightDialog.show();
            mWhiteLightDialog.mContentTv.setText(SrcStringManager.SRC_preview_white_light_off_night_vision);
            mWhiteLightDialog.setChecked(false, R.mipmap.icon_profile_elect, R.mipmap.vr_icon_not_choose);
            mWhiteLightDialog.mCheckTv.setText(getSourceString(SrcStringManager.SRC_do_not_tip_always));
            mWhiteLightDialog.setCanceledOnTouchOutside(false);
            mWhiteLightDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    showLoadingDialog();
                    mLiveConfigPresenter.toggleWhiteLight();
                    if (mWhiteLightDialog.getChecked()) {
                        HabitCache.setShowOffWhiteLight(false);
                    }
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean isOutsideTouch) {
                }
            });
        }
        if (!mWhiteLightDialog.isShowing()) {
            mWhiteLightDialog.show();
        }
    }

    /**
     * Without an activity no dialog is created and nothing shows.
     */
    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog == null && getActivity() != null) {
            mLoadingDialog = new X35LoadingDialog(getActivity());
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
     * Stream 0 shows the HD icon, 1 and unknown values show SD, and 2 shows auto; keys 9 and 10
     * both receive it.
     */
    private void updateSteamIcon(int iconIndex) {
        int currentIcon;
        switch (iconIndex) {
            case 0:
                if (mLiveConfigPresenter.isPayService()) {
                    currentIcon = R.mipmap.preview_icon_hd;
                } else {
                    currentIcon = R.mipmap.preview_icon_hd;
                }
                break;
            case 1:
                currentIcon = R.mipmap.preview_icon_sd;
                break;
            case 2:
                currentIcon = R.mipmap.preview_icon_quality_auto;
                break;
            default:
                currentIcon = R.mipmap.preview_icon_sd;
                break;
        }
        mViewHelper.setImageResId(9, false, currentIcon);
        mViewHelper.setImageResId(10, false, currentIcon);
    }

    /**
     * Takes effect only if called before init, which reads and then clears it.
     */
    public void setTotalOperation(boolean isTotal) {
        totalOperation = isTotal;
    }

    /**
     * Values below 1.0 are raised to 1.0 and formatted to one decimal in the default locale: 0.8
     * gives "1.0x", 1.26 gives "1.3x".
     */
    private String formatZoomValue(float value) {
        if (Float.compare(value, 1.0f) == -1) {
            value = 1.0f;
        }
        String fullValue = "1.0x";
        try {
            fullValue = String.format("%.1fx", value);
        } catch (Exception e) {
        }
        return fullValue;
    }

    /**
     * Ignored while the panel is disabled. With isNeedUpdate the ruler re-notifies its value;
     * otherwise each call nudges it by 0.1, so 2.0 with scale 1.2 becomes 2.1 and with scale 0.8
     * becomes 1.9.
     */
    @Override
    public void onCustomScaleChange(float scale, boolean isNeedUpdate) {
        super.onCustomScaleChange(scale, isNeedUpdate);
        if (!mViewHelper.isSetEnable()) {
            return;
        }
        if (isShouldHasRuleView && ruleView != null) {
            if (isNeedUpdate) {
                ruleView.notifyCurrentValue();
            } else {
                float currentValue = ruleView.getRealCurrentValue();
                if (scale >= 1) {
                    currentValue = currentValue + 0.1f;
                } else {
                    currentValue = currentValue - 0.1f;
                }
                ruleView.setRealCurrentValue(currentValue);
            }
        }
    }

    /**
     * Uses the presenter's recording check with the close prompt when the presenter exists.
     */
    @Override
    public boolean checkRecording() {
        if (mLiveControlPresenter != null) {
            return mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
        }
        return super.checkRecording();
    }

    /**
     * Whenever not showing, the dialog is shown and every text, size (unit 2 is sp), color and
     * listener is set again. Confirm dismisses it and asks the presenter to check the connection.
     */
    @Override
    public void showMigrationDialog() {
        if (mMigrationDialog == null) {
            mMigrationDialog = new AlertDialog(getContext());
        }
        if (!mMigrationDialog.isShowing()) {
            mMigrationDialog.setFixWidth(true);
            mMigrationDialog.show();
            mMigrationDialog.titleTv.setText(SrcStringManager.SRC_cloud_migration);
            mMigrationDialog.titleTv.setTextSize(2, 15);
            mMigrationDialog.titleTv.setVisibility(View.VISIBLE);
            mMigrationDialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
            mMigrationDialog.cancelBtn.setVisibility(View.VISIBLE);
            mMigrationDialog.setCanceledOnTouchOutside(false);
            mMigrationDialog.contentTv.setText(SrcStringManager.SRC_devicelist_migrate_cloud_ask);
            mMigrationDialog.contentTv.setTextSize(2, 13);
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

    /**
     * Built once; the click handling goes to the presenter.
     */
    private void showBuyCloudTipsDialog() {
        if (mBuyCloudTipsDialog == null) {
            mBuyCloudTipsDialog = new CloudEquityTipsDialog(getContext());
            mBuyCloudTipsDialog.setCanceledOnTouchOutside(false);
            mBuyCloudTipsDialog.setFixWidth(true);
            mBuyCloudTipsDialog.show();
            mBuyCloudTipsDialog.setContent(getString(SrcStringManager.SRC_preview_open_cloud_ultra_clear));
            mBuyCloudTipsDialog.setTopIcon(R.mipmap.cloud_icon_hd);
            mBuyCloudTipsDialog.setClickListener(v -> {
                mLiveConfigPresenter.handleBuyCloudTipsClick();
            });
        }
        if (!mBuyCloudTipsDialog.isShowing()) {
            mBuyCloudTipsDialog.show();
        }
    }

    /**
     * The tag under which this fragment is registered on ContactBridge.
     */
    @Override
    public String bridgeTag() {
        return "Live";
    }

    /**
     * Incoming messages are ignored; this bridge is only a target for notifyPtzEnableStatusChange.
     */
    private ContactBridge.Bridge mPtzChangeBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle data) {
            return null;
        }

        @Override
        public String bridgeTag() {
            return "PTZ_CHANGE";
        }
    };

    /**
     * Broadcasts the current status; if this fragment gets its own message back, the equality
     * check in onContactAvailable makes it a no-op.
     */
    private void notifyCallStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", mCallStatus);
        ContactBridge.send(this, bundle);
    }

    /**
     * Broadcasts mIsAlarm with sendByStick instead of send.
     */
    private void notifyAlarmStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("alarm_action", mIsAlarm);
        ContactBridge.sendByStick(this, bundle);
    }

    /**
     * Sent true when a half-duplex call starts and false when it fails.
     */
    private void notifyCallingStatusChange(boolean isCalling) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("calling_status", isCalling);
        ContactBridge.send(this, bundle);
    }

    /**
     * Reports the panel's enabled state to the PTZ bridge.
     */
    private void notifyPtzEnableStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_enable_state", mViewHelper.isSetEnable());
        ContactBridge.send(mPtzChangeBridge, bundle);
    }

    /**
     * Applies call, alarm and zoom state reported by other screens. Each key is checked
     * separately, so one bundle can update all three.
     */
    @Override
    public Object onContactAvailable(Bundle data) {

        if (data == null) {
            return null;
        }
        if (data.containsKey("call_status")) {
            //这里用来监听通话状态
            int statue = data.getInt("call_status");
            if (mCallStatus != statue) {
                // Statuses 1 and 2 adopt the talking UI and register the talking callback with
                // true; 0 disables key 19; anything else runs the hangup path. mCallStatus is
                // assigned afterwards, so showHangupResult still sees the old status.
                switch (statue) {
                    case 1:
                    case 2:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(19));
                        mLiveControlPresenter.registerTalkingCallback(mTalkingAnimationManager, true);
                        handleCallResult(false);
                        break;
                    case 0:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(19), false);
                        break;
                    default:
                        showHangupResult(false);
                        break;
                }
                mCallStatus = statue;
            }
        }
        if (data.containsKey("alarm_action")) {
            //这里用来监听报警状态
            boolean isAlarm = data.getBoolean("alarm_action");
            // Only a real change updates key 151, so repeated messages do not re-press it.
            if (isAlarm) {
                if (!mIsAlarm) {
                    //警告
                    mIsAlarm = true;
                    mViewHelper.setPressStatus(151, true, false);
                }
            } else {
                if (mIsAlarm) {
                    mViewHelper.setPressStatus(151, false, false);
                    mIsAlarm = false;
                }
            }
        }

        if (data.containsKey("digital_zoom")) {
            float value = data.getFloat("digital_zoom");
            // The zoom value is shown only when the ruler exists and is bound.
            if (ruleView != null && isShouldHasRuleView) {
                ruleView.setCurrentValue(value);
                if (mRuleViewText != null) {
                    mRuleViewText.setText(formatZoomValue(value));
                }
            }
        }

        return null;
    }

    /**
     * Stops ruler scrolling and tells the float layer with a false flag.
     */
    private void hideRuleViewAnimation() {
        if (ruleView != null) {
            ruleView.forceStopScroll();
        }
        Bundle extra = new Bundle();
        extra.putBoolean("ruleview_force_stop", false);
        ContactBridge.send(mFloatBridge, extra);
    }


    /**
     * Passes the formatted final value to the float layer.
     */
    private void tryStartRuleViewAnimation(String value) {
        Bundle extra = new Bundle();
        extra.putString("ruleview_complete_value", value);
        ContactBridge.send(mFloatBridge, extra);
    }

    /**
     * Alarms start only with no call, not even a connecting one, and each one is counted by the
     * logger.
     */
    private void sendAlarm() {
        if (mCallStatus == -1) {
            mLiveControlPresenter.alarm();
            mIDisplayView.getLogger().alarmCnt();
        }
    }

    /**
     * The 15 s timer (15000 ms, 1000 ms ticks) is built once and restarted on each alarm. If not
     * cancelled first, it releases key 151, cancels the alarm and broadcasts at the end, but only
     * while the fragment is still added.
     */
    private void alarmCountdown() {
        mIsAlarm = true;
        if (mAlarmCountdownTimer == null) {
            mAlarmCountdownTimer = new CountDownTimer(15000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (X35LiveControl4LandFragment.this.isAdded() && !isDetached()) {
                        //这里还是用取消方式
                        mViewHelper.setPressStatus(151, false, false);
                        mLiveControlPresenter.cancelAlarm();
                        mIsAlarm = false;
                        notifyAlarmStatusChange();
                    }
                }
            };
        }
        mViewHelper.setPressStatus(151, true, false);
        mAlarmCountdownTimer.start();
        notifyAlarmStatusChange();
    }

    /**
     * Built and shown the first time and only re-shown later. Both buttons turn the tips off, and
     * the "15" in the text matches the countdown length.
     */
    @Override
    public void showAlarmDialog() {
        if (mAlarmTipsDialog == null) {
            mAlarmTipsDialog = new CommonTipDialog(requireContext());
            mAlarmTipsDialog.setFixWidth(true);
            mAlarmTipsDialog.show();
            mAlarmTipsDialog.setCancelable(false);
            mAlarmTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mAlarmTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mAlarmTipsDialog.setTitleTopMargin(19);
            String text = String.format(getSourceString(SrcStringManager.SRC_Preview_open_alarm), "15");
            mAlarmTipsDialog.mContentTv.setText(text);
            mAlarmTipsDialog.mConfirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
            mAlarmTipsDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mAlarmTipsDialog.setContentMargins(17, 14, 17, 14);
            mAlarmTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    sendAlarm();
                    //消息不再提示
                    mLiveControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void cancel(View v) {
                    //消息不再提示
                    mLiveControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void dismiss(boolean isOutsideTouch) {

                }
            });
        } else {
            //显示提示对话框
            mAlarmTipsDialog.show();
        }
    }

    /**
     * Starts the 15 s alarm countdown.
     */
    @Override
    public void showCountdown() {
        //显示倒计时
        alarmCountdown();
    }

    /**
     * Returns when not attached; otherwise an active alarm stops its timer, releases key 151 and
     * broadcasts the cleared state.
     */
    @Override
    public void cancelAlarmStateShow() {
        if (!isAdded() || isDetached()) {
            return;
        }
        if (mIsAlarm) {
            if (mAlarmCountdownTimer != null) {
                mAlarmCountdownTimer.cancel();
            }
            mViewHelper.setPressStatus(151, false, false);
            mIsAlarm = false;
            notifyAlarmStatusChange();
        }
    }

    /**
     * An alarm is cancelled before the call. Without record permission only a permission request
     * (code 104) is made and the status stays -1. Otherwise the status becomes 0, the talk button
     * is disabled and the status is broadcast.
     */
    private void call() {
        //取消报警
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }

        if (!PermissionUtil.isHasRecordPermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_RECORD, 104);
            return;
        }
        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            // For devices without two-way talk, each display rotation value 0 to 3 is mapped to
            // one fixed orientation code for the display view; other values request nothing.
            int rotator = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            switch (rotator) {
                case 0:
                    mIDisplayView.requestOrientation(1);
                    break;
                case 1:
                    mIDisplayView.requestOrientation(0);
                    break;
                case 2:
                    mIDisplayView.requestOrientation(9);
                    break;
                case 3:
                    mIDisplayView.requestOrientation(8);
                    break;
                default:
                    break;
            }
        }
        mTalkViewHelper.setEnable(false);
        mLiveControlPresenter.call();
        mCallStatus = 0;
        showCallConnecting();

        notifyCallStatusChange();
        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            //半双工，通知播放声音已关
            notifyCallingStatusChange(true);
        }
    }
}
