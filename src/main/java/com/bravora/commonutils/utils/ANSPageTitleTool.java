/*
 * Keeps one ordered list of page names per flow in a process-wide singleton. Pages report
 * themselves through addPageByObjName, which picks the flow from the page's name, and the exit log
 * later reads the list with getPageEvent. Every access to the map goes through a synchronized
 * method on the single instance, so pages reporting from different threads do not corrupt a list.
 */
package com.bravora.commonutils.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Trail of the pages a user went through in the register and forgot-password flows, for the exit
 * analytics log. A page is named after its class (plus a suffix telling the flow for pages both
 * flows share: "_reg" register, "_pwd" forgot password).
 */
public class ANSPageTitleTool {

    /**
     * Trail keys as the flows name them.
     */
    private static final String KEY_REGISTER = "\u6ce8\u518c";
    private static final String KEY_FORGOT_PASSWORD = "\u5fd8\u8bb0\u5bc6\u7801";

    private static ANSPageTitleTool sInstance;

    private final Map<String, List<String>> mTrails = new HashMap<>();

    /**
     * Created lazily on first call; the class lock makes sure only one instance is ever made.
     */
    public static synchronized ANSPageTitleTool getInstance() {
        if (sInstance == null) {
            sInstance = new ANSPageTitleTool();
        }
        return sInstance;
    }

    public void addPageByObjName(Object page) {
        addPageByObjName(page, "");
    }

    /**
     * "Register" is tested before "Forgot", so a name matching both lands in the register trail,
     * and a name matching neither is dropped. Every call appends, so a page visited twice is
     * recorded twice.
     */
    public synchronized void addPageByObjName(Object page, String suffix) {
        String name = page.getClass().getSimpleName() + suffix;
        String key;
        if (name.contains("Register") || name.endsWith("_reg")) {
            key = KEY_REGISTER;
        } else if (name.contains("Forgot") || name.endsWith("_pwd")) {
            key = KEY_FORGOT_PASSWORD;
        } else {
            return;
        }
        List<String> trail = mTrails.get(key);
        if (trail == null) {
            trail = new ArrayList<>();
            mTrails.put(key, trail);
        }
        trail.add(name);
    }

    /**
     * The pages recorded for the flow, or null when none; clean drops them afterwards.
     */
    public synchronized List<String> getPageEvent(String key, boolean clean) {
        List<String> trail = mTrails.get(key);
        if (trail == null || trail.isEmpty()) {
            return null;
        }
        // A copy is returned, so pages added to the trail later do not change a list the caller
        // already holds.
        List<String> result = new ArrayList<>(trail);
        if (clean) {
            mTrails.remove(key);
        }
        return result;
    }

    public synchronized void clean(String key) {
        mTrails.remove(key);
    }
}
