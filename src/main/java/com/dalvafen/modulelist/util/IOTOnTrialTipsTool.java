/*
 * Tracks per-device trial usage counters, keyed by a serial string, in two in-memory maps backed
 * by SharedPreferences, and uploads summaries through the bucket adapter. Lookups check segment
 * first, then _segment_local, and then the stored preference, which loading copies into
 * _segment_local. The two increment flows bump a use count, stamp an end time in epoch seconds
 * once usage reaches the total, and may write JSON to preferences and a hand-built summary to the
 * bucket. Separate per-tag boolean flags record time-out and counting state. The instance is a
 * lazily created singleton whose maps are plain unsynchronized HashMaps.
 */
package com.dalvafen.modulelist.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalvafen.http.bucket.BucketAdapter;
import com.dalvafen.http.bucket.ali.CardOnTrailBucketAdapter;
import com.dalvafen.modulelist.ModuleList;
import com.bravora.commonutils.utils.JAGson;

import java.util.HashMap;

public class IOTOnTrialTipsTool {

    /**
     * volatile is what makes the double-checked locking in getDefault work, so another thread
     * never sees a partly constructed instance.
     */
    private volatile static IOTOnTrialTipsTool sAdapter;
    public static final String TIME_OUT_TAG_PREVIEW_PLAYBACK = "preview_with_playback";
    public static final String TIME_OUT_TAG_ALARM_PLAYBACK = "alarm_with_playback";
    public static final String TIME_OUT_TAG_ALARM_LIVE = "alarm_with_live";

    private static final String TAG = "IOTOnTrialTipsTool";
    private SharedPreferences mSP;
    /**
     * First map searched by tryGetCacheBean. It is filled through addCache and by the increment
     * methods when the device has no entry yet.
     */
    private HashMap<String, OnTrialCacheBean> segment;
    /**
     * Second map searched. loadLocalCache fills it from SharedPreferences, so its entries can come
     * from stored JSON.
     */
    private HashMap<String, OnTrialCacheBean> _segment_local;
    /**
     * Per-tag flags. A tag that was never set reads back as the caller's default rather than
     * false.
     */
    private HashMap<String, Boolean> _tipsTimeCounting;
    private HashMap<String, Boolean> _tipsTimeOutTag;

    public static IOTOnTrialTipsTool getDefault() {
        if (sAdapter == null) {
            synchronized (IOTOnTrialTipsTool.class) {
                if (sAdapter == null) {
                    sAdapter = new IOTOnTrialTipsTool();
                }
            }
        }
        return sAdapter;
    }

    private IOTOnTrialTipsTool() {
        init();
    }

    private void init() {
        segment = new HashMap<>();
        _segment_local = new HashMap<>();
        _tipsTimeOutTag = new HashMap<>();
        _tipsTimeCounting = new HashMap<>();
        // ModuleList.getContext() must already return a context when getDefault is first called,
        // because the preferences file is opened here in the constructor.
        mSP = ModuleList.getContext().getSharedPreferences("LTEHelper", Context.MODE_PRIVATE);
    }

    public void setTipsTimeOutTag(String tag, boolean isTimeOut) {
        if (_tipsTimeOutTag != null) {
            _tipsTimeOutTag.put(tag, isTimeOut);
        }
    }

    /**
     * Returns the stored flag, or defaultReturn when the tag is absent. For example, an unset tag
     * queried with default true yields true.
     */
    public boolean getTipsTimeOutTag(String tag, boolean defaultReturn) {
        if (_tipsTimeOutTag != null) {
            Boolean ret = _tipsTimeOutTag.get(tag);
            return ret == null ? defaultReturn : ret;
        }

        return defaultReturn;
    }

    public void setTipsTimeCounting(String tag, boolean isCounting) {
        if (_tipsTimeCounting != null) {
            _tipsTimeCounting.put(tag, isCounting);
        }
    }

    public boolean getTipsTimeCounting(String tag, boolean defaultReturn) {
        if (_tipsTimeCounting != null) {
            Boolean ret = _tipsTimeCounting.get(tag);
            return ret == null ? defaultReturn : ret;
        }

        return defaultReturn;
    }

