/*
 * Persists app-wide and per-user preferences, flags, timestamps and JSON caches in one private
 * SharedPreferences file, through static getters and setters. initialize must run first. It opens
 * the file and creates the single Editor that every setter reuses, so each apply commits whatever
 * edits are pending on it. Most entries use one fixed key with a fixed default. Others build the
 * key by joining a constant with a device id, an eseeid or the name from UserCache, giving one
 * entry per device or per user. The device display cache and the device belong list are stored as
 * JSON through JAGson, and each update reads, changes and writes back the whole value.
 */
package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.bravora.commonutils.data.DeviceBelongInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.DeviceInfoCacheInfo;
import com.bravora.commonutils.utils.JAGson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class for cache
 */
public class HabitCache {

    private static final String TAG = "HabitCache";

    /**
     * Fallbacks for a missing key: deviceItemType returns -1 and the string getters that use
     * def_string return an empty string.
     */
    private static final int def_int = -1;
    private static final String def_string = "";

    /**
     * Name of the preferences file opened in initialize with MODE_PRIVATE; every key below lives
     * in this one file.
     */
    private static final String SAVE_KEY = "habit_key";

    /**
     * Key for the device list JSON. The two device list methods prefix it with the user name; the
     * unprefixed key is only read as a fallback, and the next write deletes it.
     */
    private static final String KEY_DEVICE_LIST = "device_list";
    private static final String KEY_DEVICE_LIST_SIZE = "device_list_size";

    private static final String KEY_AVAILABLE_CLOUD_STORAGE_LIST = "available_cloud_storage";

    private static final String KEY_HOME_SIDE = "home_side";

    private static final String KEY_NOT_REMIND_PROMO = "not_remind_promo";

    private static final String KEY_NOT_REMIND_ALARM_DISABLE = "not_remind_alarm_disable";

    private static final String KEY_NOT_REMIND_15_MIN_IGNORE = "not_remind_15_min_ignore";

    private static final String KEY_NOT_REMIND_FOURG_DEVICEID = "not_remind_fourg_DEVICEID";

    private static final String KEY_HOME_SIDE_PROMPT = "home_side_prompt";

    /**
     * Public so other classes can refer to the same key; getCloudServiceFirstTips reads it with
     * true as the default.
     */
    public static final String KEY_CLOUD_SERVICE_FIRST_TIPS = "cloudservicefirsttips";

    private static final String KEY_BACKUP_ENTRY_MERGE_PROMPT = "backup_entry_merge_prompt";

    private static final String KEY_DISPLAY_ASPECT_SETTING_PROMPT = "display_aspect_setting_prompt";

    private static final String KEY_DISPLAY_SIGNAL_STRENGTH_SPROMPT = "display_signal_strength_prompt";

    private static final String KEY_NOT_REMIND_NIGHT_VERSION_TIPS = "not_remind_night_version_tips";

    private static final String KEY_DEVICE_MODEL_ESEEID = "device_model_eseeid";

    private static final String KEY_DEVICE_CACHE = "device_cache";

    private static final String KEY_PTZ_CACHE = "ptz_cache";

    private static final String KEY_CAT_SIGN_CACHE = "cat_sign_cache";

    private static final String KEY_PRESET_DISPLAY_MODE = "preset_display_mode";

    /**
     * Public key for the cruise mode string, which getPTZCruiseMode reads with "none" as the
     * default.
     */
    public static final String KEY_PTZ_CRUISE_MODE = "ptz_cruiseMode";

    /**
     * Prefix joined with a device id, giving one close-up flag per device.
     */
    private static final String KEY_CLOSEUP_VIEW_ENABLE = "closeup_view_enable_";

    private static final String KEY_PRESET_CACHE = "preset_cache";

    private static final String KEY_CHECK_FW_VERSION = "key_check_fw_version";

    private static final String KEY_NOT_REMIND_FW_UPGRADE = "not_remind_fw_upgrade";

    private static final String KEY_CUSTOM_TIME = "custom_time";

    private static final String KEY_UPGRADE_SHOWED_VERSION = "upgrade_showed_version";

    private static final String KEY_IPADDR = "ipaddr";

    private static final String KEY_FIRST_INSTALL = "first_install";

    private static final String KEY_RATIO_TIME = "ratio_time";

    private static final String KEY_SHOW_AD_TIME = "show_ad_time";

    private static final String KEY_SHOW_APK_DOWNLOAD_TIME = "show_apk_download_time";

    private static final String KEY_SHOW_ADMOB_TIME = "show_admob_time";

    private static final String KEY_SHOW_AD_NUMBER = "show_ad_number2";

    private static final String KEY_SHOW_ADMOB_NUMBER = "show_admob_number";

    private static final String KEY_ADD_DEV_WITH_SHARE_MODE = "add_dev_with_share_mode";

    private static final String KEY_APK_DOWNLOAD_ID = "download_apk_id";

    private static final String KEY_APK_DOWNLOAD_INFO = "download_apk_info";

    private static final String KEY_ADVERT_CACHE = "advert_cache";

    private static final String KEY_SHOW_VERSION_NEW_GUIDE = "show_version_new_guide";

    private static final String KEY_AD_TYPE = "ad_type";

    private static final String KEY_DEVICE_ITEM_TYPE = "device_item_type";

    private static final String KEY_ENABLE_CLOUD_STROE = "enable_cloud_store";

    private static final String KEY_OPEN_CLOUD_TIP_FOR_VIEW_FULL_VIDEL = "open_cloud_tip_for_view_full_videl";

    /**
     * Middle part of a three-part key: the user name, this text, then the device id.
     */
    private static final String KEY_DELETE_DEVICE_PASSWORD_OF = "_delete_device_password_of_";

    // live sound
    private static final String KEY_ENABLE_LIVE_SOUND = "_enable_live_sound_";
    // event sound
    private static final String KEY_ENABLE_EVENT_SOUND = "_enable_event_sound_";
    /**
     * Single global string entry with an empty default.
     */
    private static final String KEY_DEVICE_LOG_PMA = "device_log_pma";

    private static final String KEY_PAY_WAY = "pay_way";

    /**
     * The stored key text differs from the constant name. Values already saved are only found
     * again if the string stays exactly as written.
     */
    private static final String KEY_IOT4G = "oit4G";

    private static final String KEY_MODEL_PIXEL_CHANGE_CONFIG = "modelPixelChangeConfig";

    private static final String KEY_SHOW_OFF_WHITE_LIGHT = "show_off_white_light";
    private static final String KEY_ENABLE_LAND_FULL_SCREEN = "enable_land_full_screen";

    private static final String KEY_ENABLE_LAND_PARALLEL = "enable_land_parallel";

    private static final String KEY_SHOW_BUY_CLOUD_TIPS_TIME = "event_show_buy_cloud_tips_device_time";

    private static final String KEY_SHOW_BUY_CLOUD_TIPS_TIME_PUSH = "push_show_buy_cloud_tips_device_time";

    private static final String KEY_SHOW_BUY_CLOUD_TIPS_TIME_ALERT = "alert_show_buy_cloud_tips_device_time";

    private static final String KEY_DIGITAL_ZOOM_FIRST_COME = "digitalZoomFirstCome";

    private static final String KEY_SINGLE_DEVICE = "single_device";

    private static final String KEY_FIRST_REQUEST_BLUETOOTH_PERMISSION = "first_request_bluetooth_permission";

    /**
     * These prefixes are followed by the user name, unlike most per-user keys here, where the name
     * comes first.
     */
    private static final String KEY_SUPPORT_CLOUD_DEVICE = "support_cloud_device_";
    private static final String KEY_SUPPORT_4G_DEVICE = "support_4g_device_";

    private static final String KEY_IGNORE_BLUETOOTH_DEVICES = "ignore_bluetooth_devices";

    private static final String KEY_FLOAT_CLOSE_TIME_OF = "float_close_time_of_";

    private static final String KEY_LAST_PUSH_CONTENT = "last_push_content";

    private static final String KEY_LAST_CALL_INFO = "last_call_info";

    private static final String KEY_MULTI_CHANNEL_DEV_EDIT_PWD_FLAG = "multi_channel_dev_edit_pwd_flag";

