/*
 * Process-wide singleton holding the serial of the base station now being added and a map from
 * serial to its add guide. Every method is synchronized, so threads see one consistent state.
 * Entries are never removed, and putting the same serial again replaces its guide.
 */
package com.dalvafen.http.cache;

import com.dalvafen.http.pojo.device.AddDeviceGuideInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The base station being added, and the add guides fetched for base stations by serial number.
 */
public class AddBaseStationCache {

    private static AddBaseStationCache sInstance;

    private String mCurrentBaseStationAdd;
    private final Map<String, AddDeviceGuideInfo> mGuides = new HashMap<>();

    public static synchronized AddBaseStationCache getInstance() {
        if (sInstance == null) sInstance = new AddBaseStationCache();
        return sInstance;
    }

    public synchronized void setCurrentBaseStationAdd(String serial) {
        mCurrentBaseStationAdd = serial;
    }

    public synchronized String getCurrentBaseStationAdd() {
        return mCurrentBaseStationAdd;
    }

    public synchronized void putBaseStationInfo(String serial, AddDeviceGuideInfo info) {
        mGuides.put(serial, info);
    }

    public synchronized AddDeviceGuideInfo getBaseStationInfo(String serial) {
        // A null serial returns null without touching the map.
        return serial == null ? null : mGuides.get(serial);
    }
}
