/*
 * Collects the records that one camera search finds between two times, given in seconds, and
 * reports the outcome once. Callers set the range and listeners, then commit hands the session to
 * Events. Records then arrive through onRecordAvailable or addRecord until a finished call or
 * finish ends the search. finish runs once: it gives Events a snapshot of the records, ends the
 * session and tells each listener. A cancel ends the session without telling any listener.
 */
package com.dalvafen.bussiness.device.event;

import com.dalvafen.bussiness.device.dispatcher.RecordEventDispatchEntry;
import com.dalvafen.bussiness.pojo.RecordInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A search of the records of one camera between two times. The records come in one by one
 * (it is the record entry of the search); the closing call ends the search.
 */
public class SearchSession implements RecordEventDispatchEntry {

    public static final int RESULT_FOUND = 0;
    public static final int RESULT_NONE = 1;
    public static final int RESULT_FAILED = -1;

    private final Events mEvents;
    private int mFrom;
    private int mTo;
    private int mCloudDay;
    private final List<SearchSessionCallback> mListeners = new CopyOnWriteArrayList<>();
    private final List<RecordInfo> mFound = new ArrayList<>();
    private volatile boolean mCancelled;
    private volatile boolean mDone;

    SearchSession(Events events) {
        mEvents = events;
    }

    public SearchSession from(int from) {
        mFrom = from;
        // The end moves only when it lies before the new start, giving a one-day window:
        // from(1000) with mTo still 0 sets mTo to 1000 + 86399 = 87399. A later to() call
        // overrides it.
        if (mTo < from) {
            mTo = from + 24 * 3600 - 1;
        }
        return this;
    }

    public SearchSession to(int to) {
        mTo = to;
        return this;
    }

    /**
     * How many days the cloud keeps records for; a cloud search does not look further back.
     */
    public SearchSession cloudDay(int days) {
        mCloudDay = days;
        return this;
    }

    public int getCloudDay() {
        return mCloudDay;
    }

    public int getFrom() {
        return mFrom;
    }

    public int getTo() {
        return mTo;
    }

    public SearchSession addListener(SearchSessionCallback listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
        return this;
    }

    public int commit() {
        return mEvents.performSearch(this);
    }

    public void cancel() {
        mCancelled = true;
        mEvents.onSessionEnd(this);
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public boolean isDone() {
        return mDone;
    }

    /**
     * Adds a record found by the search.
     */
    public synchronized void addRecord(RecordInfo record) {
        // Records that arrive after cancel or finish are dropped, so the snapshot taken in finish
        // stays final.
        if (!mCancelled && !mDone) {
            mFound.add(record);
        }
    }

    @Override
    public boolean onRecordAvailable(int startTime, int endTime, int recordType, int fileCount, int channel,
                                     boolean finished) {
        // The values of the call marked finished are not kept; that call only ends the search as
        // found.
        if (!finished) {
            addRecord(new RecordInfo(startTime, endTime, recordType, channel));
            return false;
        }
        finish(RESULT_FOUND);
        return true;
    }

    /**
     * Ends the search: the records found go into the index and the listeners are told.
     */
    public void finish(int result) {
        List<RecordInfo> found;
        // Checking and setting under the lock lets only the first finish go on. The copy lets
        // Events and the listeners work outside the lock.
        synchronized (this) {
            if (mDone || mCancelled) {
                return;
            }
            mDone = true;
            found = new ArrayList<>(mFound);
        }
        if (result == RESULT_FOUND) {
            mEvents.onRecordsFound(this, found);
            // Events still gets the empty list, but listeners see RESULT_NONE instead of
            // RESULT_FOUND. Other result values pass through unchanged.
            if (found.isEmpty()) {
                result = RESULT_NONE;
            }
        }
        mEvents.onSessionEnd(this);
        for (SearchSessionCallback listener : mListeners) {
            listener.onSearchResult(mEvents.getCamera(), result);
        }
    }
}
