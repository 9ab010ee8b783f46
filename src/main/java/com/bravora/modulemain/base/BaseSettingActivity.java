/*
 * Resolves the setting page's device before the subclass builds anything. The uid extra is looked
 * up in the shared device list, and the device's Options object is kept for the page. A missing
 * uid and an unknown uid both end in finish(). The channel defaults to 0. The setting session and
 * the logger are not set here; each page fills them.
 */
package com.bravora.modulemain.base;

import android.os.Bundle;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.modulemain.helper.log.SettingLogger;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Base of an older device-setting page: the device comes from the extra "uid_key" and the channel
 * from "channel". A page for an unknown device closes at once.
 */
public abstract class BaseSettingActivity extends BaseActivity {

    protected DeviceWrapper mDeviceWrapper;
    protected Options mDeviceOption;
    protected int mCurrentChannel;
    /** The device's kept setting session (Options.restoreSession()), set by the page. */
    protected SetOptionSession mSetSession;
    /** statistics of the settings changed; a page restores the one kept in memory */
    protected SettingLogger mSettingLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uid = getIntent().getStringExtra("uid_key");
        mCurrentChannel = getIntent().getIntExtra("channel", 0);
        // A null uid is not looked up at all and counts as an unknown device.
        mDeviceWrapper = uid == null ? null : DeviceListManager.getDefault().findDevice(uid);
        if (mDeviceWrapper == null) {
            finish();
            // After finish() the fields stay null, and a subclass's onCreate that goes on after
            // super sees mDeviceWrapper and mDeviceOption as null.
            return;
        }
        mDeviceOption = mDeviceWrapper.getDevice().getOptions();
    }
}
