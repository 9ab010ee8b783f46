/*
 * Runs the live and playback screen for a three-view camera device. The main JAGLSurfaceView is
 * driven by a RenderPipe, and the two GLTextureViews below it are driven by two GLRenderHelper
 * instances. Control fragments for live, playback, their landscape variants, one-key call and
 * force demolition are created or recovered by tag, registered in mFragments, and sent every
 * render callback. Portrait stacks the views under the title. Landscape arranges them as
 * picture-in-picture, and double taps animate the lower row between a collapsed and an expanded
 * state. The X35SurfaceConfigPresenter answers device-type questions and applies configuration.
 * mIsPlayback, mIsLandUI and mDefaultDisplayAreaHeight survive recreation through the saved-state
 * bundle.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.core.Controller;
import com.app.jagles.video.GLRenderHelper;
import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.ILoadingMask;
import com.app.jagles.view.JAGLSurfaceView;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.OnRenderChangedListener;
import com.dalvafen.http.log.collector.GlobalPVStsLog;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.mvpbase.X35BaseDisplayActivity;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.ActivityUtils;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.SingleLineZoomTextView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularCallControlFragment;
import com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularDeviceLiveControl4LandFragment;
import com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularDeviceLiveControlFragment;
import com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularForceDemolitionControlFragment;
import com.bravora.modulemain.helper.CLOrientationDetector;
import com.bravora.modulemain.helper.display.DisplayFunctionViewHelper;
import com.bravora.modulemain.helper.display.X35DisplayFunctionViewHelper;
import com.bravora.modulemain.helper.display.X35LensLinkageDisplayFunctionViewHelper;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.bravora.modulemain.helper.log.DisplayLogger;
import com.bravora.modulemain.mvpdisplay.contact.FloatWidgetContact;
import com.bravora.modulemain.mvpdisplay.contact.X35SurfaceConfigContact;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFloatFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LensLinkageDeviceEventControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LensLinkageDeviceEventControlFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LensLinkageDeviceLiveControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LensLinkageDeviceLiveControlFragment;
import com.bravora.modulemain.mvpdisplay.presenter.X35SurfaceConfigPresenter;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.widget.LensLinkageLoadingView;
import com.bravora.modulemain.widget.LensLinkageScreenshotNotifyView;
import com.bravora.modulemain.widget.OrderFrameLayout;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.bravora.modulemain.widget.ZoomBar;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class X35TripleCameraDeviceDisplayActivity extends X35BaseDisplayActivity implements X35SurfaceConfigContact.IView {
    /**
     * Length of the value animator in startTranAnimation that slides the lower display row up or
     * down.
     */
    private static final int ANIMATOR_DURATION = 350;

    /**
     * ButterKnife views bound in init(); they are null until then, so no method that touches them
     * may run earlier.
     */
    @BindView(R2.id.play_title_back_iv)
    ImageView mTitleBackIv;
    @BindView(R2.id.play_title_ll)
    LinearLayout mTitleContentLl;
    @BindView(R2.id.play_title_playback)
    TabLayout mTitlePlayback;
    @BindView(R2.id.play_title_playback_fl)
    FrameLayout mTitlePlaybackTabFl;
    @BindView(R2.id.play_title_playback_divider)
    View mTitlePlaybackTabDivider;
    @BindView(R2.id.play_title_flow_tv)
    TextView mTitleFlowTv;
    @BindView(R2.id.play_title_settings_iv)
    ImageView mTitleSettingsIv;
    @BindView(R2.id.play_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.play_title_fl)
    FrameLayout mTitleFl;
    @BindView(R2.id.play_title_normal_fl)
    FrameLayout mTitleNormalFl;
    @BindView(R2.id.play_diver_v)
    View mDiverView;
    @BindView(R2.id.play_diver_v1)
    View mDiverView1;
    /**
     * The up area holds the main surface view. The down area holds the left and right sub-areas,
     * and getDisplayType reads their visibility to tell the current arrangement.
     */
    @BindView(R2.id.display_area_up_fl)
    FrameLayout mDisplayAreaUpFl;
    @BindView(R2.id.display_area_down_fl)
    FrameLayout mDisplayAreaDownFl;
    @BindView(R2.id.display_area_down_fl1)
    FrameLayout mDisplayAreaDownLeftFl;
    @BindView(R2.id.display_area_down_fl2)
    FrameLayout mDisplayAreaDownRightFl;
    @BindView(R2.id.display_float_fl)
    FrameLayout mDisplayFloatFl;
    @BindView(R2.id.display_screenshot_fl)
    FrameLayout mDisplayScreenshotFl;
    @BindView(R2.id.display_screenshot_snv)
    LensLinkageScreenshotNotifyView mDisplayScreenshotSnv;
    @BindView(R2.id.play_live_control_fl)
    FrameLayout mPlayLiveControlFl;
    @BindView(R2.id.play_event_control_fl)
    FrameLayout mPlayEventControlFl;
    @BindView(R2.id.play_control_fl)
    FrameLayout mPlayControlFl;
    @BindView(R2.id.play_live_control_float_fl)
    FrameLayout mPlayLiveControlFloatFl;
    @BindView(R2.id.play_event_control_float_fl)
    FrameLayout mPlayEventControlFloatFl;
    @BindView(R2.id.zoom_bar_zb)
    ZoomBar mZoomBar;
    @BindView(R2.id.display_view_up)
    JAGLSurfaceView mDisplayViewUp;
    @BindView(R2.id.display_view_down)
    GLTextureView mDisplayViewDown;
    @BindView(R2.id.display_view_down1)
    GLTextureView mDisplayViewDown1;
    @BindView(R2.id.loading_down_clv)
    LensLinkageLoadingView mLoadingDownClv;
    @BindView(R2.id.loading_down_clv1)
    LensLinkageLoadingView mLoadingDownClv1;
    @BindView(R2.id.loading_up_clv)
    LensLinkageLoadingView mLoadingUpClv;
    @BindView(R2.id.display_area_linkage_view)
    FrameLayout mDisplayAreaLinkageView;
    @BindView(R2.id.display_linkage_view)
    X35LensLinkageView mLinkageView;
    @BindView(R2.id.display_linkage_sensor)
    X35LensLinkageSensor mLinkageSensorView;
    @BindView(R2.id.title_flow_one_key_call_tv)
    TextView mTitleOneKeyCallTv;
    @BindView(R2.id.play_one_key_call_control_fl)
    FrameLayout mPlayOneKeyCallControlFl;
    @BindView(R2.id.play_force_demolition_control_fl)
    FrameLayout mPlayForceDemolitionControlFl;
    @BindView(R2.id.title_flow_force_demolition_tv)
    TextView mForceDemolitionTv;
    @BindView(R2.id.root_fl)
    OrderFrameLayout mRootFl;
    @BindView(R2.id.small_view_up_mcv)
    MaterialCardView mSmallViewUpMcv;
    @BindView(R2.id.small_view_down_mcv)
    MaterialCardView mSmallViewDownMcv;
    @BindView(R2.id.title_flow_force_demolition_fl)
    FrameLayout mTitleForceDemolitionFl;

    /**
     * Created in initData. onPause records split and install mode in it, and onDestroy uploads it.
     */
    private DisplayLogCollector mLogger;
    /**
     * Chosen in initView by device type and handed to every fragment through addFragment.
     */
    private DisplayFunctionViewHelper mFunctionViewHelper;
    /**
     * The float fragment seen through its widget interface; it receives play-button and
     * record-status calls.
     */
    private FloatWidgetContact.IView mFloatView;

    /**
     * Arguments shared by the presenter and every fragment, built in initData from the launching
     * intent's uid, channel, from and optional timestamp.
     */
    private Bundle mBundle;

    /**
     * True while the landscape layout is applied; set by change2LangUI and cleared by
     * change2PortUI.
     */
    private boolean mIsLandUI;
    /**
     * The "from" intent extra, default 4. It picks the start screen in initView and the exit route
     * in handleExit.
     */
    private int mFromType;
    private int mChannel;
    private String mUID;
    /**
     * Set by onGLRenderHelperInit and onGLRenderHelperInit1 respectively; each stays null until
     * its callback arrives.
     */
    private GLRenderHelper mGLRenderHelper;
    private GLRenderHelper mGLRenderHelper1;
    /**
     * Assigned once by onRenderInit; later render instances passed there are ignored.
     */
    private RenderPipe mRenderPipe;
    private CLOrientationDetector mOrientationListener;
    /**
     * Set true in the surface callback installed by onRenderInit.
     */
    private boolean mIsSurfaceCreated = false;
    /**
     * Set from showThumbCaptureResult; volatile because it can be written off the main thread. It
     * is passed as "result" when navigating to the main activity on exit.
     */
    private volatile boolean mCaptureResult = false;
    private AlertDialog mNotSupportDialog;
    private Controller mController;
    /**
     * Screen size in portrait terms (width is the short side), filled in initData.
     */
    private Size mScreenSize;
    private CountDownTimer mCloudAdTimer;
    /**
     * The two playback source tabs. The cloud tab carries tag 1 and the local tab tag 2, and
     * updateTabStatusWhenModeChanged reads these tags back.
     */
    private TabLayout.Tab mCloudTab;
    private TabLayout.Tab mLocalTab;
    /**
     * Set by updateDeviceItemAfterExit; only the one-key-call and force-demolition exit route adds
     * it to the returned result.
     */
    private volatile boolean shouldUpdateDeviceItem = false;
    private X35BottomSheetDialog mCalendarDialogV2;
    private boolean mIsPlayback;
    /**
     * A pending aspect update from onFrameSizeChange. It is kept while the display is rotated so
     * onConfigurationChanged can post it on return to portrait.
     */
    private Runnable mFrameSizeChangeRunnable;
    private int titleHeight; //标题栏高度
    private int diverHeight; //分割线高度
    /**
     * True from the start to the end or cancel of the row animation; double-tap handlers return
     * early while it is set.
     */
    private boolean mInSurfaceChangeAnimation;
    /**
     * True from onCreate with saved state until initView finishes restoring fragments.
     */
    private boolean mRestore;
    /**
     * Height of one display row, screen width divided by mAspect, computed in initView and saved
     * across recreation.
     */
    private int mDefaultDisplayAreaHeight = 0;
    private final X35SurfaceConfigContact.Presenter mDisplayConfigPresenter = new X35SurfaceConfigPresenter();
    private List<MultiItemData> mDisplayModes;
    /**
     * Every registered fragment in registration order. Back, leave, exit and render callbacks loop
     * over it, and back or leave may stop the loop.
     */
    private final List<X35DisplayFragment> mFragments = new ArrayList<>();
    private SystemBroadcastReceiver mSystemBroadcastReceiver;
    /**
     * Only counted up through setReConnectTimes and read back through getReConnectTimes.
     */
    private int mReConnectTimes = 0;
    private boolean mSoundOn;

    //Fragment对应界面
    private X35DisplayFragment mForceDemolitionControlFragment;
    private X35DisplayFragment mOneKeyCallControlFragment;
    private X35DisplayFragment mLiveControlFragment;
    private X35DisplayFragment mEventControlFragment;
    private X35DisplayFragment mFloatFragment;
    private X35DisplayFragment mLiveControl4LandFragment;
    private X35DisplayFragment mEventControl4LandFragment;
    private X35DisplayFragment mCurrentDisplayFragment;
    private X35DisplayFragment mLastDisplayFragment;

    /**
     * Row aspect used to derive mDefaultDisplayAreaHeight; a 1080 px wide screen gives (int)(1080
     * / 1.7778) = 607 px.
     */
    private final float mAspect = 16f / 9f;

    //用于与浮窗界面传递数据
    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "float";
        }

        @Override
        public Object onContactAvailable(Bundle args) {
            return null;
        }
    };

    /**
     * Reconnect counter exposed to other code; this class only counts it up and never resets it.
     */
    public int getReConnectTimes() {
        return mReConnectTimes;
    }

    public void setReConnectTimes() {
        mReConnectTimes++;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_triplecamera_device_display_x35;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mDisplayConfigPresenter);
    }

    /**
     * Restored flags are read before super.onCreate so that initView can decide which retained
     * fragments to keep or remove.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mRestore = true;
            mIsPlayback = savedInstanceState.getBoolean("IS_PLAYBACK", false);
            mIsLandUI = savedInstanceState.getBoolean("IS_LANDUI", false);
            mDefaultDisplayAreaHeight = savedInstanceState.getInt("DISPLAY_AREA_HEIGHT", 0);
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Keys here must match the ones read in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("IS_PLAYBACK", mIsPlayback);
        outState.putBoolean("IS_LANDUI", mIsLandUI);
        outState.putInt("DISPLAY_AREA_HEIGHT", mDefaultDisplayAreaHeight);
        super.onSaveInstanceState(outState);
    }

    /**
     * Records a page view under "PPlayback" or "PLive". onPause saves false under the same key.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String saveKey = mIsPlayback ? "PPlayback" : "PLive";
        GlobalPVStsLog.getInstance().save(saveKey, true);

        // 固定视角，需要重新判断设备是否满足条件
        if (mDisplayConfigPresenter.isCloseupDevice() && !HabitCache.isCloseupViewEnable(mUID)) {
            RouterUtil.build("/ModuleMain/X35CommonDisplayActivity")
                    .with(mBundle)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation(this);
            finish();
        }
    }

    /**
     * Views are bound first because every later step touches them. initData must run before
     * initView, which reads mScreenSize and mBundle. initStatusBar runs last because it reads the
     * fragment chosen by initView.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        mUID = getIntent().getStringExtra("uid_key");
        if (DeviceListManager.getDefault().findDevice(mUID) == null) {
            // 设备不存在，直接关闭页面
            finish();
            return;
        }
        initData();
        initView();
        initStatusBar();
        ContactBridge.register(mFloatBridge);
    }

    /**
     * Logs the current split mode, and the install mode only when a display mode above 0 is
     * active: 1 when not in wall mode, otherwise 0.
     */
    @Override
    protected void onPause() {
        if (mRenderPipe != null) {
            mLogger.spilt(mRenderPipe.getSplitMode());
            if (mRenderPipe.getDisplayMode() > 0) {
                mLogger.install(!mRenderPipe.isWallMode() ? 1 : 0);
            }
        }

        super.onPause();

        String saveKey = mIsPlayback ? "PPlayback" : "PLive";
        GlobalPVStsLog.getInstance().save(saveKey, false);
    }

    /**
     * Listeners are detached from all three renderers so their callbacks stop reaching this
     * finished activity. The receiver and bridge registered in init are removed, and the guide
     * controller is removed and cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLogger != null) {
            mLogger.upload();
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }

        if (mRenderPipe != null) {
            mRenderPipe.setOnRenderChangedListener(null);
        }

        if (mGLRenderHelper != null) {
            mGLRenderHelper.setOnRenderChangedListener(null);
        }
        if (mGLRenderHelper1 != null) {
            mGLRenderHelper1.setOnRenderChangedListener(null);
        }

        if (mSystemBroadcastReceiver != null) {
            unregisterReceiver(mSystemBroadcastReceiver);
            mSystemBroadcastReceiver = null;
        }
        ContactBridge.unregister(mFloatBridge);
        if (mController != null) {
            mController.remove();
            mController = null;
        }
    }

    /**
     * Builds the logger, the shared argument bundle, the screen size, the screen-off receiver and
     * the orientation detector.
     */
    private void initData() {
        mLogger = new DisplayLogger(this);
        mFromType = getIntent().getIntExtra("from", 4);
        mChannel = getIntent().getIntExtra("channel", 0);
        mBundle = new Bundle();
        mBundle.putString("uid_key", mUID);
        mBundle.putInt("channel", mChannel);
        mBundle.putInt("from", mFromType);

        // The timestamp goes into the bundle only when the intent carries one, since -1 is the
        // marker for its absence.
        int timestamp = getIntent().getIntExtra("timestamp", -1);
        if (timestamp != -1) {
            mBundle.putInt("timestamp", timestamp);
        }

        mDisplayConfigPresenter.setArguments(mBundle);

        if (mFromType == 21 || mFromType == 7) {
            // 告警相关来源，日志标记为告警
            mLogger.IsAlarm(true);
        }
        // Real metrics include system bars. In landscape the two sides are swapped so the stored
        // width is the short side; for example 2400x1080 becomes width 1080 and height 2400.
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        mScreenSize = new Size(1080, 1920);
        if (isLandscapeDisplay()) {
            mScreenSize.setWidth(metrics.heightPixels);
            mScreenSize.setHeight(metrics.widthPixels);
        } else {
            mScreenSize.setWidth(metrics.widthPixels);
            mScreenSize.setHeight(metrics.heightPixels);
        }

        // Turning the screen off triggers a forced exit through handleExit(false, true).
        mSystemBroadcastReceiver = new SystemBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mSystemBroadcastReceiver,intentFilter);

        // Enabled here and disabled in onDestroy; orientation requests from fragments and
        // renderers go through it.
        mOrientationListener = new CLOrientationDetector(this);
        mOrientationListener.enable();
    }

    /**
     * Picks the function-view helper and colors by device type, sizes the rows, attaches the float
     * fragment, then either restores the saved mode or picks the start mode from the from type.
     */
    private void initView() {
        // In right-to-left locales the back arrow is mirrored.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            mTitleBackIv.setRotationY(180);
        }

        // Lens-linkage devices get a light title bar with dark icons and text; other devices keep
        // the layout's default styling.
        if (mDisplayConfigPresenter.isLensLinkageDevice()) {
            mFunctionViewHelper = new X35LensLinkageDisplayFunctionViewHelper();

            mRootFl.setBackgroundResource(R.color.src_c56);
            mTitleFl.setBackgroundColor(getResources().getColor(R.color.src_white));

            mTitleTv.setTextColor(getResources().getColor(R.color.src_text_c1));
            mTitleFlowTv.setTextColor(getResources().getColor(R.color.src_text_c1));
            mTitleBackIv.setImageResource(R.mipmap.person_icon_back_black);
            mDiverView.setBackgroundColor(getResources().getColor(R.color.src_white));
            mTitleSettingsIv.setImageResource(R.mipmap.preview_icon_setup_black);
        } else {
            mFunctionViewHelper = new X35DisplayFunctionViewHelper();
        }

        mZoomBar.setStatusChangedListener(new ZoomBar.OnStatusChangedListener() {
            // Zoom bar drags scale the main renderer through mRenderPipe.
            @Override
            public void onScaleChanged(float val) {
                mRenderPipe.scaleTo(val, 500);
            }

            @Override
            public void onStatusChanged(boolean expand) {
                if (expand) {
                    getLinkageSensor().setVisibility(View.GONE);
                } else {
                    if (mCurrentDisplayFragment.isShouldAlwaysShowPTZ()) {
                        getLinkageSensor().setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Temporary mask; onRenderInit later replaces it with one that drives all three loading
        // views.
        mDisplayViewUp.setILoadingMask(mLoadingUpClv);

        // Row height from screen width; with width 1080 the result is 607 px. The divider is 2 dp,
        // which is 6 px at density 3.
        mDefaultDisplayAreaHeight = (int) ((float) mScreenSize.getWidth() / mAspect);
        titleHeight = getResources().getDimensionPixelSize(R.dimen.common_utils_title_bar_height_x35);
        diverHeight = (int)DisplayUtil.dip2px(this,2f);

        // A float fragment kept by the fragment manager across recreation is reused and
        // registered; otherwise a new one is created and added to the float container.
        mFloatFragment = findFragmentByTag(X35DisplayFloatFragment.class);
        if (mFloatFragment == null) {
            ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(),
                    getFloatFragment(),
                    R.id.display_float_fl);
        } else {
            mFloatView = (FloatWidgetContact.IView) mFloatFragment;
            addFragment(mFloatFragment);
        }

        // Restore path: each retained fragment is registered only if it fits the saved mode,
        // otherwise removed. Portrait live keeps the live, call and force-demolition fragments.
        // Landscape live keeps the landscape live fragment. Portrait playback keeps the event
        // fragment, and landscape playback keeps the landscape event fragment.
        if (mRestore) {//状态恢复
            X35DisplayFragment liveFragment = findFragmentByTag(getDeviceLiveControlFragmentClass());
            if (liveFragment != null) {
                if (mIsPlayback || mIsLandUI) {
                    ActivityUtils.removeFragment(getSupportFragmentManager(), liveFragment);
                } else {
                    addFragment(liveFragment);
                }
            }

            X35DisplayFragment liveLandFragment = findFragmentByTag(getDeviceLiveControl4LandFragmentClass());
            if (liveLandFragment != null) {
                if (!mIsPlayback && mIsLandUI) {
                    addFragment(liveLandFragment);
                } else {
                    ActivityUtils.removeFragment(getSupportFragmentManager(), liveLandFragment);
                }
            }

            X35DisplayFragment eventFragment = findFragmentByTag(X35LensLinkageDeviceEventControlFragment.class);
            if (eventFragment != null) {
                if (mIsPlayback && !mIsLandUI) {
                    addFragment(eventFragment);
                } else {
                    ActivityUtils.removeFragment(getSupportFragmentManager(), eventFragment);
                }
            }

            X35DisplayFragment eventLandFragment = findFragmentByTag(X35LensLinkageDeviceEventControl4LandFragment.class);
            if (eventLandFragment != null) {
                if (mIsPlayback && mIsLandUI) {
                    addFragment(eventLandFragment);
                } else {
                    ActivityUtils.removeFragment(getSupportFragmentManager(), eventLandFragment);
                }
            }

            X35DisplayFragment callControlFragment = findFragmentByTag(X35BinocularCallControlFragment.class);
            if (callControlFragment != null) {
                if (mIsPlayback || mIsLandUI) {
                    ActivityUtils.removeFragment(getSupportFragmentManager(), callControlFragment);
                } else {
                    addFragment(callControlFragment);
                }
            }

            X35DisplayFragment forceDemolitionFragment = findFragmentByTag(X35BinocularForceDemolitionControlFragment.class);
            if (forceDemolitionFragment != null) {
                if (mIsPlayback || mIsLandUI) {
                    ActivityUtils.removeFragment(getSupportFragmentManager(), forceDemolitionFragment);
                } else {
                    addFragment(forceDemolitionFragment);
                }
            }

            // From types 37 and 39 open the one-key-call and force-demolition screens and return
            // at once, skipping the mode restore below.
            if (mFromType == 37) {
                change2OneKeyCall();
                return;
            } else if (mFromType == 39) {
                change2ForceDemolition();
                return;
            }

            // The portrait mode is rebuilt first. change2LangUI then layers the landscape layout
            // over it, because it reads the current fragment that the mode switch has just set.
            if (mIsPlayback) {
                change2Playback(0);
            } else {
                change2Live();
            }

            if (mIsLandUI) {
                change2LangUI();
            }

            // 已记录默认视频区域高度时，恢复控制区域的顶部内边距
            if (mDefaultDisplayAreaHeight != 0) {
                mPlayControlFl.setPadding(0, mDefaultDisplayAreaHeight
                        + getResources().getDimensionPixelSize(R.dimen.common_utils_title_bar_height), 0, 0);
            }
            //界面信息恢复完成
            mRestore = false;
        } else {
            // Fresh start: binocular devices and from types 4 and 11 open live view, and all other
            // sources open playback with no event type.
            if (mFromType == 37) {
                change2OneKeyCall();
                return;
            } else if (mFromType == 39) {
                change2ForceDemolition();
                return;
            }
            if (mDisplayConfigPresenter.isBinocularDevice()
                    || mFromType == 4
                    || mFromType == 11) {
                // 双目设备或来源为 4、11 时进入直播界面
                change2Live();
            } else {
                // 其他来源进入回放界面
                change2Playback(0);
            }
        }
    }

    /**
     * The zoom bar shows only in portrait and only when needShowZoomBarView allows it.
     */
    @Override
    public void checkShowZoomBar() {
        mZoomBar.setVisibility(needShowZoomBarView() && !mIsLandUI ? View.VISIBLE : View.GONE);
    }

    /**
     * True only for a lens-linkage device that is not a closeup device, with a current fragment
     * whose set entry is enabled.
     */
    private boolean needShowZoomBarView() {
        return mDisplayConfigPresenter.isLensLinkageDevice() && !mDisplayConfigPresenter.isCloseupDevice()
                && mCurrentDisplayFragment != null && mCurrentDisplayFragment.isSetEnable();
    }

    /**
     * 初始化StatusBar
     */
    private void initStatusBar() {
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);

        if (mDisplayConfigPresenter.isLensLinkageDevice()) {
            StatusBarCompatUtil.setStatusBarColor(this, 0xffffffff);
            StatusBarUtils.setStatusBarDarkTheme(this, true);
        } else {
            if (mCurrentDisplayFragment != null && mCurrentDisplayFragment.isForceDemolition()) {
                StatusBarCompatUtil.setStatusBarColor(this, getResources().getColor(R.color.src_c93));
                StatusBarUtils.setStatusBarDarkTheme(this, true);
            } else {
                StatusBarCompatUtil.setStatusBarColor(this, 0xff000000);
            }
        }
    }

    /**
     * 获取右下角控件
     */
    private Fragment getFloatFragment() {
        if (mFloatFragment == null) {
            mFloatFragment = new X35DisplayFloatFragment();
            mFloatView = (FloatWidgetContact.IView) mFloatFragment;

            addFragment(mFloatFragment);
        }

        return mFloatFragment;
    }

    /**
     * 获取一键呼叫控件片段
     */
    private Fragment getOneKeyCallFragment() {
        if (mOneKeyCallControlFragment == null) {
            mOneKeyCallControlFragment = new X35BinocularCallControlFragment();

            addFragment(mOneKeyCallControlFragment);
        }

        return mOneKeyCallControlFragment;
    }

    private Fragment getForceDemolitionFragment() {
        if (mForceDemolitionControlFragment == null) {
            mForceDemolitionControlFragment = new X35BinocularForceDemolitionControlFragment();
            addFragment(mForceDemolitionControlFragment);
        }

        return mForceDemolitionControlFragment;
    }

    /**
     * 获取直播控件片段
     */
    private Fragment getLiveFragment() {
        if (mLiveControlFragment == null) {
            if (mDisplayConfigPresenter.isBinocularDevice()) {
                mLiveControlFragment = new X35BinocularDeviceLiveControlFragment();
            } else if (mDisplayConfigPresenter.isLensLinkageDevice()) {
                mLiveControlFragment = new X35LensLinkageDeviceLiveControlFragment();
            }

            addFragment(mLiveControlFragment);
        }

        return mLiveControlFragment;
    }

    /**
     * 获取事件控件片段
     */
    private Fragment getEventFragment() {
        if (mEventControlFragment == null) {
            mEventControlFragment = new X35LensLinkageDeviceEventControlFragment();

            addFragment(mEventControlFragment);
            mTitlePlayback.addOnTabSelectedListener((X35LensLinkageDeviceEventControlFragment)mEventControlFragment);
        }

        return mEventControlFragment;
    }

    /**
     * 获取直播控件片段 Land
     */
    private Fragment getLiveFragment4Land() {
        if (mLiveControl4LandFragment == null) {
            if (mDisplayConfigPresenter.isBinocularDevice()) {
                mLiveControl4LandFragment = new X35BinocularDeviceLiveControl4LandFragment();
            } else if (mDisplayConfigPresenter.isLensLinkageDevice()) {
                mLiveControl4LandFragment = new X35LensLinkageDeviceLiveControl4LandFragment();
            }

            addFragment(mLiveControl4LandFragment);
        }

        return mLiveControl4LandFragment;
    }

    /**
     * 获取事件控件片段 Land
     */
    private Fragment getEventFragment4Land() {
        if (mEventControl4LandFragment == null) {
            mEventControl4LandFragment = new X35LensLinkageDeviceEventControl4LandFragment();

            addFragment(mEventControl4LandFragment);
            mTitlePlayback.addOnTabSelectedListener((X35LensLinkageDeviceEventControl4LandFragment)mEventControl4LandFragment);
        }

        return mEventControl4LandFragment;
    }

    /**
     * 添加片段
     */
    private void addFragment(X35DisplayFragment fragment) {
        if (!mFragments.contains(fragment)) {
            mFragments.add(fragment);
        }

        fragment.setArguments(mBundle);
        fragment.setViewHelper(mFunctionViewHelper);
        fragment.setIDisplayView(this);
    }

    @Override
    public boolean isTalkCalling() {
        return mCurrentDisplayFragment != null && mCurrentDisplayFragment.isCalling();
    }

    @Override
    public boolean isOneKeyCalling() {
        return mCurrentDisplayFragment != null && mCurrentDisplayFragment.isOneKeyCall();
    }

    @Override
    public String getCurrentDeviceId() {
        return mUID;
    }

    /**
     * Live play means not in playback and not in a one-key call.
     */
    @Override
    public boolean isLivePlay() {
        return !mIsPlayback && !isOneKeyCalling();
    }

    @Override
    public boolean isRecording() {
        return mCurrentDisplayFragment != null && mCurrentDisplayFragment.checkRecording();
    }

    @Override
    public final void onBackPressed() {
        handleExit(false, false);
    }

    /**
     * The title back arrow and the one-key-call title row both take the user-initiated exit path.
     */
    @OnClick({R2.id.play_title_back_iv, R2.id.title_one_key_call_ll})
    public final void onBackClicked(View view) {
        handleExit(true, false);
    }

    /**
     * The one-key-call and force-demolition screens exit first. When opened with "is_open", the
     * same device returns to live view without finishing, and another device routes to the main
     * activity before finishing. Otherwise, unless forced, any fragment whose back() returns false
     * cancels the exit. Then every fragment gets exit().
     */
    private void handleExit(boolean isBackClicked, boolean forceExit) {
        if (mCurrentDisplayFragment.isOneKeyCall() || mCurrentDisplayFragment.isForceDemolition()) {
            if (getIntent().getBooleanExtra("is_open", false)) {
                if (getIntent().getBooleanExtra("is_same_device", false)) {
                    change2Live();
                    return;
                } else {
                    RouterUtil.build("/ModuleMain/X35MainActivity")
                            .withInt("from", 10)
                            .withBoolean("result", mCaptureResult || shouldUpdateDeviceItem)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation(this);
                }
            }
            mCurrentDisplayFragment.back(isBackClicked);
            finish();
            // The bottom push animation replaces the default transition when these call-style
            // screens close.
            overridePendingTransition(R.anim.bottom_push_in, R.anim.bottom_push_out);
            return;
        }
        if (!forceExit) {
            for (X35DisplayFragment fragment : mFragments) {
                if (!fragment.back(isBackClicked)) {
                    return;
                }
            }
        }

        for (X35DisplayFragment fragment : mFragments) {
            fragment.exit(forceExit);
        }

        // A forced exit finishes at once; it returns RESULT_OK only for from type 11 with
        // "return_pre_page" set.
        boolean returnPrePage = getIntent().getBooleanExtra("return_pre_page", false);
        if (forceExit) {
            if (returnPrePage &&  mFromType == 11) {
                setResult(RESULT_OK);
            }
            finish();
        } else {
            // The delay, 300 when a display mode is set and 200 otherwise, gives the fragments'
            // exit() work time before leaving. From types 7 and 21, and 11 with "return_pre_page",
            // return a result and finish; the rest open the main activity with CLEAR_TOP.
            long delay = mRenderPipe.getDisplayMode() != 0 ? 300 : 200;
            // 部分来源返回上一页，其余回到主页
            mDisplayViewUp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mFromType == 7 ||
                            mFromType == 21 ||
                            (returnPrePage && mFromType == 11)) {
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        RouterUtil.build("/ModuleMain/X35MainActivity")
                                .withInt("from", 10)
                                .withBoolean("result", mCaptureResult)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .navigation(X35TripleCameraDeviceDisplayActivity.this);
                    }
                }
            }, delay);
        }
    }

    /**
     * For request code 101, a first result of 0 or more (a granted permission) initializes
     * FileUtil. The results are then passed on to every non-null fragment, so fragment-level
     * permission handling also runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != grantResults && grantResults.length > 0) {
            if (requestCode == 101 && grantResults[0] >= 0) {
                FileUtil.initialize(this);
            }

        }

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void requestOrientation(int orientation) {
        mOrientationListener.requestOrientation(orientation);
    }

    /**
     * The old orientation is read before the base call. Only the new configuration's orientation
     * decides between the portrait and landscape layouts.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int oldOrientaion = getResources().getConfiguration().orientation;

        super.onConfigurationChanged(newConfig);
        // The calendar dialog is dismissed on any configuration change rather than relaid out.
        if (mCalendarDialogV2 != null && mCalendarDialogV2.isShowing()) {
            mCalendarDialogV2.dismiss();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            change2PortUI();
            // An aspect update held back while rotated is posted now that the screen is portrait.
            if (mFrameSizeChangeRunnable != null) {
                mDisplayViewUp.post(mFrameSizeChangeRunnable);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            change2LangUI();

            // Calling onFinish early closes the cloud promotion dialog, which showCloudPromotion
            // never opens in landscape.
            if (mCloudAdTimer != null) {
                mCloudAdTimer.onFinish();
            }
        }

        // 原本为竖屏且方向未变时重新初始化状态栏
        if (oldOrientaion == Configuration.ORIENTATION_PORTRAIT
                && oldOrientaion == newConfig.orientation) {
            initStatusBar();
        }
    }

    /**
     * 切换为竖屏界面
     */
    protected void change2PortUI() {
        mIsLandUI = false;

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attributes);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        final View view = getWindow().getDecorView();
        view.setOnApplyWindowInsetsListener(null);
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Any later system UI change forces the bars visible again, reapplies the status bar and
        // title, and shows PTZ through the current fragment.
        view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                initStatusBar();
                mTitleFl.setVisibility(View.VISIBLE);
                mCurrentDisplayFragment.showOrHidePtzWhenViewChange(true);
            }
        });
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        mTitleFl.setVisibility(View.VISIBLE);
        mDiverView.setVisibility(View.VISIBLE);
        mDisplayAreaUpFl.setVisibility(View.VISIBLE);
        mDisplayAreaDownFl.setVisibility(View.VISIBLE);
        mRootFl.setShouldChangeOrder(false);

        FrameLayout displayMaxArea;
        FrameLayout displayMinArea;
        if (mDisplayConfigPresenter.isCloseupDevice()) {
            displayMaxArea = mDisplayAreaDownFl;
            displayMinArea = mDisplayAreaUpFl;
        } else {
            displayMaxArea = mDisplayAreaUpFl;
            displayMinArea = mDisplayAreaDownFl;
        }
        FrameLayout.LayoutParams dstParams = (FrameLayout.LayoutParams) displayMaxArea.getLayoutParams();
        dstParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A row height of 0 falls back to the default-height dimension for the main area only; the
        // second row uses mDefaultDisplayAreaHeight as is.
        dstParams.height = mDefaultDisplayAreaHeight == 0 ? getResources().getDimensionPixelSize(R.dimen.main_display_area_default_height) : mDefaultDisplayAreaHeight;
        dstParams.topMargin = titleHeight;
        dstParams.rightMargin = 0;
        dstParams.gravity = Gravity.CENTER_HORIZONTAL;
        displayMaxArea.setLayoutParams(dstParams);

        // The float and screenshot overlays span both rows, which also makes isDualCameraStyle
        // true.
        updateFloatDisplayView(true);

        FrameLayout.LayoutParams dstParams1 = (FrameLayout.LayoutParams) displayMinArea.getLayoutParams();
        dstParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dstParams1.height = mDefaultDisplayAreaHeight;
        dstParams1.gravity = Gravity.NO_GRAVITY;
        dstParams1.topMargin = mDefaultDisplayAreaHeight + titleHeight + diverHeight;
        dstParams1.rightMargin = 0;
        displayMinArea.setLayoutParams(dstParams1);
        // Portrait shows no picture-in-picture borders, and pan and zoom stay enabled on all
        // renderers.
        showBorder(false, mSmallViewDownMcv);
        showBorder(false, mSmallViewUpMcv);
        changeScaleEnabled(true, true);

        if (mDisplayConfigPresenter.isLensLinkageDevice()) {
            mRootFl.setBackgroundResource(R.color.src_c56);
            mDisplayAreaLinkageView.setLayoutParams(dstParams1);

            if (shouldShowLensLinkageView() && getLinkageView() != null) {
                getLinkageView().setVisibility(View.VISIBLE);
            }
        }

        // Re-entering the current mode puts the portrait fragment of that mode in place of the
        // landscape one.
        if (mCurrentDisplayFragment.isPlayback()) {
            change2Playback(0);
        } else {
            change2Live();
        }
    }

    /**
     * Switches to immersive fullscreen, arranges picture-in-picture through changeDisplayMode,
     * stretches the overlays, and swaps in the landscape fragment of the current mode.
     */
    protected void change2LangUI() {
        mIsLandUI = true;

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        final View view = getWindow().getDecorView();
        // System window insets are zeroed so content can draw under cutouts and bars. From API 29
        // all four are cleared; earlier versions keep left, right and bottom and clear only the
        // top.
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                int insetTop = insets.getSystemWindowInsetTop();
                int insetBottom = insets.getSystemWindowInsetBottom();
                int insetLeft = insets.getSystemWindowInsetLeft();
                int insetRight = insets.getSystemWindowInsetRight();
                if (insetTop > 0 || insetLeft > 0 || insetRight > 0 || insetBottom > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        insets = new WindowInsets.Builder(insets)
                                .setSystemWindowInsets(Insets.of(0, 0, 0, 0)).build();
                    } else {
                        insets = insets.replaceSystemWindowInsets(insetLeft, 0, insetRight, insetBottom);
                    }
                }
                return insets;
            }
        });
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Whenever the system bars change visibility, the full set of immersive flags is applied
        // again to keep them hidden.
        view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        });

        mTitleFl.setVisibility(View.GONE);
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        mDiverView.setVisibility(View.GONE);
        mDiverView1.setVisibility(View.VISIBLE);

        if (mDisplayConfigPresenter.isLensLinkageDevice()) {  // 横屏联动摄像机背景设置为黑色
            mRootFl.setBackgroundResource(R.color.black);
        }
        changeDisplayMode();
        // Screen cut mode is turned off on both lower renderers; mGLRenderHelper has no null
        // check, so it must already be set here.
        mGLRenderHelper.updateScreenCutMode(false);
        if (mGLRenderHelper1 != null) {
            mGLRenderHelper1.updateScreenCutMode(false);
        }
        // One params object is given to both overlays, so the float and screenshot containers
        // share margin and height.
        FrameLayout.LayoutParams dstPrams = (FrameLayout.LayoutParams) mDisplayFloatFl.getLayoutParams();
        dstPrams.topMargin = 0;
        dstPrams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mDisplayFloatFl.setLayoutParams(dstPrams);
        mDisplayScreenshotFl.setLayoutParams(dstPrams);
        if (mNotSupportDialog != null && mNotSupportDialog.isShowing()) {
            mNotSupportDialog.dismiss();
        }

        if (mCurrentDisplayFragment.isPlayback()) {
            change2LandPlayback();
        } else {
            change2LandLive();
        }

        // Any guide controller is removed when entering landscape.
        if (mController != null) {
            mController.remove();
            mController = null;
        }
    }

    @Override
    public GLSurfaceViewOrg getGLSurfaceView() {
        return mDisplayViewUp;
    }

    @Override
    public GLTextureView getGLTextureView() {
        return mDisplayViewDown;
    }

    @Override
    public GLTextureView getGLTextureView1() {
        return mDisplayViewDown1;
    }

    /**
     * Returns null when the presenter reports no linkage support, so every caller must check for
     * null.
     */
    @Override
    public X35LensLinkageView getLinkageView() {
        return mDisplayConfigPresenter.supportLinkage() ? mLinkageView : null;
    }

    @Override
    public X35LensLinkageSensor getLinkageSensor() {
        return mLinkageSensorView;
    }

    @Override
    public boolean isSurfaceCreated() {
        return mIsSurfaceCreated;
    }

    @Override
    public int getChannel() {
        return mDisplayConfigPresenter.getChannel();
    }

    @Override
    public DisplayLogCollector getLogger() {
        return mLogger;
    }

    /**
     * mFloatView is set by getFloatFragment or from the recovered float fragment in initView.
     */
    @Override
    public void showPlayButton() {
        mFloatView.showPlayButton();
    }

    @Override
    public void hidePlayButton() {
        mFloatView.hidePlayButton();
    }

    @Override
    public boolean isPlayButtonShowing() {
        return mFloatView != null && mFloatView.isPlayButtonShowing();
    }

    /**
     * Ignored in landscape; otherwise the name is written to the normal, one-key-call and
     * force-demolition titles alike.
     */
    @Override
    public void showTitle(String name) {
        if (mIsLandUI) {
            return;
        }

        mTitleTv.setText(name);
        mTitleOneKeyCallTv.setText(name);
        mForceDemolitionTv.setText(name);
    }

    /**
     * The speed string gets the unit appended, so "256" shows as "256KB/s".
     */
    @Override
    public void showStreamSpeed(String speed) {
        mTitleFlowTv.setText(speed + "KB/s");
    }

    @Override
    public void shouldShowStreamSpeed(boolean isShowed) {
        if (mIsLandUI) {
            mTitleFlowTv.setVisibility(View.GONE);
        } else {
            mTitleFlowTv.setVisibility(isShowed ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Any fragment whose leave() returns false cancels navigation to settings.
     */
    @OnClick(R2.id.play_title_settings_iv)
    void onSettingClicked(View view) {
        for (X35DisplayFragment fragment : mFragments) {
            if (!fragment.leave()) {
                return;
            }
        }
        mDisplayConfigPresenter.configSettingPath();
    }

    @Override
    public void showSettingEntry(boolean isShowed) {
        if (mIsLandUI) {
            mTitleSettingsIv.setVisibility(View.GONE);
        } else {
            mTitleSettingsIv.setVisibility(isShowed ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void goSettings(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void markSingleScreen(boolean mark) {
        mRenderPipe.markSingleScreen(mark);
    }

    /**
     * Reads the current resource configuration, not the sensor.
     */
    @Override
    public boolean isLandscapeDisplay() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public Size getScreenSize() {
        return mScreenSize;
    }

    /**
     * Compares the float overlay height with one row height. updateFloatDisplayView(false) makes
     * them equal, giving false. updateFloatDisplayView(true) sets two rows plus divider, and
     * landscape sets MATCH_PARENT (-1); both give true.
     */
    private boolean isDualCameraStyle() {
        return ((FrameLayout.LayoutParams) mDisplayFloatFl.getLayoutParams()).height != mDefaultDisplayAreaHeight;
    }

    /**
     * Animates the lower area's top margin by its own height and the control padding with it.
     * Expanded (dual) style moves up, collapsed moves down. With row 607 and title 144, the live
     * padding goes from 1358 to 751 or from 751 to 1358.
     */
    private void startTranAnimation(final boolean shouldChangeOrderAfterTran) {

        final boolean dualCameraStyle = isDualCameraStyle();
        final FrameLayout.LayoutParams minParams = (FrameLayout.LayoutParams) mDisplayAreaDownFl.getLayoutParams();
        final int minDisplayAreaHeight = mDisplayAreaDownFl.getHeight();
        final int originMargin = minParams.topMargin;
        // The divider is hidden while collapsing the expanded layout and shown while expanding.
        mDiverView.setVisibility(dualCameraStyle ? View.GONE : View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, minDisplayAreaHeight).setDuration(ANIMATOR_DURATION);
        valueAnimator.addUpdateListener(animation -> {
            int val = (int) animation.getAnimatedValue();
            if (dualCameraStyle) {
                val = -val;
            }
            minParams.topMargin = originMargin + val;
            int top = dualCameraStyle ? mDefaultDisplayAreaHeight * 2 : mDefaultDisplayAreaHeight;
            // Playback has no title in the control offset, so its padding omits titleHeight.
            int none = mIsPlayback ? 0 : titleHeight;
            mPlayControlFl.setPadding(0, top + val + none, 0, 0);
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mInSurfaceChangeAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The root's child order is reset only after an expand that asked for it, and
                // never after a collapse.
                if (shouldChangeOrderAfterTran && !dualCameraStyle) {
                    mRootFl.setShouldChangeOrder(false);
                }
                mInSurfaceChangeAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mInSurfaceChangeAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
        // The overlay height is flipped right away, not at the end of the animation, so
        // isDualCameraStyle reports the target state during the slide.
        updateFloatDisplayView(!dualCameraStyle);
    }

    /**
     * Only the first render pipe is kept. It gets triple-camera zoom, a surface callback, render
     * listeners and a loading mask, and configBeforeSurfaceCreate runs last, after all of them are
     * attached.
     */
    @Override
    public void onRenderInit(RenderPipe render) {
        if (mRenderPipe == null) {
            mRenderPipe = render;
            mRenderPipe.enableTripleCameraZoom(true);
            // On surface creation the orientation is requested with -1, the presenter is
            // configured with 2f, and closeup devices zoom to 2.0. The zoom bar resets to 1 and
            // the start channel is selected.
            mRenderPipe.setSurfaceCallback((width, height) -> {
                mOrientationListener.requestOrientation(-1);

                mIsSurfaceCreated = true;
                mDisplayConfigPresenter.configAfterSurfaceCreate(mRenderPipe, 2f);
                if (mDisplayConfigPresenter.isCloseupDevice()) {
                    mRenderPipe.scaleTo(2.0f, 100);
                }

                mZoomBar.setScale(1f);
                // 开始默认选择屏幕
                if (mChannel == 0) {
                    mDisplayConfigPresenter.selectChannel(0);
                    for (X35DisplayFragment fragment : mFragments) {
                        fragment.onSelectScreenChanged(false, -1, 0);
                    }
                } else {
                    mRenderPipe.selectScreen(mChannel);
                }
            });

            mRenderPipe.setOnRenderChangedListener(new OnRenderChangedListener() {
                @Override
                public void onSingleClicked(int parentIndex, int brotherIndex, int childIndex, int level) {
                    if (needShowZoomBarView()) {
                        mZoomBar.close();
                    }

                    onDisplayAreaUpClicked();

                    for (X35DisplayFragment fragment : mFragments) {
                        fragment.onSingleClicked(parentIndex, brotherIndex, childIndex, level);
                    }
                }

                @Override
                public void onDoubleClicked(int parentIndex, int brotherIndex, int childIndex, int level) {
                    if (!mIsLandUI) {
                        if (!isRecording()) {
                            showToast(getString(SrcStringManager.SRC_preview_close_recording_operate));
                            return;
                        }

                        mDisplayScreenshotSnv.setVisibility(View.GONE);

                        if (mInSurfaceChangeAnimation) {
                            return;
                        }
                        if (isDualCameraStyle()) {
                            mRootFl.setShouldChangeOrder(true);
                        }
                        startTranAnimation(true);
                    }
                }

                @Override
                public void onScaleZoomBack(float scale, float focalX, float focalY) {
                    if (needShowZoomBarView()) {
                        mZoomBar.setScale(scale);
                    }

                    for (X35DisplayFragment fragment : mFragments) {
                        fragment.onScaleZoomBack(scale, focalX, focalY);
                    }
                }

                @Override
                public void onPageChanged(int pageIndex, int leftEdgeIndex, int rightEdgeIndex, int pageCount) {
                    for (X35DisplayFragment fragment : mFragments) {
                        fragment.onPageChanged(pageIndex, leftEdgeIndex, rightEdgeIndex, pageCount);
                    }
                }

                @Override
                public void onScroll(int status) {
                    for (X35DisplayFragment fragment : mFragments) {
                        fragment.onScroll(status);
                    }
                }

                @Override
                public void onScrollToEdge(int type) {
                    for (X35DisplayFragment fragment : mFragments) {
                        fragment.onScrollToEdge(type);
                    }
                }

                @Override
                public void onScreenVisibilityChanged(int split, int[] screens, int[] rate, int[] message) {
                    if (split == 2 || split == 0) {
                        mRenderPipe.setBorderColor(0x00000000, 0);
                    } else if (split == 1) {
                        mRenderPipe.setBorderColor(0xffffffff, 0);
                    }

                    for (X35DisplayFragment fragment : mFragments) {
                        fragment.onScreenVisibilityChanged(split, screens, rate, message);
                    }
                }

                @Override
                public void onSelectScreenChanged(boolean success, int screenIndex, int targetChannel) {
                    mDisplayConfigPresenter.selectChannel(targetChannel);
                    for (X35DisplayFragment fragment : mFragments) {
                        fragment.onSelectScreenChanged(success, screenIndex, targetChannel);
                    }

                    if (mDisplayConfigPresenter.shouldUpdatePanoramaCruise() && mFunctionViewHelper != null && mRenderPipe != null) {
                        if (mFunctionViewHelper.getFunctionView(39) != null
                                && mRenderPipe.cruiseEnable()) {
                            Bundle args = new Bundle();
                            args.putBoolean("cruise_status", true);
                            ContactBridge.sendByStick(mFloatBridge, args);
                        }
                    }
                }

                @Override
                public int getScene4PanoramaDoubleTap() {
                    return mDisplayConfigPresenter.getParam4PanoramaDoubleTap();
                }

                @Override
                public void onCruiseStop() {
                    showToast(SrcStringManager.SRC_preview_does_not_support_cruise);
                    Bundle args = new Bundle();
                    args.putBoolean("cruise_status", false);
                    ContactBridge.sendByStick(mFloatBridge, args);
                }

                @Override
                public void onFrameSizeChange(int index) {
                    final Size frameSize = mRenderPipe.getFrameSize(index);
                    if (frameSize == null) {
                        return;
                    }
                    if (mFrameSizeChangeRunnable != null) {
                        mDisplayViewUp.removeCallbacks(mFrameSizeChangeRunnable);
                    }
                    mFrameSizeChangeRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mFrameSizeChangeRunnable = null;
                            mDisplayConfigPresenter.updateDisplayAspect(index, (float) frameSize.getWidth() / (float) frameSize.getHeight());
                        }
                    };
                    // Posted only at rotation 0 or 180; otherwise the runnable stays in the field
                    // until onConfigurationChanged posts it in portrait.
                    int rotation = getWindowManager().getDefaultDisplay().getRotation();
                    if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                        mDisplayViewUp.post(mFrameSizeChangeRunnable);
                    }
                }

                @Override
                public void onCustomScaleChange(float scale, boolean fling) {
                    for (X35DisplayFragment fragment : mFragments) {
                        fragment.onCustomScaleChange(scale, fling);
                    }
                }
            });
            // Loading for any index is shown and hidden on all three loading views at once.
            // isLoadingShow always reports false, and page and split updates are ignored.
            mDisplayViewUp.setILoadingMask(new ILoadingMask() {
                @Override
                public void showLoading(int index) {
                    mLoadingUpClv.showLoading(index);
                    mLoadingDownClv.showLoading(index);
                    mLoadingDownClv1.showLoading(index);
                }

                @Override
                public void hideLoading(int index) {
                    mLoadingUpClv.hideLoading(index);
                    mLoadingDownClv.hideLoading(index);
                    mLoadingDownClv1.hideLoading(index);
                }

                @Override
                public boolean isLoadingShow(int channel) {
                    return false;
                }

                @Override
                public void setPage(int page) {

                }

                @Override
                public void setSplit(int split, int splitMode) {

                }
            });

            mDisplayConfigPresenter.configBeforeSurfaceCreate();
        }
    }

    /**
     * Stores the first lower renderer, replacing any earlier one, and routes its taps. A single
     * tap acts as a tap on the down area; a double tap in portrait collapses or expands the rows
     * with the right sub-area hidden or shown.
     */
    @Override
    public void onGLRenderHelperInit(GLRenderHelper render) {
        mGLRenderHelper = render;
        mGLRenderHelper.enableTripleCameraZoom(true);
        mGLRenderHelper.updateScreenCutMode(false);
        mGLRenderHelper.setOnRenderChangedListener(new OnRenderChangedListener() {
            @Override
            public void onSingleClicked(int parentIndex, int brotherIndex, int childIndex, int level) {
                onDisplayAreaDownClicked();
            }

            @Override
            public void onDoubleClicked(int parentIndex, int brotherIndex, int childIndex, int level) {
                if (!mIsLandUI) {
                    if (!isRecording()) {
                        showToast(getString(SrcStringManager.SRC_preview_close_recording_operate));
                        return;
                    }
                    if (mInSurfaceChangeAnimation) {
                        return;
                    }
                    mDisplayScreenshotSnv.setVisibility(View.GONE);
                    // These checks read the state before startTranAnimation flips the overlay
                    // height. Expanded style hides the dividers and right sub-area and turns
                    // screen cut mode on; collapsed style reverses that.
                    mDiverView.setVisibility(isDualCameraStyle() ? View.GONE : View.VISIBLE);
                    mDiverView1.setVisibility(isDualCameraStyle() ? View.GONE : View.VISIBLE);
                    mDisplayAreaDownRightFl.setVisibility(isDualCameraStyle() ? View.GONE : View.VISIBLE);
                    mGLRenderHelper.updateScreenCutMode(isDualCameraStyle());
                    startTranAnimation(false);
                    mCurrentDisplayFragment.showOrHidePtzWhenViewChange(isDualCameraStyle());
                }
            }

            @Override
            public void onScaleZoomBack(float scale, float focalX, float focalY) {

            }

            @Override
            public void onPageChanged(int pageIndex, int leftEdgeIndex, int rightEdgeIndex, int pageCount) {

            }

            @Override
            public void onScroll(int status) {

            }

            @Override
            public void onScreenVisibilityChanged(int split, int[] screens, int[] rate, int[] message) {

            }

            @Override
            public void onSelectScreenChanged(boolean success, int screenIndex, int targetChannel) {

            }

            @Override
            public int getScene4PanoramaDoubleTap() {
                return 0;
            }

            @Override
            public void onCruiseStop() {

            }

            @Override
            public void onFrameSizeChange(int index) {

            }

            @Override
            public void onCustomScaleChange(float scale, boolean fling) {

            }
        });
    }

    /**
     * Same as onGLRenderHelperInit for the second lower renderer, except a double tap hides or
     * shows the left sub-area instead of the right.
     */
    @Override
    public void onGLRenderHelperInit1(GLRenderHelper render) {
        mGLRenderHelper1 = render;
        mGLRenderHelper1.enableTripleCameraZoom(true);
        mGLRenderHelper1.updateScreenCutMode(false);
        mGLRenderHelper1.setOnRenderChangedListener(new OnRenderChangedListener() {
            @Override
            public void onSingleClicked(int parentIndex, int brotherIndex, int childIndex, int level) {
                onDisplayAreaDownClicked();
            }

            @Override
            public void onDoubleClicked(int parentIndex, int brotherIndex, int childIndex, int level) {
                if (!mIsLandUI) {
                    if (!isRecording()) {
                        showToast(getString(SrcStringManager.SRC_preview_close_recording_operate));
                        return;
                    }
                    if (mInSurfaceChangeAnimation) {
                        return;
                    }
                    mDisplayScreenshotSnv.setVisibility(View.GONE);
                    mDiverView.setVisibility(isDualCameraStyle() ? View.GONE : View.VISIBLE);
                    mDiverView1.setVisibility(isDualCameraStyle() ? View.GONE : View.VISIBLE);
                    mDisplayAreaDownLeftFl.setVisibility(isDualCameraStyle() ? View.GONE : View.VISIBLE);
                    mGLRenderHelper1.updateScreenCutMode(isDualCameraStyle());
                    startTranAnimation(false);
                    mCurrentDisplayFragment.showOrHidePtzWhenViewChange(isDualCameraStyle());
                }
            }

            @Override
            public void onScaleZoomBack(float scale, float focalX, float focalY) {

            }

            @Override
            public void onPageChanged(int pageIndex, int leftEdgeIndex, int rightEdgeIndex, int pageCount) {

            }

            @Override
            public void onScroll(int status) {

            }

            @Override
            public void onScreenVisibilityChanged(int split, int[] screens, int[] rate, int[] message) {

            }

            @Override
            public void onSelectScreenChanged(boolean success, int screenIndex, int targetChannel) {

            }

            @Override
            public int getScene4PanoramaDoubleTap() {
                return 0;
            }

            @Override
            public void onCruiseStop() {

            }

            @Override
            public void onFrameSizeChange(int index) {

            }

            @Override
            public void onCustomScaleChange(float scale, boolean fling) {

            }
        });
    }

    /**
     * The layout is rebuilt only when the view's aspect changed or no row height is known yet.
     */
    @Override
    public void setDisplayAspect(float aspect) {
        boolean res = mDisplayViewUp.setViewAspect(aspect);
        if (res || mDefaultDisplayAreaHeight == 0) {
            mDisplayViewUp.requestLayout();
            updateDisplayRelativeLayout();
        }
    }

    @Override
    public void setDisplaySplitMode(int mode) {
        mRenderPipe.setSplit(mode);
    }

    /**
     * Display modes above 0 also apply the display option for the current wall mode and swap the
     * images of function views 42 and 43 to the first matching mode entry's portrait and landscape
     * images.
     */
    @Override
    public void setDisplayMode(int mode) {
        mRenderPipe.setDisplayMode(mode);
        mDisplayConfigPresenter.configDisplayMode(mode);
        if (mode > 0) {
            mDisplayConfigPresenter.configDisplayOption(mRenderPipe.isWallMode());

            // 更新图片
            if (mDisplayModes != null) {
                for (MultiItemData displayMode : mDisplayModes) {
                    if (displayMode.getValue() == mode) {
                        mFunctionViewHelper.setImageResId(42, false, displayMode.getDisplayImgResId());
                        mFunctionViewHelper.setImageResId(43, false, displayMode.getDisplayLandImgResId());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Mode 1 turns wall mode on and any other mode turns it off. With changeMode, wall mode
     * selects display mode 3 and the rest select 1. Function view 39's pressed state follows wall
     * mode either way.
     */
    @Override
    public void setInstallMode(int mode, boolean changeMode) {
        mRenderPipe.setWallMode(mode == 1);
        if (changeMode) {
            // 设置安装模式的同时设置显示模式
            if (mode == 1) {
                setDisplayMode(3);
            } else {
                setDisplayMode(1);
            }
        }
        // 强制设置壁挂件图片状态
        mFunctionViewHelper.setPressStatus(39, mode == 1, false);

        mDisplayConfigPresenter.configInstallMode(mode);
    }

    @Override
    public void showThumbCaptureResult() {
        mCaptureResult = true;
    }

    /**
     * Posted to the UI thread because the caller may be on another thread. Only photos get a
     * toast; any success shows the screenshot notice with its path.
     */
    @Override
    public void showCaptureResult(final boolean success, final String path, final boolean isPhoto) {
        // 成功后展示抓拍结果
        runOnUiThread(() -> {
            if (isPhoto) {
                showToast(success ? SrcStringManager.SRC_play_screenshot_success : SrcStringManager.SRC_play_screenshot_fail);
            }
            if (success) {
                mDisplayScreenshotSnv.setPath(path);
                mDisplayScreenshotSnv.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showRecordStatus(int error) {
        mFloatView.showRecordStatus(error);
    }

    @Override
    public void hideRecordStatus() {
        mFloatView.hideRecordStatus();
    }

    /**
     * Hides the linkage views, prepares playback through handle2Playback, then shows the portrait
     * event fragment. It creates the fragment, recovers it by tag, or enables the existing one.
     */
    @Override
    public void change2Playback(int type) {
        if (getLinkageView() != null) {
            getLinkageView().setVisibility(View.GONE);
        }
        mLinkageSensorView.setVisibility(View.GONE);
        mLastDisplayFragment = mCurrentDisplayFragment;

        boolean isLand = false;
        boolean focus = handle2Playback(isLand);
        if (mEventControlFragment == null) {
            mEventControlFragment = findFragmentByTag(X35LensLinkageDeviceEventControlFragment.class);
            if (mEventControlFragment == null) {
                // A nonzero event type is put into the shared bundle before the new fragment is
                // created, so addFragment hands it over as an argument.
                if (type != 0) {
                    mBundle.putInt("event_type", type);
                }
                ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(),
                        getEventFragment(),
                        R.id.play_event_control_fl);
            } else {
                mTitlePlayback.addOnTabSelectedListener((TabLayout.OnTabSelectedListener)mEventControlFragment);
                addFragment(mEventControlFragment);
            }
        } else {
            if (mEventControlFragment.isAdded()) {
                // When coming from live with forced local playback, the local tab is selected, but
                // only if both tabs exist.
                if (focus && JAODMManager.mJAODMManager.getJaPreviewPlayback().isForcePlayLocal()) {
                    if (mTitlePlayback.getTabCount() > 1 && mLocalTab != null) {
                        mTitlePlayback.selectTab(mLocalTab);
                    }
                }
                mEventControlFragment.setEnabled(true, focus);
            }
        }

        mCurrentDisplayFragment = mEventControlFragment;
    }

    /**
     * Landscape counterpart of change2Playback; it uses the landscape event fragment and float
     * container and puts no event type into the bundle.
     */
    @Override
    public void change2LandPlayback() {
        if (getLinkageView() != null) {
            getLinkageView().setVisibility(View.GONE);
        }
        mLinkageSensorView.setVisibility(View.GONE);
        mLastDisplayFragment = mCurrentDisplayFragment;

        boolean isLand = true;
        boolean focus = handle2Playback(isLand);
        if (mEventControl4LandFragment == null) {
            mEventControl4LandFragment = findFragmentByTag(X35LensLinkageDeviceEventControl4LandFragment.class);
            if (mEventControl4LandFragment == null) {
                ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(),
                        getEventFragment4Land(),
                        R.id.play_event_control_float_fl);
            } else {
                mTitlePlayback.addOnTabSelectedListener((TabLayout.OnTabSelectedListener)mEventControl4LandFragment);
                addFragment(mEventControl4LandFragment);
            }
        } else {
            if (mEventControl4LandFragment.isAdded()) {
                if (focus && JAODMManager.mJAODMManager.getJaPreviewPlayback().isForcePlayLocal()) {
                    if (mTitlePlayback.getTabCount() > 1 && mLocalTab != null) {
                        mTitlePlayback.selectTab(mLocalTab);
                    }
                }
                mEventControl4LandFragment.setEnabled(true, focus);
            }
        }

        mCurrentDisplayFragment = mEventControl4LandFragment;
    }

    /**
     * @return 是否由非回放界面切换而来
     */
    public boolean handle2Playback(boolean isLand) {
        if (!mIsPlayback) {
            if (mRenderPipe != null) {
                if (mDisplayConfigPresenter.isCloseupDevice()) {
                    mRenderPipe.scaleTo(2f, 100);
                } else if (mDisplayConfigPresenter.isLensLinkageDevice()) {
                    mRenderPipe.scaleTo(1f, 100);
                }
            }
            if (mGLRenderHelper != null) {
                mGLRenderHelper.resetScale();
            }
            if (mGLRenderHelper1 != null) {
                mGLRenderHelper1.resetScale();
            }
            resetTripleView();
        }
        // Display type 0 offsets the controls by two rows, and any other type by one. With row 607
        // that is 1214 or 607, with no title added in playback.
        mPlayControlFl.setPadding(0, getDisplayType() == 0 ? mDefaultDisplayAreaHeight * 2 : mDefaultDisplayAreaHeight, 0, 0);

        mIsPlayback = true;
        boolean focusError = mCurrentDisplayFragment != null ? !mCurrentDisplayFragment.isPlayback() : true;
        if (getGLTextureView().getRenderHelper() != null) {
            getGLTextureView().getRenderHelper().enableScale(true);
        }

        mZoomBar.setVisibility(View.GONE);
        mTitleContentLl.setVisibility(View.GONE);
        mTitlePlaybackTabFl.setVisibility(View.VISIBLE);
        mPlayEventControlFl.setVisibility(isLand ? View.GONE : View.VISIBLE);
        mPlayEventControlFloatFl.setVisibility(isLand ? View.VISIBLE : View.GONE);

        //由直播转入回放，隐藏直播片段
        X35DisplayFragment willEnableFragment = null;
        if (focusError) {
            if (isLand) {
                mPlayLiveControlFloatFl.setVisibility(View.GONE);
                willEnableFragment = mLiveControl4LandFragment;
            } else {
                mPlayLiveControlFl.setVisibility(View.GONE);
                willEnableFragment = mLiveControlFragment;
            }
        } else {
            // When already in playback, the event fragment of the other orientation is the one
            // disabled.
            willEnableFragment = isLand ? mEventControlFragment : mEventControl4LandFragment;
        }

        if (willEnableFragment != null) {
            willEnableFragment.setEnabled(false, focusError);
        }
        return focusError;
    }

    /**
     * Undoes a collapse or single-row state. Type 0 does nothing. Type 1 restores root child
     * order. Types 2 and 3 turn off the helper's cut mode and show the hidden sub-area and
     * dividers. The overlays then span both rows again.
     */
    private void resetTripleView() {
        if (getDisplayType() != 0) {
            final FrameLayout.LayoutParams minParams = (FrameLayout.LayoutParams) mDisplayAreaDownFl.getLayoutParams();
            minParams.topMargin = mDefaultDisplayAreaHeight + titleHeight + diverHeight;
            if (getDisplayType() == 1) {
                mRootFl.setShouldChangeOrder(false);
            } else {
                (getDisplayType() == 3 ? mGLRenderHelper1 : mGLRenderHelper).updateScreenCutMode(false);
                mDiverView.setVisibility(View.VISIBLE);
                mDiverView1.setVisibility(View.VISIBLE);
                if (getDisplayType() == 2) {
                    mDisplayAreaDownRightFl.setVisibility(View.VISIBLE);
                }
                if (getDisplayType() == 3) {
                    mDisplayAreaDownLeftFl.setVisibility(View.VISIBLE);
                }
            }
            updateFloatDisplayView(true);
        }
    }

    /**
     * Shows the call background and title, hides the normal title and locks portrait, then
     * attaches, recovers or enables the one-key-call fragment.
     */
    private void change2OneKeyCall() {
        mLastDisplayFragment = mCurrentDisplayFragment;

        mRootFl.setBackground(getResources().getDrawable(R.mipmap.call_bg));
        mPlayOneKeyCallControlFl.setVisibility(View.VISIBLE);
        mTitleOneKeyCallTv.setVisibility(View.VISIBLE);
        mDiverView.setVisibility(View.GONE);
        mTitleNormalFl.setVisibility(View.GONE);
        mOrientationListener.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (mOneKeyCallControlFragment == null) {
            mOneKeyCallControlFragment = findFragmentByTag(X35BinocularCallControlFragment.class);
            if (mOneKeyCallControlFragment == null) {
                ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(),
                        getOneKeyCallFragment(),
                        R.id.play_one_key_call_control_fl);
            } else {
                addFragment(mOneKeyCallControlFragment);
            }
        } else {
            if (mOneKeyCallControlFragment.isAdded()) {
                mOneKeyCallControlFragment.setEnabled(true, true);
            }
        }
        mCurrentDisplayFragment = mOneKeyCallControlFragment;
    }

    /**
     * Same pattern as change2OneKeyCall for the force-demolition fragment, with a plain src_c93
     * background.
     */
    private void change2ForceDemolition() {
        mLastDisplayFragment = mCurrentDisplayFragment;

        mRootFl.setBackgroundColor(getResources().getColor(R.color.src_c93));
        mPlayForceDemolitionControlFl.setVisibility(View.VISIBLE);
        mTitleForceDemolitionFl.setVisibility(View.VISIBLE);
        mDiverView.setVisibility(View.GONE);
        mTitleNormalFl.setVisibility(View.GONE);
        mOrientationListener.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (mForceDemolitionControlFragment == null) {
            mForceDemolitionControlFragment = findFragmentByTag(X35BinocularForceDemolitionControlFragment.class);
            if (mForceDemolitionControlFragment == null) {
                ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(),
                        getForceDemolitionFragment(),
                        R.id.play_force_demolition_control_fl);
            } else {
                addFragment(mForceDemolitionControlFragment);
            }
        } else {
            if (mForceDemolitionControlFragment.isAdded()) {
                mForceDemolitionControlFragment.setEnabled(true, true);
            }
        }
        mCurrentDisplayFragment = mForceDemolitionControlFragment;
    }

    //获取直播显示控件
    private Class<? extends X35DisplayFragment> getDeviceLiveControlFragmentClass() {
        Class<? extends X35DisplayFragment> fragAnnotation = null;
        if (mDisplayConfigPresenter.isBinocularDevice()) {
            fragAnnotation = X35BinocularDeviceLiveControlFragment.class;
        } else if (mDisplayConfigPresenter.isLensLinkageDevice()) {
            fragAnnotation = X35LensLinkageDeviceLiveControlFragment.class;
        }

        return fragAnnotation;
    }

    //获取横屏直播显示控件
    private Class<? extends X35DisplayFragment> getDeviceLiveControl4LandFragmentClass() {
        Class<? extends X35DisplayFragment> fragAnnotation = null;
        if (mDisplayConfigPresenter.isBinocularDevice()) {
            fragAnnotation = X35BinocularDeviceLiveControl4LandFragment.class;
        } else if (mDisplayConfigPresenter.isLensLinkageDevice()) {
            fragAnnotation = X35LensLinkageDeviceLiveControl4LandFragment.class;
        }

        return fragAnnotation;
    }

    /**
     * After the live fragment becomes current, the zoom bar visibility is rechecked, since
     * needShowZoomBarView reads the current fragment.
     */
    @Override
    public void change2Live() {
        mLastDisplayFragment = mCurrentDisplayFragment;

        boolean isLand = false;
        boolean focus = handle2Live(isLand);
        if (mLiveControlFragment == null) {
            mLiveControlFragment = findFragmentByTag(getDeviceLiveControlFragmentClass());
            if (mLiveControlFragment == null) {
                ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(),
                        getLiveFragment(),
                        R.id.play_live_control_fl);
            } else {
                addFragment(mLiveControlFragment);
            }
        } else {
            if (mLiveControlFragment.isAdded()) {
                mLiveControlFragment.setEnabled(true, focus);
            }
        }
        mCurrentDisplayFragment = mLiveControlFragment;
        checkShowZoomBar();
    }

    /**
     * A newly attached or recovered landscape live fragment also gets setTotalOperation with the
     * focus flag through its concrete type.
     */
    @Override
    public void change2LandLive() {
        mLastDisplayFragment = mCurrentDisplayFragment;

        boolean isLand = true;
        boolean focus = handle2Live(isLand);
        if (mLiveControl4LandFragment == null) {
            mLiveControl4LandFragment = findFragmentByTag(getDeviceLiveControl4LandFragmentClass());
            if (mLiveControl4LandFragment == null) {
                ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(),
                        getLiveFragment4Land(),
                        R.id.play_live_control_float_fl);
            } else {
                addFragment(mLiveControl4LandFragment);
            }

            if (mLiveControl4LandFragment instanceof X35LensLinkageDeviceLiveControl4LandFragment) {
                ((X35LensLinkageDeviceLiveControl4LandFragment) mLiveControl4LandFragment).setTotalOperation(focus);
            } else if (mLiveControl4LandFragment instanceof X35BinocularDeviceLiveControl4LandFragment) {
                ((X35BinocularDeviceLiveControl4LandFragment) mLiveControl4LandFragment).setTotalOperation(focus);
            }
        } else {
            if (mLiveControl4LandFragment.isAdded()) {
                mLiveControl4LandFragment.setEnabled(true, focus);
            }
        }

        mCurrentDisplayFragment = mLiveControl4LandFragment;
        checkShowZoomBar();
    }

    /**
     * 由回放转入直播
     */
    public boolean handle2Live(boolean isLand) {
        if (mIsPlayback) {
            if (mRenderPipe != null) {
                if (mDisplayConfigPresenter.isCloseupDevice()) {
                    mRenderPipe.scaleTo(2f, 100);
                } else if (mDisplayConfigPresenter.isLensLinkageDevice()) {
                    mRenderPipe.scaleTo(1f, 100);
                }
            }
            if (mGLRenderHelper != null) {
                mGLRenderHelper.resetScale();
            }
            if (mGLRenderHelper1 != null) {
                mGLRenderHelper1.resetScale();
            }
            if (!isLand) {
                resetTripleView();
                if (mLiveControlFragment != null) {
                    mLiveControlFragment.showOrHidePtzWhenViewChange(true);
                }
            }
        }

        // Live padding adds the title; with row 607 and title 144, type 0 gives 1358 and other
        // types give 751.
        mPlayControlFl.setPadding(0, (getDisplayType() == 0 ? mDefaultDisplayAreaHeight * 2 : mDefaultDisplayAreaHeight) + titleHeight, 0, 0);

        mIsPlayback = false;

        boolean focusError = mCurrentDisplayFragment != null ? mCurrentDisplayFragment.isPlayback() : true;
        // Scaling on the first texture view's renderer is changed only when coming from playback,
        // and is enabled only when linkage is unsupported.
        if (getGLTextureView().getRenderHelper() != null && focusError) {
            getGLTextureView().getRenderHelper().enableScale(!mDisplayConfigPresenter.supportLinkage());
        }

        mTitleContentLl.setVisibility(View.VISIBLE);
        mTitlePlaybackTabFl.setVisibility(View.GONE);
        mPlayLiveControlFl.setVisibility(isLand ? View.GONE : View.VISIBLE);
        mPlayLiveControlFloatFl.setVisibility(isLand ? View.VISIBLE : View.GONE);

        //从一键呼叫切到直播，进行返回操作
        if (mCurrentDisplayFragment != null && mCurrentDisplayFragment.isOneKeyCall()) {
            mCurrentDisplayFragment.setUserVisibleHint(false);
            mOrientationListener.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            mPlayOneKeyCallControlFl.setVisibility(View.GONE);
            mTitleOneKeyCallTv.setVisibility(View.GONE);
            mTitleNormalFl.setVisibility(View.VISIBLE);
            mPlayLiveControlFl.setVisibility(View.VISIBLE);
            mDiverView.setVisibility(View.VISIBLE);
        } else if (mCurrentDisplayFragment != null && mCurrentDisplayFragment.isForceDemolition()) {
            mCurrentDisplayFragment.setUserVisibleHint(false);
            mOrientationListener.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            mPlayForceDemolitionControlFl.setVisibility(View.GONE);
            mRootFl.setBackgroundColor(Color.BLACK);
            StatusBarCompatUtil.setStatusBarColor(this, Color.BLACK);
            StatusBarUtils.setStatusBarDarkTheme(this, false);
            mTitleForceDemolitionFl.setVisibility(View.GONE);
            mTitleNormalFl.setVisibility(View.VISIBLE);
            mPlayLiveControlFl.setVisibility(View.VISIBLE);
            mDiverView.setVisibility(View.VISIBLE);
        } else {
            mTitlePlaybackTabFl.setVisibility(View.GONE);
            mPlayLiveControlFl.setVisibility(isLand ? View.GONE : View.VISIBLE);
            mPlayLiveControlFloatFl.setVisibility(isLand ? View.VISIBLE : View.GONE);
        }
        mTitleContentLl.setVisibility(View.VISIBLE);

        X35DisplayFragment willEnableFragment = null;
        if (focusError) {
            if (isLand) {
                mPlayEventControlFloatFl.setVisibility(View.GONE);
                willEnableFragment = mEventControl4LandFragment;
            } else {
                mPlayEventControlFl.setVisibility(View.GONE);
                willEnableFragment = mEventControlFragment;
            }
        } else {
            // When already live, the live fragment of the other orientation is the one disabled.
            willEnableFragment = isLand ? mLiveControlFragment : mLiveControl4LandFragment;
        }

        if (willEnableFragment != null) {
            willEnableFragment.setEnabled(false, focusError);
        }
        return focusError;
    }

    /**
     * 更新界面显示布局
     */
    private void updateDisplayRelativeLayout() {
        FrameLayout displayMaxArea;
        FrameLayout displayMinArea;
        if (mDisplayConfigPresenter.isCloseupDevice()) {
            displayMaxArea = mDisplayAreaDownFl;
            displayMinArea = mDisplayAreaUpFl;
        } else {
            displayMaxArea = mDisplayAreaUpFl;
            displayMinArea = mDisplayAreaDownFl;
        }
        FrameLayout.LayoutParams minParams = (FrameLayout.LayoutParams) displayMaxArea.getLayoutParams();
        minParams.height = mDefaultDisplayAreaHeight;
        minParams.topMargin = titleHeight;
        displayMaxArea.setLayoutParams(minParams);
        FrameLayout.LayoutParams greatParams1 = (FrameLayout.LayoutParams) mDiverView.getLayoutParams();
        greatParams1.topMargin = mDefaultDisplayAreaHeight + titleHeight;
        mDiverView.setLayoutParams(greatParams1);
        FrameLayout.LayoutParams greatParams = (FrameLayout.LayoutParams) displayMinArea.getLayoutParams();
        greatParams.height = mDefaultDisplayAreaHeight;
        greatParams.topMargin = mDefaultDisplayAreaHeight + titleHeight + diverHeight;
        displayMinArea.setLayoutParams(greatParams);
        FrameLayout.LayoutParams floatParams = (FrameLayout.LayoutParams) mDisplayFloatFl.getLayoutParams();
        floatParams.topMargin = titleHeight;
        if (mDisplayConfigPresenter.isLensLinkageDevice()) {
            mDisplayAreaLinkageView.setLayoutParams(greatParams);
        }

        // Call-style screens show one row, so controls start at 751 and the overlay is one row
        // high. Other screens use 1214 in playback or 1358 live for the controls, with a 1220-high
        // overlay.
        if (mCurrentDisplayFragment != null && (mCurrentDisplayFragment.isOneKeyCall() || mCurrentDisplayFragment.isForceDemolition())) {
            mPlayControlFl.setPadding(0, mDefaultDisplayAreaHeight + titleHeight, 0, 0);
            floatParams.height = mDefaultDisplayAreaHeight;
        } else {
            mPlayControlFl.setPadding(0, mDefaultDisplayAreaHeight * 2 + (mIsPlayback ? 0 : titleHeight), 0, 0);
            floatParams.height = mDefaultDisplayAreaHeight * 2 + diverHeight;
        }

        if (mEventControlFragment != null) {
            mEventControlFragment.updateAspect(mAspect);
        }

        mDisplayFloatFl.setLayoutParams(floatParams);
        mDisplayScreenshotFl.setLayoutParams(floatParams);
    }

    /**
     * Set by isCaptureOrRecordSuccessful; it tells the resources screen whether to open on photos.
     */
    boolean mScreenshotSnvIsPhoto;

    @Override
    public void isCaptureOrRecordSuccessful(boolean isCapture) {
        mScreenshotSnvIsPhoto = isCapture;
    }

    /**
     * The notice hides even when a fragment's leave() returns false and stops navigation to the
     * resources screen.
     */
    @OnClick(R2.id.display_screenshot_snv)
    public void onScreenshotClicked(View view) {
        view.setVisibility(View.GONE);
        for (X35DisplayFragment fragment : mFragments) {
            if (!fragment.leave()) {
                return;
            }
        }
        RouterUtil.build("/ModulePerson/NativeResourcesActivity02")
                .withBoolean("bundle_key_is_photo", mScreenshotSnvIsPhoto)
                .navigation(this);
    }

    /**
     * Landscape only. If the surface view's grandparent is not full-size, the up area is the small
     * view, so it becomes the main view and the down area becomes the small one; in live view the
     * linkage view is hidden.
     */
    public void onDisplayAreaUpClicked() {
        //横屏状态下切换主渲染
        if (mIsLandUI) {
            int h = ((FrameLayout) getGLSurfaceView().getParent().getParent()).getLayoutParams().height;
            if (h != ViewGroup.LayoutParams.MATCH_PARENT) {
                changePipViewLayoutParams(mDisplayAreaUpFl, mDisplayAreaDownFl);

                //非回放状态需要隐藏联动视角控件
                if (!mIsPlayback && getLinkageView() != null) {
                    getLinkageView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Landscape only. If the up area is full-size, the down area takes over as main and the
     * linkage view shows when allowed. The tap then reaches every fragment as a single click at
     * level 0; in portrait the loop returns before any fragment is reached.
     */
    @OnClick(R2.id.display_area_down_fl)
    public void onDisplayAreaDownClicked() {
        //横屏状态下切换主渲染
        if (mIsLandUI) {
            int h = ((FrameLayout) getGLSurfaceView().getParent().getParent()).getLayoutParams().height;
            if (h == ViewGroup.LayoutParams.MATCH_PARENT) {
                changePipViewLayoutParams(mDisplayAreaDownFl, mDisplayAreaUpFl);

                if (shouldShowLensLinkageView()) {
                    getLinkageView().setVisibility(View.VISIBLE);
                }
            }
        }

        for (X35DisplayFragment fragment : mFragments) {
            if (!mIsLandUI) {
                return;
            }

            fragment.onSingleClicked(0, 0, 0, 0);
        }
    }

    /**
     * Single state spans two rows plus divider, for example 607*2+6 = 1220, and otherwise one row.
     * The screenshot notice and both overlays follow.
     */
    private void updateFloatDisplayView(boolean isSingle) {
        mDisplayScreenshotSnv.updateViewHeight(isSingle);
        FrameLayout.LayoutParams floatParams = (FrameLayout.LayoutParams) mDisplayFloatFl.getLayoutParams();
        if (isSingle) {
            floatParams.height = mDefaultDisplayAreaHeight * 2 + diverHeight;
        } else {
            floatParams.height = mDefaultDisplayAreaHeight;
        }
        floatParams.topMargin = titleHeight;
        mDisplayFloatFl.setLayoutParams(floatParams);
        mDisplayScreenshotFl.setLayoutParams(floatParams);
    }

    /**
     * A shown border is a 1 dp stroke with 5 dp corners; hidden means no stroke and square
     * corners.
     */
    public void showBorder(boolean show, MaterialCardView cardView) {
        cardView.setStrokeWidth(show ? (int) DisplayUtil.dip2px(this, 1) : 0);
        cardView.setRadius(show ? (int) DisplayUtil.dip2px(this, 5) : 0);
    }

    /**
     * In collapsed style, if both sub-areas are visible, the up area becomes main; otherwise both
     * sub-areas are made visible and the down area becomes main. Expanded style makes the up area
     * main.
     */
    @Override
    public void changeDisplayMode() {
        if (!isDualCameraStyle()) {
            if (mDisplayAreaDownLeftFl.getVisibility() != View.GONE && mDisplayAreaDownRightFl.getVisibility() != View.GONE) {
                mDisplayAreaDownFl.setVisibility(View.VISIBLE);
                changePipViewLayoutParams(mDisplayAreaUpFl, mDisplayAreaDownFl);
            } else {
                mDisplayAreaDownLeftFl.setVisibility(View.VISIBLE);
                mDisplayAreaDownRightFl.setVisibility(View.VISIBLE);
                changePipViewLayoutParams(mDisplayAreaDownFl, mDisplayAreaUpFl);
            }
        } else {
            changePipViewLayoutParams(mDisplayAreaUpFl, mDisplayAreaDownFl);
        }
    }

    /**
     * 画中画样式
     */
    public void changePipViewLayoutParams(FrameLayout dst, FrameLayout pipView) {
        boolean isDualCamera = dst == mDisplayAreaUpFl;
        mRootFl.setShouldChangeOrder(!isDualCamera);
        changeScaleEnabled(isDualCamera, !isDualCamera);
        showBorder(!isDualCamera, mSmallViewUpMcv);
        showBorder(isDualCamera, mSmallViewDownMcv);

        //主窗口 撑满
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dst.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dst.setLayoutParams(lp);

        // The linkage overlay is laid out with the down area only when that area is the main one.
        if (mDisplayConfigPresenter.isLensLinkageDevice() && dst == mDisplayAreaDownFl) {
            mDisplayAreaLinkageView.setLayoutParams(lp);
        }

        //子窗口
        FrameLayout.LayoutParams plp = (FrameLayout.LayoutParams) pipView.getLayoutParams();
        plp.width = (int) DisplayUtil.dip2px(this, 180);
        plp.height = (int) DisplayUtil.dip2px(this, 104);
        plp.gravity = Gravity.END;
        plp.topMargin = (int) DisplayUtil.dip2px(this, 15);
        plp.rightMargin = (int) DisplayUtil.dip2px(this, 15);
        pipView.setLayoutParams(plp);
    }

    /**
     * 横向并排模式
     */
    private void changeParallelDisplay() {
        int margin = (int) DisplayUtil.dip2px(this, 2);
        int width = (int) mRootFl.getWidth() - margin;
        showBorder(false, mSmallViewDownMcv);
        showBorder(false, mSmallViewUpMcv);
        FrameLayout displayMaxArea;
        FrameLayout displayMinArea;
        if (mDisplayConfigPresenter.isCloseupDevice()) {
            displayMaxArea = mDisplayAreaDownFl;
            displayMinArea = mDisplayAreaUpFl;
        } else {
            displayMaxArea = mDisplayAreaUpFl;
            displayMinArea = mDisplayAreaDownFl;
        }
        FrameLayout.LayoutParams dlp = (FrameLayout.LayoutParams) displayMaxArea.getLayoutParams();
        dlp.setMargins(0, 0, 0, 0);
        dlp.width = width / 2;
        dlp.height = mDefaultDisplayAreaHeight == 0 ? getResources().getDimensionPixelSize(R.dimen.main_display_area_default_height) : mDefaultDisplayAreaHeight;
        dlp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        displayMaxArea.setLayoutParams(dlp);

        FrameLayout.LayoutParams ulp = (FrameLayout.LayoutParams) displayMinArea.getLayoutParams();
        ulp.setMargins(0, 0, 0, 0);
        ulp.width = width / 2;
        ulp.height = mDefaultDisplayAreaHeight == 0 ? getResources().getDimensionPixelSize(R.dimen.main_display_area_default_height) : mDefaultDisplayAreaHeight;
        ulp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        displayMinArea.setLayoutParams(ulp);

        if (mDisplayConfigPresenter.isLensLinkageDevice()) {
            mDisplayAreaLinkageView.setLayoutParams(ulp);

            if (shouldShowLensLinkageView()) {
                getLinkageView().setVisibility(View.VISIBLE);
            }
        }

        changeScaleEnabled(true, true);
    }

    /**
     * When the surface view's grandparent is not full-size, the up area is shown or hidden;
     * otherwise the down area is.
     */
    @Override
    public void updateTripleCameraVisibility(boolean visible) {
        int h = ((FrameLayout) getGLSurfaceView().getParent().getParent()).getLayoutParams().height;
        if (h != ViewGroup.LayoutParams.MATCH_PARENT) {
            mDisplayAreaUpFl.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            mDisplayAreaDownFl.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds a single-line centered tab label, at least 60 dp wide, at size 17 in black.
     */
    private TextView createTabText(CharSequence title) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new SingleLineZoomTextView(this);
        textView.setLayoutParams(layoutParams);
        textView.setMinWidth((int) DisplayUtil.dip2px(this, 60));
        textView.setTextSize(17);
        textView.setText(title);
        textView.setTextColor(0xFF000000);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    /**
     * Creates the cloud tab (tag 1) and the local tab (tag 2, labelled with the given status
     * text). A one-shot layout listener copies the longer label's text size and width to the
     * shorter one in portrait, once the longer label has a width.
     */
    private void createTabs(String name) {
        String tab1 = getString(SrcStringManager.SRC_playback_storage_simplify);
        final TextView textView1, textView2;
        if (tab1.length() > name.length()) {
            textView1 = createTabText(tab1);
            textView2 = createTabText(name);

            textView1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (textView1.getWidth() > 0) {
                            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView1.getTextSize());
                            textView2.setWidth(textView1.getWidth());
                            textView1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        } else {
            textView2 = createTabText(name);
            textView1 = createTabText(tab1);

            textView2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (textView2.getWidth() > 0) {
                            textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView2.getTextSize());
                            textView1.setWidth(textView2.getWidth());
                            textView2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }

        mTitlePlayback.setTabIndicatorFullWidth(false);

        mCloudTab = mTitlePlayback.newTab();
        mCloudTab.setTag(1);
        mCloudTab.setCustomView(textView1);

        mLocalTab = mTitlePlayback.newTab();
        mLocalTab.setTag(2);
        mLocalTab.setCustomView(textView2);
    }

    /**
     * The cloud tab, when present, always sits at index 0. Play mode 2 selects local and dims
     * cloud; any other mode leaves the first tab selected and dims local.
     */
    private void addTab2Title(boolean supportCloudStorage, int playMode) {
        if (playMode == 2) {
            mTitlePlayback.addTab(mLocalTab);
            if (supportCloudStorage) {
                mTitlePlayback.addTab(mCloudTab, 0);
                mTitlePlayback.selectTab(mLocalTab);

                TextView tabText = (TextView) mCloudTab.getCustomView();
                tabText.setTextColor(getResources().getColor(R.color.common_utils_black_50_transparent));
            }
        } else {
            if (supportCloudStorage) {
                mTitlePlayback.addTab(mCloudTab);
            }
            mTitlePlayback.addTab(mLocalTab);

            TextView tabText = (TextView) mLocalTab.getCustomView();
            tabText.setTextColor(getResources().getColor(R.color.common_utils_black_50_transparent));
        }
    }

    /**
     * 根据是否支持云存储动态更新界面Tab
     * return 标识是否新增了云存储Tab
     */
    private boolean changeTabWhenModeChanged(boolean isSupportCloudStorage) {
        boolean changed = false;
        if (isSupportCloudStorage && mTitlePlayback.getTabCount() < 2) {
            mCloudTab = mTitlePlayback.newTab();
            mCloudTab.setTag(1);
            mCloudTab.setCustomView(createTabText(getString(SrcStringManager.SRC_cloud_storage)));
            mTitlePlayback.addTab(mCloudTab, 0);
            changed = true;
        } else if (!isSupportCloudStorage && mTitlePlayback.getTabCount() == 2) {
            mTitlePlayback.removeTabAt(0);
        }
        return changed;
    }

    /**
     * Uses the current fragment if it listens to tabs, otherwise the portrait event fragment, and
     * failing that the landscape one.
     */
    private TabLayout.OnTabSelectedListener getTabChangedListener() {
        X35DisplayFragment fragment = mCurrentDisplayFragment;
        if (!(fragment instanceof TabLayout.OnTabSelectedListener)) {
            fragment = null;
            if (mEventControlFragment != null) {
                fragment = mEventControlFragment;
            } else {
                fragment = mEventControl4LandFragment;
            }
        }

        return (TabLayout.OnTabSelectedListener)fragment;
    }

    /**
     * 更新Tab状态
     */
    private void updateTabStatusWhenModeChanged(int playMode, boolean jumpto) {
        TabLayout.Tab tab = mTitlePlayback.getTabAt(mTitlePlayback.getSelectedTabPosition());
        if (playMode == 2) {
            if (!jumpto && 2 == (int) tab.getTag()) {
                TextView textView = (TextView) mLocalTab.getCustomView();
                if (textView != null) {
                    textView.setTextColor(0xFF000000);
                }

                textView = (TextView) mCloudTab.getCustomView();
                if (textView != null) {
                    textView.setTextColor(getResources().getColor(R.color.common_utils_black_50_transparent));
                }

                getTabChangedListener().onTabSelected(mLocalTab);

            } else {
                mTitlePlayback.selectTab(mLocalTab);
            }
        } else  {
            if (!jumpto && 2 != (int) tab.getTag()) {
                TextView textView = (TextView) mLocalTab.getCustomView();
                if (textView != null) {
                    textView.setTextColor(getResources().getColor(R.color.common_utils_black_50_transparent));
                }

                textView = (TextView) mCloudTab.getCustomView();
                if (textView != null) {
                    textView.setTextColor(0xFF000000);
                }

                getTabChangedListener().onTabSelected(mCloudTab);

            } else {
                mTitlePlayback.selectTab(mCloudTab);
            }
        }
    }

    /**
     * A nonzero cloud entry result from the presenter treats cloud storage as unsupported. The
     * first call builds the tabs and later calls adjust them. The divider shows only when both
     * tabs exist.
     */
    @Override
    public void updatePlayModeSwitch(boolean isSupportCloudStorage, int playMode, int index, String fileSystemStatusMessage) {
        if (mDisplayConfigPresenter.supportCloudEntry() != 0) {
            isSupportCloudStorage = false;
        }

        if (mTitlePlayback.getTabCount() == 0) {
            createTabs(fileSystemStatusMessage);
            addTab2Title(isSupportCloudStorage, playMode);
        } else {
            updateTabStatusWhenModeChanged(playMode, changeTabWhenModeChanged(isSupportCloudStorage));
        }

        mTitlePlaybackTabDivider.setVisibility(mTitlePlayback.getTabCount() < 2 ? View.GONE : View.VISIBLE);
    }

    /**
     * Switching applies only when both tabs exist: mode 2 selects local and any other mode selects
     * cloud.
     */
    @Override
    public void updatePlayModeSwitch(int playMode) {
        if (mTitlePlayback.getTabCount() > 1) {
            mTitlePlayback.selectTab(playMode == 2 ? mLocalTab : mCloudTab);
        }
    }

    /**
     * Built and filled in once on first use with the confirm button only; later calls just show it
     * again if hidden.
     */
    @Override
    public void showNotSupportDialog() {
        if (mNotSupportDialog == null) {
            mNotSupportDialog = new AlertDialog(this);
            ((AlertDialog) mNotSupportDialog).show();
            ((AlertDialog) mNotSupportDialog).contentTv.setText(getResources().getString(SrcStringManager.SRC_addDevice_port_not_support));
            ((AlertDialog) mNotSupportDialog).confirmBtn.setText(getResources().getString(SrcStringManager.SRC_confirm));
            ((AlertDialog) mNotSupportDialog).confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            ((AlertDialog) mNotSupportDialog).cancelBtn.setVisibility(View.GONE);
        }
        if (!mNotSupportDialog.isShowing()) {
            mNotSupportDialog.show();
        }
    }

    /**
     * @param enable  是否保持原始视频比例
     * @param channel 对应的渲染区域
     */
    @Override
    public void keepOriginAspect(boolean enable, int channel) {
        if (mRenderPipe != null) {
            mRenderPipe.enableKeepAspect(enable, channel);
        }
    }

    /**
     * With checked set, reports whether the event fragment for this orientation exists. Without
     * it, the same answer holds only when the previous fragment was playback; otherwise it is
     * false.
     */
    @Override
    public boolean isPlaybackCreated(boolean checked, boolean isLand) {
        if (!checked) {
            if (mLastDisplayFragment != null) {
                if (mLastDisplayFragment.isPlayback()) {
                    return isLand ? mEventControl4LandFragment != null : mEventControlFragment != null;
                }
            }
            return false;
        } else {
            return isLand ? mEventControl4LandFragment != null : mEventControlFragment != null;
        }
    }

    @Override
    public void showDisplayModeWindow(View anchor) {

    }

    /**
     * Skipped while finishing or in landscape. The dialog cannot be cancelled by touch or back; it
     * closes through the close button, the image, or the 5 s timer. Each route stores the no-tips
     * choice for this uid when the box is checked.
     */
    @Override
    public void showCloudPromotion(String from, Object path) {
        if (isFinishing() || isLandscapeDisplay()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_preview_cloud_promotion, null);
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this).setView(contentView).setCancelable(false).create();
        TextView countDown = contentView.findViewById(R.id.tv_countdown);
        CheckBox checkBox = contentView.findViewById(R.id.cb_no_tips);
        ImageView imageView = contentView.findViewById(R.id.iv_bg);

        checkBox.setText(SrcStringManager.SRC_do_not_tip_always);
        // The "previewIotAd" source uses one checkbox color and all other sources use another.
        if ("previewIotAd".equals(from)) {
            checkBox.setTextColor(Color.parseColor("#4cffffff"));
            checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#4cffffff")));
        } else {
            checkBox.setTextColor(Color.parseColor("#dddddddd"));
            checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#dddddddd")));
        }

        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (checkBox.isChecked()) {
                mDisplayConfigPresenter.addCloudAdNoTips(mUID);
            }
            dialog.dismiss();
            if (mCloudAdTimer != null) {
                mCloudAdTimer.cancel();
            }

        });
        Glide.with(this).load(path).into(imageView);
        imageView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // "previewAd" opens the cloud store with from 26, channel and uid. "previewIotAd"
            // opens it with from 22 only. Other sources open it with an empty bundle.
            if ("previewAd".equals(from)) {
                bundle.putInt("from", 26);
                bundle.putInt("channel", mChannel);
                bundle.putString("uid_key", mUID);
            } else if ("previewIotAd".equals(from)) {
                bundle.putInt("from", 22);
            }
            Intent intent = new Intent(this, CloudStoreActivity03.class);
            intent.putExtras(bundle);
            startActivity(intent);
            dialog.dismiss();
            if (mCloudAdTimer != null) {
                mCloudAdTimer.cancel();
            }
            if (checkBox.isChecked()) {
                mDisplayConfigPresenter.addCloudAdNoTips(mUID);
            }
        });

        // Counts down from 5 s in 1 s ticks, showing whole seconds left, so 3400 ms left shows
        // "3s". onFinish clears the field and closes the dialog, and onConfigurationChanged also
        // calls it directly when the screen turns landscape.
        mCloudAdTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    countDown.setText(millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    if (checkBox.isChecked()) {
                        mDisplayConfigPresenter.addCloudAdNoTips(mUID);
                    }
                    mCloudAdTimer = null;
                    dialog.dismiss();
                }
            }
        }.start();

        dialog.show();
        // An empty ColorDrawable on the dialog's decor view removes the window's default
        // background behind the custom layout.
        if (dialog.getWindow() != null) {
            final View decorView = dialog.getWindow().getDecorView();
            if (decorView != null) {
                decorView.setBackground(new ColorDrawable());
            }
        }

    }

    @Override
    public final void showAspectDialog() {

    }

    /**
     * With onlyGet set, returns the existing calendar dialog or null without creating one.
     */
    @Override
    public Dialog getCalendarDialog(boolean onlyGet) {
        if (mCalendarDialogV2 == null && !onlyGet) {
            mCalendarDialogV2 = new X35CalendarDialog(this);
        }
        return mCalendarDialogV2;
    }

    @Override
    public void showChannelDialog(View view) {

    }

    @Override
    public void dismissChannelDialog() {

    }

    @Override
    public void updateChannelDialog(int targetChannel) {

    }

    @Override
    public void updateAspectDialog(Map<String, Integer> aspects, int target) {

    }

    @Override
    public void dismissDisplayModeWindow() {

    }

    /**
     * Only stored; setDisplayMode uses the list to find images for a mode.
     */
    @Override
    public void updateDisplayModeDialog(List<MultiItemData> displayModes, int target) {
        mDisplayModes = displayModes;
    }

    @Override
    public void updateSoundStatus(boolean on) {
        mSoundOn = on;
    }

    @Override
    public boolean getSoundStatus() {
        return mSoundOn;
    }

    /**
     * Only marks the flag; it takes effect on the call-style exit route in handleExit.
     */
    @Override
    public void updateDeviceItemAfterExit() {
        shouldUpdateDeviceItem = true;
    }

    /**
     * In collapsed style: both sub-areas visible gives 1, right gone gives 2, left gone gives 3,
     * checked in that order. Expanded or landscape style gives 0. Type 0 is what makes padding use
     * two rows.
     */
    @Override
    public int getDisplayType() {
        if (!isDualCameraStyle() && mDisplayAreaDownLeftFl.getVisibility() == View.VISIBLE && mDisplayAreaDownRightFl.getVisibility() == View.VISIBLE) {
            return 1;
        }
        if (!isDualCameraStyle() && mDisplayAreaDownRightFl.getVisibility() == View.GONE) {
            return 2;
        }
        if (!isDualCameraStyle() && mDisplayAreaDownLeftFl.getVisibility() == View.GONE) {
            return 3;
        }
        return 0;
    }

    @Override
    public boolean inSurfaceChangeAnimation() {
        return mInSurfaceChangeAnimation;
    }

    /**
     * Retained fragments are found by the simple name of their class used as tag.
     */
    private X35DisplayFragment findFragmentByTag(Class<? extends X35DisplayFragment> clazz) {
        return (X35DisplayFragment) getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName());
    }

    /**
     * The linkage view shows only in live view, when the helper's set entry is enabled and linkage
     * is supported.
     */
    private boolean shouldShowLensLinkageView() {
        return !mIsPlayback
                && mFunctionViewHelper.isSetEnable()
                && getLinkageView() != null;
    }

    /**
     * The render flag sets pan and zoom on the main RenderPipe, and the gl flag sets them on both
     * lower helpers. Renderers not yet created are skipped.
     */
    private void changeScaleEnabled(boolean render, boolean gl) {
        if (mRenderPipe != null) {
            mRenderPipe.enableScale(render);
            mRenderPipe.enableScroll(render);
        }
        if (mGLRenderHelper != null) {
            mGLRenderHelper.enableScale(gl);
            mGLRenderHelper.enableScroll(gl);
        }
        if (mGLRenderHelper1 != null) {
            mGLRenderHelper1.enableScale(gl);
            mGLRenderHelper1.enableScroll(gl);
        }
    }

    /**
     * A screen-off broadcast forces an exit that no fragment can cancel; broadcasts without an
     * action are ignored.
     */
    private class SystemBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                handleExit(false, true);
            }
        }
    }
}
