/*
 * Talks to the alarm server for one device and keeps the values the screens read back without a
 * request: the unread count, the newest thumbnail time, the message node and the last non-empty
 * page. Every request goes through call(), or the same steps written out in refreshAlertMessage,
 * which add the account token and the device UID to the body. Answers arrive on listener
 * callbacks, which update the volatile fields before passing a result code on. The unread count is
 * set from the server by checkUnreadCount and refreshAlertMessage and changed locally by the read
 * and clear methods, so it can lag the server between requests.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.bravora.commonutils.base.RequestCallback;
import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Alarm messages of one device on the alarm server (VRCamOpenApi.getAlarmHostName()):
 * {@code /message/list} (a page of messages, newest first), {@code /message/unread} (unread
 * count), {@code /message/read} (mark read), {@code /message/exist} (messages per day). The
 * last page read is kept as the cache.
 */
public class AlarmHelper implements com.dalvafen.modulelist.absInterface.AlarmMessageAPI {

    /**
     * The device whose UID goes with every request and whose observers are told when a newer
     * thumbnail appears.
     */
    private final DeviceWrapper mWrapper;
    /**
     * Unread count as last known, written from network callbacks and read from the UI, hence
     * volatile.
     */
    private volatile int mUnreadCount;
    /**
     * Time of the newest message seen by tryUpdateThumb; it starts at 0, so the first message with
     * a positive time always counts as newer.
     */
    private volatile long mLastThumbTimestamp;
    /**
     * Node sent with message list requests when the caller gives none; empty until
     * updatePMNodeIfNeed or setPMNode fills it.
     */
    private volatile String mPMNode = "";
    /**
     * When the node was last fetched, in epoch milliseconds; 0 means never, which makes
     * updatePMNodeIfNeed ask at once.
     */
    private volatile long mPMTimestamp;
    /**
     * Last page that held at least one message; an empty page never replaces it.
     */
    private volatile AlertMessageList mCache;

