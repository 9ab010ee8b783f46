/*
 * Lets the user confirm account cancellation by typing the login password again. The confirm
 * button is enabled only while the password is 6 to 20 characters long. Tapping it opens the base
 * class's confirm dialog, and confirming logs in again with the cached user name and the trimmed
 * password, calling deleteAndClearAccount on success. When the cached login type is 4, a clickable
 * tip opens GestureVerifyCodeActivity instead. The SMS request that comes back through VerifyEvent
 * is passed to MobileLoginViewModel, and a successful code request routes to
 * VerifyCancellationActivity.
 */
package com.bradelor.moduleperson.business.cancellation;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.log.CancellationLogger;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.business.login.mobile.MobileLoginViewModel;
import com.dalvafen.modulelogin.business.security.GestureVerifyCodeActivity;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.dalvafen.modulelogin.view.SimpleTextWatcher;
import com.dalvafen.modulelogin.view.SpanText;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

/**
 * <p>
 * 描述:登录密码注销流程
 */

@Route(path = "/ModulePerson/PswCancellationActivity")
public class PswCancellationActivity extends BaseCancellationConfirmActivity implements VerifyEvent.OnEventListener {

    @BindView(R2.id.edit_text)
    EditText mPasswordEdt;
    @BindView(R2.id.verify_tip)
    TextView mVerifyTipTv;
    @BindView(R2.id.ok_button)
    Button mCancellationBtn;

    /** 用于判断是否需要注册监听 */
    private boolean isShowVerityTip = false;

    /**
     * Created in initData, which runs after initView in onCreate; both the code-result observer
     * and onEvent use it, so it must exist before any VerifyEvent arrives.
     */
    private MobileLoginViewModel mMobileLoginViewModel;

    @Override
    protected int layoutId() {
        return R.layout.activity_psw_cancellation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The restored logger may be null, so every use of collector in this class checks for null
        // first.
        collector = CancellationLogger.restoreFromMemory();
        if (null != collector) {
            collector.Step(1);
        }
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only login type 4 shows the tip that starts the code flow, so other users never register
        // for VerifyEvent.
        if (isShowVerityTip) {
            //防止重复注册
            VerifyEvent.getInstance().removeListener(this);
            //为验证码通知界监听
            VerifyEvent.getInstance().addListener(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onResume: once stopped, this screen gets no VerifyEvent callbacks until it
        // resumes and registers again.
        VerifyEvent.getInstance().removeListener(this);
    }

    private void initView() {
        initVerifyTipView();
        // Starts disabled because an empty field fails the 6 to 20 length rule below.
        mCancellationBtn.setEnabled(false);

        mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPasswordEdt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(boolean hasText) {
                if (mPasswordEdt.getText() == null) {
                    mCancellationBtn.setEnabled(false);
                } else {
                    String password = mPasswordEdt.getText().toString();
                    // Length is counted before any trim. For example, 5 characters keep the button
                    // disabled, 6 or 20 enable it, and 21 disable it again; spaces count here even
                    // though onDialogConfirmClick trims them before login.
                    boolean verify = password.length() >= 6 && password.length() <= 20;
                    mCancellationBtn.setEnabled(verify);
                }
            }
        });
    }

