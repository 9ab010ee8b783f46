/*
 * Shows a fixed notice in the shared tip dialog and removes its cancel button.
 */
package com.dalvafen.modulelogin.dialog;

import android.content.Context;
import android.os.Bundle;

import com.dalvafen.modulelogin.R;
import com.bravora.commonutils.dialog.CommonTipDialog;

/**
 * Notice on the login screen that the experience mode has ended; it has only an OK button.
 */
public class CancelExperienceModeDialog extends CommonTipDialog {

    public CancelExperienceModeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentText(getContext().getString(R.string.login_experience_mode_ended));
        super.onCreate(savedInstanceState);
        // The text is set before super.onCreate, and the button is hidden only after
        // super.onCreate has run.
        hideCancelBtn();
    }
}
