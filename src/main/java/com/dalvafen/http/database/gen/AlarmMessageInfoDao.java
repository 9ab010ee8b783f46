/*
 * Creates and drops the alarm message table by running raw SQL on a greenDAO Database. The boolean
 * flags only add the IF NOT EXISTS or IF EXISTS guard. With the flag true, a second createTable
 * does nothing; with it false, SQLite rejects the second call. The numbers in the column comments
 * are column positions 0 to 8.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.database.Database;

/**
 * Table "ALARM_MESSAGE_INFO": Alert messages of the message centre kept on the phone.
 */
public class AlarmMessageInfoDao {

    public static final String TABLENAME = "ALARM_MESSAGE_INFO";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_MESSAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ESEEID\" TEXT ," + // 1: eseeid
                "\"CHANNEL\" INTEGER NOT NULL ," + // 2: channel
                "\"TYPE\" TEXT ," + // 3: type
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"DEV_TIME\" INTEGER NOT NULL ," + // 5: dev_time
                "\"TIMEZONE\" TEXT ," + // 6: timezone
                "\"IMG_URL\" TEXT ," + // 7: img_url
                "\"IS_READ\" INTEGER NOT NULL);"); // 8: is_read
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_MESSAGE_INFO\"";
        db.execSQL(sql);
    }
}
