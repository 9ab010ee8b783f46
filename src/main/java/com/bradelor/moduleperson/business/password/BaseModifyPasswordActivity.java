/*
 * Base screen for changing a password. Subclasses supply the layout, the view setup and the field
 * clearing, while this class wires two view models and reacts to their results. onCreate binds
 * views, calls initView and then initData, so a subclass can set isShowVerityTip and read its
 * bound views before the observers are attached. A successful change clears the fields and shows a
 * dialog whose dismissal logs out, finishes every activity and opens the login screen. SMS code
 * requests arrive through VerifyEvent while the screen is resumed, and a returned code leads on to
 * the verify activity.
 */
package com.bradelor.moduleperson.business.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.widget.PasswordEditText;
import com.dalvafen.modulelogin.business.security.forgot.ForgotPswViewModel;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

public abstract class BaseModifyPasswordActivity extends BaseActivity implements VerifyEvent.OnEventListener{
    /**
     * Carries the outcome of modifyByOld or modifyByVerify; initData observes it for the lifetime
     * of this activity.
     */
    protected ModifyPasswordViewModel mViewModel;
    /**
     * Requests an SMS code when an EVENT_REQUEST_SMS event arrives; its result is observed in
     * initData.
     */
    protected ForgotPswViewModel mForgotPswViewModel;

    /**
     * A subclass sets this just before starting a change, and the result observer clears it, so
     * taps made while a request is in flight can be ignored.
     */
    protected boolean isModifying;
    /**
     * Decided by the subclass in initView; only when true does onResume register this screen with
     * VerifyEvent.
     */
    protected boolean isShowVerityTip = false;
    /**
     * Set only by a successful change; showModifyDialog attaches the logout listener only when it
     * is true.
     */
    protected boolean mSuccess;


