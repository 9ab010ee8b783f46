/*
 * Stores ad settings, per-identifier counters and timestamps in a private SharedPreferences file
 * named "ADSetting", with typed getters and setters over it. Callers reach the single ADSetting
 * instance through GlobalCache.getADSetting() or ADSetting.get. That instance is built once and
 * then reuses one SharedPreferences and one Editor for every read and write. Most values are keyed
 * by a fixed prefix plus a caller-supplied identifier, but a few keys are global and shared across
 * identifiers. Every setter calls apply() itself, and the bulk placement write must stay in step
 * with the key order read back by getConfiguration4.
 */
package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.bravora.commonutils.CommonUtils;
import com.bravora.commonutils.utils.JAGson;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序全局缓存
 */
public class GlobalCache {

    /**
     * Holds the preferences file and a single editor, both created once in the subclass
     * constructor; every setter reuses that editor instead of calling edit() for each write.
     */
    private static abstract class BaseCache {
        protected SharedPreferences mSP;
        protected SharedPreferences.Editor mEditor;
    }

    /**
     * Passes the context from CommonUtils.getContext(); because ADSetting.get keeps the first
     * instance it builds, the context only matters on the very first call.
     */
    public static ADSetting getADSetting() {
        return ADSetting.get(CommonUtils.getContext());
    }

    /**
     * Each key constant below is either a full key or a prefix with an identifier such as tMd5,
     * ownerId, uid, aid, prefix or the current user name appended; for example KEY_SHOWN_TIMES_OF
     * with tMd5 "abc" gives "shown_times_of_abc". Changing a constant's text leaves values saved
     * under the old key unreachable.
     */
    public static class ADSetting extends BaseCache {
        /**
         * Single global key holding the time of the latest putConfigurationOfExposure call, which
         * isConfigurationEffective measures against.
         */
        private static final String KEY_TIME_OF_CHECKING_EXPOSE = "time_of_checking_expose_upgrade";
        private static final String KEY_PLATFORM_OF = "platform_of_";
        private static final String KEY_SHOW_TIME_OF = "show_time_of_";
        private static final String KEY_SHUT_TIME_OF = "shut_time_of_";
        private static final String KEY_SHOWN_TIMES_OF = "shown_times_of_";
        private static final String KEY_NO_AD_CONFIG = "no_ad_config_";
        private static final String KEY_LOADED_TIME_OF = "load_time_of_";
        private static final String KEY_LOADED_TIMES_OF = "load_times_of_";
        private static final String KEY_USER_GROUP_CONFIG = "user_group_config_";
        private static final String KEY_PERSON_AD_SWITCH = "person_ad_switch";
        private static final String KEY_ENTER_APP_TIME = "enter_app_time";
        private static final String KEY_ENTER_APP_TIMES = "enter_app_times";
        /**
         * Global keys with no identifier suffix, written by putConfigurationOfPlacement and read
         * by getBigSmallImage and getConfiguration4, so a placement write for any aid replaces
         * them for all aids.
         */
        private static final String KEY_BIG_SMALL_IMAGE = "native_big_small_image";
        private static final String KEY_ALARM_BIG_SMALL_IMAGE = "alarm_native_big_small_image";
        /**
         * This prefix has no trailing underscore, so the argument is joined directly, e.g.
         * "show_limit_interval_of" + "day" gives "show_limit_interval_ofday"; KEY_BACKEND_TIME_OF
         * works the same way.
         */
        private static final String KEY_SHOW_LIMIT_INTERVAL_OF = "show_limit_interval_of";
        private static final String KEY_BACKEND_TIME_OF = "backend_time_of";
        /**
         * Suffixed with the current user name from UserCache, so each user name has its own stored
         * id and id list.
         */
        private static final String KEY_DEVICE_BELONG_ID = "device_belong_id_";

        private static final String KEY_DEVICE_BELONG_ID_LIST = "device_belong_id_list_";

