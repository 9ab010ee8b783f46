/*
 * put works synchronously and returns its code. LocalCacheManager runs it on a worker thread and
 * may call cancel from another thread.
 */
package com.bravora.commonutils.cache;

/**
 * Writes what a Source gives into the place the source names.
 *
 * @param <I> what read takes
 * @param <O> what read gives
 */
public interface Cache<I, O> {

    /**
     * 0 on success, a negative code otherwise.
     */
    int put(Source source);

    int put(Source source, boolean noResume);

    void cancel();

    O read(I input);
}
