/*
 * The formatting helpers build a fresh SimpleDateFormat on each call through format, because that
 * class is not thread-safe, and use Locale.US so digits and month names stay ASCII. The day-count
 * helpers do millisecond arithmetic against System.currentTimeMillis.
 */
package com.bravora.commonutils.utils;

import android.content.Context;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Device record times are wall-clock times kept as GMT values, so the helpers of the
 * playback timeline (getTheDateStartTime, longToYMdDate) work in GMT; the others in the phone's
 * time zone unless a zone is given.
 */
public class DateUtil {

    /**
     * Fixed 24 hours; GMT days always have this length, local days may not.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private static SimpleDateFormat format(String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        return format;
    }

    private static long localDayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Calendar days from the day of to to the day of from (positive when to is earlier).
     */
    public static int countDays(long from, long to) {
        // Both times are moved to local midnight first, and rounding absorbs days of 23 or 25
        // hours around clock changes. Example: today 01:00 against yesterday 23:00 gives 1.
        return (int) Math.round((localDayStart(from) - localDayStart(to)) / (double) DAY_MS);
    }

    /**
     * Calendar days from the date to today (0 today, 1 yesterday).
     */
    public static int getDateBetweenToDay(Date date) {
        return countDays(System.currentTimeMillis(), date.getTime());
    }

    /**
     * Like getDateBetweenToDay for a GMT date written "dd MMM yyyy"; -1 when it cannot be read.
     */
    public static int getDateBetweenTodayV2(String date) {
        SimpleDateFormat format = format("dd MMM yyyy", TimeZone.getTimeZone("GMT"));
        // Parsing with a ParsePosition returns null instead of throwing on bad text; month names
        // must be English because the format uses Locale.US.
        Date parsed = format.parse(date, new ParsePosition(0));
        if (parsed == null) {
            return -1;
        }
        long today = System.currentTimeMillis();
        // Today is cut back to GMT midnight so the result counts whole days; a future date gives a
        // negative count.
        today -= Math.floorMod(today, DAY_MS);
        return (int) ((today - parsed.getTime()) / DAY_MS);
    }

    /**
     * Whole days from now to the time (ms): negative for a past time.
     */
    public static int getDayBetweenToDay(long millis) {
        // Division truncates toward zero: 36 hours ahead gives 1, and 36 hours ago gives -1.
        return (int) ((millis - System.currentTimeMillis()) / DAY_MS);
    }

    /**
     * Days left until the end (s since the epoch), counting a started day as a whole one; 0 or
     * less once it has passed.
     */
    public static int remainDay(long endSeconds) {
        // Example: 1.2 days left gives 2; half a day after the end, ceil gives -0.0, which casts
        // to 0.
        return (int) Math.ceil((endSeconds * 1000 - System.currentTimeMillis()) / (double) DAY_MS);
    }

    /**
     * Days since the end (s since the epoch) passed: 0 on the day it passed, negative before.
     */
    public static int expireDay(long endSeconds) {
        // Half a day after the end gives 0; half a day before gives -1.
        return (int) Math.floor((System.currentTimeMillis() - endSeconds * 1000) / (double) DAY_MS);
    }

    /**
     * Start (ms) of the GMT day of the time.
     */
    public static long getTheDateStartTime(long millis) {
        // floorMod rather than % sends times before the epoch back to the earlier midnight instead
        // of forward.
        return millis - Math.floorMod(millis, DAY_MS);
    }

    public static boolean isTheSameDay(long time1, long time2, String zone) {
        // The zone is an ID string; TimeZone.getTimeZone falls back to GMT for an ID it does not
        // know.
        SimpleDateFormat format = format("yyyyMMdd", TimeZone.getTimeZone(zone));
        return format.format(new Date(time1)).equals(format.format(new Date(time2)));
    }

    public static boolean isTheSameMonth(long time1, long time2, String zone) {
        SimpleDateFormat format = format("yyyyMM", TimeZone.getTimeZone(zone));
        return format.format(new Date(time1)).equals(format.format(new Date(time2)));
    }

    /**
     * "yyyy-MM-dd" of a GMT time in seconds.
     */
    public static String longToYMdDate(long seconds) {
        // Uses GMT, unlike longToMdDate, which uses the phone's zone.
        return format("yyyy-MM-dd", TimeZone.getTimeZone("GMT")).format(new Date(seconds * 1000));
    }

    /**
     * "MM-dd" of a time in seconds.
     */
    public static String longToMdDate(long seconds) {
        return format("MM-dd", TimeZone.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String currentTimeYmd() {
        return getDateStrYearMonthDay(new Date());
    }

    public static String getDateStrYearMonthDay(Date date) {
        return format("yyyy-MM-dd", TimeZone.getDefault()).format(date);
    }

    public static String getDateStrMonthDay(Date date) {
        return format("MM-dd", TimeZone.getDefault()).format(date);
    }

    /**
     * Midnight of a "yyyy-MM-dd" date; null when it cannot be read.
     */
    public static Date strYearMonthDayToDate(String date) {
        // Parsed in the phone's zone, so the result is local midnight of that date.
        return format("yyyy-MM-dd", TimeZone.getDefault()).parse(date, new ParsePosition(0));
    }

    /**
     * "HH:mm" of a time in seconds.
     */
    public static String getTime(long seconds) {
        return format("HH:mm", TimeZone.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * "HH:mm:ss" of a time in ms.
     */
    public static String getTimeWithSecond(long millis) {
        return format("HH:mm:ss", TimeZone.getDefault()).format(new Date(millis));
    }

    /**
     * Name of the weekday of a time in seconds, in the app's language.
     */
    public static String getWeek(Context context, long seconds) {
        // Uses the first locale of the configuration and the phone's default time zone.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return new SimpleDateFormat("EEEE", locale).format(new Date(seconds * 1000));
    }

    /**
     * Day of the week of a time in ms: 1 to 7, counted from Monday when mondayFirst, else from
     * Sunday.
     */
    public static int getWeek(long millis, boolean mondayFirst) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (!mondayFirst) {
            return day;
        }
        // Calendar counts Sunday as 1 through Saturday as 7; with mondayFirst, Monday becomes 1
        // and Sunday 7.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }
}
