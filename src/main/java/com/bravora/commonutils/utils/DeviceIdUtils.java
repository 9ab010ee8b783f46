/*
 * Hands out one id per installation: the singleton caches it in memory after the first call, which
 * reads it from shared preferences or makes and stores a new one.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.CommonUtils;

import java.util.UUID;

/**
 * An id of this installation, made once and kept (for telling log entries of one phone apart).
 */
public class DeviceIdUtils {

    private static final String SAVE_KEY = "device_id";

    private static DeviceIdUtils sInstance;

    private String mDeviceId;

    public static synchronized DeviceIdUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceIdUtils();
        }
        return sInstance;
    }

    public synchronized String getDeviceId() {
        if (mDeviceId == null) {
            SharedPreferences sp = CommonUtils.getContext().getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
            mDeviceId = sp.getString(SAVE_KEY, null);
            if (mDeviceId == null) {
                // A random UUID with the dashes removed, 32 hex characters.
                mDeviceId = UUID.randomUUID().toString().replace("-", "");
                // apply writes in the background; the id is returned at once and held in the
                // field, so later calls do not wait on the write.
                sp.edit().putString(SAVE_KEY, mDeviceId).apply();
            }
        }
        return mDeviceId;
    }
}
