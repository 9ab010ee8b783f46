/*
 * Configures the shared security-auth screen for account sign-up. It shows the sign-up tip, the
 * protocol links and a "log in" prompt, and gets its view model from this activity's
 * ViewModelProvider. It supplies the register-specific title, label and hint strings. It adds a
 * dialog for one verify-code error code, and sends an exit log before the base teardown runs.
 */
package com.dalvafen.modulelogin.business.register;

import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.protocol.ProtocolUtil;
import com.dalvafen.modulelogin.business.security.SecurityAuthActivity;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.dalvafen.modulelogin.view.SpanText;
import com.bravora.commonutils.utils.ANSPageTitleTool;

public class RegisterSecurityAuthActivity extends SecurityAuthActivity<RegisterVerifyCodeViewModel> {
    @Override
    protected void initView() {
        // Base setup runs first so that the inherited views exist before they are made visible and
        // filled here.
        super.initView();
        mTipsTv.setVisibility(View.VISIBLE);
        mTipsTv.setText(R.string.login_sign_up_account);

        mProtocolGroup.setVisibility(View.VISIBLE);

        mLoginTv.setVisibility(View.VISIBLE);
        String login_already_have_account = getString(R.string.login_already_have_account);
        String login_click_to_login = getString(R.string.login);
        // The login text is appended after a space and then coloured on its own, so only the "log
        // in" part stands out from the lead-in sentence.
        SpanText loginSpanText = new SpanText(login_already_have_account + " " + login_click_to_login);
        loginSpanText.setSpanText(login_click_to_login).setTextColor(getResources().getColor(R.color.src_c1));
        mLoginTv.setText(loginSpanText);
        mJALoginEditText.setEditType(JALoginEditText.EditType.NORMAL);

        // The protocol text is filled last, after the protocol group has been made visible above.
        initProtocol();
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this activity with the page-title tool only after the base data setup has
        // finished.
        ANSPageTitleTool.getInstance().addPageByObjName(this);
    }

    /**
     * 用户协议与隐私政策
     */
    private void initProtocol() {
        // Both policy names are inserted into the agreement format string, and the resulting text
        // is turned into spans by ProtocolUtil.
        String userPolicy = ProtocolUtil.getUserPolicy(this);
        String privacyPolicy = ProtocolUtil.getPrivacyPolicy(this);
        SpanText spanText = ProtocolUtil.getProtocolSpanText(this,
                getString(R.string.login_sign_up_agreement, userPolicy, privacyPolicy));
        mProtocolTv.setText(spanText);
        mProtocolTv.setHighlightColor(getResources().getColor(R.color.src_trans));
        // LinkMovementMethod is needed for the clickable spans to receive taps; without it the
        // policy links would show but do nothing.
        mProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected RegisterVerifyCodeViewModel initViewModel() {
        // Scoped to this activity, so the same view model instance is returned again after a
        // configuration change.
        return new ViewModelProvider(this).get(RegisterVerifyCodeViewModel.class);
    }

    @Override
    protected int actionType() {
        return 0;
    }

    @Override
    protected void onVerifyCodeError(int errorCode) {
        // 账号已注册
        if (errorCode == 3207) {
            // The dialog is shown first, and the base handler still runs afterwards for this code
            // as well, so the usual error handling is kept.
            showAccountExistDialog(false);
        }
        super.onVerifyCodeError(errorCode);
    }

    @Override
    protected int titleStringId() {
        return R.string.register;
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
        // The exit log is sent before super.onDestroy so it runs while the activity is still
        // intact.
        uploadAnsExitLog();
        super.onDestroy();
    }
}
