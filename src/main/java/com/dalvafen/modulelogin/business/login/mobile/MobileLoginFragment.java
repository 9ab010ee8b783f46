/*
 * Runs a login screen that signs in with a phone number and an SMS code. The phone field is filled
 * from a stored history of numbers that logged in before. Tapping the code action checks the
 * number and starts GestureVerifyCodeActivity; the SMS request itself goes out only when
 * VerifyEvent later delivers EVENT_REQUEST_SMS to onEvent, and a successful send starts a
 * two-minute countdown. Tapping login checks the agreement checkbox and the number format, then
 * asks the view model to log in. On success the number is saved to history and the main screen
 * opens; on failure an error is shown. The fragment re-registers with the shared VerifyEvent bus
 * in several lifecycle callbacks so that it listens only while it is shown.
 */
package com.dalvafen.modulelogin.business.login.mobile;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.http.log.ans.UserLoginBtnClickLogger;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.base.BaseFragment;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.login.mobile.db.LoginPhoneDB;
import com.dalvafen.modulelogin.business.login.mobile.db.LoginPhoneDao;
import com.dalvafen.modulelogin.business.login.mobile.db.LoginPhoneEntity;
import com.dalvafen.modulelogin.business.login.mobile.history.LoginPhoneDialog;
import com.dalvafen.modulelogin.business.protocol.ProtocolTipDialog;
import com.dalvafen.modulelogin.business.protocol.ProtocolUtil;
import com.dalvafen.modulelogin.business.security.GestureVerifyCodeActivity;
import com.dalvafen.modulelogin.business.util.LoginActivityUtils;
import com.dalvafen.modulelogin.business.util.LoginErrorCodeUtil;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.dalvafen.modulelogin.view.SimpleTextWatcher;
import com.dalvafen.modulelogin.view.SpanText;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.thread.ThreadManager;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class MobileLoginFragment extends BaseFragment implements VerifyEvent.OnEventListener {

    private static final String TAG = "MobileLoginFragment";

    /**
     * Each time the history list is observed, rows past the first 7 are deleted from the database;
     * with 9 stored rows, the rows at index 7 and 8 are removed.
     */
    private static final int PHONE_HISTORY_LIMIT = 7;

    @BindView(R2.id.mobile_edt)
    JALoginEditText mMobileEdt;

    @BindView(R2.id.verify_code_edt)
    JALoginEditText mVerifyCodeEdt;

    @BindView(R2.id.login_tv)
    TextView mLoginButton;

    @BindView(R2.id.protocol_cb)
    CheckBox mProtocolCb;

    @BindView(R2.id.agree_protocol_tv)
    TextView mAgreeProtocolTv;

    /**
     * 当前输入的手机号码
     */
    private String mPhoneNumber;

    /**
     * 手机记录表
     */
    private LoginPhoneDao mLoginPhoneDao;

    /**
     * 手机记录表选择弹窗
     */
    private LoginPhoneDialog mLoginPhoneDialog;

    /**
     * 验证码倒计时
     */
    private VerifyCodeCountDown mTimeDown;

    private MobileLoginViewModel mViewModel;

    protected boolean showVerifyCodeTip = false;

    public static MobileLoginFragment newInstance() {
        return new MobileLoginFragment();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_mobile_login;
    }

    @Override
    protected void initView() {
        // The button starts disabled and half transparent; the two text watchers enable it only
        // once both fields hold text.
        mLoginButton.setEnabled(false);
        mLoginButton.setAlpha(0.5f);

        // Removing before adding means the fragment is not added twice in a row when initView and
        // onResume both run.
        VerifyEvent.getInstance().removeListener(this);
        VerifyEvent.getInstance().addListener(this);

        UserCache userCache = UserCache.getInstance();
        userCache.getLoginType();
        int code = userCache.getLoginType();
        // MobileLoginViewModel stores login type 4 after a successful login, so a non-negative
        // stored type pre-checks the agreement box.
        if (code >= 0) {
            mProtocolCb.setChecked(true);
        }
        initEditText();
        initProtocol();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A hidden fragment stops receiving verify events; it registers again when it becomes
        // visible.
        VerifyEvent.getInstance().removeListener(this);
        if (!hidden){
            VerifyEvent.getInstance().addListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        VerifyEvent.getInstance().removeListener(this);
        VerifyEvent.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onResume: events are received only between resume and stop.
        VerifyEvent.getInstance().removeListener(this);
    }

    @Override
    protected void initData() {
        mViewModel = new ViewModelProvider(this).get(MobileLoginViewModel.class);
        // Whatever the outcome, the loading dialog is hidden first; a successful send clears the
        // code field's alert and starts the countdown.
        mViewModel.getVerifyCodeResult().observe(this, result -> {
            showLoadingDialog(false);
            if (result.isSuccess()) {
                mVerifyCodeEdt.hideAlertView();
                showTimeDown();
            } else if (result.isNetworkError()) {
                showNetworkError(result.getIOException());
            } else {
                onVerifyCodeError(result.getErrorCode());
            }
        });

        // On success the number is saved before finishAllActivity and the jump to the main
        // activity; saving runs on a worker thread.
        mViewModel.getMobileLoginResult().observe(this, result -> {
            showLoadingDialog(false);
            if (result.isSuccess()) {
                onLoginSuccess();
                ApplicationHelper.getInstance().finishAllActivity();
                LoginActivityUtils.goMainActivity(requireContext());
            } else if (result.isNetworkError()) {
                showNetworkError(result.getIOException());
            } else {
                onLoginError(result.getErrorCode());
            }
        });

        mLoginPhoneDao = LoginPhoneDB.instance(getContext()).loginPhoneDao();
        // The DAO emits the full history list again after every insert or delete, so trimming and
        // refilling the field repeat each time.
        mLoginPhoneDao.getPhoneHistory().observe(this, entities -> {
            // 超过记录数量的手机号码，删除
            List<LoginPhoneEntity> overflowList = new ArrayList<>();
            if (entities.size() > PHONE_HISTORY_LIMIT) {
                overflowList = new ArrayList<>(entities.subList(PHONE_HISTORY_LIMIT, entities.size()));
            }
            if (!overflowList.isEmpty()) {
                // overflowList holds the same entity objects as the tail of the list, so removeAll
                // leaves exactly the first 7 entries.
                entities.removeAll(overflowList);
                deletePhoneHistory(overflowList);
            }
            if (!entities.isEmpty()) {
                showPhoneHistory(entities);
            } else {
                mMobileEdt.setText("");
                mMobileEdt.hideHistoryAction();
            }
        });
    }

    private void deletePhoneHistory(final List<LoginPhoneEntity> delList) {
        // The delete runs on a ThreadManager thread rather than the main thread.
        ThreadManager.getInstance().execute(() -> mLoginPhoneDao.delete(delList));
    }

    /**
     * Also empties the code field, so a code typed for the previous number is not sent with the
     * new one.
     */
    public void setMobilePhone(String mobilePhone) {
        mMobileEdt.setText(mobilePhone);
        mVerifyCodeEdt.setText("");
    }

    private void showTimeDown() {
        // The timer is built once with 2 * 60 * 1000 = 120000 ms and 1000 ms ticks; calling
        // start() on that instance again restarts it from 120 s.
        if (mTimeDown == null) {
            mTimeDown = new VerifyCodeCountDown(2 * 60 * 1000L, 1000);
        }
        mTimeDown.start();
    }

    private void resetTimeDown() {
        if (mTimeDown != null) mTimeDown.cancel();
    }

    private void showPhoneHistory(final List<LoginPhoneEntity> entities) {
        // The entry at index 0 fills the field. The dialog and the field's history action are
        // built only from the first non-empty list; later lists only refill the field.
        showHistoryInput(entities.get(0));
        if (mLoginPhoneDialog == null) {
            mLoginPhoneDialog = new LoginPhoneDialog(requireContext(), entities, this::showHistoryInput);
            mMobileEdt.showHistoryAction(v -> mLoginPhoneDialog.show());
        }
    }

    private void showHistoryInput(LoginPhoneEntity entity) {
        mMobileEdt.setAreaText(entity.area);
        mMobileEdt.setText(entity.phone);
    }

    private void onVerifyCodeError(int errorCode) {
        String errorMsg;
        // Code 3201 shows an invalid-number message under the phone field; every other code gets
        // LoginErrorCodeUtil's text under the code field. Either way, EVENT_CODE_FAIL is posted so
        // other VerifyEvent listeners see the failure.
        if (errorCode == 3201) {
            errorMsg = getSourceString(SrcStringManager.SRC_login_invailid_phone_number);
            mMobileEdt.showErrorTip(errorMsg);
        } else {
            errorMsg = LoginErrorCodeUtil.getVerifyErrorMsg(getContext(), errorCode);
            mVerifyCodeEdt.showErrorTip(errorMsg);
        }
        VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_FAIL, errorMsg, errorCode);
    }

    private void onVerifyRequestCancel() {
    }

    private void onLoginSuccess() {
        // The saved number is mPhoneNumber as captured in onClickLogin, paired with the area text
        // shown at that moment.
        ThreadManager.getInstance().execute(() -> {
            String area = mMobileEdt.getAreaText();
            LoginPhoneEntity entity = new LoginPhoneEntity(area, mPhoneNumber);

            mLoginPhoneDao.insert(entity);
        });
    }

    private void onLoginError(int errorCode) {
        // Code 624 gets a wrong-code message under the code field; any other code is mapped by
        // LoginErrorCodeUtil and shown as a toast.
        if (errorCode == 624) {
            String errorMsg = getString(R.string.wrong_verifica_code);
            mVerifyCodeEdt.showErrorTip(errorMsg);
        } else {
            String errorMsg = LoginErrorCodeUtil.getLoginErrorMsg(requireContext(), errorCode);
            JAToast2.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }


    private void initEditText() {
        mMobileEdt.setEditType(JALoginEditText.EditType.PHONE);
        mMobileEdt.showAreaText();
        // The login button is enabled only while both fields are non-empty. Editing the number
        // clears the code field's alert, and typing into it also clears its own alert.
        mMobileEdt.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(boolean hasInput) {
                boolean enable = hasInput && !TextUtils.isEmpty(mVerifyCodeEdt.getText());
                mLoginButton.setEnabled(enable);
                mLoginButton.setAlpha(enable ? 1f : 0.5f);
                mVerifyCodeEdt.hideAlertView();

                if (hasInput) {
                    mMobileEdt.hideAlertView();
                }
            }
        });

        mVerifyCodeEdt.setLabelText(getString(R.string.code));
        mVerifyCodeEdt.setHint(getString(R.string.enter_verify_code));
        mVerifyCodeEdt.setEditType(JALoginEditText.EditType.VERIFY_CODE);

        String obtainCodeText = getString(R.string.obtain_code);
        // The countdown replaces this action with a seconds text and no click handler, and
        // onFinish puts back a "regain" action that returns here.
        mVerifyCodeEdt.setBottomRightAction(obtainCodeText, v -> onClickSendVerifyCode());
        mVerifyCodeEdt.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(boolean hasInput) {
                mVerifyCodeEdt.hideAlertView();
                boolean enable = hasInput && !TextUtils.isEmpty(mMobileEdt.getText());
                mLoginButton.setEnabled(enable);
                mLoginButton.setAlpha(enable ? 1f : 0.5f);
            }
        });
    }

    private void onClickSendVerifyCode() {
        UserLoginBtnClickLogger.clickAndUpload(5);
        // The stored mPhoneNumber is what getPhoneNumberWithAreaCode sends once onEvent later
        // receives the SMS request.
        mPhoneNumber = mMobileEdt.getText();
        if (TextUtils.isEmpty(mPhoneNumber)){
            mMobileEdt.showErrorTip(getString(R.string.login_enter_number_first));
            return;
        }
        // The China number pattern is enforced only when the area text is exactly "+86"; other
        // areas pass with any non-empty text.
        if ("+86".equals(mMobileEdt.getAreaText()) && !RegularUtil.isChinaPhoneNumber(mPhoneNumber)) {
            mMobileEdt.showErrorTip(getString(R.string.login_enter_correct_number));
            return;
        }

        // No SMS request is sent here; it is sent from onEvent when EVENT_REQUEST_SMS arrives.
        GestureVerifyCodeActivity.startActivity(this, 4);
    }

    private void initProtocol() {
        Context activity = requireContext();
        String user = ProtocolUtil.getUserPolicy(activity);
        String privacy = ProtocolUtil.getPrivacyPolicy(activity);
        // The user and privacy policy texts are inserted into the agreement string, then turned
        // into spans. LinkMovementMethod makes the spans clickable, and a transparent highlight
        // hides the tap highlight.
        String textFormat = getString(R.string.login_log_in_agreement, user, privacy);

        SpanText spanText = ProtocolUtil.getProtocolSpanText(activity, textFormat);
        mAgreeProtocolTv.setText(spanText);
        mAgreeProtocolTv.setHighlightColor(getResources().getColor(R.color.src_trans));
        mAgreeProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R2.id.login_switch_tv)
    void onClickLoginSwitchTv(View v) {
        // Switching to password login works only when the host is MainLoginActivity; otherwise the
        // tap does nothing.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainLoginActivity) {
            ((MainLoginActivity) activity).showPswLoginFragment();
        }
    }

    @OnClick(R2.id.agree_protocol_tv)
    void onClickProtocolTv(View v) {
        // Tapping anywhere on the agreement text toggles the checkbox.
        mProtocolCb.setChecked(!mProtocolCb.isChecked());
    }

    @OnClick(R2.id.login_tv)
    void onClickLogin(View v) {
        // Confirming the agreement dialog checks the box and runs this click again, so the number
        // checks below still apply.
        if (!mProtocolCb.isChecked()) {
            new ProtocolTipDialog(getContext(), contentView -> {
                mProtocolCb.setChecked(true);
                onClickLogin(v);
            }).show();
            return;
        }
        // Two checks apply: "+86" numbers must match the China pattern, and every number must also
        // match the general mobile pattern. Both failures show the same message.
        mPhoneNumber = mMobileEdt.getText();
        if ("+86".equals(mMobileEdt.getAreaText()) && !RegularUtil.isChinaPhoneNumber(mPhoneNumber)) {
            mMobileEdt.showErrorTip(getString(R.string.login_enter_correct_number));
            return;
        }
        if (!RegularUtil.isMobilePhoneNumber(mPhoneNumber)) {
            mMobileEdt.showErrorTip(getString(R.string.login_enter_correct_number));
            return;
        }

        doLogin();
    }

    private void doLogin() {
        // The loading dialog is hidden again by the mobile login result observer in initData.
        showLoadingDialog(true);
        String verifyCode = mVerifyCodeEdt.getText();
        mViewModel.doLogin(getPhoneNumberWithAreaCode(), verifyCode);
    }

    // 拼接区号和手机号码
    public String getPhoneNumberWithAreaCode() {
        // Uses the last captured mPhoneNumber, not the current field text; area "+86" and number
        // "13912345678" give "+8613912345678".
        return mMobileEdt.getAreaText() + mPhoneNumber;
    }


    @Override
    public void onEvent(String event, Object... args) {
        if (TextUtils.equals(VerifyEvent.EVENT_REQUEST_SMS, event)) {
            String ticket = (String) args[0];
            // The event is expected to carry a String ticket at index 0 and an int at index 1;
            // other types make these casts throw ClassCastException.
            int randstr = (int) args[1];
            mViewModel.getVerifyCode(getPhoneNumberWithAreaCode(), ticket, randstr);
        } else if (TextUtils.equals(VerifyEvent.EVENT_REQUEST_CANCEL, event)) {
            onVerifyRequestCancel();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops later onTick and onFinish calls from touching views after they are
        // destroyed.
        resetTimeDown();
        VerifyEvent.getInstance().removeListener(this);
        super.onDestroyView();
    }

    private class VerifyCodeCountDown extends CountDownTimer {

        private final long millisInFuture;

        public VerifyCodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates; 119600 ms left shows "119s". The action gets no click
            // handler while counting.
            String text = millisUntilFinished / 1000 + "s";
            mVerifyCodeEdt.setBottomRightAction(text, null);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the missing-code tip appears and the action becomes
            // "regain". Its handler checks the network first, then repeats the full
            // onClickSendVerifyCode validation and gesture verification.
            showVerifyCodeActionTip();

            String text = getString(R.string.regain);
            mVerifyCodeEdt.setBottomRightAction(text, v -> {
                UserLoginBtnClickLogger.clickAndUpload(6);
                if (!NetworkUtil.isNetworkConnected(requireContext())) {
                    JAToast.show(requireContext(), getSourceString(SrcStringManager.SRC_network_anomalies));
                    return;
                }
                onClickSendVerifyCode();
            });
        }

        private void showVerifyCodeActionTip() {
            // The tip opens VerifyCodeTipActivity through the router, with action_type 4.
            mVerifyCodeEdt.showActionTip(
                    getSourceString(R.string.login_No_verifica_received),
                    v -> {
                        UserLoginBtnClickLogger.clickAndUpload(7);
                        RouterUtil.build("/ModuleLogin/VerifyCodeTipActivity")
                                .withInt("action_type", 4)
                                .navigation(requireContext());
                    }
            );
        }
    }
}
