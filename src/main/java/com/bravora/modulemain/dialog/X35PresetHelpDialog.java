/*
 * Shows the preset help text left-aligned in a tip dialog, with the cancel button hidden and a
 * single confirm button in the highlight color.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * How presets work.
 */
public class X35PresetHelpDialog extends CommonTipDialog {

    public X35PresetHelpDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentTv.setText(R.string.main_preset_help);
        // Lines start at the leading edge, which suits multi-line text.
        mContentTv.setGravity(Gravity.START);
        hideCancelBtn();
        mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.src_c1));
    }
}
