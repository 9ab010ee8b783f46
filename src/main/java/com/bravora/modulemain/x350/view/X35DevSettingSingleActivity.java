/*
 * Shows and drives the settings screen for a single device. Item clicks and switch toggles go to
 * the inherited view model, and its LiveData outputs and numeric action codes come back here to
 * open pages, show dialogs and add the header and footer buttons. When the view model reports BLE
 * operate mode, the screen checks Bluetooth, location permission and GPS in turn, keeps a BLE scan
 * running, and sends reboot or reset orders to the device directly or through a discovery page. A
 * Timer feeding a main-thread Handler simulates firmware upgrade progress until the view model
 * reports the new version or time runs out. onDestroy uploads a log of the BLE attempt and tears
 * down the dialogs, receiver, listener, timer and handler.
 */
package com.bravora.modulemain.x350.view;

import static com.bravora.modulesrc.SrcStringManager.*;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.blankj.utilcode.util.ConvertUtils;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.device.dialog.X35DeviceNoFlowTipsDialog;
import com.dalvafen.device.dialog.X35OpenFunctionDialog;
import com.dalvafen.device.dialog.X35PermissionManagerDialog;
import com.dalvafen.device.helper.BleDeviceHelper;
import com.dalvafen.http.log.ans.ReOfflineCameraLogger;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.ProgressBarDialog;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.mvvmbase.IViewAction;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.mvvmbase.ViewAction;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.FirmWareUpdateExceptionTipActivity;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingSetDevNameBinding;
import com.bravora.modulemain.databinding.X35MainItemBleDeviceFootBinding;
import com.bravora.modulemain.databinding.X35MainNewDeviceHeaderBinding;
import com.bravora.modulemain.dialog.ShareModifyPwdDialog;
import com.bravora.modulemain.dialog.X35LteCardExceptionDialog;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularPictureSoundActivity;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularPushMessageActivity;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingSingleViewModel;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The fields viewModel, mAdapter and binding used throughout are not declared here, so they come
 * from the generic base list activity, which is typed with this screen's view model.
 */
public class X35DevSettingSingleActivity extends X35DevSettingCommonListActivity<X35DevSettingSingleViewModel> {

    /**
     * Request code passed with the system enable-Bluetooth intent. It has the same value as
     * FIRMWARE_UPGRADE_PROGRESS, but one is an activity request code and the other a Handler
     * message code, so the two never meet.
     */
    private static final int REQUEST_OPEN_BLE = 0x1234;

