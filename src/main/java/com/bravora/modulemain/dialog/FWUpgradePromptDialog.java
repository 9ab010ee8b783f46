/*
 * Shows a single-button tip (cancel hidden) saying a firmware update succeeded, with the device
 * name on its own line above the message when a name is set. setDeviceName may be called before or
 * after show(): refreshContent does nothing until the content view exists, and onCreate calls it
 * once the view is there.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Tells that a device's firmware has been upgraded.
 */
public class FWUpgradePromptDialog extends CommonTipDialog {

    private String mDeviceName;

    public FWUpgradePromptDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(SrcStringManager.SRC_devSettings_deviceUpdate);
        mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.src_c1));
        hideCancelBtn();
        refreshContent();
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
        refreshContent();
    }

    private void refreshContent() {
        // The content view exists only after onCreate, which calls this method again.
        if (mContentTv == null) {
            return;
        }
        String text = getContext().getString(SrcStringManager.SRC_deviceSetting_Firmware_successful);
        // For example, the name "Door" gives "Door", a line break, then the success text; a null
        // or empty name gives the success text alone.
        mContentTv.setText(TextUtils.isEmpty(mDeviceName) ? text : mDeviceName + "\n" + text);
    }
}
