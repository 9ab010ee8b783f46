/*
 * Recording settings list where the only tap handled is the schedule row, which opens
 * X35DevSettingTimeRecordScheduleActivity.
 */
package com.bravora.modulemain.x350.view;

import android.content.Intent;

import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingVideoRecordVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Recording settings of a camera (rows of X35DevSettingVideoRecordVM); opens the timed-recording
 * schedules.
 */
public class X35DevSettingVideoRecordActivity extends X35DevSettingCommonListActivity<X35DevSettingVideoRecordVM> {

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_devicesetting_record_setting);
    }

    @Override
    protected void initData(X35DevSettingVideoRecordVM vm) {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if ("record_item_schedule".equals(((X35SettingItem) adapter.getItem(position)).getItemTag())) {
                // putExtras copies every extra of this screen's intent, so the schedule screen
                // receives the same device data this screen was started with.
                startActivity(new Intent(this, X35DevSettingTimeRecordScheduleActivity.class).putExtras(getIntent()));
            }
        });
    }
}
