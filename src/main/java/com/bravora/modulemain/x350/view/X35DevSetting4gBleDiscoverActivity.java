/*
 * Scans over Bluetooth for the device that an order will run on, and asks the user to confirm that
 * order. The order type comes from the view model and is compared against reboot and reset. The
 * view model scans only while the screen is resumed. Each scan result it reports shows a
 * non-cancelable dialog, and confirming shows a loading indicator and asks the view model to
 * connect. The outcome comes back through two LiveData streams: a toast id routes to the main
 * screen, and an operation failure opens the failure page. The two help links disconnect and open
 * a guide page. An ApproachCameraLogger records discovery, restart or reset and is uploaded on
 * cancel or confirm.
 */
package com.bravora.modulemain.x350.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.Postcard;
import com.bumptech.glide.Glide;
import com.dalvafen.device.helper.BleDeviceHelper;
import com.dalvafen.http.log.ans.ApproachCameraLogger;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.mvvmbase.BaseMVVMActivity;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivityDevSetting4gBleDiscoverBinding;
import com.bravora.modulemain.x350.model.X35DevSetting4gBleDiscoverVM;
import com.bravora.modulesrc.SrcStringManager;

public class X35DevSetting4gBleDiscoverActivity extends BaseMVVMActivity<X35DevSetting4gBleDiscoverVM, X35MainActivityDevSetting4gBleDiscoverBinding> {

    /**
     * Extra key carrying the order type as its enum ordinal, sent to both the failure page and the
     * guide page, so receivers must map the int back with the same enum order.
     */
    public static final String KEY_ORDER_TYPE = "order_type";

    private CommonTipDialog mOperateDevDialog;
    /**
     * Collects the discovery, restart and reset flags set on this screen; uploadANSApproachLog
     * attaches the device ID and uploads it.
     */
    private ApproachCameraLogger approachCameraCollector = new ApproachCameraLogger();

    @Override
    protected int getLayoutId() {
        return R.layout.x35_main_activity_dev_setting_4g_ble_discover;
    }

