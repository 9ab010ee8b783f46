/*
 * Keeps the account's camera groups in memory as group wrappers and keeps them in step with the
 * server. refresh() fetches the groups and builds each one from cameras it looks up among
 * DeviceListManager's devices. It then swaps the list under the instance lock and releases the old
 * wrappers after the swap. delete() and markDeleteWrapper() change the same list, and clear()
 * empties it and forgets the page callback. A group borrows its cameras from the device list, so a
 * refresh run before that list is loaded gives groups with no cameras. Results go through
 * ListChangedCallback, falling back to the callback of the last refresh that gave one.
 */
package com.dalvafen.modulelist.manager;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.JAGson;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.modulelist.listener.ListChangedCallback;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The account's groups of cameras ({@code /group/list}: {"list": [{"group_id", "name",
 * "list": [{"eseeid", "channel"}]}]}, {@code /group/delete}). A group shows the cameras of
 * devices of the device list; cameras of devices not in it are left out.
 */
public class GroupListManager {

    /**
     * Volatile so that the double-checked creation in getDefault() hands other threads a fully
     * built instance.
     */
    private static volatile GroupListManager sDefault;

    /**
     * The groups shown. Guarded by this instance's lock, which getList, findGroup, clear and the
     * swaps in the callbacks all take.
     */
    private final List<DeviceWrapper> mList = new ArrayList<>();

    /**
     * The callback of the last refresh that gave one (the group list page): a refresh started
     * elsewhere without one (a group named or renamed) is told to it.
     */
    private volatile ListChangedCallback mListCallback;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from making two instances.
     */
    public static GroupListManager getDefault() {
        if (sDefault == null) {
            synchronized (GroupListManager.class) {
                if (sDefault == null) {
                    sDefault = new GroupListManager();
                }
            }
        }
        return sDefault;
    }

    private GroupListManager() {
    }

