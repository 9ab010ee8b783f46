/*
 * Builds installer and permission intents for an APK file. installIntent wraps the file in a
 * content URI. installApk starts the installer at once, while installApk_26 only returns the right
 * intent for the caller to start. Both helpers finish the activity when exit is true.
 */
package com.bravora.commonutils.thread;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.bravora.commonutils.utils.AppVersionUtil;

import java.io.File;

/**
 * Hands a downloaded app update to the system installer. The file is shared through the app's
 * file provider ("<package>.fileProvider").
 */
public class AppVersionDownloadThread {

    private static Intent installIntent(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match the provider declared in the app manifest, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, AppVersionUtil.getAppPackageName(context) + ".fileProvider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK lets the intent
        // start outside an activity's task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Starts the installer for the file; exit closes the activity after.
     */
    public static void installApk(Activity activity, File apk, boolean exit) {
        activity.startActivity(installIntent(activity, apk));
        if (exit) {
            activity.finish();
        }
    }

    /**
     * From Android 8 on: the installer for the file, or, while the app may not install packages,
     * the setting that allows it. exit closes the activity.
     */
    public static Intent installApk_26(Activity activity, File apk, boolean exit) {
        // canRequestPackageInstalls exists from API 26 on. Type 0 adds no NEW_TASK flag, because
        // the caller is an activity.
        Intent intent = activity.getPackageManager().canRequestPackageInstalls()
                ? installIntent(activity, apk)
                : startInstallPermissionSettingActivity(activity, 0);
        // The activity finishes before the caller gets the intent, and the caller still has to
        // start it.
        if (exit) {
            activity.finish();
        }
        return intent;
    }

    /**
     * The setting that lets this app install packages; type 1 is for starting it from outside an
     * activity (a notification).
     */
    public static Intent startInstallPermissionSettingActivity(Context context, int type) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + context.getPackageName()));
        if (type == 1) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
