/*
 * Shows a dialog from a fixed layout whose only button closes it; ButterKnife binds that button's
 * click after the layout is set.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;

/**
 * Tells that the device already has the most free cloud days the activity gives, so no more can
 * be claimed for it.
 */
public class ForbidReceiveAdCloudDialog extends CommonDialog {

    public ForbidReceiveAdCloudDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_forbid_receive_ad_cloud);
        // Must come after setContentView, or confirm_btn is not in the view tree when it is bound.
        ButterKnife.bind(this);
    }

    /**
     * R2 ids are used in the annotation because ButterKnife needs constant ids in library modules.
     */
    @OnClick(R2.id.confirm_btn)
    public void onConfirmClick() {
        dismiss();
    }
}
