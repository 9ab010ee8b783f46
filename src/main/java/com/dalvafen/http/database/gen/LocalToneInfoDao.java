/*
 * Creates and drops the LOCAL_TONE_INFO table for DaoMaster; each row names a tone file of a
 * device, with its path and a channel index.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.database.Database;

/**
 * Table "LOCAL_TONE_INFO": Alarm tones recorded for a device.
 */
public class LocalToneInfoDao {

    public static final String TABLENAME = "LOCAL_TONE_INFO";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CHANNEL_INDEX defaults to 0, so a tone saved without one counts as channel 0. DEVICE_ID,
        // NAME and FILE_PATH may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_TONE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" TEXT ," + // 1: device_id
                "\"NAME\" TEXT ," + // 2: name
                "\"FILE_PATH\" TEXT ," + // 3: file_path
                "\"CHANNEL_INDEX\" INTEGER DEFAULT 0);"); // 4: channel_index
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_TONE_INFO\"";
        db.execSQL(sql);
    }
}
