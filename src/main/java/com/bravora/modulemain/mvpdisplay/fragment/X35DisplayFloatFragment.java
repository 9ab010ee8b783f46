/*
 * Draws and drives the overlay on top of the video view: battery, record timer, channel and page
 * labels, signal strength, zoom ring, trial countdown popup, and one swappable container for
 * prompts and errors. Commands arrive as Bundles in onContactAvailable, where each key updates one
 * widget, and user actions go back out as Bundles through ContactBridge.send. Three TimeoutManager
 * tasks registered in init drive auto-hiding of the overlay, blinking of the record dot and hiding
 * of the zoom label; onTimeout tells them apart by task id. Rotation is handled by rewriting
 * margins in changeLand and changePort. Every path that inflates prompt content first clears the
 * container, and mFloatHolder tracks the holder of whatever is inflated.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.listener.ListChangedCallback;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelist.util.X35DeviceListBridgeManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CPCommonTipDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.dialog.X35CommonInputDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.Opt;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.commonutils.weight.BatteryView;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.commonutils.weight.RoundBackgroundColorSpan;
import com.bravora.commonutils.weight.VoiceWaveView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.dialog.IOT4GTrailTimeTipsPopupWindow;
import com.bravora.modulemain.dialog.X35DevOfflineHelpDialog;
import com.bravora.modulemain.dialog.X35LteCardExceptionDialog;
import com.bravora.modulemain.dialog.X35PlayErrorDialog;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.helper.display.ImageViewHelper;
import com.bravora.modulemain.helper.display.ViewHelper;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35TripleCameraDeviceDisplayActivity;
import com.bravora.modulemain.mvpdisplay.contact.FloatWidgetContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35FloatWidgetPresenter;
import com.bravora.modulemain.utils.TalkingAnimationManager;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 浮层界面
 */
public class X35DisplayFloatFragment extends X35DisplayFragment implements FloatWidgetContact.IView, ContactBridge.Bridge, TimeoutManager.TimeoutCallback {
    /**
     * Root frame of the overlay; its measured width and height are the base for the zoom ring
     * size, the letterbox margins and the trial popup offsets, so those reads are posted until
     * after layout.
     */
    @BindView(R2.id.main_video_float_fl)
    FrameLayout mDisplayFloatFl;
    @BindView(R2.id.main_battery_float_ll)
    LinearLayout mDisplayFloatBatteryLl;
    @BindView(R2.id.main_iv_float_ui_battery)
    BatteryView mDisplayFloatBatteryBv;
    @BindView(R2.id.main_float_tv_ui_battery_percent)
    TextView mDisplayFloatBatteryTv;
    /**
     * Play/stop icon, wrapped by mPlayPanel in initView; the wrapper's pressed state is what the
     * rest of this class reads as "playing".
     */
    @BindView(R2.id.main_iv_float_ui_play)
    ImageView mDisplayFloatPlayIv;

    @BindView(R2.id.main_ll_float_ui_page_container)
    LinearLayout mDisplayFloatPageLl;
    @BindView(R2.id.main_tv_float_ui_page_num)
    TextView mDisplayFloatPageTv;

    /**
     * Container for the single inflated prompt or error layout; addFloatContent makes it visible
     * and clearFloatContent empties and hides it.
     */
    @BindView(R2.id.main_float_message_replay_play_fl)
    FrameLayout mFloatContainerFl;

    /**
     * Talk waveform; the TalkingAnimationManager made in init feeds it gain values, and its bottom
     * margin is recomputed on every rotation.
     */
    @BindView(R2.id.main_float_tv_voice_wave_desc)
    VoiceWaveView mVoiceWaveView;

    /**
     * Record timer text, its row and the blinking dot; the dot toggles between VISIBLE and
     * INVISIBLE on each mRecordVisibleTimeout callback.
     */
    @BindView(R2.id.main_float_tv_ui_record_time)
    TextView mDisplayFloatRecordStatusTv;
    @BindView(R2.id.main_ll_float_ui_record_container)
    LinearLayout mDisplayFloatRecordStatusLl;
    @BindView(R2.id.main_v_float_ui_record_container)
    View mDisplayFloatRecordStatusV;

    /**
     * Zoom label that onTimeout hides when the 3 s mScaleVisibleTimeout task fires.
     */
    @BindView(R2.id.main_float_tv_ui_scene_mode)
    TextView mDisplayFloatSceenZoomTV;

    /**
     * Signal strength text, icon and row, filled by showSignalNUmber and hidden when the
     * "device_channel_signal" key arrives false.
     */
    @BindView(R2.id.main_float_tv_4g_data)
    TextView mDisplayFloatSignalNumberTv;
    @BindView(R2.id.main_float_iv_4g_data)
    ImageView mDisplayFloatSignalNumberIv;

    @BindView(R2.id.main_float_ll_4g_data)
    LinearLayout mDisplayFloatSignalNumberLl;

    /**
     * Channel row and its "channel N" text; in landscape it follows the overlay's visibility, in
     * portrait it stays up while mIsChannelPanelShow is set.
     */
    @BindView(R2.id.main_ll_float_ui_channel_container)
    LinearLayout mFloatChnLl;
    @BindView(R2.id.main_tv_float_ui_channel_num)
    TextView mFloatChnTv;

    /**
     * Fast replay icon and row; the row shows while "play_fast" is true, and the icon then runs
     * mFastReplyAnimation.
     */
    @BindView(R2.id.main_fast_replay)
    ImageView mDisplayFloatFastRePlayIv;
    @BindView(R2.id.main_ll_fast_replay_container)
    LinearLayout mDisplayFloatFastRePlayLl;

    //流量使用提示
    @BindView(R2.id.main_ll_float_mobiledata_tips)
    LinearLayout mMobileDataTipsLl;
    /**
     * Dismissable mobile data notice; its close button and showMobileDataTips(false) both hide the
     * row.
     */
    @BindView(R2.id.main_tv_float_mobiledata_tips)
    TextView mMobileDataTipsTv;

    // 录像总时长
    @BindView(5672)
    LinearLayout mRecordTotalTimeLl;
    /**
     * Shows the text of the "record_total_time" key; its row is hidden when that key carries null.
     */
    @BindView(5673)
    TextView mRecordTotalTimeTv;
    // 时间轴拖动时间
    @BindView(5695)
    LinearLayout mTimebarMoveTimeLl;
    /**
     * Shows the text of the "timebar_move_time" key; its row is hidden when that key carries null.
     */
    @BindView(5696)
    TextView mTimebarMoveTimeTv;

    /**
     * Intent last passed to initData; init feeds it the host activity's intent.
     */
    protected Intent mIntent;
    /**
     * Filled by initData from the "uid_key" device; mDeviceWrapper and mDeviceOption are also read
     * by the privacy, doorbell and repair click paths.
     */
    protected DeviceInfo mDeviceInfo;
    protected DeviceWrapper mDeviceWrapper;
    protected MonitorDevice mDevice;
    protected Options mDeviceOption;
    /**
     * Channel from the intent's "channel" extra, default 0; used for the digital zoom check, the
     * privacy mode session and the channel delete/add in the repair link.
     */
    protected int mCurrentChannel;
    protected int mFrom;
    /**
     * Main looper handler that most UI updates from callbacks are posted through; onDestroyView
     * clears its queue and nulls it, which is why posting paths check it for null first.
     */
    private Handler mHandler;
    /**
     * 横竖屏状态时显示布局
     */
    private boolean mIsLandUI;
    /**
     * Created in initView; shown while the repair link's channel operations run.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Wraps the play icon with a two-image pressed state; nulled in onDestroyView.
     */
    private ViewHelper mPlayPanel;

    /**
     * Warning row for fast 4G use; "enable_4G_use_too_fast_tips" shows it and hides it again after
     * 3000 ms, and its bottom margin depends on orientation.
     */
    @BindView(R2.id.main_float_tv_4g_use_too_fast_tips_ll)   LinearLayout mDisplay4GUseTooFastTipsLl;

    // scaleZoom
    @BindView(R2.id.zoom_layout_ll)  ConstraintLayout zoomLayout;
    /**
     * Two circles and a label inside zoomLayout; the circles are hidden while a zoom value is
     * being dragged and shown and rotated when the value is complete.
     */
    @BindView(R2.id.main_display_float_zoom_inner_circle_view)  View mInnerCircle;
    @BindView(R2.id.main_display_float_zoom_outer_circle_view)  View mOuterCircle;
    @BindView(R2.id.main_display_float_zoom_inner_text_tv)  TextView innerText;

    /**
     * Built on first zoomAnimation call and reused; cancelZoomAnimationAndHide cancels and nulls
     * it so the next call builds a new set.
     */
    private AnimatorSet mRuleViewAnimatorSet;
    /**
     * Guard so a second complete value does not restart a running rotation; it is cleared in
     * zoomAnimation and set again when the set ends or is cancelled.
     */
    private boolean canZoomAnimation = true;

    /**
     * Fade-in from alpha 0 to 1 over 1000 ms, restarting forever; started on the fast replay icon
     * when "play_fast" is true and cleared when false.
     */
    private Animation mFastReplyAnimation;

    /**
     * 浮层控件显示的超时任务
     */
    private int mFloatVisibleTimeout = -1;
    /**
     * Task ids from TimeoutManager; -1 means not registered, and "float_display_action" checks for
     * that before touching its task.
     */
    private int mRecordVisibleTimeout = -1;
    /**
     * 变焦提示显示的超时任务
     */
    private int mScaleVisibleTimeout = -1;

    /**
     * Portrait offset for the trial popup; stays 0 until first computed, and
     * onConfigurationChanged computes it only while it is 0 or below.
     */
    private int trialTimeTipsOffset = 0;
    /**
     * Trial countdown popup, built lazily by showIOTOnTrialTips and anchored to mDisplayFloatFl;
     * the helper methods below do nothing while it is null.
     */
    private IOT4GTrailTimeTipsPopupWindow trialTipsTarget = null;

    /**
     * Whether the overlay is currently shown; starts true, flipped by togglePlayViewVisibility,
     * which also sends the new value out under "float_display_visibility".
     */
    private boolean mIsFloatPanelShow = true;
    /**
     * Last value of "play_channel_switch"; lets rotation and overlay toggles decide whether the
     * channel row may be shown.
     */
    private boolean mIsChannelPanelShow;
    /**
     * Battery row is hidden in landscape; this flag remembers that it should come back when
     * changePort runs.
     */
    private boolean mIsBatteryShow = false;
    /**
     * Last "play_btn" value; when false the play icon is kept gone on each overlay toggle.
     */
    private boolean mIsPlayShow = false;
    /**
     * Lazily created "HH:mm:ss" formatter in GMT for the record timer.
     */
    private SimpleDateFormat mRecordTimeFormat;

    /**
     * Dialogs built once and reused; onDestroyView dismisses and nulls them, except mHelpDialog,
     * which is only dismissed.
     */
    private CommonTipDialog mDoorbellRepairedDialog;
    private X35DevOfflineHelpDialog mHelpDialog;
    private X35CommonInputDialog mInputPasswordDialog;
    private CPCommonTipDialog mNoSdCardDialog;
    //  语音动画显示
    private TalkingAnimationManager mTalkingAnimation;

    /**
     * Holder of the layout now in mFloatContainerFl; instanceof checks on it decide whether a
     * prompt can be updated in place or must be re-inflated.
     */
    private FloatHolder mFloatHolder;

    /**
     * Presenter for device, channel, permission and trial queries; it also receives the fragment
     * arguments.
     */
    private final FloatWidgetContact.Presenter mFloatWidgetPresenter = new X35FloatWidgetPresenter();
    /**
     * Used by the password dialog to send a new device password.
     */
    private final DeviceListHelper mListHelper = new DeviceListHelper();

