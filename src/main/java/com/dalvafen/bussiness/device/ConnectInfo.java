/*
 * Holds one device's state for a connector. mHandle and status are public fields that callers
 * write directly, while the three entry lists are reached only through their add, remove and get
 * methods.
 */
package com.dalvafen.bussiness.device;

import android.util.SparseIntArray;

import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;
import com.dalvafen.bussiness.device.dispatcher.RecordEventDispatchEntry;
import com.dalvafen.bussiness.device.dispatcher.VconEventDispatchEntry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a connector keeps per device: the native handle, the last connect status of each stream
 * index and the entries answers are dispatched to. The entry lists are copy-on-write, so an
 * entry may be removed while the list is being walked (record entries remove themselves when
 * their search is done).
 */
public class ConnectInfo {

    public long mHandle;

    /**
     * Declared as SparseIntArray but backed by SynchronizedStatus, so get and put lock on this
     * array. A read of a missing key returns the given default.
     */
    public final SparseIntArray status = new SynchronizedStatus();

    private final List<DeviceEventDispatchEntry> mEventEntries = new CopyOnWriteArrayList<>();
    private final List<VconEventDispatchEntry> mVconEntries = new CopyOnWriteArrayList<>();
    private final List<RecordEventDispatchEntry> mRecordEntries = new CopyOnWriteArrayList<>();

    /**
     * Adding is idempotent: null and an entry already present are ignored.
     */
    public void addEventEntry(DeviceEventDispatchEntry entry) {
        if (entry != null && !mEventEntries.contains(entry)) {
            mEventEntries.add(entry);
        }
    }

    public void removeEventEntry(DeviceEventDispatchEntry entry) {
        mEventEntries.remove(entry);
    }

    /**
     * Returns the live list. Iterating it walks a snapshot, so an entry added during a dispatch
     * does not receive that dispatch.
     */
    public List<DeviceEventDispatchEntry> getEventEntries() {
        return mEventEntries;
    }

    public void addVconEntry(VconEventDispatchEntry entry) {
        if (entry != null && !mVconEntries.contains(entry)) {
            mVconEntries.add(entry);
        }
    }

    /**
     * Takes Object, so any reference can be passed; one that is not in the list removes nothing.
     */
    public void removeVconEntry(Object entry) {
        mVconEntries.remove(entry);
    }

    public List<VconEventDispatchEntry> getVconEntries() {
        return mVconEntries;
    }

    public void addRecordEntry(RecordEventDispatchEntry entry) {
        if (entry != null && !mRecordEntries.contains(entry)) {
            mRecordEntries.add(entry);
        }
    }

    public List<RecordEventDispatchEntry> getRecordEntries() {
        return mRecordEntries;
    }

    /**
     * Statuses are written from the connector's callback threads and read from the UI.
     */
    private static final class SynchronizedStatus extends SparseIntArray {
        /**
         * SparseIntArray.get(key) delegates to this method, so the one-argument read is locked
         * too.
         */
        @Override
        public synchronized int get(int key, int valueIfKeyNotFound) {
            return super.get(key, valueIfKeyNotFound);
        }

        @Override
        public synchronized void put(int key, int value) {
            super.put(key, value);
        }
    }
}
