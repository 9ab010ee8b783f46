/*
 * Turns raw device setting values into display text from string resources. Each method accepts
 * null and gives an empty string, or the off text for the switch. Unknown values are passed
 * through unchanged, so a value the device reports that is not listed still shows.
 */
package com.bravora.modulemain.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Locale;

/**
 * Texts shown for device setting values.
 */
public class SettingUtil {

    /**
     * The text for a TF card status reported by the device: "ok", "no_tfcard", "no_format",
     * "formatting", "exception" or "abnormal". Any other value is shown as it is.
     */
    public static String getTFStateValue(Context context, String status) {
        if (status == null) {
            return "";
        }
        // "exception" and "abnormal" share one text. Matching is case-sensitive, so "OK" falls
        // through to default and is shown as it is.
        switch (status) {
            case "ok":
                return context.getString(SrcStringManager.SRC_tfCard_normal);
            case "no_tfcard":
                return context.getString(SrcStringManager.SRC_tfCard_nothing);
            case "no_format":
                return context.getString(SrcStringManager.SRC_tfCard_noFormat);
            case "formatting":
                return context.getString(SrcStringManager.SRC_formatting);
            case "exception":
            case "abnormal":
                return context.getString(SrcStringManager.SRC_alarm_tf_exception);
            default:
                return status;
        }
    }

    /**
     * The text of a recording stream: "main" is HD, "sub" SD; any other value is shown as it is.
     */
    public static String getRecordStreamV2(Context context, String stream) {
        if ("main".equals(stream)) {
            return context.getString(R.string.main_stream_hd);
        } else if ("sub".equals(stream)) {
            return context.getString(SrcStringManager.SRC_SD);
        }
        return stream == null ? "" : stream;
    }

    /**
     * The Wi-Fi signal as a level and its percentage (0-100).
     */
    public static String getDeviceSignal(Context context, Integer signal) {
        if (signal == null) {
            return "";
        }
        // Values out of range are clamped first, e.g. 130 shows as 100 and strong, and -5 shows as
        // 0 and none.
        int percent = Math.max(0, Math.min(100, signal));
        // main_signal_value takes the level text and the number as its format arguments.
        return context.getString(R.string.main_signal_value, context.getString(signalLevel(percent)), percent);
    }

    /**
     * The 4G signal: a level with the percentage, or with the dBm when the device reports a
     * negative (dBm) value.
     */
    public static String get4GDeviceSignal(Context context, Integer signal) {
        if (signal == null) {
            return "";
        }
        // -85 dBm and above is strong, -100 to -86 is medium, and below -100 is weak; e.g. -92
        // shows medium with -92.
        if (signal < 0) {
            int level = signal >= -85 ? R.string.main_signal_strong : signal >= -100 ? R.string.main_signal_medium
                    : R.string.main_signal_weak;
            return context.getString(R.string.main_signal_dbm, context.getString(level), signal);
        }
        // Zero and positive values are taken as a percentage.
        return getDeviceSignal(context, signal);
    }

    /**
     * 70 and above is strong, 40 to 69 medium, 1 to 39 weak, and 0 none.
     */
    private static int signalLevel(int percent) {
        if (percent >= 70) {
            return R.string.main_signal_strong;
        } else if (percent >= 40) {
            return R.string.main_signal_medium;
        } else if (percent > 0) {
            return R.string.main_signal_weak;
        }
        return R.string.main_signal_none;
    }

    /**
     * The name of a voice-prompt language as the device names it ("english", "chinese" ...).
     */
    public static String getLanguageValue(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return "";
        }
        // Underscores become spaces and only the first letter is upper-cased, using Locale.US so
        // that the phone's language does not change the letter; "simplified_chinese" becomes
        // "Simplified chinese".
        String name = language.replace('_', ' ');
        return name.substring(0, 1).toUpperCase(Locale.US) + name.substring(1);
    }

    public static String getSwitchState(Context context, Boolean enabled) {
        // Only Boolean.TRUE gives the on text; null and false both give off.
        return context.getString(Boolean.TRUE.equals(enabled) ? R.string.main_switch_on : R.string.main_switch_off);
    }
}
