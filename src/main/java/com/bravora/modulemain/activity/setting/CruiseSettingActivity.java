/*
 * Three fixed rows correspond by position to MODES, so the order of the titles and of MODES must
 * match. onCreate leaves at once when there is no PTZ or the options say cruise is unsupported;
 * otherwise it checks the row of the current mode. A click sends the matching PTZ command, stores
 * the mode on the PTZ and moves the check, without waiting for any answer from the camera.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.ptz.PTZ;

import java.util.ArrayList;
import java.util.List;

/**
 * Pan/tilt cruise of a camera (opened from the live view's pan/tilt menu with uid_key): off, a
 * sweep over the whole range, or a round of the saved presets. The choice starts or stops the
 * camera's cruise at once.
 */
public class CruiseSettingActivity extends BaseSettingActivity implements SettingItemRecyclerAdapter.OnItemClickListener {

    static final String MODE_NONE = "none";
    static final String MODE_FULL = "full";
    static final String MODE_PRESET = "preset";

    private static final String[] MODES = {MODE_NONE, MODE_FULL, MODE_PRESET};

    private PTZ mPTZ;
    private SettingItemRecyclerAdapter mAdapter;
    private final List<SettingItemInfo> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.main_activity_legacy_setting_menu);
        setBaseTitle(getString(SrcStringManager.SRC_preview_cruise));
        bindFinish();
        mPTZ = mDeviceWrapper.getDevice().getCamera(mCurrentChannel).getPTZ();
        // Only an explicit FALSE blocks the page; a null answer, meaning not reported, lets it
        // open.
        if (mPTZ == null || Boolean.FALSE.equals(mDeviceOption.isSupportPtzCruise())) {
            JAToast.show(this, getString(SrcStringManager.SRC_preview_does_not_support_cruise));
            finish();
            return;
        }
        int[] titles = {R.string.settings_cruise_off, R.string.settings_cruise_full, R.string.settings_cruise_preset};
        for (int title : titles) {
            mItems.add(SettingItemRecyclerAdapter.addItem(SettingItemRecyclerAdapter.TYPE_ICON, getString(title), ""));
        }
        // The mode kept on the PTZ is preferred; the device options are read only when it is null
        // or empty.
        String mode = mPTZ.getPTZCruiseMode();
        if (mode == null || mode.isEmpty()) {
            mode = mDeviceOption.getPTZCruiseMode(false);
        }
        // A mode counts only while the camera is cruising. Example: mode "full" but not cruising
        // checks the "none" row. An unknown mode string checks no row.
        markMode(mPTZ.isCruising() && mode != null ? mode : MODE_NONE);

        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setItemData(mItems);
        mAdapter.setOnItemClickListener(this);
        JARecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
    }

    private void markMode(String mode) {
        for (int i = 0; i < MODES.length; i++) {
            // At most one row is checked, the one whose MODES entry equals the mode.
            mItems.get(i).setSuccessIcon(MODES[i].equals(mode));
        }
    }

    @Override
    public void onItemClick(View itemView, SettingItemInfo itemInfo, int position) {
        // The row position indexes MODES directly, so this relies on the adapter keeping rows in
        // the order of mItems.
        String mode = MODES[position];
        if (MODE_FULL.equals(mode)) {
            mPTZ.cruise();
        } else if (MODE_PRESET.equals(mode)) {
            mPTZ.cruiseByPosition();
        } else {
            // The "none" row and any other position stop the cruise.
            mPTZ.resetCruise();
        }
        mPTZ.setPTZCruiseMode(mode);
        markMode(mode);
        // Handing the list back makes the adapter redraw the moved check icon.
        mAdapter.setItemData(mItems);
    }
}
