/*
 * Subclasses the dialog package's X35LoadingDialog under the same name in this package, adding
 * only setMsg, which passes the message to the parent's showWithText.
 */
package com.bravora.commonutils.weight;

import android.content.Context;

/**
 * The X35 loading dialog under the name the display screens use, with its message set by setMsg.
 */
public class X35LoadingDialog extends com.bravora.commonutils.dialog.X35LoadingDialog {

    public X35LoadingDialog(Context context) {
        super(context);
    }

    /**
     * Shows the dialog with the message.
     */
    public void setMsg(String msg) {
        showWithText(msg);
    }
}
