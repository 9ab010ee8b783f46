/*
 * One JAGLSurfaceView shows the video through the RenderPipe received in onRenderInit, and four
 * control fragments (live and playback, each in portrait and landscape) take turns as the current
 * one. Each change2… method disables the leaving fragment, shows its own container and makes its
 * fragment current; rotation reaches these methods through change2PortUI and change2LandUI.
 * mFragments receives every render event plus back, leave and exit requests, in order.
 * X35SurfaceConfigPresenter is asked for channel, aspect, display and install settings, and the
 * IView methods apply them to the surface and dialogs. mIsPlayback and mIsLandUI survive
 * recreation through the saved state.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.video.GLRenderHelper;
import com.app.jagles.view.ILoadingMask;
import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.OnRenderChangedListener;
import com.dalvafen.http.log.collector.GlobalPVStsLog;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.bravora.commonutils.mvpbase.X35BaseDisplayActivity;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.ActivityUtils;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.ScreenshotNotifyView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.helper.CLOrientationDetector;
import com.bravora.modulemain.helper.display.DisplayFunctionViewHelper;
import com.bravora.modulemain.helper.display.X35DisplayFunctionViewHelper;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.bravora.modulemain.helper.log.DisplayLogger;
import com.bravora.modulemain.mvpdisplay.contact.FloatWidgetContact;
import com.bravora.modulemain.mvpdisplay.contact.X35SurfaceConfigContact;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFloatFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35EventControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35EventControlFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LiveControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LiveControlFragment;
import com.bravora.modulemain.mvpdisplay.presenter.X35SurfaceConfigPresenter;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.widget.LoadingLayout;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Live view and playback of an ordinary device (single camera, NVR / multi-channel, group): one
 * video surface under the title, the live or playback controls below it in portrait, and the
 * landscape controls over the video. The control fragment in charge is swapped as the screen moves
 * between live and playback and between portrait and landscape; touch, back and exit events go to
 * every fragment registered.
 */
public class X35CommonDisplayActivity extends X35BaseDisplayActivity implements X35SurfaceConfigContact.IView {

    @BindView(R2.id.common_title_bg_fl)
    FrameLayout mTitleFl;
    @BindView(R2.id.common_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.common_title_back_iv)
    ImageView mTitleBackIv;
    @BindView(R2.id.common_title_right2_fl)
    FrameLayout mSettingsFl;
    @BindView(R2.id.common_title_right_iv)
    ImageView mTitleSettingsIv;
    @BindView(R2.id.display_area_fl)
    FrameLayout mDisplayAreaFl;
    /**
     * The video surface; its handler also runs the delayed exit and the pending frame-size change.
     */
    @BindView(R2.id.display_view)
    JAGLSurfaceView mDisplayView;
    @BindView(R2.id.display_float_fl)
    FrameLayout mDisplayFloatFl;
    @BindView(R2.id.play_live_control_float_fl)
    FrameLayout mPlayLiveControlFloatFl;
    @BindView(R2.id.play_event_control_float_fl)
    FrameLayout mPlayEventControlFloatFl;
    /**
     * Shown after a successful capture in portrait; a tap opens NativeResourcesActivity02 with the
     * photo flag.
     */
    @BindView(R2.id.display_screenshot_snv)
    ScreenshotNotifyView mDisplayScreenshotSnv;
    @BindView(R2.id.play_control_fl)
    FrameLayout mPlayControlFl;
    @BindView(R2.id.play_live_control_fl)
    FrameLayout mPlayLiveControlFl;
    @BindView(R2.id.play_event_control_fl)
    FrameLayout mPlayEventControlFl;
    /**
     * Shown and hidden by mLoadingMask as the render side reports loading.
     */
    @BindView(R2.id.loading_ll)
    LoadingLayout mLoadingLl;

    /**
     * Sets the first portrait height: a 1080 px wide screen gives (int) (1080 / 1.777…) = 607 px.
     */
    private static final float DEFAULT_ASPECT = 16f / 9f;

    /**
     * One helper shared with every fragment through addFragment; the display-mode and install
     * calls set key images and states on it.
     */
    private DisplayFunctionViewHelper mFunctionViewHelper;
    /**
     * The first pipe handed to onRenderInit. It is null before that, which is why most calls check
     * it.
     */
    private RenderPipe mRenderPipe;

    /**
     * Entry code from the intent's from extra, 4 when absent. It chooses live or playback at start
     * and decides the exit route.
     */
    private int mFromType;
    /**
     * The channel asked for at entry. It is selected once the surface exists; the channel in use
     * is read from the presenter instead.
     */
    private int mChannel;
    private String mUID;
    private boolean mIsPlayback;
    /**
     * Set true in the surface callback and never cleared on this screen.
     */
    private boolean mIsSurfaceCreated;
    /**
     * True only from an onCreate with saved state until initView has rebuilt the fragments.
     */
    private boolean mRestore;
    /**
     * True while the landscape layout is applied; saved and restored across recreation together
     * with mIsPlayback.
     */
    private boolean mIsLandUI;
    private boolean mSoundOn;
    /**
     * Set by shouldShowStreamSpeed and read at the next showStreamSpeed.
     */
    private boolean mShowFlowInfo;
    /**
     * The last value from isCaptureOrRecordSuccessful; passed to the notify view and to the album
     * route.
     */
    private boolean mScreenshotIsPhoto;
    /**
     * The plain device title, kept so showStreamSpeed can rebuild or restore the title text.
     */
    private String mTitle = "";

    private Size mScreenSize;
    /**
     * Height of the video area in portrait. In landscape it is stored but not applied until the
     * return to portrait.
     */
    private int mDisplayAreaHeight;
    private CLOrientationDetector mOrientationListener;
    private DisplayLogCollector mLogger;
    /**
     * The same Bundle instance goes to the presenter and to every fragment: uid, channel, from, an
     * optional timestamp and, later, event_type.
     */
    private Bundle mBundle;

    /**
     * volatile so a write from another thread is seen by the thread that builds the exit route;
     * either one being true sets the result extra when leaving for the main screen.
     */
    private volatile boolean mCaptureResult;
    private volatile boolean mShouldUpdateDeviceItem;

