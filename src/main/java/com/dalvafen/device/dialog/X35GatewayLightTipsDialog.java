/*
 * Gateway light help built from device_dialog_x35_gateway_light_tips. Its only listener is the
 * confirm button's dismiss, so nothing is ever reported back to the caller.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bravora.commonutils.dialog.CommonDialog;
import com.dalvafen.device.R;

/**
 * What to do when the gateway's indicator light is not steady; one button closes it.
 */
public class X35GatewayLightTipsDialog extends CommonDialog {

    public X35GatewayLightTipsDialog(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.device_dialog_x35_gateway_light_tips, null);
        setContentView(root);
        root.findViewById(R.id.dialog_confirm_btn).setOnClickListener(v -> dismiss());
    }
}
