/*
 * Help page for a 4G camera that did not come online. The parent builds the tips. This class adds
 * an optional failure banner that also uploads a failed add-device log, an APN link that hands the
 * setup info to the APN form, and a reconnect button that opens the 4G connect page again with the
 * same setup info.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvafen.device.R;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.log.collector.AddDeviceLogV3;
import com.bravora.commonutils.utils.DisplayUtil;

/**
 * 4G云卡连接帮助
 * <p>
 * Shown when a 4G (cloud SIM) camera did not come online: the SIM tips, then either connecting
 * again or entering the operator's APN. "bundle_show_connect_status" shows that the connection
 * failed; the failure ("error_msg") goes into the add-device log.
 */
public class CloudSimCardHelpActivity extends AddDeviceHelpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("bundle_show_connect_status", false)) {
            findViewById(R.id.help_status_tv).setVisibility(View.VISIBLE);
            // The failure is logged only when the banner is shown, so opening the page just for
            // its tips uploads nothing.
            recordFailure(getIntent().getStringExtra("error_msg"));
        }
        TextView otherTv = findViewById(R.id.help_other_tv);
        otherTv.setVisibility(View.VISIBLE);
        otherTv.setText(R.string.device_help_set_apn);
        otherTv.setOnClickListener(v -> {
            Intent intent = new Intent(this, X35ConfigAPNActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
            startActivity(intent);
            // Calling finish() after starting the APN form keeps this help page out of the back
            // stack; the reconnect button does the same.
            finish();
        });
    }

    private void recordFailure(String errorMsg) {
        // A log already under way is continued when one can be restored; otherwise a new one is
        // started, so the failure is still recorded.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        if (collector == null) {
            collector = new AddDeviceLogV3();
        }
        if (mSetupInfo != null) {
            collector.deviceId(mSetupInfo.getEseeId());
        }
        // An absent or empty error message becomes "[unknown]", so the log never carries an empty
        // message.
        collector.msg(TextUtils.isEmpty(errorMsg) ? "[unknown]" : errorMsg);
        collector.result(0);
        collector.upload();
        DisplayUtil.ADD_DEVICE_PROCESS = 1;
    }

    @Override
    protected int getHelpTitle() {
        return R.string.device_help_cloud_sim_title;
    }

    @Override
    protected int getHelpTips() {
        return R.array.device_help_cloud_sim_tips;
    }

    @Override
    protected int getActionText() {
        return R.string.device_help_reconnect;
    }

    @Override
    protected void onClickAction(View view) {
        Intent intent = new Intent(this, X35Connect4GDeviceActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        startActivity(intent);
        finish();
    }
}
