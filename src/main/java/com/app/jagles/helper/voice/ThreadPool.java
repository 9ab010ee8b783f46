/*
 * Holds one process-wide cached pool of daemon threads, named ThreadPool-1, ThreadPool-2 and so
 * on, created lazily and rebuilt after a shutdown.
 */
package com.app.jagles.helper.voice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background pool of the SDK. initialize() creates it; execute() creates it on first use
 * when nobody has called initialize() yet.
 */
public final class ThreadPool {

    /**
     * Volatile so the unlocked first check sees a fully built pool.
     */
    private static volatile ExecutorService sExecutor;

    private ThreadPool() {
    }

    public static void initialize() {
        if (sExecutor == null || sExecutor.isShutdown()) {
            synchronized (ThreadPool.class) {
                // Checked again under the lock so two threads racing here build only one pool.
                if (sExecutor == null || sExecutor.isShutdown()) {
                    // Thread numbering restarts at 1 for each new pool.
                    final AtomicInteger count = new AtomicInteger();
                    sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "ThreadPool-" + count.incrementAndGet());
                            // Daemon threads do not keep the process alive.
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
                }
            }
        }
    }

    public static void execute(Runnable runnable) {
        // Null tasks are ignored and never create the pool.
        if (runnable == null) {
            return;
        }
        initialize();
        sExecutor.execute(runnable);
    }
}
