/*
 * A lazily created, process-wide holder of the cloud API controllers and the local-mode flag.
 * Callers fetch a controller from getInstance rather than creating their own. All controllers
 * exist from the moment the instance is made.
 */
package com.dalvafen.http.api;

import com.dalvafen.http.api.base.BaseCloudController;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.api.base.BaseIOTController;
import com.dalvafen.http.api.base.BaseShareController;
import com.dalvafen.http.api.base.BaseUserController;

/**
 * Entry to the cloud API: one controller per area (user, device, cloud storage, share, IOT).
 * Local mode marks use of the app without a cloud account; logging in or out leaves it.
 */
public class OpenAPIManager {

    /**
     * Volatile, so the double-checked creation below never hands another thread a half-built
     * instance.
     */
    private static volatile OpenAPIManager sInstance;

    /**
     * Volatile, so a mode change on one thread is seen by callers on any thread.
     */
    private volatile boolean mLocalMode;

    /**
     * Built once with the instance, so every caller shares the same controllers.
     */
    private final BaseUserController mUserController = new BaseUserController();
    private final BaseDeviceController mDeviceController = new BaseDeviceController();
    private final BaseCloudController mCloudController = new BaseCloudController();
    private final BaseShareController mShareController = new BaseShareController();
    private final BaseIOTController mIOTController = new BaseIOTController();

    public static OpenAPIManager getInstance() {
        // The lock is taken only while the instance is still missing; the inner check keeps two
        // racing threads from each creating one.
        if (sInstance == null) {
            synchronized (OpenAPIManager.class) {
                if (sInstance == null) sInstance = new OpenAPIManager();
            }
        }
        return sInstance;
    }

    public boolean isLocalMode() {
        return mLocalMode;
    }

    public void enableLocalAPI(boolean enable) {
        mLocalMode = enable;
    }

    public BaseUserController getUserController() {
        return mUserController;
    }

    public BaseDeviceController getDeviceController() {
        return mDeviceController;
    }

    public BaseCloudController getCloudController() {
        return mCloudController;
    }

    public BaseShareController getShareController() {
        return mShareController;
    }

    public BaseIOTController getIOTController() {
        return mIOTController;
    }
}
