/*
 * Walks the user onto a camera hotspot and then hands the setup on. onCreate fills the swipeable
 * guide and, for a non-temporary setup, asks the server for a session id. onResume runs
 * checkHotspot every time the page comes back to the front, so the check happens right after the
 * user returns from the Wi-Fi settings opened by onViewClicked. checkHotspot reads the current
 * SSID, pulls a camera id out of it and sends mSetupInfo on to the host page or the pairing page,
 * and mGoneOn makes sure that happens once.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.device.DeviceSessionInfo;
import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.adapter.quick.BaseViewHolder;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Arrays;

/**
 * 连接摄像机热点引导
 * <p>
 * Guides the user to join the camera's own hotspot in the system's Wi-Fi settings. Once the
 * phone is on a network whose name carries a camera id, setup goes on: a temporary device is
 * connected directly on the hotspot, any other camera gets the Wi-Fi and the cloud session
 * (fetched before leaving the home network) from the pairing page.
 */
public class X35ConnectDeviceAPGuidedActivity extends BaseActivity {

    /**
     * One row per guide page: index 0 is the image resource and index 1 the text resource read by
     * the adapter's convert(). The number of rows also sets how many dots are drawn.
     */
    private static final int[][] GUIDE_STEPS = {
            {R.mipmap.add_ic_apmode_new, R.string.device_ap_guide_step_1},
            {R.mipmap.add_ic_wifi_new, R.string.device_ap_guide_step_2},
            {R.mipmap.add_connect_step_scan, R.string.device_ap_guide_step_3}};

    @BindView(R2.id.guide_rv)
    JARecyclerView mGuideRv;
    @BindView(R2.id.wifi_tv)
    TextView mWifiTv;
    @BindView(R2.id.setting_tv)
    TextView mSettingTv;
    @BindView(R2.id.x35_search_guide_dec)
    TextView mGuideDecTv;
    @BindView(R2.id.x35_search_guide_pwd_tips)
    TextView mGuidePwdTipsTv;
    @BindView(R2.id.x35_search_guide_dot_layout)
    LinearLayout mDotLayout;

