/*
 * Lists a single-lens camera's detection and alarm switches and forwards every switch toggle to
 * the view model.
 */
package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevSettingDetectionAlarmVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Detection and alarm settings of a single-lens camera (switches of X35DevSettingDetectionAlarmVM).
 */
public class X35DevSettingDetectionAlarmActivity extends X35DevSettingCommonListActivity<X35DevSettingDetectionAlarmVM> {

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_Smart_detection_alarm);
    }

    @Override
    protected void initData(X35DevSettingDetectionAlarmVM vm) {
        // Only the row position and new state are passed on; the view model maps the position to
        // the setting it changes.
        mAdapter.setSwitchButtonListener((buttonView, position, isChecked) -> vm.onCheckedChanged(position, isChecked));
    }
}
