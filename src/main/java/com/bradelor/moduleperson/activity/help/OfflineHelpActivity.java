/*
 * Explains why a device may be offline and offers a route to the online service. onCreate looks up
 * the device in the device list by the uid_key extra. It picks the 4G or Wi-Fi tip list depending
 * on whether the device reports LTE support, and numbers the tips into one text. When the contact
 * button is tapped, the uid is handed on to the support centre.
 */
package com.bradelor.moduleperson.activity.help;

import android.os.Bundle;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.bradelor.moduleperson.base.BaseActivity;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Help for a device that is offline (uid_key): what to check for a 4G device (signal, data plan,
 * SIM card) or a Wi-Fi device (power, router, distance, password), and a way to the online
 * service about it.
 */
public class OfflineHelpActivity extends BaseActivity {

    /**
     * These are string ids resolved through getSourceString. On screen the tips are numbered by
     * array position, 1 to 7 here, whatever the constants' names say.
     */
    private static final int[] TIPS_4G = {
            SrcStringManager.SRC_devicelist_offline_help_4G_1,
            SrcStringManager.SRC_devicelist_offline_help_4G_2,
            SrcStringManager.SRC_devicelist_offline_help_4G_3,
            SrcStringManager.SRC_devicelist_offline_help_4G_5,
            SrcStringManager.SRC_devicelist_offline_help_4G_6,
            SrcStringManager.SRC_devicelist_offline_help_4G_7,
            SrcStringManager.SRC_devicelist_offline_help_4G_8,
    };

    private static final int[] TIPS_WIFI = {
            SrcStringManager.SRC_devicelist_offline_help_wifi_1,
            SrcStringManager.SRC_devicelist_offline_help_wifi_2,
            SrcStringManager.SRC_devicelist_offline_help_wifi_3,
            SrcStringManager.SRC_devicelist_offline_help_wifi_4,
            SrcStringManager.SRC_devicelist_offline_help_wifi_5,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_offline_help);
        bindBack();
        setThemeTitle(getSourceString(SrcStringManager.SRC_devicelist_Device_offline_1));
        String uid = getIntent().getStringExtra("uid_key");
        // No uid means no lookup; an unknown uid also leaves wrapper null, which selects the Wi-Fi
        // tips.
        DeviceWrapper wrapper = uid == null ? null : DeviceListManager.getDefault().findDevice(uid);
        // 4G is chosen only when the device has an LTE object that reports support; any missing
        // part falls back to the Wi-Fi list.
        boolean is4G = wrapper != null && wrapper.getLTE() != null && wrapper.getLTE().isSupport();
        ((TextView) findViewById(R.id.offline_help_device_tv)).setText(
                wrapper != null ? wrapper.getInfo().getNickname() : uid);
        // Builds text such as "1. first tip\n2. second tip", with a newline only between entries
        // and none after the last.
        StringBuilder tips = new StringBuilder();
        int number = 1;
        for (int tip : is4G ? TIPS_4G : TIPS_WIFI) {
            if (tips.length() > 0) {
                tips.append('\n');
            }
            tips.append(number++).append(". ").append(getSourceString(tip));
        }
        ((TextView) findViewById(R.id.offline_help_tips_tv)).setText(tips);
        // The same uid and the offline title are passed on, so the support centre opens about this
        // device.
        findViewById(R.id.offline_help_contact_btn).setOnClickListener(v -> startActivity(
                SupportCenterActivity.intentOnlineService(this, uid,
                        getSourceString(SrcStringManager.SRC_devicelist_Device_offline_1), true)));
    }
}
