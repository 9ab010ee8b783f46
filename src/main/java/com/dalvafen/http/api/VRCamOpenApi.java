/*
 * Builds the cloud API base address from a system property, which is read on each call so a change
 * takes effect at once.
 */
package com.dalvafen.http.api;

/**
 * Addresses of the cloud API. The base address is a setting: the system property "app.api.base"
 * (e.g. "http://127.0.0.1:8080"), read on every call; unset, this machine on port 80.
 */
public class VRCamOpenApi {

    public static final String API_BASE_PROPERTY = "app.api.base";

    /**
     * A constant false, so branches that test it are never taken.
     */
    public static final boolean USE_BETA_HOST = false;

    /**
     * Bundle id the cloud knows the app by: the application's package, set by ModuleHttp.initialize.
     */
    public static String REAL_APP_BUNDLE = "";

    public static String getHostName() {
        // System.getProperty falls back to the default when the property is unset.
        String base = System.getProperty(API_BASE_PROPERTY, "http://127.0.0.1");
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /**
     * The alarm-message service (message STS tokens) lives on the same host.
     */
    public static String getAlarmHostName() {
        return getHostName();
    }
}