        private static final String KEY_START_OBTAIN_INSTALL_PACKAGE_TIME = "obtain_install_package_time";

        private static final String KEY_START_APP_TIME = "start_app_time";

        /**
         * Per-aid keys written together by putConfigurationOfPlacement and read back in a fixed
         * order by getConfiguration4; KEY_PLACEMENT_CONFIG_OF_INTER_PLOY_4 is the exception,
         * stored without aid and read only by getInterAdStrategy.
         */
        private static final String KEY_APP_ID_CONFIG_4 = "app_id_conf_4_";
        private static final String KEY_APP_KEY_CONFIG_4 = "app_key_conf_4_";
        private static final String KEY_PLACEMENT_CONFIG_OF_SPLASH_4 = "placement_conf_of_sp_4_";
        private static final String KEY_PLACEMENT_CONFIG_OF_NATIVE_4 = "placement_conf_of_nb_4_";
        private static final String KEY_PLACEMENT_CONFIG_OF_INTERSTITIAL_4 = "placement_conf_of_in_4_";
        private static final String KEY_PLACEMENT_CONFIG_OF_SPLASH_SOURCE_4 = "placement_conf_of_sp_src_4_";
        private static final String KEY_PLACEMENT_CONFIG_OF_REWARD_4 = "placement_conf_of_re_4_";
        private static final String KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_ICON_4 = "placement_conf_of_dev_interact_icon_4_";
        private static final String KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_URL_4 = "placement_conf_of_dev_interact_url_4_";
        private static final String KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_ICON_4 = "placement_conf_of_pre_interact_icon_4_";
        private static final String KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_URL_4 = "placement_conf_of_pre_interact_url_4_";
        private static final String KEY_PLACEMENT_CONFIG_OF_ALARM_NATIVE_4 = "placement_conf_of_nb_alarm_4_";
        private static final String KEY_PLACEMENT_CONFIG_OF_AD_FORMATS_4 = "placement_conf_of_ad_formats_4_";
        private static final String KEY_PLACEMENT_CONFIG_OF_SPLASH_LIMIT_NUM_4 = "placement_conf_of_limit_num_of_splash_";
        private static final String KEY_PLACEMENT_CONFIG_OF_SPLASH_ECPM_4 = "placement_conf_of_ecpm_of_splash_";
        private static final String KEY_PLACEMENT_CONFIG_OF_SPLASH_NO_DEV_4 = "placement_conf_of_no_device_get_ad_of_splash_";
        private static final String KEY_PLACEMENT_CONFIG_OF_SPLASH_PAY_CLOUD_4 = "placement_conf_of_pay_cloud_get_ad_of_splash_";
        private static final String KEY_PLACEMENT_CONFIG_OF_SPLASH_BLACK_LIST_4 = "placement_conf_of_device_black_list_of_splash_";
        private static final String KEY_PLACEMENT_CONFIG_OF_NATIVE_LIMIT_NUM_4 = "placement_conf_of_limit_num_of_native_";
        private static final String KEY_PLACEMENT_CONFIG_OF_NATIVE_ECPM_4 = "placement_conf_of_ecpm_of_native_";
        private static final String KEY_PLACEMENT_CONFIG_OF_NATIVE_NO_DEV_4 = "placement_conf_of_no_device_get_ad_of_native_";
        private static final String KEY_PLACEMENT_CONFIG_OF_NATIVE_PAY_CLOUD_4 = "placement_conf_of_pay_cloud_get_ad_of_native_";
        private static final String KEY_PLACEMENT_CONFIG_OF_NATIVE_BLACK_LIST_4 = "placement_conf_of_device_black_list_of_native_";
        private static final String KEY_PLACEMENT_CONFIG_OF_INTER_LIMIT_NUM_4 = "placement_conf_of_limit_num_of_interstitial_";
        private static final String KEY_PLACEMENT_CONFIG_OF_INTER_ECPM_4 = "placement_conf_of_ecpm_of_interstitial_";
        private static final String KEY_PLACEMENT_CONFIG_OF_INTER_NO_DEV_4 = "placement_conf_of_no_device_get_ad_of_interstitial_";
        private static final String KEY_PLACEMENT_CONFIG_OF_INTER_PAY_CLOUD_4 = "placement_conf_of_pay_cloud_get_ad_of_interstitial_";
        private static final String KEY_PLACEMENT_CONFIG_OF_INTER_BLACK_LIST_4 = "placement_conf_of_device_black_list_of_interstitial_";
        private static final String KEY_PLACEMENT_CONFIG_OF_INTER_PLOY_4 = "placement_conf_of_ploy_of_interstitial_";

