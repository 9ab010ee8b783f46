/*
 * Reuses AlertDialog's construction with a layout that adds check_tv, whose start drawable shows
 * the tick state; a tap on it flips mChecked and redraws the image.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.R;

/**
 * AlertDialog with a tick line under the message ("don't remind me again"); a tap on the line
 * toggles it.
 */
public class CheckAlertDialog extends AlertDialog {

    public TextView checkTv;

    private boolean mChecked;
    private int mCheckedRes = R.drawable.common_check_checked;
    private int mUncheckedRes = R.drawable.common_check_unchecked;

    public CheckAlertDialog(@NonNull Context context) {
        super(context, R.layout.common_check_alert_dialog_layout);
        // Looked up on the dialog after super has set the content view, because the parent keeps
        // no reference to the root view.
        checkTv = findViewById(R.id.check_tv);
        checkTv.setOnClickListener(v -> setChecked(!mChecked));
        // Sets the unticked image straight away, so the line is never shown without one.
        setChecked(false);
    }

    public boolean getChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        // The images are given as resource ids and drawn at their own size.
        checkTv.setCompoundDrawablesRelativeWithIntrinsicBounds(mChecked ? mCheckedRes : mUncheckedRes, 0, 0, 0);
    }

    /**
     * @param checkedRes   image shown while ticked
     * @param uncheckedRes image shown while not ticked
     */
    public void setChecked(boolean checked, int checkedRes, int uncheckedRes) {
        mCheckedRes = checkedRes;
        mUncheckedRes = uncheckedRes;
        setChecked(checked);
    }
}
