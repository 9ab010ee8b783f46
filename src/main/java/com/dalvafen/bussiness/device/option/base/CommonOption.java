package com.dalvafen.bussiness.device.option.base;

import android.os.SystemClock;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSession;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Options of a device (or of one channel of it) kept as the JSON the device answered: the
 * object "IPCam" of the get sessions, merged section by section (see OptionSession for the
 * exchange). Every getter reads one path of it and gives null (0 / false for primitives) while
 * the device has not told it. With multiStream the value is read from the entry of this
 * channel in "Channels" first. Per-channel values of a multi-channel device are the entries of
 * "ChannelInfo" / "ChannelStatus" → "Channels", each with its "Channel" number.
 */
public class CommonOption implements Options {

    /** events of the doorbell's push event list ("Doorbell" → "PushEventList") */
    public static final String PUSH_EVENT_DOORBELL_CALL = "DoorbellCall";
    public static final String PUSH_EVENT_MOTION_DETECT = "MotionDetect";

    /**
     * Used only as the fallback channel count in getCloudChannelCount, and may stay null.
     */
    private MonitorDevice mDevice;
    /**
     * -1 means no channel was chosen: opt() reads channel 0 in its place, while the channel
     * getters given -1 read DeviceInfo.
     */
    private int mChannel = -1;
    /**
     * The kept tree that every getter reads. It is null until something is got, merged or updated,
     * and is guarded by this object's lock.
     */
    private JSONObject mGettingOptionObj;
    /** what was got before the last restore point, see restoreExistsGettingObj() */
    private JSONObject mExistsGettingObj;
    /**
     * Read by each new SetOptionSession; true makes that session remove fields the device never
     * reported.
     */
    private boolean mMatchExistsGettingObj = true;
    /**
     * Open get sessions: raised by newGetSession and lowered when a GetOptionSession finishes,
     * never below 0.
     */
    private int mGettingCount;
    /**
     * SystemClock.elapsedRealtime() of the last merge, with 0 meaning never. Being elapsed time,
     * it is not affected when the wall clock is changed.
     */
    private long mGotTime;
    /**
     * The set session that restoreSession() copies from; newSetSession and restoreSession both
     * replace it.
     */
    private SetOptionSession mLastSetSession;

    @Override
    public void bindDevice(MonitorDevice device) {
        mDevice = device;
    }

    public MonitorDevice getDevice() {
        return mDevice;
    }

    @Override
    public void setChannel(int channel) {
        mChannel = channel;
    }

    public int getChannel() {
        return mChannel;
    }

    public synchronized JSONObject getGettingOptionObj() {
        // Returns the live tree, not a copy, so changes made through it are not guarded by this
        // lock.
        return mGettingOptionObj;
    }

    public synchronized void setGettingOptionObj(JSONObject gettingOptionObj) {
        mGettingOptionObj = gettingOptionObj;
        // Replacing the tree sets mGotTime only while it is 0, so a later replacement keeps the
        // first time, whereas mergeGot always refreshes it.
        if (gettingOptionObj != null && mGotTime == 0) {
            mGotTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Merges the sections a device answered into what is kept; nested objects key by key.
     */
    public synchronized void mergeGot(JSONObject ipcam) throws JSONException {
        // Merging into nothing starts from an empty tree, so a first answer is kept whole.
        if (mGettingOptionObj == null) {
            mGettingOptionObj = new JSONObject();
        }
        merge(ipcam, mGettingOptionObj);
        mGotTime = SystemClock.elapsedRealtime();
    }

    /**
     * An object meeting an object recurses, and a "Channels" array meeting an array goes to
     * mergeChannels. Anything else replaces the old value, including other arrays, JSON null, and
     * an object replacing a primitive. The incoming value itself is stored, not a copy, so the
     * kept tree may share objects with the one passed in.
     */
    private static void merge(JSONObject from, JSONObject to) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = from.get(key);
            Object old = to.opt(key);
            if (value instanceof JSONObject && old instanceof JSONObject) {
                merge((JSONObject) value, (JSONObject) old);
            } else if ("Channels".equals(key) && value instanceof JSONArray && old instanceof JSONArray) {
                mergeChannels((JSONArray) value, (JSONArray) old);
            } else {
                to.put(key, value);
            }
        }
    }

    /**
     * Channel entries are matched by their "Channel" number; a new channel is added.
     */
    private static void mergeChannels(JSONArray from, JSONArray to) throws JSONException {
        // Example: from [{"Channel":2,"Battery":80}] into
        // [{"Channel":0},{"Channel":2,"Battery":90}] merges into the second entry, and Battery
        // becomes 80. From [{"Channel":5}] appends a third entry. An entry without "Channel"
        // counts as its own index, on either side.
        for (int i = 0; i < from.length(); i++) {
            JSONObject item = from.optJSONObject(i);
            if (item == null) {
                // Non-object items in the answer are skipped.
                continue;
            }
            int channel = item.optInt("Channel", i);
            JSONObject target = null;
            for (int j = 0; j < to.length(); j++) {
                JSONObject old = to.optJSONObject(j);
                if (old != null && old.optInt("Channel", j) == channel) {
                    target = old;
                    break;
                }
            }
            if (target == null) {
                // Appending grows to, so a later item with the same number in the same answer
                // merges into this new entry.
                to.put(item);
            } else {
                merge(item, target);
            }
        }
    }

    /**
     * Whether a set session only sends the fields the device told before.
     */
    public boolean isMatchExistsGettingObj() {
        return mMatchExistsGettingObj;
    }

    /**
     * Only newGetSession calls this; set sessions are never counted.
     */
    void onSessionStarted() {
        synchronized (this) {
            mGettingCount++;
        }
    }

    /**
     * Called by every session when it ends.
     */
    public void onSessionFinished(OptionSession<?> session, int status) {
        synchronized (this) {
            // Set sessions report here too but change nothing, and the count never drops below
            // zero even if finishes outnumber starts.
            if (session instanceof GetOptionSession && mGettingCount > 0) {
                mGettingCount--;
            }
        }
    }

    @Override
    public synchronized boolean isGetting() {
        return mGettingCount > 0;
    }

    @Override
    public synchronized boolean isGot() {
        // An empty object counts as not got, so set sessions skip removal while the tree is empty.
        return mGettingOptionObj != null && mGettingOptionObj.length() > 0;
    }

    @Override
    public synchronized void restoreExistsGettingObj() {
        // The snapshot replaces everything merged since disableMatchExistsGettingObj and is used
        // only once. Without a snapshot, only the flag is turned back on.
        if (mExistsGettingObj != null) {
            mGettingOptionObj = mExistsGettingObj;
            mExistsGettingObj = null;
        }
        mMatchExistsGettingObj = true;
    }

    @Override
    public synchronized Options disableMatchExistsGettingObj() {
        // The snapshot is a deep copy by a text round trip, so later merges leave it untouched.
        // Calling this twice keeps only the newer snapshot, and sessions made earlier keep the
        // flag they already read.
        if (mGettingOptionObj != null) {
            try {
                mExistsGettingObj = new JSONObject(mGettingOptionObj.toString());
            } catch (JSONException e) {
                mExistsGettingObj = null;
            }
        }
        mMatchExistsGettingObj = false;
        return this;
    }