        private static final String KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_LIMIT_NUM_4 = "placement_conf_of_limit_num_of_dev_interact_";
        private static final String KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_ECPM_4 = "placement_conf_of_ecpm_of_dev_interact_";
        private static final String KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_NO_DEV_4 = "placement_conf_of_no_device_get_ad_of_dev_interact_";
        private static final String KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_PAY_CLOUD_4 = "placement_conf_of_pay_cloud_get_ad_of_dev_interact_";
        private static final String KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_BLACK_LIST_4 = "placement_conf_of_device_black_list_of_dev_interact_";

        private static final String KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_LIMIT_NUM_4 = "placement_conf_of_limit_num_of_pre_interact_";
        private static final String KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_ECPM_4 = "placement_conf_of_ecpm_of_pre_interact_";
        private static final String KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_NO_DEV_4 = "placement_conf_of_no_device_get_ad_of_pre_interact_";
        private static final String KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_PAY_CLOUD_4 = "placement_conf_of_pay_cloud_get_ad_of_pre_interact_";
        private static final String KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_BLACK_LIST_4 = "placement_conf_of_device_black_list_of_pre_interact_";

        /**
         * Per-tMd5 switch; getDeviceBlackListSwitchOf returns 1 for any tMd5 that was never
         * written.
         */
        private static final String KEY_DEVICE_BLACK_LIST_SWITCH_OF = "device_black_list_switch_of_";

        /**
         * Created lazily by get and then kept for the life of the process.
         */
        private static ADSetting sADSetting;

        /**
         * Builds the instance on the first call only; later calls ignore their context and return
         * the same object, so all callers share one preferences handle and editor.
         */
        public static ADSetting get(Context context) {
            if (sADSetting == null) {
                sADSetting = new ADSetting(context);
            }
            return sADSetting;
        }

        private ADSetting(Context context) {
            // MODE_PRIVATE limits the file to this app, and the fixed name "ADSetting" is what
            // lets stored values carry across launches.
            mSP = context.getSharedPreferences("ADSetting", Context.MODE_PRIVATE);
            // Each setter pairs its puts with apply(), which updates the in-memory values at once
            // and writes them to disk in the background.
            mEditor = mSP.edit();
        }

        /**
         * Text form of getInterAdStrategy, so the result is always "1" or "2".
         */
        public String getInterAdStrategyStr() {
            return String.valueOf(getInterAdStrategy());
        }

        /**
         * 返回插屏广告策略：1 或 2，无效值时默认为 2
         */
        public int getInterAdStrategy() {
            // The key has no aid suffix, so one strategy applies to every aid, and the most recent
            // putConfigurationOfPlacement call decides it.
            String value = mSP.getString(KEY_PLACEMENT_CONFIG_OF_INTER_PLOY_4, "2");

            // Rejects empty and non-digit text before parsing; "abc", "" and "-1" all fall through
            // to 2.
            if (TextUtils.isEmpty(value) || !value.matches("\\d+")){
                return 2;
            }
            int tmpValue = Integer.parseInt(value);
            // Only 1 and 2 pass through; other digit strings such as "0" or "3" also map to 2.
            if (tmpValue == 1 || tmpValue == 2){
                return tmpValue;
            }
            return 2;
        }

