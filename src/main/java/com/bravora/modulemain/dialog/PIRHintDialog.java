/*
 * Sets up the shared tip dialog as a notice with only a confirm button, whose text depends on the
 * type given to setType.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * A one-button hint about a device's channels. Type 1: a channel of this recorder cannot be
 * paired from the app and has to be added on the recorder itself.
 */
public class PIRHintDialog extends CommonTipDialog {

    private int mType;

    public PIRHintDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.src_c1));
        hideCancelBtn();
        // setType may run before the dialog is created; this call applies that stored type once
        // the views exist.
        refreshContent();
    }

    public void setType(int type) {
        mType = type;
        refreshContent();
    }

    private void refreshContent() {
        // The content view exists only after onCreate; until then the type is just stored.
        if (mContentTv == null) {
            return;
        }
        // Any other type leaves the base dialog's content text unchanged.
        if (mType == 1) {
            mContentTv.setText(R.string.home_channel_pair_on_recorder);
        }
    }
}
