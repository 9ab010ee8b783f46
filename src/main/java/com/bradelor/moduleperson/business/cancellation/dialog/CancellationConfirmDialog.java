/*
 * Sets the title, content and confirm label of a CommonTipDialog for account deletion and forwards
 * only the confirm tap, with its view, to the given listener.
 */
package com.bradelor.moduleperson.business.cancellation.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.dialog.CommonTipDialog;

/**
 * Last confirmation before the account is deleted; the confirm button hands over to the listener.
 */
public class CancellationConfirmDialog extends CommonTipDialog {

    public CancellationConfirmDialog(@NonNull Context context, View.OnClickListener confirmListener) {
        super(context);
        setTitleText(context.getString(R.string.person_cancellation_title));
        setContentText(context.getString(R.string.person_cancellation_confirm_content));
        setConfirmText(context.getString(R.string.person_cancellation_confirm));
        setClickListener(new ClickListener() {
            @Override
            public void confirm(View v) {
                // With a null listener, confirm does nothing; cancel and dismiss add no action of
                // their own.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }

            @Override
            public void cancel(View v) {
            }

            @Override
            public void dismiss(boolean negative) {
            }
        });
    }
}
