/*
 * Creates and drops the LOCAL_LOG_INFO table for DaoMaster; each row holds a log content text with
 * a tag, a topic and a timestamp.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.database.Database;

/**
 * Table "LOCAL_LOG_INFO": Usage logs waiting to be sent.
 */
public class LocalLogInfoDao {

    public static final String TABLENAME = "LOCAL_LOG_INFO";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TAG and TIMESTAMP default to 0, so a row inserted without them reads back 0. CONTENT and
        // TOPIC may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_LOG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT ," + // 1: content
                "\"TAG\" INTEGER DEFAULT 0 ," + // 2: tag
                "\"TOPIC\" TEXT ," + // 3: topic
                "\"TIMESTAMP\" INTEGER DEFAULT 0);"); // 4: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_LOG_INFO\"";
        db.execSQL(sql);
    }
}
