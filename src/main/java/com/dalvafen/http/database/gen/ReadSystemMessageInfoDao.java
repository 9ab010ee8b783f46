/*
 * Creates and drops the READ_SYSTEM_MESSAGE_INFO table for DaoMaster; each row records one message
 * id.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.database.Database;

/**
 * Table "READ_SYSTEM_MESSAGE_INFO": System messages read.
 */
public class ReadSystemMessageInfoDao {

    public static final String TABLENAME = "READ_SYSTEM_MESSAGE_INFO";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MESSAGE_ID is NOT NULL but not unique, so recording the same id twice stores two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_SYSTEM_MESSAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE_ID\" INTEGER NOT NULL);"); // 1: message_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_SYSTEM_MESSAGE_INFO\"";
        db.execSQL(sql);
    }
}
