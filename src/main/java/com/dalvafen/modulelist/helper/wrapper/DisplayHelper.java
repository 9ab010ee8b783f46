/*
 * Keeps per-device screen settings as one JSON object per device, stored in the
 * "device_display_option" preferences under the device UID, and answers whether live view and
 * playback may be used. getCache() creates the Cache on first use, and the Cache reads the stored
 * JSON once. From then on every setter changes the object in memory and writes the whole object
 * back with apply(), while getters read memory only. The time zone helpers turn the stored value,
 * in hundredths of an hour, into milliseconds by multiplying by 36000.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.modulelist.ModuleList;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the screens remember of a device between runs (its DisplayOption, kept as JSON in the
 * phone's settings under the device's UID) and whether live view and playback are open to the
 * user.
 */
public class DisplayHelper {

    /**
     * One preferences file for all devices; each device is one key, its UID.
     */
    private static final String SP_NAME = "device_display_option";

    private final DeviceWrapper mWrapper;
    /**
     * Created lazily by getCache() and kept for the life of this helper.
     */
    private Cache mCache;

    public DisplayHelper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }

    public DisplayOption getCache() {
        if (mCache == null) {
            // The Cache constructor reads the preferences, so the read happens once per helper
            // rather than on each call.
            mCache = new Cache(mWrapper.getUID());
        }
        return mCache;
    }

    /**
     * Live view is open unless the device turned it off or the owner did not share it.
     */
    public boolean isLiveEnabled() {
        Options options = mWrapper.getDevice().getOptions();
        // A null answer is treated as enabled; only an explicit false turns live view off.
        Boolean enabled = options.isLiveFeatureEnabled(false);
        return (enabled == null || enabled) && mWrapper.getShare().isAllow(1);
    }

    public boolean isPlaybackEnabled() {
        Options options = mWrapper.getDevice().getOptions();
        Boolean enabled = options.isPlaybackFeatureEnabled(false);
        // Same rule as live view, with share permission 2 instead of 1.
        return (enabled == null || enabled) && mWrapper.getShare().isAllow(2);
    }

    /**
     * The device's time zone as remembered (hundredths of an hour, e.g. 800 for UTC+8, 550 for
     * UTC+5:30), null while none is known.
     */
    public Integer getTimezone() {
        int timezone = getCache().getTimezone();
        // -1 is the stored default and means unknown.
        return timezone == -1 ? null : timezone;
    }

    /**
     * The daylight saving now in force on this phone, in the unit of getTimezone (0 outside it).
     */
    public int getDST() {
        TimeZone zone = TimeZone.getDefault();
        // getDSTSavings is in milliseconds, so a one-hour saving gives 3600000 / 36000 = 100, the
        // same unit as 800 for UTC+8.
        return zone.inDaylightTime(new Date()) ? zone.getDSTSavings() / 36000 : 0;
    }

    /**
     * Milliseconds to add to a UTC time to get the device's wall-clock time (0 while its time
     * zone is not known).
     */
    public long getTimezoneOffset() {
        Integer timezone = getTimezone();
        // 800 with no daylight saving gives 800 * 36000 = 28,800,000 ms, eight hours; 550 gives
        // 19,800,000 ms, five and a half. The daylight term is the phone's, not the device's.
        return timezone == null ? 0 : (timezone + getDST()) * 36000L;
    }

    /**
     * The remembered values of one device. Values that only matter while the app runs (option
     * fetch state) are not written to the phone.
     */
    static final class Cache implements DisplayOption {

        /**
         * UID under which the object is stored in the preferences.
         */
        private final String mKey;
        /**
         * Guarded by this object's lock in put and the readers; never replaced, only changed in
         * place or emptied.
         */
        private final JSONObject mValues;
        /**
         * Held in memory only and lost on restart, unlike the JSON values.
         */
        private boolean mObtainOptionLte;
        /**
         * Starts true so the device options are fetched at least once; resetGetDeviceOption
         * changes it.
         */
        private boolean mCanGetDeviceOption = true;

        Cache(String key) {
            mKey = key;
            JSONObject values = null;
            // Without a context the cache starts empty, and put cannot persist it either.
            SharedPreferences sp = sp();
            if (sp != null) {
                String json = sp.getString(key, "");
                if (!TextUtils.isEmpty(json)) {
                    try {
                        values = new JSONObject(json);
                    } catch (JSONException e) {
                        // Unreadable stored JSON gives an empty object; the bad string stays in
                        // the preferences until the next put overwrites it.
                        values = null;
                    }
                }
            }
            mValues = values != null ? values : new JSONObject();
        }

        private static SharedPreferences sp() {
            Context context = ModuleList.getContext();
            // MODE_PRIVATE keeps the file to this app.
            return context != null ? context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE) : null;
        }

        private synchronized void put(String key, Object value) {
            try {
                // Android's org.json removes the key when the value is null, so setting a string
                // to null makes its getter fall back to the default; a NaN or infinite number
                // throws, and that value is dropped without a write.
                mValues.put(key, value);
            } catch (JSONException e) {
                return;
            }
            SharedPreferences sp = sp();
            if (sp != null) {
                // Writes the whole object every time; apply() is asynchronous, so the write may
                // finish after this returns.
                sp.edit().putString(mKey, mValues.toString()).apply();
            }
        }

        private synchronized boolean bool(String key, boolean def) {
            return mValues.optBoolean(key, def);
        }

        private synchronized int integer(String key, int def) {
            return mValues.optInt(key, def);
        }

        private synchronized String string(String key, String def) {
            // isNull covers both a missing key and an explicit JSON null, so neither comes back as
            // the text "null".
            return mValues.isNull(key) ? def : mValues.optString(key, def);
        }

        @Override
        public void setSupportPTZ(boolean supportPTZ) {
            put("supportPTZ", supportPTZ);
        }

        @Override
        public boolean isSupportPTZ() {
            return bool("supportPTZ", false);
        }

        @Override
        public boolean isCruiseEnabled() {
            return bool("cruise", false);
        }

        @Override
        public void setCruiseEnabled(boolean enabled) {
            put("cruise", enabled);
        }

        @Override
        public boolean isDormancy() {
            return bool("dormancy", false);
        }

        @Override
        public void setDormancy(boolean dormancy) {
            put("dormancy", dormancy);
        }

        @Override
        public void setAspect(int mode, float manualValue) {
            put("aspectMode", mode);
            // Stored as a double and cast back to float by getAspectValue; the mode is written
            // first, so a rejected value still leaves the new mode saved.
            put("aspectValue", (double) manualValue);
        }

        @Override
        public int getAspectMode() {
            return integer("aspectMode", 0);
        }

        @Override
        public float getAspectValue() {
            synchronized (this) {
                // Read directly under the same lock the helpers use, since there is no helper for
                // doubles.
                return (float) mValues.optDouble("aspectValue", 0);
            }
        }

        @Override
        public void setLastDefinition(int sourceID, int channel) {
            // One key per channel, for example "definition_1" for channel 1; the getter gives -1
            // when nothing is remembered.
            put("definition_" + channel, sourceID);
        }

        @Override
        public int getLastDefinition(int channel) {
            return integer("definition_" + channel, -1);
        }

        @Override
        public void setAudioEnabled(boolean enabled) {
            put("audio", enabled);
        }

        @Override
        public boolean isAudioEnabled() {
            return bool("audio", false);
        }

        @Override
        public void setPtzShouldShow(boolean show, int channel) {
            put("ptzShow_" + channel, show);
        }

        @Override
        public boolean getPtzShouldShow(int channel) {
            return bool("ptzShow_" + channel, false);
        }

        @Override
        public boolean alreadyObtainOptionLte() {
            // Not persisted, so false after every start.
            return mObtainOptionLte;
        }

        @Override
        public void setObtainOptionLte(boolean hasObtain) {
            mObtainOptionLte = hasObtain;
        }

        @Override
        public int getTimezone() {
            return integer("timezone", -1);
        }

        @Override
        public void setTimezone(int timezone) {
            put("timezone", timezone);
        }

        @Override
        public void setDisplayMode(int channel, int displayMode) {
            put("displayMode_" + channel, displayMode);
        }

        @Override
        public int getDisplayMode(int channel) {
            return integer("displayMode_" + channel, 0);
        }

        @Override
        public void setOptionSessionVersion(String optionSessionVersion) {
            put("optionSessionVersion", optionSessionVersion);
        }

        @Override
        public String getOptionSessionVersion() {
            // Null when never set, or when set to null.
            return string("optionSessionVersion", null);
        }

        @Override
        public void setMultiNetStyle(String multiNetStyle) {
            put("multiNetStyle", multiNetStyle);
        }

        @Override
        public String getMultiNetStyle() {
            return string("multiNetStyle", null);
        }

        @Override
        public boolean alreadyObtainOptionSessionVersion() {
            // True only for a non-empty stored string.
            return !TextUtils.isEmpty(getOptionSessionVersion());
        }

        @Override
        public void cacheSplitMode(int lastTwoSplitMode) {
            put("splitMode", lastTwoSplitMode);
        }

        @Override
        public int getCacheSplitMode() {
            // -1 when no split mode was cached.
            return integer("splitMode", -1);
        }

        @Override
        public void setInstallMode(int channel, int mode) {
            put("installMode_" + channel, mode);
        }

        @Override
        public int getInstallMode(int channel) {
            return integer("installMode_" + channel, -1);
        }

        @Override
        public void setScene(int channel, int scene) {
            put("scene_" + channel, scene);
        }

        @Override
        public int getScene(int channel) {
            return integer("scene_" + channel, -1);
        }

        @Override
        public void setDigitalZoomShowValue(float percent, int channel) {
            put("zoomValue_" + channel, (double) percent);
        }

        @Override
        public float getDigitalZoomShowValue(int channel) {
            synchronized (this) {
                // The default of 1 means no zoom when nothing was stored.
                return (float) mValues.optDouble("zoomValue_" + channel, 1);
            }
        }

        @Override
        public void setDigitalZoomShowMax(int channel, int max) {
            put("zoomMax_" + channel, max);
        }

        @Override
        public int getDigitalZoomShowMax(int channel) {
            return integer("zoomMax_" + channel, 0);
        }

        @Override
        public void clearAllOption() {
            // Keys are copied first because removing keys while iterating keys() would change the
            // map under the iterator.
            synchronized (this) {
                java.util.Iterator<String> keys = mValues.keys();
                java.util.List<String> all = new java.util.ArrayList<>();
                while (keys.hasNext()) {
                    all.add(keys.next());
                }
                for (String key : all) {
                    mValues.remove(key);
                }
            }
            // mCanGetDeviceOption is left as it is.
            mObtainOptionLte = false;
            SharedPreferences sp = sp();
            if (sp != null) {
                // Removes the device's key entirely rather than storing an empty object.
                sp.edit().remove(mKey).apply();
            }
        }

        /**
         * Whether the device's options are to be asked for (again); see resetGetDeviceOption().
         */
        @Override
        public boolean canGetDeviceOption() {
            return mCanGetDeviceOption;
        }

        @Override
        public boolean isODMCruiseShouldShow() {
            return bool("odmCruise", false);
        }

        @Override
        public void setODMCruiseShouldShow(boolean isODMCruiseShouldShow) {
            put("odmCruise", isODMCruiseShouldShow);
        }

        @Override
        public void resetGetDeviceOption(boolean repeatQuery) {
            // False stops further option requests until it is set true again.
            mCanGetDeviceOption = repeatQuery;
        }

        @Override
        public String getX35DefaultLightMode(int channel) {
            return string("lightMode_" + channel, null);
        }

        @Override
        public void setX35DefaultLightMode(int channel, String lightMode) {
            put("lightMode_" + channel, lightMode);
        }

        @Override
        public int getPlayType() {
            return integer("playType", 0);
        }

        @Override
        public void setPlayType(int playType) {
            put("playType", playType);
        }

        @Override
        public String getAlertMsgDotCache() {
            return string("alertMsgDot", null);
        }

        @Override
        public void setAlertMsgDotCache(String alertMsgDotCache) {
            put("alertMsgDot", alertMsgDotCache);
        }

        @Override
        public void cacheDevStatusHelper(String jsonString) {
            put("devStatus", jsonString);
        }

        @Override
        public String getDevStatusHelper() {
            return string("devStatus", null);
        }

        @Override
        public void cacheLastConnectDescription(int description) {
            // Skips the write when the value is unchanged, so repeated connects do not rewrite the
            // preferences.
            if (integer("lastDescription", 0) != description) {
                put("lastDescription", description);
            }
        }

        @Override
        public int getLastConnectDescription() {
            return integer("lastDescription", 0);
        }

        @Override
        public void setLastBackToCloudTime(int needInitLTEPlayType) {
            // The value is stored as given under "backToCloud"; getLastBackToCloudTime defaults to
            // 0.
            put("backToCloud", needInitLTEPlayType);
        }

        @Override
        public void setLastBackToTFTime(int needInitLTEPlayType) {
            put("backToTF", needInitLTEPlayType);
        }

        @Override
        public int getLastBackToCloudTime() {
            return integer("backToCloud", 0);
        }

        @Override
        public int getLastBackToTFTime() {
            return integer("backToTF", 0);
        }
    }
}
