/*
 * Hosts the main list screen. It holds a top bar with network and server banners, a tab row, and a
 * ViewPager2 that always has a device-list page and adds a group-list page only when the presenter
 * supports groups. init reads the ODM style, builds the pages, styles the tabs and wires the
 * listeners, in that order. While the new-user guide is pending, only the header is shown, and
 * page building and listeners wait until the guide dialog is dismissed. The pages report refresh
 * and scroll progress back through RefreshCallback. The add button runs a chain of permission,
 * location-service and menu decisions that share mAtDevTab and mIsFirstPermissionTip across
 * dialogs, lifecycle callbacks and re-entries into handleAddClick.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.connect.JAConnectorV2;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeFengKangActivity;
import com.dalvafen.device.activity.discover.AddDeviceMethodActivity;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.activity.server.GroupChannelSelectActivity;
import com.dalvafen.device.activity.smartlink.AboutSmartLinkActivity;
import com.dalvafen.device.activity.smartscan.SmartScanActivity;
import com.dalvafen.device.dialog.X35OpenFunctionDialog;
import com.dalvafen.device.dialog.X35PermissionManagerDialog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.modulelist.helper.AddDeviceLogV3EventHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAIndex;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.X35ViewPagerListAdapter;
import com.bravora.modulemain.base.BaseRefreshMVPFragment;
import com.bravora.modulemain.dialog.MenuPopupWindow;
import com.bravora.modulemain.dialog.X35NewGuideDialog;
import com.bravora.modulemain.mvpdisplay.contact.X35MainListContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35MainListPresenter;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the MVP view for X35MainListPresenter and as the RefreshCallback for each page. This
 * lets the device and group pages drive the shared pull-to-refresh header and the top-bar fade
 * from their own scrolling.
 */
public class X35MainListFragment extends BaseMVPFragment implements X35MainListContact.IView, BaseRefreshMVPFragment.RefreshCallback {

    private static final String TAG = X35MainListFragment.class.getSimpleName();

    /**
     * Bundle key under which mAtDevTab survives recreation, so the same tab is reselected
     * afterwards.
     */
    private static final String TAB_AT_DEV = "TAB_AT_DEV";

    @BindView(R2.id.fl_network_warning)
    FrameLayout mNetworkFl;

    @BindView(R2.id.fl_server_state)
    FrameLayout mServerStateFl;

    @BindView(R2.id.ib_add)
    ImageButton mAddIb;

    @BindView(R2.id.srl_main_container)
    SmartRefreshLayout mRootSrl;

    @BindView(R2.id.ctl_content)
    CoordinatorLayout mContentCl;

    @BindView(R2.id.rb_dev)
    RadioButton mDevRb;

    @BindView(R2.id.rb_group)
    RadioButton mGroupRb;

    @BindView(R2.id.ll_tab_indicator)
    LinearLayout mIndicatorLl;

    @BindView(R2.id.ll_title)
    LinearLayout mTitleLl;

    @BindView(R2.id.ll_tab_indicator_c)
    LinearLayout mTabIndicatorLl;

    @BindView(R2.id.v_left_tab)
    View mLeftTabV;

    @BindView(R2.id.v_right_tab)
    View mRightTabV;

    @BindView(R2.id.abl_top)
    AppBarLayout mTopBarAbl;

    @BindView(R2.id.ctl_top)
    CollapsingToolbarLayout mTopBarCtl;

    @BindView(R2.id.iv_header_bg)
    ImageView mHeadIv;

    @BindView(R2.id.tl_top)
    Toolbar mTopBarTl;

    @BindView(R2.id.rg_tabs)
    RadioGroup mTabRg;

    @BindView(R2.id.vp2_list)
    ViewPager2 mListVp2;

    @BindView(R2.id.fl_ad_interact_container)
    FrameLayout mAdInteractContainerFl;

    /**
     * Created with the fragment and registered in addPresenters. shouldShowNewGuide and
     * supportGroup are asked again at several points, so page count, tab visibility and early
     * returns all follow its current answers.
     */
    private final X35MainListContact.Presenter mPresenter = new X35MainListPresenter();

    private X35ViewPagerListAdapter mListAdapter;

    /**
     * Pages in pager order: index 0 is the device list, and index 1 exists only when supportGroup
     * was true while intData ran. It stays null while the guide is pending or when no activity was
     * attached, and onNewIntent checks for that.
     */
    private List<BaseMVPFragment> mList;

    /**
     * Non-positive pixel amount added to both tab text sizes so that the longer label fits its
     * maximum width. It is computed only in the non-ODM layout with groups, so every other case
     * leaves it at 0 and the base sizes are used unchanged.
     */
    private float mRadioTextSizeOffset;

    /**
     * Decides which page index (0 or 1) is shown, whether the add button opens the add-device flow
     * or the group channel screen, and whether ADD_DEVICE_PROCESS is reset.
     */
    private boolean mAtDevTab = true;             // 是否在设备tab

    private GPSUtil mGPSUtil;

    /**
     * Obtained in intData. Its flag is set just before an activity for location or permission
     * settings is started, and onResume clears it again when the flag is still raised.
     */
    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_x35_main_list;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mPresenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Restores the tab choice before the views are built, so the later setCurrentItem and
        // setChecked calls use it. A missing key falls back to the device tab.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mAtDevTab = savedInstanceState.getBoolean(TAB_AT_DEV, true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Fragment销毁前会被回调的方法, 传递需要保存的数据
        outState.putBoolean(TAB_AT_DEV, mAtDevTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A from value of 27 starts the add flow directly. On the device tab it sets
        // ADD_DEVICE_PROCESS to 2 instead of the 0 that clickAdd uses. Any other value is
        // forwarded to the page that is currently shown.
        int from = intent.getIntExtra("from", 0);
        if (from == 27) {
            if (mAtDevTab) {
                DisplayUtil.ADD_DEVICE_PROCESS = 2;
            }
            handleAddClick();
        } else {
            if (mList != null) {
                // mList was handed to the adapter in the same order as the pager positions, so the
                // current item indexes straight into it.
                BaseMVPFragment fragment = mList.get(mListVp2.getCurrentItem());
                fragment.onNewIntent(intent);
            }
        }
    }

    @Override
    protected void init() {
        // 初始化ODM
        initODM();
        // 初始化数据
        intData();
        // 初始化页面
        intView();
        // 设置事件
        iniEvent();
    }

    private void initODM() {
        // 初始化ODM
        JAODMManager.initManager();

        // 该字段可以用于ODM设置
        JAIndex jaIndex = JAODMManager.mJAODMManager.getJaIndex();
        // With no index object, mODMStyle keeps its default of false and the non-ODM layout is
        // used.
        if (jaIndex != null) {
            mODMStyle = jaIndex.isX35ListODMStyle();
        }

        // Static flag that handleAddClick reads later. It is true only when the configured
        // add-device type equals 2; other positive types take the plain add path there.
        DisplayUtil.USE_UNION_ENTRANCE = JAODMManager.mJAODMManager.getJaAddDeviceKinds().getAddDeviceType() == 2;
    }

