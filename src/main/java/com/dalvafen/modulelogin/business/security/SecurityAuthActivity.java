/*
 * Abstract base for the account-entry step of registration or password recovery; subclasses supply
 * the view model, text resources and an action type. Pressing OK checks the entered account and
 * launches GestureVerifyCodeActivity, whose drag result comes back as EVENT_REQUEST_SMS on the
 * VerifyEvent bus. That event is passed with the stored account to the view model, and the
 * observed VerifyCodeResult either opens the password settings screen or shows an error and posts
 * EVENT_CODE_FAIL back to the captcha screen. Bus registration spans onResume to onStop, and user
 * and exit events are logged along the way.
 */
package com.dalvafen.modulelogin.business.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.Group;
import androidx.core.text.TextUtilsCompat;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dalvafen.http.log.ans.ExitLogger;
import com.dalvafen.http.log.ans.UserLogger;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.dalvafen.modulelogin.business.register.AccountExistDialog;
import com.dalvafen.modulelogin.business.security.base.BaseVerifyCodeViewModel;
import com.dalvafen.modulelogin.business.security.base.VerifyCodeResult;
import com.dalvafen.modulelogin.business.util.LoginDataCache;
import com.dalvafen.modulelogin.business.util.LoginErrorCodeUtil;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.dalvafen.modulelogin.view.SimpleTextWatcher;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.ANSPageTitleTool;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;
import java.util.Locale;

