/*
 * Opens the SQLite file of login phone numbers and owns the one LoginPhoneDao over it. instance
 * builds the helper lazily with double-checked locking on the class and stores the application
 * context, so no activity is held. Later calls return the same object whatever context they pass.
 * Rows are keyed by area and number together.
 */
package com.dalvafen.modulelogin.business.login.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local database of the phone numbers used to log in. One instance per process.
 */
public class LoginPhoneDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "login_phone.db";
    private static final int DB_VERSION = 1;

    static final String TABLE = "login_phone";
    static final String COLUMN_AREA = "area";
    static final String COLUMN_PHONE = "phone";
    static final String COLUMN_TIME = "time";

    /**
     * volatile, so a thread that sees a non-null value also sees the fully built object.
     */
    private static volatile LoginPhoneDB sInstance;

    private final LoginPhoneDao mLoginPhoneDao;

    private LoginPhoneDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // The DAO gets this helper, and the database file is opened only when the DAO first asks
        // for a readable or writable database.
        mLoginPhoneDao = new LoginPhoneDao(this);
    }

    public static LoginPhoneDB instance(Context context) {
        if (sInstance == null) {
            synchronized (LoginPhoneDB.class) {
                if (sInstance == null) {
                    sInstance = new LoginPhoneDB(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public LoginPhoneDao loginPhoneDao() {
        return mLoginPhoneDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per number; logging in with it again only renews its time.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_AREA + " TEXT NOT NULL, " + COLUMN_PHONE + " TEXT NOT NULL, "
                + COLUMN_TIME + " INTEGER NOT NULL, PRIMARY KEY (" + COLUMN_AREA + ", " + COLUMN_PHONE + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
