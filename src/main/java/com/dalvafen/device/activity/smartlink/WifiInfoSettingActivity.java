/*
 * Collects the Wi-Fi password and four numeric send settings for a smart-link setup, then puts
 * them in a Bundle and routes it to "/ModuleDevice/SmartLinkActivity". The SSID is not typed by
 * the user. It is read from NetworkUtil.getCurrentConnectWifi when the view is set up and again
 * each time the connectivity receiver fires, so mWifiSsid follows the phone's current network.
 * onCreate binds the views before initView runs and before the receiver is registered, because
 * both touch bound fields. startLink checks conditions in order and stops with a toast at the
 * first one that fails, so nothing is routed unless every check passes.
 */
package com.dalvafen.device.activity.smartlink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

public class WifiInfoSettingActivity extends BaseActivity {

    /**
     * Bundle keys for the SSID and password; the four numeric settings are stored under literal
     * keys instead.
     */
    public static final String INTENT_WIFI_SSID = "wifi_ssid";
    public static final String INTENT_WIFI_PASSWORD = "wifi_password";

    /**
     * The view binder assigns these fields directly, so they must not be private.
     */
    @BindView(R2.id.wifi_info_pw_et)
    EditText mWifiPwEt;

    @BindView(R2.id.wifi_info_ssid_et)
    EditText mWifiSsidEv;
    @BindView(R2.id.password_eye_iv)
    ImageView mPwEyeIv;

    @BindView(R2.id.password_tv)
    TextView mPasswordTv;

    @BindView(R2.id.start_link_btn)
    Button mStartLinkBtn;

    @BindView(R2.id.send_sleep_et)
    EditText mSendSleep;
    @BindView(R2.id.package_sleep_et)
    EditText mPackageSleep;
    @BindView(R2.id.package_count_et)
    EditText mPackageCount;
    @BindView(R2.id.small_package_count_et)
    EditText mSmallPackageCount;

    /**
     * Last SSID read from the current connection; it stays at its previous value (null at first)
     * while no connection info is returned.
     */
    private String mWifiSsid;

