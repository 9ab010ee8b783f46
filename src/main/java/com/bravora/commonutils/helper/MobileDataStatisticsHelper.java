/*
 * All state sits in one preferences file: the mark (the mobile byte counter at the last note) and
 * four sums, with stamps of the day and month the sums belong to. The expected order is
 * noteMobileValue on moving onto mobile, which resets the mark and the period sum, then
 * noteOnceValue to add usage, getAllValue to read, and clearValue to zero. Every method is
 * synchronized on the class, so the read-then-write steps on the preferences do not interleave
 * within the process.
 */
package com.bravora.commonutils.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;

import com.bravora.commonutils.utils.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the phone's mobile-network traffic while it is on a mobile network: noteMobileValue marks
 * the start of a mobile period, noteOnceValue adds what was used since the last mark. The sums are
 * kept for this period, today, this month and in total (bytes).
 */
public class MobileDataStatisticsHelper {

    private static final String SAVE_KEY = "mobile_data_statistics";
    private static final String KEY_MARK = "mark";
    private static final String KEY_THIS_TIME = "this_time";
    private static final String KEY_TODAY = "today";
    private static final String KEY_MONTH = "month";
    private static final String KEY_TOTAL = "total";
    private static final String KEY_DAY_STAMP = "day_stamp";
    private static final String KEY_MONTH_STAMP = "month_stamp";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
    }

    /**
     * TrafficStats returns a negative value when it has no figure; 0 is used then.
     */
    private static long mobileBytes() {
        long rx = TrafficStats.getMobileRxBytes();
        long tx = TrafficStats.getMobileTxBytes();
        if (rx < 0 || tx < 0) {
            return 0;
        }
        return rx + tx;
    }

    /**
     * Marks a period only if the phone is already on mobile; otherwise nothing is counted until
     * noteMobileValue.
     */
    public static void initialize(Context context) {
        if (NetworkUtil.isMobile(context)) {
            noteMobileValue(context);
        }
    }

    /**
     * The phone has just gone onto a mobile network.
     */
    public static synchronized void noteMobileValue(Context context) {
        // apply writes in the background, but later reads in this process see the new values at
        // once.
        sp(context).edit().putLong(KEY_MARK, mobileBytes()).putLong(KEY_THIS_TIME, 0).apply();
    }

    /**
     * Adds the mobile traffic since the last mark to the sums.
     */
    public static synchronized void noteOnceValue(Context context) {
        SharedPreferences sp = sp(context);
        long now = mobileBytes();
        // With no mark stored the default is now, so the first note counts 0. Example: mark 5000
        // and now 7000 give 2000; after a reboot, now 300 against mark 7000 gives 300.
        long mark = sp.getLong(KEY_MARK, now);
        // The counters restart with the phone: then everything counted since boot is new.
        long used = now >= mark ? now - mark : now;

        Date date = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
        String month = new SimpleDateFormat("yyyyMM", Locale.US).format(date);
        // A stamp from an earlier day or month means its sum restarts, so today becomes just used.
        long today = day.equals(sp.getString(KEY_DAY_STAMP, "")) ? sp.getLong(KEY_TODAY, 0) : 0;
        long thisMonth = month.equals(sp.getString(KEY_MONTH_STAMP, "")) ? sp.getLong(KEY_MONTH, 0) : 0;

        // The mark moves to now, so the next note counts only from here.
        sp.edit()
                .putLong(KEY_MARK, now)
                .putLong(KEY_THIS_TIME, sp.getLong(KEY_THIS_TIME, 0) + used)
                .putLong(KEY_TODAY, today + used)
                .putLong(KEY_MONTH, thisMonth + used)
                .putLong(KEY_TOTAL, sp.getLong(KEY_TOTAL, 0) + used)
                .putString(KEY_DAY_STAMP, day)
                .putString(KEY_MONTH_STAMP, month)
                .apply();
    }

    /**
     * {this period, today, this month, total}
     */
    public static synchronized long[] getAllValue(Context context) {
        SharedPreferences sp = sp(context);
        Date date = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
        String month = new SimpleDateFormat("yyyyMM", Locale.US).format(date);
        // Sums stamped with an earlier day or month read as 0 without being written, so a read
        // never resets them.
        return new long[]{
                sp.getLong(KEY_THIS_TIME, 0),
                day.equals(sp.getString(KEY_DAY_STAMP, "")) ? sp.getLong(KEY_TODAY, 0) : 0,
                month.equals(sp.getString(KEY_MONTH_STAMP, "")) ? sp.getLong(KEY_MONTH, 0) : 0,
                sp.getLong(KEY_TOTAL, 0)
        };
    }

    public static synchronized void clearValue(Context context) {
        // The mark is reset as well, so traffic from before the clear is not counted by the next
        // note; the stamps are kept, and with zeroed sums they do not matter.
        sp(context).edit()
                .putLong(KEY_MARK, mobileBytes())
                .putLong(KEY_THIS_TIME, 0)
                .putLong(KEY_TODAY, 0)
                .putLong(KEY_MONTH, 0)
                .putLong(KEY_TOTAL, 0)
                .apply();
    }
}
