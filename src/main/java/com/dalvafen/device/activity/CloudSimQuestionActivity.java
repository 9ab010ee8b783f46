/*
 * Help page for the 4G indicator light. It reuses the parent page unchanged, including the close
 * button, apart from its title and its tip list.
 */
package com.dalvafen.device.activity;

import com.dalvafen.device.R;

/**
 * 4G设备指示灯帮助
 * <p>
 * Tips when a 4G camera's indicator does not blink: SIM card, power, antenna, signal.
 */
public class CloudSimQuestionActivity extends AddDeviceHelpActivity {

    @Override
    protected int getHelpTitle() {
        return R.string.device_help_4g_light_title;
    }

    @Override
    protected int getHelpTips() {
        return R.array.device_help_4g_light_tips;
    }
}
