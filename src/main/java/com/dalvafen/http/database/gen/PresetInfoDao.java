/*
 * Creates and drops the PRESET_INFO table, which DeviceDBDataServer reads and writes by DEVICE_KEY
 * and PRESET_INDEX.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.database.Database;

/**
 * Table "PRESET_INFO": PTZ presets of a device channel.
 */
public class PresetInfoDao {

    public static final String TABLENAME = "PRESET_INFO";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CHANNEL and PRESET_INDEX are NOT NULL. PRESET_MAGNIFICATION defaults to 0.0.
        // DeviceDBDataServer's insert leaves IMAGE_PATH out, so its rows hold NULL there.
        db.execSQL("CREATE TABLE " + constraint + "\"PRESET_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_KEY\" TEXT ," + // 1: device_key
                "\"CHANNEL\" INTEGER NOT NULL ," + // 2: channel
                "\"PRESET_INDEX\" INTEGER NOT NULL ," + // 3: preset_index
                "\"NAME\" TEXT ," + // 4: name
                "\"IMAGE_PATH\" TEXT ," + // 5: image_path
                "\"PRESET_MAGNIFICATION\" REAL DEFAULT 0.0);"); // 6: preset_magnification
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRESET_INFO\"";
        db.execSQL(sql);
    }
}
