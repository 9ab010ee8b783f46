/*
 * Builds a "set" request for a device as a JSON tree. Every public setter calls set() to place one
 * value at a nested path of mIPCam, and the append/enableCombine helpers collect section names the
 * device should answer with. buildRequest() removes fields the kept CommonOption never saw, unless
 * matching is off, then adds the "GetBack" list before the base class sends the request.
 * onSuccess() merges the sent tree into the kept options, without commands, and then the device's
 * answered "IPCam". Setters return this so calls chain, and two setters on the same path keep only
 * the later value.
 */
package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.option.base.CommonOption;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes options to a device. Each setter puts one value into the request at the path its
 * getter in CommonOption reads; commands (reboot, format, upgrade …) go in as "Operation" of
 * their section. Unless skipMatchExistsGettingField() is called, a value is only sent when the
 * device told the field before (options already got). On success what was set is merged into
 * the kept options, so the getters read it back.
 */
public class SetOptionSession extends OptionSession<SetOptionSession> {

    /**
     * Starts as the inverse of the options' match flag. While it is false and the options hold
     * something, buildRequest removes fields the device never reported.
     */
    private boolean mSkipMatch;
    /**
     * Section names the device is asked to answer with. They go into the request as "GetBack" only
     * when the list is non-empty, and duplicates are kept as given.
     */
    private final JSONArray mGetBack = new JSONArray();

    public SetOptionSession(CommonOption options) {
        super(options);
        // The channel and the match flag are read once here, so changing them on the options later
        // does not reach a session that already exists.
        mChannel = options.getChannel();
        mSkipMatch = !options.isMatchExistsGettingObj();
    }

    @Override
    protected String method() {
        return "set";
    }