    @Override
    public synchronized Object optObject(String... path) {
        // Unlike at(), this returns JSON null as JSONObject.NULL. An empty path returns the whole
        // tree, and a path that crosses a non-object gives null.
        Object node = mGettingOptionObj;
        for (String key : path) {
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(key);
        }
        return node;
    }

    @Override
    public GetOptionSession newGetSession() {
        // The count rises when the session is made, not when it is sent.
        GetOptionSession session = new GetOptionSession(this);
        onSessionStarted();
        return session;
    }

    @Override
    public SetOptionSession newSetSession() {
        // Set sessions are not counted in mGettingCount; only the last one is remembered for
        // restoreSession.
        mLastSetSession = new SetOptionSession(this);
        return mLastSetSession;
    }

    /**
     * @return a new set session carrying what the last one set, to send it again
     */
    @Override
    public SetOptionSession restoreSession() {
        // The copy carries the last session's tree, channel and match flag; with no last session
        // the result is a fresh session. It then becomes the last one, so repeated restores chain.
        SetOptionSession session = new SetOptionSession(this);
        if (mLastSetSession != null) {
            session.copyFrom(mLastSetSession);
        }
        mLastSetSession = session;
        return session;
    }

    @Override
    public synchronized void clearAllOptions() {
        // The match flag, the get count and the last set session are left as they were.
        mGettingOptionObj = null;
        mExistsGettingObj = null;
        mGotTime = 0;
    }

    /**
     * Writes a value the app learnt another way into the kept options.
     */
    protected synchronized void update(Object value, String... path) {
        // Same path walk as SetOptionSession.set: missing or non-object intermediate values become
        // new objects. mGotTime is not touched, so this does not make the options look newly got.
        // path must hold at least one key.
        if (mGettingOptionObj == null) {
            mGettingOptionObj = new JSONObject();
        }
        JSONObject node = mGettingOptionObj;
        try {
            for (int i = 0; i < path.length - 1; i++) {
                JSONObject next = node.optJSONObject(path[i]);
                if (next == null) {
                    next = new JSONObject();
                    node.put(path[i], next);
                }
                node = next;
            }
            node.put(path[path.length - 1], value);
        } catch (JSONException e) {
            // keys are never null here
        }
    }

    @Override
    public void updateMotionEnabled(boolean enabled) {
        update(enabled, "AlarmSetting", "MotionDetection", "Enabled");
    }

    @Override
    public void updateFeatureEnabled(boolean enable) {
        // One flag drives both the Live and the Playback value.
        update(enable, "Feature", "LiveEnabled");
        update(enable, "Feature", "PlaybackEnabled");
    }

    @Override
    public void updatePIREnabled(boolean pirEnabled, int interval) {
        update(pirEnabled, "AlarmSetting", "PIR", "Enabled");
        update(interval, "AlarmSetting", "PIR", "DelayTime");
    }

    @Override
    public void updateTalkMode(String mode) {
        update(mode, "AudioV2", "TalkMode");
    }

    @Override
    public void updateTimezone(int t) {
        update(t, "SystemOperation", "TimeSync", "TimeZone");
    }

    @Override
    public void updateOSDFormat(int format) {
        update(format, "OSDSetting", "TimeFormat");
    }

    @Override
    public synchronized void clearIRCutModes() {
        // Afterwards getIRCutModes returns null until the device reports the list again.
        JSONObject mode = mGettingOptionObj != null ? mGettingOptionObj.optJSONObject("ModeSetting") : null;
        if (mode != null) {
            mode.remove("IRCutModes");
        }
    }

    @Override
    public List<String> getIRCutModes() {
        return optStrList(false, "ModeSetting", "IRCutModes");
    }

    @Override
    public synchronized int gotTimeFromNowInSec() {
        if (mGotTime == 0) {
            // Options never got read as the greatest possible age, so any freshness check treats
            // them as stale.
            return Integer.MAX_VALUE;
        }
        // Whole seconds, rounded down: got at 10,000 ms and now 73,500 ms gives 63.
        return (int) ((SystemClock.elapsedRealtime() - mGotTime) / 1000);
    }

    // ---------------------------------------------------------------- reading helpers

    /**
     * The entries of this channel in "Channels" of each section, joined (for -1 the device's own info), null when there is none.
     */
    private synchronized JSONObject channelNode(int channel) {
        // Nothing kept means no channel entry, whatever the channel.
        if (mGettingOptionObj == null) {
            return null;
        }
        if (channel < 0) {
            // -1 is the device itself (the main unit), not one of its channels
            return mGettingOptionObj.optJSONObject("DeviceInfo");
        }
        JSONObject found = null;
        // Sections are searched in this order, and in each one the first entry carrying the
        // channel number (or its index, if it has none) is taken; keys from an earlier section
        // win. For channel 1, ChannelInfo {"Channel":1,"Enabled":true} and ChannelStatus
        // {"Channel":1,"Enabled":false,"Battery":70} give
        // {"Channel":1,"Enabled":true,"Battery":70}.
        for (String section : new String[]{"ChannelInfo", "ChannelStatus", "ChannelCapabilitySet"}) {
            JSONObject node = mGettingOptionObj.optJSONObject(section);
            JSONArray channels = node != null ? node.optJSONArray("Channels") : null;
            if (channels == null) {
                continue;
            }
            for (int i = 0; i < channels.length(); i++) {
                JSONObject item = channels.optJSONObject(i);
                if (item != null && item.optInt("Channel", i) == channel) {
                    // With one match the kept entry itself is returned; with several, a joined
                    // copy is returned.
                    found = found == null ? item : joinChannel(found, item);
                    break;
                }
            }
        }
        return found;
    }