    private void intData() {
        // While the guide is pending, only the header image is shown (and only outside ODM style).
        // The detector, adapter and pages are not built, so mList and mListAdapter stay null until
        // showNewGuide calls this method again.
        if (mPresenter.shouldShowNewGuide()) {
            if (!mODMStyle) {
                mHeadIv.setVisibility(View.VISIBLE);
            }
        } else {
            mHeadIv.setVisibility(View.GONE);
            // 初始化权限检测
            mPermissionDetector = new PermissionDetector();
            mDetectInterceptor = ProcessDetectHelper.getInterceptor();
            if (getActivity() != null) {
                mListAdapter = new X35ViewPagerListAdapter(this);
                mList = new ArrayList<>();
                // 添加设备list
                BaseRefreshMVPFragment deviceListFragment = findExistFragment(X35DeviceListFragment.class);
                if (deviceListFragment == null) {
                    deviceListFragment = new X35DeviceListFragment();
                }
                mList.add(deviceListFragment);

                // 分组list
                if (mPresenter.supportGroup()) {
                    BaseRefreshMVPFragment groupListFragment = findExistFragment(X35GroupListFragment.class);
                    if (groupListFragment == null) {
                        groupListFragment = new X35GroupListFragment();
                    }
                    mList.add(groupListFragment);
                }

                // Every page added above is a BaseRefreshMVPFragment, so the cast holds. Each page
                // gets this fragment as its callback for refresh and scroll events.
                for (BaseMVPFragment fragment : mList) {
                    ((BaseRefreshMVPFragment) fragment).setRefreshCallback(this);
                }

                mListAdapter.updateList(mList);
            }
        }
    }