    private DeviceSetupInfo mSetupInfo;
    /**
     * Set only by a successful session reply. While it is null, a non-temporary setup cannot go on
     * and checkHotspot shows a network failure toast instead.
     */
    private String mSessionId;
    /**
     * Set when this page has started the next one. Nothing here clears it, so later resumes only
     * refresh the Wi-Fi label and never open a second setup page.
     */
    private boolean mGoneOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_x35_connect_device_ap_guided);
        ButterKnife.bind(this);
        setODMColor(null);
        setBaseTitle(getSourceString(SrcStringManager.SRC_add_hotspot_camera));

        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        // Opened without setup info, the page treats the device as temporary, which routes it to
        // the host page later and skips the session request below.
        if (mSetupInfo == null) {
            mSetupInfo = new DeviceSetupInfo();
            mSetupInfo.setTemp(true);
        }
        mGuideDecTv.setText(R.string.device_ap_guide_describe);
        mGuidePwdTipsTv.setText(R.string.device_ap_guide_password_tips);
        initGuide();
        if (!mSetupInfo.isTemp()) {
            requestSession();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SSID can change while the page is hidden, so it is checked again on every resume,
        // not only at creation.
        checkHotspot();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

    private void initGuide() {
        mGuideRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Snaps to one whole page per swipe, which keeps a single page fully visible for the dot
        // logic below.
        new PagerSnapHelper().attachToRecyclerView(mGuideRv);
        mGuideRv.setAdapter(new BaseQuickAdapter<int[], BaseViewHolder>(R.layout.device_item_ap_guide, Arrays.asList(GUIDE_STEPS)) {
            @Override
            protected void convert(BaseViewHolder holder, int[] item) {
                holder.setImageResource(R.id.guide_iv, item[0]);
                holder.setText(R.id.guide_tv, item[1]);
            }
        });
        for (int i = 0; i < GUIDE_STEPS.length; i++) {
            ImageView dot = new ImageView(this);
            dot.setImageResource(R.drawable.circle_selector_dot);
            // Only the first dot starts selected, matching the page shown at position 0. The
            // padding of 6 on each side is in pixels.
            dot.setSelected(i == 0);
            dot.setPadding(6, 0, 6, 0);
            mDotLayout.addView(dot);
        }
        mGuideRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Reports -1 while no page is fully on screen, such as in the middle of a drag,
                // and the early return then keeps the old dot. After a swipe to the second page it
                // gives 1, so dot 1 is selected and the others are cleared.
                int page = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (page < 0) {
                    return;
                }
                for (int i = 0; i < mDotLayout.getChildCount(); i++) {
                    mDotLayout.getChildAt(i).setSelected(i == page);
                }
            }
        });
    }

    private void requestSession() {
        // The tag of the running request is kept in mHttpTag and reset to 0 when the reply
        // arrives. The reply is moved to the UI thread, so mSessionId is written on the same
        // thread that reads it in checkHotspot.
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().getSessionId(UserCache.getInstance().getAccessToken(),
                DeviceSessionInfo.class, (code, info, e) -> runOnUiThread(() -> {
                    mHttpTag = 0;
                    // code is an Integer, so it is null-checked before the comparison, and any
                    // other reply leaves mSessionId null. The reply does not call checkHotspot, so
                    // a phone that is already on the hotspot goes on only at the next resume.
                    if (code != null && code == 1 && info != null) {
                        mSessionId = info.getSession_id();
                    }
                }));
    }

    /**
     * Goes on once the phone is on a camera's hotspot.
     */
    private void checkHotspot() {
        Object[] wifi = NetworkUtil.getCurrentConnectWifi(this);
        // Index 0 of the returned array is read as the SSID. A null array counts as no Wi-Fi.
        String ssid = wifi != null ? (String) wifi[0] : null;
        mWifiTv.setText(TextUtils.isEmpty(ssid) ? getString(R.string.device_ap_guide_no_wifi)
                : getString(R.string.device_ap_guide_current_wifi, ssid));
        if (TextUtils.isEmpty(ssid) || mGoneOn) {
            return;
        }
        String eseeId = DeviceTool.getEseeIdFromSSID(ssid);
        // A network whose name gives no camera id and does not match the newer id form is not a
        // camera hotspot, so the page keeps waiting.
        if (TextUtils.isEmpty(eseeId) && !DeviceTool.isMaybeNewExtraEseeId(ssid)) {
            return;
        }
        // A camera id already in the setup info wins over the one in the SSID. The SSID only fills
        // an empty id, and a name that matched only the newer form leaves it empty.
        if (TextUtils.isEmpty(mSetupInfo.getEseeId()) && !TextUtils.isEmpty(eseeId)) {
            mSetupInfo.setEseeId(eseeId);
        }
        mSetupInfo.setConfigMode(1);
        mSetupInfo.setType(DeviceSetupType.QR);
        // A temporary device needs no session, so it goes on at once. Any other device goes on
        // only once the session has arrived.
        if (mSetupInfo.isTemp()) {
            mGoneOn = true;
            RouterUtil.build("/ModuleDevice/X35ConnectQrDeviceHostActivity")
                    .withSerializable("INTENT_SETUP_INFO", mSetupInfo).navigation(this);
        } else if (!TextUtils.isEmpty(mSessionId)) {
            mGoneOn = true;
            // The session travels in the setup info to the pairing page.
            mSetupInfo.setQrSession(mSessionId);
            Intent intent = new Intent(this, X35ConnectQrPairDeviceActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
            startActivity(intent);
        } else {
            // mGoneOn stays false here, so the next resume checks the hotspot again.
            showToast(SrcStringManager.SRC_addDevice_network_failure);
        }
    }

    @OnClick({R2.id.setting_tv, R2.id.common_title_back_fl})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.setting_tv) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // Without an app that handles the Wi-Fi settings action, startActivity would throw, so
            // the tap then does nothing.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } else {
            finish();
        }
    }
}
