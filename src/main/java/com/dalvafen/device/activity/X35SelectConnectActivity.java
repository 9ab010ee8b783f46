/*
 * Lets the user pick how a gateway joins the network and sends the same setup info to the matching
 * page.
 */
package com.dalvafen.device.activity;

import android.os.Bundle;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 选择网关连接方式
 * <p>
 * A gateway of the special remote protocol joins the network either by cable (the wired guide)
 * or over Bluetooth, in which case it is paired on the connect page right away.
 */
public class X35SelectConnectActivity extends BaseActivity {

    /**
     * Comes from the caller, and the page finishes at once without it.
     */
    private DeviceSetupInfo mSetupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_x35_select_connect);
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice));
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        if (mSetupInfo == null) {
            finish();
            // Returning here keeps the click handlers below from being set up with a null setup
            // info.
            return;
        }

        findViewById(R.id.select_wired_ll).setOnClickListener(v -> {
            // Cleared because the same object is reused. After a Bluetooth choice and a way back,
            // the wired path would otherwise still carry the Bluetooth flag.
            mSetupInfo.setUseBluePair(false);
            RouterUtil.build("/ModuleDevice/X35GatewayWiredActivity")
                    .withSerializable("INTENT_SETUP_INFO", mSetupInfo).navigation(this);
        });
        findViewById(R.id.select_bluetooth_ll).setOnClickListener(v -> {
            mSetupInfo.setUseBluePair(true);
            // Only the Bluetooth path changes the setup type; the wired path keeps the type that
            // came in.
            mSetupInfo.setType(DeviceSetupType.MONOPOLY_SESSION_P2P);
            RouterUtil.build("/ModuleDevice/X35ConnectSpecialMonoDevActivity")
                    .withSerializable("INTENT_SETUP_INFO", mSetupInfo).navigation(this);
        });
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }
}
