/*
 * Decides whether a tip may be shown for a device today and records when it was shown, keeping one
 * persisted string per tag in HabitCache. The string holds devId-millis entries joined by commas.
 * checkDeviceShouldShow parses it into mBuyCloudTipsTimestamp, and appendBuyCloudTipStampData
 * rewrites the stored string from that map, so on the same instance the check should come before
 * the append and use the same tag.
 */
package com.bravora.modulemain.utils;

import android.text.TextUtils;

import com.bravora.commonutils.cache.HabitCache;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class BuyCloudTipsTool {
    private static final String TAG = "BuyCloudTipsUtil";
    /**
     * Filled only by checkDeviceShouldShow and not keyed by tag, so an append writes whatever
     * entries the latest check parsed; a check that returns early on an empty stored string leaves
     * the previous map in place.
     */
    private HashMap<String, String> mBuyCloudTipsTimestamp;

    /**
     * Tags 1 and 2 each select their own cache slot; every other value, including 0 and negatives,
     * shares the default slot, and setTimestampDataByTag maps tags the same way.
     */
    private String getTimestampDataByTag(int tag) {
        String data;
        switch (tag) {
            case 1:
                data = HabitCache.getShowPushBuyCloudTipsTime();
                break;
            case 2:
                data = HabitCache.getShowAlertBuyCloudTipsTime();
                break;
            default:
                data = HabitCache.getShowBuyCloudTipsTime();
                break;
        }
        return data;
    }

    private void setTimestampDataByTag(int tag, String data) {
        switch (tag) {
            case 1:
                HabitCache.setShowPushBuyCloudTipsTime(data);
                break;
            case 2:
                HabitCache.setShowAlertBuyCloudTipsTime(data);
                break;
            default:
                HabitCache.setShowBuyCloudTipsTime(data);
                break;
        }
    }

    public boolean checkDeviceShouldShow(int tag, String devId) {
        String timestamp = getTimestampDataByTag(tag);
        if (TextUtils.isEmpty(timestamp)) {
            return true;
        }
        // Example: the stored string "a1-5,b2-9" becomes {a1=5, b2=9}, and looking up b2 gives
        // "9". Any piece that does not split on '-' into exactly two parts is dropped, which
        // includes a devId that itself contains '-'.
        if (timestamp.contains(",")) {
            HashMap<String, String> typeMap = new HashMap<>();
            String[] devData = timestamp.split(",");
            for (String s : devData) {
                String[] splitTemp = s.split("-");
                if (splitTemp.length == 2) {
                    typeMap.put(splitTemp[0], splitTemp[1]);
                }
            }
            mBuyCloudTipsTimestamp = typeMap;
            timestamp = typeMap.get(devId);
        } else if (timestamp.contains("-")) {
            HashMap<String, String> typeMap = new HashMap<>();
            String[] splitTemp = timestamp.split("-");
            if (splitTemp.length == 2) {
                typeMap.put(splitTemp[0], splitTemp[1]);
            }
            mBuyCloudTipsTimestamp = typeMap;
            timestamp = typeMap.get(devId);
        }

        boolean shouldShow = true;
        // Null from the map means this device has no entry, so the tip is shown. An unparsable
        // value leaves 0, which suppresses the tip just as a same-day time does.
        if (!TextUtils.isEmpty(timestamp)) {
            long timestampDataLong = 0;
            try {
                timestampDataLong = Long.parseLong(timestamp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (timestampDataLong == 0 || isOnToday(timestampDataLong)) {
                shouldShow = false;
            }
        }
        return shouldShow;
    }

    public void appendBuyCloudTipStampData(int tag, String devId) {
        // With a parsed map, the string is rebuilt from the map; entry order follows HashMap
        // iteration, not the order that was stored.
        if ((mBuyCloudTipsTimestamp != null) && (mBuyCloudTipsTimestamp.size() > 0)) {
            boolean isUpdate = false;
            if (mBuyCloudTipsTimestamp.containsKey(devId)) {
                isUpdate = true;
                mBuyCloudTipsTimestamp.put(devId, System.currentTimeMillis() + "");
            }
            StringBuilder mapBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : mBuyCloudTipsTimestamp.entrySet()) {
                mapBuilder.append(entry.getKey()).append("-").append(entry.getValue()).append(",");
            }
            // After an update every entry ends in a comma, so the last one is removed. Otherwise
            // that trailing comma separates the new devId entry, which is added to the string
            // only, not to the map.
            if (isUpdate) {
                mapBuilder.deleteCharAt(mapBuilder.lastIndexOf(","));
            } else {
                mapBuilder.append(devId).append("-").append(System.currentTimeMillis());
            }
            setTimestampDataByTag(tag, mapBuilder.toString());
        } else {
            // Without a parsed map, the new entry is appended to the raw stored string instead.
            String timestamp = getTimestampDataByTag(tag);
            if (TextUtils.isEmpty(timestamp)) {
                setTimestampDataByTag(tag, devId + "-" + System.currentTimeMillis());
            } else {
                setTimestampDataByTag(tag, timestamp + "," + devId + "-" + System.currentTimeMillis());
            }
        }
    }

    /**
     * 验证时间戳是否与当前时间为同一天
     *
     * @param time 需要验证的时间戳
     * @return true：是同一天
     */
    public boolean isOnToday(long time) {
        Calendar cld = Calendar.getInstance();
        // Today's year, month and day are read in GMT, and the given time is converted in the same
        // zone, so "same day" means the same GMT calendar day, not the local one.
        cld.setTimeZone(TimeZone.getTimeZone("GMT"));
        int futureYear = cld.get(Calendar.YEAR);
        int futureMonth = cld.get(Calendar.MONTH);
        int futureDay = cld.get(Calendar.DAY_OF_MONTH);
        cld.setTimeInMillis(time);
        return futureYear == cld.get(Calendar.YEAR) && futureMonth == cld.get(Calendar.MONTH) && futureDay == cld.get(Calendar.DAY_OF_MONTH);
    }
}
