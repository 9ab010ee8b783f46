/*
 * Picks one of three read-only row sets by the int extra and posts the list; a missing or unknown
 * page value posts an empty list. Value rows go through addRow, which drops rows whose value is
 * null or empty, so a setting the device does not report is not shown.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bravora.modulemain.R;
import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Read-only setting pages, one per "page" extra: the daylight saving time the device follows
 * (country, period, on or off), the voice-assistant link state, and the lens-linkage check result.
 */
public class X35DevSettingInfoVM extends X35BaseSettingCommonListVM {

    public static final String KEY_PAGE = "info_page";
    /**
     * Values of the KEY_PAGE extra; 0 or any other number selects no page.
     */
    public static final int PAGE_DAYLIGHT = 1;
    public static final int PAGE_ALEXA = 2;
    public static final int PAGE_LINKAGE_CHECK = 3;

    public X35DevSettingInfoVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        switch (intent.getIntExtra(KEY_PAGE, 0)) {
            case PAGE_DAYLIGHT:
                Boolean enabled = mDeviceOption.isDaylightSavingTimeEnabled(false);
                addRow(getString(SrcStringManager.SRC_devSetting_daylightTime),
                        enabled == null ? null : SettingUtil.getSwitchState(getApplication(), enabled));
                addRow(getString(R.string.settings_dst_country), mDeviceOption.getDaylightSavingCountry(false));
                addRow(getString(R.string.settings_dst_period), mDeviceOption.getDaylightSavingTime(false));
                break;
            case PAGE_ALEXA:
                Boolean linked = mDeviceOption.getAlexa();
                addRow(getString(R.string.settings_voice_assistant),
                        linked == null ? null : SettingUtil.getSwitchState(getApplication(), linked));
                addLinkText(getString(R.string.settings_voice_assistant_tip));
                break;
            case PAGE_LINKAGE_CHECK:
                // Always shows the fixed "done" text; the value is not read from the device.
                addRow(getString(SrcStringManager.SRC_deviceSetting_Camera_linkage), getString(R.string.settings_linkage_check_done));
                addLinkText(getString(SrcStringManager.SRC_deviceSetting_Alarm_linkage_describe));
                break;
            default:
                break;
        }
        postItems();
    }

    private void addRow(String title, String value) {
        // Rows are shown as plain values, with no next arrow and no click.
        if (!TextUtils.isEmpty(value)) {
            addCommonItem(title, null, value).withShowNext(false).withClickable(false);
        }
    }
}
