/*
 * Reads the app's package name, launcher label and version name through the given context and its
 * package manager.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's name, package and version.
 */
public class AppVersionUtil {

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details; only the version name is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked lookup exception is mapped to an empty string instead of being thrown.
            return "";
        }
    }
}
