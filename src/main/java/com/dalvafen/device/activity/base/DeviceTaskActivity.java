/*
 * Base for setup pages that drive a DeviceTaskManager and a progress timer. initTask creates a
 * manager for a setup type, doNextTask pulls tasks from it, and doTask runs each one with the
 * parameters a subclass fills in. The manager reports back through onTaskChanged, onTaskError and
 * onTaskTimeout, and a finished task starts the next one. Errors flow through genTaskErrorCode and
 * the two handleError methods, which subclasses extend for their own codes. onDestroy stops both
 * the task chain and the timer.
 */
package com.dalvafen.device.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.utils.IOExceptionUtil;
import com.bravora.commonutils.cache.UserCache;

import java.io.IOException;

/**
 * 设备添加任务页面基类
 * <p>
 * Page that runs a chain of setup tasks through a DeviceTaskManager. Each task is asked for its
 * parameters in getTaskParam(); a task may be skipped, held back (bbreak) or started. A held task
 * is started again later with doTask(tag). When no task is left, onTaskFinish() is called.
 * The page also owns a timer that raises a progress value by one on each tick, up to a limit.
 */
public abstract class DeviceTaskActivity extends BaseActivity implements OnTaskChangedListener {
    private static final String TAG = "DeviceTaskActivity";