    /**
     * Enables the start button only while the password field holds at least one character, and
     * swaps its background to match.
     */
    final TextWatcher mPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable == null || editable.toString().length() <= 0) {
                mStartLinkBtn.setEnabled(false);
                mStartLinkBtn.setBackgroundResource(R.drawable.device_shape_start_link_unable);
            } else {
                mStartLinkBtn.setEnabled(true);
                mStartLinkBtn.setBackgroundResource(R.drawable.device_shape_start_link_enable);
            }
        }
    };

    /**
     * Re-reads the SSID on each connectivity-change broadcast; it is registered in onCreate and
     * unregistered in onDestroy, so it lives only as long as this activity.
     */
    final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initSsid();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_setting_wifi_info_layout);
        ButterKnife.bind(this);
        initView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetworkReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mNetworkReceiver);
        super.onDestroy();

    }

    @OnClick(R2.id.common_title_back_fl)
    void onClickBack() {
        finish();
    }

    /**
     * Sets titles, hints and the detected SSID, then attaches the password watcher; the button
     * starts enabled, and only the first edit to the password lets the watcher change that.
     */
    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_smartlink));
        initSsid();
        mStartLinkBtn.setEnabled(true);
        mStartLinkBtn.setBackgroundResource(R.drawable.device_shape_start_link_enable);
        mStartLinkBtn.setText(SrcStringManager.SRC_addDevice_smartlink_Distribution_network);
        mPasswordTv.setText(SrcStringManager.SRC_password);
        mWifiPwEt.setHint(SrcStringManager.SRC_addDevice_WIFI_password_input);
        mWifiPwEt.addTextChangedListener(mPasswordWatcher);
    }

    @OnClick(R2.id.start_link_btn)
    public void startLink() {
        // A current Wi-Fi connection is required first; without one the password is not even
        // checked.
        if (NetworkUtil.getCurrentConnectWifi(this) == null) {
            JAToast.show(this, SrcStringManager.SRC_adddeevice_smartlink_prompt);
            return;
        }

        String wifiPwd = mWifiPwEt.getText().toString();
        if (TextUtils.isEmpty(wifiPwd)) {
            JAToast.show(this, SrcStringManager.SRC_addDevice_WIFI_password_input);
            return;
        }
        // Each numeric field is parsed as a float and truncated toward zero by the int cast, e.g.
        // "2.9" gives 2 and "-0.5" gives 0.
        int sendSleep =0;
        int packageSleep = 0;
            if (mSendSleep.getEditableText().toString()!=null)
        try {
            sendSleep = (int)Float.parseFloat(mSendSleep.getEditableText().toString());

        }catch (Exception e){
            // A parse failure, which includes an empty field, sets the send delay to 1.
            sendSleep = 1;
            e.printStackTrace();
        }

        if (mPackageSleep.getEditableText().toString()!=null)
        try {
            packageSleep = (int)Float.parseFloat(mPackageSleep.getEditableText().toString());
        }catch (Exception e){
            // A parse failure, including an empty field, sets the package delay to 10.
            packageSleep = 10;
            e.printStackTrace();
        }
        // Unlike the delays, the package count must not be empty; a non-numeric entry falls back
        // to 1, and a value that truncates to 0 or less, such as "0.7", is rejected.
        int packageCount ;
        if (TextUtils.isEmpty(mPackageCount.getEditableText().toString())){
            JAToast.show(this,"包次数不能为空");
            return;
        }
        try {
            packageCount = (int)Float.parseFloat(mPackageCount.getEditableText().toString());

        }catch (Exception e){
            packageCount = 1;
            e.printStackTrace();
        }
        if (packageCount<=0) {
            JAToast.show(this,"包次数应大于0");
            return;
               }
        // Starts at 1, so a failed parse leaves 1; the same positivity check as for packageCount
        // follows.
        int smallPackageCount = 1;
        if (TextUtils.isEmpty(mSmallPackageCount.getEditableText().toString())){
            JAToast.show(this,"小包重复次数不能为空");
            return;
        }
        try {
            smallPackageCount = (int)Float.parseFloat(mSmallPackageCount.getEditableText().toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        if (smallPackageCount<=0) {
            JAToast.show(this,"小包重复次数应大于0");
            return;
        }
        // The receiving screen must read the four numeric settings under these same literal key
        // names.
        Bundle bundle = new Bundle();

        bundle.putString(INTENT_WIFI_SSID,mWifiSsid);
        bundle.putString(INTENT_WIFI_PASSWORD,wifiPwd);
        bundle.putInt("send_sleep",sendSleep);
        bundle.putInt("package_sleep",packageSleep);
        bundle.putInt("package_count",packageCount);
        bundle.putInt("small_package_count",smallPackageCount);
        RouterUtil.build("/ModuleDevice/SmartLinkActivity")
                .with(bundle)
                .navigation();
    }
    @OnClick(R2.id.password_eye_iv)
    public void onClickPwEye(){
        // Compares by identity with the shared PasswordTransformationMethod instance, so the text
        // is revealed only when that exact instance is set; any other state, including no method,
        // switches the field to masked.
        if (mWifiPwEt.getTransformationMethod()== PasswordTransformationMethod.getInstance()){
            mWifiPwEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Puts the cursor after the last character so that typing continues at the end after
            // the switch.
            mWifiPwEt.setSelection(mWifiPwEt.getText().toString().length());
            mPwEyeIv.setImageResource(R.mipmap.icon_login_show);
        }else {
            mWifiPwEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mWifiPwEt.setSelection(mWifiPwEt.getText().toString().length());
            mPwEyeIv.setImageResource(R.mipmap.icon_login_hide);
        }
    }

    /**
     * When no connection info is returned, both mWifiSsid and the SSID field keep their values;
     * otherwise element 0 is taken as the SSID string.
     */
    private void initSsid() {
        Object[] objects = NetworkUtil.getCurrentConnectWifi(this);
        if (objects != null) {
            mWifiSsid = (String) objects[0];
            mWifiSsidEv.setText(mWifiSsid);
        }
    }

}
