/*
 * Hosts the app's main screen: a bottom TabLayout whose tabs are tied by string tags to pages of a
 * swipe-disabled ViewPager2, plus a few action tabs that open other screens and then snap back.
 * Startup runs in a fixed order: onCreate restores the saved page index, initData builds the
 * fragment list and push receiver, initView builds the tabs and selects the restored page, and
 * initEvent attaches the adapter, the tab listener, process-detection rules and LiveDataBus
 * observers. App-update callbacks from VersionUpgradeHelper drive a chain of update, retry and
 * install dialogs. Push content from intents or local broadcasts is deduplicated and routed to the
 * message page. onDestroy undoes each static listener, interceptor, receiver and bus key
 * registered during setup.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.dalvafen.bussiness.helper.DevSettingOptionsHelper;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.bussiness.push.PushService;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.log.AliLogAdapter;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelogin.dialog.VersionUpdateDialog2;
import com.dalvafen.modulelogin.mqtt.MqttHelper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.helper.ThumbHelper;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.thread.AppVersionDownloadThread;
import com.bravora.commonutils.utils.BadgeUtils;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.NotificationUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.adapter.X35MainFragmentAdapter;
import com.bravora.modulemain.dialog.LoginAlertDialog;
import com.bravora.modulemain.mvpdisplay.contact.X35MainContact;
import com.bravora.modulemain.mvpdisplay.fragment.X35ContactUsFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35DemoCenterFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35DeviceListFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35GroupListFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35MessageCentreFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35PersonalCentreFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35StoreFragment;
import com.bravora.modulemain.mvpdisplay.presenter.X35MainPresenter;
import com.bravora.modulemain.utils.VersionUpgradeHelper;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.util.List;

/**
 * Acts as the presenter's view, as the update dialog's click target, and as both the event
 * listener and the static detect interceptor of ProcessDetectHelper.
 */
public class X35MainActivity extends BaseMVPActivity implements X35MainContact.IView, VersionUpdateDialog2.OnDialogClickListener, ProcessDetectHelper.DetectionEventListener, ProcessDetectHelper.DetectInterceptor {

    private static final String TAG = "X35MainActivity";

    /**
     * Each tab and each paged fragment carries one of these tags. Tabs are matched to pages by
     * tag, never by position, because the tab order and the page order differ. Cloud, photo and
     * customer-store tags have no fragment and only trigger navigation.
     */
    private static final String TAB_DEVICE = "tab_device";
    private static final String TAB_PHOTO = "tab_photo";
    private static final String TAB_CLOUD = "tab_cloud";
    private static final String TAB_DEMO_CENTER = "tab_demo_center";
    private static final String TAB_CUSTOM_STORE = "tab_custom_store";
    private static final String TAB_GROUP = "tab_device_group";
    private static final String TAB_MESSAGE = "tab_message";
    // Customer store type
    private static final String TAB_CUSTOMER_STORE = "tab_service";
    private static final String TAB_CONTACT_US = "tab_contact_us";
    // Personal fragment type
    private static final String TAB_ME = "tab_me";
    /**
     * Bundle key under which mLastSelectedIndex, a page index rather than a tab index, survives
     * activity recreation.
     */
    private static final String TAG_SAVE_TAB_SELECTED_INDEX = "TAB_SELECTED_INDEX";

    /**
     * Created with the instance, so it is already non-null when addPresenters and onCreate use it.
     */
    private final X35MainContact.Presenter mPresenter = new X35MainPresenter();

    /**
     * Priority of whoever currently holds the intercept flag; -1 means nobody holds it, so any
     * caller may set or clear it.
     */
    private int mInterceptPriority = -1;
    /**
     * Value returned by shouldIntercept; only changed through setInterceptFlag.
     */
    private boolean mDetectIntercept;

    /**
     * Built in initEvent and forwarded each lifecycle callback from onResume through onDestroy.
     */
    private ProcessDetectHelper mDetectHelper;

    @BindView(R2.id.activity_x35_main_content_vp2)
    ViewPager2 mContentVp2;
    /**
     * Page order is fixed in initData: device, me, group, message, then the optional demo, store
     * and contact pages. This order does not match the tab order, so lookups always go through the
     * custom tag.
     */
    private X35MainFragmentAdapter<BaseMVPFragment> mAdapter;
    @BindView(R2.id.activity_x35_main_menu_tl)
    TabLayout mMenuTl;

    private LoginAlertDialog mLoginAlertDialog;
    /**
     * Time of the last back press that showed the "press again" toast; 0 until the first press, so
     * the first press always shows the toast.
     */
    private long mExitTime;

    /**
     * The one update dialog kept at a time; showUpdateNoticeDialog dismisses any previous instance
     * before replacing it.
     */
    private VersionUpdateDialog2 mVersionUpdateDialog2;
    private NotificationUtil mNotificationUtil;

    /**
     * Kept so onDestroy can unregister the same callback instance from the pager.
     */
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;

