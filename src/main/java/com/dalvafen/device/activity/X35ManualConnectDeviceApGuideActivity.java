/*
 * Shows a guide screen for joining a device's access point manually. The screen reads a
 * DeviceSetupInfo from the intent and passes it unchanged to the AP-guided screen when join is
 * tapped. Cancel and back both open one reused exit confirmation, and only its confirm leaves the
 * flow through backToMain.
 */
package com.dalvafen.device.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulesrc.SrcStringManager;

public class X35ManualConnectDeviceApGuideActivity extends BaseActivity {

    private DeviceSetupInfo mSetupInfo;

    private CommonTipDialog mExitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_x35_manual_connect_device_ap_guide);
        // Binding attaches the onClickJoin and onClickCancel handlers; this class has no bound
        // view fields.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // This is null when the intent lacks the extra; it is forwarded as is.
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
    }

    @OnClick(3505)
    protected void onClickJoin(View view) {
        RouterUtil.build("/ModuleDevice/X35ConnectDeviceAPGuidedActivity")
                .withSerializable("INTENT_SETUP_INFO", mSetupInfo)
                .navigation();
    }

    @OnClick(3040)
    protected void onClickCancel(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; the flow can only be left through the
        // dialog's confirm.
        showExitTips();
    }

    private void showExitTips() {
        // On first use the dialog is shown before it is configured, so the isShowing check below
        // skips a second show. Later calls reuse the same dialog.
        if (mExitDialog == null) {
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            mExitDialog.setCancelable(false);
            mExitDialog.setCanceledOnTouchOutside(false);
            mExitDialog.mContentTv.setText(SrcStringManager.SRC_add_Network_configura_exit_process);
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    // Only confirm acts; the cancel and dismiss callbacks are empty.
                    backToMain(1, false, 0);
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean isCheck) {

                }
            });
            mExitDialog.setContentMargins(30, 25, 30, 25);
        }
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }
}
