/*
 * Each instance wraps one preferences file by name, and two instances with the same name share it.
 * Getters return fixed defaults for keys never written, and setters write with apply; keys with
 * only a getter here always read their default through this class. Temp keys carry a prefix, so
 * they cannot clash with the setting keys.
 */
package com.bravora.commonutils.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in a named preferences file ("setting" for the user's switches), plus
 * temporary marker keys that flows set and clear.
 */
public class SettingSharePreferencesManager {

    /**
     * Defaults: true for the message pop-up and the preview alarm tips, false for the other
     * switches.
     */
    private static final String KEY_GLOBAL_INTERNAL_MSG_POP = "global_internal_msg_pop";
    private static final String KEY_ENABLE_HW_DECODER = "enable_hw_decoder";
    private static final String KEY_IMAGE_HIGHT = "image_hight";
    private static final String KEY_PREVIEW_ALARM_TIPS = "preview_alarm_tips";
    private static final String KEY_DEVICE_SETUP_TEST = "device_setup_test";
    private static final String KEY_CACHE_USE_WIFI_MAP = "cache_use_wifi_map";
    private static final String KEY_IOT_STS_TOKEN_READ = "iot_sts_token_read";
    private static final String KEY_IOT_STS_TOKEN_WRITE = "iot_sts_token_write";
    private static final String PREFIX_TEMP_KEY = "temp_key#";

    private final SharedPreferences mSP;

    public SettingSharePreferencesManager(Context context, String name) {
        mSP = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * In-app pop-up of alarm messages.
     */
    public boolean isGlobalInternalMsgPopEnable() {
        return mSP.getBoolean(KEY_GLOBAL_INTERNAL_MSG_POP, true);
    }

    public boolean isEnableHWDecoder() {
        return mSP.getBoolean(KEY_ENABLE_HW_DECODER, false);
    }

    /**
     * The floating live window follows the light sensor with its brightness.
     */
    public boolean isImageHight() {
        return mSP.getBoolean(KEY_IMAGE_HIGHT, false);
    }

    /**
     * The alarm tip shown over live view.
     */
    public boolean isPreviewAlarmTipsEnable() {
        return mSP.getBoolean(KEY_PREVIEW_ALARM_TIPS, true);
    }

    public void setPreviewAlarmTipsEnable(boolean enable) {
        mSP.edit().putBoolean(KEY_PREVIEW_ALARM_TIPS, enable).apply();
    }

    /**
     * Log output of the add-device flow for testing.
     */
    public boolean isDeviceSetupTestEnabled() {
        return mSP.getBoolean(KEY_DEVICE_SETUP_TEST, false);
    }

    /**
     * JSON map of the Wi-Fi networks used when adding devices.
     */
    public String getCacheUseWifiMap() {
        // Returns "" when no map was cached, so callers treat an empty string as having no map.
        return mSP.getString(KEY_CACHE_USE_WIFI_MAP, "");
    }

    public void setCacheUseWifiMap(String map) {
        mSP.edit().putString(KEY_CACHE_USE_WIFI_MAP, map).apply();
    }

    /**
     * Both tokens read as "" until they are set.
     */
    public String getKeyIotStsTokenRead() {
        return mSP.getString(KEY_IOT_STS_TOKEN_READ, "");
    }

    public void setKeyIotStsTokenRead(String token) {
        mSP.edit().putString(KEY_IOT_STS_TOKEN_READ, token).apply();
    }

    public String getKeyIotStsTokenWrite() {
        return mSP.getString(KEY_IOT_STS_TOKEN_WRITE, "");
    }

    public void setKeyIotStsTokenWrite(String token) {
        mSP.edit().putString(KEY_IOT_STS_TOKEN_WRITE, token).apply();
    }

    public void addTempKey(String key, String value) {
        // A null value is stored as "", so the key still exists and containTempKey returns true;
        // only clearTempKey removes it.
        mSP.edit().putString(PREFIX_TEMP_KEY + key, value == null ? "" : value).apply();
    }

    public boolean containTempKey(String key) {
        // Tests presence only, so a marker stored with "" counts as set.
        return mSP.contains(PREFIX_TEMP_KEY + key);
    }

    public void clearTempKey(String key) {
        mSP.edit().remove(PREFIX_TEMP_KEY + key).apply();
    }
}