    /**
     * Empties only the two bean maps. Flags and stored preferences survive, so a later
     * tryGetCacheBean reloads the device from preferences.
     */
    public void clean() {
        try {
            segment.clear();
            _segment_local.clear();
        } catch (Exception e) {
            // EMPTY
        }
    }

    public void addCache(String sn, OnTrialCacheBean bean) {
        if (segment != null) {
            segment.put(sn, bean);
        }
    }

    /**
     * Parses JSON into a bean. Malformed input or a null parse leaves the map unchanged, and parse
     * errors are swallowed.
     */
    public void addCache(String sn, String cache) {
        try {
            OnTrialCacheBean bean = JAGson.getInstance().fromJson(cache, OnTrialCacheBean.class);
            if (bean != null) {
                addCache(sn, bean);
            }
        } catch (Exception e) {
            // EMPTY
        }
    }

    public void addLocalCache(String sn, OnTrialCacheBean bean) {
        if (_segment_local != null) {
            _segment_local.put(sn, bean);
        }
    }

    public void addLocalCache(String sn, String cache) {
        try {
            OnTrialCacheBean bean = JAGson.getInstance().fromJson(cache, OnTrialCacheBean.class);
            if (bean != null) {
                addLocalCache(sn, bean);
            }
        } catch (Exception e) {
            // EMPTY
        }
    }

    public OnTrialCacheBean getLocalCache(String sn) {
        if (_segment_local == null) {
            return null;
        }

        return _segment_local.get(sn);
    }

    /**
     * Returns "" both when no bean exists and when serialization fails, which lets saveLocalCache
     * treat both cases as nothing to store.
     */
    private String getLocalCacheString(String sn) {
        OnTrialCacheBean bean = getLocalCache(sn);
        if (bean == null) {
            return "";
        }

        try {
            return JAGson.getInstance().toJson(bean, OnTrialCacheBean.class);
        } catch (Exception e) {
            // EMPTY
        }

        return "";
    }

    public OnTrialCacheBean getCache(String sn) {
        if (segment == null) {
            return null;
        }

        return segment.get(sn);
    }

    private String getCacheString(String sn) {
        OnTrialCacheBean bean = getCache(sn);
        if (bean == null) {
            return "";
        }

        try {
            return JAGson.getInstance().toJson(bean, OnTrialCacheBean.class);
        } catch (Exception e) {
            // EMPTY
        }

        return "";
    }

    /**
     * Removes the entry from memory only. deleteLocalCache calls this and also drops the stored
     * preference.
     */
    public void removeAllCache(String sn) {
        if (segment != null) {
            segment.remove(sn);
        }

        if (_segment_local != null) {
            _segment_local.remove(sn);
        }
    }

    /**
     * Chooses whether to persist before incrementing. With total 5, use 6 and an end time already
     * set, save is false, so the count still rises but nothing is stored or uploaded.
     */
    public boolean incrementUseTime(String sn) {
        OnTrialCacheBean bean = tryGetCacheBean(sn);

        // Persist unless the package already ended and its use count exceeds the total
        return incrementUseTime(
                bean == null || bean.getPackageEndTimes() <= 0L || bean.getPackageTotalTimes() >= bean.getPackageUseTimes(), sn);
    }

    /**
     * Mutates the bean object that the maps hold, so the new count is visible at once through
     * later lookups. Example: total 3 and use 2 become use 3, and since 3 >= 3 the end time is
     * stamped and true is returned. A total of 0 reports used out on every call.
     */
    public boolean incrementUseTime(boolean save, String sn) {
        OnTrialCacheBean bean = tryGetCacheBean(sn);
        boolean packUsedOut = false;
        if (bean != null) {
            bean.setPackageUseTimes(bean.getPackageUseTimes() + 1);

            if (bean.getPackageUseTimes() >= bean.getPackageTotalTimes()) {
                // Only the first time the total is reached is recorded; later increments past the
                // total keep that timestamp.
                if (bean.getPackageEndTimes() <= 0) {
                    bean.setPackageEndTimes(System.currentTimeMillis() / 1000);
                }
                packUsedOut = true;
            }

            if (save) {
                String bucketCache = "";
                try {
                    bucketCache = JAGson.getInstance().toJson(bean, OnTrialCacheBean.class);
                } catch (Exception e) {}

                // A failed serialization leaves the string empty, which skips the preference write
                // instead of storing a blank value.
                if (!TextUtils.isEmpty(bucketCache)) {
                    saveLocalCache(sn, bucketCache);
                }

                // The bucket gets a different, reduced JSON than the preference copy. It is empty
                // when the package total is not positive, and then nothing is uploaded.
                bucketCache = convertPackageCacheBean(bean);
                if (!TextUtils.isEmpty(bucketCache)) {
                    CardOnTrailBucketAdapter.getInstance()
                            .putObjectRequest(BucketAdapter.IOT_FREE_4G_PACKAGE_USE_TIME, sn, bucketCache, null);
                }
            }

            // The bean may have been found in either map or loaded from preferences, which only
            // fills _segment_local. Registering it here lets the next lookup hit segment directly.
            if (getCache(sn) == null) {
                addCache(sn, bean);
            }

            if (getLocalCache(sn) == null) {
                addLocalCache(sn, bean);
            }
        }

        return packUsedOut;
    }

