/*
 * Each put registers a Task in the static RUNNING map under its path and hands it to a shared
 * thread pool. The task calls Cache.put, unregisters itself and then tells the source. RUNNING is
 * shared by every manager and guarded by its own lock, so a path has at most one registered task.
 * Expired files beside the target are deleted before a new task starts.
 */
package com.bravora.commonutils.cache;

import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes sources into the local cache off the main thread, one task per cache path. A source
 * hears the outcome through onDone or onFail(code). Cache files of a kind live in one folder per
 * category (10 text, 11 pictures, 12 video), named after a digest of their keys.
 */
public class LocalCacheManager {

    /**
     * A cached pool makes a new thread when none is idle, so tasks for different paths do not wait
     * on each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Map<String, Task> RUNNING = new HashMap<>();

    private final Cache mCache;
    private final long mMaxDuration;
    private final String mClearFlag;

    private LocalCacheManager(Builder builder) {
        mCache = builder.mCache;
        mMaxDuration = builder.mMaxDuration;
        mClearFlag = builder.mClearFlag;
    }

    public static class Builder {
        private Cache mCache;
        private long mMaxDuration;
        private String mClearFlag;

        public Builder setCache(Cache cache) {
            mCache = cache;
            return this;
        }

        /**
         * How long (ms) files stay in the cache folder; older ones are removed when a new one is
         * put there. 0 keeps them.
         */
        public Builder setMaxDuration(long maxDuration) {
            mMaxDuration = maxDuration;
            return this;
        }

        /**
         * A task already running for this path gives way to the one this manager puts.
         */
        public Builder clearFlag(String path) {
            mClearFlag = path;
            return this;
        }

        public LocalCacheManager build() {
            return new LocalCacheManager(this);
        }
    }

    private static class Task implements Runnable {
        final Cache cache;
        final Source source;
        final String path;
        volatile boolean cancelled;

        Task(Cache cache, Source source, String path) {
            this.cache = cache;
            this.source = source;
            this.path = path;
        }

        void cancel() {
            cancelled = true;
            cache.cancel();
        }

        @Override
        public void run() {
            // A task cancelled before it started skips the write and reports -2.
            int code = cancelled ? -2 : cache.put(source);
            synchronized (RUNNING) {
                // Removes only its own entry: if clearFlag let a newer task replace this one, the
                // newer entry stays.
                if (RUNNING.get(path) == this) {
                    RUNNING.remove(path);
                }
            }
            // onDone and onFail run on the pool thread, not the main thread.
            if (code == 0) {
                source.onDone();
            } else {
                source.onFail(code);
            }
        }
    }

    /**
     * Caches source at path; category tells the kind of file (10 text, 11 picture, 12 video).
     * Nothing is started while another task writes the same path, unless this manager was built
     * with clearFlag(path), which stops the other task.
     */
    public void put(Source source, String path, int category) {
        Task task = new Task(mCache, source, path);
        synchronized (RUNNING) {
            Task running = RUNNING.get(path);
            if (running != null) {
                // Another task owns the path. Without clearFlag for exactly this path, the new
                // source is dropped and hears nothing.
                if (!path.equals(mClearFlag)) {
                    return;
                }
                running.cancel();
            }
            // Registered inside the lock, so two puts for one path cannot both start.
            RUNNING.put(path, task);
        }
        if (mMaxDuration > 0) {
            removeExpired(new File(path));
        }
        EXECUTOR.execute(task);
    }

    /**
     * Stops the task writing path, if any.
     */
    public void removeTask(String path) {
        synchronized (RUNNING) {
            // Removed before cancelling, so the stopped task's own removal finds nothing.
            Task running = RUNNING.remove(path);
            if (running != null) {
                running.cancel();
            }
        }
    }

    public static boolean isRunning(String path) {
        synchronized (RUNNING) {
            return RUNNING.containsKey(path);
        }
    }

    private void removeExpired(File file) {
        File dir = file.getParentFile();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        // Example: with a duration of 60000 ms, files last modified more than a minute ago are
        // deleted.
        long oldest = System.currentTimeMillis() - mMaxDuration;
        for (File f : files) {
            // The target file and files a running task is writing are kept. RUNNING matches only
            // paths registered in the same absolute form.
            if (f.isFile() && f.lastModified() < oldest && !f.equals(file) && !isRunning(f.getAbsolutePath())) {
                f.delete();
            }
        }
    }

    /**
     * The cache file for the keys: in the category's folder, named after a digest of the keys,
     * with the given suffix.
     */
    public static File getCacheFile(String suffix, int category, String... keys) {
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            // '|' ends each key, so keys a and b give "a|b|" before encoding.
            builder.append(key).append('|');
        }
        String dir = FileUtil.createFileDir(FileUtil.getCacheDir("local_cache/" + category));
        return new File(dir, EncryptionUtil.encode(builder.toString().getBytes()) + "." + suffix);
    }
}
