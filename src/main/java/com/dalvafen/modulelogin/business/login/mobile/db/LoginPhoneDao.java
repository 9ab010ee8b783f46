/*
 * Stores login phone numbers and publishes them, newest first, as LiveData. Writes run on the
 * caller's thread, and each ends by marking the history stale. PhoneHistory then reloads on one
 * background thread and posts the result, so queries run one at a time in the order they were
 * submitted. Inserting a number again replaces its row, which moves it to the top.
 */
package com.dalvafen.modulelogin.business.login.mobile.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads and writes the login phone table. Writes block, so callers run them off the main thread;
 * the history is read in the background and handed out again after every write.
 */
public class LoginPhoneDao {

    private final LoginPhoneDB mDB;
    /**
     * A single thread means a later reload cannot finish before an earlier one and post older data
     * last.
     */
    private final ExecutorService mQueryExecutor = Executors.newSingleThreadExecutor();
    private final PhoneHistory mPhoneHistory = new PhoneHistory();

    LoginPhoneDao(LoginPhoneDB db) {
        mDB = db;
    }

    /**
     * All numbers, the latest used first.
     */
    public LiveData<List<LoginPhoneEntity>> getPhoneHistory() {
        return mPhoneHistory;
    }

    public void insert(LoginPhoneEntity entity) {
        ContentValues values = new ContentValues();
        values.put(LoginPhoneDB.COLUMN_AREA, entity.area);
        values.put(LoginPhoneDB.COLUMN_PHONE, entity.phone);
        values.put(LoginPhoneDB.COLUMN_TIME, System.currentTimeMillis());
        // CONFLICT_REPLACE on the (area, phone) key: a repeat login deletes the old row and writes
        // a new one with the current time.
        mDB.getWritableDatabase().insertWithOnConflict(LoginPhoneDB.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        mPhoneHistory.reload();
    }

    public void delete(LoginPhoneEntity entity) {
        deleteRow(mDB.getWritableDatabase(), entity);
        mPhoneHistory.reload();
    }

    public void delete(List<LoginPhoneEntity> entities) {
        SQLiteDatabase db = mDB.getWritableDatabase();
        // Uses one transaction for the batch: either every row goes or, on an exception, none
        // does. The history reloads once, at the end.
        db.beginTransaction();
        try {
            for (LoginPhoneEntity entity : entities) {
                deleteRow(db, entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        mPhoneHistory.reload();
    }

    private static void deleteRow(SQLiteDatabase db, LoginPhoneEntity entity) {
        db.delete(LoginPhoneDB.TABLE, LoginPhoneDB.COLUMN_AREA + " = ? AND " + LoginPhoneDB.COLUMN_PHONE + " = ?",
                new String[]{entity.area, entity.phone});
    }

    private List<LoginPhoneEntity> query() {
        List<LoginPhoneEntity> list = new ArrayList<>();
        // Only area and phone are selected, so cursor columns 0 and 1 are these two;
        // try-with-resources closes the cursor even if a read fails.
        try (Cursor cursor = mDB.getReadableDatabase().query(LoginPhoneDB.TABLE,
                new String[]{LoginPhoneDB.COLUMN_AREA, LoginPhoneDB.COLUMN_PHONE},
                null, null, null, null, LoginPhoneDB.COLUMN_TIME + " DESC")) {
            while (cursor.moveToNext()) {
                list.add(new LoginPhoneEntity(cursor.getString(0), cursor.getString(1)));
            }
        }
        return list;
    }

    /**
     * Loads when first observed, and again after a write: at once while observed, else when next
     * observed. Each load is a new list.
     */
    private class PhoneHistory extends LiveData<List<LoginPhoneEntity>> {

        /**
         * Starts true, so the first observer triggers the first load.
         */
        private volatile boolean mInvalid = true;

        @Override
        protected void onActive() {
            if (mInvalid) {
                load();
            }
        }

        void reload() {
            mInvalid = true;
            if (hasActiveObservers()) {
                load();
            }
        }

        private void load() {
            mInvalid = false;
            mQueryExecutor.execute(() -> postValue(query()));
        }
    }
}
