/*
 * Creates and drops the table of cached cloud clips by running raw SQL on a greenDAO Database,
 * with numbered column comments giving positions 0 to 13. The boolean flags only add the IF NOT
 * EXISTS or IF EXISTS guard, so with the flag false, SQLite rejects creating an existing table or
 * dropping a missing one.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.database.Database;

/**
 * Table "CLOUD_VIDEO_INFO": Cloud clips cached on the phone.
 */
public class CloudVideoInfoDao {

    public static final String TABLENAME = "CLOUD_VIDEO_INFO";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CACHE_STAT and M3U8_LIST_COUNT accept NULL, while CHANNEL, START_TIME, DURATION and
        // CACHE_SIZE are NOT NULL. An insert that leaves one of those four empty is therefore
        // rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_VIDEO_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ESEEID\" TEXT ," + // 1: eseeid
                "\"CHANNEL\" INTEGER NOT NULL ," + // 2: channel
                "\"START_TIME\" INTEGER NOT NULL ," + // 3: start_time
                "\"TYPE\" TEXT ," + // 4: type
                "\"OSS_IMAGE_URL\" TEXT ," + // 5: oss_image_url
                "\"CAPABILITIES\" TEXT ," + // 6: capabilities
                "\"DURATION\" INTEGER NOT NULL ," + // 7: duration
                "\"CACHE_STAT\" INTEGER ," + // 8: cache_stat
                "\"CACHE_SIZE\" INTEGER NOT NULL ," + // 9: cache_size
                "\"MEDIA_CACHE_PATH\" TEXT ," + // 10: media_cache_path
                "\"COMPLETE_TS\" TEXT ," + // 11: complete_ts
                "\"M3U8_LIST_COUNT\" INTEGER ," + // 12: m3u8_list_count
                "\"SPLICING_RESULT\" TEXT);"); // 13: splicing_result
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_VIDEO_INFO\"";
        db.execSQL(sql);
    }
}
