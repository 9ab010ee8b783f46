/*
 * Forwards each switch row's change to X35DevSettingPtzVM as the row position and its new state.
 * The title and the list frame come from X35DevSettingCommonListActivity; this class only names
 * the screen and wires the switches.
 */
package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevSettingPtzVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Pan/tilt settings of a camera (rows of X35DevSettingPtzVM).
 */
public class X35DevSettingPtzActivity extends X35DevSettingCommonListActivity<X35DevSettingPtzVM> {

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_preview_ptz_regulation);
    }

    @Override
    protected void initData(X35DevSettingPtzVM vm) {
        mAdapter.setSwitchButtonListener((buttonView, position, isChecked) -> vm.onCheckedChanged(position, isChecked));
    }
}