    /**
     * Uploads only what segment holds, with no fallback to _segment_local or preferences. Nothing
     * is sent when the device is absent there or its package total is not positive.
     */
    public void pushWithPack(String sn) {
        String bucketCache = convertPackageCacheBean(getCache(sn));
        if (!TextUtils.isEmpty(bucketCache)) {
            CardOnTrailBucketAdapter.getInstance()
                    .putObjectRequest(BucketAdapter.IOT_FREE_4G_PACKAGE_USE_TIME, sn, bucketCache, null);
        }
    }

    /**
     * Builds the summary by hand with negative counts and times clamped to 0. For example, total
     * 5, use -1 and end 0 give "packageUseTimes":0 and "packageEndTimes":0. The order id is added
     * only when it is non-empty.
     */
    private String convertPackageCacheBean(OnTrialCacheBean bean) {
        if (bean == null || bean.getPackageTotalTimes() <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("{\"packageTotalTimes\":").append(bean.getPackageTotalTimes());
        sb.append(",\"packageUseTimes\":").append(Math.max(0, bean.getPackageUseTimes()));
        sb.append(",\"packageEndTimes\":").append(Math.max(0L, bean.getPackageEndTimes()));
        sb.append(",\"startTime\":").append(Math.max(0, bean.getStartTime()));
        sb.append(",\"stopTime\":").append(Math.max(0, bean.getStopTime()));
        if (!TextUtils.isEmpty(bean.getPackageOrderId())) {
            sb.append(",\"packageOrderId\":").append(bean.getPackageOrderId());
        }

        sb.append("}");

        return sb.toString();
    }

    /**
     * Same save decision as incrementUseTime, but it tests the card counters instead of the
     * package counters.
     */
    public boolean incrementCardUseTime(String sn) {
        OnTrialCacheBean bean = tryGetCacheBean(sn);

        // Persist unless the card already ended and its use count exceeds the total
        return incrementCardUseTime(
                bean == null || bean.getIotCardEndTimes() <= 0L || bean.getIotCardTotalTimes() >= bean.getIotCardUseTimes(), sn);
    }

    /**
     * Mirrors the package increment on the card fields and uploads to a card-specific bucket path.
     */
    public boolean incrementCardUseTime(boolean save, String sn) {
        OnTrialCacheBean bean = tryGetCacheBean(sn);
        boolean cardUsedOut = false;
        if (bean != null) {
            bean.setIotCardUseTimes(bean.getIotCardUseTimes() + 1);

            if (bean.getIotCardUseTimes() >= bean.getIotCardTotalTimes()) {
                if (bean.getIotCardEndTimes() <= 0) {
                    bean.setIotCardEndTimes(System.currentTimeMillis() / 1000);
                }
                cardUsedOut = true;
            }

            if (save) {
                String bucketCache = "";
                try {
                    bucketCache = JAGson.getInstance().toJson(bean, OnTrialCacheBean.class);
                } catch (Exception e) {}

                if (!TextUtils.isEmpty(bucketCache)) {
                    saveLocalCache(sn, bucketCache);
                }

                bucketCache = convertCardCacheBean(bean);
                if (!TextUtils.isEmpty(bucketCache)) {
                    CardOnTrailBucketAdapter.getInstance()
                            .putObjectRequest("cacheDeviceIOT/%s/Free4GPackageTime.txt", sn, bucketCache, null);
                }
            }

            if (getCache(sn) == null) {
                addCache(sn, bean);
            }

            if (getLocalCache(sn) == null) {
                addLocalCache(sn, bean);
            }
        }

        return cardUsedOut;
    }

    public void pushWithCard(String sn) {
        String bucketCache = convertCardCacheBean(getCache(sn));
        if (!TextUtils.isEmpty(bucketCache)) {
            CardOnTrailBucketAdapter.getInstance()
                    .putObjectRequest("cacheDeviceIOT/%s/Free4GPackageTime.txt", sn, bucketCache, null);
        }
    }

    /**
     * Unlike the package summary, a non-positive end time is left out rather than written as 0.
     * Example: total 10, use 4 and end 0 give {"iotCardTotalTimes":10,"iotCardUseTimes":4}.
     */
    private String convertCardCacheBean(OnTrialCacheBean bean) {
        if (bean == null || bean.getIotCardTotalTimes() <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("{\"iotCardTotalTimes\":").append(bean.getIotCardTotalTimes());
        sb.append(",\"iotCardUseTimes\":").append(Math.max(0, bean.getIotCardUseTimes()));
        if (bean.getIotCardEndTimes() > 0) {
            sb.append(",\"iotCardEndTimes\":").append(bean.getIotCardEndTimes());
        }
        sb.append("}");

        return sb.toString();
    }

    /**
     * Returns -1 when no bean exists in either map or in preferences. The lookup may read and
     * cache the stored preference as a side effect.
     */
    public int getPackageTotalTimes(String sn) {
        OnTrialCacheBean bean = tryGetCacheBean(sn);
        return bean == null ? -1 : bean.getPackageTotalTimes();
    }

    public int getPackageUseTimes(String sn) {
        OnTrialCacheBean bean = tryGetCacheBean(sn);
        return bean == null ? -1 : bean.getPackageUseTimes();
    }

    public long getPackageEndTimes(String sn) {
        OnTrialCacheBean bean = tryGetCacheBean(sn);
        return bean == null ? -1 : bean.getPackageEndTimes();
    }

    public long getStartTime(String sn) {
        OnTrialCacheBean bean = tryGetCacheBean(sn);
        return bean == null ? -1 : bean.getStartTime();
    }

    public long getStopTime(String sn) {
        OnTrialCacheBean bean = tryGetCacheBean(sn);
        return bean == null ? -1 : bean.getStopTime();
    }

    /**
     * Gives "" when no bean exists, but a bean whose order id was never set passes its null
     * through.
     */
    public String getPackageOrderId(String sn) {
        OnTrialCacheBean bean = tryGetCacheBean(sn);
        return bean == null ? "" : bean.getPackageOrderId();
    }

    public int getCardTotalTimes(String sn) {
        OnTrialCacheBean bean = tryGetCacheBean(sn);
        return bean == null ? -1 : bean.getIotCardTotalTimes();
    }

    public int getCardUseTimes(String sn) {
        OnTrialCacheBean bean = tryGetCacheBean(sn);
        return bean == null ? -1 : bean.getIotCardUseTimes();
    }

    public long getCardEndTimes(String sn) {
        OnTrialCacheBean bean = tryGetCacheBean(sn);
        return bean == null ? -1 : bean.getIotCardEndTimes();
    }

    /**
     * Search order is segment, then _segment_local, then SharedPreferences through loadLocalCache.
     * The result is null only when all three miss or the stored JSON fails to parse.
     */
    private OnTrialCacheBean tryGetCacheBean(String sn) {
        if (segment != null) {
            OnTrialCacheBean bean = segment.get(sn);

            if (bean != null) {
                return bean;
            }
        }

        if (_segment_local != null) {
            OnTrialCacheBean bean = _segment_local.get(sn);
            if (bean == null) {
                loadLocalCache(sn);
                bean = _segment_local.get(sn);
            }

            return bean;
        }

        return null;
    }

    /**
     * Prefers the segment bean and falls back to _segment_local. It writes nothing when neither
     * yields a non-empty string.
     */
    public void saveLocalCache(String sn) {
        String bucketCache = getCacheString(sn);
        if (TextUtils.isEmpty(bucketCache)) {
            bucketCache = getLocalCacheString(sn);
        }

        if (TextUtils.isEmpty(bucketCache)) {
            return;
        }
        saveLocalCache(sn, bucketCache);
    }

    public void saveLocalCache(String sn, String cache) {
        if (TextUtils.isEmpty(cache)) {
            return;
        }

        if (mSP != null) {
            SharedPreferences.Editor editor = mSP.edit();
            // The "OnTrialCache" prefix plus the serial is the same key that loadLocalCache and
            // deleteLocalCache use, so all three must change together.
            editor.putString("OnTrialCache" + sn, cache);
            // apply() queues the write asynchronously and reports no failure to the caller.
            editor.apply();
        }
    }

    /**
     * A successful parse puts the bean into _segment_local, replacing any existing entry. A
     * missing or unparsable preference returns null.
     */
    public OnTrialCacheBean loadLocalCache(String sn) {
        String cache = mSP.getString("OnTrialCache" + sn, "");
        if (TextUtils.isEmpty(cache)) {
            return null;
        }

        OnTrialCacheBean bean = null;
        try {
            bean = JAGson.getInstance().fromJson(cache, OnTrialCacheBean.class);
            if (bean != null) {
                addLocalCache(sn, bean);
            }
        } catch (Exception e) {
            // EMPTY
        }

        return bean;
    }

    /**
     * Clears both maps first, whatever the stored state. It returns true only when a stored entry
     * existed and its removal was queued, and false when nothing was stored.
     */
    public boolean deleteLocalCache(String sn) {
        removeAllCache(sn);

        String cache = mSP.getString("OnTrialCache" + sn, "");
        if (!TextUtils.isEmpty(cache)) {
            try {
                SharedPreferences.Editor editor = mSP.edit();
                editor.remove("OnTrialCache" + sn);
                editor.apply();
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Gson maps these fields by name to JSON keys. The outer class never reads or writes the two
     * CanUseCnt fields; it only carries them through serialization.
     */
    public static class OnTrialCacheBean {
        private int packageCanUseCnt;
        private int packageTotalTimes;
        private int packageUseTimes;
        private long packageEndTimes;
        private long startTime;
        private long stopTime;
        private String packageOrderId;
        private int iotCardUseTimes;
        private int iotCardTotalTimes;
        private long iotCardEndTimes;
        private int iotCardCanUseCnt;

        public void setPackageTotalTimes(int packageTotalTimes) {
            this.packageTotalTimes = packageTotalTimes;
        }

        public int getPackageTotalTimes() {
            return packageTotalTimes;
        }

        public void setPackageUseTimes(int packageUseTimes) {
            this.packageUseTimes = packageUseTimes;
        }

        public int getPackageUseTimes() {
            return packageUseTimes;
        }

        public void setPackageEndTimes(long packageEndTimes) {
            this.packageEndTimes = packageEndTimes;
        }

        public long getPackageEndTimes() {
            return packageEndTimes;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStopTime(long stopTime) {
            this.stopTime = stopTime;
        }

        public long getStopTime() {
            return stopTime;
        }

        public String getPackageOrderId() {
            return packageOrderId;
        }

        public void setPackageOrderId(String packageOrderId) {
            this.packageOrderId = packageOrderId;
        }

        public int getPackageCanUseCnt() {
            return packageCanUseCnt;
        }

        public void setPackageCanUseCnt(int packageCanUseCnt) {
            this.packageCanUseCnt = packageCanUseCnt;
        }

        public int getIotCardUseTimes() {
            return iotCardUseTimes;
        }

        public void setIotCardUseTimes(int iotCardUseTimes) {
            this.iotCardUseTimes = iotCardUseTimes;
        }

        public int getIotCardTotalTimes() {
            return iotCardTotalTimes;
        }

        public void setIotCardTotalTimes(int iotCardTotalTimes) {
            this.iotCardTotalTimes = iotCardTotalTimes;
        }

        public long getIotCardEndTimes() {
            return iotCardEndTimes;
        }

        public void setIotCardEndTimes(long iotCardEndTimes) {
            this.iotCardEndTimes = iotCardEndTimes;
        }

        public int getIotCardCanUseCnt() {
            return iotCardCanUseCnt;
        }

        public void setIotCardCanUseCnt(int iotCardCanUseCnt) {
            this.iotCardCanUseCnt = iotCardCanUseCnt;
        }
    }
}
