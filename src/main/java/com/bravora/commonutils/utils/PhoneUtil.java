/*
 * Hands back android.os.Build constants: the model name, the brand and the user-visible release
 * string such as "13"; they stay the same for the whole run.
 */
package com.bravora.commonutils.utils;

import android.os.Build;

/**
 * The phone's model, brand and system version.
 */
public class PhoneUtil {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }
}
