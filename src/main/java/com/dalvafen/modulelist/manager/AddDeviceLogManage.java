/*
 * Process-wide singleton that collects one add-device flow's log as JSON arrays: each shown page
 * with its seconds, and the network-setup steps.
 */
package com.dalvafen.modulelist.manager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the pages of one add-device flow (older log form): {"P": page, "T": seconds shown}
 * per page, and the network-setup steps.
 */
public final class AddDeviceLogManage {

    private static final AddDeviceLogManage sInstance = new AddDeviceLogManage();

    private JSONArray mPages = new JSONArray();
    private JSONArray mApSteps = new JSONArray();

    private AddDeviceLogManage() {
    }

    public static AddDeviceLogManage getInstance() {
        return sInstance;
    }

    /**
     * Starts a new flow by replacing both arrays; arrays handed out earlier keep the old entries.
     */
    public synchronized void init() {
        mPages = new JSONArray();
        mApSteps = new JSONArray();
    }

    public synchronized void setPageTime(String page, long seconds) {
        JSONObject item = new JSONObject();
        try {
            item.put("P", page);
            item.put("T", seconds);
        } catch (JSONException e) {
            return;
        }
        mPages.put(item);
    }

    /**
     * Returns the array this object keeps appending to, not a copy.
     */
    public synchronized JSONArray getPageJson() {
        return mPages;
    }

    public synchronized JSONArray getApStepJsonArray() {
        return mApSteps;
    }
}
