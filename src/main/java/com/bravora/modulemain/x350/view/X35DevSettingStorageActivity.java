/*
 * Builds the storage screen on X35DevSettingCommonListActivity. initData puts the cloud section in
 * front of the rows and hands the section and header views to the view model. Row taps and view
 * model actions lead to confirmation dialogs, and a confirmed choice goes back to the view model
 * as a doFormat or checkConnect call. For format and repair, the view model answers with actions
 * whose data is the outcome, and dealAction turns that into a message.
 */
package com.bravora.modulemain.x350.view;

import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.mvvmbase.IViewAction;
import com.bravora.commonutils.mvvmbase.ViewAction;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderCloudStorageBinding;
import com.bravora.modulemain.databinding.X35MainDeviceSettingSectionBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingStorageVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Storage of a device: the cloud storage card (plan, expiry, buy / manage, cloud video download)
 * over the TF card rows (status, capacity, download local videos, format). The rows and the
 * device and cloud calls are X35DevSettingStorageVM's; this screen asks before formatting and
 * shows the results.
 */
public class X35DevSettingStorageActivity extends X35DevSettingCommonListActivity<X35DevSettingStorageVM> {

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_Storage_settings);
    }

    @Override
    protected void initData(X35DevSettingStorageVM vm) {
        // Both views are inflated against rvContent without attaching, so their layout parameters
        // suit the list while the adapter decides where they go. Only the section becomes a header
        // here; the header view goes to initCloudData together with it.
        X35MainDeviceSettingSectionBinding section = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_device_setting_section, binding.rvContent, false);
        X35MainDeviceSettingHeaderCloudStorageBinding header = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_device_setting_header_cloud_storage, binding.rvContent, false);
        mAdapter.addHeaderView(section.getRoot());
        vm.initCloudData(mAdapter, section, header);
        // Hiding comes after initCloudData, so the view model still binds the section when the
        // device has no cloud entry. GONE collapses it, so the TF card rows start at the top.
        if (!vm.supportCloudEntry()) {
            section.getRoot().setVisibility(android.view.View.GONE);
        }

        // Rows are told apart by their item tag, not by position, so reordering rows in the view
        // model keeps these actions. Taps on any other row do nothing here.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            X35SettingItem item = (X35SettingItem) adapter.getItem(position);
            if ("storage_setting_item_load_native_video_file".equals(item.getItemTag())) {
                vm.gotoDownloadPage(false);
            } else if ("storage_setting_item_format_native_storage".equals(item.getItemTag())) {
                // Formatting runs only from the confirm callback; the cancel callback is null, so
                // cancelling just closes the dialog.
                X35DevSettingConfirm.show(this, getString(R.string.settings_format_confirm), () -> vm.doFormat(false, false), null);
            }
        });
    }

    @Override
    protected void bindViewModelEvent(X35DevSettingStorageVM vm) {
        // Calling super first keeps the base class's observers of the same view model.
        super.bindViewModelEvent(vm);
        vm.getAction().observe(this, this::dealAction);
        vm.getShowMigrationDialog().observe(this, v -> X35DevSettingConfirm.show(this,
                getString(SrcStringManager.SRC_playback_have_cloud_can_migrate), () -> vm.checkConnect(false), null));
    }

    private void dealAction(IViewAction action) {
        switch (action.getAction()) {
            case X35DevSettingStorageVM.ACTION_FORMAT_RESULT:
                // Boolean.TRUE.equals makes null or non-Boolean data count as failure, so the
                // failure text is shown.
                showErrorMsg(getString(Boolean.TRUE.equals(((ViewAction<?>) action).getData())
                        ? SrcStringManager.SRC_Devicesetting_Format_succeeded : SrcStringManager.SRC_tfCard_format_fail));
                break;
            case X35DevSettingStorageVM.ACTION_REPAIR_RESULT:
                showErrorMsg(getString(Boolean.TRUE.equals(((ViewAction<?>) action).getData())
                        ? SrcStringManager.SRC_devicesetting_repair_success : SrcStringManager.SRC_devicesetting_repair_fail));
                break;
            // Repair and forced format both call doFormat with the first flag true and differ only
            // in the second: repair uses (true, false) and forced uses (true, true), while the
            // plain format row uses (false, false).
            case X35DevSettingStorageVM.SHOW_REPAIR_DIALOG:
                X35DevSettingConfirm.show(this, getString(SrcStringManager.SRC_deviceSetting_open_storage_repair), () -> viewModel.doFormat(true, false), null);
                break;
            case X35DevSettingStorageVM.SHOW_FORCE_FORMAT_DIALOG:
                X35DevSettingConfirm.show(this, getString(R.string.settings_force_format_confirm), () -> viewModel.doFormat(true, true), null);
                break;
            default:
                break;
        }
    }
}
