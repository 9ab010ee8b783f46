/*
 * Drives the landscape live-view controls for a camera that has a linkage view: a top row of
 * function buttons, a talk button, a pan-tilt sensor and a digital-zoom ruler. Button clicks and
 * sensor or zoom input go to two presenters, plus a pan-tilt presenter created only once that
 * function is bound. Those presenters call back through the view-contract methods to add or remove
 * buttons, show errors and report call or recording results. Overlay prompts, visibility changes
 * and call, alarm and zoom state move as Bundles through ContactBridge on three bridges tagged
 * "Live", "float" and "PTZ_CHANGE". A main-looper Handler debounces zoom commits and runs the
 * one-time trial check. init() must run after views are bound and onRenderInit; onDestroyView
 * undoes the registrations.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the view for two presenter contracts and as the "Live" bridge. It also receives
 * function-row events from the adapter and action events from the remote sensor, so most public
 * methods are callbacks rather than entry points.
 */
public class X35LensLinkageDeviceLiveControl4LandFragment extends X35DisplayFragment implements X35LiveConfig4LandContact.IView,
        LiveControlContact.IView, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, ContactBridge.Bridge, X35JARemoteSensor.RemoteSensorActionListener {

    /**
     * Also returned as the callback id of the talking-animation manager registered with the
     * live-control presenter.
     */
    private static final String TAG = "X35LensLinkageDeviceLiveControl4LandFragment";

    /**
     * Talk-button edge length in dp: reSizeCallView applies it after a hang-up or failed call.
     */
    private static final int CALL_SIZE_NORMAL = 60;
    /**
     * Talk-button edge length in dp applied by handleCallResult once a call connects.
     */
    private static final int CALL_SIZE_TALKING = 70;

    /**
     * Message id for the debounce loop in mHandler that commits the digital-zoom value chosen on
     * the ruler.
     */
    private static final int HANDLE_DIGITAL_ZOOM_CHECK_VALUE = 0x77;
    /**
     * Message id sent once per fragment instance from show4FirstFrame so the trial info is checked
     * after video first appears.
     */
    private static final int HANDLE_ON_TRIAL_TIPS = 1912;

    /**
     * Top function row. Its contents and order come from mTopFunctionList, which init and the bind
     * and unbind methods edit.
     */
    @BindView(R.id.main_rv_title_function_top)
    JARecyclerView mDisplayFunctionControlTopRv;
    @BindView(R.id.main_fl_title_back)
    FrameLayout mTitleBackFl;
    @BindView(R.id.main_iv_function_play_back)
    ImageView mPlayBackIv;

    /**
     * Talk button. In one-way mode it is pressed and held (see onTouch); otherwise a tap starts or
     * ends the call (see onTalkClicked).
     */
    @BindView(R.id.main_iv_live_call)
    ImageView mTalkIv;
    /**
     * Wave overlay animated while talking. Its visibility is also read by showHangupResult to
     * detect a push-to-talk still held.
     */
    @BindView(R.id.main_iv_live_wave)
    ImageView mTalkWaveIv;
    /**
     * Separate hang-up button, shown only by handleCallResult when two-way talk is not supported.
     */
    @BindView(R.id.main_iv_live_call_hanged_up)
    ImageView mTalkHandUpIv;

    /**
     * Pan-tilt sensor. Its listener is set in bindPTZFunction and cleared in unbindPTZFunction,
     * and its current mode filters directions in onScroll.
     */
    @BindView(R.id.main_iv_live_sensor)
    X35JARemoteSensor mDisplayPTZControlSensor;

    /**
     * Holder of the zoom ruler. init sizes it after layout, and togglePlayViewVisibility hides it
     * with the other controls when a ruler is expected.
     */
    @BindView(R.id.cl_rule_view)
    ConstraintLayout mRuleViewLayout;
    @BindView(R.id.rule_view)
    RuleView ruleView;
    @BindView(R.id.tv_cur_value)
    TextView mRuleViewText;
    @BindView(R.id.bottom_bg)
    View mBottomBg;

    /**
     * Created on the first showAlarmDialog call and shown again on later calls, so its text and
     * listener are set only once.
     */
    private CommonTipDialog mAlarmTipsDialog;

    /**
     * Backing list of the top-row adapter. Bind methods insert buttons next to existing ones by
     * index, so the items added in init decide where later buttons land.
     */
    private final List<FunctionViewInfo> mTopFunctionList = new ArrayList<>();

    private MultiItemWrapperWindow mSplitWindow;
    private MultiItemWrapperWindow mDefinitionWindow;

    /**
     * Zero-based channel numbers that failed with error -30 on a multi-channel device. It is kept
     * sorted without duplicates and shown one-based in a toast.
     */
    private final ArrayList<Integer> mMultiChannelOpenFailedList = new ArrayList<>();

    /**
     * Created with the fragment, not with the view, so setArguments can pass arguments on before
     * any view exists.
     */
    private final X35LiveConfig4LandContact.Presenter mLiveConfigPresenter = new X35LiveConfig4LandPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();

    /**
     * Null until bindPTZFunction creates it from getArguments(). Every use outside onActionChange
     * checks for null first.
     */
    private PTZControlContact.Presenter mPTZControlPresenter;

    private DisplayFunctionRecyclerAdapter mTopFunctionAdapter;

    /**
     * Set by onRenderInit. init, setEnabled, setDisplaySplitMode, the split window and the zoom
     * callbacks read it, so the render pipe must be ready before those run.
     */
    private RenderPipe mRenderPipe;

    /**
     * These four flags are written to the saved-state Bundle and read back in onCreateView under
     * matching keys.
     */
    private boolean mSupportDefinition;
    private boolean mSupportPlayback;
    private boolean mSupportPanorama;
    private boolean mSupportPtz;

    private ViewHelper mTalkViewHelper;
    private ViewHelper mPTZSensorHelper;
    private ViewHelper mRuleViewHelper;

    /**
     * Last split mode accepted by setDisplaySplitMode. setEnabled(true, true) applies it again
     * after the render status is reconfigured.
     */
    private int mPreviousSplitMode;
    /**
     * Gate for the AnimationSet overload of talkingAnimation, so pulses from the talking callback
     * are ignored once the wave has been stopped.
     */
    private boolean isShowTalkingAnimation = true;
    /**
     * Call state: -1 means no call (isCalling is false), 0 is set while connecting, 1 after a
     * one-way connect (press-to-talk) and 2 after a two-way connect.
     */
    private int mCallStatus = -1;
    /**
     * True between bindPTZFunction and unbindPTZFunction. init and togglePlayViewVisibility read
     * it to decide whether the sensor may be shown at all.
     */
    private boolean mIsPTZShow;
    /**
     * mRestore marks a view rebuilt from saved state. mIsVisible is the visibility saved at that
     * time, and together they decide whether a landscape orientation change is replayed.
     */
    private boolean mRestore;
    private boolean mIsVisible;

    private Controller mScreenGuide;

    private Animation mCallConnectAnimation;
    private TalkingAnimationManager mTalkingAnimationManager;
    /**
     * True while the alarm countdown runs or a peer reports an active alarm. It decides whether
     * the alarm button cancels or sends.
     */
    private boolean mIsAlarm = false;
    /**
     * 15-second timer built once and restarted on each alarm. Its onFinish clears the alarm if the
     * fragment is still attached.
     */
    private CountDownTimer mAlarmCountdownTimer;
    /**
     * Uptime of the last accepted press-to-talk down event. onTouch ignores another down within
     * 500 ms of it.
     */
    private long mClickTalkTime;
    private CommonCheckDialog mWhiteLightDialog;
    private X35LoadingDialog mLoadingDialog;
    private AlertDialog mMigrationDialog;

    private CloudEquityTipsDialog mBuyCloudTipsDialog;

    /**
     * Set through setTotalOperation before init. init reads it once to also configure the play
     * channel and a refresh, then resets it to false.
     */
    private boolean totalOperation;
    /**
     * Set when a hide request arrives while the ruler is being scrolled. The ruler's onComplete
     * then performs the deferred hide.
     */
    private boolean wantFloatHideWhileRuleViewAction;
    /**
     * Keeps the trial-check message to a single send, even though show4FirstFrame runs for every
     * first frame.
     */
    private boolean hasSendOnTrialDecrement;
    /**
     * Set by bindDigitalZoom and unBindDigitalZoom. Ruler updates, pinch stepping and ruler
     * visibility act only while it is true.
     */
    private boolean isShouldHasRuleView;
    /**
     * Start time of the current zoom debounce window. 0 means no window is open.
     */
    private long lastDigitalZoomTime = 0L;

    /**
     * Reads the saved flags back before super inflates the layout, so init, which runs from the
     * base class, sees the restored values.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("SUPPORT_PANORAMA", mSupportPanorama);
        outState.putBoolean("SUPPORT_DEFINITION", mSupportDefinition);
        outState.putBoolean("SUPPORT_PTZ", mSupportPtz);
        outState.putBoolean("SUPPORT_PLAYBACK", mSupportPlayback);
        // Saves the current visibility hint rather than mIsVisible, so a restore reflects whether
        // the page was visible when saved.
        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    /**
     * Passes the same arguments to both presenters at once. The pan-tilt presenter reads them
     * later through getArguments() when it is created.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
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
     * Adds both presenters to the base class's presenter list. The pan-tilt presenter is not
     * added, and this class detaches it itself.
     */
    @Override
    protected void addPresenters() {
        addToPresenters(mLiveConfigPresenter);
        addToPresenters(mLiveControlPresenter);
    }

    /**
     * Stores the pipe before super runs, in case the base class starts callbacks there that reach
     * methods reading mRenderPipe.
     */
    @Override
    public void onRenderInit(RenderPipe pipe) {
        mRenderPipe = pipe;
        super.onRenderInit(pipe);
    }

    /**
     * Builds the top row, wires the adapter, selects the channel, sets up talking, bridges and
     * pan-tilt, then sizes the ruler once layout is done.
     */
    @Override
    protected void init() {

        Size size = getScreenSize();
        // Exactly one of two leading buttons goes first, chosen by isTripleCameraDevice; the rest
        // are added in a fixed order after it.
        if (mLiveConfigPresenter.isTripleCameraDevice()) {
            mTopFunctionList.add(mViewHelper.getFunctionView(164));
        } else {
            mTopFunctionList.add(mViewHelper.getFunctionView(162));
        }
        mTopFunctionList.add(mViewHelper.getFunctionView(31));
        mTopFunctionList.add(mViewHelper.getFunctionView(25));
        FunctionViewInfo soundView = mViewHelper.getFunctionView(28);
        // Keys 27 and 28 both mirror the display's sound status. They are set before the sound
        // item is added so the row first draws with the right press state.
        if (mIDisplayView != null) {
            mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
        }
        mTopFunctionList.add(soundView);
        // A button for key 151 is added only when canSwitchDefinition is true. Clicking it toggles
        // the alarm in onFunctionViewClicked.
        if (mLiveConfigPresenter.canSwitchDefinition()) {
            mTopFunctionList.add(mViewHelper.getFunctionView(151));
        }

        mTopFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        // Auto layout uses the screen height as the extent of the row.
        mTopFunctionAdapter.setAutoLayout(0, size.getHeight());
        mTopFunctionAdapter.setViewType(7);
        mTopFunctionAdapter.setFunctionViewStateListener(this);
        mTopFunctionAdapter.setData(mTopFunctionList);
        mViewHelper.bindAdapter2View(mTopFunctionAdapter);
        // The last argument turns on reverse layout, so list index 0 is drawn at the end edge of
        // the row and later entries extend toward the start edge.
        mDisplayFunctionControlTopRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true));
        mDisplayFunctionControlTopRv.setAdapter(mTopFunctionAdapter);

        // configFunction runs before the channel is selected. onSelectScreenChanged then sends the
        // channel to every presenter and may replay a restored landscape orientation.
        mLiveConfigPresenter.configFunction();
        onSelectScreenChanged(false, 0, getChannel());
        if (totalOperation) {
            mLiveConfigPresenter.configPlayChannel();
        }
        // The refresh flag comes from totalOperation, which is cleared right after, so only the
        // first init after setTotalOperation(true) forces a refresh.
        setEnabled(true, totalOperation);
        totalOperation = false;
        mCallConnectAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.previre_talk_loading_anim);
        // Both callbacks post through mHandler, which runs on the main looper, so animation work
        // on the wave view always runs on the main thread. Their results go to the AnimationSet
        // overload, which ignores them when the wave is hidden.
        mTalkingAnimationManager = new TalkingAnimationManager() {
            @Override
            public String returnCallBackId() {
                return TAG;
            }

            @Override
            public void show(final int duration, final float fromAlpha,
                             final float toAlpha) {
                mHandler.post(() -> talkingAnimation(transformAnimation(toAlpha, fromAlpha, duration)));
            }

            @Override
            protected void animationEnd(Animation animation) {
                mHandler.post(() -> talkingAnimation(startDefaultAnimation()));
            }
        };
        // Registered here with false. onContactAvailable registers the same manager again with
        // true when a peer reports a connected call.
        mLiveControlPresenter.registerTalkingCallback(mTalkingAnimationManager, false);
        mTalkViewHelper = new ViewHelper(getActivity(), mTalkIv);
        mViewHelper.bindView(mTalkViewHelper);
        // Each helper bound to mViewHelper starts with the main helper's current enabled state, so
        // the talk button, sensor and ruler match the row.
        mTalkViewHelper.setEnable(mViewHelper.isSetEnable());

        // Three registrations, each undone in onDestroyView. The fragment listens as "Live", and
        // the two inner bridges are the targets for float and pan-tilt messages.
        ContactBridge.register(this);
        ContactBridge.register(mFloatBridge);
        ContactBridge.register(mPtzChangeBridge);
        mPTZSensorHelper = new ViewHelper(getActivity(), mDisplayPTZControlSensor);
        mViewHelper.bindView(mPTZSensorHelper);
        // The sensor is shown only if pan-tilt was already bound and the surface container allows
        // it; its enabled state is synced whenever pan-tilt is bound.
        if (mIsPTZShow) {
            if (canShowPTZView()) {
                mPTZSensorHelper.showOnUI();
            }
            mPTZSensorHelper.setEnable(mViewHelper.isSetEnable());
        }

        // Mirrors the back button horizontally for right-to-left locales.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mTitleBackFl.setRotationY(180);
        }

        // When the restored page was visible, onSelectScreenChanged above has already replayed the
        // landscape change and cleared mRestore, so that case reaches configRenderStatus here. An
        // invisible restored page only has its flag cleared.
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

        // Posted so layout params exist. The width leaves room for 340sp and 40sp on the long
        // side: a 2400-px long side at 3 px per sp gives 2400 - 1020 - 120 = 1260 px. The start
        // offset is 240sp, or 140sp under right-to-left.
        mRuleViewLayout.post(new Runnable() {
            @Override
            public void run() {
                int maxVale = Math.max(size.getWidth(), size.getHeight());
                int maxHorizontalHeight = DisplayUtil.sp2px(getContext(), 340);
                int bottomMargin = DisplayUtil.sp2px(getContext(), 40);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRuleViewLayout.getLayoutParams();
                params.width = maxVale - maxHorizontalHeight - bottomMargin;
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    params.leftMargin = DisplayUtil.sp2px(getContext(), 140);
                } else {
                    params.leftMargin = DisplayUtil.sp2px(getContext(), 240);
                }
                mRuleViewLayout.setLayoutParams(params);
            }
        });

    }

    /**
     * Resumes playback only for the visible page, and stops early if privacy mode is on or the
     * trial time has run out. Float prompts are cleared before play starts so old errors do not
     * linger.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            if (mLiveControlPresenter.checkPrivacyModeEnable(true)) {
                return;
            }
            if (isSurfaceCreated()) {
                if (mLiveControlPresenter.maybeOnTrialTimeCountTimeOut()) {
                    return;
                }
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
     * On becoming visible, the pan-tilt gesture state is read again from the presenter.
     * updatePtzGesture is empty in this class, so the call has no effect here.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            if (mPTZControlPresenter != null) {
                updatePtzGesture(mPTZControlPresenter.isPtzGestureEnable(true));
            }
        }
    }

    /**
     * Only the visible page stops playback. It also stops recording and sound and disables the
     * panel, so a page that comes back starts from a disabled panel until the first frame.
     */
    @Override
    public void onPause() {
        if (getUserVisibleHint()) {
            mLiveControlPresenter.onPause();
            mLiveControlPresenter.stopPlay();
            mLiveControlPresenter.stopAllRecord();
            mLiveControlPresenter.enableSound(false, true);
            showPanelState(false);
        }
        super.onPause();
    }

    /**
     * Pending handler messages are dropped before super tears down the views, so a late zoom
     * commit or trial check never touches released views.
     */
    @Override
    public void onDestroyView() {
        IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);

        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();

        ContactBridge.unregister(this);
        ContactBridge.unregister(mPtzChangeBridge);
        ContactBridge.unregister(mFloatBridge);
        // The pan-tilt presenter is detached but the field keeps its reference. Any code that runs
        // later still sees a non-null presenter.
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.onDetach();
        }
        // The ruler listener is cleared because its callbacks write to text views and bridges of
        // this view instance.
        if (ruleView != null) {
            ruleView.setOnValueChangedListener(null);
        }

        mMultiChannelOpenFailedList.clear();
        mTopFunctionList.clear();

        mPTZSensorHelper = null;
        mTalkViewHelper = null;

        if (mScreenGuide != null) {
            mScreenGuide.remove();
            mScreenGuide = null;
        }
        mTalkingAnimationManager = null;


        // Each dialog is dismissed if showing and then dropped, so the next view instance builds
        // new ones.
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
     * On a return to portrait, the popups, guide and zoom debounce are cleared, full screen is
     * switched and the triple-camera button is un-pressed. The new orientation goes to the
     * presenter only while visible.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            notifyCallStatusChange();
            if(mDefinitionWindow!=null && mDefinitionWindow.isShowing()){
                mDefinitionWindow.dismiss();
            }
            if(mSplitWindow!=null && mSplitWindow.isShowing()){
                mSplitWindow.dismiss();
            }
            if (mWhiteLightDialog != null && mWhiteLightDialog.isShowing()) {
                mWhiteLightDialog.dismiss();
            }
            dismissDisplayModeWindow();
            if (mScreenGuide != null) {
                mScreenGuide.remove();
            }
            // switchFullScreen is called on every portrait change, and also from the key 148
            // click, so the presenter sees both paths.
            mLiveControlPresenter.switchFullScreen();

            if(mLiveConfigPresenter.isTripleCameraDevice()){
                mViewHelper.setPressStatus(164, false, false);
            }

            if (mHandler != null) {
                mHandler.removeMessages(HANDLE_DIGITAL_ZOOM_CHECK_VALUE);
            }
            // Stops any scroll on the ruler and sends the float layer a stop flag, but only when a
            // ruler is expected.
            if (ruleView != null) {
                if (isShouldHasRuleView) {
                    hideRuleViewAnimation();
                }
            }
        }
        if (getUserVisibleHint()) {
            mLiveControlPresenter.screenOrientationChange(newConfig.orientation);
        }
    }

    /**
     * On enable with refresh, render status and split mode are applied again. With or without
     * refresh, the event pre-search runs when neither playback kind is created, sound buttons
     * resync and the ruler catches up with the presenter's zoom. Both presenters then get the same
     * flags, for enable and disable alike.
     */
    @Override
    public void setEnabled(boolean enable, boolean refresh) {
        super.setEnabled(enable, refresh);
        if (enable) {
            if (refresh) {
                mLiveConfigPresenter.configRenderStatus(mRenderPipe, true, true);
                setDisplaySplitMode(mPreviousSplitMode);
            }
            if (!mIDisplayView.isPlaybackCreated(true, false) && !mIDisplayView.isPlaybackCreated(true, true)) {
                mLiveControlPresenter.tryEventPreSearch();
            }
            if (mIDisplayView != null) {
                mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
                mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
            }

            if (isShouldHasRuleView) {
                if (ruleView != null && mRuleViewText != null) {
                    float zoomValue = mLiveConfigPresenter.getZoomValue();
                    // Float.compare returns -1 only for values below 1.0, so a zoom under 1.0x
                    // leaves the ruler and its label unchanged.
                    if (Float.compare(zoomValue,1.0f) != -1) {
                        ruleView.setCurrentValue(zoomValue);
                        mRuleViewText.setText(formatZoomValue(zoomValue));
                    }
                }
            }
        }
        mLiveControlPresenter.setEnabled(enable, refresh);
        mLiveConfigPresenter.setEnable(enable, refresh);
    }

    /**
     * Any state other than -1, including 0 while connecting, counts as calling.
     */
    @Override
    public boolean isCalling() {
        return mCallStatus != -1;
    }

    /**
     * When visible, requests portrait and then releases the lock to unspecified, and returns false
     * without asking super. A hidden page defers to super.
     */
    @Override
    public boolean back(boolean homeAsUp) {
        if (getUserVisibleHint()) {
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        }
        return super.back(homeAsUp);
    }

    /**
     * Hangs up only when checkRecording allows leaving. The alarm is cancelled and its display
     * cleared either way.
     */
    @Override
    public boolean leave() {
        boolean canLeave = mLiveControlPresenter.checkRecording(
                getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
        if (canLeave && mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        mLiveControlPresenter.cancelAlarm();
        cancelAlarmStateShow();
        return canLeave;
    }

    /**
     * Gesture scrolling moves the camera only while visible and with gesture control on. Direction
     * 4 moves up, 3 down, 2 left and 1 right; any other value stops. Sensor mode 2 suppresses up
     * and down, and mode 1 suppresses left and right.
     */
    @Override
    public void onScroll(int direction) {
        if (getUserVisibleHint()) {
            if (mPTZControlPresenter == null || !mPTZControlPresenter.isPtzGestureEnable(false)) {
                return;
            }
            // Each accepted gesture scroll is logged once, even when the sensor mode then
            // suppresses the move.
            if (mIDisplayView != null&&mIDisplayView.getLogger()!=null) {
                mIDisplayView.getLogger().gestureOn(1);
            }
            switch (direction) {
                case 4:
                    if (mDisplayPTZControlSensor.getCurrentMode() == 2) {
                        return;
                    }
                    mPTZControlPresenter.moveUp();
                    break;
                case 2:
                    if (mDisplayPTZControlSensor.getCurrentMode() == 1) {
                        return;
                    }
                    mPTZControlPresenter.moveLeft();
                    break;
                case 1:
                    if (mDisplayPTZControlSensor.getCurrentMode() == 1) {
                        return;
                    }
                    mPTZControlPresenter.moveRight();
                    break;
                case 3:
                    if (mDisplayPTZControlSensor.getCurrentMode() == 2) {
                        return;
                    }
                    mPTZControlPresenter.moveDown();
                    break;
                default:
                    mPTZControlPresenter.stop();
                    break;
            }
        }
    }

    /**
     * Only close-up devices let edge scrolling act. It goes through onActionChange, which may let
     * the render pipe take the scroll first.
     */
    @Override
    public void onScrollToEdge(int direction) {
        if (mLiveConfigPresenter.isCloseupDevice()) {
            onActionChange(direction);
        }
    }

    /**
     * Makes only the given channel visible, passed as a one-element array.
     */
    @Override
    public void initPlayChannel(int channel) {
        mLiveControlPresenter.changeScreenVisibility(null, new int[]{channel}, null);
    }

    /**
     * When the selected channel differs from the presenter's, an active alarm is cancelled;
     * otherwise the current alarm state is broadcast again. The channel is then passed to every
     * presenter, and a restored visible page replays the landscape change once.
     */
    @Override
    public void onSelectScreenChanged(boolean isSplitModeChanged, int splitMode, int selectChannel) {
        if (mLiveControlPresenter.getCurrentChannel() != selectChannel) {
            if (mIsAlarm) {
                mLiveControlPresenter.cancelAlarm();
                cancelAlarmStateShow();
            } else {
                notifyAlarmStatusChange();
            }
        }
        mLiveControlPresenter.selectChannel(selectChannel);
        mLiveConfigPresenter.selectChannel(selectChannel);
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.selectChannel(selectChannel);
        }
        if (mRestore && mIsVisible) {
            mLiveControlPresenter.screenOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
            mRestore = false;
        }
        // Stops the wave animation on any channel change, so a pulse from the previous channel
        // does not carry over.
        talkingAnimation(false);
    }

    /**
     * Also sets mSupportPlayback, which lets togglePlayViewVisibility show and hide the playback
     * button with the other controls.
     */
    @Override
    public void bindPlaybackFunction() {
        mSupportPlayback = true;
        mPlayBackIv.setVisibility(View.VISIBLE);
    }

    /**
     * Inserts key 10 right after the first of keys 145, 156 or 28 found, or appends it. For
     * example, in [162, 31, 25, 28] only 28 is found, at index 3, so key 10 goes to index 4.
     */
    @Override
    public void bindDefinitionFunction() {
        mSupportDefinition = true;
        FunctionViewInfo info = mViewHelper.getFunctionView(10);

        // The contains check keeps repeated bind calls from adding the button twice.
        if (!mTopFunctionList.contains(info)) {
            int splitIndex = mTopFunctionList.indexOf(
                    mViewHelper.getFunctionView(145));
            if (splitIndex < 0) {
                splitIndex = mTopFunctionList.indexOf(
                        mViewHelper.getFunctionView(156));
            }
            if (splitIndex < 0) {
                splitIndex = mTopFunctionList.indexOf(
                        mViewHelper.getFunctionView(28));
            }
            if (splitIndex >= 0) {
                mViewHelper.bindView(10, mTopFunctionList,
                        splitIndex + 1, false, mTopFunctionAdapter);
            } else {
                mViewHelper.bindView(10, mTopFunctionList,
                        mTopFunctionAdapter);
            }
        }
    }

    @Override
    public void unbindDefinitionFunction() {
        mSupportDefinition = false;
        mViewHelper.unbindView(10, mTopFunctionList);
    }

    /**
     * Appends key 10's neighbour key 43 at the end of the row, once.
     */
    @Override
    public void bindPanoramaFunction() {
        mSupportPanorama = true;

        FunctionViewInfo info = mViewHelper.getFunctionView(43);

        if (!mTopFunctionList.contains(info)) {
            mViewHelper.bindView(43, mTopFunctionList,
                    mTopFunctionAdapter);
        }
    }

    @Override
    public void unbindPanoramaFunction() {
        mSupportPanorama = false;
        mViewHelper.unbindView(43, mTopFunctionList);
    }

    /**
     * Sets the talk icon used for one-way calls; resetNormalStatus puts it back after a call.
     */
    @Override
    public void bindCallFunction() {
        mTalkIv.setImageResource(R.mipmap.preview_btn_mic_off);
    }

    /**
     * Sets the talk icon used for two-way calls; resetNormalStatus puts it back after a call.
     */
    @Override
    public void bindCommunicationFunction() {
        mTalkIv.setImageResource(R.mipmap.preview_btn_talk_off);
    }

    /**
     * Creates the pan-tilt presenter once, only when arguments exist, and points it at the current
     * channel. It then shows the sensor if the layout allows, listens to it and asks for the
     * sensor orientation.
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
        if (mPTZSensorHelper != null && canShowPTZView()) {
            mPTZSensorHelper.showOnUI();
        }
        mDisplayPTZControlSensor.setListener(this);
        mLiveConfigPresenter.configPTZOrientation();
    }

    /**
     * Returns before touching anything when the fragment has no activity, so the flags and
     * presenter keep their bound values in that case.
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
     * The sensor may be shown when the surface's grandparent fills its parent's height, or when
     * the saved habit enables the land-parallel layout.
     */
    private boolean canShowPTZView() {
        FrameLayout glSurfaceViewParent = (FrameLayout) getGLSurfaceView().getParent().getParent();
        ViewGroup.LayoutParams layoutParams = glSurfaceViewParent.getLayoutParams();
        return layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT || HabitCache.isEnableLandParallel();
    }

    /**
     * Inserts key 145 right after the sound item (key 28), or appends it if that item is absent.
     * The contains check prevents duplicates.
     */
    @Override
    public void bindSplitFunction() {
        FunctionViewInfo info = mViewHelper.getFunctionView(145);

        if (!mTopFunctionList.contains(info)) {
            int soundIndex = mTopFunctionList.indexOf(mViewHelper.getFunctionView(28));
            if (soundIndex >= 0) {
                mViewHelper.bindView(145, mTopFunctionList,
                        soundIndex + 1, false, mTopFunctionAdapter);
            } else {
                mViewHelper.bindView(145, mTopFunctionList,
                        mTopFunctionAdapter);
            }
        }

    }

    /**
     * Every click first sends a float-timer action flag. Keys 145, 25, 28, 34, 148, 162, 164 and
     * unknown keys return true. Keys 10, 31, 156, a sent or cancelled alarm, and an alarm refused
     * during a call return false.
     */
    @Override
    public boolean onFunctionViewClicked(View v, FunctionViewInfo functionViewInfo, int position) {
        setFloatViewTimeAction(true);
        switch (functionViewInfo.getKey()) {
            case 145:
                showSplitWindow(v);
                return true;
            case 10:
                // A trial package gets a toast instead of the definition window; otherwise the
                // window opens only if canSwitchDefinition allows it.
                boolean iotOnTrialPackage = mLiveConfigPresenter.isIOTOnTrialPackage(false);
                if (iotOnTrialPackage) {
                    JAToast2.makeText(getContext(), getText(SrcStringManager.SRC_free_trial_4G_SD_viewing)).show();
                }
                if (!iotOnTrialPackage){
                    if (mLiveConfigPresenter.canSwitchDefinition()) {
                        showDefinitionWindow(v);
                    }
                }
                break;
            case 25:
                capture();
                return true;
            // The new sound state is the opposite of the pressed flag. It goes to the display, the
            // presenter and the twin key 27, so both sound buttons stay in step.
            case 28:
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(!functionViewInfo.isPressed());
                }
                mLiveControlPresenter.enableSound(!functionViewInfo.isPressed(), false, true);
                mViewHelper.setPressStatus(27, !functionViewInfo.isPressed(), false);
                return true;
            case 31:
                record(!functionViewInfo.isPressed());
                break;
            case 34:
                mLiveControlPresenter.hangup();
                return true;
            case 148:
                mLiveControlPresenter.switchFullScreen();
                // The saved full-screen habit stores the opposite of the current pressed flag, the
                // same toggle the presenter just performed.
                HabitCache.setEnableLandFullScreen(!functionViewInfo.isPressed());
                return true;
            case 162:
                if (mIDisplayView != null) {
                    HabitCache.setEnableLandParallel(!functionViewInfo.isPressed());
                    mIDisplayView.changeDisplayMode();
                }
                return true;
            // The alarm cannot be used during a call. Otherwise it cancels an active alarm or
            // sends a new one, with a short vibration in both cases.
            case 151:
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
            // Turning the light off while "show warning" is still on goes through the confirmation
            // dialog. Every other case shows the loading dialog, which bindWitheLight hides, and
            // toggles the light directly.
            case 156:
                if (functionViewInfo.isPressed() && HabitCache.getShowOffWhiteLight()) {
                    showWitheLightOffDialog();
                } else {
                    showLoadingDialog();
                    mLiveConfigPresenter.toggleWhiteLight();
                }
                break;
            case 164:
                if (mIDisplayView != null) {
                    mIDisplayView.updateTripleCameraVisibility(functionViewInfo.isPressed());
                }
                return true;
            default:
                return true;
        }
        return false;
    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo functionViewInfo, int position) {

    }

    @Override
    public boolean onFunctionViewTouch(View v, FunctionViewInfo functionViewInfo, int position, MotionEvent event) {
        return false;
    }

    /**
     * Stops the wave before back(), since a visible page rotates toward portrait and leaves the
     * talk UI.
     */
    @OnClick(R.id.main_fl_title_back)
    public final void onBackClicked(View v) {
        talkingAnimation(false);
        back(true);
    }

    /**
     * leave() may refuse while recording and then nothing happens. Otherwise the ruler is stopped,
     * a held sensor gets a synthetic cancel so movement ends, any call is hung up, prompts and
     * sound are cleared, and the display switches to landscape playback.
     */
    @OnClick(R.id.main_iv_function_play_back)
    public final void onPlayBackClicked(View v) {
        if (!leave()) {
            return;
        }

        hideRuleViewAnimation();

        if (mPTZSensorHelper != null && mPTZSensorHelper.isVisible()) {
            long now = SystemClock.uptimeMillis();
            MotionEvent cancelEvent = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mDisplayPTZControlSensor.onTouch(mDisplayPTZControlSensor, cancelEvent);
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
     * Taps act only in state 2 (hang up) and -1 (call). State 0 is connecting and state 1 uses
     * press-and-hold in onTouch, so taps there do nothing.
     */
    @OnClick({R.id.main_iv_live_call})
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
     * Active only in state 1. A down event at least 500 ms after the last accepted one starts the
     * wave and talk, and up or cancel stops both. Returning false lets the click listener see the
     * event too.
     */
    @OnTouch(R.id.main_iv_live_call)
    public boolean onTouch(View view, MotionEvent event) {
        if (mCallStatus == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    long currentTimeMillis = SystemClock.uptimeMillis();
                    //间隔不满500ms直接返回
                    if (currentTimeMillis - mClickTalkTime < 500) {
                        break;
                    }
                    mClickTalkTime = currentTimeMillis;
                    //开启动画
                    talkingAnimation(true);

                    mLiveControlPresenter.talk(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //停止动画
                    talkingAnimation(false);

                    mLiveControlPresenter.releaseTalk();
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Turning on sets the gate flag that the pulse overload checks. Turning off hides the wave,
     * clears its animation and closes the gate.
     */
    private void talkingAnimation(boolean isStart) {
        if (mTalkWaveIv == null) {
            return;
        }
        if (isStart) {
            mTalkWaveIv.setVisibility(View.VISIBLE);
            mTalkWaveIv.startAnimation(mTalkingAnimationManager.startDefaultAnimation());
            isShowTalkingAnimation = true;
        } else {
            mTalkWaveIv.setVisibility(View.GONE);
            mTalkWaveIv.clearAnimation();
            isShowTalkingAnimation = false;
        }
    }

    /**
     * Plays a pulse only while the gate is open and the wave is visible, so callbacks arriving
     * after a stop are dropped.
     */
    private void talkingAnimation(AnimationSet animationSet) {
        if (isShowTalkingAnimation) {
            if (mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
                mTalkWaveIv.startAnimation(animationSet);
            }
        }
    }

    /**
     * Hangs up from the separate hang-up button shown in one-way mode, with vibration, and stops
     * the wave.
     */
    @OnClick(R.id.main_iv_live_call_hanged_up)
    public final void onHandUpClicked(View v) {
        mLiveControlPresenter.hangup();
        VibrateUtils.getInstance().shortVibrate();
        talkingAnimation(false);
    }


    /**
     * Built once, with split options requested from the presenter, which fills them in through
     * updateSplitDialog. Each showing selects the pipe's current split mode and places the popup
     * 10 dp below the anchor's bottom edge, in window coordinates.
     */
    private void showSplitWindow(View anchor) {
        if (mSplitWindow == null) {
            mSplitWindow = new MultiItemWrapperWindow(getContext(), 89);
            mSplitWindow.setWrapTextType();
            mSplitWindow.setMultiItemClickListener(new OnMultiItemClickListener<MultiItemData>() {
                @Override
                public boolean onMultiItemClicked(int type, MultiItemData data, int position) {
                    setDisplaySplitMode(data.getValue());
                    mLiveConfigPresenter.saveSplitOption(data.getValue());
                    return false;
                }
            });
            mSplitWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mSplitWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mSplitWindow.setBackground(new ColorDrawable(Color.TRANSPARENT));
            mSplitWindow.setSelectedBackgroundColor(Color.TRANSPARENT);
            mSplitWindow.setViewBackground(getResources().getDrawable(R.drawable.circle_white_bg));
            mLiveConfigPresenter.configSplitOption();
        }
        mSplitWindow.setPositionViaValue(mRenderPipe.getSplitMode());
        int defaultMargin = (int) DisplayUtil.dip2px(getContext(), 10);
        int location[] = new int[2];
        anchor.getLocationInWindow(location);
        mSplitWindow.showAtLocation(anchor, location[0], location[1] + anchor.getHeight() + defaultMargin);
    }

    /**
     * Needs SD-write permission and then enough memory as reported by Memory.hasEnoughMemory;
     * either failure stops before the presenter captures.
     */
    private void capture() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        }
        if (!Memory.hasEnoughMemory(52428800)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }
        mLiveControlPresenter.capture();
    }

    /**
     * Needs SD-write permission for both start and stop. Stopping passes the panel's enabled state
     * on to the presenter.
     */
    private void record(boolean isRec) {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        }
        if (isRec) {
            mLiveControlPresenter.startRecord();
        } else {
            mLiveControlPresenter.stopRecord(mViewHelper.isSetEnable());
        }
    }

    /**
     * Ignored while the pipe's display mode is above 0. Accepted modes are remembered for the next
     * refresh in setEnabled.
     */
    @Override
    public void setDisplaySplitMode(int splitMode) {
        if (mRenderPipe.getDisplayMode() > 0) {
            return;
        }
        mPreviousSplitMode = splitMode;
        mIDisplayView.setDisplaySplitMode(splitMode);
    }

    /**
     * Does nothing until the split window exists. Each map key becomes an item value and its
     * mapped number the title, and the list is reversed from the map's iteration order.
     */
    @Override
    public void updateSplitDialog(Map<Integer, Integer> splitOption) {
        if (mSplitWindow == null) {
            return;
        }
        if (splitOption != null) {
            List<MultiItemData> itemDatas = new ArrayList<>();
            for (Integer key : splitOption.keySet()) {
                MultiItemData multiItemData = new MultiItemData();
                multiItemData.setValue(key);
                multiItemData.setTitle(splitOption.get(key) + "");
                itemDatas.add(multiItemData);
            }
            Collections.reverse(itemDatas);
            mSplitWindow.setData(itemDatas);
            mSplitWindow.setLandMode(true, 2);
        }
    }

    /**
     * After setting the panel's general state, buttons 30 and 31 are updated again when they are
     * pressed. When enabling without preset support, 48 and 49 are forced off, and when disabling,
     * 90 is updated again.
     */
    @Override
    public void showPanelState(boolean enable) {
        mViewHelper.setEnableStatus(enable);
        FunctionViewInfo recordPlayback = mViewHelper.getFunctionView(30);
        if (recordPlayback != null && recordPlayback.isPressed()) {
            mViewHelper.setEnableStatus(recordPlayback);
        }
        FunctionViewInfo recordLive = mViewHelper.getFunctionView(31);
        if (recordLive != null && recordLive.isPressed()) {
            mViewHelper.setEnableStatus(recordLive);
        }
        if (enable && !mLiveConfigPresenter.isSupportPreset()) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(48), false);
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(49), false);
        }

        if (!enable) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
        }
    }

    @Override
    public void showStreamState(int state) {
        updateSteamIcon(state);
    }

    /**
     * Results arriving while the fragment is not resumed are dropped. On success, two-way devices
     * open the talk channel and enter state 2, and one-way devices enter state 1. On failure the
     * UI resets and the state returns to -1.
     */
    @Override
    public void showCallResult(boolean success, boolean isResume) {
        if (!isResumed()) {
            return;
        }
        if (success) {
            handleCallResult(isResume);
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
        // The new status is broadcast on the "Live" bridge, and the talk button is enabled again
        // after showCallConnecting disabled it.
        notifyCallStatusChange();
        mTalkViewHelper.setEnable(true);
    }

    private void showCallConnecting() {
        mTalkViewHelper.setEnable(false);
    }

    /**
     * Puts back the idle talk icon for the device's mode, hides the one-way hang-up button and
     * enables talking. It then hides both the controls and the float layer.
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
     * Enlarges the talk button to 70 dp. Two-way shows the hang-up icon and starts the wave;
     * one-way shows the talking icon and the separate hang-up button. With openSound, both sound
     * buttons and the presenter turn sound on.
     */
    private void handleCallResult(boolean openSound) {
        reSizeCallView(CALL_SIZE_TALKING);

        if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
            mTalkIv.setImageResource(R.mipmap.preview_btn_mic_hangup);

            talkingAnimation(true);

        } else {
            mTalkIv.setImageResource(R.mipmap.preview_icon_talking_big);
            mTalkWaveIv.setImageResource(R.drawable.shape_preview_talking_bg);
            mTalkHandUpIv.setVisibility(View.VISIBLE);
        }
        if (openSound) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(true);
            }
            mViewHelper.setPressStatus(27, true, false);
            mViewHelper.setPressStatus(28, true, false);
            mLiveControlPresenter.enableSound(true, false);
        }
    }

    /**
     * A two-way call in state 2 releases talk and stops the wave. Otherwise, if the wave is still
     * visible, a synthetic cancel is sent to both the button and onTouch so a held push-to-talk
     * ends cleanly.
     */
    @Override
    public void showHangupResult(boolean closeSound) {
        if (mLiveConfigPresenter.isSupportTwoWayTalk() && mCallStatus == 2) {
            mLiveControlPresenter.releaseTalk();

            talkingAnimation(false);

        } else {
            if (mTalkWaveIv.getVisibility() == View.VISIBLE) {
                long now = SystemClock.uptimeMillis();
                MotionEvent cancelEvent = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                mTalkIv.onTouchEvent(cancelEvent);
                // onTouch is called directly because it only reacts in state 1, and mCallStatus is
                // not set to -1 until the next line.
                onTouch(mTalkIv, cancelEvent);
            }
        }
        mCallStatus = -1;
        handleHangupResult(closeSound);
        notifyCallStatusChange();
    }

    /**
     * Shrinks the talk button back to 60 dp and resets the UI. With closeSound, sound is switched
     * off on the display, both sound buttons and the presenter.
     */
    public void handleHangupResult(boolean closeSound) {
        reSizeCallView(CALL_SIZE_NORMAL);
        resetNormalStatus();
        if (closeSound) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(false);
            }
            mViewHelper.setPressStatus(27, false, false);
            mViewHelper.setPressStatus(28, false, false);
            mLiveControlPresenter.enableSound(false, false);
        }
    }

    /**
     * Sets width and height from dp, so a size of 70 at 3 px per dp gives a 210 × 210 px button.
     */
    private void reSizeCallView(int callSize) {
        FrameLayout.LayoutParams callLayoutParams = (FrameLayout.LayoutParams) mTalkIv.getLayoutParams();
        callLayoutParams.width = (int) DisplayUtil.dip2px(getActivity(), callSize);
        callLayoutParams.height = (int) DisplayUtil.dip2px(getActivity(), callSize);
        mTalkIv.setLayoutParams(callLayoutParams);
    }

    /**
     * Picks a message per error code, shows it on the float layer if one was set, then disables
     * button 90, reports the pan-tilt enable state, stops recordings, hangs up any call and
     * removes the screen guide.
     */
    @Override
    public void showPlayError(int error, int channel) {

        String msg = null;
        switch (error) {

            case -40:
                msg = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
                break;

            case -20:
                if (mLiveConfigPresenter.isShareDevice()) {
                    msg = getSourceString(SrcStringManager.SRC_device_password_error);
                } else if (mLiveConfigPresenter.isMonopolyDevice()){
                    msg = getSourceString(SrcStringManager.SRC_device_password_error);
                } else {
                    msg = getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                }
                break;

            // On a multi-channel device, the channel is added if new and the list is sorted. A
            // toast then names all failed channels one-based: failures on 2 and then 0 give list
            // [0, 2] and text "1, 3". Return skips the shared teardown below.
            case -30:
                if (mLiveConfigPresenter.isMultiChannelDevice()) {
                    int count = mMultiChannelOpenFailedList.size();
                    boolean added = false;
                    for (int i = 0; i < count; i++) {
                        if (channel == mMultiChannelOpenFailedList.get(i)) {
                            added = true;
                            break;
                        }
                    }
                    if (!added) {
                        mMultiChannelOpenFailedList.add(channel);
                    }
                    Collections.sort(mMultiChannelOpenFailedList, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer integer, Integer t1) {
                            return integer.compareTo(t1);
                        }
                    });

                    StringBuilder channels = new StringBuilder();
                    for (int i = 0; i < mMultiChannelOpenFailedList.size(); i++) {
                        channels.append(mMultiChannelOpenFailedList.get(i) + 1);
                        if (i != mMultiChannelOpenFailedList.size() - 1) {
                            channels.append(", ");
                        }
                    }
                    showToast(getSourceString(SrcStringManager.SRC_channel) + channels.toString() + getSourceString(SrcStringManager.SRC_device_view_tip));
                    return;
                } else {
                    msg = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                }
                break;

            case -180:
                msg = getSourceString(SrcStringManager.SRC_devicelist_not_supported);
                break;

            case -160:
                msg = getSourceString(SrcStringManager.SRC_devicesetting_lock_card);
                break;
            case -150:
                msg = getSourceString(SrcStringManager.SRC_Preview_connect_number_full);
                break;
            case -130:
                msg = getSourceString(SrcStringManager.SRC_devicesetting_no_traffic);
                break;
            case -230:
                msg = getSourceString(SrcStringManager.SRC_devicelist_Card_status_abnormal_4G);
                break;
            case -190:
                msg = getSourceString(SrcStringManager.SRC_devicelist_abnormal_data_plan);
                break;
            case -170:
                msg = getSourceString(SrcStringManager.SRC_devicesetting_4G_card_package_expired);
                break;
            // Clears the error and low-power prompts and shows the dormant prompt with its icon;
            // msg stays null, so no error prompt follows.
            case -60:
                showErrorPromptOnFloat(null);
                showPowerLowPromptOnFloat(null);
                showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_camera_dormant), R.mipmap.icon_view_dormant);
                break;
            // Leaves msg null, so only the shared teardown runs.
            case -90:
                break;
            // With no trial time left, shows the exhausted message. Otherwise the message is
            // prefixed with the same literal the float bridge uses as a timeout key, followed by
            // the formatted remaining count.
            case -220:
                int iotOnTrialCanUseTime = mLiveConfigPresenter.getIOTOnTrialCanUseTime();
                if (iotOnTrialCanUseTime <= 0) {
                    msg = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                } else {
                    msg = "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, iotOnTrialCanUseTime + "");
                }
                break;
            case -240:
                mLiveControlPresenter.dismissRenderLoading();
                msg = getString(SrcStringManager.SRC_preview_privacy_mode_enabled);
                break;
            default:
                msg = getSourceString(SrcStringManager.SRC_Devicelist_Network_error);
                break;
        }

        if (msg != null) {
            showErrorPromptOnFloat(msg);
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
        // Compares by text with the network-error string, which is also the default message, so
        // unknown codes stop a live recording through record(false).
        if (getSourceString(SrcStringManager.SRC_Devicelist_Network_error).equals(msg)) {
            if (mViewHelper.getFunctionView(31).isPressed()) {
                record(false);
            }
        }

    }

    /**
     * Hides the play button while the HLS stream plays.
     */
    @Override
    public void hlsLiveStreamStartPlay() {
        hidePlayButton();
    }

    /**
     * Stopping the HLS stream shows the play button again and disables the panel.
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
     * Limits the sensor to left and right.
     */
    @Override
    public void configHorizontalPTZ() {
        mDisplayPTZControlSensor.useAsLeftAndRight();
    }

    /**
     * Limits the sensor to up and down.
     */
    @Override
    public void configVerticalPTZ() {
        mDisplayPTZControlSensor.useAsUpAndDown();
    }

    /**
     * Any pending loading dialog from a light toggle is hidden first. Key 156 is inserted after
     * the sound item once, and 152 and 156 both take the reported state.
     */
    @Override
    public void bindWitheLight(boolean enable) {
        hideLoadingDialog();
        FunctionViewInfo witheLightInfo = mViewHelper.getFunctionView(156);

        if (!mTopFunctionList.contains(witheLightInfo)) {
            int soundIndex = mTopFunctionList.indexOf(
                    mViewHelper.getFunctionView(28));
            if (soundIndex >= 0) {
                mViewHelper.bindView(156, mTopFunctionList,
                        soundIndex + 1, false, mTopFunctionAdapter);
            } else {
                mViewHelper.bindView(156, mTopFunctionList,
                        mTopFunctionAdapter);
            }
        }
        mViewHelper.setPressStatus(152, enable, false);
        mViewHelper.setPressStatus(156, enable, false);
    }

    /**
     * Removes key 156 from the row only if it is present.
     */
    @Override
    public void unbindWitheLight() {
        FunctionViewInfo witheLightInfo = mViewHelper.getFunctionView(156);

        if (mTopFunctionList.contains(witheLightInfo)) {
            mViewHelper.unbindView(156, mTopFunctionList);
        }
    }

    /**
     * Tells the render pipe whether touch scaling should involve the ruler, then sets the scale
     * and initial value and shows the ruler and its backdrop.
     */
    @Override
    public void bindDigitalZoom(int scale, float zoomValue, boolean isShouldHasRuleView) {
        this.isShouldHasRuleView = isShouldHasRuleView;
        mRenderPipe.handleTouchScale(isShouldHasRuleView);
        mRuleViewText.setText(formatZoomValue(zoomValue));
        ruleView.setDataStyle(scale, zoomValue);
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {

            // Each live value is shown in the label and sent to the float layer under
            // "ruleview_value", formatted the same way.
            @Override
            public void onValueChanged(float currentValue) {
                String currentValueText = formatZoomValue(currentValue);
                mRuleViewText.setText(currentValueText);
                Bundle bundle = new Bundle();
                bundle.putString("ruleview_value", currentValueText);
                ContactBridge.send(mFloatBridge, bundle);
            }

            // The final value starts the debounce in mHandler, updates the label, tells the float
            // layer about the completed value and resets screen scaling over 500 ms. It also
            // performs any hide that was deferred during the scroll.
            @Override
            public void onComplete(float finalValue) {
                mHandler.obtainMessage(HANDLE_DIGITAL_ZOOM_CHECK_VALUE, finalValue).sendToTarget();
                String currentValueText = formatZoomValue(finalValue);
                mRuleViewText.setText(currentValueText);
                tryStartRuleViewAnimation(currentValueText);
                mRenderPipe.resetScaleScreenInDuration(500);
                if (X35LensLinkageDeviceLiveControl4LandFragment.this.isShouldHasRuleView && wantFloatHideWhileRuleViewAction) {
                    togglePlayViewVisibility(false);
                    setFloatViewVisible(false);
                    wantFloatHideWhileRuleViewAction = false;
                }
            }
        });

        mRuleViewLayout.setVisibility(View.VISIBLE);
        mBottomBg.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the flag before stopping the ruler, so hideRuleViewAnimation still stops any scroll
     * but later visibility toggles leave the ruler alone.
     */
    @Override
    public void unBindDigitalZoom() {
        isShouldHasRuleView = false;
        ruleView.setOnValueChangedListener(null);
        mRuleViewLayout.setVisibility(View.GONE);
        hideRuleViewAnimation();
    }

    /**
     * Does nothing in privacy mode. If the panel was disabled, prompts are cleared and it is
     * enabled. Sound follows the sound button's pressed state.
     */
    @Override
    public void show4FirstFrame(int width, int height) {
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

        // The linkage view is made visible only when the surface container is not full height, the
        // same test canShowPTZView uses in reverse.
        X35LensLinkageView linkageView = mIDisplayView.getLinkageView();
        if (linkageView != null && linkageView.getVisibility() != View.VISIBLE) {
            FrameLayout glSurfaceViewParent = (FrameLayout) getGLSurfaceView().getParent().getParent();
            ViewGroup.LayoutParams layoutParams = glSurfaceViewParent.getLayoutParams();
            if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                linkageView.setVisibility(View.VISIBLE);
            }
        }

        // Sends the trial-check message once per fragment instance; removeMessages drops any copy
        // already queued first.
        if (mHandler != null && !hasSendOnTrialDecrement) {
            hasSendOnTrialDecrement = true;
            mHandler.removeMessages(HANDLE_ON_TRIAL_TIPS);
            mHandler.sendEmptyMessage(HANDLE_ON_TRIAL_TIPS);
        }
    }

    /**
     * After super handles the result, a successful capture hides the controls and float layer on
     * the UI thread.
     */
    @Override
    public void showCaptureResult(boolean success, String path, boolean isSingle) {
        super.showCaptureResult(success, path, isSingle);
        if (getActivity() != null&&success) {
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
     * Marks both record buttons, 30 and 31, as pressed before super updates the record indicator.
     */
    @Override
    public void showRecordStatus(int status) {
        mViewHelper.setPressStatus(30, true, false);
        mViewHelper.setPressStatus(31, true, false);
        super.showRecordStatus(status);
    }

    /**
     * Un-presses both record buttons. If the panel is disabled, they are explicitly disabled
     * again, since un-pressing alone leaves them enabled.
     */
    @Override
    public void hideRecordStatus() {
        mViewHelper.setPressStatus(30, false, false);
        mViewHelper.setPressStatus(31, false, false);
        super.hideRecordStatus();
        if (!mViewHelper.isSetEnable()) {
            FunctionViewInfo playBackRecord = mViewHelper.getFunctionView(30);
            FunctionViewInfo recordLive = mViewHelper.getFunctionView(31);
            mViewHelper.setEnableStatus(playBackRecord, false);
            mViewHelper.setEnableStatus(recordLive, false);
        }
    }

    /**
     * Intentionally left without behavior in this fragment.
     */
    @Override
    public void remindDevPwdEmpty(DeviceWrapper device, boolean isAbnormalModule) {

    }

    /**
     * Shows the same completion toast whatever success and duration are.
     */
    @Override
    public void showRecordingResult(boolean success, long duration) {
        showToast(getSourceString(SrcStringManager.SRC_preview_record_completed));
    }

    /**
     * Built once with a layout chosen by shouldShowKeepHD. Value 3 opens the cloud dialog instead
     * of switching. Other values change the stream and its icon, and log a switch only when the
     * type really changed.
     */
    private void showDefinitionWindow(View anchor) {
        if (mDefinitionWindow == null) {
            mDefinitionWindow = new MultiItemWrapperWindow(
                    getContext(), 112);
            if (mLiveConfigPresenter.shouldShowKeepHD()) {
                mDefinitionWindow.setTextImageRightType();
            } else {
                mDefinitionWindow.setWidth((int) DisplayUtil.dip2px(getContext(), 60));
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
            mDefinitionWindow.setMultiItemClickListener(new OnMultiItemClickListener<MultiItemData>() {
                @Override
                public boolean onMultiItemClicked(int type, MultiItemData data,
                                                  int position) {
                    if (data.getValue() == 3) {
                        showBuyCloudTipsDialog();
                        return false;
                    }
                    boolean isChange = mLiveControlPresenter.getStreamType() != data.getValue();
                    mLiveControlPresenter.changeStream(data.getValue());
                    updateSteamIcon(data.getValue());
                    // For pay service, the selected-item color depends on the chosen value: 0 gets
                    // one color and every other value the other.
                    if (mLiveConfigPresenter.isPayService()) {
                        mDefinitionWindow.setSelectedTextColor(getResources().getColor(
                                data.getValue() == 0 ? R.color.src_text_c63 : R.color.src_c1));
                    }
                    if (isChange) {
                        getLogger().switchStream();
                    }
                    return false;
                }
            });
        }
        if (mLiveConfigPresenter.isPayService()) {
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(
                    mLiveControlPresenter.getStreamType() == 0 ? R.color.src_text_c63 : R.color.src_c1));
        }
        // The offset is three anchor heights with the keep-HD layout, otherwise two, plus 10 dp.
        // For example, a 40-px anchor at 3 px per dp gives 80 + 30 = 110 px.
        mDefinitionWindow.setPositionViaValue(mLiveControlPresenter.getStreamType());
        int defaultMargin = (int) DisplayUtil.dip2px(getContext(), 10);
        mDefinitionWindow.show(anchor, 0,
                anchor.getHeight() * (mLiveConfigPresenter.shouldShowKeepHD() ? 3 : 2) + defaultMargin);
    }

    /**
     * A hide that arrives while the ruler is scrolling is only recorded, and the ruler's
     * onComplete performs it later. During a call the talk button stays visible.
     */
    private void togglePlayViewVisibility(boolean isVisible) {
        if (isShouldHasRuleView && ruleView.inAction() && !isVisible) {
            wantFloatHideWhileRuleViewAction = true;
            return;
        }
        mDisplayFunctionControlTopRv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mTitleBackFl.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (mSupportPlayback) {
            mPlayBackIv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (mCallStatus != -1) {
            mTalkIv.setVisibility(View.VISIBLE);
        } else {
            mTalkIv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        // With pan-tilt bound, the sensor follows the requested visibility only if the layout
        // allows it; otherwise a visible sensor is hidden.
        if (mIsPTZShow) {
            if (canShowPTZView()) {
                mPTZSensorHelper.setVisibility(isVisible ? View.VISIBLE : View.GONE, true);
            }else {
                if (mPTZSensorHelper.isVisible()) {
                    mPTZSensorHelper.setVisibility(View.GONE, true);
                }
            }
        }
        // Hiding also closes the definition and display-mode popups, so they never float over
        // hidden controls.
        if (!isVisible) {
            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            dismissDisplayModeWindow();
        }
        if (isShouldHasRuleView) {
            mRuleViewLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            mBottomBg.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Ignored during a call. Each sent alarm is counted through the display's logger.
     */
    private void sendAlarm() {
        if (mCallStatus == -1) {
            mLiveControlPresenter.alarm();

            mIDisplayView.getLogger().alarmCnt();
        }
    }

    /**
     * Marks the alarm active, presses the alarm button, restarts the 15-second timer and
     * broadcasts the state. Calling it again restarts the countdown from 15 s.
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
                    // The timer can fire after the view is gone, so it only touches views and
                    // presenters while the fragment is still added.
                    if (isAdded() && !isDetached()) {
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
     * Broadcasts mIsAlarm on the "Live" bridge with sendByStick instead of send.
     */
    private void notifyAlarmStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("alarm_action", mIsAlarm);
        ContactBridge.sendByStick(this, bundle);
    }

    /**
     * The text is formatted with "15", the same length in seconds as the countdown timer. Both
     * buttons turn off future preview alarm tips, and only confirm sends the alarm.
     */
    @Override
    public void showAlarmDialog() {
        if (mAlarmTipsDialog == null) {
            mAlarmTipsDialog = new CommonTipDialog(requireContext());
            mAlarmTipsDialog.setFixWidth(true);
            // show() runs before the text views are set; the dialog is then filled in while
            // already showing.
            mAlarmTipsDialog.show();
            mAlarmTipsDialog.setCancelable(false);
            mAlarmTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mAlarmTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mAlarmTipsDialog.setTitleTopMargin(19);
            String alarmCountdownTips = String.format(getSourceString(SrcStringManager.SRC_Preview_open_alarm), "15");
            mAlarmTipsDialog.mContentTv.setText(alarmCountdownTips);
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
                public void dismiss(boolean isCameraClick) {

                }
            });
        } else {
            mAlarmTipsDialog.show();
        }
    }

    @Override
    public void showCountdown() {
        alarmCountdown();
    }

    /**
     * Cancels the timer, un-presses the button and broadcasts, but only while attached and only if
     * an alarm is active, so repeated calls do nothing.
     */
    @Override
    public void cancelAlarmStateShow() {
        if (isAdded() && !isDetached()) {
            if (mIsAlarm) {
                if (mAlarmCountdownTimer != null) {
                    mAlarmCountdownTimer.cancel();
                }
                mViewHelper.setPressStatus(151, false, false);
                mIsAlarm = false;
                notifyAlarmStatusChange();
            }
        }
    }

    /**
     * These pan-tilt layout callbacks have no behavior in this landscape fragment, and
     * ptzMoreLayoutIsShowing always reports false.
     */
    @Override
    public void updatePtzGesture(boolean enable) {

    }

    @Override
    public void showAllPTZLayout() {

    }

    @Override
    public void showHalfPTZLayout() {

    }

    @Override
    public boolean ptzMoreLayoutIsShowing() {
        return false;
    }

    @Override
    public void showHidePtzMoreLayout(boolean enable) {

    }

    /**
     * An active alarm is cancelled first. Without record permission, permission is requested with
     * code 104 and the call is not placed.
     */
    private void call() {

        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }

        if (!PermissionUtil.isHasRecordPermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_RECORD, 104);
            return;
        }

        // For one-way devices, orientation is locked to the current rotation, so turning the phone
        // during the call does not rebuild the screen.
        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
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
                default:
                    break;
            }

        }
        // Sets state 0 and disables the talk button until showCallResult reports back. The state
        // is broadcast, and one-way devices also send a calling flag.
        mTalkViewHelper.setEnable(false);
        mLiveControlPresenter.call();
        mCallStatus = 0;
        showCallConnecting();
        notifyCallStatusChange();
        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            notifyCallingStatusChange(true);
        }
    }

    /**
     * Receives "Live" bridge bundles from peers. A changed call status, alarm flag or zoom value
     * is applied without sending it again.
     */
    @Override
    public Object onContactAvailable(Bundle arguments) {
        if (arguments == null) {
            return null;
        }

        if (arguments.containsKey("call_status")) {
            int newStatus = arguments.getInt("call_status");
            // Only a changed status acts: 0 disables button 19; 1 or 2 enables it, registers
            // talking callbacks and shows the connected UI without opening sound; anything else
            // shows the hang-up UI without closing sound. The new status is stored last.
            if (mCallStatus != newStatus) {
                switch (newStatus) {
                    case 0:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(19), false);

                        break;
                    case 1:
                    case 2:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(19));

                        mLiveControlPresenter.registerTalkingCallback(mTalkingAnimationManager, true);
                        handleCallResult(false);
                        break;
                    case -1:
                    default:
                        showHangupResult(false);
                        break;
                }
                mCallStatus = newStatus;
            }
        }

        if (arguments.containsKey("alarm_action")) {
            boolean isAlarm = arguments.getBoolean("alarm_action");
            if (isAlarm) {
                if (!mIsAlarm) {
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

        // A shared zoom value moves the ruler and label only while a ruler is expected.
        if (arguments.containsKey("digital_zoom")) {
            float zoomValue = arguments.getFloat("digital_zoom");
            if (ruleView != null && isShouldHasRuleView) {
                ruleView.setCurrentValue(zoomValue);
                if (mRuleViewText != null) {
                    mRuleViewText.setText(formatZoomValue(zoomValue));
                }
            }
        }


        return null;
    }

    /**
     * Stops the ruler locally and sends the float layer the stop key with value false.
     */
    private void hideRuleViewAnimation() {
        if (ruleView != null) {
            ruleView.forceStopScroll();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("ruleview_force_stop", false);
        ContactBridge.send(mFloatBridge, bundle);
    }

    /**
     * Tells the float layer the ruler finished, with its formatted value.
     */
    private void tryStartRuleViewAnimation(String currentCompleteValue) {
        Bundle bundle = new Bundle();
        bundle.putString("ruleview_complete_value", currentCompleteValue);
        ContactBridge.send(mFloatBridge, bundle);

    }

    /**
     * Tag under which this fragment is registered as a bridge.
     */
    @Override
    public String bridgeTag() {
        return "Live";
    }

    /**
     * Sends the current call state on this fragment's own bridge, the same "call_status" key
     * onContactAvailable reads from peers.
     */
    private void notifyCallStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", mCallStatus);
        ContactBridge.send(this, bundle);
    }

    private void notifyCallingStatusChange(boolean isCalling) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("calling_status", isCalling);
        ContactBridge.send(this, bundle);
    }

    /**
     * Sends the panel's enabled state to the pan-tilt bridge, whose own receiver ignores incoming
     * bundles.
     */
    private void notifyPtzEnableStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_enable_state", mViewHelper.isSetEnable());
        ContactBridge.send(mPtzChangeBridge, bundle);
    }


    /**
     * Callers send a null message with icon 0 before starting or restarting play; the button flag
     * is always true.
     */
    private void showPlayPromptOnFloat(String msg, @DrawableRes int resId) {
        Bundle args = new Bundle();
        args.putString("play_prompt", msg);
        args.putInt("play_prompt_iv", resId);
        args.putBoolean("play_prompt_btn", true);
        ContactBridge.send(mFloatBridge, args);
    }


    private void showPowerLowPromptOnFloat(String msg) {
        Bundle args = new Bundle();
        args.putString("bundle_show_battery_power_low_prompt", msg);
        ContactBridge.send(mFloatBridge, args);
    }


    @Override
    public void handleBatteryLowPower() {

    }

    /**
     * For single-channel devices, a network-error message adds a reconnect flag and stops playback
     * right away.
     */
    private void showErrorPromptOnFloat(String msg) {
        Bundle args = new Bundle();
        args.putString("play_error", msg);
        if (msg != null && mLiveConfigPresenter.isSingleChannel()) {
            boolean needConnect = msg.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error));
            args.putBoolean("play_need_connect", needConnect);
            if (needConnect) {
                mLiveControlPresenter.stopPlay();
            }
        }
        ContactBridge.send(mFloatBridge, args);
    }

    private void setFloatViewVisible(boolean isVisible) {
        Bundle args = new Bundle();
        args.putBoolean("float_display_visibility", isVisible);
        ContactBridge.send(mFloatBridge, args);
    }

    private void setFloatViewTimeAction(boolean isAction) {
        Bundle args = new Bundle();
        args.putBoolean("float_display_action", isAction);
        ContactBridge.send(mFloatBridge, args);
    }

    /**
     * Direction 0 moves up, 1 down, 2 left, 3 right and 15 stops. On close-up devices the render
     * pipe may take the scroll first, with a small correction for stream type 0, and then no
     * pan-tilt move happens.
     */
    @Override
    public void onActionChange(int direction) {
        int vibrate = 1;
        float modify = mLiveControlPresenter.getStreamType() == 0 ? 0.0021f : 0f;
        // This path calls mPTZControlPresenter without a null check.
        if (!mLiveConfigPresenter.isCloseupDevice() || !mRenderPipe.scrollIntercept(direction, modify)) {
            switch (direction) {
                case 0:
                    mPTZControlPresenter.moveUp();
                    setFloatViewTimeAction(false);
                    break;
                case 2:
                    mPTZControlPresenter.moveLeft();
                    setFloatViewTimeAction(false);
                    break;
                case 3:
                    mPTZControlPresenter.moveRight();
                    setFloatViewTimeAction(false);
                    break;
                case 1:
                    mPTZControlPresenter.moveDown();
                    setFloatViewTimeAction(false);
                    break;
                case 15:
                    mPTZControlPresenter.stop();
                    vibrate = 0;
                    setFloatViewTimeAction(true);
                    break;
            }
        }
        // Vibration runs for every direction except 15, including unknown ones and scrolls taken
        // by the render pipe; 15 cancels it.
        if (vibrate != 0) {
            VibrateUtils.getInstance().mixVibrate();
        } else {
            VibrateUtils.getInstance().cancelVibrate();
        }
    }

    /**
     * Built once, and show() runs before the text and check state are set. Confirming toggles the
     * light behind a loading dialog and, if "do not tip" is checked, turns the warning off for
     * later.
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
                public void dismiss(boolean isCameraClick) {
                }
            });
        }

        // show() in the first-build branch already opened the dialog, so this only reopens an
        // existing, dismissed dialog.
        if (!mWhiteLightDialog.isShowing()) {
            mWhiteLightDialog.show();
        }
    }

    /**
     * Creates the dialog only when an activity exists, and shows it only if not already showing.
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

    /**
     * Dismisses only a dialog that exists and is showing.
     */
    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Type 1 and unknown types use the SD icon, 2 the auto icon, and 0 the HD icon. Both keys 9
     * and 10 get the same image.
     */
    private void updateSteamIcon(int streamType) {
        int icon;
        switch (streamType) {
            case 1:
                icon = R.mipmap.preview_icon_sd;
                break;
            case 2:
                icon = R.mipmap.preview_ic_auto_display;
                break;
            case 0:
                if (mLiveConfigPresenter.isPayService()) {
                    icon = R.mipmap.preview_icon_hd;
                } else {
                    icon = R.mipmap.preview_icon_hd;
                }
                break;
            default:
                icon = R.mipmap.preview_icon_sd;
                break;
        }
        mViewHelper.setImageResId(9, false, icon);
        mViewHelper.setImageResId(10, false, icon);
    }

    /**
     * Only the count-type trial tip is sent on, with a config flag and type 1; other tip types are
     * ignored here.
     */
    @Override
    public void showIOTOnTrialTips(DeviceWrapper deviceWrapper, int mIOTTipsType, String tipsStr) {
        if (mIOTTipsType == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle args = new Bundle();
            args.putString("iot_on_trail_show_tips", tipsStr);
            args.putBoolean("iot_on_trail_show_tips_config", true);
            args.putInt("iot_on_trail_show_tips_TYPE", 1);
            ContactBridge.send(mFloatBridge, args);
        }
    }

    /**
     * Takes effect only if called before init, which reads the flag once and then clears it.
     */
    public void setTotalOperation(boolean totalOperation) {
        this.totalOperation = totalOperation;
    }

    /**
     * Values below 1.0 show as 1.0, so 0.8 gives "1.0x" and 2.46 gives "2.5x". String.format uses
     * the default locale, so some locales show a comma as the decimal separator. The catch falls
     * back to "1.0x".
     */
    private String formatZoomValue(float currentScale) {
        boolean abNormal = Float.compare(currentScale, 1.0f) == -1;
        float showNum = abNormal ? 1.0f : currentScale;
        String formatNum = null;
        try {
            formatNum = String.format("%.1fx", showNum);
        } catch (Exception e) {

        }
        return formatNum == null ? "1.0x" : formatNum;
    }

    /**
     * Used only as a send target and registration tag; bundles arriving here return null.
     */
    private final ContactBridge.Bridge mPtzChangeBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "PTZ_CHANGE";
        }

        @Override
        public Object onContactAvailable(Bundle args) {
            return null;
        }
    };

    /**
     * Acts only for the visible page. The if-else chain handles at most one of visibility,
     * reconnect, play, replay or enable per bundle, and the timeout key is checked on its own
     * afterward.
     */
    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "float";
        }

        @Override
        public Object onContactAvailable(Bundle args) {
            if (!getUserVisibleHint()) {
                return null;
            }
            if (args.containsKey("float_display_visibility")) {
                boolean show = args.getBoolean("float_display_visibility");
                togglePlayViewVisibility(show);
            } else if (args.containsKey("play_prompt_conn")) {
                // Reconnecting shows loading on the render pipe only when the surface exists; the
                // prompt is cleared either way.
                if (args.getBoolean("play_prompt_conn")) {
                    if (isSurfaceCreated()) {
                        mRenderPipe.showLoading(getChannel());
                        mLiveControlPresenter.reconnectAndPlay();
                    }
                    showPlayPromptOnFloat(null, 0);
                }
            } else if (args.containsKey("play_action")) {
                if (args.getBoolean("play_action")) {
                    IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                    mLiveControlPresenter.startPlay();
                }
            } else if (args.containsKey("bundle_replay_action")||args.containsKey("iot_on_trail_count_play")) {
                // Either key restarts play. A missing key reads as false, so a bundle with only
                // one of the two keys still works.
                boolean replay = args.getBoolean("bundle_replay_action");
                boolean countPlay = args.getBoolean("iot_on_trail_count_play");
                if (replay||countPlay) {
                    IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                    mLiveControlPresenter.stopPlay();
                    mLiveControlPresenter.startPlay();
                    showErrorPromptOnFloat(null);
                }
            } else if (args.containsKey("enable_action")) {
                boolean enable = args.getBoolean("enable_action");
                mViewHelper.setEnableStatus(enable);
                // Disabling hangs up any call and updates button 90 again after the general
                // disable.
                if (!enable) {
                    if (mCallStatus != -1) {
                        mLiveControlPresenter.hangup();
                    }
                    mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
                }
            }
            // Sends a play error through this same float bridge and marks the timeout. It then
            // posts the teardown that ends calls, recording, alarm, the panel and playback.
            if (args.containsKey("iot_on_trail_count_timeout")) {
                int canUseTime = mLiveConfigPresenter.getIOTOnTrialCanUseTime();
                Bundle b = new Bundle();
                if (canUseTime <= 0) {
                    b.putString("play_error", getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted));
                } else {
                    b.putString("play_error", "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, (canUseTime + "")));
                }
                ContactBridge.send(this, b);

                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", true);
                if (mHandler != null) {
                    mHandler.post(() -> {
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

                        mLiveControlPresenter.stopPlay();
                    });
                }
            }
            return null;
        }
    };

    /**
     * Runs on the main looper, so everything it handles, including presenter calls and bridge
     * sends, runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_DIGITAL_ZOOM_CHECK_VALUE:
                    // The first check opens a window and reschedules 900 ms later. Later checks
                    // reschedule after 900 minus the time elapsed, which is zero or less once past
                    // 900 ms and is then treated as no delay. Once more than 1000 ms have passed
                    // the latest value is committed and the window resets.
                    if (lastDigitalZoomTime == 0L) {
                        lastDigitalZoomTime = System.currentTimeMillis();
                    }
                    long interval = System.currentTimeMillis() - lastDigitalZoomTime;
                    // Apply the zoom value only after it has stayed unchanged long enough
                    if (interval > 1000L) {
                        lastDigitalZoomTime = 0L;
                        try {
                            float zoomValue = (Float) msg.obj;
                            mLiveConfigPresenter.setZoomValue(zoomValue);
                            Bundle bundle = new Bundle();
                            bundle.putFloat("digital_zoom", zoomValue);
                            ContactBridge.send(X35LensLinkageDeviceLiveControl4LandFragment.this, bundle);
                        } catch (Exception e) {

                        }
                    } else {
                        // removeMessages keeps only one pending check, and it carries the latest
                        // value from msg.obj. The window start is not reset, so a burst of
                        // completions is timed from its first check.
                        mHandler.removeMessages(HANDLE_DIGITAL_ZOOM_CHECK_VALUE);
                        Message checkMsg = mHandler.obtainMessage(HANDLE_DIGITAL_ZOOM_CHECK_VALUE, msg.obj);
                        mHandler.sendMessageDelayed(checkMsg, 900L - interval);
                    }
                    break;
                case HANDLE_ON_TRIAL_TIPS:
                    mLiveConfigPresenter.checkIOTOnTrialInfo();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void showMigrationDialog() {
        // One dialog is reused. Texts, sizes, colors and listeners are set again each time it is
        // shown, and confirming starts a connection check through checkConnect(false).
        if (mMigrationDialog == null) {
            mMigrationDialog = new AlertDialog(this.getContext());
        }
        if (!mMigrationDialog.isShowing()) {
            mMigrationDialog.setFixWidth(true);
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


    /**
     * Built and configured once, then shown again only when hidden. Its click goes to the
     * presenter's buy-cloud handler.
     */
    private void showBuyCloudTipsDialog() {
        if (mBuyCloudTipsDialog == null) {
            mBuyCloudTipsDialog = new CloudEquityTipsDialog(getContext());
            mBuyCloudTipsDialog.setCanceledOnTouchOutside(false);
            mBuyCloudTipsDialog.setFixWidth(true);
            mBuyCloudTipsDialog.show();
            mBuyCloudTipsDialog.setContent(getString(SrcStringManager.SRC_preview_open_cloud_ultra_clear));
            mBuyCloudTipsDialog.setTopIcon(R.mipmap.cloud_icon_hd);
            mBuyCloudTipsDialog.setClickListener(v -> mLiveConfigPresenter.handleBuyCloudTipsClick());
        }
        if (!mBuyCloudTipsDialog.isShowing()) {
            mBuyCloudTipsDialog.show();
        }
    }




    /**
     * Does nothing while the panel is disabled or no ruler is expected. Each pinch update steps
     * the ruler by 0.1: a scale of 1.0 or more adds, below 1.0 subtracts, so 2.0 at scale 1.2
     * becomes 2.1. When the pinch finishes the ruler reports its value.
     */
    @Override
    public void onCustomScaleChange(float customScale, boolean isFinish) {
        super.onCustomScaleChange(customScale, isFinish);
        if (!mViewHelper.isSetEnable()) return;
        if (isShouldHasRuleView) {
            if (ruleView != null) {
                if (isFinish) {
                    ruleView.notifyCurrentValue();
                } else {
                    float curValue = ruleView.getRealCurrentValue();
                    float calculateValue;
                    if (customScale >= 1.0f) {
                        calculateValue = curValue + 0.1f;
                    } else {
                        calculateValue = curValue - 0.1f;
                    }
                    ruleView.setRealCurrentValue(calculateValue);
                }
            }
        }
    }
}
