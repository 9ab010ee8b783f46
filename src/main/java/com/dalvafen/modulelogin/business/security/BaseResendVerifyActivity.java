/*
 * Shared base for the verify-code and password screens. onCreate inflates and binds the layout,
 * reads the "action_type" and "user_name" extras, and then calls initView, initData and
 * showTimeDown in that order. A 120-second countdown drives the label beside the code field. When
 * it ends, it offers a resend through the gesture check and a "code not received" help link. While
 * the screen is between onResume and onStop, it listens for VerifyEvent SMS requests and forwards
 * them to the subclass's requestVerifyCode. Finishing depends on mActionType: 0 shows a
 * register-success dialog and opens the main screen, 1 shows a password-reset dialog and returns
 * to login.
 */
package com.dalvafen.modulelogin.business.security;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.dalvafen.modulelogin.business.util.LoginActivityUtils;
import com.dalvafen.modulelogin.business.util.LoginErrorCodeUtil;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.dalvafen.modulelogin.view.SpanText;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.dialog.MaterialTipDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Locale;

public abstract class BaseResendVerifyActivity extends BaseActivity implements VerifyEvent.OnEventListener {
    @BindView(R2.id.title_tv)
    protected TextView mTitleTv;
    @BindView(R2.id.verify_code_edt)
    protected JALoginEditText mJAVerifyCodeEdt;
    @BindView(R2.id.sub_title_tv)
    protected TextView mSubTitleTv;
    @BindView(R2.id.psw_edt)
    protected JALoginEditText mJAPswEdt;
    @BindView(R2.id.psw_ensure_edt)
    protected JALoginEditText mJAPswEnsureEdt;
    @BindView(R2.id.ok_button)
    protected TextView mOKButton;
    @BindView(R2.id.result_view)
    protected TextView mResultView;
    @BindView(R2.id.result_layout)
    protected FrameLayout mResultLayout;
    /**
     * Created in initView, so it is null until onCreate has reached that call.
     */
    protected LoadingDialog mLoadingDialog;

    /**
     * Holds the last verify-code error as "code：message" once onVerifyCodeError has run, and stays
     * null before that.
     */
    protected String mErrorMsg;
    /**
     * Read from the "action_type" extra, defaulting to 0, and used in onResultSuccess, onSuccess
     * and both countdown actions.
     */
    protected int mActionType;
    protected String mUserName;
    /**
     * Created lazily by showTimeDown and reused afterwards, then cancelled in onDestroy.
     */
    private VerifyCodeCountDown mTimeDown;

