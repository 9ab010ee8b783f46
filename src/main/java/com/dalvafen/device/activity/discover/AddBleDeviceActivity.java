/*
 * Runs a Bluetooth LE discovery screen for adding devices, and offers other ways to add one (code
 * scan, QR, hotspot, ID, LAN). Lifecycle callbacks gate scanning on location permission, GPS,
 * Bluetooth scan permission and an enabled adapter; when one is missing they stop the scan and
 * raise the matching prompt dialog, with the PermissionDetector, location listener and Bluetooth
 * state receiver rerunning the same checks. A ten-second CountDownTimer runs with each scan: a
 * voice prompt plays two seconds in when nothing is found, and a timeout sound plays when it
 * finishes. The first new result cancels the timer and opens a list dialog whose Add button builds
 * a DeviceSetupInfo and routes to a setup screen. A search log is uploaded once per visit, either
 * when an add route is chosen or in onDestroy.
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
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.X35ConfigWifiActivity;
import com.dalvafen.device.activity.X35ConnectDeviceAPGuidedActivity;
import com.dalvafen.device.activity.X35DevPowerOnActivity;
import com.dalvafen.device.activity.X35SelectConnectActivity;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.common.X35ConfirmScanDeviceActivity;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.activity.scan.CodeScanV5Activity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.activity.smartscan.SmartScanActivity;
import com.dalvafen.device.adapter.BleDeviceRecyclerAdapterV2;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.SearchDeviceListDialog;
import com.dalvafen.device.dialog.X35OpenFunctionDialog;
import com.dalvafen.device.dialog.X35PermissionManagerDialog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.log.collector.AddDeviceLogV3;
import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.bluetooth.controller.BLEScanController;
import com.dalvafen.http.log.ans.BluetoothSearchCollector;
import com.dalvafen.http.log.ans.BluetoothSearchLogger;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.MaterialTipDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.LocaleUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The scan branches in onStart, onResume and onPause run only when isBleScan() returns true, which
 * this class never does itself, so a subclass has to override it to turn discovery on.
 */
public class AddBleDeviceActivity extends BaseActivity {

    /**
     * Scan results in the order they arrived, with at most one entry per device name; the adapter
     * shows this list, and the Add button indexes it by the adapter's selected position, so the
     * two must stay in step.
     */
    private final List<BLEScanController.ScanInfo> mBleDeviceList = new ArrayList<>();

    private LocationListener mLocationListener;
    private BLEScanController.OnScanCallback mScanCallback;
    private BroadcastReceiver mSearchBleReceiver;

    private BluetoothAdapter mBluetoothAdapter;
    private PermissionDetector mPermissionDetector;
    /**
     * Created once in initData and only cancelled or restarted afterwards, so onPause and
     * stopScanBle can call it without a null check.
     */
    private CountDownTimer mScanTimer;//扫描计时器
    private BleDeviceRecyclerAdapterV2 mAdapter;

    private X35LoadingDialog mLoadingDialog;

    private X35OpenFunctionDialog mOpenLocationDialog;
    private X35PermissionManagerDialog mLocationManagerDialog;
    private X35OpenFunctionDialog mRequestLocationDialog;
    private X35PermissionManagerDialog mBleManagerDialog;
    private X35OpenFunctionDialog mRequestBleDialog;
    private MaterialTipDialog mSearchOpenBleDialog;
    private SearchDeviceListDialog mSearchDeviceListDialog;
    private CommonTipDialog mExitDialog;

    /**
     * Set by uploadBluetoothSearchLog so that onDestroy does not upload a second time; onResume
     * clears it, so coming back from another screen allows one more upload.
     */
    private boolean hasUploadBluetoothSearchLog;

    /**
     * Request code sent with the system enable-Bluetooth intent in showOpenBleDialog.
     */
    private static final int REQUEST_OPEN_BLE = 0x1234;

    private GPSUtil mGPSUtil;
    /**
     * Limits the automatic permission or Bluetooth prompt to the first onResume that runs the scan
     * branch; later resumes only stop the scan silently.
     */
    private boolean mIsFirstPermissionTip = true;

    /**
     * Whole seconds elapsed in the current ten-second scan, computed in onTick and reset to 0 by
     * resetTimerSound.
     */
    private long mCurrentScanTime;
    /**
     * Sound resource queued to play after the current one ends; 0 means nothing is queued, and
     * only one sound can wait at a time.
     */
    private int mWaitSoundResId;

