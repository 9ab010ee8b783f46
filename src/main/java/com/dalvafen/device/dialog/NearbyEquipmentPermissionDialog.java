/*
 * Permission dialog over DialogNearbyEquipmentPermissionBinding, whose cancelTv, confirmTv and
 * contentTv come from the ids that binding maps. Both buttons only forward to the listener and
 * never dismiss, and touches outside are ignored. The dialog therefore stays up until the listener
 * closes it.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import com.bravora.commonutils.dialog.CommonDialog;
import com.dalvafen.device.databinding.DialogNearbyEquipmentPermissionBinding;

/**
 * The nearby-devices (Bluetooth) permission is missing: says why it is needed and leads to the
 * settings (cancel / go to settings; the listener acts).
 */
public class NearbyEquipmentPermissionDialog extends CommonDialog {

    private final DialogNearbyEquipmentPermissionBinding mBinding;
    /**
     * Null until setListener is called; it is read at click time, so it can be set at any point
     * after the constructor.
     */
    private ClickListener mListener;

    public NearbyEquipmentPermissionDialog(Context context) {
        super(context);
        mBinding = DialogNearbyEquipmentPermissionBinding.inflate(LayoutInflater.from(context));
        setContentView(mBinding.getRoot());
        setCanceledOnTouchOutside(false);
        // A click before setListener does nothing at all, not even close the dialog.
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

    /** Why the permission is needed. */
    public void setEnableNearbyDeviceTips(String tips) {
        mBinding.contentTv.setText(tips);
    }

    public void setListener(ClickListener listener) {
        mListener = listener;
    }

    public interface ClickListener {
        void cancel();

        void confirm();
    }
}
