/*
 * Lets the user pick a camera's night-vision mode; clicked rows go to the view model, and
 * finishing reports RESULT_OK when the view model recorded a change.
 */
package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingNightModeVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Night-vision mode of a camera (route /ModuleMain/X35DevSettingNightModeActivity, from live view
 * and the picture settings). Returns RESULT_OK when the mode was changed.
 */
public class X35DevSettingNightModeActivity extends X35DevSettingCommonListActivity<X35DevSettingNightModeVM> {

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_night_vision_settings);
    }

    @Override
    protected void initData(X35DevSettingNightModeVM vm) {
        // The clicked item itself is passed to the view model, which applies the mode and tracks
        // whether anything changed.
        mAdapter.setOnItemClickListener((adapter, view, position) -> vm.onItemClick((X35SettingItem) adapter.getItem(position)));
    }

    @Override
    public void finish() {
        // The result is set before super.finish so the caller's launcher receives it; the null
        // check covers a finish before the view model is bound.
        if (viewModel != null && viewModel.isModify()) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
