/*
 * Lets the user pick or type the Wi-Fi name the camera should join, then sends that name and the
 * password to the camera. The visible networks come from the station list held in mDeviceOption:
 * loadAps fills mSsids from it, SsidAdapter shows mSsids, and a tap on a row copies that name into
 * the name field. Refresh asks the camera again and reloads the list when the answer comes. Next
 * base64-encodes both values and sends them in one set session, and the page closes only when the
 * camera answers with code 0.
 */
package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulesrc.SrcStringManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Moves a camera to another Wi-Fi network: the networks the camera sees (or a name typed in), the
 * password, then "Next" sends both to the camera. With "should_callback" the result goes back as
 * "RESULT" (true when the camera took it).
 */
public class X35DeviceWifiInfoActivity extends BaseSettingActivity {

    TextView mSSidTv;
    EditText mSSIDEdt;
    EditText mPasswordEdt;
    ImageView mEyeIv;
    TextView mTipsNot5gTv;
    JARecyclerView mSsidListRv;
    TextView mInputSsidTv;
    ImageView mRefreshIv;
    FrameLayout mTitleFl;

    /**
     * Decoded network names in the order the camera listed them, shared by loadAps and
     * SsidAdapter.
     */
    private final List<String> mSsids = new ArrayList<>();
    /**
     * Whether the password field shows plain text; flipped on each onEyeClicked.
     */
    private boolean mShowPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class already finished the page during its own onCreate, no view is bound or
        // set up.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.main_activity_x35_device_wifi_info);
        ButterKnife.bind(this);
        setBaseTitle(getString(SrcStringManager.SRC_Devicesetting_Setup_WiFi_network));
        bindFinish();
        ((TextView) findViewById(R.id.common_title_right_tv)).setText(R.string.settings_next);
        // Pre-fills the name field with the network the camera reports now.
        mSSIDEdt.setText(mDeviceOption.getWirelessSSID());
        mSsidListRv.setLayoutManager(new LinearLayoutManager(this));
        mSsidListRv.setAdapter(new SsidAdapter());
        loadAps();
    }

    /**
     * Rebuilds the list from the JSON array in getWirelessAPs: entries with an empty ssid are
     * skipped and the rest are base64-decoded. An empty or null string, or JSON that parses to
     * null, leaves the list empty.
     */
    private void loadAps() {
        mSsids.clear();
        String aps = mDeviceOption.getWirelessAPs();
        if (!TextUtils.isEmpty(aps)) {
            List<RemoteInfo.APsClass> list = JAGson.getInstance().fromJson(aps, new TypeToken<List<RemoteInfo.APsClass>>() {
            }.getType());
            if (list != null) {
                for (RemoteInfo.APsClass ap : list) {
                    if (!TextUtils.isEmpty(ap.getSsid())) {
                        mSsids.add(EncryptionUtil.decodeBase64(ap.getSsid()));
                    }
                }
            }
        }
        // The header over the list is shown only when at least one network name was found.
        mSSidTv.setVisibility(mSsids.isEmpty() ? View.GONE : View.VISIBLE);
        mSsidListRv.getAdapter().notifyDataSetChanged();
    }

    /**
     * The listener runs whatever the error values are, so the list is redrawn from what
     * mDeviceOption holds after the session, changed or not.
     */
    public void onClickRefresh() {
        mDeviceOption.newGetSession().usePassword().closeAfterFinish().appendWirelessStation()
                .addListener((device, errType, errCode, channel) -> runOnUiThread(this::loadAps))
                .commit();
    }

    public void onClickInput() {
        mSSIDEdt.setText("");
        mSSIDEdt.requestFocus();
    }

    public void onEyeClicked() {
        mShowPassword = !mShowPassword;
        mPasswordEdt.setTransformationMethod(mShowPassword ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Changing the transformation method moves the cursor; this puts it back at the end of the
        // text.
        mPasswordEdt.setSelection(mPasswordEdt.getText().length());
    }

    public void onClickNext(View view) {
        // Only the name is trimmed; spaces in the password are sent as typed, and an empty
        // password is still sent.
        String ssid = mSSIDEdt.getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            showToast(getString(R.string.settings_wifi_name_empty));
            return;
        }
        String pwd = mPasswordEdt.getText().toString();
        // commit's own return tells whether the request went out; a nonzero value shows the
        // failure toast below, apart from anything the listener reports.
        int result = mDeviceOption.newSetSession().usePassword().closeAfterFinish()
                .modifyWifi(EncryptionUtil.encodeBase64(ssid), EncryptionUtil.encodeBase64(pwd), "")
                .addListener((device, resultCode, id, paramInt) -> runOnUiThread(() -> {
                    boolean ok = resultCode == 0;
                    // With should_callback the caller gets RESULT true or false; on failure the
                    // result is set but the page stays open.
                    if (getIntent().getBooleanExtra("should_callback", false)) {
                        setResult(RESULT_OK, new Intent().putExtra("RESULT", ok));
                    }
                    showToast(ok ? getString(R.string.settings_setup_success) : getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    if (ok) {
                        finish();
                    }
                }))
                .commit();
        if (result != 0) {
            showToast(getString(SrcStringManager.SRC_devicesetting_setup_fail));
        }
    }

    private void showToast(String text) {
        android.widget.Toast.makeText(this, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    private class SsidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView text = (TextView) holder.itemView;
            text.setText(mSsids.get(position));
            // The position is read at click time, so a tap copies the name that row shows now,
            // even after the list was reloaded.
            holder.itemView.setOnClickListener(v -> mSSIDEdt.setText(mSsids.get(holder.getBindingAdapterPosition())));
        }

        @Override
        public int getItemCount() {
            return mSsids.size();
        }
    }
}
