/*
 * Keeps the account's device list in memory, in display order, and brings it in line with the
 * server. A refresh may first load the list saved on the phone, then asks the server; apply()
 * matches records to existing wrappers by UID and reports additions, removals, info changes and
 * channel-count changes to the callbacks. Pinning is stored per user name in this phone's
 * preferences and decides the order through applyTopOrder(). The list, the pending refresh state
 * and the generation counter are guarded by this object's lock, and callbacks are always called
 * outside it.
 */
package com.dalvafen.modulelist.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.JAGson;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.ModuleList;
import com.dalvafen.modulelist.listener.ListChangedCallback;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The account's device list. refresh() reads the list the phone kept (answered with fromCache
 * true), then asks the server ({@code getDeviceList}); devices are added, updated or removed
 * by UID and the callbacks told so. Pinning to the top is kept on this phone.
 * <p>
 * A refresh asked for while one runs is merged into it: its parameter bits are or-ed into the
 * running refresh and its callback is told when that one ends (refresh() then returns false).
 * A refresh running when the list is dropped (clear()) is left unanswered: the next one starts.
 */
public class DeviceListManager {

    private static final String SP_TOP = "device_list_top";
    /**
     * Volatile so the double-checked creation in getDefault() publishes a fully built instance.
     */
    private static volatile DeviceListManager sDefault;

    /**
     * Kept pinned first, then in server order, with each wrapper's index equal to its position.
     */
    private final List<DeviceWrapper> mList = new ArrayList<>();
    /**
     * Callbacks of every refresh merged into the running one; all are answered together by
     * finishRefresh().
     */
    private final List<ListChangedCallback> mPendingCallbacks = new ArrayList<>();
    private int mPendingParam;
    private boolean mRefreshing;
    /** Counts the lists dropped (clear()); a refresh's answer for a dropped list is not applied. */
    private int mGeneration;
    private final DemoListManager mDemo = new DemoListManager();
    /**
     * Demo wrappers by UID, so repeated lookups of a demo return the same wrapper.
     */
    private final Map<String, DeviceWrapper> mDemoDevices = new HashMap<>();

    public static DeviceListManager getDefault() {
        if (sDefault == null) {
            synchronized (DeviceListManager.class) {
                if (sDefault == null) {
                    sDefault = new DeviceListManager();
                }
            }
        }
        return sDefault;
    }

    private DeviceListManager() {
    }

    public DemoListManager getDemo() {
        return mDemo;
    }

    public synchronized List<DeviceWrapper> getList() {
        return new ArrayList<>(mList);
    }

    public synchronized int getListSize() {
        return mList.size();
    }

    /**
     * The device with this UID (or, for a device added by address, this device id); else the
     * demo of the demo centre with this UID, one wrapper per demo.
     */
    public synchronized DeviceWrapper findDevice(String uid) {
        if (uid == null) {
            return null;
        }
        for (DeviceWrapper wrapper : mList) {
            if (uid.equals(wrapper.getUID())) {
                return wrapper;
            }
        }
        // Only when no listed device matches; mDemo's lock is taken while this one is held, and
        // the first section holding the UID wins.
        for (String section : mDemo.getVideoSectionList()) {
            for (DemosInfo demo : mDemo.getVideoList(section)) {
                if (uid.equals(demo.getUID())) {
                    DeviceWrapper wrapper = mDemoDevices.get(uid);
                    if (wrapper == null) {
                        wrapper = new DeviceWrapper(demo);
                        mDemoDevices.put(uid, wrapper);
                    }
                    return wrapper;
                }
            }
        }
        return null;
    }

    /**
     * Devices whose name or UID contains the text (case ignored); all for an empty text.
     */
    public synchronized List<DeviceWrapper> findDevices(String keyword) {
        List<DeviceWrapper> result = new ArrayList<>();
        // The text is trimmed and lower-cased, so "  Cam " matches a device named "Front CAMERA".
        String key = keyword == null ? "" : keyword.trim().toLowerCase();
        for (DeviceWrapper wrapper : mList) {
            if (key.isEmpty() || wrapper.getNickname().toLowerCase().contains(key)
                    || wrapper.getUID().toLowerCase().contains(key)) {
                result.add(wrapper);
            }
        }
        return result;
    }

