/*
 * Keeps one camera's records grouped by day and answers time lookups for playback and the
 * calendar. newSession() creates a SearchSession, whose search goes through performSearch() to the
 * camera. onRecordsFound() takes a session's results, replaces the days it covered, sorts each day
 * by start and numbers the records. The index, the search stamps, the current session and the
 * month schedule all lock on this object. A cloud subclass uses the protected constructor and
 * overrides performSearch() and signUrl().
 */
package com.dalvafen.bussiness.device.event;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bravora.commonutils.utils.DateUtil;
import com.dalvafen.bussiness.bus.BusCallback1;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.cloud.CloudEventProperty;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.pojo.RecordInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The record index of one camera, filled day by day by search sessions (day keys are
 * DateUtil.longToYMdDate of the record start). By default a search asks the camera's device
 * (its storage card); a cloud index overrides performSearch() / signUrl().
 */
public class Events {

    /**
     * Milliseconds after a successful start before the search is finished as failed.
     */
    private static final int SEARCH_TIMEOUT = 15000;
    /**
     * The schedule covers today and the 30 days before it.
     */
    private static final int SCHEDULE_DAYS = 31;

    private MonitorCamera mCamera;
    private final boolean mCloud;
    /**
     * A TreeMap, so values() walks the days in ascending key order, which every multi-day read
     * here uses.
     */
    private final TreeMap<String, List<EventProperty>> mRecords = new TreeMap<>();
    /**
     * Elapsed-realtime milliseconds of when each day was last filled, read by
     * hasRecordFoundInXSecond().
     */
    private final Map<String, Long> mSearchTimes = new HashMap<>();
    /**
     * Bound to the main looper, so the search timeout runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SearchSession mExistSession;
    private List<EventProperty> mSchedule;

    /**
     * A cloud index starts with no camera and gets one through attach().
     */
    protected Events() {
        this(null, true);
    }

    public Events(MonitorCamera camera, boolean cloud) {
        mCamera = camera;
        mCloud = cloud;
    }

    public void attach(MonitorCamera camera) {
        mCamera = camera;
    }

    public MonitorCamera getCamera() {
        return mCamera;
    }

    public boolean isCloud() {
        return mCloud;
    }

    public SearchSession newSession() {
        SearchSession session = new SearchSession(this);
        // A newer session replaces the current one. onSessionEnd() clears the field only when the
        // ending session is still current, so an old session that ends late does not clear a newer
        // one.
        synchronized (this) {
            mExistSession = session;
        }
        return session;
    }

    /**
     * @return the search under way, null when none is
     */
    public synchronized SearchSession getExistSession() {
        return mExistSession;
    }

    synchronized void onSessionEnd(SearchSession session) {
        if (mExistSession == session) {
            mExistSession = null;
        }
    }