    /**
     * Suffix appended after an eseeid, giving one warning entry per device.
     */
    private static final String KEY_DEVICE_ON_LINE_WARING_INFO = "device_on_line_waring_info";

    private static final String KEY_LAST_USE_QR_ADD_DEV_INFO = "last_use_qr_add_dev_info";

    /**
     * Suffix after the user name, for the per-user JSON list of DeviceBelongInfo entries.
     */
    private static final String KEY_DEVICE_BELONG_INFO = "device_belong_info";

    private static final String KEY_KP2P_SSL_SWITCH = "kp2p_ssl_switch";

    /**
     * Prefix joined with an eseeid, giving one show-cloud time per device.
     */
    private static final String KEY_DEVICE_LIST_ITEM_SHOW_CLOUD = "device_list_item_show_cloud_";

    private static final String KEY_DEVICE_LIST_ITEM_SHOW_CLOUD_INDEX = "device_list_item_show_cloud_index";

    private static final String KEY_DEVICE_ADD_TIME = "device_add_time_";

    private static final String KEY_APP_SUPPORT_HOT_START = "app_support_hot_start";

    /**
     *  record info for to show prompt
     * */
    private static final String KEY_SERVICE_PROMPT_INFO = "service_prompt_info";

    private static final String KEY_SERVICE_PROMPT_SHOW_NO_MORE_INFO = "service_prompt_show_no_more_info";

    private static final String KEY_CLOUD_REMIND_STRATEGY_A_BOUNDARY = "cloud_remind_strategy_a_boundary";

    private static final String KEY_CLOUD_REMIND_STRATEGY_B_BOUNDARY = "cloud_remind_strategy_b_boundary";

    private static final String KEY_CLOUD_REMIND_STRATEGY_A_MAX_COUNT = "cloud_remind_strategy_a_max_count";

    private static final String KEY_CLOUD_REMIND_STRATEGY_B_MAX_COUNT = "cloud_remind_strategy_b_max_count";

    private static final String KEY_MAX_PREVIEW_DURATION = "max_preview_duration";

    /**
     * These two suffixes follow the user name, so each user has their own panel open time and
     * guide flag. The last chosen device id key is used without a prefix.
     */
    private static final String KEY_ACTIVE_PANEL_OPEN_TIME = "_active_panel_open_time";

    private static final String KEY_ACTIVE_PANEL_GUIDE = "_active_panel_guide";

    private static final String KEY_ACTIVE_PANEL_LAST_CHOOSE_DEVICE_ID = "_active_panel_last_choose_device_id";

    private static final String KEY_APP_FIRST_ON_CREATE_MAIN_ACTIVITY = "app_first_on_create_main_activity";

    private static final String KEY_UPLOAD_REFRESH_LIST_TIME = "upload_refresh_list_time";

    private static final String KEY_LAST_LEAVE_APP_TIME = "last_leave_app_time";

    private static final String KEY_LOCATION_PERMISSION_NOT_TIP = "location_permission_not_tip";

    private static final String KEY_BLE_PERMISSION_NOT_TIP = "ble_permission_not_tip";

    private static final String KEY_HIDE_BLE_REBOOT_OWNER = "hide_ble_reboot_owner";

    private static final String KEY_HIDE_BLE_REBOOT_SHARER = "hide_ble_reboot_sharer";

    private static final String KEY_DOORBELL_TURN_ON_REALTIME_TIME = "doorbell_turn_on_realtime_time";

    private static final String KEY_MODEL_SWITCH_CONFIG_STATUS = "model_switch_config_status";

    /**
     * Both are null until initialize runs, so any getter or setter called earlier throws
     * NullPointerException. All setters share the one editor, so a single apply commits every
     * change queued on it so far, including changes queued by other methods.
     */
    private static SharedPreferences mSP;
    private static SharedPreferences.Editor mEditor;

    public static void initialize(final Context context) {
        // Calling initialize again reopens the file and replaces the shared editor. The context is
        // used only here and is not kept in a field.
        mSP = context.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
        mEditor = mSP.edit();
    }

    public static String getDeviceOnLineWaringInfo(String eseeid) {
        // The key is the eseeid followed by the suffix, so each device keeps its own warning text;
        // returns an empty string when none was saved.
        return mSP.getString(eseeid + KEY_DEVICE_ON_LINE_WARING_INFO, def_string);
    }

    public static void setDeviceOnLineWaringInfo(String eseeid, String info) {
        mEditor.putString(eseeid + KEY_DEVICE_ON_LINE_WARING_INFO, info);
        mEditor.apply();
    }

    public static void setDeviceItemType(int type) {
        // deviceItemType returns -1 when no type was saved, which tells "never set" apart from any
        // stored type value.
        mEditor.putInt(KEY_DEVICE_ITEM_TYPE, type);
        mEditor.apply();
    }

    public static int deviceItemType() {
        return mSP.getInt(KEY_DEVICE_ITEM_TYPE, def_int);
    }

    public static void setEnableCloudStore(boolean enable) {
        // Cloud store switch; enableCloudStore returns false until a value is written.
        mEditor.putBoolean(KEY_ENABLE_CLOUD_STROE, enable);
        mEditor.apply();
    }

    public static boolean enableCloudStore() {
        return mSP.getBoolean(KEY_ENABLE_CLOUD_STROE, false);
    }

    public static void setPayWay(String payWay) {
        mEditor.putString(KEY_PAY_WAY, payWay);
        mEditor.apply();
    }

    public static String getPayWay() {
        return mSP.getString(KEY_PAY_WAY, def_string);
    }

    public static void setIOT4G(int oit4G) {
        // Stored as a plain int with 0 as the read default, unlike the boolean flags around it.
        mEditor.putInt(KEY_IOT4G, oit4G);
        mEditor.apply();
    }

    public static int getIOT4G() {
        return mSP.getInt(KEY_IOT4G, 0);
    }

    public static void setModelPixelChangeConfig(String config) {
        mEditor.putString(KEY_MODEL_PIXEL_CHANGE_CONFIG, config);
        mEditor.apply();
    }

    public static String getModelPixelChangeConfig() {
        return mSP.getString(KEY_MODEL_PIXEL_CHANGE_CONFIG, "");
    }

    public static void setKp2pSslSwitch(boolean kp2pSslSwitch) {
        // Saved as int 1 or 0 rather than a boolean. isKp2pSslSwitch treats any value above zero
        // as on, so an int such as 2 under this key also reads as true.
        mEditor.putInt(KEY_KP2P_SSL_SWITCH, (kp2pSslSwitch) ? 1 : 0);
        mEditor.apply();
    }

    public static boolean isKp2pSslSwitch() {
        return mSP.getInt(KEY_KP2P_SSL_SWITCH, 0) > 0;
    }

    public static String getDeviceListCache() {
        // Reads the per-user entry first. If it is empty or "[]", falls back to the unprefixed
        // key, where empty or "[]" becomes "". If the unprefixed key is absent, the per-user value
        // is returned as read, which can be "[]". Example: a user entry "[]" and an unprefixed
        // entry "[{...}]" return the unprefixed list.
        String deviceCache = mSP.getString(UserCache.getInstance().getUserName() + KEY_DEVICE_LIST, "");
        if(TextUtils.isEmpty(deviceCache) || TextUtils.equals("[]", deviceCache)) {
            if(mSP.contains(KEY_DEVICE_LIST)) {
                deviceCache = mSP.getString(KEY_DEVICE_LIST, "");
                if(TextUtils.isEmpty(deviceCache) || TextUtils.equals("[]", deviceCache)) {
                    deviceCache = "";
                }
            }
        }
        return deviceCache;
    }

    public static void setDeviceListCache(String deviceList) {
        String cacheString = deviceList;
        // Turns "[]" into "" so readers can treat both as no devices; any other text is stored
        // unchanged.
        if(!TextUtils.isEmpty(cacheString) && TextUtils.equals("[]", cacheString)) {
            cacheString = "";
        }
        mEditor.putString(UserCache.getInstance().getUserName() + KEY_DEVICE_LIST, cacheString);
        // The unprefixed key is removed in the same apply. After the first write,
        // getDeviceListCache no longer falls back to it for any user.
        if(mSP.contains(KEY_DEVICE_LIST)) {
            mEditor.remove(KEY_DEVICE_LIST);
        }
        mEditor.apply();
    }