        /**
         * Keyed per uid with no separator between prefix and uid; getTimeOfBackend reads it back
         * and gives 0 if nothing was stored.
         */
        public void putTimeOfBackend(String uid, long timeOfBackend) {
            mEditor.putLong(KEY_BACKEND_TIME_OF + uid, timeOfBackend);
            mEditor.apply();
        }

        public long getTimeOfBackend(String uid) {
            return mSP.getLong(KEY_BACKEND_TIME_OF + uid, 0);
        }

        /**
         * 把不请求广告的配置存起来
         *
         * @param config  存起来的不请求广告的配置
         */
        public void putNoAdConfig(String ownerId, String config) {
            // Passing null for config removes the key, since SharedPreferences treats a null
            // putString as remove; getNoAdConfig then returns "".
            mEditor.putString(KEY_NO_AD_CONFIG + ownerId, config);
            mEditor.apply();
        }

        public String getNoAdConfig(String ownerId) {
            // Returns "" rather than null when nothing is stored, so an isEmpty check covers the
            // unset case.
            return mSP.getString(KEY_NO_AD_CONFIG + ownerId, "");
        }

        /**
         * 存储个性化广告开关
         *
         * @param aSwitch true为展示个性化广告
         */
        public void putPersonAdSwitch(boolean aSwitch) {
            mEditor.putBoolean(KEY_PERSON_AD_SWITCH, aSwitch);
            mEditor.apply();
        }

        public boolean getPersonAdSwitch() {
            // Defaults to false, so personalised ads stay off until putPersonAdSwitch(true) is
            // stored.
            return mSP.getBoolean(KEY_PERSON_AD_SWITCH, false);
        }

        /**
         * One config string per tMd5; each call overwrites the previous value for that tMd5.
         */
        public void putUserGroupConfig(String tMd5, String ugConfig) {
            mEditor.putString(KEY_USER_GROUP_CONFIG + tMd5, ugConfig);
            mEditor.apply();
        }

        public String getUserGroupConfig(String tMd5) {
            return mSP.getString(KEY_USER_GROUP_CONFIG + tMd5, "");
        }

        public void putShutTimeOf(String tMd5, Long shutTime) {
            // A null argument records the current wall-clock time, so callers can pass null to
            // stamp "now"; putShowTimeOf, putEnterAppTime and putLoadedTimeOf follow the same
            // pattern.
            if (shutTime == null) shutTime = System.currentTimeMillis();
            mEditor.putLong(KEY_SHUT_TIME_OF + tMd5, shutTime);
            mEditor.apply();
        }

        public long getShutTimeOf(String tMd5) {
            // 0 means no shut time has been recorded for this tMd5.
            return mSP.getLong(KEY_SHUT_TIME_OF + tMd5, 0L);
        }

        public void putShowTimeOf(String tMd5, Long showTime) {
            if (showTime == null) showTime = System.currentTimeMillis();
            mEditor.putLong(KEY_SHOW_TIME_OF + tMd5, showTime);
            mEditor.apply();
        }

        public long getShowTimeOf(String tMd5) {
            return mSP.getLong(KEY_SHOW_TIME_OF + tMd5, 0L);
        }

        /**
         * Stores the count exactly as given and does no counting itself; to increment, a caller
         * must read getShownTimesOf, add one and write the result back.
         */
        public void putShownTimesOf(String tMd5, int shownTimes) {
            mEditor.putInt(KEY_SHOWN_TIMES_OF + tMd5, shownTimes);
            mEditor.apply();
        }

        public int getShownTimesOf(String tMd5) {
            return mSP.getInt(KEY_SHOWN_TIMES_OF + tMd5, 0);
        }

        /**
         * Global counter, not keyed by any identifier, stored as passed.
         */
        public void putEnterAppTimes(int enterAppTimes) {
            mEditor.putInt(KEY_ENTER_APP_TIMES, enterAppTimes);
            mEditor.apply();
        }

