/*
 * Creates and drops the LOCAL_DEVICE_FISH_PARAM table for DaoMaster; each row holds a parameter
 * text for one device channel.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.database.Database;

/**
 * Table "LOCAL_DEVICE_FISH_PARAM": Fisheye lens parameters of a device channel.
 */
public class LocalDeviceFishParamDao {

    public static final String TABLENAME = "LOCAL_DEVICE_FISH_PARAM";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CHANNEL is NOT NULL with no default, so inserts must supply it. DEVICE_ID and PARAM may
        // be NULL, and nothing stops two rows for the same channel.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_DEVICE_FISH_PARAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" TEXT ," + // 1: device_id
                "\"CHANNEL\" INTEGER NOT NULL ," + // 2: channel
                "\"PARAM\" TEXT);"); // 3: param
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_DEVICE_FISH_PARAM\"";
        db.execSQL(sql);
    }
}
