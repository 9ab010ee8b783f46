/*
 * Lists one row per channel of the device, then firmware, then the rows shared with single
 * cameras. Each channel row opens GatewayChannelSettingActivityV2 with that channel's index.
 */
package com.bravora.modulemain.activity.setting;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Settings home of a multi-channel device (gateway / NVR) on the older path (route
 * /ModuleMain/GatewaySettingActivityV2): one row per channel, firmware, then the common rows.
 */
public class GatewaySettingActivityV2 extends LegacySettingMenuActivity {

    @Override
    protected String getTitleText() {
        return getString(SrcStringManager.SRC_setting);
    }

    @Override
    protected void buildRows() {
        for (int channel = 0; channel < mDeviceWrapper.getChannelCount(); channel++) {
            final int ch = channel;
            // Unlike route, this passes only uid_key and the zero-based channel, not all of this
            // page's extras. ch is a final copy because the lambda runs later, after the loop has
            // moved on.
            addRow(getString(R.string.settings_channel_n, channel + 1), () -> com.bravora.commonutils.router.RouterUtil
                    .build("/ModuleMain/GatewayChannelSettingActivityV2")
                    .withString("uid_key", mDeviceWrapper.getUID())
                    .withInt("channel", ch)
                    .navigation(this));
        }
        addRow(getString(SrcStringManager.SRC_devSetting_firmware_version), () -> route("/ModuleMain/X35GateWayFirmwareUpgradeActivity"));
        addCommonRows();
    }
}
