/*
 * Builds an AlertDialog whose message names the device and the service whose renewal is stopped.
 * Only the positive button is routed to the listener given through setClickListener. That listener
 * is looked up when a button is clicked, so it may be set after construction.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Asks to confirm stopping the automatic renewal of the device's cloud storage. The click
 * listener runs on confirm.
 */
public class CancelAutoRenewDialog extends AlertDialog {

    private View.OnClickListener mClickListener;

    /**
     * @param isLte true for the device's 4G data plan, false for its cloud storage
     */
    public CancelAutoRenewDialog(@NonNull Context context, DeviceWrapper device, boolean isLte) {
        super(context);
        // A missing device or missing info gives an empty name, so the message is still formatted,
        // just without a name.
        String name = device == null || device.getInfo() == null ? "" : device.getInfo().getNickname();
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
        // The nickname fills the format argument of whichever of the two strings isLte picks.
        contentTv.setText(context.getString(isLte ? R.string.main_cancel_auto_renew_lte : R.string.main_cancel_auto_renew_cloud, name));
        confirmBtn.setText(SrcStringManager.SRC_confirm);
        cancelBtn.setText(SrcStringManager.SRC_cancel);
        cancelBtn.setVisibility(View.VISIBLE);
        setOnAlertDialogClickListener(view -> {
            // Clicks from any button other than POSITIVE_ID do not reach the listener.
            if (view.getId() == POSITIVE_ID && mClickListener != null) {
                mClickListener.onClick(view);
            }
        });
    }

    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }
}
