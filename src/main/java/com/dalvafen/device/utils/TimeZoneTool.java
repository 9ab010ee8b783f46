/*
 * Reads the default time zone's offset at the current instant, so summer time is already applied,
 * and gives it in minutes or as a signed hours:minutes string.
 */
package com.dalvafen.device.utils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The phone's time zone as the device takes it.
 */
public class TimeZoneTool {

    /**
     * Current offset from UTC as "+HH:MM" / "-HH:MM" (summer time included).
     */
    public static String getTimezoneStr() {
        return formatOffset(TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    /**
     * Current offset from UTC in minutes (summer time included).
     */
    public static int getTimezoneMinutes() {
        // Integer division of milliseconds: a 19800000 ms offset gives 330 minutes.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    private static String formatOffset(int offsetMs) {
        // The sign is split off before dividing, so -12600000 ms gives 210 minutes and then
        // "-03:30".
        int minutes = Math.abs(offsetMs) / 60000;
        return String.format(Locale.US, "%s%02d:%02d", offsetMs < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }
}
