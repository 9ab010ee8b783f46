/*
 * Builds the rows of a read-only about list in two sections and posts them once. Values come from
 * mDeviceOption and mDeviceWrapper of the base class as they are when initData runs. Every value
 * row goes through addRow, which skips empty values.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulesrc.SrcStringManager;

/**
 * "About this device" rows of a single-lens camera: model, ID, firmware version, battery when the
 * device runs on one, and the network (Wi-Fi signal, SSID, IP and MAC address). A row the device
 * does not report is left out.
 */
public class X35DevSettingAboutVM extends X35BaseSettingCommonListVM {

    /**
     * Battery status meaning no battery; it is compared ignoring case, so "NONE" counts too.
     */
    private static final String NONE = "none";

    public X35DevSettingAboutVM(Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        addSection(getString(SrcStringManager.SRC_deviceSetting_About_this_machine));
        addRow(getString(SrcStringManager.SRC_devicesetting_Model), mDeviceOption.getChannelModel(-1));
        // Added directly as an X35SettingItem of type 3 rather than through addRow, so the ID row
        // is added even when the UID is empty.
        addItem(new com.bravora.modulemain.pojo.X35SettingItem(3, getString(SrcStringManager.SRC_text_ID_1), null, mDeviceWrapper.getUID()));
        addRow(getString(SrcStringManager.SRC_devSetting_firmware_version), mDeviceOption.getVersion());
        String batteryType = mDeviceOption.getChannelBatteryStatus(mCurrentChannel);
        if (!TextUtils.isEmpty(batteryType) && !NONE.equalsIgnoreCase(batteryType)) {
            int battery = mDeviceOption.getChannelBattery(mCurrentChannel);
            // Readings outside 0 to 100, such as a negative value, add no row; a reading of 85
            // shows as "85%".
            if (battery >= 0 && battery <= 100) {
                addRow(getString(SrcStringManager.SRC_deviceSetting_battery_power), battery + "%");
            }
        }
        addSection(getString(SrcStringManager.SRC_deviceSetting_Internet_Information));
        // A boxed value; null means the device reports no signal, and the row is skipped.
        Integer signal = mDeviceOption.getChannelSignal(mCurrentChannel);
        if (signal != null) {
            addRow(getString(SrcStringManager.SRC_deviceSetting_WiFi_signal_strength), SettingUtil.getDeviceSignal(getApplication(), signal));
        }
        addRow("SSID", mDeviceOption.getWirelessSSID());
        addRow(getString(SrcStringManager.SRC_deviceSetting_IP_address), mDeviceOption.getIpAddress());
        addRow("MAC", mDeviceOption.getMacAddress());
        postItems();
    }

    private void addRow(String title, String value) {
        if (!TextUtils.isEmpty(value)) {
            // Rows are plain values, with no next arrow and no click.
            addCommonItem(title, null, value).withShowNext(false).withClickable(false);
        }
    }
}
