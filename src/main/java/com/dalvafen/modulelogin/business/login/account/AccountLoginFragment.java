/*
 * Runs account-and-password login. Saved users from LoginDataCache fill the fields, typing a saved
 * name fills its password, and the OK button is enabled only while both fields have text.
 * onClickOK rejects Chinese characters and spaces, asks for protocol consent if the box is
 * unchecked, then calls doLogin. doLogin prefixes pure-digit accounts with the default country,
 * shows loading and calls the ViewModel. The LiveData observer set in initData hides loading and
 * routes the result to success navigation, a network error, or onLoginError's tip dialog or toast.
 * One CommonTipDialog is created lazily and reused for the wrong-password and lock messages.
 */
package com.dalvafen.modulelogin.business.login.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.base.BaseFragment;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.login.account.usual.UsualLoginUserDialog;
import com.dalvafen.modulelogin.business.protocol.ProtocolTipDialog;
import com.dalvafen.modulelogin.business.protocol.ProtocolUtil;
import com.dalvafen.modulelogin.business.util.LoginActivityUtils;
import com.dalvafen.modulelogin.business.util.LoginDataCache;
import com.dalvafen.modulelogin.business.util.LoginErrorCodeUtil;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.dalvafen.modulelogin.view.SimpleTextWatcher;
import com.dalvafen.modulelogin.view.SpanText;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.modulesrc.SrcStringManager;

public class AccountLoginFragment extends BaseFragment {

    private static final String TAG = "AccountLoginFragment";

    /**
     * The bound view fields are assigned by AccountLoginFragment_ViewBinding and set back to null
     * by its unbind.
     */
    @BindView(R2.id.account_edt)
    JALoginEditText mAccountJAEdt;
    @BindView(R2.id.psw_edt)
    JALoginEditText mPswJAEdt;
    @BindView(R2.id.ok_button)
    TextView mOkButton;
    @BindView(R2.id.protocol_group)
    Group mProtocolGroup;
    @BindView(R2.id.protocol_cb)
    CheckBox mProtocolCb;
    @BindView(R2.id.agree_protocol_tv)
    TextView mAgreeProtocolTv;

    /**
     * Created in initData; doLogin and the check_locked test depend on it being set.
     */
    private AccountLoginViewModel mViewModel;
    /**
     * Created on the first history click and reused afterwards, with its selection callback set
     * once.
     */
    private UsualLoginUserDialog mLoginUserDialog;

    /**
     * Created lazily in showTipDialog, where initAlertDialog attaches the button listeners exactly
     * once.
     */
    private CommonTipDialog mDialog;

    /**
     * The check_locked flag is read back in initData to decide whether to show the lock dialog
     * immediately.
     */
    public static AccountLoginFragment newInstance(boolean checkLocked) {
        AccountLoginFragment fragment = new AccountLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("check_locked", checkLocked);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_account_login;
    }

