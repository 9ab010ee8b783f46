/*
 * Decides whether expiry reminders for a device's cloud and LTE services should show, and records
 * each reminder, keeping per-device history as one JSON list in HabitCache. The should* methods
 * read that list and apply a rule per service: once per day, a monthly cap of 5 for free cloud,
 * and for paid cloud a 30-day window per package index with a count limit and a day threshold.
 * That limit and threshold come from strategy A or B, chosen by the parity of the user ID in the
 * access token. The mark* methods load the same list, update or create the device entry, and write
 * the whole list back, so a reminder is normally checked with a should* call and then recorded
 * with a mark* call. A separate JSON record keeps the paid packages the user chose not to be
 * reminded about again.
 */
package com.bravora.modulemain.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulemain.pojo.ServicePromptInfo;
import com.bravora.modulemain.pojo.ServicePromptShowNoMoreInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static-only helper: the constructor is private, and all state lives in volatile static fields
 * shared by every caller.
 */
public class ServicePromptHelper {

    private static final String TAG = "ServicePromptHelper";

    /**
     * User ID parsed from the access token; zero or below means not yet resolved, which makes each
     * getter call initStrategy again.
     */
    private static volatile long sUserID;
    /**
     * Chosen strategy constant; empty until initStrategyValue has run.
     */
    private static volatile String sCurrentPayCloudPastExpiredStrategy = "";
    /**
     * Day threshold for paid-cloud reminders; defaults to 7 and is set back to 7 whenever the
     * loaded value falls outside 1..7.
     */
    private static volatile int sStrategyRemindBoundary = 7;
    /**
     * Maximum number of paid-cloud reminders in a 30-day window; defaults to 9 and is taken from
     * HabitCache as loaded.
     */
    private static volatile int sStrategyRemindTotalTime = 9;
    public static final String PAY_CLOUD_PAST_EXPIRED_STRATEGY_A = "play_cloud_past_expired_strategy_A";
    public static final String PAY_CLOUD_PAST_EXPIRED_STRATEGY_B = "play_cloud_past_expired_strategy_B";

    private ServicePromptHelper() {
    }

    /**
     * 根据 access token 中的用户 ID 初始化策略和提醒阈值
     */
    public static void initStrategy() {
        // A malformed token is ignored and the previous values stay; for example, a token with no
        // '-' makes split("-")[1] throw an index error, which is caught below.
        try {
            String accessToken = UserCache.getInstance().getAccessToken();
            if (TextUtils.isEmpty(accessToken)) {
                return;
            }
            // The second dash-separated segment is read as the user ID, so "abc-1024-xyz" gives
            // 1024.
            String userIdStr = TextUtils.isEmpty(accessToken)? "" : accessToken.split("-")[1];
            if (!TextUtils.isEmpty(userIdStr)) {
                long userId = Long.parseLong(userIdStr);
                // A zero or negative ID is not stored, so initStrategyValue falls back to strategy
                // A and later getters try parsing again.
                if (userId > 0) {
                    sUserID = userId;
                }
                initStrategyValue();
            }
        } catch (IndexOutOfBoundsException ignore) {
        } catch (NumberFormatException ignore) {
        }
    }

    /**
     * Even user IDs get strategy B, while odd or unresolved IDs get A; for example, ID 1024 gives
     * B and 1025 gives A. Each branch loads its own boundary and maximum count from HabitCache.
     */
    private static void initStrategyValue() {
        if (sUserID > 0) {
            if (sUserID % 2 == 0) {
                sCurrentPayCloudPastExpiredStrategy = PAY_CLOUD_PAST_EXPIRED_STRATEGY_B;

                sStrategyRemindBoundary = HabitCache.getServicePromptShowBoundaryB();
                sStrategyRemindTotalTime = HabitCache.getServicePromptShowMaxCountB();
            } else {
                sCurrentPayCloudPastExpiredStrategy = PAY_CLOUD_PAST_EXPIRED_STRATEGY_A;

                sStrategyRemindBoundary = HabitCache.getServicePromptShowBoundaryA();
                sStrategyRemindTotalTime = HabitCache.getServicePromptShowMaxCountA();
            }
        } else {
            sCurrentPayCloudPastExpiredStrategy = PAY_CLOUD_PAST_EXPIRED_STRATEGY_A;

            sStrategyRemindBoundary = HabitCache.getServicePromptShowBoundaryA();
            sStrategyRemindTotalTime = HabitCache.getServicePromptShowMaxCountA();
        }
        // Keeps the boundary within 1..7: a stored 0 or 10 both become 7.
        if (sStrategyRemindBoundary <= 0 || sStrategyRemindBoundary > 7) {
            sStrategyRemindBoundary = 7;
        }
    }