    /**
     * Adds the access token to the caller's map in place and posts it to the host plus path. The
     * listener gets the result code and the raw body.
     */
    private static void call(String path, HashMap<String, Object> entity, JAResultListener<Integer, String> listener) {
        entity.put("access_token", UserCache.getInstance().getAccessToken());
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getHostName() + path);
        build.setEntity(entity);
        BaseAPI.doCall(build, String.class, listener);
    }

    public synchronized List<DeviceWrapper> getList() {
        // A copy taken under the lock, so callers can iterate it while a refresh swaps mList.
        return new ArrayList<>(mList);
    }

    /**
     * @param uid the group id as text
     */
    public synchronized DeviceWrapper findGroup(String uid) {
        // Matches getUID(), which for a group is its group id as text: "12" finds the group whose
        // group_id is 12. Returns null when nothing matches.
        for (DeviceWrapper group : mList) {
            if (group.getUID().equals(uid)) {
                return group;
            }
        }
        return null;
    }

    public void refresh(ListChangedCallback given) {
        // A non-null callback is remembered as the page callback. A null one falls back to the
        // remembered callback, read now, so a later refresh with another callback does not take
        // this result.
        if (given != null) {
            mListCallback = given;
        }
        final ListChangedCallback callback = given != null ? given : mListCallback;
        call("/group/list", new HashMap<String, Object>(), new JAResultListener<Integer, String>() {
            @Override
            public void onResultBack(Integer code, String body, IOException e) {
                // Anything but RESULT_OK, including a null code, counts as failure and leaves the
                // list as it was.
                boolean ok = code != null && code == BaseAPI.RESULT_OK;
                if (ok) {
                    try {
                        // A missing "list" gives null, which the loop condition treats as zero
                        // groups, so the list is emptied.
                        JSONArray groups = new JSONObject(body).optJSONArray("list");
                        List<DeviceWrapper> next = new ArrayList<>();
                        for (int i = 0; groups != null && i < groups.length(); i++) {
                            DeviceWrapper.GroupInfo info = JAGson.getInstance().fromJson(groups.getJSONObject(i).toString(),
                                    DeviceWrapper.GroupInfo.class);
                            next.add(build(info));
                        }
                        List<DeviceWrapper> old;
                        // Only the swap is locked, and the old wrappers are released after it, so
                        // mList never holds a released group.
                        synchronized (GroupListManager.this) {
                            old = new ArrayList<>(mList);
                            mList.clear();
                            mList.addAll(next);
                        }
                        for (DeviceWrapper group : old) {
                            group.getDevice().release();
                        }
                    } catch (Exception ex) {
                        // A body that is not JSON, or a group that fails to parse, reports
                        // failure. A parse error comes before the swap, so the old list stays.
                        ok = false;
                    }
                }
                if (callback != null) {
                    // Reports 1 for success and -1 for failure. The second argument is always
                    // false here.
                    callback.onRefreshCompleted(ok ? 1 : -1, false);
                }
            }
        });
    }

    /**
     * Each channel's camera comes from the device with that eseeid in DeviceListManager. An
     * unlisted device, or a channel the device lacks, is skipped: a group of three channels whose
     * one device is gone shows two cameras.
     */
    private static DeviceWrapper build(DeviceWrapper.GroupInfo info) {
        List<MonitorCamera> cameras = new ArrayList<>();
        for (DeviceWrapper.GroupChannel channel : info.getList()) {
            DeviceWrapper device = DeviceListManager.getDefault().findDevice(channel.getEseeid());
            MonitorCamera camera = device != null ? device.getDevice().getCamera(channel.getChannel()) : null;
            if (camera != null) {
                cameras.add(camera);
            }
        }
        return new DeviceWrapper(info, cameras);
    }

    public void delete(final DeviceWrapper group, final ListChangedCallback callback) {
        HashMap<String, Object> entity = new HashMap<>();
        // The group id comes from the wrapper's group info, or -1 when it has none.
        entity.put("group_id", group.getGroupInfo() != null ? group.getGroupInfo().getGroup_id() : -1);
        call("/group/delete", entity, new JAResultListener<Integer, String>() {
            @Override
            public void onResultBack(Integer code, String body, IOException e) {
                boolean ok = code != null && code == BaseAPI.RESULT_OK;
                if (ok) {
                    synchronized (GroupListManager.this) {
                        // Neither DeviceWrapper nor ListItemInfo overrides equals, so removal is
                        // by identity. The wrapper is released only after the server agreed; on
                        // failure the group stays listed.
                        mList.remove(group);
                    }
                    group.getDevice().release();
                }
                if (callback != null) {
                    // Reports 0 or -1, then calls onDeviceRemoved only on success so the page can
                    // drop the row.
                    callback.onCommandResult(ok ? 0 : -1);
                    if (ok) {
                        callback.onDeviceRemoved(group);
                    }
                }
            }
        });
    }

    /**
     * A device left the account: its cameras leave the groups here (the server drops them
     * itself). Groups left without cameras are dropped. The list page is told.
     */
    public void markDeleteWrapper(String uid) {
        // A group holding the device gets its channel list trimmed, its old wrapper released and a
        // new wrapper built from the channels left. For example, channels A/0, B/0 and B/1 with
        // uid B keep only A/0, rebuilt with A's camera.
        List<DeviceWrapper> rebuilt = new ArrayList<>();
        synchronized (this) {
            for (DeviceWrapper group : mList) {
                DeviceWrapper.GroupInfo info = group.getGroupInfo();
                List<DeviceWrapper.GroupChannel> kept = new ArrayList<>();
                for (DeviceWrapper.GroupChannel channel : info.getList()) {
                    if (!uid.equals(channel.getEseeid())) {
                        kept.add(channel);
                    }
                }
                // A size change means at least one channel belonged to this device. Groups without
                // it keep their existing wrapper object.
                if (kept.size() != info.getList().size()) {
                    info.setList(kept);
                    group.getDevice().release();
                    // A group whose every channel belonged to the device is not rebuilt, so it
                    // leaves the list.
                    if (!kept.isEmpty()) {
                        rebuilt.add(build(info));
                    }
                } else {
                    rebuilt.add(group);
                }
            }
            mList.clear();
            mList.addAll(rebuilt);
        }
        // Read once into a local because clear() may null the volatile field meanwhile. The
        // callback gets the same 1 as a successful refresh.
        ListChangedCallback callback = mListCallback;
        if (callback != null) {
            callback.onRefreshCompleted(1, false);
        }
    }

    /**
     * Releases every group and forgets the page callback, so a later refresh without a callback
     * reports to nobody.
     */
    synchronized void clear() {
        mListCallback = null;
        for (DeviceWrapper group : mList) {
            group.getDevice().release();
        }
        mList.clear();
    }
}
