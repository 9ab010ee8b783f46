/*
 * Tells the user that adding the device failed and shows tips that depend on whether the failure
 * came from the APN setting. Both the back key and the acknowledge button return to the APN
 * configuration screen, passing along the setup info this screen received.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.bravora.modulesrc.SrcStringManager;

public class X35DeviceAPNConfigFailedActivity extends BaseActivity {

    @BindView(R2.id.tip_sub_title_tv)
    TextView tipSubTitleTv;
    @BindView(R2.id.tip_1_tv)
    TextView tip1Tv;
    @BindView(R2.id.tip_2_tv)
    TextView tip2Tv;
    @BindView(R2.id.tip_3_tv)
    TextView tip3Tv;

    /**
     * From the "lte_apn_error" extra. It defaults to true, so the APN-specific tips are shown when
     * the extra is missing.
     */
    private boolean isApnError;
    private DeviceSetupInfo mSetupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x35_device_apn_config_failed);
        ButterKnife.bind(this);

        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");

        isApnError = getIntent().getBooleanExtra("lte_apn_error", true);

        initView();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

    private void initView(){
        // Both branches end with the same third tip; only the subtitle and the first two tips
        // differ.
        if(isApnError){
            tipSubTitleTv.setText(getSourceString(SrcStringManager.SRC_add_device_failed_describe_4));
            tip1Tv.setText(getSourceString(SrcStringManager.SRC_add_APN_setup_failed_help_2));
            tip2Tv.setText(getSourceString(SrcStringManager.SRC_add_device_failed_describe_5));
            tip3Tv.setText(getSourceString(SrcStringManager.SRC_devicelist_offline_help_wifi_5));
        }else{
            tipSubTitleTv.setText(getSourceString(SrcStringManager.SRC_add_device_failed_describe_1));
            tip1Tv.setText(getSourceString(SrcStringManager.SRC_add_device_failed_describe_2));
            tip2Tv.setText(getSourceString(SrcStringManager.SRC_add_device_failed_describe_3));
            tip3Tv.setText(getSourceString(SrcStringManager.SRC_devicelist_offline_help_wifi_5));
        }

        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_add_device_failed));
        // know_it_tv has no bound field, so it is looked up directly here and behaves like the
        // back button.
        findViewById(R.id.know_it_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
    }

    /**
     * Returns to an existing X35ConfigAPNActivity. CLEAR_TOP finishes the activities above it in
     * the task, and SINGLE_TOP hands it this intent instead of creating a new instance.
     */
    @Override
    protected boolean onBackClicked() {
        Intent intent = new Intent(this, X35ConfigAPNActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);
        return true;
    }

    /**
     * Routed through onBackClicked, so the system back key goes to the APN screen rather than
     * simply finishing this one.
     */
    @Override
    public void onBackPressed() {
        onBackClicked();
    }
}