    protected DeviceTaskManager mTaskManager;
    protected DeviceSetupInfo mSetupInfo;
    protected String mAccessToken;
    protected TimerHandler mTimerHandler;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before binding so ButterKnife finds the views. The token is read
        // before init() so subclasses can use it there.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mAccessToken = UserCache.getInstance().getAccessToken();
        init();
        bindBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping and clearing keeps a running task from calling back into the destroyed page.
        if (mTaskManager != null) {
            mTaskManager.stopTask();
            mTaskManager.clearTask();
        }
        if (mTimerHandler != null) {
            // This also drops runnables posted through postTimerRunnable.
            mTimerHandler.release();
        }
    }

    protected void init() {
    }

    /**
     * Creates the page's timer on first use.
     */
    protected TimerHandler initTimerHandler() {
        // One timer per page; later calls return the same one with its settings.
        if (mTimerHandler == null) {
            mTimerHandler = new TimerHandler(this);
        }
        return mTimerHandler;
    }

    /**
     * A new manager runs the task list of the given type from its first task.
     */
    protected void initTask(DeviceSetupType type) {
        // A previous chain is stopped first, so two managers never run side by side for this page.
        if (mTaskManager != null) {
            mTaskManager.stopTask();
            mTaskManager.clearTask();
        }
        mTaskManager = new DeviceTaskManager(this);
        mTaskManager.setCallback(this);
        // Nothing runs yet; the caller starts the chain with doNextTask().
        mTaskManager.setType(type);
    }

    /**
     * Starts the next task. Skipped tasks and tasks that run alongside go straight on to the one
     * after. With no task left the chain is finished.
     *
     * @return false when the manager could not start the task
     */
    protected boolean doNextTask() {
        if (mTaskManager == null) {
            return false;
        }
        DeviceSetupTag tag = mTaskManager.nextTask();
        // A null tag means the list is used up. onTaskFinish runs, and the call still counts as
        // success.
        if (tag == null) {
            LogcatUtil.d(TAG, "doNextTask: all tasks done", true);
            onTaskFinish();
            return true;
        }
        // Recursion walks through runs of skipped or non-waiting tasks. If A is skipped and B is
        // started with sync set, doTask(A) gives 1 and doNextTask is called again. doTask(B) then
        // gives 0, and the call returns true.
        switch (doTask(tag)) {
            case -1:
                return false;
            case 1:
                return doNextTask();
            default:
                return true;
        }
    }

    /**
     * @return 1 to go on with the next task (skipped, or started without waiting), 0 to wait for
     * the task's callback (started, or held back) and -1 when the task could not be started
     */
    protected int doTask(DeviceSetupTag tag) {
        if (mTaskManager == null) {
            return -1;
        }
        // A fresh parameter object per task, so settings from one task never carry over to the
        // next.
        TaskExecParam param = new TaskExecParam();
        getTaskParam(tag, param);
        if (param.skip) {
            LogcatUtil.d(TAG, "doTask: skip " + tag, true);
            // The manager is told about the skip before the chain moves on.
            mTaskManager.skipTask();
            return 1;
        }
        if (param.bbreak) {
            // A held task is neither started nor skipped on the manager. The chain waits until a
            // subclass calls doTask(tag) again.
            return 0;
        }
        if (mTaskManager.doTask(tag, param.delayTime, param.objects)) {
            // With sync set, the chain waits for onTaskChanged to report the end. Otherwise the
            // next task starts right away while this one runs.
            return param.sync ? 0 : 1;
        }
        return -1;
    }

    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
    }

    /**
     * Called when the manager has no task left.
     */
    protected void onTaskFinish() {
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object param, boolean bFinish) {
        // Only the end of a task moves the chain on; progress reports in between are left to
        // subclasses.
        if (bFinish) {
            doNextTask();
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object param) {
        // An error halts the chain, since nothing here calls doNextTask.
        dismissLoading();
        handleError(param);
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object param, long exceedTime) {
        // A timeout only closes the loading view here; the chain is not moved on.
        dismissLoading();
        return true;
    }

    /**
     * Turns an error object into a code and hands it to handleError(int, BaseInfo).
     */
    protected boolean handleError(Object errorObj) {
        TaskErrorParam errorParam = new TaskErrorParam();
        genTaskErrorCode(errorObj, errorParam);
        return handleError(errorParam.getCode(), errorParam.getBaseInfo());
    }

    /**
     * A server reply gives its error code, an Integer is the code itself.
     */
    protected void genTaskErrorCode(Object errorObj, TaskErrorParam errorParam) {
        // Any other error object leaves errorParam as it was.
        if (errorObj instanceof BaseInfo) {
            BaseInfo baseInfo = (BaseInfo) errorObj;
            errorParam.setCode(baseInfo.getError());
            errorParam.setBaseInfo(baseInfo);
        } else if (errorObj instanceof Integer) {
            errorParam.setCode((Integer) errorObj);
        }
    }

    /**
     * Codes the subclasses do not know count as handled only when the server described the
     * error; the description is shown then.
     */
    protected boolean handleError(int code, BaseInfo baseInfo) {
        // code is not read at this level. A false result tells the caller that nothing was shown.
        if (baseInfo != null && !TextUtils.isEmpty(baseInfo.getError_description())) {
            dismissLoading();
            showToast(baseInfo.getError_description());
            return true;
        }
        return false;
    }

    /**
     * Shows the message of a timed-out request, with the HTTP status when there is one.
     */
    protected void handleDefaultTimeout(Object param, String message) {
        // -1 stands for no code. An IOException's prompt code is shown when it is 0 or more, so a
        // prompt code of 5 with message "Timeout" shows "Timeout(5)".
        int code = -1;
        if (param instanceof IOException) {
            code = IOExceptionUtil.getPromptCode((IOException) param);
        }
        if (code >= 0) {
            showToast(message + "(" + code + ")");
        } else {
            showToast(message);
        }
    }

    /**
     * Progress hook of the timer. -1 resets the shown progress.
     *
     * @return -1 when the value was taken, otherwise the progress already shown
     */
    protected int handleProgressChanged(int progress) {
        return -1;
    }

    protected void postTimerRunnable(Runnable runnable, long delayMillis) {
        // Posted on the timer, so release() in onDestroy cancels it with the rest.
        initTimerHandler().postDelayed(runnable, delayMillis);
    }

    protected void startTimer() {
        initTimerHandler().start();
    }

    protected void pauseTimer() {
        if (mTimerHandler != null) {
            mTimerHandler.pause();
        }
    }

    protected void stopTimer() {
        if (mTimerHandler != null) {
            mTimerHandler.stop();
        }
    }

    /**
     * Raises the progress by one every base time root (ms) while running, up to the timeout
     * value. The first start resets the shown progress. Runnables posted through it run on the
     * main thread.
     */
    public static class TimerHandler extends Handler {
        private final DeviceTaskActivity mActivity;
        /**
         * Progress limit and tick interval in ms; both can be set before start().
         */
        private int mTimeout = 99;
        private int mBaseTimeRoot = 1000;
        private int mProgress;
        private boolean mRunning;
        /**
         * mStarted allows the reset only once per timer, so a pause followed by a new start goes
         * on from the same progress. mRunning stops a second start from posting a second tick.
         */
        private boolean mStarted;

        private final Runnable mTick = new Runnable() {
            @Override
            public void run() {
                if (!mRunning) {
                    return;
                }
                // At the limit the tick keeps posting itself but stops counting. With the default
                // of 99, the progress stays at 99 until pause, stop or release.
                if (mProgress < mTimeout) {
                    mProgress++;
                    int shown = mActivity.handleProgressChanged(mProgress);
                    // Lets the page push the count up: if it already shows 40 when the tick
                    // reaches 38, the count jumps to 40.
                    if (shown > mProgress) {
                        mProgress = shown;
                    }
                }
                postDelayed(this, mBaseTimeRoot);
            }
        };

        TimerHandler(DeviceTaskActivity activity) {
            // The main looper makes ticks and posted runnables run on the UI thread, where
            // handleProgressChanged can touch views.
            super(Looper.getMainLooper());
            mActivity = activity;
        }

        public TimerHandler setTimeout(int timeout) {
            mTimeout = timeout;
            return this;
        }

        public TimerHandler setBaseTimeRoot(int baseTimeRoot) {
            mBaseTimeRoot = baseTimeRoot;
            return this;
        }

        void start() {
            if (!mStarted) {
                mStarted = true;
                // The reset runs before the first tick, so the page shows 0 from the start.
                mProgress = 0;
                mActivity.handleProgressChanged(-1);
            }
            if (!mRunning) {
                mRunning = true;
                postDelayed(mTick, mBaseTimeRoot);
            }
        }

        void pause() {
            mRunning = false;
            removeCallbacks(mTick);
        }

        void stop() {
            // Same as pause: progress and mStarted stay, so a later start() goes on counting
            // instead of restarting.
            pause();
        }

        void release() {
            mRunning = false;
            // Null removes every pending callback and message, ticks and posted runnables alike.
            removeCallbacksAndMessages(null);
        }
    }
}
