/*
 * Lets the user set the camera's Wi-Fi. The SSID field starts with the network the device
 * currently reports, and a list below shows the networks parsed from getWirelessAPs. Tapping a
 * network copies its name into the field. The list is built once at start from cached values;
 * pulling down asks the device for new wireless station data and then calls loadAps again.
 * onClickNext checks the SSID, Base64-encodes SSID and password, and sends both in one set
 * session. Only a zero result closes the page.
 */
package com.bravora.modulemain.activity.setting;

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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
 * Wi-Fi of a camera on the older pages (route /ModuleMain/DeviceWifiInfoActivity): pick one of the
 * networks the camera sees (pull down to look again) or type its name, enter the password, and
 * "Next" sends both to the camera.
 */
public class DeviceWifiInfoActivity extends BaseSettingActivity {

    JARecyclerView mRecyclerView;
    SwipeRefreshLayout mRefreshLayout;
    FrameLayout mTitleRightFl;
    TextView mTitleRightTv;
    EditText mSSidEdt;
    EditText mWifiPwdEdt;
    ImageView mEyeIv;
    TextView mSSidTipTv;
    TextView mSSidSelectTipTv;

    /**
     * Holds the decoded network names the inline adapter reads directly. loadAps refills it on the
     * UI thread and then calls notifyDataSetChanged.
     */
    private final List<String> mSsids = new ArrayList<>();
    /**
     * False means the password is masked; onEyeClicked flips it.
     */
    private boolean mShowPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.main_activity_device_wifi_info);
        ButterKnife.bind(this);
        setBaseTitle(getString(SrcStringManager.SRC_Devicesetting_Setup_WiFi_network));
        bindFinish();
        mTitleRightTv.setText(R.string.settings_next);
        mSSidEdt.setText(mDeviceOption.getWirelessSSID());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(mSsids.get(position));
                // The row index is read at click time rather than captured at bind time. A click
                // after a reload therefore copies the name the row shows now.
                holder.itemView.setOnClickListener(v -> mSSidEdt.setText(mSsids.get(holder.getBindingAdapterPosition())));
            }

            @Override
            public int getItemCount() {
                return mSsids.size();
            }
        });
        // This listener ignores the error values and reloads anyway. After a failure the list just
        // shows the cached networks again.
        mRefreshLayout.setOnRefreshListener(() -> mDeviceOption.newGetSession().usePassword().closeAfterFinish()
                .appendWirelessStation()
                .addListener((device, errType, errCode, channel) -> runOnUiThread(() -> {
                    mRefreshLayout.setRefreshing(false);
                    loadAps();
                }))
                .commit());
        loadAps();
    }

    private void loadAps() {
        mSsids.clear();
        String aps = mDeviceOption.getWirelessAPs();
        if (!TextUtils.isEmpty(aps)) {
            // The networks arrive as a JSON array of APsClass objects. A null parse result leaves
            // the list empty and hides the hint.
            List<RemoteInfo.APsClass> list = JAGson.getInstance().fromJson(aps, new TypeToken<List<RemoteInfo.APsClass>>() {
            }.getType());
            if (list != null) {
                for (RemoteInfo.APsClass ap : list) {
                    if (!TextUtils.isEmpty(ap.getSsid())) {
                        // Each SSID comes Base64-encoded and is decoded for display. Entries with
                        // an empty SSID are dropped.
                        mSsids.add(EncryptionUtil.decodeBase64(ap.getSsid()));
                    }
                }
            }
        }
        mSSidSelectTipTv.setVisibility(mSsids.isEmpty() ? View.GONE : View.VISIBLE);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public void onEyeClicked() {
        mShowPassword = !mShowPassword;
        mWifiPwdEdt.setTransformationMethod(mShowPassword ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end of the password after the display mode changes.
        mWifiPwdEdt.setSelection(mWifiPwdEdt.getText().length());
    }

    /**
     * Only the SSID is checked. The password is sent as typed, even when empty, and is not
     * trimmed.
     */
    public void onClickNext(View clickedView) {
        String ssid = mSSidEdt.getText().toString().trim();
        // The SSID is trimmed first, so a name of only spaces shows the tip and sends nothing.
        if (TextUtils.isEmpty(ssid)) {
            mSSidTipTv.setVisibility(View.VISIBLE);
            return;
        }
        mSSidTipTv.setVisibility(View.GONE);
        // Both values go out Base64-encoded, the same encoding the AP list arrives in. The third
        // argument is passed as an empty string.
        mDeviceOption.newSetSession().usePassword().closeAfterFinish()
                .modifyWifi(EncryptionUtil.encodeBase64(ssid), EncryptionUtil.encodeBase64(mWifiPwdEdt.getText().toString()), "")
                .addListener((device, resultCode, id, paramInt) -> runOnUiThread(() -> {
                    // Success shows a toast and closes the page. Failure shows a toast and keeps
                    // the page open with the typed values, so Next can be pressed again.
                    Toast.makeText(this, resultCode == 0 ? getString(R.string.settings_setup_success)
                            : getString(SrcStringManager.SRC_devicesetting_setup_fail), Toast.LENGTH_SHORT).show();
                    if (resultCode == 0) {
                        finish();
                    }
                }))
                .commit();
    }
}