        public int getEnterAppTimes() {
            return mSP.getInt(KEY_ENTER_APP_TIMES, 0);
        }

        public void putEnterAppTime(Long time) {
            if (time == null) time = System.currentTimeMillis();
            mEditor.putLong(KEY_ENTER_APP_TIME, time);
            mEditor.apply();
        }

        public long getEnterAppTime() {
            return mSP.getLong(KEY_ENTER_APP_TIME, 0L);
        }

        /**
         * Returns true only if putConfigurationOfExposure ran within the last 30 minutes; a stored
         * 0 means it never ran, and that gives false.
         */
        public boolean isConfigurationEffective() {
            long previousTime = mSP.getLong(KEY_TIME_OF_CHECKING_EXPOSE, 0);
            if (previousTime == 0) {
                return false;
            }
            // 30 * 60 * 1000 = 1,800,000 ms. A stamp 20 minutes old gives 1,200,000, which is
            // within the limit, so the result is true; a stamp 31 minutes old gives 1,860,000, so
            // the result is false. A negative difference, from a clock set back, also yields true.
            return (System.currentTimeMillis() - previousTime) <= 30 * 60 * 1000;
        }

        /**
         * Returns 0 when no platform was stored for this tMd5; the platform value carries no age
         * of its own, so check isConfigurationEffective alongside it.
         */
        public int getExposePlatformOf(String tMd5) {
            return mSP.getInt(KEY_PLATFORM_OF + tMd5, 0);
        }

        /**
         * The timestamp key is global while the platform is per tMd5, so saving for one tMd5 also
         * renews the 30-minute window that isConfigurationEffective reports for every tMd5.
         */
        public void putConfigurationOfExposure(String tMd5, int platform) {
            mEditor.putLong(KEY_TIME_OF_CHECKING_EXPOSE, System.currentTimeMillis());
            mEditor.putInt(KEY_PLATFORM_OF + tMd5, platform);
            mEditor.apply();
        }

        public int getBigSmallImage() {
            // putConfigurationOfPlacement stores this value as a string, which is why it is read
            // with getString and then parsed. A missing key yields "2", and non-numeric text is
            // caught and also returns 2; the placement comments define 0 as big and 1 as small.
            String str = mSP.getString(KEY_BIG_SMALL_IMAGE, "2");
            try {
                return Integer.valueOf(str);
            } catch (NumberFormatException e) {
                return 2;
            }
        }

        /**
         * Returns -1 when no value was stored for this interval name.
         */
        public int getShowLimitIntervalOf(String interval) {
            return mSP.getInt(KEY_SHOW_LIMIT_INTERVAL_OF + interval, -1);
        }

        public void putShowLimitIntervalOf(String interval, int value) {
            mEditor.putInt(KEY_SHOW_LIMIT_INTERVAL_OF + interval, value);
            mEditor.apply();
        }

        public void putDeviceBlackListSwitchOf(String tMd5, int blackListSwitch) {
            mEditor.putInt(KEY_DEVICE_BLACK_LIST_SWITCH_OF + tMd5, blackListSwitch);
            mEditor.apply();
        }

        public int getDeviceBlackListSwitchOf(String tMd5) {
            return mSP.getInt(KEY_DEVICE_BLACK_LIST_SWITCH_OF + tMd5, 1);
        }

        public void putLoadedTimeOf(String tMd5, Long loadedTime) {
            if (loadedTime == null) loadedTime = System.currentTimeMillis();
            mEditor.putLong(KEY_LOADED_TIME_OF + tMd5, loadedTime);
            mEditor.apply();
        }

        public long getLoadedTimeOf(String tMd5) {
            return mSP.getLong(KEY_LOADED_TIME_OF + tMd5, 0L);
        }

        public void putLoadedTimesOf(String tMd5, int loadedTimes) {
            mEditor.putInt(KEY_LOADED_TIMES_OF + tMd5, loadedTimes);
            mEditor.apply();
        }

