/*
 * Creates and drops the LOCAL_DEVICE_INFO table for DaoMaster. Each row holds a device's id,
 * nickname, login user and password, type, channel count, address and port, and an account, token
 * and check text.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.database.Database;

/**
 * Table "LOCAL_DEVICE_INFO": Devices kept on the phone (local mode and the account's list).
 */
public class LocalDeviceInfoDao {

    public static final String TABLENAME = "LOCAL_DEVICE_INFO";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DEVICETYPE, CHANNEL_COUNT and PORT are NOT NULL with no default, so an INSERT that omits
        // any of them is rejected. IS_TEMP defaults to 0. Every other column may be NULL.
        // DEVICE_ID is not unique, so the same device can appear in several rows, for example
        // under different ACCOUNT values.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" TEXT ," + // 1: device_id
                "\"NICKNAME\" TEXT ," + // 2: nickname
                "\"DEVICE_USER\" TEXT ," + // 3: device_user
                "\"DEVICE_PASSWORD\" TEXT ," + // 4: device_password
                "\"DEVICETYPE\" INTEGER NOT NULL ," + // 5: devicetype
                "\"CHANNEL_COUNT\" INTEGER NOT NULL ," + // 6: channel_count
                "\"IP\" TEXT ," + // 7: ip
                "\"PORT\" INTEGER NOT NULL ," + // 8: port
                "\"VERIFY\" TEXT ," + // 9: verify
                "\"IS_TEMP\" INTEGER DEFAULT 0 ," + // 10: is_temp
                "\"ACCOUNT\" TEXT ," + // 11: account
                "\"TOKEN\" TEXT ," + // 12: token
                "\"ID_SYSTEM\" TEXT);"); // 13: id_system
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_DEVICE_INFO\"";
        db.execSQL(sql);
    }
}
