/*
 * Shows the device's model, firmware version, Wi-Fi name, IP address, MAC address and TF card
 * capacity as a read-only list, filled from values mDeviceOption already holds. onCreate wires the
 * list and calls showInfo once. Pulling down runs refresh, which asks the device for its info and
 * wireless station data in one get session. When the answer comes back without error, showInfo
 * runs again on the UI thread. showInfo always rebuilds the whole list and stamps the header with
 * the current time.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * What the device reports about itself on the older pages (route
 * /ModuleMain/DeviceSettingManagerActivity): model, firmware, network, storage. Pulling down asks
 * the device again; the line on top tells when it last answered.
 */
public class DeviceSettingManagerActivity extends BaseSettingActivity {

    JARecyclerView mRecyclerView;
    SwipeRefreshLayout mRefreshLayout;
    TextView mDes;

    private SettingItemRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When super.onCreate has already finished the page, the layout, bindings and list are
        // skipped.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.main_activity_device_setting_manager);
        ButterKnife.bind(this);
        setBaseTitle(getString(SrcStringManager.SRC_deviceSetting_About_this_machine));
        mAdapter = new SettingItemRecyclerAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this::refresh);
        showInfo();
    }

    private void refresh() {
        // The listener runs off the UI thread, so every view change inside it goes through
        // runOnUiThread.
        int result = mDeviceOption.newGetSession().usePassword().closeAfterFinish()
                .appendDeviceInfo().appendWirelessStation()
                .addListener((device, errType, errCode, channel) -> runOnUiThread(() -> {
                    // The spinner stops on any answer, but the list is rebuilt only when errType
                    // is 0. On error the old values and the old timestamp stay.
                    mRefreshLayout.setRefreshing(false);
                    if (errType == 0) {
                        showInfo();
                    }
                }))
                .commit();
        // The code treats a nonzero commit result as a request that never started, so it stops the
        // spinner itself.
        if (result != 0) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void showInfo() {
        List<SettingItemInfo> items = new ArrayList<>();
        add(items, getString(SrcStringManager.SRC_devicesetting_Model), mDeviceOption.getChannelModel(-1));
        add(items, getString(SrcStringManager.SRC_devSetting_firmware_version), mDeviceOption.getVersion());
        add(items, "SSID", mDeviceOption.getWirelessSSID());
        add(items, getString(SrcStringManager.SRC_deviceSetting_IP_address), mDeviceOption.getIpAddress());
        add(items, "MAC", mDeviceOption.getMacAddress());
        add(items, getString(SrcStringManager.SRC_deviceSetting_total_capacity_SD), mDeviceOption.getTFCardTotalSpace());
        mAdapter.setItemData(items);
        // The time shown is the phone's clock when the list was built, not a time sent by the
        // device. It is formatted with the user's 12/24-hour setting.
        mDes.setText(getString(R.string.settings_updated_at, DateFormat.getTimeFormat(this).format(System.currentTimeMillis())));
    }

    /**
     * Null or empty values are skipped, so only reported fields get a row. For example, if
     * getMacAddress returns an empty string, there is no MAC row and at most five rows remain.
     */
    private static void add(List<SettingItemInfo> items, String title, String value) {
        if (!TextUtils.isEmpty(value)) {
            items.add(SettingItemRecyclerAdapter.addItem(SettingItemRecyclerAdapter.TYPE_ICON, title, value));
        }
    }

    public void onClickBack(View view) {
        finish();
    }
}