    /**
     * Lazy initialisation: each getter calls this, so the values are read again from the token
     * until a positive user ID has been stored.
     */
    private static void checkUserID() {
        if (sUserID <= 0) {
            initStrategy();
        }
    }

    public static String getCurrentPayCloudPastExpiredStrategy() {
        checkUserID();
        return sCurrentPayCloudPastExpiredStrategy;
    }

    /**
     * 获取收费云提醒的天数阈值
     */
    public static int getPayRemindBoundary() {
        checkUserID();
        return sStrategyRemindBoundary;
    }

    /**
     * 获取收费云一个月内最大提醒次数
     */
    public static int getPayRemindMaxCount() {
        checkUserID();
        return sStrategyRemindTotalTime;
    }

    /**
     * 尝试获取本地保存的信息
     */
    private static List<ServicePromptInfo> tryGetLocalServicePrompt() {
        // Any parse exception is swallowed and null is returned, which every caller treats as "no
        // stored history".
        List<ServicePromptInfo> infoList = null;
        String savedInfo = HabitCache.getServicePromptInfo();

        try {
            infoList = JAGson.getInstance().fromJson(savedInfo, new TypeToken<List<ServicePromptInfo>>(){}.getType());
        } catch (Exception ignore) {}

        return infoList;
    }

    /**
     * 是否应该在提醒中显示不再提示的选项
     */
    public static boolean shouldShowRemindNoMoreUI(String devId, boolean isFreeCloud, boolean isLTECloud, int cloudUsingPackageIndex) {
        // Returns true only for a paid cloud whose package index already has two or more recorded
        // reminders; a missing device entry, LTE or free cloud all give false.
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        ServicePromptInfo info = null;
        List<ServicePromptInfo> infoList = tryGetLocalServicePrompt();
        if (infoList == null) {
            return false;
        }
        for (ServicePromptInfo item : infoList) {
            if (devId.equals(item.getDevId())) {
                info = item;
                break;
            }
        }
        if (info == null || info.getCloudPrompt() == null) {
            return false;
        }
        ServicePromptInfo.CloudPrompt prompt = info.getCloudPrompt();
        if (isLTECloud) {
            return false;
        }
        if (isFreeCloud) {
            return false;
        }
        if (prompt == null) {
            return false;
        }
        HashMap<Integer, Integer> map = prompt.getPastPayRemindCountMap();
        if (map == null) {
            map = new HashMap<>();
        }
        // Negative package indexes fold into 0, the same key markCloudExpire writes for them.
        int adjustIndex = Math.max(0, cloudUsingPackageIndex);
        Integer val = map.get(adjustIndex);
        // For example, a count map {0=2} with index -1 resolves to index 0, and 2 >= 2 gives true.
        if (val != null && val >= 2) {
            return true;
        }
        return false;
    }