        public int getLoadedTimesOf(String tMd5) {
            return mSP.getInt(KEY_LOADED_TIMES_OF + tMd5, 0);
        }

        /**
         * The key uses the user name at the moment of the call, so if the current user changes
         * between setDeviceBelongId and getDeviceBelongId, the read hits a different key and can
         * return -1.
         */
        public void setDeviceBelongId(int id) {
            mEditor.putInt(KEY_DEVICE_BELONG_ID + UserCache.getInstance().getUserName(), id);
            mEditor.apply();
        }

        /**
         * 设备归属者的用户id，按当前用户名存储
         */
        public int getDeviceBelongId() {
            // Returns -1 when nothing is stored for the current user name.
            return mSP.getInt(KEY_DEVICE_BELONG_ID + UserCache.getInstance().getUserName(), -1);
        }

        public void setDeviceBelongIdList(List<Integer> deviceBelongIds) {
            // Serialises the list as JSON array text, e.g. [3, 7] is stored as "[3,7]", under a
            // key tied to the current user name.
            String value = JAGson.getInstance().toJson(deviceBelongIds);
            mEditor.putString(KEY_DEVICE_BELONG_ID_LIST + UserCache.getInstance().getUserName(), value);
            mEditor.apply();
        }

        /**
         * 设备归属者id列表，按当前用户名存储
         */
        public List<Integer> getDeviceBelongIdList() {
            // The "[]" default gives the parser valid JSON when nothing is stored, producing an
            // empty list.
            String tmpValue = mSP.getString(KEY_DEVICE_BELONG_ID_LIST + UserCache.getInstance().getUserName(), "[]");
            List<Integer> deviceBelongIds = JAGson.getInstance().fromJson(tmpValue, new TypeToken<List<Integer>>() {
                    }.getType());
            // Replaces a null parse result, e.g. from stored text that is the JSON literal null,
            // with an empty list, so callers always receive a non-null list.
            if (null == deviceBelongIds){
                deviceBelongIds = new ArrayList<>();
            }
            return deviceBelongIds;
        }

