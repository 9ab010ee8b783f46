/*
 * Holds, for the current setup type, an ordered list of step tags and a cache of one task object
 * per tag. setType() fills the list from stepsOf(), and nextTask() moves an index along it.
 * doTask() creates the tag's task on first use, hands it the shared callback and starts it. Tasks
 * stay in mTasks across types until clearTask(), so the same object is reused whenever a tag
 * recurs. stopTask() and clearTask() act on every cached task, whether it was run in order or by
 * tag.
 */
package com.dalvafen.device.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.dev.TaskBindLinkVisual;
import com.dalvafen.device.task.dev.TaskConfigApnByBle;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.device.task.dev.TaskSendSession;
import com.dalvafen.device.task.dev.TaskSendWifiInfo;
import com.dalvafen.device.task.dev.TaskSetPassword;
import com.dalvafen.device.task.dev.TaskSetTimezone;
import com.dalvafen.device.task.dev.TaskSwitchLinkVisual;
import com.dalvafen.device.task.http.TaskAddToServer;
import com.dalvafen.device.task.http.TaskCheckIdFormat;
import com.dalvafen.device.task.http.TaskCheckNickExist;
import com.dalvafen.device.task.http.TaskCloudPromotion;
import com.dalvafen.device.task.http.TaskDeleteTempDevice;
import com.dalvafen.device.task.http.TaskGeneratePairCode;
import com.dalvafen.device.task.http.TaskGetAppAddMode;
import com.dalvafen.device.task.http.TaskGetDeviceInfoOnServerV2;
import com.dalvafen.device.task.http.TaskGetDeviceInfoV2;
import com.dalvafen.device.task.http.TaskGetDeviceList;
import com.dalvafen.device.task.http.TaskGetPrivateInfo;
import com.dalvafen.device.task.http.TaskGetTempDeviceList;
import com.dalvafen.device.task.http.TaskGetTutkBond;
import com.dalvafen.device.task.http.TaskModifyOnServer;
import com.dalvafen.device.task.http.TaskQueryIdBySession;
import com.dalvafen.device.task.http.TaskRemoveShareDevice;
import com.dalvafen.device.task.http.TaskSearchDeviceOnServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import static com.dalvafen.device.dev.DeviceSetupTag.*;

/**
 * Runs the ordered steps of a setup run of one type. The page walks the list: nextTask() gives
 * the next step (null at the end), then the page either skips it or runs it with doTask(); the
 * step's results reach the callback. Steps may also be run out of order by tag.
 */
public class DeviceTaskManager {

    /** Period of the timeout questions of a step (ms). */
    private static final long HTTP_TIMEOUT = 10 * 1000;
    /**
     * Timeout period of the steps that talk to the device itself; create() gives HTTP_TIMEOUT to
     * the server calls.
     */
    private static final long DEVICE_TIMEOUT = 6 * 1000;

    /**
     * Step list shared by the SERVER and MONOPOLY types.
     */
    private static final List<DeviceSetupTag> SERVER_STEPS = Arrays.asList(
            GET_DEVICE_LIST, GET_PRIVATE_INFO, CHECK_NICK_EXIST, GET_APP_ADD_MODE,
            CONNECT_DEVICE_2, CONNECT_DEVICE_2_OLD, MODIFY_DEVICE_PASSWORD, GET_DEVICE_INFO_V2,
            GET_TUTK_BOND, THIRD_DEVICE_PARAMS_V2, LINKVISUAL_BIND, ADD_TO_SERVER,
            REMOVE_SHARE_DEVICE, ADD_TO_SERVER_DONE, DEVICE_CLOUD_PROMOTION);

    private final Context mContext;
    private final List<DeviceSetupTag> mSteps = new ArrayList<>();
    /**
     * One task per tag, made on the first doTask() and kept; an EnumMap walks them in the enum's
     * order in the loops below.
     */
    private final Map<DeviceSetupTag, BaseTask> mTasks = new EnumMap<>(DeviceSetupTag.class);
    private OnTaskChangedListener mCallback;
    /**
     * -1 means before the first step; nextTask() never moves it past mSteps.size(), which marks
     * the end.
     */
    private int mIndex = -1;
    private long mStartTime;

