/*
 * Caches device-level and channel-level settings as JSON strings in a private SharedPreferences
 * file. It also keeps in-memory sets recording which serials, and which channels per serial, have
 * had basic settings initialised or timed recording loaded. init(Context) must run first:
 * getInstance() returns null until then, and every cache method reads mSP. Incoming configs and
 * operation results are merged with the stored JSON through handlerDataSync before saveCache
 * writes them back. The in-memory flags are never persisted, so they start empty in each process
 * and again after clearDevSettingInitFlag().
 */
package com.dalvafen.bussiness.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevChnSettingOptionsHelper {

    private static DevChnSettingOptionsHelper instance;
    private SharedPreferences mSP;
    /**
     * These flag collections are created lazily by devices(), channelDevs() and
     * devVideoTimedRecordingLoaded(); read them through those accessors, since the fields may be
     * null.
     */
    private Set<String> _devices;
    private Map<String, Set<Integer>> _channelDevs;
    private Set<String> _devVideoTimedRecordingLoaded;

    private DevChnSettingOptionsHelper() {
    }

    public static void init(Context context) {
        if (instance == null) {
            // The second check inside the lock keeps a concurrent caller from replacing an
            // instance another thread just created; any later call is a no-op, whatever context it
            // passes.
            synchronized (DevChnSettingOptionsHelper.class) {
                if (instance != null) {
                    return;
                }
                instance = new DevChnSettingOptionsHelper();
                // The application context is used so the singleton keeps no reference to the
                // component that called init.
                instance.mSP = context.getApplicationContext().getSharedPreferences("dev_chn_setting_option_sp", Context.MODE_PRIVATE);
            }
        }
    }

    public void setInitBasic(String sn) {
        if (sn != null && !sn.isEmpty()) {
            devices().add(sn);
        }
    }

    public void setChannelInitBasic(String sn, int channelId) {
        Map<String, Set<Integer>> chnDev = channelDevs();
        Set<Integer> set = chnDev.get(sn);
        if (set == null) {
            set = new HashSet<>();
            chnDev.put(sn, set);
        }
        set.add(channelId);
    }

    public boolean isInitBasic(String sn) {
        return devices().contains(sn);
    }

    public boolean isChannelInitBasic(String sn, int channelId) {
        return channelDevs().containsKey(sn) && channelDevs().get(sn).contains(channelId);
    }

    public void setInitTimedRecordingLoaded(String sn) {
        if (sn != null && !sn.isEmpty()) {
            devVideoTimedRecordingLoaded().add(sn);
        }
    }

    public boolean isTimedRecordingLoaded(String sn) {
        return devVideoTimedRecordingLoaded().contains(sn);
    }

    public void saveCache(String sn, JSONObject device) {
        if (!TextUtils.isEmpty(sn) && device != null) {
            mSP.edit()
                    .putString(
                            joinKey(sn), device.toString()
                    ).apply();
        }
    }

    public void saveCache(String sn, int channelId, JSONObject channel) {
        if (!TextUtils.isEmpty(sn) && channel != null) {
            mSP.edit()
                    .putString(
                            joinKey(sn, channelId), channel.toString()
                    ).apply();
        }
    }

    public void sync(String sn, int chnId, JSONObject config) {
        if (!TextUtils.isEmpty(sn) && config != null) {
            @Nullable JSONObject cache = getCache(sn, chnId);
            if (cache == null) {
                // With nothing cached for this channel, the incoming config is not stored at all.
                return;
            }
            // Here the cache is the source and the incoming config the target, so the config's
            // values win and only keys it lacks are filled from the cache; e.g. cache
            // {"a":1,"b":{"c":2}} and config {"a":5} save {"a":5,"b":{"c":2}}.
            handlerDataSync(cache, config, false);
            saveCache(sn, chnId, config);
        }
    }

    public void sync(@NonNull String sn, @NonNull JSONObject channels) {
        if (!TextUtils.isEmpty(sn) && channels != null) {
            @Nullable JSONObject cache = getCache(sn);
            if (cache == null) {
                return;
            }
            // Same merge direction at device level: the incoming JSON wins, and cached keys it
            // lacks are kept.
            handlerDataSync(cache, channels, false);
            saveCache(sn, channels);
        }
    }

    public void handleOperationResult(@NonNull String sn, @NonNull JSONObject request, int result) {
        if (!TextUtils.isEmpty(sn)) {
            // Only result 0 updates the cache; any other result leaves it untouched.
            if (result == 0) {
                JSONObject jsonObject = getCache(sn);
                if (jsonObject == null) {
                    return;
                }
                // Request values overwrite cached ones, recursing into nested objects; e.g.
                // request {"b":{"c":3}} on cache {"a":1,"b":{"c":2,"d":4}} stores
                // {"a":1,"b":{"c":3,"d":4}}.
                handlerDataSync(request, jsonObject, true);
                saveCache(sn, jsonObject);
            }
        }
    }

    public boolean hasDbCache(String sn) {
        // Checks only the device-level key, not channel entries.
        return !TextUtils.isEmpty(mSP.getString(joinKey(sn), ""));
    }

    public void clearDevSettingInitFlag() {
        if (_devices != null) {
            _devices.clear();
            _devices = null;
        }
        if (_channelDevs != null) {
            _channelDevs.clear();
            _channelDevs = null;
        }
        if (_devVideoTimedRecordingLoaded != null) {
            _devVideoTimedRecordingLoaded.clear();
            _devVideoTimedRecordingLoaded = null;
        }
    }

    private Set<String> devices() {
        if (_devices == null) {
            _devices = new HashSet<>();
        }
        return _devices;
    }

    private Map<String, Set<Integer>> channelDevs() {
        if (_channelDevs == null) {
            _channelDevs = new HashMap<>();
        }
        return _channelDevs;
    }

    private Set<String> devVideoTimedRecordingLoaded() {
        if (_devVideoTimedRecordingLoaded == null) {
            _devVideoTimedRecordingLoaded = new HashSet<>();
        }
        return _devVideoTimedRecordingLoaded;
    }

    public JSONObject getCache(String sn) {
        String string = mSP.getString(joinKey(sn), "");
        // Returns null when the key is absent, empty or not parseable JSON; a JSONException is
        // only printed.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            return new JSONObject(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject getCache(String sn, int chnId) {
        String string = mSP.getString(joinKey(sn, chnId), "");
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            return new JSONObject(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void clearCache(String sn) {
        // Runs only when a device-level entry exists. It drops that serial's in-memory flags and
        // the device entry, while channel entries stored under the serial plus channel id remain.
        if (hasDbCache(sn)) {
            devices().remove(sn);
            channelDevs().remove(sn);
            devVideoTimedRecordingLoaded().remove(sn);
            mSP.edit()
                    .remove(
                            joinKey(sn)
                    )
                    .apply();
        }
    }

    public static DevChnSettingOptionsHelper getInstance() {
        return instance;
    }

    private String joinKey(String sn) {
        return "dev_option_" + sn;
    }

    private String joinKey(String sn, int chnId) {

        // A negative channel id falls back to the device-level key, so getCache(sn, -1) reads the
        // same entry as getCache(sn); channel 2 of serial X maps to dev_option_X_2.
        if (chnId >= 0) {
            return "dev_option_" + sn + "_" + chnId;
        }

        return "dev_option_" + sn;
    }

    // Copies newData into oldDev; without overwriteExisting, keys already in oldDev are kept
    private void handlerDataSync(JSONObject newData, JSONObject oldDev, boolean overwriteExisting) {
        try {
            Iterator<String> keys = newData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = newData.get(key);
                // Nested objects are always merged recursively rather than replaced, so the
                // overwrite flag applies only to leaf values and arrays; arrays are stored whole,
                // never merged element by element.
                if (value instanceof JSONObject) {
                    // If oldDev holds a non-object under this key, getJSONObject throws and the
                    // catch below ends the merge, leaving the keys already handled applied.
                    JSONObject old = oldDev.has(key) ? oldDev.getJSONObject(key) : new JSONObject();
                    handlerDataSync((JSONObject) value, old, overwriteExisting);
                    // Putting the child back matters when it was freshly created; for an existing
                    // child it is the same object.
                    oldDev.put(key, old);
                } else if (value instanceof JSONArray) {
                    if (overwriteExisting || !oldDev.has(key)) {
                        oldDev.put(key, value);
                    }
                } else {
                    if (overwriteExisting || !oldDev.has(key)) {
                        oldDev.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
