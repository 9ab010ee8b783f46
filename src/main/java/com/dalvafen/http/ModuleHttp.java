/*
 * Keeps the application context for the http module, and sets up the bundle id and the device data
 * server when the app starts.
 */
package com.dalvafen.http;

import android.content.Context;

import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.database.request.DeviceDBDataServer;

/**
 * The http module's hold on the application context; initialize runs once at start.
 */
public class ModuleHttp {

    private static Context sContext;

    public static void initialize(Context context) {
        // Only the application context is kept, so the static field holds no Activity.
        sContext = context.getApplicationContext();
        // Every cloud call that uses REAL_APP_BUNDLE sees the package name after this line.
        VRCamOpenApi.REAL_APP_BUNDLE = sContext.getPackageName();
        DeviceDBDataServer.serve();
    }

    public static Context getContext() {
        return sContext;
    }
}
