/*
 * Shows the first-use guide as a tip dialog with a title, content text and a single confirm button
 * in the highlight color. It sets no click listener, so what happens on close is left to the base
 * dialog and its caller.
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
 * First-use guide of the device list: how to add the first camera. Closing it lets the list load.
 */
public class X35NewGuideDialog extends CommonTipDialog {

    public X35NewGuideDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTv.setText(R.string.main_new_guide_title);
        mTitleTv.setVisibility(View.VISIBLE);
        mContentTv.setText(R.string.main_new_guide_content);
        // Only the confirm button remains.
        hideCancelBtn();
        mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.src_c1));
    }
}
