/*
 * Wi-Fi form of the add flow. onCreate picks the starting mode from the camera's abilities and its
 * priority mode, and decides whether the switch link shows. onResume refills the network name from
 * the phone's current Wi-Fi. Next stores the SSID, password, BSSID and mode in the setup info and
 * routes to the AP guide, the Bluetooth QR connect page or the pairing-code page. Back asks for
 * confirmation before leaving the whole flow.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.modulelist.helper.AddDeviceLogV3EventHelper;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Map;

/**
 * 配置设备连接的Wi-Fi
 * <p>
 * The user gives the Wi-Fi (2.4 GHz) the camera is to join. The network the phone is on is
 * filled in, with a password kept from an earlier setup on it. The camera then gets the Wi-Fi by
 * pairing code (config mode 0), over Bluetooth when it pairs that way, or from the camera's own
 * hotspot (config mode 1). A camera that can do both offers the switch between them; the way
 * given priority after a failed try (the other one) is taken first.
 */
public class X35ConfigWifiActivity extends BaseActivity {

    private static final int MODE_QR = 0;
    private static final int MODE_AP = 1;

    @BindView(R2.id.switch_mode_tv)
    TextView mSwitchModeTv;
    @BindView(R2.id.consumer_tv)
    TextView mConsumerTv;
    @BindView(R2.id.description_tv)
    TextView mDescriptionTv;
    @BindView(R2.id.operate_pic_iv)
    ImageView mOperatePicIv;
    @BindView(R2.id.operate_pic_nsv)
    NestedScrollView mOperatePicNsv;
    @BindView(R2.id.ssid_edt)
    EditText mSsidEdt;
    @BindView(R2.id.pwd_edt)
    EditText mPwdEdt;
    @BindView(R2.id.select_iv)
    ImageView mSelectIv;
    @BindView(R2.id.remind_wifi_tv)
    TextView mRemindTvWifiTv;
    @BindView(R2.id.remind_local_tv)
    TextView mRemindLocalTv;
    @BindView(R2.id.wifi_prefix_tv)
    TextView mWiFiPrefixTv;

