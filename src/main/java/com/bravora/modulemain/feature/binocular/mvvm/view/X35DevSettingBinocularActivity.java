/*
 * Settings home page of a two-lens doorbell, built as a list whose rows, header and footers are
 * all driven by X35DevSettingBinocularViewModel. Row clicks and the lens-linkage switch go to the
 * view model, which answers through LiveData: an action stream that opens pages, shows messages or
 * loading, or adds the device header; Intents to start; and flags that add restart and reset
 * footers. The header and rename dialog are built on demand and kept in fields, so later actions
 * (dismissing the rename dialog, refreshing device info) reuse them. Destructive footers go
 * through a confirm dialog before the view model is called.
 */
package com.bravora.modulemain.feature.binocular.mvvm.view;

import android.content.Intent;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.mvvmbase.IViewAction;
import com.bravora.commonutils.mvvmbase.ViewAction;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingSetDevNameBinding;
import com.bravora.modulemain.databinding.X35MainItemBleDeviceFootBinding;
import com.bravora.modulemain.databinding.X35MainNewDeviceHeaderBinding;
import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevSettingBinocularViewModel;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulemain.x350.view.X35DevSettingCommonListActivity;
import com.bravora.modulemain.x350.view.X35DevSettingDetectionAlarmActivity;
import com.bravora.modulemain.x350.view.X35DevSettingDoorbellActivity;
import com.bravora.modulemain.x350.view.X35DevSettingOneKeyCallGuideActivity;
import com.bravora.modulemain.x350.view.X35DevSettingStorageActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Settings home of a two-lens doorbell: the device card (rename, firmware), the setting pages of
 * the doorbell and indoor station, share, help, and restart / reset under the list. The rows and
 * the device calls are X35DevSettingBinocularViewModel's.
 */
public class X35DevSettingBinocularActivity extends X35DevSettingCommonListActivity<X35DevSettingBinocularViewModel> {

