/*
 * Shows a fixed help layout, titles it with a text looked up through getSourceString, and leaves
 * closing to bindFinish of the base activity.
 */
package com.bravora.modulemain.activity;

import android.os.Bundle;

import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Help page opened from the delete prompt of a device whose cloud service was bought on an iPhone:
 * the steps to stop the automatic renewal of that subscription in the store account.
 */
public class CloseAppleContractHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_close_apple_contract_help);
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicelist_view_auto_renewal_cancel_1));
        bindFinish();
    }
}