    /**
     * A copy of first with the keys of second that first lacks.
     */
    private static JSONObject joinChannel(JSONObject first, JSONObject second) {
        // Keys of first always win; second only fills the gaps.
        JSONObject joined = new JSONObject();
        try {
            Iterator<String> keys = first.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                joined.put(key, first.get(key));
            }
            keys = second.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!joined.has(key)) {
                    joined.put(key, second.get(key));
                }
            }
        } catch (JSONException e) {
            // keys are never null here
        }
        return joined;
    }

    /**
     * A null node or a non-object along the way gives null, and JSON null becomes null. An empty
     * path returns node itself.
     */
    private static Object at(Object node, String... path) {
        for (String key : path) {
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(key);
        }
        return node == JSONObject.NULL ? null : node;
    }

    protected Object opt(boolean multiStream, String... path) {
        // The channel entry is tried first, and mChannel -1 reads channel 0. The path is resolved
        // inside that entry, so ("AudioV2","InputVolume") needs an AudioV2 object there. When that
        // yields nothing, the whole tree answers.
        if (multiStream) {
            JSONObject node = channelNode(Math.max(mChannel, 0));
            Object value = at(node, path);
            if (value != null) {
                return value;
            }
        }
        // This fallback passes a JSON null through as JSONObject.NULL, whereas at() turns it into
        // null.
        return optObject(path);
    }

    protected Boolean optBool(boolean multiStream, String... path) {
        Object value = opt(multiStream, path);
        // Booleans are returned as they are and numbers as non-zero (2 gives true, 0 gives false).
        // Strings are true only for "true" in any case or "1", so "yes" gives false, not null.
        // Other types give null.
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            return "true".equalsIgnoreCase((String) value) || "1".equals(value);
        }
        return null;
    }

    protected boolean bool(boolean multiStream, String... path) {
        // Absent reads as false, so callers of bool() cannot tell unset from off.
        Boolean value = optBool(multiStream, path);
        return value != null && value;
    }

    protected Integer optInt(boolean multiStream, String... path) {
        Object value = opt(multiStream, path);
        // Numbers are truncated (2.9 gives 2), and long values outside the int range wrap. Strings
        // must parse as an int, so "12.5" gives null.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    protected Double optDouble(boolean multiStream, String... path) {
        Object value = opt(multiStream, path);
        // Strings parse as a double, so "12.5" gives 12.5; unparsable text and other types give
        // null.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    protected double dbl(boolean multiStream, String... path) {
        Double value = optDouble(multiStream, path);
        // Absent or unparsable reads as 0.
        return value != null ? value : 0;
    }

    protected String optStr(boolean multiStream, String... path) {
        Object value = opt(multiStream, path);
        // Any present value becomes text: 5 becomes "5", and objects and arrays become their JSON
        // text.
        return value != null ? String.valueOf(value) : null;
    }

    protected List<String> optStrList(boolean multiStream, String... path) {
        Object value = opt(multiStream, path);
        // Only arrays count. An empty array gives an empty list, not null, and each element
        // becomes text through optString.
        if (!(value instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) value;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    protected List<Integer> optIntList(boolean multiStream, String... path) {
        Object value = opt(multiStream, path);
        // Elements go through optInt, so numeric strings are parsed and anything else becomes 0
        // rather than being skipped; the list always has the array's length.
        if (!(value instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) value;
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }

    protected List<Long> optLongList(boolean multiStream, String... path) {
        Object value = opt(multiStream, path);
        // Same as optIntList but with longs, so values such as the area grid's bit masks keep bits
        // beyond 32.
        if (!(value instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) value;
        List<Long> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optLong(i));
        }
        return list;
    }

    private Integer[] optIntArray(boolean multiStream, String... path) {
        List<Integer> list = optIntList(multiStream, path);
        // The same list as an Integer[] for the getters that return arrays; missing stays null.
        return list != null ? list.toArray(new Integer[0]) : null;
    }

    /**
     * Schedules kept as an array of arrays; index picks one of them.
     */
    private List<Integer> optSchedule(boolean multiStream, int index, String... path) {
        // Example: {"AudioV2":{"WTSchedule":[[1,0,0],[0]]}} with index 0 gives [1,0,0]. Index 5, a
        // negative index or a non-array slot gives null.
        Object value = opt(multiStream, path);
        if (!(value instanceof JSONArray)) {
            return null;
        }
        JSONArray schedules = (JSONArray) value;
        JSONArray schedule = schedules.optJSONArray(index);
        if (schedule == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < schedule.length(); i++) {
            list.add(schedule.optInt(i));
        }
        return list;
    }

    private Object ch(int channel, String key) {
        // Channel values never fall back to the whole tree, and channel -1 reads DeviceInfo.
        return at(channelNode(channel), key);
    }

    private boolean chBool(int channel, String key) {
        Boolean value = chOptBool(channel, key);
        return value != null && value;
    }

    private Boolean chOptBool(int channel, String key) {
        // Unlike optBool, strings are not read, so "true" gives null here.
        Object value = ch(channel, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return null;
    }

    private Integer chInt(int channel, String key) {
        Object value = ch(channel, key);
        // Strings are not parsed; only numbers count.
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    private String chStr(int channel, String key) {
        Object value = ch(channel, key);
        // Any present value as text, with no whole-tree fallback.
        return value != null ? String.valueOf(value) : null;
    }

    // ---------------------------------------------------------------- getters with their own rules

    @Override
    public int getPTZCapability() {
        // A known capability keeps only the bits it shares with PTZ_HORIZONTAL_VERTICAL. Without
        // it, a true "PTZ" flag stands for PTZ_HORIZONTAL_VERTICAL, and anything else, null
        // included, stands for PTZ_NONE.
        Integer capability = optInt(false, "CapabilitySet", "PTZCapability");
        if (capability != null) {
            return capability & PTZ_HORIZONTAL_VERTICAL;
        }
        return Boolean.TRUE.equals(supportPTZ()) ? PTZ_HORIZONTAL_VERTICAL : PTZ_NONE;
    }

    /**
     * Whether the per-channel capabilities (version 2) have been got.
     */
    @Override
    public boolean isChannelV2Got() {
        // True as soon as the path holds anything, even JSON null or an empty array.
        return optObject("ChannelCapabilitySet", "Channels") != null;
    }

    @Override
    public int getCloudChannelCount() {
        // The device's own count is the fallback, and 0 when no device is bound.
        Integer count = optInt(false, "CapabilitySet", "CloudChannelCount");
        if (count != null) {
            return count;
        }
        return mDevice != null ? mDevice.getChannelCount() : 0;
    }

    @Override
    public Integer[] getVideoResolution() {
        return optIntArray(false, "CapabilitySet", "VideoResolution");
    }

    @Override
    public List<String> getNetworkModesV2() {
        return optStrList(false, "StatusV2", "NetworkModes");
    }

    @Override
    public String getDaylightSavingTime(boolean newVersion) {
        // newVersion picks the SystemV2 section, otherwise SystemOperation; the next two methods
        // follow the same rule.
        return optStr(false, newVersion ? "SystemV2" : "SystemOperation", "DaylightSavingTime", "Time");
    }

    @Override
    public String getDaylightSavingCountry(boolean newVersion) {
        return optStr(false, newVersion ? "SystemV2" : "SystemOperation", "DaylightSavingTime", "Country");
    }

    @Override
    public Boolean isDaylightSavingTimeEnabled(boolean newVersion) {
        return optBool(false, newVersion ? "SystemV2" : "SystemOperation", "DaylightSavingTime", "Enabled");
    }

    @Override
    public Integer getWirelessChannel(boolean multiStream) {
        // The only WirelessStation getter here that may read a channel entry first.
        return optInt(multiStream, "WirelessStation", "Channel");
    }

    @Override
    public Integer[] getGuardSchedule() {
        return optIntArray(false, "Guard", "Schedule");
    }

    @Override
    public Integer[] getMotionAreaRect() {
        return optIntArray(false, "AlarmSetting", "MotionDetection", "AreaRect");
    }

    @Override
    public List<Integer> getTimerSchedule(boolean multiStream, int timeIndex) {
        // timeIndex picks one schedule of the array, as optSchedule explains.
        return optSchedule(multiStream, timeIndex, "RecordManager", "TimerSchedule");
    }

    @Override
    public Boolean isWTSchEnable(boolean multiStream, int timeIndex) {
        List<Integer> schedule = getWTSch(multiStream, timeIndex);
        // Null when that schedule is missing. An empty schedule counts as off, and otherwise its
        // first value decides: [0, ...] gives false, [1, ...] gives true.
        return schedule == null ? null : !schedule.isEmpty() && schedule.get(0) != 0;
    }

    @Override
    public List<Integer> getWTSch(boolean multiStream, int timeIndex) {
        return optSchedule(multiStream, timeIndex, "AudioV2", "WTSchedule");
    }

    @Override
    public List<Integer> getAlarmSchedule(boolean multiStream, int scheduleIndex) {
        return optSchedule(multiStream, scheduleIndex, "AlarmV2", "AlarmSchedule");
    }

    @Override
    public List<Integer> getMotionSchedule(boolean multiStream, int scheduleIndex) {
        return optSchedule(multiStream, scheduleIndex, "AlarmSetting", "MotionDetection", "Schedule");
    }

    @Override
    public boolean isSupportSoundEnableV2(boolean multiStream) {
        return bool(multiStream, "AlarmV2", "SoundEnabled");
    }

    @Override
    public Object getChannelList(boolean multiStream) {
        // Returns the kept value itself, not a copy, so changing it changes the kept options.
        return opt(multiStream, "ChannelInfo", "Channels");
    }

    // ---------------------------------------------------------------- plain getters

    @Override
    public boolean supportTwoWayTalk() {
        // The capability getters below read the whole tree only; those built on bool() give false
        // when unset.
        return bool(false, "CapabilitySet", "TwoWayTalk");
    }

    @Override
    public boolean isSupportReboot() {
        return bool(false, "CapabilitySet", "Reboot");
    }

    @Override
    public boolean isSupportSetWifi() {
        return bool(false, "CapabilitySet", "SetWifi");
    }

    @Override
    public boolean isSupportCoverSetting() {
        return bool(false, "CapabilitySet", "CoverSetting");
    }

    @Override
    public boolean isSupportChannelSetting() {
        return bool(false, "CapabilitySet", "ChannelSetting");
    }

    @Override
    public boolean isSupportChannelV2() {
        return bool(false, "CapabilitySet", "ChannelV2");
    }

    @Override
    public boolean supportAddChannel() {
        return bool(false, "CapabilitySet", "AddChannel");
    }

    @Override
    public boolean isSupportResetDefault() {
        return bool(false, "CapabilitySet", "ResetDefault");
    }

    @Override
    public boolean isSupportWirelessCheck() {
        return bool(false, "CapabilitySet", "WirelessCheck");
    }

    @Override
    public boolean isThirdPartyPtz() {
        return bool(false, "CapabilitySet", "ThirdPartyPtz");
    }

    @Override
    public Boolean supportPTZ() {
        // Nullable, so an unknown PTZ flag stays distinguishable from false; getPTZCapability
        // relies on that.
        return optBool(false, "CapabilitySet", "PTZ");
    }

    @Override
    public boolean isLedEnabled() {
        return bool(false, "Feature", "LEDEnabled");
    }

    @Override
    public Integer getMaxChannel() {
        return optInt(false, "CapabilitySet", "MaxChannel");
    }

    @Override
    public Integer getChannelManagerChannel() {
        return optInt(false, "ChannelManager", "Channel");
    }

    @Override
    public String getDeviceId() {
        // DeviceInfo is also what channelNode(-1) returns, so the channel getters called with -1
        // read this same section.
        return optStr(false, "DeviceInfo", "ID");
    }

    @Override
    public String getCustomSN() {
        return optStr(false, "DeviceInfo", "CustomSN");
    }

    @Override
    public String getWirelessSSID() {
        // modifyWifi writes this section; after a successful set these getters return what was
        // sent until the device answers otherwise.
        return optStr(false, "WirelessStation", "SSID");
    }

    @Override
    public String getWirelessState() {
        return optStr(false, "WirelessStation", "State");
    }

    @Override
    public Boolean getWirelessEnable() {
        return optBool(false, "WirelessStation", "Enabled");
    }

    @Override
    public Integer getWirelessThroughput() {
        return optInt(false, "WirelessStation", "Throughput");
    }

    @Override
    public Integer getWirelessSignal() {
        return optInt(false, "WirelessStation", "Signal");
    }

    @Override
    public String getWirelessAPs() {
        return optStr(false, "WirelessStation", "APs");
    }

    @Override
    public Integer getWTSample() {
        return optInt(false, "AudioV2", "WTSample");
    }

    @Override
    public String getWTType() {
        return optStr(false, "AudioV2", "WTType");
    }

    @Override
    public Integer getAudioSample() {
        return optInt(false, "AudioV2", "AudioSample");
    }

    @Override
    public String getLTEOperator() {
        return optStr(false, "LTE", "Operator");
    }

    @Override
    public String getLte() {
        return optStr(false, "LTE", "Lte");
    }

    @Override
    public String getLteModule() {
        return optStr(false, "LTE", "Module");
    }

    @Override
    public String getLteModuleIMEI() {
        return optStr(false, "LTE", "IMEI");
    }

    @Override
    public String getLTESimType() {
        return optStr(false, "LTE", "SimType");
    }

    @Override
    public String getLTEPhone() {
        return optStr(false, "LTE", "Phone");
    }

    @Override
    public String getLTEICCID() {
        return optStr(false, "LTE", "ICCID");
    }

    @Override
    public Integer getLTESignal() {
        return optInt(false, "LTE", "Signal");
    }

    @Override
    public String getUpgradeStatus() {
        // The Upgrade object here also receives the "Force" key that upgradeFirmware sends, but
        // its "Operation" is never kept.
        return optStr(false, "SystemOperation", "Upgrade", "Status");
    }

    @Override
    public String getUpgradeErrDescription() {
        return optStr(false, "SystemOperation", "Upgrade", "ErrDescription");
    }

    @Override
    public Integer getUpgradeIndex() {
        return optInt(false, "SystemOperation", "Upgrade", "Index");
    }

    @Override
    public Integer getUpgradeProgress() {
        return optInt(false, "SystemOperation", "Upgrade", "Progress");
    }

    @Override
    public Boolean isSupportLv() {
        return optBool(false, "CapabilitySet", "Lv");
    }

    @Override
    public Integer getPresetCnt() {
        return optInt(false, "PtzManager", "PresetCount");
    }

    @Override
    public String getPTZRunStatus() {
        return optStr(false, "PtzManager", "RunStatus");
    }

    @Override
    public Integer getMotionAreaMaxLine() {
        return optInt(false, "AlarmSetting", "MotionDetection", "MaxLine");
    }

    @Override
    public String getMagnificationPreset() {
        return optStr(false, "CapabilitySet", "MagnificationPreset");
    }

    @Override
    public Integer getMaxPreset() {
        return optInt(false, "CapabilitySet", "MaxPreset");
    }

    @Override
    public Boolean getAlexa() {
        return optBool(false, "CapabilitySet", "Alexa");
    }

    @Override
    public Boolean getOTA() {
        return optBool(false, "CapabilitySet", "OTA");
    }

    @Override
    public Integer getLightControl() {
        return optInt(false, "CapabilitySet", "LightControl");
    }

    @Override
    public Boolean isSupportCnOsd() {
        return optBool(false, "CapabilitySet", "CnOsd");
    }

    @Override
    public Boolean isSupportPtzMt() {
        return optBool(false, "CapabilitySet", "PtzMt");
    }

    @Override
    public Boolean isSupportPtzPreset() {
        return optBool(false, "CapabilitySet", "PtzPreset");
    }

    @Override
    public Boolean isSupportPtzCruise() {
        return optBool(false, "CapabilitySet", "PtzCruise");
    }

    @Override
    public Integer getBatterDevMaxPowerLimit() {
        return optInt(false, "CapabilitySet", "BatteryMaxPowerLimit");
    }

    @Override
    public Integer getBatteryDevMinPowerLimit() {
        return optInt(false, "CapabilitySet", "BatteryMinPowerLimit");
    }

    @Override
    public Integer getLedProject() {
        return optInt(false, "LedPwm", "Project");
    }

    @Override
    public String getLedProduct() {
        return optStr(false, "LedPwm", "Product");
    }

    @Override
    public Integer getLedChannelCount() {
        return optInt(false, "LedPwm", "ChannelCount");
    }

    @Override
    public Integer getLightSensLevel() {
        return optInt(false, "LedPwm", "SensLevel");
    }

    @Override
    public Boolean supportIrControl() {
        return optBool(false, "CapabilitySet", "IrControl");
    }

    @Override
    public Boolean supportMultiNet() {
        return optBool(false, "CapabilitySet", "MultiNet");
    }

    @Override
    public String getCurNetworkV2() {
        return optStr(false, "StatusV2", "CurNetwork");
    }

    @Override
    public String getVersion() {
        // Same value as getChannelFWVersion(-1), which also reads DeviceInfo.FWVersion.
        return optStr(false, "DeviceInfo", "FWVersion");
    }

    @Override
    public String getIPCam() {
        return optStr(false, "DeviceInfo", "IPCamVersion");
    }

    @Override
    public String getMacAddress() {
        return optStr(false, "DeviceInfo", "MacAddress");
    }

    @Override
    public String getIpAddress() {
        return optStr(false, "DeviceInfo", "IPAddress");
    }

    @Override
    public Boolean getPrivacyModeEnable() {
        return optBool(false, "Feature", "PrivacyMode");
    }

    @Override
    public Boolean isSupportDigitalZoom() {
        // The primitive result is boxed, so unlike its neighbours this never returns null.
        return bool(false, "CapabilitySet", "DigitalZoom");
    }

    @Override
    public String getRecordDateInfo() {
        return optStr(false, "TFcardManager", "RecordDate");
    }

    @Override
    public List<String> getPromptLanguages() {
        return optStrList(false, "PromptSounds", "Languages");
    }

    @Override
    public List<String> getWorkModes() {
        return optStrList(false, "ModeSetting", "WorkModes");
    }

    @Override
    public List<String> getDoorbellPushEventList() {
        // The list that enableDoorbellCallPush and enableMotionDetectPush take as their base.
        return optStrList(false, "Doorbell", "PushEventList");
    }

    @Override
    public Boolean isDoorbellCallPushEnable() {
        List<String> events = getDoorbellPushEventList();
        // False, never null, when the list is missing; membership of the event alone decides.
        return events != null && events.contains(PUSH_EVENT_DOORBELL_CALL);
    }

    @Override
    public Boolean isMotionDetectPushEnable() {
        List<String> events = getDoorbellPushEventList();
        return events != null && events.contains(PUSH_EVENT_MOTION_DETECT);
    }

    @Override
    public Integer getAlarmPushIntervalV2() {
        return optInt(false, "AlarmV2", "PushInterval");
    }

    @Override
    public List<String> getAlarmPushEventOptV2() {
        return optStrList(false, "AlarmV2", "PushEventOptions");
    }

    @Override
    public List<String> getAlarmPushEventV2() {
        return optStrList(false, "AlarmV2", "PushEvents");
    }

    @Override
    public String getAlarmPushScheduleV2() {
        // Same path setAlarmPushScheduleV2 writes, so a successful set reads back here.
        return optStr(false, "AlarmV2", "PushSchedule");
    }

    @Override
    public Boolean getAlarmPushEnableV2() {
        return optBool(false, "AlarmV2", "PushEnabled");
    }

    @Override
    public Integer getGuardStay() {
        return optInt(false, "Guard", "Stay");
    }

    @Override
    public Integer getGuardIndex() {
        return optInt(false, "Guard", "Index");
    }

    @Override
    public Boolean isSupportOSDSet() {
        return optBool(false, "CapabilitySet", "OSDSet");
    }

    @Override
    public Integer getPTZSpeed() {
        // Same path ptzCtrlSpeed writes.
        return optInt(false, "PtzManager", "Speed");
    }

    @Override
    public Boolean isSupportMultiRecType() {
        return optBool(false, "CapabilitySet", "MultiRecType");
    }

    @Override
    public String getTFCardTotalSpace() {
        return optStr(false, "TFcardManager", "TotalSpace");
    }

    @Override
    public String getTFCardLeaveSpace() {
        return optStr(false, "TFcardManager", "LeaveSpace");
    }

    @Override
    public String getTFCardStatus() {
        return optStr(false, "TFcardManager", "Status");
    }

    @Override
    public Boolean getLightEnableV2() {
        return optBool(false, "LightCtlV2", "Enabled");
    }

    @Override
    public Boolean supportAF() {
        return optBool(false, "CapabilitySet", "AF");
    }

    @Override
    public String getConvenientSetting() {
        return optStr(false, "ModeSetting", "ConvenientSetting");
    }

    @Override
    public String getCapabilitySet() {
        return optStr(false, "CapabilitySet", "Set");
    }

    @Override
    public String getAddChannelStatus() {
        return optStr(false, "ChannelManager", "AddStatus");
    }

    @Override
    public List<String> getAddChannelErrorCode() {
        return optStrList(false, "ChannelManager", "ErrorCode");
    }

    @Override
    public Integer getAddChannelLeftTimeout() {
        return optInt(false, "ChannelManager", "LeftTimeout");
    }

    @Override
    public Boolean getAlarmEnableV2() {
        return optBool(false, "AlarmV2", "Enabled");
    }

    @Override
    public Boolean getGuardEnable() {
        return optBool(false, "Guard", "Enabled");
    }

    @Override
    public Boolean isCloudBound() {
        return optBool(false, "Feature", "CloudBound");
    }

    @Override
    public Boolean isSmartDetectEnable() {
        return optBool(false, "SmartDetectV2", "Enabled");
    }

    @Override
    public Integer getTimezone(boolean multiStream) {
        // From here on the getters take multiStream, so they may read the channel entry before the
        // whole tree.
        return optInt(multiStream, "SystemOperation", "TimeSync", "TimeZone");
    }

    @Override
    public Integer getUTCTime(boolean multiStream) {
        return optInt(multiStream, "SystemOperation", "TimeSync", "UTCTime");
    }

    @Override
    public Integer getRecordDuration(boolean multiStream) {
        return optInt(multiStream, "RecordManager", "Duration");
    }

    @Override
    public Integer getMotionRecordDuration(boolean multiStream) {
        return optInt(multiStream, "RecordManager", "MotionDuration");
    }

    @Override
    public String getFixParams(boolean multiStream) {
        return optStr(multiStream, "FisheyeSetting", "FixParams");
    }

    @Override
    public String getFixMode(boolean multiStream) {
        return optStr(multiStream, "FisheyeSetting", "FixMode");
    }

    @Override
    public Integer getInputVolume(boolean multiStream) {
        return optInt(multiStream, "AudioV2", "InputVolume");
    }

    @Override
    public Integer getOutputVolume(boolean multiStream) {
        return optInt(multiStream, "AudioV2", "OutputVolume");
    }

    @Override
    public Boolean isPromptEnabled(boolean multiStream) {
        return optBool(multiStream, "PromptSounds", "Enabled");
    }

    @Override
    public String getPTZCruiseMode(boolean multiStream) {
        return optStr(multiStream, "PtzManager", "CruiseMode");
    }

    @Override
    public String getLightCtlMode(boolean multiStream) {
        return optStr(multiStream, "LightCtlV2", "Mode");
    }

    @Override
    public String getNetworkModeV2(boolean multiStream) {
        return optStr(multiStream, "StatusV2", "NetworkMode");
    }

    @Override
    public Boolean supportAudioInput(boolean multiStream) {
        return optBool(multiStream, "AudioV2", "AudioInput");
    }

    @Override
    public Boolean supportAudioOutput(boolean multiStream) {
        return optBool(multiStream, "AudioV2", "AudioOutput");
    }

    @Override
    public Boolean isTimeRecordEnabled(boolean multiStream) {
        return optBool(multiStream, "RecordManager", "TimeRecordEnabled");
    }

    @Override
    public Boolean isAudioEnabled(boolean multiStream) {
        return optBool(multiStream, "ModeSetting", "AudioEnabled");
    }

    @Override
    public Boolean isMotionEnabled(boolean multiStream) {
        return optBool(multiStream, "AlarmSetting", "MotionDetection", "Enabled");
    }

    @Override
    public Boolean isMotionRecordEnabled(boolean multiStream) {
        return optBool(multiStream, "AlarmSetting", "MotionDetection", "RecordEnabled");
    }

    @Override
    public Boolean isMotionTrackEnabled(boolean multiStream) {
        return optBool(multiStream, "AlarmSetting", "MotionDetection", "TrackEnabled");
    }

    @Override
    public Boolean isShutDownEnabled(boolean multiStream) {
        return optBool(multiStream, "Feature", "ShutDown", "Enabled");
    }

    @Override
    public Boolean isPushEnabled(boolean multiStream) {
        return optBool(multiStream, "AlarmSetting", "MessagePushEnabled");
    }

    @Override
    public Boolean isPIREnabled(boolean multiStream) {
        return optBool(multiStream, "AlarmSetting", "PIR", "Enabled");
    }

    @Override
    public String getRecordMode(boolean multiStream) {
        return optStr(multiStream, "RecordManager", "Mode");
    }

    @Override
    public String getTalkMode(boolean multiStream) {
        return optStr(multiStream, "AudioV2", "TalkMode");
    }

    @Override
    public String getUsageScenario(boolean multiStream) {
        return optStr(multiStream, "ModeSetting", "UsageScenario");
    }

    @Override
    public String getWorkMode(boolean multiStream) {
        return optStr(multiStream, "ModeSetting", "WorkMode");
    }

    @Override
    public String getImageDefinition(boolean multiStream) {
        return optStr(multiStream, "ModeSetting", "ImageDefinition");
    }

    @Override
    public String getImageStyle(boolean multiStream) {
        return optStr(multiStream, "ModeSetting", "ImageStyle");
    }

    @Override
    public String getPromptLanguage(boolean multiStream) {
        return optStr(multiStream, "PromptSounds", "Language");
    }

    @Override
    public Double getMagnificationCurrent(boolean multiStream) {
        // Read through optDouble, so a numeric string is accepted too.
        return optDouble(multiStream, "PtzManager", "MagnificationCurrent");
    }

    @Override
    public Integer getMagnificationMax(boolean multiStream) {
        return optInt(multiStream, "PtzManager", "MagnificationMax");
    }

    @Override
    public Boolean getSystemBound(boolean multiStream) {
        return optBool(multiStream, "Feature", "SystemBound");
    }

    @Override
    public Boolean getSystemDataLimit(boolean multiStream) {
        return optBool(multiStream, "Feature", "DataLimit");
    }

    @Override
    public Integer getOSDTimeFormat(boolean multiStream) {
        return optInt(multiStream, "OSDSetting", "TimeFormat");
    }

    @Override
    public String getOSDFormat(boolean multiStream) {
        return optStr(multiStream, "OSDSetting", "Format");
    }

    @Override
    public double getOSDDateX(boolean multiStream) {
        // Absent reads as 0, as for the other OSD coordinates below.
        return dbl(multiStream, "OSDSetting", "DateX");
    }

    @Override
    public double getOSDDateY(boolean multiStream) {
        return dbl(multiStream, "OSDSetting", "DateY");
    }

    @Override
    public String getOSDDateFormat(boolean multiStream) {
        return optStr(multiStream, "OSDSetting", "DateFormat");
    }

    @Override
    public String getOSDTextStr(boolean multiStream) {
        return optStr(multiStream, "OSDSetting", "TextStr");
    }

    @Override
    public double getOSDTextX(boolean multiStream) {
        return dbl(multiStream, "OSDSetting", "TextX");
    }

    @Override
    public double getOSDTextY(boolean multiStream) {
        return dbl(multiStream, "OSDSetting", "TextY");
    }

    @Override
    public Integer getPowerLineFrequency(boolean multiStream) {
        return optInt(multiStream, "ModeSetting", "PowerLineFrequency");
    }

    @Override
    public Integer getAlarmVolume(boolean multiStream) {
        return optInt(multiStream, "Doorbell", "AlarmVolume");
    }

    @Override
    public Integer getIndoorVolume(boolean multiStream) {
        return optInt(multiStream, "Doorbell", "IndoorVolume");
    }

    @Override
    public Integer getIndoorRingType(boolean multiStream) {
        return optInt(multiStream, "Doorbell", "IndoorRingType");
    }

    @Override
    public Integer getDoorbellVolume(boolean multiStream) {
        return optInt(multiStream, "Doorbell", "DoorbellVolume");
    }

    @Override
    public Integer getDoorbellRingType(boolean multiStream) {
        return optInt(multiStream, "Doorbell", "DoorbellRingType");
    }

    @Override
    public Boolean isDoorbellRingCustom(boolean multiStream) {
        return optBool(multiStream, "Doorbell", "RingCustom");
    }

    @Override
    public Boolean isDoorbellRingEnabled(boolean multiStream) {
        return optBool(multiStream, "Doorbell", "RingEnabled");
    }

    @Override
    public Boolean getDoorbellLed(boolean multiStream) {
        return optBool(multiStream, "Doorbell", "Led");
    }

    @Override
    public Boolean isMotionRingEnabled(boolean multiStream) {
        return optBool(multiStream, "Doorbell", "MotionRingEnabled");
    }

    @Override
    public Boolean isGatewayMotionRingCustom(boolean multiStream) {
        return optBool(multiStream, "Doorbell", "GatewayMotionRingCustom");
    }

    @Override
    public Boolean isMotionRingCustom(boolean multiStream) {
        return optBool(multiStream, "Doorbell", "MotionRingCustom");
    }

    @Override
    public Boolean isGatewayMotionRingEnabled(boolean multiStream) {
        return optBool(multiStream, "Doorbell", "GatewayMotionRingEnabled");
    }

    @Override
    public Boolean isMotionRingV2Enabled(boolean multiStream) {
        return optBool(multiStream, "Doorbell", "MotionRingV2Enabled");
    }

    @Override
    public String getLightAlarmMode(boolean multiStream) {
        return optStr(multiStream, "AlarmSetting", "LightAlarm", "Mode");
    }

    @Override
    public Integer getLightAlarmDuration(boolean multiStream) {
        return optInt(multiStream, "AlarmSetting", "LightAlarm", "Duration");
    }

    @Override
    public Integer getRedBlueLightAlarmDuration(boolean multiStream) {
        return optInt(multiStream, "AlarmSetting", "RedBlueLight", "Duration");
    }

    @Override
    public Boolean isAlarmRedBlueLightEnable(boolean multiStream) {
        return optBool(multiStream, "AlarmSetting", "RedBlueLight", "Enabled");
    }

    @Override
    public Integer getCoolRecordDuration(boolean multiStream) {
        return optInt(multiStream, "RecordManager", "CoolDuration");
    }

    @Override
    public String getTimeRecordSchedule(boolean multiStream) {
        return optStr(multiStream, "RecordManager", "TimeSchedule");
    }

    @Override
    public String getMotionAreaLine(boolean multiStream) {
        return optStr(multiStream, "AlarmSetting", "MotionDetection", "AreaLine");
    }

    @Override
    public String getVideoCoverAreas(boolean multiStream) {
        return optStr(multiStream, "CoverSetting", "Areas");
    }

    @Override
    public Boolean isLiveFeatureEnabled(boolean multiStream) {
        return optBool(multiStream, "Feature", "LiveEnabled");
    }

    @Override
    public Boolean isPlaybackFeatureEnabled(boolean multiStream) {
        return optBool(multiStream, "Feature", "PlaybackEnabled");
    }

    @Override
    public Boolean isLEDEnabled(boolean multiStream) {
        return optBool(multiStream, "Feature", "LEDEnabled");
    }

    @Override
    public Boolean getRealtimeView(boolean multiStream) {
        return optBool(multiStream, "Feature", "RealtimeView");
    }

    @Override
    public String getMotionType(boolean multiStream) {
        return optStr(multiStream, "AlarmSetting", "MotionDetection", "Type");
    }

    @Override
    public Boolean isSupportTitleOSDSet(boolean multiStream) {
        return optBool(multiStream, "OSDSetting", "TitleSupported");
    }

    @Override
    public Boolean isSupportDataOSDSet(boolean multiStream) {
        return optBool(multiStream, "OSDSetting", "DateSupported");
    }

    @Override
    public String getMotionLevel(boolean multiStream) {
        return optStr(multiStream, "AlarmSetting", "MotionDetection", "Level");
    }

    @Override
    public Integer getPIRDelayTime(boolean multiStream) {
        return optInt(multiStream, "AlarmSetting", "PIR", "DelayTime");
    }

    @Override
    public Integer getPIRPushTime(boolean multiStream) {
        return optInt(multiStream, "AlarmSetting", "PIR", "PushTime");
    }

    @Override
    public Boolean isVideoFlipEnabled(boolean multiStream) {
        return optBool(multiStream, "VideoManager", "Flip");
    }

    @Override
    public Boolean isVideoMirrorEnabled(boolean multiStream) {
        return optBool(multiStream, "VideoManager", "Mirror");
    }

    @Override
    public String getRecordStreamV2(boolean multiStream) {
        return optStr(multiStream, "RecordV2", "Stream");
    }

    @Override
    public String getLedData(boolean multiStream) {
        return optStr(multiStream, "LedPwm", "Data");
    }

    @Override
    public String getIRCutMode(boolean multiStream) {
        return optStr(multiStream, "ModeSetting", "IRCutMode");
    }

    @Override
    public String getChannelInfo(boolean multiStream) {
        return optStr(multiStream, "ChannelInfo", "Info");
    }

    @Override
    public Boolean isWhiteAlarmLightV2Enable(boolean multiStream) {
        return optBool(multiStream, "AlarmV2", "WhiteLight", "Enabled");
    }

    @Override
    public String getWhiteAlarmLightV2Mode(boolean multiStream) {
        return optStr(multiStream, "AlarmV2", "WhiteLight", "Mode");
    }

    @Override
    public Integer getWhiteAlarmLightV2Duration(boolean multiStream) {
        return optInt(multiStream, "AlarmV2", "WhiteLight", "Duration");
    }

    @Override
    public Integer getAlarmSoundDurationV2(boolean multiStream) {
        return optInt(multiStream, "AlarmV2", "SoundDuration");
    }

    @Override
    public String getNetworkStatus(boolean multiStream) {
        return optStr(multiStream, "StatusV2", "NetworkStatus");
    }

    @Override
    public Boolean isDrawHumanRegionEnabled(boolean multiStream) {
        return optBool(multiStream, "AlarmV2", "HumanDetection", "DrawRegion");
    }

    @Override
    public String getHumanDetectionLevel(boolean multiStream) {
        return optStr(multiStream, "AlarmV2", "HumanDetection", "Level");
    }

    @Override
    public Boolean isDrawFaceRegionEnabled(boolean multiStream) {
        return optBool(multiStream, "AlarmV2", "FaceDetection", "DrawRegion");
    }

    @Override
    public String getFaceDetectionLevel(boolean multiStream) {
        return optStr(multiStream, "AlarmV2", "FaceDetection", "Level");
    }

    @Override
    public Double getLinkageCurCoordinatesX(boolean multiStream) {
        return optDouble(multiStream, "LensLinkageV2", "X");
    }

    @Override
    public Double getLinkageCurCoordinatesY(boolean multiStream) {
        return optDouble(multiStream, "LensLinkageV2", "Y");
    }

    @Override
    public Boolean isLinkageEnable(boolean multiStream) {
        return optBool(multiStream, "LensLinkageV2", "Enabled");
    }

    @Override
    public String getDetectWorkModeType(boolean multiStream) {
        return optStr(multiStream, "AlarmV2", "DetectWorkMode", "Type");
    }

    @Override
    public String getDetectSch(boolean multiStream) {
        return optStr(multiStream, "AlarmV2", "DetectWorkMode", "Sch");
    }

    @Override
    public String getDetectLevel(boolean multiStream) {
        return optStr(multiStream, "AlarmV2", "DetectWorkMode", "Level");
    }

    @Override
    public Boolean getTamperAlarm(boolean multiStream) {
        return optBool(multiStream, "AlarmV2", "TamperAlarm");
    }

    @Override
    public Boolean isLightAlarmEnable(boolean multiStream) {
        return optBool(multiStream, "AlarmSetting", "LightAlarm", "Enabled");
    }

    @Override
    public Integer getSleepDuration(boolean multiStream) {
        return optInt(multiStream, "ModeSetting", "SleepDuration");
    }

    @Override
    public Integer getDelayedWakeUp(boolean multiStream) {
        return optInt(multiStream, "ModeSetting", "DelayedWakeUp");
    }

    @Override
    public Boolean isFaceDetectionEnabled(boolean multiStream) {
        return optBool(multiStream, "AlarmV2", "FaceDetection", "Enabled");
    }

    @Override
    public Boolean isHumanDetectionEnabled(boolean multiStream) {
        return optBool(multiStream, "AlarmV2", "HumanDetection", "Enabled");
    }

    @Override
    public Boolean isBabyCryDetectionEnabled(boolean multiStream) {
        return optBool(multiStream, "AlarmV2", "BabyCry", "Enabled");
    }

    @Override
    public List<Integer> getPushSchedule(boolean multiStream) {
        // Unlike the indexed schedules, these are flat lists read whole.
        return optIntList(multiStream, "AlarmSetting", "MessagePushSchedule");
    }

    @Override
    public List<Integer> getShutDownSchedule(boolean multiStream) {
        return optIntList(multiStream, "Feature", "ShutDown", "Schedule");
    }

    @Override
    public List<Integer> getPIRSchedule(boolean multiStream) {
        return optIntList(multiStream, "AlarmSetting", "PIR", "Schedule");
    }

    @Override
    public List<Long> getMotionAreaGrid(boolean multiStream) {
        // Longs, so a row's mask wider than 32 bits keeps its high bits.
        return optLongList(multiStream, "AlarmSetting", "MotionDetection", "AreaGrid");
    }

    @Override
    public Integer getChannelBattery(int channel) {
        // Per-channel getters read channelNode only, with no whole-tree fallback; -1 reads the
        // device's DeviceInfo.
        return chInt(channel, "Battery");
    }

    @Override
    public String getChannelSerialNum(int channel) {
        return chStr(channel, "SerialNum");
    }

    @Override
    public String getChannelODMNum(int channel) {
        return chStr(channel, "ODMNum");
    }

    @Override
    public String getChannelFWMagic(int channel) {
        return chStr(channel, "FWMagic");
    }

    @Override
    public String getChannelFWVersion(int channel) {
        return chStr(channel, "FWVersion");
    }

    @Override
    public String getChannelDevType(int channel) {
        return chStr(channel, "DevType");
    }

    @Override
    public String getChannelRecordMode(int channel) {
        return chStr(channel, "RecordMode");
    }

    @Override
    public String getChannelModel(int channel) {
        return chStr(channel, "Model");
    }

    @Override
    public Integer getChannelSignal(int channel) {
        return chInt(channel, "Signal");
    }

    @Override
    public Integer getChannelStatus(int channel) {
        return chInt(channel, "Status");
    }

    @Override
    public Integer getChannelStatusStatus(int channel) {
        return chInt(channel, "StatusStatus");
    }

    @Override
    public String getChannelBatteryStatus(int channel) {
        return chStr(channel, "BatteryStatus");
    }

    @Override
    public Integer getChannelCloudType(int channel) {
        return chInt(channel, "CloudType");
    }

    @Override
    public Boolean isChannelOnCharging(int channel) {
        // The nullable channel flags use chOptBool, so only booleans and numbers count.
        return chOptBool(channel, "Charging");
    }

    @Override
    public Boolean isChannelCloudEnabled(int channel) {
        return chOptBool(channel, "CloudEnabled");
    }

    @Override
    public Boolean isChannelEnabled(int channel) {
        return chOptBool(channel, "Enabled");
    }

    @Override
    public Boolean isChannelVersionLastest(int channel) {
        return chOptBool(channel, "VersionLatest");
    }

    @Override
    public Boolean isSupportLightControl(int channel) {
        return chOptBool(channel, "LightControl");
    }

    @Override
    public Boolean isSupportDigitalZoomV2(int channel) {
        return chOptBool(channel, "DigitalZoomV2");
    }

    @Override
    public Integer getChannelPIRStatus(int channel) {
        return chInt(channel, "PIRStatus");
    }

    @Override
    public boolean isChannelSupportPtzV2(int channel) {
        // Same key as getChannelPtzV2 below, but absent reads as false here.
        return chBool(channel, "PtzV2");
    }

    @Override
    public Boolean getChannelPtzHorizontalV2(int channel) {
        return chOptBool(channel, "PtzHorizontalV2");
    }

    @Override
    public Boolean getChannelPtzVerticalV2(int channel) {
        return chOptBool(channel, "PtzVerticalV2");
    }

    @Override
    public Boolean isChannelSupportAfV2(int channel) {
        return chOptBool(channel, "AfV2");
    }

    @Override
    public boolean isChannelSupportPowerBatteryV2(int channel) {
        // Absent reads as false, so unsupported and unknown look the same.
        return chBool(channel, "PowerBatteryV2");
    }

    @Override
    public Boolean isChannelSupportIrControlV2(int channel) {
        return chOptBool(channel, "IrControlV2");
    }

    @Override
    public Integer getChannelLightControlV2(int channel) {
        return chInt(channel, "LightControlV2");
    }

    @Override
    public Integer getChannelSpFisheyeV2(int channel) {
        return chInt(channel, "SpFisheyeV2");
    }

    @Override
    public boolean isChannelSupportLensLinkage(int channel) {
        // chBool again: a missing LensLinkage flag reads as unsupported.
        return chBool(channel, "LensLinkage");
    }

    @Override
    public boolean isChannelSupportLightControlV2(int channel) {
        return chBool(channel, "LightControlSupportV2");
    }

    @Override
    public Boolean getChannelPtzV2(int channel) {
        return chOptBool(channel, "PtzV2");
    }

    @Override
    public Integer getLedChannelType(int channel) {
        // LedType and LedValue come from the channel entries, unlike the LedPwm getters, which
        // read the whole tree.
        return chInt(channel, "LedType");
    }

    @Override
    public Integer getLedChannelValue(int channel) {
        return chInt(channel, "LedValue");
    }
}
