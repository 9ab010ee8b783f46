/*
 * Keeps PTZ presets and cloud-clip cache records in devices.db and serves them to other modules
 * over the DataBus. It also computes a credential check value for device records. serve registers
 * two handlers keyed by action number, and each handler first gets the shared Database from db().
 * db() opens the file lazily and reopens it when the module context changes. Handlers answer false
 * when no database is available, and results return through the BusCallback as JSON text with code
 * 1.
 */
package com.dalvafen.http.database.request;

import android.database.Cursor;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.http.ModuleHttp;
import com.dalvafen.http.database.gen.DaoMaster;
import com.dalvafen.http.database.master.DeviceDaoMaster;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;

import org.greenrobot.greendao.database.Database;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers for the device records the phone keeps.
 */
public class DeviceDBDataServer {

    /**
     * The handle and the context it was opened with are read and written only inside the
     * synchronized db(). Handlers running on different threads therefore get the same handle.
     */
    private static Database sDb;
    private static android.content.Context sDbContext;

    /**
     * Serves the PTZ presets kept on the phone over the DataBus: 25 saves a preset (key
     * "uid_channel", position, value, name, magnification), 26 answers the presets of a key as a
     * JSON array.
     */
    public static void serve() {
        DataBus.register((action, callback, args) -> {
            Database db = db();
            if (db == null) {
                return false;
            }
            // args[0] is the preset key for both actions. String.valueOf turns a null into the
            // text "null" rather than failing.
            String key = String.valueOf(args[0]);
            if (action == 25) {
                // Delete-then-insert makes a save replace any row with the same key and position,
                // so one position holds one preset. The two statements run without a transaction.
                db.execSQL("DELETE FROM PRESET_INFO WHERE DEVICE_KEY = ? AND PRESET_INDEX = ?", new Object[]{key, args[1]});
                // CHANNEL is the text after the key's last underscore: "A12_3" gives 3. A key with
                // no underscore is parsed whole, and a suffix that is not a number throws
                // NumberFormatException.
                db.execSQL("INSERT INTO PRESET_INFO (DEVICE_KEY, CHANNEL, PRESET_INDEX, NAME, PRESET_MAGNIFICATION) VALUES (?, ?, ?, ?, ?)",
                        new Object[]{key, Integer.parseInt(key.substring(key.lastIndexOf('_') + 1)), args[1], args[3], args[4]});
                return true;
            }
            // Any action other than 25 falls through to this read path, which serves action 26.
            JSONArray presets = new JSONArray();
            // Rows come back ordered by position. The try-with-resources closes the cursor on
            // every exit, including the return inside the catch.
            try (Cursor cursor = db.rawQuery("SELECT PRESET_INDEX, NAME, PRESET_MAGNIFICATION FROM PRESET_INFO WHERE DEVICE_KEY = ? ORDER BY PRESET_INDEX", new String[]{key})) {
                while (cursor.moveToNext()) {
                    presets.put(new JSONObject().put("presetPosition", cursor.getInt(0)).put("presetValue", cursor.getInt(0))
                            .put("presetName", cursor.getString(1)).put("presetMagnification", cursor.getDouble(2)));
                }
            } catch (JSONException e) {
                return false;
            }
            ((BusCallback) callback).onDataAvailable(1, presets.toString(), null);
            return true;
        }, 25, 26);
        // 29 saves a cloud clip's cache record (keyed by its cache file), 30 answers it as JSON,
        // 31 deletes it.
        DataBus.register((action, callback, args) -> {
            Database db = db();
            if (db == null) {
                return false;
            }
            // A save replaces any record with the same MEDIA_CACHE_PATH, and CHANNEL and
            // START_TIME are always written as 0.
            if (action == 29) {
                CloudVideoInfo info = (CloudVideoInfo) args[0];
                db.execSQL("DELETE FROM CLOUD_VIDEO_INFO WHERE MEDIA_CACHE_PATH = ?", new Object[]{info.getMediaCachePath()});
                db.execSQL("INSERT INTO CLOUD_VIDEO_INFO (CHANNEL, START_TIME, DURATION, CACHE_STAT, CACHE_SIZE, MEDIA_CACHE_PATH, COMPLETE_TS, M3U8_LIST_COUNT) VALUES (0, 0, ?, ?, ?, ?, ?, ?)",
                        new Object[]{info.getDuration(), info.getCacheStat(), info.getCacheSize(), info.getMediaCachePath(), info.getCompleteTs(), info.getM3u8ListCount()});
                return true;
            }
            if (action == 31) {
                // Removes every record whose cache path matches; a path with no record changes
                // nothing and still answers true.
                db.execSQL("DELETE FROM CLOUD_VIDEO_INFO WHERE MEDIA_CACHE_PATH = ?", new Object[]{String.valueOf(args[0])});
                return true;
            }
            // The remaining action, 30, reads the record for the path in args[0]. When no row
            // matches, it answers false and the callback is not called.
            try (Cursor cursor = db.rawQuery("SELECT DURATION, CACHE_STAT, CACHE_SIZE, MEDIA_CACHE_PATH, COMPLETE_TS, M3U8_LIST_COUNT FROM CLOUD_VIDEO_INFO WHERE MEDIA_CACHE_PATH = ?", new String[]{String.valueOf(args[0])})) {
                if (!cursor.moveToFirst()) {
                    return false;
                }
                // completeTs is read back as text, while the other numbers keep their integer or
                // long types.
                JSONObject info = new JSONObject().put("duration", cursor.getInt(0)).put("cacheStat", cursor.getInt(1))
                        .put("cacheSize", cursor.getLong(2)).put("mediaCachePath", cursor.getString(3))
                        .put("completeTs", cursor.getString(4)).put("m3u8ListCount", cursor.getInt(5));
                ((BusCallback) callback).onDataAvailable(1, info.toString(), null);
                return true;
            } catch (JSONException e) {
                return false;
            }
        }, 29, 30, 31);
    }

    /**
     * The handle is opened on first use, and again whenever ModuleHttp's context is a different
     * object from the one last used. With no context yet, the last handle is returned; before the
     * first open it is null, so the handlers answer false.
     */
    private static synchronized Database db() {
        if (ModuleHttp.getContext() != null && sDbContext != ModuleHttp.getContext()) {
            sDbContext = ModuleHttp.getContext();
            sDb = new DeviceDaoMaster.DevOpenHelper(sDbContext, DaoMaster.SCHEMA_VERSION).getWritableDb();
        }
        return sDb;
    }

    /**
     * Check value of a device record's credentials at a moment: MD5 (hex) of
     * "time:user:password", so a record whose user or password was changed afterwards no longer
     * matches its value.
     */
    public static String genDeviceVerify(long time, String user, String password) {
        // A null user or password counts as empty text. For example, time 1000, user "admin" and
        // password null hash the string "1000:admin:".
        String source = time + ":" + (user == null ? "" : user) + ":" + (password == null ? "" : password);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two lowercase hex digits, so the 16-byte MD5 digest gives 32
            // characters.
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
