/*
 * Keeps one shared cached thread pool, created lazily: getInstance builds the manager on its first
 * call, and execute hands runnables to the pool.
 */
package com.bravora.commonutils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executor for short jobs off the main thread (database, files, network clean-up).
 */
public class ThreadManager {

    private static ThreadManager sInstance;

    /**
     * A cached pool makes new threads as needed, with no upper bound, reuses idle threads, and
     * ends threads that have been idle for sixty seconds.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static synchronized ThreadManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadManager();
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
