package com.dalvafen.host.device;

import com.dalvafen.host.cloud.CloudServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simulated camera, the device behind the device SDK's stand-in (ShadowJAConnectorV2). Cameras
 * are known by their cloud id: a test (or the launcher) adds the cameras of the cloud stand-in's
 * device list here, with the same id and the admin login the camera really has. The camera's
 * options are the "IPCam" object of the device's JSON protocol (see the app's OptionSession):
 * get sessions read its sections, set sessions write them, so a setting set is read back.
 * Its admin login is the "UserManager" section (Username, Password): setting it changes the login
 * the next connection needs. A "CloudSession" (Session, Nick) set on it makes it register with
 * the cloud stand-in through that pairing session, as a camera being paired does; alarms it raises
 * go to the cloud stand-in with its picture. Besides options it has recordings on its TF card, a
 * PTZ head and a picture it streams. The registry is cleared after each test.
 */
public class SimCamera {

    private static final Map<String, SimCamera> CAMERAS = new ConcurrentHashMap<>();

    public final String id;
    public final int channels;
    private volatile boolean mOnline = true;
    private JSONObject mIPCam;
    /** records by channel: start, end (seconds), type bits */
    private final List<int[]> mRecords = new CopyOnWriteArrayList<>();
    /** preset index → pan, tilt */
    private final Map<Integer, int[]> mPresets = new TreeMap<>();
    private int mPan;
    private int mTilt;
    final int width = 320;
    final int height = 180;
    private final List<Runnable> mOfflineListeners = new CopyOnWriteArrayList<>();
    /** the last system operation the camera was told ("reboot", "reset"), null before any */
    private volatile String mLastOperation;
    /** stream type last opened, by channel */
    private final Map<Integer, Integer> mStreamTypes = new ConcurrentHashMap<>();
    /** TF-card playback start time last asked, by channel */
    private final Map<Integer, Integer> mPlaybackFrom = new ConcurrentHashMap<>();
    /** the phone's talk channel is open (called and not hung up) */
    private volatile boolean mCalled;
    /** what the camera's speaker played from the phone last: A-law bytes, up to 64 KB */
    private final ByteArrayOutputStream mHeard = new ByteArrayOutputStream();
    private static final int HEARD_KEPT = 64 * 1024;

    private SimCamera(String id, String model, int channels) {
        this.id = id;
        this.channels = Math.max(1, channels);
        mIPCam = defaults(model);
    }

    /** A camera that is online with login admin and an empty password (factory state). */
    public static SimCamera add(String id, String model, int channels) {
        SimCamera camera = new SimCamera(id, model, channels);
        CAMERAS.put(id, camera);
        return camera;
    }

    /** The camera of the id, null when no such camera exists. */
    public static SimCamera get(String id) {
        return id == null ? null : CAMERAS.get(id);
    }

    static void clearAll() {
        CAMERAS.clear();
    }

    // ---- state a test sets

    public synchronized SimCamera setLogin(String user, String password) {
        set(user, "UserManager", "Username");
        return set(password, "UserManager", "Password");
    }

    /** The camera detects something (type as the app's messages name it, e.g. "md", "hd") and reports it. */
    public SimCamera raiseAlarm(int channel, String type) {
        CloudServer cloud = CloudServer.current();
        if (cloud != null) {
            cloud.state().raiseAlarm(id, channel, type, frameJpeg(channel, System.currentTimeMillis() / 200));
        }
        return this;
    }

    /** Off line the camera drops its connections (so does a reboot or reset it is told). */
    public SimCamera setOnline(boolean online) {
        mOnline = online;
        if (!online) {
            for (Runnable listener : mOfflineListeners) {
                listener.run();
            }
        }
        return this;
    }

    public boolean isOnline() {
        return mOnline;
    }

    /** The last system operation the camera was told and did: "reboot" or "reset"; null before any. */
    public String lastOperation() {
        return mLastOperation;
    }

    /** The stream type (0 main/HD, 1 sub/SD …) last opened on the channel, null when none was. */
    public Integer streamType(int channel) {
        return mStreamTypes.get(channel);
    }

    void streamOpened(int channel, int streamType) {
        mStreamTypes.put(channel, streamType);
    }