    public DeviceTaskManager(Context context) {
        mContext = context;
    }

    /**
     * Takes the step list of the type and goes back before its first step.
     */
    public void setType(DeviceSetupType type) {
        // Stops the previous type's running tasks so they don't keep reporting into the new run;
        // the task objects stay cached and are reused.
        stopTask();
        mSteps.clear();
        mSteps.addAll(stepsOf(type));
        moveToFirst();
    }

    public void setCallback(OnTaskChangedListener callback) {
        mCallback = callback;
        // Tasks already made get the new callback here; tasks made later get it in doTask().
        for (BaseTask task : mTasks.values()) {
            task.setCallback(callback);
        }
    }

    private static List<DeviceSetupTag> stepsOf(DeviceSetupType type) {
        List<DeviceSetupTag> steps = new ArrayList<>();
        // A type without a case gives an empty list, so nextTask() returns null at once; a null
        // type throws NullPointerException from the switch.
        switch (type) {
            case QR:
                steps.addAll(Arrays.asList(GENERATE_PAIR_QRCODE, SEND_WIFI_INFO_TO_DEVICE, QUERY_ID_BY_SESSION,
                        SEARCH_DEVICE_ON_SERVER, CONNECT_DEVICE_2, SWITCH_2_LINKVISUAL, SET_PWD_TO_DEVICE,
                        SET_TIMEZONE_FOR_DEVICE));
                break;
            case WIRED:
                steps.addAll(Arrays.asList(SEARCH_DEVICE_ON_SERVER, CONNECT_DEVICE_2, SET_PWD_TO_DEVICE,
                        SET_TIMEZONE_FOR_DEVICE));
                break;
            case MONOPOLY_SESSION_P2P:
                steps.addAll(Arrays.asList(GENERATE_PAIR_QRCODE, SEARCH_DEVICE_2, CONNECT_DEVICE_2,
                        SEND_SESSION_TO_DEVICE_BY_OPT, QUERY_ID_BY_SESSION, SEARCH_DEVICE_ON_SERVER,
                        SWITCH_2_LINKVISUAL, GET_APP_ADD_MODE, SET_TIMEZONE_FOR_DEVICE));
                break;
            case ID:
                steps.addAll(Arrays.asList(CHECK_ID_FORMAT, GET_APP_ADD_MODE, CONFIG_APN_BY_BLE,
                        CONNECT_DEVICE_2, CONNECT_DEVICE_2_OLD, CONNECT_DEVICE_3, GET_DEVICE_LIST,
                        GET_PRIVATE_INFO, CHECK_NICK_EXIST, MODIFY_DEVICE_PASSWORD, GET_DEVICE_INFO_V2,
                        GET_TUTK_BOND, THIRD_DEVICE_PARAMS_V2, LINKVISUAL_BIND, ADD_TO_SERVER,
                        REMOVE_SHARE_DEVICE, ADD_TO_SERVER_DONE, DEVICE_CLOUD_PROMOTION));
                break;
            case SERVER:
            case MONOPOLY:
                steps.addAll(SERVER_STEPS);
                break;
            case GEN_NICK:
                steps.addAll(Arrays.asList(GET_DEVICE_LIST, GET_PRIVATE_INFO, CHECK_NICK_EXIST));
                break;
            case SYNC_TEMP:
                steps.addAll(Arrays.asList(GET_TEMP_DEVICE_LIST, ADD_TO_SERVER, DELETE_TEMP_DEVICE));
                break;
        }
        return steps;
    }

    /**
     * Goes back before the first step; the run's time counts from here.
     */
    public void moveToFirst() {
        mIndex = -1;
        mStartTime = System.currentTimeMillis();
    }

