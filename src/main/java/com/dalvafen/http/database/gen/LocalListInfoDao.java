/*
 * Creates and drops the LOCAL_LIST_INFO table for DaoMaster; each row keeps, for an account text,
 * a device list, a group list and a DEVICE_LIST_V3 text.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.database.Database;

/**
 * Table "LOCAL_LIST_INFO": The device and group lists of an account as last loaded.
 */
public class LocalListInfoDao {

    public static final String TABLENAME = "LOCAL_LIST_INFO";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All list columns are nullable TEXT, so a row can hold any subset of them. ACCOUNT is not
        // unique, so nothing here limits an account to one row.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_LIST_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT\" TEXT ," + // 1: account
                "\"DEVICE_LIST\" TEXT ," + // 2: device_list
                "\"GROUP_LIST\" TEXT ," + // 3: group_list
                "\"DEVICE_LIST_V3\" TEXT);"); // 4: device_list_v3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_LIST_INFO\"";
        db.execSQL(sql);
    }
}