    public synchronized boolean containSingleDevice() {
        for (DeviceWrapper wrapper : mList) {
            if (wrapper.isSingleDev()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A wrapper for a connection outside the list (new password, a device being added). When
     * the list holds the same device and release is asked, its connection is closed first so
     * the new login is used.
     */
    public DeviceWrapper createTemporaryDevice(DeviceInfo info, boolean releaseListConnection) {
        if (releaseListConnection) {
            // Looks up the same key apply() uses: the eseeid, or the device id as text when the
            // eseeid is empty (device id 42 gives "42").
            DeviceWrapper old = findDevice(TextUtils.isEmpty(info.getEseeid()) ? String.valueOf(info.getDevice_id()) : info.getEseeid());
            if (old != null) {
                old.getDevice().disconnect();
            }
        }
        // List wrappers are built with false; this one is built with true and is not added to the
        // list.
        return new DeviceWrapper(info, true);
    }

    public DeviceWrapper createTemporaryDevice(DeviceInfo info) {
        return createTemporaryDevice(info, false);
    }

    /**
     * @return false when a refresh runs already (this one is merged into it)
     */
    public boolean refresh(int param, ListChangedCallback callback) {
        boolean start;
        final int generation;
        // Merging happens here: with refresh(1, a) running, refresh(2, b) returns false, the
        // pending parameter becomes 3, and both a and b get 3 when the first ends.
        synchronized (this) {
            mPendingParam |= param;
            if (callback != null) {
                mPendingCallbacks.add(callback);
            }
            start = !mRefreshing;
            mRefreshing = true;
            // The generation at start lets the server answer detect a clear() that happened
            // meanwhile.
            generation = mGeneration;
        }
        if (!start) {
            return false;
        }
        // The saved list is used only while nothing is loaded, and only this caller's callback
        // hears of it.
        if (getListSize() == 0) {
            applyCache(callback);
        }
        if (OpenAPIManager.getInstance().isLocalMode() || UserCache.getInstance().getAccessToken() == null) {
            // Without server access every pending callback is told -1.
            finishRefresh(false);
            return true;
        }
        OpenAPIManager.getInstance().getDeviceController().getDeviceList(UserCache.getInstance().getAccessToken(),
                DeviceListInfo.class, new JAResultListener<Integer, DeviceListInfo>() {
                    @Override
                    public void onResultBack(Integer code, DeviceListInfo info, IOException e) {
                        synchronized (DeviceListManager.this) {
                            // After clear() the answer is dropped without finishing: clear() has
                            // already reset the refresh state and dropped the callbacks.
                            if (generation != mGeneration) {
                                return;
                            }
                        }
                        if (code != null && code == BaseAPI.RESULT_OK && info != null && info.getList() != null) {
                            // Callbacks merged after this snapshot still get onRefreshCompleted
                            // but not the per-device events.
                            apply(info.getList(), snapshotCallbacks());
                            // Saved only after a good answer, for applyCache() on the next cold
                            // start.
                            HabitCache.setDeviceListCache(JAGson.getInstance().toJson(info.getList()));
                            finishRefresh(true);
                        } else {
                            finishRefresh(false);
                        }
                    }
                });
        return true;
    }

    private synchronized List<ListChangedCallback> snapshotCallbacks() {
        return new ArrayList<>(mPendingCallbacks);
    }

    private void applyCache(ListChangedCallback callback) {
        // An empty or unreadable cache returns quietly, so no fromCache answer is sent.
        String cache = HabitCache.getDeviceListCache();
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        List<DeviceInfo> infos;
        try {
            infos = JAGson.getInstance().fromJson(cache, new TypeToken<List<DeviceInfo>>() {
            }.getType());
        } catch (Exception e) {
            return;
        }
        if (infos == null) {
            return;
        }
        List<ListChangedCallback> callbacks = new ArrayList<>();
        if (callback != null) {
            callbacks.add(callback);
        }
        apply(infos, callbacks);
        int param;
        synchronized (this) {
            // Reports the parameter merged so far, as the server refresh may still gain more bits.
            param = mPendingParam;
        }
        if (callback != null) {
            callback.onRefreshCompleted(param, true);
        }
    }

    private void finishRefresh(boolean success) {
        List<ListChangedCallback> callbacks;
        int param;
        // The state is reset under the lock before any callback runs, so a callback that calls
        // refresh() starts a new one.
        synchronized (this) {
            callbacks = new ArrayList<>(mPendingCallbacks);
            mPendingCallbacks.clear();
            param = mPendingParam;
            mPendingParam = 0;
            mRefreshing = false;
        }
        for (ListChangedCallback callback : callbacks) {
            // On success each callback gets the merged bits; on failure -1.
            callback.onRefreshCompleted(success ? param : -1, false);
        }
    }

    /**
     * Brings the list to the records given, telling the callbacks what changed.
     */
    private void apply(List<DeviceInfo> infos, List<ListChangedCallback> callbacks) {
        List<DeviceWrapper> added = new ArrayList<>();
        List<DeviceWrapper> changed = new ArrayList<>();
        List<int[]> countChanges = new ArrayList<>();
        List<DeviceWrapper> countChanged = new ArrayList<>();
        List<DeviceWrapper> removed = new ArrayList<>();
        synchronized (this) {
            // Removing each match from this map leaves only the devices the server no longer
            // lists; a UID given twice gets a new wrapper the second time.
            Map<String, DeviceWrapper> old = new HashMap<>();
            for (DeviceWrapper wrapper : mList) {
                old.put(wrapper.getUID(), wrapper);
            }
            List<DeviceWrapper> next = new ArrayList<>();
            for (DeviceInfo info : infos) {
                String uid = TextUtils.isEmpty(info.getEseeid()) ? String.valueOf(info.getDevice_id()) : info.getEseeid();
                DeviceWrapper wrapper = old.remove(uid);
                // The record's channel count is raised to at least 1 before comparing, so a record
                // with 0 channels matches a one-channel wrapper.
                if (wrapper == null || wrapper.getChannelCount() != Math.max(1, info.getChannel_count())) {
                    DeviceWrapper fresh = new DeviceWrapper(info, false);
                    if (wrapper != null) {
                        // A count change is reported as such, not as an add; the old wrapper is
                        // released and a new one takes its place.
                        countChanged.add(fresh);
                        countChanges.add(new int[]{wrapper.getChannelCount(), fresh.getChannelCount()});
                        wrapper.release();
                    } else {
                        added.add(fresh);
                    }
                    wrapper = fresh;
                } else if (wrapper.updateInfo(info)) {
                    changed.add(wrapper);
                }
                next.add(wrapper);
            }
            removed.addAll(old.values());
            mList.clear();
            mList.addAll(next);
            applyTopOrder();
        }
        // Removed wrappers are released outside the lock, then each callback gets removals,
        // additions, info changes and count changes in that order.
        for (DeviceWrapper wrapper : removed) {
            wrapper.release();
        }
        for (ListChangedCallback callback : callbacks) {
            for (DeviceWrapper wrapper : removed) {
                callback.onDeviceRemoved(wrapper);
            }
            for (DeviceWrapper wrapper : added) {
                callback.onDeviceAdded(wrapper);
            }
            for (DeviceWrapper wrapper : changed) {
                callback.onDeviceInfoChanged(wrapper);
            }
            for (int i = 0; i < countChanged.size(); i++) {
                callback.onCameraCountChanged(countChanged.get(i), countChanges.get(i)[0], countChanges.get(i)[1]);
            }
        }
    }

    // ------------------------------------------------------------------ pin to top (this phone)

    private static SharedPreferences topSp() {
        Context context = ModuleList.getContext();
        return context != null ? context.getSharedPreferences(SP_TOP, Context.MODE_PRIVATE) : null;
    }

    private static String topKey() {
        // Pins are stored per user name; with no name the key is the text "null".
        return String.valueOf(UserCache.getInstance().getUserName());
    }

    private static JSONObject readTop() {
        SharedPreferences sp = topSp();
        try {
            // Unreadable or absent stored pins count as none pinned.
            return new JSONObject(sp != null ? sp.getString(topKey(), "{}") : "{}");
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Pinned devices first (latest pinned first), then the server's order; indexes follow.
     */
    private void applyTopOrder() {
        // Runs with the lock held, as it rewrites mList; devices not in the stored pins get
        // priority 0.
        JSONObject top = readTop();
        final List<DeviceWrapper> order = new ArrayList<>(mList);
        for (DeviceWrapper wrapper : mList) {
            wrapper.setSettingTopPriority(top.optInt(wrapper.getUID(), 0));
        }
        Collections.sort(mList, new Comparator<DeviceWrapper>() {
            @Override
            public int compare(DeviceWrapper a, DeviceWrapper b) {
                // Higher priority first, ties in the previous order: priorities A 0, B 2, C 1 give
                // B, C, A.
                int byTop = Integer.compare(b.getSettingTopPriority(), a.getSettingTopPriority());
                return byTop != 0 ? byTop : Integer.compare(order.indexOf(a), order.indexOf(b));
            }
        });
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setIndex(i);
        }
    }

    private void setTop(DeviceWrapper wrapper, boolean top, final ListChangedCallback callback) {
        boolean done;
        synchronized (this) {
            done = mList.contains(wrapper);
            if (done) {
                JSONObject tops = readTop();
                try {
                    if (top) {
                        // A new pin gets one more than the highest stored, so with {X: 1, Y: 3}
                        // pinning Z stores 4 and Z goes first.
                        int max = 0;
                        java.util.Iterator<String> keys = tops.keys();
                        while (keys.hasNext()) {
                            max = Math.max(max, tops.optInt(keys.next()));
                        }
                        tops.put(wrapper.getUID(), max + 1);
                    } else {
                        tops.remove(wrapper.getUID());
                    }
                } catch (Exception e) {
                    // A wrapper not in the list, or a JSON failure, reports -1 and leaves the
                    // stored pins alone.
                    done = false;
                }
                SharedPreferences sp = topSp();
                if (done && sp != null) {
                    sp.edit().putString(topKey(), tops.toString()).apply();
                }
                applyTopOrder();
            }
        }
        if (callback != null) {
            callback.onCommandResult(done ? 0 : -1);
            if (done) {
                // On success the callback gets 0 and then a completed refresh with 1, as the order
                // has changed.
                callback.onRefreshCompleted(1, false);
            }
        }
    }

    public void set2Top(DeviceWrapper wrapper, ListChangedCallback callback) {
        setTop(wrapper, true, callback);
    }

    /**
     * Does exactly what set2Top() does.
     */
    public void x35Set2Top(DeviceWrapper wrapper, ListChangedCallback callback) {
        setTop(wrapper, true, callback);
    }

    public void cancelTop(DeviceWrapper wrapper, ListChangedCallback callback) {
        setTop(wrapper, false, callback);
    }

    // ------------------------------------------------------------------ delete, models, clear

    /**
     * Deletes the device from the account; on success it leaves the list.
     */
    public void delete(final DeviceWrapper wrapper, final ListChangedCallback callback) {
        // The removing flag is set before the request and cleared on any answer.
        wrapper.setRemoving(true);
        OpenAPIManager.getInstance().getDeviceController().deleteDevice(UserCache.getInstance().getAccessToken(),
                wrapper.getInfo().getDevice_id(), BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo info, IOException e) {
                        boolean ok = code != null && code == BaseAPI.RESULT_OK;
                        wrapper.setRemoving(false);
                        if (ok) {
                            synchronized (DeviceListManager.this) {
                                // The device leaves the list and the saved cache, so the next cold
                                // start does not show it again.
                                mList.remove(wrapper);
                                applyTopOrder();
                                List<DeviceInfo> infos = new ArrayList<>();
                                for (DeviceWrapper item : mList) {
                                    infos.add(item.getInfo());
                                }
                                HabitCache.setDeviceListCache(JAGson.getInstance().toJson(infos));
                            }
                            wrapper.release();
                        }
                        if (callback != null) {
                            // Reports 0 or -1 first, then onDeviceRemoved only on success.
                            callback.onCommandResult(ok ? 0 : -1);
                            if (ok) {
                                callback.onDeviceRemoved(wrapper);
                            }
                        }
                    }
                });
    }

    /**
     * Keeps the model of each device of the list, so it is known before the device is reached.
     */
    public void saveDeviceModelLink() {
        JSONObject links;
        try {
            String json = HabitCache.getDeviceModelLink();
            // New models are merged into the saved map: entries of devices no longer listed, or
            // without a model now, stay as they were.
            links = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
            for (DeviceWrapper wrapper : getList()) {
                String model = wrapper.getModel();
                if (!TextUtils.isEmpty(model)) {
                    links.put(wrapper.getUID(), model);
                }
            }
        } catch (Exception e) {
            // An unreadable saved map leaves the preferences unchanged.
            return;
        }
        HabitCache.setDeviceModelLink(links.toString());
    }

    /**
     * Drops the list (log out): every device is disconnected.
     */
    public void clear() {
        List<DeviceWrapper> old;
        synchronized (this) {
            old = new ArrayList<>(mList);
            mList.clear();
            // Waiting callbacks are dropped unanswered, and the generation step makes a running
            // server refresh ignore its answer.
            mPendingCallbacks.clear();
            mPendingParam = 0;
            mRefreshing = false;
            mGeneration++;
        }
        // Released outside the lock; the group list is dropped too.
        for (DeviceWrapper wrapper : old) {
            wrapper.release();
        }
        GroupListManager.getDefault().clear();
    }
}