    /**
     * Restores the landscape flag before the base view is made, so init picks changeLand or
     * changePort to match.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mIsLandUI = savedInstanceState.getBoolean("IS_LANDUI", false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Saves the landscape flag under the same key that onCreateView reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("IS_LANDUI", mIsLandUI);
        super.onSaveInstanceState(outState);
    }

    /**
     * Non-null arguments are handed to the presenter only; super.setArguments is not called here,
     * and null is ignored.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        if (args != null) {
            mFloatWidgetPresenter.setArguments(args);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_display_float_layout_x35;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mFloatWidgetPresenter);
    }

    /**
     * Order matters: the bridge and the timeout tasks are registered before changePort, which
     * starts mFloatVisibleTimeout, and the handler exists before any bundle can post to it.
     * changeLand and changePort run before initData, so on the first changeLand mDeviceOption is
     * still unset and the digital zoom check falls back to false.
     */
    @Override
    protected void init() {
        //需要自行进行注册回调
        ContactBridge.register(this);
        // Overlay auto-hide after 5000 ms and zoom label hide after 3000 ms; both report back
        // through onTimeout with their ids.
        mFloatVisibleTimeout = TimeoutManager.getInstance().addTask(5000, this);
        mScaleVisibleTimeout = TimeoutManager.getInstance().addTask(3000, this);
        //红点动画
        mRecordVisibleTimeout = TimeoutManager.getInstance().addTask(600, 1, this);
        // Runs before the handler is created; initView posts its layout work to the view instead.
        initView();
        mFastReplyAnimation = new AlphaAnimation(0, 1);
        mFastReplyAnimation.setInterpolator(new DecelerateInterpolator());
        mFastReplyAnimation.setDuration(1000);
        mFastReplyAnimation.setRepeatMode(Animation.RESTART);
        mFastReplyAnimation.setRepeatCount(Animation.INFINITE);

        mHandler = new Handler(Looper.getMainLooper());
        // Restored orientation picks the layout; a fresh fragment starts with false and so in
        // portrait.
        if (mIsLandUI) {
            changeLand();
        } else {
            changePort();
        }
        // Reads the device for this screen from the host activity's intent; getActivity() is
        // expected to be non-null during init.
        initData(getActivity().getIntent());

        // Gain values arrive through show and are posted to the waveform on the main thread;
        // returnCallBackId gives the callback this fragment's class name.
        mTalkingAnimation = new TalkingAnimationManager() {
            @Override
            protected void show(int level, float mGainValue, float v1) {
                if (mHandler != null) {
                    mHandler.post(() -> mVoiceWaveView.updateValue(mGainValue));
                }
            }

            @Override
            public String returnCallBackId() {
                return X35DisplayFloatFragment.this.getClass().getSimpleName();
            }

            @Override
            protected void animationEnd(Animation animation) {
            }
        };
    }

    /**
     * Channel defaults to 0 and "from" to -1; the "uid_key" extra looks the device up in
     * DeviceListManager, whose wrapper then yields the info, the device and finally the device
     * options, each passed on through the Opt chain.
     */
    public void initData(Intent intent) {
        mIntent = intent;
        Opt.ofNullable(intent)
                .map(it -> {
                    // 获取需要处理或展示的对象
                    mCurrentChannel = intent.getIntExtra("channel", 0);
                    mFrom = intent.getIntExtra("from", -1);
                    String uuid = intent.getStringExtra("uid_key");
                    mDeviceWrapper = DeviceListManager.getDefault().findDevice(uuid);
                    return mDeviceWrapper;
                })
                .map(it -> {
                    mDeviceInfo = it.getInfo();
                    mDevice = it.getDevice();
                    return mDevice;
                })
                .ifPresent(it -> {
                    mDeviceOption = it.getOptions();
                });
    }

