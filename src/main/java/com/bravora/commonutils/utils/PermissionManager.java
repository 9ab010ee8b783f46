/*
 * Fixed permission arrays used by the request and check code in this package. The storage arrays
 * pair with a version test made by the caller, and PermissionUtil reads their first and last
 * entries for rationale checks, so their order matters. The Bluetooth array picks its contents
 * once, when the class loads; before Android 12 it is the same array object as
 * PERMISSION_LOCATION, not a copy.
 */
package com.bravora.commonutils.utils;

import android.Manifest;
import android.os.Build;

/**
 * The groups of runtime permissions the app asks for together.
 */
public class PermissionManager {

    /**
     * Both precisions are asked for together; either one granted is enough for the location check.
     */
    public static final String[] PERMISSION_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * A one-element group, kept as an array so it passes straight to the request call.
     */
    public static final String[] PERMISSION_RECORD = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Storage before Android 13.
     */
    public static final String[] PERMISSION_SD_WRITE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Media access from Android 13 on.
     */
    public static final String[] PERMISSION_READ_MEDIA = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO
    };

    /**
     * Finding and connecting Bluetooth devices: the Bluetooth permissions from Android 12 on,
     * location before.
     */
    public static final String[] PERMISSION_BLUETOOTH_OPERATE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
            : PERMISSION_LOCATION;
}