    /** The time (seconds) the phone last started TF-card playback of the channel from, null when it never did. */
    public Integer playbackFrom(int channel) {
        return mPlaybackFrom.get(channel);
    }

    void playbackStarted(int channel, int time) {
        mPlaybackFrom.put(channel, time);
    }

    /** Whether the phone's talk channel is open (a call answered and not hung up). */
    public boolean isCalled() {
        return mCalled;
    }

    /** The audio the camera's speaker played from the phone last (A-law bytes, the last 64 KB at most). */
    public synchronized byte[] heard() {
        return mHeard.toByteArray();
    }

    /** Sets one option, e.g. set(true, "CapabilitySet", "PTZ"). */
    public synchronized SimCamera set(Object value, String... path) {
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

    /** One option, null when the camera has none at that path. */
    public synchronized Object option(String... path) {
        Object node = mIPCam;
        for (String key : path) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return node;
    }

    /** TF card: status ("ok", "no_tfcard", "force_format", "abnormal" …), sizes in MB. */
    public SimCamera setTFCard(String status, int totalMB, int leaveMB) {
        set(status, "TFcardManager", "Status");
        set(String.valueOf(totalMB), "TFcardManager", "TotalSpace");
        return set(String.valueOf(leaveMB), "TFcardManager", "LeaveSpace");
    }

    /** A recording on the TF card (seconds, device time; type bits, 1 timed, 2 motion …). */
    public SimCamera addRecord(int channel, int start, int end, int type) {
        mRecords.add(new int[]{channel, start, end, type});
        return this;
    }

    // ---- what the SDK stand-in asks

    synchronized boolean checkLogin(String user, String password) {
        return user().equals(user == null ? "" : user) && password().equals(password == null ? "" : password);
    }

    synchronized boolean checkVerify(String verify) {
        return (user() + ":" + password()).equals(verify);
    }

    private String user() {
        return String.valueOf(option("UserManager", "Username"));
    }

    private String password() {
        return String.valueOf(option("UserManager", "Password"));
    }

    void setCalled(boolean called) {
        mCalled = called;
    }

    synchronized void play(byte[] audio, int length) {
        mHeard.write(audio, 0, length);
        if (mHeard.size() > HEARD_KEPT) {
            byte[] all = mHeard.toByteArray();
            mHeard.reset();
            mHeard.write(all, all.length - HEARD_KEPT / 2, HEARD_KEPT / 2);
        }
    }

    void addOfflineListener(Runnable listener) {
        mOfflineListeners.add(listener);
    }

    /**
     * Answers a request of the device protocol: a get copies the asked sections, a set merges
     * the values and runs the operations given, then sends back the sections named in GetBack.
     */
    synchronized JSONObject answer(JSONObject request) throws JSONException {
        String method = request.optString("Method");
        JSONObject asked = request.optJSONObject("IPCam");
        JSONObject answer = new JSONObject();
        answer.put("Version", "1.0.0");
        answer.put("Method", method);
        answer.put("SessionID", request.optInt("SessionID"));
        JSONObject auth = request.optJSONObject("Authorization");
        int ret = 0;
        JSONObject ipcam = new JSONObject();
        if (auth != null && !checkVerify(auth.optString("Verify"))) {
            ret = 2;
        } else if ("get".equals(method) && asked != null) {
            for (Iterator<String> it = asked.keys(); it.hasNext(); ) {
                String section = it.next();
                if (mIPCam.has(section)) {
                    ipcam.put(section, new JSONObject(mIPCam.get(section).toString()));
                }
            }
        } else if ("set".equals(method) && asked != null) {
            JSONObject values = new JSONObject(asked.toString());
            JSONArray getBack = (JSONArray) values.remove("GetBack");
            operate(values);
            merge(mIPCam, values);
            for (int i = 0; getBack != null && i < getBack.length(); i++) {
                String section = getBack.optString(i);
                if (mIPCam.has(section)) {
                    ipcam.put(section, new JSONObject(mIPCam.get(section).toString()));
                }
            }
        } else {
            ret = 1;
        }
        answer.put("Result", new JSONObject().put("Ret", ret));
        answer.put("IPCam", ipcam);
        return answer;
    }

    private void operate(JSONObject values) throws JSONException {
        JSONObject cloud = values.optJSONObject("CloudSession");
        CloudServer server = CloudServer.current();
        if (cloud != null && server != null) {
            server.state().pairDevice(cloud.optString("Session"), id, (String) option("DeviceInfo", "Model"), channels,
                    cloud.has("Nick") ? cloud.optString("Nick") : null);
        }
        JSONObject tf = values.optJSONObject("TFcardManager");
        if (tf != null && "format".equals(tf.remove("Operation"))) {
            mRecords.clear();
            set("ok", "TFcardManager", "Status");
            set(option("TFcardManager", "TotalSpace"), "TFcardManager", "LeaveSpace");
        }
        JSONObject system = values.optJSONObject("SystemOperation");
        Object operation = system != null ? system.remove("Operation") : null;
        JSONObject upgrade = system != null ? system.optJSONObject("Upgrade") : null;
        if (upgrade != null && "upgrade".equals(upgrade.remove("Operation")) && server != null) {
            // the camera fetches and installs the newest firmware the cloud offers for it
            String newest = server.state().firmwareOf(id);
            if (newest != null) set(newest, "DeviceInfo", "FWVersion");
        }
        if ("reset".equals(operation)) {
            JSONObject info = mIPCam.optJSONObject("DeviceInfo");
            mIPCam = defaults(info.optString("Model"));
            mPresets.clear();
        }
        if ("reboot".equals(operation) || "reset".equals(operation)) {
            mLastOperation = (String) operation;
            // the connections drop after the answer; the camera is back at once
            for (Runnable listener : mOfflineListeners) {
                listener.run();
            }
        }
    }

    private static void merge(JSONObject into, JSONObject values) throws JSONException {
        for (Iterator<String> it = values.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = values.get(key);
            Object old = into.opt(key);
            if (value instanceof JSONObject && old instanceof JSONObject) {
                merge((JSONObject) old, (JSONObject) value);
            } else {
                into.put(key, value);
            }
        }
    }

    /** The records of the channel that overlap the range and have one of the type bits. */
    List<int[]> records(int channel, int from, int to, int types) {
        List<int[]> found = new ArrayList<>();
        for (int[] r : mRecords) {
            if (r[0] == channel && r[2] > from && r[1] < to && (types == 0 || (r[3] & types) != 0)) {
                found.add(r);
            }
        }
        found.sort((a, b) -> Integer.compare(a[1], b[1]));
        return found;
    }

    /** PTZ: 1-4 move a step, 9 go to, 10 set, 11 clear a preset, 12/13 cruise, 0/14 stop. */
    synchronized void ptz(int control, int preset) {
        switch (control) {
            case 1: mTilt++; break;
            case 2: mTilt--; break;
            case 3: mPan--; break;
            case 4: mPan++; break;
            case 9:
                int[] at = mPresets.get(preset);
                if (at != null) {
                    mPan = at[0];
                    mTilt = at[1];
                }
                break;
            case 10: mPresets.put(preset, new int[]{mPan, mTilt}); break;
            case 11: mPresets.remove(preset); break;
            case 12:
            case 13: set("ON", "PtzManager", "RunStatus"); break;
            case 0:
            case 14: set("OFF", "PtzManager", "RunStatus"); break;
            default: break;
        }
        set(mPresets.size(), "PtzManager", "PresetCount");
    }

    /** Where the head points: pan, tilt (steps from the start). */
    public synchronized int[] ptzPosition() {
        return new int[]{mPan, mTilt};
    }

    /** Frame n of the channel's picture, I420: a grey ramp moving with n, chroma by channel. */
    byte[] frameI420(int channel, long n) {
        int ySize = width * height;
        byte[] frame = new byte[ySize * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) ((x + y + n * 4) & 0xff);
            }
        }
        int quarter = ySize / 4;
        for (int i = 0; i < quarter; i++) {
            frame[ySize + i] = (byte) (64 + 48 * channel);
            frame[ySize + quarter + i] = (byte) (192 - 48 * channel);
        }
        return frame;
    }

    /** The same picture as a JPEG. */
    byte[] frameJpeg(int channel, long n) {
        return jpegOf(frameI420(channel, n), width, height);
    }

    static byte[] jpegOf(byte[] i420, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int ySize = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = (i420[y * width + x] & 0xff) - 16;
                int uv = (y / 2) * (width / 2) + x / 2;
                int d = (i420[ySize + uv] & 0xff) - 128;
                int e = (i420[ySize + ySize / 4 + uv] & 0xff) - 128;
                int r = clamp((298 * c + 409 * e + 128) >> 8);
                int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
                int b = clamp((298 * c + 516 * d + 128) >> 8);
                image.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }

    /** Columns and rows of the detection-area grid. */
    private static final int AREA_COLUMNS = 22;
    private static final int AREA_ROWS = 18;

    private JSONObject defaults(String model) {
        try {
            JSONObject ipcam = new JSONObject();
            ipcam.put("DeviceInfo", new JSONObject().put("ID", id).put("Model", model)
                    .put("SerialNum", "SN" + id).put("FWVersion", "1.0.0").put("IPCamVersion", "1.0.0")
                    .put("MacAddress", "02:00:00:00:00:01").put("IPAddress", "192.168.1.64"));
            ipcam.put("CapabilitySet", new JSONObject().put("PTZ", true).put("PtzPreset", true)
                    .put("PtzCruise", true).put("Alexa", false));
            ipcam.put("ModeSetting", new JSONObject().put("AudioEnabled", true));
            // Detection area: a grid of AreaRect columns x rows, one bit mask of columns per row
            // (all set: the whole picture), and up to MaxLine warning lines (AreaLine, none at first).
            JSONArray areaGrid = new JSONArray();
            for (int row = 0; row < AREA_ROWS; row++) {
                areaGrid.put((1L << AREA_COLUMNS) - 1);
            }
            ipcam.put("AlarmSetting", new JSONObject().put("MotionDetection",
                    new JSONObject().put("Enabled", true).put("SensitivityLevel", "middle")
                            .put("AreaRect", new JSONArray().put(AREA_COLUMNS).put(AREA_ROWS))
                            .put("AreaGrid", areaGrid).put("MaxLine", 4).put("AreaLine", "")));
            // Warning tone: one schedule a week day, [on, bit mask of the 24 hours], off at first.
            JSONArray wtSchedule = new JSONArray();
            for (int day = 0; day < 7; day++) {
                wtSchedule.put(new JSONArray().put(0).put((1 << 24) - 1));
            }
            ipcam.put("AudioV2", new JSONObject().put("WTSchedule", wtSchedule).put("WTType", "Default"));
            // A doorbell's own settings: ring 1 (of 1..3) and indoor ring 0 (of 0..3), volumes
            // 10..100, button light on, calls pushed.
            ipcam.put("Doorbell", new JSONObject().put("DoorbellRingType", 1).put("DoorbellVolume", 60)
                    .put("IndoorRingType", 0).put("IndoorVolume", 60).put("Led", true)
                    .put("PushEventList", new JSONArray().put("DoorbellCall")));
            ipcam.put("SystemOperation", new JSONObject()
                    .put("TimeSync", new JSONObject().put("TimeZone", 0).put("UTCTime", 0))
                    .put("DaylightSavingTime", new JSONObject().put("Enabled", false)));
            ipcam.put("TFcardManager", new JSONObject().put("Status", "ok")
                    .put("TotalSpace", "30436").put("LeaveSpace", "30436"));
            ipcam.put("PtzManager", new JSONObject().put("PresetCount", 0).put("RunStatus", "OFF").put("Speed", 5));
            ipcam.put("PromptSounds", new JSONObject().put("Enabled", true));
            ipcam.put("UserManager", new JSONObject().put("Username", "admin").put("Password", ""));
            JSONArray list = new JSONArray();
            for (int ch = 0; ch < channels; ch++) {
                list.put(new JSONObject().put("Channel", ch).put("Model", model).put("Status", 1));
            }
            ipcam.put("ChannelInfo", new JSONObject().put("Channels", list));
            return ipcam;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(JSONObject node, String key, Object value) {
        try {
            node.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
