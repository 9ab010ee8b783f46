/*
 * Page shown after a camera is added, with two switches: motion detection and its alarm push. Done
 * logs the choice and connects to the camera with TaskConnectDevice. It then builds a temporary
 * device from the setup info and commits both settings in one option session. The session result,
 * a connect error or a timeout all end in finishWith, which goes home with a success or a
 * save-failed message. Skip and back log both switches as off and go home at once.
 */
package com.dalvafen.device.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.log.ans.DetectSwitchCollector;
import com.dalvafen.device.log.ans.DetectSwitchLogger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 移动侦测引导
 * <p>
 * After a camera was added, offers to switch on its motion detection and the alarm push. The
 * choice is written to the camera (it is connected for that) and reported in the detect-switch
 * log; then the app goes home.
 */
public class DetectionGuideActivity extends BaseActivity {

    private DeviceSetupInfo mSetupInfo;
    private CompoundButton mDetectSwitch;
    private CompoundButton mPushSwitch;
    private TaskConnectDevice mConnectTask;
    private DeviceWrapper mWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_detection_guide);
        // The setup info is read under "intent_setup_info". Without it the page closes
        // immediately, because every later step needs the device's ID and credentials.
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("intent_setup_info");
        if (mSetupInfo == null) {
            finish();
            return;
        }
        mDetectSwitch = findViewById(R.id.detection_switch);
        mPushSwitch = findViewById(R.id.detection_push_switch);
        // Turning detection off also unchecks push and disables it, so push cannot be switched on
        // while detection is off.
        mDetectSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (!checked) {
                mPushSwitch.setChecked(false);
            }
            mPushSwitch.setEnabled(checked);
        });
        findViewById(R.id.detection_done_tv).setOnClickListener(v -> applySwitches());
        findViewById(R.id.detection_skip_tv).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // Leaving without Done reports both switches as off, whatever they show.
        uploadLog(false, false);
        backToMain(1, true, SrcStringManager.SRC_addDevice_success);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mConnectTask != null) {
            mConnectTask.release();
            mConnectTask = null;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

    private void applySwitches() {
        final boolean detect = mDetectSwitch.isChecked();
        final boolean push = mPushSwitch.isChecked();
        // The log is uploaded on each Done tap, before the connection result is known.
        uploadLog(detect, push);
        // The task and its callbacks are created on the first Done only. They therefore keep the
        // switch values read on that tap, and later taps reuse them.
        if (mConnectTask == null) {
            mConnectTask = new TaskConnectDevice(this, DeviceSetupTag.CONNECT_DEVICE_2, 20 * 1000);
            mConnectTask.setCallback(new OnTaskChangedListener() {
                @Override
                public void onTaskChanged(DeviceSetupTag tag, Object info, boolean done) {
                    // runOnUiThread brings each task callback onto the UI thread before any view
                    // is touched or a session is started.
                    runOnUiThread(() -> {
                        // A connect update starts the settings write; if the write cannot even be
                        // started, the flow ends as failed.
                        if (!sendSwitches(detect, push)) {
                            finishWith(false);
                        }
                    });
                }

                @Override
                public void onTaskError(DeviceSetupTag tag, Object info) {
                    runOnUiThread(() -> finishWith(false));
                }

                @Override
                public boolean onTaskTimeout(DeviceSetupTag tag, Object info, long time) {
                    runOnUiThread(() -> finishWith(false));
                    return true;
                }
            });
        }
        // exec is skipped while a connection is already running, so repeated taps do not start a
        // second one.
        if (!mConnectTask.isRunning()) {
            showLoading(false);
            mConnectTask.exec(0, mSetupInfo, false, true);
        }
    }

    private boolean sendSwitches(boolean detect, boolean push) {
        // The temporary device is built on first use and kept, so later task updates reuse it.
        if (mWrapper == null) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setEseeid(mSetupInfo.getEseeId());
            deviceInfo.setTutkid(mSetupInfo.getTutkId());
            // A TUTK ID marks the device as on the TUTK system; otherwise the system string stays
            // empty.
            deviceInfo.setSystem(!TextUtils.isEmpty(mSetupInfo.getTutkId()) ? "TUTK" : "");
            deviceInfo.setDevice_user(mSetupInfo.getDeviceUser());
            deviceInfo.setDevice_password(mSetupInfo.getDevicePassword());
            // The verify value is derived from the current time and the device credentials, so it
            // differs on each build.
            deviceInfo.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(),
                    mSetupInfo.getDeviceUser(), mSetupInfo.getDevicePassword()));
            deviceInfo.setChannel_count(mSetupInfo.getChannelCount());
            mWrapper = DeviceListManager.getDefault().createTemporaryDevice(deviceInfo);
        }
        if (mWrapper == null) {
            return false;
        }
        // One session carries both settings. It uses the device password and is closed when it
        // finishes. Its listener maps errorCode 0 to success and anything else to failure.
        SetOptionSession session = mWrapper.getDevice().getOptions().newSetSession()
                .usePassword()
                .closeAfterFinish()
                .enableMotionDetection(detect)
                .enableMotionPush(push)
                .addListener((device, errorCode, id, result) -> runOnUiThread(() -> finishWith(errorCode == 0)));
        // A non-zero commit result counts as a failure to start, which the caller turns into a
        // failed finish.
        return session.commit() == 0;
    }

    private void finishWith(boolean ok) {
        // Results that arrive once the activity is finishing are ignored, so a late callback does
        // not call backToMain again.
        if (isFinishing()) {
            return;
        }
        dismissLoading();
        // Success shows the add-success message and any failure shows save-failed; the outcome is
        // also passed on as the last argument.
        backToMain(1, true, ok ? SrcStringManager.SRC_addDevice_success : SrcStringManager.SRC_setting_save_failed, ok);
    }

    private void uploadLog(boolean detect, boolean push) {
        DetectSwitchCollector collector = new DetectSwitchLogger();
        collector.setDeviceID(mSetupInfo.getEseeId());
        // Code details are logged only when the setup carries them. The model and the current
        // notification permission are logged every time.
        if (mSetupInfo.getCodeExtra() != null) {
            collector.setCode(mSetupInfo.getCodeExtra());
            collector.setDeviceType(mSetupInfo.getCodeExtra().getDeviceType());
        }
        collector.setModel(mSetupInfo.getModule());
        collector.setStatus(PermissionUtil.isNotificationEnabled(this));
        collector.enableDetect(detect);
        collector.enablePush(push);
        collector.upload();
    }
}
