/*
 * A row is added only for a setting the device reports as non-null, and mKeys records that row's
 * key in the same order, so a row position always maps to its key. Switching a row sends a session
 * carrying only that setting, plus the channel on multi-channel devices. On failure the switch is
 * set back, that row is redrawn and a toast is shown.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.option.SetOptionSession;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Motion detection of a camera on the older pages (route /ModuleMain/DeviceMotionSettingManagerActivity):
 * switches for motion detection, human detection and alarm push, each when the device reports it.
 */
public class DeviceMotionSettingManagerActivity extends BaseSettingActivity implements SettingItemRecyclerAdapter.OnCheckBoxChangeListener {

    JARecyclerView mRecyclerView;

    /**
     * Kept parallel to the rows. Example: with human detection unreported, the rows are motion and
     * push, mKeys is ["motion","push"], and position 1 maps to push.
     */
    private final List<String> mKeys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.main_activity_device_motion_setting_manager);
        ButterKnife.bind(this);
        setBaseTitle(getString(SrcStringManager.SRC_deviceSetting_Smart_detection_alarm));
        List<SettingItemInfo> items = new ArrayList<>();
        add(items, "motion", getString(SrcStringManager.SRC_devSettings_motionDetection_record), mDeviceOption.isMotionEnabled(true));
        add(items, "human", getString(SrcStringManager.SRC_deviceSetting_Human_motion_detection), mDeviceOption.isSmartDetectEnable());
        add(items, "push", getString(SrcStringManager.SRC_devicelist_alarm_push), mDeviceOption.isPushEnabled(true));
        SettingItemRecyclerAdapter adapter = new SettingItemRecyclerAdapter(this);
        adapter.setItemData(items);
        adapter.setOnCheckBoxChangeListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    private void add(List<SettingItemInfo> items, String key, String title, Boolean value) {
        if (value == null) {
            return;
        }
        items.add(SettingItemRecyclerAdapter.addItem(value, SettingItemRecyclerAdapter.TYPE_SWITCH, title, ""));
        // The key is added only together with its row, which keeps both lists the same length.
        mKeys.add(key);
    }

    @Override
    public void onCheckBoxChange(View view, SettingItemInfo info, int position) {
        // Read as the state after the tap; a failed answer restores the opposite value.
        boolean enable = info.isCheckBoxEnable();
        SetOptionSession session = mDeviceOption.newSetSession().usePassword().enableCombine(true);
        switch (mKeys.get(position)) {
            case "motion":
                session.enableMotionDetection(enable);
                break;
            case "human":
                session.enableSmartDetection(enable);
                break;
            // The push case is reached for "push" and for any key not matched above.
            default:
                session.enableMotionPush(enable);
                break;
        }
        // The channel is added only when the device has more than one channel.
        if (mDeviceWrapper.getChannelCount() > 1) {
            session.enableChannelSetting(mCurrentChannel);
        }
        session.addListener((device, resultCode, id, paramInt) -> runOnUiThread(() -> {
            if (resultCode != 0) {
                // Setting the switch back and redrawing its row undoes the tap the device refused.
                info.setCheckBoxEnable(!enable);
                mRecyclerView.getAdapter().notifyItemChanged(position);
                Toast.makeText(this, getString(SrcStringManager.SRC_devicesetting_setup_fail), Toast.LENGTH_SHORT).show();
            }
        })).commit();
    }

    public void onClickBack(View view) {
        finish();
    }
}
