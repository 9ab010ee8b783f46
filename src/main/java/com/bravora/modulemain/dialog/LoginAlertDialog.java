/*
 * Shows the local-mode tip with Login and Cancel buttons. Login switches the local API off,
 * finishes every open activity, then opens the login screen through the router. Cancel and dismiss
 * add nothing to the base dialog's behaviour.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalvafen.http.api.OpenAPIManager;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Tells a user of the local (no account) mode that the feature needs an account, and leads to
 * the login screen: local mode is left and every open screen closed first.
 */
public class LoginAlertDialog extends CommonTipDialog {

    public LoginAlertDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentTv.setText(SrcStringManager.SRC_local_mode_tips);
        mConfirmBtn.setText(SrcStringManager.SRC_login);
        mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.src_c1));
        mCancelBtn.setText(SrcStringManager.SRC_cancel);
        setClickListener(new ClickListener() {
            @Override
            public void confirm(View v) {
                // Turned off before the screens close and the login screen opens, so the next
                // screens start outside local mode.
                OpenAPIManager.getInstance().enableLocalAPI(false);
                ApplicationHelper.getInstance().finishAllActivity();
                // NEW_TASK lets the login screen start from the dialog's context even though the
                // activities it would stack on were just finished.
                RouterUtil.build("/ModuleLogin/MainLoginActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(getContext());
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
