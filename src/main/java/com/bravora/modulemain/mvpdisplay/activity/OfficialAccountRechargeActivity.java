/*
 * Rewrites its own launching intent so the base H5 page opens the recharge_url extra under the
 * recharge title.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.os.Bundle;

import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.BaseCommonH5Activity;

/**
 * Recharge of a 4G card on the operator's own page (extra recharge_url), inside the app.
 */
public class OfficialAccountRechargeActivity extends BaseCommonH5Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate, so the extras are already in place when the base onCreate
        // runs.
        getIntent().putExtra(EXTRA_URL, getIntent().getStringExtra("recharge_url"));
        getIntent().putExtra(EXTRA_TITLE, getString(R.string.main_recharge));
        super.onCreate(savedInstanceState);
    }
}
