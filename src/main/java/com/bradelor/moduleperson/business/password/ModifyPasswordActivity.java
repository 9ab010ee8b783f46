/*
 * Password change screen that takes the old password, a new one and a confirmation, checks them
 * locally and asks the view model to change the password using the old one. initView decides
 * whether to show a link to the verify-code reset, and attaches watchers that hide alerts and show
 * a strength tip while the new password is typed. onClickOk runs its checks in a fixed order and
 * stops at the first failure. Only when every check passes does it set isModifying and call
 * modifyByOld, and the base class observer reports the result. handleError turns one server code
 * into a tip on the old-password field.
 */
package com.bradelor.moduleperson.business.password;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.widget.PasswordEditText;
import com.dalvafen.modulelogin.business.security.GestureVerifyCodeActivity;
import com.dalvafen.modulelogin.business.security.setting.PasswordStrongUtil;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.dalvafen.modulelogin.view.SimpleTextWatcher;
import com.dalvafen.modulelogin.view.SpanText;
import com.bravora.commonutils.cache.UserCache;

import java.io.IOException;

public class ModifyPasswordActivity extends BaseModifyPasswordActivity implements VerifyEvent.OnEventListener {

    @BindView(R2.id.old_psw_edt)
    PasswordEditText mOldPswEdt;

    @BindView(R2.id.new_psw_edt)
    PasswordEditText mNewPswEdt;

    @BindView(R2.id.password_tip_tv)
    TextView mPswTipTv;

    @BindView(R2.id.new_psw_ensure_edt)
    PasswordEditText mNewPswEnsureEdt;

    @BindView(R2.id.verify_tip_tv)
    TextView mVerifyTipTv;

    private int mColorRed,mColorBlack;

    @Override
    protected int layoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initView() {
        int loginType = UserCache.getInstance().getLoginType();
        // login types 4 and 5 with a bound mobile can reset by verify code
        isShowVerityTip = (loginType == 4 || loginType == 5)
                && !TextUtils.isEmpty(UserCache.getInstance().getBindMobile());
        if (isShowVerityTip) {

            mVerifyTipTv.setVisibility(View.VISIBLE);
            String src = getString(R.string.login_forget_password_change_password);
            String login = getString(R.string.login_change_password);
            SpanText spanText = new SpanText(src).setSpanText(login);
            // Tapping the highlighted part opens GestureVerifyCodeActivity with argument 1.
            spanText.setClickableUnderline(Color.parseColor("#4D94FF"), v -> {
                GestureVerifyCodeActivity.startActivity(this, 1);
            });
            mVerifyTipTv.setText(spanText);
            // The transparent highlight keeps a tap from leaving a colored box, and
            // LinkMovementMethod is required for the clickable span to receive taps.
            mVerifyTipTv.setHighlightColor(getResources().getColor(R.color.src_trans));
            mVerifyTipTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mVerifyTipTv.setVisibility(View.GONE);
        }

        // Each field hides its alert on any change, so an error tip shown by onClickOk disappears
        // once that field is edited.
        addTextWatcher(mOldPswEdt);
        addTextWatcher(mNewPswEdt);
        addTextWatcher(mNewPswEnsureEdt);

        mColorRed = getResources().getColor(R.color.login_module_red);
        mColorBlack = getResources().getColor(R.color.login_module_black);

        // A second watcher on the new-password field, added after the one above.
        mNewPswEdt.addTextWatcher(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(boolean byUser) {
                String pswStr = mNewPswEdt.getText();
                // For lengths of 6 to 20, the tip turns black and shows the strength text. Outside
                // that range, the tip turns red only for changes reported as made by the user, so
                // typing 3 characters turns it red, while other changes leave the color as it was.
                if (6 <= pswStr.length() && pswStr.length() <= 20) {
                    mPswTipTv.setTextColor(mColorBlack);
                    mNewPswEdt.showTip(PasswordStrongUtil.getPasswordStrongText(ModifyPasswordActivity.this, pswStr));
                } else if (byUser) {
                    mPswTipTv.setTextColor(mColorRed);
                }
            }
        });
    }

    private void addTextWatcher(PasswordEditText pswEdt) {
        pswEdt.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(boolean byUser) {
                pswEdt.hideAlertView();
            }
        });
    }

    @OnClick(R2.id.ok_button)
    void onClickOk(View v) {
        // Ignores taps while a change request is pending; the base observer clears the flag.
        if (isModifying) {
            return;
        }

        // The length check covers only the new password; the confirmation must equal it further
        // down, so its length follows.
        if (checkLengthInvalid(mNewPswEdt)) {
            return;
        }
        // The checks run for Chinese text, then spaces, then special characters, each over the
        // old, new and confirmation fields in turn. The first failing field shows its tip and
        // nothing is sent.
        if (checkHasChinese(mOldPswEdt)) {
            return;
        }
        if (checkHasChinese(mNewPswEdt)) {
            return;
        }
        if (checkHasChinese(mNewPswEnsureEdt)) {
            return;
        }
        if (checkContainsSpace(mOldPswEdt)) {
            return;
        }
        if (checkContainsSpace(mNewPswEdt)) {
            return;
        }
        if (checkContainsSpace(mNewPswEnsureEdt)) {
            return;
        }
        if (checkContainSpecialChar(mOldPswEdt)) {
            return;
        }
        if (checkContainSpecialChar(mNewPswEdt)) {
            return;
        }
        if (checkContainSpecialChar(mNewPswEnsureEdt)) {
            return;
        }
        String oldPswStr = mOldPswEdt.getText();
        String newPswStr = mNewPswEdt.getText();
        String newPswEnsureStr = mNewPswEnsureEdt.getText();
        // Reusing the old password as the new one is rejected before any request.
        if (oldPswStr.equals(newPswStr)) {
            mNewPswEdt.showErrorTip(getString(R.string.person_password_not_same));
            return;
        }
        if (!newPswStr.equals(newPswEnsureStr)) {
            mNewPswEnsureEdt.showErrorTip(getString(R.string.login_inconsistent_password));
            return;
        }
        // Set before the request so that further taps are ignored until the result arrives.
        isModifying = true;
        showLoading();
        mViewModel.modifyByOld(oldPswStr, newPswStr);
    }

    @Override
    protected void clearEditText() {
        // Called by the base class after a successful change, before the logout dialog appears.
        mOldPswEdt.setText("");
        mNewPswEdt.setText("");
        mNewPswEnsureEdt.setText("");
    }

    @Override
    protected void handleError(int errorCode, IOException e) {
        // 3208: wrong old password
        if (errorCode == 3208) {
            mOldPswEdt.showErrorTip(getString(R.string.device_password_error));
            return;
        }
        super.handleError(errorCode, e);
    }
}