    private DeviceSetupInfo mSetupInfo;
    private int mConfigMode = MODE_QR;
    private String mBssid;
    private String mCurrentSsid;
    private CommonTipDialog mExitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_x35_config_wifi);
        ButterKnife.bind(this);
        setODMColor(null);

        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        if (mSetupInfo == null) {
            finish();
            return;
        }
        boolean canQr = supportQrPairing();
        boolean canAp = supportAp();
        // AP is chosen when it is supported and either QR is not supported or the priority mode is
        // AP. Traced: no code details gives QR, and STA Wi-Fi without QR pairing gives AP. With
        // both abilities, priority 1 gives AP and any other priority gives QR.
        mConfigMode = canAp && (!canQr || mSetupInfo.havePriorityMode() == MODE_AP) ? MODE_AP : MODE_QR;
        // The switch is offered only when both ways work and Bluetooth pairing is off; otherwise
        // the mode picked above stays fixed.
        mSwitchModeTv.setVisibility(canQr && canAp && !isBlePair() ? View.VISIBLE : View.GONE);
        updateModeView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The start time is reset on every resume, so the page-stay time logged on Next counts
        // from the last return to this page, for example after visiting the Wi-Fi settings.
        mStartTime = System.currentTimeMillis();
        fillCurrentWifi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed is dismissed first, which avoids a
        // leaked window.
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
        mExitDialog = null;
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

    private boolean supportQrPairing() {
        // QR pairing is assumed when there are no code details, when the camera declares it, or
        // when the camera lacks STA Wi-Fi. A camera with neither ability therefore still falls
        // back to QR.
        return mSetupInfo.getCodeExtra() == null || mSetupInfo.getCodeExtra().hasAbilityQrPairing()
                || !mSetupInfo.getCodeExtra().hasAbilityStaWifi();
    }

    private boolean supportAp() {
        return mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbilityStaWifi();
    }

    private boolean isBlePair() {
        return mSetupInfo.isUseBluePair() && mSetupInfo.getCodeExtra() != null
                && mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch();
    }

    private void updateModeView() {
        mConsumerTv.setText(R.string.device_config_wifi_title);
        if (mConfigMode == MODE_AP) {
            mDescriptionTv.setText(R.string.device_config_wifi_ap_describe);
            mOperatePicIv.setImageResource(R.mipmap.add_ic_apmode_new);
            mSwitchModeTv.setText(R.string.device_config_wifi_use_qr);
        } else {
            mDescriptionTv.setText(R.string.device_config_wifi_qr_describe);
            mOperatePicIv.setImageResource(R.mipmap.add_guide_img_scan);
            mSwitchModeTv.setText(R.string.device_config_wifi_use_ap);
        }
    }

    /**
     * The network the phone is on, with the password used for it last time.
     */
    private void fillCurrentWifi() {
        boolean hasLocation = PermissionUtil.isHasLocationPermission(this);
        // The reminder shows while location permission is missing, since Android may then not
        // report the network name.
        mRemindLocalTv.setVisibility(hasLocation ? View.GONE : View.VISIBLE);
        // Element 0 is read as the SSID and element 1 as the BSSID. No array, or an empty name,
        // leaves the fields untouched and shows the Wi-Fi reminder.
        Object[] wifi = NetworkUtil.getCurrentConnectWifi(this);
        if (wifi == null || TextUtils.isEmpty((String) wifi[0])) {
            mRemindTvWifiTv.setVisibility(View.VISIBLE);
            return;
        }
        mRemindTvWifiTv.setVisibility(View.GONE);
        String ssid = (String) wifi[0];
        mBssid = (String) wifi[1];
        mCurrentSsid = ssid;
        // The fields are rewritten only when the network has changed, so a password typed for the
        // same network survives a trip to settings and back. A new network with no stored password
        // keeps whatever password was already in the box.
        if (!ssid.equals(mSsidEdt.getText().toString())) {
            mSsidEdt.setText(ssid);
            String cached = getCachedPassword(ssid);
            if (!TextUtils.isEmpty(cached)) {
                mPwdEdt.setText(cached);
            }
        }
    }

    private String getCachedPassword(String ssid) {
        // Passwords are kept as a JSON object mapping SSID to password in the "setting"
        // preferences; no stored JSON, or no entry for this SSID, gives null.
        String json = new SettingSharePreferencesManager(this, "setting").getCacheUseWifiMap();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Map<String, String> map = JAGson.getInstance().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
        return map != null ? map.get(ssid) : null;
    }

    @OnClick(R2.id.switch_mode_tv)
    protected void onClickSwitchMode(View view) {
        mConfigMode = mConfigMode == MODE_QR ? MODE_AP : MODE_QR;
        updateModeView();
    }

    /**
     * Another network is chosen in the system's Wi-Fi settings; it is read again on return.
     */
    @OnClick(R2.id.select_iv)
    protected void OnClickSelect(View view) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Settings are opened only when some app handles the action, which avoids an
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @OnClick(R2.id.eye_iv)
    protected void OnClickEye(View view) {
        view.setSelected(!view.isSelected());
        mPwdEdt.setTransformationMethod(view.isSelected() ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Changing the transformation method moves the cursor, so it is put back after the last
        // character.
        mPwdEdt.setSelection(mPwdEdt.getText().length());
        ((ImageView) view).setImageResource(view.isSelected() ? R.mipmap.password_ic_visible : R.mipmap.password_ic_invisible);
    }

    @OnClick(R2.id.next_tv)
    protected void OnClickNext(View view) {
        String ssid = mSsidEdt.getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            showToast(R.string.device_config_wifi_name_empty);
            return;
        }
        // The BSSID is passed only when the typed name is the phone's current network; a name
        // typed for any other network gets null.
        mSetupInfo.setUserWifi(ssid, mPwdEdt.getText().toString(), ssid.equals(mCurrentSsid) ? mBssid : null);
        mSetupInfo.setConfigMode(mConfigMode);
        // Stay time is logged in whole seconds, so 45900 ms since the last resume gives 45.
        AddDeviceLogV3EventHelper.getInstance().setPageStayEvent("2005/1/1", (System.currentTimeMillis() - mStartTime) / 1000);

        Intent intent;
        // AP mode comes before Bluetooth. The Bluetooth connect page is used only in QR mode with
        // Bluetooth pairing, after the setup type is set to QR; every other case shows the pairing
        // code.
        if (mConfigMode == MODE_AP) {
            intent = new Intent(this, X35ManualConnectDeviceApGuideActivity.class);
        } else if (isBlePair()) {
            mSetupInfo.setType(DeviceSetupType.QR);
            intent = new Intent(this, X35ConnectQrPairDeviceActivity.class);
        } else {
            intent = new Intent(this, X35QrPairCodeActivity.class);
        }
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        startActivity(intent);
    }

    @OnClick(R2.id.cancel_fl)
    protected void onClickCancel(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The dialog is built once and reused. Back and touches outside cannot cancel it, so only
        // its buttons close it.
        if (mExitDialog == null) {
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            mExitDialog.setCancelable(false);
            mExitDialog.setCanceledOnTouchOutside(false);
            mExitDialog.mContentTv.setText(SrcStringManager.SRC_add_Network_configura_exit_process);
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    // Confirming leaves the whole add flow for home; cancel and dismiss do nothing
                    // here.
                    backToMain(1, false, 0);
                }

                @Override
                public void cancel(View v) {
                }

                @Override
                public void dismiss(boolean b) {
                }
            });
            mExitDialog.setContentMargins(30, 25, 30, 25);
        }
        // show() already ran when the dialog was created, so this only reopens a dialog that has
        // since closed.
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }
}