    @LayoutRes
    protected abstract int layoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        // Binding must come before initView, which reads and configures the bound views.
        ButterKnife.bind(this);
        setStatusBar();
        // The navigation bar uses the same color resource that getStatusBarColor returns.
        getWindow().setNavigationBarColor(getResources().getColor(R.color.src_c56));
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isShowVerityTip) {
            // Removing before adding means that repeated onResume calls still leave a single
            // registration.
            VerifyEvent.getInstance().removeListener(this);
            VerifyEvent.getInstance().addListener(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistered on every stop, so SMS requests are handled only while the screen is
        // visible; onResume registers again.
        VerifyEvent.getInstance().removeListener(this);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(ModifyPasswordViewModel.class);
        mViewModel.getModifyPasswordResult().observe(this, result -> {
            dismissLoading();
            // Cleared in both branches, so the user can retry after a failure.
            isModifying = false;
            if (result.isSuccess()) {
                mSuccess = true;
                // The fields are emptied before the dialog appears, so the entered passwords are
                // gone even if logout follows.
                clearEditText();
                showModifyDialog();
            } else {
                handleError(result.getErrorCode(), result.getIOException());
            }
        });
        mForgotPswViewModel = new ViewModelProvider(this).get(ForgotPswViewModel.class);
        mForgotPswViewModel.getVerifyCodeResult().observe(this, result -> {
            if (result.isSuccess()) {
                onGetVerifyCodeSuccess();
            } else {
                // Network failures get a generic toast; any other failure maps the server error
                // code to text through onVerifyError.
                if(result.isNetworkError()){
                    JAToast2.makeText(BaseModifyPasswordActivity.this, getString(SrcStringManager.SRC_network_anomalies), Toast.LENGTH_LONG).show();
                } else {
                    onVerifyError(result.getErrorCode());
                }
            }
        });
    }

    /**
     * Protected so a subclass can send the user somewhere other than the verify activity once a
     * code has been sent.
     */
    protected void onGetVerifyCodeSuccess() {
        RouterUtil.build("/ModulePerson/VerifyModifyPswActivity").navigation(this);
    }

    private void onVerifyError(int errorCode) {
        JAToast2.makeText(this, ServerErrorCodeToString.getBackString(this, errorCode),
                Toast.LENGTH_LONG).show();
    }

    protected abstract void clearEditText();

    @OnClick(R2.id.common_title_back_iv)
    void onClickBack(View v) {
        onBackPressed();
    }

    /**
     * The default ignores both the code and the exception; subclasses test for specific codes
     * first and fall back to this toast.
     */
    protected void handleError(int errorCode, IOException e) {
        showImageToast(R.mipmap.equipment_tip_1, R.string.person_setup_failed_try);
    }

    private void showModifyDialog() {
        CommonTipDialog dialog = new CommonTipDialog(this);
        dialog.show();
        // Every ASCII or full-width comma in the message becomes a line break, so the text shows
        // as separate lines.
        String replace = getString(R.string.person_new_password_next).replace(",", "\n").replace("，", "\n");
        dialog.mContentTv.setText(replace);
        dialog.mConfirmBtn.setText(R.string.newbie_guide_text_1);
        dialog.hideCancelBtn();
        // After a success, back presses and outside touches cannot close the dialog; the logout
        // steps sit in the dismiss callback, while confirm and cancel are left empty.
        if (mSuccess) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void cancel(View v) {

                }

                @Override
                public void confirm(View v) {

                }

                @Override
                public void dismiss(boolean byCancel) {
                    // logout(true) unbinds push with the cached token before that token is
                    // cleared.
                    mViewModel.logout(true);
                    ApplicationHelper.getInstance().finishAllActivity();
                    // NEW_TASK is added because navigation() is given no activity context and all
                    // activities have just been finished.
                    RouterUtil.build("/ModuleLogin/MainLoginActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                }
            });
        }
    }

    /**
     * 检查密码长度是不合规
     *
     * @return true:不合理  false:合理
     */
    protected boolean checkLengthInvalid(PasswordEditText editText) {
        // Valid lengths are 6 to 20 inclusive: 5 characters returns true and 20 returns false.
        // Unlike the checks below, this one shows no tip.
        String pswStr = editText.getText();
        if (pswStr.length() < 6 || pswStr.length() > 20) {
            return true;
        }
        return false;
    }

    /**
     * 检测是否包含中文
     *
     * @return true:包含中文  false:不包含
     */
    protected boolean checkHasChinese(PasswordEditText editText) {
        // On a match the tip appears on the same field, so the user sees which of the three inputs
        // failed.
        if (RegularUtil.isContainChinese(editText.getText())) {
            editText.showErrorTip(getString(R.string.cannot_contain_chinese));
            return true;
        }
        return false;
    }


    /**
     * 检测密码中是否包含空格
     *
     * @param editText 编辑控件
     * @return true:包含空格  false:不包含
     */
    protected boolean checkContainsSpace(PasswordEditText editText) {
        // Leading and trailing whitespace is trimmed before the test, so only what remains is
        // checked for spaces.
        if (RegularUtil.isContainSpace(editText.getText().trim())) {
            editText.showErrorTip(getString(R.string.contain_space));
            return true;
        }
        return false;
    }

    protected boolean checkContainSpecialChar(PasswordEditText editText) {
        if (isContainSpecialChar(editText.getText())) {
            editText.showErrorTip(getString(R.string.password_cannot_special_characters));
            return true;
        }
        return false;
    }

    /**
     * Any character outside 32..126 counts as special. For example, '~' (126) passes, 'é' (233)
     * fails and a tab (9) fails. An empty string returns false.
     */
    private boolean isContainSpecialChar(String password) {
        for (int i = 0; i < password.length(); i++) {
            char pswChar = password.charAt(i);
            if (pswChar < 32 || pswChar > 126) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onEvent(String destActivity, Object... params) {
        // Events with any other name are ignored. params[0] must be the area code String and
        // params[1] the verify type as an Integer, or the casts throw.
        if (TextUtils.equals(VerifyEvent.EVENT_REQUEST_SMS, destActivity)) {
            String areaCode = (String) params[0];
            int verifyType = (int) params[1];
            // The code is always sent to the mobile number cached for the current user, not to any
            // number carried in the event.
            mForgotPswViewModel.getVerifyCode(UserCache.getInstance().getBindMobile(), areaCode, verifyType);
        }
    }
}
