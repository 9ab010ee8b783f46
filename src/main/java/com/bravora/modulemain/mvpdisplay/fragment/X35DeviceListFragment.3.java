package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeFengKangActivity;
import com.dalvafen.device.activity.discover.AddDeviceMethodActivity;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.activity.smartlink.AboutSmartLinkActivity;
import com.dalvafen.device.activity.smartscan.SmartScanActivity;
import com.dalvafen.device.dialog.X35OpenFunctionDialog;
import com.dalvafen.device.dialog.X35PermissionManagerDialog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.modulelist.helper.AddDeviceLogV3EventHelper;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.X35DeviceListAdapter;
import com.bravora.modulemain.base.BaseRefreshMVPFragment;
import com.bravora.modulemain.decoration.X35ListItemDecoration;
import com.bravora.modulemain.mvpdisplay.contact.X35DeviceListContact;
import com.bravora.modulemain.mvpdisplay.view.NoDeviceEmptyView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device list screen: pull-to-refresh list, empty view with an add entry, and the add-device flow
 * with its location and GPS prompts.
 */
public class X35DeviceListFragment extends BaseRefreshMVPFragment implements X35DeviceListContact.IView {
    private boolean mIsFirstPermissionTip = true;
    private X35LoadingDialog mLoadingDialog;
    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;

