/*
 * Plays the recorded clip tied to one alert message and runs the player screen around it: loading
 * and tip layers, progress bars, pause and replay, download, screenshots, orientation changes and
 * trial-time prompts. init measures the screen and passes the launch intent to initBase, which
 * configures three presenters; afterPresenterInited then picks the cloud or common event
 * presenter, and initData and initView run in that order. playVideo always starts with a cloud
 * same-day search, and showSearchResult works out the start second and clip length before calling
 * startPlay. showPlayTime counts one second per call until showPlayCompleted runs, and an empty
 * cloud result falls back once to a TF-card search through showNoRecord. Subclasses supply the
 * orientation layouts, tip views, the tap handling and the display tag.
 */
package com.bravora.modulemain.alertmessage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.jagles.video.GLRenderHelper;
import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.ILoadingMask;
import com.app.jagles.view.JAGLSurfaceView;
import com.google.android.material.card.MaterialCardView;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.OnRenderChangedListener;
import com.dalvafen.http.log.ans.MessageCenterPlotLogger;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.listener.ListChangedCallback;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35CommonInputDialog;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.pojo.ThumbInfo;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.Interval;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.commonutils.weight.ScreenshotNotifyView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.IOT4GTrailTimeTipsPopupWindow;
import com.bravora.modulemain.dialog.X35PlayErrorDialog;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.helper.log.AlertMessageLogCollector;
import com.bravora.modulemain.helper.log.AlertMessageLogger;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.bravora.modulemain.helper.log.DisplayLogger;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.AlertMessageDisplayConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.AlertMessageDisplayConfigPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.pojo.SectionBean;
import com.bravora.modulemain.widget.CircleProgressBar;
import com.bravora.modulemain.widget.LensLinkageScreenshotNotifyView;
import com.bravora.modulemain.widget.OrderFrameLayout;
import com.bravora.modulemain.widget.SubsectionSeekBar;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Abstract base for the alert-message player. It implements both view contracts, so the config
 * presenter and the two event presenters report search, playback, download and error events back
 * through the overrides below.
 */
public abstract class BaseAlertMessageDisplayActivity extends BaseMVPActivity implements EventControlContact.IView, AlertMessageDisplayConfigContact.IView {

    /**
     * Tags handed to beforeGotoOtherPage just before the page leaves for settings, playback,
     * TF-card settings or exit. The hook is empty here, so only an override reacts to them.
     */
    protected static final String PAGE_TAG_SETTING = "Setting";
    protected static final String PAGE_TAG_PLAY_BACK = "PlayBack";
    protected static final String PAGE_TAG_TF_CARD_SETTING = "TfCardSetting";
    protected static final String PAGE_TAG_EXIT = "Exit";

    public static final int HIDE_FUNCTION_TIME = 5000;
    /**
     * 10秒“未开通云存储，不可播放。”
     */
    public static final int PLAY_TIME_NOT_BUY_CLOUD = 10;
    /**
     * 报警后超过该时长仍无录像时，不再提示等待上传或录制
     */
    public static final int PUSH_TIME_60_SECOND = 60 * 1000;

