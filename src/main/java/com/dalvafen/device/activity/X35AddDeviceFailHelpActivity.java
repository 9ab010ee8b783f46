/*
 * Help page for a failed Wi-Fi setup: the parent page with its own title and tip list, closed by
 * the default button.
 */
package com.dalvafen.device.activity;

import com.dalvafen.device.R;

/**
 * 配网失败帮助
 * <p>
 * Tips after a Wi-Fi setup failed: 2.4 GHz network, password, distance, reset.
 */
public class X35AddDeviceFailHelpActivity extends AddDeviceHelpActivity {

    @Override
    protected int getHelpTitle() {
        return R.string.device_help_config_fail_title;
    }

    @Override
    protected int getHelpTips() {
        return R.array.device_help_config_fail_tips;
    }
}