public abstract class SecurityAuthActivity<VM extends BaseVerifyCodeViewModel> extends BaseActivity
        implements VerifyEvent.OnEventListener {

    private static final String TAG = "SecurityAuthActivity";

    /**
     * Bound by ButterKnife in onCreate, so these views are null until ButterKnife.bind has run.
     */
    @BindView(R2.id.protocol_group)
    protected Group mProtocolGroup;
    @BindView(R2.id.title_tv)
    protected TextView mTitleTv;
    @BindView(R2.id.login_edt)
    protected JALoginEditText mJALoginEditText;
    @BindView(R2.id.ok_button)
    protected TextView mOKButton;
    @BindView(R2.id.agree_protocol_tv)
    protected TextView mProtocolTv;
    @BindView(R2.id.protocol_cb)
    protected CheckBox mProtocolCb;
    @BindView(R2.id.tips_tv)
    protected TextView mTipsTv;
    @BindView(R2.id.login_tv)
    protected TextView mLoginTv;

    /**
     * Created by the subclass through initViewModel in initData; onEvent forwards requests to it,
     * so it must exist before any EVENT_REQUEST_SMS arrives.
     */
    protected VM mViewModel;

    //记录用于注册或找回密码的账号
    protected String mAccount;

    private boolean mIsSupportEmail = true;
    private boolean mIsSupportMobile = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_auth);
        ButterKnife.bind(this);
        // In right-to-left locales the back arrow is turned 180 degrees to point the other way.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            findViewById(R.id.common_title_back_iv).setRotation(180);
        }
        setStatusBar();
        getWindow().setNavigationBarColor(getResources().getColor(R.color.src_c93));
        // initView runs before initData; both rely on the views bound above.
        initView();
        initData();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c93);
    }


    /**
     * Registered on every resume and removed in onStop, so bus events are handled only between
     * those callbacks; remove-then-add keeps a single registration.
     */
    @Override
    protected void onResume() {
        super.onResume();
        VerifyEvent.getInstance().removeListener(this);
        VerifyEvent.getInstance().addListener(this);
    }

    protected void initView() {
        mTitleTv.setText(getString(titleStringId()));
        mJALoginEditText.setLabelText(getString(editLabelStringId()));
        mJALoginEditText.setHint(getString(hintStringId()));
        // Each text change hides any error tip and recomputes the OK button: when the protocol
        // group is visible it needs both input and a checked box, otherwise input alone. A
        // disabled button is drawn at half opacity.
        mJALoginEditText.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(boolean hasInput) {
                mJALoginEditText.hideAlertView();
                if (mProtocolGroup.getVisibility() == View.VISIBLE) {
                    boolean enable = hasInput && mProtocolCb.isChecked();
                    mOKButton.setEnabled(enable);
                    mOKButton.setAlpha(enable ? 1.0f : 0.5f);
                } else {
                    mOKButton.setEnabled(hasInput);
                    mOKButton.setAlpha(hasInput ? 1.0f : 0.5f);
                }
            }
        });

        // OK starts disabled until a text change enables it.
        mOKButton.setEnabled(false);
        mOKButton.setAlpha(0.5f);
    }

    protected void initData() {
        mViewModel = initViewModel();
        // Observed with this activity as lifecycle owner: success goes to toNextActivity, a
        // network error shows a toast and logs "ConnectException", and anything else goes through
        // onVerifyCodeError with the result's code.
        mViewModel.getVerifyCodeResult().observe(this, new Observer<VerifyCodeResult>() {
            @Override
            public void onChanged(VerifyCodeResult verifyCodeResult) {
                if (verifyCodeResult.isSuccess()) {
                    toNextActivity(verifyCodeResult);
                } else if (verifyCodeResult.isNetworkError()) {//网络异常
                    showNetworkError();
                    uploadAnsUserLog(false, "ConnectException");
                } else {
                    onVerifyCodeError(verifyCodeResult.getErrorCode());
                }
            }
        });
    }


    /**
     * Turns the error code into a message through LoginErrorCodeUtil, logs it as a failed attempt,
     * shows it under the input and notifies the captcha screen.
     */
    protected void onVerifyCodeError(int errorCode) {
        String errorMsg;
        if (mIsSupportMobile && !mIsSupportEmail && errorCode == 3201) {
            errorMsg = getSourceString(SrcStringManager.SRC_login_invailid_phone_number);
        } else {
            errorMsg = LoginErrorCodeUtil.getVerifyErrorMsg(this, errorCode);
        }
        uploadAnsUserLog(false, errorCode + "");
        mJALoginEditText.showErrorTip(errorMsg);
        // Message goes in params[0] and the code in params[1]; GestureVerifyCodeActivity reads
        // params[1] as an Integer to choose between reloading the captcha and closing.
        VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_FAIL, errorMsg, errorCode);
    }

    /**
     * Confirm opens the main login screen with the entered account and login type 0, clearing
     * screens above it, then closes this one; cancel clears the input and its error tip.
     */
    protected void showAccountExistDialog(boolean isPhone) {
        AccountExistDialog accountExistDialog = new AccountExistDialog(this, isPhone);
        accountExistDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                String account = mJALoginEditText.getText();
                RouterUtil.build("/ModuleLogin/MainLoginActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .withString("user_name", account)
                        .withInt("login_type", 0)
                        .navigation(SecurityAuthActivity.this);
                SecurityAuthActivity.this.finish();
            }

            @Override
            public void cancel(View view) {
                mJALoginEditText.setText("");
                mJALoginEditText.hideAlertView();
            }

            @Override
            public void dismiss(boolean fromUser) {
            }
        });
        accountExistDialog.show();
    }


    /**
     * Passes the action type and the account stored in onOkClick; the single-top and clear-top
     * flags reuse an existing password settings screen in the task and drop the screens above it.
     */
    protected void toNextActivity(VerifyCodeResult verifyCodeResult) {
        Bundle args = new Bundle();
        args.putInt("action_type", actionType());
        args.putString("user_name", mAccount);
        RouterUtil.build("/ModuleLogin/PswSettingsActivity")
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .with(args)
                .navigation(SecurityAuthActivity.this);
    }

    /**
     * Params from GestureVerifyCodeActivity are the token then the scaled x offset, and the casts
     * rely on that order. The account sent is the one stored when OK was pressed.
     */
    @Override
    public void onEvent(String eventName, Object... params) {
        if (TextUtils.equals(VerifyEvent.EVENT_REQUEST_SMS, eventName)) {
            String token = (String) params[0];
            int sms_x = (int) (params[1]);
            mViewModel.getVerifyCode(getAccount(), token, sms_x);
        } else if (TextUtils.equals(VerifyEvent.EVENT_REQUEST_CANCEL, eventName)) {
            onVerifyRequestCancel();
        }
    }

    protected abstract VM initViewModel();

    @StringRes
    protected abstract int titleStringId();

    @StringRes
    protected abstract int editLabelStringId();

    @StringRes
    protected abstract int hintStringId();

    /**
     * Values 0 and 1 turn on the all-digit check in onOkClick; for logging, 0 gives type 0 and any
     * other value type 1.
     */
    protected abstract int actionType();

    protected String getAccount() {
        return mAccount;
    }


    private void onVerifyRequestCancel() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        VerifyEvent.getInstance().removeListener(this);
    }

    protected void showNetworkError() {
        Toast.makeText(this, getSourceString(SrcStringManager.SRC_network_anomalies), Toast.LENGTH_SHORT).show();
    }


    /**
     * Log type is 0 for action type 0 and 1 otherwise; account type is 0 when the account matches
     * the mobile-number pattern and 1 otherwise. Any exception is caught and ignored, so a logging
     * failure does not reach the verification flow.
     */
    protected void uploadAnsUserLog(boolean isSuccess, String errorCode) {
        try {
            UserLogger logger = new UserLogger();
            if (actionType() == 0) {
                logger.setType(0);
            } else {
                logger.setType(1);

            }
            if (RegularUtil.isMobilePhoneNumber(mAccount)) {
                logger.AccountType(0);
            } else {
                logger.AccountType(1);
            }

            logger.Status(isSuccess);
            logger.Msg(errorCode);
            logger.upload();
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the recorded page events for the label chosen by action type and uploads them as an
     * exit log; a null list means nothing is sent, and exceptions are ignored as in
     * uploadAnsUserLog.
     */
    protected void uploadAnsExitLog() {
        try {
            List<String> pageTitleArray = ANSPageTitleTool.getInstance()
                    .getPageEvent(actionType() == 0 ? "\u6ce8\u518c" : "\u5fd8\u8bb0\u5bc6\u7801", true);
            if (pageTitleArray == null) {
                return;
            }
            ExitLogger exitLogger = new ExitLogger();
            if (actionType() == 0) {
                exitLogger.exitType(0);
            } else {
                exitLogger.exitType(1);
            }

            exitLogger.PageTitleArray(pageTitleArray);
            exitLogger.upload();

        } catch (Exception e) {
        }

    }

    /**
     * Same enable rule as the text watcher when the protocol group is shown: non-empty input and a
     * checked box.
     */
    @OnCheckedChanged(R2.id.protocol_cb)
    void onProtocolCheckedChanged(CompoundButton buttonView, boolean checked) {
        boolean enable = !TextUtils.isEmpty(mJALoginEditText.getText()) && checked;
        mOKButton.setEnabled(enable);
        mOKButton.setAlpha(enable ? 1.0f : 0.5f);
    }

    @OnClick(R2.id.common_title_back_iv)
    void onClickBack(View view) {
        finish();
    }

    @OnClick(R2.id.login_tv)
    void onClickLogin(View view) {
        finish();
    }


    @OnClick(R2.id.ok_button)
    void onClickOK(View view) {
        onOkClick();
    }

    /**
     * Accounts with Chinese characters or spaces are rejected by toast. For action types 0 and 1,
     * an email or any input with a non-digit goes straight to the captcha; an all-digit input such
     * as "12345" is instead prefixed with the default country value and the user is asked to
     * confirm, so no captcha starts on that click. Other action types skip the digit check.
     */
    protected void onOkClick() {
        mJALoginEditText.hideAlertView();
        // Stored here so getAccount, logging and toNextActivity later use the value as it was when
        // OK was pressed.
        mAccount = mJALoginEditText.getText();
        if (RegularUtil.isContainChinese(mAccount)) {
            showToast2(R.string.cannot_contain_chinese);
        } else if (RegularUtil.isContainSpace(mAccount)) {
            showToast2(R.string.contain_space);
        } else {
            if (actionType() == 0 || actionType() == 1) {
                if (RegularUtil.checkMailFormat(mAccount) || !RegularUtil.isNumberPure(mAccount)) {
                    getVerifyCode();
                } else {
                    // 纯数字账号视为未带区号的手机号，补上默认区号后请用户确认
                    mJALoginEditText.setText(LoginDataCache.getDefaultCountry(this) + mAccount);
                    JAToast2.makeText(this, getString(R.string.log_make_sure_phone_number), Toast.LENGTH_SHORT).show();
                }
            } else {
                getVerifyCode();
            }
        }
    }

    /**
     * The captcha screen gets the same action type, which it uses for its page-title label.
     */
    protected void getVerifyCode() {
        GestureVerifyCodeActivity.startActivity(this, actionType());
    }


    protected void showToast2(@StringRes int content) {
        showToast2(getString(content));
    }

    protected void showToast2(String content) {
        JAToast2.makeText(this, content, Toast.LENGTH_SHORT).show();
    }


}
