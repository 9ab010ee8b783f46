/*
 * Plain holder of year, month and day with a list of schemes. CalendarView reads hasScheme to draw
 * dots and matches days through the yyyyMMdd string from toString. getTimeInMillis turns the day
 * into epoch milliseconds.
 */
package com.bravora.commonutils.weight.calendarview;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A day of the calendar view (month 1 to 12), with the marks (schemes) shown under it.
 */
public class Calendar {

    private int year;
    private int month;
    private int day;
    /**
     * Only ever added to; hasScheme asks whether at least one scheme is present.
     */
    private final List<Scheme> schemes = new ArrayList<>();

    /**
     * A mark on a day (a dot: e.g. the day has recordings).
     */
    public static class Scheme {
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void addScheme(Scheme scheme) {
        schemes.add(scheme);
    }

    boolean hasScheme() {
        return !schemes.isEmpty();
    }

    /**
     * Midnight of the day, counted in GMT like the device record times.
     */
    public long getTimeInMillis() {
        java.util.Calendar calendar = java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // clear resets the hour, minute, second and millisecond fields, so the result is exactly
        // midnight GMT.
        calendar.clear();
        // java.util.Calendar months start at 0, hence month - 1.
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    /**
     * "yyyyMMdd", the key of the day in scheme maps.
     */
    @Override
    public String toString() {
        // Zero-padded to fixed widths; e.g. month 3 and day 5 end the key in 0305.
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }
}
