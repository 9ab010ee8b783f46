/*
 * Turns the shared tip dialog into a progress notice with a title, no buttons, and no way for the
 * user to close it.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Shown while the pan/tilt head runs its self-check; the live page closes it when the check is
 * over. It cannot be closed by the user.
 */
public class SelfCheckDialog extends CommonTipDialog {

    public SelfCheckDialog(@NonNull Context context) {
        super(context);
        // The back key and outside taps cannot close it; with both buttons hidden in onCreate,
        // only a dismiss call from code closes it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A spinning ProgressBar replaces the text content.
        setCustomContentView(new ProgressBar(getContext()), null);
        mTitleTv.setText(SrcStringManager.SRC_devicesetting_camera_calibration);
        mTitleTv.setVisibility(View.VISIBLE);
        mConfirmBtn.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
    }
}
