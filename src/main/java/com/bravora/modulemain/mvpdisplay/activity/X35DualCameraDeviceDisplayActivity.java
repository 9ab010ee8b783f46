/*
 * Runs a dual-camera display screen: an upper GL surface view and a lower GL texture view show two
 * streams. In portrait the two views are stacked, and in landscape they are shown as a
 * picture-in-picture or side by side. The activity owns a set of control fragments (live,
 * playback/event, their landscape variants, one-key call and force demolition). Each one is
 * registered through addFragment, so it gets the shared argument bundle, the function-view helper
 * and this view, and the render callbacks are fanned out to every registered fragment. The
 * presenter configures the surfaces after onRenderInit delivers the render pipe. The change2*
 * methods switch the current fragment and toggle containers and title parts. Leaving goes through
 * handleExit, where any fragment can veto going back before the activity navigates away or
 * finishes.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.annotation.NonNull;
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
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the surface-config view contract, so the presenter can push aspect, split,
 * display-mode, install-mode and playback-tab updates back into this screen, and can query its
 * state.
 */
public class X35DualCameraDeviceDisplayActivity extends X35BaseDisplayActivity implements X35SurfaceConfigContact.IView {
    /**
     * The view fields below are filled by ButterKnife.bind in init; they are null until init has
     * run.
     */
    @BindView(5384)
    FrameLayout mDisplayAreaUpFl;
    @BindView(5379)
    FrameLayout mDisplayAreaDownFl;
    @BindView(5383)
    FrameLayout mDisplayAreaLinkageView;
    @BindView(5705)
    JAGLSurfaceView mDisplayViewUp;
    @BindView(5699)
    GLTextureView mDisplayViewDown;
    @BindView(6970)
    LensLinkageLoadingView mLoadingUpClv;
    @BindView(6961)
    LensLinkageLoadingView mLoadingDownClv;
    @BindView(6907)
    X35LensLinkageView mLinkageView;
    @BindView(5448)
    FrameLayout mDisplayFloatFl;
    @BindView(5675)
    FrameLayout mDisplayScreenshotFl;
    @BindView(5676)
    LensLinkageScreenshotNotifyView mDisplayScreenshotSnv;
    @BindView(5563)
    X35LensLinkageSensor mLinkageSensorView;
    @BindView(8063)
    OrderFrameLayout mRootFl;
    @BindView(8318)
    MaterialCardView mSmallViewDownMcv;
    @BindView(8319)
    MaterialCardView mSmallViewUpMcv;
    @BindView(8654)
    FrameLayout mTitleFl;
    @BindView(8644)
    ImageView mTitleBackIv;
    @BindView(8685)
    ImageView mTitleSettingsIv;
    @BindView(8690)
    TextView mTitleTv;
    @BindView(8664)
    TextView mTitleFlowTv;
    @BindView(8677)
    FrameLayout mTitleNormalFl;
    @BindView(8658)
    LinearLayout mTitleContentLl;
    @BindView(8678)
    TextView mTitleOneKeyCallTv;
    @BindView(8680)
    View mTitlePlaybackTabDivider;
    @BindView(5935)
    LinearLayout mFloatPtzLl;
    @BindView(5714)
    View mDiverView;
    @BindView(7665)
    FrameLayout mPlayLiveControlFl;
    @BindView(7660)
    FrameLayout mPlayEventControlFl;
    @BindView(7661)
    FrameLayout mPlayEventControlFloatFl;
    @BindView(7659)
    FrameLayout mPlayControlFl;
    @BindView(7666)
    FrameLayout mPlayLiveControlFloatFl;
    @BindView(8666)
    FrameLayout mTitleForceDemolitionFl;
    @BindView(7667)
    FrameLayout mPlayOneKeyCallControlFl;
    @BindView(7662)
    FrameLayout mPlayForceDemolitionControlFl;
    @BindView(8667)
    TextView mForceDemolitionTv;
    @BindView(8682)
    TabLayout mTitlePlayback;
    @BindView(8681)
    FrameLayout mTitlePlaybackTabFl;

    /**
     * Fixed 16:9 ratio used to derive the height of one display area from the portrait screen
     * width, for example 1080 / 1.777… = 607 px after the int cast in initView.
     */
    private final float mAspect = 16f / 9f;

    /**
     * Chosen in initView by device type and handed to every fragment in addFragment, so all
     * fragments share one helper.
     */
    private DisplayFunctionViewHelper mFunctionViewHelper;
    /**
     * Stays null until the first onRenderInit call; later calls are ignored, so this is always the
     * first pipe delivered.
     */
    private RenderPipe mRenderPipe;
    /**
     * Helper for the lower texture view, set by onGLRenderHelperInit; it is replaced if that
     * method is called again.
     */
    private GLRenderHelper mGLRenderHelper;

    /**
     * Intent "from" value, 4 when absent; the values 37, 39, 4, 11, 7 and 21 choose the starting
     * mode in initView and the exit route in handleExit.
     */
    private int mFromType;
    private int mChannel;
    private String mUID;
    /**
     * Survives recreation through the saved state; handle2Playback and handle2Live read the old
     * value before overwriting it to decide whether to rescale the views.
     */
    private boolean mIsPlayback;

    /**
     * Becomes true in the render pipe's surface callback and never goes back to false.
     */
    private boolean mIsSurfaceCreated = false;

    /**
     * Always stored with the short side as width, whatever the orientation was when initData ran.
     */
    private Size mScreenSize;
    private CLOrientationDetector mOrientationListener;
    /**
     * True only from a recreated onCreate until the end of the restore branch in initView, so
     * restored fragments are reused instead of being added again.
     */
    private boolean mRestore;
    private boolean mIsLandUI;

    /**
     * Supplied by updateDisplayModeDialog; setDisplayMode searches it for the icons of the chosen
     * mode.
     */
    private List<MultiItemData> mDisplayModes = new ArrayList<>();

    private DisplayLogCollector mLogger;

    /**
     * Both flags are set from presenter callbacks and read when building the route back to the
     * main screen in handleExit.
     */
    private volatile boolean mCaptureResult = false;
    private volatile boolean shouldUpdateDeviceItem = false;

    private boolean mSoundOn;
    /**
     * Height in px of one display area; 0 means not yet computed. It is saved with the instance
     * state, and initView recomputes it from the screen width.
     */
    private int mDefaultDisplayAreaHeight = 0;
    /**
     * Remembers the last requested stream-speed visibility, so handle2Live can show the speed text
     * again after playback or landscape hid it.
     */
    private boolean mShowFlowInfo;

    /**
     * Removed and nulled both on switching to landscape and in onDestroy.
     */
    private Controller mController;
    private Bundle mBundle;

    /**
     * Tab tags are 1 for the cloud tab and 2 for the local tab; updateTabStatusWhenModeChanged
     * relies on tag 2.
     */
    private TabLayout.Tab mCloudTab;
    private TabLayout.Tab mLocalTab;

    private AlertDialog mNotSupportDialog;

    /**
     * Countdown for the cloud promotion dialog. It nulls itself in onFinish, and
     * onConfigurationChanged calls onFinish directly to close the dialog on a switch to landscape.
     */
    private CountDownTimer mCloudAdTimer;

    private X35BottomSheetDialog mCalendarDialogV2;

    private SystemBroadcastReceiver mSystemBroadcastReceiver;
    /**
     * Pending aspect update from onFrameSizeChange. It is posted only while the display is
     * upright, so a pending one is posted again when the configuration returns to portrait.
     */
    private Runnable mFrameSizeChangeRunnable;

    private final X35SurfaceConfigContact.Presenter mDisplayConfigPresenter = new X35SurfaceConfigPresenter();
    /**
     * Registration list of fragments. The order in which they were added is the order in which
     * they get render callbacks and back/leave checks; addFragment keeps duplicates out.
     */
    private final List<X35DisplayFragment> mFragments = new ArrayList<>();

    /**
     * Snapshot of the current fragment taken at the start of each change2* switch;
     * isPlaybackCreated consults it.
     */
    private X35DisplayFragment mLastDisplayFragment;
    private X35DisplayFragment mCurrentDisplayFragment;
    private X35DisplayFragment mLiveControlFragment;
    private X35DisplayFragment mLiveControl4LandFragment;
    private X35DisplayFragment mEventControlFragment;
    private X35DisplayFragment mEventControl4LandFragment;
    private X35DisplayFragment mFloatFragment;
    private X35DisplayFragment mOneKeyCallControlFragment;
    private X35DisplayFragment mForceDemolitionControlFragment;