    @Override
    protected void initView() {
        // Starts disabled and half transparent; both text watchers recompute this so it turns on
        // only when account and password are both non-empty.
        mOkButton.setEnabled(false);
        mOkButton.setAlpha(0.5f);
        int loginType = UserCache.getInstance().getLoginType();
        // A non-negative login type in UserCache pre-checks the agreement box.
        if (loginType >= 0) {
            mProtocolCb.setChecked(true);
        }
        // When the account text changes: recompute the OK button, clear the password if the
        // account is empty, then look for a saved user with exactly this name. The first match
        // fills its saved password.
        mAccountJAEdt.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(boolean hasContent) {
                boolean visibility = hasContent && !TextUtils.isEmpty(mPswJAEdt.getText());
                mOkButton.setEnabled(visibility);
                mOkButton.setAlpha(visibility ? 1f : 0.5f);

                //用户未输入则将上次密码清除
                if(!hasContent){
                    mPswJAEdt.setText("");
                }

                String name = mAccountJAEdt.getText();
                // equals is case-sensitive, so "Bob" does not pick up the saved password of "bob".
                for (UsualLoginUserInfo info : LoginDataCache.getUsualLoginUserList()) {
                    if (name.equals(info.getName())) {
                        mPswJAEdt.setText(info.getPassword());
                        break;
                    }
                }
            }
        });

        mPswJAEdt.setEditType(JALoginEditText.EditType.PASSWORD);
        mPswJAEdt.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(boolean hasContent) {
                boolean visibility = hasContent && !TextUtils.isEmpty(mAccountJAEdt.getText());
                mOkButton.setEnabled(visibility);
                mOkButton.setAlpha(visibility ? 1f : 0.5f);
            }
        });
        mPswJAEdt.setBottomRightAction(getString(R.string.Addevice_forget_password),
                this::onClickForgotPsw);

        initProtocol();

        updateUsualLoginUserData();
    }

    /**
     * The two policy names are formatted into the agreement sentence and turned into spans by
     * ProtocolUtil. LinkMovementMethod is what makes those spans respond to taps.
     */
    private void initProtocol() {
        mProtocolGroup.setVisibility(View.VISIBLE);

        Context context = requireContext();
        String userPrivacy = ProtocolUtil.getUserPolicy(context);
        String userFile = ProtocolUtil.getPrivacyPolicy(context);

        SpanText spanText = ProtocolUtil.getProtocolSpanText(context, getString(R.string.login_log_in_agreement, userPrivacy, userFile));
        mAgreeProtocolTv.setText(spanText);
        mAgreeProtocolTv.setHighlightColor(getResources().getColor(R.color.src_trans));
        mAgreeProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The cancel button, labelled "forget password" in showTipDialog, closes the dialog and opens
     * password recovery. The confirm button closes it, clears the password and focuses that field
     * for another try.
     */
    private void initAlertDialog() {
        mDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void cancel(View v) {
                mDialog.dismiss();
                onClickForgotPsw(v);
            }

            @Override
            public void confirm(View v) {
                mDialog.dismiss();
                mPswJAEdt.setText("");
                mPswJAEdt.requestFocus();
            }

            @Override
            public void dismiss(boolean isByUser) {

            }
        });
    }

    @Override
    protected void initData() {
        mViewModel = new ViewModelProvider(this).get(AccountLoginViewModel.class);
        // Loading is hidden before branching so that every outcome clears the spinner.
        mViewModel.getLoginResult().observe(this, result -> {
            showLoadingDialog(false);
            if (result.isSuccess()) {
                onLoginSuccess();
            } else if (result.isNetworkError()) {
                showNetworkError(result.getIOException());
            } else {
                onLoginError(result);
            }
        });

        //按参数要求检查锁定状态
        if (null != getArguments() && getArguments().getBoolean("check_locked")) {
            if (mViewModel.checkAccountLocked()) {
                showTipDialog(getSourceString(SrcStringManager.SRC_login_wrong_password_abnormal), true);
            }
        }
    }

    private void onLoginSuccess() {
        Activity activity = requireActivity();
        LoginActivityUtils.goMainActivity(activity);
        activity.finish();
    }

    /**
     * For codes 3208 and 3209, a times value of 0 shows the lock dialog. Otherwise the value is
     * formatted into the retry message, so 2 fills the template's placeholder with 2. If
     * formatting throws, the raw template is shown. Code 3011 shows the lock dialog, and any other
     * code shows a toast with LoginErrorCodeUtil's message.
     */
    private void onLoginError(AccountLoginResult result) {
        int errorCode = result.getErrorCode();
        int ctimes = result.getTimes();
        switch (errorCode) {
            case 3208:
            case 3209:
                if (0 == ctimes) {
                    showTipDialog(getSourceString(SrcStringManager.SRC_login_wrong_password_abnormal), true);
                } else {
                    String tips = getSourceString(SrcStringManager.SRC_login_wrong_password_enter);
                    try {
                        tips = String.format(tips, ctimes);
                    } catch (Exception e) {
                    }
                    showTipDialog(tips, false);
                }
                break;
            case 3011:
                showTipDialog(getSourceString(SrcStringManager.SRC_login_wrong_password_abnormal), true);
                break;
            default:
                showToast2(LoginErrorCodeUtil.getLoginErrorMsg(getContext(), errorCode));
                break;
        }
    }


    /**
     * Opens the register route with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task
     * is brought forward and the activities above it are closed.
     */
    void onClickRegister(View view) {
        RouterUtil.build("/ModuleLogin/RegisterSecurityAuthActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(getContext());
    }

    /**
     * Switches only when the host is MainLoginActivity; with any other host the tap does nothing.
     */
    @OnClick(R2.id.login_switch_tv)
    void onClickLoginSwitchTv(View view) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainLoginActivity) {
            ((MainLoginActivity) activity).showVerifyCodeLoginFragment();
        }
    }

    /**
     * Passes the current account text as user_name so the recovery screen can start with it.
     */
    void onClickForgotPsw(View view) {
        RouterUtil.build("/ModuleLogin/ForgotPswSecurityAuthActivity")
                .withString("user_name", mAccountJAEdt.getText())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(getContext());
    }

    /**
     * Hides loading, creates the dialog on first use and shows it, then fills its texts.
     * isLockDialog chooses the confirm label; the cancel label is always "forget password".
     */
    private void showTipDialog(String contentStr, boolean isLockDialog) {
        showLoadingDialog(false);
        if (mDialog == null) {
            mDialog = new CommonTipDialog(requireContext());
            initAlertDialog();
        }
        mDialog.show();
        mDialog.mCancelBtn.setVisibility(View.VISIBLE);
        mDialog.mCancelBtn.setText(getResources().getString(R.string.Addevice_forget_password));
        mDialog.mContentTv.setText(contentStr);
        if (isLockDialog) {
            mDialog.mConfirmBtn.setText(getResources().getString(R.string.newbie_guide_text_1));
        } else {
            mDialog.mConfirmBtn.setText(getResources().getString(R.string.login_wrong_password_enter_again));
        }
        mDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
    }

    @OnClick(R2.id.agree_protocol_tv)
    void onClickProtocolTv(View view) {
        mProtocolCb.setChecked(!mProtocolCb.isChecked());
    }

    /**
     * Both values are trimmed first, so only inner spaces fail the space check. The
     * Chinese-character check runs before the space check.
     */
    @OnClick(R2.id.ok_button)
    void onClickOK(View view) {
        String account = mAccountJAEdt.getText().trim();
        String psw = mPswJAEdt.getText().trim();
        if (RegularUtil.isContainChinese(account) || RegularUtil.isContainChinese(psw)) {
            showToast2(R.string.cannot_contain_chinese);
        } else if (RegularUtil.isContainSpace(account) || RegularUtil.isContainSpace(psw)) {
            showToast2(R.string.contain_space);
        } else {
            // initProtocol always makes the group visible, so an unchecked box always leads to the
            // tip dialog.
            if (mProtocolGroup.getVisibility() == View.VISIBLE && !mProtocolCb.isChecked()) {
                // Accepting checks the box and logs in with the values already validated above.
                new ProtocolTipDialog(getContext(), view1 -> {
                    mProtocolCb.setChecked(true);
                    doLogin(account, psw);
                }).show();
            } else {
                doLogin(account, psw);
            }
        }
    }

    /**
     * An account that is not an email and is all digits gets LoginDataCache's default country
     * string prepended. The field is updated to match, so the user sees the account that was
     * actually sent.
     */
    private void doLogin(String account, String psw) {
        if (!RegularUtil.checkMailFormat(account) && RegularUtil.isNumberPure(account)) {
            account = LoginDataCache.getDefaultCountry(getContext()) + account;
            mAccountJAEdt.setText(account);
        }
        showLoadingDialog(true);
        mViewModel.login(account, psw);
    }

    /**
     * Hides the keyboard before opening the saved-user list. A null selection clears both fields;
     * any other selection fills them.
     */
    private void onHistoryClick(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (mLoginUserDialog == null) {
            mLoginUserDialog = new UsualLoginUserDialog(getContext(), bean -> {
                if (bean == null) {
                    clearInput();
                } else {
                    updateUserInfoView(bean);
                }
            });
        }
        mLoginUserDialog.show();
    }

    /**
     * The password is cleared before the account is set, so a password from an earlier account
     * does not stay with the new one.
     */
    public void setAccount(String account) {
        mPswJAEdt.setText("");
        mAccountJAEdt.setText(account);
    }

    /**
     * Fills the fields from the first saved user, or clears them and focuses the account field if
     * there are none.
     */
    public void updateUsualLoginUserData() {
        if (LoginDataCache.getUsualLoginUserList().isEmpty()) {
            clearInput();
        } else {
            UsualLoginUserInfo userInfo = LoginDataCache.getUsualLoginUserList().get(0);
            updateUserInfoView(userInfo);
        }
    }

    /**
     * Also hides the history action, because with no user chosen there is nothing to pick from.
     */
    private void clearInput() {
        mAccountJAEdt.setText("");
        mAccountJAEdt.hideHistoryAction();
        mPswJAEdt.setText("");
        showSoftInput(mAccountJAEdt);
    }

    /**
     * Stores the name in UserCache as the usual login name and shows the history action. If the
     * saved password is empty, focus moves to the password field instead.
     */
    private void updateUserInfoView(UsualLoginUserInfo userInfo) {
        String name = userInfo.getName();
        UserCache.getInstance().setUsualLoginName(name);
        mAccountJAEdt.setText(name);
        mAccountJAEdt.showHistoryAction(this::onHistoryClick);
        if (!TextUtils.isEmpty(userInfo.getPassword())) {
            mPswJAEdt.setText(userInfo.getPassword());
        } else {
            showSoftInput(mPswJAEdt);
        }
    }

    /**
     * The focus request and keyboard call are delayed 60 ms through mHandler.
     */
    private void showSoftInput(final View view) {
        mHandler.postDelayed(() -> {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }, 60);
    }
}
