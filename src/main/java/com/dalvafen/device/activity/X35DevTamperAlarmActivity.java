/*
 * Shows a tamper-alarm prompt after device setup and applies the user's choice to the device.
 * Either button starts a device connection task that uses the setup info from the intent. When the
 * task reports a change, a temporary device wrapper is built from that info and a set-options
 * session is committed, with the tamper alarm switched on only for the open button. A connection
 * error, a timeout, a missing wrapper or a rejected commit each hides the loading view and calls
 * backToMain with the failure string. The session listener reports the final outcome the same way.
 */
package com.dalvafen.device.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulesrc.SrcStringManager;

public class X35DevTamperAlarmActivity extends BaseActivity {

    private static final String TAG = "X35DevTamperAlarmActivity";

    @BindView(R2.id.consumer_tv)
    TextView mConsumerTv;
    @BindView(R2.id.content_tv)
    TextView mContentTv;
    @BindView(R2.id.open_tv)
    TextView mOpenTv;
    @BindView(R2.id.ignore_tv)
    TextView mIgnoreTv;

    /**
     * Connection task, created on the first button click and reused on later clicks; onDestroy
     * releases it and clears the reference.
     */
    private BaseTask mConnectTask;
    private DeviceSetupInfo mSetupInfo;
    /**
     * Temporary device, built once by genDeviceWrapper and kept, so later task callbacks reuse the
     * same wrapper.
     */
    private DeviceWrapper mWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_x35_tamper_alarm);

        initData();
        initView();
        initEvent();
    }

    private void initData() {
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        // Without setup info there is nothing to connect to, so the screen is closed.
        if (null == mSetupInfo) {
            finish();
        }
    }

    private void initView() {
        ButterKnife.bind(this);

        setODMColor(null);
        mConsumerTv.setText(SrcStringManager.SRC_message_demoli_alarm);
        mContentTv.setText(SrcStringManager.SRC_add_turnon_burglar_alarm);
        mOpenTv.setText(SrcStringManager.SRC_open);
        mIgnoreTv.setText(SrcStringManager.SRC_add_Dont_turn_on);
    }

    private void initEvent() {

    }

    /**
     * Handles both buttons. Which one was pressed matters only later, when the protocol is sent
     * and the view id is compared with open_tv.
     */
    @OnClick({R2.id.open_tv, R2.id.ignore_tv})
    protected void onClickOpen(final View view) {
        if (null == mConnectTask) {
            // Connection tag CONNECT_DEVICE_2, with a limit of 20 * 1000 = 20000.
            mConnectTask = new TaskConnectDevice(this,
                    DeviceSetupTag.CONNECT_DEVICE_2, 20 * 1000);
            mConnectTask.setCallback(new OnTaskChangedListener() {

                @Override
                public void onTaskChanged(DeviceSetupTag tag, Object info, boolean done) {
                    genDeviceWrapper();
                    if (null == mWrapper) {
                        dismissLoading();
                        backToMain(1, true,
                                SrcStringManager.SRC_devicelist_anomaly_alarm_failed, false);
                    } else {
                        // Passes true for the open button and false for the ignore button. A false
                        // return means the commit did not succeed, so the flow ends with the
                        // failure message.
                        if (!sendProtocol2Dev(R.id.open_tv == view.getId())) {
                            dismissLoading();
                            backToMain(1, true,
                                    SrcStringManager.SRC_devicelist_anomaly_alarm_failed, false);
                        } else {
                            // The commit is pending, so loading stays visible until the session
                            // listener fires.
                            showLoading();
                        }
                    }
                }

                @Override
                public void onTaskError(DeviceSetupTag tag, Object info) {
                    dismissLoading();
                    backToMain(1, true,
                            SrcStringManager.SRC_devicelist_anomaly_alarm_failed, false);
                }

                @Override
                public boolean onTaskTimeout(DeviceSetupTag tag, Object info, long startTime) {
                    dismissLoading();
                    backToMain(1, true,
                            SrcStringManager.SRC_devicelist_anomaly_alarm_failed, false);
                    return true;
                }

            });
        }
        // Skips a second start while a connection from an earlier click is still running.
        if (!mConnectTask.isRunning()) {
            mConnectTask.exec(0, mSetupInfo, false, true);
        }
        showLoading();
    }

    /**
     * The body is empty, so the system back key does nothing here. The screen can be left only
     * through the buttons and the outcomes above.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != mConnectTask) {
            mConnectTask.release();
            mConnectTask = null;
        }
    }

    /**
     * Builds the wrapper at most once: it runs only while mSetupInfo is set and mWrapper is still
     * null. It copies the ids, credentials, channel count and third-party info from the setup info
     * into a fresh DeviceInfo.
     */
    private void genDeviceWrapper() {
        if (null != mSetupInfo && null == mWrapper) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setEseeid(mSetupInfo.getEseeId());
            deviceInfo.setTutkid(mSetupInfo.getTutkId());
            // The system is "TUTK" when a TUTK id is present; otherwise it is an empty string.
            deviceInfo.setSystem(!TextUtils.isEmpty(mSetupInfo.getTutkId())
                    ? "TUTK" : "");
            deviceInfo.setDevice_user(mSetupInfo.getDeviceUser());
            deviceInfo.setDevice_password(mSetupInfo.getDevicePassword());
            // The verify value is derived from the current time together with the device user name
            // and password.
            deviceInfo.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), deviceInfo.getDevice_user(),
                    mSetupInfo.getDevicePassword()));
            deviceInfo.setChannel_count(mSetupInfo.getChannelCount());
            deviceInfo.setThirdDeviceInfo(mSetupInfo.getThirdDeviceInfo());
            mWrapper = DeviceListManager.getDefault().createTemporaryDevice(deviceInfo);
        }
    }

    /**
     * Returns false without touching the device when there is no wrapper. Otherwise it returns
     * whether commit() returned 0.
     */
    private boolean sendProtocol2Dev(boolean enable) {
        if (null == mWrapper) {
            return false;
        }
        // Every commit sets the same detect work mode. The listener is posted to the UI thread and
        // is ignored once the activity is finishing.
        SetOptionSession session = mWrapper.getDevice().getOptions().newSetSession()
                .usePassword()
                .closeAfterFinish()
                .setDetectWorkMode("standard", 20, 0, false, 10, "normal")
                .addListener((device, errorCode, id, result) -> runOnUiThread(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    dismissLoading();
                    // Success is errorCode 0. For example, errorCode 0 gives errID 0 and
                    // backToMain(1, true, 0, true); any other code gives the failure string with a
                    // false last argument.
                    int errID = errorCode == 0 ? 0 : SrcStringManager.SRC_devicelist_anomaly_alarm_failed;
                    backToMain(1, true, errID, errID <= 0);
                }));
        // Only the open button adds the tamper alarm, on channel setting 0. The ignore button
        // commits the work mode alone.
        if (enable) {
            session.enableTamperAlarm(true).enableChannelSetting(0).skipMatchExistsGettingField();
        }
        return session.commit() == 0;
    }
}
