/*
 * Pairs enter and leave calls per page name through a map of enter times, under the instance lock.
 * A repeated enter replaces the stored time, so the view is measured from the latest enter.
 * Leaving removes the entry and uploads a PV log with the time on screen in milliseconds: entered
 * at 10000 and left at 13500 gives duration 3500.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.CommonStsLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Page views: save(page, true) when a page shows, save(page, false) when it goes; the second
 * sends the page's view with its time on screen.
 */
public class GlobalPVStsLog {

    private static GlobalPVStsLog sInstance;

    private final Map<String, Long> mEnterTimes = new HashMap<>();

    public static synchronized GlobalPVStsLog getInstance() {
        if (sInstance == null) sInstance = new GlobalPVStsLog();
        return sInstance;
    }

    public synchronized void save(String page, boolean enter) {
        if (enter) {
            mEnterTimes.put(page, System.currentTimeMillis());
            return;
        }
        Long enterTime = mEnterTimes.remove(page);
        // Leaving a page that was never entered sends nothing.
        if (enterTime == null) return;
        new PageViewLog(page, System.currentTimeMillis() - enterTime).upload();
    }

    /**
     * A new instance per view; verifySelf needs a page name, so a null page sends nothing.
     */
    private static class PageViewLog extends CommonStsLog {

        private final String mPage;
        private final long mDuration;

        PageViewLog(String page, long duration) {
            mPage = page;
            mDuration = duration;
        }

        @Override
        public String getSource() {
            return "PV";
        }

        @Override
        public boolean isUploaded() {
            return false;
        }

        @Override
        protected void beforeGenContent() {
            put("logType", "PV");
            put("page", mPage);
            put("duration", mDuration);
        }

        @Override
        protected boolean verifySelf() {
            return mPage != null;
        }
    }
}
