/*
 * Push-message settings of a two-lens doorbell as a list of switches. Switch changes go to the
 * view model by position. When the view model reports that a push is being turned off (doorbell
 * call or motion detection), a shared confirm dialog either turns that push off or restores the
 * switch.
 */
package com.bravora.modulemain.feature.binocular.mvvm.view;

import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevSettingBinocularPushMessageVm;
import com.bravora.modulemain.x350.view.X35DevSettingCommonListActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Push messages of a two-lens doorbell: "someone rings" and "human detected" notifications.
 * Turning one off is confirmed first; cancelling puts the switch back.
 */
public class X35DevSettingBinocularPushMessageActivity extends X35DevSettingCommonListActivity<X35DevSettingBinocularPushMessageVm> {

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_Push_message_settings);
    }

    @Override
    protected void initData(X35DevSettingBinocularPushMessageVm vm) {
        // The row position is passed on as is; the view model decides which push the row stands
        // for.
        mAdapter.setSwitchButtonListener((buttonView, position, isChecked) -> vm.onItemCheckboxChanged(position, isChecked));
    }

    @Override
    protected void bindViewModelEvent(X35DevSettingBinocularPushMessageVm vm) {
        super.bindViewModelEvent(vm);
        // The getForceDemolition value is ignored; any emission asks to confirm turning
        // motion-detection push off, and cancel restores the motion switch.
        vm.getForceDemolition().observe(this, v -> confirmClose(() -> vm.enableMotionDetectionPush(false), vm::resetMotionDetectionCheck));
        vm.getSomeoneRings().observe(this, v -> confirmClose(() -> vm.enableDoorbellCallPush(false), vm::resetDoorbellCallCheck));
    }

    /**
     * Both pushes use the same warning text. Confirm runs onConfirm and cancel runs onCancel. A
     * dismiss runs neither, so the switch is restored only through the cancel button.
     */
    private void confirmClose(Runnable onConfirm, Runnable onCancel) {
        com.bravora.commonutils.dialog.CommonTipDialog dialog = new com.bravora.commonutils.dialog.CommonTipDialog(this);
        dialog.setContentText(getString(SrcStringManager.SRC_Devicesetting_close_Intelligent_detection));
        dialog.setClickListener(new com.bravora.commonutils.dialog.CommonTipDialog.ClickListener() {
            @Override
            public void confirm(android.view.View v) {
                onConfirm.run();
            }

            @Override
            public void cancel(android.view.View v) {
                onCancel.run();
            }

            @Override
            public void dismiss(boolean automatic) {
            }
        });
        dialog.show();
    }
}