    /**
     * The last list given to updateDisplayModeDialog. It is null until then, and while null
     * setDisplayMode changes no key images.
     */
    private List<MultiItemData> mDisplayModes;
    /**
     * Aspect names mapped to values from the last updateAspectDialog, read when an item is picked.
     */
    private Map<String, Integer> mAspectOptions;
    private int mCurrentAspect;

    /**
     * Made on demand by getCalendarDialog and closed on any configuration change.
     */
    private X35CalendarDialog mCalendarDialog;
    private Dialog mChannelDialog;
    private Dialog mDisplayModeDialog;
    private AlertDialog mNotSupportDialog;
    private SystemBroadcastReceiver mSystemBroadcastReceiver;
    /**
     * A frame-size update still waiting. It runs at once in portrait and is held in landscape
     * until onConfigurationChanged posts it.
     */
    private Runnable mFrameSizeChangeRunnable;
    /**
     * The float fragment seen through its contract. initView sets it in both branches, and the
     * play-button and record-status calls go through it.
     */
    private FloatWidgetContact.IView mFloatView;

    private final X35SurfaceConfigContact.Presenter mDisplayConfigPresenter = new X35SurfaceConfigPresenter();
    /**
     * Registration order is the broadcast order; back and leave stop at the first refusal in this
     * order.
     */
    private final List<X35DisplayFragment> mFragments = new ArrayList<>();

    /**
     * The fragment that was current before the latest switch; isPlaybackCreated reads it.
     */
    private X35DisplayFragment mLastDisplayFragment;
    private X35DisplayFragment mCurrentDisplayFragment;
    private X35DisplayFragment mLiveControlFragment;
    private X35DisplayFragment mLiveControl4LandFragment;
    private X35DisplayFragment mEventControlFragment;
    private X35DisplayFragment mEventControl4LandFragment;
    private X35DisplayFragment mFloatFragment;

    private int mReConnectTimes = 0;

    /**
     * How many times the float layer reconnected the device on this screen.
     */
    public int getReConnectTimes() {
        return mReConnectTimes;
    }

    /**
     * Adds one per call; it takes no value.
     */
    public void setReConnectTimes() {
        this.mReConnectTimes++;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_common_display_x35;
    }

