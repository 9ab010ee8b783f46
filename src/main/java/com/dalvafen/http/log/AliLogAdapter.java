/*
 * Sends one log per commit to the host's /log/sts path as a map of topic, source, platform and
 * content. Delivery is asynchronous, so the outcome is handled in the HTTP callback, and the
 * storedId passed along tells a new log from a stored row. A new log that fails is written to
 * LOCAL_LOG_INFO, and a stored row that succeeds is deleted. The database is opened lazily and all
 * its use is serialised on the instance lock.
 */
package com.dalvafen.http.log;

import android.database.Cursor;

import com.dalvafen.bussiness.log.IStsLog;
import com.dalvafen.http.ModuleHttp;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.database.gen.DaoMaster;
import com.dalvafen.http.database.master.DeviceDaoMaster;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.greendao.database.Database;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends logs of the "ALI" platform to the log service. A log that cannot be sent is kept in
 * devices.db (LOCAL_LOG_INFO) and sent again with the next log after a (re)start: the stored logs
 * are looked at once per start, until resetHasCheckDB(false) asks for another look.
 */
public class AliLogAdapter {

    /**
     * Created lazily under the class lock on the first getDefault call.
     */
    private static AliLogAdapter sDefault;

    private volatile boolean mHasCheckDB;
    private Database mDb;

    public static synchronized AliLogAdapter getDefault() {
        if (sDefault == null) sDefault = new AliLogAdapter();
        return sDefault;
    }

    public void resetHasCheckDB(boolean hasCheckDB) {
        mHasCheckDB = hasCheckDB;
    }

    public void commit(IStsLog log) {
        if (!mHasCheckDB) {
            // The flag is set before sendStored runs, so only the first commit after a start, or
            // after resetHasCheckDB(false), resends the stored rows.
            mHasCheckDB = true;
            sendStored();
        }
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("topic", log.getTopic());
        entity.put("source", log.getSource());
        entity.put("platform", log.getAcceptPlatform());
        entity.put("content", log.getJson());
        // -1 marks a new log, so a failure stores it instead of dropping it.
        send(entity, -1);
    }

    private synchronized Database db() {
        // Before ModuleHttp has a context this returns null, and store, remove and sendStored then
        // do nothing.
        if (mDb == null && ModuleHttp.getContext() != null) {
            mDb = new DeviceDaoMaster.DevOpenHelper(ModuleHttp.getContext(), DaoMaster.SCHEMA_VERSION).getWritableDb();
        }
        return mDb;
    }

    /**
     * @param storedId the row the log came from (removed once sent), or -1 for a new log (stored
     *                 when it cannot be sent)
     */
    private void send(final HashMap<String, Object> entity, final long storedId) {
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getHostName() + "/log/sts");
        build.setEntity(entity);
        JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.COMMON, build.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (storedId < 0) store(entity);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean sent = response.isSuccessful();
                // Only the status is used; closing releases the connection without reading the
                // body.
                response.close();
                // Example: stored row 7 sent with a success status is deleted; a failed status
                // leaves it. A new log is stored only when the status is not a success.
                if (sent && storedId >= 0) remove(storedId);
                if (!sent && storedId < 0) store(entity);
            }
        });
    }

    private synchronized void store(HashMap<String, Object> entity) {
        Database db = db();
        if (db == null) return;
        // CONTENT holds the whole entity as JSON so sendStored can rebuild all four fields;
        // TIMESTAMP is in milliseconds.
        db.execSQL("INSERT INTO LOCAL_LOG_INFO (CONTENT, TOPIC, TIMESTAMP) VALUES (?, ?, ?)",
                new Object[]{new JSONObject(entity).toString(), entity.get("topic"), System.currentTimeMillis()});
    }

    private synchronized void remove(long id) {
        Database db = db();
        if (db != null) db.execSQL("DELETE FROM LOCAL_LOG_INFO WHERE _id = ?", new Object[]{id});
    }

    private synchronized void sendStored() {
        Database db = db();
        if (db == null) return;
        try (Cursor cursor = db.rawQuery("SELECT _id, CONTENT FROM LOCAL_LOG_INFO", null)) {
            while (cursor.moveToNext()) {
                try {
                    JSONObject stored = new JSONObject(cursor.getString(1));
                    HashMap<String, Object> entity = new HashMap<>();
                    for (String key : new String[]{"topic", "source", "platform", "content"}) {
                        // opt gives null for a key missing from the stored JSON, so the field is
                        // sent empty rather than failing.
                        entity.put(key, stored.opt(key));
                    }
                    // Sending is asynchronous, so the row is deleted later in the callback, not
                    // during this loop.
                    send(entity, cursor.getLong(0));
                } catch (JSONException e) {
                    // A row whose CONTENT is not JSON could never be sent, so it is deleted rather
                    // than retried on every start.
                    remove(cursor.getLong(0));
                }
            }
        }
    }
}
