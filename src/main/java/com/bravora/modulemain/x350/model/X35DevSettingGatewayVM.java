/*
 * Fills one list from the intent and posts it once; the boolean extra decides which set of rows is
 * shown. Rows carry string tags for a click handler to match on. Channel rows use TAG_CHANNEL plus
 * the zero-based index, so the row labeled channel 1 has the tag gw_item_channel_0.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Rows of the settings of a gateway / NVR: its channels, then the pages of the whole device
 * (storage, time, firmware, advanced, about). With "gw_channel_page" the rows are those of one
 * channel (detection, picture, night vision, storage).
 */
public class X35DevSettingGatewayVM extends X35BaseSettingCommonListVM {

    public static final String KEY_CHANNEL_PAGE = "gw_channel_page";
    public static final String TAG_CHANNEL = "gw_item_channel_";

    public X35DevSettingGatewayVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // A missing extra means false, which builds the page for the whole device.
        if (intent.getBooleanExtra(KEY_CHANNEL_PAGE, false)) {
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Smart_detection_alarm)).withItemTag("gw_item_detection");
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Camera_settings)).withItemTag("gw_item_frames");
            // A light mode of 0 leaves out the night-vision row; any other value shows it.
            if (mDeviceWrapper.getLightHelper().getLightMode(mCurrentChannel) != 0) {
                addCommonItem(getString(SrcStringManager.SRC_deviceSetting_night_vision_settings)).withItemTag("gw_item_night_mode");
            }
            // This tag also begins with TAG_CHANNEL, so code that matches the prefix cannot assume
            // that a number follows it.
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Storage_settings)).withItemTag("gw_item_channel_storage");
        } else {
            addSection(getString(R.string.settings_channels));
            for (int channel = 0; channel < mDeviceWrapper.getChannelCount(); channel++) {
                addCommonItem(getString(R.string.settings_channel_n, channel + 1)).withItemTag(TAG_CHANNEL + channel);
            }
            addSection(getString(SrcStringManager.SRC_setting));
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Storage_settings)).withItemTag("gw_item_storage");
            addCommonItem(getString(SrcStringManager.SRC_devicesetting_time_set)).withItemTag("gw_item_time");
            // The firmware row shows the current version as its value.
            addCommonItem(getString(SrcStringManager.SRC_devSetting_firmware_version), null, mDeviceOption.getVersion()).withItemTag("gw_item_firmware");
            addCommonItem(getString(SrcStringManager.SRC_devicesetting_advanced_settings)).withItemTag("gw_item_adv");
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_About_this_machine)).withItemTag("gw_item_about");
        }
        postItems();
    }
}
