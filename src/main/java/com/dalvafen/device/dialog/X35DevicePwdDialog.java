/*
 * Login prompt built from device_dialog_x35_device_pwd, with a user field and a password field.
 * Each button dismisses first and only then reports to the listener, so the dialog is already
 * closed when the listener runs. With no listener set, both buttons only close the dialog.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.bravora.commonutils.dialog.CommonDialog;
import com.dalvafen.device.R;

/**
 * The device refused its login during setup: asks for the device's user (admin by default) and
 * password. Confirm hands both to the listener, cancel tells it; both close the dialog.
 */
public class X35DevicePwdDialog extends CommonDialog {

    private final EditText mUserEdt;
    private final EditText mPwdEdt;
    private OnClickBtnListener mListener;

    public X35DevicePwdDialog(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.device_dialog_x35_device_pwd, null);
        setContentView(root);
        mUserEdt = root.findViewById(R.id.dialog_user_edt);
        mPwdEdt = root.findViewById(R.id.dialog_pwd_edt);
        root.findViewById(R.id.dialog_confirm_btn).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                // Only the user name is trimmed: "  admin " arrives as "admin", while any spaces
                // in the password are kept as typed.
                mListener.onPwdClickConfirm(mUserEdt.getText().toString().trim(), mPwdEdt.getText().toString());
            }
        });
        root.findViewById(R.id.dialog_cancel_btn).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onPwdClickCancel();
            }
        });
    }

    public void setOnClickBtnListener(OnClickBtnListener listener) {
        mListener = listener;
    }

    public interface OnClickBtnListener {
        void onPwdClickConfirm(String id, String password);

        void onPwdClickCancel();
    }
}
