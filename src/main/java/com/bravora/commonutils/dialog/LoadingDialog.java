/*
 * Maps the two calls of the older screens onto X35LoadingDialog: defaultLayout reopens the dialog
 * without its message, and setLoadText shows it with text.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.text.TextUtils;

/**
 * The loading dialog of the screens not in X35 style; it is the X35 loading dialog, with the
 * call names those screens use.
 */
public class LoadingDialog extends X35LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * The plain spinner: a message still shown is taken away.
     */
    public void defaultLayout() {
        // Nothing happens when getShowingText is null or empty, so a dialog with no message is
        // left as it is.
        if (!TextUtils.isEmpty(getShowingText())) {
            dismiss();
            show();
        }
    }

    public void setLoadText(String text) {
        showWithText(text);
    }
}
