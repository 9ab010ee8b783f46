/*
 * Time stores the minutes, beforeGenContent writes them under Time after the inherited fields, and
 * verifySelf accepts only a positive count.
 */
package com.dalvafen.http.log.ans;

/**
 * The user muted in-app alarm pop-ups for a while (minutes). Created by reflection.
 */
public class AlarmNotDisturbLogger extends CommonANSLogger {

    private int mMinutes;

    public AlarmNotDisturbLogger() {
    }

    public void Time(int minutes) {
        mMinutes = minutes;
    }

    @Override
    public String getSource() {
        return "AlarmNotDisturb";
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        put("Time", mMinutes);
    }

    @Override
    protected boolean verifySelf() {
        // Zero, the default when Time is never called, fails the check, as does a negative value.
        return mMinutes > 0;
    }
}
