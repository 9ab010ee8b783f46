/*
 * Builds a read-only "about device" list for a two-lens device, with sections for the indoor
 * station, the doorbell and the network. Values come from the device's option object, where
 * channel -1 is read for the indoor station and channel 0 for the doorbell. Every row is added
 * with withShowNext(false), so none offers navigation. Rows whose source value is missing are
 * skipped.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 双目设置-主界面-更多-关于设备页面
 */
public class X35DevSettingBinocularAboutVM extends X35BaseSettingCommonListVM {

    public static final String BUNDLE_SHOW_DEVICE_CHANNEL_INFO = "show_device_channel_info";
    /**
     * 支持二维码展示
     */
    public static final int ACTION_SUPPORT_QR_CODE = 0x23;

    private static final String NONE = "none";

    private final MutableLiveData<Integer> mSignalChannel = new MutableLiveData<>();


    public X35DevSettingBinocularAboutVM(Application application) {
        super(application);
    }


    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // The argument is always true here, so the doorbell section is always built.
        initSettingItems(true);
    }

    private void initSettingItems(boolean showDoorbellInfo) {
        addSection(getString(SrcStringManager.SRC_deviceSetting_indoor_informa));
        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Indoor_station_model), null, mDeviceOption.getChannelModel(-1)).withShowNext(false);
        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Indoor_station_ID), null, mDeviceWrapper.getUID()).withShowNext(false);
        addCommonItem(getApplication().getString(SrcStringManager.SRC_devSetting_firmware_version), null, mDeviceOption.getChannelFWVersion(-1)).withShowNext(false);
        if (showDoorbellInfo) {
            addSection(getString(SrcStringManager.SRC_deviceSetting_doorbell_informa));
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Doorbell_model), null,  mDeviceOption.getChannelModel(0)).withShowNext(false);
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Doorbell_ID), null, mDeviceOption.getChannelSerialNum(0)).withShowNext(false);
            addCommonItem(getApplication().getString(SrcStringManager.SRC_devSetting_firmware_version), null, mDeviceOption.getChannelFWVersion(0)).withShowNext(false);
            // The battery type is lower-cased so that "NONE" in any case matches NONE and hides
            // the battery row.
            String batttype = mDeviceOption.getChannelBatteryStatus(mCurrentChannel);
            if(batttype!=null)
                batttype = batttype.toLowerCase();
            String deviceBatteryStr = "";
            if (!TextUtils.isEmpty(batttype) && !TextUtils.equals(batttype, NONE)) {
                int battery = mDeviceOption.getChannelBattery(mCurrentChannel);
                // The level shows as a percentage only in the range 0..100, e.g. 85 gives "85%";
                // out-of-range values leave the string empty, which hides the row.
                if (battery >= 0 && battery <= 100) {
                    deviceBatteryStr = battery + "%";
                }
            }
            if(!TextUtils.isEmpty(deviceBatteryStr))
                addCommonItem(getString(SrcStringManager.SRC_deviceSetting_battery_power), null, deviceBatteryStr).withShowNext(false);
        }
        String ip = mDeviceOption.getIpAddress();
        // Signal and IP come from the current channel and the device; their rows appear only when
        // signal is non-null and the IP is non-empty, while the section header is added either
        // way.
        Integer signal = mDeviceOption.getChannelSignal(mCurrentChannel);
        addSection(getString(SrcStringManager.SRC_deviceSetting_Internet_Information));
        if(signal!=null)
          addCommonItem(getString(SrcStringManager.SRC_deviceSetting_WiFi_signal_strength), null, SettingUtil.getDeviceSignal(getApplication(), signal)).withShowNext(false);
        if (!TextUtils.isEmpty(ip))
             addCommonItem(getString(SrcStringManager.SRC_deviceSetting_IP_address), null, ip).withShowNext(false);
        // The list is published once, after all sections and rows have been added.
        postItems();
    }

}