    /**
     * Teardown stops the trial count, unregisters from the bridge so no more bundles arrive,
     * removes the three timeout tasks, then drops dialogs and the handler. clearFloatContent runs
     * before super.onDestroyView so the bound container is still available.
     */
    @Override
    public void onDestroyView() {
        if (trialTipsTarget != null) {
            IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
            trialTipsTarget.dismissImmediately();
        }
        // Unregistering before removing the tasks and the handler means no new bundles can
        // schedule work on views that are going away.
        ContactBridge.unregister(this);
        TimeoutManager.getInstance().removeTask(mFloatVisibleTimeout);
        TimeoutManager.getInstance().removeTask(mRecordVisibleTimeout);
        TimeoutManager.getInstance().removeTask(mScaleVisibleTimeout);
        mPlayPanel = null;
        mIDisplayView = null;
        cancelZoomAnimationAndHide();
        if (mHelpDialog != null && mHelpDialog.isShowing()) {
            mHelpDialog.dismiss();
        }
        if(mInputPasswordDialog != null){
            if(mInputPasswordDialog.isShowing()) mInputPasswordDialog.dismiss();
            mInputPasswordDialog = null;
        }
        // Removes pending posts, including the delayed 4G tips hide; the null makes later guards
        // in callbacks skip their work.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mDoorbellRepairedDialog != null) {
            if (mDoorbellRepairedDialog.isShowing()) {
                mDoorbellRepairedDialog.dismiss();
            }
            mDoorbellRepairedDialog = null;
        }
        if (mNoSdCardDialog != null) {
            if (mNoSdCardDialog.isShowing()) {
                mNoSdCardDialog.dismiss();
            }
            mNoSdCardDialog = null;
        }
        clearFloatContent();
        super.onDestroyView();
    }

    /**
     * Portrait re-applies changePort, may lock the activity to portrait, restores the channel row,
     * moves the zoom ring below half the status bar and re-anchors the trial popup. Landscape
     * applies changeLand, zeroes the ring margin and puts the popup at 50 dp.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            changePort();
            // Portrait is requested only when no talk holder is showing and the display is upright
            // (rotation 0 or 180) while the activity's requested orientation is something else.
            if (mFloatHolder != null && !(mFloatHolder instanceof TalkStatusHolder)) {
                if (getActivity() != null) {
                    int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
                    if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && getActivity().getRequestedOrientation() != SCREEN_ORIENTATION_PORTRAIT) {
                        mIDisplayView.requestOrientation(SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
            if (mIsChannelPanelShow) {
                mFloatChnLl.setVisibility(View.VISIBLE);
            }

            // Half the status bar height keeps the zoom ring clear of the bar in portrait;
            // landscape sets it back to 0 below.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) zoomLayout.getLayoutParams();
            layoutParams.topMargin = StatusBarCompatUtil.getStatusBarHeight(getContext()) / 2;
            zoomLayout.setLayoutParams(layoutParams);

            // Offset is height + 55 dp of the overlay; for a 600 px high overlay at density 3 that
            // gives 600 + 165 = 765, reused on later rotations.
            if (trialTipsTarget != null && trialTipsTarget.isShow()) {
                if (trialTimeTipsOffset <= 0) {
                    trialTimeTipsOffset = mDisplayFloatFl.getHeight() + (int) DisplayUtil.dip2px(getContext(), 55F);
                }
                trialTipsTarget.showTop(trialTimeTipsOffset);
            }
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape hides the battery row, forces the overlay visible and moves the other rows
            // by fixed dp margins.
            changeLand();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) zoomLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            zoomLayout.setLayoutParams(layoutParams);
            if (trialTipsTarget != null && trialTipsTarget.isShow()) {
                trialTipsTarget.showTop((int) DisplayUtil.dip2px(getContext(), 50F));
            }
        }
    }

    /**
     * Sizes the zoom ring, wires the play icon, shows the page row only if the presenter wants it,
     * and adjusts the mobile data row for dual camera devices and right-to-left locales.
     */
    private void initView() {
        mDisplayFloatFl.post(new Runnable() {
            @Override
            public void run() {
                if (mDisplayFloatFl == null) {
                    return;
                }
                // Posted so the frame has its size; the ring is half the shorter side, e.g. a 1080
                // x 607 frame gives 303 x 303 px.
                int videoMinWidth = Math.min(mDisplayFloatFl.getWidth(), mDisplayFloatFl.getHeight());
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) zoomLayout.getLayoutParams();
                layoutParams.height = layoutParams.width = (int) (videoMinWidth / 2f);
                if (!isLandscapeDisplay()) {
                    layoutParams.topMargin = StatusBarCompatUtil.getStatusBarHeight(getContext()) / 2;
                }
                zoomLayout.setLayoutParams(layoutParams);
            }
        });
        // First image is shown when not pressed and the second when pressed, which onPlayClicked
        // and "play_state" toggle.
        mPlayPanel = new ImageViewHelper(getActivity(), mDisplayFloatPlayIv);
        mPlayPanel.setImageResId(R.mipmap.play_icon, R.mipmap.person_icon_stop);
        mDisplayFloatPageLl.setVisibility(mFloatWidgetPresenter.shouldShowPage() ? View.VISIBLE : View.GONE);
        mLoadingDialog = new LoadingDialog(getContext());

        // Dual camera devices get a 10 dp bottom margin on the mobile data row.
        DeviceWrapper wrapper = mFloatWidgetPresenter.getDeviceWrapper();
        if (wrapper != null && wrapper.isDualCameraDevice() && getContext() != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mMobileDataTipsLl.getLayoutParams();
            params.bottomMargin = (int) DisplayUtil.dip2px(getContext(), 10f);
            mMobileDataTipsLl.setLayoutParams(params);
        }

        //阿拉伯
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            // Right-to-left layouts use a mirrored background for the mobile data row.
            mMobileDataTipsLl.setBackgroundResource(R.drawable.main_item_x35_flow_rtl_shape_normal);
        }
    }


    /**
     * Each key is checked on its own, so one bundle can update several widgets; keys not listed
     * here are ignored and the method returns null in every case.
     */
    @Override
    public Object onContactAvailable(Bundle bundle) {
        // A null prompt hides the prompt; the icon id defaults to 0, which showPlayPrompt turns
        // into the default icon, while a negative id hides the icon.
        if (bundle.containsKey("play_prompt")) {
            String prompt = bundle.getString("play_prompt", null);
            int resId = bundle.getInt("play_prompt_iv", 0);

            if (prompt != null) {
                showPlayPrompt(prompt, resId);
                if (isPortrait()) {
                    mIDisplayView.requestOrientation(SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                hidePlayPrompt();
            }
            // Buttons are set only while a PlayTipHolder is current, which showPlayPrompt has just
            // ensured when the prompt was non-null.
            if (mFloatHolder instanceof PlayTipHolder) {
                PlayTipHolder holder = ((PlayTipHolder) mFloatHolder);
                if (bundle.getBoolean("play_prompt_btn", false)) {
                    holder.mReconnectBtn.setVisibility(View.VISIBLE);
                    holder.mTipBtn.setVisibility(View.GONE);
                } else {
                    holder.mReconnectBtn.setVisibility(View.GONE);
                }

                // Type 0 (the default) hides the tip button; types 1 to 4 pick its label, type 1
                // hides it without setting permission, and a click sends the same type back under
                // "bundle_show_tfcard_or_cloud_error_click". Unknown positive types show an empty
                // label.
                int showErrorTipsType = bundle.getInt("bundle_show_tfcard_or_cloud_error_type");
                if (showErrorTipsType > 0) {
                    holder.mReconnectBtn.setVisibility(View.GONE);
                    holder.mTipBtn.setVisibility(View.VISIBLE);
                    String btnText;
                    switch (showErrorTipsType) {
                        case 1:
                            btnText = getSourceString(SrcStringManager.SRC_playbcak_go_to_now);
                            if (!mFloatWidgetPresenter.hasSettingPermission()) {
                                holder.mTipBtn.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            btnText = getSourceString(SrcStringManager.SRC_playback_Migrate_now);
                            break;
                        case 3:
                            btnText = getSourceString(SrcStringManager.SRC_playback_go_buy_cloud);
                            break;
                        case 4:
                            btnText = getSourceString(SrcStringManager.SRC_service_map_Immediately_open);
                            break;
                        default:
                            btnText = "";
                            break;
                    }
                    holder.mTipBtn.setText(btnText);
                    holder.mTipBtn.setOnClickListener(view -> {
                        Bundle bundleData = new Bundle();
                        bundleData.putInt("bundle_show_tfcard_or_cloud_error_click", showErrorTipsType);
                        ContactBridge.send(X35DisplayFloatFragment.this, bundleData);
                    });
                } else {
                    holder.mTipBtn.setVisibility(View.GONE);
                }
            }
        }
        // Stored for togglePlayViewVisibility and the play error path; a bundle without this key
        // leaves the last value.
        if (bundle.containsKey("play_btn")) {
            mIsPlayShow = bundle.getBoolean("play_btn", false);
        }

        // Mirrors the playing state onto the play icon without sending anything back.
        if (bundle.containsKey("play_state")) {
            boolean state = bundle.getBoolean("play_state", false);
            mPlayPanel.setPressed(state);
        }

        // A null error hides the error; otherwise the host activity's reconnect count and the
        // error text decide whether a reconnect button is offered.
        if (bundle.containsKey("play_error")) {
            String error = bundle.getString("play_error", null);
            if (error != null) {
                boolean needConnect = bundle.getBoolean("play_need_connect", false);

                // The count is read from whichever of the three display activities hosts this
                // fragment; other hosts leave it 0.
                int reConnectTimes = 0;
                if(getActivity() instanceof X35CommonDisplayActivity){
                    reConnectTimes = ((X35CommonDisplayActivity) getActivity()).getReConnectTimes();
                } else if(getActivity() instanceof X35DualCameraDeviceDisplayActivity){
                    reConnectTimes =((X35DualCameraDeviceDisplayActivity) getActivity()).getReConnectTimes();
                } else if(getActivity() instanceof X35TripleCameraDeviceDisplayActivity){
                    reConnectTimes =((X35TripleCameraDeviceDisplayActivity) getActivity()).getReConnectTimes();
                }
                // After more than one reconnect the error becomes "device offline", the reconnect
                // offer is dropped and the device list is told through a bridge named
                // "tagDeviceListStatus" plus the device uid. With count 2 and a channel-full
                // error, the text is replaced first, so the channel-full check below no longer
                // matches and needConnect stays false.
                if (reConnectTimes > 1) {
                    needConnect = false;
                    error = getSourceString(SrcStringManager.SRC_devicelist_Device_offline_1);
                    // 设备列表更新
                    String tagDeviceListStatus = "tagDeviceListStatus" + mFloatWidgetPresenter.getDeviceUid();
                    Bundle bundleStatus = new Bundle();
                    bundleStatus.putBoolean(tagDeviceListStatus, true);
                    ContactBridge.send(X35DeviceListBridgeManager.getInstance().obtainBridge(tagDeviceListStatus), bundleStatus);
                }

                // Channel full, trial exhausted and trial timeout texts force a reconnect button;
                // the timeout text is recognised by containing "iot_on_trail_count_timeout".
                if (getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full).equals(error) ||
                        getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted).equals(error) ||
                        (!TextUtils.isEmpty(error) && error.contains("iot_on_trail_count_timeout"))) {
                    needConnect = true;
                }
                showPlayError(error, needConnect, bundle.getBoolean("play_error_btn", true));

                // When reconnecting is offered and the play button is not wanted, the play icon is
                // hidden so only the error's button remains.
                if (mPlayPanel != null && needConnect && !mIsPlayShow) {
                    mPlayPanel.setVisibility(View.GONE, true);
                }
                if (isPortrait()) {
                    mIDisplayView.requestOrientation(SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                hidePlayError();
            }
        }
        // Missing "bat_val" means 0 and missing "bat_charging" means not charging.
        if (bundle.containsKey("bat_status")) {
            String status = bundle.getString("bat_status");
            int power = bundle.getInt("bat_val", 0);
            boolean charging = bundle.getBoolean("bat_charging", false);

            showBatteryInfo(status, power, charging);
        }

        // togglePlayViewVisibility sends this same key out again, so only a change of value is
        // acted on.
        if (bundle.containsKey("float_display_visibility")) {
            boolean visibility = bundle.getBoolean("float_display_visibility");
            if (mIsFloatPanelShow != visibility) {
                togglePlayViewVisibility(visibility);
            }
        }
        // True restarts the 5 s auto-hide countdown and false cancels it; nothing happens if the
        // task id is still -1.
        if (bundle.containsKey("float_display_action")) {
            boolean action = bundle.getBoolean("float_display_action");
            if(mFloatVisibleTimeout != -1) {
                if (action) {
                    TimeoutManager.getInstance().doTask(mFloatVisibleTimeout);
                } else {
                    TimeoutManager.getInstance().cancelTask(mFloatVisibleTimeout);
                }
            }
        }
        // The animation is started and cleared together with the row, so a hidden row does not
        // keep animating.
        if (bundle.containsKey("play_fast")) {
            boolean fastShow = bundle.getBoolean("play_fast");
            mDisplayFloatFastRePlayLl.setVisibility(fastShow ? View.VISIBLE : View.GONE);
            if (fastShow) {
                mDisplayFloatFastRePlayIv.startAnimation(mFastReplyAnimation);
            } else {
                mDisplayFloatFastRePlayIv.clearAnimation();
            }
        }
        // A missing flag counts as false and clears the container.
        if (bundle.containsKey("bundle_show_relay_and_play_next_prompt")) {
            Boolean isShowPrompt = bundle.getBoolean("bundle_show_relay_and_play_next_prompt", false);
            if (isShowPrompt) {
                showReplayAndPlayNextPrompt();
            } else {
                hideReplayAndPlayNextPrompt();
            }
        }
        // A null tip hides the prompt; a shown prompt may lock the activity to portrait like the
        // other prompts.
        if (bundle.containsKey("bundle_show_cloud_buy_prompt")) {
            String tips = bundle.getString("bundle_show_cloud_buy_prompt", null);
            String btnStr = bundle.getString("bundle_show_cloud_buy_prompt_btn", null);
            Boolean showAd = bundle.getBoolean("bundle_show_cloud_buy_prompt_ad", false);
            if (tips != null) {
                showCloudBuyPrompt(tips, btnStr, showAd);
                if (isPortrait()) {
                    mIDisplayView.requestOrientation(SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                hideCloudBuyPrompt();
            }
        }
        // The key's presence alone shows the upgrade prompt; its value is not read.
        if (bundle.containsKey("bundle_show_cloud_upgrade_prompt")) {
            //未启动套餐提醒
            showCloudUpgradePrompt();
            if (isPortrait()) {
                mIDisplayView.requestOrientation(SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // In portrait the row is shown at once; in landscape only while the overlay is shown,
        // otherwise togglePlayViewVisibility shows it later.
        if (bundle.containsKey("play_channel_switch")) {
            mIsChannelPanelShow = bundle.getBoolean("play_channel_switch");
            if (mIsChannelPanelShow) {
                if (!mIsLandUI || mIsFloatPanelShow) {
                    mFloatChnLl.setVisibility(View.VISIBLE);
                }
            } else {
                mFloatChnLl.setVisibility(View.GONE);
            }
        }
        // Only the row's visibility is toggled; the text is replaced on each non-null value.
        if (bundle.containsKey("record_total_time")) {
            String text = bundle.getString("record_total_time");
            if (text != null) {
                if (mRecordTotalTimeLl.getVisibility() != View.VISIBLE) {
                    mRecordTotalTimeLl.setVisibility(View.VISIBLE);
                }
                mRecordTotalTimeTv.setText(text);
            } else {
                mRecordTotalTimeLl.setVisibility(View.GONE);
            }
        }
        // Same show/update/hide rule as the total time row.
        if (bundle.containsKey("timebar_move_time")) {
            String text = bundle.getString("timebar_move_time");
            if (text != null) {
                if (mTimebarMoveTimeLl.getVisibility() != View.VISIBLE) {
                    mTimebarMoveTimeLl.setVisibility(View.VISIBLE);
                }
                mTimebarMoveTimeTv.setText(text);
            } else {
                mTimebarMoveTimeLl.setVisibility(View.GONE);
            }
        }
        // While a zoom value is being changed, the ring shows only the value; the circles are
        // hidden until "ruleview_complete_value".
        if (bundle.containsKey("ruleview_value")) {
            String value = bundle.getString("ruleview_value");
            if (zoomLayout.getVisibility() != View.VISIBLE) {
                zoomLayout.setVisibility(View.VISIBLE);
            }
            mInnerCircle.setVisibility(View.GONE);
            mOuterCircle.setVisibility(View.GONE);
            innerText.setText(value);
        }
        // Posted to the main thread; an empty value keeps the old text, and the circles and
        // rotation start only if the ring is already visible from "ruleview_value".
        if (bundle.containsKey("ruleview_complete_value")) {
            String value = bundle.getString("ruleview_complete_value");
            mHandler.post(() -> {
                if (innerText != null && !TextUtils.isEmpty(value)) {
                    innerText.setText(value);
                }
                if(zoomLayout.getVisibility() == View.VISIBLE) {
                    zoomLayout.setVisibility(View.VISIBLE);
                    mInnerCircle.setVisibility(View.VISIBLE);
                    mOuterCircle.setVisibility(View.VISIBLE);
                    zoomAnimation();
                }
            });
        }
        // Cancels a running rotation and hides the ring at once.
        if (bundle.containsKey("ruleview_force_stop")) {
            cancelZoomAnimationAndHide();
        }

        // 获取信号强度数值
        if (bundle.containsKey("device_channel_signal") && JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            // Handled only for the style flag checked above; true asks the presenter for the
            // signal value and false hides the signal row.
            boolean showSignal = bundle.getBoolean("device_channel_signal", false);
            if (showSignal) {
                mFloatWidgetPresenter.signalNumber();
            } else {
                mDisplayFloatSignalNumberLl.setVisibility(View.GONE);
            }
        }
        // Posted so the popup is created after pending layout; the subtype, default 1, picks the
        // portrait offset in showIOTOnTrialTips.
        if (bundle.containsKey("iot_on_trail_show_tips")) {
            String info = bundle.getString("iot_on_trail_show_tips", "");
            boolean isTagConfig = bundle.getBoolean("iot_on_trail_show_tips_config", false);
            int subType = bundle.getInt("iot_on_trail_show_tips_TYPE", 1);
            mHandler.post( ()-> showIOTOnTrialTips(mFloatWidgetPresenter.getDeviceWrapper(),info,isTagConfig,subType));
        }
        // The remaining trial keys each pass the subtype to a helper that posts to the main
        // thread; "iot_on_trail_count" defaults to resume.
        if (bundle.containsKey("iot_on_trail_dismiss_tips")) {
            int subType = bundle.getInt("iot_on_trail_show_tips_TYPE", 1);
            dismissIOT4GTrailTimeTips(subType);
        }
        if (bundle.containsKey("iot_on_trail_count")) {
            boolean isResume = bundle.getBoolean("iot_on_trail_count", true);
            int subType = bundle.getInt("iot_on_trail_show_tips_TYPE", 1);
            controlIOT4GTrailTimeTips(subType, isResume);
        }
        if (bundle.containsKey("iot_on_trail_tips_location_change") ) {
            int subType = bundle.getInt("iot_on_trail_show_tips_TYPE", 1);
            updateIOT4GTrailTimeTipsLocation(subType);
        }
        if (bundle.containsKey("iot_on_trail_reset") ) {
            resetIOT4GTrailTimeTips();
        }
        // True shows the row and schedules a hide 3000 ms later; a false in between hides it at
        // once, but the delayed hide still runs afterwards.
        if (bundle.containsKey("enable_4G_use_too_fast_tips")) {
            boolean show = bundle.getBoolean("enable_4G_use_too_fast_tips");
            if (mHandler != null) {
                if (show) {
                    mHandler.post(() -> {
                        if (mDisplay4GUseTooFastTipsLl != null) {
                            mDisplay4GUseTooFastTipsLl.setVisibility(View.VISIBLE);
                        }
                    });

                    // 3s 后消失
                    mHandler.postDelayed(() -> {
                        if (mDisplay4GUseTooFastTipsLl != null) {
                            mDisplay4GUseTooFastTipsLl.setVisibility(View.GONE);
                        }
                    }, 3000);
                } else {
                    mHandler.post(() -> {
                        if (mDisplay4GUseTooFastTipsLl != null) {
                            mDisplay4GUseTooFastTipsLl.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
        // Showing registers the talking callback so waveform values start flowing; hiding only
        // hides the view.
        if (bundle.containsKey("cp_talk_action")) {
            boolean show = bundle.getBoolean("cp_talk_action",false);
            if(show){
                mFloatWidgetPresenter.registerTalkingCallback(mTalkingAnimation);
                mVoiceWaveView.setVisibility(View.VISIBLE);
            }else {
                mVoiceWaveView.setVisibility(View.GONE);
            }
        }
        return null;
    }

    /**
     * 聚焦动画
     */
    private void zoomAnimation() {
        // Rotates the inner circle 0 to 180 degrees and the outer 0 to -180 together over 1500 ms;
        // the listener hides zoomLayout at the end or on cancel and re-allows the next run.
        if (!canZoomAnimation) {
            return;
        }
        canZoomAnimation = false;
        if (mInnerCircle != null && mOuterCircle != null && zoomLayout != null) {
            //scale anim
            if (mRuleViewAnimatorSet == null) {
                ObjectAnimator inAnimY = ObjectAnimator.ofFloat(mInnerCircle, "rotation", 0, 180);
                ObjectAnimator outAnimY = ObjectAnimator.ofFloat(mOuterCircle, "rotation", 0, -180);
                mRuleViewAnimatorSet = new AnimatorSet();
                mRuleViewAnimatorSet.play(inAnimY).with(outAnimY);
                mRuleViewAnimatorSet.setDuration(1500);
                mRuleViewAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        canZoomAnimation = false;
                        if (zoomLayout != null) {
                            zoomLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (zoomLayout != null) {
                            zoomLayout.setVisibility(View.GONE);
                        }
                        canZoomAnimation = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (zoomLayout != null) {
                            zoomLayout.setVisibility(View.GONE);
                        }
                        canZoomAnimation = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                });
            }
            mRuleViewAnimatorSet.start();
        }
    }

    /**
     * cancel() triggers onAnimationCancel, which resets canZoomAnimation; nulling the set makes
     * the next zoomAnimation build a fresh one.
     */
    private void cancelZoomAnimationAndHide() {
        if (mRuleViewAnimatorSet != null) {
            mRuleViewAnimatorSet.cancel();
            mRuleViewAnimatorSet = null;
        }
        if (zoomLayout != null) {
            zoomLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Both toast overloads forward to the display view; mIDisplayView is nulled in onDestroyView.
     */
    @Override
    public void showToast(int resId) {
        mIDisplayView.showToast(resId);
    }

    @Override
    public void showToast(String resId) {
        mIDisplayView.showToast(resId);
    }

    /**
     * 调整为横屏布局
     */
    private void changeLand() {
        // Sets fixed landscape margins for the record, page, channel, fast replay, time and signal
        // rows; the 4G row is positioned after layout by setLand4GUseTooFastLlMargin.
        mIsLandUI = true;

        setViewTopMargin(mDisplayFloatRecordStatusLl, (int) DisplayUtil.dip2px(getContext(), 50f));

        setViewBottomMargin(mDisplayFloatPageLl, (int) (DisplayUtil.dip2px(getContext(), 6)));

        setViewBottomMargin(mFloatChnLl, (int) (DisplayUtil.dip2px(getContext(), 135)));

        setViewBottomMargin(mDisplayFloatFastRePlayLl, (int) DisplayUtil.dip2px(getContext(), 135f));

        setViewBottomMargin(mRecordTotalTimeLl, (int) (DisplayUtil.dip2px(getContext(), 129)));

        setViewBottomMargin(mTimebarMoveTimeLl, (int) (DisplayUtil.dip2px(getContext(), 129)));
        setViewTopMargin(mDisplayFloatSignalNumberLl, (int) (DisplayUtil.dip2px(getContext(), 60)));
        setLand4GUseTooFastLlMargin();
        // A visible battery row is hidden in landscape and remembered in mIsBatteryShow so
        // changePort can bring it back.
        if (mDisplayFloatBatteryLl.getVisibility() == View.VISIBLE) {
            mIsBatteryShow = true;
            mDisplayFloatBatteryLl.setVisibility(View.GONE);
        }
        // Landscape has no auto-hide (onTimeout skips it), so the overlay is forced visible here.
        if (!mIsFloatPanelShow) {
            togglePlayViewVisibility(true);
        }

        ViewGroup.MarginLayoutParams voiceWaveViewMarginLayoutParams = (ViewGroup.MarginLayoutParams) mVoiceWaveView.getLayoutParams();
        boolean isOpenDigitalZoom = false;
        if(mDeviceOption != null){
            // The V2 check returns a Boolean that may be null, so it is compared to null before
            // unboxing; with digital zoom the waveform sits 90 dp up, otherwise 30 dp.
            isOpenDigitalZoom = mDeviceOption.isSupportDigitalZoom() || (mDeviceOption.isSupportDigitalZoomV2(mCurrentChannel) != null && mDeviceOption.isSupportDigitalZoomV2(mCurrentChannel));
        }
        voiceWaveViewMarginLayoutParams.bottomMargin = (int) DisplayUtil.dip2px(getContext(), isOpenDigitalZoom ? 90f : 30f);
    }

    /**
     * 调整为竖屏布局
     */
    private void changePort() {
        mIsLandUI = false;
        // Returning to portrait restarts the 5 s auto-hide.
        TimeoutManager.getInstance().doTask(mFloatVisibleTimeout);

        DeviceWrapper deviceWrapper = mFloatWidgetPresenter.getDeviceWrapper();

        // 80 dp top margin for group devices, or for non-dual-camera devices unless they are
        // close-up devices with close-up view enabled for this uid; 10 dp otherwise. The
        // presenter's wrapper is used here, not the one from initData.
        setViewTopMargin(mDisplayFloatRecordStatusLl, (int) (DisplayUtil.dip2px(getContext(), (mFloatWidgetPresenter.isGroupDevice() || (!deviceWrapper.isDualCameraDevice() && (!(deviceWrapper.isCloseupDevice() && HabitCache.isCloseupViewEnable(deviceWrapper.getUID()))))) ? 80f : 10f)));

        setViewBottomMargin(mDisplayFloatPageLl, (int) (DisplayUtil.dip2px(getContext(), 60f)));

        setViewBottomMargin(mFloatChnLl, (int) (DisplayUtil.dip2px(getContext(), 80f)));

        setViewBottomMargin(mRecordTotalTimeLl, (int) (DisplayUtil.dip2px(getContext(), 60f)));

        setViewBottomMargin(mTimebarMoveTimeLl, (int) (DisplayUtil.dip2px(getContext(), 100f)));
        setViewTopMargin(mDisplayFloatSignalNumberLl, (int) (DisplayUtil.dip2px(getContext(), 130)));

        // Fast replay and 4G rows are placed after layout, relative to the video's position in the
        // frame.
        setPortraitSomeViewInFrame();

        // Brings back the battery row hidden by changeLand.
        if (mIsBatteryShow) {
            mIsBatteryShow = false;
            mDisplayFloatBatteryLl.setVisibility(View.VISIBLE);
        }
        // 等布局完成后再计算语音波形的底部边距
        mDisplayFloatFl.post(() -> {

            // Outside X35CommonDisplayActivity the waveform margin is a fixed 15 dp; inside it,
            // the margin is the letterbox gap below a 16:9 video.
            float margin;
            int videoMargin = 0;

            //根据不同 activity 获取跳转的边距
            Activity currentActivity = ApplicationHelper.getInstance().getCurrentActivity();

            if (currentActivity != null && !"X35CommonDisplayActivity".equals(currentActivity.getClass().getSimpleName())) {
                margin = DisplayUtil.dip2px(getContext(), 15f);
                videoMargin = (int) margin;
            } else {
                // E.g. a 1080 x 1920 frame holds a 607 px high video, leaving (1920 - 607) / 2 =
                // 656 px below it.
                int width = mDisplayFloatFl.getWidth();
                int height = mDisplayFloatFl.getHeight();
                if (width > 0 && height > 0) {
                    int videoViewHeight = (int) (9f * width / 16f);
                    if (height > videoViewHeight) {
                        int temp = (int) ((height - videoViewHeight) / 2.0f);
                        videoMargin = temp;
                    }
                }
                // A zero or negative gap (unmeasured frame or a video taller than the frame) falls
                // back to 66 dp.
                if (videoMargin <= 0) {   //获取不到边距
                    margin = DisplayUtil.dip2px(getContext(), 66f);
                    videoMargin = (int) margin;
                }
            }

            ViewGroup.MarginLayoutParams voiceWaveViewMarginLayoutParams = (ViewGroup.MarginLayoutParams) mVoiceWaveView.getLayoutParams();
            voiceWaveViewMarginLayoutParams.bottomMargin = videoMargin;
        });
    }

    /**
     * 横竖屏切换，关联到部分主窗口的View位置
     */
    private void setPortraitSomeViewInFrame() {
        // Lens-linkage devices use a fixed 80 dp bottom margin; others use the gap under a centred
        // 16:9 video, e.g. 1080 x 1920 gives 960 - 303 = 657 px.
        if (mDisplayFloatFl != null) {
            mDisplayFloatFl.post(() -> {
                if (isDetached()) return;
                DeviceWrapper deviceWrapper = mFloatWidgetPresenter.getDeviceWrapper();
                if (deviceWrapper == null) return;

                boolean hasAddChannelOffset = deviceWrapper.isLensSupportLinkageDevice() || deviceWrapper.isLensNotSupportLinkageDevice();
                if (!hasAddChannelOffset && mDisplayFloatFl != null) {
                    //这里暂时写死默认比例
                    int viewHeight = mDisplayFloatFl.getHeight();
                    // Width divided by 16/9 is the 16:9 video height for the frame width.
                    int prettyWidth = (int) (mDisplayFloatFl.getWidth() * 1f / (16f / 9f));
                    int manageHeightShowDeviceInFrame = viewHeight / 2 - prettyWidth / 2;
                    // A gap of zero or less, or larger than the frame, is replaced by 80 dp.
                    if (manageHeightShowDeviceInFrame <= 0 || manageHeightShowDeviceInFrame > viewHeight) {   //如果数据不太合理，就显示某个默认高度
                        manageHeightShowDeviceInFrame = (int) DisplayUtil.dip2px(getContext(), 80f);
                    }

                    if (mDisplayFloatFastRePlayLl != null) {
                        setViewBottomMargin(mDisplayFloatFastRePlayLl, manageHeightShowDeviceInFrame);
                    }
                    if(mDisplay4GUseTooFastTipsLl != null){
                        setViewBottomMargin(mDisplay4GUseTooFastTipsLl, manageHeightShowDeviceInFrame);
                    }
                } else {
                    if (mDisplayFloatFastRePlayLl != null) {
                        float timeboardViewDefaultHeight = DisplayUtil.dip2px(getContext(), 80f);
                        setViewBottomMargin(mDisplayFloatFastRePlayLl, (int) timeboardViewDefaultHeight);
                    }
                    if(mDisplay4GUseTooFastTipsLl != null){
                        float timeboardViewDefaultHeight = DisplayUtil.dip2px(getContext(), 80f);
                        setViewBottomMargin(mDisplay4GUseTooFastTipsLl, (int) timeboardViewDefaultHeight);
                    }
                }
            });
        }
    }

    /**
     * Centres the 4G row vertically with at least 135 dp below it: a 1080 px frame and a 120 px
     * row give 480 px, which beats 405 px (135 dp at density 3).
     */
    private void setLand4GUseTooFastLlMargin(){
        if (mDisplayFloatFl != null) {
            mDisplayFloatFl.post(() -> {
                if (isDetached()) return;
                if(mDisplay4GUseTooFastTipsLl != null && mDisplayFloatFl != null){
                    int  videoHeight = mDisplayFloatFl.getHeight();
                    int mDisplay4GUseTooFastTipsLlHeight = mDisplay4GUseTooFastTipsLl.getHeight();
                    int calculate = ((videoHeight - mDisplay4GUseTooFastTipsLlHeight) / 2);
                    calculate = Math.max(calculate, (int) DisplayUtil.dip2px(getContext(), 135));
                    setViewBottomMargin(mDisplay4GUseTooFastTipsLl, calculate);
                }
            });
        }
    }

    /**
     * Both margin helpers cast to FrameLayout.LayoutParams, so the view must sit directly in a
     * FrameLayout, or the cast throws ClassCastException.
     */
    private void setViewTopMargin(View view, int top){
        FrameLayout.LayoutParams recordStatusParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        recordStatusParams.topMargin = top;
        view.setLayoutParams(recordStatusParams);
    }

    private void setViewBottomMargin(View view, int bottom){
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = bottom;
        view.setLayoutParams(params);
    }

    @Override
    public void onScaleZoomBack(float scale, float factor1, float factor2) {
    }

    /**
     * Channels are zero-based, so channel 0 shows as "channel 1".
     */
    @Override
    public void onSelectScreenChanged(boolean selected, int windowIndex, int channel) {
        mFloatWidgetPresenter.selectChannel(channel);
        mFloatChnTv.setText(getSourceString(SrcStringManager.SRC_channel) + " " + (channel + 1));
    }

    /**
     * A single tap toggles the overlay with no forced value.
     */
    @Override
    public void onSingleClicked(int windowCount, int windowIndex, int channel, int recordType) {
        togglePlayViewVisibility();
    }

    @Override
    public void onPageChanged(int windowCount, int total, int page, int recordType) {
        showPage(page, total);
    }

    /**
     * With no argument the overlay toggles and, when it becomes visible, restarts the 5 s
     * auto-hide; an argument forces the state without touching the timer. The play icon follows
     * only while playing and play is wanted, otherwise it stays gone; the new state is sent out
     * under "float_display_visibility".
     */
    private void togglePlayViewVisibility(boolean... forceVisible) {
        int visibility = forceVisible.length > 0 ? (forceVisible[0] ? View.VISIBLE : View.GONE) : -1;
        if (visibility < 0) {
            visibility = mIsFloatPanelShow ? View.GONE : View.VISIBLE;
            if (visibility == View.VISIBLE) {
                TimeoutManager.getInstance().doTask(mFloatVisibleTimeout);
            }
        }
        mIsFloatPanelShow = visibility == View.VISIBLE;
        if (mIsPlayShow) {
            if (mPlayPanel.isPressed()) {
                mPlayPanel.setVisibility(visibility, true);
            }
        } else {
            mPlayPanel.setVisibility(View.GONE, true);
        }
        // Only in landscape does the channel row follow the overlay; hiding it also closes the
        // channel dialog.
        if (mIsLandUI && mIsChannelPanelShow) {
            mFloatChnLl.setVisibility(visibility);
            if (visibility == View.GONE) {
                dismissChannelDialog();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_visibility", mIsFloatPanelShow);
        ContactBridge.send(X35DisplayFloatFragment.this, bundle);
    }

    /**
     * Four hours in milliseconds, 14,400,000; the doorbell error offers the "not woken up" help
     * only after this long.
     */
    private final long DOORBELL_NOT_WOKEN_UP_SHOW_TIME = 4 * 60 * 60 * 1000;

    /**
     * Timeouts are posted to the main handler and matched by task id; a null handler means the
     * view is gone and the callback is dropped.
     */
    @Override
    public void onTimeout(int tag) {
        if (mHandler == null) return;
        mHandler.post(() -> {
            if (tag == mFloatVisibleTimeout) {
                if( isDetached()) return;
                // Only portrait auto-hides the overlay; landscape keeps it up.
                if (!mIsLandUI) {
                    togglePlayViewVisibility(false);
                }
            } else if (tag == mRecordVisibleTimeout) {
                if (mDisplayFloatRecordStatusV == null) return;
                // INVISIBLE rather than GONE keeps the dot's space, so the timer text does not
                // shift while blinking.
                mDisplayFloatRecordStatusV.setVisibility(mDisplayFloatRecordStatusV.getVisibility() == View.VISIBLE
                        ? View.INVISIBLE : View.VISIBLE);
            } else if (tag == mScaleVisibleTimeout) {
                if (mDisplayFloatSceenZoomTV != null) {
                    mDisplayFloatSceenZoomTV.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each tick with a positive value makes the popup count once; when count() reports true the
     * trial has run out.
     */
    @Override
    public void updateOnTrialTips(int timeout) {
        if (timeout > 0 && mHandler != null) {
            mHandler.post(() -> {
                if (trialTipsTarget != null) {
                    boolean isLess = trialTipsTarget.count();
                    if (isLess) {
                        handleTrialTimeout();
                    }
                }
            });
        }
    }

    /**
     * Stops the shared counter for "preview_with_playback" and asks the bridge to handle the trial
     * timeout.
     */
    private void handleTrialTimeout() {
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback",false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("iot_on_trail_count_timeout", true);
        ContactBridge.send(this, bundle);
    }

    /**
     * Builds the popup once, wires its click to a recharge request, and shows it with the
     * presenter's per-play limit if it is not already showing. The portrait offset, for untagged
     * tips only, is height - 77 dp for ordinary devices, height + 55 dp for subtype 1 or height +
     * 11 dp for subtype 2 on lens-linkage devices; any other subtype reuses the previous offset.
     */
    public void showIOTOnTrialTips(DeviceWrapper deviceWrapper, String mWarningTips, boolean isTagConfig, int subType) {
        if (deviceWrapper == null || getContext() == null || getActivity() == null) return;
        if (trialTipsTarget == null) {
            trialTipsTarget = new IOT4GTrailTimeTipsPopupWindow(getActivity(),mDisplayFloatFl);
            trialTipsTarget.setLayoutClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putInt("iot_on_trail_recharge", 1);
                ContactBridge.send(this, bundle);
            });
            trialTipsTarget.enableLog();
            trialTipsTarget.resumeCount();
        }
        // An already showing popup is left alone, so repeated tips do not move it or reset its
        // text.
        if (trialTipsTarget != null && !trialTipsTarget.isShow()) {
            trialTipsTarget.setDeviceWrapper(deviceWrapper);
            // Landscape and tagged tips use a fixed 50 dp from the top instead.
            if (!isTagConfig && !mIsLandUI) {
                if (!mFloatWidgetPresenter.getDeviceWrapper().isLensSupportLinkageDevice() && !mFloatWidgetPresenter.getDeviceWrapper().isLensNotSupportLinkageDevice()) {
                    trialTimeTipsOffset = mDisplayFloatFl.getHeight() - (int) DisplayUtil.dip2px(getContext(), 77F);
                } else if (1 == subType) {
                    trialTimeTipsOffset = mDisplayFloatFl.getHeight() + (int) DisplayUtil.dip2px(getContext(), 55F);
                } else if (2 == subType) {
                    trialTimeTipsOffset = mDisplayFloatFl.getHeight() + (int) DisplayUtil.dip2px(getContext(), 11F);
                }
                trialTipsTarget.showWithCount(trialTimeTipsOffset, mFloatWidgetPresenter.getIOTOnTrialPlayOnce());
            } else {
                trialTipsTarget.showWithCount((int) DisplayUtil.dip2px(getContext(), 50F), mFloatWidgetPresenter.getIOTOnTrialPlayOnce());
            }
            trialTipsTarget.updateInfo(mWarningTips);
            trialTipsTarget.resumeCount();
        }
    }

    /**
     * Posted; stops the shared counter and dismisses the popup without animation.
     */
    private void dismissIOT4GTrailTimeTips(int subType) {
        if (mHandler != null) {
            mHandler.post(() -> {
                if (trialTipsTarget != null) {
                    IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback",false);
                    trialTipsTarget.dismissImmediately();
                }
            });
        }
    }

    /**
     * Posted; resumes or pauses the popup's count, doing nothing while no popup exists.
     */
    private void controlIOT4GTrailTimeTips(int subType, boolean isCount) {
        if (mHandler != null) {
            mHandler.post(() -> {
                if (trialTipsTarget != null) {
                    if (isCount) {
                        trialTipsTarget.resumeCount();
                    } else {
                        trialTipsTarget.pauseCount();
                    }
                }
            });
        }
    }

    /**
     * Portrait only; recomputes the offset by subtype (other values keep the old offset) and moves
     * the popup only while it is showing.
     */
    private void updateIOT4GTrailTimeTipsLocation(int subType) {
        if(mIsLandUI){
            return;
        }
        if (1 == subType) {
            trialTimeTipsOffset = mDisplayFloatFl.getHeight()+ (int) DisplayUtil.dip2px(getContext(), 55F);
        } else if (2 == subType) {
            trialTimeTipsOffset = mDisplayFloatFl.getHeight() + (int) DisplayUtil.dip2px(getContext(), 11F);
        }
        if(mHandler != null && trialTipsTarget != null && trialTipsTarget.isShow()){
            mHandler.post( ()-> trialTipsTarget.showTop(trialTimeTipsOffset));
        }
    }

    /**
     * Posted; restarts the popup's count from the presenter's per-play limit.
     */
    private void resetIOT4GTrailTimeTips() {
        if (mHandler != null && trialTipsTarget != null) {
            mHandler.post(() -> {
                trialTipsTarget.resetCountWithMax(mFloatWidgetPresenter.getIOTOnTrialPlayOnce());
            });
        }
    }

    /**
     * Buckets: 0 to -30 dBm strong, -31 to -60 middle, -61 to -90 weak, -91 to -99 poor; e.g. -45
     * shows the middle icon and "-45dBm". Positive values or values below -99 keep the previous
     * icon but still update the text.
     */
    @Override
    public void showSignalNUmber(boolean show, int dbm) {
        mDisplayFloatSignalNumberLl.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            if (dbm <= 0 && dbm >= -30) {
                // 强信号
                mDisplayFloatSignalNumberIv.setImageResource(R.mipmap.ic_wifi_signal_powerful);
            } else if (dbm <= -31 && dbm >= -60) {
                // 中信号
                mDisplayFloatSignalNumberIv.setImageResource(R.mipmap.ic_wifi_signal_middle);
            } else if (dbm <= -61 && dbm >= -90) {
                // 弱信号
                mDisplayFloatSignalNumberIv.setImageResource(R.mipmap.ic_wifi_signal_weak);
            }else if (dbm <= -91 && dbm >= -99) {
                // 极差信号
                mDisplayFloatSignalNumberIv.setImageResource(R.mipmap.ic_wifi_signal_poor);
            }
            mDisplayFloatSignalNumberTv.setText(String.format("%ddBm" , dbm));
        }
    }

    /**
     * Dual camera devices leave the page row as is; otherwise it shows only when there is more
     * than one page, e.g. page 1 of 4 shows "2/4".
     */
    @Override
    public void showPage(int page, int total) {
        if (mFloatWidgetPresenter.getDeviceWrapper().isDualCameraDevice()) {
            return;
        }
        mDisplayFloatPageLl.setVisibility(total > 1 ? View.VISIBLE : View.GONE);
        mDisplayFloatPageTv.setText((page + 1) + "/" + total);
    }

    /**
     * Clears any prompt or error and shows the icon in the unpressed state.
     */
    @Override
    public void showPlayButton() {
        clearFloatContent();
        mPlayPanel.setPressed(false);
        mPlayPanel.show();
    }

    @Override
    public void hidePlayButton() {
        mPlayPanel.gone();
    }

    /**
     * The button counts as showing only while visible and not pressed.
     */
    @Override
    public boolean isPlayButtonShowing() {
        return mPlayPanel != null && mPlayPanel.isVisible() && !mPlayPanel.isPressed();
    }

    @Override
    public void hideTalkStatus() {
    }

    @Override
    public void showTalkStatus(int status, int type) {
    }

    private void showPlayError(String error, boolean needConnect, boolean showBtn) {
        if (mHandler == null) return;
        mHandler.post(() -> {
            clearFloatContent();
            View view = addFloatContent(R.layout.main_layout_display_float_play_error_x35);
            if (view == null) return;
            // needConnect chooses between the reconnect and the offline help behaviour of
            // onHelpClicked.
            PlayErrorHolder holder = new PlayErrorHolder(view, needConnect);
            holder.mErrorTv.setText(error);
            holder.mErrorBtn.setVisibility(showBtn ? View.VISIBLE : View.GONE);

            // Trial timeout errors carry a marker prefix; e.g. "iot_on_trail_count_timeout"
            // followed by a message shows only the message.
            boolean isIOTOnTrailTimeout = false;
            if(!TextUtils.isEmpty(error) && error.startsWith("iot_on_trail_count_timeout") ){
                isIOTOnTrailTimeout = true;
            }

            // These four data plan texts share one button; its listener is set only when the
            // presenter's LTE check passes, otherwise onHelpClicked stays.
            boolean traffic = getSourceString(SrcStringManager.SRC_devicelist_abnormal_data_plan).equals(error) ||
                    getSourceString(SrcStringManager.SRC_devicesetting_no_traffic).equals(error) ||
                    getSourceString(SrcStringManager.SRC_devicesetting_4G_card_package_expired).equals(error) ||
                    getSourceString(SrcStringManager.SRC_devicesetting_lock_card).equals(error);
            // "Keep playing" asks the bridge to continue and restarts the trial popup's count from
            // the per-play limit.
            if(isIOTOnTrailTimeout){
                int index = "iot_on_trail_count_timeout".length();
                String realStr = error.substring(index);
                holder.mErrorTv.setText(realStr);
                holder.mErrorBtn.setText(SrcStringManager.SRC_palyback_keep_playing);
                holder.mErrorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("iot_on_trail_count_play", true);
                        ContactBridge.send(X35DisplayFloatFragment.this,bundle);
                        if(trialTipsTarget != null){
                            trialTipsTarget.resetCountWithMax(mFloatWidgetPresenter.getIOTOnTrialPlayOnce());
                        }
                    }
                });
            }else {
                // Each recognised error text gets its own button text and action; an unmatched
                // text keeps the holder's default.
                if (traffic) {
                    holder.mErrorBtn.setText(SrcStringManager.SRC_devicesetting_see_details);
                    if(mFloatWidgetPresenter.checkAndManagementLte(false)){
                        holder.mErrorBtn.setOnClickListener(v -> mFloatWidgetPresenter.checkAndManagementLte(true));
                    }
                } else if (getSourceString(SrcStringManager.SRC_playback_camera_dormant).equals(error)) {
                    holder.mErrorBtn.setText(SrcStringManager.SRC_preview_wake_up_camera);
                    holder.mErrorBtn.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("play_prompt_conn", true);
                        ContactBridge.send(this, bundle);
                    });
                } else if (getSourceString(SrcStringManager.SRC_preview_video_turnedoff_turn_check).equals(error)) {
                    holder.mErrorBtn.setText(SrcStringManager.SRC_preview_Go_open);
                    holder.mErrorBtn.setOnClickListener(v -> {
                        mFloatWidgetPresenter.goSetting();
                    });
                } else if (getSourceString(SrcStringManager.SRC_device_password_error).equals(error)) {
                    String help = getSourceString(SrcStringManager.SRC_help);
                    holder.mErrorBtn.setText(help);
                    holder.mErrorBtn.setOnClickListener(v -> {
                        showPlayErrorDialog(help, getSourceString(mFloatWidgetPresenter.isShareDevice() ? SrcStringManager.SRC_adddevice_change_device_password_add : SrcStringManager.SRC_adddevice_delete_reset_add));
                    });
                } else if (getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct).equals(error)) {
                    holder.mErrorBtn.setText(SrcStringManager.SRC_login_wrong_password_enter_again);
                    holder.mErrorBtn.setOnClickListener(v -> {
                        showInputPasswordDialog();
                    });
                } else if (getSourceString(SrcStringManager.SRC_playback_No_TFcard_found).equals(error)) {
                    holder.mErrorBtn.setText(SrcStringManager.SRC_devicelist_Offline_help_view);
                    holder.mErrorBtn.setOnClickListener(v -> {
                        showNoSdCardDialog();
                    });
                } else if (getSourceString(SrcStringManager.SRC_alarm_tf_exception).equals(error)) {
                    holder.mErrorBtn.setText(SrcStringManager.SRC_playback_Immediate_repair);
                    holder.mErrorBtn.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid_key", mFloatWidgetPresenter.getDeviceUid());
                        bundle.putInt("from", 23);
                        RouterUtil.navigation("/ModuleMain/X35DevSettingStorageActivity", bundle);
                    });
                } else if (getSourceString(SrcStringManager.SRC_playback_Cloud_not_activated).equals(error)) {
                    holder.mErrorBtn.setText(SrcStringManager.SRC_buy_now);
                    holder.mErrorBtn.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putInt("bundle_show_tfcard_or_cloud_error_click", 3);
                        ContactBridge.send(this, bundle);
                    });
                } else if (getSourceString(SrcStringManager.SRC_playback_have_cloud_can_migrate).equals(error)) {
                    holder.mErrorBtn.setText(SrcStringManager.SRC_playback_Migrate_now);
                    holder.mErrorBtn.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putInt("bundle_show_tfcard_or_cloud_error_click", 2);
                        ContactBridge.send(this, bundle);
                    });
                } else if (getSourceString(SrcStringManager.SRC_devicelist_not_supported).equals(error)) {
                    holder.mErrorBtn.setText(SrcStringManager.SRC_devicesetting_see_details);
                    holder.mErrorBtn.setOnClickListener(v -> showLimitOtherCardDialog());
                } else if (getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full).equals(error)) {
                    // No listener here, so the upstream forced needConnect makes onHelpClicked
                    // reconnect.
                    holder.mErrorBtn.setText(SrcStringManager.SRC_preview_Reconnect);
                } else if (getSourceString(SrcStringManager.SRC_preview_video_played_onwatched_affect_informa_security).equals(error)) {
                    holder.mErrorBtn.setText(SrcStringManager.SRC_palyback_keep_playing);
                    holder.mErrorBtn.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("bundle_replay_action", true);
                        ContactBridge.send(this, bundle);
                    });
                } else if (getSourceString(SrcStringManager.SRC_devicelist_Trial_days_exhausted).equals(error) || getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted).equals(error)) {
                    // The trial popup is dismissed first because the trial has ended; the subtype
                    // passed does not affect dismissal.
                    dismissIOT4GTrailTimeTips(0);
                    holder.mErrorBtn.setText(SrcStringManager.SRC_preview_Purchase_Package);
                    holder.mErrorBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("iot_on_trail_recharge", true);
                            ContactBridge.send(X35DisplayFloatFragment.this, bundle);
                        }
                    });
                } else if (getSourceString(SrcStringManager.SRC_message_doorbell_Liveview_someone).equals(error)) {  // 门铃被看护模式状态
                    // Options are re-read from the presenter's device to get the current work
                    // mode.
                    mDeviceOption = mFloatWidgetPresenter.getDeviceWrapper().getDevice().getOptions();
                    String revertCurrentMode = mDeviceOption.getDetectWorkModeType(true);
                    if(!mFloatWidgetPresenter.hasSettingPermission()){
                        // 不够权限
                        holder.mErrorBtn.setVisibility(View.GONE);
                    }else if ("realtime".equals(revertCurrentMode)) {
                        holder.mErrorBtn.setVisibility(View.GONE);
                        // In "realtime" mode the button is hidden unless more than four hours have
                        // passed since realtime mode was turned on for this uid; then it opens the
                        // repair dialog with the extra step.
                        long intervalTime = System.currentTimeMillis() - HabitCache.getDoorBellTurnOnRealTimeTime(mDeviceWrapper.getUID());
                        if (intervalTime > DOORBELL_NOT_WOKEN_UP_SHOW_TIME) {
                            holder.mErrorBtn.setVisibility(View.VISIBLE);
                            holder.mErrorBtn.setText(getString(SrcStringManager.SRC_preview_doorbell_not_wokenup));
                            holder.mErrorBtn.setOnClickListener(v -> {
                                showPlayErrorDialog(true);
                            });
                        }
                        holder.mErrorTv.setText(getString(SrcStringManager.SRC_preview_mode_remotely_set));
                    } else {
                        holder.mErrorBtn.setText(SrcStringManager.SRC_adddevice_go_to_set);
                        holder.mErrorBtn.setOnClickListener(v -> {
                            if (mFloatWidgetPresenter.getDeviceWrapper().getNickname() != null && mFloatWidgetPresenter.getDeviceUid() != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("uid_key", mFloatWidgetPresenter.getDeviceUid());
                                RouterUtil.navigation("/ModuleMain/X35DevSettingBinocularDetectionAlarmActivity", bundle);
                            }
                        });
                    }
                } else if (getSourceString(SrcStringManager.SRC_preview_doorbell_offline_check).equals(error)) {    // 门铃断电状态
                    // Offline doorbell uses a transparent background and pushes the text 100 dp
                    // down.
                    holder.mRootLl.setBackgroundColor(getResources().getColor(R.color.src_trans));
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mErrorTv.getLayoutParams();
                    layoutParams.topMargin = (int) DisplayUtil.dip2px(getContext(), 100);
                    holder.mErrorTv.setLayoutParams(layoutParams);

                    holder.mErrorBtn.setText(SrcStringManager.SRC_preview_Doorbell_still_offline);
                    holder.mErrorBtn.setOnClickListener(v -> {
                        showPlayErrorDialog(false);
                    });
                } else if (getSourceString(SrcStringManager.SRC_devicelist_not_supported).equals(error)) {
                    holder.mErrorBtn.setText(SrcStringManager.SRC_devicesetting_see_details);
                    holder.mErrorBtn.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putInt("play_error", 5);
                        ContactBridge.send(this, bundle);
                    });
                } else if (getString(SrcStringManager.SRC_devicelist_Card_status_abnormal_4G).equals(error)) {
                    // Shows the lock card icon; the click builds the LTE card dialog with the
                    // wrapper from initData.
                    holder.mErrorBtn.setText(SrcStringManager.SRC_devicesetting_see_details);
                    holder.mErrorIv.setVisibility(View.VISIBLE);
                    holder.mErrorIv.setImageResource(R.mipmap.card_icon_lock_card);
                    holder.mErrorBtn.setOnClickListener(v -> {
                        Context context = getContext();
                        if(context != null) {
                            new X35LteCardExceptionDialog(context, mDeviceWrapper);
                        }
                    });
                } else if (getString(SrcStringManager.SRC_preview_privacy_mode_enabled).equals(error)) {
                    // Shows the closed eyes icon and turns privacy mode off on click.
                    holder.mErrorBtn.setText(getString(SrcStringManager.SRC_person_feedback_shut_down));
                    holder.mErrorIv.setVisibility(View.VISIBLE);
                    holder.mErrorIv.setImageResource(R.mipmap.close_eyes_icon);
                    holder.mErrorBtn.setOnClickListener(this::onclickPrivacyModeTurnOff);
                }
            }
            // Stored last; an early return above leaves the holder null because the container was
            // cleared.
            mFloatHolder = holder;
        });
    }

    /**
     * Shared devices need permission 8 in their share settings, else a toast is shown. The set
     * session turns privacy mode off, adding the current channel when the device has more than
     * one; its result is posted to the main thread.
     */
    private void onclickPrivacyModeTurnOff(View v) {
        if (mDeviceWrapper != null && getContext() != null && mHandler != null) {
            if(mDeviceWrapper.isFromShare() && !mDeviceWrapper.getShare().isAllow(8)) {
                JAToast2.makeText(getContext(), getString(SrcStringManager.SRC_preview_no_permission_contact_owner)).show();
                return;
            }
            showLoadingDialog();
            Options options = mDeviceOption;
            SetOptionSession setSession = options.newSetSession().usePassword().enablePrivacyMode(false).enableCombine(true);
            if (mDeviceWrapper.getChannelCount() > 1){
                setSession.enableChannelSetting(mCurrentChannel);
            }
            setSession.addListener((device, errorCode, type, data) -> {
                if (mHandler == null) return;
                mHandler.post(()->{
                    if (getContext() == null || getActivity() == null) return;
                    hideLoadingDialog();
                    // On success the error is hidden, the reconnect count is reset on the common
                    // and dual camera activities, and a replay is requested; any other code shows
                    // a failure toast.
                    if (errorCode == 0) {
                        hidePlayError();
                        if (getActivity() instanceof X35CommonDisplayActivity) {
                            ((X35CommonDisplayActivity) getActivity()).setReConnectTimes();
                        } else if (getActivity() instanceof X35DualCameraDeviceDisplayActivity) {
                            ((X35DualCameraDeviceDisplayActivity) getActivity()).setReConnectTimes();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("bundle_replay_action", true);
                        ContactBridge.send(this, bundle);
                    } else {
                        JAToast2.makeText(getContext(), getString(SrcStringManager.SRC_preview_turn_off_fail)).show();
                    }
                });
            }).commit();
        }
    }

    /**
     * Clears whatever content is in the container, not only an error.
     */
    private void hidePlayError() {
        clearFloatContent();
    }

    /**
     * Reuses an existing tip holder so only text and icon change; otherwise the container is
     * replaced. The play button is hidden first.
     */
    public void showPlayPrompt(String prompt, int iconResId) {
        hidePlayButton();
        PlayTipHolder holder;
        if (mFloatHolder instanceof PlayTipHolder) {
            holder = (PlayTipHolder) mFloatHolder;
        } else {
            clearFloatContent();
            View view = addFloatContent(R.layout.main_layout_display_float_play_tip_x35);
            if (view == null) return;
            mFloatHolder = holder = new PlayTipHolder(view);
        }

        if (holder != null) {
            holder.mTipTv.setText(prompt);
            // 内容达到4行时，设置左右边距为10dp
            holder.checkTextLine(4, 10f);
            // Negative id hides the icon; 0 means the default package icon.
            if (iconResId < 0) {
                holder.mTipIv.setVisibility(View.GONE);
            } else {
                if (iconResId == 0) {
                    iconResId = R.mipmap.icon_video_package;
                }
                holder.mTipIv.setImageResource(iconResId);
            }
        }
    }

    public void hidePlayPrompt() {
        clearFloatContent();
    }

    public void hideReplayAndPlayNextPrompt() {
        clearFloatContent();
    }

    public void showReplayAndPlayNextPrompt() {
        clearFloatContent();
        hidePlayButton();
        View view = addFloatContent(R.layout.main_layout_display_float_replay_and_play_next);
        if (view == null) return;
        mFloatHolder = new ReplayAndPlayNextHolder(view);
    }

    /**
     * Forces the overlay hidden, then reuses or inflates the buy prompt; the buy click sends type
     * 3, the same as the tip button's cloud case.
     */
    public void showCloudBuyPrompt(String tips, String btnText, boolean showAd) {
        togglePlayViewVisibility(false);
        hidePlayButton();
        CloudBuyTipHolder holder;
        if (mFloatHolder instanceof CloudBuyTipHolder) {
            holder = (CloudBuyTipHolder) mFloatHolder;
        } else {
            clearFloatContent();
            View view = addFloatContent(R.layout.main_layout_display_float_cloud_buy_tip);
            if (view == null) return;
            mFloatHolder = holder = new CloudBuyTipHolder(view);
        }
        if (holder != null) {
            holder.mTipTv.setText(tips);

            holder.mGotoBuyTv.setText(btnText);
            // mAdTv is hidden when showAd is true and shown when it is false.
            holder.mAdTv.setVisibility(showAd ? View.GONE : View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = holder.mBenefitsLl.getLayoutParams();
            DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(getContext());
            // Portrait uses the screen width and other orientations the screen height.
            layoutParams.width = isPortrait() ? displayMetrics.widthPixels : displayMetrics.heightPixels;
            holder.mBenefitsLl.setLayoutParams(layoutParams);
            holder.mGotoBuyTv.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putInt("bundle_show_tfcard_or_cloud_error_click", 3);
                ContactBridge.send(this, bundle);
            });
        }
    }

    /**
     * Reuses or inflates the upgrade prompt; its button sends type 3 like the buy prompt.
     */
    public void showCloudUpgradePrompt() {
        hidePlayButton();
        CloudUpgradeTipHolder holder;
        if (mFloatHolder instanceof CloudUpgradeTipHolder) {
            holder = (CloudUpgradeTipHolder) mFloatHolder;
        } else {
            clearFloatContent();
            View view = addFloatContent(R.layout.main_layout_display_float_cloud_upgrade_tip);
            if (view == null) return;
            mFloatHolder = holder = new CloudUpgradeTipHolder(view);
        }
        if (holder != null) {
            holder.mGotoUpgradeTv.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putInt("bundle_show_tfcard_or_cloud_error_click", 3);
                ContactBridge.send(X35DisplayFloatFragment.this, bundle);
            });
        }
    }

    public void hideCloudBuyPrompt() {
        clearFloatContent();
    }

    @Override
    public void showWeekNetworkUI(boolean showWeekNetwork) {

    }

    @Override
    public void showCruise(boolean show) {

    }

    @Override
    public void switchCruise(boolean show) {

    }

    @Override
    public void showLTEDataTraffic(float residueGigaData) {

    }

    @Override
    public void showStreamSpeed(String speedSize) {

    }

    /**
     * time is elapsed milliseconds; formatting in GMT shows it as a duration, e.g. 3,723,000 ms
     * gives "01:02:03". HH wraps after 24 hours, so 25 hours shows as "01:00:00".
     */
    @Override
    public void showRecordStatus(int time) {
        if (mRecordTimeFormat == null) {
            mRecordTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            mRecordTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        mDisplayFloatRecordStatusTv.setText(mRecordTimeFormat.format(time));
        mDisplayFloatRecordStatusV.setVisibility(View.VISIBLE);
        mDisplayFloatRecordStatusLl.setVisibility(View.VISIBLE);
        // Restarts the blink task each time the timer updates.
        TimeoutManager.getInstance().doTask(mRecordVisibleTimeout);
    }

    @Override
    public void hideRecordStatus() {
        mDisplayFloatRecordStatusLl.setVisibility(View.GONE);
        TimeoutManager.getInstance().cancelTask(mRecordVisibleTimeout);
    }

    /**
     * Percent text is blank outside 0..100. In landscape the row stays hidden but is marked for
     * changePort; "none" hides it and returns before the battery view is updated.
     */
    @Override
    public void showBatteryInfo(String batStatus, int batVal, boolean isCharging) {
        String batPercent = batVal + "%";
        if (batVal < 0 || batVal > 100) batPercent = "";
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsBatteryShow = true;
        } else {
            mDisplayFloatBatteryLl.setVisibility(View.VISIBLE);
        }
        BatteryView.Builder builder = new BatteryView.Builder();
        // "ok" uses mode 2 in white while charging, else the power level drawn in the warning
        // colour at 15 or below; "low_power" draws 0, and unknown statuses use mode 1 in the
        // warning colour.
        if ("ok".equals(batStatus)) {
            if (isCharging) {
                builder.setBatteryMode(2);
                builder.setPaintColor(getResources().getColor(R.color.src_white));
            } else {
                builder.setPower(batVal);
                if (batVal <= 15) {
                    builder.setPaintColor(getResources().getColor(R.color.src_text_c5));
                } else {
                    builder.setPaintColor(getResources().getColor(R.color.src_white));
                }
            }
        } else if ("low_power".equals(batStatus)) {
            builder.setPower(0);
            builder.setPaintColor(getResources().getColor(R.color.src_text_c5));
        } else if ("none".equals(batStatus)) {
            mDisplayFloatBatteryLl.setVisibility(View.GONE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mIsBatteryShow = false;
            }
            return;
        } else {
            builder.setBatteryMode(1);
            builder.setPaintColor(getResources().getColor(R.color.src_text_c5));
        }
        mDisplayFloatBatteryBv.updateBatteryInfo(builder.build());
        mDisplayFloatBatteryTv.setText(batPercent);
    }

    /**
     * The curtain change goes out through sendByStick rather than send.
     */
    @Override
    public void changeControlCurtain(boolean isShow) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("event_change_curtain", isShow);
        ContactBridge.sendByStick(this, bundle);
    }

    /**
     * Asks for the opposite of the current state and flips the icon only when the receiver returns
     * Boolean true.
     */
    @OnClick({R2.id.main_iv_float_ui_play})
    protected void onPlayClicked(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_action", !mPlayPanel.isPressed());
        Object ret = ContactBridge.send(this, bundle);
        if (ret instanceof Boolean && (boolean) ret) {
            mPlayPanel.setPressed(!mPlayPanel.isPressed());
        }
    }

    @OnClick({R2.id.main_float_iv_ui_mobiledata_cancel})
    protected void onClickedCancelMobileDataTips() {
        if (mMobileDataTipsLl != null) {
            mMobileDataTipsLl.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the channel dialog only if the presenter's recording check allows it.
     */
    @OnClick({R2.id.main_ll_float_ui_channel_container})
    protected void onChannelClicked(View v) {
        if (mFloatWidgetPresenter.checkRecording()) {
            showChannelDialog(v);
        }
    }

    /**
     * @return 当前界面是否为竖屏
     */
    private boolean isPortrait() {
        // Reads the current resources configuration, so it reflects the orientation at call time.
        return getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Inflates without attaching so the layout's own params are used, then adds it; returns null
     * when the fragment has no activity, which callers check.
     */
    private View addFloatContent(int layoutId) {
        if (getActivity() == null) return null;
        View view = LayoutInflater.from(getActivity()).inflate(layoutId, mFloatContainerFl, false);
        mFloatContainerFl.addView(view);
        mFloatContainerFl.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Does nothing when the container is empty, so mFloatHolder is reset only when views were
     * removed.
     */
    private void clearFloatContent() {
        if (mFloatContainerFl.getChildCount() > 0) {
            mFloatContainerFl.removeAllViews();
            mFloatContainerFl.setVisibility(View.GONE);
            mFloatHolder = null;
        }
    }

    /**
     * Dual camera devices that are not binocular hand the notice to the display view; others
     * toggle the local row.
     */
    @Override
    public void showMobileDataTips(boolean show) {
        DeviceWrapper wrapper = mFloatWidgetPresenter.getDeviceWrapper();
        if (wrapper != null && wrapper.isDualCameraDevice() && !wrapper.isBinocularDevice()) {
            mIDisplayView.showMobileDataTips(show);
            return;
        }
        if (show) {
            mMobileDataTipsLl.setVisibility(View.VISIBLE);
        } else {
            onClickedCancelMobileDataTips();
        }
    }

    /**
     * Requests a replay after a stream drop unless a prompt or error is already on screen.
     */
    @Override
    public void showSteamDisconnectStatus() {
        // 已有浮层内容时不自动重播
        if (mFloatContainerFl.getChildCount() > 0) return;
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_replay_action", true);
        ContactBridge.send(this, bundle);
    }

    /**
     * Buttons send "bundle_play_msg_replay" or "bundle_play_msg_next" to the bridge.
     */
    public class ReplayAndPlayNextHolder extends FloatHolder {
        @BindView(R2.id.main_float_message_replay_play_next_tv)
        TextView mPlayNextTv;
        @BindView(R2.id.main_float_message_replay_tv)
        TextView mReplayTv;

        @OnClick(R2.id.main_float_message_replay_tv)
        void onReplay(View v) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("bundle_play_msg_replay", true);
            ContactBridge.send(X35DisplayFloatFragment.this, bundle);
        }

        @OnClick(R2.id.main_float_message_replay_play_next_tv)
        void onPlayNext(View v) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("bundle_play_msg_next", true);
            ContactBridge.send(X35DisplayFloatFragment.this, bundle);
        }

        public ReplayAndPlayNextHolder(View v) {
            super(v);
        }
    }

    /**
     * Binds a buy tip layout's root, tip, description and title views.
     */
    public class PlayErrorBuyTipHolder extends FloatHolder {
        @BindView(R2.id.main_ll_play_error_buy_tip_container)
        LinearLayout mRootLl;
        @BindView(R2.id.main_tv_play_error_buy_tip)
        TextView mTipTv;
        @BindView(R2.id.main_tv_play_error_buy_desc)
        TextView mDescriptionTv;
        @BindView(R2.id.main_tv_play_error_buy_title)
        TextView mTitleTv;

        public PlayErrorBuyTipHolder(View v) {
            super(v);
        }
    }

    /**
     * Views of the cloud buy prompt, filled by showCloudBuyPrompt.
     */
    public class CloudBuyTipHolder extends FloatHolder {
        @BindView(R2.id.main_ll_cloud_buy_tip_container)
        LinearLayout mRootLl;
        @BindView(R2.id.main_tv_cloud_buy_tip)
        TextView mTipTv;
        @BindView(R2.id.main_tv_cloud_goto_buy)
        TextView mGotoBuyTv;
        @BindView(R2.id.main_tv_cloud_ad)
        TextView mAdTv;
        @BindView(R2.id.main_ll_cloud_buy_package_benefits_ll)
        LinearLayout mBenefitsLl;

        public CloudBuyTipHolder(View v) {
            super(v);
        }
    }

    /**
     * Views of the cloud upgrade prompt; showCloudUpgradePrompt sets the button's click.
     */
    public class CloudUpgradeTipHolder extends FloatHolder {
        @BindView(R2.id.main_ll_cloud_upgrade_tip_container)
        LinearLayout mRootLl;
        @BindView(R2.id.main_tv_cloud_upgrade_goto)
        TextView mGotoUpgradeTv;

        public CloudUpgradeTipHolder(View v) {
            super(v);
        }
    }

    /**
     * Tip text, icon, reconnect button and a second button configured by the "play_prompt" bundle.
     */
    public class PlayTipHolder extends FloatHolder {
        @BindView(R2.id.main_ll_float_play_tip_container)
        LinearLayout mRootLl;
        @BindView(R2.id.main_iv_float_ui_play_tip)
        ImageView mTipIv;
        @BindView(R2.id.main_tv_float_ui_play_tip)
        TextView mTipTv;
        @BindView(R2.id.main_tv_float_ui_reconnect)
        TextView mReconnectBtn;
        @BindView(R2.id.main_tv_float_ui_tip)
        TextView mTipBtn;

        /**
         * Asks the bridge to connect again with "play_prompt_conn".
         */
        @OnClick(R2.id.main_tv_float_ui_reconnect)
        void onReconnect(View v) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_prompt_conn", true);
            ContactBridge.send(X35DisplayFloatFragment.this, bundle);
        }

        public PlayTipHolder(View v) {
            super(v);
        }

        public void checkTextLine(int lines, float marginDP) {
            if (lines <= 0) return;
            mTipTv.post(() -> {
                if (mTipTv.getLineCount() >= lines) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTipTv.getLayoutParams();
                    if (params == null) return;
                    int margin = (int) DisplayUtil.dip2px(mTipTv.getContext(), marginDP);
                    params.setMarginStart(margin);
                    params.setMarginEnd(margin);
                    mTipTv.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * Error text, icon, button and root; the button's default behaviour depends on isNeedConnect.
     */
    public class PlayErrorHolder extends FloatHolder {
        @BindView(R2.id.main_ll_float_play_error_container)
        LinearLayout mRootLl;
        @BindView(R2.id.main_iv_float_play_error_icon)
        ImageView mErrorIv;
        @BindView(R2.id.main_tv_float_ui_play_error_tip)
        TextView mErrorTv;
        @BindView(R2.id.main_tv_float_ui_play_error_btn)
        TextView mErrorBtn;
        /**
         * Set in the constructor; onHelpClicked uses it to choose between reconnecting and showing
         * help.
         */
        private boolean isNeedConnect;

        /**
         * Reconnect path hides the error, resets the reconnect count on the common and dual camera
         * activities and asks to play; otherwise a "connection number full" text gets a help
         * dialog and anything else the offline help dialog.
         */
        @OnClick(R2.id.main_tv_float_ui_play_error_btn)
        void onHelpClicked() {
            if (getContext() == null) return;
            if (isNeedConnect) {
                hidePlayError();
                //关闭重连的恢复
                if(getActivity() instanceof X35CommonDisplayActivity){
                    ((X35CommonDisplayActivity) getActivity()).setReConnectTimes();
                } else if(getActivity() instanceof X35DualCameraDeviceDisplayActivity){
                    ((X35DualCameraDeviceDisplayActivity) getActivity()).setReConnectTimes();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("play_action", true);
                ContactBridge.send(X35DisplayFloatFragment.this, bundle);
            } else {
                if(getSourceString(SrcStringManager.SRC_Preview_connect_number_full).equals(mErrorTv.getText().toString())) {
                    showPlayErrorDialog(getSourceString(SrcStringManager.SRC_help), getSourceString(SrcStringManager.SRC_Preview_connect_number_full_help));
                }else {
                    // The offline help dialog is built once, so its channel and device come from
                    // the first click.
                    if(mHelpDialog == null) {
                        mHelpDialog = new X35DevOfflineHelpDialog(getContext());
                        mHelpDialog.setChannel(mFloatWidgetPresenter.getSelectChannel());
                        mHelpDialog.setDeviceWrapper(mFloatWidgetPresenter.getDeviceWrapper());
                    }
                    mHelpDialog.show();
                }
            }
        }

        /**
         * ButterKnife binds in the super constructor, so mErrorBtn is ready here.
         */
        public PlayErrorHolder(View v, boolean needConnect) {
            super(v);
            isNeedConnect = needConnect;
            if (isNeedConnect) {
                mErrorBtn.setText(SrcStringManager.SRC_preview_Reconnect);
            } else {
                mErrorBtn.setText(SrcStringManager.SRC_devicelist_Offline_help_view);
            }
        }
    }

    public class FloatHolder {
        private String mTag;

        public String getTag() {
            return mTag;
        }

        public FloatHolder(View v) {
            // Binds the subclass's annotated views and handlers; the tag is the runtime subclass
            // name.
            mTag = this.getClass().getSimpleName();
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Checked in onConfigurationChanged to skip the portrait lock while talk status is shown.
     */
    public class TalkStatusHolder extends FloatHolder {
        @BindView(R2.id.main_talk_tips_ll)
        LinearLayout mRootLl;
        @BindView(R2.id.main_iv_talk_tips)
        ImageView mStatusIv;
        @BindView(R2.id.main_tv_talk_tips)
        TextView mStatusTv;

        public TalkStatusHolder(View v) {
            super(v);
        }
    }

    /**
     * Builds a new dialog each call and appends the contents in order after the title.
     */
    private void showPlayErrorDialog(String title, String... contents) {
        X35PlayErrorDialog dialog = new X35PlayErrorDialog(getContext());
        dialog.show();
        dialog.setTitle(title);
        for(String content : contents) {
            dialog.appendContent(content);
        }
    }

    /**
     * Built on first use; the false variant is a four-step list with the repair line between steps
     * 3 and 4, and the true variant adds one step first. Only the first call builds it, so the
     * flag seen then fixes the text for later calls.
     */
    private void showPlayErrorDialog(boolean isRTWatchError) {
        if (mDoorbellRepairedDialog == null) {
            mDoorbellRepairedDialog = new CommonTipDialog(getContext());
            mDoorbellRepairedDialog.setTitleText(getString(SrcStringManager.SRC_preview_Code_connection));
            mDoorbellRepairedDialog.setConfirmText(getString(SrcStringManager.SRC_newbie_guide_text_1));

            SpannableStringBuilder builder = new SpannableStringBuilder();
            String content = String.format("1.%1$s\n" +
                            "2.%2$s\n" +
                            "3.%3$s\n" +
                            "%4$s\n" +
                            "4.%5$s",
                    getSourceString(SrcStringManager.SRC_preview_Code_connection_help_1),
                    getSourceString(SrcStringManager.SRC_preview_Code_connection_help_2),
                    getString(SrcStringManager.SRC_preview_Code_connection_help_3),
                    getString(SrcStringManager.SRC_Addevice_repairing),
                    getString(SrcStringManager.SRC_preview_Code_connection_help_4)
            );
            if (isRTWatchError) {
                content = String.format("1.%1$s\n" +
                                "2.%2$s\n" +
                                "3.%3$s\n" +
                                "4.%4$s\n" +
                                "%5$s\n" +
                                "5.%6$s",
                        getSourceString(SrcStringManager.SRC_preview_Code_connection_help_5),
                        getSourceString(SrcStringManager.SRC_preview_Code_connection_help_1),
                        getSourceString(SrcStringManager.SRC_preview_Code_connection_help_2),
                        getString(SrcStringManager.SRC_preview_Code_connection_help_3),
                        getString(SrcStringManager.SRC_Addevice_repairing),
                        getString(SrcStringManager.SRC_preview_Code_connection_help_4)
                );
            }
            // The repair text becomes a clickable, rounded link inside the content.
            builder.append(colorSpan(content,
                    new ColorSpan(getString(SrcStringManager.SRC_Addevice_repairing), obtainListener())));
            mDoorbellRepairedDialog.show();
            mDoorbellRepairedDialog.setCancelable(false);
            mDoorbellRepairedDialog.setCanceledOnTouchOutside(false);
            mDoorbellRepairedDialog.mTitleTv.setVisibility(View.VISIBLE);
            mDoorbellRepairedDialog.mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
            mDoorbellRepairedDialog.hideCancelBtn();
            mDoorbellRepairedDialog.mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
            mDoorbellRepairedDialog.mContentTv.setLineSpacing(0, 1.2f);
            mDoorbellRepairedDialog.mContentTv.setText(builder);
            mDoorbellRepairedDialog.mContentTv.setGravity(Gravity.LEFT);
            mDoorbellRepairedDialog.setTitleTopMargin(28);
            mDoorbellRepairedDialog.setContentMargins(25f, 12f, 25f, 24f);
        }
        // Shown only if not already showing, so repeated clicks do not stack it.
        if (!mDoorbellRepairedDialog.isShowing()) {
            mDoorbellRepairedDialog.show();
        }
    }

    /**
     * For each target the last occurrence is marked; a missing target gives start -1 and is
     * skipped. Clicking shows the loading dialog, deletes then re-adds the current channel's
     * operation, and after both succeed closes the loading and repair dialogs.
     */
    private SpannableString colorSpan(String content, ColorSpan... spans) {
        SpannableString spannableString = new SpannableString(content);
        for (ColorSpan colorSpan : spans) {
            int start = content.lastIndexOf(colorSpan.target);
            int end = start + colorSpan.target.length();
            if (start < 0 || end < 0) continue;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if(mLoadingDialog != null && !mLoadingDialog.isShowing()){
                        mLoadingDialog.show();
                    }
                    mDeviceOption.newGetSession().closeAfterFinish().usePassword().delChannelOperation(mCurrentChannel).addListener((device, errorCode, resultType, data) -> {
                        if(errorCode == 0) {
                            mDeviceOption.newGetSession().closeAfterFinish().usePassword().addChannelOperation(mCurrentChannel).addListener((device1, errorCode1, resultType1, data1) -> {
                                if (errorCode1 == 0) {
                                    if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                                        mLoadingDialog.dismiss();
                                    }
                                    if (mDoorbellRepairedDialog != null && mDoorbellRepairedDialog.isShowing()) {
                                        mDoorbellRepairedDialog.dismiss();
                                    }
                                }
                            }).commit();
                        }
                    }).commit();
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Adds a rounded background and the caller's span over the same range.
            spannableString.setSpan(new RoundBackgroundColorSpan(getResources().getColor(com.dalvafen.device.R.color.src_c1),getResources().getColor(R.color.src_c8)),start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan.listener, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Pairs a target text with the span to lay over it.
     */
    class ColorSpan {
        String target;
        ClickableSpan listener;

        ColorSpan(String target, ClickableSpan listener) {
            this.target = target;
            this.listener = listener;
        }
    }

    /**
     * Only turns off the underline; the click work is done by the span that colorSpan adds.
     */
    private ClickableSpan obtainListener() {
        return new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        };
    }

    /**
     * Built once; later calls clear the input and reshow it. On completion the password is sent,
     * and a response of type 17 closes the dialog and either refreshes the list before replaying
     * or replays at once.
     */
    private void showInputPasswordDialog() {
        if (mInputPasswordDialog == null) {
            mInputPasswordDialog = new X35CommonInputDialog(getContext());
            mInputPasswordDialog.show();
            mInputPasswordDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);
            mInputPasswordDialog.setCanceledOnTouchOutside(false);
            mInputPasswordDialog.setCancelable(false);
            mInputPasswordDialog.setOnClickListener(new X35CommonInputDialog.OnClickListener() {
                @Override
                public void onComplete(String password) {
                    mListHelper.modifyServerPassword(mFloatWidgetPresenter.getDeviceWrapper(), password, 1, command -> {
                        if (getActivity() == null) return;
                        if (command.type == 17) {
                            mInputPasswordDialog.dismiss();
                            // Result 1 refreshes the device list first; the replay follows 1000 ms
                            // after a type 1 refresh completes.
                            if (command.result == 1) {
                                refreshList();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("bundle_replay_action", true);
                                ContactBridge.send(X35DisplayFloatFragment.this, bundle);
                            }
                        }
                    });
                }

                private void refreshList() {
                    DeviceListManager.getDefault().refresh(1, new ListChangedCallback() {
                        @Override
                        public void onRefreshCompleted(int type, boolean result) {
                            if (type == 1 && mHandler != null) {
                                mHandler.postDelayed(() -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("bundle_replay_action", true);
                                    ContactBridge.send(X35DisplayFloatFragment.this, bundle);
                                }, 1000);
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                    mInputPasswordDialog.dismiss();
                }
            });
        } else {
            mInputPasswordDialog.mInputEt.setText("");
        }
        if (!mInputPasswordDialog.isShowing()) {
            mInputPasswordDialog.show();
        }
    }

    /**
     * Reuses the password dialog as a notice: input hidden, title text with 33 dp above, 22 dp
     * below and 31 dp side padding; the button only closes it.
     */
    private void showLimitOtherCardDialog() {
        DevicePwdDialog dialog = new DevicePwdDialog(getActivity());
        dialog.show();
        dialog.mCommitBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        dialog.mPwdEt.setVisibility(View.GONE);
        dialog.mTitleTv.setText(SrcStringManager.SRC_devicelist_not_supported_prompt);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog.mTitleTv.getLayoutParams();
        layoutParams.topMargin = ConvertUtils.dp2px(33);
        layoutParams.bottomMargin = ConvertUtils.dp2px(22);
        dialog.mTitleTv.setLayoutParams(layoutParams);
        dialog.mTitleTv.setGravity(Gravity.CENTER);
        dialog.mTitleTv.setPaddingRelative(ConvertUtils.dp2px(31), 0, ConvertUtils.dp2px(31), 0);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnClickBtnListener((id, pwd) -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Built once with a custom content layout and reshown on later calls if hidden.
     */
    private void showNoSdCardDialog() {
        if (getActivity() == null) {
            return;
        }
        if (mNoSdCardDialog == null) {
            mNoSdCardDialog = new CPCommonTipDialog(getActivity());
            mNoSdCardDialog.show();
            mNoSdCardDialog.hideCancelBtn(90f);
            mNoSdCardDialog.mConfirmBtn.setText(SrcStringManager.SRC_add_smart_scenes_task_ok);
            mNoSdCardDialog.mTitleTv.setVisibility(View.VISIBLE);
            mNoSdCardDialog.mTitleTv.setText(SrcStringManager.SRC_tfCard_nothing);
            mNoSdCardDialog.setTitleTopMargin(40F);
            mNoSdCardDialog.setCustomContentView(R.layout.cp_dialog_sd_card_description_layout);
        }
        if (!mNoSdCardDialog.isShowing()) {
            mNoSdCardDialog.show();
        }
    }

    /**
     * Name under which ContactBridge knows this bridge.
     */
    @Override
    public String bridgeTag() {
        return "float";
    }

    @Override
    public void handleLastPlayBackTo(int i, String s) {

    }
}
