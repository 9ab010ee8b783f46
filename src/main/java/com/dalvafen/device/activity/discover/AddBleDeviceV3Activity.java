/*
 * Runs the first step of adding a device: it checks Bluetooth scan permission, location
 * permission, the location service and the Bluetooth adapter, then runs a ten-second BLE scan
 * through the shared BLEScanController and lists nearby devices not already in DeviceListManager.
 * Four panels (searching, open Bluetooth, results, timeout) are shown one at a time by the
 * bind/unBind pairs, and startScanBle and stopScanBle reset panel, timer, sound and scanner
 * together. Lifecycle methods, a Bluetooth state receiver and a GPS provider listener re-check the
 * same prerequisites and either scan or show one of six permission or function dialogs. Picking a
 * found device builds a DeviceSetupInfo for a setup screen, the other-ways list opens alternative
 * add flows, and voice prompts queue through playAndWaitSound.
 */
package com.dalvafen.device.activity.discover;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.X35ConfigWifiActivity;
import com.dalvafen.device.activity.X35DevPowerOnActivity;
import com.dalvafen.device.activity.X35SelectConnectActivity;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.common.X35ConfirmScanDeviceActivity;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.activity.scan.CodeScanV5Activity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.activity.smartscan.SmartScanActivity;
import com.dalvafen.device.adapter.BleDeviceRecyclerAdapter;
import com.dalvafen.device.adapter.OtherAddWayRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.X35OpenFunctionDialog;
import com.dalvafen.device.dialog.X35PermissionManagerDialog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.log.collector.AddDeviceLogV3;
import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.device.pojo.DevAddWayInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.bluetooth.controller.BLEScanController;
import com.dalvafen.http.log.ans.BluetoothSearchCollector;
import com.dalvafen.http.log.ans.BluetoothSearchLogger;
import com.dalvafen.modulelist.helper.AddDeviceLogV3EventHelper;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.LocaleUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * getSourceString, playSound, isPlayingSound, releaseSound and backToMain are called unqualified
 * and come from BaseActivity's hierarchy.
 */
public class AddBleDeviceV3Activity extends BaseActivity {

    /**
     * Request code for the system enable-Bluetooth prompt started from mOpenBleDialog; the new
     * adapter state is picked up by mBleReceiver and by the checks in onResume.
     */
    private static final int REQUEST_OPEN_BLE = 0x1234;

    @BindView(R2.id.device_root_cl)
    CoordinatorLayout mRootCl;
    @BindView(R2.id.common_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.device_content_tv)
    TextView mContentTv;
    @BindView(R2.id.device_search_container_fl)
    FrameLayout mSearchContainerFl;
    @BindView(R2.id.device_search_cl)
    ConstraintLayout mSearchCl;
    @BindView(R2.id.device_search_gif_iv)
    ImageView mSearchSearchGifIv;
    @BindView(R2.id.device_open_ble_cl)
    ConstraintLayout mOpenBleCl;
    @BindView(R2.id.device_search_result_cl)
    ConstraintLayout mSearchResultCl;
    @BindView(R2.id.device_ble_device_rv)
    RecyclerView mSearchResultRv;
    @BindView(R2.id.device_other_add_way_rv)
    RecyclerView mOtherAddWayRv;
    @BindView(R2.id.device_search_timeout_cl)
    ConstraintLayout mSearchTimeoutCl;
    @BindView(R2.id.device_search_timeout_gif_iv)
    ImageView mSearchSearchTimeoutGifIv;

    /**
     * Bottom sheet host; BottomSheetBehavior.from is called on it to change the peek height when
     * the search, open-Bluetooth, timeout and first-result states appear.
     */
    @BindView(3645)
    NestedScrollView mNestedScrollView;

    private Unbinder mBinder;
    private PermissionDetector mPermissionDetector;
    private BluetoothAdapter mBluetoothAdapter;
    private CountDownTimer mScanTimer;
    /**
     * Found devices in arrival order; scanResult rejects a second entry with the same device name,
     * and the adapter is refreshed from this list. Only bindOpenBleView clears it, so results
     * survive a pause and resume but not Bluetooth being switched off.
     */
    private final List<BLEScanController.ScanInfo> mBleDeviceList = new ArrayList<>();
    private BleDeviceRecyclerAdapter mAdapter;
    /**
     * Passed to BLEScanController.startScan; cleared in onDestroy after the controller is
     * released.
     */
    private BLEScanController.OnScanCallback mScanCallback;

    /**
     * 请求定位权限
     */
    private X35OpenFunctionDialog mRequestLocationDialog;
    /**
     * Settings-page dialog for location, used instead of mRequestLocationDialog once the cached
     * location do-not-prompt flag is set.
     */
    private X35PermissionManagerDialog mLocationManagerDialog;
    /**
     * 开定位窗口
     */
    private X35OpenFunctionDialog mOpenLocationDialog;

    /**
     * 请求蓝牙扫描权限
     */
    private X35PermissionManagerDialog mBleManagerDialog;
    /**
     * 请求蓝牙权限
     */
    private X35OpenFunctionDialog mRequestBleDialog;
    /**
     * 提示打开蓝牙
     */
    private X35OpenFunctionDialog mOpenBleDialog;

    /**
     * Built on the first back press and then only re-shown.
     */
    private CommonTipDialog mExitDialog;
    /**
     * Shown while SmartScanUtil.routeHelper decides which scan screen to open.
     */
    private X35LoadingDialog mLoadingDialog;

