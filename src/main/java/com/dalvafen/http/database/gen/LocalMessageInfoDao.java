/*
 * Creates and drops the LOCAL_MESSAGE_INFO table for DaoMaster; each row is an alert for one
 * device channel, with a type text, a time and a content text.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.database.Database;

/**
 * Table "LOCAL_MESSAGE_INFO": Alert messages kept on the phone.
 */
public class LocalMessageInfoDao {

    public static final String TABLENAME = "LOCAL_MESSAGE_INFO";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CHANNEL and TIME are NOT NULL with no default, so an INSERT missing either is rejected.
        // ESEEID, TYPE and CONTENT may be NULL, and duplicate alerts are not prevented.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_MESSAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ESEEID\" TEXT ," + // 1: eseeid
                "\"CHANNEL\" INTEGER NOT NULL ," + // 2: channel
                "\"TYPE\" TEXT ," + // 3: type
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"CONTENT\" TEXT);"); // 5: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_MESSAGE_INFO\"";
        db.execSQL(sql);
    }
}
