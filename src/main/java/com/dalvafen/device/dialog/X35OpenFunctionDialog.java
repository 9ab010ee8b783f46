/*
 * General prompt built from DeviceDialogX35OpenFunctionBinding; its setters fill in the icon,
 * title, content and confirm text before the dialog is shown. Buttons forward to the listener
 * without dismissing, and outside touches are ignored.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bravora.commonutils.dialog.CommonDialog;
import com.dalvafen.device.databinding.DeviceDialogX35OpenFunctionBinding;

/**
 * Asks the user to switch on a phone function (location, Bluetooth …): icon, title, content
 * with an optional second line, cancel and the confirm button (setRightNormal). The listener is
 * told which button was pressed; closing is left to it.
 */
public class X35OpenFunctionDialog extends CommonDialog {

    private final DeviceDialogX35OpenFunctionBinding mBinding;
    private ClickListener mListener;

    public X35OpenFunctionDialog(Context context) {
        super(context);
        mBinding = DeviceDialogX35OpenFunctionBinding.inflate(LayoutInflater.from(context));
        setContentView(mBinding.getRoot());
        setCanceledOnTouchOutside(false);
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

    public void setClickListener(ClickListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mBinding.titleTv.setText(title);
    }

    public void setContent(String content) {
        // Passes a null second line, which the two-argument form then hides.
        setContent(content, null);
    }

    public void setContent(String content, String subContent) {
        mBinding.contentTv.setText(content);
        mBinding.subContentTv.setText(subContent);
        // A null or empty subContent hides the second line: setContent("Turn on location", "")
        // leaves only the first line, while any non-empty subContent shows it.
        mBinding.subContentTv.setVisibility(TextUtils.isEmpty(subContent) ? View.GONE : View.VISIBLE);
    }

    public void setFunctionIcon(int resId) {
        mBinding.functionIv.setImageResource(resId);
    }

    /** Text of the confirm button. */
    public void setRightNormal(String text) {
        // Changes only the confirm text; the cancel text stays as the layout sets it.
        mBinding.confirmTv.setText(text);
    }

    /**
     * A class with empty methods rather than an interface, so a caller overrides only the button
     * it cares about. A press on the other button is then ignored.
     */
    public static class ClickListener {
        public void cancel() {
        }

        public void confirm() {
        }
    }
}
