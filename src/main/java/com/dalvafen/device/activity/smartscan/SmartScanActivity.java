/*
 * Extends the code-scan page with its own layout and extra hint views. Each scan-state callback
 * runs the base class first and then shows or hides this layout's Bluetooth texts, icons and
 * prompt image. onCreate also sets the not-found link, can hide the online service entry, and
 * schedules a one-time long-wait tip.
 */
package com.dalvafen.device.activity.smartscan;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.scan.CodeScanV4Activity;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 智能扫描
 * <p>
 * The joint scan of the united add entrance: the camera reads device codes while cameras in
 * pairing state are looked for over Bluetooth. After a long time without a result a tip points
 * to the other ways. Opened for a result ("key_from_id") it only reads a code.
 */
public class SmartScanActivity extends CodeScanV4Activity {

    /**
     * 30 000 ms before the long-wait tip can show.
     */
    private static final long LONG_TIME_TIPS_DELAY = 30 * 1000L;

    @BindView(R2.id.common_title_bg_fl)
    FrameLayout mCommonTitleBgFl;
    @BindView(R2.id.tv_online_service)
    TextView mOnlineServiceTv;
    @BindView(R2.id.prompt_ll)
    LinearLayout mPromptLl;
    @BindView(R2.id.center_prompt_iv)
    ImageView mCenterPromptIv;
    @BindView(R2.id.long_time_tips_tv)
    TextView mLongTimeTipsTv;
    @BindView(R2.id.scan_ble_tv)
    TextView mScanBleTv;
    @BindView(R2.id.scan_ble_iv)
    ImageView mScanBleIv;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_smart_scan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything the base reads during its set-up already sees it;
        // it is false only when "key_from_id" is true.
        mScanBleDev = !getIntent().getBooleanExtra("key_from_id", false);
        super.onCreate(savedInstanceState);
        setBaseTitle("");
        // The link to other ways shows unless "otherAddWay" is passed as false.
        mNotFoundTv.setVisibility(getIntent().getBooleanExtra("otherAddWay", true) ? View.VISIBLE : View.GONE);
        if (mODMManager.getJaGeneral().getUserSettings().isHideOnlineKf()) {
            mOnlineServiceTv.setVisibility(View.GONE);
        }
        mLongTimeTipsTv.postDelayed(() -> {
            // The tip shows only if the page is still open and code scanning is still on when the
            // delay ends.
            if (!isFinishing() && mCanScanCode) {
                mLongTimeTipsTv.setVisibility(View.VISIBLE);
            }
        }, LONG_TIME_TIPS_DELAY);
    }

    void onService(View view) {
        // An empty bundle is passed as "extra_bundle" together with the chat route and the online
        // service flag.
        Bundle bundle = new Bundle();
        RouterUtil.build("/ModulePerson/SupportCenterActivity")
                .withString("go_uri", "HelpCenter_Chat")
                .withBoolean("is_on_line_service", true)
                .withBundle("extra_bundle", bundle)
                .navigation(this);
    }

    @Override
    protected void showScanQrcode() {
        super.showScanQrcode();
        // In the QR code state the Bluetooth text, icon and centre prompt are hidden, and the
        // prompt image switches to the QR picture.
        mScanBleTv.setVisibility(View.GONE);
        mScanBleIv.setVisibility(View.GONE);
        mCenterPromptIv.setVisibility(View.GONE);
        mPromptIv.setImageResource(R.mipmap.add_device_sacn_img_qrcode);
    }

    @Override
    protected void showScanBleOfStart() {
        super.showScanBleOfStart();
        mScanBleTv.setVisibility(View.VISIBLE);
        mScanBleTv.setText(SrcStringManager.SRC_add_Auto_search_device);
        mCenterPromptIv.setVisibility(View.VISIBLE);
        mPromptTv.setText(SrcStringManager.SRC_add_power_on_device);
    }

    @Override
    protected void showNotFoundBleOfSixSecond() {
        super.showNotFoundBleOfSixSecond();
        mScanBleTv.setText(SrcStringManager.SRC_add_Auto_detect_nearby);
        mScanBleIv.setVisibility(View.VISIBLE);
        mPromptTv.setText(SrcStringManager.SRC_add_No_nearby_devices_found);
    }
}
