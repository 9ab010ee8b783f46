/*
 * Creates and drops the LOCAL_PRIVATE_STORE_INFO table for DaoMaster; each row pairs an account
 * text with one content text.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.database.Database;

/**
 * Table "LOCAL_PRIVATE_STORE_INFO": The account's private store as last loaded.
 */
public class LocalPrivateStoreInfoDao {

    public static final String TABLENAME = "LOCAL_PRIVATE_STORE_INFO";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both columns are nullable and neither is unique. Any rule of one row per account must
        // therefore be kept by the code that writes here.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_PRIVATE_STORE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT\" TEXT ," + // 1: account
                "\"CONTENT\" TEXT);"); // 2: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_PRIVATE_STORE_INFO\"";
        db.execSQL(sql);
    }
}