    private void initVerifyTipView() {
        // The tip and its listener registration depend on this flag, which is read once when the
        // view is built.
        isShowVerityTip = (UserCache.getInstance().getLoginType() == 4);

        mVerifyTipTv.setVisibility(isShowVerityTip ? View.VISIBLE : View.GONE);
        if (isShowVerityTip) {
            String rawString = getString(R.string.login_forget_password_log_out_account);
            String partString = getString(R.string.login_log_out_account);

            // Marks partString inside rawString as the clickable, underlined part; tapping it
            // opens GestureVerifyCodeActivity with mode 4.
            SpanText clickableSpanText = new SpanText(rawString).setSpanText(partString);
            clickableSpanText.setClickableUnderline(Color.parseColor("#4D94FF"), view -> {
                //跳转到获取验证码界面
                GestureVerifyCodeActivity.startActivity(this, 4);
            });

            mVerifyTipTv.setText(clickableSpanText);
            mVerifyTipTv.setHighlightColor(this.getResources().getColor(R.color.src_trans));
            // Without LinkMovementMethod the clickable span in the TextView would not receive
            // taps.
            mVerifyTipTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void initData() {
        mMobileLoginViewModel = new ViewModelProvider(this).get(MobileLoginViewModel.class);
        // Tied to this activity's lifecycle. On success it routes on and returns early; a network
        // error shows the generic network text, and any other failure maps the server code to a
        // message.
        mMobileLoginViewModel.getVerifyCodeResult().observe(this, result -> {
            if (result.isSuccess()) {
                //获取验证码成功后,跳转到注销校验界面
                RouterUtil.navigation("/ModulePerson/VerifyCancellationActivity");
                return;
            }

            if (result.isNetworkError()) {
                JAToast2.makeText(this, getString(SrcStringManager.SRC_network_anomalies), Toast.LENGTH_LONG).show();
            } else {
                onVerifyError(result.getErrorCode());
            }
        });
    }

    private void onVerifyError(int error) {
        JAToast2.makeText(this, ServerErrorCodeToString.getBackString(this, error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onEvent(String event, Object... args) {
        if (TextUtils.equals(VerifyEvent.EVENT_REQUEST_SMS, event)) {
            // Expects args[0] to be the access token String and args[1] the int step, in that
            // order.
            String accessToken = (String) args[0];
            int step = (int) args[1];
            mMobileLoginViewModel.getVerifyCode(UserCache.getInstance().getUserName(), accessToken, step);
        }
    }

    @OnCheckedChanged(R2.id.password_eye_cb)
    void onEyeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method resets the cursor, so it is moved back to the end of
        // the text.
        mPasswordEdt.setSelection(mPasswordEdt.getText().toString().length());
    }

    @OnClick(R2.id.ok_button)
    void onClickCancellation(View view) {
        showConfirmDialog();
    }

    @Override
    protected void onDialogConfirmClick() {
        showLoading();
        // The password is trimmed only here, so leading or trailing spaces that counted toward the
        // length rule are not sent.
        userLogin(mUserCache.getUserName(), mPasswordEdt.getText().toString().trim());
    }

    private void userLogin(String userName, String userPwd) {
        // The request tag is stored in mHttpTag and reset to 0 as soon as the response arrives.
        mHttpTag = OpenAPIManager.getInstance().getUserController().login(userName, userPwd,
                LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer integer, LoginUserInfo userInfo, IOException exception) {
                        mHttpTag = 0;
                        // Result 1 means success: loading stays on while the account is deleted.
                        // Any other result dismisses loading before the error is handled.
                        if (integer == 1) {
                            deleteAndClearAccount();
                        } else {
                            dismissLoading();
                            // Errors 3208, 3209 and 3011 show the password-error toast instead of
                            // the general result; for example, 3209 toasts and logs "3209". Any
                            // other failure goes to onCancellationResult(false, code), with -1
                            // when no userInfo came back.
                            if (userInfo != null && (userInfo.getError() == 3208
                                    || userInfo.getError() == 3209 || userInfo.getError() == 3011)) {
                                showPasswordError();
                                if (null != collector) {
                                    collector.Msg(userInfo.getError() + "");
                                }
                            } else {
                                if (null != userInfo && null != collector) {
                                    collector.Msg(userInfo.getError() + "");
                                }
                                onCancellationResult(false, (userInfo == null) ? -1 : userInfo.getError());
                            }
                        }
                    }
                });
    }

    private void showPasswordError() {
        JAToast2.makeText(this, getString(SrcStringManager.SRC_device_password_error)).show();
    }
}
