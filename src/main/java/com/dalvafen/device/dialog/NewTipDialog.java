/*
 * Single-button tip built from device_dialog_new_tip, with public views that the caller fills in.
 * The button only calls the listener with the clicked view and never dismisses, so the listener
 * must close the dialog itself.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.dalvafen.device.R;

/**
 * A tip with a title, an optional picture (mTipIv, hidden until shown), a text and one button
 * that tells the listener.
 */
public class NewTipDialog extends CommonDialog {

    public final TextView mTitleTv;
    public final TextView mContentTv;
    public final ImageView mTipIv;
    public final TextView mConfirmBtn;

    private ClickListener mListener;

    public NewTipDialog(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.device_dialog_new_tip, null);
        setContentView(root);
        mTitleTv = root.findViewById(R.id.dialog_title_tv);
        mContentTv = root.findViewById(R.id.dialog_content_tv);
        mTipIv = root.findViewById(R.id.dialog_tip_iv);
        mConfirmBtn = root.findViewById(R.id.dialog_confirm_btn);
        // Reads mListener at click time, so setClickListener may be called after construction, as
        // long as it comes before the user taps.
        mConfirmBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.confirm(v);
            }
        });
    }

    public void setClickListener(ClickListener listener) {
        mListener = listener;
    }

    public interface ClickListener {
        void confirm(View view);
    }
}
