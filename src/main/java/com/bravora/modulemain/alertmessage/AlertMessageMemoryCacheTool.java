/*
 * Keeps one shared, lazily created map from a date key to the alert messages gathered for that
 * day. For a date with no entry, the first page of data is copied in as a new entry. Later pages
 * are appended to that entry only when they fall on the same GMT day and come from the same
 * device; any other page is dropped. clear empties the map.
 */
package com.bravora.modulemain.alertmessage;

import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.bravora.commonutils.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlertMessageMemoryCacheTool {

    private static final String TAG = "AlertMessageMemoryCache";

    private HashMap<String, AlertMessageList> cacheMap;

    private static volatile AlertMessageMemoryCacheTool instance;

    private AlertMessageMemoryCacheTool() {

    }

    /**
     * Double-checked locking: the volatile instance field makes the unlocked first read see a
     * fully built object.
     */
    public static AlertMessageMemoryCacheTool getInstance() {
        if (instance == null) {
            synchronized (AlertMessageMemoryCacheTool.class) {
                if (instance == null) {
                    instance = new AlertMessageMemoryCacheTool();
                }
            }
        }
        return instance;
    }

    public AlertMessageList getCacheByDate(String date) {
        // Returns null both when the date has no entry and when nothing has been cached yet.
        if (cacheMap == null || cacheMap.isEmpty()) {
            return null;
        }
        return cacheMap.get(date);
    }

    /**
     * 将数据合并到缓存
     * @param date 当前日期
     * @param cache 缓存数据
     * @param data 需要合并的数据
     */
    public void mergeDataIntoCache(String date, AlertMessageList cache, AlertMessageList data) {
        // 传入为空，则不处理
        if (data == null || data.getList() == null) {
            return;
        }

        String devName = data.getDevName();

        if (cache != null) {
            // 是否是当前日
            boolean isTheSameDay = DateUtil.isTheSameDay(data.getStart() * 1000L,
                    cache.getStart() * 1000L, "GMT");
            // Starts are scaled by 1000 to milliseconds before the comparison; a page from a
            // different day is ignored rather than merged.
            if (!isTheSameDay) {
                return;
            }

            // 是否是当前设备
            if(!devName.equals(cache.getDevName())) {
                return;
            }

            // 获取新的消息列表
            List<AlertMessageInfo> list = data.getList();
            // 新的消息列表与原有缓存里的消息列表合并
            cache.setList_count(cache.getList_count() + list.size());
            //消息列表合并
            cache.getList().addAll(list);
        } else {
            // 缓存为空，则将新数据设置到内存缓存
            AlertMessageList alertMessageList = new AlertMessageList();
            alertMessageList.setFromNode(false);
            alertMessageList.setDevName(devName);
            alertMessageList.setList_count(data.getList_count());
            // A new list is created so that later appends go into the cache's own list, not into
            // the list held by data.
            alertMessageList.setList(new ArrayList());
            alertMessageList.getList().addAll(data.getList());
            alertMessageList.setCount(data.getCount());
            alertMessageList.setStart(data.getStart());

            if (cacheMap == null) {
                cacheMap = new HashMap<>();
            }
            cacheMap.put(date, alertMessageList);
        }
    }

    public void mergeDataIntoCache(String date,  List<AlertMessageList> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        for (AlertMessageList info: dataList) {
            // The entry is looked up again on each pass, so once the first page creates it, the
            // later pages merge into it. For example, three same-day pages from one device for an
            // uncached date end up as a single entry.
            AlertMessageList alertMessageList = getCacheByDate(date);
            // 合并缓存
            mergeDataIntoCache(date, alertMessageList,  info);
        }
    }

    public void clear() {
        if (cacheMap != null) {
            cacheMap.clear();
        }
    }
}