    @Override
    protected void addPresenters() {
        // Only the surface-config presenter is registered; it gets its arguments later, in
        // initData.
        addToPresenters(mDisplayConfigPresenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, whose init() lays the screen out from these flags.
        if (savedInstanceState != null) {
            // mRestore makes initView rebuild the mode from the saved flags instead of from the
            // entry code.
            mRestore = true;
            mIsPlayback = savedInstanceState.getBoolean("IS_PLAYBACK", false);
            mIsLandUI = savedInstanceState.getBoolean("IS_LANDUI", false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The keys match those read in onCreate; only the two mode flags are kept.
        outState.putBoolean("IS_PLAYBACK", mIsPlayback);
        outState.putBoolean("IS_LANDUI", mIsLandUI);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is chosen from the mode at each call; onPause saves the same name with
        // false.
        GlobalPVStsLog.getInstance().save(mIsPlayback ? "PPlayback" : "PLive", true);
    }

    @Override
    protected void onPause() {
        // Before leaving, the split mode is logged and, for a display mode above 0, the install
        // mode as 0 for wall mode and 1 otherwise.
        if (mRenderPipe != null && mLogger != null) {
            mLogger.spilt(mRenderPipe.getSplitMode());
            if (mRenderPipe.getDisplayMode() > 0) {
                mLogger.install(mRenderPipe.isWallMode() ? 0 : 1);
            }
        }
        super.onPause();
        GlobalPVStsLog.getInstance().save(mIsPlayback ? "PPlayback" : "PLive", false);
    }

    @Override
    protected void init() {
        // The id may name either a device or a group.
        mUID = getIntent().getStringExtra("uid_key");
        // A device (or group) that is not in the lists closes the screen before anything else.
        if (DeviceListManager.getDefault().findDevice(mUID) == null && GroupListManager.getDefault().findGroup(mUID) == null) {
            finish();
            // Returning here leaves mLogger, mRenderPipe and the receiver unset; onDestroy checks
            // each of them for null.
            return;
        }
        // initData must run first, because initView uses mScreenSize and mBundle from it.
        initData();
        initView();
        initStatusBar();
        // Registered last and unregistered in onDestroy.
        ContactBridge.register(mFloatBridge);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLogger != null) {
            // One upload per screen, made after super.onDestroy.
            mLogger.upload();
        }
        if (mOrientationListener != null) {
            // The detector enabled in initData is switched off here.
            mOrientationListener.disable();
        }
        if (mRenderPipe != null) {
            // Detached so render events no longer reach this activity or its fragments.
            mRenderPipe.setOnRenderChangedListener(null);
        }
        if (mSystemBroadcastReceiver != null) {
            unregisterReceiver(mSystemBroadcastReceiver);
            mSystemBroadcastReceiver = null;
        }
        ContactBridge.unregister(mFloatBridge);
    }

    private void initData() {
        // A new logger per screen instance; getLogger hands out this same one.
        mLogger = new DisplayLogger(this);

        // The default 4 is one of the entry codes that open live view.
        mFromType = getIntent().getIntExtra("from", 4);
        mChannel = getIntent().getIntExtra("channel", 0);
        mBundle = new Bundle();
        mBundle.putString("uid_key", mUID);
        mBundle.putInt("channel", mChannel);
        mBundle.putInt("from", mFromType);
        // -1 means no time was given; only a real one reaches the fragments.
        int timestamp = getIntent().getIntExtra("timestamp", -1);
        if (timestamp != -1) {
            mBundle.putInt("timestamp", timestamp);
        }
        // The presenter gets the same arguments the fragments will get.
        mDisplayConfigPresenter.setArguments(mBundle);

        // Entries from alert messages (7, 21) are logged as alarm views.
        if (mFromType == 21 || mFromType == 7) {
            mLogger.IsAlarm(true);
        }

        // The size is kept in portrait terms: the short edge is the width.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Example: a 2400 x 1080 display in landscape gives Size(1080, 2400), the same as in
        // portrait.
        mScreenSize = new Size(Math.min(dm.widthPixels, dm.heightPixels), Math.max(dm.widthPixels, dm.heightPixels));

        mSystemBroadcastReceiver = new SystemBroadcastReceiver();
        // Screen off is the only action listened for, and it forces the exit.
        registerReceiver(mSystemBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        mOrientationListener = new CLOrientationDetector(this);
        // requestOrientation and the surface callback both go through this detector.
        mOrientationListener.enable();
    }

    private void initView() {
        mFunctionViewHelper = new X35DisplayFunctionViewHelper();
        // The screen stays on while this page is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mDisplayView.setILoadingMask(mLoadingMask);
        // The first height uses DEFAULT_ASPECT until setDisplayAspect gives another.
        mDisplayAreaHeight = (int) (mScreenSize.getWidth() / DEFAULT_ASPECT);
        updateDisplayAreaLayout();

        mFloatFragment = findFragmentByTag(X35DisplayFloatFragment.class);
        // A new float fragment is made through getFloatFragment, which registers it; one restored
        // by the system is registered again and its contract kept.
        if (mFloatFragment == null) {
            ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(), getFloatFragment(), R.id.display_float_fl);
        } else {
            mFloatView = (FloatWidgetContact.IView) mFloatFragment;
            addFragment(mFloatFragment);
        }

        if (mRestore) {
            // Fragments the system recreated are kept only where they fit the saved mode.
            keepOrRemove(X35LiveControlFragment.class, !mIsPlayback && !mIsLandUI);
            keepOrRemove(X35LiveControl4LandFragment.class, !mIsPlayback && mIsLandUI);
            keepOrRemove(X35EventControlFragment.class, mIsPlayback && !mIsLandUI);
            keepOrRemove(X35EventControl4LandFragment.class, mIsPlayback && mIsLandUI);
            // The portrait fragment of the saved mode is made current first. In landscape,
            // change2LandUI then finds it current in the same mode, so it only swaps orientation
            // and disables the portrait one.
            if (mIsPlayback) {
                change2Playback(0);
            } else {
                change2Live();
            }
            if (mIsLandUI) {
                change2LandUI();
            }
            // Cleared so later switches are ordinary ones.
            mRestore = false;
        } else if (mFromType == 4 || mFromType == 5 || mFromType == 10 || mFromType == 11) {
            // Entries from the device list, groups, the home screen and demos open live view;
            // the others (cloud video, alert messages) open playback.
            change2Live();
        } else {
            // playIndex 0 leaves event_type out of the shared bundle.
            change2Playback(0);
        }
    }

    private void keepOrRemove(Class<? extends X35DisplayFragment> cls, boolean keep) {
        // A fragment the system did not recreate needs nothing. A kept one is registered again so
        // it gets the bundle, the helper and this view.
        X35DisplayFragment fragment = findFragmentByTag(cls);
        if (fragment == null) {
            return;
        }
        if (keep) {
            addFragment(fragment);
        } else {
            ActivityUtils.removeFragment(getSupportFragmentManager(), fragment);
        }
    }

    private void initStatusBar() {
        // Also called on every return to portrait, after the fullscreen flags are cleared.
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarCompatUtil.setStatusBarColor(this, Color.BLACK);
    }

    /**
     * Each fragment is registered once; the shared arguments, the function keys and this display
     * view are handed to it on every call, which also covers restored fragments.
     */
    private void addFragment(X35DisplayFragment fragment) {
        // A repeat call only hands over the three settings again.
        if (!mFragments.contains(fragment)) {
            mFragments.add(fragment);
        }
        fragment.setArguments(mBundle);
        fragment.setViewHelper(mFunctionViewHelper);
        fragment.setIDisplayView(this);
    }

    private Fragment getFloatFragment() {
        // Made once, and registered before it is added to the fragment manager.
        if (mFloatFragment == null) {
            mFloatFragment = new X35DisplayFloatFragment();
            mFloatView = (FloatWidgetContact.IView) mFloatFragment;
            addFragment(mFloatFragment);
        }
        return mFloatFragment;
    }

    private X35DisplayFragment findFragmentByTag(Class<? extends X35DisplayFragment> cls) {
        // Fragments are tagged with their class's simple name.
        return (X35DisplayFragment) getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
    }

    @Override
    public boolean isTalkCalling() {
        // Only the current fragment is asked.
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

    @Override
    public boolean isLivePlay() {
        return !mIsPlayback;
    }

    @Override
    public boolean isRecording() {
        return mCurrentDisplayFragment != null && mCurrentDisplayFragment.checkRecording();
    }

    @Override
    public final void onBackPressed() {
        // final, so subclasses such as CommonDisplayActivityV3 keep this route. The back key
        // counts as not from the user; the title back counts as from the user.
        handleExit(false, false);
    }

    @OnClick(R2.id.common_title_back_fl)
    void onBackClicked(View v) {
        handleExit(true, false);
    }

    private void handleExit(boolean isFromUser, boolean isForce) {
        // Unless forced, every fragment may keep the screen open (a recording, a call…).
        if (!isForce) {
            for (X35DisplayFragment fragment : mFragments) {
                // The first fragment that refuses ends the exit: later fragments are not asked and
                // nothing closes.
                if (!fragment.back(isFromUser)) {
                    return;
                }
            }
        }
        for (X35DisplayFragment fragment : mFragments) {
            // Every fragment is told, with the force flag, before the screen closes.
            fragment.exit(isForce);
        }

        // Read only here; it decides the return for entry code 11.
        boolean returnPrePage = getIntent().getBooleanExtra("return_pre_page", false);
        if (isForce) {
            // A forced exit closes at once, with no delay and no route to the main screen;
            // RESULT_OK is set only for entry 11 with return_pre_page.
            if (returnPrePage && mFromType == 11) {
                setResult(Activity.RESULT_OK);
            }
            finish();
            return;
        }
        // The players stop on the GL thread first; the close waits a little for it.
        long delay = mRenderPipe != null && mRenderPipe.getDisplayMode() != 0 ? 300 : 200;
        // Example: display mode 3 waits 300 ms; mode 0, or no render pipe yet, waits 200 ms.
        mDisplayView.postDelayed(() -> {
            // Alert messages (7, 21) and demos asking for it return to the caller; the others go
            // back to the home screen.
            if (mFromType == 7 || mFromType == 21 || (returnPrePage && mFromType == 11)) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // Returns to X35MainActivity with CLEAR_TOP and from 10. result is true after a
                // capture or a device-item update, and ad_interstitial_show is true only when the
                // current fragment is not playback.
                RouterUtil.build("/ModuleMain/X35MainActivity")
                        .withInt("from", 10)
                        .withBoolean("result", mCaptureResult || mShouldUpdateDeviceItem)
                        .withBoolean("ad_interstitial_show", mCurrentDisplayFragment != null && !mCurrentDisplayFragment.isPlayback())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(X35CommonDisplayActivity.this);
                finish();
            }
        }, delay);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the storage request; a granted result sets the download folders up.
        if (grantResults.length > 0 && requestCode == 101 && grantResults[0] >= 0) {
            // grantResults[0] >= 0 means granted, since granted is 0 and denied is -1; only the
            // first result is checked.
            FileUtil.initialize(this);
        }
        // Every attached fragment gets the result, whichever one asked, so each must check the
        // request code itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void requestOrientation(int orientation) {
        mOrientationListener.requestOrientation(orientation);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The calendar is closed on any configuration change, not only on rotation.
        if (mCalendarDialog != null && mCalendarDialog.isShowing()) {
            mCalendarDialog.dismiss();
        }
        // Orientations other than portrait and landscape change nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            change2PortUI();
            // A frame size change held back in landscape is applied now.
            if (mFrameSizeChangeRunnable != null) {
                // The runnable clears its own field when it runs, so it is posted only once.
                mDisplayView.post(mFrameSizeChangeRunnable);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            change2LandUI();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void change2PortUI() {
        mIsLandUI = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        mTitleFl.setVisibility(View.VISIBLE);
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        // Puts back the portrait height, which setDisplayAspect may have changed while in
        // landscape.
        updateDisplayAreaLayout();
        initStatusBar();
        // The mode stays the same: a playback fragment leads to portrait playback, anything else
        // to portrait live.
        if (mCurrentDisplayFragment != null && mCurrentDisplayFragment.isPlayback()) {
            change2Playback(0);
        } else {
            change2Live();
        }
    }

    private void change2LandUI() {
        mIsLandUI = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        mTitleFl.setVisibility(View.GONE);
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        // The channel and not-supported dialogs are closed on entering landscape.
        if (mChannelDialog != null && mChannelDialog.isShowing()) {
            mChannelDialog.dismiss();
        }
        if (mNotSupportDialog != null && mNotSupportDialog.isShowing()) {
            mNotSupportDialog.dismiss();
        }

        // In landscape the video fills the screen and the controls lie over it.
        FrameLayout.LayoutParams areaParams = (FrameLayout.LayoutParams) mDisplayAreaFl.getLayoutParams();
        // The video area and the float layer drop the title margin and fill the height;
        // mDisplayAreaHeight is kept for the return to portrait.
        areaParams.topMargin = 0;
        areaParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mDisplayAreaFl.setLayoutParams(areaParams);
        FrameLayout.LayoutParams floatParams = (FrameLayout.LayoutParams) mDisplayFloatFl.getLayoutParams();
        floatParams.topMargin = 0;
        floatParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mDisplayFloatFl.setLayoutParams(floatParams);

        // The same mode as before, in its landscape form.
        if (mCurrentDisplayFragment != null && mCurrentDisplayFragment.isPlayback()) {
            change2LandPlayback();
        } else {
            change2LandLive();
        }
    }

    /**
     * Portrait: the video area sits under the title at its height, the float layer over it and the
     * controls below it.
     */
    private void updateDisplayAreaLayout() {
        // Example: a 144 px title and a 607 px area place the area at 144, and the controls start
        // at 751 px.
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.common_utils_title_bar_height_x35);
        FrameLayout.LayoutParams areaParams = (FrameLayout.LayoutParams) mDisplayAreaFl.getLayoutParams();
        areaParams.topMargin = titleHeight;
        areaParams.height = mDisplayAreaHeight;
        mDisplayAreaFl.setLayoutParams(areaParams);

        FrameLayout.LayoutParams floatParams = (FrameLayout.LayoutParams) mDisplayFloatFl.getLayoutParams();
        floatParams.topMargin = titleHeight;
        floatParams.height = mDisplayAreaHeight;
        mDisplayFloatFl.setLayoutParams(floatParams);

        mPlayControlFl.setPadding(0, mDisplayAreaHeight + titleHeight, 0, 0);
        if (mEventControlFragment != null) {
            // The portrait playback fragment gets width over height, 1080 / 607 ≈ 1.78, but only
            // once it exists.
            mEventControlFragment.updateAspect(mScreenSize.getWidth() * 1.f / mDisplayAreaHeight);
        }
    }

    @Override
    public void change2Live() {
        // Kept before the switch for isPlaybackCreated.
        mLastDisplayFragment = mCurrentDisplayFragment;
        boolean hasVisibleChanged = handle2Live(false);
        // The first call finds a restored fragment, or makes and adds one, without calling
        // setEnabled. Later calls re-enable it only while it is still added. It becomes current
        // either way.
        if (mLiveControlFragment == null) {
            mLiveControlFragment = findFragmentByTag(X35LiveControlFragment.class);
            if (mLiveControlFragment == null) {
                mLiveControlFragment = new X35LiveControlFragment();
                addFragment(mLiveControlFragment);
                ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(), mLiveControlFragment, R.id.play_live_control_fl);
            } else {
                addFragment(mLiveControlFragment);
            }
        } else if (mLiveControlFragment.isAdded()) {
            mLiveControlFragment.setEnabled(true, hasVisibleChanged);
        }
        mCurrentDisplayFragment = mLiveControlFragment;
    }

    @Override
    public void change2LandLive() {
        mLastDisplayFragment = mCurrentDisplayFragment;
        // Same steps as change2Live, using the landscape fragment and the float container.
        boolean hasVisibleChanged = handle2Live(true);
        if (mLiveControl4LandFragment == null) {
            mLiveControl4LandFragment = findFragmentByTag(X35LiveControl4LandFragment.class);
            if (mLiveControl4LandFragment == null) {
                mLiveControl4LandFragment = new X35LiveControl4LandFragment();
                addFragment(mLiveControl4LandFragment);
                ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(), mLiveControl4LandFragment, R.id.play_live_control_float_fl);
            } else {
                addFragment(mLiveControl4LandFragment);
            }
        } else if (mLiveControl4LandFragment.isAdded()) {
            mLiveControl4LandFragment.setEnabled(true, hasVisibleChanged);
        }
        mCurrentDisplayFragment = mLiveControl4LandFragment;
    }

    /**
     * Shows the live containers of the orientation and disables the fragment leaving: the
     * playback one when coming from playback, else the live one of the other orientation.
     */
    private boolean handle2Live(boolean isLandscape) {
        mIsPlayback = false;
        // True when coming from playback or from no fragment; false for a rotation within live.
        boolean hasVisibleChanged = mCurrentDisplayFragment == null || mCurrentDisplayFragment.isPlayback();
        mPlayLiveControlFl.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        mPlayLiveControlFloatFl.setVisibility(isLandscape ? View.VISIBLE : View.GONE);

        X35DisplayFragment leaving;
        // Example: portrait playback to portrait live hides the portrait playback container and
        // disables mEventControlFragment. Portrait live to landscape live disables
        // mLiveControlFragment and leaves the playback containers alone.
        if (hasVisibleChanged) {
            if (isLandscape) {
                mPlayEventControlFloatFl.setVisibility(View.GONE);
                leaving = mEventControl4LandFragment;
            } else {
                mPlayEventControlFl.setVisibility(View.GONE);
                leaving = mEventControlFragment;
            }
        } else {
            leaving = isLandscape ? mLiveControlFragment : mLiveControl4LandFragment;
        }
        if (leaving != null) {
            // The leaving fragment is null when it was never made.
            leaving.setEnabled(false, hasVisibleChanged);
        }
        return hasVisibleChanged;
    }

    @Override
    public void change2Playback(int playIndex) {
        // Same flow as change2Live, for playback.
        mLastDisplayFragment = mCurrentDisplayFragment;
        boolean hasVisibleChanged = handle2Playback(false);
        if (mEventControlFragment == null) {
            mEventControlFragment = findFragmentByTag(X35EventControlFragment.class);
            if (mEventControlFragment == null) {
                // The event type is shared with fragments made later.
                if (playIndex != 0) {
                    // Written only when this call makes the fragment; later calls with another
                    // index leave the bundle as it is.
                    mBundle.putInt("event_type", playIndex);
                }
                mEventControlFragment = new X35EventControlFragment();
                addFragment(mEventControlFragment);
                ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(), mEventControlFragment, R.id.play_event_control_fl);
            } else {
                addFragment(mEventControlFragment);
            }
        } else if (mEventControlFragment.isAdded()) {
            mEventControlFragment.setEnabled(true, hasVisibleChanged);
        }
        mCurrentDisplayFragment = mEventControlFragment;
    }

