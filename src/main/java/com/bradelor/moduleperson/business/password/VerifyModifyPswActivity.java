/*
 * Lets the user set a new password by entering a verification code sent to the bound mobile
 * number, plus the new password twice. initView wires text watchers that keep the OK button
 * disabled until all three fields have text, recolor the length tip and hide error views as the
 * user types, and it starts a two-minute resend countdown on the send label. onClickOk runs the
 * base class's format checks on both password fields and compares them, then sets isModifying and
 * passes the code and password to mViewModel.modifyByVerify. Code-rejection errors are shown
 * inline, and other errors go to the base handler. The countdown timer is shared state, created
 * once and cancelled in onDestroy.
 */
package com.bradelor.moduleperson.business.password;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class VerifyModifyPswActivity extends BaseModifyPasswordActivity implements VerifyEvent.OnEventListener{


    @BindView(R2.id.verify_tip)
    TextView mVerifyTipTv;
    @BindView(R2.id.edit_text)
    EditText mVerifyEdt;
    @BindView(R2.id.verify_alert_tv)
    TextView mVerifyAlertTv;
    @BindView(R2.id.send_verify_tv)
    TextView mSendVerifyTv;
    @BindView(R2.id.ok_button)
    Button mOKButton;
    @BindView(R2.id.new_psw_edt)
    PasswordEditText mNewPswEdt;
    @BindView(R2.id.password_tip_tv)
    TextView mPswTipTv;
    @BindView(R2.id.new_psw_ensure_edt)
    PasswordEditText mNewPswEnsureEdt;
    /**
     * Both colors are resolved once in initView, and the length watcher switches the tip text
     * between them.
     */
    private int mColorRed;
    private int mColorBlack;

    @Override
    protected int layoutId() {
        return R.layout.activity_verify_modify_psw;
    }

    @Override
    protected void initView() {
        isShowVerityTip = true;
        // The same bound mobile number is inserted into the tip string and then matched as the
        // highlighted span, so both uses must get the same value.
        String bindMobile = UserCache.getInstance().getBindMobile();
        String source = getString(R.string.login_verifica_sent_atten, bindMobile);
        SpanText text = new SpanText(source);
        text.setSpanText(bindMobile).setTextColor(Color.parseColor("#2B79F2"));
        mVerifyTipTv.setText(text);
        // One shared watcher on all three inputs recomputes the button state whenever any of them
        // changes, and the button starts disabled because the fields start empty.
        EditTextWatcher watcher = new EditTextWatcher();
        mVerifyEdt.addTextChangedListener(watcher);
        mNewPswEdt.addTextWatcher(watcher);
        mNewPswEnsureEdt.addTextWatcher(watcher);
        mOKButton.setEnabled(false);

        mColorRed = getResources().getColor(R.color.login_module_red);
        mColorBlack = getResources().getColor(R.color.login_module_black);
        mNewPswEdt.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(boolean dataChanged) {
                String pwd = mNewPswEdt.getText();
                // The range is inclusive from 6 to 20. A 6-char password turns the tip black and
                // shows a strength text, while a 5- or 21-char one turns it red, but only when
                // dataChanged is true; otherwise the previous color stays.
                if (6 <= pwd.length() && pwd.length() <= 20){
                    mPswTipTv.setTextColor(mColorBlack);
                    mNewPswEdt.showTip(PasswordStrongUtil.getPasswordStrongText(VerifyModifyPswActivity.this, pwd));
                }else if (dataChanged){
                    mPswTipTv.setTextColor(mColorRed);
                }
            }
        });
        mNewPswEnsureEdt.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(boolean dataChanged) {
                // Editing the confirmation hides the mismatch alert that onClickOk shows.
                mNewPswEnsureEdt.hideAlertView();
            }
        });
        mVerifyEdt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(boolean dataChanged) {
                // Hides the wrong-code alert that handleError shows.
                mVerifyAlertTv.setVisibility(View.GONE);
            }
        });
        // The countdown starts as soon as the screen opens, so resending is blocked for the first
        // two minutes.
        showTimeDown();
    }

    @Override
    protected void onGetVerifyCodeSuccess(){
        showTimeDown();
    }

    private void showTimeDown(){
        // The timer is created lazily and reused; start() restarts it from the full 120000 ms
        // (2*60*1000), and the send label stays unclickable until onFinish.
        if (mTimeDown == null) {
            mTimeDown = new VerifyCodeCountDown(2*60*1000, 1000);
        }
        mTimeDown.start();
        mSendVerifyTv.setClickable(false);
    }

    @Override
    protected void clearEditText() {
        mVerifyEdt.setText("");
        mNewPswEdt.setText("");
        mNewPswEnsureEdt.setText("");
    }

    @OnClick(R2.id.ok_button)
    void onClickOk(){
        // Each check returns true on a broken rule, which stops the submit. The length check runs
        // only on the first field, because a second field of different length fails the equality
        // test below.
        if (checkLengthInvalid(mNewPswEdt)) return;
        if (checkHasChinese(mNewPswEdt)) return;
        if (checkHasChinese(mNewPswEnsureEdt)) return;
        if (checkContainsSpace(mNewPswEdt)) return;
        if (checkContainsSpace(mNewPswEnsureEdt)) return;
        if (checkContainSpecialChar(mNewPswEdt)) return;
        if (checkContainSpecialChar(mNewPswEnsureEdt)) return;

        String verify = mVerifyEdt.getText().toString();
        String psw = mNewPswEdt.getText();
        if (!psw.equals(mNewPswEnsureEdt.getText())){
            mNewPswEnsureEdt.showErrorTip(getString(R.string.login_inconsistent_password));
            return;
        }
        // The flag is set and loading shown just before the request. The code itself is only known
        // to be non-empty, which the button's enabled state ensures.
        isModifying = true;
        showLoading();
        mViewModel.modifyByVerify(verify, psw);
    }

    @OnClick(R2.id.send_verify_tv)
    void onClickSendVerify(){
        GestureVerifyCodeActivity.startActivity(this, 1);
    }

    @Override
    protected void handleError(int errorCode, IOException e) {
        // 3216 / 3217: the verification code was rejected
        if (errorCode == 3216 || errorCode == 3217){
            mVerifyAlertTv.setText(R.string.wrong_verifica_code);
            mVerifyAlertTv.setVisibility(View.VISIBLE);
        }else {
            super.handleError(errorCode, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
        // mSendVerifyTv after the activity is destroyed.
        if (mTimeDown != null){
            mTimeDown.cancel();
        }
    }

    private VerifyCodeCountDown mTimeDown;
    private class VerifyCodeCountDown extends CountDownTimer {

        public VerifyCodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division truncates, so 119999 ms remaining shows as 119s and 999 ms shows as
            // 0s.
            String time = l/1000 + "s";
            mSendVerifyTv.setText(time);
        }

        @Override
        public void onFinish() {
            // Restores the resend label and allows clicks again once the two minutes have passed.
            mSendVerifyTv.setText(getString(R.string.regain));
            mSendVerifyTv.setClickable(true);
        }
    }

    private class EditTextWatcher extends SimpleTextWatcher{
        @Override
        public void onTextChanged(boolean dataChanged) {
            // mVerifyEdt is a plain EditText, so its Editable is converted to a String, while the
            // PasswordEditText fields already return a String.
            boolean isVerifyEmpty = TextUtils.isEmpty(mVerifyEdt.getText().toString());
            boolean isNewPswHasText = !TextUtils.isEmpty(mNewPswEdt.getText());
            boolean isNewPswEnsureHasText = !TextUtils.isEmpty(mNewPswEnsureEdt.getText());
            mOKButton.setEnabled(!isVerifyEmpty && isNewPswHasText && isNewPswEnsureHasText);
        }
    }
}