    /**
     * 决定是否第一次权限提示
     */
    private boolean mIsFirstPermissionTip = true;
    /**
     * Created lazily in onResume, only when location permission is held; it carries
     * mLocationListener while the activity is resumed.
     */
    private GPSUtil mGPSUtil;
    private LocationListener mLocationListener;
    /**
     * Search log: start and found times are recorded here and sent by uploadBluetoothSearchLog.
     */
    private BluetoothSearchCollector bluetoothSearchCollector = new BluetoothSearchLogger();
    /**
     * Set by uploadBluetoothSearchLog and cleared in each onResume, so onDestroy uploads only when
     * no add way was picked since the last resume.
     */
    private boolean hasUploadBluetoothSearchLog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_add_ble_device_v3);
        mBinder = ButterKnife.bind(this);

        // initData must run before onStart and onResume, since it creates mScanTimer,
        // mScanCallback and mBleReceiver; initView then creates mAdapter, which scanResult and
        // bindOpenBleView use.
        initData();
        initView();

        AddDeviceLogV3EventHelper.getInstance().recordStartTime(System.currentTimeMillis());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started and unregistered in onStop, so Bluetooth on/off changes
        // are handled only in that window.
        if (mBleReceiver != null) {
            IntentFilter blueToothFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(mBleReceiver, blueToothFilter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBleReceiver != null) {
            unregisterReceiver(mBleReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Once a permission is granted, for example from the settings page, its cached
        // do-not-prompt flag is cleared so a later denial starts again from the in-app request
        // dialog.
        if (PermissionUtil.isHasLocationPermission(this)) {
            HabitCache.clearLocationPermissionNotTip();
        }
        if (PermissionUtil.isHasBlueToothScanPermission(this)) {
            HabitCache.clearBlePermissionNotTip();
        }

        // Scanning needs all five: location permission, location service on, Bluetooth scan
        // permission, an adapter present and the adapter on.
        if (PermissionUtil.isHasLocationPermission(this)
                && GPSUtil.isEnabled(this)
                && PermissionUtil.isHasBlueToothScanPermission(this)
                && mBluetoothAdapter != null
                && mBluetoothAdapter.isEnabled()) {
            // With devices already listed (the list survives onPause), scanning resumes without
            // startScanBle, so the result panel, list and timer are left as they were; an empty
            // list restarts the whole ten-second search.
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                if (!BLEScanController.getInstance(this).isScanning()) {
                    BLEScanController.getInstance(this).startScan(mScanCallback);
                    if (bluetoothSearchCollector != null)
                        bluetoothSearchCollector.recordStartSearch(System.currentTimeMillis());
                }
            } else {
                startScanBle();
            }
        } else {
            // Dialogs open by themselves only on the first resume, and only for Bluetooth
            // permission or the adapter being off; later resumes just show the open-Bluetooth
            // panel and leave prompting to onOpenBlueToothClick.
            if (mIsFirstPermissionTip) {
                if (!PermissionUtil.isHasBlueToothScanPermission(this)) {
                    showMultiBleDialog();
                } else if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                    showOpenBleDialog();
                }
            }
            // stopScanBle switches to the open-Bluetooth panel, which also empties the found list.
            stopScanBle();
        }

        // The GPS listener is attached only with location permission and is removed again in
        // onPause.
        if (PermissionUtil.isHasLocationPermission(this)) {
            if (mGPSUtil == null) {
                mGPSUtil = new GPSUtil(this);
            }
            mGPSUtil.addListener(mLocationListener);
        }
        mIsFirstPermissionTip = false;

        // Start of the stay measured by onPause and by the exit dialog's confirm.
        mStartTime = System.currentTimeMillis();
        hasUploadBluetoothSearchLog = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stay time in whole seconds by integer division; 12500 ms gives 12.
        AddDeviceLogV3EventHelper.getInstance()
                .setPageStayEvent("0001/1/1",
                        (System.currentTimeMillis() - mStartTime) / 1000);

        if (PermissionUtil.isHasLocationPermission(this)) {
            if (mGPSUtil != null && mLocationListener != null) {
                mGPSUtil.removeListener(mLocationListener);
            }
        }

        // mScanTimer exists from onCreate; cancelling it keeps the timeout panel from appearing
        // while paused.
        mScanTimer.cancel();


        // The scanner is stopped only when the adapter is present and on, scan permission is held
        // and a scan is running; any failed check returns early. The list and panel are kept for
        // onResume.
        if (mBluetoothAdapter == null) {
            return;
        }

        if (!mBluetoothAdapter.isEnabled()) {
            return;
        }

        if (!PermissionUtil.isHasBlueToothScanPermission(AddBleDeviceV3Activity.this)) {
            return;
        }

        if (!BLEScanController.getInstance(this).isScanning()) {
            return;
        }
        BLEScanController.getInstance(this).stopScan();
    }

    @Override
    protected void onDestroy() {
        // Uploads the search log with a null type when no add way uploaded it during the last
        // resumed period.
        if (!hasUploadBluetoothSearchLog) uploadBluetoothSearchLog(null);
        if (mBinder != null) {
            mBinder.unbind();
        }
        if (mBleReceiver != null) {
            mBleReceiver = null;
        }

        if (mGPSUtil != null && mLocationListener != null) {
            mGPSUtil.removeListener(mLocationListener);
            mGPSUtil = null;
            mLocationListener = null;
        }
        // Each of these dialogs is dismissed if showing and its field cleared before the window
        // goes away.
        if (mRequestLocationDialog != null) {
            if (mRequestLocationDialog.isShowing()) {
                mRequestLocationDialog.dismiss();
            }
            mRequestLocationDialog = null;
        }
        if (mLocationManagerDialog != null) {
            if (mLocationManagerDialog.isShowing()) {
                mLocationManagerDialog.dismiss();
            }
            mLocationManagerDialog = null;
        }
        if (mOpenLocationDialog != null) {
            if (mOpenLocationDialog.isShowing()) {
                mOpenLocationDialog.dismiss();
            }
            mOpenLocationDialog = null;
        }
        if (mRequestBleDialog != null) {
            if (mRequestBleDialog.isShowing()) {
                mRequestBleDialog.dismiss();
            }
            mRequestBleDialog = null;
        }
        if (mBleManagerDialog != null) {
            if (mBleManagerDialog.isShowing()) {
                mBleManagerDialog.dismiss();
            }
            mBleManagerDialog = null;
        }
        if (mOpenBleDialog != null) {
            if (mOpenBleDialog.isShowing()) {
                mOpenBleDialog.dismiss();
            }
            mOpenBleDialog = null;
        }
        if (mExitDialog != null) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }
        // The shared scan controller is released before the callback it held is cleared;
        // super.onDestroy comes last.
        BLEScanController.getInstance(this).release();
        mScanCallback = null;

        super.onDestroy();
    }

    private void initView() {
        bindBack();
        // Starting state: only the searching panel is visible, which the first startScanBle from
        // onResume keeps.
        bindSearchView();
        unBindOpenBleView();
        unBindSearchResultView();
        unBindSearchTimeoutView();

        mSearchResultRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BleDeviceRecyclerAdapter(this);
        mSearchResultRv.setAdapter(mAdapter);

        mOtherAddWayRv.setLayoutManager(new LinearLayoutManager(this));
        // Five fixed alternative add ways in display order; each row's AddWay picks its handler in
        // the switch below.
        List<DevAddWayInfo> addWayInfos = new ArrayList<>();
        addWayInfos.add(new DevAddWayInfo(R.mipmap.add_method_scan,
                getSourceString(SrcStringManager.SRC_add_scan_add),
                getSourceString(SrcStringManager.SRC_add_scan_device_code), DevAddWayInfo.AddWay.SCAN));
        addWayInfos.add(new DevAddWayInfo(R.mipmap.add_method_qrcode,
                getSourceString(SrcStringManager.SRC_add_scan_code_camera),
                getSourceString(SrcStringManager.SRC_add_scan_code_camera_describe), DevAddWayInfo.AddWay.QRCODE));
        addWayInfos.add(new DevAddWayInfo(R.mipmap.add_method_wlan,
                getSourceString(SrcStringManager.SRC_add_hotspot_camera),
                getSourceString(SrcStringManager.SRC_add_hotspot_camera_describe), DevAddWayInfo.AddWay.WLAN));
        addWayInfos.add(new DevAddWayInfo(R.mipmap.add_method_id,
                getSourceString(SrcStringManager.SRC_add_camera_ID),
                getSourceString(SrcStringManager.SRC_add_enter_device_ID), DevAddWayInfo.AddWay.ID));
        addWayInfos.add(new DevAddWayInfo(R.mipmap.add_method_lan,
                getSourceString(SrcStringManager.SRC_scan_LAN),
                getSourceString(SrcStringManager.SRC_add_scan_LAN_describe), DevAddWayInfo.AddWay.LAN));
        mOtherAddWayRv.setAdapter(new OtherAddWayRecyclerAdapter(this, addWayInfos, info -> {
            switch (info.getWay()) {
                case SCAN:
                    addWayOfScan();
                    break;
                case QRCODE:
                    addWayOfQrcode();
                    break;
                case WLAN:
                    addWayOfWlan();
                    break;
                case ID:
                    addWayOfID();
                    break;
                case LAN:
                    addWayOfLan();
                    break;
                default:
                    break;
            }
        }));

        // A tapped device becomes a DeviceSetupInfo: CodeExtra is built from the advertised device
        // name and supplies the ID, Bluetooth pairing is marked, with one channel, user admin, an
        // empty password and setup type QR.
        mAdapter.setListener((info, position) -> {
            DeviceSetupInfo info1 = new DeviceSetupInfo();
            CodeExtra extra = new CodeExtra(info.getDeviceName());
            info1.setCodeExtra(extra);
            info1.setEseeId(extra.getEseeId());
            info1.setUseBluePair(true);
            info1.setChannelCount(1);
            info1.setDevicePassword("");
            info1.setDeviceUser("admin");
            info1.setType(DeviceSetupType.QR);
            Class<?> classz;
            // The next screen follows the scanned device type: 55 goes to
            // X35SelectConnectActivity, 68 to X35DevPowerOnActivity, any other value to
            // X35ConfigWifiActivity.
            switch (info.getDeviceType()) {
                case 55:
                    classz = X35SelectConnectActivity.class;
                    break;
                case 68:
                    classz = X35DevPowerOnActivity.class;
                    break;
                default:
                    classz = X35ConfigWifiActivity.class;
                    break;
            }
            Intent intent = new Intent();
            // A device reporting 4G ability overrides that choice with the confirm screen, which
            // receives the setup info under different extra keys plus an ID-mode flag; finish()
            // then takes this page off the back stack.
            if (extra.hasAbility4G()) {
                classz = X35ConfirmScanDeviceActivity.class;
                intent.putExtra("bundle_device_setup_info", info1);
                intent.putExtra("bundle_id_device_mode", true);
            } else {
                intent.putExtra("INTENT_SETUP_INFO", info1);
            }
            intent.setComponent(new ComponentName(this, classz));
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void setODMColor(View view) {
        super.setODMColor(view);
        // Runs after super.setODMColor, so this fixed status bar color replaces whatever the base
        // applied.
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#F0F0F5"));
    }

    @Override
    protected void bindBack() {
        // Hides the title bar's back arrow and shows a text cancel button that routes to
        // onBackPressed and its exit dialog.
        FrameLayout titleContainerFl = findViewById(R.id.common_title_bg_fl);
        titleContainerFl.setBackgroundColor(getResources().getColor(R.color.src_c56));
        View btnBackFl = findViewById(R.id.common_title_back_fl);
        btnBackFl.setVisibility(View.GONE);
        FrameLayout btnCancelFl = findViewById(R.id.common_title_left_fl);
        btnCancelFl.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) btnCancelFl.getLayoutParams();
        marginLayoutParams.setMarginStart((int) DisplayUtil.dip2px(this, 11));
        // The minimum width keeps the button at least as wide as its laid-out width before it
        // becomes wrap_content, and minimum height 0 lets it shrink vertically.
        btnCancelFl.setMinimumWidth(marginLayoutParams.width);
        btnCancelFl.setMinimumHeight(0);
        marginLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnCancelFl.setLayoutParams(marginLayoutParams);
        TextView cancelTv = findViewById(R.id.common_title_left_tv);
        cancelTv.setTextColor(getResources().getColor(R.color.src_text_c1));
        cancelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cancelTv.setText(SrcStringManager.SRC_cancel);
        cancelTv.setOnClickListener(v -> onBackPressed());
        marginLayoutParams = (ViewGroup.MarginLayoutParams) cancelTv.getLayoutParams();
        marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        cancelTv.setLayoutParams(marginLayoutParams);
    }

    private void initData() {
        // Permission outcomes for code 102 (location, requested in showRequestLocationDialog) and
        // 108 (Bluetooth operate, requested in showRequestBleDialog) arrive here through
        // onRequestPermissionsResult.
        mPermissionDetector = new PermissionDetector();
        mPermissionDetector.setDetectListener(new PermissionDetector.DetectListener() {
            @Override
            public void onNoRemind(int requestCode) {
                // The flag is cached first, so the following showMulti call picks the
                // settings-page dialog instead of the in-app request.
                if (102 == requestCode) {
                    HabitCache.cacheLocationPermissionNotTip();
                    showMultiLocationDialog();
                } else if (108 == requestCode) {
                    HabitCache.cacheBlePermissionNotTip();
                    showMultiBleDialog();
                }
            }

            @Override
            public void onAgree(int requestCode) {
                // A grant clears the flag and then asks for the matching service: the location
                // service for 102, the adapter on for 108.
                if (102 == requestCode) {
                    HabitCache.clearLocationPermissionNotTip();
                    if (!GPSUtil.isEnabled(AddBleDeviceV3Activity.this)) {
                        showOpenLocationDialog();
                    }
                } else if (108 == requestCode) {
                    HabitCache.clearBlePermissionNotTip();
                    if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                        showOpenBleDialog();
                    }
                }
            }

            @Override
            public void onReject(int requestCode) {
                if (102 == requestCode) {
                    // shouldShowRequestPermissionRationale exists from API 23; below it a
                    // rejection changes nothing.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
                    boolean showRequest = shouldShowRequestPermissionRationale(
                            Manifest.permission.ACCESS_COARSE_LOCATION);
                    // A false rationale after a rejection caches the do-not-prompt flag, so the
                    // next prompt goes to the settings page instead.
                    if (!showRequest) {
                        HabitCache.cacheLocationPermissionNotTip();
                    }
                } else if (108 == requestCode) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
                    boolean showRequest = shouldShowRequestPermissionRationale(
                            Manifest.permission.BLUETOOTH_SCAN);
                    if (!showRequest) {
                        HabitCache.cacheBlePermissionNotTip();
                    }
                }
            }
        });

        // Ten-second scan window ticking each second; started by startScanBle and cancelled by
        // stopScanBle, onPause and every accepted scan result.
        mScanTimer = new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed whole seconds: with 7999 ms left, ceil(7.999) = 8 and 10 - 8 = 2; with
                // 10000 ms left the value is 0.
                mCurrentScanTime = (long) (10 - Math.ceil(millisUntilFinished / 1000f));
                // At the two-second tick an empty list triggers the still-searching prompt.
                if (mCurrentScanTime == 2) {
                    if (mAdapter != null && mAdapter.getItemCount() == 0) {
                        playNotFoundBleSoundOfTwoSecond();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Reached only when no device was accepted in the window, since scanResult cancels
                // the timer; it switches to the timeout panel and plays the not-found prompt.
                unBindSearchView();
                unBindOpenBleView();
                unBindSearchResultView();
                bindSearchTimeoutView();
                playNotFoundBleSound();
            }
        };

        // mBluetoothAdapter stays null when the Bluetooth service is unavailable; every use in
        // this class checks for null.
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }

        mScanCallback = new BLEScanController.OnScanCallback() {

            @Override
            public void scanFailed(int errorCode) {

            }

            @Override
            public void scanResult(BLEScanController.ScanInfo info) {
                // Results are dropped while finishing, with the adapter off, for devices already
                // in the device list, or for a name already listed.
                if (isFinishing()) {
                    return;
                }
                if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                    return;
                }
                // 已添加的设备不显示
                if (DeviceListManager.getDefault().findDevice(info.getDeviceId()) != null) {
                    return;
                }
                for (BLEScanController.ScanInfo bleInfo : mBleDeviceList) {
                    if (TextUtils.equals(bleInfo.getDeviceName(), info.getDeviceName())) {
                        return;
                    }
                }
                // Any accepted result stops the countdown, so the timeout panel is not shown once
                // something is found.
                if (mScanTimer != null) {
                    mScanTimer.cancel();
                }

                // The found prompt plays only for the first device, only within the first two
                // elapsed seconds and not over a prompt already playing.
                if (mCurrentScanTime <= 2 && mAdapter.getItemCount() == 0) {
                    if (!isPlayingSound()) {
                        playFoundScanBleSound();
                    }
                }
                // For the first device the bottom sheet is collapsed if expanded and its peek
                // reset to 200 dp, the same height used by the search and open-Bluetooth panels.
                if (mAdapter.getItemCount() == 0) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(mNestedScrollView);
                    if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    behavior.setPeekHeight((int) DisplayUtil.dip2px(AddBleDeviceV3Activity.this, 200), true);
                }
                // The whole list is handed to the adapter after each add; then the result panel
                // replaces the others and the find time is logged.
                mBleDeviceList.add(info);
                mAdapter.updateList(mBleDeviceList);
                unBindSearchView();
                unBindOpenBleView();
                bindSearchResultView();
                unBindSearchTimeoutView();
                if (bluetoothSearchCollector != null)
                    bluetoothSearchCollector.recordSearchSomething(System.currentTimeMillis());
            }
        };

        /*
         * 蓝牙状态改变广播
         */
        mBleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // EXTRA_STATE defaults to 0 when absent, which matches none of the cases below and
                // is ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                    case BluetoothAdapter.STATE_TURNING_ON:
                        // With Bluetooth on or turning on, location permission and the location
                        // service are checked first; if either is missing the scan stops and one
                        // dialog is shown in the order Bluetooth permission, location permission,
                        // location service.
                        if (!PermissionUtil.isHasLocationPermission(AddBleDeviceV3Activity.this)
                                || !GPSUtil.isEnabled(AddBleDeviceV3Activity.this)) {
                            stopScanBle();
                            if (!PermissionUtil.isHasBlueToothScanPermission(AddBleDeviceV3Activity.this)) {
                                showMultiBleDialog();
                            } else if (!PermissionUtil.isHasLocationPermission(AddBleDeviceV3Activity.this)) {
                                showMultiLocationDialog();
                            } else if (!GPSUtil.isEnabled(AddBleDeviceV3Activity.this)) {
                                showOpenLocationDialog();
                            }
                            return;
                        }
                        if (!PermissionUtil.isHasBlueToothScanPermission(AddBleDeviceV3Activity.this)) {
                            stopScanBle();
                            showMultiBleDialog();
                            return;
                        }
                        // During STATE_TURNING_ON isEnabled can still be false, so the
                        // open-Bluetooth panel is shown until the STATE_ON broadcast arrives and
                        // starts the scan.
                        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                            startScanBle();
                        } else {
                            stopScanBle();
                        }
                        break;
                    // Off or turning off: the scan stops and the found list is cleared through the
                    // open-Bluetooth panel.
                    case BluetoothAdapter.STATE_OFF:
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        stopScanBle();
                        break;
                    default:
                        break;
                }
            }
        };

        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
            }

            @Override
            public void onProviderEnabled(String s) {
                // Only the GPS provider counts: enabling it closes the open-location dialog and
                // starts scanning when every other prerequisite holds.
                if (LocationManager.GPS_PROVIDER.equals(s)) {
                    if (mOpenLocationDialog != null && mOpenLocationDialog.isShowing()) {
                        mOpenLocationDialog.dismiss();
                    }
                    if (PermissionUtil.isHasLocationPermission(AddBleDeviceV3Activity.this)
                            && GPSUtil.isEnabled(AddBleDeviceV3Activity.this)
                            && PermissionUtil.isHasBlueToothScanPermission(AddBleDeviceV3Activity.this)
                            && mBluetoothAdapter != null
                            && mBluetoothAdapter.isEnabled()) {
                        startScanBle();
                    } else {
                        if (mOpenLocationDialog != null && mOpenLocationDialog.isShowing()) {
                            hideOpenLocationDialog();
                            if (!PermissionUtil.isHasBlueToothScanPermission(AddBleDeviceV3Activity.this)) {
                                showMultiBleDialog();
                            } else if (!PermissionUtil.isHasLocationPermission(AddBleDeviceV3Activity.this)) {
                                showMultiLocationDialog();
                            } else if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                                showOpenBleDialog();
                            }
                        }
                    }
                }
            }

            @Override
            public void onProviderDisabled(String s) {
                // Disabling the GPS provider stops the scan and shows the open-Bluetooth panel.
                if (LocationManager.GPS_PROVIDER.equals(s)) {
                    stopScanBle();
                }
            }
        };

        if (AddDeviceLogCollector.restore() == null) {
            new AddDeviceLogV3();
        }
    }

    /**
     * 绑定蓝牙搜索页面
     */
    private void bindSearchView() {
        // Each bind returns early when its panel is already visible, so repeated calls skip the
        // layout change, GIF reload and peek reset.
        if (mSearchCl.getVisibility() == View.VISIBLE) {
            return;
        }
        LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams) mSearchContainerFl.getLayoutParams();
        // Weight 1 lets the panel container fill the free space; the timeout panel sets it to 0
        // instead.
        containerLp.weight = 1;
        mSearchContainerFl.setLayoutParams(containerLp);
        mSearchCl.setVisibility(View.VISIBLE);
        mContentTv.setText(getSourceString(SrcStringManager.SRC_add_Auto_search_device));
        Glide.with(this)
                .asGif()
                .load(R.mipmap.open_bluetooth_animation)
                .into(mSearchSearchGifIv);
        // Peek height 200 dp, also set by bindOpenBleView and by scanResult for the first device.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(mNestedScrollView);
        behavior.setPeekHeight((int) DisplayUtil.dip2px(AddBleDeviceV3Activity.this, 200), true);
    }

    /**
     * 取消绑定蓝牙搜索页面
     */
    private void unBindSearchView() {
        if (mSearchCl.getVisibility() == View.GONE) {
            return;
        }
        mSearchCl.setVisibility(View.GONE);
    }

    /**
     * 显示打开蓝牙页面
     */
    private void bindOpenBleView() {
        if (mOpenBleCl.getVisibility() == View.VISIBLE) {
            return;
        }
        LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams) mSearchContainerFl.getLayoutParams();
        containerLp.weight = 1;
        mSearchContainerFl.setLayoutParams(containerLp);
        mOpenBleCl.setVisibility(View.VISIBLE);
        mContentTv.setText("");
        // Showing this panel discards every found device, so a later scan starts from an empty
        // list and onResume goes through startScanBle.
        mBleDeviceList.clear();
        mAdapter.updateList(mBleDeviceList);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(mNestedScrollView);
        behavior.setPeekHeight((int) DisplayUtil.dip2px(AddBleDeviceV3Activity.this, 200), true);
    }

    /**
     * 取消绑定打开蓝牙页面
     */
    private void unBindOpenBleView() {
        if (mOpenBleCl.getVisibility() == View.GONE) {
            return;
        }
        mOpenBleCl.setVisibility(View.GONE);
    }

    /**
     * 绑定搜索结果页面
     */
    private void bindSearchResultView() {
        if (mSearchResultCl.getVisibility() == View.VISIBLE) {
            return;
        }
        LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams) mSearchContainerFl.getLayoutParams();
        containerLp.weight = 1;
        mSearchContainerFl.setLayoutParams(containerLp);
        mSearchResultCl.setVisibility(View.VISIBLE);
        mContentTv.setText(getSourceString(SrcStringManager.SRC_add_device_found));
    }

    /**
     * 取消绑定搜索结果页面
     */
    private void unBindSearchResultView() {
        if (mSearchResultCl.getVisibility() == View.GONE) {
            return;
        }
        mSearchResultCl.setVisibility(View.GONE);
    }

    /**
     * 显示搜索超时页面
     */
    private void bindSearchTimeoutView() {
        if (mSearchTimeoutCl.getVisibility() == View.VISIBLE) {
            return;
        }
        LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams) mSearchContainerFl.getLayoutParams();
        // Weight 0 sizes the container by its own content instead of filling the free space.
        containerLp.weight = 0;
        mSearchContainerFl.setLayoutParams(containerLp);
        mSearchTimeoutCl.setVisibility(View.VISIBLE);
        Glide.with(this)
                .asGif()
                .load(R.mipmap.open_bluetooth_animation)
                .into(mSearchSearchTimeoutGifIv);
        // The peek height needs measured views, so it is computed in a post after layout and
        // skipped if the activity is finishing.
        mSearchTimeoutCl.post(() -> {
            if (isFinishing()) {
                return;
            }
            // Root height minus the height and top of the title, the content text and the timeout
            // panel: root 2000, title top 0 height 100, content top 120 height 60, panel top 200
            // height 800 gives 2000 - 100 - 0 - 60 - 120 - 200 - 800 = 720 px.
            int contentHeight = mRootCl.getHeight()
                    - mTitleTv.getHeight() - mTitleTv.getTop()
                    - mContentTv.getHeight() - mContentTv.getTop()
                    - mSearchTimeoutCl.getTop() - mSearchTimeoutCl.getHeight();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(mNestedScrollView);
            behavior.setPeekHeight(contentHeight, true);
        });
    }

    /**
     * 取消绑定搜索超时页面
     */
    private void unBindSearchTimeoutView() {
        if (mSearchTimeoutCl.getVisibility() == View.GONE) {
            return;
        }
        mSearchTimeoutCl.setVisibility(View.GONE);
    }

    /**
     * Resolves the first missing prerequisite in this order: Bluetooth permission, adapter on,
     * location permission, location service; with all present it scans.
     */
    @OnClick(R2.id.device_open_ble_layout)
    public void onOpenBlueToothClick() {
        if (!PermissionUtil.isHasBlueToothScanPermission(this)) {
            showMultiBleDialog();
        } else if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            showOpenBleDialog();
        } else if (!PermissionUtil.isHasLocationPermission(this)) {
            showMultiLocationDialog();
        } else if (!GPSUtil.isEnabled(this)) {
            showOpenLocationDialog();
        } else {
            startScanBle();
        }
    }


    /**
     * 开始扫描蓝牙设备
     */
    private void startScanBle() {

        //隐藏权限dialog
        hideRequestLocationDialog();
        hideLocationManagerDialog();
        hideOpenLocationDialog();
        hideRequestBleDialog();
        hideBleManagerDialog();
        hideOpenBleDialog();

        // Panels and sound state are reset before the timer restarts, so every start begins at
        // elapsed second 0 with no queued prompt.
        bindSearchView();
        unBindSearchResultView();
        unBindOpenBleView();
        unBindSearchTimeoutView();
        resetTimerSound();
        mScanTimer.start();
        // The scanner is started only if it is not already running, so the log records one start
        // per actual scan; the timer restarts either way.
        if (!BLEScanController.getInstance(this).isScanning()) {
            BLEScanController.getInstance(this).startScan(mScanCallback);
            if (bluetoothSearchCollector != null)
                bluetoothSearchCollector.recordStartSearch(System.currentTimeMillis());
        }
    }


    /**
     * Created in initData, registered in onStart, unregistered in onStop and cleared in onDestroy.
     */
    private BroadcastReceiver mBleReceiver;

    /**
     * 停止扫描蓝牙设备
     */
    private void stopScanBle() {

        // Stopping always lands on the open-Bluetooth panel, which clears the found list, then
        // cancels the timer, drops queued prompts and stops the scanner if it is running.
        unBindSearchView();
        bindOpenBleView();
        unBindSearchResultView();
        unBindSearchTimeoutView();

        mScanTimer.cancel();

        resetTimerSound();
        if (BLEScanController.getInstance(this).isScanning()) {
            BLEScanController.getInstance(this).stopScan();
        }
    }

    /**
     * 扫一扫方式添加
     */
    private void addWayOfScan() {
        // The loading dialog is reused and stays up until routeHelper's callback dismisses it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new X35LoadingDialog(this);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }

        // Each add way uploads the search log with its own fixed label before leaving, which also
        // keeps onDestroy from uploading again.
        uploadBluetoothSearchLog("扫一扫添加");

        SmartScanUtil.routeHelper(this, success -> {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // Success opens the smart scan page after setting the global nearby-scan style flag;
            // otherwise the ODM nav item type picks the scanner: 2 opens CodeScanActivity, any
            // other value CodeScanV5Activity with the otherAddWay and scan_ble extras both false.
            if (success) {
                //UI按照新的智能扫一扫-附近逻辑
                ListConstants.ODM_BLE_NEARBY_SCAN_STYLE = true;
                Intent intent = new Intent(this, SmartScanActivity.class)
                        .putExtra("otherAddWay", false)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

            } else {
                int type = JAODMManager.mJAODMManager.getJaIndex().getMyDevice().getNavRightItem();
                if (type == 2) {
                    startActivity(new Intent(AddBleDeviceV3Activity.this, CodeScanActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    );
                } else {
                    Intent intent = new Intent(this, CodeScanV5Activity.class)
                    .putExtra("otherAddWay", false)
                    .putExtra("scan_ble", false)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 摄像机扫码添加
     */
    private void addWayOfQrcode() {
        uploadBluetoothSearchLog("摄像机扫码添加");

        // Setup info with an empty ID, one channel, device type 0, user admin, an empty password
        // and serial id "JAB"; the hotspot way below builds the same info without the serial id.
        // Both open the power-on screen and leave this page on the back stack.
        DeviceSetupInfo deviceSetupInfo = new DeviceSetupInfo();
        deviceSetupInfo.setEseeId("");
        deviceSetupInfo.setChannelCount(1);
        deviceSetupInfo.setDeviceType(0);
        deviceSetupInfo.setDeviceUser("admin");
        deviceSetupInfo.setDevicePassword("");
        deviceSetupInfo.setSerialId("JAB");
        Intent intent = new Intent(this, X35DevPowerOnActivity.class)
                .putExtra("INTENT_SETUP_INFO", deviceSetupInfo);

        startActivity(intent);
    }

    /**
     * 摄像机热点添加
     */
    private void addWayOfWlan() {
        uploadBluetoothSearchLog("摄像机热点添加");

        DeviceSetupInfo deviceSetupInfo = new DeviceSetupInfo();
        deviceSetupInfo.setEseeId("");
        deviceSetupInfo.setChannelCount(1);
        deviceSetupInfo.setDeviceType(0);
        deviceSetupInfo.setDeviceUser("admin");
        deviceSetupInfo.setDevicePassword("");
        Intent intent = new Intent(this, X35DevPowerOnActivity.class)
                .putExtra("INTENT_SETUP_INFO", deviceSetupInfo);

        startActivity(intent);
    }

    /**
     * 摄像机ID添加
     */
    private void addWayOfID() {
        uploadBluetoothSearchLog("摄像机ID添加");

        // ID entry and LAN scan open their screens directly, with no setup info.
        startActivity(new Intent(AddBleDeviceV3Activity.this, AddIDDeviceActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * 局域网扫描添加
     */
    private void addWayOfLan() {
        uploadBluetoothSearchLog("局域网扫描添加");

        startActivity(new Intent(AddBleDeviceV3Activity.this, AddLanDeviceActivityV2.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for codes 102 and 108 with at least one grant value go to the detector,
        // whose listener from initData handles them; other results go to the superclass.
        if (mPermissionDetector != null && grantResults.length > 0
                && (102 == requestCode
                || 108 == requestCode)) {
            mPermissionDetector.onRequestPermissionsResult(requestCode, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Picks the settings-page dialog when the do-not-prompt flag is cached and the in-app request
     * dialog otherwise; showMultiBleDialog does the same for Bluetooth.
     */
    private void showMultiLocationDialog() {
        if (HabitCache.isLocationPermissionNotTip()) {
            showLocationManagerDialog();
        } else {
            showRequestLocationDialog();
        }
    }

    private void showRequestLocationDialog() {
        // Dialogs are created once and reused; their texts are set again after every show.
        if (mRequestLocationDialog == null) {
            mRequestLocationDialog = new X35OpenFunctionDialog(this);
            mRequestLocationDialog.setClickListener(new X35OpenFunctionDialog.ClickListener() {
                @Override
                public void cancel() {
                    hideRequestLocationDialog();
                }

                @Override
                public void confirm() {
                    // Confirm starts the system request with code 102 and registers the same code
                    // with the detector, whose callbacks then handle the outcome.
                    hideRequestLocationDialog();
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

    private void showOpenLocationDialog() {
        if (mOpenLocationDialog == null) {
            mOpenLocationDialog = new X35OpenFunctionDialog(this);
            mOpenLocationDialog.setClickListener(new X35OpenFunctionDialog.ClickListener() {
                @Override
                public void cancel() {
                    hideOpenLocationDialog();
                }

                @Override
                public void confirm() {
                    hideOpenLocationDialog();
                    // Opens the system location settings; scanning resumes when the GPS listener
                    // sees the provider enabled or onResume finds every prerequisite met.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
        }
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

    private void showLocationManagerDialog() {
        if (mLocationManagerDialog == null) {
            mLocationManagerDialog = new X35PermissionManagerDialog(this);
            mLocationManagerDialog.setClickListener(new X35PermissionManagerDialog.ClickListener() {
                @Override
                public void cancel() {
                    hideLocationManagerDialog();
                }

                @Override
                public void confirm() {
                    hideLocationManagerDialog();
                    // Sends the user to the app's permission page; onResume clears the cached flag
                    // once the permission is granted there.
                    PermissionUtil.gotoPermissionPage(AddBleDeviceV3Activity.this);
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

    private void hideLocationManagerDialog() {
        if (mLocationManagerDialog != null && mLocationManagerDialog.isShowing()) {
            mLocationManagerDialog.dismiss();
        }
    }

    private void showMultiBleDialog() {
        if (HabitCache.isBlePermissionNotTip()) {
            showBleManagerDialog();
        } else {
            showRequestBleDialog();
        }
    }

    private void showRequestBleDialog() {
        if (mRequestBleDialog == null) {
            mRequestBleDialog = new X35OpenFunctionDialog(this);
            mRequestBleDialog.setClickListener(new X35OpenFunctionDialog.ClickListener() {
                @Override
                public void cancel() {
                    hideRequestBleDialog();
                }

                @Override
                public void confirm() {
                    hideRequestBleDialog();
                    // Same pattern as the location request, with the Bluetooth operate permissions
                    // and code 108.
                    requestPermissions(PermissionManager.PERMISSION_BLUETOOTH_OPERATE, 108);
                    mPermissionDetector.requestPermission(108);
                }
            });
        }
        if (!mRequestBleDialog.isShowing()) {
            mRequestBleDialog.show();
        }

        mRequestBleDialog.setTitle(getSourceString(SrcStringManager.SRC_add_turnon_nearby_devices));
        mRequestBleDialog.setContent(getSourceString(SrcStringManager.SRC_add_applica_lacks_permissions));
        mRequestBleDialog.setFunctionIcon(R.mipmap.bluetooth_ic);
        mRequestBleDialog.setRightNormal(getSourceString(SrcStringManager.SRC_open));
    }

    private void hideRequestBleDialog() {
        if (mRequestBleDialog != null && mRequestBleDialog.isShowing()) {
            mRequestBleDialog.dismiss();
        }
    }

    private void showBleManagerDialog() {
        if (mBleManagerDialog == null) {
            mBleManagerDialog = new X35PermissionManagerDialog(this);
            mBleManagerDialog.setClickListener(new X35PermissionManagerDialog.ClickListener() {
                @Override
                public void cancel() {
                    hideBleManagerDialog();
                }

                @Override
                public void confirm() {
                    hideBleManagerDialog();
                    // Same settings-page route as the location manager dialog; the Bluetooth flag
                    // is cleared in onResume once scan permission is held.
                    PermissionUtil.gotoPermissionPage(AddBleDeviceV3Activity.this);
                }
            });
        }
        if (!mBleManagerDialog.isShowing()) {
            mBleManagerDialog.show();
        }

        mBleManagerDialog.setTitle(getSourceString(SrcStringManager.SRC_add_turnon_nearby_devices));
        mBleManagerDialog.setContent(getSourceString(SrcStringManager.SRC_add_find_nearby_allow));
        mBleManagerDialog.setSubContentLeft(getSourceString(SrcStringManager.SRC_add_nearby_devices));
        mBleManagerDialog.setSubContentRight(getSourceString(SrcStringManager.SRC_add_nearby_devices));
        mBleManagerDialog.setDescription(getSourceString(SrcStringManager.SRC_add_enable_nearby_devices));

    }

    private void hideBleManagerDialog() {
        if (mBleManagerDialog != null && mBleManagerDialog.isShowing()) {
            mBleManagerDialog.dismiss();
        }
    }

    private void showOpenBleDialog() {
        if (mOpenBleDialog == null) {
            mOpenBleDialog = new X35OpenFunctionDialog(this);
            mOpenBleDialog.setClickListener(new X35OpenFunctionDialog.ClickListener() {
                @Override
                public void cancel() {
                    hideOpenBleDialog();
                }

                @Override
                public void confirm() {
                    hideOpenBleDialog();
                    // Asks the system to turn Bluetooth on; the resulting state change reaches
                    // mBleReceiver, and onResume re-checks the prerequisites afterwards.
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, REQUEST_OPEN_BLE);
                }
            });
        }
        if (!mOpenBleDialog.isShowing()) {
            mOpenBleDialog.show();
        }

        mOpenBleDialog.setTitle(getSourceString(SrcStringManager.SRC_add_turn_on_Bluetooth));
        mOpenBleDialog.setContent(getSourceString(SrcStringManager.SRC_add_Bluetooth_off),
                getSourceString(SrcStringManager.SRC_add_turnon_bluetooth_search));
        mOpenBleDialog.setFunctionIcon(R.mipmap.bluetooth_ic);
        mOpenBleDialog.setRightNormal(getSourceString(SrcStringManager.SRC_open));
    }

    private void hideOpenBleDialog() {
        if (mOpenBleDialog != null && mOpenBleDialog.isShowing()) {
            mOpenBleDialog.dismiss();
        }
    }


    /**
     * Whole seconds elapsed in the current scan window, written by mScanTimer's ticks and reset to
     * 0 by resetTimerSound.
     */
    private long mCurrentScanTime;
    /**
     * A single queued prompt resource; 0 means nothing waits.
     */
    private int mWaitSoundResId;
    /**
     * Time of the last onResume, used for page-stay events.
     */
    private long mStartTime;


    /**
     * 播放声音，正在播放时记为等待播放
     *
     * @param soundResId 声音资源id
     */
    protected synchronized void playAndWaitSound(int soundResId) {
        // 正在播放放音频
        if (isPlayingSound()) {
            // 与等待中的声音不同
            if (mWaitSoundResId != soundResId) {
                // 保存
                mWaitSoundResId = soundResId;

            }
        } else {
            // 没在播放，直接播放本次声音
            playSound(soundResId, mediaPlayer -> {
                // 有剩余声音，则优先播放
                if (mWaitSoundResId != 0) {
                    // Only one prompt can wait, and a newer different one replaces it: loading
                    // then found queued while a prompt plays leaves only found. The queued id is
                    // replayed through this method and only then zeroed.
                    playAndWaitSound(mWaitSoundResId);
                    // 清空
                    mWaitSoundResId = 0;
                }
            });
        }
    }

    /**
     * Prompts exist only for Chinese and English; the language code is matched with contains, so
     * any other language plays nothing here or in the two methods below.
     */
    protected void playNotFoundBleSoundOfTwoSecond() {
        String language = LocaleUtil.getInstance().getLocale().getLanguage();
        if (language.contains("zh")) {
            playAndWaitSound(R.raw.scan_ble_loading);
        } else if (language.contains("en")) {
            playAndWaitSound(R.raw.en_scan_ble_loading);
        }
    }

    protected void playFoundScanBleSound() {
        String language = LocaleUtil.getInstance().getLocale().getLanguage();
        if (language.contains("zh")) {
            playAndWaitSound(R.raw.ble_device_found);
        } else if (language.contains("en")) {
            playAndWaitSound(R.raw.en_ble_device_found);
        }
    }

    /**
     * Not-found prompt, played by the timer's onFinish.
     */
    protected void playNotFoundBleSound() {
        String language = LocaleUtil.getInstance().getLocale().getLanguage();
        if (language.contains("zh")) {
            playAndWaitSound(R.raw.ble_device_not_found);
        } else if (language.contains("en")) {
            playAndWaitSound(R.raw.en_ble_device_not_found);
        }
    }

    /**
     * 重置声音定时任务
     */
    private void resetTimerSound() {
        // Called by startScanBle and stopScanBle so each scan window starts with no elapsed time,
        // no queued prompt and the player released.
        mCurrentScanTime = 0;
        mWaitSoundResId = 0;
        releaseSound();
    }

    private void uploadBluetoothSearchLog(String type) {
        // status(true) is reported only when scan permission is held and the adapter is on,
        // otherwise status is left untouched; the type is null when called from onDestroy.
        if (bluetoothSearchCollector == null) return;
        if (PermissionUtil.isHasBlueToothScanPermission(this)
                && mBluetoothAdapter != null
                && mBluetoothAdapter.isEnabled()) {
            bluetoothSearchCollector.status(true);
        }
        bluetoothSearchCollector.addType(type);
        bluetoothSearchCollector.upload();
        hasUploadBluetoothSearchLog = true;
    }

    @Override
    public void onBackPressed() {
        // Back press never leaves directly: the exit dialog waits for confirm and cannot be closed
        // by back or by touching outside.
        if (mExitDialog == null) {
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            mExitDialog.setCancelable(false);
            mExitDialog.setCanceledOnTouchOutside(false);
            mExitDialog.mContentTv.setText(SrcStringManager.SRC_add_Network_configura_exit_process);
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean isClickClose) {

                }

                // Confirm records the stay time under its own event code, then passes 1, false and
                // 0 to backToMain.
                @Override
                public void confirm(View v) {
                    //关闭按钮，日志记录
                    AddDeviceLogV3EventHelper.getInstance()
                            .setPageStayEvent("2003/1/1",
                                    (System.currentTimeMillis() - mStartTime) / 1000);
                    backToMain(1, false, 0);
                }
            });
            mExitDialog.setContentMargins(30, 25, 30, 25);
        }
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }
}
