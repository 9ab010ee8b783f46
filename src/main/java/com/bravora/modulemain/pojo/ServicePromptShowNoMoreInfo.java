/*
 * Carries one map for JSON storage; it is read back, updated and saved again as a whole.
 */
package com.bravora.modulemain.pojo;

import java.util.HashMap;

/**
 * Saved as JSON in HabitCache: for each cloud package key (the cloud id), whether the user chose
 * not to be reminded again that it is about to expire.
 */
public class ServicePromptShowNoMoreInfo {

    /**
     * Null until set or read back. Keys are cloud ids, and true means the expiry reminder stays
     * hidden.
     */
    private HashMap<String, Boolean> cloudPastPayRemindShowOnMoreMap;

    /**
     * Returns the map itself, so changes made through it show up in this object.
     */
    public HashMap<String, Boolean> getCloudPastPayRemindShowOnMoreMap() {
        return cloudPastPayRemindShowOnMoreMap;
    }

    public void setCloudPastPayRemindShowOnMoreMap(HashMap<String, Boolean> map) {
        this.cloudPastPayRemindShowOnMoreMap = map;
    }
}
