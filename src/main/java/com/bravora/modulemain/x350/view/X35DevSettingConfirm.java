/*
 * Builds, wires and shows the shared confirmation dialog in one static call, running the caller's
 * confirm or cancel action when that button fires.
 */
package com.bravora.modulemain.x350.view;

import android.content.Context;
import android.view.View;

import com.bravora.commonutils.dialog.CommonTipDialog;

/**
 * The "are you sure" dialog of the setting pages: a text, confirm and cancel, each with its own
 * action (either may be null).
 */
final class X35DevSettingConfirm {

    /**
     * Only a holder for the static show method, so it is never instantiated.
     */
    private X35DevSettingConfirm() {
    }

    /**
     * Shows the dialog right away and returns it so a caller can keep or dismiss it; a null action
     * makes that button do nothing beyond the dialog's own handling.
     */
    static CommonTipDialog show(Context context, String content, Runnable onConfirm, Runnable onCancel) {
        CommonTipDialog dialog = new CommonTipDialog(context);
        dialog.setContentText(content);
        dialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }

            @Override
            public void cancel(View v) {
                if (onCancel != null) {
                    onCancel.run();
                }
            }

            // Dismissal runs no action, so closing the dialog without a button press triggers
            // neither callback.
            @Override
            public void dismiss(boolean automatic) {
            }
        });
        dialog.show();
        return dialog;
    }
}
