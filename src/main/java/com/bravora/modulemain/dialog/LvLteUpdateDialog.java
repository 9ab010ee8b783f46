/*
 * Shows a dialog that cannot be cancelled, with a spinner under a title naming the device whose 4G
 * module is updating. All buttons and the content text are hidden, so only a dismiss call from
 * code closes it. setTips stores the name, and applyTips formats it into the title once the title
 * view exists; onCreate applies a name set before show().
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.CommonTipDialog;

/**
 * Shown while the 4G module of a device updates; the device list closes it when the update is
 * over. The tip names the device being updated.
 */
public class LvLteUpdateDialog extends CommonTipDialog {

    private String mTips;

    public LvLteUpdateDialog(@NonNull Context context) {
        super(context);
        // Back and outside touches cannot close it while the update runs.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner replaces the text body; the content view is hidden just below.
        setCustomContentView(new ProgressBar(getContext()), null);
        mContentTv.setVisibility(View.GONE);
        mConfirmBtn.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
        mTitleTv.setVisibility(View.VISIBLE);
        applyTips();
    }

    public void setTips(String deviceName) {
        mTips = deviceName;
        applyTips();
    }

    private void applyTips() {
        if (mTitleTv != null) {
            // A null name becomes an empty string, so the placeholder is filled with nothing
            // rather than the word "null".
            mTitleTv.setText(getContext().getString(com.bravora.modulemain.R.string.main_lte_updating, mTips == null ? "" : mTips));
        }
    }
}
