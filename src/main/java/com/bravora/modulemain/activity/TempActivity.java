/*
 * Reads uid_key from its extras, looks the device up in DeviceListManager and routes the very same
 * extras to one of three display screens chosen by camera kind. It finishes inside onCreate every
 * time, so it never shows anything of its own. Missing extras, a missing uid or an unknown device
 * lead nowhere.
 */
package com.bravora.modulemain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.router.RouterUtil;

/**
 * Invisible stop between a call/tamper notification and the display screen: it opens the display
 * screen that fits the device (two-lens, three-lens or single) with the extras it was given, and
 * closes. An unknown device opens nothing.
 */
public class TempActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String uid = extras == null ? null : extras.getString("uid_key");
        DeviceWrapper wrapper = uid == null ? null : DeviceListManager.getDefault().findDevice(uid);
        if (wrapper != null) {
            String path;
            // The checks run in order, so a device reporting both triple and dual is sent to the
            // triple screen.
            if (wrapper.isTripleCameraDevice()) {
                path = "/ModuleMain/X35TripleCameraDeviceDisplayActivity";
            } else if (wrapper.isDualCameraDevice() || wrapper.isBinocularDevice()) {
                path = "/ModuleMain/X35DualCameraDeviceDisplayActivity";
            } else {
                path = "/ModuleMain/X35CommonDisplayActivity";
            }
            // FLAG_ACTIVITY_SINGLE_TOP reuses the display screen if it is already on top instead
            // of stacking another copy.
            RouterUtil.build(path)
                    .with(extras)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation(this);
        }
        finish();
    }
}