    //获取商品是否可用
    public static boolean getAvailableCloudStorage() {
        // Returns false until setAvailableCloudStorage stores a value.
        return mSP.getBoolean(KEY_AVAILABLE_CLOUD_STORAGE_LIST, false);
    }

    //设置商品是否可用
    public static void setAvailableCloudStorage(boolean flag) {
        mEditor.putBoolean(KEY_AVAILABLE_CLOUD_STORAGE_LIST , flag);
        mEditor.apply();
    }

    public static int getHomeSide() {
        // Returns 2 when no side was stored.
        return mSP.getInt(KEY_HOME_SIDE, 2);
    }

    public static void setHomeSide(int home_side) {
        mEditor.putInt(KEY_HOME_SIDE, home_side);
        mEditor.apply();
    }

    public static boolean getNotRemindPromo() {
        return mSP.getBoolean(KEY_NOT_REMIND_PROMO, false);
    }

    public static void setNotRemindPromo(boolean notRemind) {
        mEditor.putBoolean(KEY_NOT_REMIND_PROMO, notRemind);
        mEditor.apply();
    }

    //按设备id保存是否不再提示4G
    public static void setNotRemindFourG(boolean is4GShow, String deviceid) {
        // The device id itself is the key. setOtherFourGTips uses "Other" plus the same id, so the
        // two flags for one device are kept apart; both read back as false when unset.
        mEditor.putBoolean(deviceid, is4GShow);
        mEditor.apply();
    }

    public static boolean getNotRemindFourG(String deviceid) {
        return mSP.getBoolean(deviceid, false);
    }

    public static void setOtherFourGTips(boolean is4GShow, String deviceid) {
        mEditor.putBoolean("Other" + deviceid, is4GShow);
        mEditor.apply();
    }

    public static boolean getNotRemindAlarm() {
        return mSP.getBoolean(KEY_NOT_REMIND_ALARM_DISABLE, false);
    }

    public static void setNotRemindAlarm(boolean disable) {
        mEditor.putBoolean(KEY_NOT_REMIND_ALARM_DISABLE, disable);
        mEditor.apply();
    }

    public static boolean getNotRemind15MinIgnore() {
        return mSP.getBoolean(KEY_NOT_REMIND_15_MIN_IGNORE, false);
    }

    public static void setNotRemind15MinIgnore(boolean ignore) {
        mEditor.putBoolean(KEY_NOT_REMIND_15_MIN_IGNORE, ignore);
        mEditor.apply();
    }

    public static void setKeyCloudServiceFirstTips(boolean keyCloudServiceFirstTips) {
        // getCloudServiceFirstTips defaults to true, so the tip counts as pending until false is
        // written here.
        mEditor.putBoolean(KEY_CLOUD_SERVICE_FIRST_TIPS, keyCloudServiceFirstTips);
        mEditor.apply();
    }

    public static boolean getCloudServiceFirstTips() {
        return mSP.getBoolean(KEY_CLOUD_SERVICE_FIRST_TIPS, true);
    }

    public static boolean getOtherFourGTips(String deviceid) {
        return mSP.getBoolean("Other" + deviceid, false);
    }

    public static boolean getHomeSidePrompt() {
        return mSP.getBoolean(KEY_HOME_SIDE_PROMPT, true);
    }

    public static void setHomeSidePrompt(boolean prompt) {
        mEditor.putBoolean(KEY_HOME_SIDE_PROMPT, prompt);
        mEditor.apply();
    }

    public static String getDeviceModelLink() {
        // The key is the user name followed by the suffix, so each user keeps their own value; the
        // setter builds the same key.
        String key = UserCache.getInstance().getUserName() + KEY_DEVICE_MODEL_ESEEID;
        return mSP.getString(key, def_string);
    }

    public static void setDeviceModelLink(String deviceModelLink) {
        String key = UserCache.getInstance().getUserName() + KEY_DEVICE_MODEL_ESEEID;
        mEditor.putString(key, deviceModelLink).apply();
    }

    public static String getDeviceCache() {
        // Raw JSON of a DeviceInfoCacheInfo. saveDeviceDisplayCache and getDeviceDisplayCache
        // parse it and write it back.
        return mSP.getString(KEY_DEVICE_CACHE, def_string);
    }

    public static void setDeviceCache(String deviceCache) {
        mEditor.putString(KEY_DEVICE_CACHE, deviceCache).apply();
    }

    public static String getAdvertCache(){
        // The advert, PTZ, cat sign and preset caches are each a single string with an empty
        // default and no parsing in this class.
        return mSP.getString(KEY_ADVERT_CACHE, def_string);
    }

    public static void setAdvertCache(String advertCache) {
        mEditor.putString(KEY_ADVERT_CACHE, advertCache).apply();
    }

    public static String getPTZCache() {
        return mSP.getString(KEY_PTZ_CACHE, def_string);
    }

    public static void setPTZCache(String PTZCache) {
        mEditor.putString(KEY_PTZ_CACHE, PTZCache).apply();
    }

    public static String getCatSignCache() {
        return mSP.getString(KEY_CAT_SIGN_CACHE, def_string);
    }

    public static void setCatSignCache(String catSignCache) {
        mEditor.putString(KEY_CAT_SIGN_CACHE, catSignCache).apply();
    }

    public static int getPresetDisplayMode(int def) {
        // The caller supplies the default, because no fixed one is kept for this key.
        return mSP.getInt(KEY_PRESET_DISPLAY_MODE, def);
    }

    public static void setPresetDisplayMode(int presetDisplayMode) {
        mEditor.putInt(KEY_PRESET_DISPLAY_MODE, presetDisplayMode).apply();
    }

    public static String getPTZCruiseMode() {
        // Returns "none" when no mode was stored.
        return mSP.getString(KEY_PTZ_CRUISE_MODE, "none");
    }

    public static void setPTZCruiseMode(String PTZCruiseMode) {
        // Passing "none" returns without writing. A stored mode therefore can't be set back to
        // "none" through this method.
        if(PTZCruiseMode.equals("none"))return;
        mEditor.putString(KEY_PTZ_CRUISE_MODE, PTZCruiseMode).apply();
    }

    public static boolean isCloseupViewEnable(String deviceId) {
        // Defaults to true, so close-up view counts as on for any device with no stored flag.
        return mSP.getBoolean(KEY_CLOSEUP_VIEW_ENABLE + deviceId, true);
    }

    public static void setCloseupViewEnable(String deviceId, boolean enable) {
        mEditor.putBoolean(KEY_CLOSEUP_VIEW_ENABLE + deviceId, enable).apply();
    }

    public static String getPresetCache() {
        return mSP.getString(KEY_PRESET_CACHE, def_string);
    }

    public static void setPresetCache(String PresetsDeviceCache) {
        mEditor.putString(KEY_PRESET_CACHE, PresetsDeviceCache).apply();
    }

    //保存设备显示缓存，通道为 -2 时不区分通道
    public static boolean saveDeviceDisplayCache(DeviceInfoCacheInfo.DeviceDisplayBean info) {
        // Passes -2, so an existing entry is replaced by matching on the connect key alone,
        // whatever its channel.
        return saveDeviceDisplayCache(info, -2);
    }

