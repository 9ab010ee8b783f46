package com.bravora.modulemain.utils;

import android.content.Context;

import com.bravora.modulesrc.SrcStringManager;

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
}