    @BindView(R.id.title_fl)
    FrameLayout mTitleFl;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.title_settings_iv)
    ImageView mTitleSettingsIv;
    @BindView(R.id.display_fl)
    FrameLayout mDisplayFl;
    @BindView(R.id.display)
    JAGLSurfaceView mDisplay;
    @BindView(R.id.display_loading_iv)
    ImageView mDisplayLoadingIv;
    @BindView(R.id.display_loading_ll)
    LinearLayout mDisplayLoadingLl;
    @BindView(R.id.tips_ll)
    LinearLayout mTipsLl;
    @BindView(R.id.tips_tv)
    TextView mTipsTv;
    @BindView(R.id.tips_btn)
    TextView mTipsBtn;
    @BindView(R.id.play_end_ll)
    LinearLayout mPlayEndLL;
    @BindView(R.id.buy_cloud_tips_ll)
    LinearLayout mAlertMessageBuyCloudTipsLl;
    @BindView(R.id.play_on_trial_tips_ll)
    LinearLayout mOnTrialTimeOutTipsLayout;
    @BindView(R.id.play_on_trial_tips_title)
    TextView mOnTrialTimeOutTipsTitle;
    @BindView(R.id.play_on_trial_tips_btn)
    TextView mOnTrialTimeOutTipsBtn;
    @BindView(R.id.loading_ll)
    LinearLayout mLoadingLL;
    @BindView(R.id.loading_tv)
    TextView mLoadingTv;
    @BindView(R.id.pause_iv)
    ImageView mPauseIv;
    @BindView(R.id.replay_tv)
    TextView mReplayTv;
    /**
     * A bar that displays progress only. getHideAnimator shows it while the controls are hidden
     * and a clip is playing, and resetPlayProgress and showPlayCompleted hide it again.
     */
    @BindView(R.id.progress_sb_hide)
    SeekBar mProgressSbHide;
    /**
     * The main progress bar. It is drawn in colored sections that showSearchResult rebuilds for
     * each search, and touch is blocked in initView.
     */
    @BindView(R.id.progress_sb)
    SubsectionSeekBar mProgressSb;
    @BindView(R.id.progress_tv)
    TextView mProgressTv;
    @BindView(R.id.duration_tv)
    TextView mDurationTv;
    @BindView(R.id.record_cb)
    CheckBox mRecordCb;
    @BindView(R.id.sound_iv)
    ImageView mSoundIv;
    @BindView(R.id.full_screen_iv)
    ImageView mFullScreenIv;
    @BindView(R.id.download_iv)
    ImageView mDownloadIv;
    @BindView(R.id.download_progress_cpb)
    CircleProgressBar mDownloadProgressCpb;
    @BindView(R.id.download_fl)
    FrameLayout mDownloadFl;
    /**
     * Landscape copies of the record checkbox, the download frame, the download progress and the
     * sound icon. Download progress and hideRecordStatus update both copies.
     */
    @BindView(R.id.record_cb_land)
    CheckBox mRecordLandCb;
    @BindView(R.id.download_fl_land)
    FrameLayout mDownloadFlLand;
    @BindView(R.id.download_progress_cpb_land)
    CircleProgressBar mDownloadProgressCpbLand;
    @BindView(R.id.sound_iv_land)
    ImageView mSoundLandIv;
    @BindView(R.id.reload_ll)
    LinearLayout mDisplayReLoadLl;
    @BindView(R.id.reload_tips_tv)
    TextView mReloadTipsTv;
    @BindView(R.id.stretching_iv)
    ImageView mStretchingIv;
    @BindView(R.id.display_float_record_status_ll)
    LinearLayout mDisplayFloatRecordStatusLl;
    @BindView(R.id.display_float_record_status_tv)
    TextView mDisplayFloatRecordStatusTv;
    @BindView(R.id.display_float_record_status_v)
    View mDisplayFloatRecordStatusV;
    /**
     * Float texture view handed to the renderer by getGLTextureView, and only for dual-camera
     * devices.
     */
    @BindView(R.id.display_float_view)
    GLTextureView mDisplayViewFloat;

    @BindView(R.id.display_screenshot_snv)
    ScreenshotNotifyView mDisplayScreenshotSnv;
    @BindView(R.id.display_screenshot_snv_dual_camera)
    LensLinkageScreenshotNotifyView mDisplayScreenshotSnvDualCamera;
    @BindView(R.id.display_float_view_layout)
    FrameLayout mDisplayAreaFlFloat;
    /**
     * Second float texture view. getGLTextureView1 returns it only for triple-camera devices.
     */
    @BindView(R.id.display_float_view1)
    GLTextureView mDisplayViewFloat1;

    /**
     * Root layout whose child drawing order changePipViewLayoutParams switches when the main
     * display stops being the big view.
     */
    @BindView(R.id.root_fl)
    OrderFrameLayout mRootFl;

    @BindView(R.id.float_mcv)
    MaterialCardView mFloatMcv;
    @BindView(R.id.container_mcv)
    MaterialCardView mContainerMcv;
    @BindView(R.id.diver_v1)
    View mDiverView1;
    @BindView(R.id.float_display_view_layout)
    FrameLayout mDisplayViewFloat1Layout;

    /**
     * Screen size stored as portrait, with width as the short side. init overwrites the 1080x1920
     * default every time from the real display metrics, swapping them when the page starts in
     * landscape.
     */
    protected Size mScreenSize;
    /**
     * Portrait height of the video area. It stays 0 until updateDisplayRelativeLayout runs in
     * portrait, and setDisplayAspect treats 0 as a sign that a layout pass is still needed.
     */
    protected int mDisplayAreaHeight = 0;
    /**
     * Set true in the render surface callback and reported through isSurfaceCreated.
     */
    private boolean mIsSurfaceCreated = false;
    protected boolean mIsSoundOn = true;
    /**
     * Toggled only by onDisplayPaused. It decides whether the next pause click pauses or resumes,
     * and it blocks stretching.
     */
    protected boolean mIsPause = false;
    /**
     * Set by goPlayback. After that, playVideo refuses to start a new search.
     */
    protected boolean mIsFinished = false;
    protected boolean mIsFullScreen = false;
    /**
     * True from onDownloadStart until showDownloadResult. While it is set, a new download is
     * refused, and back or exit opens the cancel dialog instead of leaving.
     */
    private boolean mIsDownloading = false;
    /**
     * Cleared here on errors, on missing records and on completion. It gates pause and stretch
     * clicks and the thin progress bar shown after the controls fade.
     */
    protected boolean mIsVideoPlaying = false;

    protected ValueAnimator mPlayDisappearAnimation;
    protected boolean mLoadVideoSuccess = false;
    /**
     * Guards recordLogInfoAndUpload so the plot log is uploaded at most once; init resets it.
     */
    protected boolean hasUpLoadPlotLog;
    /**
     * Alarm time in milliseconds: the handled time plus the raw offset of its time zone, set in
     * playVideo. Dividing it by 1000 gives the second used to look up recordings.
     */
    protected long mAlarmTimeInMillis;
    /**
     * Second from which startPlay runs the clip. calcPlayDurationAndPlayTime can move it to the
     * start of a segment.
     */
    protected int mPlayTimeInSec;
    /**
     * Length of the playable clip in seconds. A value of 0 after a search means nothing usable was
     * found, and this drives the TF-card fallback and showNoRecord.
     */
    protected int mPlayDurationInSec;
    /**
     * Tag of the TimeoutManager task that showPlayTime runs on the first tick of playback.
     */
    protected int mDisappearTag;
    /**
     * Count of elapsed seconds. showPlayTime increments it once per call, and resetPlayProgress
     * sets it back to 0.
     */
    protected int mPlayProgress = 0;

    /**
     * Two-digit pattern used by mill2Str to pad minutes and seconds.
     */
    protected DecimalFormat mFormat;
    protected Animation mLoadingAnimation;

    /**
     * Created lazily by showRecordStatus with GMT time, so the recording length is not shifted by
     * the local zone.
     */
    protected SimpleDateFormat mRecordOSDFormat;

    protected AlertMessageInfo mMessageInfo;
    protected ThumbInfo mThumbInfo;
    /**
     * The three presenters are built once per activity. mEventControlPresenter always points at
     * one of the two event presenters, and the code tells which by comparing it with equals.
     */
    protected final AlertMessageDisplayConfigContact.Presenter mConfigPresenter = new AlertMessageDisplayConfigPresenter();
    protected final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    protected final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();
    protected EventControlContact.Presenter mEventControlPresenter;
    protected RenderPipe mRenderPipe;
    private GLRenderHelper mGLRenderHelper;
    private GLRenderHelper mGLRenderHelper1;

    /**
     * Counts user actions and states for this page. It is created in initBase before the device
     * check.
     */
    protected AlertMessageLogCollector mAlertMessageLogger;

    private ObjectAnimator mRecordingAnimator;
    /**
     * Used only by the password dialog to send the new password to the server.
     */
    private final DeviceListHelper mListHelper = new DeviceListHelper();

    /**
     * Dialogs are created on first use and kept in these fields so later calls reuse the same
     * instance.
     */
    private CommonTipDialog cancelDialog;
    private CommonTipDialog mSDWriteDialog;
    private CommonTipDialog mOpenAlarmDialog;
    private DisplayLogCollector mLogger;

    private X35CommonInputDialog mInputPasswordDialog;
    /**
     * Set once exit has begun leaving the page, after the download and recording checks have
     * passed.
     */
    protected boolean hasBeginExit;

    @CallSuper
    @Override
    protected void addPresenters() {
        addToPresenters(mConfigPresenter);
        addToPresenters(mCloudEventControlPresenter);
        addToPresenters(mCommonEventControlPresenter);
    }

    @Override
    protected void init() {
        // Binding has to happen first, because every later step in init and initBase works with
        // the bound views.
        ButterKnife.bind(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the size covers the whole panel.
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        mScreenSize = new Size(1080, 1920);
        // In landscape the measured width is the long side, so the two values are swapped to keep
        // mScreenSize in portrait terms. For example, 2340x1080 measured in landscape is stored as
        // 1080x2340.
        if (isLandscapeDisplay()) {
            mScreenSize.setWidth(displayMetrics.heightPixels);
            mScreenSize.setHeight(displayMetrics.widthPixels);
        } else {
            mScreenSize.setWidth(displayMetrics.widthPixels);
            mScreenSize.setHeight(displayMetrics.heightPixels);
        }
        // 全局清除上一次日志
        MessageCenterPlotLogger.clean();
        // A fresh page starts with no plot log uploaded, so the next playback outcome is logged
        // once.
        hasUpLoadPlotLog = false;
        initBase(getIntent());
    }

    @CallSuper
    protected void initBase(Intent intent) {
        mAlertMessageLogger = new AlertMessageLogger();
        if (null != intent && null != intent.getExtras()) {
            String uid = intent.getExtras().getString("uid_key");
            if (null == DeviceListManager.getDefault().findDevice(uid)) {
                finish();
                return;
            }
            mConfigPresenter.setArguments(intent.getExtras());
            // The extras are copied into a new intent so the display tag is added without changing
            // the launch intent. The config presenter gets the untagged extras, and both event
            // presenters get the tagged ones.
            Intent intentWithTag = new Intent(intent);
            intentWithTag.putExtra("message_display_tag", getDisplayViewTag());
            mCloudEventControlPresenter.setArguments(intentWithTag.getExtras());
            mCommonEventControlPresenter.setArguments(intentWithTag.getExtras());
            // Marks the device as busy for this page. exit calls the same method with false before
            // finishing.
            mConfigPresenter.handleBatteryBusyStatus(true);
            // The device's id, model, channel count and cloud support are written to the action
            // log before any playback starts.
            mAlertMessageLogger.DeviceID(mConfigPresenter.getSelectDevice().getInfo().getEseeid());
            mAlertMessageLogger.DeviceModule(mConfigPresenter.getSelectDevice().getModel());
            mAlertMessageLogger.ChannelCnt(mConfigPresenter.getSelectDevice().getChannelCount());
            mAlertMessageLogger.CloudStatus(mConfigPresenter.supportCloud());
        }
    }

    @CallSuper
    @Override
    protected void afterPresenterInited() {
        boolean isCloudStore = HabitCache.enableCloudStore();
        if(isCloudStore){
            mCommonEventControlPresenter.setEnabled(false, false);
            mEventControlPresenter = mCloudEventControlPresenter;
        }else{
            mCloudEventControlPresenter.setEnabled(false, false);
            mEventControlPresenter = mCommonEventControlPresenter;
        }
        initData();
        initView();
    }

    protected void initAnimation(){
        // Sets up the loading spinner animation and the recording dot blink. The dot fades 0 to 1
        // to 0 over 1000 ms and repeats until hideRecordStatus cancels it.
        mLoadingAnimation = AnimationUtils.loadAnimation(this, R.anim.previre_talk_loading_anim);
        mRecordingAnimator = ObjectAnimator.ofFloat(mDisplayFloatRecordStatusV, "alpha", 0f,1f,0f);
        mRecordingAnimator.setDuration(1000);
        mRecordingAnimator.setRepeatMode(ValueAnimator.RESTART);
        mRecordingAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * Lets content draw behind a transparent status bar and moves the title down by the status bar
     * height so it stays clear of it.
     */
    private void initStatusBar() {
        StatusBarUtils.setRootViewFitsSystemWindows(this, false);
        setTitleTopMargin(StatusBarCompatUtil.getStatusBarHeight(this));
        StatusBarCompatUtil.setStatusBarFullTransparent(this);
    }

    private void setTitleTopMargin(int topMargin) {
        // Moves the title down only when it already has margin layout params. Otherwise nothing
        // changes.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mTitleFl.getLayoutParams();
        if (mlp != null) {
            mlp.topMargin = topMargin;
            mTitleFl.setLayoutParams(mlp);
        }
    }

    /**
     * 更新视频播放页面布局
     */
    protected void updateDisplayRelativeLayout() {
        // In landscape the video area fills its parent. In portrait its height is the screen width
        // times 9/16, so a width of 1080 gives 1080 / 1.777… = 607.5, stored as 607 in
        // mDisplayAreaHeight. The view aspect is then reset to 1.
        ViewGroup.LayoutParams displayRlp = mDisplayFl.getLayoutParams();
        if (isLandscapeDisplay()) {
            displayRlp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            displayRlp.height = mDisplayAreaHeight = (int) (mScreenSize.getWidth() / (16f / 9f));
            mDisplay.setNewViewAspect(1f);
        }
        mDisplayFl.setLayoutParams(displayRlp);
        mDisplayFl.requestLayout();
    }

    protected void initView() {
        initStatusBar();
        initAnimation();
        mLoadingLL.setBackgroundColor(getResources().getColor(R.color.black));
        // 两个进度条只用于显示进度，屏蔽触摸
        mProgressSbHide.setOnTouchListener((v, event) -> true);
        mProgressSb.setOnTouchListener((v, event) -> true);

        // Restores the saved stretch preference and its icon. The stretch button is hidden for
        // dual-camera devices.
        mIsFullScreen = HabitCache.isEnableLandFullScreen();
        mStretchingIv.setVisibility(mConfigPresenter.getSelectDevice().isDualCameraDevice() ? View.GONE : View.VISIBLE);
        mStretchingIv.setImageResource(mIsFullScreen ? R.mipmap.horizontal_btn_adaptation : R.mipmap.horizontal_btn_stretching);

        // Of the loading-mask callbacks, only showLoading does anything. It posts the activity's
        // showLoading to the UI thread unless the page is finishing. Hiding is handled by the
        // activity itself, and isLoadingShow always reports false.
        mDisplay.setILoadingMask(new ILoadingMask() {
            @Override
            public void showLoading(int i) {
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(BaseAlertMessageDisplayActivity.this::showLoading);
            }

            @Override
            public void setPage(int i) {

            }

            @Override
            public void setSplit(int i, int i1) {

            }

            @Override
            public void hideLoading(int i) {
            }

            @Override
            public boolean isLoadingShow(int i) {
                return false;
            }
        });
    }

    protected void initData() {
        // Creates the display logger returned by getLogger and the two-digit formatter used by
        // mill2Str.
        mLogger = new DisplayLogger(this);
        mFormat = new DecimalFormat("00");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mIsFullScreen) {
            mConfigPresenter.switchFullScreen();
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            changePort();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(mConfigPresenter.getSelectDevice().isDualCameraDevice() && mRenderPipe.isKeepAspect(getChannel())){
                mRenderPipe.switchFullScreenEnableKeepAspect(false);
            }
            changeLand();
        }
    }

    /**
     * 横屏
     */
    protected void changeLand() {
        // Switches the window to full screen with no layout limits and hides the navigation bar.
        // The visibility listener puts the immersive flags back whenever the system bars change,
        // so the bars hide again after the user reveals them.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN));

        // 清除系统窗口边距
        decorView.setOnApplyWindowInsetsListener((v, insets) -> {
            // Removes system window insets so the video can reach the screen edges. On Android 10
            // and later all four insets become 0. Earlier versions only zero the top and keep the
            // left, right and bottom values. Insets that are already 0 pass through unchanged.
            int t = insets.getSystemWindowInsetTop();
            int b = insets.getSystemWindowInsetBottom();
            int l = insets.getSystemWindowInsetLeft();
            int r = insets.getSystemWindowInsetRight();
            if (t > 0 || l > 0 || r > 0 || b > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return new WindowInsets.Builder(insets)
                            .setSystemWindowInsets(Insets.of(0, 0, 0, 0)).build();
                } else {
                    return insets.replaceSystemWindowInsets(l, 0, r, b);
                }
            }
            return insets;
        });

        StatusBarCompatUtil.removeStatusBarView(this);
        StatusBarCompatUtil.setStatusBarColor(this, getResources().getColor(R.color.src_trans));
        changeLandView();
    }

    protected void changePort() {
        // Undoes changeLand by clearing full screen and no-limits and showing the system UI. Each
        // later visibility change shows the UI again, rebuilds the status bar and shows the title.
        // The inset listener is removed so normal insets apply again.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            initStatusBar();
            mTitleFl.setVisibility(View.VISIBLE);
        });
        decorView.setOnApplyWindowInsetsListener(null);
        changePortView();
    }

    /**
     * Hooks each subclass implements: orientation-specific view changes, taps on the main and
     * float areas, tip display, the play-status indicator, the display tag and the reaction to a
     * successful password change.
     */
    protected abstract void changeLandView();

    protected abstract void changePortView();

    public abstract void onDisplayAreaFloatClicked();

    protected abstract void onDisplayAreaClicked();

    /**
     * 首帧被渲染以后调用，可以在此时显示播放窗口和视频信息等
     */
    protected abstract void onFirstFrame(int nVideoWidth, int nVideoHeight);

    /**
     * Shows a tip with optional button text. onClickedTipsBtn later reads both texts back to
     * decide what the button does.
     */
    protected abstract void showTipsView(String tips, String... buttonText);

    /**
     * Receives 1 after resuming, 2 after pausing and 3 after completion or trial timeout, as
     * called in this class.
     */
    protected abstract void updatePlayStatus(int type);

    /**
     * Added to the event presenters' arguments as message_display_tag and passed to
     * gotoCompleteVideo.
     */
    protected abstract int getDisplayViewTag();

    protected abstract void onPwdModifySuccess();

    //region onclick
    @OnClick({R.id.tips_btn})
    void onClickedTipsBtn() {
        // The button's action is chosen by comparing the shown tip text with localized strings, so
        // any tip set elsewhere must match those strings exactly. The checks run in order. The
        // playback branch tests the button text, which must be the View-playback string followed
        // directly by ">".
        String tips = mTipsTv.getText().toString();
        String buttonText = mTipsBtn.getText().toString();
        if (tips.equals(getString(SrcStringManager.SRC_message_No_alarm_message_1))) {
            mConfigPresenter.handleNoMessage();
        } else if (buttonText.equals(getString(SrcStringManager.SRC_message_View_playback_video) + ">")) {
            goPlayback();
        } else if (tips.equals(getString(SrcStringManager.SRC_alarm_tf_exception))) {
            beforeGotoOtherPage(PAGE_TAG_TF_CARD_SETTING);
            mConfigPresenter.gotoTfCardSetting();
        } else if (tips.equals(getString(SrcStringManager.SRC_playback_No_TFcard_found))) {
            showPlayErrorDialog(tips, getString(SrcStringManager.SRC_playback_check_following_questions),
                    getString(SrcStringManager.SRC_playback_check_following_questions_1),
                    getString(SrcStringManager.SRC_playback_check_following_questions_2),
                    getString(SrcStringManager.SRC_playback_check_following_questions_3));
        } else if (tips.equals(getString(SrcStringManager.SRC_device_password_error))) {

            // Password error: a shared device only gets a help dialog. A non-monopoly device can
            // enter a new password. Any other device gets help for deleting, resetting and adding
            // it again.
            if (mConfigPresenter.getSelectDevice().isFromShare()) {
                showPlayErrorDialog(getString(SrcStringManager.SRC_help), getString(SrcStringManager.SRC_adddevice_change_device_password_add));
            } else if (!mConfigPresenter.getSelectDevice().isMonopolyDevice()) {
                showInputPasswordDialog();
            } else {
                showPlayErrorDialog(getString(SrcStringManager.SRC_help), getString(SrcStringManager.SRC_adddevice_delete_reset_add));
            }
        } else if (tips.equals(getString(SrcStringManager.SRC_message_Video_loading_failed))) {
            // A load failure is retried by starting the whole search again from the cloud
            // presenter.
            playVideo(mMessageInfo);
        }
    }

    @OnClick(R.id.reload_tips_ll)
    void onClickedReload() {
        // Retries after the reload overlay. The search cache time is reset to 0 before playVideo
        // runs the cloud search again.
        hideDisplayReloadTipsView();
        mEventControlPresenter.setSearchCacheTime(0);
        playVideo(mMessageInfo);
    }

    @OnClick(R.id.buy_cloud_question_tips)
    void onClickedBuyCloudQuestion() {
        showPlayErrorDialog(getString(SrcStringManager.SRC_message_open_cloud), getString(SrcStringManager.SRC_message_open_cloud_describe_1), getString(SrcStringManager.SRC_message_open_cloud_describe_2));
    }

    protected void savePhoto() {
        // Saves the thumbnail file as <eseeid>_<time in ms>.gif. For example, time 100 gives
        // "<eseeid>_100000.gif". The 1000L multiplier makes the product a long. If the file
        // already exists, success is reported without copying. The save counter counts only real
        // copy attempts.
        if (mThumbInfo != null && !TextUtils.isEmpty(mThumbInfo.getFilePath())) {
            String imagePath = FileUtil.getDownloadImage(mMessageInfo.getEseeid() + "_" + mMessageInfo.getTime() * 1000L + ".gif");
            if (new File(imagePath).exists()) {
                showToast(SrcStringManager.SRC_save_success);
                return;
            }
            boolean saved = FileUtil.copyFile(mThumbInfo.getFilePath(), imagePath, false);
            showToast(saved ? SrcStringManager.SRC_save_success : SrcStringManager.SRC_setting_save_failed);
            mAlertMessageLogger.SaveNum();
        }
    }

    /**
     * Whether the last capture callback was for a photo. onScreenshotClicked passes it on to the
     * resource page.
     */
    boolean mScreenshotSnvIsPhoto;

    @Override
    public void isCaptureOrRecordSuccessful(boolean isPhotoCallback) {
        mScreenshotSnvIsPhoto = isPhotoCallback;
    }

    @OnClick({R.id.display_screenshot_snv, R.id.display_screenshot_snv_dual_camera})
    public void onScreenshotClicked() {
        if (mRecordCb.isChecked()) {
            showToast(getString(SrcStringManager.SRC_preview_close_recording_operate));
            return;
        }
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        mDisplayScreenshotSnvDualCamera.setVisibility(View.GONE);
        RouterUtil.build("/ModulePerson/NativeResourcesActivity02")
                .withBoolean("bundle_key_is_photo", mScreenshotSnvIsPhoto)
                .navigation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reacts only to request 101. A negative first result means the platform denied the
        // permission, and the storage-permission dialog is shown.
        if (grantResults.length > 0 && requestCode == 101 && grantResults[0] < 0) {
            showSDWriteDialog();
        }
    }

    private void showSDWriteDialog() {
        // Stops recording in the UI and calls onDisplayPaused(false), which flips the pause state
        // without the not-playing check. The dialog is built once and reused, and it is shown only
        // if it is not already visible.
        mRecordCb.setChecked(false);
        onDisplayPaused(false);
        if (mSDWriteDialog == null) {
            mSDWriteDialog = new CommonTipDialog(this);
            mSDWriteDialog.show();
            mSDWriteDialog.mContentTv.setText(SrcStringManager.SRC_permissions_file_read_write);
            mSDWriteDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mSDWriteDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);
            mSDWriteDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    PermissionUtil.gotoPermissionPage(BaseAlertMessageDisplayActivity.this);
                }

                @Override
                public void cancel(View v) {
                }

                @Override
                public void dismiss(boolean dueToCancel) {
                }
            });
        }
        if (!mSDWriteDialog.isShowing()) {
            mSDWriteDialog.show();
        }
    }

    @Override
    public void requestSDWritePermissions() {
    }

    protected void resetPlayProgress() {
        // Resets the counter, both bars and the time text to 0:00, and hides the thin bar.
        mPlayProgress = 0;
        mProgressTv.setText(mill2Str(0));
        mProgressSb.setProgress(mPlayProgress);
        mProgressSbHide.setProgress(mPlayProgress);
        mProgressSbHide.setVisibility(View.GONE);
    }

    @OnClick({R.id.pause_iv})
    void onClickedPause() {
        onDisplayPaused(true);
    }

    void onDisplayPaused(boolean showToast) {
        // showToast is true for a user click, and then nothing happens unless a clip is playing.
        // Otherwise this flips between pausing (showing the end layer without replay or buy-cloud
        // tips) and resuming from mPlayTimeInSec. The icon and play status follow the new state.
        if(!mIsVideoPlaying && showToast){
            showToast(SrcStringManager.SRC_preview_wait_tips);
            return;
        }
        if(!mIsPause){
            mEventControlPresenter.pausePlay();
            mIsPause = true;
            mPlayEndLL.setVisibility(View.VISIBLE);
            mReplayTv.setVisibility(View.GONE);
            mAlertMessageBuyCloudTipsLl.setVisibility(View.GONE);
        } else {
            mEventControlPresenter.startPlay(mPlayTimeInSec);
            mIsPause = false;
            mPlayEndLL.setVisibility(View.GONE);
        }
        mPauseIv.setImageResource(mIsPause ? R.mipmap.video_ic_pause_1 : R.mipmap.video_ic_playing);
        updatePlayStatus(mIsPause ? 2 : 1);
    }


    @OnClick(R.id.stretching_iv)
    void onStretchingClicked() {
        // Stretching needs a clip that is playing and not paused, and it is ignored while channels
        // are spliced. The new preference is saved in HabitCache and restored by the next
        // initView.
        if(!mIsVideoPlaying || mIsPause){
            showToast(SrcStringManager.SRC_preview_wait_tips);
            return;
        }
        if(mEventControlPresenter.isChannelSplicing()){
            return;
        }
        mConfigPresenter.switchFullScreen();
        mIsFullScreen = !mIsFullScreen;
        HabitCache.setEnableLandFullScreen(mIsFullScreen);
        mStretchingIv.setImageResource(mIsFullScreen ? R.mipmap.horizontal_btn_adaptation : R.mipmap.horizontal_btn_stretching);
    }

    @OnClick(R.id.replay_tv)
    void onReplayClicked() {
        // Replays from mPlayTimeInSec with the progress reset. If the trial popup had timed out,
        // its count restarts at the one-play maximum and a trial decrement may be sent again.
        resetPlayProgress();
        mEventControlPresenter.startPlay(mPlayTimeInSec);
        if (trialTipsTarget != null && trialTipsTarget.hasTimeOut()) {
            hasSendOnTrialDecrement = false;
            trialTipsTarget.resetCountWithMax(mConfigPresenter.getIOTOnTrialPlayOnce());
            mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.full_screen_iv, R.id.full_screen_iv_land})
    void onFullScreenClicked() {
        if (isLandscapeDisplay()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @OnClick({R.id.download_iv, R.id.download_iv_land})
    void onDownloadClicked() {
        if (mIsDownloading) {
            JAToast2.makeText(
                    this,
                    getString(SrcStringManager.SRC_deviceSetting_videoBackup_loading),
                    Toast.LENGTH_LONG
            ).show();
            return;
        }
        mConfigPresenter.downloadRecord(mPlayTimeInSec);
        mAlertMessageLogger.DownloadNum();
    }

    @Override
    public void onDownloadStart() {
        // Shows the download progress frame for the current orientation only.
        mIsDownloading = true;
        if (isLandscapeDisplay()) {
            mDownloadFlLand.setVisibility(View.VISIBLE);
        } else {
            mDownloadFl.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.display_back_iv)
    public final void onBackClicked(View v) {
        exit();
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // Leaving during a download asks for confirmation, and that dialog finishes the page on
        // confirm. Leaving while recording is refused with a toast. Otherwise the exit hook runs
        // and the device's busy mark is cleared before finish.
        if (mIsDownloading) {
            cancelDownload();
            return;
        }
        if (mRecordCb.isChecked()) {
            showToast(getString(SrcStringManager.SRC_preview_video_stop));
        } else {
            hasBeginExit = true;
            beforeGotoOtherPage(PAGE_TAG_EXIT);
            mConfigPresenter.handleBatteryBusyStatus(false);
            finish();
        }
    }

    @OnClick({R.id.title_settings_iv})
    void onSettingClicked() {
        if (mRecordCb.isChecked()) {
            showToast(getString(SrcStringManager.SRC_preview_close_recording_operate));
            return;
        }
        goSetting(true);
        mAlertMessageLogger.SettingNum();
    }

    /**
     * Runs the settings hook before navigating. needSmartMessage is false when coming from the
     * open-alarm dialog.
     */
    protected void goSetting(boolean needSmartMessage) {
        beforeGotoOtherPage(PAGE_TAG_SETTING);
        mConfigPresenter.goSetting(needSmartMessage);
    }

    @Override
    public void showLoading() {
        if(mThumbInfo == null){
            mLoadingLL.setVisibility(View.VISIBLE);
            mLoadingTv.setVisibility(View.VISIBLE);
            mLoadingTv.setText(getString(SrcStringManager.SRC_message_Loading_video));
        }else {
            mDisplayLoadingLl.setVisibility(View.VISIBLE);
            mDisplayLoadingIv.startAnimation(mLoadingAnimation);
        }

    }

    public void hideLoading() {
        // Hides whichever loading layer is visible and stops the spinner animation, so either form
        // of showLoading can be undone.
        if (mLoadingLL.getVisibility() == View.VISIBLE) {
            mLoadingLL.setVisibility(View.GONE);
        }
        if (mDisplayLoadingLl.getVisibility() == View.VISIBLE) {
            mDisplayLoadingLl.setVisibility(View.GONE);
            mDisplayLoadingIv.clearAnimation();
        }
    }

    @Override
    public void showNoCloudAndBuy() {
        showNoRecord();
    }

    @Override
    public void showNoTFCard() {
        handleNoTFCardOrTFCardError();
        mAlertMessageLogger.TFStatus(false);
    }

    @Override
    public void showTFCardError() {
        handleNoTFCardOrTFCardError();
        mAlertMessageLogger.TFStatus(true);
    }

    /**
     * Shared handling for a missing or faulty TF card. If the device supports cloud, the wait or
     * failure tip is shown and the cloud presenter becomes current again. Without cloud, the
     * no-video tip appears only when there is no thumbnail. The outcome is logged once.
     */
    private void handleNoTFCardOrTFCardError() {
        hideLoading();
        mIsVideoPlaying = false;
        if (mConfigPresenter.supportCloud()) {
            showLoadFailTips();
            mEventControlPresenter = mCloudEventControlPresenter;
        } else {
            if (mThumbInfo == null) {
                showTipsView(getString(SrcStringManager.SRC_message_no_alarm_video), getString(SrcStringManager.SRC_message_View_playback_video));
            }
        }
        recordLogInfoAndUpload(false, false, "无录像");
    }

    @Override
    public void showNoTFCardWithCloud() {
        showNoRecord();
    }

    @Override
    public void showNoTFCardWithBuyCloud() {
        hideLoading();
        mIsVideoPlaying = false;
        if (mThumbInfo == null) {
            showTipsView(getString(SrcStringManager.SRC_message_no_alarm_video), getString(SrcStringManager.SRC_message_View_playback_video));
        }
        mAlertMessageLogger.TFStatus(false);
        recordLogInfoAndUpload(false, false, "无TF卡无云存");
    }

    @Override
    public void showNormalCloudLayout() {
        // noop
    }

    @Override
    public void showNormalTFCardLayout() {
        mAlertMessageLogger.TFStatus(true);
    }

    @Override
    public void showNoRecord() {
        if (!trySearchTFCardRecord()) {
            showLoadFailTips();
            hideLoading();
            mIsVideoPlaying = false;
            recordLogInfoAndUpload(false, false, "无录像");
        }
        needStopPlay();
    }

    /**
     * Hook that subclasses can override to return true. showSearchResult then stops before setting
     * up and starting playback.
     */
    protected boolean needStopPlay() {
        return false;
    }

    /**
     * 记录日志以及是否需要上传
     *
     * @param cardStatus
     * @param cloudStatus
     * @param message
     */
    protected void recordLogInfoAndUpload(boolean cardStatus, boolean cloudStatus, String message) {
        if (!hasUpLoadPlotLog) {
            MessageCenterPlotLogger.get().Msg(message);
            MessageCenterPlotLogger.get().cardLoadStatus(cardStatus);
            MessageCenterPlotLogger.get().cloudLoadStatus(cloudStatus);
            mConfigPresenter.uploadANSPlayPlotLog();
            hasUpLoadPlotLog = true;
        }
    }

    protected void showLoadFailTips() {
        // Elapsed time is now minus the handled time, without the zone offset used in playVideo.
        // At 90 s past the alarm, only the no-video tip is shown, and only without a thumbnail. At
        // 30 s the clip may still be arriving, so an uploading-wait (cloud) or recording-wait tip
        // appears: as the reload overlay over a thumbnail, or as a tip with a reload button.
        long diff = System.currentTimeMillis() - mMessageInfo.getHandledTime().time();
        if (diff > PUSH_TIME_60_SECOND) {
            if(mThumbInfo == null){
                showTipsView(getString(SrcStringManager.SRC_message_no_alarm_video), getString(SrcStringManager.SRC_message_View_playback_video));
            }
        } else {
            //设备端还没上传
            if (mConfigPresenter.supportCloud()) {
                if(mThumbInfo != null){
                    showDisplayReloadTipsView(getString(SrcStringManager.SRC_Uploading_video_wait));
                }else {
                    showTipsView(getString(SrcStringManager.SRC_Uploading_video_wait), getString(SrcStringManager.SRC_me_cloudStore_reload));
                }
            } else {
                if(mThumbInfo != null){
                    showDisplayReloadTipsView(getString(SrcStringManager.SRC_Recording_video_wait));
                }else {
                    showTipsView(getString(SrcStringManager.SRC_Recording_video_wait), getString(SrcStringManager.SRC_me_cloudStore_reload));
                }
            }
        }
    }

    /**
     * The common presenter is enabled on every call, even when it returns false. The switch
     * happens only when the clip length is 0 and the cloud presenter is current. So after an empty
     * cloud search the TF card is searched once; a second empty result finds the common presenter
     * current and returns false, which ends the loop.
     */
    protected boolean trySearchTFCardRecord(){
        //云存录像获取失败，改为搜索TF卡录像
        mCommonEventControlPresenter.setEnabled(true, false);
        if (mPlayDurationInSec == 0 && mCommonEventControlPresenter.isEnabled() && mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            mEventControlPresenter.setEnabled(false, false);
            mEventControlPresenter = mCommonEventControlPresenter;
            // Clears the dormancy mark on the device's display cache before the TF-card search
            // starts.
            mConfigPresenter.getSelectDevice().getDisplay().getCache().setDormancy(false);
            mEventControlPresenter.searchSameDayRecord(mAlarmTimeInMillis, true);
            return true;
        }
        return false;
    }

    @Override
    public void showUsingOtherCardError() {
    }

    @Override
    public void onSearchStart(int nType) {
        showLoading();
    }

    @Override
    public void showSearchResult(boolean success, List<EventProperty> events, int resultType) {
        if (isFinishing()) {
            return;
        }
        //未搜索到录像
        if (!success || events == null || events.isEmpty()) {
            showNoRecord();
            return;
        }

        mPlayTimeInSec = calcPlayDurationAndPlayTime(events);
        if(mPlayDurationInSec == 0){
            showNoRecord();
            return;
        }
        if(needStopPlay()){
            return;
        }
        updateVideoDuration(mPlayDurationInSec);
        mProgressSb.setMax(mPlayDurationInSec);
        mProgressSbHide.setMax(mPlayDurationInSec);
        mDurationTv.setText(mill2Str(mPlayDurationInSec));
        sectionBeans.clear();
        boolean openCloudTipForViewFullVidel = HabitCache.isOpenCloudTipForViewFullVidel();
        if (openCloudTipForViewFullVidel && mConfigPresenter.shouldPromptBuyCloud() && mPlayDurationInSec > PLAY_TIME_NOT_BUY_CLOUD) {
            sectionBeans.add(new SectionBean(ContextCompat.getColor(this, R.color.common_utils_white_20_transparent), 0, PLAY_TIME_NOT_BUY_CLOUD-1, false));
            sectionBeans.add(new SectionBean(ContextCompat.getColor(this, R.color.src_text_c63), PLAY_TIME_NOT_BUY_CLOUD-1, mPlayDurationInSec, false));
        } else {
            sectionBeans.add(new SectionBean(ContextCompat.getColor(this, R.color.common_utils_white_20_transparent), 0, mPlayDurationInSec, false));
        }
        mProgressSb.setSectionBeans(sectionBeans);
        mEventControlPresenter.startPlay(mPlayTimeInSec);
    }

    /**
     * Reused for every search and cleared before new sections are added.
     */
    private List<SectionBean> sectionBeans = new ArrayList<>();

    /**
     * Converts the alarm time to seconds and resets the clip length to 0. The alarm counts as
     * inside a segment when start <= t < end. For example, t=130 is inside 100–160 but not inside
     * 130's predecessor 60–130.
     */
    private int calcPlayDurationAndPlayTime(List<EventProperty> events){
        int playTime = (int) (mAlarmTimeInMillis / 1000);
        mPlayDurationInSec = 0;
        EventProperty firstSlice = mEventControlPresenter.findEvent(playTime);
        if (firstSlice == null || firstSlice.getStartTime() > playTime || playTime >= firstSlice.getEndTime()) {
            playTime = calcPlayDurationAndPlayTimeWhileNotFound(firstSlice, events, playTime);
        } else {
            playTime = calcPlayDurationAndPlayTimeWhileFound(firstSlice, events, playTime);
        }
        return playTime;
    }

    private int calcPlayDurationAndPlayTimeWhileFound(EventProperty firstSlice, List<EventProperty> events, int playTime){
        // The length starts at the remainder of the matching segment. The cap is the TF-card or
        // cloud maximum, and binocular devices have no cap. Only the common presenter walks on
        // through later segments that are contiguous in events, adding each full length, so
        // events[getIndex()] must be that segment's successor. For example, t=130 in 100–160
        // followed by 160–220 gives 30+60=90 and count 2, and playback starts at 130.
        mPlayDurationInSec = firstSlice.getEndTime() - playTime;
        int count = 1;
        int limit;
        if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
            limit = mConfigPresenter.getTFCardRecordMaxDuration();
        } else {
            limit = mConfigPresenter.getCloudRecordMaxDuration();
        }

        if (mConfigPresenter.getSelectDevice().isBinocularDevice()) {
            limit = Integer.MAX_VALUE;
        }

        // 找到后续连续的录像，并累加总时长
        EventProperty video;
        EventProperty previous = firstSlice;

        // 获取当前片段的位置
        int next = firstSlice.getIndex();
        if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
            ++next;
            while (next < events.size()) {
                video = events.get(next);

                // 前一视频在时间上没有与当前视频连续，则结束
                if (!Interval.isConsequent(previous.getStartTime(), previous.getEndTime(), video.getStartTime(), video.getEndTime())) {
                    break;
                }

                ++count;
                previous = video;

                // 累加时长
                mPlayDurationInSec += video.getDuration();

                // Stops once the sum reaches the cap and clamps it. For example, a cap of 60 with
                // sums 30 then 90 ends at 60.
                if(mPlayDurationInSec < limit){
                    ++next;
                }else {
                    mPlayDurationInSec = limit;
                    break;
                }

            }
        }

        // 没有连续录像时，根据当前片段的时长处理
        if (count == 1) {
            if (mPlayDurationInSec < limit) {
                if (firstSlice.getDuration() <= limit) {
                    mPlayDurationInSec = firstSlice.getDuration();
                    playTime = firstSlice.getStartTime();
                } else {
                    mPlayDurationInSec = limit;
                    playTime = firstSlice.getEndTime() - limit;
                }
            } else {
                // 超过最大时长时按最大时长播放
                mPlayDurationInSec = limit;
            }
        }
        return playTime;
    }

    private int calcPlayDurationAndPlayTimeWhileNotFound(EventProperty firstSlice, List<EventProperty> events, int playTime){
        // Used when no segment contains the alarm second, with a tolerance of 5 s. The cloud
        // presenter looks at the event after firstSlice, and the TF presenter looks at firstSlice
        // itself. A segment starting within 5 s is played from its start, capped. For example,
        // t=1000 and a start at 1003 give playback from 1003.
        int limit;
        if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
            limit = mConfigPresenter.getTFCardRecordMaxDuration();
        } else {
            limit = mConfigPresenter.getCloudRecordMaxDuration();
        }

        if (mConfigPresenter.getSelectDevice().isBinocularDevice()) {
            limit = Integer.MAX_VALUE;
        }

        // 获取当前片段的位置
        int next = 0;
        EventProperty video;

        // 没找到匹配的video，如果下一段录像在报警时间附近开始，则播放该段
        if(firstSlice != null){

            if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
                video = ((CloudEventControlPresenter) mEventControlPresenter).getNextEvent(firstSlice);
            } else {
                video = firstSlice;
            }
            if(video != null){
                if (Math.abs(video.getStartTime() - playTime) <= 5) {
                    mPlayDurationInSec = Math.min(video.getDuration(), limit);
                    playTime = video.getStartTime();
                }
                // The candidate before the checked segment is at index-1. With no firstSlice, or
                // no cloud next event, index 0 is checked instead.
                next = video.getIndex() -1;
            }
        }

        // 前一段录像在报警时间附近结束时，播放该段
        if (next >= 0 && events != null && next < events.size()) {
            video = events.get(next);
            if (Math.abs(video.getEndTime() - playTime) <= 5) {
                if (video.getDuration() <= limit) {
                    mPlayDurationInSec = video.getDuration();
                    playTime = video.getStartTime();
                } else {
                    mPlayDurationInSec = limit;
                    playTime = video.getEndTime() - limit;
                }
            }
        }
        return playTime;
    }

    @Override
    public void showPlayTime(long time) {
        if (isFinishing()) {
            return;
        }
        mProgressSb.setProgress(mPlayProgress);
        mProgressSbHide.setProgress(mPlayProgress);
        mProgressTv.setText(mill2Str(mPlayProgress));
        if (mPlayProgress == 0) {
            // On the first tick, the disappear task registered under mDisappearTag runs at once.
            TimeoutManager.getInstance().doTask(mDisappearTag);
        }
        boolean openCloudTipForViewFullVidel = HabitCache.isOpenCloudTipForViewFullVidel();
        if ((openCloudTipForViewFullVidel && mConfigPresenter.shouldPromptBuyCloud() && mPlayProgress >= PLAY_TIME_NOT_BUY_CLOUD)
                || mPlayProgress >= mPlayDurationInSec) {
            showPlayCompleted(true);
        }else {
            updateOnTrialTips();
        }
        mPlayProgress++;
    }

    @Override
    public void showPlayCompleted(boolean playFinished) {

        mEventControlPresenter.stopPlay(true);
        mEventControlPresenter.enableSound(false, false);
        mIsVideoPlaying = false;
        boolean buyCloud = false;
        boolean openCloudTipForViewFullVidel = HabitCache.isOpenCloudTipForViewFullVidel();
        if (mPlayDurationInSec > PLAY_TIME_NOT_BUY_CLOUD && openCloudTipForViewFullVidel && mConfigPresenter.shouldPromptBuyCloud() && mPlayProgress >= PLAY_TIME_NOT_BUY_CLOUD) {
            buyCloud = true;
        }
        showPlayCompletedTipsView(buyCloud);
        checkStopRecord(true);
        updatePlayStatus(3);
        mProgressSbHide.setVisibility(View.GONE);
        updateOnTrialTips();
    }


    protected void checkStopRecord(boolean needNotify) {
        // Stops recording when checkRecording reports false. On multi-channel devices, scrolling
        // of the render pipe is also turned off.
        String filePath = null;
        if (!mEventControlPresenter.checkRecording(filePath)) {
            mEventControlPresenter.stopRecord(needNotify);
            if (mConfigPresenter.getSelectDevice().getChannelCount() > 1) {
                mRenderPipe.enableScroll(false);
            }
        }
    }

    @Override
    public void showPlayError(int errorType, int errorCode) {
        if ((errorType == -10 || errorType == -140) && mThumbInfo == null) {
            showTipsView(getString(SrcStringManager.SRC_message_no_alarm_video), getString(SrcStringManager.SRC_message_View_playback_video));
        }
        hideLoading();
    }

    @Override
    public void show4FirstFrame(int width, int height) {
        if (isFinishing()) {
            return;
        }
        onFirstFrame(width, height);
    }

    @Override
    public void showRecordingResult(boolean success, long time) {
        showToast(getString(SrcStringManager.SRC_preview_record_completed));
    }

    @Override
    public boolean isLandscapeDisplay() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void dismissChannelDialog() {

    }

    @Override
    public void dismissDisplayModeWindow() {

    }

    @Override
    public int getChannel() {
        return 0;
    }

    @Override
    public void onRenderInit(RenderPipe render) {
        if (null != mRenderPipe) {
            return;
        }
        mRenderPipe = render;
        render.setSurfaceCallback((width, height) -> {
            mIsSurfaceCreated = true;
            mConfigPresenter.configAfterSurfaceCreate(render);
            mEventControlPresenter.setEnabled(true, true);
        });
        render.setOnRenderChangedListener(new OnRenderChangedListener() {
            @Override
            public void onSingleClicked(int x, int y, int totalWidth, int totalHeight) {
                onDisplayAreaClicked();
                togglePlayInfoView();
            }

            @Override
            public void onFrameSizeChange(int videoSize) {

            }

            @Override
            public void onDoubleClicked(int x, int y, int totalWidth, int totalHeight) {

            }

            @Override
            public int getScene4PanoramaDoubleTap() {
                return 0;
            }

            @Override
            public void onCruiseStop() {

            }

            @Override
            public void onScaleZoomBack(float scaleX, float scaleY, float scale) {
            }

            @Override
            public void onCustomScaleChange(float scaleX, boolean hasInitCustomScale) {
            }

            @Override
            public void onScroll(int direction) {

            }

            @Override
            public void onSelectScreenChanged(boolean isSelect, int index, int splitWay) {

            }

            @Override
            public void onPageChanged(int currentPage, int totalWidth, int totalHeight, int splitWay) {

            }

            @Override
            public void onScreenVisibilityChanged(int splitWay, int[] visibleShow, int[] drawnShow, int[] landscapeChannels) {

            }
        });
        mConfigPresenter.configBeforeSurfaceCreate();
    }

    @Override
    public void onGLRenderHelperInit(GLRenderHelper mGLRenderHelper) {
        this.mGLRenderHelper = mGLRenderHelper;

        if (isGLSurfaceViewBigScreen()) {
            this.mGLRenderHelper.enableScale(false);
            this.mGLRenderHelper.enableScroll(false);
        }

        this.mGLRenderHelper.setOnRenderChangedListener(new OnRenderChangedListener() {
            @Override
            public void onSingleClicked(int x, int y, int totalWidth, int totalHeight) {
                onDisplayAreaFloatClicked();
            }

            @Override
            public void onFrameSizeChange(int videoSize) {

            }

            @Override
            public void onDoubleClicked(int x, int y, int totalWidth, int totalHeight) {

            }

            @Override
            public int getScene4PanoramaDoubleTap() {
                return 0;
            }

            @Override
            public void onCruiseStop() {

            }

            @Override
            public void onScaleZoomBack(float scaleX, float scaleY, float scale) {
            }

            @Override
            public void onCustomScaleChange(float scaleX, boolean hasInitCustomScale) {
            }

            @Override
            public void onScroll(int direction) {

            }

            @Override
            public void onSelectScreenChanged(boolean isSelect, int index, int splitWay) {

            }

            @Override
            public void onPageChanged(int currentPage, int totalWidth, int totalHeight, int splitWay) {

            }

            @Override
            public void onScreenVisibilityChanged(int splitWay, int[] visibleShow, int[] drawnShow, int[] landscapeChannels) {

            }
        });
    }

    @Override
    public void onGLRenderHelperInit1(GLRenderHelper mGLRenderHelper1) {
        this.mGLRenderHelper1 = mGLRenderHelper1;
        if (isGLSurfaceViewBigScreen()) {
            this.mGLRenderHelper1.enableScale(false);
            this.mGLRenderHelper1.enableScroll(false);
        }
        this.mGLRenderHelper1.setOnRenderChangedListener(new OnRenderChangedListener() {
            @Override
            public void onSingleClicked(int x, int y, int totalWidth, int totalHeight) {
                onDisplayAreaFloatClicked();
            }

            @Override
            public void onFrameSizeChange(int videoSize) {

            }

            @Override
            public void onDoubleClicked(int x, int y, int totalWidth, int totalHeight) {

            }

            @Override
            public int getScene4PanoramaDoubleTap() {
                return 0;
            }

            @Override
            public void onCruiseStop() {

            }

            @Override
            public void onScaleZoomBack(float scaleX, float scaleY, float scale) {

            }

            @Override
            public void onCustomScaleChange(float scaleX, boolean hasInitCustomScale) {

            }

            @Override
            public void onScroll(int direction) {

            }

            @Override
            public void onSelectScreenChanged(boolean isSelect, int index, int splitWay) {

            }

            @Override
            public void onPageChanged(int currentPage, int totalWidth, int totalHeight, int splitWay) {

            }

            @Override
            public void onScreenVisibilityChanged(int splitWay, int[] visibleShow, int[] drawnShow, int[] landscapeChannels) {

            }
        });
    }

    @Override
    public GLSurfaceViewOrg getGLSurfaceView() {
        return mDisplay;
    }

    @Override
    public boolean isSurfaceCreated() {
        return mIsSurfaceCreated;
    }

    @Override
    public DisplayLogCollector getLogger() {
        return mLogger;
    }

    @Override
    public void restart() {

    }

    @Override
    public void showTitle(String title) {
        mTitleTv.setText(title);
    }

    @Override
    public void showSettingEntry(boolean enable) {
        mTitleSettingsIv.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDisplayAspect(float aspect) {
        if(mDisplay.setViewAspect(aspect) || mDisplayAreaHeight == 0){
            mDisplay.requestLayout();
            updateDisplayRelativeLayout();
        }
    }

    @Override
    public void setInstallMode(int installMode, boolean isChange) {
    }

    @Override
    public void setDisplayMode(int displayMode) {

    }

    @Override
    public void showTFCardForceFormatTips(boolean isShow, boolean isHot, boolean isOpen) {

    }

    /**
     * Cleared when the trial count restarts, so the next trial decrement can be reported.
     */
    protected boolean hasSendOnTrialDecrement = false;

    @Override
    public void showIOTOnTrialTips(DeviceWrapper device, int operate, String imsi) {
        if (trialTipsTarget == null) {
            trialTipsTarget = new IOT4GTrailTimeTipsPopupWindow(this, mDisplay);
            trialTipsTarget.setLayoutClickListener(v -> goIOTStoreRecharge(1));
        }
        trialTipsTarget.setDeviceWrapper(device);
        if (trialTimeTipsOffset == 0) {
            trialTimeTipsOffset = mTitleFl.getHeight() + mDisplay.getHeight() - (int) DisplayUtil.dip2px(this, 30);
        }
        if (!trialTipsTarget.isShow()) {
            trialTipsTarget.showWithCount(trialTimeTipsOffset, mConfigPresenter.getIOTOnTrialPlayOnce());
            trialTipsTarget.updateInfo(imsi);
        }
        trialTipsTarget.resumeCount();

        if (trialTipsTarget != null) {
            Intent intent = new Intent("on_trial_times_change");
            if (device != null) {
                intent.putExtra("uid_key", device.getUID());
            }
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * 0 means the popup offset has not been measured yet.
     */
    protected int trialTimeTipsOffset = 0;

    /**
     * Null until the first trial tip. The trial methods check it before use.
     */
    protected IOT4GTrailTimeTipsPopupWindow trialTipsTarget;

    /**
     * Advances the trial popup's count. When count() returns true, the timeout handling runs.
     */
    protected void updateOnTrialTips() {
        if (trialTipsTarget != null) {
            boolean count = trialTipsTarget.count();
            if (count) {
                handleTrialTimeout();
            }
        }
    }

    protected void handleTrialTimeout(){
        // Stops recording and pauses when the trial ends. With no uses left, the popup closes and
        // the button leads to buying a package. With uses left, the title shows how many, and the
        // button either replays from the start with a fresh count (after a timeout) or simply
        // resumes.
        checkStopRecord(false);
        mEventControlPresenter.pausePlay();
        int iotOnTrialCanUseTime = mConfigPresenter.getIOTOnTrialCanUseTime();
        if (iotOnTrialCanUseTime <= 0) {
            //试用次数已用完
            if (trialTipsTarget != null && trialTipsTarget.isShow()) {
                trialTipsTarget.dismissImmediately();
            }
            mOnTrialTimeOutTipsTitle.setText(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
            mOnTrialTimeOutTipsBtn.setText(SrcStringManager.SRC_preview_Purchase_Package);
            mOnTrialTimeOutTipsBtn.setOnClickListener(v -> {
                goIOTStoreRecharge(-1);
            });
        } else {
            //还有剩余试用次数
            mOnTrialTimeOutTipsTitle.setText(getString(SrcStringManager.SRC_preview_trial_playback_over, iotOnTrialCanUseTime + ""));
            mOnTrialTimeOutTipsBtn.setText(SrcStringManager.SRC_palyback_keep_playing);
            mOnTrialTimeOutTipsBtn.setOnClickListener(v -> {
                if(trialTipsTarget != null && trialTipsTarget.hasTimeOut()){
                    onReplayClicked();
                    hasSendOnTrialDecrement = false;
                    trialTipsTarget.resetCountWithMax(mConfigPresenter.getIOTOnTrialPlayOnce());
                }else {
                    mEventControlPresenter.startPlay(mPlayTimeInSec);
                }
                mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
            });
        }
        // An empty click listener makes the tip layer consume taps, so they do not reach the views
        // beneath it.
        mOnTrialTimeOutTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mOnTrialTimeOutTipsLayout.setVisibility(View.VISIBLE);
        mPlayEndLL.setVisibility(View.GONE);
        if(trialTipsTarget != null && trialTipsTarget.hasTimeOut()){
            updatePlayStatus(3);
        }
    }

    protected void goIOTStoreRecharge(int from) {
        // Does nothing when the presenter returns no bundle. One app style always opens the 4G
        // card manager. Otherwise the bundle's "from" value chooses the route: 24 goes to the
        // cloud store, 22 goes to the store when a uid is present and no recharge URL is set and
        // to the official-account page otherwise, and any other value goes to the card manager.
        Bundle bundle = mConfigPresenter.handleIOTRecharge();
        if (bundle == null) {
            return;
        }
        int iotFlow = bundle.getInt("from");
        if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            startActivity(new Intent(this, X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
        } else {
            if (iotFlow == 24) {
                RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation(this);
            } else if (iotFlow == 22) {
                String uid = bundle.getString("uid_key");
                String rechargeUrl = bundle.getString("recharge_url");
                if (null != uid && TextUtils.isEmpty(rechargeUrl)) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation(this);
                } else {
                    startActivity(new Intent(this, OfficialAccountRechargeActivity.class).putExtras(bundle));
                }
            } else {
                startActivity(new Intent(this, X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            }
        }
    }

    @Override
    public void hideIOTOnTrialTips(DeviceWrapper device, int operate, boolean isCancel) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> {
            if (trialTipsTarget != null && trialTipsTarget.isShow()) {
                trialTipsTarget.dismissImmediately();
                trialTipsTarget.resetCountWithMax(mConfigPresenter.getIOTOnTrialPlayOnce());
                mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
            }
        });
    }

    protected void goCloudStoreWithTag(String tag) {
        mConfigPresenter.goCloudStore(tag);
    }

    @Override
    public void showDownloadResult(boolean success) {
        mIsDownloading = false;
        JAToast2.makeText(
                this,
                getString(success ? SrcStringManager.SRC_playback_download_success : SrcStringManager.SRC_deviceSetting_Videobackup_download_failed),
                Toast.LENGTH_LONG
        ).show();
        runOnUiThread(() -> {
            mDownloadFl.setVisibility(View.GONE);
            mDownloadFlLand.setVisibility(View.GONE);
        });
    }

    @Override
    public void showDownloadProgress(int progress) {
        // Both orientation progress circles are updated together on the UI thread, so a rotation
        // during a download shows the current value.
        runOnUiThread(() -> {
            mDownloadProgressCpb.setProgress(progress);
            mDownloadProgressCpbLand.setProgress(progress);
        });
    }

    public void showPlayCompletedTipsView(boolean showButItNt) {
        // Nothing is shown if no second has elapsed. Otherwise the replay layer appears with
        // either the buy-cloud tip or a bar snapped to the end. For example, a 30-second clip
        // stopped at 29 shows 00:30.
        if (mPlayProgress == 0) {
            return;
        }
        mPlayEndLL.setVisibility(View.VISIBLE);
        mReplayTv.setVisibility(View.VISIBLE);
        if (showButItNt) {
            mAlertMessageBuyCloudTipsLl.setVisibility(View.VISIBLE);
        } else {
            if (mProgressSb.getProgress() < mPlayDurationInSec) {
                mProgressTv.setText(mill2Str(mPlayDurationInSec));
                mProgressSb.setProgress(mPlayDurationInSec);
                mProgressSbHide.setProgress(mPlayDurationInSec);
            }
        }
    }

    @Override
    public void hidePlayButton() {
        mPlayEndLL.setVisibility(View.GONE);
    }

    @Override
    public boolean isPlayButtonShowing() {
        return mPlayEndLL.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showCaptureResult(boolean success, String path, boolean isShowToast) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> {
            if (isShowToast) {
                showToast(success ? SrcStringManager.SRC_play_screenshot_success : SrcStringManager.SRC_play_screenshot_fail);
            }
            if (success) {
                if (mConfigPresenter.getSelectDevice().isDualCameraDevice()) {
                    mDisplayScreenshotSnvDualCamera.setPath(path);
                    mDisplayScreenshotSnvDualCamera.setVisibility(View.VISIBLE);
                } else {
                    mDisplayScreenshotSnv.setVisibility(View.GONE);
                    mDisplayScreenshotSnv.setAlertMessagePage(true);
                    mDisplayScreenshotSnv.setPath(path, 16, 9, true);
                    mDisplayScreenshotSnv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showRecordStatus(int recordingSecond) {
        if (mRecordOSDFormat == null) {
            mRecordOSDFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            mRecordOSDFormat.setTimeZone(TimeZone.getTimeZone("GMT"));//取格林威治时区的时间
        }
        mDisplayFloatRecordStatusTv.setText(mRecordOSDFormat.format(recordingSecond));
        mDisplayFloatRecordStatusV.setVisibility(View.VISIBLE);
        mDisplayFloatRecordStatusLl.setVisibility(View.VISIBLE);
        mRecordingAnimator.start();
    }

    @Override
    public void hideRecordStatus() {
        mDisplayFloatRecordStatusLl.setVisibility(View.GONE);
        if (mRecordingAnimator.isRunning()) {
            mRecordingAnimator.cancel();
        }
        mRecordCb.setChecked(false);
        mRecordLandCb.setChecked(false);
    }

    /**
     * Takes seconds. 125 gives "02:05". Minutes are not capped at 59, so 6000 gives "100:00".
     */
    protected String mill2Str(int sec) {
        int nMin = sec / 60;
        int nSec = sec % 60;
        return mFormat.format(nMin) + ":" + mFormat.format(nSec);
    }

    /**
     * Shows or hides the playback info. A tap on the main video calls it with no arguments.
     */
    protected abstract void togglePlayInfoView(boolean... force);

    protected void cancelAlphaAnimator() {
        if (mPlayDisappearAnimation != null && mPlayDisappearAnimation.isRunning()) {
            mPlayDisappearAnimation.cancel();
        }
    }

    /**
     * 返回一个带有隐藏动画的Animator
     *
     * @param targetView 带执行动画的view
     * @return 执行动画
     */
    protected ObjectAnimator getHideAnimator(final View... targetView) {
        // Builds a 500 ms alpha animation from 1 to 0 on targetView. When it ends, every passed
        // view is set to GONE, and the thin progress bar appears if a clip is still playing.
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                for (View view : targetView) {
                    view.setVisibility(View.GONE);
                }

                if (mIsVideoPlaying) {
                    mProgressSbHide.setVisibility(View.VISIBLE);
                }
            }
        });
        return animator;
    }

    protected void playVideo(AlertMessageInfo info) {
        // Alarm time is the handled time plus the raw offset of its zone. For example, 0 ms with
        // an offset of 28,800,000 gives 28,800,000. The search starts only if the page is not
        // finishing and goPlayback has not run. Progress, tips, reload and play layers are reset,
        // the length is cleared, and the cloud presenter is always searched first.
        mAlarmTimeInMillis = info.getHandledTime().time() + info.getHandledTime().getFormatTimezone().getRawOffset();
        if (!isFinishing() && !mIsFinished) {
            //将时间点记录一下.
            MessageCenterPlotLogger.get().recordStartTime();
            resetPlayProgress();
            hideTipsView();
            hideDisplayReloadTipsView();
            hidePlayButton();
            mPlayDurationInSec = 0;
            mCloudEventControlPresenter.setEnabled(true, true);
            mEventControlPresenter = mCloudEventControlPresenter;
            mEventControlPresenter.searchSameDayRecord(mAlarmTimeInMillis, true);
            mAlertMessageLogger.startLoad();
        }
    }

    /**
     * Empty hook run before leaving for another page. Subclasses override it using the page tag.
     */
    protected void beforeGotoOtherPage(String pageTag) {

    }

    protected void showDisplayReloadTipsView(String... texts) {
        // Runs on the UI thread. Only the first text is used, and with no text the overlay keeps
        // its previous message.
        runOnUiThread(() -> {
            if (texts.length > 0) {
                mReloadTipsTv.setText(texts[0]);
            }
            mDisplayReLoadLl.setVisibility(View.VISIBLE);
        });
    }

    protected void hideDisplayReloadTipsView() {
        mDisplayReLoadLl.setVisibility(View.GONE);
    }

    protected void hideTipsView() {
        mTipsLl.setVisibility(View.GONE);
    }

    public void cancelDownload() {
        // The dialog is built once. Confirm stops the download and finishes the page, and cancel
        // just closes the dialog. Texts and colors are set after show on every call.
        if (null == cancelDialog) {
            cancelDialog = new CommonTipDialog(this);
            cancelDialog.setFixWidth(true);
            cancelDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    mConfigPresenter.stopDownloadRecord();
                    if (null != cancelDialog) {
                        cancelDialog.dismiss();
                    }
                    finish();
                }

                @Override
                public void cancel(View v) {
                    if (null != cancelDialog) {
                        cancelDialog.dismiss();
                    }
                }

                @Override
                public void dismiss(boolean confirmClick) {

                }
            });
        }

        cancelDialog.show();
        cancelDialog.mContentTv.setText(SrcStringManager.SRC_message_download_video_stop_exit_queue_sure);
        cancelDialog.mContentTv.setTextColor(getResources().getColor(R.color.src_text_c13));
        cancelDialog.mConfirmBtn.setText(getString(SrcStringManager.SRC_confirm));
        cancelDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_text_c18));
    }

    protected void showInputPasswordDialog() {
        // Built once and not cancelable. Reopening it clears the previous input. Only a reply of
        // type 17 closes the dialog, and a result of 1 refreshes the device list.
        if (null == mInputPasswordDialog) {
            mInputPasswordDialog = new X35CommonInputDialog(this);
            mInputPasswordDialog.show();
            mInputPasswordDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);
            mInputPasswordDialog.setCanceledOnTouchOutside(false);
            mInputPasswordDialog.setCancelable(false);
            mInputPasswordDialog.setOnClickListener(new X35CommonInputDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    mInputPasswordDialog.dismiss();
                }

                @Override
                public void onComplete(String input) {
                    mListHelper.modifyServerPassword(mConfigPresenter.getSelectDevice(), input, 1, command -> {
                        if (isFinishing()) {
                            return;
                        }
                        if (command.type == 17) {
                            mInputPasswordDialog.dismiss();
                            if (command.result == 1) {
                                //密码修改成功，刷新列表后重新连接设备
                                refreshList();
                            }
                        }
                    });
                }

                private void refreshList() {
                    // After refresh type 1 completes, a callback is registered and the device
                    // reconnects on the message's channel. A connect change reporting 6 in the
                    // channel argument runs onPwdModifySuccess on the UI thread.
                    DeviceListManager.getDefault().refresh(1, new ListChangedCallback() {
                        @Override
                        public void onRefreshCompleted(int nRevType, boolean success) {
                            if (nRevType == 1) {
                                DeviceEventCallback pwdModifyCallback = new DeviceEventCallback() {
                                    @Override
                                    public int onRegisterParamGet() {
                                        return 1;
                                    }

                                    @Override
                                    public void onConnectChanged(MonitorDevice monitorDevice, int channel, int connectState) {
                                        super.onConnectChanged(monitorDevice, channel, connectState);
                                        if (isFinishing()) {
                                            return;
                                        }
                                        if (channel == 6) {
                                            runOnUiThread(() -> onPwdModifySuccess());
                                        }
                                    }
                                };
                                mConfigPresenter.getSelectDevice().getDevice().registerEventCallback(pwdModifyCallback);
                                mConfigPresenter.getSelectDevice().getDevice().connect(mMessageInfo.getChannel());
                            }
                        }
                    });
                }
            });
        } else {
            mInputPasswordDialog.mInputEt.setText("");
        }

        if (!mInputPasswordDialog.isShowing()) {
            mInputPasswordDialog.show();
        }
    }

    protected void showPlayErrorDialog(String title, String... hints) {
        // A new dialog is created on every call, and the hints are appended in the order given.
        X35PlayErrorDialog dialog = new X35PlayErrorDialog(this);
        dialog.setFixWidth(true);
        dialog.show();
        dialog.setTitle(title);
        for (String hint : hints) {
            dialog.appendContent(hint);
        }
    }

    @Override
    public void showNoMessageHelpTips(boolean isAlarmClosed) {
        if (isAlarmClosed) {
            showOpenAlarmDialog();
        } else {
            showPlayErrorDialog(getString(SrcStringManager.SRC_message_No_message_help), getString(SrcStringManager.SRC_playback_check_following_questions), "1." + getString(SrcStringManager.SRC_message_No_message_help_1),
                    "2." + getString(SrcStringManager.SRC_message_No_message_help_2), "3." + getString(SrcStringManager.SRC_message_No_message_help_3));
        }
    }

    @Override
    public void showNoPlaybackPermission() {
        showToast(SrcStringManager.SRC_devicelist_no_permissions_view_playback);
    }

    private void showOpenAlarmDialog() {
        //设置--智能报警设置界面
        if (null == mOpenAlarmDialog) {
            mOpenAlarmDialog = new CommonTipDialog(this);
            mOpenAlarmDialog.setFixWidth(true);
            mOpenAlarmDialog.show();
            mOpenAlarmDialog.setCanceledOnTouchOutside(false);
            mOpenAlarmDialog.setCancelable(false);
            mOpenAlarmDialog.mContentTv.setText(SrcStringManager.SRC_message_device_turned_off_smart_alarm);
            mOpenAlarmDialog.mConfirmBtn.setText(SrcStringManager.SRC_service_map_Immediately_open);
            mOpenAlarmDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    goSetting(false);
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean dueToCancel) {

                }

            });
        }

        if (!mOpenAlarmDialog.isShowing()) {
            mOpenAlarmDialog.show();
        }
    }

    @Override
    public Size getScreenSize() {
        return null;
    }

    @Override
    public void showDisplayModeWindow(View clickAnchor) {

    }

    @Override
    public void showAspectDialog() {

    }

    @Override
    public void showChannelDialog(View aspectView) {

    }

    @Override
    public void showBatteryInfo(String platformName, int platFormIndex, boolean needJumpToPlatformLink) {

    }

    @Override
    public void showBatteryReconnectTips() {

    }

    @Override
    public void showThumbCaptureResult() {

    }

    @Override
    public void showRecordSchedule(List<EventProperty> events, int totalCount) {

    }

    @Override
    public void showCloudDisabledAndOpen() {

    }

    @Override
    public void showCloudDisabledWithShare() {
        showNoRecord();
    }

    @Override
    public void showCloudCanMigration() {
        showNoRecord();
    }

    @Override
    public void showCloudAboveDayCycle() {
        if (!hasUpLoadPlotLog) {
            // 超出循环周期
            MessageCenterPlotLogger.get().Msg("已超出存储周期");
        }

    }

    @Override
    public void hideErrorPrompt() {

    }

    @Override
    public GLTextureView getGLTextureView() {
        return mConfigPresenter.getSelectDevice().isDualCameraDevice() ? mDisplayViewFloat : null;
    }

    @Override
    public GLTextureView getGLTextureView1() {
        return mConfigPresenter.getSelectDevice().isTripleCameraDevice() ? mDisplayViewFloat1 : null;
    }

    @Override
    public void handleHideLastPlayBack() {
        
    }
    /**
     * Empty hook called by showSearchResult with the clip length in seconds, before the bars are
     * set up.
     */
    protected void updateVideoDuration(long duration) {

    }

    @Override
    public void onSeekSuccess(int hour) {

    }

    protected void goPlayback(){
        // If no clip was found, the alarm second is used as the start. mIsFinished is set so
        // playVideo cannot restart. Playback stops before the full-video page opens with the
        // current source (cloud or TF card) and the display tag.
        if(mPlayTimeInSec == 0){
            mPlayTimeInSec = (int) (mAlarmTimeInMillis / 1000);
        }
        mIsFinished = true;
        mEventControlPresenter.stopPlay(true);
        beforeGotoOtherPage(PAGE_TAG_PLAY_BACK);
        mConfigPresenter.gotoCompleteVideo(
                mPlayTimeInSec,
                mEventControlPresenter.equals(mCloudEventControlPresenter),
                getDisplayViewTag()
        );
    }

    /**
     * Turns zoom and drag on for the main pipe and both float helpers separately.
     * changePipViewLayoutParams calls it so that only the big view takes those gestures.
     */
    public void changeScaleEnabled(boolean enableHorizontalSurfaceView, boolean enableSurfaceView) {
        if (mRenderPipe != null) {
            mRenderPipe.enableScale(enableHorizontalSurfaceView);
            mRenderPipe.enableScroll(enableHorizontalSurfaceView);
        }
        if (mGLRenderHelper != null) {
            mGLRenderHelper.enableScale(enableSurfaceView);
            mGLRenderHelper.enableScroll(enableSurfaceView);
        }
        if (mGLRenderHelper1 != null) {
            mGLRenderHelper1.enableScale(enableSurfaceView);
            mGLRenderHelper1.enableScroll(enableSurfaceView);
        }
    }

    public boolean isGLSurfaceViewBigScreen() {
        // The main view counts as the big screen when its grandparent, cast to FrameLayout, has
        // MATCH_PARENT width.
        FrameLayout parentParent = (FrameLayout) this.getGLSurfaceView().getParent().getParent();
        ViewGroup.LayoutParams parentParentLP = parentParent.getLayoutParams();
        return parentParentLP.width == FrameLayout.LayoutParams.MATCH_PARENT;
    }

    public void changePipViewLayoutParams(FrameLayout bigViewLayout, FrameLayout smallViewLayout, boolean exchangeSurfaceViewLayer) {
        // Unless only the surface layers are swapped, the root drawing order flips, gestures go to
        // the big view and the small card gets the border. The big view is full width (-1 is
        // MATCH_PARENT), with a 20 dp top margin and mDisplayAreaHeight in portrait, or full
        // height in landscape. The small view is 102x57 dp in portrait and 180x104 dp in
        // landscape, aligned to the end with a 15 dp right margin.
        if (!exchangeSurfaceViewLayer) {
            boolean displayIsBig = bigViewLayout == mDisplayFl;
            mRootFl.setShouldChangeOrder(!displayIsBig);
            changeScaleEnabled(displayIsBig, !displayIsBig);
            showBorder(!displayIsBig, mContainerMcv);
            showBorder(displayIsBig, mFloatMcv);
        }

        FrameLayout.LayoutParams bigViewLayoutLp = (FrameLayout.LayoutParams) bigViewLayout.getLayoutParams();
        bigViewLayoutLp.setMargins(0, isLandscapeDisplay() ? 0 : (int) DisplayUtil.dip2px(this, 20), 0, 0);
        bigViewLayoutLp.width = -1;
        bigViewLayoutLp.height = isLandscapeDisplay() ? -1 : mDisplayAreaHeight;
        bigViewLayout.setLayoutParams(bigViewLayoutLp);

        FrameLayout.LayoutParams smallViewLayoutLp = (FrameLayout.LayoutParams) smallViewLayout.getLayoutParams();
        smallViewLayoutLp.width = (int) DisplayUtil.dip2px(this, isLandscapeDisplay() ? 180f : 102f);
        smallViewLayoutLp.height = (int) DisplayUtil.dip2px(this, isLandscapeDisplay() ? 104f : 57f);
        smallViewLayoutLp.gravity = Gravity.END;
        smallViewLayoutLp.topMargin = isLandscapeDisplay() ? (int) DisplayUtil.dip2px(this, 15) : 0;
        smallViewLayoutLp.rightMargin = (int) DisplayUtil.dip2px(this, 15);
        smallViewLayout.setLayoutParams(smallViewLayoutLp);
    }

    public void changeOrientationPipViewLayoutParams() {
        // Keeps the current big and small roles after rotation. The layer swap flag is true for
        // non-binocular devices, so for those the order, gestures and borders stay as they are.
        if (isGLSurfaceViewBigScreen()) {
            changePipViewLayoutParams(mDisplayFl, mDisplayAreaFlFloat, !mConfigPresenter.getSelectDevice().isBinocularDevice());
        } else {
            changePipViewLayoutParams(mDisplayAreaFlFloat, mDisplayFl, !mConfigPresenter.getSelectDevice().isBinocularDevice());
        }
    }

    public void showBorder(boolean showBorder, MaterialCardView materialCardView) {
        // A border is a 1 dp stroke with a 5 dp radius. Without it, both are 0.
        if (showBorder) {
            materialCardView.setStrokeWidth((int) DisplayUtil.dip2px(this, 1));
            materialCardView.setRadius((int) DisplayUtil.dip2px(this, 5));
        } else {
            materialCardView.setStrokeWidth(0);
            materialCardView.setRadius(0);
        }
    }

    @Override
    protected void onDestroy() {
        if (null != mSDWriteDialog) {
            if (mSDWriteDialog.isShowing()) {
                mSDWriteDialog.dismiss();
            }
            mSDWriteDialog = null;
        }
        if (mRenderPipe != null) {
            mRenderPipe.setOnRenderChangedListener(null);
        }
        if (mGLRenderHelper != null) {
            mGLRenderHelper.setOnRenderChangedListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void showPlayButton() {

    }

    @Override
    public final void openMiniProgram(LTEAPI lteapi, Bundle bundle) {
        // The failure callback is set before the mini program opens. If opening fails, the
        // official-account page is used when its URL is set, otherwise the store opens if a
        // recharge URL exists, and otherwise nothing happens.
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                String url = lteapi.getRechargeUrl();
                if (!TextUtils.isEmpty(lteapi.getOfficialAccountRechargeUrl())) {
                    startActivity(new Intent(BaseAlertMessageDisplayActivity.this, OfficialAccountRechargeActivity.class)
                            .putExtras(bundle));
                } else if (!TextUtils.isEmpty(url)) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle)
                            .navigation(BaseAlertMessageDisplayActivity.this);
                }
            }
        });
        WeChatMiniProgramUtil.getInstance().openMini(this,
                lteapi.getRechargeMiniProgram().getConfig().getId(),
                lteapi.getRechargeMiniProgram().getConfig().getPath());
    }

}
