/*
 * Explains why a 4G device failed to come online and, where supported, offers a link to online
 * customer service. The "reason" extra selects one of four layouts: device and network-cable
 * checks, two SIM checks, a SIM signal check, or a contact-the-merchant hint. Each layout has its
 * own title, and up to three description blocks are shown or hidden to match. Separately, if the
 * setup info carries an esee ID, a help-center support check runs for it. Only a positive result
 * reveals an underlined contact link, which opens the support center chat.
 */
package com.dalvafen.device.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.modulelist.util.HelpCenterUtils;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulesrc.SrcStringManager;

public class X35Device4GFailedReasonActivity extends BaseActivity {

    /**
     * Values of the "reason" intent extra. STYLE_DEFAULT is also used when the extra is absent.
     */
    private static final int STYLE_DEFAULT = 0;
    private static final int STYLE_SIM = 1;
    private static final int STYLE_NET = 2;
    // 平台
    private static final int STYLE_PLATFORM = 3;

    @BindView(R2.id.failed_reason_4g_dec_layout_1)
    LinearLayout mDecLayout1;
    @BindView(R2.id.failed_reason_4g_title_1)
    TextView mTitle1Tv;
    @BindView(R2.id.failed_reason_4g_content_1)
    TextView mContent1Tv;
    @BindView(R2.id.failed_reason_4g_dec_layout_2)
    LinearLayout mDecLayout2;
    @BindView(R2.id.failed_reason_4g_title_2)
    TextView mTitle2Tv;
    @BindView(R2.id.failed_reason_4g_content_2)
    TextView mContent2Tv;
    @BindView(R2.id.failed_reason_4g_dec_layout_3)
    LinearLayout mDecLayout3;
    @BindView(R2.id.failed_reason_4g_title_3)
    TextView mTitle3Tv;
    @BindView(R2.id.failed_reason_4g_content_3)
    TextView mContent3Tv;
    @BindView(R2.id.contact_us_tv)
    TextView mContactUsTv;

    /**
     * Kept so that onDestroy can clear the bindings.
     */
    private Unbinder unbinder;

    private DeviceSetupInfo mSetupInfo;
    /**
     * Layout style read from the "reason" extra.
     */
    private int style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_x35_device_4g_failed_reason);

        unbinder = ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initData() {
        style = getIntent().getIntExtra("reason", STYLE_DEFAULT);
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
    }

    private void initView() {
        bindBack();
        // Every switch case below replaces this title; it remains only when style matches none of
        // them.
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicelist_Offline_help_view));

        // With no esee ID the support check is skipped, and the contact link keeps the state the
        // layout gave it.
        if(!TextUtils.isEmpty(mSetupInfo.getEseeId())){
            // The result is applied through runOnUiThread. isFinishing is checked before posting
            // and again inside, because the activity can close between the two.
            HelpCenterUtils.getInstance().getAndCheckSupportSdk(getApplicationContext(), mSetupInfo.getEseeId(), result -> {
                if (isFinishing()) {
                    return;
                }
                if (result) {
                    runOnUiThread(() -> {
                        if (isFinishing()) {
                            return;
                        }
                        SpannableString spannableString = new SpannableString(getString(SrcStringManager.SRC_devicelist_Contact_Customer_Service));
                        // Underlines the whole text, from index 0 to its length, so it reads as a
                        // link.
                        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mContactUsTv.setText(spannableString);
                        mContactUsTv.setVisibility(View.VISIBLE);
                    });
                }
            });
        }

        // Each case fills block 1, fills or hides block 2, and hides block 3. A value outside 0..3
        // leaves all blocks as the layout inflated them.
        switch (style) {
            case STYLE_DEFAULT:
                setBaseTitle(getString(SrcStringManager.SRC_devicelist_Offline_help_view));
                mDecLayout1.setVisibility(View.VISIBLE);
                mTitle1Tv.setText(SrcStringManager.SRC_adddevice_check_device);
                mContent1Tv.setText(SrcStringManager.SRC_add_check_device_power_supply);
                mContent1Tv.setVisibility(View.VISIBLE);

                mDecLayout2.setVisibility(View.VISIBLE);
                mTitle2Tv.setText(SrcStringManager.SRC_add_Network_cable_network);
                mContent2Tv.setText(SrcStringManager.SRC_add_Network_cable_network_describe);
                mContent2Tv.setVisibility(View.VISIBLE);

                mDecLayout3.setVisibility(View.GONE);
                mContent3Tv.setVisibility(View.GONE);
                break;
            case STYLE_SIM:
                setBaseTitle(getString(SrcStringManager.SRC_add_SIM_not_checked));
                mDecLayout1.setVisibility(View.VISIBLE);
                mTitle1Tv.setText(SrcStringManager.SRC_add_SIM_insertion_status);
                mContent1Tv.setText(SrcStringManager.SRC_add_SIM_insertion_status_describe);
                mContent1Tv.setVisibility(View.VISIBLE);

                mDecLayout2.setVisibility(View.VISIBLE);
                mTitle2Tv.setText(SrcStringManager.SRC_add_Check_validity_SIM);
                mContent2Tv.setText(SrcStringManager.SRC_add_Check_validity_SIM_describe);
                mContent2Tv.setVisibility(View.VISIBLE);

                mDecLayout3.setVisibility(View.GONE);
                mContent3Tv.setVisibility(View.GONE);
                break;
            // For example, reason 2 shows only the first block, the SIM signal check.
            case STYLE_NET:
                setBaseTitle(getString(SrcStringManager.SRC_add_No_available_network));
                mDecLayout1.setVisibility(View.VISIBLE);
                mTitle1Tv.setText(SrcStringManager.SRC_add_Check_SIM_signal);
                mContent1Tv.setText(SrcStringManager.SRC_add_Check_SIM_signal_describe);
                mContent1Tv.setVisibility(View.VISIBLE);

                mDecLayout2.setVisibility(View.GONE);
                mContent2Tv.setVisibility(View.GONE);

                mDecLayout3.setVisibility(View.GONE);
                mContent3Tv.setVisibility(View.GONE);
                break;
            case STYLE_PLATFORM:
                setBaseTitle(getString(SrcStringManager.SRC_add_Platform_online_failed));
                mDecLayout1.setVisibility(View.VISIBLE);
                mTitle1Tv.setText(SrcStringManager.SRC_add_Contact_merchant);
                mContent1Tv.setText(SrcStringManager.SRC_add_Contact_merchant_describe);
                mContent1Tv.setVisibility(View.VISIBLE);

                mDecLayout2.setVisibility(View.GONE);
                mContent2Tv.setVisibility(View.GONE);

                mDecLayout3.setVisibility(View.GONE);
                mContent3Tv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Does nothing when there is no esee ID. Otherwise it routes to the support center's chat
     * entry in online-service mode, passing the ID both as a direct extra and inside a nested
     * bundle.
     */
    @OnClick(R2.id.contact_us_tv)
    protected void onClickContact(View view) {
        String eseeId = mSetupInfo.getEseeId();
        if (TextUtils.isEmpty(eseeId)) {
            return;
        }
        Bundle extrabundle = new Bundle();
        extrabundle.putString("esee_id", eseeId);
        RouterUtil.build("/ModulePerson/SupportCenterActivity")
                .withString("go_uri", "HelpCenter_Chat")
                .withString("esee_id", eseeId)
                .withBoolean("is_on_line_service", true)
                .withBundle("extra_bundle", extrabundle).navigation();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

    /**
     * Unbinding before super.onDestroy nulls the view fields and detaches the contact click
     * listener. Resetting unbinder to null stops a second unbind, which would throw.
     */
    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
