/*
 * Shows a notice with a single confirm button on top of the shared tip dialog. The constructor
 * fills the title, message and button text from string resources, and onCreate removes the cancel
 * button.
 */
package com.bradelor.moduleperson.business.cancellation.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.dialog.CommonTipDialog;

/**
 * Tells that an account still holding devices cannot be cancelled; one button closes it.
 */
public class HasDeviceDialog extends CommonTipDialog {

    public HasDeviceDialog(@NonNull Context context) {
        super(context);
        setTitleText(context.getString(R.string.person_cancellation_title));
        setContentText(context.getString(R.string.person_cancellation_has_device));
        setConfirmText(context.getString(R.string.person_i_know));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the base dialog has built its views before the button is
        // hidden.
        hideCancelBtn();
    }
}
