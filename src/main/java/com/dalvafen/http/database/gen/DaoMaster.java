/*
 * Builds and tears down the whole devices.db schema by calling each table class's static
 * createTable or dropTable with the same flag. It also opens sessions on the database it was
 * given. The Database constructor hands SCHEMA_VERSION and the database to the greenDAO base
 * class. The SQLiteDatabase constructor wraps the platform handle in StandardDatabase first and
 * then chains to it. The seventeen tables share no foreign keys in their shown definitions, so
 * each one stands on its own.
 */
package com.dalvafen.http.database.gen;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of schema version {@value #SCHEMA_VERSION} of devices.db: creates and drops all tables.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * DeviceDBDataServer opens devices.db with this value as the helper's version, so a file
     * stored at a lower version goes through the helper's onUpgrade before use.
     */
    public static final int SCHEMA_VERSION = 32;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Tables are created one by one, with no transaction around them. When ifNotExists is
        // false, an existing table makes its CREATE throw, and the tables after it in this list
        // are not created.
        LocalCameraInfoDao.createTable(db, ifNotExists);
        LocalDeviceFishParamDao.createTable(db, ifNotExists);
        LocalDeviceInfoDao.createTable(db, ifNotExists);
        LocalGroupInfoDao.createTable(db, ifNotExists);
        LocalGroupJoinCameraInfoDao.createTable(db, ifNotExists);
        LocalListInfoDao.createTable(db, ifNotExists);
        LocalThumbsMapInfoDao.createTable(db, ifNotExists);
        LocalLogInfoDao.createTable(db, ifNotExists);
        LocalMessageInfoDao.createTable(db, ifNotExists);
        ReadSystemMessageInfoDao.createTable(db, ifNotExists);
        PresetInfoDao.createTable(db, ifNotExists);
        CloudVideoInfoDao.createTable(db, ifNotExists);
        GlobalDeviceInfoDao.createTable(db, ifNotExists);
        LocalToneInfoDao.createTable(db, ifNotExists);
        AlarmMessageInfoDao.createTable(db, ifNotExists);
        LocalPrivateStoreInfoDao.createTable(db, ifNotExists);
        MessageCountInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // When ifExists is false, a missing table makes its DROP throw, and the drops after it in
        // this list do not run.
        LocalCameraInfoDao.dropTable(db, ifExists);
        LocalDeviceFishParamDao.dropTable(db, ifExists);
        LocalDeviceInfoDao.dropTable(db, ifExists);
        LocalGroupInfoDao.dropTable(db, ifExists);
        LocalGroupJoinCameraInfoDao.dropTable(db, ifExists);
        LocalListInfoDao.dropTable(db, ifExists);
        LocalThumbsMapInfoDao.dropTable(db, ifExists);
        LocalLogInfoDao.dropTable(db, ifExists);
        LocalMessageInfoDao.dropTable(db, ifExists);
        ReadSystemMessageInfoDao.dropTable(db, ifExists);
        PresetInfoDao.dropTable(db, ifExists);
        CloudVideoInfoDao.dropTable(db, ifExists);
        GlobalDeviceInfoDao.dropTable(db, ifExists);
        LocalToneInfoDao.dropTable(db, ifExists);
        AlarmMessageInfoDao.dropTable(db, ifExists);
        LocalPrivateStoreInfoDao.dropTable(db, ifExists);
        MessageCountInfoDao.dropTable(db, ifExists);
    }

    /**
     * The platform handle is wrapped so that the rest of greenDAO works through the Database
     * interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
    }

    /**
     * Session-scoped identity is the default when no scope type is given.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type);
    }
}
