/*
 * Shows why adding a device failed and offers the next steps. onCreate reads the setup info and
 * failure flags from the launching intent and logs and uploads the failure at once. It then binds
 * the views and picks which reason texts and buttons to show from the device's abilities, the
 * failure flags, the failed-attempt count and the phone's network state. The click handlers share
 * mSetupInfo and the flags to choose a help page, a retry screen, another pairing method or a
 * return to scanning, recording click and stay-time events. Back asks for confirmation in a dialog
 * that is kept in mExitDialog and released in onDestroy.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.discover.AddDeviceMethodActivity;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.log.collector.AddDeviceLogV3;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.modulelist.helper.AddDeviceLogV3EventHelper;
import com.dalvafen.modulelist.util.HelpCenterUtils;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.modulesrc.SrcStringManager;

public class X35ConfigFailedActivity extends BaseActivity {

    private static final String TAG = "X35ConfigFailedActivity";
    /**
     * Keys a caller uses to pass the failure flags and message. The from-page flag is read with
     * the same literal key in getIntentFromExtra.
     */
    public static final String EXTRA_PWD_ERROR = "pwdError";
    public static final String EXTRA_NET_TIME_OUT = "timeout";
    public static final String EXTRA_ERROR_MSG = "error_msg";
    public static final String EXTRA_FROM_PAGE = "from_page";

    /**
     * Copied from the intent once in getIntentFromExtra; initView and the click handlers read
     * these fields rather than the intent.
     */
    private boolean isPwdError;
    private boolean isNetTimeOut;
    private String errorMsg;
    private boolean isFromConfirmPage;
    private DeviceSetupInfo mSetupInfo;

    @BindView(R2.id.device_add_failed_reason_1)
    TextView mReason1Tv;
    @BindView(R2.id.device_add_failed_reason_2)
    TextView mReason2Tv;
    @BindView(R2.id.device_add_failed_reason_3)
    TextView mReason3Tv;
    @BindView(R2.id.device_add_first_fail_re_add)
    TextView mFirstFailedReAddTv;
    @BindView(R2.id.device_activity_x35_failed_nsv_layout)
    NestedScrollView mFirstReasonNsv;
    @BindView(R2.id.device_add_re_fail_ll)
    LinearLayout mReFailedLl;
    @BindView(R2.id.device_add_nsv_re_fail)
    TextView mReFailedReasonTv;
    @BindView(R2.id.device_add_nsv_re_fail_reason_1)
    TextView mReFailedReason1Tv;
    @BindView(R2.id.device_add_nsv_re_fail_reason_2)
    TextView mReFailedReason2Tv;
    @BindView(R2.id.device_activity_x35_config_failed_contact_tv)
    TextView mContactTv;
    @BindView(R2.id.device_activity_x35_config_failed_other_way_tv)
    TextView mOtherWayTv;
    @BindView(R2.id.device_activity_x35_config_failed_help_tv)
    TextView mHelpTv;
    @BindView(R2.id.device_activity_x35_config_failed_hear_tv)
    TextView mHearTv;
    @BindView(R2.id.device_activity_x35_failed_driver_view)
    View mDividerView;
    /**
     * Built on the first back press and reused afterwards; onDestroy dismisses it and drops the
     * reference.
     */
    private CommonTipDialog mExitDialog;

    /**
     * Must run before initView, which reads these fields. A missing boolean extra becomes false,
     * and missing setup info leaves mSetupInfo null, which makes initView stop after its default
     * texts.
     */
    private void getIntentFromExtra() {
        this.mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        this.isPwdError = getIntent().getBooleanExtra(EXTRA_PWD_ERROR, false);
        this.isNetTimeOut = getIntent().getBooleanExtra(EXTRA_NET_TIME_OUT, false);
        this.errorMsg = getIntent().getStringExtra(EXTRA_ERROR_MSG);
        this.isFromConfirmPage = getIntent().getBooleanExtra("from_page", false);
        // 记录日志
        recordLogAndUpload(mSetupInfo, errorMsg);

    }

    /**
     * Reuses a restored log collector when one exists and otherwise starts a new AddDeviceLogV3.
     * It adds the device id, and the type when a code extra is present, then uploads result 0. A
     * null or empty message is logged as "[unknown]".
     */
    protected void recordLogAndUpload(DeviceSetupInfo setupInfo, String errorMsg){
        AddDeviceLogCollector addDeviceLogCollector = AddDeviceLogCollector.restore();
        if (addDeviceLogCollector == null) {
            addDeviceLogCollector = new AddDeviceLogV3();
        }
        if (setupInfo != null) {
            addDeviceLogCollector.deviceId(setupInfo.getEseeId());
            if (setupInfo.getCodeExtra() != null){
                addDeviceLogCollector.deviceType(setupInfo.getCodeExtra().getDeviceType());
            }
        }
        addDeviceLogCollector.msg(TextUtils.isEmpty(errorMsg) ? "[unknown]" : errorMsg);
        addDeviceLogCollector.result(0);
        addDeviceLogCollector.upload();
        // Set to 1 after each failure upload; onClickReAdd sets it back to 0 when the user
        // retries.
        DisplayUtil.ADD_DEVICE_PROCESS = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_x35_config_failed);

        // The order matters: initData fills the fields that initView branches on, and initView
        // binds views before setting them.
        initData();
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed only if it is still showing, then dropped so the activity no longer holds it.
        if (mExitDialog != null) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }
    }

    private void initData() {
        getIntentFromExtra();
    }

    private void initView() {
        // Views must be bound before any field below is touched. The texts set next are defaults
        // that later branches may overwrite.
        ButterKnife.bind(this);
        setODMColor(null);
        mHearTv.setText(SrcStringManager.SRC_add_select_error_voice_hear);
        mReason1Tv.setText(SrcStringManager.SRC_add_Wireless_connection_failed);
        mReason2Tv.setText(SrcStringManager.SRC_add_Network_configuration_failed);
        mReason3Tv.setVisibility(View.GONE);

        mOtherWayTv.setText(SrcStringManager.SRC_add_Switch_network_configuration_method);
        // The re-fail headline names a password error only when the caller flagged one; every
        // other failure shows the timeout text.
        if (isPwdError) {
            mReFailedReasonTv.setText(SrcStringManager.SRC_devicelist_device_password_error);
        } else {
            mReFailedReasonTv.setText(SrcStringManager.SRC_add_network_connection_timeout);
        }

        // Without setup info none of the ability checks can run, so the default layout stays.
        if (mSetupInfo == null) {
            return;
        }

        // Only device type 55 with Bluetooth matching hides the help link; every other case leaves
        // it as laid out.
        if (mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch() && mSetupInfo.getCodeExtra().getDeviceType() == 55) {
            if (mHelpTv != null) {
                mHelpTv.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(mSetupInfo.getEseeId())) {
            // The result arrives through a callback, and the activity may be finishing by then. So
            // finishing is checked when the result arrives and again after posting to the UI
            // thread, before any view is touched.
            HelpCenterUtils.getInstance().getAndCheckSupportSdk(getApplicationContext(), mSetupInfo.getEseeId(), supportSdk -> {
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    // With support available, the contact row (the parent of mContactTv) is shown
                    // and the help link moves to the end of its frame. The divider appears only if
                    // the help link itself is visible.
                    if (supportSdk) {
                        if (mHelpTv != null && mHelpTv.getVisibility() == View.VISIBLE) {
                            mDividerView.setVisibility(View.VISIBLE);
                        }
                        View parent = (View) mContactTv.getParent();
                        parent.setVisibility(View.VISIBLE);
                        ((FrameLayout.LayoutParams) mHelpTv.getLayoutParams()).gravity = Gravity.END;
                    }
                });

            });
        }
        // Handles setups without Bluetooth matching, including a null code extra. A pre-connected
        // device, or a password or timeout failure, gets the 4G reason list when the device is
        // 4G-only or APN-4G and the page was not opened from the confirm page. Otherwise it goes
        // straight to the re-fail layout with only the generic help reason.
        if (mSetupInfo.getCodeExtra() == null || !mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch()) {
            if (mSetupInfo.getConnectHelper().isPreConnected() || isPwdError || isNetTimeOut) {
                if (!isFromConfirmPage && (only4GAbility() || apn4GAbility())) {
                    mReason1Tv.setText(SrcStringManager.SRC_add_SIM_not_checked);
                    mReason2Tv.setText(SrcStringManager.SRC_add_Poor_4G_signal_failed);
                    mReason3Tv.setText(SrcStringManager.SRC_add_Platform_online_failed);
                    mReason3Tv.setVisibility(View.VISIBLE);
                    mOtherWayTv.setVisibility(View.GONE);
                    mReFailedLl.setVisibility(View.GONE);
                    mFirstFailedReAddTv.setVisibility(View.VISIBLE);
                } else {
                    mReFailedReason1Tv.setVisibility(View.GONE);
                    mReFailedReason2Tv.setText(getString(SrcStringManager.SRC_adddevice_fail_view_help_2));
                    mOtherWayTv.setVisibility(View.GONE);
                    mFirstReasonNsv.setVisibility(View.GONE);
                    mFirstFailedReAddTv.setVisibility(View.GONE);
                    mReFailedLl.setVisibility(View.VISIBLE);
                }
            } else {
                // Without any of those failure signals, the first-fail layout stays and only the
                // first re-fail reason text changes.
                mReFailedReason1Tv.setText(getString(SrcStringManager.SRC_adddevice_fail_view_help_2));
            }
        } else if (mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch()) {
            // Type 55 goes straight to the re-fail layout with one reason, chosen by whether
            // Bluetooth pairing was used. Other Bluetooth devices keep the first-fail layout but
            // offer scanning as the other way.
            if (mSetupInfo.getCodeExtra().getDeviceType() == 55) {
                mReFailedReason2Tv.setVisibility(View.GONE);
                if (mSetupInfo != null && mSetupInfo.isUseBluePair()){
                    mReFailedReason1Tv.setText(SrcStringManager.SRC_Addevice_check_phone_network);
                }else {
                    mReFailedReason1Tv.setText(SrcStringManager.SRC_add_check_network_cable_status);
                }
                mOtherWayTv.setVisibility(View.GONE);
                mFirstReasonNsv.setVisibility(View.GONE);
                mFirstFailedReAddTv.setVisibility(View.GONE);
                mReFailedLl.setVisibility(View.VISIBLE);
            } else {
                mOtherWayTv.setText(SrcStringManager.SRC_add_by_scanning_code);
                mReFailedReason1Tv.setText(SrcStringManager.SRC_add_keep_bluetooth_on_device);
                mReFailedReason2Tv.setText(getString(SrcStringManager.SRC_adddevice_fail_view_help_2));
            }
        }
        // Every second failure forces the re-fail layout: a count of 2 or 4 takes this branch,
        // while 1 or 3 does not, and 0 never does. Because it runs after the ability branches, it
        // overrides their layout choice.
        if (mSetupInfo.getConfigFailedCount() > 0 && mSetupInfo.getConfigFailedCount() % 2 == 0) {
            mFirstReasonNsv.setVisibility(View.GONE);
            mFirstFailedReAddTv.setVisibility(View.GONE);
            mReFailedLl.setVisibility(View.VISIBLE);
            if (shouldHideChangeModeAdd()) {
                mOtherWayTv.setVisibility(View.GONE);
            }
        }
        // Checked last, so with no phone network this overrides the layout chosen above and leaves
        // only the generic help text as the second re-fail reason.
        if (!NetworkUtil.isNetworkConnected(this)) {
            mReFailedReason1Tv.setVisibility(View.GONE);
            mReFailedReason2Tv.setText(getString(SrcStringManager.SRC_adddevice_fail_view_help_2));
            mOtherWayTv.setVisibility(View.GONE);
            mFirstReasonNsv.setVisibility(View.GONE);
            mFirstFailedReAddTv.setVisibility(View.GONE);
            mReFailedLl.setVisibility(View.VISIBLE);
        }
    }


    private void initEvent() {
    }

    @OnClick(R2.id.common_arrow_back)
    protected void onClickCancel(View view) {
        // The back arrow goes through onBackPressed so it gets the same exit confirmation.
        onBackPressed();
    }

    @OnClick(R2.id.device_activity_x35_config_failed_help_tv)
    protected void onClickHelp(View view) {
        AddDeviceLogV3EventHelper.getInstance().setPageClickEvent("2013/1/5");
        Intent intent = buildHelpIntentWithInfo();
        // The help page starts only if an activity can handle the intent.
        if (intent != null && intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @OnClick({R2.id.device_activity_x35_config_failed_contact_tv})
    protected void onClickContact(View v) {
        AddDeviceLogV3EventHelper.getInstance().setPageClickEvent("2013/1/6");
        String eseeId = mSetupInfo.getEseeId();
        // Chat support opens only when the setup info has an id. The id is passed both as a direct
        // extra and inside the extra bundle.
        if (!TextUtils.isEmpty(eseeId)) {
            Bundle args = new Bundle();
            args.putString("esee_id", eseeId);
            RouterUtil.build("/ModulePerson/SupportCenterActivity")
                    .withString("go_uri", "HelpCenter_Chat")
                    .withString("esee_id", eseeId)
                    .withBoolean("is_on_line_service", true)
                    .withBundle("extra_bundle", args)
                    .navigation();
        }
    }

    @OnClick(R2.id.device_add_failed_reason_1)
    protected void onReasonOneClick(View v) {
        onClickReasonText(v, 1);
    }

    @OnClick(R2.id.device_add_failed_reason_2)
    protected void onReasonTwoClick(View v) {
        onClickReasonText(v, 2);
    }

    @OnClick(R2.id.device_add_failed_reason_3)
    protected void onReasonOThreeClick(View v) {
        onClickReasonText(v, 3);
    }

    protected void onClickReasonText(View view, int entry) {
        // 4G-only or APN-4G devices open the 4G failure page with the tapped reason's number, 1 to
        // 3. Other devices restart the log session, record the click and the time spent on the
        // page, and return to Wi-Fi setup.
        if (only4GAbility() || apn4GAbility()) {
            goto4GDeviceFailedHelpPage(entry);
        } else {
            AddDeviceLogV3EventHelper.getInstance().init();
            AddDeviceLogV3EventHelper.getInstance().setPageClickEvent("2013/1/2");
            // Stay time is in whole seconds since mStartTime; for example, 4500 ms elapsed records
            // 4 after integer division.
            AddDeviceLogV3EventHelper.getInstance().setPageStayEvent("2013/1/1", (System.currentTimeMillis() - mStartTime) / 1000);
            Intent intent = buildReAddIntentWithInfo(false, false);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    @OnClick({R2.id.device_add_re_fail_btn_re_add, R2.id.device_add_first_fail_re_add})
    protected void onClickReAdd(View v) {
        // Resets the flag that recordLogAndUpload set to 1.
        DisplayUtil.ADD_DEVICE_PROCESS = 0;
        AddDeviceLogV3EventHelper.getInstance().init();
        AddDeviceLogV3EventHelper.getInstance().setPageClickEvent("2013/1/3");
        AddDeviceLogV3EventHelper.getInstance().setPageStayEvent("2013/1/1", (System.currentTimeMillis() - mStartTime) / 1000);
        backToScan();
    }

    private void backToScan() {
        // When the device settings enable BLE scanning, the method-choice screen is brought back,
        // clearing the activities above it. Otherwise a loading view covers the asynchronous check
        // that picks the scan screen.
        if (JAODMManager.mJAODMManager.getJaIndex().getMyDevice().isScanBle()) {
            startActivity(new Intent(this, AddDeviceMethodActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            showLoading();
            // 判断接下来跳转哪个扫码界面
            SmartScanUtil.routeHelper(this, needSmartScan -> {
                dismissLoading();
                // Both scan screens are opened with clear-top and single-top, so an existing
                // instance in the back stack is reused instead of stacking a new one.
                if (needSmartScan) {
                    RouterUtil.build("/ModuleDevice/SmartScanActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(X35ConfigFailedActivity.this);
                } else {
                    RouterUtil.build("/ModuleDevice/CodeScanV5Activity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(X35ConfigFailedActivity.this);
                }
            });
        }
    }

    @OnClick(R2.id.device_activity_x35_config_failed_other_way_tv)
    protected void onClickOtherWay(View v) {
        AddDeviceLogV3EventHelper.getInstance().init();
        AddDeviceLogV3EventHelper.getInstance().setPageClickEvent("2013/1/4");
        if (mSetupInfo == null) {
            return;
        }
        Intent intent;
        // A Bluetooth-capable device that was paired over Bluetooth switches to Wi-Fi setup with
        // the pairing flag turned off in the setup info it carries. All other cases go to the
        // power-on page with more methods offered.
        if (mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch() && mSetupInfo.isUseBluePair()){
            mSetupInfo.setUseBluePair(false);
            intent = new Intent(this, X35ConfigWifiActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        }else {
            intent = buildReAddIntentWithInfo(true, true);
        }
        AddDeviceLogV3EventHelper.getInstance().setPageStayEvent("2013/1/1", (System.currentTimeMillis() - mStartTime) / 1000);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private boolean supportAbilityQrPairing() {
        if (mSetupInfo != null) {
            if (mSetupInfo.getCodeExtra() != null) {
                // Type 57 always qualifies. Type 49 qualifies only with the QR pairing ability,
                // because && binds tighter than ||. Without a code extra, a serial id starting
                // with "JAB" counts as support.
                return mSetupInfo.getCodeExtra().getDeviceType() == 57
                        || mSetupInfo.getCodeExtra().getDeviceType() == 49 && mSetupInfo.getCodeExtra().hasAbilityQrPairing();
            } else if (!TextUtils.isEmpty(mSetupInfo.getSerialId())) {
                return mSetupInfo.getSerialId().startsWith("JAB");
            }
        }
        return false;
    }

    /**
     * Branches are tested in order and the first match wins: Bluetooth ability, type 51, 4G
     * (unless opened from the confirm page), pre-connected or bindable third-party device,
     * password error, then the default fail-help page.
     */
    private Intent buildHelpIntentWithInfo() {
        Intent intent = null;
        if (containBlueToothAbility()) {
            intent = new Intent(this, X35AddDeviceFailHelpActivity.class);
        } else if (isNVR()) {
            intent = new Intent(this, X35AddNvrHelpActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        } else if (!isFromConfirmPage && (only4GAbility() || apn4GAbility())) {
            intent = new Intent(this, X35Device4GFailedReasonActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        } else if (mSetupInfo != null && mSetupInfo.getConnectHelper().isPreConnected() || isThirdDeviceCanBind()) {
            intent = new Intent(this, AddDeviceHelpActivity.class);
            intent.putExtra("bundle_virtual_card", true);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        } else if (isPwdError) {
            intent = new Intent(this, AddShareOrMultiDeviceHelpActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        } else {
            intent = new Intent(this, X35AddDeviceFailHelpActivity.class);
        }
        return intent;
    }

    /**
     * isOtherWay picks the power-on page over Wi-Fi setup. With a mode change requested, the
     * current mode is saved as the last mode and the priority becomes 0 for mode 1 and 1
     * otherwise; for example, mode 0 gives priority 1. Without a mode change, the last mode is
     * cleared to -1. These writes require non-null setup info.
     */
    private Intent buildReAddIntentWithInfo(boolean isOtherWay, boolean needToConfirmDevicePower) {
        Intent intent;
        if (isOtherWay) {
            intent = new Intent(this, X35DevPowerOnActivity.class);
            intent.putExtra("showMoreMethod", needToConfirmDevicePower);
            if (needToConfirmDevicePower) {
                mSetupInfo.setLastConfigMode(mSetupInfo.getConfigMode());
                if (mSetupInfo.getConfigMode() == 1) {
                    mSetupInfo.setHavePriorityMode(0);
                } else {
                    mSetupInfo.setHavePriorityMode(1);
                }
            } else {
                mSetupInfo.setLastConfigMode(-1);
            }
        } else {
            intent = new Intent(this, X35ConfigWifiActivity.class);
        }
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        return intent;
    }

    private void goto4GDeviceFailedHelpPage(int type) {
        Intent intent = new Intent(this, X35Device4GFailedReasonActivity.class);
        // The tapped reason number is passed so the 4G page can open on that reason.
        intent.putExtra("reason", type);
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private boolean containBlueToothAbility() {
        if (mSetupInfo != null && mSetupInfo.getCodeExtra() != null) {
            return mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch();
        }
        return false;
    }

    private boolean isThirdDeviceCanBind() {
        // Bindable only when third-party info exists, its bind flag is 1 and its id is non-empty.
        return mSetupInfo != null && mSetupInfo.getThirdDeviceInfo() != null && mSetupInfo.getThirdDeviceInfo().getBind() == 1 && !TextUtils.isEmpty(mSetupInfo.getThirdDeviceInfo().getThirdDeviceId());
    }

    public boolean shouldHideChangeModeAdd() {
        // Any value other than -1 from hasLastConfigMode hides the mode switch at once. Only when
        // it returns -1 does the per-mode check run, and a mode other than 0 or 1 leaves the
        // switch shown. mSetupInfo is read without a null check, so callers must have setup info.
        int hasLastMode = mSetupInfo.hasLastConfigMode();
        if (hasLastMode != -1) {
            return true;
        }
        // mode 0 needs QR pairing support, mode 1 needs AP support
        if (mSetupInfo.getConfigMode() == 0 && !supportAbilityQrPairing()
                || mSetupInfo.getConfigMode() == 1 && !supportAbilityAP()) {
            return true;
        }
        return false;
    }

    private boolean supportAbilityAP() {
        if (mSetupInfo != null && mSetupInfo.getCodeExtra() != null) {
            // Support comes from hasAbilityStaWifi; without setup info or a code extra the answer
            // is false.
            return mSetupInfo.getCodeExtra().hasAbilityStaWifi();
        }
        return false;
    }

    private boolean isNVR() {
        return mSetupInfo != null && mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().getDeviceType() == 51;
    }

    private boolean only4GAbility() {
        if (mSetupInfo != null && mSetupInfo.getCodeExtra() != null) {
            return mSetupInfo.getCodeExtra().onlyHas4GAbility();
        }
        return false;
    }

    public boolean apn4GAbility() {
        if (mSetupInfo != null && mSetupInfo.getCodeExtra() != null) {
            return mSetupInfo.getCodeExtra().apn4GAbility();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The dialog is built once, with back and outside-touch cancelling turned off so only its
        // buttons close it. Confirm records the stay time and calls backToMain; cancel and dismiss
        // do nothing. The super method is never called, so back never closes the page directly,
        // and later presses reshow the same dialog if it is hidden.
        if (mExitDialog == null) {
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            mExitDialog.setCancelable(false);
            mExitDialog.setCanceledOnTouchOutside(false);
            mExitDialog.mContentTv.setText(SrcStringManager.SRC_add_Network_configura_exit_process);
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    AddDeviceLogV3EventHelper.getInstance().setPageStayEvent("2013/1/1", (System.currentTimeMillis() - mStartTime) / 1000);
                    backToMain(1, false, 0);
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean byUser) {

                }
            });
            mExitDialog.setContentMargins(30, 25, 30, 25);
        }
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

}
