/*
 * Broadcasts the badge count together with the app's package and launcher activity, so the
 * launcher can match it to the icon.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon, sent in the badge intent that launchers listen for.
 */
public class BadgeUtils {

    public static void setBadgeNumber(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are sent as 0, so -3 becomes 0.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName(context));
        context.sendBroadcast(intent);
    }

    private static String getLauncherClassName(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An empty class name is sent when the package has no launch intent or that intent has no
        // component.
        return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
    }
}
