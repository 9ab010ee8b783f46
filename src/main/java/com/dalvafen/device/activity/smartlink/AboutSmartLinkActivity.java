/*
 * Shows the smart-link explanation page and, when the start view is clicked, routes by path to the
 * Wi-Fi input page; the status bar takes the src_c56 colour.
 */
package com.dalvafen.device.activity.smartlink;

import android.os.Bundle;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.bravora.commonutils.router.RouterUtil;

/**
 * 关于一键配网
 * <p>
 * Explains the smart-link way of giving a camera the Wi-Fi (the phone sends it while the camera
 * listens) and leads on to entering the Wi-Fi.
 */
public class AboutSmartLinkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_about_smart_link);
        bindBack();
        setBaseTitle(getString(R.string.device_smart_link_title));
        // Navigates by router path, not by class, so the target page is resolved at run time by
        // RouterUtil.
        findViewById(R.id.smart_link_start_tv).setOnClickListener(v ->
                RouterUtil.build("/ModuleDevice/WifiInfoSettingActivity").navigation(this));
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }
}
