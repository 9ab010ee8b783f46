/*
 * Walks the user through the power-on step of adding a device, choosing the title, image and
 * instructions from the setup info, APN info or share token read from the launch intent. When Next
 * is tapped, a share token is redeemed over HTTP and the user is returned to the main screen with
 * a device-list broadcast. Device type 55 gateways go straight to the connect selection screen.
 * Device type 68 goes through a base-station step, a doorbell step and a ring-bell confirm step,
 * and needs Bluetooth permission and an enabled adapter before leaving the doorbell step. Other
 * devices are forwarded to the QR-pair, 4G or Wi-Fi screen once the confirmation box is ticked.
 * The stage flags, the mShouldAutoNext retry flag and a Handler for delayed work tie these paths
 * together, and onDestroy clears the dialogs, the Handler and the receiver.
 */
package com.dalvafen.device.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.thirdService.ThirdServiceManager;
import com.dalvafen.bussiness.thirdService.listener.BindDeviceCallback;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.discover.AddBleDeviceActivity;
import com.dalvafen.device.activity.discover.AddDeviceMethodActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.NearbyEquipmentPermissionDialog;
import com.dalvafen.device.dialog.X35OpenBluetoothDialog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.log.collector.AddDeviceLogV3;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.helper.AddDeviceLogV3EventHelper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.AnimatorTool;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

/**
 * 功能概述：引导用户开机页面
 */
public class X35DevPowerOnActivity extends AddBleDeviceActivity {

    private static final String TAG = "X35DevPowerOnActivity";

    /**
     * Bound by ButterKnife in initView; the main instruction text, rewritten by each branch of
     * initView, by switchBinocularUI and by initRingBellConfirmPage.
     */
    @BindView(R2.id.src_adddevice_describe_tv)
    TextView mContentTv;

    @BindView(R2.id.src_device_more_method_tv)
    TextView mMoreMethodTv;

    @BindView(R2.id.src_adddevice_consumer_tv)
    TextView mConsumerTv;

    @BindView(R2.id.src_adddevice_question_tv)
    TextView mQuestionTv;

    /**
     * Step illustration, swapped together with the texts whenever the page stage changes.
     */
    @BindView(R2.id.src_adddevice_device_iv)
    ImageView mDeviceIv;

    /**
     * Checkbox icon; its enabled flag doubles as a lock while shakeAnimator runs, so onClickSelect
     * ignores taps until the animation ends.
     */
    @BindView(R2.id.src_adddevice_select_iv)
    ImageView mSelectIv;

    /**
     * The selected flag of this row is the confirmation state that onClickNext requires before
     * moving on; stage changes untick it by calling onClickSelect.
     */
    @BindView(R2.id.src_adddevice_select_ll)
    LinearLayout mSelectLl;

    @BindView(R2.id.src_adddevice_select_tv)
    TextView mSelectTv;

    @BindView(R2.id.src_adddevice_id_tv)
    TextView mIdTv;

    /**
     * Used as the Next button; onClickNext is bound to the same view id and is also invoked
     * directly with this view by the Bluetooth receiver and onResume.
     */
    @BindView(R2.id.src_cloud_sdk_cancel_tv)
    TextView mNextTv;

    /**
     * Help prompt for device type 68; hidden when the user opens the question help or when the
     * page moves from the base-station step to the doorbell step.
     */
    @BindView(R2.id.src_adddevice_flash_light_tv)
    TextView mFlashLightTv;

    /**
     * Deserialized from the "INTENT_SETUP_INFO" extra and passed on to the next screen; initView
     * returns early when it is null.
     */
    private DeviceSetupInfo mSetupInfo;

    /**
     * A non-empty first token switches the whole page into share mode; the second token, when
     * present, is redeemed through ThirdServiceManager after the first succeeds.
     */
    private String mShareToken, mShareToken2;
    /**
     * When non-empty, the page shows reboot instructions in the always-powered branch, no help
     * timer is armed, and buildIntentWithDevInfo routes to the QR pair screen with this value.
     */
    private String mAPNInfo;


    /**
     * Created lazily and reused; onDestroy dismisses it if showing and drops the reference.
     */
    private CommonTipDialog mPrepareConfigDialog;
    /**
     * Reused across calls to showNoLightDialog; onClickNext sets it to null when the type-68 stage
     * changes so the next call builds a new dialog.
     */
    private CommonTipDialog mLightDialog;
    /**
     * Exit confirmation, built on the first back press and reused afterwards.
     */
    private CommonTipDialog mExitDialog;

    /**
     * Created in initData on the thread running onCreate; onDestroy nulls it so later HTTP
     * callbacks and shareQrCodeDevice skip their UI work.
     */
    private Handler mHandler;
    /**
     * The same instance must be used for postDelayed and removeCallbacks, so the stage changes in
     * onClickNext reuse it and recreate it only when it is null.
     */
    private Runnable mFlashLightRunnable;

    /**
     * Only ever set to true, when a type-68 device passes the doorbell step; it also switches the
     * title and content of the no-light dialog.
     */
    private boolean isRingDoorBellConfirmPage = false;// 是否为双目设备提示框页面

    /**
     * Request code for the system Bluetooth enable prompt, matched in onActivityResult.
     */
    private static final int REQUEST_OPEN_BLE = 0x1235;

