/*
 * Help page for an NVR that could not be added: the parent page unchanged apart from the title and
 * tip list it supplies.
 */
package com.dalvafen.device.activity;

import com.dalvafen.device.R;

/**
 * NVR添加失败帮助
 * <p>
 * Tips for an NVR (network video recorder) that could not be added: cable, router, power.
 */
public class X35AddNvrHelpActivity extends AddDeviceHelpActivity {

    @Override
    protected int getHelpTitle() {
        return R.string.device_help_nvr_title;
    }

    @Override
    protected int getHelpTips() {
        return R.array.device_help_nvr_tips;
    }
}