    private void intView() {
        // 文本
        mDevRb.setText(SrcStringManager.SRC_my_device);
        mGroupRb.setText(SrcStringManager.SRC_device_grouping);

        if (getContext() != null) {
            // Base sizes are 27.6dp for the selected tab and 25.3dp for the other. ODM style uses
            // 21dp for both, so only the colour marks the selected tab there.
            mDevRb.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getContext(), mODMStyle ? 21F : 27.6F));
            mGroupRb.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getContext(), mODMStyle ? 21F : 25.3F));
        }

        // 字重，字号和颜色
        mDevRb.setTextColor(getResources().getColor(R.color.src_white));
        mGroupRb.setTextColor(getResources().getColor(R.color.src_c86));

        // Without group support only the device tab remains visible, and the pager holds a single
        // page.
        if (!mPresenter.supportGroup()) {
            mGroupRb.setVisibility(View.GONE);
        }

        // 动态赋部分UI属性
        if (mODMStyle) {
            mRootSrl.setPrimaryColors(getResources().getColor(R.color.src_c1));
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mTopBarCtl.getLayoutParams();
            // A scroll flag of 0 stops the collapsing layout from scrolling with the content, so
            // the bar stays at full height.
            layoutParams.setScrollFlags(0);
            mTopBarCtl.setBackground(null);
            mTopBarAbl.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mTopBarAbl.setBackgroundColor(getResources().getColor(R.color.src_c1));
            // 此处需要等Appbar布局完成后调用
            mTopBarAbl.post(() -> {
                int measuredHeight = mTopBarAbl.getHeight();
                if (measuredHeight > 0) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mListVp2.getLayoutParams();
                    params.topMargin = measuredHeight;
                    mListVp2.setLayoutParams(params);
                }
            });
            // 调整标题位置
            if (getContext() != null) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mTitleLl.getLayoutParams();
                // The title sits 30dp from the top with no bottom margin. These params are changed
                // in place without a new layout request here.
                margin.topMargin = (int) DisplayUtil.dip2px(getContext(), 30);
                margin.bottomMargin = 0;
            }
            // 更改tab布局
            if (getContext() != null && mPresenter.supportGroup()) {
                DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(getContext());
                // Each tab may use half of the screen width minus 115dp. For example, a 1080px
                // screen at density 3 gives (1080 - 345) / 2 = 367px per tab.
                int allPadding = (int) (DisplayUtil.dip2px(getContext(), 115));
                int maxWidth = (int) ((metrics.widthPixels - allPadding) / 2F);
                mDevRb.setMaxWidth(maxWidth);
                mGroupRb.setMaxWidth(maxWidth);
            }

            // Places the underline under the checked tab. In ODM style with groups this is the
            // first placement; later ones come from the tab listener.
            handleTabIndicator();
        } else {
            if (getContext() != null && mPresenter.supportGroup()) {
                DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(getContext());
                // The non-ODM layout reserves only 80dp. A 1080px screen at density 3 gives (1080
                // - 240) / 2 = 420px per tab, and that width is also passed to the text-size fit
                // below.
                int allPadding = (int) (DisplayUtil.dip2px(getContext(), 80));
                int maxWidth = (int) ((metrics.widthPixels - allPadding) / 2F);
                mDevRb.setMaxWidth(maxWidth);
                mGroupRb.setMaxWidth(maxWidth);

                // Falls back to the relative start and end padding when the absolute padding reads
                // 0, so the fit below includes the button's real horizontal padding.
                int paddingLeft = mDevRb.getPaddingLeft();
                if (paddingLeft == 0) {
                    paddingLeft = mDevRb.getPaddingStart();
                }
                int paddingRight = mDevRb.getPaddingRight();
                if (paddingRight == 0) {
                    paddingRight = mDevRb.getPaddingEnd();
                }
                // Both labels are measured with the device button's paint, which at this point
                // carries the selected size. The longer label therefore decides one shared shrink
                // amount for both tabs.
                calRadioTextSizeOffset(new String[]{
                        mDevRb.getText().toString(),
                        mGroupRb.getText().toString()
                }, mDevRb.getPaint(), paddingLeft + paddingRight, maxWidth);
                // The same negative offset is added to both base sizes, which keeps the 27.6dp to
                // 25.3dp difference between the selected and unselected tabs.
                if (mRadioTextSizeOffset != 0) {
                    mDevRb.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getContext(), 27.6F) + mRadioTextSizeOffset);
                    mGroupRb.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getContext(), 25.3F) + mRadioTextSizeOffset);
                }
            }

            // Sets the toolbar height from the measured title once layout has run (non-ODM only).
            measureAppbarHeight(mTitleLl);
        }

        if (!mODMStyle) {
            // The non-ODM bar starts fully transparent. mAlpha is set to match, so the first
            // scrollChange with a fraction above 0 really changes the background.
            Drawable background = mTopBarAbl.getBackground();
            if (background != null) {
                // 设置透明
                background.setAlpha(0);
                mAlpha = 0;
            }
        }

        // 新手引导页显示
        if (mPresenter.shouldShowNewGuide()) {
            showNewGuide();
        }
    }

    private void iniEvent() {
        // While the guide is pending the adapter does not exist yet, so no pager, tab, refresh,
        // permission or broadcast wiring is done. showNewGuide calls this again later.
        if (mPresenter.shouldShowNewGuide()) {
            return;
        }

        mListVp2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        mListVp2.setAdapter(mListAdapter);
        // Swiping is disabled, so pages change only through the radio group below.
        mListVp2.setUserInputEnabled(false);   // 禁止ViewPage滑动
        // Index 1 is chosen only when mAtDevTab is false, which happens only after the group tab
        // was selected.
        mListVp2.setCurrentItem(mAtDevTab ? 0 : 1, true);
        mDevRb.setChecked(mAtDevTab);

        // tab按钮切换
        mTabRg.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // 是否切换
            boolean switched = checkedId != mDevRb.getId();
            boolean lastAtDevTab = mAtDevTab;
            mAtDevTab = !switched;
            if (lastAtDevTab != mAtDevTab) {
                // 同步目标页面的滑动状态
                float fragmentAlpha = ((BaseRefreshMVPFragment) mListAdapter.createFragment(lastAtDevTab ? 1 : 0)).getAlpha();
                scrollChange(fragmentAlpha);
                // 重置刷新状态
                refreshComplete();
            }

            // Whenever the device tab ends up selected, the device page receives
            // isGroupSkip(true), whether or not the tab actually changed.
            Fragment fragment = mListAdapter.createFragment(0);
            if (fragment instanceof X35DeviceListFragment && mAtDevTab) {
                ((X35DeviceListFragment) fragment).isGroupSkip(true);
            }

            if (getContext() == null) {
                return;
            }

            // 更新样式
            for (int i = 0; i < mTabRg.getChildCount(); i++) {
                RadioButton childAt = (RadioButton) mTabRg.getChildAt(i);
                int id = childAt.getId();
                if (id == checkedId) {
                    // 当前项
                    childAt.setTextColor(getResources().getColor(R.color.src_white));
                    childAt.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getContext(), mODMStyle ? 21F : 27.6F) + mRadioTextSizeOffset);
                } else {
                    childAt.setTextColor(getResources().getColor(R.color.src_c86));
                    childAt.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getContext(), mODMStyle ? 21F : 25.3F) + mRadioTextSizeOffset);
                }

                // Jumps without animation to the page for the new tab.
                mListVp2.setCurrentItem(mAtDevTab ? 0 : 1, false);
            }

            handleTabIndicator();
        });

        //适用于下拉刷新
        mRootSrl.setOnRefreshListener(refreshLayout -> {
            int currentItem = mListVp2.getCurrentItem();
            ((BaseRefreshMVPFragment)mListAdapter.createFragment(currentItem)).onRefresh();
        });

        // 权限监测
        if (mPermissionDetector != null) {
            // The detector turns the result of request code 102 into one of three callbacks. Each
            // callback closes the request dialog and calls handleAddClick again, so the add flow
            // resumes with the new permission state.
            mPermissionDetector.setDetectListener(new PermissionDetector.DetectListener() {
                @Override
                public void onNoRemind(int requestCode) {
                    // 位置权限
                    if (102 == requestCode) {
                        // 缓存用户禁止
                        HabitCache.cacheLocationPermissionNotTip();
                        hideRequestLocationDialog();
                        // 重新检查
                        handleAddClick();
                    }
                }

                @Override
                public void onAgree(int requestCode) {
                    // 位置权限
                    if (102 == requestCode) {
                        HabitCache.clearLocationPermissionNotTip();

                        // Granting resets ADD_DEVICE_PROCESS to 0 on the device tab, the same as a
                        // fresh tap on the add button.
                        if (mAtDevTab) {
                            DisplayUtil.ADD_DEVICE_PROCESS = 0;
                        }

                        // 关闭弹框
                        hideRequestLocationDialog();
                        // If location services are off, mIsFirstPermissionTip is set to true
                        // again, so the next handleAddClick reaches the location-services check
                        // and can show the open-location dialog.
                        if (!GPSUtil.isEnabled(getContext())) {
                            // 定位未打开
                            mIsFirstPermissionTip = true;
                        }
                        // 重新检查
                        handleAddClick();
                    }
                }

                @Override
                public void onReject(int requestCode) {
                    // 位置权限
                    if (102 == requestCode) {
                        // 判断权限状态
                        if (Build.VERSION.SDK_INT >= 23 && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            // 缓存用户禁止
                            HabitCache.cacheLocationPermissionNotTip();
                        }
                        hideRequestLocationDialog();
                        // 重新检查
                        handleAddClick();
                    }
                }
            });
        }

        if (getContext() != null) {
            // 网络监测
            mNetworkReceiver = new NetworkBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(mNetworkReceiver, intentFilter);

            mStatusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    String action = intent.getAction();
                    if (!"action_server_status".equals(action)) {
                        return;
                    }
                    // A missing extra counts as no error, which hides the server banner.
                    boolean hasErr = intent.getBooleanExtra("extra_has_err", false);
                    handleServerErr(hasErr);
                }
            };

            IntentFilter statusFilter = new IntentFilter("action_server_status");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mStatusReceiver, statusFilter);

            // 活动入口广播
            mActivePanelReceiver = new ActivePanelBroadcastReceiver();
            IntentFilter panelIntentFilter = new IntentFilter();
            panelIntentFilter.addAction("ACTIVE_PANEL_ENTRY_OPEN");
            panelIntentFilter.addAction("ACTIVE_PANEL_ENTRY_CLOSE");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mActivePanelReceiver, panelIntentFilter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag was raised in onStop while this dialog was showing, meaning the user left for
        // location settings. On return the dialog closes and the flow runs again, this time
        // checking location services afresh.
        if (mIsFirstPermissionTip && mOpenLocationDialog != null && mOpenLocationDialog.isShowing()) {
            // 关闭定位提示
            hideOpenLocationDialog();
            mIsFirstPermissionTip = false;
            // 重新检查
            handleAddClick();
        }

        // After coming back from the app permission page, the flag follows the granted state. With
        // permission, the retry goes on to the location-services check; without it, the retry
        // proceeds without showing the dialog again.
        if (mIsFirstPermissionTip && mLocationManagerDialog != null && mLocationManagerDialog.isShowing()) {
            // 关闭权限管理
            hideLocationManagerDialog();
            // 重新获取
            if (PermissionUtil.isHasLocationPermission(getContext())) {
                mIsFirstPermissionTip = true;
            } else {
                mIsFirstPermissionTip = false;
            }
            // 重新检查
            handleAddClick();
        }

        // Brings the network banner up to date on each resume.
        handleNetworkChange();

        // Clears the interception flag that was set before leaving for a settings page.
        if (mDetectInterceptor != null && mDetectInterceptor.shouldIntercept()) {
            mDetectInterceptor.setInterceptFlag(false, 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving while either location dialog is showing raises mIsFirstPermissionTip. onResume
        // uses this as the sign that the user went to settings from that dialog. Only the first
        // matching dialog is handled.
        if (!mIsFirstPermissionTip && mLocationManagerDialog != null && mLocationManagerDialog.isShowing()) {
            mIsFirstPermissionTip = true;
            return;
        }

        if (!mIsFirstPermissionTip && mOpenLocationDialog != null && mOpenLocationDialog.isShowing()) {
            mIsFirstPermissionTip = true;
            return;
        }
    }

    @Override
    public void onDestroyView() {
        // Removes this fragment as the callback from every page before the view goes away, so the
        // pages stop calling into a view that no longer exists.
        if (mListAdapter != null) {
            for (int i = 0; i < mListAdapter.getItemCount(); i++) {
                BaseRefreshMVPFragment fragment = (BaseRefreshMVPFragment) mListAdapter.createFragment(i);
                fragment.setRefreshCallback(null);
            }
        }

        if (mNetworkReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }

        if (mStatusReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mStatusReceiver);
            mStatusReceiver = null;
        }

        // The dialogs are dismissed and set to null after super, so each is built again, with the
        // current context, the next time it is shown.
        super.onDestroyView();

        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
        if (mLocationDialog != null) {
            if (mLocationDialog.isShowing()) {
                mLocationDialog.dismiss();
            }
            mLocationDialog = null;
        }
        if (mMenuWindow != null) {
            if (mMenuWindow.isShowing()) {
                mMenuWindow.dismiss();
            }
            mMenuWindow = null;
        }
        if (mRequestLocationDialog != null) {
            if (mRequestLocationDialog.isShowing()) {
                mRequestLocationDialog.dismiss();
            }
            mRequestLocationDialog = null;
        }

        if (mOpenLocationDialog != null) {
            if (mOpenLocationDialog.isShowing()) {
                mOpenLocationDialog.dismiss();
            }
            mOpenLocationDialog = null;
        }

        if (mLocationManagerDialog != null) {
            if (mLocationManagerDialog.isShowing()) {
                mLocationManagerDialog.dismiss();
            }
            mLocationManagerDialog = null;
        }

        // Cancels the delayed NetworkRunnable and any other pending posts, so none of them touches
        // views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (mActivePanelReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mActivePanelReceiver);
        }
    }

    /**
     * In the non-ODM layout the toolbar height is title height + 40dp + 10dp. For example, at
     * density 3 a 150px title gives 150 + 120 + 30 = 300px. It is posted on the given view so that
     * the title has been measured, and the layout params are only reassigned when the height
     * actually changes.
     */
    private void measureAppbarHeight(View view) {
        if (mODMStyle) {
            return;
        }

        if (getContext() == null) {
            return;
        }
        view.post(() -> {
            if (mTitleLl == null || mTopBarTl == null) {
                return;
            }

            int measuredHeight = mTitleLl.getMeasuredHeight();
            int topPadding = (int) DisplayUtil.dip2px(view.getContext(), 40F);
            int bottomPadding = (int) DisplayUtil.dip2px(view.getContext(), 10F);

            ViewGroup.LayoutParams layoutParams = mTopBarTl.getLayoutParams();
            int height = measuredHeight + topPadding + bottomPadding;
            if (layoutParams.height != height) {
                layoutParams.height = height;
                mTopBarTl.setLayoutParams(layoutParams);
            }
        });
    }

    @OnClick(R2.id.abl_top)
    public void clickTopBar(View view) {

    }

    @OnClick(R2.id.tv_network_warning_close)
    public void clickNetworkWarningClose(View view) {
        // The banner height change requires the toolbar height to be recalculated.
        mNetworkFl.setVisibility(View.GONE);
        measureAppbarHeight(mNetworkFl);
    }

    @OnClick(R2.id.ib_add)
    public void clickAdd(View view) {
        // 点击添加时重置进度
        if (mAtDevTab) {
            DisplayUtil.ADD_DEVICE_PROCESS = 0;
        }
        // 检查权限是否开启
        handleAddClick();
    }

    @Override
    public void refreshComplete() {
        // Called by the pages when their load finishes, and by the tab listener when the page
        // changes.
        mRootSrl.finishRefresh();
    }

    @Override
    public void showRefresh() {
        // Plays only the refresh header animation, without calling the refresh listener, so the
        // page that asked does not start a second load. The check avoids restarting an animation
        // that is already running.
        if (!mRootSrl.isRefreshing()) {
            mRootSrl.autoRefreshAnimationOnly();
        }
    }

    // region 滑动变化处理
    private int mAlpha;

    @Override
    public void scrollChange(float fraction) {
        // Maps the scroll fraction from 0 to 1 onto the background alpha from 0 to 255. For
        // example, 0.5 rounds 127.5 up to 128. mAlpha holds the last value applied, so repeated
        // equal fractions are skipped. In ODM style the bar stays opaque.
        if (!mODMStyle) {
            Drawable background = mTopBarAbl.getBackground();
            if (background != null) {
                int targetAlpha = Math.round(fraction * 255);
                if (mAlpha != targetAlpha) {
                    mAlpha = targetAlpha;
                    background.setAlpha(targetAlpha);
                }
            }
        }
    }

    private void showMultiLocationDialog() {
        // After the user has chosen not to be asked again, only the permission-management dialog
        // (which opens the app settings page) can help. Otherwise the request dialog asks through
        // the system prompt.
        if (HabitCache.isLocationPermissionNotTip()) {
            showLocationManagerDialog();
        } else {
            showRequestLocationDialog();
        }
    }

    /**
     * Built once on first use and reused. The texts are set again on every show.
     */
    private X35OpenFunctionDialog mRequestLocationDialog;

    private void showRequestLocationDialog() {
        if (mRequestLocationDialog == null) {
            mRequestLocationDialog = new X35OpenFunctionDialog(getContext());
            mRequestLocationDialog.setClickListener(new X35OpenFunctionDialog.ClickListener() {
                @Override
                public void cancel() {
                    // Cancelling still calls handleAddClick. mIsFirstPermissionTip was cleared
                    // before this dialog appeared, so the retry skips the permission prompt and
                    // continues.
                    hideRequestLocationDialog();
                    handleAddClick();
                }

                @Override
                public void confirm() {
                    if (getActivity() != null && mPermissionDetector != null) {
                        // The system prompt and the detector both use code 102.
                        // onRequestPermissionsResult forwards the answer to the detector, which
                        // calls one of the three listener methods set in iniEvent.
                        requestPermissions(PermissionManager.PERMISSION_LOCATION, 102);
                        // 检测位置权限
                        mPermissionDetector.requestPermission(102);
                    }
                }
            });
        }

        if (!mRequestLocationDialog.isShowing()) {
            mRequestLocationDialog.show();
        }

        // 文本处理
        mRequestLocationDialog.setTitle(getSourceString(SrcStringManager.SRC_add_open_location_permission));
        mRequestLocationDialog.setContent(getSourceString(SrcStringManager.SRC_add_lacks_Bluetooth_permissions));
        mRequestLocationDialog.setFunctionIcon(R.mipmap.add_loca_ic);
        mRequestLocationDialog.setRightNormal(getSourceString(SrcStringManager.SRC_open));
    }

    private void hideRequestLocationDialog() {
        if (mRequestLocationDialog != null && mRequestLocationDialog.isShowing()) {
            mRequestLocationDialog.dismiss();
        }
    }

    private X35OpenFunctionDialog mOpenLocationDialog;

    /**
     * Registered with GPSUtil only while the open-location dialog is showing and location
     * permission is held. Its only job is to notice that the GPS provider has been switched on.
     */
    private LocationListener mLocationListener;

    private void showOpenLocationDialog() {
        if (mOpenLocationDialog == null) {
            mOpenLocationDialog = new X35OpenFunctionDialog(getContext());
            mOpenLocationDialog.setClickListener(new X35OpenFunctionDialog.ClickListener() {
                @Override
                public void cancel() {
                    hideOpenLocationDialog();
                    handleAddClick();
                }

                @Override
                public void confirm() {
                    if (getActivity() != null && mPermissionDetector != null) {
                        // Opens the system location settings. The interceptor flag is raised for
                        // the time spent outside the app, and onResume clears it again.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        if(mDetectInterceptor != null) {
                            mDetectInterceptor.setInterceptFlag(true,0);
                        }
                    }
                }
            });

            // 位置变化监听
            mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(@NonNull Location location) {

                }

                @Override
                public void onLocationChanged(@NonNull List<Location> locations) {

                }

                /**
                 * 定位可用监听
                 */
                @Override
                public void onProviderEnabled(@NonNull String provider) {
                    // If GPS is switched on while the dialog is up and this fragment is resumed,
                    // the dialog closes by itself and the add flow continues.
                    if (LocationManager.GPS_PROVIDER.equals(provider) && mOpenLocationDialog != null && mOpenLocationDialog.isShowing() && isResumed()) {
                        // 关闭提示
                        hideOpenLocationDialog();
                        // 重新检查
                        handleAddClick();
                    }
                }

                @Override
                public void onProviderDisabled(@NonNull String provider) {
                    if(LocationManager.GPS_PROVIDER.equals(provider)) {

                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }
            };

            // Every dismissal, by button, by provider change or in onDestroyView, removes the
            // listener, so it is never left registered after the dialog closes.
            mOpenLocationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 解除监听
                    if (mGPSUtil != null && mLocationListener != null) {
                        mGPSUtil.removeListener(mLocationListener);
                    }
                }
            });

            mOpenLocationDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // 判断是否有权限
                    if (PermissionUtil.isHasLocationPermission(getContext())) {

                        if (mGPSUtil == null) {
                            mGPSUtil = new GPSUtil(getActivity());
                        }

                        mGPSUtil.addListener(mLocationListener);
                    }
                }
            });
        }
        if (!mOpenLocationDialog.isShowing()) {
            mOpenLocationDialog.show();
        }

        // 文本处理
        mOpenLocationDialog.setTitle(getSourceString(SrcStringManager.SRC_add_open_positioning));
        mOpenLocationDialog.setContent(getSourceString(SrcStringManager.SRC_add_location_turned_off), getSourceString(SrcStringManager.SRC_add_turnon_location_application));
        mOpenLocationDialog.setFunctionIcon(R.mipmap.add_loca_ic);
        mOpenLocationDialog.setRightNormal(getSourceString(SrcStringManager.SRC_open));
    }

    private void hideOpenLocationDialog() {
        if (mOpenLocationDialog != null && mOpenLocationDialog.isShowing()) {
            mOpenLocationDialog.dismiss();
        }
    }

    private X35PermissionManagerDialog mLocationManagerDialog;

    /**
     * Shown once the user has blocked further permission prompts. Confirming opens the app's
     * permission page and raises the interceptor flag, and onResume later reruns the flow.
     */
    private void showLocationManagerDialog() {
        if (mLocationManagerDialog == null) {
            mLocationManagerDialog = new X35PermissionManagerDialog(getContext());
            mLocationManagerDialog.setClickListener(new X35PermissionManagerDialog.ClickListener() {
                @Override
                public void cancel() {
                    // Cancelling retries handleAddClick. The flag was already cleared, so the
                    // retry continues without prompting.
                    hideLocationManagerDialog();
                    handleAddClick();
                }

                @Override
                public void confirm() {
                    if (getActivity() != null && mPermissionDetector != null) {
                        PermissionUtil.gotoPermissionPage(getContext());
                        if(mDetectInterceptor != null) {
                            mDetectInterceptor.setInterceptFlag(true,0);
                        }
                    }
                }
            });
        }
        if (!mLocationManagerDialog.isShowing()) {
            mLocationManagerDialog.show();
        }

        // 文本处理
        mLocationManagerDialog.setTitle(getSourceString(SrcStringManager.SRC_add_authorize_location_informa));
        mLocationManagerDialog.setContent(getSourceString(SrcStringManager.SRC_add_loca_informa_permiss_allow));
        mLocationManagerDialog.setSubContentLeft(getSourceString(SrcStringManager.SRC_add_location_informa));
        mLocationManagerDialog.setSubContentRight(getSourceString(SrcStringManager.SRC_add_location_informa));
        mLocationManagerDialog.setDescription(getSourceString(SrcStringManager.SRC_add_lacks_Bluetooth_permissions));
    }

    private void hideLocationManagerDialog() {
        if (mLocationManagerDialog != null && mLocationManagerDialog.isShowing()) {
            mLocationManagerDialog.dismiss();
        }
    }

    private CommonTipDialog mLocationDialog;

    /**
     * 显示权限获取提示框
     * @param isNoRemind 用户是否已选择不再提醒
     */
    private void showLocationDialog(boolean isNoRemind) {
        // Without an activity nothing is shown. The click listener is replaced on every call, so
        // confirm always uses the isNoRemind value of the latest call.
        if (getActivity() == null) {
            return;
        }
        if (mLocationDialog == null) {
            mLocationDialog = new CommonTipDialog(getActivity());
        }
        if (!mLocationDialog.isShowing()) {
            mLocationDialog.show();
        }
        mLocationDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
        mLocationDialog.mConfirmBtn.setText(isNoRemind
                ? SrcStringManager.SRC_devicelist_go_to_open : SrcStringManager.SRC_confirm);
        ((CommonTipDialog) mLocationDialog).mContentTv.setText(SrcStringManager.SRC_Adddevice_Permission_acquisition_prompt);
        mLocationDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                if (getActivity() != null && mPermissionDetector != null) {
                    // With isNoRemind set, only the settings page can grant the permission.
                    // Otherwise the request set depends on what is missing: Bluetooth operation
                    // permissions when location is already held, location when Bluetooth connect
                    // is held, and both when neither is held.
                    if (isNoRemind) {
                        PermissionUtil.gotoPermissionPage(getActivity());
                        if(mDetectInterceptor != null) {
                            mDetectInterceptor.setInterceptFlag(true,0);
                        }
                    } else {
                        List<String> permissions = new ArrayList<>();
                        // 检测是否用权限
                        if (PermissionUtil.isHasLocationPermission(getContext())) {
                            permissions.addAll(Arrays.asList(PermissionManager.PERMISSION_BLUETOOTH_OPERATE));
                        } else if (PermissionUtil.isHasBlueToothConnectPermission(getContext())) {
                            permissions.addAll(Arrays.asList(PermissionManager.PERMISSION_LOCATION));
                        } else {
                            permissions.addAll(Arrays.asList(PermissionManager.PERMISSION_BLUETOOTH_OPERATE));
                            permissions.addAll(Arrays.asList(PermissionManager.PERMISSION_LOCATION));
                        }

                        // 检测位置权限
                        requestPermissions(permissions.toArray(new String[]{}), 102);
                        mPermissionDetector.requestPermission(102);
                    }
                }
            }

            @Override
            public void cancel(View v) {

            }

            @Override
            public void dismiss(boolean isCancel) {

            }
        });
    }



    /**
     * Shown only while SmartScanUtil.routeHelper decides whether smart scan is supported, and
     * closed in its callback.
     */
    private X35LoadingDialog mLoadingDialog;

    /**
     * Popup anchored to the add button. It is built once and opened or closed by each tap.
     */
    private MenuPopupWindow mMenuWindow;

    /**
     * On the group tab the add button always opens group channel selection. On the device tab,
     * navRightItem 1 opens the add-type screen and 4 opens the smart link guide behind a location
     * check. A positive add-device type selects the union or plain flow, and anything else toggles
     * the popup menu. mIsFirstPermissionTip starts true and is cleared just before each prompt, so
     * the retry that the prompt triggers passes through without asking again.
     */
    private void handleAddClick() {
        if (getActivity() == null) {
            return;
        }
        if (mAtDevTab) {
            // Each add attempt from the device tab starts a new log collection and records the
            // page click event before routing.
            AddDeviceLogCollector.clean();
            AddDeviceLogV3EventHelper.getInstance().init();
            AddDeviceLogV3EventHelper.getInstance().setPageClickEvent("1001/1/1");

            // 获取添加方式
            int navRightItem = JAODMManager.mJAODMManager.getJaIndex().getMyDevice().getNavRightItem();
            boolean scanBle = JAODMManager.mJAODMManager.getJaIndex().getMyDevice().isScanBle();

            if (navRightItem == 1) {
                startActivity(new Intent(requireContext(), AddDeviceTypeActivity.class));
            } else if (navRightItem == 4) {
                // Without location permission, the prompt is shown and the smart link screen waits
                // for the retry that the prompt's callback triggers.
                if (!PermissionUtil.isHasLocationPermission(getActivity())) {
                    // 申请位置权限
                    showMultiLocationDialog();
                } else {
                    startActivity(new Intent(requireContext(), AboutSmartLinkActivity.class));
                }
            } else if (JAODMManager.mJAODMManager.getJaAddDeviceKinds().getAddDeviceType() > 0) {

                // This flag was set in initODM only for add-device type 2. Other positive types go
                // straight to the plain add-type screen.
                if (DisplayUtil.USE_UNION_ENTRANCE) {
                    // When isFNKStyle is set, a dedicated add-type screen replaces the whole union
                    // scan flow, with no permission checks.
                    if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                        // 丰康特定添加设备
                        startActivity(new Intent(requireContext(), AddDeviceTypeFengKangActivity.class));
                    } else {
                        // 联合注册扫描流程
                        // 首次提示时先申请位置权限
                        if (mIsFirstPermissionTip) {
                            // Prompts only on the first pass. The flag is cleared before the
                            // dialog so that the retry triggered by any dialog outcome does not
                            // prompt again and instead falls through to the steps below.
                            if (!PermissionUtil.isHasLocationPermission(getActivity())) {

                                mIsFirstPermissionTip = false;
                                // 申请权限--区分直接跳转权限页还是先让用户允许
                                showMultiLocationDialog();
                                return;
                            }
                        }

                        // Holding the permission now means any earlier "don't ask again" is
                        // outdated, so the cache is cleared.
                        if (PermissionUtil.isHasLocationPermission(getActivity())) {
                            // 已有权限，清除不再提示缓存
                            HabitCache.clearLocationPermissionNotTip();
                        }

                        // With Bluetooth scanning enabled, navRightItem 2 opens the QR scanner.
                        // Any other value checks location services on the first pass and then
                        // opens the Bluetooth add screen.
                        if (scanBle) {
                            // 判断是否需要二维码
                            if (navRightItem == 2) {
                                startActivity(new Intent(requireContext(), CodeScanActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            } else {
                                // 首次提示时检查定位是否打开
                                if (mIsFirstPermissionTip) {
                                    if (!GPSUtil.isEnabled(getContext())) {
                                        mIsFirstPermissionTip = false;
                                        showOpenLocationDialog();
                                        return;
                                    }
                                }

                                // 蓝牙添加
                                gotoAddBleDevice();
                            }

                            // Resets the flag after a branch has been taken, so the next tap on
                            // the add button prompts again if anything is missing.
                            mIsFirstPermissionTip = true;
                        } else {
                            // 显示加载框
                            if (mLoadingDialog == null) {
                                mLoadingDialog = new X35LoadingDialog(getActivity());
                            }
                            if (!mLoadingDialog.isShowing()) {
                                mLoadingDialog.show();
                            }

                            // 判断是否支持智能扫描
                            SmartScanUtil.routeHelper(getActivity(), support -> {
                                // The callback can arrive after the fragment was removed. Starting
                                // activities then would fail, so it stops here and the loading
                                // dialog is left to onDestroyView.
                                if (isDetached() || !isAdded()) {
                                    // 页面已经被回收
                                    return;
                                }

                                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }

                                if (support) {
                                    startActivity(new Intent(requireContext(), SmartScanActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                } else {
                                    // 判断是否需要二维码
                                    if (navRightItem == 2) {
                                        startActivity(new Intent(requireContext(), CodeScanActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                    } else {
                                        // 首次提示时检查定位是否打开
                                        if (mIsFirstPermissionTip) {
                                            if (!GPSUtil.isEnabled(getContext())) {
                                                mIsFirstPermissionTip = false;
                                                showOpenLocationDialog();
                                                return;
                                            }
                                        }

                                        // 蓝牙添加
                                        gotoAddBleDevice();
                                    }
                                }

                                // Like the scanBle branch, the flag is reset after routing, so the
                                // next tap starts with the first-pass prompts.
                                mIsFirstPermissionTip = true;
                            });
                        }
                    }
                } else {
                    // 直走普通添加
                    startActivity(new Intent(requireContext(), AddDeviceTypeActivity.class));
                }
            } else {
                if (mMenuWindow == null) {
                    mMenuWindow = new MenuPopupWindow(getContext(), mAddIb);
                    // Index 0 opens the add-type screen, 1 the QR scanner behind a camera
                    // permission check, and 2 the smart link guide behind a location check. When a
                    // permission is missing, the request is made and the user has to pick the item
                    // again.
                    mMenuWindow.setOnMenuClickListener(index -> {
                        switch (index) {
                            case 0:
                                startActivity(new Intent(requireContext(), AddDeviceTypeActivity.class));
                                break;
                            case 1:
                                if (!PermissionUtil.isHasCameraPermission(getActivity())) {
                                    PermissionUtil.requestCameraPermission(getActivity());
                                    return;
                                }
                                startActivity(new Intent(requireContext(), CodeScanActivity.class));
                                break;
                            case 2:
                                if (!PermissionUtil.isHasLocationPermission(getActivity())) {
                                    PermissionUtil.requestLocationPermission(getActivity());
                                    return;
                                }
                                startActivity(new Intent(requireContext(), AboutSmartLinkActivity.class));
                                break;
                        }
                    });
                }

                // A tap while the menu is open closes it, so the add button works as a toggle.
                if (mMenuWindow.isShowing()) {
                    mMenuWindow.dismiss();
                } else {
                    mMenuWindow.show();
                }
            }
        } else {
            startActivity(new Intent(requireContext(), GroupChannelSelectActivity.class));
        }
    }
    // endregion

    // region 权限处理
    private PermissionDetector mPermissionDetector;

    /**
     * 是否第一次提示
     */
    private boolean mIsFirstPermissionTip = true;



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 102 with a non-empty result goes to the detector. An empty result array, which
        // the system delivers when a request is interrupted, and every other code go to super.
        if (mPermissionDetector != null && grantResults.length > 0 && requestCode == 102) {
            mPermissionDetector.onRequestPermissionsResult(requestCode, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    // endregion

    // region 文本显示

    @Override
    public void showToast(int idResource) {
        showToast(getSourceString(idResource));
    }

    /**
     * The toast overloads fill in defaults step by step (short duration, gravity -1) and end in
     * the three-argument form. That form drops empty or null text and passes 1 for long and 0 for
     * short to JAToast.
     */
    @Override
    public void showToast(String text) {
        showToast(text, false);
    }

    @Override
    public void showToast(int idResource, boolean isLong) {
        showToast(getSourceString(idResource), isLong);
    }

    @Override
    public void showToast(String text, boolean isLong) {
        showToast(text, isLong, -1);
    }

    @Override
    public void showToast(String text, boolean isLong, int gravity) {
        if (getContext() != null && !TextUtils.isEmpty(text)) {
            if (isLong) {
                JAToast.show(getContext(), text, gravity, 1);
            } else {
                JAToast.show(getContext(), text, gravity, 0);
            }
        }
    }
    // endregion
    // region 按钮展示切换

    /**
     * 控制顶部Tab的指示动画
     */
    private void handleTabIndicator() {
        // The underline exists only in ODM style with groups. It is posted so that the button
        // widths are measured before the margins are derived from them.
        if (!mODMStyle || !mPresenter.supportGroup()) {
            return;
        }
        mIndicatorLl.setVisibility(View.VISIBLE);
        if (mDevRb.isChecked()) {
            mDevRb.post(() -> {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLeftTabV.getLayoutParams();
                // Centres the underline under the device tab. For example, a 300px button with a
                // 60px underline gives margins of (300 - 60) / 2 = 120px.
                int left = (mDevRb.getWidth() - layoutParams.width) / 2;
                layoutParams.setMarginStart(left);
                layoutParams.setMarginEnd(left);
                mLeftTabV.setLayoutParams(layoutParams);
                mLeftTabV.setVisibility(View.VISIBLE);
                mRightTabV.setVisibility(View.INVISIBLE);
            });
        } else {
            mGroupRb.post(() -> {
                if (getContext() == null) {
                    return;
                }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRightTabV.getLayoutParams();
                // The group underline reuses the device button's width for centring and adds 15dp
                // to the start margin.
                int left = (mDevRb.getWidth() - layoutParams.width) / 2;
                layoutParams.setMarginStart((int) (left + DisplayUtil.dip2px(getContext(), 15F)));
                layoutParams.setMarginEnd(left);
                mRightTabV.setLayoutParams(layoutParams);
                mLeftTabV.setVisibility(View.INVISIBLE);
                mRightTabV.setVisibility(View.VISIBLE);
            });
        }
    }
    // endregion

    // region 新手引导
    /**
     * 显示新手引导页面
     */
    private void showNewGuide() {
        // Built with the current activity and not kept in a field. On dismiss the guide status is
        // switched off, and intData and iniEvent run again so that the pages, the pager and all
        // listeners are set up.
        X35NewGuideDialog guideDialog = new X35NewGuideDialog(getActivity());
        guideDialog.setOnDismissListener(dialog -> {
            mPresenter.toggleShowNewGuideStatus(false);
            intData();
            iniEvent();
        });
        guideDialog.show();
    }

    private BaseRefreshMVPFragment findExistFragment(Class<? extends BaseRefreshMVPFragment> cls) {
        // Matches on simple class name and takes the first hit. It returns null when the child
        // manager holds no such page, and intData then creates one.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment.getClass().getSimpleName().equals(cls.getSimpleName()) &&
                        fragment instanceof BaseRefreshMVPFragment) {
                    return (BaseRefreshMVPFragment) fragment;
                }
            }
        }
        return null;
    }
    // endregion

    // region 网络变化

    private class NetworkBroadcastReceiver extends BroadcastReceiver {

        /**
         * Each connectivity broadcast resets the native transfer and restarts a 4-second timer. A
         * burst of changes therefore leads to a single banner check 4 seconds after the last one.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // 网络变化，重置传输并延迟刷新网络状态
                    JAConnectorV2.nativeResetTransfer();
                    mHandler.removeCallbacks(NetworkRunnable);
                    mHandler.postDelayed(NetworkRunnable, 4000L);
                    break;
            }
        }
    }

    private final Runnable NetworkRunnable = new Runnable() {
        @Override
        public void run() {
            // The delayed run can fire after the fragment was removed. The check prevents touching
            // views that are gone, and onDestroyView also clears the handler queue.
            if (isAdded() && getContext() != null) {
                handleNetworkChange();
            }
        }
    };

    private NetworkBroadcastReceiver mNetworkReceiver;

    private BroadcastReceiver mStatusReceiver;

    /**
     * Set once in initODM. It switches between the pinned, solid ODM bar and the collapsing bar
     * that fades in as the page scrolls.
     */
    private boolean mODMStyle;

    /**
     * Bound to the looper of the thread that creates the fragment. NetworkRunnable runs on that
     * thread.
     */
    private final Handler mHandler = new Handler();

    private void handleNetworkChange() {
        if (getContext() == null) {
            return;
        }
        // When connected, the network banner is hidden. When offline, the server banner is hidden
        // in favour of the network banner and any refresh is stopped. If no banner changed, the
        // measure flag makes the toolbar height be recalculated from the title instead.
        boolean isNetworkConnected = NetworkUtil.isNetworkConnected(getContext());
        boolean measure = false;
        if (isNetworkConnected) {
            if (mNetworkFl.getVisibility() != View.GONE) {
                mNetworkFl.setVisibility(View.GONE);
                measureAppbarHeight(mNetworkFl);
            } else {
                measure = true;
            }
        } else {
            if (mServerStateFl.getVisibility() != View.GONE) {
                mServerStateFl.setVisibility(View.GONE);
            }
            if (mNetworkFl.getVisibility() != View.VISIBLE) {
                mNetworkFl.setVisibility(View.VISIBLE);
                measureAppbarHeight(mNetworkFl);
            } else {
                measure = true;
            }

            mRootSrl.finishRefresh();
        }

        if (measure) {
            measureAppbarHeight(mTitleLl);
        }
    }

    private void calRadioTextSizeOffset(String[] textArray, Paint paint, int padding, int maxWidth) {
        // Finds the widest non-empty label and lowers the paint size in 0.1px steps until that
        // label plus padding fits maxWidth. The total reduction is stored as a negative offset.
        // For example, a 400px label with 40px padding and a 420px limit shrinks until it measures
        // at most 380px. If all labels are empty or maxWidth is 0, the offset is left unchanged.
        if (textArray.length > 0 && maxWidth > 0) {
            // 找到最长的文本
            float maxWidthLength = -1;
            int maxIndex = -1;
            for (int i = 0; i < textArray.length; i++) {
                if (!TextUtils.isEmpty(textArray[i])) {
                    float width = paint.measureText(textArray[i]);
                    if (maxWidthLength < width) {
                        maxWidthLength = width;
                        maxIndex = i;
                    }
                }
            }
            float offset = 0F;
            if (maxWidthLength > 0) {
                // 循环字号调整
                while (maxWidthLength + padding > maxWidth) {
                    paint.setTextSize(paint.getTextSize() - 0.1F);
                    maxWidthLength = paint.measureText(textArray[maxIndex]);

                    offset += 0.1F;
                }
                // The offset is only written when some label had a width, so a fit that needed no
                // shrinking stores -0, which is equal to 0.
                mRadioTextSizeOffset = -offset;
            }
        }
    }
    // endregion

    // region 服务异常处理
    private void handleServerErr(boolean hasErr) {
        // A server error replaces the network banner with the server banner. A cleared error hides
        // the server banner. The toolbar height is recalculated only when some visibility actually
        // changed.
        boolean measure = false;
        if (hasErr) {
            if (mNetworkFl.getVisibility() == View.VISIBLE) {
                mNetworkFl.setVisibility(View.GONE);
                measure = true;
            }
            if (mServerStateFl.getVisibility() != View.VISIBLE) {
                mServerStateFl.setVisibility(View.VISIBLE);
                measure = true;
            }
        } else {
            if (mServerStateFl.getVisibility() == View.VISIBLE) {
                mServerStateFl.setVisibility(View.GONE);
                measure = true;
            }
        }

        if (measure) {
            measureAppbarHeight(mServerStateFl);
        }
    }
    // endregion

    // region 活动入口处理
    private ActivePanelBroadcastReceiver mActivePanelReceiver;

    /**
     * The open action shows the entry icon, reusing a child view that is already present. The
     * close action only hides the container and keeps its child, so the next open makes the same
     * icon visible again.
     */
    private class ActivePanelBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (TextUtils.equals("ACTIVE_PANEL_ENTRY_OPEN", action)) {
                if (mAdInteractContainerFl.getChildCount() > 0) {
                    // 可能有缓存，只是被隐藏了
                    mAdInteractContainerFl.setVisibility(View.VISIBLE);
                } else {
                    showActiveInlet();
                }
            } else if (TextUtils.equals("ACTIVE_PANEL_ENTRY_CLOSE", action)) {
                mAdInteractContainerFl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示活动入口
     */
    private void showActiveInlet() {
        // Stops if the host activity is finishing, before any view is created.
        if (getActivity().isFinishing()) {
            // 页面已经销毁
            return;
        }
        // A 60dp square icon is loaded through Glide. The container is cleared before the view is
        // added, so it never holds more than one icon.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) DisplayUtil.dip2px(getContext(), 60F),
                (int) DisplayUtil.dip2px(getContext(), 60F));
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(layoutParams);
        Glide.with(getContext()).load(R.mipmap.device_list_active_panel_inlet).into(imageView);
        mAdInteractContainerFl.setVisibility(View.VISIBLE);
        mAdInteractContainerFl.removeAllViews();
        mAdInteractContainerFl.addView(imageView);

        mAdInteractContainerFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap broadcasts ACTIVE_PANEL_ENTRY_CLICK locally, with an Entrancename extra
                // naming the entry point, for whichever component handles the activity panel.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("ACTIVE_PANEL_ENTRY_CLICK")
                        .putExtra("Entrancename", "列表- 顶部icon"));
            }
        });
    }
    // endregion

    // region 浏览器启动
    @Override
    public void startBrowserWithIntent(Uri uri) {
        // Opens the URI with a generic view intent through IntentUtils rather than calling
        // startActivity directly.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        IntentUtils.startActivity(getContext(), intent);
    }

    /**
     * 进入蓝牙添加页面
     */
    private void gotoAddBleDevice() {
        // SINGLE_TOP reuses the Bluetooth add screen if it is already on top of the stack, instead
        // of stacking a second copy.
        Intent intent = new Intent(requireContext(), AddDeviceMethodActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
    // endregion
}