    /**
     * Replaces the cached entry with the same device connect key with info and appends info at the
     * end of the list. Unless channel is -2, the match must also have the same channel. The whole
     * JSON is then written back. Returns false for null info or when the cache was empty, and true
     * once an existing cache was rewritten.
     */
    public static boolean saveDeviceDisplayCache(DeviceInfoCacheInfo.DeviceDisplayBean info, int channel) {
        if (info == null)
            return false;

        DeviceInfoCacheInfo infoCacheInfo;
        String deviceCache = getDeviceCache();
        // With an empty cache, a new list holding only info is saved, yet false is returned even
        // though info was stored.
        if(!TextUtils.isEmpty(deviceCache)) {
            infoCacheInfo = JAGson.getInstance().fromJson(deviceCache, DeviceInfoCacheInfo.class);
        } else {
            infoCacheInfo = new DeviceInfoCacheInfo();
            List<DeviceInfoCacheInfo.DeviceDisplayBean> deviceDisplayBeanList = new ArrayList<>();
            deviceDisplayBeanList.add(info);
            infoCacheInfo.setDeviceDisplay(deviceDisplayBeanList);
            setDeviceCache(JAGson.getInstance().toJson(infoCacheInfo));
            return false;
        }

        if (infoCacheInfo != null) {

            List<DeviceInfoCacheInfo.DeviceDisplayBean> deviceDisplayBeanList = infoCacheInfo.getDeviceDisplay();
            if (deviceDisplayBeanList != null) {
                // Only the first matching entry is removed before the break. Example: with entries
                // (K,0) and (K,1), saving (K,1) on channel 1 removes the old (K,1) and appends the
                // new one, leaving (K,0) then (K,1).
                for (int i = 0; i < deviceDisplayBeanList.size(); i++) {
                    DeviceInfoCacheInfo.DeviceDisplayBean displayBean = deviceDisplayBeanList.get(i);
                    // An info whose connect key is empty matches nothing, so it is appended
                    // without replacing any entry.
                    if(displayBean!=null && !TextUtils.isEmpty(info.getDeviceConnectKey()) && info.getDeviceConnectKey().equals(displayBean.getDeviceConnectKey())) {
                        if(channel==-2) {
                            deviceDisplayBeanList.remove(displayBean);
                            break;
                        }else if(displayBean.getChannel()==channel){
                            deviceDisplayBeanList.remove(displayBean);
                            break;
                        }
                    }
                }
                // Appended whether or not a match was removed, so a new device adds an entry and
                // an existing one moves to the end.
                deviceDisplayBeanList.add(info);
            }

            // Written even when the parsed object had no list; in that case info is not added.
            setDeviceCache(JAGson.getInstance().toJson(infoCacheInfo));

            return true;
        } else {
            return false;
        }
    }

    public static DeviceInfoCacheInfo.DeviceDisplayBean getDeviceDisplayCache(String eseeid) {
        // Passes -2, so the first entry with this eseeid is returned whatever its channel.
        return getDeviceDisplayCache(eseeid, -2);
    }