    public AlarmHelper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }

    /**
     * Adds the access token and the device UID to the caller's map, so the map is changed in
     * place, then posts it to the alarm host plus path and asks for the raw body as a String that
     * each callback parses with org.json.
     */
    private void call(String path, HashMap<String, Object> entity, JAResultListener<Integer, String> listener) {
        entity.put("access_token", UserCache.getInstance().getAccessToken());
        entity.put("eseeid", mWrapper.getUID());
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getAlarmHostName() + path);
        build.setEntity(entity);
        BaseAPI.doCall(build, String.class, listener);
    }

    /**
     * A null code, as for a failed request, counts as failure, and the null check comes first so
     * null is never unboxed.
     */
    private static boolean ok(Integer code) {
        return code != null && code == BaseAPI.RESULT_OK;
    }

    @Override
    public boolean isSupport() {
        // Needs both the device kind check and share permission 16 from the owner;
        // isSupportContainsShare alone skips the permission.
        return isSupportContainsShare() && mWrapper.getShare().isAllow(16);
    }

    /**
     * Devices of the account's cloud have alarm messages, shared ones included.
     */
    @Override
    public boolean isSupportContainsShare() {
        // Any one of these kinds (group, demo, temporary, IPDDNS, Tutk) answers false.
        return !mWrapper.isGroup() && !mWrapper.isDemo() && !mWrapper.isTemporaryDev()
                && !mWrapper.isIPDDNSDev() && !mWrapper.isTutkDev();
    }

    @Override
    public void updateUnreadCount() {
        // Always goes to the server with no listener, so only mUnreadCount changes.
        checkUnreadCount(null, true);
    }

    /**
     * Reads the newest message; when it is newer than the last one seen, the observers of the
     * device are told (thumbnails changed).
     */
    @Override
    public void tryUpdateThumb(final CommandResultListener resultListener, final int channel) {
        HashMap<String, Object> entity = new HashMap<>();
        // The window 0 to Integer.MAX_VALUE covers every message, and only the first entry of the
        // answer, the newest, is read.
        entity.put("start_time", 0);
        entity.put("end_time", Integer.MAX_VALUE);
        // A one-element JSON array: channel 2 gives "[2]".
        entity.put("channels", new JSONArray(Arrays.asList(channel)).toString());
        call("/message/list", entity, new JAResultListener<Integer, String>() {
            @Override
            public void onResultBack(Integer code, String body, IOException e) {
                int result = -1;
                if (ok(code)) {
                    try {
                        JSONArray list = new JSONObject(body).optJSONArray("list");
                        JSONObject newest = list != null ? list.optJSONObject(0) : null;
                        // An empty or missing list gives time 0, which is never greater than the
                        // stored time, so nothing is notified but the result is still 0.
                        long time = newest != null ? newest.optLong("time", 0) : 0;
                        result = 0;
                        // Observers hear only of a strictly newer message: with 1700 stored, a new
                        // 1700 does nothing, while 1701 is stored and notified.
                        if (time > mLastThumbTimestamp) {
                            mLastThumbTimestamp = time;
                            mWrapper.notifyObservers();
                        }
                    } catch (Exception ex) {
                        // A body that is not JSON reports -1 and leaves the stored time unchanged.
                        result = -1;
                    }
                }
                if (resultListener != null) {
                    // The listener gets the UID, 0 or -1, and the channel asked about as the third
                    // argument.
                    resultListener.onCommandResult(mWrapper.getUID(), result, channel);
                }
            }
        });
    }

    /**
     * Counts the messages of each of the last days.
     *
     * @param days       how many days, oldest first and today last
     * @param devicesJson JSON array of the devices asked about
     */
    @Override
    public void checkExistMessage(int days, String devicesJson, final RequestCallback<int[]> resultListener) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("days", days);
        entity.put("devices", devicesJson);
        // Offset of the phone's zone at this moment, in seconds, daylight saving included: UTC+8
        // gives 28800000 ms / 1000 = 28800.
        entity.put("timezone", java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
        call("/message/exist", entity, new JAResultListener<Integer, String>() {
            @Override
            public void onResultBack(Integer code, String body, IOException e) {
                int[] counts = null;
                if (ok(code)) {
                    try {
                        JSONArray array = new JSONObject(body).optJSONArray("counts");
                        // A success answer without "counts" leaves counts null, so the callback
                        // reports failure.
                        if (array != null) {
                            counts = new int[array.length()];
                            for (int i = 0; i < counts.length; i++) {
                                counts[i] = array.optInt(i);
                            }
                        }
                    } catch (Exception ex) {
                        counts = null;
                    }
                }
                if (resultListener != null) {
                    // Success only when an array was read; its length is whatever the server sent,
                    // not necessarily days.
                    resultListener.result(counts != null, counts);
                }
            }
        });
    }

    /**
     * @param async true asks the server; false answers with the count known
     */
    @Override
    public void checkUnreadCount(final CommandResultListener resultListener, boolean async) {
        // Local answer: result 0 and the cached count as the third argument, with no request.
        if (!async) {
            if (resultListener != null) {
                resultListener.onCommandResult(mWrapper.getUID(), 0, mUnreadCount);
            }
            return;
        }
        // Unsupported kinds answer -1 with a count of 0 and send nothing.
        if (!isSupportContainsShare()) {
            if (resultListener != null) {
                resultListener.onCommandResult(mWrapper.getUID(), -1, 0);
            }
            return;
        }
        call("/message/unread", new HashMap<String, Object>(), new JAResultListener<Integer, String>() {
            @Override
            public void onResultBack(Integer code, String body, IOException e) {
                int result = -1;
                if (ok(code)) {
                    try {
                        // A missing "unread_count" sets the count to 0, not to the old value.
                        mUnreadCount = new JSONObject(body).optInt("unread_count", 0);
                        result = 0;
                    } catch (Exception ex) {
                        result = -1;
                    }
                }
                if (resultListener != null) {
                    // The third argument is the count in both cases; on failure it is the value
                    // known before the request.
                    resultListener.onCommandResult(mWrapper.getUID(), result, mUnreadCount);
                }
            }
        });
    }

    @Override
    public void readMessage(AlertMessageInfo messageInfo) {
        HashMap<String, Object> entity = new HashMap<>();
        // Gson writes the whole message into the "message" field; a null message sends an empty
        // string.
        entity.put("message", messageInfo != null ? com.bravora.commonutils.utils.JAGson.getInstance().toJson(messageInfo) : "");
        call("/message/read", entity, new JAResultListener<Integer, String>() {
            @Override
            public void onResultBack(Integer code, String body, IOException e) {
                // Once the server accepts, the count drops by one and never below 0; it is not
                // read again from the server.
                if (ok(code) && mUnreadCount > 0) {
                    mUnreadCount--;
                }
            }
        });
    }

    @Override
    public void readAllMessage(AlertMessageList messageList) {
        HashMap<String, Object> entity = new HashMap<>();
        // Marks everything at once with "all" set to 1 instead of listing messages.
        entity.put("all", 1);
        call("/message/read", entity, new JAResultListener<Integer, String>() {
            @Override
            public void onResultBack(Integer code, String body, IOException e) {
                if (ok(code)) {
                    mUnreadCount = 0;
                }
            }
        });
        // Runs right after the request is sent, not in its callback, so the count and the page
        // show 0 even if the server later fails.
        clearUnreadCount(messageList);
    }

    /**
     * The callers pass the window's start and end time (epoch seconds), the page time (the page
     * holds messages before it: the end time, or the last message's time to load more) and the
     * message types asked for (null for all).
     */
    @Override
    public void refreshAlertMessage(String apiNode, int index, int count, int alarmType, String[] timestamps,
                                    List<Integer> channels, final RequestCallback<AlertMessageList> resultListener) {
        HashMap<String, Object> entity = new HashMap<>();
        // Null falls back to the stored node, which is the empty string until one was fetched.
        entity.put("node", apiNode != null ? apiNode : mPMNode);
        // Parameters go out by position: index as start_time, count as end_time, alarmType as
        // page_time, and timestamps as the types list.
        entity.put("start_time", index);
        entity.put("end_time", count);
        entity.put("page_time", alarmType);
        if (timestamps != null) {
            entity.put("types", new JSONArray(Arrays.asList(timestamps)).toString());
        }
        if (channels != null) {
            entity.put("channels", new JSONArray(channels).toString());
        }
        // Built here rather than through call() because the body is parsed into AlertMessageList
        // instead of a String; the token and UID are added the same way.
        JARequestBuild build = new JARequestBuild();
        entity.put("access_token", UserCache.getInstance().getAccessToken());
        entity.put("eseeid", mWrapper.getUID());
        build.setUrl(VRCamOpenApi.getAlarmHostName() + "/message/list");
        build.setEntity(entity);
        BaseAPI.doCall(build, AlertMessageList.class, new JAResultListener<Integer, AlertMessageList>() {
            @Override
            public void onResultBack(Integer code, AlertMessageList list, IOException e) {
                boolean read = ok(code) && list != null;
                if (read) {
                    // The unread count follows every page read, an empty one too.
                    mUnreadCount = list.getUnread_count();
                }
                // A page without messages is no result (the callers read a result's first
                // message); the page read still goes with it.
                boolean success = read && list.getList() != null && !list.getList().isEmpty();
                if (success) {
                    mCache = list;
                }
                if (resultListener != null) {
                    // The list goes back whenever it was read, so a caller can get an empty page
                    // with success false; a failed request gives null.
                    resultListener.result(success, read ? list : null);
                }
            }
        });
    }

    @Override
    public void clearUnreadCount(AlertMessageList messageList) {
        // Local only; the server is not told.
        mUnreadCount = 0;
        if (messageList != null) {
            messageList.setUnread_count(0);
        }
    }

    /**
     * Gives the last page read from the server (failure when none was read yet).
     */
    @Override
    public void getCacheMessage(int count, int index, RequestCallback<AlertMessageList> listener) {
        // Read once into a local so the check and the callback see the same page; count and index
        // are not used.
        AlertMessageList cache = mCache;
        if (listener != null) {
            listener.result(cache != null, cache);
        }
    }

    @Override
    public String getPMNode() {
        return mPMNode;
    }

    @Override
    public int getUnreadCount() {
        return mUnreadCount;
    }

    /**
     * The count as a badge shows it: "99+" above 99, "" for none.
     */
    @Override
    public String getUnreadCountString() {
        int count = mUnreadCount;
        // Negative counts also show as empty; 42 shows "42" and 100 shows "99+".
        if (count <= 0) {
            return "";
        }
        return count > 99 ? "99+" : String.valueOf(count);
    }

    @Override
    public long getLastUpdateMessageThumbTimestamp() {
        return mLastThumbTimestamp;
    }

    /**
     * The node is asked for again after a day.
     */
    @Override
    public void updatePMNodeIfNeed() {
        // 24 * 3600 * 1000 = 86,400,000 ms; a node fetched less than a day ago is kept, and a
        // timestamp of 0 always asks.
        if (mPMTimestamp != 0 && System.currentTimeMillis() - mPMTimestamp < 24 * 3600 * 1000L) {
            return;
        }
        call("/message/node", new HashMap<String, Object>(), new JAResultListener<Integer, String>() {
            @Override
            public void onResultBack(Integer code, String body, IOException e) {
                if (ok(code)) {
                    try {
                        // Node and time are set together only on a parsed success, so after a
                        // failure mPMTimestamp stays as it was and the next call asks again.
                        setPMNode(new JSONObject(body).optString("node", ""));
                        setPMTimestamp(System.currentTimeMillis());
                    } catch (Exception ex) {
                        // keeps the node it had
                    }
                }
            }
        });
    }

    @Override
    public void setPMNode(String pmNode) {
        // Null is stored as the empty string, so getPMNode never returns null.
        mPMNode = pmNode != null ? pmNode : "";
    }

    @Override
    public void setPMTimestamp(long timestamp) {
        mPMTimestamp = timestamp;
    }
}
