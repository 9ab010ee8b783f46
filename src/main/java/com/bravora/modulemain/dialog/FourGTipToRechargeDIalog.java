/*
 * Builds an alert dialog on the 4G recharge layout and exposes its check box, the box's label and
 * the bottom button row as public fields. Callers set the texts and read checkBox.isChecked()
 * themselves. The views are looked up in the constructor, so they can be used as soon as the
 * dialog exists, before show().
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.modulemain.R;

/**
 * 4G data prompt (little data left / card of another operator) with a "don't remind me again"
 * check box; the caller sets the texts and reads the box when a button is pressed.
 */
public class FourGTipToRechargeDIalog extends AlertDialog {

    public CheckBox checkBox;
    public TextView checkBoxTv;
    public LinearLayout mBottomLayout;

    public FourGTipToRechargeDIalog(@NonNull Context context) {
        super(context, R.layout.main_dialog_four_g_tip_recharge);
        // Looked up straight after super(...) has been given the layout id, so no onCreate is
        // needed before use.
        checkBox = findViewById(R.id.check_box);
        checkBoxTv = findViewById(R.id.check_box_tv);
        mBottomLayout = findViewById(R.id.bottom_layout);
        titleTv.setVisibility(android.view.View.VISIBLE);
        // Tapping the label toggles the box as well, so the whole "don't remind me" line reacts to
        // a tap.
        checkBoxTv.setOnClickListener(v -> checkBox.toggle());
    }
}
