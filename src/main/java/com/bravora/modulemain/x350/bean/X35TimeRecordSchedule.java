/*
 * Holds one schedule slot as four integers and converts it in both directions. from reads a device
 * list and toList writes the same order back, so a round trip keeps the values but turns any
 * non-zero enabled value into 1. The text getters format the minute range as HH:MM-HH:MM and the
 * day bits as short weekday names.
 */
package com.bravora.modulemain.x350.bean;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One timed-recording schedule as the device keeps it: [enabled (0/1), week days (bit 0 Sunday to
 * bit 6 Saturday), start minute, end minute] of the day. An end at or before the start runs into
 * the next day.
 */
public class X35TimeRecordSchedule {

    private boolean enabled;
    private int weekDays;
    private int startMinute;
    private int endMinute;

    public X35TimeRecordSchedule(boolean enabled, int weekDays, int startMinute, int endMinute) {
        this.enabled = enabled;
        this.weekDays = weekDays;
        this.startMinute = startMinute;
        this.endMinute = endMinute;
    }

    /**
     * null when the device holds no complete schedule in the slot.
     */
    public static X35TimeRecordSchedule from(List<Integer> raw) {
        // Elements past the fourth are ignored.
        if (raw == null || raw.size() < 4) {
            return null;
        }
        // Any non-zero first element counts as enabled.
        return new X35TimeRecordSchedule(raw.get(0) != 0, raw.get(1), raw.get(2), raw.get(3));
    }

    public List<Integer> toList() {
        List<Integer> list = new ArrayList<>();
        list.add(enabled ? 1 : 0);
        list.add(weekDays);
        list.add(startMinute);
        list.add(endMinute);
        return list;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getWeekDays() {
        return weekDays;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public String getTimeText() {
        // E.g. start 90 and end 1410 give "01:30-23:30"; Locale.US keeps the digits ASCII whatever
        // the device language.
        return String.format(Locale.US, "%02d:%02d-%02d:%02d", startMinute / 60, startMinute % 60, endMinute / 60, endMinute % 60);
    }

    /**
     * Short names of the chosen week days, Sunday first, e.g. "Mon Tue Fri".
     */
    public String getWeekText(Context context) {
        // The short-weekday array is 1-based with index 1 for Sunday, hence day + 1 below.
        String[] names = new DateFormatSymbols(context.getResources().getConfiguration().locale).getShortWeekdays();
        StringBuilder sb = new StringBuilder();
        for (int day = 0; day < 7; day++) {
            // E.g. weekDays 38 has bits 1, 2 and 5 set, giving Mon Tue Fri in English; bits above
            // 6 are ignored and 0 gives an empty text.
            if ((weekDays & (1 << day)) != 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(names[day + 1]);
            }
        }
        return sb.toString();
    }
}