    /**
     * Message codes for mHandler: one fires once per Timer second while an upgrade runs, the other
     * fires once, two seconds after success is detected.
     */
    private static final int FIRMWARE_UPGRADE_PROGRESS = 0x1234;
    private static final int FIRMWARE_UPGRADE_SUCCESS = 0x1235;

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_setting);
    }

    /**
     * Each dialog below is created on first use and reused afterwards. onDestroy dismisses and
     * clears most of them; mDeviceNoFlowDialog and mRenameDialog are not touched there.
     */
    private CommonTipDialog mBatteryLowDialog;
    private CommonCheckDialog mDeleteDialogV2;
    private X35DeviceNoFlowTipsDialog mDeviceNoFlowDialog;

    private X35BottomSheetDialog mRenameDialog;
    private CommonTipDialog mPromptDialog;
    private ShareModifyPwdDialog mModifyPwdDialog;
    private CommonTipDialog mVersionUpgradeDialog;
    private CommonTipDialog mShouldSetWifiDialog;
    private CommonTipDialog mSetWifiFailedDialog;
    private CommonTipDialog mSimCardExceptionDialog;
    private AlertToast mErrMsgToast;
    private X35LoadingDialog mSwitchNetworkDialog;

    private X35PermissionManagerDialog mLocationManagerDialog;
    private X35OpenFunctionDialog mRequestLocationDialog;
    private X35OpenFunctionDialog mOpenLocationDialog;
    private X35PermissionManagerDialog mBleManagerDialog;
    private X35OpenFunctionDialog mRequestBleDialog;
    private X35OpenFunctionDialog mOpenBleDialog;
    private CommonTipDialog mOperateDevDialog;
    private ProgressBarDialog mUpgradeProgressDialog;
    private CommonTipDialog mUpgradeFailDialog;

    /**
     * headerBinding is inflated only when the view model sends action 4098. mRenameBinding is
     * always created together with mRenameDialog.
     */
    private X35MainNewDeviceHeaderBinding headerBinding;
    private X35MainDialogDevSettingSetDevNameBinding mRenameBinding;

    /**
     * These BLE and location helpers are assigned only in initGpsBle, which runs only in BLE
     * operate mode. Every method that uses them without a null check is reached only in that mode.
     */
    private BroadcastReceiver mBleReceiver;
    private LocationListener mLocationListener;
    private PermissionDetector mPermissionDetector;

    /**
     * A cancelled java.util.Timer cannot schedule again, so showUpgradeProgressDialog replaces
     * this instance with a new Timer each time it builds a new progress dialog.
     */
    private Timer mTimer;

    /**
     * Percentage shown in the upgrade dialog and the number of one-second ticks since the upgrade
     * began. Both are reset to zero on success or failure, so the next upgrade starts from 0% at
     * second 0.
     */
    float mFirmwareUpgradeProgress = 0f;
    int mFirmwareUpgradeSecond = 0;

    /**
     * One-shot listener for the lens linkage self check. dealAction registers it just before
     * starting the check. The first PTZ self-check result unregisters it, and onDestroy
     * unregisters it again in case no result arrived.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {

        @Override
        public void onPTZSelfCheckBack(final String deviceId, final int channel, final int value) {
            // This is checked once on the calling thread and again inside the UI-thread runnable,
            // because the activity can start finishing between the two.
            if (isFinishing()) {
                return;
            }
            X35DevSettingSingleActivity.this.runOnUiThread(() -> {
                if (X35DevSettingSingleActivity.this.isFinishing()) {
                    return;
                }
                // The listener is removed before anything else so that a repeated result cannot
                // schedule a second stop request.
                viewModel.unRegisterEventCallback(mDeviceEventCallback);
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    // With a network, the stop request is sent to the view model after a 30 * 1000
                    // ms delay. Without a network, the loading indicator is closed and a network
                    // alert toast is shown instead.
                    new Handler().postDelayed(() -> viewModel.checkLensLinkageSelfCheckStop(), 30 * 1000);
                } else {
                    dismissLoading();
                    JAToast.show(X35DevSettingSingleActivity.this, SRC_myDevice_networkAlert);
                }
            });
        }
        @Override
        public int onRegisterParamGet(){
            return 9;
        }

    };
    private Handler mHandler;
    private BleDeviceHelper mBleDeviceHelper;
    private BleDeviceHelper.BleCallback mBleCallback;
    private GPSUtil mGPSUtil;
    private View mStubView;
    private NestedScrollView mSkeletonView;

    /**
     * The launcher is registered as a field initializer because the Activity Result API needs
     * registration before the activity is started. A RESULT_OK with a true "RESULT" extra
     * refreshes the network mode and switches to Wi-Fi mode. A false extra shows the failure
     * dialog. A cancelled result or missing data does nothing.
     */
    private final ActivityResultLauncher<Intent> mWifiSettingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK && null != result.getData()) {
            boolean networkModifyResult = result.getData().getBooleanExtra("RESULT", false);
            if (networkModifyResult) { //配网成功
                viewModel.refreshNetworkModeAndSwitchWifiMode();
            } else { //配网失败
                showSetWifiFailedDialog();
            }
        }
    });

    /**
     * Collects what happened during a BLE reboot or reset: the order type, the failure code text
     * and the discovery state. It is uploaded once in onDestroy.
     */
    private ReOfflineCameraLogger reOfflineCameraCollector = new ReOfflineCameraLogger();

    @Override
    protected void initData(X35DevSettingSingleViewModel model) {
        // A tapped row is handed to the view model as its X35SettingItem. The view model answers
        // through getAction with a ViewAction of code 0, and dealAction turns that answer into
        // navigation.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            viewModel.onItemClick((X35SettingItem) adapter.getItem(position));

        });
        viewModel.getAction().observe(this, this::dealAction);
        // The password dialog is closed before the share page opens, so a successful modifyPwd
        // leaves no dialog behind on this screen.
        viewModel.getShareDevice().observe(this, intent -> {
            if (mModifyPwdDialog != null && mModifyPwdDialog.isShowing()) {
                mModifyPwdDialog.dismiss();
            }
            startActivity(intent);
        });

        // The timer is a daemon timer, so its thread does not keep the process alive. It is
        // replaced before every upgrade anyway.
        mTimer = new Timer(true);
        // The Handler is bound to the main looper. Ticks posted from the Timer thread therefore
        // update the progress dialog on the UI thread.
        mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case FIRMWARE_UPGRADE_PROGRESS:
                        handleUpgradeFirWareProgress();
                        break;
                    case FIRMWARE_UPGRADE_SUCCESS:
                        handleFirmwareUpgradeSuccessful();
                        break;
                }
            }
        };

        // The record mode string chosen on another page arrives through this bus key. onDestroy
        // removes the key again.
        LiveDataBus.getInstance().with("record_setting_item_record_mode", DevSettingAction.class).observe(this, devSettingAction ->
                viewModel.changeRecordMode((String) devSettingAction.getData()));

        // A null event content is ignored. True inflates the skeleton once if needed and starts
        // its pulsing animation; false hides it.
        viewModel.getShowSkeleton().observe(this, event -> {
            Boolean showSkeleton = event.getContentInfNotHandled();
            if (null == showSkeleton) {
                return;
            }
            if (showSkeleton) {
                showSkeletonUI();
            } else {
                hideSkeletonUI();
            }
        });

        viewModel.getWifiSetting().observe(this, intent -> {
            startActivity(intent);
        });

        viewModel.getSelfCheckStop().observe(this,intent -> {
            startActivity(intent);
        });
        viewModel.getNoFlowTips().observe(this, this::showDeviceNoFlowDialog);

        viewModel.getCardStateException().observe(this, this::showLteCardStateException);

        // Only the lens linkage switch is handled here; toggles on any other row are ignored by
        // this listener.
        mAdapter.setSwitchButtonListener((buttonView, position, isChecked) -> {
            if ("setting_item_single_alarm_lens_linkage".equals(mAdapter.getItem(position).getItemTag())) {
                viewModel.onLensLinkageEnableCheckedChanged(isChecked);
            }
        });

        // Each true value appends one footer button to the list. A false value adds nothing, so
        // the reboot, reset and delete footers appear in the order their LiveData values arrive.
        viewModel.getRebootCamera().observe(this, aBoolean -> {
            if (aBoolean) {
                X35MainItemBleDeviceFootBinding footBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_item_ble_device_foot, binding.rvContent, false);
                footBinding.setButtonText(getString(SRC_devicesetting_restart_camera));
                footBinding.operateTv.setTextColor(getResources().getColor(R.color.src_c1));
                // Rebooting goes through operateBle, which first checks the permission, Bluetooth,
                // location and GPS gates before any order is sent.
                footBinding.operateTv.setOnClickListener(v -> operateBle(BleDeviceHelper.OrderType.REBOOT));
                mAdapter.addFooterView(footBinding.getRoot());
            }
        });

        viewModel.getResetCamera().observe(this, aBoolean -> {
            if (aBoolean) {
                X35MainItemBleDeviceFootBinding footBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_item_ble_device_foot, binding.rvContent, false);
                footBinding.setButtonText(getSourceString(SRC_deviceSetting_reset_camera));
                footBinding.operateTv.setTextColor(getResources().getColor(R.color.src_c103));
                footBinding.operateTv.setOnClickListener(v -> operateBle(BleDeviceHelper.OrderType.RESET));
                mAdapter.addFooterView(footBinding.getRoot());
            }
        });

        viewModel.getDelCamera().observe(this, aBoolean -> {
            if (aBoolean) {
                X35MainItemBleDeviceFootBinding footBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_item_ble_device_foot, binding.rvContent, false);
                footBinding.setButtonText(getSourceString(SRC_deviceSetting_delete_camera));
                footBinding.operateTv.setTextColor(getResources().getColor(R.color.src_c103));
                // Deletion always asks for confirmation first; only the confirm button calls
                // deleteDevice.
                footBinding.operateTv.setOnClickListener(v -> showDeleteConfirmDialog(deleteView -> viewModel.deleteDevice()));
                mAdapter.addFooterView(footBinding.getRoot());
            }
        });

        // After deletion the result page opens and a local "DEVICE_REMOVED" broadcast is sent, so
        // receivers inside this app process can drop the device.
        viewModel.getDelResult().observe(this, intent -> {
            startActivity(intent);
            Intent localIntent = new Intent("DEVICE_REMOVED");
            LocalBroadcastManager.getInstance(this.getApplication()).sendBroadcast(localIntent);
        });

        // BLE setup happens only in BLE operate mode. onResume, onPause and onDestroy use the same
        // mode check or null checks before they touch the helpers created here.
        if (viewModel.isShowBleOperate()) {
            initGpsBle();
        }

    }

    /**
     * The order type is recorded in the log first. The gates are then checked in a fixed order:
     * scan permission, Bluetooth switch, location permission, GPS switch. The first one that fails
     * shows its dialog and ends the call. For example, with permission granted and Bluetooth on
     * but location permission denied, only the location permission dialog appears. When all gates
     * pass and no scan result exists, the discovery page takes over; otherwise a confirmation
     * leads to a direct connection.
     */
    private void operateBle(BleDeviceHelper.OrderType orderType) {
        if (this.reOfflineCameraCollector != null) {
            if (orderType == BleDeviceHelper.OrderType.REBOOT) {
                this.reOfflineCameraCollector.restartCamera(true);
            } else if (orderType == BleDeviceHelper.OrderType.RESET) {
                this.reOfflineCameraCollector.resetCamera(true);
            }
        }
        if (!PermissionUtil.isHasBlueToothScanPermission(this)) { //检测蓝牙权限
            showMultiBleDialog();
        } else if (!mBleDeviceHelper.isEnable()) { //检测蓝牙开关
            showOpenBleDialog();
        } else if (!PermissionUtil.isHasLocationPermission(this)) { //检测定位权限
            showMultiLocationDialog();
        } else if (!GPSUtil.isEnabled(this)) { //检测定位开关
            showOpenLocationDialog();
        } else if (viewModel.getScanResult().getValue() == null) { //4g局域网通信发送指令
            goto4gBleDiscover(orderType);
        } else { //直连发送指令
            showOperateDevDialog(orderType);
        }
    }

    /**
     * The order travels as its enum ordinal, so reordering the OrderType constants changes what
     * the discovery page receives.
     */
    private void goto4gBleDiscover(BleDeviceHelper.OrderType orderType) {
        Intent intent = new Intent(this, X35DevSetting4gBleDiscoverActivity.class).putExtra("uid_key", viewModel.getWrapper().getUID());
        intent.putExtra("order_type", orderType.ordinal());
        startActivity(intent);
    }

    /**
     * This screen finishes after opening the failure page, so going back does not return to a
     * stale settings list.
     */
    private void goto4gBleFail(BleDeviceHelper.OrderType orderType) {
        startActivity(new Intent(this, X35DevSetting4gBleOperateFailActivity.class).putExtra("order_type", orderType.ordinal()));
        finish();
    }

    /**
     * The dialog keeps the wrapper from its first creation. Later calls only show it again if it
     * is hidden, even when they pass a different wrapper.
     */
    private void showDeviceNoFlowDialog(DeviceWrapper wrapper) {
        if (null == mDeviceNoFlowDialog) {
            mDeviceNoFlowDialog = new X35DeviceNoFlowTipsDialog(this, wrapper);
        }
        if (!mDeviceNoFlowDialog.isShowing()) {
            mDeviceNoFlowDialog.show();
        }
    }

    /**
     * Runs once per Timer second while the progress dialog exists. The first 120 ticks add about
     * 0.4167 each, which gives roughly 50% at second 120. Ticks 121 to 360 add about 0.1667 each,
     * so 240 ticks bring roughly 40 more and reach about 90% at second 360. After that each tick
     * adds 1/9, so 99% is passed after about 81 more ticks, around second 441, which is before the
     * 480-second limit.
     */
    public void handleUpgradeFirWareProgress() {
        if (mUpgradeProgressDialog != null) {
            mFirmwareUpgradeSecond += 1;
            if (mFirmwareUpgradeSecond <= 120) {  //前 2 分钟进度到 50%，每秒涨0.41666666%
                mFirmwareUpgradeProgress += 0.41666666f;
            } else if (360 >= mFirmwareUpgradeSecond && mFirmwareUpgradeSecond > 120) {  //第 2~6 分钟进度到 90%，每秒涨0.16666667%
                mFirmwareUpgradeProgress += 0.16666667f;
            } else {  //6 分钟以后每 9 秒涨 1%
                mFirmwareUpgradeProgress += 1 / 9f;
            }
            // The casts truncate the value. For example, after 3 ticks the progress is 1.25 and
            // the dialog shows "1%" and a bar value of 1.
            mUpgradeProgressDialog.mProgressNumber.setText((int) mFirmwareUpgradeProgress + "%");
            mUpgradeProgressDialog.mProgress.setProgress((int) mFirmwareUpgradeProgress);
            //取到版本号
            if (mFirmwareUpgradeSecond > 10 && viewModel.checkHasUpgrade()) {  // 10 秒之后

                mUpgradeProgressDialog.mProgress.setProgress(100);
                mUpgradeProgressDialog.mProgressNumber.setText("100%");
                // Success is shown as 100% first and closed by a message two seconds later.
                // Pending ticks are removed and the timer is cancelled, so no further tick can
                // overwrite the 100%.
                mHandler.sendEmptyMessageDelayed(FIRMWARE_UPGRADE_SUCCESS, 2000);
                mHandler.removeMessages(FIRMWARE_UPGRADE_PROGRESS);
                mFirmwareUpgradeSecond = 0;
                mFirmwareUpgradeProgress = 0;
                mTimer.cancel();
            }

            // Failure needs no upgrade detected and either more than 99% or more than 480 ticks.
            // With the rates above, the 99% test normally fires first, around second 441.
            if ((mFirmwareUpgradeProgress > 99 || mFirmwareUpgradeSecond > 480) && !viewModel.checkHasUpgrade()) {
                showUpgradeFailDialog();
                mHandler.removeMessages(FIRMWARE_UPGRADE_PROGRESS);
                mFirmwareUpgradeSecond = 0;
                mFirmwareUpgradeProgress = 0;
                mUpgradeProgressDialog.dismiss();
                // The dialog is cleared so that the next confirmed upgrade builds a fresh dialog
                // and a fresh Timer.
                mUpgradeProgressDialog = null;
                mTimer.cancel();
            }
        }
    }

    /**
     * The null check makes the delayed success message harmless when the dialog has already been
     * cleared, for example by onDestroy.
     */
    public void handleFirmwareUpgradeSuccessful() {
        if (mUpgradeProgressDialog != null) {
            showSuccessMsg(getString(SRC_deviceSetting_Firmware_successful));
            mUpgradeProgressDialog.dismiss();
            mUpgradeProgressDialog = null;
        }
    }

    /**
     * In BLE mode the GPS listener follows the location permission. A granted permission also
     * clears its "not tip" flag, so a later denial gets the request dialog again rather than the
     * settings-page dialog. Scanning starts only when location permission, GPS, scan permission
     * and the Bluetooth switch all pass.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (viewModel.isShowBleOperate()) {
            if (PermissionUtil.isHasLocationPermission(this)) {
                mGPSUtil.addListener(mLocationListener);
                HabitCache.clearLocationPermissionNotTip();
            } else {
                mGPSUtil.removeListener(mLocationListener);
            }

            if (PermissionUtil.isHasBlueToothScanPermission(this)) {
                HabitCache.clearBlePermissionNotTip();
            }

            if (PermissionUtil.isHasLocationPermission(this) && GPSUtil.isEnabled(this) &&
                    PermissionUtil.isHasBlueToothScanPermission(this) && mBleDeviceHelper.isEnable()) {
                startScanBle();
            }
        }
    }

    /**
     * This pairs with onResume so that no BLE scan runs while the screen is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (viewModel.isShowBleOperate()) {
            stopScanBle();
        }
    }

    /**
     * The BLE log is uploaded before the base teardown runs. The Handler is cleared of callbacks
     * and set to null, so a Timer tick that is still running sees null and posts nothing. The
     * receiver is unregistered only when initGpsBle registered it.
     */
    @Override
    protected void onDestroy() {
        uploadANSReOfflineLog();
        super.onDestroy();
        viewModel.unRegisterEventCallback(mDeviceEventCallback);
        LiveDataBus.getInstance().remove("record_setting_item_record_mode");
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (null != mTimer) {
            mTimer.cancel();
        }

        if (null != mPromptDialog) {
            if (mPromptDialog.isShowing()) {
                mPromptDialog.dismiss();
            }
            mPromptDialog = null;
        }

        if (null != mModifyPwdDialog) {
            if (mModifyPwdDialog.isShowing()) {
                mModifyPwdDialog.dismiss();
            }
            mModifyPwdDialog = null;
        }

        if (null != mVersionUpgradeDialog) {
            if (mVersionUpgradeDialog.isShowing()) {
                mVersionUpgradeDialog.dismiss();
            }
            mVersionUpgradeDialog = null;
        }

        if (null != mShouldSetWifiDialog) {
            if (mShouldSetWifiDialog.isShowing()) {
                mShouldSetWifiDialog.dismiss();
            }
            mShouldSetWifiDialog = null;
        }

        if (null != mSetWifiFailedDialog) {
            if (mSetWifiFailedDialog.isShowing()) {
                mSetWifiFailedDialog.dismiss();
            }
            mSetWifiFailedDialog = null;
        }

        if (null != mSimCardExceptionDialog) {
            if (mSimCardExceptionDialog.isShowing()) {
                mSimCardExceptionDialog.dismiss();
            }
            mSimCardExceptionDialog = null;
        }

        if (null != mErrMsgToast) {
            mErrMsgToast.cancel();
            mErrMsgToast = null;
        }

        if (null != mSwitchNetworkDialog) {
            if (mSwitchNetworkDialog.isShowing()) {
                mSwitchNetworkDialog.dismiss();
            }
            mSwitchNetworkDialog = null;
        }

        if (null != mBleReceiver) {
            unregisterReceiver(mBleReceiver);
        }

        if (null != mGPSUtil) {
            if (null != mLocationListener) {
                mGPSUtil.removeListener(mLocationListener);
                mGPSUtil = null;
                mLocationListener = null;
            }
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
        if (null != mOpenBleDialog) {
            if (mOpenBleDialog.isShowing()) {
                mOpenBleDialog.dismiss();
            }
            mOpenBleDialog = null;
        }

        if (null != mOperateDevDialog) {
            if (mOperateDevDialog.isShowing()) {
                mOperateDevDialog.dismiss();
            }
            mOperateDevDialog = null;
        }

        if (null != mBatteryLowDialog) {
            if (mBatteryLowDialog.isShowing()) {
                mBatteryLowDialog.dismiss();
            }
            mBatteryLowDialog = null;
        }

        // The scan is stopped before the helper is released, and the callback reference is dropped
        // with it.
        if (null != mBleDeviceHelper) {
            stopScanBle();
            mBleDeviceHelper.release();
            mBleCallback = null;
        }

        if (null != mUpgradeProgressDialog) {
            if (mUpgradeProgressDialog.isShowing()) {
                mUpgradeProgressDialog.dismiss();
            }
            mUpgradeProgressDialog = null;
        }

        if (null != mUpgradeFailDialog) {
            if (mUpgradeFailDialog.isShowing()) {
                mUpgradeFailDialog.dismiss();
            }
            mUpgradeFailDialog = null;
        }

        if (null != mDeleteDialogV2) {
            if (mDeleteDialogV2.isShowing()) {
                mDeleteDialogV2.dismiss();
            }
            mDeleteDialogV2 = null;
        }

    }

    /**
     * The setup-failure text uses the base class display. Any other message goes into a single
     * reused long toast. If the view model has not yet got the device options and the message is
     * not the network failure text, the page finishes two seconds later, while the toast is still
     * visible.
     */
    @Override
    protected void showErrorMsg(String msg){
        if (getSourceString(SRC_devicesetting_setup_fail).equals(msg)) {
            super.showErrorMsg(msg);
            return;
        }
        if (null == mErrMsgToast) {
            mErrMsgToast = new AlertToast(this);
            mErrMsgToast.setImageResource(R.mipmap.equipment_tip_1);
            mErrMsgToast.setDuration(Toast.LENGTH_LONG);
        }
        mErrMsgToast.setImageText(msg);
        mErrMsgToast.show();
        if (!viewModel.hasGotOption() && !getSourceString(SRC_deviceSetting_operation_failed_network).equals(msg)){
            //一直等到toast消失自动结束页面
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                finish();
            }, 1000 * 2);
        }
    }

    /**
     * Runs when the view model sends action 4098. Tapping the name opens the rename sheet, and
     * tapping the firmware line runs checkFirmware(true). Once an info value is not editable, the
     * name click is removed, and later values do not restore it.
     */
    private void addHeader() {
        headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_new_device_header, binding.rvContent, false);
        headerBinding.setLifecycleOwner(this);
        mAdapter.setHeaderView(headerBinding.getRoot());
        headerBinding.tvDevName.setOnClickListener(v -> showRenameDialog());
        headerBinding.tvDevFirmwareUpdate.setOnClickListener(v -> viewModel.checkFirmware(true));
        viewModel.getDeviceInfo().observe(this, info -> {
            headerBinding.setData(info);
            if (!info.isCanEdit()) {
                headerBinding.tvDevName.setOnClickListener(null);
            }
        });
    }

    /**
     * Code 0 carries a tapped X35SettingItem and is routed by its tag. The other codes are direct
     * commands from the view model. An empty tag returns at once, and a tag that matches no case
     * leaves the intent null, so nothing opens.
     */
    private void dealAction(IViewAction action) {
        Intent intent = null;
        if (action.getAction() == 0 && action instanceof ViewAction) {
            String tag = ((X35SettingItem) ((ViewAction) action).getData()).getItemTag();
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            switch (tag) {
                case "setting_item_single_message_push_setting":
                    intent = new Intent(this, X35DevSettingPushActivity.class);
                    break;
                case "setting_item_single_message_setting":
                    intent = new Intent(this, X35DevSettingBinocularPushMessageActivity.class);
                    break;
                case "setting_item_single_video_record_setting":
                    intent = new Intent(this, X35DevSettingVideoRecordActivity.class);
                    break;
                // Both tags open the same storage page.
                case "setting_item_single_save_setting":
                case "setting_item_single_storage_setting":
                    intent = new Intent(this, X35DevSettingStorageActivity.class);
                    break;
                case "setting_item_single_4g_card_manager":
                    // A null code opens the card manager directly. Code 0 shows the
                    // unsupported-card dialog, code 1 does nothing, and any other code opens the
                    // card manager.
                    Integer credentialCode = viewModel.handlerLteManager();
                    if (null == credentialCode) {
                        intent = new Intent(this, X35DevSetting4gCardManagerActivity.class);
                        break;
                    }
                    switch (credentialCode) {
                        case 0:  //显示受限弹窗
                            showLimitOtherCardDialog();
                            break;
                        case 1:  //不跳转
                            break;
                        default:
                            intent = new Intent(this, X35DevSetting4gCardManagerActivity.class);
                            break;
                    }
                    break;
                case "setting_item_single_detection_alarm":
                    intent = new Intent(this, X35DevSettingDetectionAlarmActivity.class);
                    break;
                case "setting_item_single_ptz_setting":
                    intent = new Intent(this, X35DevSettingPtzActivity.class);
                    break;
                case "setting_item_single_picture_sound":
                    intent = new Intent(this, X35DevSettingBinocularPictureSoundActivity.class);
                    break;
                // In BLE operate mode the about page is blocked and only a tip is shown.
                case "setting_item_single_about_device":
                    if (viewModel.isShowBleOperate()) {
                        showTipsMsg(getSourceString(SRC_deviceSetting_offline_cannot_viewed));
                        return;
                    }
                    intent = new Intent(this, X35DevSettingAboutActivity.class);
                    break;
                // The event listener is registered before the self check starts, so a fast PTZ
                // result is not missed. The method returns here because this row opens no page.
                case "setting_item_single_check_lens_linkage":
                    viewModel.registerEventCallback(mDeviceEventCallback);
                    viewModel.doLensLinkageSelfCheck();
                    return;
                case "setting_item_single_adv_setting":
                    intent = new Intent(this, X35DevSettingAdvSettingActivity.class);
                    break;
                case "setting_item_single_frames_setting":
                    intent = new Intent(this, X35DevSettingFramesActivity.class);
                    break;
                case "setting_item_single_help":
                    intent = viewModel.getHelpPageIntent();
                    break;
                case "setting_item_single_door_bell_setting":
                    intent = new Intent(this, X35DevSettingDoorbellActivity.class);
                    break;
                case "setting_item_single_one_key_call_guide":
                    intent = new Intent(this, X35DevSettingOneKeyCallGuideActivity.class);
                    break;
            }
            // A page opens only if the system can resolve it. It receives all extras this screen
            // was started with.
            if (intent != null && getPackageManager().resolveActivity(intent, 0) != null) {
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        } else if (action.getAction() == 4097) {
            dismissRenameDialog();
        } else if (action.getAction() == 4098) {
            addHeader();
        } else if (action.getAction() == 4099) {
            JAToast.show(this, (String) ((ViewAction) action).getData(), Gravity.CENTER, 0);
        } else if (action.getAction() == 4100) {
            showEmptyPwdDialog();
        } else if (action.getAction() == 4101) {
            if (mUpgradeProgressDialog != null && mUpgradeProgressDialog.isShowing()) {  //升级中
                return;
            }
            showVersionUpgradeDialog();
        } else if (action.getAction() == 4102) {
            //先跳转帧率设置画面
            intent = new Intent(this, X35DevSettingFramesActivity.class);
            if (getPackageManager().resolveActivity(intent, 0) != null) {
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
                finish();
            }
        } else if (action.getAction() == 4107) {
            intent = new Intent(this, X35DevSettingDetectionAlarmActivity.class);
            if (getPackageManager().resolveActivity(intent, 0) != null) {
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
                finish();
            }
        } else if (action.getAction() == 4103) {
            showShouldSetWifiDialog();
        } else if (action.getAction() == 4104) {
            showSimCardExceptionDialog();
        } else if (action.getAction() == 4105) {
            if (null == mSwitchNetworkDialog) {
                mSwitchNetworkDialog = new X35LoadingDialog(this);
            }
            mSwitchNetworkDialog.showWithText(getSourceString(SrcStringManager.SRC_Devicesetting_network_switch_patient));
        } else if (action.getAction() == 4106) {
            if (null != mSwitchNetworkDialog && mSwitchNetworkDialog.isShowing()) {
                mSwitchNetworkDialog.dismiss();
            }
        }
    }

    /**
     * Each call builds a new dialog, and no reference is kept, so onDestroy does not dismiss it.
     */
    private void showLteCardStateException(DeviceWrapper wrapper) {
        new X35LteCardExceptionDialog(this, wrapper);
    }

    /**
     * The sheet and its binding are built together once. Cancel goes through the sheet's cancel
     * listener, so both the button and a back press call cancelRename. Confirm only asks the view
     * model to rename; the sheet closes when the view model sends action 4097. The name field is
     * refilled from the view model on every open.
     */
    private void showRenameDialog() {
        if (null == mRenameDialog || null == mRenameBinding) {
            mRenameBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_dialog_dev_setting_set_dev_name, null, false);
            mRenameDialog = new X35BottomSheetDialog(this, mRenameBinding.getRoot());
            mRenameBinding.tvCancel.setOnClickListener(v -> mRenameDialog.cancel());
            mRenameBinding.tvConfirm.setOnClickListener(v -> viewModel.doDeviceRename());
            mRenameDialog.setOnCancelListener(v -> viewModel.cancelRename());
        }
        mRenameBinding.setDeviceName(viewModel.getEditDeviceName());
        mRenameDialog.show();
    }

    private void dismissRenameDialog() {
        if (null != mRenameDialog) {
            mRenameDialog.dismiss();
        }
    }

    /**
     * On first creation the dialog is shown before its views are configured. The guard at the end
     * then skips a second show. Confirming opens the password dialog.
     */
    private void showEmptyPwdDialog() {
        if (null == mPromptDialog) {
            mPromptDialog = new CommonTipDialog(this);
            mPromptDialog.show();
            mPromptDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mPromptDialog.setContentMargins(-1, 15, -1, 15);
            mPromptDialog.mTitleTv.setVisibility(View.VISIBLE);
            mPromptDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_set_device_password);
            mPromptDialog.mContentTv.setText(SRC_share_device_set_password);
            mPromptDialog.mConfirmBtn.setText(SRC_setting_password);
            mPromptDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    showModifyPwdDialog();
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean isManualCancel) {

                }
            });
        }
        if (!mPromptDialog.isShowing()) {
            mPromptDialog.show();
        }
    }

    /**
     * The new password goes to the view model. The dialog is closed by the getShareDevice observer
     * in initData when the share page is ready.
     */
    private void showModifyPwdDialog() {
        if (null == mModifyPwdDialog) {
            mModifyPwdDialog = new ShareModifyPwdDialog(this);
            mModifyPwdDialog.show();
            mModifyPwdDialog.setTitle(SrcStringManager.SRC_adddevice_set_device_password);
            mModifyPwdDialog.setContent(SRC_adddevice_Wireless_add_mode_wired_device_password);
            mModifyPwdDialog.setCommitBtn(SRC_confirm);
            mModifyPwdDialog.setSharePwdModifyClickListener((view, newPwd) -> {
                viewModel.modifyPwd(newPwd);
            });
        }
        if (!mModifyPwdDialog.isShowing()) {
            mModifyPwdDialog.show();
        }
    }

    /**
     * Confirm starts the upgrade in the view model and opens the progress dialog, whose Timer
     * drives handleUpgradeFirWareProgress. Cancel only closes the prompt.
     */
    private void showVersionUpgradeDialog() {
        if (null == mVersionUpgradeDialog) {
            mVersionUpgradeDialog = new CommonTipDialog(this);
            mVersionUpgradeDialog.show();
            mVersionUpgradeDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    viewModel.upgradeFirmwareVersion();
                    showUpgradeProgressDialog();
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean isManualCancel) {

                }
            });
            mVersionUpgradeDialog.mContentTv.setText(SrcStringManager.SRC_devSetting_deviceUpdate_tips_1);
            mVersionUpgradeDialog.mCancelBtn.setText(SrcStringManager.SRC_me_temporary);
        }

        if (!mVersionUpgradeDialog.isShowing()) {
            mVersionUpgradeDialog.show();
        }
    }

    /**
     * Everything inside this block runs only when no progress dialog exists. Repeated calls during
     * an upgrade therefore never start a second Timer.
     */
    private void showUpgradeProgressDialog() {
        if (null == mUpgradeProgressDialog) {
            mUpgradeProgressDialog = new ProgressBarDialog(this);
            mUpgradeProgressDialog.show();
            mUpgradeProgressDialog.setCanceledOnTouchOutside(false);
            mUpgradeProgressDialog.mTitleTv.setText(SRC_deviceSetting_updating_firmware);
            mUpgradeProgressDialog.mContentTv.setText(SRC_devicesetting_firmware_upgrade_prompt);
            mUpgradeProgressDialog.mProgressTipLl.setVisibility(View.VISIBLE);
            // The already-succeeded button is visible only for battery devices.
            mUpgradeProgressDialog.mHasSuccessfulBtn.setVisibility(viewModel.getWrapper().isBatteryDev() ? View.VISIBLE : View.GONE);
            mUpgradeProgressDialog.mHasSuccessfulBtn.setText(SRC_deviceSetting_broadcasts_successful);
            mUpgradeProgressDialog.mProgressTipTv.setText(SRC_deviceSetting_firmware_update_excep);

            // The first tick fires at once, and then one fires every 1000 ms. Each tick is only a
            // message to mHandler, and the counting itself runs on the main thread.
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mHandler != null){
                        mHandler.sendEmptyMessage(FIRMWARE_UPGRADE_PROGRESS);
                    }
                }
            }, 0 , 1000);

            mUpgradeProgressDialog.setClickListener(new ProgressBarDialog.ClickListener() {
                @Override
                public void progressTipClickListener(View view) {
                    // The exception help page opens only if the system can resolve it.
                    Intent intent = new Intent(getApplicationContext(), FirmWareUpdateExceptionTipActivity.class);
                    if (getPackageManager().resolveActivity(intent, 0) != null) {
                        startActivity(intent);
                    }
                }

                @Override
                public void progressTipHasSuccessfulClickListener(View view) {
                    // Routes to the main screen with these route extras and clears the activities
                    // above it.
                    RouterUtil.build("/ModuleMain/X35MainActivity")
                            .withInt("from", 2)
                            .withInt("action", 8)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation();
                }


                @Override
                public void dismiss(boolean isManualCancel) {

                }
            });
        }

        if (!mUpgradeProgressDialog.isShowing()) {
            mUpgradeProgressDialog.show();
        }
    }

    /**
     * The progress dialog is closed first so that the failure dialog is not stacked behind it. Its
     * text is three help strings joined with line breaks by the positional format.
     */
    private void showUpgradeFailDialog() {
        if (mUpgradeProgressDialog.isShowing()) {
            if (null != mUpgradeProgressDialog) {
                mUpgradeProgressDialog.dismiss();
            }
        }
        if (null == mUpgradeFailDialog) {
            mUpgradeFailDialog = new CommonTipDialog(this);
            mUpgradeFailDialog.setConfirmText(getString(SRC_newbie_guide_text_1));
            mUpgradeFailDialog.setTitleText(getString(SRC_deviceSetting_Firmware_timed_out));
            String string = String.format("%1$s\n%2$s\n%3$s", getString(SRC_deviceSetting_firmware_excepn_help_2), getString(SRC_deviceSetting_firmware_excepn_help_5), getString(SRC_deviceSetting_firmware_excepn_help_6));
            mUpgradeFailDialog.setContentText(string);
            mUpgradeFailDialog.show();
            mUpgradeFailDialog.mContentTv.setGravity(Gravity.LEFT);
            mUpgradeFailDialog.setContentMargins(29, 12.6f, 29, 28);
            mUpgradeFailDialog.setCanceledOnTouchOutside(false);
            mUpgradeFailDialog.hideCancelBtn();
            mUpgradeFailDialog.mTitleTv.setVisibility(View.VISIBLE);
            mUpgradeFailDialog.mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        }


        if (!mUpgradeFailDialog.isShowing()) {
            mUpgradeFailDialog.show();
        }
    }

    /**
     * 加载骨架
     */
    private void inflateViewStub() {
        if (!binding.viewStub.isInflated()) {
            ViewStub viewStub = binding.viewStub.getViewStub();
            viewStub.setLayoutResource(R.layout.x35_main_layout_dev_setting_loading_skeleton);
            mStubView = viewStub.inflate();

            binding.viewStub.setOnInflateListener((viewStub1, inflated) -> {
                if (StatusBarUtils.isStatusBarEnable(this)) {
                    StatusBarUtils.setRootViewFitsSystemWindows(this, true);
                }

            });
        }
    }

    /**
     * 显示骨架
     */
    private void showSkeletonUI() {
        // The skeleton root is looked up only on the first inflation. Later calls reuse
        // mSkeletonView and restart the animation on its views.
        if (!binding.viewStub.isInflated()) {
            inflateViewStub();
            mSkeletonView = mStubView.findViewById(R.id.root_layout);
        }
        if (null != mSkeletonView) {
            recursionView(mSkeletonView, true);
        }
    }

    /**
     * 模拟scrollView中的内容区域使用骨架效果
     */
    // 列表加载骨架使用递归设置指定控件的动画
    public void recursionView(View v, boolean isAdd) {
        // Only leaf views are animated; a ViewGroup is walked recursively through its children.
        if (v instanceof ViewGroup) {
            int count = ((ViewGroup) v).getChildCount();
            for (int i = 0; i < count; i++) {
                recursionView(((ViewGroup) v).getChildAt(i), isAdd);
            }
        } else {
            animate(v, isAdd);
        }
    }

    /**
     * The alpha pulses from 0.7 down to 0.4 and back over 2000 ms and repeats without end. The
     * false branch calls clearAnimation on the view.
     */
    private void animate(View v, boolean isAdd) {
        if (isAdd) {
            float alpha = 0.4f;
            float startAlpha = 0.7f;
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", startAlpha, alpha, startAlpha);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setDuration(2000);
            animator.start();
        } else {
            v.clearAnimation();
        }
    }

    /**
     * This does nothing if the skeleton was never inflated.
     */
    private void hideSkeletonUI() {
        if (null != mStubView) {
            mStubView.setVisibility(View.GONE);
            recursionView(mSkeletonView, false);
        }
    }

    /**
     * The user cannot dismiss this dialog by back press or by touching outside it. The cancel
     * button, labelled as going to set up, launches the Wi-Fi setup page through
     * mWifiSettingLauncher. A manual dismiss asks the view model to refresh the network mode.
     */
    private void showShouldSetWifiDialog(){
        if (null == mShouldSetWifiDialog) {
            mShouldSetWifiDialog = new CommonTipDialog(this);
            mShouldSetWifiDialog.show();
            mShouldSetWifiDialog.setCancelable(false);
            mShouldSetWifiDialog.setCanceledOnTouchOutside(false);
            mShouldSetWifiDialog.mConfirmBtn.setText(SRC_newbie_guide_text_1);
            mShouldSetWifiDialog.mCancelBtn.setText(SRC_devicelist_to_set);
            mShouldSetWifiDialog.mTitleTv.setVisibility(View.VISIBLE);
            mShouldSetWifiDialog.mTitleTv.setText(SRC_Devicesetting_WiFi_not_setup);
            mShouldSetWifiDialog.mContentTv.setText(SRC_Devicesetting_WiFi_not_setup_describe);
            mShouldSetWifiDialog.setTitleTopMargin(29f);
            mShouldSetWifiDialog.setContentMargins(29, 12.6f, 29, 28);
            mShouldSetWifiDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {

                }

                @Override
                public void cancel(View view) {
                    mWifiSettingLauncher.launch(viewModel.getWifiSetIntent(true));
                }

                @Override
                public void dismiss(boolean isManualCancel) {
                    //通知对话框被移除，刷新网络状态
                    if (isManualCancel) {
                        viewModel.refreshNetworkMode();
                    }


                }
            });
        }

        if (!mShouldSetWifiDialog.isShowing()) {
            mShouldSetWifiDialog.show();
        }
    }

    /**
     * This dialog has only a confirm button and adds no click handling of its own.
     */
    private void showSetWifiFailedDialog(){
        if (null == mSetWifiFailedDialog) {
            mSetWifiFailedDialog = new CommonTipDialog(this);
            mSetWifiFailedDialog.show();
            mSetWifiFailedDialog.hideCancelBtn();
            mSetWifiFailedDialog.mConfirmBtn.setText(SRC_newbie_guide_text_1);
            mSetWifiFailedDialog.mTitleTv.setVisibility(View.VISIBLE);
            mSetWifiFailedDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_network_configure_fail);
            mSetWifiFailedDialog.mContentTv.setText(SRC_Devicesetting_check_WiFi_status_select_signal);
            mSetWifiFailedDialog.setTitleTopMargin(29.3f);
            mSetWifiFailedDialog.setContentMargins(-1, 12.6f, -1, 28.3f);
        }

        if (!mSetWifiFailedDialog.isShowing()) {
            mSetWifiFailedDialog.show();
        }
    }

    /**
     * The dialog can be left only through its button. A manual dismiss refreshes the network mode,
     * as the Wi-Fi dialog does.
     */
    private void showSimCardExceptionDialog(){
        if (null == mSimCardExceptionDialog) {
            mSimCardExceptionDialog = new CommonTipDialog(this);
            mSimCardExceptionDialog.show();
            mSimCardExceptionDialog.setCancelable(false);
            mSimCardExceptionDialog.setCanceledOnTouchOutside(false);
            mSimCardExceptionDialog.hideCancelBtn();
            mSimCardExceptionDialog.mConfirmBtn.setText(SRC_newbie_guide_text_1);
            mSimCardExceptionDialog.mTitleTv.setVisibility(View.VISIBLE);
            mSimCardExceptionDialog.mTitleTv.setText(SRC_Devicesetting_SIM_card_abnormality);
            mSimCardExceptionDialog.mContentTv.setText(SRC_Devicesetting_Unable_read_SIM_check_insertion_status);
            mSimCardExceptionDialog.setTitleTopMargin(29.3f);
            mSimCardExceptionDialog.setContentMargins(19.9f, 12.6f, 19.9f, 28.3f);
            mSimCardExceptionDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {

                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean isManualCancel) {
                    //通知对话框被移除，刷新网络状态
                    if (isManualCancel) {
                        viewModel.refreshNetworkMode();
                    }
                }
            });
        }

        if (!mSimCardExceptionDialog.isShowing()) {
            mSimCardExceptionDialog.show();
        }
    }

    /**
     * The helper only reports devices that match this device's UID. Scan results are passed on
     * with postValue, which LiveData accepts from any thread. operateBle later uses the last
     * posted result to choose between a direct connection and the discovery page.
     */
    private void initGpsBle() {
        mBleDeviceHelper = new BleDeviceHelper(this.getApplication());
        mBleDeviceHelper.setFilter(viewModel.getWrapper().getUID());
        mBleCallback = new BleDeviceHelper.BleCallback() {
            @Override
            public void scanResult(ScanResult result) {
                viewModel.getScanResult().postValue(result);
            }

            @Override
            public void vendorData(Integer signal, Integer battery) {
                // A report with neither value is ignored. Otherwise both values are stored and the
                // header is rebuilt when either differs from the stored one or either stored value
                // is still null.
                if (signal == null && battery == null) {
                    return;
                }
                if (signal != viewModel.getSignal().getValue() || viewModel.getSignal().getValue() == null ||
                        battery != viewModel.getBattery().getValue() || viewModel.getBattery().getValue() == null) {
                    viewModel.getSignal().setValue(signal);
                    viewModel.getBattery().setValue(battery);
                    viewModel.initHeader();
                }
            }

            @Override
            public void onServicesDiscovered() {
                // The order given to connect is sent only after the device's services are
                // discovered.
                mBleDeviceHelper.sendOrder();
            }

            @Override
            public void onSuccessReboot() {
                backToMain(getSourceString(SRC_deviceSetting_camera_rebooting));
            }

            // On failure the connection is closed, the loading indicator is removed and the code
            // is logged. Codes 2, 3 and 4 open the failure page and finish this screen. Any other
            // code, for example -2, which is logged as a command timeout, sends the user to the
            // discovery page to retry.
            @Override
            public void onFailReboot(int errorCode) {
                if (mBleDeviceHelper != null) {
                    mBleDeviceHelper.disConnect();
                }
                dismissLoading();
                updateReOfflineLogMsg(errorCode);
                if(3 == errorCode
                    || 2 == errorCode
                    || 4 == errorCode){
                    goto4gBleFail(BleDeviceHelper.OrderType.REBOOT);
                }else {
                    goto4gBleDiscover(BleDeviceHelper.OrderType.REBOOT);
                }
            }

            @Override
            public void onSuccessReset() {
                backToMain(getSourceString(SRC_deviceSetting_camera_reset_progress));
            }

            @Override
            public void onFailReset(int errorCode) {
                if (mBleDeviceHelper != null) {
                    mBleDeviceHelper.disConnect();
                }
                dismissLoading();
                updateReOfflineLogMsg(errorCode);
                if (3 == errorCode
                        || 2 == errorCode
                        || 4 == errorCode) {
                    goto4gBleFail(BleDeviceHelper.OrderType.RESET);
                } else {
                    goto4gBleDiscover(BleDeviceHelper.OrderType.RESET);
                }
            }
        };

        // Code 102 is the location permission request and 108 the Bluetooth scan request, matching
        // the codes used by the request dialogs. A "no remind" result stores the flag and reopens
        // the matching dialog, which now shows the settings-page variant.
        mPermissionDetector = new PermissionDetector();
        mPermissionDetector.setDetectListener(new PermissionDetector.DetectListener() {
            @Override
            public void onNoRemind(int what) {
                if (102 == what) {
                    HabitCache.cacheLocationPermissionNotTip();
                    showMultiLocationDialog();
                } else if (108 == what) {
                    HabitCache.cacheBlePermissionNotTip();
                    showMultiBleDialog();
                }
            }

            @Override
            public void onAgree(int what) {
                // When the permission is granted, the next gate is checked: GPS for location, the
                // Bluetooth switch for scanning.
                if (102 == what) {
                    HabitCache.clearLocationPermissionNotTip();
                    if (!GPSUtil.isEnabled(getApplication())) {
                        showOpenLocationDialog();
                    }
                } else if (108 == what) {
                    HabitCache.clearBlePermissionNotTip();
                    if (!mBleDeviceHelper.isEnable()) {
                        showOpenBleDialog();
                    }
                }
            }

            @Override
            public void onReject(int what) {
                if (102 == what) {
                    // On API 23 and later, a rejection with no rationale to show means the user
                    // chose not to be asked again. The flag is then stored so the next prompt
                    // points to the permission settings page.
                    if (Build.VERSION.SDK_INT >= 23 && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        HabitCache.cacheLocationPermissionNotTip();
                    }
                } else if (108 == what) {
                    if (Build.VERSION.SDK_INT >= 23 && !shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN)) {
                        HabitCache.cacheBlePermissionNotTip();
                    }
                }
            }
        });

        mBleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as 0, which matches neither state and is ignored. When
                // Bluetooth turns on, scanning starts if every gate passes. Otherwise the first
                // failing gate is prompted, in this order: scan permission, location permission,
                // GPS.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (state == BluetoothAdapter.STATE_ON) {
                    if (PermissionUtil.isHasLocationPermission(X35DevSettingSingleActivity.this) &&
                            GPSUtil.isEnabled(X35DevSettingSingleActivity.this) &&
                            PermissionUtil.isHasBlueToothScanPermission(X35DevSettingSingleActivity.this) && mBleDeviceHelper.isEnable()) {
                        startScanBle();
                    } else {
                        stopScanBle();
                        if (!PermissionUtil.isHasBlueToothScanPermission(X35DevSettingSingleActivity.this)) {
                            showMultiBleDialog();
                        } else if (!PermissionUtil.isHasLocationPermission(X35DevSettingSingleActivity.this)) {
                            showMultiLocationDialog();
                        } else if (!GPSUtil.isEnabled(X35DevSettingSingleActivity.this)) {
                            showOpenLocationDialog();
                        }
                    }
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    stopScanBle();
                }
            }
        };
        // The receiver is registered only here, which is why onDestroy unregisters it only when it
        // is non-null.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mBleReceiver, filter);

        mLocationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {
                // Only the GPS provider is handled. When it turns on, the open-location prompt is
                // closed. If all gates now pass, scanning starts. Otherwise, only when that prompt
                // had been showing, the next missing gate is prompted: scan permission, location
                // permission, then the Bluetooth switch.
                if (LocationManager.GPS_PROVIDER.equals(provider)) {
                    boolean locationDialogShowing = null != mOpenLocationDialog && mOpenLocationDialog.isShowing();
                    if (locationDialogShowing) {
                        mOpenLocationDialog.dismiss();
                    }
                    if (PermissionUtil.isHasLocationPermission(X35DevSettingSingleActivity.this) &&
                            GPSUtil.isEnabled(X35DevSettingSingleActivity.this) &&
                            PermissionUtil.isHasBlueToothScanPermission(X35DevSettingSingleActivity.this) && mBleDeviceHelper.isEnable()) {
                        startScanBle();
                    } else if (locationDialogShowing) {
                        hideOpenLocationDialog();
                        if (!PermissionUtil.isHasBlueToothScanPermission(X35DevSettingSingleActivity.this)) {
                            showMultiBleDialog();
                        } else if (!PermissionUtil.isHasLocationPermission(X35DevSettingSingleActivity.this)) {
                            showMultiLocationDialog();
                        } else if (!mBleDeviceHelper.isEnable()) {
                            showOpenBleDialog();
                        }
                    }
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
                if (LocationManager.GPS_PROVIDER.equals(provider)) {
                    stopScanBle();
                }
            }
        };

        // The listener is not attached here; onResume attaches it once location permission is
        // granted.
        mGPSUtil = new GPSUtil(this);

    }

    /**
     * Every gate prompt is closed, because a scan is only started once all gates pass. The
     * isScanning check keeps repeated calls from starting a second scan.
     */
    private void startScanBle() {
        hideRequestBleDialog();
        hideRequestLocationDialog();
        hideBleManagerDialog();
        hideLocationManagerDialog();
        hideOpenLocationDialog();
        hideOpenBleDialog();
        if(!mBleDeviceHelper.isScanning()) {
            mBleDeviceHelper.startScan(mBleCallback);
        }
    }

    /**
     * Callers reach this only in BLE operate mode, where mBleDeviceHelper exists.
     */
    private void stopScanBle() {
        if (mBleDeviceHelper.isScanning()) {
            mBleDeviceHelper.stopScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for codes 102 and 108 with a non-empty result array go to the detector. An
        // empty array, which Android delivers when a request is interrupted, takes the other
        // branch.
        if (null != mPermissionDetector && grantResults.length > 0
                && (102 == requestCode || 108 == requestCode)) {
            mPermissionDetector.onRequestPermissionsResult(requestCode, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Once the "not tip" flag is stored, the dialog that opens the app's permission page is used.
     * Otherwise the dialog that asks for the permission directly is used.
     */
    private void showMultiLocationDialog() {
        if (HabitCache.isLocationPermissionNotTip()) {
            showLocationManagerDialog();
        } else {
            showRequestLocationDialog();
        }
    }

    private void showRequestLocationDialog(){
        if (null == mRequestLocationDialog) {
            mRequestLocationDialog = new X35OpenFunctionDialog(this);
            mRequestLocationDialog.setClickListener(new X35OpenFunctionDialog.ClickListener() {

                @Override
                public void confirm() {
                    hideRequestLocationDialog();
                    // The system request and the detector share code 102, and
                    // onRequestPermissionsResult uses that code to hand the result back to the
                    // detector.
                    requestPermissions(PermissionManager.PERMISSION_LOCATION, 102);
                    mPermissionDetector.requestPermission(102);
                }

                @Override
                public void cancel() {
                    hideRequestLocationDialog();
                }
            });
        }
        if (!mRequestLocationDialog.isShowing()) {
            mRequestLocationDialog.show();
        }
        // The texts are set on every call, after the dialog is shown, so they are always current.
        mRequestLocationDialog.setTitle(getSourceString(SRC_add_open_location_permission));
        mRequestLocationDialog.setContent(getSourceString(SRC_add_lacks_Bluetooth_permissions));
        mRequestLocationDialog.setFunctionIcon(R.mipmap.add_loca_ic);
        mRequestLocationDialog.setRightNormal(getSourceString(SRC_open));
    }

    private void hideRequestLocationDialog() {
        if (null != mRequestLocationDialog && mRequestLocationDialog.isShowing()) {
            mRequestLocationDialog.dismiss();
        }
    }

    private void showOpenLocationDialog() {
        if (null == mOpenLocationDialog) {
            mOpenLocationDialog = new X35OpenFunctionDialog(this);
            mOpenLocationDialog.setClickListener(new X35OpenFunctionDialog.ClickListener() {
                @Override
                public void confirm() {
                    hideOpenLocationDialog();
                    // The system location settings page opens. When the user turns GPS on, the
                    // location listener's onProviderEnabled starts the scan.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }

                @Override
                public void cancel() {
                    hideOpenLocationDialog();
                }
            });
        }
        if (!mOpenLocationDialog.isShowing()) {
            mOpenLocationDialog.show();
        }
        mOpenLocationDialog.setTitle(getSourceString(SRC_add_open_positioning));
        mOpenLocationDialog.setContent(getSourceString(SRC_add_location_turned_off),
                getSourceString(SRC_deviceSetting_turnon_Bluetooth_pair));
        mOpenLocationDialog.setFunctionIcon(R.mipmap.add_loca_ic);
        mOpenLocationDialog.setRightNormal(getSourceString(SRC_open));
    }

    private void hideOpenLocationDialog() {
        if (null != mOpenLocationDialog && mOpenLocationDialog.isShowing()) {
            mOpenLocationDialog.dismiss();
        }
    }

    private void showLocationManagerDialog() {
        if (null == mLocationManagerDialog) {
            mLocationManagerDialog = new X35PermissionManagerDialog(this);
            mLocationManagerDialog.setClickListener(new X35PermissionManagerDialog.ClickListener() {
                @Override
                public void confirm() {
                    hideLocationManagerDialog();
                    // This opens the app's permission page; onResume re-checks the permission when
                    // the user returns.
                    PermissionUtil.gotoPermissionPage(X35DevSettingSingleActivity.this);
                }

                @Override
                public void cancel() {
                    hideLocationManagerDialog();
                }
            });
        }

        if (!mLocationManagerDialog.isShowing()) {
            mLocationManagerDialog.show();
        }
        mLocationManagerDialog.setTitle(getSourceString(SRC_add_authorize_location_informa));
        mLocationManagerDialog.setContent(getSourceString(SRC_add_loca_informa_permiss_allow));
        mLocationManagerDialog.setSubContentLeft(getSourceString(SRC_add_location_informa));
        mLocationManagerDialog.setSubContentRight(getSourceString(SRC_add_location_informa));
        mLocationManagerDialog.setDescription(getSourceString(SRC_add_lacks_Bluetooth_permissions));
    }

    private void hideLocationManagerDialog() {
        if (null != mLocationManagerDialog && mLocationManagerDialog.isShowing()) {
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
        if (null == mRequestBleDialog) {
            mRequestBleDialog = new X35OpenFunctionDialog(this);
            mRequestBleDialog.setClickListener(new X35OpenFunctionDialog.ClickListener() {

                @Override
                public void confirm() {
                    hideRequestBleDialog();
                    // Code 108 links this Bluetooth request to the detector, in the same way as
                    // the location request above.
                    requestPermissions(PermissionManager.PERMISSION_BLUETOOTH_OPERATE, 108);
                    mPermissionDetector.requestPermission(108);
                }

                @Override
                public void cancel() {
                    hideRequestBleDialog();
                }
            });
        }
        if (!mRequestBleDialog.isShowing()) {
            mRequestBleDialog.show();
        }
        mRequestBleDialog.setTitle(getSourceString(SRC_add_turnon_bluetooth_permission));
        mRequestBleDialog.setContent(getSourceString(SRC_add_offline_Bluetooth_connect));
        mRequestBleDialog.setFunctionIcon(R.mipmap.bluetooth_ic);
        mRequestBleDialog.setRightNormal(getSourceString(SRC_open));
    }

    private void hideRequestBleDialog() {
        if (null != mRequestBleDialog && mRequestBleDialog.isShowing()) {
            mRequestBleDialog.dismiss();
        }
    }

    private void showBleManagerDialog() {
        if (null == mBleManagerDialog) {
            mBleManagerDialog = new X35PermissionManagerDialog(this);
            mBleManagerDialog.setClickListener(new X35PermissionManagerDialog.ClickListener() {
                @Override
                public void confirm() {
                    hideBleManagerDialog();
                    PermissionUtil.gotoPermissionPage(X35DevSettingSingleActivity.this);
                }

                @Override
                public void cancel() {
                    hideBleManagerDialog();
                }
            });
        }

        if (!mBleManagerDialog.isShowing()) {
            mBleManagerDialog.show();
        }
        mBleManagerDialog.setTitle(getSourceString(SRC_add_turnon_nearby_devices));
        mBleManagerDialog.setContent(getSourceString(SRC_add_find_nearby_allow));
        mBleManagerDialog.setSubContentLeft(getSourceString(SRC_add_nearby_devices));
        mBleManagerDialog.setSubContentRight(getSourceString(SRC_add_nearby_devices));
        mBleManagerDialog.setDescription(getSourceString(SRC_deviceSetting_Nearby_Bluetooth_pair));
    }

    private void hideBleManagerDialog() {
        if (null != mBleManagerDialog && mBleManagerDialog.isShowing()) {
            mBleManagerDialog.dismiss();
        }
    }

    private void showOpenBleDialog() {
        if (null == mOpenBleDialog) {
            mOpenBleDialog = new X35OpenFunctionDialog(this);
            mOpenBleDialog.setClickListener(new X35OpenFunctionDialog.ClickListener() {
                @Override
                public void confirm() {
                    hideOpenBleDialog();
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // The system enable-Bluetooth request is launched. The adapter state receiver
                    // reacts when Bluetooth turns on.
                    startActivityForResult(intent, REQUEST_OPEN_BLE);
                }

                @Override
                public void cancel() {
                    hideOpenBleDialog();
                }
            });
        }
        if (!mOpenBleDialog.isShowing()) {
            mOpenBleDialog.show();
        }
        mOpenBleDialog.setTitle(getSourceString(SRC_add_Turn_on_bluetooth));
        mOpenBleDialog.setContent(getSourceString(SRC_add_Bluetooth_off),
                getSourceString(SRC_add_turnon_Bluetooth_restart));
        mOpenBleDialog.setFunctionIcon(R.mipmap.bluetooth_ic);
        mOpenBleDialog.setRightNormal(getSourceString(SRC_open));
    }

    private void hideOpenBleDialog() {
        if (null != mOpenBleDialog && mOpenBleDialog.isShowing()) {
            mOpenBleDialog.dismiss();
        }
    }

    /**
     * operateBle reaches this only when a scan result exists. The click listener is replaced on
     * every call so that confirm uses the current order type. Confirm shows a non-cancelable
     * loading indicator and connects to the scanned address. The result comes back through
     * mBleCallback: success returns to the main screen, and failure takes one of the two routes in
     * onFailReboot or onFailReset.
     */
    private void showOperateDevDialog(BleDeviceHelper.OrderType orderType) {
        if (null == mOperateDevDialog) {
            mOperateDevDialog = new CommonTipDialog(this);
            mOperateDevDialog.setCancelable(false);
            mOperateDevDialog.setCanceledOnTouchOutside(false);
        }
        if (!mOperateDevDialog.isShowing()) {
            mOperateDevDialog.show();
        }
        mOperateDevDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                mOperateDevDialog.dismiss();
                showLoading(null, false, false, null, 1051033);
                mBleDeviceHelper.connect(viewModel.getScanResult().getValue().getDevice().getAddress(), orderType);
            }

            @Override
            public void cancel(View view) {
                mOperateDevDialog.dismiss();
            }

            @Override
            public void dismiss(boolean isManualCancel) {
            }
        });
        // The title, description, button text and button colour all follow the order type: reboot
        // wording for REBOOT and reset wording for everything else.
        mOperateDevDialog.mTitleTv.setText(getSourceString(
                orderType == BleDeviceHelper.OrderType.REBOOT ? SRC_devicesetting_restart_camera :
                        SRC_deviceSetting_reset_camera));
        mOperateDevDialog.mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        mOperateDevDialog.mTitleTv.setVisibility(View.VISIBLE);
        mOperateDevDialog.setTitleTopMargin(28);
        mOperateDevDialog.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mOperateDevDialog.mContentTv.setText(getSourceString(
                orderType == BleDeviceHelper.OrderType.REBOOT ?
                        SRC_deviceSetting_Restart_describe : SRC_deviceSetting_Reset_describe));
        mOperateDevDialog.mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mOperateDevDialog.setContentMargins(50, 12, 50, 27);
        mOperateDevDialog.mConfirmBtn.setTextColor(orderType == BleDeviceHelper.OrderType.REBOOT ?
                getResources().getColor(R.color.src_c1) : getResources().getColor(R.color.src_c103));
        mOperateDevDialog.mConfirmBtn.setText(getSourceString(
                orderType == BleDeviceHelper.OrderType.REBOOT ?
                        SRC_deviceSetting_Restart : SRC_deviceSetting_Reset));
    }

    /**
     * The dialog has a single OK button. Its text depends on whether a reboot or a reset was
     * blocked, and every call logs code 3 to the BLE log.
     */
    private void showBatteryLowDialog(BleDeviceHelper.OrderType orderType) {
        if (null == mBatteryLowDialog) {
            mBatteryLowDialog = new CommonTipDialog(this);
            mBatteryLowDialog.setCancelable(false);
            mBatteryLowDialog.setCanceledOnTouchOutside(false);
            mBatteryLowDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    mBatteryLowDialog.dismiss();
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean isManualCancel) {
                }
            });
        }
        if (!mBatteryLowDialog.isShowing()) {
            mBatteryLowDialog.show();
        }
        mBatteryLowDialog.mTitleTv.setText(getSourceString(SRC_deviceSetting_Camera_battery_low));
        mBatteryLowDialog.mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        mBatteryLowDialog.mTitleTv.setVisibility(View.VISIBLE);
        mBatteryLowDialog.setTitleTopMargin(28);
        mBatteryLowDialog.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mBatteryLowDialog.mContentTv.setText(orderType == BleDeviceHelper.OrderType.REBOOT ?
                getSourceString(SRC_deviceSetting_battery_low_not_restarted) :
                getSourceString(SRC_deviceSetting_battery_low_not_reset));
        mBatteryLowDialog.mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mBatteryLowDialog.setContentMargins(50, 12, 50, 27);
        mBatteryLowDialog.mCancelBtn.setVisibility(View.GONE);
        mBatteryLowDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
        mBatteryLowDialog.mConfirmBtn.setText(getString(SRC_newbie_guide_text_1));
        updateReOfflineLogMsg(3);
    }

    /**
     * Routes to the main screen with these route extras and clears the activities above it. The
     * toast text is added only when it is non-empty.
     */
    private void backToMain(String toastContent) {
        Postcard postcard = RouterUtil.build("/ModuleMain/X35MainActivity")
                .withInt("from", 42)
                .withBoolean("result", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(toastContent)) {
            postcard.withString("toast_content_id", toastContent);
        }
        postcard.navigation(this);
    }

    /**
     * Known failure codes are turned into fixed log texts: -2 timeout, 2 upgrading, 3 low battery
     * and 4 powered off. Any other code, for example 7, is logged as the unknown-error text
     * followed by 7.
     */
    private void updateReOfflineLogMsg(int code) {
        String msg;
        switch (code) {
            case -2:
                msg = "发送指令超时";
                break;
            case 2:
                msg = "正在升级";
                break;
            case 4:
                msg = "设备已关机";
                break;
            case 3:
                msg = "摄像机电量低";
                break;
            default:
                msg = "未知错误：" + code;
                break;
        }
        if (this.reOfflineCameraCollector != null) {
            this.reOfflineCameraCollector.Msg(msg);
        }
    }

    /**
     * Runs only in BLE operate mode. The status flag is set only when scan permission is granted
     * and Bluetooth is on. Discovery is recorded as true only when a scan result exists. Device ID
     * and capabilities are added when the wrapper is available, and the log is then uploaded.
     */
    private void uploadANSReOfflineLog() {
        if (this.reOfflineCameraCollector != null){
            if (this.viewModel != null && viewModel.isShowBleOperate()){
                if (PermissionUtil.isHasBlueToothScanPermission(this)){
                    if (this.mBleDeviceHelper != null && this.mBleDeviceHelper.isEnable()){
                        this.reOfflineCameraCollector.status(true);
                    }
                }
                this.reOfflineCameraCollector.discoverCamera(this.viewModel.getScanResult() != null && this.viewModel.getScanResult().getValue() != null);

                if (this.viewModel != null && this.viewModel.getWrapper() != null){
                    this.reOfflineCameraCollector.DeviceID(this.viewModel.getWrapper().getUID());
                    ThirdDeviceInfo thirdDeviceInfo = this.viewModel.getWrapper().getInfo() != null
                            ? this.viewModel.getWrapper().getInfo().getThirdDeviceInfo() : null;
                    // The device counts as third-channel only when third-party info exists and its
                    // channel is the string "2".
                    boolean isThirdChannel = null != thirdDeviceInfo && "2".equals(thirdDeviceInfo.getThirdChannel());
                    if (this.viewModel.getWrapper().getInfo() != null) {
                        this.reOfflineCameraCollector.Ability(this.viewModel.getWrapper().getInfo().getCapabilities(), isThirdChannel);
                    }
                }

                // 开始 上传ans日志
                this.reOfflineCameraCollector.upload();

            }


        }
    }

    /**
     * A new password dialog is reused as a plain notice: the input field is hidden and the button
     * just closes it. It is shown before its title layout is adjusted, and shown again at the end.
     */
    private void showLimitOtherCardDialog(){
        DevicePwdDialog dialog = new DevicePwdDialog(this);
        dialog.show();
        dialog.mCommitBtn.setText(SRC_newbie_guide_text_1);
        dialog.mPwdEt.setVisibility(View.GONE);
        dialog.mTitleTv.setText(SRC_devicelist_not_supported_prompt);
        // titleview
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.mTitleTv.getLayoutParams();
        // The margins and padding are given in dp and converted to pixels for the layout
        // parameters.
        params.topMargin = ConvertUtils.dp2px(33);
        params.bottomMargin = ConvertUtils.dp2px(22);
        dialog.mTitleTv.setLayoutParams(params);
        dialog.mTitleTv.setGravity(Gravity.CENTER);
        dialog.mTitleTv.setPaddingRelative(ConvertUtils.dp2px(31), 0, ConvertUtils.dp2px(31), 0);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnClickBtnListener((editText, commitText) -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 显示删除确认框 新版弹窗 带选择框
     */
    private void showDeleteConfirmDialog(AlertDialog.OnAlertDialogClickListener listener) {
        createDeleteDialogV2();
        mDeleteDialogV2.setContentMargins(15,30,15,30);
        mDeleteDialogV2.switchCheckLayout(false, false);

        mDeleteDialogV2.mContentTv.setText(SRC_devicelist_Are_delete_this_device);

        mDeleteDialogV2.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                if(listener != null) {
                    listener.onAlertDialogClick(view);
                }
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void dismiss(boolean isManualCancel) {

            }
        });

        if(!mDeleteDialogV2.isShowing()) {
            mDeleteDialogV2.show();
        }
    }
    /**
     * The delete dialog is built once and styled after its first show. The delete-and-reset check
     * box starts unchecked, using the given checked and unchecked icons.
     */
    private void createDeleteDialogV2() {
        if(null == mDeleteDialogV2) {
            mDeleteDialogV2 = new CommonCheckDialog(this);
            mDeleteDialogV2.show();
            mDeleteDialogV2.mCancelBtn.setTextColor(getResources().getColor(R.color.src_text_c17));
            mDeleteDialogV2.mCancelBtn.setText(SRC_cancel);
            mDeleteDialogV2.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c85));
            mDeleteDialogV2.mConfirmBtn.setText(SRC_delete);
            mDeleteDialogV2.mContentTv.setTextColor(getResources().getColor(R.color.src_black));
            mDeleteDialogV2.mContentTv.setTextSize(15);
            //Checkbox
            mDeleteDialogV2.setCheckMargins(15, 15, 26, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mDeleteDialogV2.mCheckTv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mDeleteDialogV2.mCheckTv.setText(SRC_devicelist_delete_reset);
            mDeleteDialogV2.mCheckTv.setTextColor(getResources().getColor(R.color.src_c83));
            mDeleteDialogV2.setCheckImageSize(15,15);
            mDeleteDialogV2.setChecked(false, R.mipmap.icon_profile_elect, R.mipmap.icon_uncheck);
        }
    }
}