    //获取设备显示缓存，通道为 -2 时不区分通道
    public static DeviceInfoCacheInfo.DeviceDisplayBean getDeviceDisplayCache(String eseeid, int channel) {
        // Returns the first entry whose connect key equals eseeid and, when channel is not -2,
        // whose channel matches too. Returns null for an empty eseeid, an empty cache or no match.
        // Each call parses the whole JSON again, so the bean returned is a new object and changing
        // it has no effect until it is saved.
        String cacheStr = getDeviceCache();
        if (TextUtils.isEmpty(cacheStr) || TextUtils.isEmpty(eseeid)) {
            return null;
        }

        DeviceInfoCacheInfo infoCacheInfo = JAGson.getInstance().fromJson(cacheStr, DeviceInfoCacheInfo.class);
        if (infoCacheInfo != null) {
            for (int i = 0; i < infoCacheInfo.getDeviceDisplay().size(); i++) {
                DeviceInfoCacheInfo.DeviceDisplayBean deviceDisplayInfo = infoCacheInfo.getDeviceDisplay().get(i);
                if(deviceDisplayInfo!=null) {
                    if (eseeid.equals(deviceDisplayInfo.getDeviceConnectKey())) {
                        if(channel==-2) {
                            return deviceDisplayInfo;
                        }else if(channel==deviceDisplayInfo.getChannel()){
                            return deviceDisplayInfo;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static boolean getBackupEntryMergePrompt() {
        return mSP.getBoolean(KEY_BACKUP_ENTRY_MERGE_PROMPT, false);
    }

    public static void setBackupEntryMergePrompt(boolean prompt) {
        mEditor.putBoolean(KEY_BACKUP_ENTRY_MERGE_PROMPT, prompt);
        mEditor.apply();
    }

    public static boolean getDisplayAspectSettingPrompt() {
        return mSP.getBoolean(KEY_DISPLAY_ASPECT_SETTING_PROMPT, false);
    }

    public static void setDisplayAspectSettingPrompt(boolean prompt) {
        mEditor.putBoolean(KEY_DISPLAY_ASPECT_SETTING_PROMPT, prompt);
        mEditor.apply();
    }

    public static boolean getDisplaySignalStrengthPrompt() {
        return mSP.getBoolean(KEY_DISPLAY_SIGNAL_STRENGTH_SPROMPT, false);
    }

    public static void setDisplaySignalStrengthPrompt(boolean prompt) {
        mEditor.putBoolean(KEY_DISPLAY_SIGNAL_STRENGTH_SPROMPT, prompt);
        mEditor.apply();
    }

    public static boolean shouldCheckFWVersion() {
        // Defaults to true, so the firmware check runs until setCheckFWVersion(false) is stored.
        return mSP.getBoolean(KEY_CHECK_FW_VERSION, true);
    }

    public static void setCheckFWVersion(boolean need) {
        mEditor.putBoolean(KEY_CHECK_FW_VERSION, need);
        mEditor.apply();
    }

    public static void setNoRemindFWUpgrade(String info) {
        mEditor.putString(KEY_NOT_REMIND_FW_UPGRADE, info);
        mEditor.apply();
    }

    public static String getNoRemindFWUpgrade() {
        // The default is the text of an empty JSON array rather than an empty string.
        return mSP.getString(KEY_NOT_REMIND_FW_UPGRADE, "[]");
    }

    public static long getCustomTime() {
        // The time and count entries from here to the admob count return 0 when nothing was
        // stored.
        return mSP.getLong(KEY_CUSTOM_TIME, 0);
    }

    public static void setCustomTime(long time) {
        mEditor.putLong(KEY_CUSTOM_TIME, time);
        mEditor.apply();
    }

    public static long getShowAdTime() {
        return mSP.getLong(KEY_SHOW_AD_TIME, 0);
    }

    public static void setShowAdTime(long time) {
        mEditor.putLong(KEY_SHOW_AD_TIME, time);
        mEditor.apply();
    }

    public static long getShowAdmobTime() {
        return mSP.getLong(KEY_SHOW_ADMOB_TIME, 0);
    }

    public static void setShowAdmobTime(long time) {
        mEditor.putLong(KEY_SHOW_ADMOB_TIME, time);
        mEditor.apply();
    }

    public static int getShowAdNumbers() {
        // The ad count is an int under a key ending in 2, while the admob count below is a long. A
        // key must be read with the getter of the type it was written with, or SharedPreferences
        // throws ClassCastException.
        return mSP.getInt(KEY_SHOW_AD_NUMBER, 0);
    }

    public static void setShowAdNumbers(int number) {
        mEditor.putInt(KEY_SHOW_AD_NUMBER, number);
        mEditor.apply();
    }

    public static long getShowAdmobNumbers() {
        return mSP.getLong(KEY_SHOW_ADMOB_NUMBER, 0);
    }

    public static void setShowAdmobNumbers(long numbers) {
        mEditor.putLong(KEY_SHOW_ADMOB_NUMBER, numbers);
        mEditor.apply();
    }

    public static boolean isFirstInstall() {
        // Returns true until setFirstInstall(false) is stored.
        return mSP.getBoolean(KEY_FIRST_INSTALL, true);
    }

    public static void setFirstInstall(boolean first) {
        mEditor.putBoolean(KEY_FIRST_INSTALL, first);
        mEditor.apply();
    }

    public static void setIpaddr(String ipaddr) {
        mEditor.putString(KEY_IPADDR, ipaddr);
        mEditor.apply();
    }

    public static String getIpaddr() {
        return mSP.getString(KEY_IPADDR, "");
    }

    public static long getRatioTime() {
        return mSP.getLong(KEY_RATIO_TIME, 0);
    }

    public static void setRatioTime(long time) {
        mEditor.putLong(KEY_RATIO_TIME, time);
        mEditor.apply();
    }

    public static boolean useShareModeWhenAddDev() {
        // Defaults to true, so share mode is used when adding a device until false is stored.
        return mSP.getBoolean(KEY_ADD_DEV_WITH_SHARE_MODE, true);
    }

    public static void updateAddDevModeWithShare(boolean use) {
        mEditor.putBoolean(KEY_ADD_DEV_WITH_SHARE_MODE, use);
        mEditor.apply();
    }

    public static void cacheApkDownloadId(long downloadApkId) {
        // An id of 0 also empties the download info through cacheApkDownloadInfo, which applies a
        // second time on the shared editor.
        mEditor.putLong(KEY_APK_DOWNLOAD_ID, downloadApkId);
        mEditor.apply();

        if (downloadApkId == 0) {
            // clear download info when reset download id
            cacheApkDownloadInfo("");
        }
    }

    public static long getCacheApkDownloadId() {
        // Returns 0 when nothing is stored, the same value cacheApkDownloadId treats as a reset.
        return mSP.getLong(KEY_APK_DOWNLOAD_ID, 0L);
    }

    public static void cacheApkDownloadInfo(String info) {
        mEditor.putString(KEY_APK_DOWNLOAD_INFO, info);
        mEditor.apply();
    }

    public static String getCacheApkDownloadInfo() {
        return mSP.getString(KEY_APK_DOWNLOAD_INFO, "");
    }

    /*
     * 是否显示新手引导
     */
    public static boolean shouldShowNewVersionGuide() {
        // Defaults to true, so the guide shows until setShowVersionNewGuide(false) is stored.
        return mSP.getBoolean(KEY_SHOW_VERSION_NEW_GUIDE, true);
    }

    public static void setShowVersionNewGuide(boolean ok) {
        mEditor.putBoolean(KEY_SHOW_VERSION_NEW_GUIDE, ok);
        mEditor.apply();
    }

    public static boolean getNotRemindNightModeTips() {
        return mSP.getBoolean(KEY_NOT_REMIND_NIGHT_VERSION_TIPS, false);
    }

    public static void setNotRemindNightModeTips(boolean flag) {
        mEditor.putBoolean(KEY_NOT_REMIND_NIGHT_VERSION_TIPS, flag);
        mEditor.apply();
    }

    public static void setAdType(int type) {
        mEditor.putInt(KEY_AD_TYPE, type);
        mEditor.apply();
    }

    public static int getAdType() {
        // Returns -1 when no ad type was stored.
        return mSP.getInt(KEY_AD_TYPE, -1);
    }

    /*
     * apk 下载提示的显示时间
     */
    public static void setShowApkDownloadTime(long time) {
        // Stored as a long with 0 returned by the getter when unset.
        mEditor.putLong(KEY_SHOW_APK_DOWNLOAD_TIME, time).apply();
    }

    public static long getShowApkDownloadTime() {
        return mSP.getLong(KEY_SHOW_APK_DOWNLOAD_TIME, 0L);
    }

    public static void setUpgradeShowedVersion(String upgradeVersion) {
        mEditor.putString(KEY_UPGRADE_SHOWED_VERSION, upgradeVersion).apply();
    }

    public static String getUpgradeShowedVersion() {
        return mSP.getString(KEY_UPGRADE_SHOWED_VERSION, "");
    }

    public static void setShowOffWhiteLight(boolean showOffWhiteLight) {
        mEditor.putBoolean(KEY_SHOW_OFF_WHITE_LIGHT, showOffWhiteLight);
        mEditor.apply();
    }

    public static boolean getShowOffWhiteLight() {
        // Defaults to true, so the option counts as shown until false is stored.
        return mSP.getBoolean(KEY_SHOW_OFF_WHITE_LIGHT, true);
    }

    public static void setEnableLandFullScreen(boolean enableFullScreen) {
        mEditor.putBoolean(KEY_ENABLE_LAND_FULL_SCREEN, enableFullScreen);
        mEditor.apply();
    }

    public static boolean isEnableLandFullScreen() {
        // The default is the result of isLieJuStyle() on the JAODMManager instance. Java evaluates
        // that argument on every call, even when a stored value exists and is returned instead.
        return mSP.getBoolean(KEY_ENABLE_LAND_FULL_SCREEN, JAODMManager.mJAODMManager.getJaMe().isLieJuStyle());
    }

    public static void setShowBuyCloudTipsTime(String time) {
        // All three buy-cloud tip times are stored as strings, not longs, and read back as "" when
        // unset.
        mEditor.putString(KEY_SHOW_BUY_CLOUD_TIPS_TIME, time);
        mEditor.apply();
    }

    public static String getShowBuyCloudTipsTime() {
        return mSP.getString(KEY_SHOW_BUY_CLOUD_TIPS_TIME, "");
    }

    public static void setShowPushBuyCloudTipsTime(String time) {
        mEditor.putString(KEY_SHOW_BUY_CLOUD_TIPS_TIME_PUSH, time);
        mEditor.apply();
    }

    public static String getShowPushBuyCloudTipsTime() {
        return mSP.getString(KEY_SHOW_BUY_CLOUD_TIPS_TIME_PUSH, "");
    }

    public static void setShowAlertBuyCloudTipsTime(String time) {
        mEditor.putString(KEY_SHOW_BUY_CLOUD_TIPS_TIME_ALERT, time);
        mEditor.apply();
    }

    public static String getShowAlertBuyCloudTipsTime() {
        return mSP.getString(KEY_SHOW_BUY_CLOUD_TIPS_TIME_ALERT, "");
    }

    public static void setKeyDigitalZoomFirstCome(boolean keyDigitalZoomFirstCome) {
        mEditor.putBoolean(KEY_DIGITAL_ZOOM_FIRST_COME, keyDigitalZoomFirstCome);
        mEditor.apply();
    }

    public static boolean getDigitalZoomFirstCome() {
        // Defaults to true until a value is stored.
        return mSP.getBoolean(KEY_DIGITAL_ZOOM_FIRST_COME, true);
    }

    public static void setSingleDevice(boolean keyDigitalZoomFirstCome) {
        // The key is the user name plus the suffix, so this flag is kept per user; isSingleDevice
        // returns false when unset.
        mEditor.putBoolean(UserCache.getInstance().getUserName() + KEY_SINGLE_DEVICE, keyDigitalZoomFirstCome);
        mEditor.apply();
    }

    public static boolean isSingleDevice() {
        return mSP.getBoolean(UserCache.getInstance().getUserName() + KEY_SINGLE_DEVICE, false);
    }

    public static void setFirstOpenBlueTooth(boolean first) {
        // Defaults to true in isFirstOpenBlueTooth until a value is stored.
        mEditor.putBoolean(KEY_FIRST_REQUEST_BLUETOOTH_PERMISSION, first).apply();
    }

    public static boolean isFirstOpenBlueTooth() {
        return mSP.getBoolean(KEY_FIRST_REQUEST_BLUETOOTH_PERMISSION, true);
    }

    public static String getIgnoreBleList() {
        // Defaults to "[]", so an unset list reads as empty JSON array text.
        return mSP.getString(KEY_IGNORE_BLUETOOTH_DEVICES, "[]");
    }

    public static void cacheIgnoreBleList(String list) {
        mEditor.putString(KEY_IGNORE_BLUETOOTH_DEVICES, list).apply();
    }

    public static void setSupportCloudDevice(boolean get) {
        // The key puts the user name after the prefix; the getter defaults to false. The 4G pair
        // below follows the same layout.
        mEditor.putBoolean(KEY_SUPPORT_CLOUD_DEVICE+UserCache.getInstance().getUserName(), get);
        mEditor.apply();
    }

    public static boolean getSupportCloudDevice() {
        return mSP.getBoolean(KEY_SUPPORT_CLOUD_DEVICE+UserCache.getInstance().getUserName(),false);
    }

    public static void setSupport4GDevice(boolean get) {
        mEditor.putBoolean(KEY_SUPPORT_4G_DEVICE+UserCache.getInstance().getUserName(), get);
        mEditor.apply();
    }

    public static boolean getSupport4GDevice() {
        return mSP.getBoolean(KEY_SUPPORT_4G_DEVICE+UserCache.getInstance().getUserName(),false);
    }

    public static void setFloatCloseTimeOf(String deviceId) {
        // Stores the current wall-clock time in milliseconds under a per-device key, so the caller
        // passes no time. getFloatCloseTimeOf returns 0 for a device with none.
        mEditor.putLong(KEY_FLOAT_CLOSE_TIME_OF + deviceId, System.currentTimeMillis());
        mEditor.apply();
    }

    public static long getFloatCloseTimeOf(String deviceId) {
        return mSP.getLong(KEY_FLOAT_CLOSE_TIME_OF + deviceId, 0);
    }

    public static String getLastPushContent() {
        return mSP.getString(KEY_LAST_PUSH_CONTENT, "");
    }

    public static void cacheLastPushContent(String json) {
        // A null argument becomes "", so getLastPushContent returns "" both when nothing was
        // cached and after a null was passed.
        if (json == null) {
            json = "";
        }
        mEditor.putString(KEY_LAST_PUSH_CONTENT, json);
        mEditor.apply();
    }

    public static String getLastCallInfo() {
        return mSP.getString(KEY_LAST_CALL_INFO, "");
    }

    public static void cacheLastCallInfo(String json) {
        // Same null handling as cacheLastPushContent, so getLastCallInfo never returns null.
        if (json == null) {
            json = "";
        }
        mEditor.putString(KEY_LAST_CALL_INFO, json);
        mEditor.apply();
    }

    /**
     *   最后一次扫码添加设备的信息，以 # 分隔
     * */
    public static String getLastUseQrAddDevInfo() {
        // Returns "" when nothing is cached or after clearLastUseQrAddDevInfo.
        return mSP.getString(KEY_LAST_USE_QR_ADD_DEV_INFO, "");
    }

    /**
     *   最后一次扫码添加设备的信息，以 # 分隔
     * */
    public static void cacheLastUseQrAddDevInfo(String json) {
        // Stores json only when it contains '#', splits into at least two parts, and its second
        // part parses as a long; otherwise the earlier value stays. "a#12" is stored and "a#x" is
        // not. "a#" splits into one part, because String.split drops trailing empty strings, so it
        // is skipped. "#12" splits into "" and "12" and is stored.
        if (!TextUtils.isEmpty(json) && json.contains("#")) {
            String[] infos = json.split("#");
            if (infos.length < 2) {
                return;
            }

            //第二段不是数字时不缓存
            try {
                // Only the second part is checked, so later parts are not examined; "a#12#b" is
                // stored.
                Long.parseLong(infos[1]);
            } catch (NumberFormatException e) {
                return;
            }

            mEditor.putString(KEY_LAST_USE_QR_ADD_DEV_INFO, json);
            mEditor.apply();
        }
    }

    /**
     *   清除最后一次扫码添加设备的信息
     * */
    public static void clearLastUseQrAddDevInfo() {
        // Removes the entry so the getter falls back to "".
        mEditor.remove(KEY_LAST_USE_QR_ADD_DEV_INFO).apply();
    }

    public static void setDeviceBelongOfAddTime(String deviceId, long addTime) {
        // Creates the entry when missing, sets addTime and resets the start count to 0, so the
        // seven-day pruning restarts from this add. incrementDeviceBelongOfNumberOfStart compares
        // addTime with seconds since the epoch, so addTime must be in seconds for that threshold
        // to mean seven days.
        DeviceBelongInfo deviceBelongInfo = getDeviceBelongInfo(deviceId);
        if (deviceBelongInfo == null) {
            deviceBelongInfo = new DeviceBelongInfo(deviceId);
        }
        deviceBelongInfo.setAddTime(addTime);
        deviceBelongInfo.setNumberOfStart(0);
        putDeviceBelongInfo(deviceBelongInfo);
    }

    public static void setDeviceBelongOfShow(String eseeId, boolean isShow) {
        // Reads, changes and saves one entry; its addTime and start count are kept.
        // putDeviceBelongInfo moves the entry to the end of the list.
        DeviceBelongInfo deviceBelongInfo = getDeviceBelongInfo(eseeId);
        if (deviceBelongInfo == null) {
            deviceBelongInfo = new DeviceBelongInfo(eseeId);
        }
        deviceBelongInfo.setShow(isShow);
        putDeviceBelongInfo(deviceBelongInfo);
    }

    public static void incrementDeviceBelongOfNumberOfStart() {
        // Prunes and counts in one pass, then saves the list for the current user. Nothing is
        // written when the stored list is missing or empty.
        List<DeviceBelongInfo> deviceBelongInfoList = getDeviceBelongInfoList();
        if (deviceBelongInfoList == null || deviceBelongInfoList.size() == 0) {
            return;
        }
        long currentTime = System.currentTimeMillis() / 1000;
        for (int i = 0; i < deviceBelongInfoList.size(); i++) {
            DeviceBelongInfo deviceBelongInfo = deviceBelongInfoList.get(i);
            // older than 7 days and started at least 3 times
            if (currentTime - deviceBelongInfo.getAddTime() > 604800 && deviceBelongInfo.getNumberOfStart() >= 3) {
                deviceBelongInfoList.remove(i);
                // Steps back so the element that shifted into index i is examined next instead of
                // skipped.
                i--;
                continue;
            }
            deviceBelongInfo.setNumberOfStart(deviceBelongInfo.getNumberOfStart() + 1);
        }
        // The pruned and counted list replaces the stored one; if every entry was dropped, "[]" is
        // stored and later reads get an empty list rather than null.
        mEditor.putString(UserCache.getInstance().getUserName() + KEY_DEVICE_BELONG_INFO, JAGson.getInstance().toJson(deviceBelongInfoList));
        mEditor.apply();
    }

    public static void removeDeviceBelongInfo(String eseeid) {
        // Removes only the first entry with the given eseeid. With no stored list it returns
        // without writing.
        List<DeviceBelongInfo> deviceBelongInfoList = getDeviceBelongInfoList();
        if (deviceBelongInfoList == null) {
            return;
        }

        for (int j = 0; j < deviceBelongInfoList.size(); j++) {
            if (TextUtils.equals(deviceBelongInfoList.get(j).getEseeid(), eseeid)) {
                deviceBelongInfoList.remove(j);
                break;
            }
        }

        // Rewritten even when no entry matched, which leaves the stored content unchanged.
        mEditor.putString(UserCache.getInstance().getUserName() + KEY_DEVICE_BELONG_INFO, JAGson.getInstance().toJson(deviceBelongInfoList));
        mEditor.apply();
    }

    public static DeviceBelongInfo getDeviceBelongInfo(String eseeid) {
        // Linear search over a freshly parsed list. Returns null for no list, an empty list or no
        // match. The object returned is detached from storage, so changes only persist through
        // putDeviceBelongInfo.
        List<DeviceBelongInfo> deviceBelongInfoList = getDeviceBelongInfoList();
        if (deviceBelongInfoList == null || deviceBelongInfoList.size() <= 0) {
            return null;
        }
        for (DeviceBelongInfo deviceBelongInfo : deviceBelongInfoList) {
            if (TextUtils.equals(eseeid, deviceBelongInfo.getEseeid())) {
                return deviceBelongInfo;
            }
        }
        return null;
    }

    public static void putDeviceBelongInfo(DeviceBelongInfo deviceBelongInfo) {
        // Inserts or replaces by eseeid. The first stored entry with the same eseeid is removed
        // and the given one appended, so the updated entry always ends up last.
        List<DeviceBelongInfo> deviceBelongInfoList = getDeviceBelongInfoList();
        if (deviceBelongInfoList != null) {
            Iterator<DeviceBelongInfo> iterator = deviceBelongInfoList.iterator();
            while (iterator.hasNext()) {
                DeviceBelongInfo deviceBelongInfo1 = iterator.next();
                if (TextUtils.equals(deviceBelongInfo.getEseeid(), deviceBelongInfo1.getEseeid())) {
                    // The list is changed while its iterator is open; the break right after means
                    // the iterator is not advanced again, so no concurrent-change error can
                    // follow.
                    deviceBelongInfoList.remove(deviceBelongInfo1);
                    break;
                }
            }
        } else {
            deviceBelongInfoList = new ArrayList<>();
        }

        deviceBelongInfoList.add(deviceBelongInfo);

        // The whole list is serialized and stored under the current user's key, replacing what was
        // there.
        mEditor.putString(UserCache.getInstance().getUserName() + KEY_DEVICE_BELONG_INFO, JAGson.getInstance().toJson(deviceBelongInfoList));
        mEditor.apply();
    }

    private static List<DeviceBelongInfo> getDeviceBelongInfoList() {
        // Returns null when the per-user entry is missing or empty, so callers must test for null.
        // Otherwise Gson parses it with a TypeToken, so the elements come back as DeviceBelongInfo
        // objects rather than generic maps.
        String deviceBelongInfoListCache = mSP.getString(UserCache.getInstance().getUserName() + KEY_DEVICE_BELONG_INFO, null);
        if (TextUtils.isEmpty(deviceBelongInfoListCache)) {
            return null;
        }
        return JAGson.getInstance().fromJson(deviceBelongInfoListCache, new TypeToken<List<DeviceBelongInfo>>() {
        }.getType());
    }

    public static void putDeviceListShowCloudTime(String eseeid, long showCloudTime) {
        // Per-eseeid long; the getter takes the caller's default.
        mEditor.putLong(KEY_DEVICE_LIST_ITEM_SHOW_CLOUD + eseeid, showCloudTime);
        mEditor.apply();
    }

    public static long getDeviceListShowCloudTime(String eseeId, long defaultVal) {
        return mSP.getLong(KEY_DEVICE_LIST_ITEM_SHOW_CLOUD + eseeId, defaultVal);
    }

    public static void saveDeviceListShowCloudIndex(long index) {
        // A single global index entry; the getter takes the caller's default.
        mEditor.putLong(KEY_DEVICE_LIST_ITEM_SHOW_CLOUD_INDEX, index);
        mEditor.apply();
    }

    public static long getDeviceListShowCloudIndex(long defaultIndex) {
        return mSP.getLong(KEY_DEVICE_LIST_ITEM_SHOW_CLOUD_INDEX, defaultIndex);
    }

    public static void saveDeviceAddTime(String eseeId, long addTime) {
        // A per-eseeid add time kept apart from the DeviceBelongInfo list; the getter takes the
        // caller's default.
        mEditor.putLong(KEY_DEVICE_ADD_TIME + eseeId, addTime);
        mEditor.apply();
    }

    public static long getDeviceAddTime(String eseeId, long defaultVal) {
        return mSP.getLong(KEY_DEVICE_ADD_TIME + eseeId, defaultVal);
    }

    public static void setSupportHotStart(boolean support) {
        mEditor.putBoolean(KEY_APP_SUPPORT_HOT_START, support);
        mEditor.apply();
    }

    public static boolean isSupportHotStart() {
        return mSP.getBoolean(KEY_APP_SUPPORT_HOT_START, false);
    }

    public static void saveServicePromptInfo(String json) {
        // Empty or null input is stored as "[]", matching the getter's default, so readers always
        // get array text.
        String value = (TextUtils.isEmpty(json)) ? "[]" : json;
        mEditor.putString(KEY_SERVICE_PROMPT_INFO, value);
        mEditor.apply();
    }

    public static String getServicePromptInfo() {
        return mSP.getString(KEY_SERVICE_PROMPT_INFO, "[]");
    }

    public static void saveServicePromptShowNoMoreInfo(String json) {
        // Null becomes "", matching the getter's default of "".
        String showNoMore = (TextUtils.isEmpty(json)) ? "" : json ;
        mEditor.putString(KEY_SERVICE_PROMPT_SHOW_NO_MORE_INFO, showNoMore);
        mEditor.apply();
    }

    public static String getServicePromptShowNoMoreInfo() {
        return mSP.getString(KEY_SERVICE_PROMPT_SHOW_NO_MORE_INFO, "");
    }

    public static void saveServicePromptShowBoundaryA(int boundary) {
        // Defaults when unset: boundary A is 7, max count A is 9, boundary B is 5 and max count B
        // is 7.
        mEditor.putInt(KEY_CLOUD_REMIND_STRATEGY_A_BOUNDARY, boundary);
        mEditor.apply();
    }

    public static int getServicePromptShowBoundaryA() {
        return mSP.getInt(KEY_CLOUD_REMIND_STRATEGY_A_BOUNDARY, 7);
    }

    public static void saveServicePromptShowMaxCountA(int maxCount) {
        mEditor.putInt(KEY_CLOUD_REMIND_STRATEGY_A_MAX_COUNT, maxCount);
        mEditor.apply();
    }

    public static int getServicePromptShowMaxCountA() {
        return mSP.getInt(KEY_CLOUD_REMIND_STRATEGY_A_MAX_COUNT, 9);
    }

    public static void saveServicePromptShowBoundaryB(int boundary) {
        mEditor.putInt(KEY_CLOUD_REMIND_STRATEGY_B_BOUNDARY, boundary);
        mEditor.apply();
    }

    public static int getServicePromptShowBoundaryB() {
        return mSP.getInt(KEY_CLOUD_REMIND_STRATEGY_B_BOUNDARY, 5);
    }

    public static void saveServicePromptShowMaxCountB(int maxCount) {
        mEditor.putInt(KEY_CLOUD_REMIND_STRATEGY_B_MAX_COUNT, maxCount);
        mEditor.apply();
    }

    public static int getServicePromptShowMaxCountB() {
        return mSP.getInt(KEY_CLOUD_REMIND_STRATEGY_B_MAX_COUNT, 7);
    }

    public static int getMaxPreViewDuration() {
        // Returns 20 when no duration was stored.
        return mSP.getInt(KEY_MAX_PREVIEW_DURATION, 20);
    }

    public static void setMaxPreviewDuration(int maxPreviewDuration) {
        mEditor.putInt(KEY_MAX_PREVIEW_DURATION, maxPreviewDuration);
        mEditor.apply();
    }

    public static void setMultiChannelDevEditPwdFlag(int flag) {
        // Clamps into 0 to 7 before storing: -3 becomes 0 and 9 becomes 7.
        if(flag < 0) flag = 0;
        if(flag > 7) flag = 7;
        mEditor.putInt(KEY_MULTI_CHANNEL_DEV_EDIT_PWD_FLAG, flag);
        mEditor.apply();
    }

    public static int getMultiChannelDevEditPwdFlag() {
        int flag = mSP.getInt(KEY_MULTI_CHANNEL_DEV_EDIT_PWD_FLAG, 0);
        // Only the upper bound is applied on read, so a stored value above 7 still returns 7; 0 is
        // returned when unset.
        return flag > 7 ? 7 : flag;
    }

    public static void setActivePanelOpenTime(Long openTime) {
        // openTime must be non-null, because it is unboxed for putLong. The key is the user name
        // plus the suffix, and the getter returns 0 when unset.
        mEditor.putLong(UserCache.getInstance().getUserName() + KEY_ACTIVE_PANEL_OPEN_TIME, openTime);
        mEditor.apply();
    }

    public static long getActivePanelOpenTime() {
        return mSP.getLong(UserCache.getInstance().getUserName() + KEY_ACTIVE_PANEL_OPEN_TIME, 0);
    }

    public static void setActivePanelGuide(boolean isActivePanelGuide) {
        // A per-user guide flag; the getter returns false until true is stored.
        mEditor.putBoolean(UserCache.getInstance().getUserName() + KEY_ACTIVE_PANEL_GUIDE, isActivePanelGuide);
        mEditor.apply();
    }

    public static boolean getActivePanelGuide() {
        return mSP.getBoolean(UserCache.getInstance().getUserName() + KEY_ACTIVE_PANEL_GUIDE, false);
    }

    public static void saveActivePanelLastChooseDeviceID(String eseeid) {
        mEditor.putString(KEY_ACTIVE_PANEL_LAST_CHOOSE_DEVICE_ID, eseeid);
        mEditor.apply();
    }

    public static String getActivePanelLastChooseDeviceID() {
        // The default is a single space, not "", so TextUtils.isEmpty on the result is false even
        // when nothing was saved.
        return mSP.getString(KEY_ACTIVE_PANEL_LAST_CHOOSE_DEVICE_ID, " ");
    }

    public static void setFirstOnCreateMainActivity(boolean isFirst) {
        mEditor.putBoolean(KEY_APP_FIRST_ON_CREATE_MAIN_ACTIVITY, isFirst);
        mEditor.apply();
    }

    public static boolean isFirstOnCreateMainActivity() {
        // Returns true until setFirstOnCreateMainActivity(false) is stored.
        return mSP.getBoolean(KEY_APP_FIRST_ON_CREATE_MAIN_ACTIVITY, true);
    }

    public static void setKeyUploadRefreshListTime(long jsonStr) {
        // Stores the long as given; the getter returns 0 when unset.
        mEditor.putLong(KEY_UPLOAD_REFRESH_LIST_TIME, jsonStr);
        mEditor.apply();
    }

    public static long getKeyUploadRefreshListTime() {
        return mSP.getLong(KEY_UPLOAD_REFRESH_LIST_TIME, 0);
    }

    public static void setEnableLandParallel(boolean enable) {
        mEditor.putBoolean(KEY_ENABLE_LAND_PARALLEL, enable);
        mEditor.apply();
    }

    public static boolean isEnableLandParallel() {
        // Returns false until setEnableLandParallel(true) is stored.
        return mSP.getBoolean(KEY_ENABLE_LAND_PARALLEL, false);
    }

    public static void cacheLocationPermissionNotTip() {
        // Only ever writes true. clearLocationPermissionNotTip removes the key so the getter
        // returns false again; the BLE methods below work the same way.
        mEditor.putBoolean(KEY_LOCATION_PERMISSION_NOT_TIP, true);
        mEditor.apply();
    }

    public static void clearLocationPermissionNotTip() {
        mEditor.remove(KEY_LOCATION_PERMISSION_NOT_TIP);
        mEditor.apply();
    }

    public static boolean isLocationPermissionNotTip() {
        return mSP.getBoolean(KEY_LOCATION_PERMISSION_NOT_TIP, false);
    }

    public static void cacheBlePermissionNotTip() {
        mEditor.putBoolean(KEY_BLE_PERMISSION_NOT_TIP, true);
        mEditor.apply();
    }

    public static void clearBlePermissionNotTip() {
        mEditor.remove(KEY_BLE_PERMISSION_NOT_TIP);
        mEditor.apply();
    }

    public static boolean isBlePermissionNotTip() {
        return mSP.getBoolean(KEY_BLE_PERMISSION_NOT_TIP, false);
    }

    public static void saveHideBleRebootOwner(boolean isHide) {
        // The getter defaults to true, so after clearHideBleRebootOwner removes the key the result
        // reads as hidden, not shown. The sharer methods below follow the same rule.
        mEditor.putBoolean(KEY_HIDE_BLE_REBOOT_OWNER, isHide);
        mEditor.apply();
    }

    public static void clearHideBleRebootOwner() {
        mEditor.remove(KEY_HIDE_BLE_REBOOT_OWNER);
        mEditor.apply();
    }

    public static boolean isHideBleRebootOwner() {
        return mSP.getBoolean(KEY_HIDE_BLE_REBOOT_OWNER, true);
    }

    public static void saveHideBleRebootSharer(boolean isHide) {
        mEditor.putBoolean(KEY_HIDE_BLE_REBOOT_SHARER, isHide);
        mEditor.apply();
    }

    public static void clearHideBleRebootSharer() {
        mEditor.remove(KEY_HIDE_BLE_REBOOT_SHARER);
        mEditor.apply();
    }

    public static boolean isHideBleRebootSharer() {
        return mSP.getBoolean(KEY_HIDE_BLE_REBOOT_SHARER, true);
    }

    public static void saveDoorBellTurnOnRealTimeTime(String eseeId, long timeMs) {
        // The getter returns Long.MAX_VALUE, not 0, for a device with no saved time.
        mEditor.putLong(KEY_DOORBELL_TURN_ON_REALTIME_TIME + eseeId, timeMs);
        mEditor.apply();
    }

    public static long getDoorBellTurnOnRealTimeTime(String eseeId) {
        return mSP.getLong(KEY_DOORBELL_TURN_ON_REALTIME_TIME + eseeId, Long.MAX_VALUE);
    }

    public static void saveModelSwitchConfigStatus(boolean isTurnOn) {
        // clearModelSwitchConfigStatus removes the key, so the getter falls back to false.
        mEditor.putBoolean(KEY_MODEL_SWITCH_CONFIG_STATUS, isTurnOn);
        mEditor.apply();
    }

    public static void clearModelSwitchConfigStatus() {
        mEditor.remove(KEY_MODEL_SWITCH_CONFIG_STATUS);
        mEditor.apply();
    }

    public static boolean isModelSwitchConfigStatus() {
        return mSP.getBoolean(KEY_MODEL_SWITCH_CONFIG_STATUS, false);
    }
    public static void saveOpenCloudTipForViewFullVidel(boolean cloudTipForViewFullVidel) {
        // Removing the key with clearOpenCloudTipForViewFullVidel makes the getter fall back to
        // false.
        mEditor.putBoolean(KEY_OPEN_CLOUD_TIP_FOR_VIEW_FULL_VIDEL, cloudTipForViewFullVidel);
        mEditor.apply();
    }

    public static void clearOpenCloudTipForViewFullVidel() {
        mEditor.remove(KEY_OPEN_CLOUD_TIP_FOR_VIEW_FULL_VIDEL);
        mEditor.apply();
    }

    public static boolean isOpenCloudTipForViewFullVidel() {
        return mSP.getBoolean(KEY_OPEN_CLOUD_TIP_FOR_VIEW_FULL_VIDEL, false);
    }

    public static void setKeyDeviceListSize(int size) {
        // The getter returns -1 when no size was saved, which tells it apart from a stored size of
        // 0.
        mEditor.putInt(KEY_DEVICE_LIST_SIZE, size);
        mEditor.apply();
    }

    public static int getKeyDeviceListSize() {
        return mSP.getInt(KEY_DEVICE_LIST_SIZE, -1);
    }

    public static void setKeyLastLeaveAppTime(long time) {
        // The getter returns -1 when no time was stored.
        mEditor.putLong(KEY_LAST_LEAVE_APP_TIME, time);
        mEditor.apply();
    }

    public static long getKeyLastLeaveAppTime() {
        return mSP.getLong(KEY_LAST_LEAVE_APP_TIME, -1);
    }

    public static void setDeleteDevicePasswordOf(String deviceId, String password) {
        // The key joins the user name, the middle text and the device id.
        // removeDeleteDevicePasswordOf deletes it, and the getter then returns null rather than
        // "".
        mEditor.putString(UserCache.getInstance().getUserName() + KEY_DELETE_DEVICE_PASSWORD_OF + deviceId, password);
        mEditor.apply();
    }

    public static void removeDeleteDevicePasswordOf(String deviceId) {
        mEditor.remove(UserCache.getInstance().getUserName() + KEY_DELETE_DEVICE_PASSWORD_OF + deviceId);
        mEditor.apply();
    }

    public static String getDeleteDevicePasswordOf(String deviceId) {
        return mSP.getString(UserCache.getInstance().getUserName() + KEY_DELETE_DEVICE_PASSWORD_OF + deviceId, null);
    }

    public static String getKeyDeviceLogPma() {
        // A single global string that returns "" when unset.
        return mSP.getString(KEY_DEVICE_LOG_PMA, "");
    }

    public static void setKeyDeviceLogPma(String deviceLogPma) {
        mEditor.putString(KEY_DEVICE_LOG_PMA, deviceLogPma);
        mEditor.apply();
    }

    public static void saveEnableLiveSound(String deviceId, boolean enable) {
        // Kept per user and per device; false by default. clearEnableLiveSound removes the key so
        // it reads false again.
        mEditor.putBoolean(UserCache.getInstance().getUserName() + KEY_ENABLE_LIVE_SOUND + deviceId, enable);
        mEditor.apply();
    }

    public static void clearEnableLiveSound(String deviceId) {
        mEditor.remove(UserCache.getInstance().getUserName() + KEY_ENABLE_LIVE_SOUND + deviceId);
        mEditor.apply();
    }

    public static boolean isEnableLiveSound(String deviceId) {
        return mSP.getBoolean(UserCache.getInstance().getUserName() + KEY_ENABLE_LIVE_SOUND + deviceId, false);
    }

    public static void saveEnableEventSound(String deviceId, boolean enable) {
        // Same per-user, per-device layout and false default as the live sound flag, under a
        // separate suffix.
        mEditor.putBoolean(UserCache.getInstance().getUserName() + KEY_ENABLE_EVENT_SOUND + deviceId, enable);
        mEditor.apply();
    }

    public static void clearEnableEventSound(String deviceId) {
        mEditor.remove(UserCache.getInstance().getUserName() + KEY_ENABLE_EVENT_SOUND + deviceId);
        mEditor.apply();
    }

    public static boolean isEnableEventSound(String deviceId) {
        return mSP.getBoolean(UserCache.getInstance().getUserName() + KEY_ENABLE_EVENT_SOUND + deviceId, false);
    }

}