    /**
     * Collects search timing and status for the upload: the start time is recorded whenever the
     * scanner is started, and a hit time when a new device is listed.
     */
    private BluetoothSearchCollector bluetoothSearchCollector = new BluetoothSearchLogger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData builds the timer, scan callback, Bluetooth receiver and location listener that
        // the lifecycle methods use, and initView creates the adapter that the scan callback
        // fills.
        initData();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered here and unregistered in onStop under the same condition, so the receiver
        // only sees Bluetooth on/off changes while the screen is visible.
        if(isBleScan() && null != mSearchBleReceiver){
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(mSearchBleReceiver, filter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if(isBleScan() && null != mSearchBleReceiver){
            unregisterReceiver(mSearchBleReceiver);
        }
    }

    private boolean isCancelSearchDialog = false;

    @Override
    protected void onResume() {
        super.onResume();

        if(isBleScan()) {
            // A granted permission clears the cached "don't ask again" flag, so a later denial
            // starts over with the in-app request dialog instead of the settings-page dialog.
            if (PermissionUtil.isHasLocationPermission(this)) {//有位置权限
                HabitCache.clearLocationPermissionNotTip();
            }
            if (PermissionUtil.isHasBlueToothScanPermission(this)) {//有蓝牙扫描权限
                HabitCache.clearBlePermissionNotTip();
            }

            if (PermissionUtil.isHasLocationPermission(this)//有位置权限
                    && GPSUtil.isEnabled(this)//已开启GPS
                    && PermissionUtil.isHasBlueToothScanPermission(this)//有蓝牙扫描权限
                    && null != mBluetoothAdapter//设备有蓝牙
                    && mBluetoothAdapter.isEnabled()) {//蓝牙已开启后
                // When results are already listed, the timer was cancelled by the first hit, so
                // only the scanner is restarted; this keeps the list, and the timeout view is not
                // shown again.
                if (null != mAdapter && mAdapter.getItemCount() > 0) {
                    //已开始计时, 且已启动扫描器则不必再次启动扫描;
                    //已启动计时、且扫描到设备后返回则走此处;
                    if (!BLEScanController.getInstance(this).isScanning()) {
                        BLEScanController.getInstance(this).startScan(mScanCallback);
                        if (null != bluetoothSearchCollector)
                            bluetoothSearchCollector.recordStartSearch(System.currentTimeMillis());
                    }
                } else {
                    // With no results yet, startScanBle restarts the full ten-second timer
                    // together with the scanner.
                    startScanBle();
                }
            } else {//权限/蓝牙未全部开启/打开, 停止扫描
                if (mIsFirstPermissionTip) {
                    // Scan permission is checked before the adapter state because opening
                    // Bluetooth is of no use while scanning is still not allowed.
                    if (!PermissionUtil.isHasBlueToothScanPermission(this)) {//没有蓝牙权限, 一上来就要问你
                        showMultiBleDialog();
                    } else if (null != mBluetoothAdapter && !mBluetoothAdapter.isEnabled()) {//有蓝牙权限, 但还没开蓝牙
                        showOpenBleDialog();
                    }
                }

                // stopScanBle also clears the found list, so a scan started after the missing item
                // is fixed begins empty.
                stopScanBle();
            }

            if (PermissionUtil.isHasLocationPermission(this)) {//有位置权限
                // GPSUtil is created lazily and only once the location permission is granted; the
                // listener lets GPS being switched on or off in settings start or stop the scan.
                if (null == mGPSUtil)
                    mGPSUtil = new GPSUtil(this);
                mGPSUtil.addListener(mLocationListener);
            }

            mIsFirstPermissionTip = false;
            hasUploadBluetoothSearchLog = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(isBleScan()) {
            if (PermissionUtil.isHasLocationPermission(this)) {//有位置权限
                if (null != mGPSUtil && null != mLocationListener)
                    mGPSUtil.removeListener(mLocationListener);
            }
            // The timer is cancelled on every pause so the timeout sound and view cannot fire
            // while the screen is hidden.
            mScanTimer.cancel();
            // The scanner is only stopped when Bluetooth is on and scan permission is held;
            // otherwise onResume's else branch or the receiver will already have stopped it.
            if (null != mBluetoothAdapter
                    && mBluetoothAdapter.isEnabled()
                    && PermissionUtil.isHasBlueToothScanPermission(this)) {
                if (BLEScanController.getInstance(this).isScanning()) {
                    BLEScanController.getInstance(this).stopScan();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        //退出添加流程, 需要上报蓝牙搜索
        if(!hasUploadBluetoothSearchLog){
            // A null type tags the upload as leaving the flow without choosing another add route.
            uploadBluetoothSearchLog(null);
        }
        if (null != mSearchBleReceiver) {
            mSearchBleReceiver = null;
        }
        if (null != mGPSUtil && null != mLocationListener) {
            mGPSUtil.removeListener(mLocationListener);
            mGPSUtil = null;
            mLocationListener = null;
        }
        if (null != mRequestLocationDialog) {
            if (mRequestLocationDialog.isShowing()) {
                mRequestLocationDialog.dismiss();
            }
            mRequestLocationDialog = null;
        }
        if (null != mLocationManagerDialog) {
            if (mLocationManagerDialog.isShowing()) {
                mLocationManagerDialog.dismiss();
            }
            mLocationManagerDialog = null;
        }
        if (null != mOpenLocationDialog) {
            if (mOpenLocationDialog.isShowing()) {
                mOpenLocationDialog.dismiss();
            }
            mOpenLocationDialog = null;
        }
        if (null != mRequestBleDialog) {
            if (mRequestBleDialog.isShowing()) {
                mRequestBleDialog.dismiss();
            }
            mRequestBleDialog = null;
        }
        if (null != mBleManagerDialog) {
            if (mBleManagerDialog.isShowing()) {
                mBleManagerDialog.dismiss();
            }
            mBleManagerDialog = null;
        }
        if (null != mSearchOpenBleDialog) {
            if (mSearchOpenBleDialog.isShowing()) {
                mSearchOpenBleDialog.dismiss();
            }
            mSearchOpenBleDialog = null;
        }
        if (null!=mExitDialog){
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }
        if (null != mSearchDeviceListDialog) {
            if (mSearchDeviceListDialog.isShowing()) {
                mSearchDeviceListDialog.dismiss();
            }
            mSearchDeviceListDialog = null;
        }
        // Releases the shared BLEScanController instance, and the callback is dropped so no late
        // result can reach this activity.
        BLEScanController.getInstance(this).release();
        mScanCallback = null;
        super.onDestroy();
    }

    /**
     * 初始化界面参数
     */
    private void initView() {
        // 返回按钮控件
        bindBack();
        //搜索蓝牙控件
        bindSearchView();
        //打开蓝牙控件
        unBindOpenBleView();
        //搜索蓝牙结果控件
        unBindSearchResultView();
        //搜索蓝牙超时控件
        unBindSearchTimeoutView();

        // The adapter is created before any scan can start; the scan callback and the Add button
        // both use it without a null check.
        mAdapter = new BleDeviceRecyclerAdapterV2(this);
        // Selecting a row stores its position in the adapter and turns on the dialog's Add button,
        // which reads that position back.
        mAdapter.setListener((info, position) -> {
            mAdapter.setSelectedPosition(position);
            if (null != mSearchDeviceListDialog)
                mSearchDeviceListDialog.setAddBtnEnable(true);
        });
    }

    protected boolean isBleScan() {
        return false;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mPermissionDetector = new PermissionDetector();
        mPermissionDetector.setDetectListener(new PermissionDetector.DetectListener() {
            @Override
            public void onNoRemind(int requestCode) {
                // 102 is the request code for location and 108 for Bluetooth scan, matching
                // showRequestLocationDialog, showRequestBleDialog and onRequestPermissionsResult.
                if (102 == requestCode) {
                    // The user asked not to be asked again, so the flag is cached and the dialog
                    // that leads to the app's permission page is shown instead of a new request.
                    HabitCache.cacheLocationPermissionNotTip();
                    showMultiLocationDialog();
                } else if (108 == requestCode) {
                    HabitCache.cacheBlePermissionNotTip();
                    showMultiBleDialog();
                }
            }

            @Override
            public void onAgree(int requestCode) {
                if (102 == requestCode) {
                    HabitCache.clearLocationPermissionNotTip();
                    // After location is granted the next missing item is GPS, so the location
                    // services prompt appears only if GPS is off.
                    if (!GPSUtil.isEnabled(AddBleDeviceActivity.this)) {
                        showOpenLocationDialog();
                    }
                } else if (108 == requestCode) {
                    HabitCache.clearBlePermissionNotTip();
                    // After Bluetooth scan permission is granted, the user is asked to turn on the
                    // adapter if it is still off.
                    if (null != mBluetoothAdapter && !mBluetoothAdapter.isEnabled()) {
                        showOpenBleDialog();
                    }
                }
            }

            @Override
            public void onReject(int requestCode) {
                if (102 == requestCode) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //权限拒绝且不再提示（需要从应用详情页面设置）
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            HabitCache.cacheLocationPermissionNotTip();
                        }
                    }
                } else if (108 == requestCode) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //权限拒绝且不再提示（需要从应用详情页面设置）
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN)) {
                            HabitCache.cacheBlePermissionNotTip();
                        }
                    }
                }
            }
        });
        // Ten-second scan window with one-second ticks.
        mScanTimer = new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding up the remaining seconds turns the countdown into elapsed time; for
                // example, 7990 ms left gives ceil(7.99) = 8, and 10 - 8 = 2 seconds elapsed.
                mCurrentScanTime = (long) (10 - Math.ceil(millisUntilFinished / 1000f));
                // The "still searching" sound plays at two seconds only if nothing has been listed
                // yet; after the first result the timer has already been cancelled.
                if (mCurrentScanTime == 2) {
                    if (null != mAdapter && mAdapter.getItemCount() == 0) {
                        playNotFoundBleSoundOfTwoSecond();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Reaching the end means no device arrived in ten seconds, because any new result
                // cancels the timer first.
                unBindSearchView();
                unBindOpenBleView();
                unBindSearchResultView();
                bindSearchTimeoutView();

                playNotFoundBleSound();
            }
        };
        //初始化蓝牙适配器
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // On a device without Bluetooth the adapter stays null, and every later check treats null
        // as "not ready".
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        mScanCallback = new BLEScanController.OnScanCallback() {
            @Override
            public void scanResult(BLEScanController.ScanInfo info) {
                // Results are ignored once the activity is finishing or the adapter has been
                // turned off; a null adapter does not block them.
                if (!isFinishing() && (null == mBluetoothAdapter || mBluetoothAdapter.isEnabled())) {
                    // Devices already in the user's device list are skipped, so only new devices
                    // are offered for adding.
                    if (null != DeviceListManager.getDefault().findDevice(info.getDeviceId())) {
                        return;
                    }
                    // Devices are deduplicated by name, not by ID, so repeated advertisements from
                    // the same device add one row; two devices with the same name also collapse
                    // into one.
                    for (BLEScanController.ScanInfo scanInfo : mBleDeviceList) {
                        if (TextUtils.equals(scanInfo.getDeviceName(), info.getDeviceName())) {
                            return;
                        }
                    }
                    // Any accepted result stops the timer, which prevents the two-second and
                    // timeout sounds and keeps the result view in place.
                    if (null != mScanTimer)
                        mScanTimer.cancel();
                    mBleDeviceList.add(info);
                    mAdapter.updateList(mBleDeviceList);
                    // showDeviceListDialog plays the found sound and shows the dialog again if
                    // needed, unless the user has cancelled it.
                    showDeviceListDialog();
                    unBindSearchView();
                    unBindOpenBleView();
                    bindSearchResultView();
                    unBindSearchTimeoutView();
                    if (null != bluetoothSearchCollector)
                        bluetoothSearchCollector.recordSearchSomething(System.currentTimeMillis());

                }
            }

            @Override
            public void scanFailed(int errorCode) {

            }
        };
        mSearchBleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The default of 0 matches none of the BluetoothAdapter state constants, so an
                // intent without the extra is ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                    case BluetoothAdapter.STATE_ON: {
                        // Turning Bluetooth on runs the same readiness check as onResume; if
                        // something else is still missing the scan is stopped and the first
                        // missing item is prompted, in the order scan permission, location
                        // permission, GPS.
                        if (!PermissionUtil.isHasLocationPermission(AddBleDeviceActivity.this)//没有位置权限
                                || !GPSUtil.isEnabled(AddBleDeviceActivity.this)//没有打开GPS
                                || !PermissionUtil.isHasBlueToothScanPermission(AddBleDeviceActivity.this)//没有蓝牙扫描权限
                                || null == mBluetoothAdapter//设备没有蓝牙
                                || !mBluetoothAdapter.isEnabled()) {//蓝牙未开启
                            stopScanBle();
                            if (!PermissionUtil.isHasBlueToothScanPermission(AddBleDeviceActivity.this)) {//没有蓝牙权限, 申请权限
                                showMultiBleDialog();
                            } else if (!PermissionUtil.isHasLocationPermission(AddBleDeviceActivity.this)) {//没有位置权限, 申请权限
                                showMultiLocationDialog();
                            } else if (!GPSUtil.isEnabled(AddBleDeviceActivity.this)) {//没有开启GPS, 提示开启
                                showOpenLocationDialog();
                            }
                        } else {
                            startScanBle();
                        }
                    } break;

                    // Bluetooth going off stops the scan, which also dismisses the list dialog and
                    // clears the results.
                    case BluetoothAdapter.STATE_OFF:
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        stopScanBle();
                        break;
                }
            }
        };
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                // Only the GPS provider matters here; any other provider being enabled is ignored.
                if (LocationManager.GPS_PROVIDER.equals(provider)) {//打开GPS后
                    if (null != mOpenLocationDialog && mOpenLocationDialog.isShowing()) {
                        mOpenLocationDialog.dismiss();
                    }
                    // The location settings dialog has just been dismissed above, and if
                    // everything is now ready, scanning restarts with a fresh timer.
                    if (PermissionUtil.isHasLocationPermission(AddBleDeviceActivity.this)//有位置权限
                            && GPSUtil.isEnabled(AddBleDeviceActivity.this)//已开启GPS
                            && PermissionUtil.isHasBlueToothScanPermission(AddBleDeviceActivity.this)//有蓝牙扫描权限
                            && null != mBluetoothAdapter//设备有蓝牙
                            && mBluetoothAdapter.isEnabled()) {//蓝牙已开启后
                        startScanBle();
                    } else if (null != mOpenLocationDialog && mOpenLocationDialog.isShowing()) {
                        hideOpenLocationDialog();
                        if (!PermissionUtil.isHasBlueToothScanPermission(AddBleDeviceActivity.this)) {
                            showMultiBleDialog();
                        } else if (!PermissionUtil.isHasLocationPermission(AddBleDeviceActivity.this)) {
                            showMultiLocationDialog();
                        } else if (null != mBluetoothAdapter && !mBluetoothAdapter.isEnabled()) {
                            showOpenBleDialog();
                        }
                    }
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
                // GPS being turned off in settings stops the scan, since the readiness checks
                // require it.
                if (LocationManager.GPS_PROVIDER.equals(provider)) {
                    stopScanBle();
                }
            }
        };
        // A new AddDeviceLogV3 is constructed only when there is nothing to restore; the instance
        // is not kept in this class.
        if(null == AddDeviceLogCollector.restore()){
            new AddDeviceLogV3();
        }
    }

    /**
     * 绑定搜索蓝牙控件
     */
    private void bindSearchView() {

    }

    private void unBindSearchView() {

    }

    /**
     * 解绑打开蓝牙控件
     */
    private void unBindOpenBleView() {

    }

    /**
     * 绑定打开蓝牙控件
     */
    private void bindOpenBleView() {
        // Stopping the scan routes through here, so the list dialog is dismissed and the results
        // cleared, keeping the list and the adapter empty together.
        if (null != mSearchDeviceListDialog) {
            mSearchDeviceListDialog.dismiss();
        }
        mBleDeviceList.clear();
        mAdapter.updateList(mBleDeviceList);
    }

    /**
     * 绑定搜索结果控件
     */
    private void bindSearchResultView() {

    }

    /**
     * 解绑搜索结果控件
     */
    private void unBindSearchResultView() {

    }

    /**
     * 绑定超时未搜索到设备控件
     */
    private void bindSearchTimeoutView() {

    }

    /**
     * 解绑超时未搜索到设备控件
     */
    private void unBindSearchTimeoutView() {

    }

    /**
     * 显示设备列表弹窗
     */
    private void showDeviceListDialog() {
        // Once the user cancels the dialog, later results still fill the list, but the dialog and
        // found sound do not come back; nothing in this class sets the flag back to false.
        if (isCancelSearchDialog)
            return;
        playFoundScanBleSound();
        // The dialog is built once and reuses mAdapter, so rows added later show up in the dialog
        // already open.
        if (null == mSearchDeviceListDialog) {
            MaterialTipDialog.Builder builder = new MaterialTipDialog.Builder(this)
                    .image(R.mipmap.add_bluetooth_ic_result)
                    .imageWidth(50)
                    .imageHeight(50)
                    .title(R.string.device_discoverNew)
                    .content(R.string.add_click_add_continue)
                    .negativeText(getSourceString(SrcStringManager.SRC_cancel))
                    .onNegative(v -> {
                        // Cancelling only sets the flag; scanning continues in the background.
                        isCancelSearchDialog = true;
                    })
                    .positiveText(getSourceString(SrcStringManager.SRC_add))
                    .onPositive(v -> {
                        // -1 means no row is selected, so Add does nothing until a row is picked.
                        int position = mAdapter.getSelectedPosition();
                        if (position == -1)
                            return;
                        BLEScanController.ScanInfo info = mBleDeviceList.get(position);
                        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
                        // The setup info is built from the advertised device name through
                        // CodeExtra, which also supplies the ID and the 4G check below.
                        CodeExtra codeExtra = new CodeExtra(info.getDeviceName());
                        setupInfo.setCodeExtra(codeExtra);
                        setupInfo.setEseeId(codeExtra.getEseeId());
                        setupInfo.setUseBluePair(true);
                        setupInfo.setChannelCount(1);
                        setupInfo.setDevicePassword("");
                        setupInfo.setDeviceUser("admin");
                        setupInfo.setType(DeviceSetupType.QR);
                        Class targetClass;
                        // The scanned device type picks the next screen: 55 and 68 have their own
                        // screens, and every other value goes to Wi-Fi configuration.
                        switch (info.getDeviceType()) {
                            case 55:
                                targetClass = X35SelectConnectActivity.class;
                                break;
                            case 68:
                                targetClass = X35DevPowerOnActivity.class;
                                break;
                            default:
                                targetClass = X35ConfigWifiActivity.class;
                                break;
                        }
                        Intent intent = new Intent();
                        // A 4G-capable device overrides the choice above and goes to the confirm
                        // screen, which expects different extra keys for the setup info.
                        if (codeExtra.hasAbility4G()) {
                            targetClass = X35ConfirmScanDeviceActivity.class;
                            intent.putExtra("bundle_device_setup_info", setupInfo);
                            intent.putExtra("bundle_id_device_mode", true);
                        } else {
                            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
                        }

                        intent.setComponent(new ComponentName(this, targetClass));
                        startActivity(intent);


                        // The activity finishes after the handoff, so onDestroy uploads the search
                        // log with a null type unless an add route has already uploaded it.
                        finish();
                    });
            mSearchDeviceListDialog = new SearchDeviceListDialog(builder, mAdapter);
        }
        if (!mSearchDeviceListDialog.isShowing()) {
            mSearchDeviceListDialog.show();
        }
    }

    /**
     * 开始扫描蓝牙
     */
    private void startScanBle() {
        //隐藏所有dialog
        hideRequestLocationDialog();
        hideLocationManagerDialog();
        hideOpenLocationDialog();
        hideRequestBleDialog();
        hideBleManagerDialog();
        hideOpenBleDialog();

        bindSearchView();
        unBindSearchResultView();
        unBindOpenBleView();
        unBindSearchTimeoutView();
        // The elapsed counter and any queued sound are cleared before the timer starts, so the
        // two-second prompt times from this scan.
        resetTimerSound();
        mScanTimer.start();
        // The scanner is only started if not already running, and the search start time is
        // recorded only when it really starts.
        if (!BLEScanController.getInstance(this).isScanning()) {
            BLEScanController.getInstance(this).startScan(mScanCallback);
            if (null != bluetoothSearchCollector)
                bluetoothSearchCollector.recordStartSearch(System.currentTimeMillis());
        }
    }

    /**
     * 结束扫描蓝牙
     */
    private void stopScanBle() {
        unBindSearchView();
        // bindOpenBleView dismisses the list dialog and empties the results, so a stop always
        // discards what was found.
        bindOpenBleView();
        unBindSearchResultView();
        unBindSearchTimeoutView();
        // The timer is cancelled before the sounds are reset, so no tick can queue a sound after
        // the reset.
        mScanTimer.cancel();
        resetTimerSound();
        if (BLEScanController.getInstance(this).isScanning()) {
            BLEScanController.getInstance(this).stopScan();
        }
    }

    /**
     * 扫一扫添加
     */
    protected void addWayOfScan() {
        // The loading dialog stays up while SmartScanUtil decides which scanner to open, and the
        // callback dismisses it.
        if (null == mLoadingDialog) {
            mLoadingDialog = new X35LoadingDialog(this);
        }

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }

        // The log is uploaded before leaving, tagged with this add route, which also stops
        // onDestroy from uploading it again.
        uploadBluetoothSearchLog("扫一扫添加");

        SmartScanUtil.routeHelper(this, hasSmartScan -> {
            if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }

            if (hasSmartScan) {
                //智能扫描
                ListConstants.ODM_BLE_NEARBY_SCAN_STYLE = true;
                startActivity(new Intent(this, SmartScanActivity.class)
                        .putExtra("otherAddWay", false)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } else {
                //skip to the other scan
                if (JAODMManager.mJAODMManager.getJaIndex().getMyDevice().getNavRightItem() == 2) {
                    startActivity(new Intent(this, CodeScanActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                } else {
                    startActivity(new Intent(this, CodeScanV5Activity.class).
                            putExtra("otherAddWay", false).
                            putExtra("scan_ble", false).
                            putExtra("showMoreMethod", showMoreMethod()).
                            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
            }
        });
    }

    /**
     * Default for the "showMoreMethod" extra passed to the next screens; a subclass can override
     * it.
     */
    protected boolean showMoreMethod() {
        return false;
    }

    /**
     * 摄像机扫码添加
     */
    protected void addWayOfQrcode() {
        uploadBluetoothSearchLog("摄像机扫码添加");
        // No device ID is known on this route, so setup starts from an empty ID, one channel,
        // device type 0 and the default user with an empty password.
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId("");
        setupInfo.setChannelCount(1);
        setupInfo.setDeviceType(0);
        setupInfo.setDeviceUser("admin");
        setupInfo.setDevicePassword("");
        setupInfo.setSerialId("JAB");
        startActivity(new Intent(this, X35DevPowerOnActivity.class)
                .putExtra("showMoreMethod", showMoreMethod())
                .putExtra("INTENT_SETUP_INFO", setupInfo));
    }

    /**
     * 摄像机热点添加
     */
    protected void addWayOfWlan() {
        uploadBluetoothSearchLog("摄像机热点添加");
        // Like the QR route, but marked temporary and sent to the hotspot-guided connection
        // screen.
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId("");
        setupInfo.setChannelCount(1);
        setupInfo.setDeviceType(0);
        setupInfo.setDeviceUser("admin");
        setupInfo.setDevicePassword("");
        setupInfo.setTemp(true);
        final Intent intent = new Intent(this, X35ConnectDeviceAPGuidedActivity.class)
                .putExtra("showMoreMethod", showMoreMethod())
                .putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    /**
     * ID添加
     */
    protected void addWayOfID() {
        uploadBluetoothSearchLog("摄像机ID添加");
        startActivity(new Intent(this, AddIDDeviceActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * 局域网设备添加
     */
    protected void addWayOfLan() {
        uploadBluetoothSearchLog("局域网扫描添加");
        startActivity(new Intent(this, AddLanDeviceActivityV2.class));
    }

    //region---------- 权限回调 ----------
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for 102 and 108 with at least one grant entry go to the PermissionDetector,
        // which then calls onAgree, onReject or onNoRemind.
        if (null != mPermissionDetector && grantResults.length > 0 &&
                (102 == requestCode
                        || 108 == requestCode)) {
            mPermissionDetector.onRequestPermissionsResult(requestCode, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    //endregion

    //region---------- 位置权限申请 ----------
    /**
     * 展示定位授权弹窗
     */
    private void showMultiLocationDialog() {
        // The cached flag decides between asking in the app and sending the user to the system
        // permission page, because the system no longer shows the request after "don't ask again".
        if (HabitCache.isLocationPermissionNotTip()) {//定位权限已经设置不再提示
            showLocationManagerDialog();
        } else {
            //定位权限
            showRequestLocationDialog();
        }
    }

    /**
     * 展示位置权限弹窗
     */
    private void showRequestLocationDialog() {
        if (null == mRequestLocationDialog) {
            mRequestLocationDialog = new X35OpenFunctionDialog(this);
            mRequestLocationDialog.setClickListener(new X35OpenFunctionDialog.ClickListener() {
                @Override
                public void cancel() {
                    hideRequestLocationDialog();
                }

                @Override
                public void confirm() {
                    hideRequestLocationDialog();
                    // The system request and the detector are both given code 102, which is how
                    // onRequestPermissionsResult and the detector callbacks match the result.
                    requestPermissions(PermissionManager.PERMISSION_LOCATION, 102);
                    mPermissionDetector.requestPermission(102);
                }
            });
        }
        // The texts are set after show on every call, so the dialog instance reused from an
        // earlier prompt shows the same content.
        if (!mRequestLocationDialog.isShowing()) {
            mRequestLocationDialog.show();
        }

        mRequestLocationDialog.setTitle(getSourceString(SrcStringManager.SRC_add_open_location_permission));
        mRequestLocationDialog.setContent(getSourceString(SrcStringManager.SRC_add_lacks_Bluetooth_permissions));
        mRequestLocationDialog.setFunctionIcon(R.mipmap.add_loca_ic);
        mRequestLocationDialog.setRightNormal(getSourceString(SrcStringManager.SRC_open));
    }

    /**
     * 隐藏位置授权弹窗
     */
    private void hideRequestLocationDialog() {
        if (null != mRequestLocationDialog && mRequestLocationDialog.isShowing()) {
            mRequestLocationDialog.dismiss();
        }
    }

    /**
     * 展示位置服务未开启弹窗
     */
    private void showOpenLocationDialog() {
        if (null == mOpenLocationDialog) {
            mOpenLocationDialog = new X35OpenFunctionDialog(this);
            mOpenLocationDialog.setClickListener(new X35OpenFunctionDialog.ClickListener() {
                @Override
                public void cancel() {
                    hideOpenLocationDialog();
                }

                @Override
                public void confirm() {
                    hideOpenLocationDialog();

                    //前往位置服务开启界面
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
        }

        if (!mOpenLocationDialog.isShowing()) {
            mOpenLocationDialog.show();
        }

        mOpenLocationDialog.setTitle(getSourceString(SrcStringManager.SRC_add_open_positioning));
        mOpenLocationDialog.setContent(getSourceString(SrcStringManager.SRC_add_location_turned_off), getSourceString(SrcStringManager.SRC_add_turnon_location_application));
        mOpenLocationDialog.setFunctionIcon(R.mipmap.add_loca_ic);
        mOpenLocationDialog.setRightNormal(getSourceString(SrcStringManager.SRC_open));
    }

    /**
     * 隐藏位置服务弹窗
     */
    private void hideOpenLocationDialog() {
        if (null != mOpenLocationDialog && mOpenLocationDialog.isShowing()) {
            mOpenLocationDialog.dismiss();
        }
    }

    /**
     * 展示位置权限管理弹窗
     */
    private void showLocationManagerDialog() {
        if (null == mLocationManagerDialog) {
            mLocationManagerDialog = new X35PermissionManagerDialog(this);
            mLocationManagerDialog.setClickListener(new X35PermissionManagerDialog.ClickListener() {
                @Override
                public void cancel() {
                    hideLocationManagerDialog();
                }

                @Override
                public void confirm() {
                    hideLocationManagerDialog();

                    //打开权限管理界面
                    PermissionUtil.gotoPermissionPage(AddBleDeviceActivity.this);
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
     * 隐藏位置权限弹窗
     */
    private void hideLocationManagerDialog() {
        if (null != mLocationManagerDialog && mLocationManagerDialog.isShowing()) {
            mLocationManagerDialog.dismiss();
        }
    }
    //endregion

    //region---------- 蓝牙权限申请 ----------
    /**
     * 展示蓝牙授权弹窗
     */
    private void showMultiBleDialog() {
        // Same choice as showMultiLocationDialog, using the Bluetooth not-tip flag cached by the
        // detector callbacks.
        if (HabitCache.isBlePermissionNotTip()) {//蓝牙权限已经设置不再提示
            //蓝牙权限已经拒绝不再提示(需要从应用详情页面设置)
            showBleManagerDialog();
        } else {
            //蓝牙权限(一次性)
            showRequestBleDialog();
        }
    }

    /**
     * 展示蓝牙权限弹窗
     */
    private void showRequestBleDialog() {
        if (null == mRequestBleDialog) {
            mRequestBleDialog = new X35OpenFunctionDialog(this);
            mRequestBleDialog.setClickListener(new X35OpenFunctionDialog.ClickListener() {
                @Override
                public void cancel() {
                    hideRequestBleDialog();
                }

                @Override
                public void confirm() {
                    hideRequestBleDialog();
                    // Requests the Bluetooth operation permission group under code 108; the
                    // detector is told about the request right after.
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

    /**
     * 隐藏蓝牙授权弹窗
     */
    private void hideRequestBleDialog() {
        if (null != mRequestBleDialog && mRequestBleDialog.isShowing()) {
            mRequestBleDialog.dismiss();
        }
    }

    /**
     * 展示蓝牙授权管理弹窗
     */
    private void showBleManagerDialog() {
        if (null == mBleManagerDialog) {
            mBleManagerDialog = new X35PermissionManagerDialog(this);
            mBleManagerDialog.setClickListener(new X35PermissionManagerDialog.ClickListener() {
                @Override
                public void cancel() {
                    hideBleManagerDialog();
                }

                @Override
                public void confirm() {
                    hideBleManagerDialog();

                    //打开权限管理界面
                    PermissionUtil.gotoPermissionPage(AddBleDeviceActivity.this);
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

    /**
     * 隐藏蓝牙授权管理弹窗
     */
    private void hideBleManagerDialog() {
        if (null != mBleManagerDialog && mBleManagerDialog.isShowing()) {
            mBleManagerDialog.dismiss();
        }
    }

    /**
     * 展示蓝牙打开弹窗
     */
    private void showOpenBleDialog() {
        if (null == mSearchOpenBleDialog) {
            // Built once and reused; the positive button asks the system to enable Bluetooth, and
            // the state receiver restarts the scan when the adapter turns on.
            mSearchOpenBleDialog = new MaterialTipDialog.Builder(this)
                    .image(R.mipmap.add_wifi_ic_bluetooth)
                    .imageWidth(30)
                    .imageHeight(60)
                    .title(getSourceString(SrcStringManager.SRC_add_turn_on_Bluetooth))
                    .content(getSourceString(SrcStringManager.SRC_add_turnon_bluetooth_search))
                    .negativeText(getSourceString(SrcStringManager.SRC_cancel))
                    .positiveText(getSourceString(SrcStringManager.SRC_open))
                    .onPositive(new MaterialTipDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(View view) {
                            hideOpenBleDialog();

                            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableIntent, REQUEST_OPEN_BLE);
                        }
                    }).build();
        }

        if (!mSearchOpenBleDialog.isShowing()) {
            mSearchOpenBleDialog.show();
        }
    }

    /**
     * 隐藏蓝牙打开弹窗
     */
    private void hideOpenBleDialog() {
        if (null != mSearchOpenBleDialog && mSearchOpenBleDialog.isShowing()) {
            mSearchOpenBleDialog.dismiss();
        }
    }
    //endregion


    //region---------- 语音 -----------
    /**
     * 尝试播放语音, 若在播放中则替换目标语音
     *
     * @param resId 目标语音资源
     */
    protected synchronized void playAndWaitSound(int resId) {
        // While a sound is playing, the new one becomes the single queued sound, so a later
        // request replaces an earlier one that is still waiting.
        if (isPlayingSound()) {
            if (mWaitSoundResId != resId)
                mWaitSoundResId = resId;
        } else {
            // When playback completes, the queued sound plays through this same method and the
            // queue is cleared.
            playSound(resId, mp -> {
                if (mWaitSoundResId != 0) {
                    playAndWaitSound(mWaitSoundResId);
                    mWaitSoundResId = 0;
                }
            });
        }
    }

    /**
     * 播放两秒未搜索到蓝牙音效
     */
    protected void playNotFoundBleSoundOfTwoSecond() {
        // Plays the sound only when the language contains "zh" or "en"; any other language gets no
        // sound.
        String language = LocaleUtil.getInstance().getLocale().getLanguage();
        if (language.contains(Locale.CHINESE.getLanguage())) {
            playAndWaitSound(R.raw.scan_ble_loading);
        } else if (language.contains(Locale.ENGLISH.getLanguage())) {
            playAndWaitSound(R.raw.en_scan_ble_loading);
        }
    }

    /**
     * 播放扫描到蓝牙音效
     */
    protected void playFoundScanBleSound() {
        String language = LocaleUtil.getInstance().getLocale().getLanguage();
        if (language.contains(Locale.CHINESE.getLanguage())) {
            playAndWaitSound(R.raw.ble_device_found);
        } else if (language.contains(Locale.ENGLISH.getLanguage())) {
            playAndWaitSound(R.raw.en_ble_device_found);
        }
    }

    /**
     * 播放超时未扫描到蓝牙音效
     */
    protected void playNotFoundBleSound() {
        String language = LocaleUtil.getInstance().getLocale().getLanguage();
        if (language.contains(Locale.CHINESE.getLanguage())) {
            playAndWaitSound(R.raw.ble_device_not_found);
        } else if (language.contains(Locale.ENGLISH.getLanguage())) {
            playAndWaitSound(R.raw.en_ble_device_not_found);
        }
    }

    /**
     * 重置计时器音效播放时间及播放状态
     */
    private void resetTimerSound() {
        // Clears the elapsed counter and the queued sound before releasing the current sound, so
        // no completion callback can play a stale queued sound.
        mCurrentScanTime = 0;
        mWaitSoundResId = 0;
        releaseSound();
    }
    //endregion

    //region---------- 蓝牙搜索上报事件 ----------
    private void uploadBluetoothSearchLog(String type) {
        if (null != bluetoothSearchCollector) {
            // Success status is reported only if scan permission is held and the adapter is on at
            // upload time; otherwise status is not set here.
            if (PermissionUtil.isHasBlueToothScanPermission(this)
                    && null != mBluetoothAdapter
                    && mBluetoothAdapter.isEnabled()) {
                bluetoothSearchCollector.status(true);
            }
            // type is a route label from an add method, or null when called from onDestroy.
            bluetoothSearchCollector.addType(type);
            bluetoothSearchCollector.upload();
            hasUploadBluetoothSearchLog = true;
        }
    }
    //endregion


    @Override
    public void onBackPressed() {
        // The exit dialog is built once, and outside touches and back cannot dismiss it, so the
        // user has to choose a button.
        if(null==mExitDialog){
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            mExitDialog.setCancelable(false);
            mExitDialog.setCanceledOnTouchOutside(false);
            ((CommonTipDialog) mExitDialog).mContentTv.setText(SrcStringManager.SRC_add_Network_configura_exit_process);
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void dismiss(boolean isCancel) {
                }

                @Override
                public void confirm(View view) {
                    // Confirming leaves the flow through the base class's backToMain; onDestroy
                    // then uploads the search log if no route has done so.
                    backToMain(1, false, 0);
                }

                @Override
                public void cancel(View view) {

                }
            });
            mExitDialog.setContentMargins(30f, 25f, 30f, 25f);

        }
        // On later back presses the existing dialog is shown again if it is hidden.
        if (!mExitDialog.isShowing()){
            mExitDialog.show();
        }
    }
}
