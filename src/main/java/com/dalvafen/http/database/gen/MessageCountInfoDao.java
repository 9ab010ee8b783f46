/*
 * Creates and drops the MESSAGE_COUNT_INFO table for DaoMaster; each row holds an unread count and
 * a time for a device id.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.database.Database;

/**
 * Table "MESSAGE_COUNT_INFO": Unread alert counts per device.
 */
public class MessageCountInfoDao {

    public static final String TABLENAME = "MESSAGE_COUNT_INFO";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UNREAD_COUNT and TIME are NOT NULL with no default, so both must be given. ESEEID is not
        // unique, so one device may have several count rows.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_COUNT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ESEEID\" TEXT ," + // 1: eseeid
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 2: unread_count
                "\"TIME\" INTEGER NOT NULL);"); // 3: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_COUNT_INFO\"";
        db.execSQL(sql);
    }
}