    private class ActivePanelBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Only the active-panel entry action is handled; the "Entrancename" extra is passed on
            // as is, and may be null.
            if (TextUtils.equals("ACTIVE_PANEL_ENTRY_CLICK", action)) {
                X35DeviceListFragment.this.showActivePanel(intent.getStringExtra("Entrancename"));
            }
        }
    }

    private void handleAddClick() {
        if (getActivity() == null) {
            return;
        }
        // Add-device logging is reset and restarted at the beginning of each add flow, before any
        // routing.
        AddDeviceLogCollector.clean();
        AddDeviceLogV3EventHelper.getInstance().init();
        AddDeviceLogV3EventHelper.getInstance().setPageClickEvent("1001/1/1");
        // Mode 1 opens the device-type page, and mode 4 the SmartLink page after the permission
        // check. Every other value takes the default branch.
        int mode = JAODMManager.mJAODMManager.getJaIndex().getMyDevice().getNavRightItem();
        boolean smartLinkMode = JAODMManager.mJAODMManager.getJaIndex().getMyDevice().isScanBle();
        switch (mode) {
            case 1:
                startActivity(new Intent(requireContext(), AddDeviceTypeActivity.class));
                break;
            case 4:
                if (!PermissionUtil.isHasLocationPermission(getActivity())) {
                    showMultiLocationDialog();
                    return;
                }
                startActivity(new Intent(requireContext(), AboutSmartLinkActivity.class));
                break;
            default:
                // With an add-device type of zero or less, the default branch starts no activity
                // at all.
                if (JAODMManager.mJAODMManager.getJaAddDeviceKinds().getAddDeviceType() > 0) {
                    if (DisplayUtil.USE_UNION_ENTRANCE) {
                        if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                            startActivity(new Intent(requireContext(), AddDeviceTypeFengKangActivity.class));
                        } else {
                            // mIsFirstPermissionTip makes the location prompt one-shot. The first
                            // click without permission clears it and shows a dialog. When that
                            // dialog is cancelled, handleAddClick runs again, and with the flag
                            // now false the flow moves on without permission.
                            if (mIsFirstPermissionTip && !PermissionUtil.isHasLocationPermission(getActivity())) {
                                //没有定位权限
                                mIsFirstPermissionTip = false;
                                showMultiLocationDialog();
                                return;
                            }
                            // Once permission is granted, the "don't ask again" mark is cleared. A
                            // later loss of permission then goes back to the in-app request dialog
                            // instead of the settings-page dialog.
                            if (PermissionUtil.isHasLocationPermission(getActivity())) {
                                //取消不再提示
                                HabitCache.clearLocationPermissionNotTip();
                            }
                            if (smartLinkMode) {
                                // Mode 2 always opens the code scanner. Any other mode that
                                // reaches here goes through the GPS check to the BLE add page.
                                if (mode == 2) {
                                    startActivity(new Intent(requireContext(), CodeScanActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                } else {
                                    // Same one-shot rule for GPS: the first pass with GPS off
                                    // shows the open-location dialog. Cancelling it re-enters here
                                    // with the flag false and goes on to the BLE add page.
                                    if (mIsFirstPermissionTip && !GPSUtil.isEnabled(getContext())) {
                                        //没有打开GPS
                                        mIsFirstPermissionTip = false;
                                        showOpenLocationDialog();
                                        return;
                                    }
                                    gotoAddBleDevice();
                                }
                                // The flag is reset only after a route was actually taken, so the
                                // next click prompts again. An early return after a dialog leaves
                                // it false until that dialog re-enters this method.
                                mIsFirstPermissionTip = true;
                            } else {
                                // The loading dialog is normally built in initData; this covers a
                                // null field. It stays up until routeHelper calls back.
                                if (mLoadingDialog == null) {
                                    mLoadingDialog = new X35LoadingDialog(getActivity());
                                }
                                if (!mLoadingDialog.isShowing()) {
                                    mLoadingDialog.show();
                                }
                                SmartScanUtil.routeHelper(getActivity(), isSmartScan -> {
                                    // The scan-route result can arrive after the fragment has left
                                    // its activity; requireContext() would then throw, so the
                                    // callback stops here and also leaves the loading dialog as it
                                    // is.
                                    if (isDetached() || !isAdded()) {
                                        return;
                                    }
                                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                        mLoadingDialog.dismiss();
                                    }

                                    if (isSmartScan) {
                                        startActivity(new Intent(requireContext(), SmartScanActivity.class)
                                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                    } else if (mode == 2) {
                                        startActivity(new Intent(requireContext(), CodeScanActivity.class)
                                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                    } else {
                                        if (mIsFirstPermissionTip && !GPSUtil.isEnabled(getContext())) {
                                            //没有打开GPS
                                            mIsFirstPermissionTip = false;
                                            showOpenLocationDialog();
                                            return;
                                        }
                                        gotoAddBleDevice();
                                    }
                                    mIsFirstPermissionTip = true;
                                });
                            }
                        }
                    } else {
                        startActivity(new Intent(requireContext(), AddDeviceTypeActivity.class));
                    }
                }
                break;
        }
    }

    private GPSUtil mGPSUtil;
    private X35OpenFunctionDialog mOpenLocationDialog;
    private LocationListener mLocationListener;

    private void showOpenLocationDialog() {
        if (mOpenLocationDialog == null) {
            mOpenLocationDialog = new X35OpenFunctionDialog(getContext());
            mOpenLocationDialog.setClickListener(new X35OpenFunctionDialog.ClickListener() {
                @Override
                public void cancel() {
                    hideOpenLocationDialog();
                    // Cancelling re-runs the add flow. Because mIsFirstPermissionTip is false by
                    // now, the GPS check is skipped on that pass.
                    handleAddClick();
                }

                @Override
                public void confirm() {
                    // mPermissionDetector is set only in initData, so before that the confirm
                    // button does nothing.
                    if (getActivity() == null || mPermissionDetector == null) {
                        return;
                    }
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    // After the settings page is launched, the interceptor flag is set. The
                    // location-manager confirm does the same.
                    if (mDetectInterceptor != null) {
                        mDetectInterceptor.setInterceptFlag(true, 0);
                    }
                }
            });

            mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {

                }

                @Override
                public void onLocationChanged(List<Location> locations) {

                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {
                    if (!LocationManager.GPS_PROVIDER.equals(provider)) {
                        return;
                    }
                    // Enabling GPS while the dialog is up and the fragment is resumed closes the
                    // dialog and resumes the add flow. Other providers, or a hidden dialog, are
                    // ignored.
                    if (mOpenLocationDialog != null && mOpenLocationDialog.isShowing() && isResumed()) {
                        hideOpenLocationDialog();
                        handleAddClick();
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                    if (!LocationManager.GPS_PROVIDER.equals(provider)) {
                        return;
                    }
                }
            };
            mOpenLocationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null != mGPSUtil && null != mLocationListener) {
                        mGPSUtil.removeListener(mLocationListener);
                    }
                }
            });
            // The GPS listener is attached only when location permission is held, and it is
            // detached again in the dismiss listener above, so each show/dismiss pair adds and
            // removes it once. GPSUtil is created on the first such show and then reused.
            mOpenLocationDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (PermissionUtil.isHasLocationPermission(getContext())) {
                        if (null == mGPSUtil) {
                            mGPSUtil = new GPSUtil(getActivity());
                        }
                        mGPSUtil.addListener(mLocationListener);
                    }
                }
            });
        }
        // Texts and icon are applied on every call, after show(), whether or not the dialog was
        // already showing.
        if (!mOpenLocationDialog.isShowing()) {
            mOpenLocationDialog.show();
        }
        mOpenLocationDialog.setTitle(getSourceString(SrcStringManager.SRC_add_open_positioning));
        mOpenLocationDialog.setContent(getSourceString(SrcStringManager.SRC_add_location_turned_off),
                getSourceString(SrcStringManager.SRC_add_turnon_location_application));
        mOpenLocationDialog.setFunctionIcon(R.mipmap.add_loca_ic);
        mOpenLocationDialog.setRightNormal(getSourceString(SrcStringManager.SRC_open));
    }

    private void hideOpenLocationDialog() {
        if (mOpenLocationDialog != null && mOpenLocationDialog.isShowing()) {
            mOpenLocationDialog.dismiss();
        }
    }

    private void gotoAddBleDevice() {
        startActivity(new Intent(requireContext(), AddDeviceMethodActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    private void showMultiLocationDialog() {
        // A stored "don't ask again" choice means the runtime request would not show, so the user
        // is sent to the settings page instead.
        if (HabitCache.isLocationPermissionNotTip()) {
            showLocationManagerDialog();
        } else {
            showRequestLocationDialog();
        }
    }

    private X35OpenFunctionDialog mRequestLocationDialog;

    private void showRequestLocationDialog() {
        if (mRequestLocationDialog == null) {
            mRequestLocationDialog = new X35OpenFunctionDialog(getContext());
            mRequestLocationDialog.setClickListener(new X35OpenFunctionDialog.ClickListener() {
                @Override
                public void cancel() {
                    hideRequestLocationDialog();
                    handleAddClick();
                }

                @Override
                public void confirm() {
                    if (getActivity() == null || mPermissionDetector == null) {
                        return;
                    }
                    // The same request code 102 goes to both the system request and the detector;
                    // the two must stay equal.
                    requestPermissions(PermissionManager.PERMISSION_LOCATION, 102);
                    mPermissionDetector.requestPermission(102);

                }
            });
        }
        if (!mRequestLocationDialog.isShowing()) {
            mRequestLocationDialog.show();
        }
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

    private void hideLocationManagerDialog() {
        if (mLocationManagerDialog != null && mLocationManagerDialog.isShowing()) {
            mLocationManagerDialog.dismiss();
        }
    }

    private X35PermissionManagerDialog mLocationManagerDialog;

    private void showLocationManagerDialog() {
        if (mLocationManagerDialog == null) {
            mLocationManagerDialog = new X35PermissionManagerDialog(getContext());
            mLocationManagerDialog.setClickListener(new X35PermissionManagerDialog.ClickListener() {
                @Override
                public void cancel() {
                    hideLocationManagerDialog();
                    handleAddClick();
                }

                @Override
                public void confirm() {
                    if (getActivity() == null || mPermissionDetector == null) {
                        return;
                    }
                    PermissionUtil.gotoPermissionPage(getContext());
                    if (mDetectInterceptor != null) {
                        mDetectInterceptor.setInterceptFlag(true, 0);
                    }
                }
            });
        }
        if (!mLocationManagerDialog.isShowing()) {
            mLocationManagerDialog.show();
        }
        mLocationManagerDialog.setTitle(getSourceString(SrcStringManager.SRC_add_authorize_location_informa));
        mLocationManagerDialog.setContent(getSourceString(SrcStringManager.SRC_add_loca_informa_permiss_allow));
        mLocationManagerDialog.setSubContentLeft(getSourceString(SrcStringManager.SRC_add_location_informa));
        mLocationManagerDialog.setSubContentRight(getSourceString(SrcStringManager.SRC_add_location_informa));
        mLocationManagerDialog.setDescription(getSourceString(SrcStringManager.SRC_add_lacks_Bluetooth_permissions));
    }

    /**
     * 数据相关
     */
    private Handler mHandler;
    private PermissionDetector mPermissionDetector;
    private Map<String, CommonCheckDialog> mFourGTips;
    private Map<String, CommonCheckDialog> mOtherFourGTips;
    private IAD mRewardAD;
    private ProcessDetectHelper.DetectInterceptor mInterceptor;
    private ActivePanelBroadcastReceiver mActivePanelReceiver;

    private void initData() {
        mHandler = new Handler();
        mPermissionDetector = new PermissionDetector();
        mFourGTips = new HashMap<>();
        mOtherFourGTips = new HashMap<>();
        mDetectInterceptor = ProcessDetectHelper.getInterceptor();
        mLoadingDialog = new X35LoadingDialog(getActivity());
        if (mRewardAD == null) {
            mRewardAD = ADService.obtain(getContext(), ADTYPE.CLOUD_REWARD);
        }
        mInterceptor = ProcessDetectHelper.getInterceptor();
        odmYiShunXiangStyle = JAODMManager.mJAODMManager.getJaMe().getYiShunXiangStyle().isEnableShow();

        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager in
        // this process reach it.
        mActivePanelReceiver = new ActivePanelBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTIVE_PANEL_ENTRY_CLICK");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mActivePanelReceiver, intentFilter);
    }


    /**
     * 列表
     */
    private X35DeviceListAdapter mListAdapter;
    @BindView(R2.id.rv_device_list_device_list)
    RecyclerView mListRv;
    @BindView(R2.id.ndv_device_list_empty_view)
    NoDeviceEmptyView mNoDeviceView;

    @BindView(R2.id.srl_device_list_fragment_root)
    SmartRefreshLayout mRootSrl;

    /**
     * 界面相关
     */
    private boolean odmYiShunXiangStyle;

    private void initView() {
        // Without a context none of the listeners, adapter or decorations are set up.
        if (getContext() == null) {
            return;
        }
        mRootSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                X35DeviceListFragment.this.onRefresh();
            }
        });
        setRefreshCallback(new RefreshCallback() {
            @Override
            public void refreshComplete() {
                mRootSrl.finishRefresh();
            }

            @Override
            public void showRefresh() {
                // The refresh animation is started only when none is running, so a second request
                // does not restart it.
                if (!mRootSrl.isRefreshing()) {
                    mRootSrl.autoRefreshAnimationOnly();
                }
            }

            @Override
            public void scrollChange(float percent) {

            }
        });

        mNoDeviceView.setStyle(1);
        mNoDeviceView.getAddClickView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAddClick();
            }
        });

        // 列表相关
        mListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mListAdapter = new X35DeviceListAdapter(getContext(), mODMStyle);
        mListRv.setAdapter(mListAdapter);
        // Item spacing is 14dp. The first-item offset is 0 in ODM style and minus 76dp otherwise;
        // at density 2.0 that is 28px and -152px.
        mListRv.addItemDecoration(new X35ListItemDecoration((int) DisplayUtil.dip2px(getContext(), 14),
                mODMStyle ? 0 : -(int) DisplayUtil.dip2px(getContext(), 76)) {
            @Override
            public int getFirstItemOffset() {
                // In ODM style a first item of view type 14 gets no top offset; anything else
                // keeps the decoration's default.
                if (mODMStyle && mListAdapter != null && mListAdapter.getItemCount() > 0) {
                    ListItemInfo listItemInfo = mListAdapter.getItem(0);
                    if (listItemInfo != null && listItemInfo.getViewType() == 14) {
                        return 0;
                    }
                }
                return super.getFirstItemOffset();
            }
        });
        // Turning off change animations keeps in-place item updates from cross-fading.
        if (mListRv.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mListRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The list starts with one placeholder banner item of view type 18, so it is never empty
        // before data loads.
        List<ListItemInfo> list = new ArrayList<>();
        ListItemInfo placeholderBanner = new ListItemInfo();
        placeholderBanner.setViewType(18);
        list.add(placeholderBanner);
        mListAdapter.updateListItems(list, false);
        // The header is added only in non-ODM style, after the placeholder list has been set.
        if (!mODMStyle) {
            mListAdapter.addHeaderView();
        }
        // Called each time the view is initialised, so the start count grows once per view
        // creation.
        HabitCache.incrementDeviceBelongOfNumberOfStart();
    }
}