    /**
     * The next step, or null when all have been taken.
     */
    public DeviceSetupTag nextTask() {
        // The index stops at the size, so calls after the end keep returning null. With two steps
        // A and B, calls give A, B, null, null while the index goes 0, 1, 2, 2.
        if (mIndex < mSteps.size()) {
            mIndex++;
        }
        return mIndex < mSteps.size() ? mSteps.get(mIndex) : null;
    }

    /**
     * The current step is not run.
     */
    public void skipTask() {
        // Only a task already made and running is stopped; the index doesn't move, and the
        // following nextTask() moves it.
        BaseTask task = mTasks.get(current());
        if (task != null) {
            task.requestStop();
        }
    }

    private DeviceSetupTag current() {
        // Null before the first nextTask() and after the last step.
        return mIndex >= 0 && mIndex < mSteps.size() ? mSteps.get(mIndex) : null;
    }

    /**
     * Runs the current step.
     */
    public boolean doTask(int delay, Object[] objects) {
        DeviceSetupTag tag = current();
        // Returns false when there is no current step; the int delay widens to the long overload.
        return tag != null && doTask(tag, delay, objects);
    }

    /**
     * Runs the step (a running one is started again).
     *
     * @return false when there is no such step
     */
    public boolean doTask(DeviceSetupTag tag, long delay, Object[] objects) {
        // Null objects neither create nor run a task. The callback is told the step finished with
        // a null result, posted to the main thread so it arrives after this method returns true.
        // The callback is read only when the post runs, so a later setCallback() still counts.
        if (objects == null) {
            // the page gives the step nothing to work on: it is passed over
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mCallback != null) {
                    mCallback.onTaskChanged(tag, null, true);
                }
            });
            return true;
        }
        BaseTask task = mTasks.get(tag);
        // Unknown tags, for which create() returns null, leave nothing cached and return false.
        if (task == null) {
            task = create(tag);
            if (task == null) {
                return false;
            }
            // Only new tasks get the callback here; cached ones got it from setCallback().
            task.setCallback(mCallback);
            mTasks.put(tag, task);
        } else if (task.isRunning()) {
            // exec() refuses a running task, so the task is stopped first to restart it with the
            // new arguments; the old run reports nothing more.
            task.requestStop();
        }
        return task.exec(delay, objects);
    }

    private BaseTask create(DeviceSetupTag tag) {
        // Device tasks get DEVICE_TIMEOUT and server calls get HTTP_TIMEOUT. Several tags share
        // one class, each instance keeping its own tag: the four connect tags, the two password
        // tags, and MODIFY_ON_SERVER with ADD_TO_SERVER_DONE. MODIFY_ON_SERVER is in no step list,
        // so it runs only by tag.
        switch (tag) {
            case GET_TEMP_DEVICE_LIST:
                return new TaskGetTempDeviceList(mContext, tag, HTTP_TIMEOUT);
            case DELETE_TEMP_DEVICE:
                return new TaskDeleteTempDevice(mContext, tag, HTTP_TIMEOUT);
            case CHECK_ID_FORMAT:
                return new TaskCheckIdFormat(mContext, tag, HTTP_TIMEOUT);
            case QUERY_ID_BY_SESSION:
                return new TaskQueryIdBySession(mContext, tag, HTTP_TIMEOUT);
            case SEARCH_DEVICE_ON_SERVER:
                return new TaskSearchDeviceOnServer(mContext, tag, HTTP_TIMEOUT);
            case GENERATE_PAIR_QRCODE:
                return new TaskGeneratePairCode(mContext, tag, HTTP_TIMEOUT);
            case SWITCH_2_LINKVISUAL:
                return new TaskSwitchLinkVisual(mContext, tag, DEVICE_TIMEOUT);
            case SEND_SESSION_TO_DEVICE_BY_OPT:
                return new TaskSendSession(mContext, tag, DEVICE_TIMEOUT);
            case SET_PWD_TO_DEVICE:
            case MODIFY_DEVICE_PASSWORD:
                return new TaskSetPassword(mContext, tag, DEVICE_TIMEOUT);
            case SET_TIMEZONE_FOR_DEVICE:
                return new TaskSetTimezone(mContext, tag, DEVICE_TIMEOUT);
            case SEND_WIFI_INFO_TO_DEVICE:
                return new TaskSendWifiInfo(mContext, tag, DEVICE_TIMEOUT);
            case SEARCH_DEVICE_2:
            case CONNECT_DEVICE_2:
            case CONNECT_DEVICE_2_OLD:
            case CONNECT_DEVICE_3:
                return new TaskConnectDevice(mContext, tag, DEVICE_TIMEOUT);
            case MODIFY_ON_SERVER:
            case ADD_TO_SERVER_DONE:
                return new TaskModifyOnServer(mContext, tag, HTTP_TIMEOUT);
            case GET_APP_ADD_MODE:
                return new TaskGetAppAddMode(mContext, tag, HTTP_TIMEOUT);
            case CONFIG_APN_BY_BLE:
                return new TaskConfigApnByBle(mContext, tag, DEVICE_TIMEOUT);
            case GET_DEVICE_LIST:
                return new TaskGetDeviceList(mContext, tag, HTTP_TIMEOUT);
            case CHECK_NICK_EXIST:
                return new TaskCheckNickExist(mContext, tag, HTTP_TIMEOUT);
            case GET_TUTK_BOND:
                return new TaskGetTutkBond(mContext, tag, HTTP_TIMEOUT);
            case GET_DEVICE_INFO_V2:
                return new TaskGetDeviceInfoV2(mContext, tag, HTTP_TIMEOUT);
            case REMOVE_SHARE_DEVICE:
                return new TaskRemoveShareDevice(mContext, tag, HTTP_TIMEOUT);
            case ADD_TO_SERVER:
                return new TaskAddToServer(mContext, tag, HTTP_TIMEOUT);
            case DEVICE_CLOUD_PROMOTION:
                return new TaskCloudPromotion(mContext, tag, HTTP_TIMEOUT);
            case GET_PRIVATE_INFO:
                return new TaskGetPrivateInfo(mContext, tag, HTTP_TIMEOUT);
            case LINKVISUAL_BIND:
                return new TaskBindLinkVisual(mContext, tag, HTTP_TIMEOUT);
            case THIRD_DEVICE_PARAMS_V2:
                return new TaskGetDeviceInfoOnServerV2(mContext, tag, HTTP_TIMEOUT);
            default:
                return null;
        }
    }

    /** Stops the running steps; the list stays. */
    public void stopTask() {
        // The step list and index stay, so nextTask() goes on from where it was.
        for (BaseTask task : mTasks.values()) {
            task.requestStop();
        }
    }

    /** Stops and forgets all steps; nothing is left to run. */
    public void clearTask() {
        for (BaseTask task : mTasks.values()) {
            // release() also drops each task's callback, so a late result of a stopped task
            // reaches no one; mStartTime is left as it was.
            task.release();
        }
        mTasks.clear();
        // After this, nextTask() returns null until setType() fills the list again.
        mSteps.clear();
        mIndex = -1;
    }

    public boolean isRunning() {
        for (BaseTask task : mTasks.values()) {
            // Counts every cached task, including ones started by tag outside the list.
            if (task.isRunning()) {
                return true;
            }
        }
        return false;
    }

    /** Time since the run started (ms). */
    public long getCurrentCostTime() {
        // A wall-clock difference, so a change of the system clock shows in it.
        return System.currentTimeMillis() - mStartTime;
    }

    public Enum getTaskState(DeviceSetupTag tag) {
        BaseTask task = mTasks.get(tag);
        // IDLE for a tag never run; otherwise the task's own state, which may be a value of either
        // TaskStateHelper enum because tasks store any Enum.
        return task == null ? TaskStateHelper.STATE.IDLE : task.getState();
    }

    public long getTaskCostTime(DeviceSetupTag tag) {
        BaseTask task = mTasks.get(tag);
        // 0 for a tag that has no task yet.
        return task == null ? 0 : task.getCostTime();
    }
}
