/*
 * The setters only store values, and onCreate copies them into the views at the first show.
 * Setters called after that do not change the dialog already built.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.R;

/**
 * Dialog with a picture on top, a title, a description and two buttons. Cancel closes it; confirm
 * is left to the listener.
 */
public class X35TopImgDialog extends CommonDialog {

    private int mTopImgRes;
    private String mTitle;
    private String mDec;
    private String mConfirmText;
    private String mCancelText;
    private OnTopImgDialogListener mListener;

    public interface OnTopImgDialogListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public X35TopImgDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_x35_top_img_dialog_layout);
        ImageView topIv = findViewById(R.id.top_iv);
        // 0 keeps the picture the layout has.
        if (mTopImgRes != 0) {
            topIv.setImageResource(mTopImgRes);
        }
        ((TextView) findViewById(R.id.title_tv)).setText(mTitle);
        ((TextView) findViewById(R.id.content_tv)).setText(mDec);
        // A null title or description clears the layout's text, while a null button label keeps
        // the layout's own.
        TextView confirm = findViewById(R.id.dialog_confirm_btn);
        TextView cancel = findViewById(R.id.dialog_cancel_btn);
        if (mConfirmText != null) {
            confirm.setText(mConfirmText);
        }
        if (mCancelText != null) {
            cancel.setText(mCancelText);
        }
        // Confirm does not close the dialog: the listener decides whether to dismiss it.
        confirm.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onConfirmClick();
            }
        });
        cancel.setOnClickListener(v -> {
            // Cancel closes the dialog first, then tells the listener.
            dismiss();
            if (mListener != null) {
                mListener.onCancelClick();
            }
        });
    }

    /**
     * Read only in onCreate, like the other setters.
     */
    public void setTopImgRes(int res) {
        mTopImgRes = res;
    }

    public void setTitleString(String title) {
        mTitle = title;
    }

    public void setDecString(String dec) {
        mDec = dec;
    }

    public void setConfirmBtnString(String text) {
        mConfirmText = text;
    }

    public void setCancelBtnString(String text) {
        mCancelText = text;
    }

    public void setOnTopImgDialogListener(OnTopImgDialogListener listener) {
        mListener = listener;
    }
}
