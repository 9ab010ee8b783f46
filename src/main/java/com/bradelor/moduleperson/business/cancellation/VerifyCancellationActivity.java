/*
 * Cancels the account with an SMS code sent to the cached user name. On creation it shows that
 * name in the tip, starts a 120-second countdown on the resend text, and observes
 * MobileLoginViewModel for code-request and code-login results. Tapping resend opens
 * GestureVerifyCodeActivity; the SMS request from VerifyEvent goes to getVerifyCode, and a
 * successful request restarts the countdown. Tapping OK logs in with the code: success calls
 * deleteAndClearAccount, and failure dismisses loading and toasts the error.
 */
package com.bradelor.moduleperson.business.cancellation;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.dalvafen.modulelogin.business.login.mobile.MobileLoginViewModel;
import com.dalvafen.modulelogin.business.security.GestureVerifyCodeActivity;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.dalvafen.modulelogin.view.SimpleTextWatcher;
import com.dalvafen.modulelogin.view.SpanText;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulesrc.SrcStringManager;

/**
 * <p> Describe:获取验证码注销流程
 */

@Route(path = "/ModulePerson/VerifyCancellationActivity")
public class VerifyCancellationActivity extends BaseCancellationConfirmActivity implements VerifyEvent.OnEventListener {

    /**
     * showErrorMsg checks for this code and shows the network-anomaly text instead of mapping a
     * server code.
     */
    private static final int NETWORK_ERROR = -999;

    private MobileLoginViewModel mMobileLoginViewModel;
    @BindView(R2.id.verify_tip)
    TextView mVerifyTipTv;
    @BindView(R2.id.edit_text)
    EditText mVerifyEdt;
    @BindView(R2.id.send_verify_tv)
    TextView mSendVerifyTv;
    @BindView(R2.id.ok_button)
    Button mOKButton;

    private VerifyCodeCountDown mTimeDown;//计时器
    private String mUserName;

    @Override
    protected int layoutId() {
        return R.layout.activity_verify_cancellation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The countdown starts right away, so resend is not clickable for the first 120 seconds.
        showTimeDown();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing before adding keeps a single registration when onResume runs more than once.
        VerifyEvent.getInstance().removeListener(this);
        VerifyEvent.getInstance().addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        VerifyEvent.getInstance().removeListener(this);
    }

    private void showTimeDown() {
        // The timer is built once and reused each time a code request succeeds.
        if (mTimeDown == null) {
            mTimeDown = new VerifyCodeCountDown(timeLong, 1000);
        }

        mTimeDown.start();
        // Clickable is turned back on only in onFinish, when the countdown ends.
        mSendVerifyTv.setClickable(false);
    }


    /**
     * 120 * 1000 ms, that is 120 seconds, with ticks every 1000 ms.
     */
    private static final int timeLong = 120 * 1000;

    private class VerifyCodeCountDown extends CountDownTimer {

        public VerifyCodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by integer division: 119,500 ms left shows "119s".
            mSendVerifyTv.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            mSendVerifyTv.setText(getString(R.string.regain));
            mSendVerifyTv.setClickable(true);
        }
    }


    private void initView() {
        mUserName = UserCache.getInstance().getUserName();
        // The user name is put into the tip text, and then only that part is colored.
        String rawStr = getString(R.string.verify_code_sentAndChect, mUserName);
        SpanText spanText = new SpanText(rawStr);
        spanText.setSpanText(mUserName).setTextColor(Color.parseColor("#2B79F2"));

        mVerifyTipTv.setText(spanText);

        mVerifyEdt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(boolean hasText) {
                // Any non-empty code enables OK; no length rule is applied.
                mOKButton.setEnabled(hasText);
            }
        });
    }

    private void initData() {
        mMobileLoginViewModel = new ViewModelProvider(this).get(MobileLoginViewModel.class);
        // A code request that succeeds restarts the countdown; a failure only shows a toast and
        // leaves the timer as it is.
        mMobileLoginViewModel.getVerifyCodeResult().observe(this, result -> {
            if (result.isSuccess()) {
                showTimeDown();
            } else {
                if (result.isNetworkError()) {
                    showErrorMsg(NETWORK_ERROR);
                } else {
                    showErrorMsg(result.getErrorCode());
                }
            }
        });

        // On success loading stays on while the account is deleted; on failure loading is
        // dismissed before the error toast.
        mMobileLoginViewModel.getMobileLoginResult().observe(this, result -> {
            if (result.isSuccess()) {
                deleteAndClearAccount();
            } else {
                dismissLoading();
                if (result.isNetworkError()) {
                    showErrorMsg(NETWORK_ERROR);
                } else {
                    showErrorMsg(result.getErrorCode());
                }
            }
        });
    }

    private void showErrorMsg(int code) {
        String error = (code == NETWORK_ERROR) ? getString(SrcStringManager.SRC_network_anomalies) :
                ServerErrorCodeToString.getBackString(this, code);
        JAToast2.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onEvent(String event, Object... args) {
        if (TextUtils.equals(VerifyEvent.EVENT_REQUEST_SMS, event)) {
            String accessToken = (String) args[0];
            int step = (int) args[1];
            // Uses mUserName, which initView reads once, so the code is requested for the same
            // name shown in the tip.
            mMobileLoginViewModel.getVerifyCode(mUserName, accessToken, step);
        }
    }

    @OnClick(R2.id.send_verify_tv)
    void onClickSendVerify() {
        GestureVerifyCodeActivity.startActivity(this, 4);
    }

    @OnClick(R2.id.ok_button)
    void onClickOk() {
        showLoading();
        // The code is sent as typed, without trimming.
        String verifyCode = mVerifyEdt.getText().toString();
        mMobileLoginViewModel.doLogin(mUserName, verifyCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeDown != null) {
            // Cancelled so ticks do not keep updating mSendVerifyTv after the activity is
            // destroyed.
            mTimeDown.cancel();
        }

    }
}
