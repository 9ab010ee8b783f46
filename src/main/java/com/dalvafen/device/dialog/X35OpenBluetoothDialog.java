/*
 * Bluetooth prompt built from DeviceDialogX35OpenBltBinding, kept only as a local because no view
 * changes after construction. Both buttons just call the listener and neither dismisses, and
 * outside touches are ignored, so closing the dialog is up to the listener.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import com.bravora.commonutils.dialog.CommonDialog;
import com.dalvafen.device.databinding.DeviceDialogX35OpenBltBinding;

/**
 * Bluetooth is off: asks the user to turn it on (cancel / turn on; the listener acts).
 */
public class X35OpenBluetoothDialog extends CommonDialog {

    private ClickListener mListener;

    public X35OpenBluetoothDialog(Context context) {
        super(context);
        DeviceDialogX35OpenBltBinding binding = DeviceDialogX35OpenBltBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(false);
        // With no listener set, taps on either button do nothing.
        binding.cancelTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.cancel();
            }
        });
        binding.confirmTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.confirm();
            }
        });
    }

    public void setClickListener(ClickListener listener) {
        mListener = listener;
    }

    public interface ClickListener {
        void cancel();

        void confirm();
    }
}
