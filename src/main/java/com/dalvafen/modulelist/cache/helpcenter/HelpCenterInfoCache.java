/*
 * Stores help-centre answers as JSON strings in a private SharedPreferences file and parses them
 * back with JAGson on every read. The singleton only opens the file: cache(context) wraps it in a
 * Cache, and all reads and writes go through that Cache. Writes use apply(), so they reach memory
 * at once and disk later.
 */
package com.dalvafen.modulelist.cache.helpcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravora.commonutils.utils.JAGson;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;

/**
 * What the help centre told about the devices (which company serves each device) and about the
 * companies' service channels, kept on the phone as the server's JSON.
 */
public final class HelpCenterInfoCache {

    private static final String SP_NAME = "help_center_cache";
    private static final String KEY_SUPPORT = "support_center";
    private static final String KEY_SERVICE = "app_service_";

    private static final HelpCenterInfoCache sInstance = new HelpCenterInfoCache();

    private HelpCenterInfoCache() {
    }

    public static HelpCenterInfoCache getInstance() {
        return sInstance;
    }

    public Cache cache(Context context) {
        // The application context is used so that a passed-in Activity is not held by the Cache.
        return new Cache(context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE));
    }

    /**
     * Reading and writing the kept answers.
     */
    public static final class Cache {
        private final SharedPreferences mSp;

        Cache(SharedPreferences sp) {
            mSp = sp;
        }

        public void putSupportCenterInfo(String json) {
            // Replaces the whole stored answer, so devices missing from the new JSON can no longer
            // be found.
            mSp.edit().putString(KEY_SUPPORT, json).apply();
        }

        public void putAppServiceInfo(String area, String companyId, String json) {
            // Key example: area "cn" and companyId "12" give "app_service_cn_12". A null part
            // becomes the text "null" in the key.
            mSp.edit().putString(KEY_SERVICE + area + "_" + companyId, json).apply();
        }

        /**
         * The company that serves the device, null when the help centre did not tell.
         */
        public SupportCenterInfo.DataBean.DeviceBelongListBean getSingleDeviceCompanyInfo(String eseeid) {
            String json = mSp.getString(KEY_SUPPORT, "");
            if (TextUtils.isEmpty(json) || eseeid == null) {
                return null;
            }
            // The stored JSON is parsed again on every call, and a null at any level ends the
            // search with null.
            SupportCenterInfo info = JAGson.getInstance().fromJson(json, SupportCenterInfo.class);
            if (info == null || info.getData() == null || info.getData().getDeviceBelongList() == null) {
                return null;
            }
            for (SupportCenterInfo.DataBean.DeviceBelongListBean bean : info.getData().getDeviceBelongList()) {
                // A linear scan; when ids are duplicated, the first entry wins.
                if (eseeid.equals(bean.getEseeid())) {
                    return bean;
                }
            }
            return null;
        }

        public AppServiceInfo getAppServiceInfo(String area, String companyId) {
            String json = mSp.getString(KEY_SERVICE + area + "_" + companyId, "");
            // A missing key gives the default "", so an empty store returns null without any
            // parsing.
            return TextUtils.isEmpty(json) ? null : JAGson.getInstance().fromJson(json, AppServiceInfo.class);
        }
    }
}
