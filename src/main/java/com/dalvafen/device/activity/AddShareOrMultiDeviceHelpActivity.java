/*
 * Password-error help page that reuses the parent's layout and its close button; only the title
 * and the tips change.
 */
package com.dalvafen.device.activity;

import com.dalvafen.device.R;

/**
 * 设备密码错误帮助
 * <p>
 * Tips after a wrong device password: a device shared by another account or a multi-channel recorder keeps its own password.
 */
public class AddShareOrMultiDeviceHelpActivity extends AddDeviceHelpActivity {

    @Override
    protected int getHelpTitle() {
        return R.string.device_help_password_title;
    }

    @Override
    protected int getHelpTips() {
        return R.array.device_help_password_tips;
    }
}
