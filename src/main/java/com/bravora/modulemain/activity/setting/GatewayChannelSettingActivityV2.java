/*
 * Gives one channel's page its title and four rows: detection, recording, camera picture and
 * storage. The base class shows the rows and forwards this page's extras to every page it opens,
 * so each page works on the same device and channel. Three rows open by router path, and the
 * camera row opens by class.
 */
package com.bravora.modulemain.activity.setting;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.view.X35DevSettingFramesActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Settings of one channel of a gateway / NVR on the older path (route
 * /ModuleMain/GatewayChannelSettingActivityV2, "channel" extra): detection, recording, picture
 * and TF card of that channel.
 */
public class GatewayChannelSettingActivityV2 extends LegacySettingMenuActivity {

    @Override
    protected String getTitleText() {
        // The channel is shown counting from one, as on the gateway page: the value 0 is titled
        // channel 1.
        return getString(R.string.settings_channel_n, mCurrentChannel + 1);
    }

    @Override
    protected void buildRows() {
        addRow(getString(SrcStringManager.SRC_deviceSetting_Smart_detection_alarm), () -> route("/ModuleMain/DeviceMotionSettingManagerActivity"));
        addRow(getString(SrcStringManager.SRC_device_record), () -> route("/ModuleMain/RecordTypeActivity"));
        addRow(getString(SrcStringManager.SRC_deviceSetting_Camera_settings), () -> open(X35DevSettingFramesActivity.class));
        addRow(getString(SrcStringManager.SRC_deviceSetting_Storage_settings), () -> route("/ModuleMain/TFCardSettingActivity"));
    }
}
