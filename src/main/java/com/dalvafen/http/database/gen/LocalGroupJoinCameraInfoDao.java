/*
 * Creates and drops the LOCAL_GROUP_JOIN_CAMERA_INFO table for DaoMaster; each row places one
 * device channel into a group by number.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.database.Database;

/**
 * Table "LOCAL_GROUP_JOIN_CAMERA_INFO": Cameras in a device group.
 */
public class LocalGroupJoinCameraInfoDao {

    public static final String TABLENAME = "LOCAL_GROUP_JOIN_CAMERA_INFO";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // GROUP_ID is a plain NOT NULL integer with no foreign key to LOCAL_GROUP_INFO. Deleting
        // or dropping a group therefore leaves its rows here in place. CHANNEL must also be given.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_GROUP_JOIN_CAMERA_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 1: group_id
                "\"DEVICE_ID\" TEXT ," + // 2: device_id
                "\"CHANNEL\" INTEGER NOT NULL);"); // 3: channel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_GROUP_JOIN_CAMERA_INFO\"";
        db.execSQL(sql);
    }
}
