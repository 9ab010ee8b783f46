/*
 * Creates and drops the LOCAL_THUMBS_MAP_INFO table for DaoMaster; each row maps a key and channel
 * to a picture path, with a time and the source size.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.database.Database;

/**
 * Table "LOCAL_THUMBS_MAP_INFO": Last pictures of device channels.
 */
public class LocalThumbsMapInfoDao {

    public static final String TABLENAME = "LOCAL_THUMBS_MAP_INFO";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CHANNEL and TIME are NOT NULL with no default. SOURCE_WIDTH and SOURCE_HEIGHT default to
        // 0, so a row stored without a size reads back 0 by 0. KEY and PATH may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_THUMBS_MAP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT ," + // 1: key
                "\"CHANNEL\" INTEGER NOT NULL ," + // 2: channel
                "\"PATH\" TEXT ," + // 3: path
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"SOURCE_WIDTH\" INTEGER DEFAULT 0 ," + // 5: source_width
                "\"SOURCE_HEIGHT\" INTEGER DEFAULT 0);"); // 6: source_height
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_THUMBS_MAP_INFO\"";
        db.execSQL(sql);
    }
}