    @Override
    public void change2LandPlayback() {
        mLastDisplayFragment = mCurrentDisplayFragment;
        // Takes no index: a landscape playback fragment made later reads event_type from the
        // shared bundle if it was set.
        boolean hasVisibleChanged = handle2Playback(true);
        if (mEventControl4LandFragment == null) {
            mEventControl4LandFragment = findFragmentByTag(X35EventControl4LandFragment.class);
            if (mEventControl4LandFragment == null) {
                mEventControl4LandFragment = new X35EventControl4LandFragment();
                addFragment(mEventControl4LandFragment);
                ActivityUtils.addFragmentToActivityWithTag(getSupportFragmentManager(), mEventControl4LandFragment, R.id.play_event_control_float_fl);
            } else {
                addFragment(mEventControl4LandFragment);
            }
        } else if (mEventControl4LandFragment.isAdded()) {
            mEventControl4LandFragment.setEnabled(true, hasVisibleChanged);
        }
        mCurrentDisplayFragment = mEventControl4LandFragment;
    }

    private boolean handle2Playback(boolean isLandscape) {
        mIsPlayback = true;
        // True when coming from live or from no fragment; false for a rotation within playback.
        boolean hasVisibleChanged = mCurrentDisplayFragment == null || !mCurrentDisplayFragment.isPlayback();
        mPlayEventControlFl.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        mPlayEventControlFloatFl.setVisibility(isLandscape ? View.VISIBLE : View.GONE);

        X35DisplayFragment leaving;
        if (hasVisibleChanged) {
            if (isLandscape) {
                mPlayLiveControlFloatFl.setVisibility(View.GONE);
                leaving = mLiveControl4LandFragment;
            } else {
                mPlayLiveControlFl.setVisibility(View.GONE);
                leaving = mLiveControlFragment;
            }
        } else {
            // Within playback, the playback fragment of the other orientation is the one disabled.
            leaving = isLandscape ? mEventControlFragment : mEventControl4LandFragment;
        }
        if (leaving != null) {
            leaving.setEnabled(false, hasVisibleChanged);
        }
        return hasVisibleChanged;
    }