    private NearbyEquipmentPermissionDialog mNearbyPermissionDialog;  //添加设备时无附近设备权限弹窗
    private X35OpenBluetoothDialog mOpenBleDialog; //添加X35设备时未开启蓝牙弹窗
    /**
     * Registered only for device type 68 in initEvent and unregistered in onDestroy; it is
     * non-null exactly while registered.
     */
    private BroadcastReceiver mBleReceiver;

    /**
     * Set when Next is blocked by missing Bluetooth permission or a disabled adapter, so onResume
     * retries Next once the user comes back; the cancel buttons of both dialogs and a declined
     * enable request clear it.
     */
    private boolean mShouldAutoNext;

    /**
     * True between onStop and onResume; the Bluetooth receiver ignores state changes while this is
     * set.
     */
    private boolean mStop;
    /**
     * Read from the "showMoreMethod" extra and reported to the superclass through both
     * showMoreMethod and isBleScan.
     */
    private boolean mShowMoreMethod = false;

    /**
     * True while a type-68 page shows the base-station step; initView leaves it false when the
     * code extra is a BLE extra code, so those devices start at the doorbell step.
     */
    private boolean mBinocularShouldTurnOn; //是否处于基站开机提示页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because ButterKnife.bind looks the views up in
        // it.
        setContentView(R.layout.device_activity_x35_dev_power_on);

        mShowMoreMethod = getIntent().getBooleanExtra("showMoreMethod", false);
        // Runs before initView and initEvent because both read the tokens and setup info loaded
        // here.
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        mShareToken = getIntent().getStringExtra("bundle_share_device_token");
        mShareToken2 = getIntent().getStringExtra("bundle_share_device_token2");

        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        mAPNInfo = getIntent().getStringExtra("apn_info");
        mHandler = new Handler();

