/*
 * Password prompt built from device_dialog_device_pwd; its views stay public so callers can set
 * texts and visibility directly. Confirm reads the field at click time, passes the text to the
 * listener, and then dismisses only while mConfirmDismiss is true. Cancel always dismisses and
 * never reaches the listener.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.dalvafen.device.R;

/**
 * Asks for a device password (title, optional sub-title, password field, optional notes and
 * cancel button; the callers shape it through the public views). Confirm hands the field's text
 * to the listener and closes the dialog, unless setConfirmDismiss(false).
 */
public class DevicePwdDialog extends CommonDialog {

    public final TextView mTitleTv;
    public final TextView mSubTitleTv;
    public final EditText mPwdEt;
    public final TextView mDescTv;
    public final TextView mDescBottomTv;
    public final TextView mCommitBtn;
    public final TextView mCancelBtn;

    /**
     * Null until setOnClickBtnListener is called; until then, confirm can only close the dialog.
     */
    private OnClickBtnListener mListener;
    private boolean mConfirmDismiss = true;

    public DevicePwdDialog(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.device_dialog_device_pwd, null);
        setContentView(root);
        mTitleTv = root.findViewById(R.id.dialog_title_tv);
        mSubTitleTv = root.findViewById(R.id.dialog_sub_title_tv);
        mPwdEt = root.findViewById(R.id.dialog_pwd_edt);
        mDescTv = root.findViewById(R.id.dialog_desc_tv);
        mDescBottomTv = root.findViewById(R.id.dialog_desc_bottom_tv);
        mCommitBtn = root.findViewById(R.id.dialog_confirm_btn);
        mCancelBtn = root.findViewById(R.id.dialog_cancel_btn);
        mCommitBtn.setOnClickListener(v -> {
            if (mListener != null) {
                // Passes the raw, untrimmed text, and an empty field arrives as an empty string,
                // so checking the input is the listener's job.
                mListener.onClick(v, mPwdEt.getText().toString());
            }
            // Runs after the listener. With setConfirmDismiss(false), a listener that rejects the
            // input can keep the dialog open and call dismiss itself once the input is accepted.
            if (mConfirmDismiss) {
                dismiss();
            }
        });
        mCancelBtn.setOnClickListener(v -> dismiss());
    }

    public void setOnClickBtnListener(OnClickBtnListener listener) {
        mListener = listener;
    }

    /** Whether confirm closes the dialog (it does by default). */
    public void setConfirmDismiss(boolean dismiss) {
        mConfirmDismiss = dismiss;
    }

    public interface OnClickBtnListener {
        void onClick(View view, String input);
    }
}
