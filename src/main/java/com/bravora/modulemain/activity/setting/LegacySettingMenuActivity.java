/*
 * Base for the older settings menus. In buildRows, subclasses call addRow to pair each title with
 * a Runnable. This class shows the titles in a SettingItemRecyclerAdapter and runs the matching
 * Runnable when a row is tapped. Rows open pages either by class through open or by router path
 * through route, and both carry this page's intent extras along. rebuildRows clears and refills
 * both lists when the device's options change.
 */
package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.x350.view.X35DevSettingAboutActivity;
import com.bravora.modulemain.x350.view.X35DevSettingAdvSettingActivity;
import com.bravora.modulemain.x350.view.X35DevSettingStorageActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The older settings home of a device (C-chip single cameras and gateways): a plain list of the
 * setting pages, each opened with this page's extras. Subclasses choose the rows.
 */
abstract class LegacySettingMenuActivity extends BaseSettingActivity implements SettingItemRecyclerAdapter.OnItemClickListener {

    /**
     * mActions.get(i) is what the row at mItems.get(i) does. addRow is the only place that adds to
     * either list, so both stay the same length and order, which onItemClick relies on.
     */
    private final List<Runnable> mActions = new ArrayList<>();
    private final List<SettingItemInfo> mItems = new ArrayList<>();
    private SettingItemRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(getLayoutId());
        setBaseTitle(getTitleText());
        bindFinish();
        // buildRows runs before the adapter exists, so subclasses only fill the two lists. The
        // adapter receives them right after.
        buildRows();
        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setItemData(mItems);
        mAdapter.setOnItemClickListener(this);
        JARecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
    }

    /**
     * The page's layout; it holds the title bar and the list (recycler_view).
     */
    protected int getLayoutId() {
        return R.layout.main_activity_legacy_setting_menu;
    }

    /**
     * Builds the rows again, after the device told its options anew.
     */
    protected void rebuildRows() {
        // Both lists are cleared together so that row and action indexes stay aligned.
        mItems.clear();
        mActions.clear();
        buildRows();
        mAdapter.setItemData(mItems);
    }

    protected abstract String getTitleText();

    protected abstract void buildRows();

    protected void addRow(String title, Runnable action) {
        // Rows carry an empty value text; only the title is shown.
        mItems.add(SettingItemRecyclerAdapter.addItem(SettingItemRecyclerAdapter.TYPE_ICON, title, ""));
        mActions.add(action);
    }

    protected void open(Class<?> page) {
        // Passes every extra of this page's intent, so the opened page sees the same device keys
        // this page got.
        startActivity(new Intent(this, page).putExtras(getIntent()));
    }

    protected void route(String path) {
        // Like open, this forwards all of this page's extras, here through the router by path.
        RouterUtil.build(path).with(getIntent().getExtras()).navigation(this);
    }

    /**
     * The rows every device has: recording, storage, Wi-Fi, advanced settings and about.
     */
    protected void addCommonRows() {
        addRow(getString(SrcStringManager.SRC_device_record), () -> route("/ModuleMain/RecordTypeActivity"));
        addRow(getString(SrcStringManager.SRC_deviceSetting_Storage_settings), () -> open(X35DevSettingStorageActivity.class));
        // The Wi-Fi row exists only when the device supports setting Wi-Fi, which shifts the index
        // of every later row by one. Rows are matched to actions by position, never by title.
        if (mDeviceOption.isSupportSetWifi()) {
            addRow(getString(SrcStringManager.SRC_Devicesetting_Setup_WiFi_network), () -> route("/ModuleMain/DeviceWifiInfoActivity"));
        }
        addRow(getString(SrcStringManager.SRC_devicesetting_advanced_settings), () -> open(X35DevSettingAdvSettingActivity.class));
        addRow(getString(SrcStringManager.SRC_deviceSetting_About_this_machine), () -> open(X35DevSettingAboutActivity.class));
    }

    @Override
    public void onItemClick(View itemView, SettingItemInfo itemInfo, int position) {
        // position is the list index of the tapped row and is used directly as the index into
        // mActions.
        mActions.get(position).run();
    }
}