    private Unbinder mUnbinder;
    private BroadcastReceiver mReceiver;
    /**
     * Updated by the page callback on every page change and written into the saved state, so a
     * recreated activity reopens the same page.
     */
    private int mLastSelectedIndex;
    /**
     * Set while the activity is stopped
     */
    private boolean mIsStop;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_x35_main;
    }

    /**
     * Hands the launch intent's extras to the presenter before it is registered, so the
     * presenter's support checks used in initData and initView can read them.
     */
    @Override
    protected void addPresenters() {
        if (mPresenter != null && getIntent() != null) {
            mPresenter.serArgument(getIntent().getExtras());
        }
        addToPresenters(mPresenter);
    }

    @Override
    protected void init() {
        mUnbinder = ButterKnife.bind(this);
        VersionUpgradeHelper.setListener(new VersionUpgradeHelper.OnVersionUpdateListener() {
            @Override
            public void onVersionUpdate(LoginUserInfo newVersion) {
                // Show red dot on "me" tab
                handleMeTabRedDot();
                // A notice raised this way is never forced; the forced variant is only re-shown
                // from the retry dialog.
                showUpdateNoticeDialog(newVersion, false);
            }

            @Override
            public void onDownloadSuccess(String filePath, boolean forceInstall, boolean installDirectly) {
                // Show red dot on "me" tab
                handleMeTabRedDot();
                // The progress dialog is closed before the install prompt appears, so only one of
                // the two is on screen.
                if (mVersionUpdateDialog2 != null && mVersionUpdateDialog2.isShowing()) {
                    mVersionUpdateDialog2.dismiss();
                    mVersionUpdateDialog2 = null;
                }
                showInstallDialog(forceInstall);
                // When installDirectly is false the installer is launched right away, with the
                // install dialog left behind it. When it is true, installation waits for the
                // dialog's confirm button.
                if (!installDirectly) {
                    startInstall();
                }
            }

            @Override
            public void onDownloadFailed(boolean force) {
                if (mVersionUpdateDialog2 != null && mVersionUpdateDialog2.isShowing()) {
                    mVersionUpdateDialog2.dismiss();
                    mVersionUpdateDialog2 = null;
                }
                showRetryDialog(force);
            }

            @Override
            public void onProgress(int count) {
                if (mVersionUpdateDialog2 != null && mVersionUpdateDialog2.isShowing()) {
                    // Progress can arrive from the download thread, so the dialog is updated on
                    // the UI thread.
                    runOnUiThread(() -> mVersionUpdateDialog2.onUpdateProgress(count));
                }
            }
        });
    }

    /**
     * Non-cancelable prompt after a failed download. For a forced update, the cancel button reads
     * as exit and closes every activity; otherwise it reads "not yet" and only closes the prompt.
     */
    private void showRetryDialog(boolean isForceUpdate) {
        String exitText = getString(R.string.cloud_error_tips_drop);
        String not_yet_text = getString(R.string.not_yet);
        CommonTipDialog commonTipDialog = new CommonTipDialog(this);
        commonTipDialog.setCancelable(false);
        commonTipDialog.setContentText(getString(R.string.devicelist_version_failed_re_download));
        commonTipDialog.setConfirmText(getString(R.string.devicelist_Download_now));
        commonTipDialog.setCancelText(isForceUpdate ? exitText : not_yet_text);
        commonTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                // Re-shows the forced notice dialog so progress has a dialog to report into when
                // the download restarts.
                if (isForceUpdate) {
                    // If it is a force update, then the dialog box content needs to be restored
                    showUpdateNoticeDialog(VersionUpgradeHelper.getVersionInfo(), true);
                }
                onClickUpdate();
            }

            @Override
            public void cancel(View view) {
                if (isForceUpdate) {
                    onClickExit();
                }
            }

            @Override
            public void dismiss(boolean isByUser) {

            }
        });
        commonTipDialog.show();
    }

    /**
     * Prompt shown after a download finishes. A forced install gets different text, no cancel
     * text, and false passed to setClickDismiss; a normal install offers a "not yet" choice.
     */
    private void showInstallDialog(boolean isForceInstall) {
        String install_now = getString(R.string.cloud_install_now);
        String install = getString(R.string.devicelist_install);
        String not_yet = getString(R.string.not_yet);
        String finishVersionText = getString(R.string.devicelist_version_successfully_install);
        String newVersion = getString(R.string.devicelist_new_version_install);
        CommonTipDialog dialog = new CommonTipDialog(this);
        dialog.setCancelable(false);
        dialog.setContentText(isForceInstall ? finishVersionText : newVersion);
        dialog.setConfirmText(isForceInstall ? install_now : install);
        if (!isForceInstall) dialog.setCancelText(not_yet);
        dialog.setClickDismiss(!isForceInstall);
        dialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                startInstall();
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void dismiss(boolean isByUser) {

            }
        });
        dialog.show();
        // Leaves only the confirm button, so a forced install cannot be declined from this dialog.
        if (isForceInstall) {
            dialog.hideCancelBtn();
        }
    }

    /**
     * The saved index must be read before initView, which uses it to pick the first page. initData
     * must run before initView because initView sizes the pager from the adapter it builds.
     * initEvent runs last because it attaches that adapter and the tab listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mLastSelectedIndex = savedInstanceState.getInt(TAG_SAVE_TAB_SELECTED_INDEX, 0);
        }
        initData();
        initView();
        initEvent();
        mPresenter.onActivityCreated(this, savedInstanceState);
        // Clears the launcher badge count and the push badge each time the main screen is created.
        BadgeUtils.setBadgeNumber(this, 0);
        PushService.clearBadge();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the push receiver act again; it ignores broadcasts while the activity is stopped.
        mIsStop = false;
        if (mDetectHelper != null) {
            mDetectHelper.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before calling super so the index is part of the bundle the framework saves.
        outState.putInt(TAG_SAVE_TAB_SELECTED_INDEX, mLastSelectedIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Every page fragment sees the new intent first. handlePush then runs with hasJump true, so a
     * new intent without push content never clears the device list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mAdapter != null){
            List<BaseMVPFragment> fragments = mAdapter.getFragments();
            for (BaseMVPFragment fragment : fragments){
                fragment.onNewIntent(intent);
            }
        }
        handlePush(intent, true);
    }

    /**
     * findExistFragment reuses fragments the FragmentManager restored after recreation, so the
     * adapter does not get a second copy of a page. Each fragment is tagged before it is added,
     * and that tag is what tab selection searches for.
     */
    private void initData() {
        mNotificationUtil = new NotificationUtil(this);
        mAdapter = new X35MainFragmentAdapter<>(this);
        BaseMVPFragment deviceFragment = findExistFragment(X35DeviceListFragment.class);
        if (deviceFragment == null) deviceFragment = new X35DeviceListFragment();
        deviceFragment.setCustomTag(TAB_DEVICE);
        mAdapter.addItem(deviceFragment, false);
        BaseMVPFragment personFragment = findExistFragment(X35PersonalCentreFragment.class);
        if (personFragment == null) personFragment = new X35PersonalCentreFragment();
        personFragment.setCustomTag(TAB_ME);
        mAdapter.addItem(personFragment, false);
        BaseMVPFragment groupFragment = findExistFragment(X35GroupListFragment.class);
        if (groupFragment == null) groupFragment = new X35GroupListFragment();
        groupFragment.setCustomTag(TAB_GROUP);
        mAdapter.addItem(groupFragment, false);
        BaseMVPFragment messageFragment = findExistFragment(X35MessageCentreFragment.class);
        if (messageFragment == null) messageFragment = new X35MessageCentreFragment();
        messageFragment.setCustomTag(TAB_MESSAGE);
        mAdapter.addItem(messageFragment, false);
        // Optional pages are added only when the presenter reports support, so page indexes after
        // the message page depend on these flags.
        if (mPresenter.supportDemoCenter()){
            BaseMVPFragment demoFragment = findExistFragment(X35DemoCenterFragment.class);
            if (demoFragment == null) demoFragment = new X35DemoCenterFragment();
            demoFragment.setCustomTag(TAB_DEMO_CENTER);
            mAdapter.addItem(demoFragment, false);
        }
        if (mPresenter.supportCustomStore()) {
            BaseMVPFragment storeFragment = findExistFragment(X35StoreFragment.class);
            if (storeFragment == null) storeFragment = new X35StoreFragment();
            storeFragment.setCustomTag(TAB_CUSTOM_STORE);
            mAdapter.addItem(storeFragment, false);
        }
        if (mPresenter.supportContactUS()) {
            BaseMVPFragment contactUsFragment = findExistFragment(X35ContactUsFragment.class);
            if (contactUsFragment == null) contactUsFragment = new X35ContactUsFragment();
            contactUsFragment.setCustomTag(TAB_CONTACT_US);
            mAdapter.addItem(contactUsFragment, false);
        }
        // Checked only on the first creation ever recorded by HabitCache; the flag is cleared even
        // if the user denies the notification permission.
        if (HabitCache.isFirstOnCreateMainActivity()) {
            if (!PermissionUtil.isNotificationEnabled(this)) {
                PermissionUtil.requestNotificationPermissions(X35MainActivity.this);
            }

            HabitCache.setFirstOnCreateMainActivity(false);
        }
        // Posting defers starting the push service until the pager's message queue runs, after the
        // current creation work.
        mContentVp2.post(() -> ApplicationHelper.getPushIntentServiceListener().startPushIntentService());
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isFinishing() && intent != null) {
                    // Broadcasts are dropped while stopped, and the check is repeated inside the
                    // posted runnable because the activity may stop between receipt and execution.
                    if(mIsStop) return;
                    String action = intent.getAction();
                    if (!"system_push_action".equals(action)) return;
                    mContentVp2.post(() ->{
                        if(mIsStop) return;
                        List<BaseMVPFragment> fragments = mAdapter.getFragments();
                        int s = 0;
                        // Finds the message page by tag, switches to it without animation, and
                        // gives that fragment an argument flag marking arrival from a system push.
                        for(int i = 0; i < fragments.size(); i++){
                            String customTag = fragments.get(i).getCustomTag();
                            if(TAB_MESSAGE.equals(customTag)){
                                mContentVp2.setCurrentItem(i, false);
                                Bundle args = new Bundle();
                                args.putBoolean("system_push_action", true);
                                fragments.get(i).setArguments(args);
                                break;
                            }
                        }
                        // Also moves the tab strip to the message tab. That fires the tab
                        // listener, which sets the same page again.
                        if(mMenuTl != null){
                            for(;s < mMenuTl.getTabCount();s++){
                                if(TAB_MESSAGE.equals((String) mMenuTl.getTabAt(s).getTag())){
                                    mMenuTl.selectTab(mMenuTl.getTabAt(s));
                                    break;
                                }
                            }
                        }
                    });
                }
            }
        };
        // A local broadcast reaches only receivers in this process; the receiver is unregistered
        // in onDestroy.
        IntentFilter filter = new IntentFilter("system_push_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        // Cold-start path: hasJump is false, so when the launch intent carries no new push content
        // the device list cache is cleared.
        handlePush(getIntent(), false);
    }

    private void initView() {
        StatusBarUtils.setRootViewFitsSystemWindows(this,false);
        StatusBarCompatUtil.setStatusBarFullTransparent(this, true);
        // Keeping every other page offscreen means pages are never destroyed when tabs switch;
        // with 5 pages the limit is 4. The guard matters because ViewPager2 rejects a limit of 0,
        // which a single page would produce.
        mContentVp2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        if (mAdapter.getItemCount() > 1) {
            mContentVp2.setOffscreenPageLimit(mAdapter.getItemCount() - 1);
        }
        // Unselected text uses src_text_c2 and selected text uses src_c1. The selected state is
        // toggled on tab_text by the tab listener, not by TabLayout itself.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}
        };
        int[] colors = new int[]{
                getResources().getColor(R.color.src_text_c2),
                getResources().getColor(R.color.src_c1)
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, ResourcesCompat.getDrawable(getResources(), R.mipmap.nav_ic_device, null));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, ResourcesCompat.getDrawable(getResources(), R.mipmap.nav_ic_device_sel, null));
        TabLayout.Tab tab = mMenuTl.newTab();
        tab.setCustomView(R.layout.main_bottom_tab_x35);
        TextView titleTv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
        // setCompoundDrawablesRelative draws with the drawable's existing bounds, so bounds have
        // to be set first or the icon would not be sized.
        calDrawableBounds(stateListDrawable);
        titleTv.setCompoundDrawablesRelative(null, stateListDrawable, null, null);
        titleTv.setText(getString(SrcStringManager.SRC_devicelist_device));
        titleTv.setTextColor(colorStateList);
        tab.setTag(TAB_DEVICE);
        mMenuTl.addTab(tab);

        if (mPresenter.supportPhoto()){
            stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_tab_photo, null));
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_tab_photo_select, null));
            tab = mMenuTl.newTab();
            tab.setCustomView(R.layout.main_bottom_tab_x35);
            titleTv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            calDrawableBounds(stateListDrawable);
            titleTv.setCompoundDrawablesRelative(null, stateListDrawable, null, null);
            // The title joins the photo and record strings with a slash.
            titleTv.setText(String.format("%1$s/%2$s", getString(SrcStringManager.SRC_photos), getString(SrcStringManager.SRC_record)));
            titleTv.setTextColor(colorStateList);
            tab.setTag(TAB_PHOTO);
            mMenuTl.addTab(tab);
        }

        if (mPresenter.supportDemoCenter()){
            stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, ResourcesCompat.getDrawable(getResources(), R.mipmap.tab_demo, null));
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, ResourcesCompat.getDrawable(getResources(), R.mipmap.tab_demo_pre, null));
            TabLayout.Tab tab1 = mMenuTl.newTab();
            tab1.setCustomView(R.layout.main_bottom_tab_x35);
            TextView textView02 = (TextView) tab1.getCustomView().findViewById(R.id.tab_text);
            calDrawableBounds(stateListDrawable);
            textView02.setCompoundDrawablesRelative(null, stateListDrawable, null, null);
            textView02.setText(getString(SrcStringManager.SRC_square));
            textView02.setTextColor(colorStateList);
            tab1.setTag(TAB_DEMO_CENTER);
            mMenuTl.addTab(tab1);
        }

        if (mPresenter.supportCustomStore()) {
            stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, ResourcesCompat.getDrawable(getResources(), R.mipmap.nav_ic_mall, null));
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, ResourcesCompat.getDrawable(getResources(), R.mipmap.nav_ic_mall_sel, null));
            TabLayout.Tab tab1 = mMenuTl.newTab();
            tab1.setCustomView(R.layout.main_bottom_tab_x35);
            TextView textView02 = (TextView) tab1.getCustomView().findViewById(R.id.tab_text);
            calDrawableBounds(stateListDrawable);
            textView02.setCompoundDrawablesRelative(null, stateListDrawable, null, null);
            textView02.setText(getString(SrcStringManager.SRC_my_store));
            textView02.setTextColor(colorStateList);
            tab1.setTag(TAB_CUSTOM_STORE);
            mMenuTl.addTab(tab1);
        }

        stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, ResourcesCompat.getDrawable(getResources(), R.mipmap.nav_ic_favourite, null));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, ResourcesCompat.getDrawable(getResources(), R.mipmap.nav_ic_favourite_sel, null));
        tab = mMenuTl.newTab();
        tab.setCustomView(R.layout.main_bottom_tab_x35);
        titleTv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
        calDrawableBounds(stateListDrawable);
        titleTv.setCompoundDrawablesRelative(null, stateListDrawable, null, null);
        titleTv.setText(getString(R.string.device_grouping));
        titleTv.setTextColor(colorStateList);
        tab.setTag(TAB_GROUP);
        mMenuTl.addTab(tab);

        stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, ResourcesCompat.getDrawable(getResources(), R.mipmap.nav_ic_event, null));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, ResourcesCompat.getDrawable(getResources(), R.mipmap.nav_ic_event_sel, null));
        tab = mMenuTl.newTab();
        tab.setCustomView(R.layout.main_bottom_tab_x35);
        TextView textView02 = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
        calDrawableBounds(stateListDrawable);
        textView02.setCompoundDrawablesRelative(null, stateListDrawable, null, null);
        textView02.setText(getString(SrcStringManager.SRC_massage));
        textView02.setTextColor(colorStateList);
        tab.setTag(TAB_MESSAGE);
        mMenuTl.addTab(tab);
        // Action tab with no page; selecting it opens the store URL and then reselects the
        // previous tab.
        if (mPresenter.supportCustomerStore()) {
            tab = createCustomerStoreTab();
            mMenuTl.addTab(tab);
        }
        if (mPresenter.supportContactUS()) {
            tab = createContactUsTab(true);
            if (tab != null) mMenuTl.addTab(tab);
        }
        // The me tab is always added last, so handleMeTabRedDot has to search for it by tag rather
        // than by position.
        stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, ResourcesCompat.getDrawable(getResources(), R.mipmap.nav_ic_me, null));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, ResourcesCompat.getDrawable(getResources(), R.mipmap.nav_ic_me_sel, null));
        tab = mMenuTl.newTab();
        tab.setCustomView(R.layout.main_bottom_tab_x35);
        titleTv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
        calDrawableBounds(stateListDrawable);
        titleTv.setCompoundDrawablesRelative(null, stateListDrawable, null, null);
        titleTv.setText(getString(SrcStringManager.SRC_me));
        titleTv.setTextColor(colorStateList);
        tab.setTag(TAB_ME);
        mMenuTl.addTab(tab);

        //Adjust the width
        updateTabWidth();

        // The saved value is a page index, so it is checked against the page count. The page's tag
        // then finds the matching tab. For example, index 3 is the message page, whose tag selects
        // the message tab wherever it sits in the strip.
        if (mLastSelectedIndex < mAdapter.getItemCount()) {
            mContentVp2.setCurrentItem(mLastSelectedIndex);
            String customTag = mAdapter.getFragments().get(mLastSelectedIndex).getCustomTag();
            if (customTag != null) {
                for (int i = 0; i < mMenuTl.getTabCount(); i++) {
                    if (customTag.equals((String) mMenuTl.getTabAt(i).getTag())) {
                        mMenuTl.selectTab(mMenuTl.getTabAt(i));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Swiping is disabled, so pages change only through tab selection or code. The page callback
     * is the single place that records mLastSelectedIndex.
     */
    private void initEvent() {
        mContentVp2.setAdapter(mAdapter);
        mContentVp2.setUserInputEnabled(false);
        mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mLastSelectedIndex = position;
            }
        };
        mContentVp2.registerOnPageChangeCallback(mPageChangeCallback);
        mMenuTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            // The most recently unselected tab, which is the one shown before the current
            // selection; action tabs reselect it.
            private TabLayout.Tab mLastSelectTab;

            // Created on the UI thread, so delayed reselection runs on the main looper.
            private final Handler mHandler = new Handler();

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tabTag = (String) tab.getTag();
                // Every tab must carry a TAB_ tag, since page lookup and action handling both
                // depend on it.
                if (tabTag == null) throw new IllegalArgumentException("TabLayout.Tab must call setTag() function," +
                        " and set TAB_XXX string value!");
                View customView = tab.getCustomView();
                // Opening a tab clears its red dot, so a dot only shows for tabs the user has not
                // opened since it was raised.
                customView.findViewById(R.id.dot_iv).setVisibility(View.GONE);
                customView.findViewById(R.id.tab_text).setSelected(true);
                handleTabChange(tabTag);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mLastSelectTab = tab;
                View customView = tab.getCustomView();
                View tabText = customView.findViewById(R.id.tab_text);
                tabText.setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            // Cloud, photo and customer-store tags launch something else and, after 250 ms,
            // reselect the previous tab so the action tab does not stay highlighted. Removing
            // pending callbacks first keeps rapid taps from queuing several reselections. Any
            // other tag switches to the page whose fragment has the same tag.
            private void handleTabChange(String tabTag) {
                if (TAB_CLOUD.equals(tabTag) || TAB_PHOTO.equals(tabTag)) {
                    switch (tabTag) {
                        case TAB_CLOUD:
                            //Cloud Store
                            handleCloudStoreClick();
                            break;
                        case TAB_PHOTO:
                            // Photo
                            RouterUtil.navigation("/ModulePerson/NativeResourcesActivity02");
                            break;
                    }
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(() ->{
                        if (isFinishing()) return;
                        if (mMenuTl != null) mMenuTl.selectTab(mLastSelectTab, true);
                    }, 250);
                } else if (TAB_CUSTOMER_STORE.equals(tabTag)) {
                    handleBelongStoreClick();
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(() ->{
                        if (isFinishing()) return;
                        if (mMenuTl != null) mMenuTl.selectTab(mLastSelectTab, true);
                    }, 250);
                } else {
                    List<BaseMVPFragment> fragments = mAdapter.getFragments();
                    for (int i = 0; i < fragments.size(); i++) {
                        String customTag = fragments.get(i).getCustomTag();
                        if (tabTag.equals(customTag)) {
                            mContentVp2.setCurrentItem(i, false);
                            break;
                        }
                    }
                }
            }
        });
        // Timeout rules are added only when hot start is not supported; without rules the helper
        // raises no timeout events to onEventLister. The interceptor is static and is cleared in
        // onDestroy.
        mDetectHelper = new ProcessDetectHelper();
        mDetectHelper.init(this);
        if (!HabitCache.isSupportHotStart()) {
            mDetectHelper.addRule(mDetectHelper.new BackgroundDetectRule(this));
            mDetectHelper.addRule(mDetectHelper.new LockScreenDetectRule(this));
            mDetectHelper.addRule(mDetectHelper.new HomeKeyDetectRule(this));
            mDetectHelper.addRule(mDetectHelper.new MainBackgroundDetectRule(this));
        }
        ProcessDetectHelper.setDetectInterceptor(this);
        // A bundle from the presenter means the launch intent asked to skip straight to the cloud
        // store after an ad.
        Bundle bundle = mPresenter.handleAdSkip(getIntent());
        if (null != bundle){
            RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
        }
        // Both observers are bound to this activity's lifecycle; the bus keys themselves are
        // removed in onDestroy.
        LiveDataBus.getInstance().with("total_message", Integer.class).observe(this, this::updateMessageTabNumber);
        LiveDataBus.getInstance().with("cloud_movement", String.class).observe(this, this::updateCloudTab);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDetectHelper != null) mDetectHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Makes the push receiver ignore broadcasts until onResume.
        mIsStop = true;
        if (mDetectHelper != null) mDetectHelper.onStop();
    }

    /**
     * Releases everything registered globally during setup: the static update listener and detect
     * interceptor, the tab and page listeners, the local receiver and the bus keys. It also
     * cancels notification id 0 and pending thumbnail work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDetectHelper != null) {
            mDetectHelper.onDestroy();
        }
        VersionUpgradeHelper.setListener(null);
        ProcessDetectHelper.setDetectInterceptor(null);
        if (mNotificationUtil != null) mNotificationUtil.cancelNotification(0);
        if (mMenuTl != null) mMenuTl.clearOnTabSelectedListeners();
        if (mPageChangeCallback != null) {
            mContentVp2.unregisterOnPageChangeCallback(mPageChangeCallback);
            mPageChangeCallback = null;
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        if (mLoginAlertDialog != null) {
            if (mLoginAlertDialog.isShowing()) {
                mLoginAlertDialog.dismiss();
            }
            mLoginAlertDialog = null;
        }
        DevSettingOptionsHelper.getInstance().clearDevSettingInitFlag();
        if (ThumbHelper.getInstance() != null) {
            ThumbHelper.getInstance().cancelAll();
        }
        LiveDataBus.getInstance().remove("total_message");
        LiveDataBus.getInstance().remove("cloud_movement");
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Two presses within 2000 ms send the task to the background instead of finishing. A first
     * press at t shows the toast; a second at t+1500 moves the task back; a second at t+2500 shows
     * the toast again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - mExitTime > 2000) {
            JAToast.show(this, SrcStringManager.SRC_devicelist_press_again);
            mExitTime = System.currentTimeMillis();
        } else {
            moveTaskToBack(true);
        }
    }

    private void handleCloudStoreClick() {
        // The presenter returns null when there is nothing to open, and then the tab only bounces
        // back.
        Bundle bundle = mPresenter.handleCloudStore();
        if (null != bundle){
            RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
        }
    }

    private void handleBelongStoreClick() {
        // An empty or null URL opens nothing.
        String belongStoreH5Url = mPresenter.handleBelongStoreUrl();
        if (!TextUtils.isEmpty(belongStoreH5Url)) {
            BaseCommonH5Activity.startActivityFromBelongStore(this, belongStoreH5Url);
        }

    }

    @Override
    public void showLoginAccount() {
        // One dialog instance is created lazily and reused, and it is never shown twice at once.
        if (mLoginAlertDialog == null) mLoginAlertDialog = new LoginAlertDialog(this);
        if (!mLoginAlertDialog.isShowing()) mLoginAlertDialog.show();
    }

    @Override
    public void handleUnreadMessage(int unreadCount) {
        // Only raises the me-tab dot; a zero count leaves an existing dot in place.
        if (unreadCount > 0) handleMeTabRedDot();
    }

    @Override
    public void cloudSupportChange(boolean supportCloudStore) {
        Log.d(TAG, "cloudSupportChange: " + supportCloudStore);
        // Returns early when cloud service is unsupported or a cloud tab already exists. Otherwise
        // it only recomputes tab widths and does not add a tab.
        if (!supportCloudStore) return;
        boolean hasCloudTab = false;
        for (int i = 0; i < mMenuTl.getTabCount(); i++)
            if (TAB_CLOUD.equals((String) mMenuTl.getTabAt(i).getTag())) {
                hasCloudTab = true;
                break;
            }
        if (hasCloudTab) return;
        //Adjust the width
        updateTabWidth();
    }

    private void showUpdateNoticeDialog(LoginUserInfo newVersion, boolean isForceUpdate) {
        // Keeps at most one update dialog; its buttons call back into onClickUpdate and
        // onClickExit.
        if (mVersionUpdateDialog2 != null) {
            mVersionUpdateDialog2.dismiss();
            mVersionUpdateDialog2 = null;
        }
        mVersionUpdateDialog2 = new VersionUpdateDialog2(this, newVersion, isForceUpdate);
        mVersionUpdateDialog2.setDialogClickListener(this);
        mVersionUpdateDialog2.show();
    }

    @Override
    public void onClickUpdate() {
        // Without a network connection the download is not started and only a toast is shown.
        if (!NetworkUtil.isNetworkConnected(this)) {
            JAToast.show(this, getString(SrcStringManager.SRC_network_anomalies));
            return;
        }
        if (!VersionUpgradeHelper.isForceUpdate()) {
            JAToast2.makeText(this, getString(R.string.devicelist_Downloading_auto_install), Toast.LENGTH_LONG).show();
        }
        // Routes to this activity's own route with "from" set to 28.
        RouterUtil.build("/ModuleMain/X35MainActivity").withInt("from", 28)
                .navigation();
    }

    @Override
    public void onClickExit() {
        // Closes every activity tracked by ApplicationHelper, which ends a forced update the user
        // declined.
        ApplicationHelper.getInstance().finishAllActivity();

    }

    private void startInstall() {
        // Does nothing when the presenter reports no downloaded APK path.
        String exist_apk_rout = mPresenter.getExistApkRout();
        if (exist_apk_rout != null && exist_apk_rout.length() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Raises the intercept flag at priority 1 so shouldIntercept reports true while
                // the system installer is in front. On older releases installApk launches the
                // installer itself.
                setInterceptFlag(true, 1);
                startActivity(AppVersionDownloadThread.installApk_26(this, new File(exist_apk_rout), false));
            } else {
                AppVersionDownloadThread.installApk(this, new File(exist_apk_rout), false);
            }
        }
    }


    /**
     * Shows the dot on the me tab unless it is the selected tab. With no tab selected,
     * getTabAt(-1) returns null and the resulting exception is caught, so nothing changes.
     */
    private void handleMeTabRedDot() {
        try {
            if (!TAB_ME.equals((String) mMenuTl.getTabAt(mMenuTl.getSelectedTabPosition()).getTag())) {
                for (int i = 0; i < mMenuTl.getTabCount(); i++) {
                    if (TAB_ME.equals((String) mMenuTl.getTabAt(i).getTag())) {
                        mMenuTl.getTabAt(i).getCustomView().findViewById(R.id.dot_iv).setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventLister(int event) {
        // Only the background, lock-screen and home-key timeouts are handled; other events are
        // ignored.
        if (event == ProcessDetectHelper.KEY_BACKGROUND_TIMEOUT || event == ProcessDetectHelper.KEY_LOCK_SCREEN_TIMEOUT || event == ProcessDetectHelper.KEY_HOME_KET_TIMEOUT) {
            //Release all activities except this one
            try {
                // Every other activity is finished first, then pending HTTP calls and MQTT state
                // are reset, and this activity finishes last. Any failure is caught so the
                // remaining steps of the event are abandoned without crashing.
                ApplicationHelper.getInstance().finishAllActivity(getClass());
                AliLogAdapter.getDefault().resetHasCheckDB(false);
                //Release some data or disconnect network
                JAHttpManager.getInstance().removeAllCall();
                MqttHelper.getInstance(X35MainActivity.this).resetMark();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean shouldIntercept() {
        return mDetectIntercept;
    }

    /**
     * A call wins only when its priority is at least the current holder's. After (true, 1), a
     * (false, 0) call is ignored because 1 <= 0 fails, while (false, 1) clears the flag and resets
     * the priority to -1, so anyone may set it again.
     */
    @Override
    public void setInterceptFlag(boolean isIntercepted, int priority) {
        if (mInterceptPriority <= priority) {
            mDetectIntercept = isIntercepted;
            if (isIntercepted) {
                mInterceptPriority = priority;
            } else {
                mInterceptPriority = -1;
            }
        }
    }

    /**
     * Content equal to the last cached push returns immediately, so the same push is neither
     * re-broadcast nor able to clear the device list. New content is cached and then broadcast for
     * handling. Only when no content was handled on the cold-start path (hasJump false) is the
     * device list cleared.
     */
    private void handlePush(Intent intent, boolean hasJump) {
        boolean handled = false;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String pushContent = bundle.getString(ApplicationHelper.BUNDLE_KEY_CONTENT, "");
                if (!TextUtils.isEmpty(pushContent)) {
                    if (pushContent.equals(HabitCache.getLastPushContent())) {
                        //Duplicate push does not jump again
                        return;
                    }
                    handled = true;
                    HabitCache.cacheLastPushContent(pushContent);
                    ApplicationHelper.getInstance().sendPushHandleBroadcast(X35MainActivity.this, pushContent);
                }
            }
        }
        if (!handled) {
            if (!hasJump) {
                DeviceListManager.getDefault().clear();
            }
        }
    }

    /**
     * Built like the other tabs but tagged TAB_CUSTOMER_STORE, which has no page and is handled as
     * an action tab.
     */
    private TabLayout.Tab createCustomerStoreTab() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected},
                ResourcesCompat.getDrawable(getResources(), R.mipmap.bottom_icon_mall, null));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                ResourcesCompat.getDrawable(getResources(), R.mipmap.bottom_icon_mall_highlight, null));
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}
        };
        int[] colors = new int[]{
                getResources().getColor(R.color.src_text_c2),
                getResources().getColor(R.color.src_c1)
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        TabLayout.Tab tab = mMenuTl.newTab();
        tab.setCustomView(R.layout.main_bottom_tab_x35);
        TextView titleTv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
        calDrawableBounds(stateListDrawable);
        titleTv.setCompoundDrawablesRelative(null, stateListDrawable, null, null);
        titleTv.setText(getString(SrcStringManager.SRC_my_store));
        titleTv.setTextColor(colorStateList);
        tab.setTag(TAB_CUSTOMER_STORE);
        return tab;
    }

    /**
     * Returns null when no cloud tab should exist. In IoT mode, status 0, 1 and 2 pick the icon
     * and title; any other value yields null. Otherwise cloud support wins over IoT 4G. The icon
     * uses one drawable for every state and both text colors are src_text_c2, so the tab never
     * looks selected.
     */
    private TabLayout.Tab createCloudServiceTab(boolean isIot) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        String serviceTitle;
        if (isIot) {
            switch (mPresenter.getCloudIotTabStatus()) {
                case 0:
                    stateListDrawable.addState(new int[]{},
                            ResourcesCompat.getDrawable(getResources(), R.mipmap.bottom_icon_cloud_storage, null));
                    serviceTitle = getString(SrcStringManager.SRC_cloud_service_day);
                    break;
                case 1:
                    stateListDrawable.addState(new int[]{},
                            ResourcesCompat.getDrawable(getResources(), R.mipmap.bottom_icon_cloud_storage, null));
                    serviceTitle = getString(SrcStringManager.SRC_cloud_service);
                    break;
                case 2:
                    stateListDrawable.addState(new int[]{},
                            ResourcesCompat.getDrawable(getResources(), R.mipmap.bottom_icon_recharge, null));
                    serviceTitle = getString(SrcStringManager.SRC_devicelist_recharge);
                    break;
                default:
                    return null;
            }
        } else {
            boolean supportCloudService = mPresenter.supportCloudStore();
            boolean useIotStyle = mPresenter.supportIOT4G();
            if (supportCloudService) {
                stateListDrawable.addState(new int[]{},
                        ResourcesCompat.getDrawable(getResources(), R.mipmap.bottom_icon_cloud_storage, null));
                serviceTitle = useIotStyle ? getString(R.string.cloud_service_day) : getString(SrcStringManager.SRC_cloud_service);
            } else if (useIotStyle) {
                stateListDrawable.addState(new int[]{},
                        ResourcesCompat.getDrawable(getResources(), R.mipmap.bottom_icon_recharge, null));
                serviceTitle = getString(SrcStringManager.SRC_devicelist_recharge);
            } else {
                return null;
            }
        }
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}
        };
        int[] colors = new int[]{
                getResources().getColor(R.color.src_text_c2),
                getResources().getColor(R.color.src_text_c2)
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        TabLayout.Tab tab = mMenuTl.newTab();
        tab.setCustomView(R.layout.main_bottom_tab_x35);
        TextView titleTv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
        calDrawableBounds(stateListDrawable);
        titleTv.setCompoundDrawablesRelative(null, stateListDrawable, null, null);
        titleTv.setText(serviceTitle);
        titleTv.setTextColor(colorStateList);
        tab.setTag(TAB_CLOUD);
        return tab;
    }

    /**
     * The title is the fixed literal "Contact US" rather than a string resource.
     */
    private TabLayout.Tab createContactUsTab(boolean isIot) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        String serviceTitle = "Contact US";
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected},
                ResourcesCompat.getDrawable(getResources(), R.mipmap.bottom_icon_contact_us, null));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                ResourcesCompat.getDrawable(getResources(), R.mipmap.bottom_icon_contact_us_hight_light, null));
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}
        };
        int[] colors = new int[]{
                getResources().getColor(R.color.src_text_c2),
                getResources().getColor(R.color.src_c1)
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        TabLayout.Tab tab = mMenuTl.newTab();
        tab.setCustomView(R.layout.main_bottom_tab_x35);
        TextView titleTv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
        calDrawableBounds(stateListDrawable);
        titleTv.setCompoundDrawablesRelative(null, stateListDrawable, null, null);
        titleTv.setText(serviceTitle);
        titleTv.setTextColor(colorStateList);
        tab.setTag(TAB_CONTACT_US);
        return tab;
    }

    /**
     * Matches on simple class name and returns the first match that is a BaseMVPFragment, or null
     * when the FragmentManager holds none.
     */
    private BaseMVPFragment findExistFragment(Class<? extends BaseMVPFragment> cls) {
        BaseMVPFragment fragment = null;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment f : fragments) {
                String simpleName = cls.getSimpleName();
                String name = f.getClass().getSimpleName();
                if (name.equals(simpleName)) {
                    if (f instanceof BaseMVPFragment) {
                        fragment = ((BaseMVPFragment) f);
                        break;
                    }
                }
            }
        }
        return fragment;
    }

    /**
     * Gives each tab an equal share of the screen width as its minimum; 1080 px across 6 tabs
     * gives 180 px each. Integer division drops the remainder, so 7 tabs get 154 px each.
     */
    private void updateTabWidth() {
        if (mMenuTl == null) return;
        int tabCount = mMenuTl.getTabCount();
        if (tabCount <= 0) return;
        int dm = getResources().getDisplayMetrics().widthPixels;
        int minimumWidth = dm / tabCount;
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = mMenuTl.getTabAt(i);
            if (tab == null) continue;
            View customView = tab.getCustomView();
            if (customView == null) continue;
            customView.setMinimumWidth(minimumWidth);
        }
        updateTabTextLine();
    }

    /**
     * Runs after layout via post, because line counts are only valid once the text is measured. If
     * any other tab wraps to more lines than the first tab, newlines are appended to the first
     * tab's text to match; a first tab with 1 line next to a 2-line tab gets one "\n".
     */
    private void updateTabTextLine() {
        if (mMenuTl == null) return;
        mMenuTl.post(() -> {
            if (mMenuTl == null) return;
            int tabCount = mMenuTl.getTabCount();
            if (tabCount <= 0) return;
            int firstTabLineCount = 1;
            int maxLineCount = 1;
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = mMenuTl.getTabAt(i);
                if (tab == null) continue;
                View customView = tab.getCustomView();
                if (customView == null) continue;
                TextView tabTv = (TextView) customView.findViewById(R.id.tab_text);
                if (tabTv == null) continue;
                if (i == 0) {
                    firstTabLineCount = tabTv.getLineCount();
                } else {
                    if (maxLineCount < tabTv.getLineCount()) {
                        maxLineCount = tabTv.getLineCount();
                    }
                }
            }
            if (firstTabLineCount < maxLineCount) {
                TabLayout.Tab tab = mMenuTl.getTabAt(0);
                if (tab == null) return;
                View customView = tab.getCustomView();
                if (customView == null) return;
                TextView tabTv = (TextView) customView.findViewById(R.id.tab_text);
                if (tabTv == null) return;
                int newLine = maxLineCount - firstTabLineCount;
                for (; newLine > 0; newLine--) {
                    tabTv.setText(tabTv.getText() + "\n");
                }
            }
        });
    }

    private void calDrawableBounds(Drawable drawable) {
        // Drawables without an intrinsic size keep their bounds unchanged.
        if (0 >= drawable.getIntrinsicWidth() || 0 >= drawable.getIntrinsicHeight()) return;
        // Scales the icon to 20 dp tall and keeps its aspect ratio, rounding the width. A 48x36
        // image at density 3 gets height 60 and width (int)(60 * 1.333 + 0.5) = 80.
        int height = (int) DisplayUtil.dip2px(this, 20);
        float widthScale = drawable.getIntrinsicWidth() * 1.0f / drawable.getIntrinsicHeight();
        int width = (int) (height * widthScale + 0.5f);
        drawable.setBounds(0, 0, width, height);
    }

    private void updateMessageTabNumber(int unReadNumber) {
        if (mMenuTl == null) return;
        for (int i = 0; i < mMenuTl.getTabCount(); i++) {
            TabLayout.Tab tab = mMenuTl.getTabAt(i);
            if (tab == null || !TAB_MESSAGE.equals((String) tab.getTag())) continue;
            TextView tabNum = (TextView) tab.getCustomView().findViewById(R.id.tab_num);
            // Zero or negative hides the counter. Counts above 99 show as "99+", so 150 displays
            // "99+" and 7 displays "7".
            if (unReadNumber <= 0) {
                tabNum.setText("");
                tabNum.setVisibility(View.GONE);
            } else {
                tabNum.setText(unReadNumber > 99 ? "99+" : String.valueOf(unReadNumber));
                tabNum.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null movement string hides the label. Otherwise the label stays invisible until the tab
     * has been measured, then its start margin is shrunk so it fits. The early returns for a
     * missing view end the whole method, not just that tab.
     */
    private void updateCloudTab(String cloudSvrMovement) {
        if (mMenuTl == null) return;
        for (int i = 0; i < mMenuTl.getTabCount(); i++) {
            TabLayout.Tab tab = mMenuTl.getTabAt(i);
            if (tab == null || !TAB_CLOUD.equals((String) tab.getTag())) continue;
            View customView = tab.getCustomView();
            if (customView == null) return;
            TextView tabNum = (TextView) customView.findViewById(R.id.tab_cloud_movement);
            if (tabNum == null) return;
            if (cloudSvrMovement == null) {
                tabNum.setText("");
                tabNum.setVisibility(View.GONE);
            } else {
                tabNum.setText(cloudSvrMovement);
                tabNum.setVisibility(View.INVISIBLE);
                tabNum.post(() ->{
                    int width = customView.getMeasuredWidth();
                    if (width <= 0) {
                        tabNum.setVisibility(View.VISIBLE);
                        return;
                    }
                    // With a 200 px tab at density 3, the margin is 75 and the reserve 4.5. Text
                    // 100 px wide gives 179.5, plus 75 is 254.5, which overflows by 54.5, so the
                    // margin becomes (int)(75 - 54.5) = 20. Text 150 px wide is capped at 200,
                    // reaches 275, overflows by 75, and the margin drops to 0.
                    float defaultMerStart = DisplayUtil.dip2px(tabNum.getContext(), 25);
                    float reserveStart = DisplayUtil.dip2px(tabNum.getContext(), 1.5f);
                    float effWidth = tabNum.getPaint().measureText(cloudSvrMovement) + defaultMerStart + reserveStart;
                    effWidth = effWidth > width ? width : effWidth;
                    effWidth += defaultMerStart;
                    if (effWidth > width) {
                        ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) tabNum.getLayoutParams());
                        float dec = effWidth - width;
                        if (dec >= defaultMerStart) {
                            layoutParams.setMarginStart(0);
                        } else {
                            layoutParams.setMarginStart((int) (defaultMerStart - dec));
                        }
                        tabNum.setLayoutParams(layoutParams);
                    }
                    tabNum.setVisibility(View.VISIBLE);
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults != null && grantResults.length > 0) {
            // PERMISSION_GRANTED is 0 and DENIED is -1, so >= 0 means granted. Granting request
            // 102 initializes FileUtil.
            if (requestCode == 102 && grantResults[0] >= 0) {
                FileUtil.initialize(this);
            }
        }
        // The result is then passed to every fragment in the FragmentManager, whatever its request
        // code.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) return;
        for (Fragment fragment : fragments) {
            if (fragment == null) continue;
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void startBrowserWithIntent(Uri uri) {
        // Opens the URI with an ACTION_VIEW intent.
        IntentUtils.startActivity(this, new Intent(Intent.ACTION_VIEW, uri));
    }
}
