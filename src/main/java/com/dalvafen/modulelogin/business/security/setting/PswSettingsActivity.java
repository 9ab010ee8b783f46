/*
 * Lets the user set a password after receiving a verification code, either for registration
 * (mActionType 0) or reset (1); error text also handles 2 as binding. initView sets the title and
 * password fields and attaches one text watcher that enables the confirm button and shows password
 * strength as the user types. onClickOK checks both password fields in a fixed order, then asks
 * the view model to set or reset the password. initData observes the setting and code results and
 * updates the loading dialog, countdown or error display. Each local check failure is uploaded as
 * a failed registration or password log.
 */
package com.dalvafen.modulelogin.business.security.setting;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import butterknife.OnClick;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.business.security.BaseResendVerifyActivity;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.dalvafen.modulelogin.view.SimpleTextWatcher;
import com.dalvafen.modulelogin.view.SpanText;
import com.bravora.commonutils.utils.ANSPageTitleTool;
import com.bravora.commonutils.utils.RegularUtil;

public class PswSettingsActivity extends BaseResendVerifyActivity implements VerifyEvent.OnEventListener{

    private static final String TAG = "PswSettingsActivity";


    private PswSettingsViewModel mViewModel;
    private SpanText mPswTip;



    @Override
    protected void initView() {
        super.initView();
        // Other action types keep the title from the layout and add no page-title entry.
        switch (mActionType) {
            case 0:
                ANSPageTitleTool.getInstance().addPageByObjName(this, "_reg");
                mTitleTv.setText(getSourceString(R.string.register));
                break;
            case 1:
                ANSPageTitleTool.getInstance().addPageByObjName(this, "_pwd");
                mTitleTv.setText(getSourceString(R.string.Addevice_forget_password));
                break;
        }
        String spanText = getSourceString(R.string.register_password_tips);
        // The same string serves as both the full text and the span.
        mPswTip = new SpanText(spanText).setSpanText(spanText);
        mJAPswEdt.setEditType(JALoginEditText.EditType.PASSWORD);
        mJAPswEdt.showBottomTip(mPswTip);
        // Both password fields are capped at 20 characters, the same upper bound isPwdValid
        // accepts.
        mJAPswEdt.setMaxLength(20);
        mJAPswEnsureEdt.setEditType(JALoginEditText.EditType.PASSWORD);
        mJAPswEnsureEdt.setMaxLength(20);

        // 输入框内容或输入框文字状态发生变化时，提示文字的修改及密码强度的展示
        InputTextWatcher textWatcher = new InputTextWatcher();
        // One watcher is attached to all three fields, so editing any of them re-evaluates the
        // whole form.
        mJAVerifyCodeEdt.addTextWatcher(textWatcher);
        mJAPswEdt.addTextWatcher(textWatcher);
        mJAPswEnsureEdt.addTextWatcher(textWatcher);

    }

    @Override
    protected void initData() {
        mViewModel = new ViewModelProvider(this).get(PswSettingsViewModel.class);
        mViewModel.getPswSettingResult().observe(this, result -> {
            // The dialog shown in onClickOK is dismissed for every outcome, success or failure.
            mLoadingDialog.dismiss();
            if (result.isSuccess()) {
                onResultSuccess();
            } else if (result.isNetworkError()) {
                showNetworkError();
            } else {
                onPswSettingError(result.getErrorCode());
            }
        });

        mViewModel.getVerifyCodeResult().observe(this, data -> {
            if (data.isSuccess()) {
                // A successful code request starts the resend countdown; a failure passes its code
                // to onVerifyCodeError.
                showTimeDown();
            } else {
                onVerifyCodeError(data.getErrorCode());
            }
        });
    }

    private void onPswSettingError(int errorCode){
        switch (errorCode) {
            // 验证码错误
            case 3216:
            // 3216 and 3217 show a wrong-code tip on the code field; any other code shows the
            // failure panel instead.
            case 3217:
                mJAVerifyCodeEdt.showErrorTip(getString(R.string.wrong_verifica_code));
                break;
            default:
                String msg = "";
                // The message depends on the flow: 2 gives the binding-failure text, 0 and 1 give
                // the setup-failed text, and any other value leaves it empty.
                switch (mActionType) {
                    case 2:
                        msg = getSourceString(R.string.binding_failure);
                        break;
                    case 0:
                    case 1:
                        msg = getSourceString(R.string.Setup_failed);
                        break;
                }
                mResultLayout.setVisibility(View.VISIBLE);
                mResultView.setText(msg);
                Drawable failIc = getResources().getDrawable(R.drawable.login_ic_failed);
                mResultView.setCompoundDrawablesWithIntrinsicBounds(null, failIc, null, null);
                break;
        }
    }



    @OnClick(R2.id.ok_button)
    void onClickOK(View view){
        // The checks run in this order and stop at the first failure, so each tap shows one error
        // tip and uploads one failure log.
        if(checkHasChinese(mJAPswEdt)){
            return;
        }
        if(checkHasChinese(mJAPswEnsureEdt)){
            return;
        }
        if(checkContainsSpace(mJAPswEdt)){
            return;
        }
        if(checkContainsSpace(mJAPswEnsureEdt)){
            return;
        }
        if(checkContainSpecialChar(mJAPswEdt)){
            return;
        }
        if(checkContainSpecialChar(mJAPswEnsureEdt)){
            return;
        }

        String verifyCode = mJAVerifyCodeEdt.getText();
        String pwd = mJAPswEdt.getText();
        String verifyPwd = mJAPswEnsureEdt.getText();
        // The mismatch is checked only after the character rules pass; for example, "abc123"
        // against "abc124" shows the inconsistent-password tip on the confirm field.
        if (!pwd.equals(verifyPwd)) {
            mErrorMsg = getString(R.string.login_inconsistent_password);
            mJAPswEnsureEdt.showErrorTip(mErrorMsg);
            mViewModel.uploadAnsRegPWDLog(mUserName,mActionType,false,mErrorMsg);
            return;
        }
        // The dialog stays up until the pswSettingResult observer dismisses it.
        mLoadingDialog.show();
        // 0 sets the password for a new registration; any other action type resets the password
        // using the code.
        if (mActionType == 0) {
            mViewModel.setUserPassword(mUserName, verifyCode, pwd);
        } else {
            mViewModel.resetPwdByVerifyCode(mUserName, verifyCode, pwd);
        }
    }

