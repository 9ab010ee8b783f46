/*
 * Views are looked up in onCreate, at the first show; until then mTitleTv and mInputEt are null,
 * so title and input are set after show. Both buttons only report to the listener.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.R;

/**
 * Dialog asking for one text (a device password): a title, the input and two buttons. The views
 * exist once the dialog was first shown. The caller closes it.
 */
public class X35CommonInputDialog extends CommonDialog {

    public TextView mTitleTv;
    public EditText mInputEt;

    private OnClickListener mListener;

    public interface OnClickListener {
        void onCancel();

        void onComplete(String input);
    }

    public X35CommonInputDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_x35_input_dialog_layout);
        mTitleTv = findViewById(R.id.title_tv);
        mInputEt = findViewById(R.id.input_et);
        // Neither button dismisses the dialog, and with no listener set the buttons do nothing.
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        findViewById(R.id.dialog_confirm_btn).setOnClickListener(v -> {
            if (mListener != null) {
                // The text is passed as typed, not trimmed; an empty field gives "".
                mListener.onComplete(mInputEt.getText().toString());
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        // May be set before or after show, since the button handlers read mListener at tap time.
        mListener = listener;
    }
}
