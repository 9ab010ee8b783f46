/*
 * Doorbell settings page. Switch toggles go to the view model by position. A click on the
 * voice-reply row opens a reusable message dialog, from which the user picks a reply or adds
 * recordings. The view model's force-demolition event asks before turning the tamper alarm off.
 */
package com.bravora.modulemain.x350.view;

import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulemain.dialog.AudioAnswerDialog;
import com.bravora.modulemain.feature.binocular.dialog.BinocularMessageDialog;
import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevSettingDoorbellVm;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

/**
 * Doorbell settings: button light, voice reply (quick messages played at the door) and the tamper
 * alarm. Turning the tamper alarm off is confirmed first.
 */
public class X35DevSettingDoorbellActivity extends X35DevSettingCommonListActivity<X35DevSettingDoorbellVm> {

    /**
     * Request code sent with the audio-record permission request when the user wants to add a
     * recording without that permission.
     */
    private static final int REQUEST_RECORD = 104;

    /**
     * Created on first use and then reused, so the reply list and its listener are built only once
     * per activity.
     */
    private BinocularMessageDialog mMessageDialog;
    /**
     * Also created lazily; its dismiss listener refreshes the message dialog so newly recorded
     * replies appear there.
     */
    private AudioAnswerDialog mAudioAnswerDialog;

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_Doorbell_settings);
    }

    @Override
    protected void initData(X35DevSettingDoorbellVm vm) {
        mAdapter.setSwitchButtonListener((buttonView, position, isChecked) -> vm.onItemCheckboxChanged(position, isChecked));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            X35SettingItem item = (X35SettingItem) adapter.getItem(position);
            // The row tag, not the position, identifies the voice-reply row, so reordering rows
            // does not break this check; clicks on any other row do nothing.
            if ("doorbell_setting_item_voice_reply".equals(item.getItemTag())) {
                showMessageDialog();
            }
        });
    }

    @Override
    protected void bindViewModelEvent(X35DevSettingDoorbellVm vm) {
        super.bindViewModelEvent(vm);
        // Confirm sends the disable request to the device; cancel calls the view model's reset so
        // the switch returns to its previous state rather than staying off.
        vm.getForceDemolition().observe(this, v -> X35DevSettingConfirm.show(this,
                getString(SrcStringManager.SRC_deviceSetting_Burglar_alarm_notification),
                () -> vm.enableForceDismantle(false), vm::resetForceDismantleCheck));
    }

    private void showMessageDialog() {
        if (mMessageDialog == null) {
            mMessageDialog = new BinocularMessageDialog(this, BinocularMessageDialog.STYLE_SETTING, new BinocularMessageDialog.OnMessageListener() {
                @Override
                public void onBinocularMessage(LocalAudioAnswerInfo info) {
                    // The message dialog closes before the chosen reply is handed on.
                    mMessageDialog.dismiss();
                    viewModel.binocularMessage(info);
                }

                @Override
                public void onAddAudio(List<LocalAudioAnswerInfo> list) {
                    // Without record permission this only requests it and does not open the
                    // recorder, so the user must tap add again after granting.
                    if (!PermissionUtil.isHasRecordPermission(X35DevSettingDoorbellActivity.this)) {
                        requestPermissions(PermissionManager.PERMISSION_RECORD, REQUEST_RECORD);
                    } else {
                        showAudioAnswerDialog(list);
                    }
                }
            });
        }
        // The isShowing check avoids calling show twice on a dialog that is already open.
        if (!mMessageDialog.isShowing()) {
            mMessageDialog.show();
        }
    }

    private void showAudioAnswerDialog(List<LocalAudioAnswerInfo> list) {
        if (mAudioAnswerDialog == null) {
            mAudioAnswerDialog = new AudioAnswerDialog(this);
            mAudioAnswerDialog.setOnDismissListener(dialog -> {
                // The null check keeps this listener harmless even if the message dialog was never
                // built.
                if (mMessageDialog != null) {
                    mMessageDialog.initData();
                }
            });
        }
        // The list is pushed on every call, so a reused dialog always shows the current replies.
        mAudioAnswerDialog.updateAudioInfoList(list);
        if (!mAudioAnswerDialog.isShowing()) {
            mAudioAnswerDialog.show();
        }
    }
}
