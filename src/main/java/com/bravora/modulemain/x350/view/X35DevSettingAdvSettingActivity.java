/*
 * Registers the time zone launcher, then forwards row clicks and switch toggles to
 * X35DevAdvSettingVM with the tapped item. bindViewModelEvent observes the view model's outputs:
 * intents to start, flags that add the restart and reset footers, and actions that dealAction
 * turns into confirms or messages. Restart, reset and time sync reach the view model only after
 * the user confirms.
 */
package com.bravora.modulemain.x350.view;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.mvvmbase.IViewAction;
import com.bravora.commonutils.mvvmbase.ViewAction;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainItemDeviceRebootFootBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceResetFootBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevAdvSettingVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Advanced settings of a device: status light, video service, voice prompt, signal, Wi-Fi, time
 * sync, time zone, daylight time, voice assistant, and the restart / reset buttons under the
 * list. The rows and what they do are X35DevAdvSettingVM's; this screen opens the pages it hands
 * over and asks before time sync, restart and reset.
 */
public class X35DevSettingAdvSettingActivity extends X35DevSettingCommonListActivity<X35DevAdvSettingVM> {

    /**
     * Registered as a field so it exists before the activity starts, as the Activity Result API
     * requires. The returned result goes straight to the view model.
     */
    private final ActivityResultLauncher<Intent> mTimeZoneLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> viewModel.onTimeZoneChange(result));

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_devicesetting_advanced_settings);
    }

    @Override
    protected void initData(X35DevAdvSettingVM vm) {
        // Both handlers cast the adapter item to X35SettingItem before passing it on; the switch
        // handler also passes the position.
        mAdapter.setOnItemClickListener((adapter, view, position) -> vm.itemClick((X35SettingItem) adapter.getItem(position)));
        mAdapter.setSwitchButtonListener((buttonView, position, isChecked) ->
                vm.itemCheck(position, (X35SettingItem) mAdapter.getItem(position), isChecked));
    }

    @Override
    protected void bindViewModelEvent(X35DevAdvSettingVM vm) {
        super.bindViewModelEvent(vm);
        vm.getConnectWifi().observe(this, this::startActivity);
        vm.getAlexaShow().observe(this, this::startActivity);
        vm.getDayLightTime().observe(this, this::startActivity);
        vm.getTimeZone().observe(this, mTimeZoneLauncher::launch);
        // After a reset, the returned intent is started and this screen finishes.
        vm.getResetResult().observe(this, intent -> {
            startActivity(intent);
            finish();
        });
        vm.getRebootCamera().observe(this, show -> {
            // A footer is added only when the view model posts true.
            if (show) {
                X35MainItemDeviceRebootFootBinding foot = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_item_device_reboot_foot, binding.rvContent, false);
                foot.setButtonText(getString(SrcStringManager.SRC_deviceSetting_Restart));
                // Loading with the rebooting text is shown before the reboot call; an
                // ACTION_OPERATION_MESSAGE dismisses it.
                foot.operateTv.setOnClickListener(v -> showConfirm(getString(SrcStringManager.SRC_deviceSetting_Restart_describe), () -> {
                    showLoading(getString(SrcStringManager.SRC_deviceSetting_camera_rebooting));
                    vm.rebootCamera();
                }));
                mAdapter.addFooterView(foot.getRoot());
            }
        });
        vm.getResetCamera().observe(this, show -> {
            if (show) {
                X35MainItemDeviceResetFootBinding foot = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_item_device_reset_foot, binding.rvContent, false);
                foot.setButtonText(getString(SrcStringManager.SRC_deviceSetting_Reset));
                foot.operateTv.setOnClickListener(v -> showConfirm(getString(SrcStringManager.SRC_deviceSetting_Reset_describe),
                        () -> vm.deleteAndResetDev(vm.isClearMsg())));
                mAdapter.addFooterView(foot.getRoot());
            }
        });
        vm.getAction().observe(this, this::dealAction);
    }

    private void dealAction(IViewAction action) {
        switch (action.getAction()) {
            case X35DevAdvSettingVM.ACTION_TIME_SYNCHRONIZATION:
                // Time sync only asks here; the sync itself runs when the user confirms.
                showConfirm(getString(R.string.settings_sync_time_confirm), viewModel::synchronizationLocalTimeToDev);
                break;
            case X35DevAdvSettingVM.ACTION_TIME_SYNCHRONIZATION_RESULT:
            case X35DevAdvSettingVM.ACTION_LED_INDICATOR_RESULT:
                // The data is a Boolean; null or false counts as failure.
                boolean ok = Boolean.TRUE.equals(((ViewAction<?>) action).getData());
                showErrorMsg(ok ? getString(R.string.settings_setup_success) : getString(SrcStringManager.SRC_devicesetting_setup_fail));
                break;
            case X35DevAdvSettingVM.ACTION_OPERATION_MESSAGE:
                // The data is a string resource id. Any loading, such as the one shown for
                // restart, is dismissed first.
                dismissLoading();
                showErrorMsg(getString((Integer) ((ViewAction<?>) action).getData()));
                break;
            default:
                break;
        }
    }

    private void showConfirm(String content, Runnable onConfirm) {
        X35DevSettingConfirm.show(this, content, onConfirm, null);
    }
}
