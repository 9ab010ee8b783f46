/*
 * Sends a device's model to the cloud bucket through AliBucketAdapter, at most once per device and
 * model pair for as long as the single shared instance lives. A pair is marked sent before the
 * request goes out, so repeated reports while the request is in flight don't send again. A failed
 * request unmarks its pair, and release unmarks all of them.
 */
package com.bravora.modulemain.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.http.bucket.ali.AliBucketAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * Stores the model a device reports in the cloud bucket, next to the device's other cached files,
 * once per device and model while the app runs.
 */
public class ModelUploadHelper {

    /**
     * Bucket path of a device's model; %s is the device id.
     */
    private static final String DEVICE_MODEL_PATH = "cacheDeviceModel/%s/model.txt";

    private static volatile ModelUploadHelper sInstance;

    private final Set<String> mUploaded = new HashSet<>();

    private ModelUploadHelper() {
    }

    public static ModelUploadHelper getInstance(Context context) {
        // Double-checked creation: the volatile field lets later calls skip the lock once the
        // instance exists.
        if (sInstance == null) {
            synchronized (ModelUploadHelper.class) {
                if (sInstance == null) {
                    sInstance = new ModelUploadHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Sends the model of a device unless this model was already sent for it.
     */
    public void uploadDeviceModel(String deviceId, String model) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(model)) {
            return;
        }
        String key = deviceId + "/" + model;
        synchronized (mUploaded) {
            if (!mUploaded.add(key)) {
                return;
            }
        }
        AliBucketAdapter.getInstance().putObjectRequest(DEVICE_MODEL_PATH, deviceId, model, (result, response, e) -> {
            // Only a result of exactly 1 counts as stored; null or any other value is a failure.
            if (result == null || result != 1) {
                // Tried again the next time the device reports.
                synchronized (mUploaded) {
                    mUploaded.remove(key);
                }
            }
        });
    }

    /**
     * Forgets what was sent, so a new list sends every model again.
     */
    public void release() {
        synchronized (mUploaded) {
            mUploaded.clear();
        }
    }
}
