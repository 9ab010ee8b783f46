/*
 * Shows the device's voice-assistant link as read-only rows. It tags the launching intent with the
 * voice-assistant page key so the shared info view model builds that page's rows.
 */
package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.X35DevSettingInfoVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Voice-assistant link of the device (read-only rows of X35DevSettingInfoVM).
 */
public class X35DevSettingAlexaActivity extends X35DevSettingCommonListActivity<X35DevSettingInfoVM> {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // The page key is written before super.onCreate so it is already in the intent when the
        // base class's creation runs.
        getIntent().putExtra(X35DevSettingInfoVM.KEY_PAGE, X35DevSettingInfoVM.PAGE_ALEXA);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.settings_voice_assistant);
    }

    @Override
    protected void initData(X35DevSettingInfoVM vm) {
    }
}