        //蜂鸣闪光切换在10秒后提示显示
        //X35蓝牙设备即使是纯蓝牙绑定也会显示该提示
        if (TextUtils.isEmpty(mShareToken) && TextUtils.isEmpty(mAPNInfo)
                && (null == mSetupInfo.getCodeExtra()
                || mSetupInfo.getCodeExtra().getDeviceType() == 68
                || !mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch())
        ) {
            // The help timer is armed only without a share token and APN info, and only when the
            // code extra is missing, is type 68, or lacks Bluetooth match. For example, a type-55
            // device with Bluetooth match gets no timer. The delay is 10 * 1000L = 10,000 ms.
            mFlashLightRunnable = this::showFlashTipsWithShake;
            mHandler.postDelayed(mFlashLightRunnable, 10 * 1000L);
        }
    }

    private void initView() {
        // Binding must happen before any bound field is touched below.
        ButterKnife.bind(this);
        setODMColor(null);

        // Share mode: fixed texts and image, no checkbox row and no question link. It returns
        // before the more-method link is made visible, so that link keeps its layout default.
        if (!TextUtils.isEmpty(mShareToken)) {
            mNextTv.setText(SrcStringManager.SRC_add);
            mConsumerTv.setText(SrcStringManager.SRC_add_camera_add);
            mContentTv.setText(SrcStringManager.SRC_add_shared_device_click_Add_button_use);
            mDeviceIv.setImageResource(R.mipmap.add_img_share);

            mSelectLl.setVisibility(View.GONE);
            mQuestionTv.setVisibility(View.GONE);

            mIdTv.setText("");

            return;
        }

        // Without setup info the layout defaults stay, including the more-method link.
        if (null == mSetupInfo) {
            return;
        }

        // Shows the ID label, for example "ID: 12345"; otherwise the label is emptied.
        if(!TextUtils.isEmpty(mSetupInfo.getEseeId()))
            mIdTv.setText(String.format("ID: %1$s", mSetupInfo.getEseeId()));
        else
            mIdTv.setText("");

        // Devices that are already connected, have only 4G, or support APN QR pairing are treated
        // as staying powered. With APN info present they get reset instructions instead of
        // power-on instructions.
        if (mSetupInfo.getConnectHelper().isPreConnected()
                || only4GAbility() // 增加卡片默认4G能力判断
                || (mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbilityAPNQRPairMatch())) { //常通电设备绑定
            if(!TextUtils.isEmpty(mAPNInfo)){
                mConsumerTv.setText(SrcStringManager.SRC_devicesetting_reboot_device);
                mDeviceIv.setImageResource(R.mipmap.add_guide_img_reset);
                mContentTv.setText(SrcStringManager.SRC_add_Restart_device_follow_instructions_reset_button_light_flashes_stays_Next);
                mQuestionTv.setVisibility(View.GONE);
            }else {
                mConsumerTv.setText(SrcStringManager.SRC_add_Device_power_on);
                mDeviceIv.setImageResource(R.mipmap.add_img_light);
                mContentTv.setText(SrcStringManager.SRC_add_power_on_device_indicator_flashing_Next);
            }
            mSelectTv.setText(SrcStringManager.SRC_add_Device_indicator_blinks_stayson);
        } else {
            // Type-55 Bluetooth gateway: the checkbox row and question link are hidden, because
            // onClickNext forwards this device without checking the box.
            if (isMonopolyBluetoothGateWay()) {// X30G基站, 特殊设备即纯蓝牙设备
                mQuestionTv.setVisibility(View.GONE);
                mSelectLl.setVisibility(View.GONE);

                mDeviceIv.setImageResource(R.mipmap.add_base_img_reset);
                mConsumerTv.setText(SrcStringManager.SRC_adddevice_initial_device);
                mContentTv.setText(SrcStringManager.SRC_add_base_station_reset);
            } else if (mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().getDeviceType() == 68) {
                // The base-station step is shown first unless the code extra is a BLE extra code;
                // onClickNext later switches to the doorbell step.
                mBinocularShouldTurnOn = !((mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().isBleExtraCode()));
                switchBinocularUI(mBinocularShouldTurnOn);

                mSelectTv.setText(SrcStringManager.SRC_adddevice_device_light_blinking);

                // 蜂鸣闪光切换在10秒后提示显示
                mFlashLightTv.setText(String.format("%1$s%2$s", getSourceString(SrcStringManager.SRC_add_light_not_flashing), LanguageUtil.isZh(this) ? "？" : " ?"));
            } else if (mSetupInfo.havePriorityMode() != 0 && (null == mSetupInfo.getCodeExtra() || !mSetupInfo.getCodeExtra().hasAbilityStaWifi() || mSetupInfo.getCodeExtra().hasAbilityQrPairing())) {
                // Reached when havePriorityMode is non-zero and the code extra is missing, lacks
                // STA Wi-Fi, or has QR pairing. Bluetooth-match devices then override the texts
                // and hide the question link.
                mDeviceIv.setImageResource(R.mipmap.add_guide_img_reset);
                mContentTv.setText(SrcStringManager.SRC_add_Keep_camera_powered_check_flashing);
                if (mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch()) {
                    mConsumerTv.setText(SrcStringManager.SRC_addDevice_Turn_on_camera);
                    mDeviceIv.setImageResource(R.mipmap.add_guide_img_reset);
                    mContentTv.setText(SrcStringManager.SRC_add_Keep_camera_attentio_prompt_sound);
                    mSelectTv.setText(SrcStringManager.SRC_add_indicator_flash_prompt);
                    mQuestionTv.setVisibility(View.GONE);
                }
            } else {
                // Fallback reset instructions, with the same Bluetooth-match override as the
                // previous branch.
                mConsumerTv.setText(SrcStringManager.SRC_adddevice_initial_device);
                mDeviceIv.setImageResource(R.mipmap.add_guide_img_reset);
                mContentTv.setText(SrcStringManager.SRC_add_Keep_poweredon_lighton_flashing_reset);

                if (mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch()) {
                    mConsumerTv.setText(SrcStringManager.SRC_addDevice_Turn_on_camera);
                    mDeviceIv.setImageResource(R.mipmap.add_guide_img_reset);
                    mContentTv.setText(SrcStringManager.SRC_add_Keep_camera_attentio_prompt_sound);
                    mSelectTv.setText(SrcStringManager.SRC_add_indicator_flash_prompt);
                    mQuestionTv.setVisibility(View.GONE);
                }
            }
        }
        // Reached by every page backed by setup info; share mode and null setup info returned
        // earlier.
        mMoreMethodTv.setVisibility(View.VISIBLE);
    }

    private void initEvent() {
        // Share mode never needs Bluetooth, so no receiver is registered.
        if (!TextUtils.isEmpty(mShareToken)) {
            return;
        }
        // 先检测蓝牙权限
        if (mSetupInfo != null && mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().getDeviceType() == 68) { // X35连接前检测蓝牙权限

            // When the adapter reports turning on or on, the receiver closes the enable-Bluetooth
            // dialog and reruns Next, so the user does not have to tap again. A missing extra
            // defaults to 0, which matches neither state.
            mBleReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (mStop){
                        return;
                    }
                    int blueToothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    if (blueToothState == BluetoothAdapter.STATE_TURNING_ON
                            || blueToothState == BluetoothAdapter.STATE_ON) {
                        if (mOpenBleDialog != null && mOpenBleDialog.isShowing()) {
                            mOpenBleDialog.dismiss();
                        }
                        onClickNext(mNextTv);
                    }
                }
            };
            IntentFilter blueToothFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            // Registered for the activity's lifetime; the matching unregister happens in
            // onDestroy.
            registerReceiver(mBleReceiver, blueToothFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStop = false;
        // The retry flag is consumed once and cleared before calling Next, so a second retry only
        // happens if checkAddDevicePermission blocks again and sets it.
        if (mShouldAutoNext){
            mShouldAutoNext = false;
            onClickNext(mNextTv);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStop = true;
    }

    @Override
    protected void onDestroy() {
        // Every dialog is dismissed and the receiver unregistered, so nothing outlives the window.
        super.onDestroy();

        if (null != mPrepareConfigDialog) {
            if (mPrepareConfigDialog.isShowing()) {
                mPrepareConfigDialog.dismiss();
            }
            mPrepareConfigDialog = null;
        }

        if (null != mExitDialog) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }

        if (null != mLightDialog) {
            if (mLightDialog.isShowing()) {
                mLightDialog.dismiss();
            }
            mLightDialog = null;
        }

        if (null != mHandler) {
            // Drops the pending help timer and any delayed share completion; nulling the Handler
            // makes the HTTP callback and shareQrCodeDevice skip their posts.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mFlashLightRunnable = null;

        if (mOpenBleDialog != null) {
            if (mOpenBleDialog.isShowing()) {
                mOpenBleDialog.dismiss();
            }
            mOpenBleDialog = null;
        }
        if (mNearbyPermissionDialog != null) {
            if (mNearbyPermissionDialog.isShowing()) {
                mNearbyPermissionDialog.dismiss();
            }
            mNearbyPermissionDialog = null;
        }
        if (null != mBleReceiver) {
            unregisterReceiver(mBleReceiver);
            mBleReceiver = null;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }


    @Override
    protected boolean showMoreMethod() {
        // The same intent flag answers both this method and isBleScan.
        return mShowMoreMethod;
    }

    @Override
    protected boolean isBleScan() {
        return mShowMoreMethod;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Bluetooth enable request is handled. The dialog closes either way, and a
        // declined request clears the retry flag so onResume does nothing. On RESULT_OK the flag
        // stays set and Next is retried.
        if (requestCode == REQUEST_OPEN_BLE) {
            if (mOpenBleDialog != null && mOpenBleDialog.isShowing()) {
                mOpenBleDialog.dismiss();
            }
            if (resultCode != Activity.RESULT_OK) {
                mShouldAutoNext = false;
            }
        }
    }

    @OnClick(R2.id.src_common_back_iv)
    protected void onClickCancel(View v){
        // Routes through onBackPressed, so the exit confirmation still applies.
        onBackPressed();
    }

    @OnClick(R2.id.src_device_more_method_tv)
    protected void onClickMoreMethod(View v){
        // Opens the add-method picker with "add_method" set to 1.
        Intent i = new Intent(this, AddDeviceMethodActivity.class);
        i.putExtra("add_method", 1);
        startActivity(i);
    }

    @OnClick(R2.id.src_adddevice_question_tv)
    protected void onClickQuestion(View v) {
        // Logs the click event before acting on it.
        AddDeviceLogV3EventHelper.getInstance().setPageClickEvent("2003/1/2");

        // The user is already asking for help, so the pending help timer is cancelled and its
        // label hidden.
        if (null != mHandler && null != mFlashLightRunnable) {
            mHandler.removeCallbacks(mFlashLightRunnable);
        }
        mFlashLightTv.setVisibility(View.GONE);

        // Type-68 devices and devices without 4G ability get the no-light dialog. Other 4G-capable
        // devices open the cloud SIM question screen with the setup info and "extra" set to true.
        if (null != mSetupInfo.getCodeExtra() && mSetupInfo.getCodeExtra().getDeviceType() == 68) {
            showNoLightDialog();
        } else if (null != mSetupInfo.getCodeExtra() && mSetupInfo.getCodeExtra().hasAbility4G()) {
            RouterUtil.build("/ModuleDevice/CloudSimQuestionActivity")
                    .withSerializable("INTENT_SETUP_INFO", mSetupInfo)
                    .withBoolean("extra", true)
                    .navigation(this);
        } else {
            showNoLightDialog();
        }
    }

    @OnClick(R2.id.src_cloud_sdk_cancel_tv)
    protected void onClickNext(View v) {

        // 验证码分享添加设备
        if (!TextUtils.isEmpty(mShareToken)) {
            // Share mode: Next redeems the token instead of checking the checkbox.
            AddDeviceLogV3EventHelper.getInstance().setPageClickEvent("2014/1/1");
            handleShareDevice();
            return;
        }

        if (isMonopolyBluetoothGateWay()) {
            // Type-55 gateways skip the checkbox requirement entirely.
            RouterUtil.build("/ModuleDevice/X35SelectConnectActivity").withSerializable("INTENT_SETUP_INFO", mSetupInfo).navigation();
        } else {
            // The confirmation box must be ticked; otherwise the row shakes as a hint.
            if (mSelectLl.isSelected()) {

                if (null != mHandler && null != mFlashLightRunnable) {
                    mHandler.removeCallbacks(mFlashLightRunnable);
                }

                // First confirmation on a type-68 page: switch to the doorbell step, untick the
                // box, which is currently selected so onClickSelect clears it, and restart the
                // 10-second timer. mLightDialog is nulled so the next help dialog is rebuilt for
                // the new stage, and the method returns so the user must tick again.
                if (mBinocularShouldTurnOn) { // 基站开机提示后切换至门铃提示
                    mFlashLightTv.setVisibility(View.GONE);
                    mBinocularShouldTurnOn = false;
                    switchBinocularUI(false);
                    onClickSelect(mSelectLl);
                    if (null != mHandler) {
                        if (null == mFlashLightRunnable) {
                            mFlashLightRunnable = this::showFlashTipsWithShake;
                        }
                        // 蜂鸣闪光切换在10秒后提示显示
                        mHandler.postDelayed(mFlashLightRunnable, 10 * 1000L);
                    }
                    mLightDialog = null;
                    return;
                }
                // The Bluetooth checks apply only once the base-station step is done; a blocked
                // check sets the retry flag and shows a dialog.
                if (!checkAddDevicePermission()){
                    return;
                }
                if (null != mSetupInfo.getCodeExtra() && mSetupInfo.getCodeExtra().getDeviceType() == 68) { // 双目设备队门铃提示框
                    // Second confirmation on a type-68 page moves to the ring-bell confirm page
                    // and unticks the box. The third confirmation falls through to forwarding, so
                    // the full path is base station, then doorbell, then confirm page, then the
                    // next screen.
                    if (!isRingDoorBellConfirmPage && !mBinocularShouldTurnOn) {
                        mFlashLightTv.setText(String.format("%1$s%2$s", getSourceString(SrcStringManager.SRC_add_indoor_base_not_respond), LanguageUtil.isZh(this) ? "？" : " ?"));
                        isRingDoorBellConfirmPage = true;
                        initRingBellConfirmPage();
                        onClickSelect(mSelectLl);
                        if (null != mHandler) {
                            if (null == mFlashLightRunnable) {
                                mFlashLightRunnable = this::showFlashTipsWithShake;
                            }
                            // 蜂鸣闪光切换在10秒后提示显示
                            mHandler.postDelayed(mFlashLightRunnable, 10 * 1000L);
                        }
                        mLightDialog = null;
                        return;
                    }
                }
                // The target is checked with resolveActivity before starting. The stay time is
                // logged in whole seconds, for example 45,300 ms / 1000 = 45.
                Intent intent = buildIntentWithDevInfo();
                if (intent != null && intent.resolveActivity(getPackageManager()) != null) {
                    AddDeviceLogV3EventHelper.getInstance().setPageStayEvent("2003/1/1", (System.currentTimeMillis() - mStartTime) / 1000);
                    startActivity(intent);
                }
            } else {
                shakeAnimator();
            }
        }
    }

    /**
     * 双目设备由于声音和灯光状态一致，门铃的确认提示合并至基站的提示框
     */
    public void initRingBellConfirmPage() {
        // Replaces the title, image, description and checkbox label with the ring-bell
        // confirmation texts.
        mConsumerTv.setText(getString(SrcStringManager.SRC_add_ring_bell_confirm));
        mDeviceIv.setImageResource(R.drawable.add_guide_img_confirm);
        mContentTv.setText(getString(SrcStringManager.SRC_add_ring_bell_confirm_describe));
        mSelectTv.setText(SrcStringManager.SRC_add_indoor_base_responded);
    }

    @OnClick(R2.id.src_adddevice_select_ll)
    protected void onClickSelect(View v){

        // Disabled only while shakeAnimator runs, so taps during the shake are ignored.
        if (!mSelectIv.isEnabled()){
            return;
        }

        // Toggles the selected state and shows the matching ticked or empty box.
        v.setSelected(!v.isSelected());
        mSelectIv.setImageResource(v.isSelected()?R.mipmap.cloud_sim_ic_select_box_select:R.mipmap.cloud_sim_ic_select_box_default);
    }

    /**
     * 是否需要延时待配置页面和FAQ提示框
     *
     * @return true:需要展示
     */
    private boolean shouldShowPrepare() {
        boolean shouldShow = true;
        if (null != mSetupInfo) {
            if (mSetupInfo.getCodeExtra() != null) { // 设备能力已知
                // 双目设备的特殊处理
                if (mSetupInfo.getCodeExtra().getDeviceType() == 68) {
                    shouldShow = true;
                } else if (isMonopolyBluetoothGateWay()){
                    shouldShow = false;
                } else if ((mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch() && mSetupInfo.isUseBluePair())
                        || mSetupInfo.getCodeExtra().hasAbilityAPNQRPairMatch()
                        || mSetupInfo.getConnectHelper().isPreConnected()
                        || only4GAbility()
                        || mSetupInfo.hasLastConfigMode() != -1) { // 采用上次配网模式
                    shouldShow = false;
                }
            } else { // 设备能力未知
                if (mSetupInfo.getConnectHelper().isPreConnected()) {
                    shouldShow = false;
                }
            }
        }
        return shouldShow;
    }

    /**
     * @return true 仅4G绑定
     */
    private boolean only4GAbility() {
        // False when there is no code extra; otherwise the code extra decides.
        if (mSetupInfo != null && mSetupInfo.getCodeExtra() != null) {
            return mSetupInfo.getCodeExtra().onlyHas4GAbility();
        }
        return false;
    }

    /**
     * 判断APN 二维码配网
     *
     * @return 是否只有APN方式
     */
    private boolean apn4GAbility() {
        // Same null handling as only4GAbility, delegating to the code extra's APN 4G check.
        if (mSetupInfo != null && mSetupInfo.getCodeExtra() != null) {
            return mSetupInfo.getCodeExtra().apn4GAbility();
        }
        return false;
    }

    private boolean isMonopolyBluetoothGateWay() {
        // All five conditions must hold, including device type 55 and Bluetooth match ability;
        // this is the page's gateway case.
        return mSetupInfo != null
                && mSetupInfo.isSpecialRemoteProtocolDevice()
                && mSetupInfo.getCodeExtra() != null
                && mSetupInfo.getCodeExtra().getDeviceType() == 55
                && mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch();
    }

    /**
     * 显示准备工作Dialog
     */
    private void showPrepareConfigDialog() {
        if (null == mPrepareConfigDialog) {
            mPrepareConfigDialog = new CommonTipDialog(this);
            mPrepareConfigDialog.show();
            mPrepareConfigDialog.setCancelable(false);
            mPrepareConfigDialog.setCanceledOnTouchOutside(false);

            mPrepareConfigDialog.hideCancelBtn();
            mPrepareConfigDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);

            boolean binocular = false;
            if(mSetupInfo != null && mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().getDeviceType() == 68){
                binocular = true;
            }

            mPrepareConfigDialog.setCustomContentView(!binocular
                    ? R.layout.device_dialog_x35_prepare_config
                    : R.layout.device_dialog_x35_prepare_config_binocular);
        }

        if (!mPrepareConfigDialog.isShowing()) {
            mPrepareConfigDialog.show();
        }
    }

    /**
     * 显示没有指示灯的FAQ提示Dialog
     */
    private void showNoLightDialog() {
        // Computed once per call and captured by the confirm listener below. The dialog itself is
        // reused, but its texts and listener are rewritten on every call, so they follow the
        // current stage flags.
        final boolean binocular = mSetupInfo != null && mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().getDeviceType() == 68;
        if (null == mLightDialog) {
            mLightDialog = new CommonTipDialog(this);
            mLightDialog.show();
        }
        mLightDialog.setCancelable(false);
        mLightDialog.setCanceledOnTouchOutside(false);

        ((CommonTipDialog) mLightDialog).mTitleTv.setVisibility(View.VISIBLE);
        ((CommonTipDialog) mLightDialog).mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        mLightDialog.mConfirmBtn.setText(SrcStringManager.SRC_next);

        if (binocular){
            // The base-station and doorbell steps get different content; the ring-bell confirm
            // page then overrides both title and content below.
            if(mBinocularShouldTurnOn){
                ((CommonTipDialog) mLightDialog).mContentTv.setText(SrcStringManager.SRC_add_check_base_station_powered_reset);
            }else {
                String content = String.format("1、%1$s\n2、%2$s"
                        , getSourceString(SrcStringManager.SRC_add_press_doorbell_button_charge)
                        , getSourceString(SrcStringManager.SRC_add_press_doorbell_button_charge_2));
                ((CommonTipDialog) mLightDialog).mContentTv.setText(content);
            }

            if (isRingDoorBellConfirmPage) {
                ((CommonTipDialog) mLightDialog).mTitleTv.setText(SrcStringManager.SRC_add_indoor_base_not_respond);

                // Builds a numbered list such as "1.a\n2.b\n3.c\n4.d", spaced at 1.2 times the
                // line height.
                String content = String.format("1.%1$s\n2.%2$s\n3.%3$s\n4.%4$s"
                        , getSourceString(SrcStringManager.SRC_preview_Code_connection_help_1)
                        , getSourceString(SrcStringManager.SRC_preview_Code_connection_help_2)
                        , getString(SrcStringManager.SRC_add_indoor_reset_button_pair)
                        , getString(SrcStringManager.SRC_preview_Code_connection_help_4));
                ((CommonTipDialog) mLightDialog).mContentTv.setLineSpacing(0, 1.2f);
                ((CommonTipDialog) mLightDialog).mContentTv.setText(content);
            } else {
                ((CommonTipDialog) mLightDialog).mTitleTv.setText(SrcStringManager.SRC_add_light_not_flashing);
            }
            ((CommonTipDialog) mLightDialog).mContentTv.setGravity(Gravity.START);

            // Type-68 dialogs show a single button; other devices keep the cancel button and the
            // "next" label set above.
            mLightDialog.hideCancelBtn();
            mLightDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        } else {
            ((CommonTipDialog) mLightDialog).mTitleTv.setText(SrcStringManager.SRC_add_No_indicator_light);
            ((CommonTipDialog) mLightDialog).mContentTv.setText(SrcStringManager.SRC_add_No_indicator_light_popup_describe);
            ((CommonTipDialog) mLightDialog).mContentTv.setGravity(Gravity.CENTER);
        }
        mLightDialog.setTitleTopMargin(28);
        mLightDialog.setContentMargins(25, 12, 25, 24);

        // Confirm always logs the stay time. Only non-type-68 devices forward to the next screen,
        // so type-68 users stay on this page.
        mLightDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                AddDeviceLogV3EventHelper.getInstance().setPageStayEvent("2003/1/1", (System.currentTimeMillis() - mStartTime) / 1000);

                if (!binocular){
                    Intent intent = buildIntentWithDevInfo();
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void cancel(View v) {
            }

            @Override
            public void dismiss(boolean userDismiss) {
            }
        });

        if (!mLightDialog.isShowing()) {
            mLightDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Share mode closes directly, without the exit confirmation.
        if (!TextUtils.isEmpty(mShareToken)){
            finish();
            return;
        }
        // Built and configured once; confirm logs the stay time and returns to the main screen
        // through backToMain.
        if (null == mExitDialog) {
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            mExitDialog.setCancelable(false);
            mExitDialog.setCanceledOnTouchOutside(false);
            ((CommonTipDialog) mExitDialog).mContentTv.setText(SrcStringManager.SRC_add_Network_configura_exit_process);
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    AddDeviceLogV3EventHelper.getInstance().setPageStayEvent("2003/1/1", (System.currentTimeMillis() - mStartTime) / 1000);
                    backToMain(1, false, 0);
                }

                @Override
                public void cancel(View v) {
                }

                @Override
                public void dismiss(boolean userDismiss) {
                }
            });
            mExitDialog.setContentMargins(30, 25, 30, 25);
        }

        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    private void shakeAnimator() {
        // During the shake the alarm icon and alert colour are shown and the checkbox is disabled;
        // the default icon, text colour and enabled state are restored when the shake ends.
        AnimatorTool.shakeAnimator(mSelectLl, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mSelectIv.setImageResource(R.mipmap.cloud_sim_ic_select_box_alarm);
                mSelectTv.setTextColor(getResources().getColor(R.color.src_text_c67));
                mSelectIv.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mSelectIv.setImageResource(R.mipmap.cloud_sim_ic_select_box_default);
                mSelectTv.setTextColor(getResources().getColor(R.color.src_text_c1));
                mSelectIv.setEnabled(true);
            }
        });
    }

    // 验证码分享添加设备
    private void handleShareDevice() {
        // A non-zero tag means a request is in flight, so repeated taps are ignored; the tag is
        // reset inside the posted result handler.
        if (mHttpTag != 0) return;
        showLoading();
        mHttpTag = OpenAPIManager.getInstance().getShareController().useQRCodeNew(mShareToken, UserCache.getInstance().getAccessToken(), DeviceInfo.class, new JAResultListener<Integer, DeviceInfo>() {
            @Override
            public void onResultBack(Integer returnCode, DeviceInfo responseInfo, IOException e) {
                if (mHandler != null) {
                    // UI work is posted through mHandler and skipped once the activity is
                    // destroyed. Code 1 succeeds: with a second token, loading stays up while
                    // useLVQRCode runs. Code -1 shows the network failure message, and any other
                    // code goes to handleError.
                    mHandler.post(() -> {
                        mHttpTag = 0;

                        if (returnCode == 1) {
                            if (TextUtils.isEmpty(mShareToken2)) {
                                dismissLoading();
                                shareQrCodeDevice(responseInfo);
                            } else {
                                useLVQRCode(mShareToken2);
                            }
                        } else if (returnCode == -1) {
                            dismissLoading();
                            showToast(SrcStringManager.SRC_addDevice_network_failure);
                        } else {
                            dismissLoading();
                            handleError(responseInfo);
                        }
                    });
                }
                // Logging runs even when the UI post was skipped.
                recordLogAndUpload(returnCode, responseInfo);
            }
        });
    }

    protected void recordLogAndUpload(int returnCode, DeviceInfo responseInfo) {
        // Reuses a stored collector or starts a V3 one. Result and message are set only when
        // response info exists: -2 records failure with "code:" plus the error, -1 records a
        // network failure, and any other code records result 1.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        if (collector == null) {
            collector = new AddDeviceLogV3();
        }
        collector.type(5);
        if (responseInfo != null) {

            collector.deviceId(responseInfo.getEseeid());
            if (returnCode == -2) {
                collector.result(0);
                collector.msg("code:" + responseInfo.getError());
            } else if (returnCode == -1) {
                collector.result(0);
                collector.msg("net work failed!");
            } else {
                collector.result(1);
            }
        }
        collector.upload();
        // Sets the shared add-device process flag to 1 after each upload.
        DisplayUtil.ADD_DEVICE_PROCESS = 1;
    }

    // 验证码分享添加设备
    private void shareQrCodeDevice(DeviceInfo deviceInfo) {
        // Skipped after destroy, when the Handler is gone.
        if (mHandler == null) {
            return;
        }
        // After 500 ms the device list is told to refresh, with the success string resource id
        // under "key_add_device_info", and then the user returns to main with the same message.
        mHandler.postDelayed(() -> {
            // 数据成功返回后, 发送一条更新设备列表广播
            Intent intent = new Intent("action_update_list");

            Bundle bundle = new Bundle();
            intent.putExtra("key_add_device_info", SrcStringManager.SRC_add_share_device_success);
            intent.putExtras(bundle);

            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            AddDeviceLogV3EventHelper.getInstance().setPageStayEvent("2003/1/1", (System.currentTimeMillis() - mStartTime) / 1000);
            backToMain(1, true, SrcStringManager.SRC_add_share_device_success);
        }, 500);
    }

    private void handleError(BaseInfo deviceInfo) {
        // Null info gives error 0, which falls to the default case and the generic failure
        // message. 3520, 3522 and 3523 share one message, as do 3524 and 3525.
        int err = deviceInfo != null ? deviceInfo.getError() : 0;
        switch (err) {
            case 3004:
                showToast(SrcStringManager.SRC_an_unknown_error);
                break;
            case 3522:
            case 3523:
            case 3520:
                showToast(SrcStringManager.SRC_addDevice_fails_qrcodeInvalid);
                break;
            case 3524:
            case 3525:
                showToast(SrcStringManager.SRC_addDevice_cannot_repeatedly);
                break;
            case 3526:
                showToast(SrcStringManager.SRC_device_share_noExist);
                break;
            default:
                if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getError_description())) {
                    showToast(deviceInfo.getError_description());
                } else {
                    showToast(SrcStringManager.SRC_addDevice_add_failure);
                }
                break;
        }
    }

    private void useLVQRCode(String qrCode) {
        // Redeems the second token. Success reuses shareQrCodeDevice with no device info to
        // broadcast and return. A failure message appends the code and text joined, for example
        // code 7 with "x" gives "(7x)".
        ThirdServiceManager.getInstance().addShareDev(qrCode, new BindDeviceCallback() {
            @Override
            public void onFailure() {
                dismissLoading();
                showToast(SrcStringManager.SRC_addDevice_network_failure);
            }

            @Override
            public void onResponseSuccess(int i, String s) {
                dismissLoading();
                shareQrCodeDevice(null);
            }

            @Override
            public void onResponseFail(int i, String s) {
                dismissLoading();
                showToast(getString(R.string.addDevice_add_failure) + "(" + i + s + ")");
            }

        });
    }

    private Intent buildIntentWithDevInfo() {

        Intent intent;
        // APN info wins first and opens the QR pair screen. Next, connected, bindable third-party,
        // only-4G or APN 4G devices get type ID and the 4G connect screen; the remaining devices
        // get the Wi-Fi config screen.
        if(!TextUtils.isEmpty(mAPNInfo)){
            intent = new Intent(this, X35QrPairCodeActivity.class);
            intent.putExtra("apn_info", mAPNInfo);
        }else if (mSetupInfo.getConnectHelper().isPreConnected()
                || isThirdDeviceCanBind()
                || only4GAbility() // 卡片默认使用4G绑定
                || apn4GAbility()
        ) {
            // Changes the shared setup info before it is put into the intent, so the next screen
            // sees the ID type.
            mSetupInfo.setType(DeviceSetupType.ID);
            intent = new Intent(this, X35Connect4GDeviceActivity.class);
        } else {
            intent = new Intent(this, X35ConfigWifiActivity.class);
        }
        // The setup info is attached on every path, and a new intent is returned on every path.
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);


        return intent;
    }

    /**
     * 是否为第三方设备且支持绑定
     *
     * @return true如果是
     */
    private boolean isThirdDeviceCanBind() {
        // Requires third-party info with bind equal to 1 and a non-empty third-party device id.
        return mSetupInfo != null
                && mSetupInfo.getThirdDeviceInfo() != null
                && mSetupInfo.getThirdDeviceInfo().getBind() == 1
                && !TextUtils.isEmpty(mSetupInfo.getThirdDeviceInfo().getThirdDeviceId());
    }

    /**
     * 双目设备基站提示/门铃提示切换
     *
     * @param baseStation true为基站页面
     */
    private void switchBinocularUI(boolean baseStation) {
        // Switches only the title, image and description; the checkbox label set in initView is
        // unchanged.
        if (baseStation) { // 基站提示页面
            mConsumerTv.setText(SrcStringManager.SRC_add_Start_Indoor_base_station);
            mDeviceIv.setImageResource(R.mipmap.add_guide_img_basestation);
            mContentTv.setText(SrcStringManager.SRC_add_Start_Indoor_base_station_describe);
        } else {
            mConsumerTv.setText(SrcStringManager.SRC_add_Start_Doorbell);
            mDeviceIv.setImageResource(R.mipmap.add_guide_img_doorbell);
            mContentTv.setText(SrcStringManager.SRC_add_Start_Doorbell_describe);
        }
    }

    /**
     * 检测设备添加权限是否满足合理范围内 X35蓝牙配网可以走蓝牙方式需要蓝牙开启及无权限水波弹窗
     *
     * @return true 可以继续添加
     */
    private boolean checkAddDevicePermission() {
        // Only device type 68 is checked; all other devices pass. With advertise permission, a
        // missing manager or adapter, or a disabled adapter, shows the enable-Bluetooth dialog.
        // Without the permission the nearby-permission dialog is shown instead. Each failure
        // closes the other dialog, sets the retry flag and returns false.
        if (null != mSetupInfo && null != mSetupInfo.getCodeExtra() && mSetupInfo.getCodeExtra().getDeviceType() == 68) { // X35连接前检测蓝牙权限

            if (PermissionUtil.isHasBlueToothAdvertisePermission(this)) {
                BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
                if (bluetoothManager == null
                        || bluetoothManager.getAdapter() == null
                        || !bluetoothManager.getAdapter().isEnabled()) {
                    mShouldAutoNext = true;
                    if (mNearbyPermissionDialog != null && mNearbyPermissionDialog.isShowing()) {
                        mNearbyPermissionDialog.dismiss();
                    }
                    showOpenBleDialog();
                    return false;
                }
                // Passing the check marks the setup for Bluetooth pairing before forwarding.
                mSetupInfo.setUseBluePair(true);
            } else {
                mShouldAutoNext = true;
                if (mOpenBleDialog != null && mOpenBleDialog.isShowing()) {
                    mOpenBleDialog.dismiss();
                }
                showNearbyRequestDialog();
                return false;
            }
        }
        return true;
    }

    private void showOpenBleDialog() {
        // Built once; cancel clears the retry flag. Confirm launches the system enable prompt only
        // when connect permission is held, and its result arrives in onActivityResult under
        // REQUEST_OPEN_BLE.
        if (null == mOpenBleDialog) {
            mOpenBleDialog = new X35OpenBluetoothDialog(this);
            mOpenBleDialog.show();

            mOpenBleDialog.setClickListener(new X35OpenBluetoothDialog.ClickListener() {
                @Override
                public void cancel() {
                    mShouldAutoNext = false;
                    mOpenBleDialog.dismiss();
                }

                @Override
                public void confirm() {
                    if (PermissionUtil.isHasBlueToothConnectPermission(X35DevPowerOnActivity.this)) {
                        Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enable, REQUEST_OPEN_BLE);
                    }
                }

            });
        }

        if (!mOpenBleDialog.isShowing()) {
            mOpenBleDialog.show();
        }
    }

    private void showNearbyRequestDialog() {
        // 设备列表允许查看权限弹窗
        if (null == mNearbyPermissionDialog) {
            mNearbyPermissionDialog = new NearbyEquipmentPermissionDialog(this);
            mNearbyPermissionDialog.setEnableNearbyDeviceTips(getString(SrcStringManager.SRC_add_ble_scan_permission));
            mNearbyPermissionDialog.setListener(new NearbyEquipmentPermissionDialog.ClickListener() {
                @Override
                public void cancel() {
                    mShouldAutoNext = false;
                    mNearbyPermissionDialog.dismiss();
                }

                @Override
                public void confirm() {
                    PermissionUtil.gotoPermissionPage(X35DevPowerOnActivity.this);
                    mNearbyPermissionDialog.dismiss();
                }
            });
        }

        if (!mNearbyPermissionDialog.isShowing()) {
            mNearbyPermissionDialog.show();
        }
    }


    private void showFlashTipsWithShake() {
    }

}
