/*
 * Shows a tip whose title says the 4G package has expired or is about to, chosen by the flag given
 * to the constructor, with the device name as content and a recharge button. Values are fixed at
 * construction, and no click handling is set here.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Tells that the 4G data package of a device has expired or is about to, with a recharge button.
 */
public class LteExpirePromptDialog extends CommonTipDialog {

    /**
     * true gives the expired title, false the about-to-expire title.
     */
    private final boolean mIsExpired;
    private final String mDeviceName;

    public LteExpirePromptDialog(@NonNull Context context, boolean isExpired, String deviceName) {
        super(context);
        mIsExpired = isExpired;
        mDeviceName = deviceName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(mIsExpired ? SrcStringManager.SRC_devicesetting_4G_card_package_expired
                : SrcStringManager.SRC_setting_4G_package_expire);
        // The device name alone is the body text.
        mContentTv.setText(mDeviceName);
        mConfirmBtn.setText(SrcStringManager.SRC_devicesetting_4G_card_sim_card_recharge_now);
        mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.src_c1));
    }
}