    /**
     * 是否应该提示云服务即将过期或已过期
     *
     * @param devId 被提醒的设备ID
     * @param isFreeCloud 当前要被提醒的是否是免费云
     */
    public static boolean shouldRemindCloudExpire(String devId, boolean isFreeCloud, boolean isLTECloud) {
        // Boundary 0 and package 0 mean the paid branch uses the plain once-per-calendar-day rule.
        return shouldRemindCloudExpire(devId, isFreeCloud, isLTECloud, 0, 0);
    }
    /**
     * LTE reminds only if no expired-prompt time is stored. Free cloud reminds once per UTC day
     * and at most 5 times per UTC month. Paid cloud is limited per package index inside a 30-day
     * window.
     */
    public static boolean shouldRemindCloudExpire(String devId, boolean isFreeCloud, boolean isLTECloud, int payRemindBoundary, int cloudUsingPackageIndex) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }

        ServicePromptInfo info = null;
        List<ServicePromptInfo> infoList = tryGetLocalServicePrompt();
        // No stored list, or no entry for this device, counts as never reminded, so the answer is
        // true; shouldShowRemindNoMoreUI answers false in the same case.
        if (infoList == null) {
            return true;
        }
        for (ServicePromptInfo item : infoList) {
            if (devId.equals(item.getDevId())) {
                info = item;
                break;
            }
        }
        if (info == null || info.getCloudPrompt() == null) {
            return true;
        }

        ServicePromptInfo.CloudPrompt prompt = info.getCloudPrompt();
        if (isLTECloud) {
            // Only the expired-prompt time matters here; markCloudExpire with isExpired false sets
            // it back to 0, which makes this true again.
            return prompt.getExpiredShowTime() == 0;
        }
        if (isFreeCloud) {
            long pastFreeTipTime = prompt.getPastFreeRemindTime();
            if (pastFreeTipTime == 0) {
                return true;
            }
            // A new UTC month resets the stored count and shows the reminder. A new day in the
            // same month shows it only while this month's count is below 5. The same UTC day never
            // shows it again.
            if (!DateUtil.isTheSameDay(System.currentTimeMillis(), pastFreeTipTime, "UTC")) {
                if (!DateUtil.isTheSameMonth(System.currentTimeMillis(), pastFreeTipTime, "UTC")) {
                    // resetFreeCloudRemindCount reloads and saves its own copy of the list, and
                    // this call returns true whatever that step does.
                    resetFreeCloudRemindCount(devId);
                    return true;
                }
                // For example, a count of 4 gives true, while 5 gives false until the month
                // changes.
                return prompt.getPastFreeRemindCount() < 5;
            }
            return false;
        }
        // 以下逻辑处理收费云。

        HashMap<Integer, List<Long>> pastPayRemindTimeMap = prompt.getPastPayRemindTimeListMap();
        // No paid history for any package means the reminder shows.
        if (pastPayRemindTimeMap == null || pastPayRemindTimeMap.isEmpty()) {
            return true;
        }
        int adjustIndex = Math.max(0, cloudUsingPackageIndex);
        List<Long> pastPayRemindTimeList = pastPayRemindTimeMap.get(adjustIndex);
        if (pastPayRemindTimeList == null || pastPayRemindTimeList.isEmpty()) {
            return true;
        }
        // Sorting in place puts the oldest time first and the newest last; the sorted order is not
        // saved here.
        Collections.sort(pastPayRemindTimeList);
        long start = pastPayRemindTimeList.get(0);
        long end = pastPayRemindTimeList.get(pastPayRemindTimeList.size() - 1);
        long now = System.currentTimeMillis();
        // The window is 30 × 86,400,000 = 2,592,000,000 ms, measured from the oldest reminder.
        // Once it has passed, the reminder shows, and the next markCloudExpire call starts a new
        // list.
        if (now - start > 30L * 24 * 60 * 60 * 1000) {
            // 已过去一个月
            return true;
        }

        HashMap<Integer, Integer> pastPayRemindCountMap = prompt.getPastPayRemindCountMap();
        Integer count;
        int total;
        // A missing count becomes -1, which stays below any non-negative maximum, so such a
        // package does not reach the cap here.
        if (pastPayRemindCountMap != null && (count = pastPayRemindCountMap.get(adjustIndex)) != null) {
            total = count;
        } else {
            total = -1;
        }
        // For example, with the default maximum of 9, a ninth reminder already recorded in the
        // window gives false.
        if (total >= getPayRemindMaxCount()) {
            return false;
        }

        // Compares the yyyy-MM-dd strings of now and the newest reminder with a span of 0, so each
        // string is the plain time in the formatter's default zone, not in UTC as the free-cloud
        // checks use.
        boolean whetherTheSameDay = TimeUtils.getString(now, TimeUtils.getSafeDateFormat("yyyy-MM-dd"), 0, 1)
                .equals(TimeUtils.getString(end, TimeUtils.getSafeDateFormat("yyyy-MM-dd"), 0, 1));

        // A boundary outside 1..2 allows one reminder per calendar day. A boundary of 1 or 2 also
        // allows a second reminder on the same day, in the afternoon after a morning one.
        if (payRemindBoundary <= 0 || payRemindBoundary > 2) {
            return !whetherTheSameDay;
        } else {
            if (!whetherTheSameDay) {
                return true;
            }
            String sourceHourStr = TimeUtils.getString(now, TimeUtils.getSafeDateFormat("HH"), 0, 1);
            String destinationHourStr = TimeUtils.getString(end, TimeUtils.getSafeDateFormat("HH"), 0, 1);
            try {
                int sourceHour = Integer.parseInt(sourceHourStr);
                int destinationHour = Integer.parseInt(destinationHourStr);
                // For example, a last reminder at 09 with now at 15 gives true; a last reminder at
                // 13 with now at 18 gives false.
                return destinationHour < 12  && sourceHour >= 12;
            } catch (Exception ignore) {
                // An hour string that cannot be parsed suppresses the reminder.
                return false;
            }
        }
    }

    /**
     * 是否应该提示 LTE 服务即将过期或已过期
     */
    public static boolean shouldRemindLteExpire(String devId, boolean isLTECloud) {
        // Uses the same lookup as shouldRemindCloudExpire but on the LTE prompt. Missing data
        // means remind; isLTECloud reminds only when no expired time is stored; otherwise the
        // reminder shows once per UTC day.
        if (TextUtils.isEmpty(devId)) {
            return false;
        }

        ServicePromptInfo info = null;
        List<ServicePromptInfo> infoList = tryGetLocalServicePrompt();
        if (infoList == null) {
            return true;
        }
        for (ServicePromptInfo item : infoList) {
            if (devId.equals(item.getDevId())) {
                info = item;
                break;
            }
        }
        if (info == null || info.getLTEPrompt() == null) {
            return true;
        }

        ServicePromptInfo.LTEPrompt prompt = info.getLTEPrompt();
        if (isLTECloud) {
            return prompt.getExpiredShowTime() == 0;
        }
        long pastTipTime = prompt.getPastRemindTime();
        if (pastTipTime == 0) {
            return true;
        }

        return !DateUtil.isTheSameDay(System.currentTimeMillis(), pastTipTime, "UTC");
    }

    /**
     * 标记云相关信息，试图标记为过期情况，请将 isExpired 设为 true
     *
     * @param devId 被管理信息的设备 ID
     * @param isFreeCloud 当前要管理的信息是否是免费云
     * @param isExpired 当前要管理的信息是否是过期情况
     */
    public static void markCloudExpire(String devId, boolean isFreeCloud, boolean isExpired) {
        // Records against package index 0.
        markCloudExpire(devId, isFreeCloud, isExpired, 0);
    }
    public static void markCloudExpire(String devId, boolean isFreeCloud, boolean isExpired, int usingPackageIndex) {
        // Loads the whole list, creates the device entry and its CloudPrompt when absent, updates
        // one kind of record and rewrites the full JSON, so other devices' entries are carried
        // over unchanged.
        if (TextUtils.isEmpty(devId)) {
            return;
        }

        ServicePromptInfo info = null;
        List<ServicePromptInfo> infoList = tryGetLocalServicePrompt();
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        for (ServicePromptInfo item : infoList) {
            if (devId.equals(item.getDevId())) {
                info = item;
                break;
            }
        }
        if (info == null) {
            info = new ServicePromptInfo();
            info.setDevId(devId);

            infoList.add(info);
        }
        ServicePromptInfo.CloudPrompt prompt = info.getCloudPrompt();
        if (prompt == null) {
            prompt = new ServicePromptInfo.CloudPrompt();
            info.setCloudPrompt(prompt);
        } else {
            // Recording one kind clears the other. An expired prompt zeroes the single-value free
            // and paid remind times and counts, and a remind-before-expiry zeroes the expired time
            // and count. The per-package maps are left as they are.
            if (isExpired) {
                prompt.setPastFreeRemindTime(0);
                prompt.setPastFreeRemindCount(0);

                prompt.setPastPayRemindTime(0);
                prompt.setPastPayRemindCount(0);
            } else {
                prompt.setExpiredShowTime(0);
                prompt.setExpiredShowCount(0);
            }
        }
        if (isExpired) {
            prompt.setExpiredShowTime(System.currentTimeMillis());
            // A new prompt starts its count at 0, so the first expired record has count 1.
            prompt.setExpiredShowCount(prompt.getExpiredShowCount() + 1);
        } else {
            if (isFreeCloud) {
                prompt.setPastFreeRemindTime(System.currentTimeMillis());
                prompt.setPastFreeRemindCount(prompt.getPastFreeRemindCount() + 1);
            } else {
                // One timestamp serves as the single-value time, the list entry and the window
                // check, so all three agree.
                long now = System.currentTimeMillis();

                HashMap<Integer, List<Long>> pastPayRemindTimeMap = prompt.getPastPayRemindTimeListMap();
                if (pastPayRemindTimeMap == null) {
                    pastPayRemindTimeMap = new HashMap<>();
                }
                int adjustIndex = Math.max(0, usingPackageIndex);
                List<Long> pastPayRemindTimeList = pastPayRemindTimeMap.get(adjustIndex);
                // When the oldest entry is older than 30 days, the package's list and count and
                // the single-value counters are dropped, so this reminder begins a new window with
                // count 1.
                if (pastPayRemindTimeList != null && !pastPayRemindTimeList.isEmpty()) {
                    Collections.sort(pastPayRemindTimeList);
                    long start = pastPayRemindTimeList.get(0);
                    if (now - start > 30L * 24 * 60 * 60 * 1000) {
                        // 已过去一个月
                        prompt.setPastPayRemindTime(0);
                        prompt.setPastPayRemindCount(0);
                        pastPayRemindTimeMap.remove(adjustIndex);
                        if (prompt.getPastPayRemindCountMap() != null) {
                            prompt.getPastPayRemindCountMap().remove(adjustIndex);
                        }
                        pastPayRemindTimeList = null;
                    }
                }

                prompt.setPastPayRemindTime(now);
                prompt.setPastPayRemindCount(prompt.getPastPayRemindCount() + 1);

                // A list is created only on first use or after a reset. An existing list is
                // changed in place and is already in the map, which is why the put below runs only
                // for a new list.
                if (pastPayRemindTimeList == null) {
                    pastPayRemindTimeList = new ArrayList<>();
                }
                pastPayRemindTimeList.add(now);
                if (pastPayRemindTimeMap.get(adjustIndex) == null) {
                    pastPayRemindTimeMap.put(adjustIndex, pastPayRemindTimeList);
                }
                prompt.setPastPayRemindTimeListMap(pastPayRemindTimeMap);

                // The per-package count goes up by one on each call; for example, index 2 with
                // count 3 becomes 4, and an absent index becomes 1. shouldRemindCloudExpire
                // compares this count with getPayRemindMaxCount.
                HashMap<Integer, Integer> pastPayRemindCountMap = prompt.getPastPayRemindCountMap();
                if (pastPayRemindCountMap == null) {
                    pastPayRemindCountMap = new HashMap<>();
                }
                Integer val = pastPayRemindCountMap.get(adjustIndex);
                if (val == null) {
                    pastPayRemindCountMap.put(adjustIndex, 1);
                } else {
                    pastPayRemindCountMap.put(adjustIndex, val + 1);
                }
                prompt.setPastPayRemindCountMap(pastPayRemindCountMap);
            }
        }

        // 执行本地化保存
        String mem = JAGson.getInstance().toJson(infoList);
        HabitCache.saveServicePromptInfo(mem);
    }

    /**
     * 标记 LTE 信息，试图标记为过期情况，请将 isExpired 设为 true
     *
     * @param devId 被管理信息的设备 ID
     * @param isExpired 当前要管理的信息是否是过期情况
     */
    public static void markLteExpire(String devId, boolean isExpired) {
        // Follows the same load, update and save steps as markCloudExpire, but on the LTE prompt,
        // with one time and count for each kind and no per-package windows.
        if (TextUtils.isEmpty(devId)) {
            return;
        }

        ServicePromptInfo info = null;
        List<ServicePromptInfo> infoList = tryGetLocalServicePrompt();
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        for (ServicePromptInfo item : infoList) {
            if (devId.equals(item.getDevId())) {
                info = item;
                break;
            }
        }
        if (info == null) {
            info = new ServicePromptInfo();
            info.setDevId(devId);

            infoList.add(info);
        }
        ServicePromptInfo.LTEPrompt prompt = info.getLTEPrompt();
        if (prompt == null) {
            prompt = new ServicePromptInfo.LTEPrompt();
            info.setLTEPrompt(prompt);
        } else {
            // Recording one kind zeroes the other kind's time and count.
            if (isExpired) {
                prompt.setPastRemindTime(0);
                prompt.setPastRemindCount(0);
            } else {
                prompt.setExpiredShowTime(0);
                prompt.setExpiredShowCount(0);
            }
        }
        if (isExpired) {
            prompt.setExpiredShowTime(System.currentTimeMillis());
            prompt.setExpiredShowCount(prompt.getExpiredShowCount() + 1);
        } else {
            prompt.setPastRemindTime(System.currentTimeMillis());
            prompt.setPastRemindCount(prompt.getPastRemindCount() + 1);
        }

        // 执行本地化保存
        String mem = JAGson.getInstance().toJson(infoList);
        HabitCache.saveServicePromptInfo(mem);
    }

    /**
     * 清理指定设备的所有关于过期提示的信息
     */
    public static void clearAllRemindExpire(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return;
        }

        // Deleting the device entry drops both its cloud and LTE records at once; nothing is
        // written when the device has no entry.
        List<ServicePromptInfo> infoList = tryGetLocalServicePrompt();
        if (infoList == null) {
            return;
        }
        ServicePromptInfo info = null;
        for (ServicePromptInfo item : infoList) {
            if (devId.equals(item.getDevId())) {
                info = item;
                break;
            }
        }
        if (info == null) {
            return;
        }
        boolean whetherDeletionOperationDone = infoList.remove(info);

        if (whetherDeletionOperationDone) {
            // 执行本地化保存
            String mem = JAGson.getInstance().toJson(infoList);
            HabitCache.saveServicePromptInfo(mem);
        }
    }

    /**
     * 跨月时重置免费云的提醒次数
     */
    private static void resetFreeCloudRemindCount(String devId) {
        // Called from shouldRemindCloudExpire when the UTC month changes; it reloads the list
        // itself so the saved JSON gets the new count.
        if (TextUtils.isEmpty(devId)) {
            return;
        }

        List<ServicePromptInfo> infoList = tryGetLocalServicePrompt();
        if (infoList == null) {
            return;
        }
        ServicePromptInfo info = null;
        for (ServicePromptInfo item : infoList) {
            if (devId.equals(item.getDevId())) {
                info = item;
                break;
            }
        }
        if (info == null || info.getCloudPrompt() == null) {
            return;
        }
        ServicePromptInfo.CloudPrompt prompt = info.getCloudPrompt();

        if (!DateUtil.isTheSameMonth(System.currentTimeMillis(), prompt.getPastFreeRemindTime(), "UTC")) {
            // Subtracts 5 rather than zeroing, so a count of 7 becomes 2. A count under 5 is left
            // unchanged and nothing is saved.
            if (prompt.getPastFreeRemindCount() >= 5) {
                // 扣减上个月已用掉的 5 次提醒
                prompt.setPastFreeRemindCount(prompt.getPastFreeRemindCount() - 5);

                // 执行本地化保存
                String mem = JAGson.getInstance().toJson(infoList);
                HabitCache.saveServicePromptInfo(mem);
            }
        }
    }

    /**
     * 尝试获取本地保存的关于是否勾选了过期不再提示的信息
     */
    private static ServicePromptShowNoMoreInfo tryGetShowNoMoreInfo() {
        // Returns null when nothing is stored or parsing fails, and callers then start from an
        // empty record.
        ServicePromptShowNoMoreInfo info = null;
        String savedInfo = HabitCache.getServicePromptShowNoMoreInfo();

        try {
            info = JAGson.getInstance().fromJson(savedInfo, new TypeToken<ServicePromptShowNoMoreInfo>(){}.getType());
        } catch (Exception ignore) {}

        return info;
    }

    /**
     * 对收费套餐标记即将过期提示不再展示
     */
    public static void markShowCloudExpireSoonNoMore(String devId, int usingDay, boolean isFreeCloud, boolean isLTECloud, String operateCloudKey) {
        // Only operateCloudKey decides what is stored; the device, day and cloud-type arguments do
        // not change the map.
        if (TextUtils.isEmpty(operateCloudKey)) {
            return;
        }

        ServicePromptShowNoMoreInfo info = tryGetShowNoMoreInfo();
        if (info == null) {
            info = new ServicePromptShowNoMoreInfo();
        }
        HashMap<String, Boolean> showOnMoreMap = info.getCloudPastPayRemindShowOnMoreMap();
        if (showOnMoreMap == null) {
            showOnMoreMap = new HashMap<>();
            info.setCloudPastPayRemindShowOnMoreMap(showOnMoreMap);
        }
        // Keys must match the string cloudPackageHasMarkExpireSoonShowNoMore builds from the cloud
        // ID; this method only ever writes true.
        showOnMoreMap.put(operateCloudKey, true);

        // 执行本地化保存
        String mem = JAGson.getInstance().toJson(info);
        HabitCache.saveServicePromptShowNoMoreInfo(mem);
    }

    /**
     * 获取本地保存的关于某个套餐是不是标识过不再提醒的
     */
    public static boolean cloudPackageHasMarkExpireSoonShowNoMore(LocalCloudServiceInfo cloud) {
        if (cloud == null || cloud.getServiceInfo() == null) {
            return false;
        }

        ServicePromptShowNoMoreInfo info = tryGetShowNoMoreInfo();
        if (info == null) {
            // An empty record or map created here is not saved; it only lets the lookup below run.
            info = new ServicePromptShowNoMoreInfo();
        }
        HashMap<String, Boolean> showOnMoreMap = info.getCloudPastPayRemindShowOnMoreMap();
        if (showOnMoreMap == null) {
            showOnMoreMap = new HashMap<>();
            info.setCloudPastPayRemindShowOnMoreMap(showOnMoreMap);
        }

        // The key is the cloud ID as a string, so ID 123 becomes "123", matching the key stored by
        // markShowCloudExpireSoonNoMore.
        String operateCloudKey = "" + cloud.getServiceInfo().getCloud_id();

        Map.Entry<String, Boolean> related = null;
        for (Map.Entry<String, Boolean> item : showOnMoreMap.entrySet()) {
            if (operateCloudKey.equals(item.getKey())) {
                related = item;
                break;
            }
        }
        // A key that was never stored means the user has not opted out.
        if (related == null) {
            return false;
        }
        return related.getValue();
    }

    /**
     * Packages longer than 90 days get a 15-day reminder boundary and all others get 7; for
     * example, 365 gives 15 and 90 gives 7.
     */
    public static int getCloudBoundaryByUsingPackageTotalDay(int payPackTotalDay) {
        if (payPackTotalDay > 90) {
            return 15;
        } else {
            return 7;
        }
    }

}