    /**
     * Device card shown as the list header; stays null until the view model sends
     * ACTION_ADD_HEADER.
     */
    private X35MainNewDeviceHeaderBinding mHeaderBinding;
    /**
     * Binding of the rename dialog, created together with mRenameDialog on first use and reused
     * afterwards.
     */
    private X35MainDialogDevSettingSetDevNameBinding mRenameBinding;
    /**
     * Rename bottom sheet, built lazily by showRenameDialog; ACTION_DISMISS_RENAME_DIALOG checks
     * it for null because it may never have been shown.
     */
    private X35BottomSheetDialog mRenameDialog;

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_setting);
    }

    @Override
    protected void initData(X35DevSettingBinocularViewModel vm) {
        // Every row click passes its X35SettingItem to the view model; which page to open comes
        // back later as an action with code 0.
        mAdapter.setOnItemClickListener((adapter, view, position) -> vm.onItemClick((X35SettingItem) adapter.getItem(position)));
        mAdapter.setSwitchButtonListener((buttonView, position, isChecked) -> {
            // Only the lens-linkage switch is acted on; toggling any other switch row here changes
            // nothing on the device.
            if ("setting_item_single_alarm_lens_linkage".equals(((X35SettingItem) mAdapter.getItem(position)).getItemTag())) {
                vm.onLensLinkageEnableCheckedChanged(isChecked);
            }
        });
    }

    @Override
    protected void bindViewModelEvent(X35DevSettingBinocularViewModel vm) {
        // The base class binds its own observers first; the ones below add this page's navigation
        // and footers on top.
        super.bindViewModelEvent(vm);
        vm.getAction().observe(this, this::dealAction);
        vm.getShareDevice().observe(this, this::startActivity);
        vm.getWifiSetting().observe(this, this::startActivity);
        vm.getSelfCheckStop().observe(this, this::startActivity);
        // After a reset the result Intent is started, a local "DEVICE_REMOVED" broadcast tells
        // receivers in the app that the device is gone, and this page closes so it no longer shows
        // a removed device.
        vm.getResetResult().observe(this, intent -> {
            startActivity(intent);
            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("DEVICE_REMOVED"));
            finish();
        });
        vm.getRebootDevice().observe(this, show -> {
            // A footer is added each time true arrives; false leaves the footers as they are.
            if (show) {
                addFoot(getString(SrcStringManager.SRC_devicesetting_restart_camera), R.color.src_c1,
                        () -> confirm(getString(SrcStringManager.SRC_deviceSetting_Restart_describe), vm::rebootCamera));
            }
        });
        vm.getResetDevice().observe(this, show -> {
            // Reset also asks for confirmation; false is passed to deleteAndResetDev on this path.
            if (show) {
                addFoot(getString(SrcStringManager.SRC_deviceSetting_delete_camera), R.color.src_c103,
                        () -> confirm(getString(SrcStringManager.SRC_deviceSetting_Reset_describe), () -> vm.deleteAndResetDev(false)));
            }
        });
    }

    /**
     * Builds one footer button under the list and runs onClick when its text is tapped. The view
     * is inflated against rvContent for its layout params but not attached, because the adapter
     * adds it as a footer.
     */
    private void addFoot(String text, int colorRes, Runnable onClick) {
        X35MainItemBleDeviceFootBinding foot = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_item_ble_device_foot, binding.rvContent, false);
        foot.setButtonText(text);
        foot.operateTv.setTextColor(getResources().getColor(colorRes));
        foot.operateTv.setOnClickListener(v -> onClick.run());
        mAdapter.addFooterView(foot.getRoot());
    }

    /**
     * Turns view-model actions into UI work; codes not listed fall through to default and are
     * ignored.
     */
    private void dealAction(IViewAction action) {
        switch (action.getAction()) {
            case 0:
                // Code 0 carries the clicked X35SettingItem, and its tag picks the page in
                // openPage.
                openPage(((X35SettingItem) ((ViewAction<?>) action).getData()).getItemTag());
                break;
            case X35DevSettingBinocularViewModel.ACTION_ADD_HEADER:
                addHeader();
                break;
            case X35DevSettingBinocularViewModel.ACTION_DISMISS_RENAME_DIALOG:
                if (mRenameDialog != null) {
                    mRenameDialog.dismiss();
                }
                break;
            case X35DevSettingBinocularViewModel.ACTION_MESSAGE_SHOW:
            case X35DevSettingBinocularViewModel.ACTION_OPERATION_MESSAGE:
                // Message data is either a string resource id (an Integer) or any other object,
                // which is shown through String.valueOf, so a null shows as "null".
                Object data = ((ViewAction<?>) action).getData();
                showErrorMsg(data instanceof Integer ? getString((Integer) data) : String.valueOf(data));
                break;
            case X35DevSettingBinocularViewModel.ACTION_HAS_NEW_VERSION_DOORBELL_FIRMWARE:
            case X35DevSettingBinocularViewModel.ACTION_HAS_NEW_VERSION_GW_FIRMWARE:
            case X35DevSettingBinocularViewModel.ACTION_HAS_VERSION_UPGRADE:
                // All three firmware actions open the same upgrade page, which gets this page's
                // extras so it works on the same device.
                RouterUtil.build("/ModuleMain/X35BinocularDeviceFirmwareUpgradeActivity").with(getIntent().getExtras()).navigation(this);
                break;
            case X35DevSettingBinocularViewModel.ACTION_SHOW_NETWORK_LOADING:
                showLoading(getString(SrcStringManager.SRC_Devicesetting_network_switch_patient));
                break;
            case X35DevSettingBinocularViewModel.ACTION_DISMISS_NETWORK_LOADING:
                dismissLoading();
                break;
            case X35DevSettingBinocularViewModel.ACTION_PAGE_2_PUSH_SETTING:
                // Reuses the tag path of openPage so the push page opens exactly as a row click
                // would open it.
                openPage("setting_item_single_message_setting");
                break;
            default:
                break;
        }
    }

    /**
     * Maps a row tag to its page and starts it with this page's extras. A null or empty tag, or a
     * tag not listed, opens nothing; the help row is the only one whose Intent comes from the view
     * model.
     */
    private void openPage(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        Class<?> page = null;
        switch (tag) {
            case "setting_item_single_detection_alarm":
                page = X35DevSettingBinocularDetectionAlarmActivity.class;
                break;
            case "setting_item_single_one_key_call_guide":
                page = X35DevSettingOneKeyCallGuideActivity.class;
                break;
            case "setting_item_single_message_setting":
                page = X35DevSettingBinocularPushMessageActivity.class;
                break;
            case "setting_item_single_door_bell_setting":
                page = X35DevSettingDoorbellActivity.class;
                break;
            case "setting_item_single_picture_sound":
                page = X35DevSettingBinocularPictureSoundActivity.class;
                break;
            case "setting_item_single_save_setting":
                page = X35DevSettingStorageActivity.class;
                break;
            case "setting_item_single_time_setting":
                page = X35DevSettingBinocularTimeActivity.class;
                break;
            case "setting_item_single_about_device":
                page = X35DevSettingBinocularAboutActivity.class;
                break;
            case "setting_item_single_4g_card_manager":
                page = X35DevSetting4gCardManagerActivity.class;
                break;
            case "setting_item_single_help":
                startActivity(viewModel.getHelpPageIntent());
                // Returns here so the generic launch below is skipped for help.
                return;
            default:
                break;
        }
        if (page != null) {
            // Copying this Intent's extras gives the sub-page the same device data this page was
            // opened with.
            startActivity(new Intent(this, page).putExtras(getIntent()));
        }
    }

    /**
     * Builds the device card header. The lifecycle owner lets LiveData bound in the layout update
     * it. Name taps open the rename dialog, and the firmware text asks the view model to check
     * gateway firmware with true.
     */
    private void addHeader() {
        mHeaderBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_new_device_header, binding.rvContent, false);
        mHeaderBinding.setLifecycleOwner(this);
        mAdapter.setHeaderView(mHeaderBinding.getRoot());
        mHeaderBinding.tvDevName.setOnClickListener(v -> showRenameDialog());
        mHeaderBinding.tvDevFirmwareUpdate.setOnClickListener(v -> viewModel.checkGWFirmware(true));
        viewModel.getDeviceInfo().observe(this, info -> {
            mHeaderBinding.setData(info);
            // When the device info says the name can't be edited, the name click is removed;
            // nothing in this observer puts it back if a later value allows editing.
            if (!info.isCanEdit()) {
                mHeaderBinding.tvDevName.setOnClickListener(null);
            }
        });
    }

    /**
     * Opens the rename sheet, building it only on the first call. The name is refreshed from the
     * view model on every show. Confirm leaves the sheet open until the view model sends
     * ACTION_DISMISS_RENAME_DIALOG. Both the cancel button and other cancels reach cancelRename
     * through the cancel listener.
     */
    private void showRenameDialog() {
        if (mRenameDialog == null) {
            mRenameBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_dialog_dev_setting_set_dev_name, null, false);
            mRenameDialog = new X35BottomSheetDialog(this, mRenameBinding.getRoot());
            mRenameBinding.tvCancel.setOnClickListener(v -> mRenameDialog.cancel());
            mRenameBinding.tvConfirm.setOnClickListener(v -> viewModel.doDeviceRename());
            mRenameDialog.setOnCancelListener(d -> viewModel.cancelRename());
        }
        mRenameBinding.setDeviceName(viewModel.getEditDeviceName());
        mRenameDialog.show();
    }

    /**
     * Shows a tip dialog with the given text and runs onConfirm only when confirm is pressed;
     * cancel and dismiss do nothing.
     */
    private void confirm(String content, Runnable onConfirm) {
        CommonTipDialog dialog = new CommonTipDialog(this);
        dialog.setContentText(content);
        dialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(android.view.View v) {
                onConfirm.run();
            }

            @Override
            public void cancel(android.view.View v) {
            }

            @Override
            public void dismiss(boolean automatic) {
            }
        });
        dialog.show();
    }
}