    @Override
    public boolean isPlaybackCreated(boolean hasVisibleChanged, boolean isLandScape) {
        // Unchanged visibility counts only when the last fragment was a playback one.
        if (!hasVisibleChanged && !(mLastDisplayFragment != null && mLastDisplayFragment.isPlayback())) {
            // Example: a rotation within live (no visibility change, last fragment live) gives
            // false. The same rotation within playback, or any entry from live, gives whether the
            // playback fragment of the asked orientation exists.
            return false;
        }
        return isLandScape ? mEventControl4LandFragment != null : mEventControlFragment != null;
    }

    @Override
    public GLSurfaceViewOrg getGLSurfaceView() {
        // The JAGLSurfaceView is handed out as its GLSurfaceViewOrg type.
        return mDisplayView;
    }

    @Override
    public boolean isSurfaceCreated() {
        return mIsSurfaceCreated;
    }

    @Override
    public int getChannel() {
        // The channel currently selected, as kept by the presenter, not the entry channel.
        return mDisplayConfigPresenter.getChannel();
    }

    @Override
    public DisplayLogCollector getLogger() {
        return mLogger;
    }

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
        // False while no float view exists.
        return mFloatView != null && mFloatView.isPlayButtonShowing();
    }

    @Override
    public void showTitle(String title) {
        // Stored as the base for later speed text.
        mTitle = title;
        mTitleTv.setText(title);
    }

    @Override
    public void showStreamSpeed(String speed) {
        // In live view the speed follows the name while it is asked for.
        if (mShowFlowInfo && !mIsPlayback) {
            // Example: title Cam with the speed shown in live gives live_title_speed filled with
            // Cam and the speed. In playback, or with the speed off, plain Cam is restored.
            mTitleTv.setText(getString(R.string.live_title_speed, mTitle, speed));
        } else {
            mTitleTv.setText(mTitle);
        }
    }

    @Override
    public void shouldShowStreamSpeed(boolean show) {
        // Takes effect at the next showStreamSpeed.
        mShowFlowInfo = show;
    }

    @Override
    public void showSettingEntry(boolean show) {
        mSettingsFl.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @OnClick(R2.id.common_title_right2_fl)
    void onSettingClicked(View v) {
        // Any fragment may refuse to leave (a recording runs, a call is on).
        for (X35DisplayFragment fragment : mFragments) {
            if (!fragment.leave()) {
                return;
            }
        }
        // Reached only when all fragments agree; goSettings starts whatever Intent it receives, as
        // given.
        mDisplayConfigPresenter.configSettingPath();
    }

    @Override
    public void goSettings(Intent intent) {
        startActivity(intent);
    }

    @OnClick(R2.id.display_screenshot_snv)
    void onScreenshotClicked() {
        // Hidden first, even if a fragment then refuses to leave.
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        for (X35DisplayFragment fragment : mFragments) {
            if (!fragment.leave()) {
                return;
            }
        }
        // mScreenshotIsPhoto carries the last capture-or-record kind to the album route.
        RouterUtil.build("/ModulePerson/NativeResourcesActivity02")
                .withBoolean("bundle_key_is_photo", mScreenshotIsPhoto)
                .navigation(this);
    }

    @Override
    public void markSingleScreen(boolean isSingle) {
        if (mRenderPipe != null) {
            mRenderPipe.markSingleScreen(isSingle);
        }
    }

    @Override
    public boolean isLandscapeDisplay() {
        // Read from the current configuration, not from mIsLandUI.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public Size getScreenSize() {
        return mScreenSize;
    }

    @Override
    public void onRenderInit(RenderPipe pipe) {
        // Only the first render pipe of the surface is kept.
        if (mRenderPipe != null) {
            return;
        }
        // Kept for the life of the screen.
        mRenderPipe = pipe;
        mRenderPipe.setSurfaceCallback((width, height) -> {
            // The detector is asked with -1 once the surface exists. The flag turns true before
            // the presenter configures the pipe, so anything asking isSurfaceCreated from then on
            // sees it ready.
            mOrientationListener.requestOrientation(-1);
            mIsSurfaceCreated = true;
            mDisplayConfigPresenter.configAfterSurfaceCreate(mRenderPipe, 1);
            // Channel 0 is selected here; another channel through the render pipe, which calls
            // back onSelectScreenChanged.
            if (mChannel == 0) {
                // Channel 0 gets no selectScreen call: the presenter and every fragment are told
                // directly, with forceSub false and screen index -1.
                mDisplayConfigPresenter.selectChannel(0);
                for (X35DisplayFragment fragment : mFragments) {
                    fragment.onSelectScreenChanged(false, -1, 0);
                }
            } else {
                mRenderPipe.selectScreen(mChannel);
            }
        });
        // The listener is attached before configBeforeSurfaceCreate, so render events from that
        // setup already reach the fragments.
        mRenderPipe.setOnRenderChangedListener(mRenderChangedListener);
        mDisplayConfigPresenter.configBeforeSurfaceCreate();
    }

    /**
     * Forwards every render event to each registered fragment in order; selection, visibility and
     * frame-size changes also do work of their own.
     */
    private final OnRenderChangedListener mRenderChangedListener = new OnRenderChangedListener() {
        @Override
        public void onSingleClicked(int screenIndex, int splitMode, int page, int pageCode) {
            for (X35DisplayFragment fragment : mFragments) {
                fragment.onSingleClicked(screenIndex, splitMode, page, pageCode);
            }
        }

        @Override
        public void onDoubleClicked(int screenIndex, int splitMode, int page, int pageCode) {
            for (X35DisplayFragment fragment : mFragments) {
                fragment.onDoubleClicked(screenIndex, splitMode, page, pageCode);
            }
        }

        @Override
        public void onPageChanged(int page, int pageCount, int splitType, int pageCode) {
            for (X35DisplayFragment fragment : mFragments) {
                fragment.onPageChanged(page, pageCount, splitType, pageCode);
            }
        }

        @Override
        public void onSelectScreenChanged(boolean forceSub, int screenIndex, int channel) {
            // The presenter is updated before the fragments, so a fragment reading getChannel sees
            // the new channel.
            mDisplayConfigPresenter.selectChannel(channel);
            for (X35DisplayFragment fragment : mFragments) {
                fragment.onSelectScreenChanged(forceSub, screenIndex, channel);
            }
            // A panorama cruise still running is shown on the float layer.
            if (mDisplayConfigPresenter.shouldUpdatePanoramaCruise() && mFunctionViewHelper.getFunctionView(39) != null
                    && mRenderPipe != null && mRenderPipe.cruiseEnable()) {
                Bundle data = new Bundle();
                data.putBoolean("cruise_status", true);
                // Sent on mFloatBridge with cruise_status true; onCruiseStop sends false the same
                // way.
                ContactBridge.sendByStick(mFloatBridge, data);
            }
        }

        @Override
        public void onScreenVisibilityChanged(int splitMode, int[] previewScreens, int[] willOutScreens, int[] willInScreens) {
            // A split view draws white borders between the screens; one screen has none.
            if (mRenderPipe != null) {
                mRenderPipe.setBorderColor(splitMode == 0 ? 0 : Color.WHITE, 0);
            }
            for (X35DisplayFragment fragment : mFragments) {
                fragment.onScreenVisibilityChanged(splitMode, previewScreens, willOutScreens, willInScreens);
            }
        }

        @Override
        public void onFrameSizeChange(int splitMode) {
            final Size size = mRenderPipe.getFrameSize(splitMode);
            // A missing size or a zero height is ignored, which also keeps the ratio from dividing
            // by zero.
            if (size == null || size.getHeight() == 0) {
                return;
            }
            if (mFrameSizeChangeRunnable != null) {
                // Only the newest size counts: a change still waiting is cancelled and replaced.
                mDisplayView.removeCallbacks(mFrameSizeChangeRunnable);
            }
            mFrameSizeChangeRunnable = () -> {
                // Clears itself first, so onConfigurationChanged does not post it again.
                mFrameSizeChangeRunnable = null;
                // Example: a 1920 x 1080 frame passes 1.777… to the presenter together with its
                // split mode.
                mDisplayConfigPresenter.updateDisplayAspect(splitMode, size.getWidth() * 1.f / size.getHeight());
            };
            // Applied at once in portrait; in landscape it waits for the return to portrait.
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                // At 90 or 270 degrees nothing is posted; the runnable waits in the field.
                mDisplayView.post(mFrameSizeChangeRunnable);
            }
        }

        @Override
        public void onScaleZoomBack(float lastSpanX, float lastSpanY, float nowSpan) {
            for (X35DisplayFragment fragment : mFragments) {
                fragment.onScaleZoomBack(lastSpanX, lastSpanY, nowSpan);
            }
        }

        @Override
        public void onCustomScaleChange(float scale, boolean scroll) {
            for (X35DisplayFragment fragment : mFragments) {
                fragment.onCustomScaleChange(scale, scroll);
            }
        }

        @Override
        public void onScroll(int maskPage) {
            for (X35DisplayFragment fragment : mFragments) {
                fragment.onScroll(maskPage);
            }
        }

        @Override
        public void onCruiseStop() {
            // The cruise stop is shown as a toast, and the float layer is told cruise_status
            // false.
            showToast(SrcStringManager.SRC_preview_does_not_support_cruise);
            Bundle bundle = new Bundle();
            bundle.putBoolean("cruise_status", false);
            ContactBridge.sendByStick(mFloatBridge, bundle);
        }

        @Override
        public int getScene4PanoramaDoubleTap() {
            return mDisplayConfigPresenter.getParam4PanoramaDoubleTap();
        }
    };

    /**
     * The loading mark of the video area follows the render of the channel shown.
     */
    private final ILoadingMask mLoadingMask = new ILoadingMask() {
        // One flag for all screens; the index is not looked at.
        private boolean mShowing;

        @Override
        public void showLoading(int index) {
            mShowing = true;
            // The visibility change is posted to the view's thread while the flag changes at once,
            // so isLoadingShow can answer true before the layer is drawn.
            mLoadingLl.post(() -> mLoadingLl.setVisibility(View.VISIBLE));
        }

        @Override
        public void hideLoading(int index) {
            mShowing = false;
            mLoadingLl.post(() -> mLoadingLl.setVisibility(View.GONE));
        }

        @Override
        public boolean isLoadingShow(int index) {
            return mShowing;
        }

        @Override
        public void setPage(int page) {
        }

        @Override
        public void setSplit(int split, int splitMode) {
        }
    };

    @Override
    public void onGLRenderHelperInit(GLRenderHelper renderHelper) {
        // One surface only: no second render helper.
    }

    @Override
    public void setDisplayAspect(float aspect) {
        // Zero or negative aspects are ignored, which also avoids dividing by zero.
        if (aspect <= 0) {
            return;
        }
        // Example: width 1080 and aspect 4/3 give 810 px.
        mDisplayAreaHeight = (int) (mScreenSize.getWidth() / aspect);
        // In landscape only the value is kept; change2PortUI applies it through
        // updateDisplayAreaLayout.
        if (!mIsLandUI) {
            updateDisplayAreaLayout();
        }
    }

    @Override
    public void setDisplaySplitMode(int splitMode) {
        if (mRenderPipe != null) {
            mRenderPipe.setSplit(splitMode);
        }
    }

    @Override
    public void setDisplayMode(int displayMode) {
        if (mRenderPipe == null) {
            // Nothing happens before a render pipe exists.
            return;
        }
        mRenderPipe.setDisplayMode(displayMode);
        mDisplayConfigPresenter.configDisplayMode(displayMode);
        // The display-mode keys (42 portrait, 43 landscape) show the picture of the mode.
        if (displayMode > 0) {
            // The display options are refreshed for the wall mode in effect.
            mDisplayConfigPresenter.configDisplayOption(mRenderPipe.isWallMode());
            // The first item whose value matches sets both key images; without a list from
            // updateDisplayModeDialog the images stay as they were.
            if (mDisplayModes != null) {
                for (MultiItemData data : mDisplayModes) {
                    if (data.getValue() == displayMode) {
                        mFunctionViewHelper.setImageResId(42, false, data.getDisplayImgResId());
                        mFunctionViewHelper.setImageResId(43, false, data.getDisplayLandImgResId());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setInstallMode(int installMode, boolean shouldUpdateDisplayMode) {
        if (mRenderPipe == null) {
            return;
        }
        // Install mode 1 is wall mounting: display mode 3 for it, 1 otherwise.
        mRenderPipe.setWallMode(installMode == 1);
        if (shouldUpdateDisplayMode) {
            // Example: install mode 1 sets wall mode and display mode 3; any other value clears
            // wall mode and gives display mode 1.
            setDisplayMode(installMode == 1 ? 3 : 1);
        }
        // Key 39 shows as pressed only for install mode 1.
        mFunctionViewHelper.setPressStatus(39, installMode == 1, false);
        mDisplayConfigPresenter.configInstallMode(installMode);
    }

    @Override
    public void keepOriginAspect(boolean keepOrigin, int splitMode) {
        if (mRenderPipe != null) {
            mRenderPipe.enableKeepAspect(keepOrigin, splitMode);
        }
    }

    @Override
    public void showThumbCaptureResult() {
        // Only remembered; it sets the result extra when leaving for the main screen.
        mCaptureResult = true;
    }

    @Override
    public void showCaptureResult(boolean success, String path, boolean showTips) {
        // Called off the UI thread too.
        runOnUiThread(() -> {
            if (showTips) {
                showToast(success ? SrcStringManager.SRC_play_screenshot_success : SrcStringManager.SRC_play_screenshot_fail);
            }
            // The notify view appears only for a success in portrait, sized to the screen width
            // and the current area height.
            if (success && !mIsLandUI) {
                mDisplayScreenshotSnv.setPath(path, mScreenSize.getWidth(), mDisplayAreaHeight, mScreenshotIsPhoto);
                mDisplayScreenshotSnv.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void isCaptureOrRecordSuccessful(boolean isPhoto) {
        // Stores whether the last capture or record was a photo.
        mScreenshotIsPhoto = isPhoto;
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
    public void showChannelDialog(View anchor) {
        // Only asks the presenter; the dialog itself is built in updateChannelDialog.
        mDisplayConfigPresenter.configChannelOption();
    }

    @Override
    public void updateChannelDialog(int channelCount) {
        // Example: 4 channels give the labels for 1 to 4. The checked row is getChannel(), and a
        // pick passes its 0-based row to selectScreen, whose callback updates the presenter and
        // the fragments.
        String[] items = new String[channelCount];
        for (int i = 0; i < channelCount; i++) {
            items[i] = getString(R.string.live_channel, i + 1);
        }
        // A new dialog is built on every call and replaces the stored one.
        mChannelDialog = new AlertDialog.Builder(this)
                .setTitle(SrcStringManager.SRC_channel_choose)
                .setSingleChoiceItems(items, getChannel(), (dialog, which) -> {
                    dialog.dismiss();
                    if (mRenderPipe != null) {
                        mRenderPipe.selectScreen(which);
                    }
                })
                .create();
        mChannelDialog.show();
    }

    @Override
    public void dismissChannelDialog() {
        if (mChannelDialog != null && mChannelDialog.isShowing()) {
            mChannelDialog.dismiss();
        }
    }

    @Override
    public void showDisplayModeWindow(View anchor) {
        // Only asks the presenter, with the current wall mode; the dialog itself is built in
        // updateDisplayModeDialog.
        if (mRenderPipe != null) {
            mDisplayConfigPresenter.configDisplayOption(mRenderPipe.isWallMode());
        }
    }

    @Override
    public void updateDisplayModeDialog(List<MultiItemData> items, int selectedIndex) {
        // Kept so setDisplayMode can find the images of the mode picked.
        mDisplayModes = items;
        String[] titles = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            titles[i] = items.get(i).getTitle();
        }
        mDisplayModeDialog = new AlertDialog.Builder(this)
                .setSingleChoiceItems(titles, selectedIndex, (dialog, which) -> {
                    dialog.dismiss();
                    // A pick applies the item's value through setDisplayMode.
                    setDisplayMode(items.get(which).getValue());
                })
                .create();
        mDisplayModeDialog.show();
    }

    @Override
    public void dismissDisplayModeWindow() {
        if (mDisplayModeDialog != null && mDisplayModeDialog.isShowing()) {
            mDisplayModeDialog.dismiss();
        }
    }

    @Override
    public void showAspectDialog() {
        // Only asks the presenter; the dialog itself is built in updateAspectDialog.
        mDisplayConfigPresenter.configAspectOption(true);
    }

    @Override
    public void updateAspectDialog(Map<String, Integer> options, int current) {
        mAspectOptions = options;
        mCurrentAspect = current;
        // Row order is the key order of the map given.
        final String[] names = options.keySet().toArray(new String[0]);
        int checked = 0;
        for (int i = 0; i < names.length; i++) {
            // The last matching key is checked; with no match, the first row is.
            if (options.get(names[i]) == current) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    dialog.dismiss();
                    // The value of the picked name is stored and sent to the presenter.
                    mCurrentAspect = mAspectOptions.get(names[which]);
                    mDisplayConfigPresenter.configDisplayAspect(mCurrentAspect);
                })
                .show();
    }

    @Override
    public void showNotSupportDialog() {
        // Built once and reused; a dialog already open is not shown a second time.
        if (mNotSupportDialog == null) {
            mNotSupportDialog = new AlertDialog.Builder(this)
                    .setMessage(SrcStringManager.SRC_addDevice_port_not_support)
                    .setPositiveButton(SrcStringManager.SRC_confirm, null)
                    .create();
        }
        if (!mNotSupportDialog.isShowing()) {
            mNotSupportDialog.show();
        }
    }

    @Override
    public void showCloudPromotion(String url, Object device) {
        // The promotion of the lens screens has no place on this screen.
    }

    @Override
    public Dialog getCalendarDialog(boolean emptyDestroy) {
        // With emptyDestroy set no dialog is made, so this may return null.
        if (mCalendarDialog == null && !emptyDestroy) {
            mCalendarDialog = new X35CalendarDialog(this);
        }
        return mCalendarDialog;
    }

    @Override
    public void updateSoundStatus(boolean isSoundOn) {
        // Only stored here; getSoundStatus reads it back.
        mSoundOn = isSoundOn;
    }

    @Override
    public boolean getSoundStatus() {
        return mSoundOn;
    }

    @Override
    public void updateDeviceItemAfterExit() {
        // Only a flag; it sets the result extra when leaving for the main screen.
        mShouldUpdateDeviceItem = true;
    }

    /**
     * Registered in initData for screen off only, and unregistered in onDestroy.
     */
    private class SystemBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen off leaves at once, without asking the fragments.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                handleExit(false, true);
            }
        }
    }

    /**
     * Tagged "float": carries the cruise state to the float layer.
     */
    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "float";
        }

        @Override
        public Object onContactAvailable(Bundle param) {
            // Requests to this bridge get null.
            return null;
        }
    };
}