        /**
         * 获取4.0的配置
         */
        public String[] getConfiguration4(String prefix){
            // Allocates 42 slots but fills only indices 0 to 39; 40 and 41 stay null. Layout: 0
            // app id, 1 app key, 2 splash, 3 native, 4 interstitial, 5 splash source, 6 reward,
            // 7–8 device-interaction icon and url, 9–10 pre-interaction icon and url, 11 alarm
            // native, 12–13 big/small image flags, 14 ad formats, then five-field groups for
            // splash 15–19, native 20–24, interstitial 25–29, device interaction 30–34 and
            // pre-interaction 35–39.
            String[] result = new String[42];
            // The order of the reads below is the array layout; inserting or moving a read shifts
            // every later index.
            int index = 0;

            // Placement ids default to null when absent, so a never-configured slot differs from
            // one stored as an empty string.
            result[index++] = mSP.getString(KEY_APP_ID_CONFIG_4 + prefix, null);
            result[index++] = mSP.getString(KEY_APP_KEY_CONFIG_4 + prefix, null);
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_SPLASH_4 + prefix, null);
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_NATIVE_4 + prefix, null);
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_INTERSTITIAL_4 + prefix, null);
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_SPLASH_SOURCE_4 + prefix, null);
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_REWARD_4 + prefix, null);

            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_ICON_4 + prefix, null);
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_URL_4 + prefix, null);

            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_ICON_4 + prefix, null);
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_URL_4 + prefix, null);

            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_ALARM_NATIVE_4 + prefix, null);

            // These two keys carry no prefix, so they return the value from the latest placement
            // write for any aid.
            result[index++] = mSP.getString(KEY_BIG_SMALL_IMAGE, "2");
            result[index++] = mSP.getString(KEY_ALARM_BIG_SMALL_IMAGE, "2");

            //0表示是重新请求的，1表示广告可用，2表示广告不可用
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_AD_FORMATS_4 + prefix, "0");

            // Every ad-type group reads the same five fields in the same order: limit number and
            // ECPM (default "-1"), the NO_DEV and PAY_CLOUD flags (default "0"), then the black
            // list (default null).
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_SPLASH_LIMIT_NUM_4 + prefix, "-1");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_SPLASH_ECPM_4 + prefix, "-1");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_SPLASH_NO_DEV_4 + prefix, "0");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_SPLASH_PAY_CLOUD_4 + prefix, "0");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_SPLASH_BLACK_LIST_4 + prefix, null);

            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_NATIVE_LIMIT_NUM_4 + prefix, "-1");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_NATIVE_ECPM_4 + prefix, "-1");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_NATIVE_NO_DEV_4 + prefix, "0");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_NATIVE_PAY_CLOUD_4 + prefix, "0");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_NATIVE_BLACK_LIST_4 + prefix, null);

            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_INTER_LIMIT_NUM_4 + prefix, "-1");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_INTER_ECPM_4 + prefix, "-1");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_INTER_NO_DEV_4 + prefix, "0");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_INTER_PAY_CLOUD_4 + prefix, "0");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_INTER_BLACK_LIST_4 + prefix, null);

            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_LIMIT_NUM_4 + prefix, "-1");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_ECPM_4 + prefix, "-1");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_NO_DEV_4 + prefix, "0");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_PAY_CLOUD_4 + prefix, "0");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_BLACK_LIST_4 + prefix, null);

            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_LIMIT_NUM_4 + prefix, "-1");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_ECPM_4 + prefix, "-1");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_NO_DEV_4 + prefix, "0");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_PAY_CLOUD_4 + prefix, "0");
            result[index++] = mSP.getString(KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_BLACK_LIST_4 + prefix, null);

            return result;
        }

        /**
         * 存储4.0开关的配置
         */
        public void putConfigurationOfPlacement(String aid, String appId, String appKey,
                                                String splash, String nativeP, String inter,
                                                String splashSource, String reward, String icon,
                                                String pageUrl, String pInteractIcon, String pPageUrl,
                                                String nativeAlarm, String isRecom, String isRecomAlarm,
                                                String adformat, String splashLimitNUm,
                                                String splashEcpm, String enableNoDev,
                                                String enablePayCloudAd, String splashBlackList,
                                                String nativeLimitNum, String nativeEcpm,
                                                String enableNoDev2, String enablePayCloudAd2,
                                                String nativeBlackList, String interLimitNum,
                                                String interEcpm, String enableNoDev3,
                                                String enablePayCloudAd3, String interBlackList,
                                                String interPloy,
                                                String devInteractLimitNum, String devInteractEcpm,
                                                String enableNoDev4, String enablePayCloudAd4, String devInteractBlackList,
                                                String preInteractLimitNum, String preInteractEcpm,
                                                String enableNoDev5, String enablePayCloudAd5, String preInteractBlackList) {

            //appId、appKey
            mEditor.putString(KEY_APP_ID_CONFIG_4 + aid, appId);
            // Getters see none of these values until the final apply() runs, and the whole set
            // then lands in one step.
            mEditor.putString(KEY_APP_KEY_CONFIG_4 + aid, appKey);

            //m_splash  开机广告位
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_SPLASH_4 + aid, splash);
            //m_native 主页列表原生广告位
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_NATIVE_4 + aid, nativeP);
            //m_interstitial
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_INTERSTITIAL_4 + aid, inter);
            //m_splash_source
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_SPLASH_SOURCE_4 + aid, splashSource);
            //m_reward 激励视频广告位
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_REWARD_4 + aid, reward);

            //mDeviceInteractionIconAdsId
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_ICON_4 + aid, icon);
            // A null argument here or for any other parameter removes that key, so
            // getConfiguration4 then returns its default for that slot.
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_URL_4 + aid, pageUrl);

            //mPreInteractionIconAdsId
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_ICON_4 + aid, pInteractIcon);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_URL_4 + aid, pPageUrl);

            //m_messageCenter_native
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_ALARM_NATIVE_4 + aid, nativeAlarm);

            //推荐视频的大小图，为0表示大图，为1表示小图
            mEditor.putString(KEY_BIG_SMALL_IMAGE, isRecom);
            //报警视频的大小图，为0表示大图，为1表示小图
            mEditor.putString(KEY_ALARM_BIG_SMALL_IMAGE, isRecomAlarm);

            //0表示是重新请求的，1表示广告可用，2表示广告不可用
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_AD_FORMATS_4 + aid, adformat);
            //开机广告策略
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_SPLASH_LIMIT_NUM_4 + aid, splashLimitNUm);
            // Parameters pair with keys only by position; swapping two arguments at the call site,
            // e.g. splashEcpm and splashLimitNUm, silently stores each value under the other's
            // key.
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_SPLASH_ECPM_4 + aid, splashEcpm);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_SPLASH_NO_DEV_4 + aid, enableNoDev);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_SPLASH_PAY_CLOUD_4 + aid, enablePayCloudAd);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_SPLASH_BLACK_LIST_4 + aid, splashBlackList);

            //主页原生广告策略
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_NATIVE_LIMIT_NUM_4 + aid, nativeLimitNum);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_NATIVE_ECPM_4 + aid, nativeEcpm);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_NATIVE_NO_DEV_4 + aid, enableNoDev2);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_NATIVE_PAY_CLOUD_4 + aid, enablePayCloudAd2);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_NATIVE_BLACK_LIST_4 + aid, nativeBlackList);

            //插屏广告策略
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_INTER_LIMIT_NUM_4 + aid, interLimitNum);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_INTER_ECPM_4 + aid, interEcpm);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_INTER_NO_DEV_4 + aid, enableNoDev3);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_INTER_PAY_CLOUD_4 + aid, enablePayCloudAd3);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_INTER_BLACK_LIST_4 + aid, interBlackList);
            // Stored without the aid suffix, so the value from the latest call for any aid wins.
            // getInterAdStrategy reads it and maps anything other than "1" or "2" to 2; it is not
            // part of the getConfiguration4 array.
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_INTER_PLOY_4, interPloy);

            //设备交互广告
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_LIMIT_NUM_4 + aid, devInteractLimitNum);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_ECPM_4 + aid, devInteractEcpm);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_NO_DEV_4 + aid, enableNoDev4);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_PAY_CLOUD_4 + aid, enablePayCloudAd4);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_DEV_INTERACT_BLACK_LIST_4 + aid, devInteractBlackList);

            //配网广告
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_LIMIT_NUM_4 + aid, preInteractLimitNum);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_ECPM_4 + aid, preInteractEcpm);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_NO_DEV_4 + aid, enableNoDev5);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_PAY_CLOUD_4 + aid, enablePayCloudAd5);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_PRE_INTERACT_BLACK_LIST_4 + aid, preInteractBlackList);

            mEditor.apply();
        }

        /**
         * Stores the long exactly as given, with no null-to-now default like the Long setters
         * above; getStartAppTime returns 0 until this has been called.
         */
        public void setStartAppTime(long time){
            mEditor.putLong(KEY_START_APP_TIME, time);
            mEditor.apply();
        }

        public long getStartAppTime() {
            return mSP.getLong(KEY_START_APP_TIME, 0);
        }

        /**
         * Stores the value passed as duration under KEY_START_OBTAIN_INSTALL_PACKAGE_TIME;
         * getObtainPackageTime returns 0 when nothing was stored.
         */
        public void setObtainPackageTime(long duration){
            mEditor.putLong(KEY_START_OBTAIN_INSTALL_PACKAGE_TIME, duration);
            mEditor.apply();
        }

        public long getObtainPackageTime(){
            return mSP.getLong(KEY_START_OBTAIN_INSTALL_PACKAGE_TIME, 0);
        }

    }

}
