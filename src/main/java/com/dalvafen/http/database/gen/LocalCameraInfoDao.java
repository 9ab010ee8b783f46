/*
 * Creates and drops the LOCAL_CAMERA_INFO table for DaoMaster; each row names one channel of a
 * device.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.database.Database;

/**
 * Table "LOCAL_CAMERA_INFO": Cameras (channels) of the devices kept on the phone.
 */
public class LocalCameraInfoDao {

    public static final String TABLENAME = "LOCAL_CAMERA_INFO";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CHANNEL is NOT NULL with no default, so every insert must give it. No UNIQUE constraint
        // covers DEVICE_ID with CHANNEL, so the same pair can be stored twice.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_CAMERA_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" TEXT ," + // 1: device_id
                "\"CHANNEL\" INTEGER NOT NULL ," + // 2: channel
                "\"NAME\" TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_CAMERA_INFO\"";
        db.execSQL(sql);
    }
}