    @Override
    protected X35DevSetting4gBleDiscoverVM bindViewModel() {
        // Reuses a view model the base already holds; otherwise ViewModelProvider returns the
        // instance scoped to this activity, which survives configuration changes.
        if (viewModel != null) {
            return viewModel;
        }
        return new ViewModelProvider(this).get(X35DevSetting4gBleDiscoverVM.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initEvent();
        // initData reads the intent into the view model, which then supplies getType and getESeeID
        // to the dialog, the extras and the logger.
        viewModel.initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A still-showing dialog is dismissed so it does not outlive the destroyed window, then
        // the reference is dropped before the view model is released.
        if (mOperateDevDialog != null) {
            if (mOperateDevDialog.isShowing()) {
                mOperateDevDialog.dismiss();
            }
            mOperateDevDialog = null;
        }
        viewModel.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 开始扫描
        viewModel.startScanBle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so opening a guide page stops the scan and returning to this
        // screen restarts it.
        viewModel.stopScanBle();
    }

    private void initEvent() {
        // The result value itself is unused; every result re-shows or refreshes the same dialog
        // and marks discovery in the logger.
        viewModel.getScanResult().observe(this, result -> {
            // 扫描到设备
            showOperateDevDialog();

            //ANS - Approach 扫描到设备
            if(approachCameraCollector!=null){
                approachCameraCollector.discoverCamera(true);
            }
        });
        viewModel.getToastId().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer stringId) {
                // The string id may be null, in which case the main screen opens without toast
                // text.
                backToMain(stringId);
            }
        });
        viewModel.getOperateFail().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Disconnects before leaving, and finish removes this screen so going back from
                // the failure page does not return to scanning.
                viewModel.disConnect();
                // 操作失败页面
                startActivity(new Intent(X35DevSetting4gBleDiscoverActivity.this, X35DevSetting4gBleOperateFailActivity.class)
                        .putExtra(KEY_ORDER_TYPE, viewModel.getType().ordinal()));

                finish();
            }
        });
    }

    private void initView() {
        Glide.with(this).asGif()
                .load(R.mipmap.open_bluetooth_animation)
                .into(binding.scanBleIv);

        binding.cancelTv.setOnClickListener(this::cancelClick);
        binding.notNearbyDevTv.setOnClickListener(this::notNearbyDevClick);
        binding.notDiscoverTv.setOnClickListener(this::notDiscoverClick);
    }

    private void cancelClick(View v){
        //ANS - Approach埋点
        uploadANSApproachLog();

        finish();
    }

    private void notNearbyDevClick(View v) {
        // This screen stays on the stack, so onPause stops the scan while the NOT_NEARBY guide is
        // open.
        viewModel.disConnect();
        // 操作帮助页面(未找到附近设备)
        startActivity(new Intent(X35DevSetting4gBleDiscoverActivity.this, X35DevSettingBleGuideActivity.class)
                .putExtra(KEY_ORDER_TYPE, viewModel.getType().ordinal())
                .putExtra("not_discover_dev", X35DevSettingBleGuideActivity.Type.NOT_NEARBY.ordinal()));
    }

    private void notDiscoverClick(View v) {
        // Same as the link above, but the guide is told the NOT_FOUND case.
        viewModel.disConnect();
        // 操作帮助页面(我无法发现设备)
        startActivity(new Intent(X35DevSetting4gBleDiscoverActivity.this, X35DevSettingBleGuideActivity.class)
                .putExtra(KEY_ORDER_TYPE, viewModel.getType().ordinal())
                .putExtra("not_discover_dev", X35DevSettingBleGuideActivity.Type.NOT_FOUND.ordinal()));
    }

    private void showOperateDevDialog() {
        // Built once and reused, so later scan results only re-show it and reapply the texts
        // below.
        if (mOperateDevDialog == null) {
            mOperateDevDialog = new CommonTipDialog(this);
            mOperateDevDialog.setCancelable(false);
            mOperateDevDialog.setCanceledOnTouchOutside(false);
            mOperateDevDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    // The result of connect arrives later through the toastId or operateFail
                    // observers, which replace or end this screen. Only REBOOT and RESET set a
                    // logger flag; any other type records neither, and the upload runs in every
                    // case.
                    mOperateDevDialog.dismiss();
                    showLoading(null, false, false, null, 1051033);
                    // 连接操作的设备
                    viewModel.connect();

                    //ANS - Approach埋点
                    if(approachCameraCollector!=null){
                        if(viewModel.getType()== BleDeviceHelper.OrderType.REBOOT){
                            approachCameraCollector.restartCamera(true);
                        }else if(viewModel.getType()== BleDeviceHelper.OrderType.RESET){
                            approachCameraCollector.resetCamera(true);
                        }
                    }
                    uploadANSApproachLog();
                }

                @Override
                public void cancel(View v) {
                    //ANS - Approach埋点
                    uploadANSApproachLog();

                    // The dialog cannot be closed by back or an outside touch, so cancel is its
                    // only exit without connecting; it closes the whole screen.
                    mOperateDevDialog.dismiss();
                    finish();
                }

                @Override
                public void dismiss(boolean isManual) {

                }
            });
        }
        // Shown only if hidden; the texts below are reapplied on every call even when the dialog
        // is already visible.
        if (!mOperateDevDialog.isShowing()) {
            mOperateDevDialog.show();
        }
        // 设置不同类型的提示弹窗
        mOperateDevDialog.mTitleTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_find_camera));
        mOperateDevDialog.mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        mOperateDevDialog.mTitleTv.setVisibility(View.VISIBLE);
        mOperateDevDialog.setTitleTopMargin(28);
        mOperateDevDialog.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Any type other than REBOOT gets the reset description, the reset button color and the
        // reset label.
        mOperateDevDialog.mContentTv.setText(
                getSourceString(viewModel.getType() == BleDeviceHelper.OrderType.REBOOT ?
                        SrcStringManager.SRC_deviceSetting_Restart_describe : SrcStringManager.SRC_deviceSetting_Reset_describe));
        mOperateDevDialog.mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mOperateDevDialog.setContentMargins(50, 12, 50, 27);
        mOperateDevDialog.mConfirmBtn.setTextColor(viewModel.getType() == BleDeviceHelper.OrderType.REBOOT ? getResources().getColor(R.color.src_c1) : getResources().getColor(R.color.src_c103));
        mOperateDevDialog.mConfirmBtn.setText(viewModel.getType() == BleDeviceHelper.OrderType.REBOOT ?
                getSourceString(SrcStringManager.SRC_deviceSetting_Restart) : getSourceString(SrcStringManager.SRC_deviceSetting_Reset));
    }

    /**
     * CLEAR_TOP removes the activities above an existing main screen, including this one. The
     * toast text is resolved from the id here, and only when the id is non-null.
     */
    private void backToMain(Integer stringId) {
        // 回到主页面
        Postcard postcard = RouterUtil.build("/ModuleMain/X35MainActivity")
                .withInt("from", 42)
                .withBoolean("result", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (stringId != null) {
            postcard.withString("toast_content_id", getSourceString(stringId));
        }
        postcard.navigation(X35DevSetting4gBleDiscoverActivity.this);
    }

    //uploadANSApproachLog:上传Approach埋点
    private void uploadANSApproachLog(){
        // The device ID is attached only when a view model exists, but the upload runs either way.
        if(approachCameraCollector!=null){
            if(viewModel!=null){
                approachCameraCollector.DeviceID(viewModel.getESeeID());
            }
            approachCameraCollector.upload();
        }
    }
}
