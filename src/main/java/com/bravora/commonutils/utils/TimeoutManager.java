/*
 * Keeps a table of tasks by tag, guarded by the manager's lock, and schedules every task's
 * callback on one single-threaded scheduler. A tag must first come from addTask; doTask,
 * cancelTask and removeTask do nothing for an unknown tag. Callbacks run one after another on that
 * thread, so a slow callback delays the others.
 */
package com.bravora.commonutils.utils;

import android.util.SparseArray;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Named timeouts: addTask registers one and gives its tag (never 0), doTask (re)starts its timer,
 * cancelTask stops the timer, removeTask drops the task. When the time is up the callback gets
 * the tag, on the manager's own thread. A repeating task keeps firing every interval until
 * cancelled.
 */
public class TimeoutManager {

    public interface TimeoutCallback {
        void onTimeout(int tag);
    }

    /**
     * Any mode other than this one makes the task repeat, 2 as well as 1.
     */
    private static final int MODE_ONCE = 0;

    private static TimeoutManager sInstance;

    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    private final SparseArray<Task> mTasks = new SparseArray<>();
    /**
     * Tags count up from 1, so callers can use 0 to mean "no task".
     */
    private int mNextTag = 1;

    private static class Task {
        final long timeoutMs;
        final boolean repeat;
        final TimeoutCallback callback;
        ScheduledFuture<?> future;

        Task(long timeoutMs, boolean repeat, TimeoutCallback callback) {
            this.timeoutMs = timeoutMs;
            this.repeat = repeat;
            this.callback = callback;
        }
    }

    public static synchronized TimeoutManager getInstance() {
        if (sInstance == null) {
            sInstance = new TimeoutManager();
        }
        return sInstance;
    }

    public int addTask(long timeoutMs, TimeoutCallback callback) {
        return addTask(timeoutMs, MODE_ONCE, callback);
    }

    /**
     * @param mode 0 fires once per doTask, 1 fires every timeoutMs until cancelled
     */
    public synchronized int addTask(long timeoutMs, int mode, TimeoutCallback callback) {
        int tag = mNextTag++;
        mTasks.put(tag, new Task(timeoutMs, mode != MODE_ONCE, callback));
        return tag;
    }

    public synchronized void doTask(int tag) {
        Task task = mTasks.get(tag);
        if (task == null) {
            return;
        }
        if (task.future != null) {
            // Cancelling without an interrupt lets a callback that is already running finish. The
            // new timer counts from now, so each doTask pushes the timeout back.
            task.future.cancel(false);
        }
        Runnable fire = () -> task.callback.onTimeout(tag);
        // A repeating task first fires one interval after doTask and then every interval after
        // that: with 500 ms, at 500, 1000 and 1500 ms.
        task.future = task.repeat
                ? mExecutor.scheduleAtFixedRate(fire, task.timeoutMs, task.timeoutMs, TimeUnit.MILLISECONDS)
                : mExecutor.schedule(fire, task.timeoutMs, TimeUnit.MILLISECONDS);
    }

    public synchronized void cancelTask(int tag) {
        Task task = mTasks.get(tag);
        if (task != null && task.future != null) {
            task.future.cancel(false);
            // The task stays registered, so a later doTask starts it again.
            task.future = null;
        }
    }

    public synchronized void removeTask(int tag) {
        cancelTask(tag);
        mTasks.remove(tag);
    }
}
