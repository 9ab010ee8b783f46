/*
 * Page shown after a device is added. It shows the device's name. The buy button, the skip button
 * and the back key all end the add flow by going home with the add-success message. The buy button
 * also opens the cloud store route with the device's ID and store URL.
 */
package com.dalvafen.device.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 云存储推广
 * <p>
 * Shown once a device was added whose account may buy cloud storage for it (the setup carries
 * the store address). The user opens the cloud store for the new device or goes home.
 */
public class CloudPromotionActivity extends BaseActivity {

    private DeviceSetupInfo mSetupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_cloud_promotion);
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");

        TextView nameTv = findViewById(R.id.cloud_promotion_device_tv);
        if (mSetupInfo != null) {
            // The nickname wins when it is set, and an empty nickname falls back to the device ID.
            // With no setup info, the text view keeps its layout text.
            nameTv.setText(TextUtils.isEmpty(mSetupInfo.getDeviceNick()) ? mSetupInfo.getEseeId() : mSetupInfo.getDeviceNick());
        }
        findViewById(R.id.cloud_promotion_buy_tv).setOnClickListener(v -> {
            backToMain(1, true, SrcStringManager.SRC_addDevice_success);
            // When setup info is missing, the store is still opened, with an empty ID and a null
            // URL.
            RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                    .withString("uid_key", mSetupInfo != null ? mSetupInfo.getEseeId() : "")
                    .withString("url", mSetupInfo != null ? mSetupInfo.getCloudUrl() : null)
                    .navigation(this);
        });
        findViewById(R.id.cloud_promotion_skip_tv).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        backToMain(1, true, SrcStringManager.SRC_addDevice_success);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }
}
