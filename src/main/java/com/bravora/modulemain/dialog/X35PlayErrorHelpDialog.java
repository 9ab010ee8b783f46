/*
 * Help dialog with its own layout. After binding, each tip view gets the numbered tip at its
 * index, and confirm() dismisses the dialog.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;

import java.util.List;

/**
 * The numbered list of things to check when a video does not play.
 */
public class X35PlayErrorHelpDialog extends CommonDialog {

    TextView mConfirm;
    List<TextView> mTipView;

    public X35PlayErrorHelpDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_x35_play_error_help);
        ButterKnife.bind(this);
        String[] tips = getContext().getResources().getStringArray(R.array.main_play_error_help_tips);
        for (int i = 0; i < mTipView.size(); i++) {
            // Numbering starts at 1. With 3 views and 2 tips the views read "1. …", "2. …" and "",
            // and tips beyond the view count are not shown.
            mTipView.get(i).setText(i < tips.length ? (i + 1) + ". " + tips[i] : "");
        }
    }

    void confirm() {
        dismiss();
    }
}