    protected boolean checkHasChinese(JALoginEditText jaLoginEditText) {
        if(RegularUtil.isContainChinese(jaLoginEditText.getText())){
            mErrorMsg = getString(R.string.cannot_contain_chinese);
            jaLoginEditText.showErrorTip(mErrorMsg);
            mViewModel.uploadAnsRegPWDLog(mUserName,mActionType,false,mErrorMsg);
            return true;
        }
        return false;
    }

    private boolean checkContainsSpace(JALoginEditText editText){
        // The text is trimmed first, so leading or trailing whitespace alone does not trigger this
        // check.
        if(RegularUtil.isContainSpace(editText.getText().trim())){
            mErrorMsg = getString(R.string.contain_space);
            editText.showErrorTip(mErrorMsg);
            mViewModel.uploadAnsRegPWDLog(mUserName,mActionType,false,mErrorMsg);
            return true;
        }
        return false;
    }

    private boolean checkContainSpecialChar(JALoginEditText editText){
        if(isContainSpecialChar(editText.getText())){
            mErrorMsg = getString(R.string.password_cannot_special_characters);
            editText.showErrorTip(mErrorMsg);
            mViewModel.uploadAnsRegPWDLog(mUserName,mActionType,false,mErrorMsg);
            return true;
        }
        return false;
    }

    private boolean isContainSpecialChar(String str){
        // Flags any char outside printable ASCII 0x20–0x7E; for example, "abc é" fails on 'é'
        // (0xE9), while a space (0x20) passes here and is left to checkContainsSpace.
        for(int i = 0; i < str.length(); i++){
            char c = str.charAt(i);
            if(c < 0x20 || c > 0x7e){
                return true;
            }
        }
        return false;
    }

    @Override
    protected void requestVerifyCode(String verifyToken, int verifyType) {
        // Registration requests a registration code; the other flows use the base getVerifyCode.
        if (mActionType == 0) {
            mViewModel.getRegisterCode(mUserName, verifyToken, verifyType);
        } else {
            mViewModel.getVerifyCode(mUserName, verifyToken, verifyType);
        }
    }


    private class InputTextWatcher extends SimpleTextWatcher {

        /**
         * 处理输入框文字变化引起的状态（如密码强度指示器的变化）
         */
        @Override
        public void onTextChanged(boolean hasInput) {

            String verifyCode = mJAVerifyCodeEdt.getText();
            String pwd = mJAPswEdt.getText();
            String verifyPwd = mJAPswEnsureEdt.getText();
            // 验证码有输入过时，标记显示验证码提示
            if (!TextUtils.isEmpty(verifyCode)) {
                // Once set, the flag is not cleared here, even if the field is emptied again.
                showVerifyCodeTip = true;
            }
            // The code counts as complete at 4 or more characters; for example, "123" keeps the
            // button disabled.
            boolean isVerifyCodeValid = verifyCode.length() >=4;
            mJAVerifyCodeEdt.hideAlertView();

            boolean isPwdValid = isPwdValid(pwd);
            // The button is enabled only when the code and both passwords pass the length rules;
            // matching is checked later in onClickOK. For example, code "1234" with passwords
            // "abcdef" and "abcdeg" enables it.
            boolean canClickConfirm = isVerifyCodeValid && isPwdValid && isPwdValid(verifyPwd);
            mOKButton.setEnabled(canClickConfirm);
            mOKButton.setAlpha(canClickConfirm ? 1F : 0.5F);

            // 密码输入框为空，或者两次密码输入一致时，提示文字重置
            if (pwd.equals(verifyPwd)) {
                // When both fields are equal, including both empty, any tip on the confirm field
                // is cleared.
                mJAPswEnsureEdt.showTip("");
            }

            // 密码强度指示器变化
            if (isPwdValid) {
                // A valid length shows the rule tip in black with a strength label. An invalid
                // non-empty password turns the tip red and clears the label, and an empty one
                // leaves both unchanged.
                mPswTip.setTextColor(getResources().getColor(R.color.login_module_black));
                mJAPswEdt.showBottomTip(mPswTip);
                mJAPswEdt.showTip(PasswordStrongUtil.getPasswordStrongText(PswSettingsActivity.this, pwd));
            } else if (!TextUtils.isEmpty(pwd)) {
                mPswTip.setTextColor(getResources().getColor(R.color.login_module_red));
                mJAPswEdt.showBottomTip(mPswTip);
                mJAPswEdt.showTip("");
            }
        }

        // 密码合法性判断
        private boolean isPwdValid(String pwd) {
            // The range is 6 to 20 inclusive: "abc12" (5 chars) fails and "abc123" (6 chars)
            // passes.
            return 6 <= pwd.length() && pwd.length() <= 20;
        }
    }

}
