/*
 * The device "About" screen. It is a common list activity bound to `X35DevSettingBinocularAboutVM`
 * that only supplies its title.
 */
package com.bravora.modulemain.feature.binocular.mvvm.view;

import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevSettingBinocularAboutVM;
import com.bravora.modulemain.x350.view.X35DevSettingCommonListActivity;
import com.bravora.modulesrc.SrcStringManager;

public class X35DevSettingBinocularAboutActivity extends X35DevSettingCommonListActivity<X35DevSettingBinocularAboutVM> {

    /**
     * Left empty, so loading the list's content is left to the view-model and the base activity.
     */
    @Override
    protected void initData(X35DevSettingBinocularAboutVM vm) {
    }

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_About_this_machine);
    }
}
