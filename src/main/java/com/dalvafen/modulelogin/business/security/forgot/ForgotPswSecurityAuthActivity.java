/*
 * Forgot-password variant of the security-auth screen. It supplies its own view model, title,
 * label and hint, shows a tip line, and pre-fills the account field from the launching intent. It
 * reports action type 1 and records a page-title entry on start and an exit log on destroy.
 */
package com.dalvafen.modulelogin.business.security.forgot;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.security.SecurityAuthActivity;
import com.bravora.commonutils.utils.ANSPageTitleTool;

public class ForgotPswSecurityAuthActivity extends SecurityAuthActivity<ForgotPswViewModel> {

    @Override
    protected void initData() {
        super.initData();
        ANSPageTitleTool.getInstance().addPageByObjName(this);
    }

    @Override
    protected ForgotPswViewModel initViewModel() {
        return new ViewModelProvider(this).get(ForgotPswViewModel.class);
    }

    @Override
    protected void initView() {
        super.initView();

        mTipsTv.setVisibility(View.VISIBLE);
        mTipsTv.setText(R.string.login_enter_register_mobile_email);
        // Only a non-empty "user_name" extra is copied, so the field keeps its default when the
        // screen opens without one.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("user_name"))) {
            mJALoginEditText.setText(getIntent().getStringExtra("user_name"));
        }

    }

    @Override
    protected int actionType() {
        // Same value that uploadAnsRegPWDLog and PswSettingsActivity treat as the forgot-password
        // flow.
        return 1;
    }

    @Override
    protected int titleStringId() {
        return R.string.Addevice_forget_password;
    }

    @Override
    protected int editLabelStringId() {
        return R.string.login_mobile_email;
    }

    @Override
    protected int hintStringId() {
        return R.string.enter_your_email_number;
    }

    @Override
    protected void onDestroy() {
        // The exit log is uploaded before super.onDestroy, while the activity is still intact.
        uploadAnsExitLog();
        super.onDestroy();
    }

}