    /**
     * Starts the search of a session; the records reach the session, which ends it.
     *
     * @return 0 when the search was started
     */
    protected int performSearch(final SearchSession session) {
        // Without a camera the session is failed at once and -1 is returned.
        if (mCamera == null) {
            session.finish(SearchSession.RESULT_FAILED);
            return -1;
        }
        int ret = mCamera.searchRecord(session.getFrom(), session.getTo(), session, new CommandResultListener() {
            @Override
            public void onCommandResult(String deviceId, int errorNo, int errorCode) {
                // Only an error result finishes the session here; on success, ending the session
                // is left to the records sent to it.
                if (errorNo != 0) {
                    session.finish(SearchSession.RESULT_FAILED);
                }
            }
        });
        // A failed start finishes the session and returns the camera's code without arming the
        // timeout.
        if (ret != 0) {
            session.finish(SearchSession.RESULT_FAILED);
            return ret;
        }
        // Armed only after a successful start; 15000 ms later it finishes the session as failed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                session.finish(SearchSession.RESULT_FAILED);
            }
        }, SEARCH_TIMEOUT);
        return 0;
    }

    /**
     * Signs the address of a cloud record; a storage-card index has none.
     */
    public void signUrl(CloudEventProperty property, BusCallback1 callback) {
        if (callback != null) {
            // Storage-card records have no address, so the callback always gets -1 with an
            // IOException.
            callback.onDataAvailable(-1, null, null, new IOException("no cloud address for this record"));
        }
    }

    /**
     * Puts the records of a finished search into the index, by day. The days the search covered
     * are replaced even when nothing was found in them.
     */
    void onRecordsFound(SearchSession session, List<RecordInfo> found) {
        long now = SystemClock.elapsedRealtime();
        synchronized (this) {
            // Every day from the start of the first day up to the search end is emptied and
            // stamped, so days with no records read as searched and empty. For example, from
            // 176400 to 259210 clears the days starting 172800 and 259200, and stops at 345600.
            for (int day = dayStart(session.getFrom()); day <= session.getTo(); day += 24 * 3600) {
                String key = DateUtil.longToYMdDate(day);
                mRecords.put(key, new ArrayList<EventProperty>());
                mSearchTimes.put(key, now);
            }
            for (RecordInfo record : found) {
                String key = DateUtil.longToYMdDate(record.getStartTime());
                List<EventProperty> list = mRecords.get(key);
                // A record whose day lies outside the covered range gets a fresh list and a fresh
                // stamp.
                if (list == null) {
                    list = new ArrayList<>();
                    mRecords.put(key, list);
                    mSearchTimes.put(key, now);
                }
                // Records equal by equals() are skipped; each new record is given its day start,
                // which is its start time rounded down to a multiple of 86400.
                if (!list.contains(record)) {
                    record.setDayStart(dayStart(record.getStartTime()));
                    list.add(record);
                }
            }
            // Every day in the index is re-sorted, not only the searched ones, and each RecordInfo
            // gets its position in its day as its index.
            for (List<EventProperty> list : mRecords.values()) {
                Collections.sort(list, new Comparator<EventProperty>() {
                    @Override
                    public int compare(EventProperty a, EventProperty b) {
                        return Integer.compare(a.getStartTime(), b.getStartTime());
                    }
                });
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof RecordInfo) {
                        ((RecordInfo) list.get(i)).setIndex(i);
                    }
                }
            }
        }
    }

    private static int dayStart(int time) {
        // floorMod keeps times before 1970 on the earlier day: -1 gives -86400, and 90000 gives
        // 86400.
        return time - Math.floorMod(time, 24 * 3600);
    }

    /**
     * Whether the day of the time was searched within the last seconds given.
     */
    public synchronized boolean hasRecordFoundInXSecond(int time, int seconds) {
        Long searched = mSearchTimes.get(DateUtil.longToYMdDate(time));
        // Ages are compared in milliseconds; a day never searched gives false.
        return searched != null && SystemClock.elapsedRealtime() - searched <= seconds * 1000L;
    }

    public synchronized boolean isExistInMap(String day) {
        return mRecords.containsKey(day);
    }

    public synchronized List<EventProperty> getRecordList(String day) {
        List<EventProperty> list = mRecords.get(day);
        // Returns a copy, or null for a day not in the index, which differs from the empty list of
        // a searched day with no records.
        return list != null ? new ArrayList<>(list) : null;
    }

    /**
     * The records of the days named; with no day named, all records known (the time bar shows
     * every day searched).
     */
    public synchronized List<EventProperty> getRecordList(String[] days) {
        if (days == null || days.length == 0) {
            // Null or no days fall through to every known record.
            return getRecordList();
        }
        List<EventProperty> result = new ArrayList<>();
        for (String day : days) {
            List<EventProperty> list = mRecords.get(day);
            if (list != null) {
                result.addAll(list);
            }
        }
        return result;
    }

    /**
     * All records known, oldest first.
     */
    public synchronized List<EventProperty> getRecordList() {
        List<EventProperty> result = new ArrayList<>();
        for (List<EventProperty> list : mRecords.values()) {
            result.addAll(list);
        }
        return result;
    }

    /**
     * @return end of the last record of the day, 0 when the day has none
     */
    public synchronized int getRecordMaxEndTime(String day) {
        int max = 0;
        List<EventProperty> list = mRecords.get(day);
        if (list != null) {
            for (EventProperty property : list) {
                max = Math.max(max, property.getEndTime());
            }
        }
        return max;
    }

    /**
     * The record the time lies in, null when none.
     */
    public synchronized EventProperty find(int time) {
        // Tries the day of the time first, then every day, because a record may start on the day
        // before. The end time is exclusive.
        List<EventProperty> list = mRecords.get(DateUtil.longToYMdDate(time));
        if (list != null) {
            for (EventProperty property : list) {
                if (property.getStartTime() <= time && time < property.getEndTime()) {
                    return property;
                }
            }
        }
        for (List<EventProperty> day : mRecords.values()) {
            for (EventProperty property : day) {
                if (property.getStartTime() <= time && time < property.getEndTime()) {
                    return property;
                }
            }
        }
        return null;
    }

    /**
     * The records that overlap the time range.
     */
    public synchronized List<EventProperty> find(int startTime, int endTime) {
        List<EventProperty> result = new ArrayList<>();
        for (List<EventProperty> day : mRecords.values()) {
            for (EventProperty property : day) {
                // Overlap with exclusive ends: a record ending exactly at startTime is left out.
                if (property.getEndTime() > startTime && property.getStartTime() < endTime) {
                    result.add(property);
                }
            }
        }
        return result;
    }

    /**
     * The record the time lies in, else the first that starts after it.
     */
    public synchronized EventProperty findNext(int time) {
        EventProperty found = find(time);
        if (found != null) {
            return found;
        }
        EventProperty next = null;
        for (List<EventProperty> day : mRecords.values()) {
            for (EventProperty property : day) {
                // Keeps the earliest start at or after the time, across all days.
                if (property.getStartTime() >= time && (next == null || property.getStartTime() < next.getStartTime())) {
                    next = property;
                }
            }
        }
        return next;
    }

    /**
     * Mode 0 is find(); mode 1 only takes a record with at least a second left to play after
     * the time.
     */
    public synchronized EventProperty findWithMode(int time, int mode) {
        EventProperty found = find(time);
        if (mode == 1 && found != null && found.getEndTime() - time < 1) {
            return null;
        }
        return found;
    }

    public synchronized boolean isRecordScheduleLoaded() {
        return mSchedule != null;
    }

    /**
     * The records of the last month, for the calendar's marks.
     */
    public synchronized List<EventProperty> getRecordSchedule() {
        // Returns a copy, which is empty before the first successful load.
        return mSchedule != null ? new ArrayList<>(mSchedule) : new ArrayList<EventProperty>();
    }

    public void loadRecordSchedule(final SearchSessionCallback callback) {
        int now = (int) (System.currentTimeMillis() / 1000);
        // With now in day D, from is the start of day D-30, which gives 31 days counting today.
        final int from = dayStart(now) - (SCHEDULE_DAYS - 1) * 24 * 3600;
        // The search takes the normal session path, so it replaces any existing session.
        newSession().from(from).to(now).addListener(new SearchSessionCallback() {
            @Override
            public void onSearchResult(MonitorCamera camera, int result) {
                synchronized (Events.this) {
                    // Only a found or none result refreshes the schedule, so a failure keeps the
                    // older one. It takes every record in the whole index that ends after the
                    // window start.
                    if (result == SearchSession.RESULT_FOUND || result == SearchSession.RESULT_NONE) {
                        mSchedule = find(from, Integer.MAX_VALUE);
                    }
                }
                // The caller's callback runs after the lock is released.
                if (callback != null) {
                    callback.onSearchResult(camera, result);
                }
            }
        }).commit();
    }
}
