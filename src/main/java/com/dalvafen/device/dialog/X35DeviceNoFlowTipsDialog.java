/*
 * Out-of-data prompt built from device_dialog_x35_device_no_flow. Cancel only closes the dialog.
 * Confirm closes it and then routes to the cloud store page, passing the device's UID under
 * uid_key and the from value 22.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.dalvafen.device.R;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * The 4G device's data plan is used up: recharge opens the 4G package store for the device
 * (from 22), cancel closes.
 */
public class X35DeviceNoFlowTipsDialog extends CommonDialog {

    public X35DeviceNoFlowTipsDialog(Context context, DeviceWrapper wrapper) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.device_dialog_x35_device_no_flow, null);
        setContentView(root);
        root.findViewById(R.id.dialog_cancel_btn).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.dialog_confirm_btn).setOnClickListener(v -> {
            // Dismisses before navigating, so the dialog is gone whatever the route does. With a
            // null wrapper, confirm just closes the dialog.
            dismiss();
            if (wrapper != null) {
                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                        .withString("uid_key", wrapper.getUID())
                        .withInt("from", 22)
                        .navigation(context);
            }
        });
    }
}
