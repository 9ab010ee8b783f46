/*
 * APN form for a 4G camera. onCreate fills the auth-type spinner from a string array. The continue
 * button checks that an APN is given, packs the four fields into one query-style string and picks
 * the next page from the camera's Bluetooth ability, passing the setup info either way. The
 * activity stays open under the next page, so back returns to the form.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

/**
 * 配置4G设备APN
 * <p>
 * Form for the operator's APN of a 4G camera's SIM card: name, authentication type, user and
 * password. A camera that pairs over Bluetooth gets it that way on the connect page ("extra",
 * "from" 42); any other camera is restarted and reads it from a code ("apn_info"):
 * {@code A=<apn b64>&Y=<auth type>&U=<user b64>&P=<password b64>}.
 */
public class X35ConfigAPNActivity extends BaseActivity {

    @BindView(R2.id.x35_config_apn_text_apn)
    TextView mApnDecTv;
    @BindView(R2.id.x35_config_apn_ed_apn)
    EditText mApnEditText;
    @BindView(R2.id.x35_config_apn_sp_type)
    Spinner mTypeSpinner;
    @BindView(R2.id.x35_config_apn_ed_user)
    EditText mUserEditText;
    @BindView(R2.id.x35_config_apn_ed_pwd)
    EditText mPwdEditText;
    @BindView(R2.id.x35_config_apn_turn)
    TextView mSetTv;

    private DeviceSetupInfo mSetupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_x35_config_apn);
        ButterKnife.bind(this);
        setODMColor(null);
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");

        mApnDecTv.setText(R.string.device_apn_describe);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.device_apn_auth_types, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTypeSpinner.setAdapter(adapter);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

    @OnClick(R2.id.x35_config_apn_turn)
    protected void checkAndTurn() {
        // Only the APN is required; the user and password may be empty.
        String apn = mApnEditText.getText().toString().trim();
        if (TextUtils.isEmpty(apn)) {
            showToast(R.string.device_apn_empty);
            return;
        }
        // Base64 keeps any & or = that the user types from breaking the key=value layout. The auth
        // type is the spinner position counted from 0, so the third entry gives Y=2. The user is
        // trimmed, but the password is kept exactly as typed.
        String apnInfo = "A=" + EncryptionUtil.encodeBase64(apn)
                + "&Y=" + mTypeSpinner.getSelectedItemPosition()
                + "&U=" + EncryptionUtil.encodeBase64(mUserEditText.getText().toString().trim())
                + "&P=" + EncryptionUtil.encodeBase64(mPwdEditText.getText().toString());

        Intent intent;
        // Bluetooth pairing needs the code details. Without setup info or without those details,
        // the power-on page is used instead.
        if (mSetupInfo != null && mSetupInfo.getCodeExtra() != null
                && mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch()) {
            // The setup info is switched to Bluetooth pairing by ID before it is passed on, so the
            // connect page reads it that way.
            mSetupInfo.setUseBluePair(true);
            mSetupInfo.setType(DeviceSetupType.ID);
            intent = new Intent(this, X35Connect4GDeviceActivity.class);
            intent.putExtra("extra", apnInfo);
            intent.putExtra("from", 42);
        } else {
            intent = new Intent(this, X35DevPowerOnActivity.class);
            intent.putExtra("apn_info", apnInfo);
        }
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        startActivity(intent);
    }

    @OnClick(R2.id.cancel_tv)
    protected void onClickCancel(View view) {
        onBackPressed();
    }
}
