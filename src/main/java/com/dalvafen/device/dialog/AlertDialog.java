/*
 * Two-button alert built from device_dialog_alert. The constructor finds the four views and gives
 * both buttons a plain dismiss. setNegativeButton or setPositiveButton later replace that with the
 * button's text, its colour, and a handler that dismisses first and then calls the listener.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.dalvafen.device.R;

/**
 * A title, a text and two buttons; a button tells its listener (with the button's view, whose
 * id is POSITIVE_ID for the positive one) and closes the dialog.
 */
public class AlertDialog extends CommonDialog {

    /**
     * Public so that one shared listener can tell the buttons apart by comparing the clicked
     * view's id with this value.
     */
    public static final int POSITIVE_ID = R.id.dialog_confirm_btn;

    private final TextView mTitleTv;
    private final TextView mContentTv;
    private final TextView mNegativeBtn;
    private final TextView mPositiveBtn;

    public AlertDialog(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.device_dialog_alert, null);
        setContentView(root);
        mTitleTv = root.findViewById(R.id.dialog_title_tv);
        mContentTv = root.findViewById(R.id.dialog_content_tv);
        mNegativeBtn = root.findViewById(R.id.dialog_cancel_btn);
        mPositiveBtn = root.findViewById(POSITIVE_ID);
        // These are only defaults: a later setButton call replaces the listener, so a button that
        // is never set still closes the dialog.
        mNegativeBtn.setOnClickListener(v -> dismiss());
        mPositiveBtn.setOnClickListener(v -> dismiss());
    }

    public void setTitle(int resId) {
        mTitleTv.setText(resId);
    }

    public void setContent(int resId) {
        mContentTv.setText(resId);
    }

    public void setNegativeButton(int textId, int color, View.OnClickListener listener) {
        setButton(mNegativeBtn, textId, color, listener);
    }

    public void setPositiveButton(int textId, int color, View.OnClickListener listener) {
        setButton(mPositiveBtn, textId, color, listener);
    }

    private void setButton(TextView button, int textId, int color, View.OnClickListener listener) {
        button.setText(textId);
        // Takes a colour value, not a colour resource id, because TextView.setTextColor expects
        // the value itself.
        button.setTextColor(color);
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
