/*
 * Reuses the gateway firmware upgrade screen for a two-lens doorbell. It replaces the rows with
 * one icon row per unit, each showing that unit's firmware version.
 */
package com.bravora.modulemain.feature.binocular.activity.setting;

import com.bravora.modulemain.activity.setting.X35GateWayFirmwareUpgradeActivity;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Firmware of a two-lens doorbell: the indoor station and the doorbell with their versions, and
 * a one-key upgrade of both.
 */
public class X35BinocularDeviceFirmwareUpgradeActivity extends X35GateWayFirmwareUpgradeActivity {

    @Override
    protected List<SettingItemInfo> buildUnits() {
        // List order sets display order: the indoor station reads channel -1 and the doorbell
        // reads channel 0 from mDeviceOption.
        List<SettingItemInfo> list = new ArrayList<>();
        list.add(SettingItemRecyclerAdapter.addItem(SettingItemRecyclerAdapter.TYPE_ICON,
                getString(SrcStringManager.SRC_deviceSetting_Indoor_station_model), mDeviceOption.getChannelFWVersion(-1)));
        list.add(SettingItemRecyclerAdapter.addItem(SettingItemRecyclerAdapter.TYPE_ICON,
                getString(SrcStringManager.SRC_deviceSetting_Doorbell_model), mDeviceOption.getChannelFWVersion(0)));
        return list;
    }
}
