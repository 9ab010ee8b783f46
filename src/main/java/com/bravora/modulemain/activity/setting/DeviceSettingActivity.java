/*
 * Extends LegacySettingMenuActivity, supplying the layout, title and rows, and overriding route so
 * that every page opens for REQUEST_SETTING. A RESULT_OK from any page reveals the Save bar, and
 * onClickSave commits the kept session, hiding the bar only on success. Pull-to-refresh fetches
 * several option groups again, with a timeout, and rebuilds the rows on success; the offline
 * notice follows the connection state at start and each fetch result. Reset and delete both go
 * through one confirm dialog, and on success both return to X35MainActivity with different action
 * values.
 */
package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Settings home of a camera on the older path: the setting pages, the device's options asked
 * again by pulling the list, a notice while the device does not answer, resetting it and
 * deleting it. The pages opened from here put their changes in the device's kept setting session
 * (Options.restoreSession()) and answer RESULT_OK; "Save" then sends that session.
 */
public class DeviceSettingActivity extends LegacySettingMenuActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final int REQUEST_SETTING = 100;
    /**
     * In milliseconds: 15000 is 15 seconds.
     */
    private static final int OPTIONS_TIMEOUT = 15000;

    SwipeRefreshLayout mSwipeRefreshLayout;
    JARecyclerView mJARecyclerView;
    LinearLayout mAlertLl;
    TextView mAlertTitleTv;
    TextView mRestTv;
    TextView mRebuildDeviceTv;
    FrameLayout mSaveFl;
    TextView mSaveTv;

    private CommonTipDialog mConfirmDialog;
    private DeviceListHelper mListHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        ButterKnife.bind(this);
        mSaveTv.setText(R.string.settings_save);
        // Hidden until some page reports a change.
        mSaveFl.setVisibility(View.GONE);
        mRestTv.setText(SrcStringManager.SRC_deviceSetting_reset_camera);
        mRebuildDeviceTv.setText(R.string.settings_delete_device);
        mAlertTitleTv.setText(SrcStringManager.SRC_deviceSetting_offline_cannot_viewed);
        // A shared device is not the user's to reset; deleting it only drops the share.
        mRestTv.setVisibility(mDeviceWrapper.isFromShare() ? View.GONE : View.VISIBLE);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The offline notice starts from the connection state of this channel.
        mAlertLl.setVisibility(mDeviceWrapper.getDevice().isConnected(mCurrentChannel) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_device_setting;
    }

    @Override
    protected String getTitleText() {
        return getString(SrcStringManager.SRC_setting);
    }

    @Override
    protected void buildRows() {
        addRow(getString(SrcStringManager.SRC_deviceSetting_Smart_detection_alarm), () -> route("/ModuleMain/DeviceMotionSettingManagerActivity"));
        // The same two tests CordonSettingActivity uses for area and line support, so the row
        // appears only when one of them holds.
        if (mDeviceOption.getMotionAreaGrid(true) != null || (mDeviceOption.getMotionAreaMaxLine() != null && mDeviceOption.getMotionAreaMaxLine() > 0)) {
            addRow(getString(R.string.settings_detect_area), () -> route("/ModuleMain/CordonSettingActivity"));
        }
        // The warning tone row appears only when the device reports a schedule.
        if (mDeviceOption.getWTSch(true, 0) != null) {
            addRow(getString(R.string.settings_warning_tone), () -> route("/ModuleMain/ScheduleSettingActivity"));
        }
        addRow(getString(R.string.settings_light_alarm), () -> route("/ModuleMain/DeviceSettingLightAlarmActivity"));
        addRow(getString(R.string.settings_audio_volume), () -> route("/ModuleMain/AudioVolumeActivity"));
        addCommonRows();
    }

    /**
     * Pages are opened for a result, so a page that changed something shows "Save".
     */
    @Override
    protected void route(String path) {
        // This page's extras are passed on so the opened page addresses the same device and
        // channel.
        RouterUtil.build(path).with(getIntent().getExtras()).navigation(this, REQUEST_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the bar alone; once shown, it stays until a save succeeds.
        if (requestCode == REQUEST_SETTING && resultCode == RESULT_OK) {
            mSaveFl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // A non-zero return from commit is handled below by stopping the spinner and showing the
        // notice.
        int result = mDeviceOption.newGetSession()
                .usePassword()
                .closeAfterFinish()
                .appendDeviceInfo()
                .appendCapabilitySet()
                .appendAlarmSetting()
                .appendRecordManager()
                .appendV2Audio()
                .appendWirelessStation()
                .setTimeout(OPTIONS_TIMEOUT)
                .addListener((device, errorCode, protocolCode, responseCode) -> runOnUiThread(() -> {
                    // The answer can arrive after the page has started finishing; then nothing is
                    // touched.
                    if (isFinishing()) {
                        return;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAlertLl.setVisibility(errorCode == 0 ? View.GONE : View.VISIBLE);
                    if (errorCode == 0) {
                        // Rows are rebuilt only on success, because the fetched options decide
                        // which rows appear.
                        rebuildRows();
                    }
                }))
                .autoConnect(true)
                .commit();
        // A non-zero commit result is taken as the request not going out, so the spinner stops and
        // the notice is shown here.
        if (result != 0) {
            mSwipeRefreshLayout.setRefreshing(false);
            mAlertLl.setVisibility(View.VISIBLE);
        }
    }

    public void onClickSave(View view) {
        // Sends whatever the pages put in the kept session; on failure the bar stays visible so
        // the user can try again.
        int result = mDeviceOption.restoreSession()
                .usePassword()
                .closeAfterFinish()
                .addListener((device, errorCode, protocolCode, responseCode) -> runOnUiThread(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    if (errorCode == 0) {
                        mSaveFl.setVisibility(View.GONE);
                        JAToast.show(this, getString(R.string.settings_setup_success));
                    } else {
                        JAToast.show(this, getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                }))
                .commit();
        if (result != 0) {
            JAToast.show(this, getString(SrcStringManager.SRC_devicesetting_setup_fail));
        }
    }

    public void onClickBack(View view) {
        finish();
    }

    public void onClickReset(View view) {
        showConfirm(getString(R.string.settings_reset_ask), this::resetDevice);
    }

    public void onRebuildClick() {
        showConfirm(getString(SrcStringManager.SRC_devSetting_delete_ask), this::deleteDevice);
    }

    private void showConfirm(String text, Runnable onConfirm) {
        // A dialog still open is closed first, so only one confirm dialog exists at a time.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        mConfirmDialog = new CommonTipDialog(this);
        mConfirmDialog.show();
        mConfirmDialog.mContentTv.setText(text);
        mConfirmDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                // Only confirm runs the action; cancel and dismiss do nothing.
                onConfirm.run();
            }

            @Override
            public void cancel(View v) {
            }

            @Override
            public void dismiss(boolean state) {
            }
        });
    }

    /**
     * A reset camera forgets its settings and restarts; the app goes back home.
     */
    private void resetDevice() {
        int result = mDeviceOption.newSetSession()
                .usePassword()
                .closeAfterFinish()
                .resetDefault()
                .addListener((device, errorCode, protocolCode, responseCode) -> runOnUiThread(() -> {
                    // Success navigates home even if the page is finishing; a failure toast
                    // appears only while the page is still open.
                    if (errorCode == 0) {
                        // Reset goes home with action 1; delete uses action 2.
                        RouterUtil.build("/ModuleMain/X35MainActivity")
                                .withInt("from", 2)
                                .withInt("action", 1)
                                .navigation(this);
                    } else if (!isFinishing()) {
                        JAToast.show(this, getString(SrcStringManager.SRC_deviceSetting_reset_failed));
                    }
                }))
                .commit();
        if (result != 0) {
            JAToast.show(this, getString(SrcStringManager.SRC_deviceSetting_reset_failed));
        }
    }

    private void deleteDevice() {
        // The helper is created once and reused; its callback ignores every command type except
        // the delete prompt.
        if (mListHelper == null) {
            mListHelper = new DeviceListHelper();
            mListHelper.init(this, getSupportFragmentManager(), command -> runOnUiThread(() -> {
                if (command.type != DeviceListHelper.SHOW_DELETE_DEVICE_PROMPT) {
                    return;
                }
                // Only result 1 leads home; every other result shows the delete-failed toast while
                // the page is open.
                if (command.result == 1) {
                    RouterUtil.build("/ModuleMain/X35MainActivity")
                            .withInt("from", 2)
                            .withInt("action", 2)
                            .navigation(this);
                } else if (!isFinishing()) {
                    JAToast.show(this, getString(SrcStringManager.SRC_devSetting_delete_toFail));
                }
            }), true);
        }
        mListHelper.deleteDevice(mDeviceWrapper);
    }
}
