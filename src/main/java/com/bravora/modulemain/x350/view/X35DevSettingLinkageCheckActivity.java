/*
 * Shows the lens-linkage self-check result as read-only rows. It sets the linkage-check page key
 * on the launching intent for the shared info view model.
 */
package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.X35DevSettingInfoVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Result of the lens-linkage self-check (read-only rows of X35DevSettingInfoVM).
 */
public class X35DevSettingLinkageCheckActivity extends X35DevSettingCommonListActivity<X35DevSettingInfoVM> {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // The page key must be in the intent before super.onCreate so the view model builds the
        // linkage rows.
        getIntent().putExtra(X35DevSettingInfoVM.KEY_PAGE, X35DevSettingInfoVM.PAGE_LINKAGE_CHECK);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_Camera_linkage);
    }

    /**
     * No listeners are attached because these rows are display-only.
     */
    @Override
    protected void initData(X35DevSettingInfoVM vm) {
    }
}
