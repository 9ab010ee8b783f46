package com.bravora.modulemain.activity.setting;

import com.bravora.modulesrc.SrcStringManager;

/**
 * Settings home of a single-channel device on the older (C-chip) path (route
 * /ModuleMain/SingleSettingActivityV2): detection, light alarm, audio volume, then the common rows.
 */
public class SingleSettingActivityV2 extends LegacySettingMenuActivity {

    @Override
    protected String getTitleText() {
        return getString(SrcStringManager.SRC_setting);
    }

    @Override
    protected void buildRows() {
        addRow(getString(SrcStringManager.SRC_deviceSetting_Smart_detection_alarm), () -> route("/ModuleMain/DeviceMotionSettingManagerActivity"));
        addRow(getString(com.bravora.modulemain.R.string.settings_light_alarm), () -> route("/ModuleMain/DeviceSettingLightAlarmActivity"));
        addRow(getString(com.bravora.modulemain.R.string.settings_audio_volume), () -> route("/ModuleMain/AudioVolumeActivity"));
        addCommonRows();
    }
}