    protected boolean showVerifyCodeTip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psw_settings);
        // Binding must follow setContentView, because the @BindView lookups search the inflated
        // layout.
        ButterKnife.bind(this);
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            // RTL语言时，图片翻转
            findViewById(R.id.common_title_back_iv).setRotation(180);
        }
        setStatusBar();
        Window window = getWindow();
        window.setNavigationBarColor(getResources().getColor(R.color.src_c93));
        // The extras are read before initView, because initView formats and highlights mUserName.
        mActionType = getIntent().getIntExtra("action_type", 0);
        mUserName = getIntent().getStringExtra("user_name");
        initView();
        initData();
        showTimeDown();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c93);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first keeps a single registration when onResume repeats without a matching
        // onStop.
        VerifyEvent.getInstance().removeListener(this);
        VerifyEvent.getInstance().addListener(this);
    }

    protected void initView() {
        String tip = getResources().getString(SrcStringManager.SRC_verify_code_sentAndChect);
        // If the format call throws, the unformatted tip string is kept and still shown.
        try {
            tip = String.format(tip, mUserName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpanText spanText = new SpanText(tip);
        spanText.setSpanText(mUserName)
                .setTextColor(getResources().getColor(R.color.src_c1));
        mSubTitleTv.setText(spanText);
        // The OK button starts disabled at half opacity, so subclasses must enable it themselves.
        mOKButton.setEnabled(false);
        mOKButton.setAlpha(0.5f);
        mLoadingDialog = new LoadingDialog(this);
    }

    protected abstract void initData();

    protected void onVerifyCodeError(int code) {
        mErrorMsg = LoginErrorCodeUtil.getVerifyErrorMsg(this, code);
        mJAVerifyCodeEdt.showErrorTip(mErrorMsg);
        // The field displays the plain message, while the stored copy gets the code in front, for
        // example 1002 plus "Too many attempts" gives "1002：Too many attempts".
        mErrorMsg = code + "：" + mErrorMsg;
    }


    protected void showNetworkError() {
        Toast.makeText(this, getSourceString(SrcStringManager.SRC_network_anomalies), Toast.LENGTH_SHORT).show();
    }

    protected abstract void requestVerifyCode(String registerAccount, int verifyCodeType);

    protected void onResultSuccess() {
        String title = "";
        String content = "";
        // Any action type other than 0 or 1 leaves the title and content empty while still showing
        // the dialog.
        switch (mActionType) {
            case 0:
                title = getSourceString(R.string.register_success);
                content = getSourceString(R.string.login_sign_up_Successfully);
                break;
            case 1:
                title = getSourceString(R.string.password_reset_success);
                content = getSourceString(R.string.login_resign_new_password);
                break;
            default:
                break;
        }
        // The dialog cannot be cancelled by a tap outside or by back, so its positive button is
        // the only route to onSuccess.
        new MaterialTipDialog.Builder(this)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .image(R.drawable.login_ic_success)
                .title(title)
                .content(content)
                .positiveText(R.string.add_smart_scenes_task_ok)
                .onPositive(dialog -> onSuccess())
                .build()
                .show();
    }

    private void onSuccess() {
        // Every open activity is finished before navigation, so the next screen starts on a
        // cleared stack.
        ApplicationHelper.getInstance().finishAllActivity();
        if (mActionType == 0) {
            OpenAPIManager.getInstance().enableLocalAPI(false);
            LoginActivityUtils.goMainActivity(this);
        } else {
            // CLEAR_TOP together with SINGLE_TOP reuses an existing login screen instead of
            // stacking a new copy.
            RouterUtil.build("/ModuleLogin/MainLoginActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation(BaseResendVerifyActivity.this);
        }
    }

    protected void showTimeDown() {
        if (mTimeDown == null) {
            mTimeDown = new VerifyCodeCountDown(120 * 1000, 1000);
        }
        // CountDownTimer.start restarts from the full 120 s, so calling this again resets the
        // remaining time.
        mTimeDown.start();
    }

    @OnClick(R2.id.result_layout)
    void onClickResultLayout(View v) {
        mResultLayout.setVisibility(View.GONE);
    }

    @OnClick(R2.id.common_title_back_iv)
    void onClickBack(View v) {
        finish();
    }

    @Override
    public void onEvent(String event, Object... args) {
        if (VerifyEvent.EVENT_REQUEST_SMS.equals(event)) {
            // args[0] must be the account String and args[1] an int type, or the casts throw.
            // Other event names are ignored.
            requestVerifyCode((String) args[0], (int) args[1]);
        }
    }

    private class VerifyCodeCountDown extends CountDownTimer {

        private final long millisInFuture;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public VerifyCodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long l) {
            // Integer division floors the value, so 119500 ms left shows as "119s".
            String remain = (l / 1000) + "s";
            mJAVerifyCodeEdt.setBottomRightAction(remain, null);
        }

        @Override
        public void onFinish() {
            // The help link appears only after the countdown ends, at the same time as the resend
            // action.
            showVerifyCodeActionTip();
            String regain = getString(R.string.regain);
            mJAVerifyCodeEdt.setBottomRightAction(regain, view -> {
                // Without a connection it shows a toast and stops, and the gesture check is not
                // opened.
                if (!NetworkUtil.isNetworkConnected(BaseResendVerifyActivity.this)) {
                    JAToast.show(BaseResendVerifyActivity.this,
                            getSourceString(SrcStringManager.SRC_network_anomalies));
                    return;
                }
                GestureVerifyCodeActivity.startActivity(BaseResendVerifyActivity.this, mActionType);
            });
        }

        private void showVerifyCodeActionTip() {
            mJAVerifyCodeEdt.showActionTip(getSourceString(R.string.login_No_verifica_received), view -> {
                RouterUtil.build("/ModuleLogin/VerifyCodeTipActivity")
                        .withInt("action_type", mActionType)
                        .navigation(BaseResendVerifyActivity.this);
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, so SMS requests are handled only while the
        // screen is visible.
        VerifyEvent.getInstance().removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeDown != null) {
            // Cancelling stops onTick and onFinish from touching the views after the activity is
            // gone.
            mTimeDown.cancel();
        }
    }
}
