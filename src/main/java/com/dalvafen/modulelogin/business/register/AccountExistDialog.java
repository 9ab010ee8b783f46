/*
 * Fills the shared tip dialog with a phone or account text, chosen once at construction, and
 * labels its confirm button as login.
 */
package com.dalvafen.modulelogin.business.register;

import android.content.Context;
import android.os.Bundle;

import com.dalvafen.modulelogin.R;
import com.bravora.commonutils.dialog.CommonTipDialog;

/**
 * Tells that the account to register already exists. Confirm leads to the login screen, cancel
 * keeps the registration screen.
 */
public class AccountExistDialog extends CommonTipDialog {

    /**
     * true picks the phone-number text, false the account text.
     */
    private final boolean mIsPhone;

    public AccountExistDialog(Context context, boolean isPhone) {
        super(context);
        mIsPhone = isPhone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentText(getContext().getString(mIsPhone ? R.string.login_phone_already_registered : R.string.login_account_already_registered));
        setConfirmText(getContext().getString(R.string.login));
        super.onCreate(savedInstanceState);
    }
}
