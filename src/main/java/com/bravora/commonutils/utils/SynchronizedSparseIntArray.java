/*
 * Overrides the common SparseIntArray reads and writes as synchronized methods that pass straight
 * to the parent, so each such call holds the instance's lock while it runs.
 */
package com.bravora.commonutils.utils;

import android.util.SparseIntArray;

/**
 * SparseIntArray safe to use from several threads.
 */
public class SynchronizedSparseIntArray extends SparseIntArray {

    @Override
    public synchronized int get(int key) {
        return super.get(key);
    }

    @Override
    public synchronized int get(int key, int valueIfKeyNotFound) {
        return super.get(key, valueIfKeyNotFound);
    }

    @Override
    public synchronized void put(int key, int value) {
        super.put(key, value);
    }

    @Override
    public synchronized void delete(int key) {
        super.delete(key);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    public synchronized int size() {
        return super.size();
    }

    /**
     * A loop using size, keyAt and valueAt still needs one synchronized block on the array around
     * the whole loop, since another thread can change the array between calls.
     */
    @Override
    public synchronized int keyAt(int index) {
        return super.keyAt(index);
    }

    @Override
    public synchronized int valueAt(int index) {
        return super.valueAt(index);
    }

    @Override
    public synchronized int indexOfKey(int key) {
        return super.indexOfKey(key);
    }
}
