/*
 * Collects a feedback text and a contact, then posts them with the device and phone details to the
 * help centre's feedback endpoint. onCreate wires the views, pre-checks the suggestion type from
 * the intent, and keeps the counter and submit button in step with the text. submit builds the
 * request, and its callback clears mHttpTag so a new send can start. mHttpTag is inherited and
 * acts as the shared guard: non-zero means a request is in flight and further taps are ignored.
 */
package com.bradelor.moduleperson.activity.help;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.PhoneUtil;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.HashMap;

/**
 * Feedback to the help centre: a problem, or a product suggestion (product_suggest picks it),
 * with a contact for the answer. The device it is about (esee_id) goes with it.
 */
public class HelpAndFeedBackActivity extends BaseActivity {

    public static final String BUNDLE_PRODUCT_SUGGEST = "product_suggest";
    public static final String BUNDLE_DEVICE_ID = "esee_id";

    /**
     * The type sent to the server is 2 when the suggestion radio button is checked and 1
     * otherwise.
     */
    private static final int TYPE_PROBLEM = 1;
    private static final int TYPE_SUGGEST = 2;
    /**
     * Passed as the counter's second format argument; the first argument is the current text
     * length.
     */
    private static final int MAX_LENGTH = 500;

    private RadioButton mSuggestRb;
    private EditText mContentEdt;
    private EditText mContactEdt;
    private TextView mCountTv;
    private Button mSubmitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_help_feedback);
        bindBack();
        setThemeTitle(getString(R.string.person_feedback));
        mSuggestRb = findViewById(R.id.feedback_type_suggest_rb);
        mContentEdt = findViewById(R.id.feedback_content_edt);
        mContactEdt = findViewById(R.id.feedback_contact_edt);
        mCountTv = findViewById(R.id.feedback_count_tv);
        mSubmitBtn = findViewById(R.id.feedback_submit_btn);
        // Only a true extra checks the suggestion button; a missing extra defaults to false and
        // leaves the layout's own checked state.
        if (getIntent().getBooleanExtra(BUNDLE_PRODUCT_SUGGEST, false)) {
            mSuggestRb.setChecked(true);
        }
        // The counter starts at 0 because the field is empty on creation; afterTextChanged updates
        // it from then on.
        mCountTv.setText(getString(R.string.person_feedback_count, 0, MAX_LENGTH));
        mContentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the raw length, spaces included, while the button below checks
                // trimmed text, so "   " shows 3 yet leaves submit disabled.
                mCountTv.setText(getString(R.string.person_feedback_count, s.length(), MAX_LENGTH));
                mSubmitBtn.setEnabled(s.toString().trim().length() > 0);
            }
        });
        // The contact is pre-filled only when the account name contains "@", taking it as an
        // e-mail; otherwise the user types a contact.
        String mail = UserCache.getInstance().getUserName();
        if (mail != null && mail.contains("@")) {
            mContactEdt.setText(mail);
        }
        mSubmitBtn.setOnClickListener(v -> submit());
    }

    private void submit() {
        String content = mContentEdt.getText().toString().trim();
        // Repeats the button's emptiness check on trimmed text, and drops taps while a request is
        // pending (mHttpTag non-zero).
        if (TextUtils.isEmpty(content) || mHttpTag != 0) {
            return;
        }
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("access_token", UserCache.getInstance().getAccessToken());
        entity.put("type", mSuggestRb.isChecked() ? TYPE_SUGGEST : TYPE_PROBLEM);
        entity.put("content", content);
        entity.put("contact", mContactEdt.getText().toString().trim());
        // This is null when the screen was opened without a device id.
        entity.put("eseeid", getIntent().getStringExtra(BUNDLE_DEVICE_ID));
        entity.put("app_version", AppVersionUtil.getAppVersionName(this));
        entity.put("phone_model", PhoneUtil.getModel());
        entity.put("system_version", PhoneUtil.getVersion());
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getHostName() + "/helpcenter/feedback");
        build.setEntity(entity);
        showLoading();
        // doCall's return value is stored as the in-flight tag. The callback resets it to 0 before
        // anything else, so a later submit is not blocked even if the screen is finishing.
        mHttpTag = BaseAPI.doCall(build, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer code, BaseInfo info, IOException e) {
                mHttpTag = 0;
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // Only RESULT_OK counts as sent, and the screen then closes. Otherwise, a non-zero
                // error code in the body becomes a server message. Anything else, including an
                // IOException with no body, shows the generic network message.
                if (code != null && code == BaseAPI.RESULT_OK) {
                    showToast(getString(R.string.person_feedback_sent));
                    finish();
                } else if (info != null && info.getError() != 0) {
                    showToast(ServerErrorCodeToString.getBackString(HelpAndFeedBackActivity.this, info.getError()));
                } else {
                    showToast(getSourceString(SrcStringManager.SRC_network_anomalies));
                }
            }
        });
    }
}
