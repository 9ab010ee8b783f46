/*
 * Time settings of a two-lens doorbell: row clicks go to the view model, which answers with
 * Intents to start or actions to show. The time-zone page is opened for a result that goes back to
 * the view model. The phone-time sync is confirmed first, and its outcome comes back as a second
 * action that is shown as a message.
 */
package com.bravora.modulemain.feature.binocular.mvvm.view;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bravora.commonutils.mvvmbase.ViewAction;
import com.bravora.modulemain.R;
import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevBinocularSettingTimeVM;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.view.X35DevSettingCommonListActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Time settings of a two-lens doorbell: sync with the phone, time zone and daylight time (rows of
 * X35DevBinocularSettingTimeVM).
 */
public class X35DevSettingBinocularTimeActivity extends X35DevSettingCommonListActivity<X35DevBinocularSettingTimeVM> {

    /**
     * Registered as a field so it exists before the activity starts, as registerForActivityResult
     * needs. Every result goes to the view model, cancelled ones included.
     */
    private final ActivityResultLauncher<Intent> mTimeZoneLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> viewModel.onTimeZoneChange(result));

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_devicesetting_time_set);
    }

    @Override
    protected void initData(X35DevBinocularSettingTimeVM vm) {
        mAdapter.setOnItemClickListener((adapter, view, position) -> vm.itemClick((X35SettingItem) adapter.getItem(position)));
    }

    @Override
    protected void bindViewModelEvent(X35DevBinocularSettingTimeVM vm) {
        super.bindViewModelEvent(vm);
        // Time-zone Intents go through the launcher so the chosen zone returns through
        // onTimeZoneChange; daylight-time pages are started without a result.
        vm.getTimeZone().observe(this, mTimeZoneLauncher::launch);
        vm.getDayLightTime().observe(this, this::startActivity);
        vm.getAction().observe(this, action -> {
            if (action.getAction() == X35DevBinocularSettingTimeVM.ACTION_TIME_SYNCHRONIZATION) {
                com.bravora.commonutils.dialog.CommonTipDialog dialog = new com.bravora.commonutils.dialog.CommonTipDialog(this);
                dialog.setContentText(getString(R.string.settings_sync_time_confirm));
                dialog.setClickListener(new com.bravora.commonutils.dialog.CommonTipDialog.ClickListener() {
                    @Override
                    public void confirm(android.view.View v) {
                        // The sync runs only after the user confirms; its result arrives later as
                        // ACTION_TIME_SYNCHRONIZATION_RESULT.
                        vm.synchronizationLocalTimeToDev();
                    }

                    @Override
                    public void cancel(android.view.View v) {
                    }

                    @Override
                    public void dismiss(boolean automatic) {
                    }
                });
                dialog.show();
            } else if (action.getAction() == X35DevBinocularSettingTimeVM.ACTION_TIME_SYNCHRONIZATION_RESULT) {
                // Only a Boolean TRUE counts as success; false, null or any other data shows the
                // failure text.
                boolean ok = Boolean.TRUE.equals(((ViewAction<?>) action).getData());
                showErrorMsg(ok ? getString(R.string.settings_setup_success) : getString(SrcStringManager.SRC_devicesetting_setup_fail));
            }
        });
    }
}
