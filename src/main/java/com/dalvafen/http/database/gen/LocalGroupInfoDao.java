/*
 * Creates and drops the LOCAL_GROUP_INFO table for DaoMaster; each row is a named group tied to an
 * account text, with a sort number.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.database.Database;

/**
 * Table "LOCAL_GROUP_INFO": Device groups.
 */
public class LocalGroupInfoDao {

    public static final String TABLENAME = "LOCAL_GROUP_INFO";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SORT is NOT NULL with no default, so each insert must give an order value. GROUP_NAME
        // and ACCOUNT may be NULL and are not unique.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_GROUP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_NAME\" TEXT ," + // 1: group_name
                "\"ACCOUNT\" TEXT ," + // 2: account
                "\"SORT\" INTEGER NOT NULL);"); // 3: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_GROUP_INFO\"";
        db.execSQL(sql);
    }
}
