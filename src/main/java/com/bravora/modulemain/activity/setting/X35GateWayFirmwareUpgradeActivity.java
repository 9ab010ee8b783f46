/*
 * Lists the firmware version of a gateway or NVR and of each of its channels, and starts a one-key
 * upgrade of the whole device. onCreate fills the adapter once from buildUnits and shows the
 * upgrade state mDeviceOption held at that moment; this class does not refresh either later.
 * onClickUpgrade sends the upgrade in a set session and switches the state line to the updating or
 * the exception text by the device's answer.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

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
 * Firmware of a gateway / NVR and its channels: one row per unit with the version it runs, and a
 * one-key upgrade of the whole device. The upgrade state the device reports is shown under the
 * list.
 */
public class X35GateWayFirmwareUpgradeActivity extends BaseSettingActivity {

    // Public: the views are bound by the _ViewBinding of this page and of the doorbell page that
    // extends it from another package.
    public LinearLayout mRootLl;
    public JARecyclerView mRecyclerView;
    public TextView mOneKeyUpGradeTv;
    public TextView mUpgradeTv;

    protected SettingItemRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.main_activity_firmware_upgrade);
        ButterKnife.bind(this);
        setBaseTitle(getString(SrcStringManager.SRC_devSetting_firmware_version));
        mAdapter = new SettingItemRecyclerAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemData(buildUnits());
        showUpgradeState();
    }

    /**
     * The device itself, then each channel that reports a version.
     */
    protected List<SettingItemInfo> buildUnits() {
        List<SettingItemInfo> list = new ArrayList<>();
        list.add(SettingItemRecyclerAdapter.addItem(SettingItemRecyclerAdapter.TYPE_ICON,
                mDeviceWrapper.getInfo().getNickname(), mDeviceOption.getVersion()));
        // Example: four channels where only channels 0 and 2 report a version give three rows, the
        // device and then labels numbered 1 and 3, since the label uses channel + 1.
        for (int channel = 0; channel < mDeviceWrapper.getChannelCount(); channel++) {
            String version = mDeviceOption.getChannelFWVersion(channel);
            if (version != null && !version.isEmpty()) {
                list.add(SettingItemRecyclerAdapter.addItem(SettingItemRecyclerAdapter.TYPE_ICON,
                        getString(R.string.settings_channel_n, channel + 1), version));
            }
        }
        return list;
    }

    /**
     * Hides the state line when the device reports no status; otherwise shows the status, with the
     * progress and a percent sign appended only when a progress value exists, so status "x" with
     * progress 40 reads "x 40%".
     */
    private void showUpgradeState() {
        String status = mDeviceOption.getUpgradeStatus();
        Integer progress = mDeviceOption.getUpgradeProgress();
        if (status == null || status.isEmpty()) {
            mUpgradeTv.setVisibility(View.GONE);
            return;
        }
        mUpgradeTv.setVisibility(View.VISIBLE);
        mUpgradeTv.setText(progress == null ? status : status + " " + progress + "%");
    }

    /**
     * The button is disabled only when commit returned 0, so a request that never went out leaves
     * it usable; the listener enables it again on any answer.
     */
    public void onClickUpgrade(View view) {
        int result = mDeviceOption.newSetSession().usePassword().closeAfterFinish()
                .upgradeFirmware()
                .addListener((device, resultCode, id, paramInt) -> runOnUiThread(() -> {
                    mOneKeyUpGradeTv.setEnabled(true);
                    // resultCode 0 means the device accepted the upgrade; any other code shows the
                    // exception text.
                    if (resultCode == 0) {
                        mUpgradeTv.setVisibility(View.VISIBLE);
                        mUpgradeTv.setText(SrcStringManager.SRC_deviceSetting_updating_firmware);
                    } else {
                        mUpgradeTv.setVisibility(View.VISIBLE);
                        mUpgradeTv.setText(SrcStringManager.SRC_deviceSetting_firmware_update_excep);
                    }
                }))
                .commit();
        if (result == 0) {
            mOneKeyUpGradeTv.setEnabled(false);
        }
    }

    public void onClickBack(View view) {
        finish();
    }
}