    /**
     * Reconnect counter, starting at 0 for each activity instance.
     */
    private int mReConnectTimes = 0;
    public int getReConnectTimes() {
        return mReConnectTimes;
    }
    /**
     * Adds one on each call rather than setting a value; nothing in this class resets it.
     */
    public void setReConnectTimes() {
        this.mReConnectTimes++;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_dualcamera_device_display_x35;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mDisplayConfigPresenter);
    }

    /**
     * Reads the saved flags and marks the start as a restore. initView then keeps or removes the
     * fragments that the fragment manager recreated, instead of adding fresh ones.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            mRestore = true;
            mIsPlayback = savedInstanceState.getBoolean("IS_PLAYBACK", false);
            mIsLandUI = savedInstanceState.getBoolean("IS_LANDUI", false);
            mDefaultDisplayAreaHeight = savedInstanceState.getInt("DISPLAY_AREA_HEIGHT", 0);
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Uses the same keys that onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("IS_PLAYBACK", mIsPlayback);
        outState.putBoolean("IS_LANDUI", mIsLandUI);
        outState.putInt("DISPLAY_AREA_HEIGHT", mDefaultDisplayAreaHeight);

        super.onSaveInstanceState(outState);
    }

    /**
     * Logs the page view as live or playback.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onResume() {
        super.onResume();

        String item = mIsPlayback ? "PPlayback" : "PLive";
        GlobalPVStsLog.getInstance().save(item, true);

        // A close-up device whose close-up view is turned off in the habit cache is sent to the
        // common display screen with the same bundle, and this activity finishes.
        if (mDisplayConfigPresenter.isCloseupDevice() && !HabitCache.isCloseupViewEnable(mUID)) {
            RouterUtil.build("/ModuleMain/X35CommonDisplayActivity")
                    .with(mBundle)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation(this);

            finish();
        }
    }

    /**
     * Views must be bound first because initData and initView touch them. initData runs before
     * initView because initView needs the screen size and the presenter's arguments. initStatusBar
     * runs last because it reads the fragment that initView made current.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);

        mUID = getIntent().getStringExtra("uid_key");

        // An unknown device id finishes at once; the early return skips all setup, so the logger,
        // receiver and orientation listener stay null, and onDestroy checks for that.
        if (DeviceListManager.getDefault().findDevice(mUID) == null) {
            finish();
            return;
        }

        initData();
        initView();
        initStatusBar();
        ContactBridge.register(mFloatBridge);

    }

    /**
     * Before pausing, logs the split mode, and, when a display mode is set, logs the install mode:
     * 0 for wall mode, 1 otherwise.
     */
    @Override
    protected void onPause() {
        if (null != mRenderPipe) {
            mLogger.spilt(mRenderPipe.getSplitMode());
            if (mRenderPipe.getDisplayMode() > 0) {
                mLogger.install(mRenderPipe.isWallMode() ? 0 : 1);
            }
        }

        super.onPause();

        String item = mIsPlayback ? "PPlayback" : "PLive";
        GlobalPVStsLog.getInstance().save(item, false);
    }

    /**
     * Each teardown step checks for null because init may have finished early on an unknown
     * device. The receiver is nulled after unregistering so it is never unregistered twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != mLogger) {
            mLogger.upload();
        }

        if (null != mOrientationListener) {
            mOrientationListener.disable();
        }

        if (null != mRenderPipe) {
            mRenderPipe.setOnRenderChangedListener(null);
        }

        if (null != mGLRenderHelper) {
            mGLRenderHelper.setOnRenderChangedListener(null);
        }
        if (null != mSystemBroadcastReceiver){
            unregisterReceiver(mSystemBroadcastReceiver);
            mSystemBroadcastReceiver = null;
        }

        ContactBridge.unregister(mFloatBridge);

        if (null != mController) {
            mController.remove();
            mController = null;
        }

    }

    /**
     * Builds the bundle shared by the presenter and every fragment, then captures the screen size
     * and starts the screen-off receiver and the orientation detector.
     */
    private void initData() {
        mLogger = new DisplayLogger(this);

        mFromType = getIntent().getIntExtra("from", 4);
        mChannel = getIntent().getIntExtra("channel", 0);
        mBundle = new Bundle();
        mBundle.putString("uid_key", mUID);
        mBundle.putInt("channel", mChannel);
        mBundle.putInt("from", mFromType);

        // A timestamp is forwarded only when the intent carries one, because -1 is the absent
        // marker.
        int timestamp = getIntent().getIntExtra("timestamp", -1);
        if (timestamp != -1) {
            mBundle.putInt("timestamp", timestamp);
        }

        mDisplayConfigPresenter.setArguments(mBundle);

        if (mFromType == 21 || mFromType == 7) {
            mLogger.IsAlarm(true);
        }

        // Real metrics include the system bars. In landscape the axes are swapped, so a 2340 x
        // 1080 landscape screen is stored as width 1080 and height 2340. The initial 1080 x 1920
        // is overwritten in both branches.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        mScreenSize = new Size(1080, 1920);
        if (isLandscapeDisplay()) {
            mScreenSize.setWidth(dm.heightPixels);
            mScreenSize.setHeight(dm.widthPixels);
        } else {
            mScreenSize.setWidth(dm.widthPixels);
            mScreenSize.setHeight(dm.heightPixels);
        }

        // Turning the screen off triggers a forced exit through handleExit(false, true).
        mSystemBroadcastReceiver = new SystemBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mSystemBroadcastReceiver, intentFilter);

        mOrientationListener = new CLOrientationDetector(this);
        mOrientationListener.enable();
    }

    /**
     * Sets the RTL mirroring and the device-specific styling, computes the area height, then
     * attaches the float fragment and picks the starting control fragment.
     */
    private void initView() {
        //RTL布局
        boolean isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
                == ViewCompat.LAYOUT_DIRECTION_RTL;
        if (isRTL) {
            mTitleBackIv.setRotationY(180);
            mFloatPtzLl.setBackgroundResource(R.drawable.bg_ptz_float_corner_rtl);
        }

        // Lens-linkage devices get their own function-view helper and a dark title styling; all
        // other devices use the default helper.
        if (mDisplayConfigPresenter.isLensLinkageDevice()) {
            mFunctionViewHelper = new X35LensLinkageDisplayFunctionViewHelper();

            mRootFl.setBackgroundResource(R.color.src_c56);

            mTitleFl.setBackgroundColor(getResources().getColor(R.color.src_black));
            mTitleSettingsIv.setImageResource(R.mipmap.preview_icon_setup);
        } else {
            mFunctionViewHelper = new X35DisplayFunctionViewHelper();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mDisplayViewUp.setILoadingMask(mLoadingUpClv);
        // One area is as tall as the portrait width at 16:9, for example 1080 / 1.777… gives 607
        // px.
        mDefaultDisplayAreaHeight = (int)(mScreenSize.getWidth() / mAspect);

        // After recreation the float fragment already exists under its tag, so it is only
        // re-registered and rewired as the float view instead of being added twice.
        mFloatFragment = (X35DisplayFragment) findFragmentByTag(X35DisplayFloatFragment.class);
        if (mFloatFragment == null) {
            ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(),
                    getFloatFragment(), R.id.display_float_fl);
        } else {
            mFloatView = (FloatWidgetContact.IView) mFloatFragment;
            addFragment(mFloatFragment);
        }

        // Each restored fragment is kept only if it matches the restored mode. Portrait live,
        // one-key call and force demolition are kept only in portrait live, landscape live only in
        // landscape live, and each event fragment only in playback of its own orientation. The
        // others are removed.
        if (mRestore) {
            X35DisplayFragment liveFragment = findFragmentByTag(getDeviceLiveControlFragmentClass());
            if (null != liveFragment) {
                if (mIsPlayback || mIsLandUI) {
                    ActivityUtils.removeFragment(getSupportFragmentManager(), liveFragment);
                } else {
                    addFragment(liveFragment);
                }
            }

            X35DisplayFragment liveFragment4Land = findFragmentByTag(getDeviceLiveControl4LandFragmentClass());
            if (null != liveFragment4Land) {
                if (mIsPlayback || !mIsLandUI) {
                    ActivityUtils.removeFragment(getSupportFragmentManager(), liveFragment4Land);
                } else {
                    addFragment(liveFragment4Land);
                }
            }

            X35DisplayFragment eventFragment = findFragmentByTag(X35LensLinkageDeviceEventControlFragment.class);
            if (null != eventFragment) {
                if (!mIsPlayback || mIsLandUI) {
                    ActivityUtils.removeFragment(getSupportFragmentManager(), eventFragment);
                } else {
                    addFragment(eventFragment);
                }
            }

            X35DisplayFragment eventFragment4Land = findFragmentByTag(X35LensLinkageDeviceEventControl4LandFragment.class);
            if (null != eventFragment4Land) {
                if (!mIsPlayback || !mIsLandUI) {
                    ActivityUtils.removeFragment(getSupportFragmentManager(), eventFragment4Land);
                } else {
                    addFragment(eventFragment4Land);
                }
            }

            X35DisplayFragment oneKeyCallControlFragment = findFragmentByTag(X35BinocularCallControlFragment.class);
            if (null != oneKeyCallControlFragment) {
                if (mIsPlayback || mIsLandUI) {
                    ActivityUtils.removeFragment(getSupportFragmentManager(), oneKeyCallControlFragment);
                } else {
                    addFragment(oneKeyCallControlFragment);
                }
            }

            X35DisplayFragment forceDemolitionFragmentControlFragment = findFragmentByTag(X35BinocularForceDemolitionControlFragment.class);
            if (null != forceDemolitionFragmentControlFragment) {
                if (mIsPlayback || mIsLandUI) {
                    ActivityUtils.removeFragment(getSupportFragmentManager(), forceDemolitionFragmentControlFragment);
                } else {
                    addFragment(forceDemolitionFragmentControlFragment);
                }
            }

            // Call and force-demolition starts return early, so they skip the landscape switch and
            // the padding step below, and mRestore stays true.
            if (mFromType == 37) {
                change2OneKeyCall();
                return;
            }
            if (mFromType == 39) {
                change2ForceDemolition();
                return;
            }
            if (mIsPlayback) {
                change2Playback(0);
            } else {
                change2Live();
            }

            if (mIsLandUI) {
                change2LangUI();
            }

            // Pushes the controls below one display area plus the title bar; this uses the plain
            // title-bar dimension, not the x35 one.
            if (mDefaultDisplayAreaHeight != 0) {
                mPlayControlFl.setPadding(0, mDefaultDisplayAreaHeight
                                + getResources().getDimensionPixelSize(R.dimen.common_utils_title_bar_height)
                        , 0, 0);
            }

            mRestore = false;
        } else {
            // On a fresh start, 37 and 39 open the call and force-demolition controls. Binocular
            // devices and the values 4 and 11 open live, and anything else opens playback at its
            // default entry.
            if (mFromType == 37) {
                change2OneKeyCall();
            } else if (mFromType == 39) {
                change2ForceDemolition();
            } else if (mDisplayConfigPresenter.isBinocularDevice()
                    || mFromType == 4
                    || mFromType == 11) {
                change2Live();
            } else {
                change2Playback(0);
            }
        }
    }

    /**
     * Lens-linkage devices get a black bar with light icons, and force demolition gets a tinted
     * bar with dark icons. Other devices only have the bar color set to black.
     */
    private void initStatusBar() {
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);

        if (mDisplayConfigPresenter.isLensLinkageDevice()) {
            StatusBarCompatUtil.setStatusBarColor(this, Color.BLACK);
            StatusBarUtils.setStatusBarDarkTheme(this, false);
        } else {
            if (null != mCurrentDisplayFragment && mCurrentDisplayFragment.isForceDemolition()) {
                StatusBarCompatUtil.setStatusBarColor(this, getResources().getColor(R.color.src_c93));
                StatusBarUtils.setStatusBarDarkTheme(this, true);
            } else {
                StatusBarCompatUtil.setStatusBarColor(this, Color.BLACK);
            }
        }
    }

    /**
     * Creates and registers the fragment once. Registration happens before the caller adds it to
     * the fragment manager, so its arguments are set before it is attached.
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
     * Same lazy create-and-register pattern as getFloatFragment.
     */
    private Fragment getOneKeyCallFragment() {
        if (mOneKeyCallControlFragment == null) {
            mOneKeyCallControlFragment = new X35BinocularCallControlFragment();

            addFragment(mOneKeyCallControlFragment);
        }

        return mOneKeyCallControlFragment;
    }

    /**
     * Same lazy create-and-register pattern as getFloatFragment.
     */
    private Fragment getForceDemolitionFragment() {
        if (mForceDemolitionControlFragment == null) {
            mForceDemolitionControlFragment = new X35BinocularForceDemolitionControlFragment();

            addFragment(mForceDemolitionControlFragment);
        }

        return mForceDemolitionControlFragment;
    }

    /**
     * Binocular is checked before lens linkage, so a device reported as both gets the binocular
     * live controls.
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
     * Besides registering the fragment, subscribes it to the playback tabs; the cast requires the
     * event fragment to implement the tab listener.
     */
    private Fragment getEventFragment() {
        if (mEventControlFragment == null) {
            mEventControlFragment = new X35LensLinkageDeviceEventControlFragment();

            addFragment(mEventControlFragment);
            mTitlePlayback.addOnTabSelectedListener((TabLayout.OnTabSelectedListener)  mEventControlFragment);
        }

        return mEventControlFragment;
    }

    /**
     * Landscape counterpart of getLiveFragment, with the same binocular-first choice.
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
     * Landscape counterpart of getEventFragment; it is also subscribed to the playback tabs.
     */
    private Fragment getEventFragment4Land() {
        if (mEventControl4LandFragment == null) {
            mEventControl4LandFragment = new X35LensLinkageDeviceEventControl4LandFragment();

            addFragment(mEventControl4LandFragment);
            mTitlePlayback.addOnTabSelectedListener((TabLayout.OnTabSelectedListener) mEventControl4LandFragment);
        }

        return mEventControl4LandFragment;
    }

    /**
     * Repeated calls never duplicate the list entry. They still re-apply the bundle, helper and
     * view, which is how restored fragments get rewired.
     */
    private void addFragment(X35DisplayFragment fragment) {
        if (!mFragments.contains(fragment)) {
            mFragments.add(fragment);
        }
        fragment.setArguments(mBundle);
        fragment.setViewHelper(mFunctionViewHelper);
        fragment.setIDisplayView(this);
    }

    /**
     * Both call checks return false until a current fragment exists.
     */
    @Override
    public boolean isTalkCalling() {
        return null != mCurrentDisplayFragment && mCurrentDisplayFragment.isCalling();
    }

    @Override
    public boolean isOneKeyCalling() {
        return null != mCurrentDisplayFragment && mCurrentDisplayFragment.isOneKeyCall();
    }

    @Override
    public String getCurrentDeviceId() {
        return mUID;
    }

    /**
     * Live means neither playback nor a one-key call in progress.
     */
    @Override
    public boolean isLivePlay() {
        return !mIsPlayback && !isOneKeyCalling();
    }

    @Override
    public boolean isRecording() {
        if (null != mCurrentDisplayFragment) {
            return mCurrentDisplayFragment.checkRecording();
        }

        return false;
    }

    /**
     * A system back counts as not from the user, while the title back buttons pass true; fragments
     * may treat the two differently in back().
     */
    @Override
    public final void onBackPressed() {
        handleExit(false, false);
    }

    /**
     * The first id matches the one bound to mTitleBackIv.
     */
    @OnClick({8644, 8665})
    public final void onBackClicked(View v) {
        handleExit(true, false);
    }

    /**
     * Call and force-demolition screens leave at once. Any other mode first lets each fragment
     * veto through back(), tells every fragment to exit, and then finishes or navigates home.
     */
    private void handleExit(boolean isFromUser, boolean isForce) {
        // When opened with "is_open", a same-device case returns to live instead of leaving.
        // Otherwise the main screen is opened with a result flag set by a capture or by a pending
        // device-item update.
        if (mCurrentDisplayFragment.isOneKeyCall() || mCurrentDisplayFragment.isForceDemolition()) {
            Intent intent = getIntent();
            if (intent.getBooleanExtra("is_open", false)) {
                if (intent.getBooleanExtra("is_same_device", false)) {
                    change2Live();
                    return;
                }

                RouterUtil.build("/ModuleMain/X35MainActivity")
                        .withInt("from", 10)
                        .withBoolean("result", mCaptureResult || shouldUpdateDeviceItem)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(this);
            }

            mCurrentDisplayFragment.back(isFromUser);
            finish();
            overridePendingTransition(R.anim.bottom_push_in, R.anim.bottom_push_out);

            return;
        }

        // Set below from the intent, after the fragments have exited.
        boolean returnPrePage;

        // A single fragment returning false from back() cancels the whole exit before any fragment
        // gets exit(). A forced exit skips the veto.
        if (!isForce) {
            for (X35DisplayFragment fragment : mFragments) {
                if (!fragment.back(isFromUser)) {
                    return;
                }
            }
        }

        for (X35DisplayFragment fragment : mFragments) {
            fragment.exit(isForce);
        }

        returnPrePage = getIntent().getBooleanExtra("return_pre_page", false);

        // A forced exit, such as the screen turning off, finishes at once and reports OK only when
        // "return_pre_page" is set and the start value was 11.
        if (isForce) {
            if (returnPrePage && mFromType == 11) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        } else {
            final boolean finalReturnPrePage = returnPrePage;
            // Close with a delay, longer when a display mode is set
            long delay;
            // A non-forced exit waits 300 ms when a display mode is active and 200 ms otherwise,
            // posted on the upper view, before leaving.
            if (mRenderPipe.getDisplayMode() != 0) {
                delay = 300;
            } else {
                delay = 200;
            }
            mDisplayViewUp.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The values 7 and 21, or 11 with "return_pre_page", return a result to the
                    // caller. Every other start opens the main screen with CLEAR_TOP instead of
                    // finishing here; when the main screen is already in the task, the activities
                    // above it, this one included, are cleared.
                    if (mFromType == 7 || mFromType == 21
                            || (finalReturnPrePage && mFromType == 11)) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        //本地回放 或云回放 点击返回按钮直接返回首页。不再弹广告
                        RouterUtil.build("/ModuleMain/X35MainActivity")
                                .withInt("from", 10)
                                .withBoolean("result", mCaptureResult)
                                .withBoolean("ad_interstitial_show", !mCurrentDisplayFragment.isPlayback())
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .navigation(X35DualCameraDeviceDisplayActivity.this);
                    }
                }
            }, delay);

        }
    }

    /**
     * On request code 101, a first grant result of 0 or more, which is PERMISSION_GRANTED,
     * initialises file storage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (null != grantResults && grantResults.length > 0) {
            if (requestCode == 101 && grantResults[0] >= 0) {
                FileUtil.initialize(this);
            }
        }

        // 下面用交由Fragment来处理
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (null == fragments) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (null != fragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Orientation is driven through the detector rather than by setting it directly.
     */
    @Override
    public void requestOrientation(int orientation) {
        mOrientationListener.requestOrientation(orientation);
    }

    /**
     * Any configuration change closes the calendar sheet, then rebuilds the layout for the new
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int oldOrientation =  getResources().getConfiguration().orientation;
        super.onConfigurationChanged(newConfig);

        Dialog sheetDialog = mCalendarDialogV2;
        if (null != sheetDialog && sheetDialog.isShowing()) {
            sheetDialog.dismiss();
        }

        // Back in portrait, an aspect update that was skipped while rotated is posted now.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            change2PortUI();

            if (null != mFrameSizeChangeRunnable) {
                mDisplayViewUp.post(mFrameSizeChangeRunnable);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            change2LangUI();

            // Calling onFinish directly closes the promotion dialog on rotation to landscape. The
            // timer object itself keeps running until it is cancelled.
            if (null != mCloudAdTimer) {
                mCloudAdTimer.onFinish();
            }
        }
        // The status bar is re-applied only when both the orientation read before super and the
        // new one are portrait.
        if (oldOrientation == Configuration.ORIENTATION_PORTRAIT && oldOrientation == newConfig.orientation) {
            initStatusBar();
        }
    }

    /**
     * Leaves fullscreen, pins the system bars visible, and stacks the two areas under the title
     * with the divider between them. It then re-enters portrait playback or live, depending on the
     * current fragment.
     */
    @SuppressLint({"SourceLockedOrientationActivity", "NewApi"})
    protected void change2PortUI() {
        mIsLandUI = false;
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags = attrs.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        final View decorView = getWindow().getDecorView();
        // Removes the landscape inset rewrite. The visibility listener below forces the bars back
        // to visible and restores the status bar and title whenever the system hides them.
        decorView.setOnApplyWindowInsetsListener(null);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                initStatusBar();
                mTitleFl.setVisibility(View.VISIBLE);
            }
        });

        mDisplayScreenshotSnv.setVisibility(View.GONE);
        mTitleFl.setVisibility(View.VISIBLE);
        mDiverView.setVisibility(View.VISIBLE);
        mRootFl.setShouldChangeOrder(false);

        int titleHeight = getResources().getDimensionPixelSize(R.dimen.common_utils_title_bar_height_x35);
        int divideHeight = (int) DisplayUtil.dip2px(this, mDisplayConfigPresenter.isLensLinkageDevice()? 2.f : 0.5f);

        // Close-up devices swap the roles, so the lower area is drawn on top;
        // updateDisplayRelativeLayout and changeParallelDisplay use the same swap.
        FrameLayout fl1, fl2;
        if (mDisplayConfigPresenter.isCloseupDevice()) {
            fl1 = mDisplayAreaDownFl;
            fl2 = mDisplayAreaUpFl;
        } else {
            fl1 = mDisplayAreaUpFl;
            fl2 = mDisplayAreaDownFl;
        }
        FrameLayout.LayoutParams layoutUpParams = (FrameLayout.LayoutParams) fl1.getLayoutParams();
        layoutUpParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        // Falls back to a dimension resource while the computed height is still 0.
        layoutUpParams.height = mDefaultDisplayAreaHeight != 0 ? mDefaultDisplayAreaHeight
                : getResources().getDimensionPixelSize(R.dimen.main_display_area_default_height);
        layoutUpParams.topMargin = titleHeight;
        layoutUpParams.rightMargin = 0;
        layoutUpParams.gravity = Gravity.CENTER_HORIZONTAL;
        fl1.setLayoutParams(layoutUpParams);

        // The float and screenshot overlays cover both areas plus the divider, for example 607 * 2
        // + 2 = 1216 px with a 2 px divider. Both views now share this one LayoutParams object.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDisplayFloatFl.getLayoutParams();
        layoutParams.topMargin = titleHeight;
        layoutParams.height = mDefaultDisplayAreaHeight * 2 + divideHeight;

        mDisplayFloatFl.setLayoutParams(layoutParams);
        mDisplayScreenshotFl.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutDownParams = (FrameLayout.LayoutParams) fl2.getLayoutParams();
        layoutDownParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutDownParams.height = mDefaultDisplayAreaHeight;
        layoutDownParams.gravity = 0;
        // The second area starts below the title, the first area and the divider: 607 + title +
        // divider.
        layoutDownParams.topMargin = mDefaultDisplayAreaHeight + titleHeight + divideHeight;
        layoutDownParams.rightMargin = 0;
        fl2.setLayoutParams(layoutDownParams);

        showBorder(false, mSmallViewDownMcv);
        showBorder(false, mSmallViewUpMcv);

        // In the stacked layout both views may zoom and scroll.
        changeScaleEnabled(true, true);

        if (mDisplayConfigPresenter.isLensLinkageDevice()) {
            mRootFl.setBackgroundResource(R.color.src_c56);

            // The linkage overlay takes the same LayoutParams object as the second area, so it
            // sits exactly over it.
            mDisplayAreaLinkageView.setLayoutParams(layoutDownParams);
            if (shouldShowLensLinkageView() && null != getLinkageView()) {
                getLinkageView().setVisibility(View.VISIBLE);
            }
        }

        // Rebuilds the portrait controls for whichever mode was active before the rotation.
        if (mCurrentDisplayFragment.isPlayback()) {
            change2Playback(0);
        } else {
            change2Live();
        }

    }

    /**
     * Enters fullscreen with hidden navigation, then arranges the areas through changeDisplayMode
     * and switches to landscape playback or live. Any guide overlay is removed.
     */
    @SuppressLint({"NewApi", "SourceLockedOrientationActivity"})
    protected void change2LangUI() {
        mIsLandUI = true;
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        final View decorView = getWindow().getDecorView();
        // When any system inset is non-zero, API 29 and later zero all system window insets. Older
        // versions keep left, right and bottom and only zero the top, so content runs under the
        // status bar.
        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                int leftInsets, rightInsets, topInsets, bottomInsets;
                topInsets = insets.getSystemWindowInsetTop();
                bottomInsets = insets.getSystemWindowInsetBottom();
                rightInsets = insets.getSystemWindowInsetRight();
                leftInsets = insets.getSystemWindowInsetLeft();
                if (topInsets > 0 || leftInsets > 0 || rightInsets > 0 || bottomInsets > 0) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        insets = new WindowInsets.Builder(insets)
                                .setSystemWindowInsets(Insets.of(0, 0, 0, 0))
                                .build();
                    } else {
                        insets = insets.replaceSystemWindowInsets(
                                leftInsets,
                                0,
                                rightInsets,
                                bottomInsets);
                    }
                }

                return insets;
            }
        });
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Whenever the system reveals the bars, immersive flags are applied again to hide them.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        });

        mTitleFl.setVisibility(View.GONE);
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        mDiverView.setVisibility(View.GONE);

        if (mDisplayConfigPresenter.isLensLinkageDevice()) {
            mRootFl.setBackgroundResource(R.color.black);
        }

        changeDisplayMode();

        // In landscape the float and screenshot overlays fill the whole screen.
        FrameLayout.LayoutParams floatParams = (FrameLayout.LayoutParams)mDisplayFloatFl.getLayoutParams();
        floatParams.topMargin = 0;
        floatParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mDisplayFloatFl.setLayoutParams(floatParams);
        mDisplayScreenshotFl.setLayoutParams(floatParams);

        // The not-supported dialog is closed on rotation; showNotSupportDialog can show it again.
        if (null != mNotSupportDialog && mNotSupportDialog.isShowing()) {
            mNotSupportDialog.dismiss();
        }
        if (mCurrentDisplayFragment.isPlayback()) {
            change2LandPlayback();
        } else {
            change2LandLive();
        }

        if (null != mController) {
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

    /**
     * Returns null when the presenter reports no linkage support, so callers must null-check.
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
    public LinearLayout getFloatPtzLayout() {
        return mFloatPtzLl;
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

    private FloatWidgetContact.IView mFloatView;

    /**
     * mFloatView is set when the float fragment is created or restored in initView; the float
     * calls depend on that.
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
        return null != mFloatView && mFloatView.isPlayButtonShowing();
    }

    /**
     * Titles arriving in landscape are dropped, not kept for later. The same text goes to the
     * normal, one-key-call and force-demolition titles.
     */
    @Override
    public void showTitle(String title) {
        if (mIsLandUI) {
            return;
        }
        mTitleTv.setText(title);
        mTitleOneKeyCallTv.setText(title);
        mForceDemolitionTv.setText(title);
    }

    /**
     * Appends the unit to the raw number, so "12" shows as "12KB/s".
     */
    @Override
    public void showStreamSpeed(String content) {
        mTitleFlowTv.setText(content + "KB/s");
    }

    /**
     * The request is stored even in landscape, where the text stays hidden until handle2Live shows
     * it again.
     */
    @Override
    public void shouldShowStreamSpeed(boolean show) {
        if (mIsLandUI) {
            mTitleFlowTv.setVisibility(View.GONE);
        } else {
            mTitleFlowTv.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        mShowFlowInfo = show;
    }

    @Override
    public void showSettingEntry(boolean show) {
        if (mIsLandUI) {
            mTitleSettingsIv.setVisibility(View.GONE);
        } else {
            mTitleSettingsIv.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Its id matches mTitleSettingsIv. Every fragment must agree to leave before the presenter
     * builds the settings route, which comes back through goSettings.
     */
    @OnClick(8685)
    void onSettingClicked(View v) {
        for (X35DisplayFragment fragment : mFragments) {
            if (!fragment.leave()) {
                return;
            }
        }

        mDisplayConfigPresenter.configSettingPath();
    }

    @Override
    public void goSettings(Intent intent) {
        startActivity(intent);
    }

    /**
     * Needs the render pipe, so it only works after onRenderInit.
     */
    @Override
    public void markSingleScreen(boolean isSingle) {
        mRenderPipe.markSingleScreen(isSingle);
    }

    @Override
    public boolean isLandscapeDisplay() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public Size getScreenSize() {
        return mScreenSize;
    }

    /**
     * Wires the render pipe's surface and gesture callbacks and the shared loading mask, then lets
     * the presenter configure before the surface exists. Any pipe after the first is ignored.
     */
    @Override
    public void onRenderInit(RenderPipe pipe) {
        if (null != mRenderPipe) {
            return;
        }

        mRenderPipe = pipe;
        // Once the surface exists, the orientation is unlocked with -1 and the presenter finishes
        // setup. Close-up devices are zoomed to scale 2 over 100. Channel 0 is selected directly,
        // and the fragments are told with screen index -1; other channels are selected on the
        // pipe.
        mRenderPipe.setSurfaceCallback((samplingRate, channels) -> {
            mOrientationListener.requestOrientation(-1);
            mIsSurfaceCreated = true;
            mDisplayConfigPresenter.configAfterSurfaceCreate(mRenderPipe, 2);
            if (mDisplayConfigPresenter.isCloseupDevice()) {
                mRenderPipe.scaleTo(2, 100);
            }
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
            public void onSingleClicked(int screenIndex, int splitMode, int page, int pageCode) {

                // A tap on the upper view may swap the landscape picture-in-picture before the
                // fragments see it.
                onDisplayAreaUpClicked();

                for (X35DisplayFragment fragment : mFragments) {
                    fragment.onSingleClicked(screenIndex, splitMode, page, pageCode);
                }
            }

            @Override
            public void onDoubleClicked(int screenIndex, int splitMode, int page, int pageCode) {
                // A double tap on page 0 clears a loading mask that is still shown on the upper
                // view.
                if (page == 0 && mLoadingUpClv.getVisibility() == View.VISIBLE) {
                    mLoadingUpClv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScaleZoomBack(float lastSpanX, float lastSpanY, float nowSpan) {
                for (X35DisplayFragment fragment : mFragments) {
                    fragment.onScaleZoomBack(lastSpanX, lastSpanY, nowSpan);
                }
            }

            @Override
            public void onPageChanged(int page, int pageCount, int splitType, int pageCode) {
                for (X35DisplayFragment fragment : mFragments) {
                    fragment.onPageChanged(page, pageCount, splitType, pageCode);
                }
            }

            @Override
            public void onScroll(int maskPage) {
                for (X35DisplayFragment fragment : mFragments) {
                    fragment.onScroll(maskPage);
                }
            }

            @Override
            public void onScrollToEdge(int edge) {
                for (X35DisplayFragment fragment : mFragments) {
                    fragment.onScrollToEdge(edge);
                }
            }

            @Override
            public void onScreenVisibilityChanged(int splitMode, int[] previewScreens,
                                                  int[] willOutScreens, int[] willInScreens) {
                // Split modes 0 and 2 draw no border, split 1 draws white borders, and other modes
                // leave the border unchanged.
                if (splitMode == 0 || splitMode == 2) {
                    mRenderPipe.setBorderColor(0, 0);
                } else if (splitMode == 1) {
                    mRenderPipe.setBorderColor(Color.WHITE, 0);
                }

                for (X35DisplayFragment fragment : mFragments) {
                    fragment.onScreenVisibilityChanged(splitMode, previewScreens, willOutScreens, willInScreens);
                }
            }

            @Override
            public void onSelectScreenChanged(boolean forceSub, int screenIndex, int channel) {
                // The presenter learns the channel before the fragments are told.
                mDisplayConfigPresenter.selectChannel(channel);
                for (X35DisplayFragment fragment : mFragments) {
                    fragment.onSelectScreenChanged(forceSub, screenIndex, channel);
                }

                // When cruise should follow the channel, the function view with id 39 exists and
                // the pipe allows cruise, a sticky "cruise_status" true is sent to the float
                // bridge.
                if (mDisplayConfigPresenter.shouldUpdatePanoramaCruise() && null != mFunctionViewHelper
                        && null != mRenderPipe) {
                    if ((null != mFunctionViewHelper.getFunctionView(39))
                            && mRenderPipe.cruiseEnable()) {
                        Bundle data = new Bundle();
                        data.putBoolean("cruise_status", true);
                        ContactBridge.sendByStick(mFloatBridge, data);
                    }
                }

            }

            @Override
            public int getScene4PanoramaDoubleTap() {
                return mDisplayConfigPresenter.getParam4PanoramaDoubleTap();
            }

            // Stopping cruise shows a notice and sends a sticky "cruise_status" false to the same
            // bridge.
            @Override
            public void onCruiseStop() {
                showToast(SrcStringManager.SRC_preview_does_not_support_cruise);

                Bundle bundle = new Bundle();
                bundle.putBoolean("cruise_status", false);
                ContactBridge.sendByStick(mFloatBridge, bundle);
            }

            @Override
            public void onFrameSizeChange(int splitMode) {
                // A null frame size is ignored. A newer size cancels any pending update, so only
                // the latest size is applied.
                final Size size = mRenderPipe.getFrameSize(splitMode);
                if (size == null){
                    return;
                }
                if (null != mFrameSizeChangeRunnable) {
                    mDisplayViewUp.removeCallbacks(mFrameSizeChangeRunnable);
                }

                // The runnable clears itself before applying width/height, for example 1920 x 1080
                // gives 1.777…
                mFrameSizeChangeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mFrameSizeChangeRunnable = null;
                        mDisplayConfigPresenter.updateDisplayAspect(splitMode, size.getWidth() * 1.f / size.getHeight());
                    }
                };
                // Posted only at rotation 0 or 180. Otherwise it stays pending until
                // onConfigurationChanged posts it on the return to portrait.
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                    mDisplayViewUp.post(mFrameSizeChangeRunnable);
                }
            }

            @Override
            public void onCustomScaleChange(float scale, boolean scroll) {
                for (X35DisplayFragment fragment : mFragments) {
                    fragment.onCustomScaleChange(scale, scroll);
                }
            }
        });

        // The upper view's loading events drive both loading views, so the two areas show and hide
        // loading together. isLoadingShow always reports false.
        mDisplayViewUp.setILoadingMask(new ILoadingMask() {
            @Override
            public void showLoading(int pageCode) {
                mLoadingUpClv.showLoading(pageCode);
                mLoadingDownClv.showLoading(pageCode);
            }

            @Override
            public void hideLoading(int pageCode) {
                mLoadingUpClv.hideLoading(pageCode);
                mLoadingDownClv.hideLoading(pageCode);
            }

            @Override
            public boolean isLoadingShow(int pageCode) {
                return false;
            }

            @Override
            public void setPage(int page) { }

            @Override
            public void setSplit(int split, int page) { }
        });
        // Called after the callbacks are installed, so surface events already reach the handlers
        // above.
        mDisplayConfigPresenter.configBeforeSurfaceCreate();
    }

    /**
     * The lower view only reacts to single taps, which swap it with the upper view in landscape;
     * every other render event is ignored.
     */
    @Override
    public void onGLRenderHelperInit(GLRenderHelper helper) {
        mGLRenderHelper = helper;

        mGLRenderHelper.setOnRenderChangedListener(new OnRenderChangedListener() {
            @Override
            public void onSingleClicked(int screenIndex, int splitMode, int page, int pageCode) {
                onDisplayAreaDownClicked();
            }

            @Override
            public void onPageChanged(int page, int pageCount, int splitType, int pageCode) { }

            @Override
            public void onFrameSizeChange(int splitMode) { }

            @Override
            public void onScroll(int maskPage) { }

            @Override
            public void onScreenVisibilityChanged(int splitMode, int[] previewScreens,
                                                  int[] willOutScreens, int[] willInScreens) { }

            @Override
            public void onSelectScreenChanged(boolean forceSub, int screenIndex, int channel) { }

            @Override
            public void onDoubleClicked(int screenIndex, int splitMode, int page, int pageCode) { }

            @Override
            public void onScaleZoomBack(float lastSpanX, float lastSpanY, float nowSpan) { }

            @Override
            public void onCustomScaleChange(float scale, boolean scroll) { }
            @Override
            public int getScene4PanoramaDoubleTap() {
                return 0;
            }

            @Override
            public void onCruiseStop() { }

        });


    }

    /**
     * The layout is recalculated when setViewAspect returns true or when no area height has been
     * computed yet.
     */
    @Override
    public void setDisplayAspect(float aspect) {
        if (mDisplayViewUp.setViewAspect(aspect) || mDefaultDisplayAreaHeight == 0) {
            mDisplayViewUp.requestLayout();

            updateDisplayRelativeLayout();
        }
    }

    @Override
    public void setDisplaySplitMode(int splitMode) {
        mRenderPipe.setSplit(splitMode);
    }

    /**
     * Modes above 0 also configure the display option for wall or non-wall mounting and update the
     * function views with ids 42 and 43 from the first entry with this value. With no matching
     * entry the icons stay unchanged.
     */
    @Override
    public void setDisplayMode(int displayMode) {
        mRenderPipe.setDisplayMode(displayMode);
        mDisplayConfigPresenter.configDisplayMode(displayMode);

        if (displayMode > 0) {
            mDisplayConfigPresenter.configDisplayOption(mRenderPipe.isWallMode());

            for (MultiItemData data : mDisplayModes) {
                if (data.getValue() == displayMode) {
                    mFunctionViewHelper.setImageResId(42,
                            false, data.getDisplayImgResId());
                    mFunctionViewHelper.setImageResId(43,
                            false, data.getDisplayLandImgResId());
                    break;
                }
            }
        }
    }

    /**
     * Install mode 1 means wall mounting and, when requested, display mode 3; any other value
     * means display mode 1. The function view with id 39 is shown pressed only for mode 1.
     */
    @Override
    public void setInstallMode(int installMode, boolean shouldUpdateDisplayMode) {
        mRenderPipe.setWallMode(installMode == 1);
        if (shouldUpdateDisplayMode) {
            if (installMode == 1) {
                setDisplayMode(3);
            } else {
                setDisplayMode(1);
            }
        }

        mFunctionViewHelper.setPressStatus(39,
                installMode == 1, false);

        mDisplayConfigPresenter.configInstallMode(installMode);
    }

    /**
     * Makes the exit route report a result to the main screen.
     */
    @Override
    public void showThumbCaptureResult() {
        mCaptureResult = true;
    }

    /**
     * Posts to the UI thread so callers on other threads can report. A success shows the
     * screenshot notice for the given path; a failure only shows the optional toast.
     */
    @Override
    public void showCaptureResult(boolean success, String path, boolean showTips) {
        runOnUiThread(() -> {
            if (showTips) {
                showToast(success ? SrcStringManager.SRC_play_screenshot_success : SrcStringManager.SRC_play_screenshot_fail);
            }

            if (success) {
                mDisplayScreenshotSnv.setPath(path);
                mDisplayScreenshotSnv.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showRecordStatus(int status) {
        mFloatView.showRecordStatus(status);
    }

    @Override
    public void hideRecordStatus() {
        mFloatView.hideRecordStatus();
    }

    @Override
    public void checkShowZoomBar() {
        //NOTHING
    }

    /**
     * Switches to portrait playback: hides the linkage views, pads the controls below both areas
     * with no title height, and attaches or re-enables the portrait event fragment, which becomes
     * current.
     */
    @Override
    public void change2Playback(int playIndex) {
        if (null != getLinkageView()) {
            getLinkageView().setVisibility(View.GONE);
        }
        mLinkageSensorView.setVisibility(View.GONE);

        mPlayControlFl.setPadding(0, mDefaultDisplayAreaHeight * 2, 0, 0);

        mLastDisplayFragment = mCurrentDisplayFragment;
        boolean hasVisibleChanged = handle2Playback(false);
        // First use looks for a restored fragment before creating one. A non-zero entry index is
        // written into the shared bundle as "event_type" and stays there for later fragments.
        if (mEventControlFragment == null) {
            mEventControlFragment = (X35DisplayFragment) findFragmentByTag(X35LensLinkageDeviceEventControlFragment.class);
            if (null == mEventControlFragment) {
                if (0 != playIndex) {
                    mBundle.putInt("event_type", playIndex);
                }

                ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(),
                        getEventFragment(), R.id.play_event_control_fl);
            } else {
                mTitlePlayback.addOnTabSelectedListener((TabLayout.OnTabSelectedListener)mEventControlFragment);
                addFragment(mEventControlFragment);
            }

        } else if (mEventControlFragment.isAdded()) {
            // Coming from live, the local tab is selected when local playback is forced or the
            // device uses lens linkage, but only when both tabs exist.
            if (hasVisibleChanged && (JAODMManager.mJAODMManager.getJaPreviewPlayback().isForcePlayLocal()
                    || mDisplayConfigPresenter.isLensLinkageDevice()) && mTitlePlayback.getTabCount() > 1) {
                if (null != mLocalTab) {
                    mTitlePlayback.selectTab(mLocalTab);
                }
            }
            mEventControlFragment.setEnabled(true, hasVisibleChanged);
        }

        // This runs even when an existing fragment is not yet added, in which case it is not
        // re-enabled.
        mCurrentDisplayFragment = mEventControlFragment;
    }

    /**
     * Landscape version of change2Playback. It uses the floating event container, and it has no
     * entry index or padding change.
     */
    @Override
    public void change2LandPlayback() {
        if (null != getLinkageView()) {
            getLinkageView().setVisibility(View.GONE);
        }
        mLinkageSensorView.setVisibility(View.GONE);

        mLastDisplayFragment = mCurrentDisplayFragment;
        boolean hasVisibleChanged = handle2Playback(true);
        if (mEventControl4LandFragment == null) {
            mEventControl4LandFragment = (X35DisplayFragment) findFragmentByTag(X35LensLinkageDeviceEventControl4LandFragment.class);
            if (null == mEventControl4LandFragment) {
                ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(),
                        getEventFragment4Land(), R.id.play_event_control_float_fl);
            } else {
                mTitlePlayback.addOnTabSelectedListener((TabLayout.OnTabSelectedListener) mEventControl4LandFragment);
                addFragment(mEventControl4LandFragment);
            }
        } else if (mEventControl4LandFragment.isAdded()) {
            if (hasVisibleChanged && (JAODMManager.mJAODMManager.getJaPreviewPlayback().isForcePlayLocal()
                    || mDisplayConfigPresenter.isLensLinkageDevice()) && mTitlePlayback.getTabCount() > 1) {
                if (null != mLocalTab) {
                    mTitlePlayback.selectTab(mLocalTab);
                }
            }
            mEventControl4LandFragment.setEnabled(true, hasVisibleChanged);
        }

        mCurrentDisplayFragment = mEventControl4LandFragment;
    }

    /**
     * Prepares the shared state for playback and returns whether the visible mode changed: true
     * when coming from live or when there is no current fragment, false on a pure orientation
     * switch.
     */
    public boolean handle2Playback(boolean isLandscape) {
        // Zoom is reset only on the live-to-playback change: close-up devices to scale 2,
        // lens-linkage devices to 1, each over 100.
        if (!mIsPlayback && null != mRenderPipe) {
            if (mDisplayConfigPresenter.isCloseupDevice()) {
                mRenderPipe.scaleTo(2, 100);
            } else if (mDisplayConfigPresenter.isLensLinkageDevice()){
                mRenderPipe.scaleTo(1, 100);
            }
        }

        if (!mIsPlayback && null != mGLRenderHelper) {
            mGLRenderHelper.resetScale();
        }

        // Must follow the two checks above, which read the previous value.
        mIsPlayback = true;

        boolean hasVisibleChanged;
        if (null != mCurrentDisplayFragment) {
            boolean mCurrentFragmentIsLive = !mCurrentDisplayFragment.isPlayback();
            hasVisibleChanged = mCurrentFragmentIsLive;
        } else {
            hasVisibleChanged =  true;
        }

        if (null != getGLTextureView().getRenderHelper()) {
            getGLTextureView().getRenderHelper().enableScale(true);
        }

        // Lens-linkage devices keep the title content but hide the speed text. Other devices hide
        // the title content and show the playback tabs.
        if (mDisplayConfigPresenter.isLensLinkageDevice()) {
            mTitleFlowTv.setVisibility(View.GONE);
            mTitleContentLl.setVisibility(View.VISIBLE);
        } else {
            mTitleContentLl.setVisibility(View.GONE);
        }

        if (mDisplayConfigPresenter.isLensLinkageDevice()) {
            mTitlePlaybackTabFl.setVisibility(View.GONE);
        } else {
            mTitlePlaybackTabFl.setVisibility(View.VISIBLE);
        }

        mPlayEventControlFl.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        mPlayEventControlFloatFl.setVisibility(isLandscape ? View.VISIBLE : View.GONE);

        X35DisplayFragment visibleChangedFragment = null;
        // On a mode change, the live container and live fragment of the target orientation are
        // hidden and disabled. On an orientation switch, the event fragment of the other
        // orientation is disabled: a landscape target disables the portrait one and a portrait
        // target the landscape one.
        if (hasVisibleChanged) {
            if (isLandscape) {
                mPlayLiveControlFloatFl.setVisibility(View.GONE);
                visibleChangedFragment = mLiveControl4LandFragment;
            } else {
                mPlayLiveControlFl.setVisibility(View.GONE);
                visibleChangedFragment = mLiveControlFragment;
            }
        } else {
            if (isLandscape) {
                visibleChangedFragment = mEventControlFragment;
            } else {
                visibleChangedFragment = mEventControl4LandFragment;
            }
        }

        if (null != visibleChangedFragment) {
            visibleChangedFragment.setEnabled(false, hasVisibleChanged);
        }

        return hasVisibleChanged;
    }

    /**
     * Shows the call controls on a call background and locks portrait. The mode flag is not
     * touched, so isLivePlay goes through isOneKeyCalling.
     */
    private void change2OneKeyCall() {
        mLastDisplayFragment = mCurrentDisplayFragment;
        mRootFl.setBackground(getResources().getDrawable(R.mipmap.call_bg));
        mPlayOneKeyCallControlFl.setVisibility(View.VISIBLE);
        mTitleOneKeyCallTv.setVisibility(View.VISIBLE);
        mDiverView.setVisibility(View.GONE);
        mTitleNormalFl.setVisibility(View.GONE);
        mOrientationListener.requestOrientation(Configuration.ORIENTATION_PORTRAIT);

        // Reuses a restored call fragment when the manager has one, and re-enables an existing
        // added one with a visible change.
        if (null == mOneKeyCallControlFragment) {
            mOneKeyCallControlFragment = (X35DisplayFragment) findFragmentByTag(X35BinocularCallControlFragment.class);
            if (null == mOneKeyCallControlFragment) {
                ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(),
                        getOneKeyCallFragment(), R.id.play_one_key_call_control_fl);
            } else {
                addFragment(mOneKeyCallControlFragment);
            }
        } else if (mOneKeyCallControlFragment.isAdded()) {
            mOneKeyCallControlFragment.setEnabled(true, true);
        }

        mCurrentDisplayFragment = mOneKeyCallControlFragment;
    }

    /**
     * Same flow as change2OneKeyCall, with the force-demolition container, title and tinted
     * background.
     */
    private void change2ForceDemolition() {
        mLastDisplayFragment = mCurrentDisplayFragment;
        mRootFl.setBackgroundColor(getResources().getColor(R.color.src_c93));
        mPlayForceDemolitionControlFl.setVisibility(View.VISIBLE);
        mTitleForceDemolitionFl.setVisibility(View.VISIBLE);
        mDiverView.setVisibility(View.GONE);
        mTitleNormalFl.setVisibility(View.GONE);
        mOrientationListener.requestOrientation(Configuration.ORIENTATION_PORTRAIT);

        if (null == mForceDemolitionControlFragment) {
            mForceDemolitionControlFragment = (X35DisplayFragment) findFragmentByTag(X35BinocularForceDemolitionControlFragment.class);
            if (null == mForceDemolitionControlFragment) {
                ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(),
                        getForceDemolitionFragment(), R.id.play_force_demolition_control_fl);
            } else {
                addFragment(mForceDemolitionControlFragment);
            }
        } else if (mForceDemolitionControlFragment.isAdded()) {
            mForceDemolitionControlFragment.setEnabled(true, true);
        }

        mCurrentDisplayFragment = mForceDemolitionControlFragment;
    }

    /**
     * Binocular comes first; the result is null for a device that is neither type.
     */
    private Class<? extends X35DisplayFragment> getDeviceLiveControlFragmentClass() {
        return mDisplayConfigPresenter.isBinocularDevice() ? X35BinocularDeviceLiveControlFragment.class
                : mDisplayConfigPresenter.isLensLinkageDevice() ? X35LensLinkageDeviceLiveControlFragment.class : null;
    }

    private Class<? extends X35DisplayFragment> getDeviceLiveControl4LandFragmentClass(){
        return mDisplayConfigPresenter.isBinocularDevice() ? X35BinocularDeviceLiveControl4LandFragment.class
                : mDisplayConfigPresenter.isLensLinkageDevice() ? X35LensLinkageDeviceLiveControl4LandFragment.class : null;
    }
    /**
     * Pads the controls below both areas plus the x35 title height, then attaches or re-enables
     * the portrait live fragment.
     */
    @Override
    public void change2Live() {
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.common_utils_title_bar_height_x35);
        mPlayControlFl.setPadding(0, mDefaultDisplayAreaHeight * 2 + titleHeight, 0, 0);

        mLastDisplayFragment = mCurrentDisplayFragment;
        boolean hasVisibleChanged = handle2Live(false);
        if (mLiveControlFragment == null) {
            mLiveControlFragment = (X35DisplayFragment) findFragmentByTag(getDeviceLiveControlFragmentClass());
            if (null == mLiveControlFragment) {
                ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(),
                        getLiveFragment(), R.id.play_live_control_fl);
            } else {
                addFragment(mLiveControlFragment);
            }
        } else if (mLiveControlFragment.isAdded()) {
            mLiveControlFragment.setEnabled(true, hasVisibleChanged);
        }

        mCurrentDisplayFragment = mLiveControlFragment;

        checkShowZoomBar();
    }

    @Override
    public void change2LandLive() {
        mLastDisplayFragment = mCurrentDisplayFragment;
        boolean hasVisibleChanged = handle2Live(true);
        if (mLiveControl4LandFragment == null) {
            mLiveControl4LandFragment = (X35DisplayFragment) findFragmentByTag(getDeviceLiveControl4LandFragmentClass());
            if (null == mLiveControl4LandFragment) {
                ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(),
                        getLiveFragment4Land(), R.id.play_live_control_float_fl);
            } else {
                addFragment(mLiveControl4LandFragment);
            }

            // Only right after first creation, the landscape fragment is told through its concrete
            // type whether the visible mode changed.
            if (mLiveControl4LandFragment instanceof X35LensLinkageDeviceLiveControl4LandFragment) {
                ((X35LensLinkageDeviceLiveControl4LandFragment) mLiveControl4LandFragment).setTotalOperation(hasVisibleChanged);
            } else if (mLiveControl4LandFragment instanceof X35BinocularDeviceLiveControl4LandFragment) {
                ((X35BinocularDeviceLiveControl4LandFragment)mLiveControl4LandFragment).setTotalOperation(hasVisibleChanged);
            }
        } else if (mLiveControl4LandFragment.isAdded()) {
            mLiveControl4LandFragment.setEnabled(true, hasVisibleChanged);
        }

        mCurrentDisplayFragment = mLiveControl4LandFragment;

        checkShowZoomBar();
    }

    /**
     * Mirror of handle2Playback. It returns true when coming from playback or when there is no
     * current fragment, and it also tears down the call and force-demolition screens.
     */
    public boolean handle2Live(boolean isLandscape) {
        if (mIsPlayback && null != mRenderPipe) {
            if (mDisplayConfigPresenter.isCloseupDevice()) {
                mRenderPipe.scaleTo(2, 100);
            } else if (mDisplayConfigPresenter.isLensLinkageDevice()){
                mRenderPipe.scaleTo(1, 100);
            }
        }

        if (mIsPlayback && null != mGLRenderHelper) {
            mGLRenderHelper.resetScale();
        }

        mIsPlayback = false;
        boolean hasVisibleChanged = true;
        if (null != mCurrentDisplayFragment) {
            hasVisibleChanged = mCurrentDisplayFragment.isPlayback();
        }

        // On a mode change, scaling of the lower view is enabled only for devices without linkage
        // support.
        if (null != getGLTextureView().getRenderHelper() && hasVisibleChanged) {
            getGLTextureView().getRenderHelper().enableScale(!mDisplayConfigPresenter.supportLinkage());
        }

        mTitleContentLl.setVisibility(View.VISIBLE);
        if (mShowFlowInfo) {
            mTitleFlowTv.setVisibility(View.VISIBLE);
        }
        mTitlePlaybackTabFl.setVisibility(View.GONE);

        mPlayLiveControlFl.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        mPlayLiveControlFloatFl.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        // Leaving a call or force demolition hides that fragment, unlocks the orientation and
        // brings back the normal title. The portrait live container is forced visible even in
        // landscape.
        if (null != mCurrentDisplayFragment && mCurrentDisplayFragment.isOneKeyCall()) {
            mCurrentDisplayFragment.setUserVisibleHint(false);
            mOrientationListener.requestOrientation(-1);

            mPlayOneKeyCallControlFl.setVisibility(View.GONE);
            mTitleOneKeyCallTv.setVisibility(View.GONE);
            mTitleNormalFl.setVisibility(View.VISIBLE);
            mPlayLiveControlFl.setVisibility(View.VISIBLE);
            mDiverView.setVisibility(View.VISIBLE);
        } else if (null != mCurrentDisplayFragment && mCurrentDisplayFragment.isForceDemolition()) {
            mCurrentDisplayFragment.setUserVisibleHint(false);
            mOrientationListener.requestOrientation(-1);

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

            mPlayLiveControlFl.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
            mPlayLiveControlFloatFl.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        }

        mTitleContentLl.setVisibility(View.VISIBLE);


        X35DisplayFragment visibleChangedFragment;
        // From playback, the event container and event fragment of the target orientation are
        // disabled. On an orientation switch, the live fragment of the other orientation is
        // disabled.
        if (hasVisibleChanged) {
            if (isLandscape) {
                mPlayEventControlFloatFl.setVisibility(View.GONE);
                visibleChangedFragment = mEventControl4LandFragment;
            } else {
                mPlayEventControlFl.setVisibility(View.GONE);
                visibleChangedFragment = mEventControlFragment;
            }
        } else {
            if (isLandscape) {
                visibleChangedFragment = mLiveControlFragment;
            } else {
                visibleChangedFragment = mLiveControl4LandFragment;
            }
        }

        if (null != visibleChangedFragment) {
            visibleChangedFragment.setEnabled(false, hasVisibleChanged);
        }

        return hasVisibleChanged;
    }

    /**
     * Re-stacks the areas after an aspect change. It also places the divider and sets the control
     * padding and overlay height for the current mode.
     */
    private void updateDisplayRelativeLayout() {
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.common_utils_title_bar_height_x35);
        int divideHeight = (int) DisplayUtil.dip2px(this, mDisplayConfigPresenter.isLensLinkageDevice()? 2.f : 0.5f);

        FrameLayout fl1, fl2;
        if (mDisplayConfigPresenter.isCloseupDevice()) {
            fl1 = mDisplayAreaDownFl;
            fl2 = mDisplayAreaUpFl;
        } else {
            fl1 = mDisplayAreaUpFl;
            fl2 = mDisplayAreaDownFl;
        }
        FrameLayout.LayoutParams layoutUpParams = (FrameLayout.LayoutParams) fl1.getLayoutParams();
        layoutUpParams.height = mDefaultDisplayAreaHeight;
        layoutUpParams.topMargin = titleHeight;
        fl1.setLayoutParams(layoutUpParams);


        FrameLayout.LayoutParams layoutDivideParams = (FrameLayout.LayoutParams) mDiverView.getLayoutParams();
        layoutDivideParams.topMargin = mDefaultDisplayAreaHeight + titleHeight;
        mDiverView.setLayoutParams(layoutDivideParams);


        FrameLayout.LayoutParams layoutDownParams = (FrameLayout.LayoutParams) fl2.getLayoutParams();
        layoutDownParams.height = mDefaultDisplayAreaHeight;
        layoutDownParams.topMargin = mDefaultDisplayAreaHeight + titleHeight + divideHeight;
        fl2.setLayoutParams(layoutDownParams);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDisplayFloatFl.getLayoutParams();
        layoutParams.topMargin = titleHeight;

        if (mDisplayConfigPresenter.isLensLinkageDevice()) {
            mDisplayAreaLinkageView.setLayoutParams(layoutDownParams);
        }

        // Call and force-demolition screens cover only one area, so the controls start below one
        // area and the title. The other modes start below two areas, adding the title height only
        // in live.
        if (null != mCurrentDisplayFragment
                && (mCurrentDisplayFragment.isOneKeyCall() || mCurrentDisplayFragment.isForceDemolition())) {
            mPlayControlFl.setPadding(0, mDefaultDisplayAreaHeight
                    + titleHeight, 0, 0);
            layoutParams.height = mDefaultDisplayAreaHeight;
        } else {
            mPlayControlFl.setPadding(0, mDefaultDisplayAreaHeight * 2 + (mIsPlayback ? 0 : titleHeight), 0, 0);
            layoutParams.height = mDefaultDisplayAreaHeight * 2 + divideHeight;
        }

        // The event fragment always gets the fixed 16:9 ratio, not the reported frame aspect.
        if (null != mEventControlFragment) {
            mEventControlFragment.updateAspect(mAspect);
        }

        mDisplayFloatFl.setLayoutParams(layoutParams);
        mDisplayScreenshotFl.setLayoutParams(layoutParams);
    }

    /**
     * Set by the capture and record callbacks, and read when the screenshot notice opens the media
     * screen.
     */
    boolean mScreenshotSnvIsPhoto;

    @Override
    public void isCaptureOrRecordSuccessful(boolean isPhoto) {
        mScreenshotSnvIsPhoto = isPhoto;
    }

    /**
     * Its id matches mDisplayScreenshotSnv. The notice hides first, even if a fragment then
     * refuses to leave.
     */
    @OnClick(5676)
    public void onScreenshotClicked(View v) {
        v.setVisibility(View.GONE);

        for (X35DisplayFragment fragment : mFragments) {
            if (!fragment.leave()) {
                return;
            }
        }

        RouterUtil.build("/ModulePerson/NativeResourcesActivity02")
                .withBoolean("bundle_key_is_photo", mScreenshotSnvIsPhoto)
                .navigation();
    }

    /**
     * Only in landscape picture-in-picture: the upper view's grandparent not being MATCH_PARENT
     * means the upper area is the small inset, so it is made full size. In live, the linkage view
     * is then hidden.
     */
    public void onDisplayAreaUpClicked() {
        if (!mIsLandUI) {
            return;
        }

        if (!HabitCache.isEnableLandParallel()) {
            View glView = getGLSurfaceView();
            ViewGroup vg = (ViewGroup) glView.getParent();
            vg = (ViewGroup) vg.getParent();
            if(vg.getLayoutParams().height != FrameLayout.LayoutParams.MATCH_PARENT) {
                changePipViewLayoutParams(mDisplayAreaUpFl, mDisplayAreaDownFl);
                if (!mIsPlayback && null != getLinkageView()) {
                    getLinkageView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Its id matches mDisplayAreaDownFl. A full-size upper area is swapped so the lower one fills
     * the screen, and fragments get a zeroed single-click while landscape lasts.
     */
    @OnClick(5379)
    public void onDisplayAreaDownClicked() {
        if (!mIsLandUI) {
            return;
        }

        if (!HabitCache.isEnableLandParallel()) {
            View glView = getGLSurfaceView();
            ViewGroup vg = (ViewGroup) glView.getParent();
            vg = (ViewGroup) vg.getParent();
            if(vg.getLayoutParams().height == FrameLayout.LayoutParams.MATCH_PARENT) {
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
     * 1 dp stroke and 5 dp corners when shown, none otherwise.
     */
    public void showBorder(boolean showBorder, MaterialCardView materialCardView) {
        materialCardView.setStrokeWidth(showBorder ? (int) DisplayUtil.dip2px(this, 1) : 0);
        materialCardView.setRadius(showBorder ? (int) DisplayUtil.dip2px(this, 5) : 0);
    }

    /**
     * Side-by-side mode is posted so the root width is known. Otherwise devices without linkage or
     * close-up get the upper area full size, and the rest the lower one.
     */
    @Override
    public void changeDisplayMode() {
        if (HabitCache.isEnableLandParallel()) {
            mRootFl.post(this::changeParallelDisplay);
        } else {
            if (!mDisplayConfigPresenter.supportLinkage()
                    && !mDisplayConfigPresenter.isCloseupDevice()) {
                changePipViewLayoutParams(mDisplayAreaUpFl, mDisplayAreaDownFl);
            } else {
                changePipViewLayoutParams(mDisplayAreaDownFl, mDisplayAreaUpFl);
            }

        }
    }

    /**
     * The first argument is made full screen and the second becomes a 180 x 104 dp inset at the
     * end with 15 dp top and end margins.
     */
    public void changePipViewLayoutParams(FrameLayout pip, FrameLayout big) {
        // True when the upper area fills the screen; gesture scaling then goes to the upper view
        // only, otherwise to the lower one. Border and child-order settings follow the same flag.
        boolean isEnableLandParallel = pip == mDisplayAreaUpFl;

        mRootFl.setShouldChangeOrder(!isEnableLandParallel);

        changeScaleEnabled(isEnableLandParallel, !isEnableLandParallel);

        showBorder(!isEnableLandParallel, mSmallViewUpMcv);
        showBorder(isEnableLandParallel, mSmallViewDownMcv);

        FrameLayout.LayoutParams pipParams = (FrameLayout.LayoutParams) pip.getLayoutParams();
        pipParams.setMargins(0, 0, 0, 0);
        pipParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        pipParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        pip.setLayoutParams(pipParams);
        // The linkage overlay follows the lower area only when that area is full size, sharing its
        // LayoutParams object.
        if (mDisplayConfigPresenter.isLensLinkageDevice() && pip == mDisplayAreaDownFl) {
            mDisplayAreaLinkageView.setLayoutParams(pipParams);
        }

        FrameLayout.LayoutParams bigParams = (FrameLayout.LayoutParams) big.getLayoutParams();
        bigParams.width = (int) DisplayUtil.dip2px(this, 180);
        bigParams.height = (int) DisplayUtil.dip2px(this, 104);
        bigParams.gravity = Gravity.END;
        bigParams.topMargin = (int) DisplayUtil.dip2px(this, 15);
        bigParams.rightMargin = (int) DisplayUtil.dip2px(this, 15);

        big.setLayoutParams(bigParams);

    }

    /**
     * Splits the root width in two around a 2 dp gap, for example (2340 - 6) / 2 = 1167 px each,
     * with the first area at start and the second at end, both centred vertically.
     */
    private void changeParallelDisplay() {
        int div = (int) DisplayUtil.dip2px(this, 2.f);
        int width = (mRootFl.getWidth() - div) / 2;
        showBorder(false, mSmallViewDownMcv);
        showBorder(false, mSmallViewUpMcv);

        FrameLayout fl1, fl2;
        if (mDisplayConfigPresenter.isCloseupDevice()) {
            fl1 = mDisplayAreaDownFl;
            fl2 = mDisplayAreaUpFl;
        } else {
            fl1 = mDisplayAreaUpFl;
            fl2 = mDisplayAreaDownFl;
        }
        FrameLayout.LayoutParams layoutDown = (FrameLayout.LayoutParams) fl1.getLayoutParams();
        layoutDown.setMargins(0, 0, 0, 0);
        layoutDown.width = width;
        layoutDown.height = mDefaultDisplayAreaHeight != 0 ? mDefaultDisplayAreaHeight
                : getResources().getDimensionPixelSize(R.dimen.main_display_area_default_height);
        layoutDown.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        fl1.setLayoutParams(layoutDown);

        FrameLayout.LayoutParams layoutUp = (FrameLayout.LayoutParams) fl2.getLayoutParams();
        layoutUp.setMargins(0, 0, 0, 0);
        layoutUp.width = width;
        layoutUp.height = mDefaultDisplayAreaHeight != 0 ? mDefaultDisplayAreaHeight
                : getResources().getDimensionPixelSize(R.dimen.main_display_area_default_height);
        layoutUp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        fl2.setLayoutParams(layoutUp);

        // The linkage overlay follows the second area and is shown under the same live-only
        // conditions as elsewhere.
        if (mDisplayConfigPresenter.isLensLinkageDevice()) {
            mDisplayAreaLinkageView.setLayoutParams(layoutUp);
            if (shouldShowLensLinkageView()) {
                getLinkageView().setVisibility(View.VISIBLE);
            }
        }

        changeScaleEnabled(true, true);
    }

    /**
     * setTextSize with a bare value uses sp, so the label is 17 sp on a view at least 60 dp wide.
     */
    private TextView createTabText(CharSequence value) {
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView length = new SingleLineZoomTextView(this);
        length.setLayoutParams(fp);
        length.setMinWidth((int)DisplayUtil.dip2px(this, 60));
        length.setTextSize(17.f);
        length.setText(value);
        if (mDisplayConfigPresenter.isLensLinkageDevice()) {
            length.setTextColor(Color.WHITE);
        } else {
            length.setTextColor(Color.BLACK);
        }
        length.setSingleLine();
        length.setGravity(Gravity.CENTER);

        return length;
    }

    /**
     * The cloud tab always gets small and the local tab large. Whichever label is longer gets the
     * layout listener; after its first portrait layout with a non-zero width, it copies its text
     * size and width to the other label and removes itself.
     */
    private void createTabs(String localStr) {
        TextView large;
        TextView small;
        String cloudStr = getString(SrcStringManager.SRC_playback_storage_simplify);
        if (cloudStr.length() > localStr.length()) {
            small = createTabText(cloudStr);
            large = createTabText(localStr);

            small.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getResources().getConfiguration().orientation
                            != Configuration.ORIENTATION_PORTRAIT) {
                        return;
                    }

                    if (small.getWidth() > 0) {
                        large.setTextSize(TypedValue.COMPLEX_UNIT_PX, small.getTextSize());
                        large.setWidth(small.getWidth());

                        small.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        } else {
            large = createTabText(localStr);
            small = createTabText(cloudStr);

            large.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getResources().getConfiguration().orientation
                            != Configuration.ORIENTATION_PORTRAIT) {
                        return;
                    }
                    if (large.getWidth() > 0) {
                        small.setTextSize(TypedValue.COMPLEX_UNIT_PX, large.getTextSize());
                        small.setWidth(large.getWidth());

                        large.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        // Tags 1 and 2 identify the cloud and local tabs for later checks.
        mTitlePlayback.setTabIndicatorFullWidth(false);

        mCloudTab = mTitlePlayback.newTab();
        mCloudTab.setTag(1);
        mCloudTab.setCustomView(small);

        mLocalTab = mTitlePlayback.newTab();
        mLocalTab.setTag(2);
        mLocalTab.setCustomView(large);

        // Lens-linkage devices use white on black for the indicator, divider and tab backgrounds.
        if (mDisplayConfigPresenter.isLensLinkageDevice()) {
            mTitlePlayback.setSelectedTabIndicatorColor(Color.WHITE);

            mTitlePlaybackTabDivider.setBackgroundColor(Color.WHITE);

            mCloudTab.view.setBackgroundColor(Color.BLACK);
            mLocalTab.view.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * In mode 2 the local tab is added first, and the cloud tab is inserted in front of it with
     * the local tab selected and the cloud text dimmed.
     */
    private void addTab2Title(boolean containCloud, int mode) {
        if (mode == 2) {
            mTitlePlayback.addTab(mLocalTab);
            if (containCloud) {
                mTitlePlayback.addTab(mCloudTab, 0);
                mTitlePlayback.selectTab(mLocalTab);
                if (mDisplayConfigPresenter.isLensLinkageDevice()) {
                    TextView tv = (TextView) mCloudTab.getCustomView();
                    tv.setTextColor(getResources().getColor(R.color.common_utils_white_50_transparent));
                } else {
                    TextView tv = (TextView) mCloudTab.getCustomView();
                    tv.setTextColor(getResources().getColor(R.color.common_utils_black_50_transparent));
                }

            }
        } else {
            // In other modes, TabLayout selects the first tab added. Lens-linkage devices then dim
            // the cloud text and the others dim the local text.
            if (containCloud) {
                //云回放
                mTitlePlayback.addTab(mCloudTab);
            }
            //本地回放
            mTitlePlayback.addTab(mLocalTab);

            if (mDisplayConfigPresenter.isLensLinkageDevice()) {
                TextView tv = (TextView) mCloudTab.getCustomView();
                tv.setTextColor(getResources().getColor(R.color.common_utils_white_50_transparent));
            } else {
                TextView tv = (TextView) mLocalTab.getCustomView();
                tv.setTextColor(getResources().getColor(R.color.common_utils_black_50_transparent));
            }

        }
    }

    /**
     * Returns true only when a missing cloud tab was just inserted at index 0. That tab is new,
     * with a different label, and replaces mCloudTab. With exactly two tabs and no cloud, index 0
     * is taken to be the cloud tab and removed.
     */
    private boolean changeTabWhenModeChanged(boolean containCloudStorage) {
        if (containCloudStorage) {
            if (mTitlePlayback.getTabCount() < 2) {
                mCloudTab = mTitlePlayback.newTab();
                mCloudTab.setTag(1);
                mCloudTab.setCustomView(createTabText(getString(SrcStringManager.SRC_cloud_storage)));
                mTitlePlayback.addTab(mCloudTab, 0);
                return true;
            }
        } else {
            if (mTitlePlayback.getTabCount() == 2) {
                mTitlePlayback.removeTabAt(0);
            }
        }
        return false;
    }

    /**
     * Prefers the current fragment, then the portrait event fragment, then the landscape one.
     */
    private TabLayout.OnTabSelectedListener getTabChangedListener() {
        if (mCurrentDisplayFragment instanceof TabLayout.OnTabSelectedListener) {
            return (TabLayout.OnTabSelectedListener) mCurrentDisplayFragment;
        } else {
            if(mEventControlFragment != null) {
                return (TabLayout.OnTabSelectedListener)mEventControlFragment;
            } else{
                return (TabLayout.OnTabSelectedListener)mEventControl4LandFragment;
            }
        }
    }

    /**
     * The flag passed here is whether a cloud tab was just added; mode is unused.
     */
    private void updateTabStatusWhenModeChanged(int mode, boolean containCloudStorage) {
        final TabLayout.Tab curTab = mTitlePlayback.getTabAt(mTitlePlayback.getSelectedTabPosition());
        // When the selected tab is already local, selecting it again would fire no selection
        // event. The colors are therefore set by hand and the listener is called directly.
        if (!containCloudStorage
                && 2 == (int) curTab.getTag()) {

            //选项改变时，没有云回放和未改变之前的选项都为本地回放，我们需要手动设置样式和监听
            TextView tvLocalTab = (TextView) mLocalTab.getCustomView();
            if (null != tvLocalTab) {
                if (mDisplayConfigPresenter.isLensLinkageDevice()) {
                    tvLocalTab.setTextColor(Color.WHITE);
                } else {
                    tvLocalTab.setTextColor(Color.BLACK);
                }
            }

            TextView tvCloudTab = (TextView) mCloudTab.getCustomView();
            if (null != tvCloudTab) {
                if (mDisplayConfigPresenter.isLensLinkageDevice()) {
                    tvCloudTab.setTextColor(getResources().getColor(R.color.common_utils_white_50_transparent));
                } else {
                    tvCloudTab.setTextColor(getResources().getColor(R.color.common_utils_black_50_transparent));
                }

            }

            getTabChangedListener().onTabSelected(mLocalTab);

        } else {
            mTitlePlayback.selectTab(mLocalTab);
        }
    }

    /**
     * Cloud playback is offered only when supportCloudEntry returns 0. The first call builds the
     * tabs with tip as the local label, and later calls only add or remove the cloud tab.
     */
    @Override
    public void updatePlayModeSwitch(boolean containCloudStorage, int mode, int tabIndex, String tip) {

        containCloudStorage = containCloudStorage && 0 == mDisplayConfigPresenter.supportCloudEntry();

        if (mTitlePlayback.getTabCount() == 0) {
            createTabs(tip);
            addTab2Title(containCloudStorage, mode);
        } else {
            updateTabStatusWhenModeChanged(mode, changeTabWhenModeChanged(containCloudStorage));
        }

        // The divider is shown only when both tabs are present.
        mTitlePlaybackTabDivider.setVisibility(mTitlePlayback.getTabCount() < 2 ? View.GONE : View.VISIBLE);
    }

    /**
     * Only switches when both tabs exist: mode 2 selects local, anything else cloud.
     */
    @Override
    public void updatePlayModeSwitch(int mode) {
        if (mTitlePlayback.getTabCount() > 1) {
            mTitlePlayback.selectTab(mode == 2 ? mLocalTab : mCloudTab);
        }
    }

    /**
     * Built once and reused. It is shown before its views are configured, and it is shown again
     * whenever it is not showing.
     */
    @Override
    public void showNotSupportDialog() {
        if (null == mNotSupportDialog) {
            mNotSupportDialog = new AlertDialog(this);
            mNotSupportDialog.show();
            mNotSupportDialog.contentTv.setText(getResources().getString(SrcStringManager.SRC_addDevice_port_not_support));
            mNotSupportDialog.confirmBtn.setText(getResources().getString(SrcStringManager.SRC_confirm));
            mNotSupportDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mNotSupportDialog.cancelBtn.setVisibility(View.GONE);
        }

        if (!mNotSupportDialog.isShowing()) {
            mNotSupportDialog.show();
        }
    }

    @Override
    public void keepOriginAspect(boolean originAspect, int splitMode) {
        if (null != mRenderPipe) {
            mRenderPipe.enableKeepAspect(originAspect, splitMode);
        }
    }

    /**
     * On an orientation switch (no visible change), the answer is false unless the previous
     * fragment was playback. Otherwise it reports whether the event fragment for the target
     * orientation already exists.
     */
    @Override
    public boolean isPlaybackCreated(boolean hasVisibleChanged, boolean isLandScape) {
        if (!hasVisibleChanged) {
            if (!(mLastDisplayFragment != null && mLastDisplayFragment.isPlayback())) {
                return false;
            }
        }

        return isLandScape ? mEventControl4LandFragment != null : mEventControlFragment != null;
    }

    @Override
    public void showChannelDialog(View anchor) {
        //NOTHING
    }

    @Override
    public void dismissChannelDialog() {
        //NOTHING
    }

    @Override
    public void updateChannelDialog(int channels) {
        //NOTHING
    }

    @Override
    public void showDisplayModeWindow(View anchor) {
        //NOTHING
    }

    @Override
    public void dismissDisplayModeWindow() {
        //NOTHING
    }

    /**
     * Only stores the list for setDisplayMode; the current mode is ignored.
     */
    @Override
    public void updateDisplayModeDialog(List<MultiItemData> data, int currentMode) {
        mDisplayModes = data;
    }

    @Override
    public final void showAspectDialog() {
        //NOTHING
    }

    @Override
    public void updateAspectDialog(Map<String, Integer> aspects, int currentAspect) {
        //NOTHING
    }

    /**
     * Skipped while finishing or in landscape. Closing, tapping the image or letting the 5 s
     * countdown end each dismiss the dialog and store the "do not tip" choice when it is checked.
     */
    @Override
    public void showCloudPromotion(String from, Object cloudPackage) {
        if (isFinishing() || isLandscapeDisplay()) {
            return;
        }
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_preview_cloud_promotion, null);
        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setView(dialogLayout)
                .setCancelable(false)
                .create();

        TextView tvCountDown = dialogLayout.findViewById(R.id.tv_countdown);
        CheckBox cbNoTips = dialogLayout.findViewById(R.id.cb_no_tips);
        ImageView ivBg = dialogLayout.findViewById(R.id.iv_bg);
        cbNoTips.setText(SrcStringManager.SRC_do_not_tip_always);
        if ("previewIotAd".equals(from)) {
            cbNoTips.setTextColor(Color.parseColor("#4cffffff"));
            cbNoTips.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#4cffffff")));
        } else {
            cbNoTips.setTextColor(Color.parseColor("#dddddddd"));
            cbNoTips.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#dddddddd")));
        }

        dialogLayout.findViewById(R.id.iv_close).setOnClickListener(view -> {
            if (cbNoTips.isChecked()) {
                mDisplayConfigPresenter.addCloudAdNoTips(mUID);
            }

            alertDialog.dismiss();
            if (mCloudAdTimer != null) {
                mCloudAdTimer.cancel();
            }
        });

        // The image opens the cloud store with from 26 plus channel and device for "previewAd",
        // from 22 for "previewIotAd", and an empty bundle otherwise.
        Glide.with(this).load(cloudPackage).into(ivBg);
        ivBg.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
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
            alertDialog.dismiss();
            if (mCloudAdTimer != null) {
                mCloudAdTimer.cancel();
            }
            if (cbNoTips.isChecked()) {
                mDisplayConfigPresenter.addCloudAdNoTips(mUID);
            }
        });

        // Ticks each second with whole seconds left, for example 4999 ms shows "4s". Finishing
        // nulls the field, so a later landscape switch does not call it again.
        mCloudAdTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    tvCountDown.setText(millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    if (cbNoTips.isChecked()) {
                        mDisplayConfigPresenter.addCloudAdNoTips(mUID);
                    }
                    mCloudAdTimer = null;
                    alertDialog.dismiss();
                }
            }
        };
        mCloudAdTimer.start();
        alertDialog.show();
        if (alertDialog.getWindow() != null) {
            View decorView = alertDialog.getWindow().getDecorView();
            if (decorView != null) {
                // A default ColorDrawable is transparent, so only the inflated layout is visible.
                decorView.setBackground(new ColorDrawable());
            }
        }
    }

    /**
     * With emptyDestroy set, no dialog is created, so the result may be null. The same dialog is
     * otherwise reused and is closed on any configuration change.
     */
    @Override
    public Dialog getCalendarDialog(boolean emptyDestroy) {
        if (null == mCalendarDialogV2 && !emptyDestroy) {
            mCalendarDialogV2 = new X35CalendarDialog(this);
        }

        return mCalendarDialogV2;
    }

    /**
     * The sound state is only stored here for getSoundStatus.
     */
    @Override
    public void updateSoundStatus(boolean isSoundOn) {
        mSoundOn = isSoundOn;
    }

    @Override
    public boolean getSoundStatus() {
        return mSoundOn;
    }

    /**
     * Read only by the call and force-demolition exit path when building the route home.
     */
    @Override
    public void updateDeviceItemAfterExit() {
        shouldUpdateDeviceItem = true;
    }

    /**
     * Registered for screen-off only in initData. A null action is ignored, and screen-off forces
     * an exit with no fragment veto.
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

    /**
     * Matches only fragments added under the class's simple name.
     */
    private X35DisplayFragment findFragmentByTag(Class<? extends X35DisplayFragment> cls) {
        return (X35DisplayFragment) getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
    }

    /**
     * Linkage is shown only in live, with the helper enabled and linkage supported.
     */
    private boolean shouldShowLensLinkageView() {
        return !mIsPlayback && mFunctionViewHelper.isSetEnable() && null != getLinkageView();
    }

    /**
     * Scale and scroll are switched together for each view, and each view is skipped until it
     * exists.
     */
    private void changeScaleEnabled(boolean enableScale, boolean enableGLRenderScale) {
        if (null != mRenderPipe) {
            mRenderPipe.enableScale(enableScale);
            mRenderPipe.enableScroll(enableScale);
        }

        if (null != mGLRenderHelper) {
            mGLRenderHelper.enableScale(enableGLRenderScale);
            mGLRenderHelper.enableScroll(enableGLRenderScale);
        }
    }

    /**
     * Registered in init and unregistered in onDestroy under the tag "float". It receives the
     * sticky cruise-status bundles and answers contact requests with null.
     */
    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "float";
        }

        @Override
        public Object onContactAvailable(Bundle param) {
            return null;
        }

    };
}
