/*
 * Drives a chain of setup tasks for one device. init reads the setup info and builds the task list
 * for its type, onResume starts the chain once, and each finished task calls doNextTask on the UI
 * thread. onTaskFinish shows full progress and, after a short delay, goToSuccessPage; errors go to
 * goToFailedPage. Both ends pass through endChain, which marks the run ended, stops the timer and
 * the task manager, and records the result, so late task callbacks no longer move the chain on.
 */
package com.dalvafen.device.activity.connect;

import android.content.Intent;

import com.dalvafen.device.activity.X35DeviceAPNConfigFailedActivity;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.utils.LogcatUtil;

/**
 * 设备配网连接页面基类
 * <p>
 * Runs the setup tasks of the device in INTENT_SETUP_INFO (task list by its setup type) with a
 * progress timer. The chain starts when the page is first shown. When the last task is done the
 * progress goes to 100 and the success page opens; an error opens the failed page.
 * Back asks whether to leave.
 */
public abstract class BaseConnectDeviceActivity extends DeviceTaskActivity {
    private static final String TAG = "BaseConnectDevice";

    /**
     * Add type of the log of this setup (the type of the restored collector).
     */
    protected int addType;

    /**
     * Guards onResume so the timer and the first task start only once, not on every return to the
     * page.
     */
    private boolean mStarted;
    /**
     * Set by endChain. After that, finished tasks no longer start the next one and onTaskFinish
     * does nothing.
     */
    private boolean mEnded;

    @Override
    protected void init() {
        super.init();
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        // A missing extra gets an empty setup info so the task code never sees null. With no
        // stored type, the QR task list is used.
        if (mSetupInfo == null) {
            mSetupInfo = new DeviceSetupInfo();
        }
        // Without a stored collector, addType keeps its default of zero.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        if (collector != null) {
            addType = collector.getType();
        }
        initTimerHandler();
        initView();
        DeviceSetupType type = mSetupInfo.getType() != null ? mSetupInfo.getType() : DeviceSetupType.QR;
        initTask(type);
    }

    protected void initView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mStarted) {
            mStarted = true;
            startTimer();
            doNextTask();
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    protected void showExitDialog() {
        finish();
    }

    /**
     * Parameters of the tasks the subclasses leave open: requests to the server get the access
     * token first, a pending APN setting is skipped without APN info, all others get the setup.
     */
    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        // Returning here keeps whatever a subclass already put into param.
        if (param.skip || param.objects != null) {
            return;
        }
        switch (tag) {
            case CONFIG_APN_BY_BLE:
                param.skip = true;
                break;
            case GET_DEVICE_LIST:
                param.objects = new Object[]{mAccessToken};
                break;
            case CHECK_ID_FORMAT:
            case QUERY_ID_BY_SESSION:
                param.objects = new Object[]{mAccessToken, mSetupInfo, 5000L};
                break;
            case GET_APP_ADD_MODE:
            case GET_PRIVATE_INFO:
            case SEARCH_DEVICE_ON_SERVER:
            case ADD_TO_SERVER:
            case ADD_TO_SERVER_DONE:
            case REMOVE_SHARE_DEVICE:
                param.objects = new Object[]{mAccessToken, mSetupInfo};
                break;
            default:
                param.objects = new Object[]{mSetupInfo};
                break;
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object param, boolean bFinish) {
        // A task may hand back an updated setup info, which replaces the held one for the tasks
        // after it.
        if (param instanceof DeviceSetupInfo) {
            mSetupInfo = (DeviceSetupInfo) param;
        }
        // The next task is started on the UI thread. Once the chain has ended, a finishing task is
        // ignored.
        if (bFinish && !mEnded) {
            runOnUiThread(this::doNextTask);
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object param) {
        LogcatUtil.d(TAG, "onTaskError: " + tag + " " + param, true);
        if (tag == DeviceSetupTag.CHECK_NICK_EXIST && param instanceof String) {
            // the nick check ends in the free nick to use instead
            mSetupInfo.setDeviceNick((String) param);
            runOnUiThread(this::doNextTask);
            return;
        }
        // Any other error fails the whole run, with false for the timeout flag.
        runOnUiThread(() -> goToFailedPage(tag, false));
    }

    /**
     * A slow step is waited for; the pages end the whole run once it has taken too long.
     */
    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object param, long exceedTime) {
        LogcatUtil.d(TAG, "onTaskTimeout: " + tag + " " + exceedTime, true);
        return false;
    }

    @Override
    protected void onTaskFinish() {
        if (mEnded) {
            return;
        }
        // The timer is stopped first so it no longer changes the progress. The 800 ms pause leaves
        // the full bar in view, and no page opens if this one is already finishing.
        stopTimer();
        handleProgressChanged(100);
        postTimerRunnable(() -> {
            if (!isFinishing()) {
                goToSuccessPage();
            }
        }, 800);
    }

    /**
     * Ends the chain as a success. Subclasses open the success page after this.
     */
    protected void goToSuccessPage() {
        endChain(1);
    }

    /**
     * Ends the chain as a failure. Subclasses open the failed page after this.
     *
     * @param skip whether the task ran out of time
     */
    protected void goToFailedPage(DeviceSetupTag tag, boolean skip) {
        endChain(0);
    }

    /**
     * The APN setting did not reach the device (or the device did not come online after it):
     * the APN failure page opens, from where the APN form is entered again.
     */
    protected void goToBleAPNConfigFailPage(DeviceSetupTag tag, boolean skip, boolean apnError) {
        LogcatUtil.d(TAG, "APN config failed at " + tag + " timeout:" + skip, true);
        endChain(0);
        // configFailed is called on the setup info before it is sent to the failure page, which
        // also gets the apnError flag.
        if (mSetupInfo != null) {
            mSetupInfo.configFailed();
        }
        Intent intent = new Intent(this, X35DeviceAPNConfigFailedActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        intent.putExtra("lte_apn_error", apnError);
        startActivity(intent);
        finish();
    }

    private void endChain(int result) {
        // Marked first, so task callbacks that arrive while the manager stops are ignored. result
        // is 1 for success and 0 for failure, as goToSuccessPage and goToFailedPage pass it.
        mEnded = true;
        stopTimer();
        if (mTaskManager != null) {
            mTaskManager.stopTask();
        }
        recordLogAndUpload(result);
    }

    /**
     * Writes the result of this setup into the add-device log.
     */
    protected void recordLogAndUpload(int result) {
    }
}
