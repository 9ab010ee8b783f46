/*
 * Keeps one add-device flow's events in a process-wide singleton whose methods are all
 * synchronized. Call init when a flow starts, then record events, then read the arrays and the
 * interval for the log. init swaps in new arrays, so arrays read earlier keep the previous flow's
 * items.
 */
package com.dalvafen.modulelist.helper;

import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the steps of one add-device flow for its log: the pages tapped and how long each was
 * shown ({"P": page tag, "C": 1} for a tap, {"P": page tag, "S": seconds} for a stay), the
 * network-setup steps, and the time from start to end.
 */
public final class AddDeviceLogV3EventHelper {

    private static final AddDeviceLogV3EventHelper sInstance = new AddDeviceLogV3EventHelper();

    private JSONArray mPageJson = new JSONArray();
    private JSONArray mApSteps = new JSONArray();
    private long mStartTime;
    private String mLastPageTag;

    private AddDeviceLogV3EventHelper() {
    }

    public static AddDeviceLogV3EventHelper getInstance() {
        return sInstance;
    }

    /**
     * Starts a new flow: what the last one recorded is dropped.
     */
    public synchronized void init() {
        mPageJson = new JSONArray();
        mApSteps = new JSONArray();
        mStartTime = SystemClock.elapsedRealtime();
        mLastPageTag = null;
    }

    /**
     * @param startTime wall-clock ms the flow started; measured from now on the phone's clock
     */
    public synchronized void recordStartTime(long startTime) {
        // Turns a wall-clock start into the elapsedRealtime base. With now at 10,000,000 and
        // startTime at 9,994,000, the flow began 6,000 ms ago; a start in the future counts as 0
        // ms ago.
        mStartTime = SystemClock.elapsedRealtime() - Math.max(0, System.currentTimeMillis() - startTime);
    }

    private void add(String tag, String key, long value) {
        JSONObject item = new JSONObject();
        try {
            item.put("P", tag);
            item.put(key, value);
        } catch (JSONException e) {
            // On a JSON error the item is dropped and the last page tag stays unchanged.
            return;
        }
        mPageJson.put(item);
        mLastPageTag = tag;
    }

    public synchronized void setPageClickEvent(String tag) {
        add(tag, "C", 1);
    }

    public synchronized void setPageStayEvent(String tag, long seconds) {
        add(tag, "S", seconds);
    }

    public synchronized void setApStepJsonArray(JSONObject step) {
        if (step != null) {
            mApSteps.put(step);
        }
    }

    public synchronized JSONArray getPageJson() {
        // Returns the live array, not a copy, so later events show up in it.
        return mPageJson;
    }

    public synchronized JSONArray getApStepJsonArray() {
        return mApSteps;
    }

    /**
     * Seconds since the flow started (0 before init).
     */
    public synchronized long getStartEndInterval() {
        // Integer division drops the remainder: 5,999 ms gives 5 seconds.
        return mStartTime == 0 ? 0 : (SystemClock.elapsedRealtime() - mStartTime) / 1000;
    }

    /**
     * The page the user was on last.
     */
    public synchronized String getLastPageTag() {
        return mLastPageTag;
    }
}
