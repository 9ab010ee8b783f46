/*
 * Each call builds a one-off CommonStsLog and uploads it at once, so every call makes its own
 * entry.
 */
package com.dalvafen.http.utils;

import com.dalvafen.http.log.CommonStsLog;

/**
 * Usage statistics: how the app was opened (2 = from a push notification).
 */
public class AnalysysAgentUtil {

    public static void launchSource(final int source) {
        // The anonymous log gives "LaunchSource" as both its source and its logType, reports that
        // it is not yet uploaded, and passes verifySelf unconditionally.
        new CommonStsLog() {
            @Override
            public String getSource() {
                return "LaunchSource";
            }

            @Override
            public boolean isUploaded() {
                return false;
            }

            @Override
            protected void beforeGenContent() {
                put("logType", "LaunchSource");
                // source is taken from the parameter, which is why the parameter is final.
                put("source", source);
            }

            @Override
            protected boolean verifySelf() {
                return true;
            }
        }.upload();
    }
}
