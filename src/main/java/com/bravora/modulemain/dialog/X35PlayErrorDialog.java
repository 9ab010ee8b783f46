/*
 * Collects a title and lines of advice into a tip dialog with one left-aligned confirm button.
 * setTitle and appendContent may be called before or after show(). They store the values, and
 * apply() pushes them to the views once those exist.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Explains why a clip or the live picture cannot play: a title and the lines of advice appended
 * one by one (after show()).
 */
public class X35PlayErrorDialog extends CommonTipDialog {

    private final StringBuilder mContent = new StringBuilder();
    private CharSequence mTitle;

    public X35PlayErrorDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideCancelBtn();
        mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.src_c1));
        mContentTv.setGravity(Gravity.START);
        apply();
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        apply();
    }

    public void appendContent(String line) {
        // Lines are joined by newlines with none at the start: appending "A" then "B" gives
        // "A\nB".
        if (mContent.length() > 0) {
            mContent.append('\n');
        }
        mContent.append(line);
        apply();
    }

    private void apply() {
        // Before onCreate mTitleTv is null, so values are only stored; onCreate calls apply after
        // super.onCreate to show them.
        if (mTitleTv == null) {
            return;
        }
        if (mTitle != null) {
            mTitleTv.setText(mTitle);
            mTitleTv.setVisibility(View.VISIBLE);
        }
        mContentTv.setText(mContent);
    }
}
