/*
 * Shows the daylight-saving rules the device follows as read-only rows. It marks the launching
 * intent with the daylight page key for the shared info view model.
 */
package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.X35DevSettingInfoVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Daylight saving time the device follows (read-only rows of X35DevSettingInfoVM).
 */
public class X35DevSettingDayLightTimeActivity extends X35DevSettingCommonListActivity<X35DevSettingInfoVM> {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // The page key is added before super.onCreate so the view model set up during creation
        // sees it.
        getIntent().putExtra(X35DevSettingInfoVM.KEY_PAGE, X35DevSettingInfoVM.PAGE_DAYLIGHT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_devSetting_daylightTime);
    }

    /**
     * The rows are display-only, so no click or switch listener is attached.
     */
    @Override
    protected void initData(X35DevSettingInfoVM vm) {
    }
}
