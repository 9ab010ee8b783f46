/*
 * Settings-guide dialog built from DeviceDialogX35PermissionManagerBinding, where each setter
 * writes one text view. The two buttons only forward to the listener. Neither button dismisses and
 * outside touches are ignored, so the listener must close the dialog itself.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import com.bravora.commonutils.dialog.CommonDialog;
import com.dalvafen.device.databinding.DeviceDialogX35PermissionManagerBinding;

/**
 * Explains a permission the user turned down for good and leads to the system settings: title,
 * content, the settings row to look for (left: the permission, right: the choice to make), a
 * description, cancel and "go to settings". The listener is told which button was pressed.
 */
public class X35PermissionManagerDialog extends CommonDialog {

    private final DeviceDialogX35PermissionManagerBinding mBinding;
    private ClickListener mListener;

    public X35PermissionManagerDialog(Context context) {
        super(context);
        mBinding = DeviceDialogX35PermissionManagerBinding.inflate(LayoutInflater.from(context));
        setContentView(mBinding.getRoot());
        setCanceledOnTouchOutside(false);
        // With no listener set, both buttons do nothing.
        mBinding.cancelTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.cancel();
            }
        });
        mBinding.confirmTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.confirm();
            }
        });
    }

    /**
     * Read at click time, so the listener can be set at any point before the user taps.
     */
    public void setClickListener(ClickListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mBinding.titleTv.setText(title);
    }

    public void setContent(String content) {
        mBinding.contentTv.setText(content);
    }

    public void setSubContentLeft(String text) {
        mBinding.subContentLeftTv.setText(text);
    }

    public void setSubContentRight(String text) {
        mBinding.subContentRightTv.setText(text);
    }

    public void setDescription(String text) {
        mBinding.descriptionTv.setText(text);
    }

    /**
     * Empty default methods let a caller override only cancel or only confirm; a press on a button
     * that is not overridden is ignored.
     */
    public static class ClickListener {
        public void cancel() {
        }

        public void confirm() {
        }
    }
}
