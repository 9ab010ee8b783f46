/*
 * Only the title is set here; the rows come from X35DevSettingAboutVM through the common list
 * screen.
 */
package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevSettingAboutVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * "About this device" page of a single-lens camera (rows of X35DevSettingAboutVM).
 */
public class X35DevSettingAboutActivity extends X35DevSettingCommonListActivity<X35DevSettingAboutVM> {

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_About_this_machine);
    }

    /**
     * No handlers are added for these rows here.
     */
    @Override
    protected void initData(X35DevSettingAboutVM vm) {
    }
}
