/*
 * Creates and drops the GLOBAL_DEVICE_INFO table for DaoMaster; its rows hold a device id, a
 * model, a firmware text and two integers.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.database.Database;

/**
 * Table "GLOBAL_DEVICE_INFO": Facts of every device seen (model, firmware, connection).
 */
public class GlobalDeviceInfoDao {

    public static final String TABLENAME = "GLOBAL_DEVICE_INFO";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is empty when ifNotExists is false, so creating over an existing table
        // throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CONNECTED_FLAG and PN_TIMESTAMP default to 0, so an INSERT that leaves them out stores 0
        // rather than NULL. The text columns may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GLOBAL_DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ESEEID\" TEXT ," + // 1: eseeid
                "\"MODEL\" TEXT ," + // 2: model
                "\"FWVERSION\" TEXT ," + // 3: fwversion
                "\"CONNECTED_FLAG\" INTEGER DEFAULT 0 ," + // 4: connected_flag
                "\"PN_TIMESTAMP\" INTEGER DEFAULT 0);"); // 5: pn_timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GLOBAL_DEVICE_INFO\"";
        db.execSQL(sql);
    }
}
