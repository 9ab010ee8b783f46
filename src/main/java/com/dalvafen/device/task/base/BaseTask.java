/*
 * Runs one step's life on a main-thread handler. exec() marks the step running and posts a start
 * runnable after the delay, which starts the timeout loop and calls the subclass's onExec(). The
 * subclass ends the step with notifyChanged(finished) or notifyError(), and requestStop() ends it
 * from outside. All three go through stop(), which clears every pending post on mHandler and calls
 * onStop(). Reports after the end are dropped because each one checks mRunning first.
 */
package com.dalvafen.device.task.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.task.TaskStateHelper;

/**
 * One setup step. exec() starts it on the main thread after the delay; the step reports through
 * the callback. While it runs, every timeout period the callback's onTaskTimeout is asked (with
 * the last error met, if any); true stops the step.
 */
public abstract class BaseTask {

    protected final Context mContext;
    protected final DeviceSetupTag mTag;
    /**
     * 0 or less means no timeout questions are posted.
     */
    protected long mTimeout;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    private OnTaskChangedListener mCallback;
    private boolean mRunning;
    private long mStartTime;
    private long mEndTime;
    /**
     * Cleared by each exec(); handed to onTaskTimeout every period until the step ends.
     */
    private Object mLastError;
    private Enum<?> mState = TaskStateHelper.STATE.IDLE;
    private Runnable mStartRunnable;

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            // Counted from the real start after the delay, not from exec().
            long elapsed = System.currentTimeMillis() - mStartTime;
            OnTaskChangedListener callback = mCallback;
            // Without a callback, the step is never timed out and the loop just repeats each
            // period.
            if (callback != null && callback.onTaskTimeout(mTag, mLastError, elapsed)) {
                stop(TaskStateHelper.STATE.STOPPED);
            } else if (mRunning) {
                mHandler.postDelayed(this, mTimeout);
            }
        }
    };

    public BaseTask(Context context, DeviceSetupTag tag, long timeout) {
        mContext = context;
        mTag = tag;
        mTimeout = timeout;
    }

    public DeviceSetupTag getTag() {
        return mTag;
    }

    public void setCallback(OnTaskChangedListener callback) {
        mCallback = callback;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * @return false when the step runs already
     */
    public boolean exec(long delay, final Object... params) {
        if (mRunning) {
            return false;
        }
        mRunning = true;
        mLastError = null;
        mState = TaskStateHelper.STATE.RUNNING;
        // Set now so getCostTime() counts the delay while waiting; it is reset below when the work
        // really starts.
        mStartTime = System.currentTimeMillis();
        mEndTime = 0;
        mStartRunnable = () -> {
            mStartRunnable = null;
            // Covers a stop that comes between exec() and this post running.
            if (!mRunning) {
                return;
            }
            mStartTime = System.currentTimeMillis();
            if (mTimeout > 0) {
                mHandler.postDelayed(mTimeoutRunnable, mTimeout);
            }
            // Null arguments reach onExec() as an empty array.
            onExec(params == null ? new Object[0] : params);
        };
        mHandler.postDelayed(mStartRunnable, Math.max(0, delay));
        return true;
    }

    /**
     * Does the step's work; runs on the main thread.
     */
    protected abstract void onExec(Object... params);

    /**
     * Stops what the step started (calls, connections).
     */
    protected void onStop() {
    }

    /** Stops the step; no more results are reported. */
    public void requestStop() {
        if (mRunning) {
            stop(TaskStateHelper.STATE.STOPPED);
        }
    }

    /** Stops the step and forgets the callback. */
    public void release() {
        requestStop();
        mCallback = null;
    }

    public Enum<?> getState() {
        return mState;
    }

    protected void setState(Enum<?> state) {
        mState = state;
    }

    /** Time the step took, or has taken so far (0 when it never ran). */
    public long getCostTime() {
        // mStartTime is 0 only before the first exec().
        if (mStartTime == 0) {
            return 0;
        }
        // During a run mEndTime is 0, because exec() resets it, so the time so far is given; after
        // the end, the fixed span is given.
        return (mEndTime > 0 ? mEndTime : System.currentTimeMillis()) - mStartTime;
    }

    /**
     * Keeps an error the step met but goes on (retries); the next timeout reports it.
     */
    protected void keepError(Object error) {
        mLastError = error;
    }

    /** A result; finished ends the step. */
    protected void notifyChanged(Object result, boolean finished) {
        if (!mRunning) {
            return;
        }
        if (finished) {
            // stop() runs before the callback because it removes every pending post on mHandler;
            // in this order, anything the callback posts, such as a new exec() of this step,
            // survives.
            stop(TaskStateHelper.STATE.FINISHED);
        }
        OnTaskChangedListener callback = mCallback;
        if (callback != null) {
            callback.onTaskChanged(mTag, result, finished);
        }
    }

    /** The step failed; it ends. */
    protected void notifyError(Object error) {
        if (!mRunning) {
            return;
        }
        // Same order as in notifyChanged(): the state change and stop come before the callback.
        stop(TaskStateHelper.STATE.ERROR);
        OnTaskChangedListener callback = mCallback;
        if (callback != null) {
            callback.onTaskError(mTag, error);
        }
    }

    /** Runs later on the main thread while the step still runs (a retry, a poll). */
    protected void postRetry(Runnable runnable, long delay) {
        mHandler.postDelayed(() -> {
            if (mRunning) {
                runnable.run();
            }
        }, delay);
    }

    /**
     * The argument at index when it is of the class, else def.
     */
    protected static <T> T arg(Object[] params, int index, Class<T> cls, T def) {
        // A null element or one of another class gives def; arg(params, 0, String.class, "") on an
        // Integer gives "".
        if (params != null && index < params.length && cls.isInstance(params[index])) {
            return cls.cast(params[index]);
        }
        return def;
    }

    /**
     * The first argument of the class, else null.
     */
    protected static <T> T find(Object[] params, Class<T> cls) {
        if (params != null) {
            for (Object param : params) {
                if (cls.isInstance(param)) {
                    return cls.cast(param);
                }
            }
        }
        return null;
    }

    private void stop(Enum<?> state) {
        mRunning = false;
        mEndTime = System.currentTimeMillis();
        // FINISHED only replaces RUNNING, so a state the subclass set with setState(), such as
        // VCON.GOT, survives a finished end; ERROR and STOPPED always overwrite.
        if (state != TaskStateHelper.STATE.FINISHED || mState == TaskStateHelper.STATE.RUNNING) {
            mState = state;
        }
        mStartRunnable = null;
        // Removes start, timeout and retry posts alike, plus anything a subclass posted on
        // mHandler.
        mHandler.removeCallbacksAndMessages(null);
        // onStop() comes last, after mRunning is false, so any reports it triggers are dropped.
        onStop();
    }
}
