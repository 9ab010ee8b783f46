/*
 * Wraps ContextCompat, ActivityCompat and settings intents behind per-feature calls, choosing the
 * permission set by Android version at each call. Checks go through granted, which needs every
 * permission in its list. Requests go through request, which acts only on an Activity, so the
 * answer comes back to that Activity's result handler with one of the request codes. When the user
 * has refused for good, gotoPermissionPage opens the app's settings page.
 */
package com.bravora.commonutils.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests. Request codes, as the screens' result handlers read
 * them: 101 storage/media, 102 location, 103 camera, 104 microphone, 105 notifications.
 */
public class PermissionUtil {

    /**
     * Each code must stay distinct so a result handler can tell which group was answered.
     */
    public static final int REQUEST_SD_WRITE = 101;
    public static final int REQUEST_LOCATION = 102;
    public static final int REQUEST_CAMERA = 103;
    public static final int REQUEST_RECORD = 104;
    public static final int REQUEST_NOTIFICATION = 105;

    /**
     * An empty list gives true.
     */
    private static boolean granted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static String[] storagePermissions() {
        // From Android 13 the media permissions replace the storage ones, so the same call covers
        // different permissions by version.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? PermissionManager.PERMISSION_READ_MEDIA : PermissionManager.PERMISSION_SD_WRITE;
    }

    private static boolean shouldShow(Context context, String permission) {
        // From a non-activity context this is always false.
        return context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    private static void request(Context context, String[] permissions, int requestCode) {
        // From any other context nothing is asked and no result arrives.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    public static boolean isHasLocationPermission(Context context) {
        // Either precision is enough.
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isHasCameraPermission(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public static boolean isHasRecordPermission(Context context) {
        return granted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isHasSDCardWritePermission(Context context) {
        // All of this version's storage or media permissions must be granted.
        return granted(context, storagePermissions());
    }

    public static boolean isHasBlueToothScanPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return granted(context, Manifest.permission.BLUETOOTH_SCAN);
        }
        // Before Android 12, scanning needs location, so the location check answers for it.
        return isHasLocationPermission(context);
    }

    public static boolean isHasBlueToothConnectPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return granted(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        // Before Android 12, connecting needs no runtime permission, so it counts as granted.
        return true;
    }

    public static boolean isHasBlueToothAdvertisePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return granted(context, Manifest.permission.BLUETOOTH_ADVERTISE);
        }
        // The same holds for advertising before Android 12.
        return true;
    }

    public static boolean isNotificationEnabled(Context context) {
        // Reads the system's app-level notification switch rather than one permission, so it
        // answers on every version.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void requestLocationPermission(Context context) {
        request(context, PermissionManager.PERMISSION_LOCATION, REQUEST_LOCATION);
    }

    public static void requestCameraPermission(Context context) {
        request(context, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    public static void requestRecordPermission(Context context) {
        request(context, PermissionManager.PERMISSION_RECORD, REQUEST_RECORD);
    }

    public static void requestSDCardWrite(Context context) {
        request(context, storagePermissions(), REQUEST_SD_WRITE);
    }

    /**
     * Asks for the notification permission from Android 13 on; before, notifications are switched
     * on in the app's notification settings.
     */
    public static void requestNotificationPermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The result comes back with code 105.
            request(context, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATION);
        } else {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // The extra makes the settings screen open on this app's entry.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            if (!(context instanceof Activity)) {
                // A non-activity context needs a new task to start the settings screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static boolean shouldShowRecordRequest(Context context) {
        return shouldShow(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean shouldShowSDWriteRequest(Context context) {
        // First entry: WRITE_EXTERNAL_STORAGE before Android 13, READ_MEDIA_IMAGES from 13.
        return shouldShow(context, storagePermissions()[0]);
    }

    public static boolean shouldShowSDReadRequest(Context context) {
        String[] permissions = storagePermissions();
        // Last entry: READ_EXTERNAL_STORAGE before Android 13, READ_MEDIA_AUDIO from 13.
        return shouldShow(context, permissions[permissions.length - 1]);
    }

    /**
     * Opens the app's page in the system settings, where permissions are switched.
     */
    public static void gotoPermissionPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's name picks its details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // As above, a non-activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