    public void copyFrom(SetOptionSession other) {
        try {
            // Deep copy by a text round trip, so the two sessions never share nested objects and
            // later setters on either one leave the other alone. Keys from other overwrite
            // same-named keys already here. mGetBack is not carried over, but a "GetBack" that
            // other's buildRequest already wrote into its tree comes along with the copy.
            JSONObject copy = new JSONObject(other.mIPCam.toString());
            Iterator<String> keys = copy.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mIPCam.put(key, copy.get(key));
            }
        } catch (JSONException e) {
            // a copy of valid JSON
        }
        // Channel and match flag follow the copied session, not the options this session was built
        // from.
        mChannel = other.mChannel;
        mSkipMatch = other.mSkipMatch;
    }

    @Override
    protected String buildRequest() {
        // Removal needs something to compare against: while the options hold nothing (isGot
        // false), every field is sent as set. It runs before "GetBack" is added, so that list is
        // never checked against the kept options.
        if (!mSkipMatch && mOptions.isGot()) {
            dropUnknown(mIPCam, new String[0]);
        }
        if (mGetBack.length() > 0) {
            put(mIPCam, "GetBack", mGetBack);
        }
        return super.buildRequest();
    }

    /**
     * Removes the values whose field the device never told; commands stay.
     */
    private void dropUnknown(JSONObject node, String[] path) {
        // Walks the request and the kept options side by side. Top-level sections are always kept,
        // even unknown ones; below that level, a leaf whose path the options lack is dropped.
        // Example: request {"Feature":{"LEDEnabled":true,"Foo":1}} with kept Feature
        // {"LEDEnabled":false} becomes {"Feature":{"LEDEnabled":true}}. A request object that
        // meets a known non-object value is kept whole.
        Iterator<String> keys = node.keys();
        // Keys are collected and removed after the loop, because removing them while the key
        // iterator is still open would disturb it.
        java.util.List<String> remove = new java.util.ArrayList<>();
        while (keys.hasNext()) {
            String key = keys.next();
            // "Operation" commands and "Channels" arrays are always sent, whatever the options
            // hold.
            if ("Operation".equals(key) || "Channels".equals(key)) {
                continue;
            }
            // The other keys of such an object, for example Upgrade's "Force", are not checked
            // either and go out with the command.
            if (node.optJSONObject(key) != null && node.optJSONObject(key).has("Operation")) {
                continue; // a command of its own (e.g. Upgrade)
            }
            String[] sub = new String[path.length + 1];
            System.arraycopy(path, 0, sub, 0, path.length);
            sub[path.length] = key;
            Object value = node.opt(key);
            Object known = mOptions.optObject(sub);
            if (value instanceof JSONObject && known instanceof JSONObject) {
                dropUnknown((JSONObject) value, sub);
            } else if (known == null && path.length > 0) {
                remove.add(key);
            }
        }
        for (String key : remove) {
            node.remove(key);
        }
    }

    @Override
    protected void onSuccess(JSONObject answer) throws JSONException {
        // Works on a copy so the session's own request tree stays as it was sent. "GetBack" and
        // every "Operation" are dropped so commands such as reboot are never stored as options.
        JSONObject set = new JSONObject(mIPCam.toString());
        set.remove("GetBack");
        removeOperations(set);
        // The sent values are merged first and the answer second, so for a key in both the
        // device's reply wins. Example: sent Brightness 50, answered 40, kept 40.
        mOptions.mergeGot(set);
        JSONObject ipcam = answer.optJSONObject("IPCam");
        // An answer without "IPCam" leaves only the sent values merged.
        if (ipcam != null) {
            mOptions.mergeGot(ipcam);
        }
    }

    private static void removeOperations(JSONObject node) {
        // Only "Operation" keys are removed; other keys of a command section, such as Upgrade's
        // "Force", stay and are merged. The removal happens before the keys are walked, so the
        // iterator below never sees a change.
        node.remove("Operation");
        Iterator<String> keys = node.keys();
        while (keys.hasNext()) {
            Object value = node.opt(keys.next());
            if (value instanceof JSONObject) {
                removeOperations((JSONObject) value);
            }
        }
    }

    private SetOptionSession set(Object value, String... path) {
        // Creates each missing intermediate object and reuses existing ones, so setters on one
        // section share it: appendLightManCtrl(true, 50) gives
        // {"LightCtlV2":{"Enabled":true,"Brightness":50}}. An intermediate key that holds a
        // non-object is replaced by a new object. path must have at least one key.
        JSONObject node = mIPCam;
        for (int i = 0; i < path.length - 1; i++) {
            JSONObject next = node.optJSONObject(path[i]);
            if (next == null) {
                next = new JSONObject();
                put(node, path[i], next);
            }
            node = next;
        }
        put(node, path[path.length - 1], value);
        return this;
    }

    private SetOptionSession getBack(String section) {
        // Duplicates are not checked, so appending the same section twice sends it twice.
        mGetBack.put(section);
        return this;
    }

    public SetOptionSession skipMatchExistsGettingField() {
        // Turns removal off for this session only; the options' own flag is unchanged.
        mSkipMatch = true;
        return this;
    }

    /**
     * The values set are for this channel of the device.
     */
    public SetOptionSession enableChannelSetting(int channel) {
        // Replaces the channel that the constructor took from the options.
        mChannel = channel;
        return this;
    }

    /**
     * The device answers with its options after the change.
     */
    public SetOptionSession enableCombine(boolean combine) {
        // false adds nothing, and it does not remove an "All" added earlier.
        return combine ? getBack("All") : this;
    }

    public SetOptionSession appendCapabilitySet() {
        return getBack("CapabilitySet");
    }

    public SetOptionSession appendChannelStatus() {
        return getBack("ChannelStatus");
    }

    public SetOptionSession appendDeviceInfo() {
        return getBack("DeviceInfo");
    }

    public SetOptionSession appendLTE() {
        return getBack("LTE");
    }

    public SetOptionSession appendModeSetting() {
        return getBack("ModeSetting");
    }

    public SetOptionSession appendOSSCloudSetting() {
        return getBack("OSSCloudSetting");
    }

    public SetOptionSession appendSystemOperation(boolean withUpgrade) {
        return getBack("SystemOperation");
    }

    public SetOptionSession appendV2System() {
        return getBack("SystemV2");
    }

    public SetOptionSession appendLightManCtrl(boolean enable, int brightness) {
        set(enable, "LightCtlV2", "Enabled");
        return set(brightness, "LightCtlV2", "Brightness");
    }

    public SetOptionSession enableAlarmV2(boolean enable) {
        return set(enable, "AlarmV2", "Enabled");
    }

    public SetOptionSession enableChannelCloudUpload(boolean enable, int channel, int type) {
        // Each call appends one entry to this request's ChannelInfo.Channels array and creates the
        // array when it is missing. A second call for the same channel adds a second entry instead
        // of replacing the first. "Channels" is exempt from removal, so these entries are always
        // sent.
        JSONObject item = new JSONObject();
        put(item, "Channel", channel);
        put(item, "CloudEnabled", enable);
        put(item, "CloudType", type);
        JSONObject info = mIPCam.optJSONObject("ChannelInfo");
        JSONArray channels = info != null ? info.optJSONArray("Channels") : null;
        if (channels == null) {
            channels = new JSONArray();
            set(channels, "ChannelInfo", "Channels");
        }
        channels.put(item);
        return this;
    }

    public SetOptionSession enableLED(boolean enable) {
        return set(enable, "Feature", "LEDEnabled");
    }

    public SetOptionSession enableLiveFeature(boolean enable) {
        return set(enable, "Feature", "LiveEnabled");
    }

    public SetOptionSession enablePlaybackFeature(boolean enable) {
        return set(enable, "Feature", "PlaybackEnabled");
    }

    public SetOptionSession enableMotionDetection(boolean enable) {
        return set(enable, "AlarmSetting", "MotionDetection", "Enabled");
    }

    public SetOptionSession enablePIR(boolean enable) {
        return set(enable, "AlarmSetting", "PIR", "Enabled");
    }

    public SetOptionSession enableMotionPush(boolean enable) {
        return set(enable, "AlarmSetting", "MessagePushEnabled");
    }

    public SetOptionSession enableMotionTrack(boolean enable) {
        return set(enable, "AlarmSetting", "MotionDetection", "TrackEnabled");
    }

    public SetOptionSession enablePrivacyMode(boolean enable) {
        return set(enable, "Feature", "PrivacyMode");
    }

    public SetOptionSession enablePromptSound(boolean enable) {
        return set(enable, "PromptSounds", "Enabled");
    }

    public SetOptionSession enableTamperAlarm(boolean enable) {
        return set(enable, "AlarmV2", "TamperAlarm");
    }

    public SetOptionSession enableVideoFlip(boolean enable) {
        return set(enable, "VideoManager", "Flip");
    }

    public SetOptionSession enableVideoMirror(boolean enable) {
        return set(enable, "VideoManager", "Mirror");
    }

    public SetOptionSession enableDoorbellLed(boolean enable) {
        return set(enable, "Doorbell", "Led");
    }

    /**
     * @param gateway true for the ring of the gateway instead of the doorbell's own
     */
    public SetOptionSession enableMotionRing(boolean enable, boolean gateway) {
        return set(enable, "Doorbell", gateway ? "GatewayMotionRingEnabled" : "MotionRingEnabled");
    }

    public SetOptionSession enableSmartDetection(boolean enable) {
        return set(enable, "SmartDetectV2", "Enabled");
    }

    /**
     * Turns the tamper alarm going on now on or off, without changing the setting.
     */
    public SetOptionSession enableTamperAlarmOnce(boolean enable) {
        return set(enable, "AlarmV2", "TamperAlarmNow");
    }

    /**
     * Sounds the siren by hand (for the seconds given, null for the device's own length) or
     * stops it.
     */
    public SetOptionSession setSoundManCtrl(boolean enable, Integer duration) {
        set(enable, "AlarmV2", "SoundManCtrl", "Enabled");
        // With a null duration only Enabled is sent and the Duration key is left out.
        return duration != null ? set(duration, "AlarmV2", "SoundManCtrl", "Duration") : this;
    }

    public SetOptionSession enableHumanDrawRegion(boolean enable) {
        return set(enable, "AlarmV2", "HumanDetection", "DrawRegion");
    }

    public SetOptionSession setOutputVolume(int volume) {
        return set(volume, "AudioV2", "OutputVolume");
    }

    public SetOptionSession setInputVolume(int volume) {
        return set(volume, "AudioV2", "InputVolume");
    }

    public SetOptionSession enableMotionRecord(boolean enable) {
        return set(enable, "AlarmSetting", "MotionDetection", "RecordEnabled");
    }

    public SetOptionSession enableTimeRecord(boolean enable) {
        return set(enable, "RecordManager", "TimeRecordEnabled");
    }

    /**
     * @param stream "main" or "sub"
     */
    public SetOptionSession switchRecordStream(String stream) {
        return set(stream, "RecordV2", "Stream");
    }

    public SetOptionSession formatTFCard() {
        return set("format", "TFcardManager", "Operation");
    }

    public SetOptionSession reboot() {
        // reboot() and resetDefault() write the same "Operation" key, so in one session the later
        // call wins. "Operation" keys are exempt from removal, so commands are sent even to a
        // device that never reported the section.
        return set("reboot", "SystemOperation", "Operation");
    }

    public SetOptionSession resetDefault() {
        return set("reset", "SystemOperation", "Operation");
    }

    public SetOptionSession upgradeFirmware() {
        return upgradeFirmware(false);
    }

    /**
     * Both keys sit under Upgrade, and its "Operation" makes buildRequest keep the whole object,
     * Force included.
     */
    public SetOptionSession upgradeFirmware(boolean force) {
        set(force, "SystemOperation", "Upgrade", "Force");
        return set("upgrade", "SystemOperation", "Upgrade", "Operation");
    }

    public SetOptionSession modifyPassword(String user, String password) {
        set(user, "UserManager", "Username");
        return set(password, "UserManager", "Password");
    }

    /**
     * @param ssid     Wi-Fi name (as the caller encodes it)
     * @param password Wi-Fi password (as the caller encodes it)
     * @param bundle   app id the device reports back with, may be empty
     */
    public SetOptionSession modifyWifi(String ssid, String password, String bundle) {
        set(ssid, "WirelessStation", "SSID");
        set(password, "WirelessStation", "Password");
        return set(bundle, "WirelessStation", "Bundle");
    }

    /**
     * Makes the preset at index the guard position the camera returns to (enable), or clears it.
     */
    public SetOptionSession setGuard(boolean enable, int index) {
        set(enable, "Guard", "Enabled");
        return set(index, "Guard", "Index");
    }

    public SetOptionSession ptzCtrlSpeed(int speed) {
        return set(speed, "PtzManager", "Speed");
    }

    public SetOptionSession setMagnificationCurrent(double magnification) {
        return set(magnification, "PtzManager", "MagnificationCurrent");
    }

    public SetOptionSession setDetectSch(String schedule) {
        return set(schedule, "AlarmV2", "DetectWorkMode", "Sch");
    }

    /**
     * RealtimeView goes to Feature, not DetectWorkMode, so this call writes into two sections. All
     * six keys are always written.
     */
    public SetOptionSession setDetectWorkMode(String type, int workDay, int recordLength, boolean realTimeView,
                                              int protectTime, String level) {
        set(type, "AlarmV2", "DetectWorkMode", "Type");
        set(workDay, "AlarmV2", "DetectWorkMode", "WorkDay");
        set(recordLength, "AlarmV2", "DetectWorkMode", "RecordLength");
        set(realTimeView, "Feature", "RealtimeView");
        set(protectTime, "AlarmV2", "DetectWorkMode", "ProtectTime");
        return set(level, "AlarmV2", "DetectWorkMode", "Level");
    }

    /**
     * The doorbell's push event list (as the device told it) with the call event in or out.
     */
    public SetOptionSession enableDoorbellCallPush(List<String> events, boolean enable) {
        // The list is computed from events as passed, not from this session's tree. Calling this
        // and enableMotionDetectPush in one session therefore keeps only the later list.
        return set(pushEvents(events, CommonOption.PUSH_EVENT_DOORBELL_CALL, enable), "Doorbell", "PushEventList");
    }

    /**
     * The doorbell's push event list with the motion detection event in or out.
     */
    public SetOptionSession enableMotionDetectPush(List<String> events, boolean enable) {
        return set(pushEvents(events, CommonOption.PUSH_EVENT_MOTION_DETECT, enable), "Doorbell", "PushEventList");
    }

    private static JSONArray pushEvents(List<String> events, String event, boolean enable) {
        // Drops every copy of event, keeps the rest in order, and appends event at the end when
        // enabled. (["MotionDetect","DoorbellCall"], "DoorbellCall", false) gives
        // ["MotionDetect"]; (null, "DoorbellCall", true) gives ["DoorbellCall"].
        JSONArray list = new JSONArray();
        if (events != null) {
            for (String item : events) {
                if (!item.equals(event)) {
                    list.put(item);
                }
            }
        }
        if (enable) {
            list.put(event);
        }
        return list;
    }

    public SetOptionSession setAlarmPushScheduleV2(String schedule) {
        return set(schedule, "AlarmV2", "PushSchedule");
    }

    public SetOptionSession setAlarmPushIntervalV2(int seconds) {
        return set(seconds, "AlarmV2", "PushInterval");
    }

    /**
     * Timed recording schedule number index; the other schedules go as this session already set
     * them, else as the device told them.
     */
    public SetOptionSession setTimerSchedule(int index, List<Integer> schedule) {
        // The base is this session's own value if an earlier call set it, so several indices in
        // one session build on each other; otherwise it is the kept options. It is copied by a
        // text round trip, so the kept options are not changed before success.
        JSONObject record = mIPCam.optJSONObject("RecordManager");
        Object known = record != null && record.has("TimerSchedule") ? record.opt("TimerSchedule")
                : mOptions.optObject("RecordManager", "TimerSchedule");
        JSONArray schedules;
        try {
            schedules = known instanceof JSONArray ? new JSONArray(known.toString()) : new JSONArray();
            // put(index, ...) pads missing slots with nulls: with two known schedules and index 4,
            // slots 2 and 3 become null. A negative index raises JSONException, which is rethrown
            // unchecked.
            schedules.put(index, new JSONArray(schedule));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return set(schedules, "RecordManager", "TimerSchedule");
    }

    /**
     * The detection area as the device divides its picture: one bit mask of columns per row.
     */
    public SetOptionSession setMotionAreaGrid(List<Long> grid) {
        return set(new JSONArray(grid), "AlarmSetting", "MotionDetection", "AreaGrid");
    }

    /**
     * The warning lines, as getMotionAreaLine reads them back.
     */
    public SetOptionSession setMotionAreaLine(String lines) {
        return set(lines, "AlarmSetting", "MotionDetection", "AreaLine");
    }

    /**
     * Warning-tone schedule number index (one a week day); the other ones go as this session
     * already set them, else as the device told them.
     */
    public SetOptionSession setWTSchedule(int index, List<Integer> schedule) {
        // Same merging as setTimerSchedule, applied to AudioV2.WTSchedule, so schedules for
        // several days can be changed in one session.
        JSONObject audio = mIPCam.optJSONObject("AudioV2");
        Object known = audio != null && audio.has("WTSchedule") ? audio.opt("WTSchedule")
                : mOptions.optObject("AudioV2", "WTSchedule");
        JSONArray schedules;
        try {
            schedules = known instanceof JSONArray ? new JSONArray(known.toString()) : new JSONArray();
            schedules.put(index, new JSONArray(schedule));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return set(schedules, "AudioV2", "WTSchedule");
    }

    public SetOptionSession setWTType(String type) {
        return set(type, "AudioV2", "WTType");
    }

    public SetOptionSession setDoorbellRingType(int type) {
        return set(type, "Doorbell", "DoorbellRingType");
    }

    public SetOptionSession setDoorbellVolume(int volume) {
        return set(volume, "Doorbell", "DoorbellVolume");
    }

    public SetOptionSession setIndoorRingType(int type) {
        return set(type, "Doorbell", "IndoorRingType");
    }

    public SetOptionSession setIndoorVolume(int volume) {
        return set(volume, "Doorbell", "IndoorVolume");
    }

    /**
     * Plays the indoor ring at this volume once, without keeping it.
     */
    public SetOptionSession setIndoorRingVolumeAudition(int volume) {
        return set(volume, "Doorbell", "Audition", "Volume");
    }

    public SetOptionSession setLightAlarmDuration(int duration) {
        return set(duration, "AlarmSetting", "LightAlarm", "Duration");
    }

    public SetOptionSession setIRCutMode(String mode) {
        return set(mode, "ModeSetting", "IRCutMode");
    }

    public SetOptionSession setLightCtlMode(String mode) {
        return set(mode, "LightCtlV2", "Mode");
    }

    public SetOptionSession setLinkageEnable(boolean enable) {
        return set(enable, "LensLinkageV2", "Enabled");
    }

    public SetOptionSession setLinkageManCtrl(double x, double y) {
        set(x, "LensLinkageV2", "X");
        return set(y, "LensLinkageV2", "Y");
    }

    public SetOptionSession setOSDDateFormat(String format) {
        return set(format, "OSDSetting", "DateFormat");
    }

    public SetOptionSession setOSDDateSettingEnable(boolean enable) {
        return set(enable, "OSDSetting", "DateEnabled");
    }

    public SetOptionSession setOSDDateSettingTextX(Double x) {
        return set(x, "OSDSetting", "DateX");
    }

    public SetOptionSession setOSDDateSettingTextY(Double y) {
        return set(y, "OSDSetting", "DateY");
    }

    public SetOptionSession setOSDDateTimeFormat(Integer format) {
        return set(format, "OSDSetting", "TimeFormat");
    }

    public SetOptionSession setOSDSettingTextStr(String text) {
        return set(text, "OSDSetting", "TextStr");
    }

    public SetOptionSession setOSDSettingTextX(Double x) {
        return set(x, "OSDSetting", "TextX");
    }

    public SetOptionSession setOSDSettingTextY(Double y) {
        return set(y, "OSDSetting", "TextY");
    }

    public SetOptionSession setOSDTitleSettingEnable(boolean enable) {
        return set(enable, "OSDSetting", "TitleEnabled");
    }

    public SetOptionSession setPromptSoundLanguage(String language) {
        return set(language, "PromptSounds", "Language");
    }

    public SetOptionSession setTimezone(int timezone) {
        // Same path that CommonOption's updateTimezone and getTimezone use, so after success
        // getTimezone reads this value back.
        return set(timezone, "SystemOperation", "TimeSync", "TimeZone");
    }

    public SetOptionSession switchNetworkMode(String mode) {
        return set(mode, "StatusV2", "NetworkMode");
    }

    /**
     * @param utcTime seconds since 1970
     */
    public SetOptionSession synchronisedTime(int utcTime) {
        return set(utcTime, "SystemOperation", "TimeSync", "UTCTime");
    }

    public SetOptionSession systemBound(boolean bound) {
        return set(bound, "Feature", "SystemBound");
    }

    public SetOptionSession systemDataLimit(boolean limit) {
        return set(limit, "Feature", "DataLimit");
    }
}
