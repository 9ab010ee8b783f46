/*
 * Shows failure guidance after a Bluetooth reboot or reset order fails. The view model reads the
 * order type from the intent. initView then fills five text views with reboot wording when the
 * type is REBOOT and reset wording otherwise. Both the cancel text and the confirm button only
 * close the page, and the discover screen has already finished itself before opening this one.
 */
package com.bravora.modulemain.x350.view;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dalvafen.device.helper.BleDeviceHelper;
import com.bravora.commonutils.mvvmbase.BaseMVVMActivity;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivityDevSetting4gBleOperateFailBinding;
import com.bravora.modulemain.x350.model.X35DevSetting4gBleOperateFailVM;
import com.bravora.modulesrc.SrcStringManager;

public class X35DevSetting4gBleOperateFailActivity extends BaseMVVMActivity<X35DevSetting4gBleOperateFailVM, X35MainActivityDevSetting4gBleOperateFailBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.x35_main_activity_dev_setting_4g_ble_operate_fail;
    }

    @Override
    protected X35DevSetting4gBleOperateFailVM bindViewModel() {
        // Reuses a view model the base already holds, else obtains the activity-scoped one.
        if (viewModel != null) {
            return viewModel;
        }
        return new ViewModelProvider(this).get(X35DevSetting4gBleOperateFailVM.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initView, since the type read from the intent decides every text set
        // there.
        viewModel.initData(getIntent());
        initView();
    }

    private void initView() {
        // Any type other than REBOOT falls through to the reset texts.
        if (BleDeviceHelper.OrderType.REBOOT == viewModel.getType()) {
            // 重启指引
            binding.consumerTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_reboot_device));
            binding.failTypeTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_restart_failed));
            binding.stepTypeTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_restart_failed_help));
            binding.listTitleTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_restart_press_button));
            binding.listContentTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_restart_press_button_1));
        } else {
            // 重置指引
            binding.consumerTv.setText(getSourceString(SrcStringManager.Src_add_reset_the_device));
            binding.failTypeTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_reset_failed));
            binding.stepTypeTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_reset_failed_help));
            binding.listTitleTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_reset_pressing_key));
            binding.listContentTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_reset_pressing_key_1));
        }

        binding.cancelTv.setOnClickListener(v -> finish());
        binding.confirmBtn.setOnClickListener(v -> finish());
    }
}
