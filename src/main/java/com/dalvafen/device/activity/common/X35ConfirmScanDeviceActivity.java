/*
 * Shows the id of a device about to be added and picks its next page from the mode it was opened
 * in. The setup info read here is passed on under INTENT_SETUP_INFO, a different key from the one
 * it arrives under.
 */
package com.dalvafen.device.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.X35ConfigWifiActivity;
import com.dalvafen.device.activity.X35Connect4GDeviceActivity;
import com.dalvafen.device.activity.X35DevPowerOnActivity;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 确认扫描到的4G设备
 * <p>
 * Confirms a camera that can go online over 4G ("bundle_device_setup_info"). A camera only read
 * from its label first gets the power-on guide. One found nearby ("bundle_id_device_mode") is
 * already on: it is connected over 4G right away, or given a Wi-Fi when it can use one.
 */
public class X35ConfirmScanDeviceActivity extends BaseActivity {

    private DeviceSetupInfo mSetupInfo;
    /**
     * True when the device was found nearby rather than read from a label; false when the extra is
     * absent.
     */
    private boolean mIdDeviceMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_x35_confirm_scan_device);
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice));
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("bundle_device_setup_info");
        mIdDeviceMode = getIntent().getBooleanExtra("bundle_id_device_mode", false);
        // Without setup info there is nothing to show or pass on, so the page closes at once.
        if (mSetupInfo == null) {
            finish();
            return;
        }

        ((TextView) findViewById(R.id.confirm_device_id_tv)).setText(
                TextUtils.isEmpty(mSetupInfo.getEseeId()) ? "" : String.format("ID: %1$s", mSetupInfo.getEseeId()));
        // The Wi-Fi choice needs both the nearby mode and a parsed code with either of the two
        // abilities. A missing code extra hides it.
        boolean canWifi = mIdDeviceMode && mSetupInfo.getCodeExtra() != null
                && (mSetupInfo.getCodeExtra().hasAbilityStaWifi() || mSetupInfo.getCodeExtra().hasAbilityQrPairing());
        TextView wifiTv = findViewById(R.id.confirm_wifi_tv);
        wifiTv.setVisibility(canWifi ? View.VISIBLE : View.GONE);
        wifiTv.setOnClickListener(v -> go(X35ConfigWifiActivity.class));
        findViewById(R.id.confirm_next_tv).setOnClickListener(v -> {
            if (mIdDeviceMode) {
                // The scanner stored QR as the type; in nearby mode it is switched to ID before
                // the setup info moves on.
                mSetupInfo.setType(DeviceSetupType.ID);
                go(X35Connect4GDeviceActivity.class);
            } else {
                go(X35DevPowerOnActivity.class);
            }
        });
    }

    /**
     * Both buttons send the same setup object, so any change made to it here travels with it.
     */
    private void go(Class<?> target) {
        Intent intent = new Intent(this, target);
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        startActivity(intent);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }
}
