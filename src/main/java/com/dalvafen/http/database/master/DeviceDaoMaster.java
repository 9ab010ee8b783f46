/*
 * Manages the greenDAO schema of devices.db. Static helpers create or drop entity tables, and a
 * nested open helper builds every table on first creation and migrates older schemas.
 * handleDBUpgrade handles one oldVersion per call and applies only the change tied to that
 * version. Generated createTable calls build a table from the current entity definition, so the
 * lastVersion list is checked to skip ALTER statements for columns that a table created in an
 * earlier listed step already has. The boolean result is true only when versions up to 3 are
 * rebuilt from scratch.
 */
package com.dalvafen.http.database.master;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvafen.http.database.gen.AlarmMessageInfoDao;
import com.dalvafen.http.database.gen.CloudVideoInfoDao;
import com.dalvafen.http.database.gen.DaoMaster;
import com.dalvafen.http.database.gen.GlobalDeviceInfoDao;
import com.dalvafen.http.database.gen.LocalCameraInfoDao;
import com.dalvafen.http.database.gen.LocalDeviceFishParamDao;
import com.dalvafen.http.database.gen.LocalDeviceInfoDao;
import com.dalvafen.http.database.gen.LocalGroupInfoDao;
import com.dalvafen.http.database.gen.LocalGroupJoinCameraInfoDao;
import com.dalvafen.http.database.gen.LocalListInfoDao;
import com.dalvafen.http.database.gen.LocalLogInfoDao;
import com.dalvafen.http.database.gen.LocalMessageInfoDao;
import com.dalvafen.http.database.gen.LocalPrivateStoreInfoDao;
import com.dalvafen.http.database.gen.LocalThumbsMapInfoDao;
import com.dalvafen.http.database.gen.LocalToneInfoDao;
import com.dalvafen.http.database.gen.MessageCountInfoDao;
import com.dalvafen.http.database.gen.PresetInfoDao;
import com.dalvafen.http.database.gen.ReadSystemMessageInfoDao;
import com.bravora.commonutils.log.JALog;

import java.util.List;

import org.greenrobot.greendao.database.Database;

public final class DeviceDaoMaster extends DaoMaster {

    private static final String DB_NAME = "devices.db";
    private static final String TAG = "DeviceDaoMaster";

    private DeviceDaoMaster(SQLiteDatabase db) {
        super(db);
    }

    private DeviceDaoMaster(Database database) {
        super(database);
    }



    /**
     * 创建数据库中所有表
     */
    public static void createAllTables(Database db,boolean ifNotExists){
        LocalCameraInfoDao.createTable(db, ifNotExists);
        LocalDeviceFishParamDao.createTable(db, ifNotExists);
        LocalDeviceInfoDao.createTable(db, ifNotExists);
        LocalGroupInfoDao.createTable(db, ifNotExists);
        LocalGroupJoinCameraInfoDao.createTable(db, ifNotExists);
        LocalListInfoDao.createTable(db, ifNotExists);
        LocalThumbsMapInfoDao.createTable(db, ifNotExists);
        LocalLogInfoDao.createTable(db,ifNotExists);
        LocalMessageInfoDao.createTable(db,ifNotExists);
        ReadSystemMessageInfoDao.createTable(db,ifNotExists);
        PresetInfoDao.createTable(db,ifNotExists);
        CloudVideoInfoDao.createTable(db,ifNotExists);
        GlobalDeviceInfoDao.createTable(db,ifNotExists);
        LocalToneInfoDao.createTable(db,ifNotExists);
        AlarmMessageInfoDao.createTable(db,ifNotExists);
        LocalPrivateStoreInfoDao.createTable(db,ifNotExists);
        MessageCountInfoDao.createTable(db,ifNotExists);

    }

    public static void dropAllTables(Database db,boolean ifExists){
        LocalCameraInfoDao.dropTable(db, ifExists);
        LocalDeviceFishParamDao.dropTable(db, ifExists);
        LocalDeviceInfoDao.dropTable(db, ifExists);
        LocalGroupInfoDao.dropTable(db, ifExists);
        LocalGroupJoinCameraInfoDao.dropTable(db, ifExists);
        LocalListInfoDao.dropTable(db, ifExists);
        LocalThumbsMapInfoDao.dropTable(db, ifExists);
        LocalPrivateStoreInfoDao.dropTable(db,ifExists);
        LocalLogInfoDao.dropTable(db,ifExists);
        LocalMessageInfoDao.dropTable(db,ifExists);
        AlarmMessageInfoDao.dropTable(db,ifExists);
        MessageCountInfoDao.dropTable(db,ifExists);

    }

    /**
     * Binds the database file name and log tag to the shared helper, while the schema version
     * comes from the caller.
     */
    public static class DevOpenHelper extends CommonDaoMaster.DevOpenHelper{

        public DevOpenHelper(Context context, int version) {
            super(context, DB_NAME, version, TAG);
        }

        @Override
        public void onCreate(Database db) {
            super.onCreate(db);
            // false means plain CREATE TABLE, so this expects a database that does not yet hold
            // these tables.
            createAllTables(db,false);
        }

        @Override
        protected boolean handleDBUpgrade(Database db, int oldVersion, List<Integer> lastVersion) {
            boolean goTodrop = true;
            // Databases at version 3 or older lose all their data: the generated DaoMaster's drop
            // and create run here, not the ones declared in this class.
            if(oldVersion <= 3){
                DaoMaster.dropAllTables(db,true);
                DaoMaster.createAllTables(db,false);
            }else {
                // Each branch applies the schema change tied to leaving that single version;
                // versions without a branch, such as 12, 14, 15 or anything above 31, change
                // nothing.
                if(oldVersion == 4){
                    LocalGroupInfoDao.createTable(db,true);
                    LocalGroupJoinCameraInfoDao.createTable(db,true);
                }else if(oldVersion == 5){
                    // Existing rows get NULL in the new nullable column.
                    db.execSQL("ALTER TABLE " + "LOCAL_LIST_INFO" + " ADD " +
                            "GROUP_LIST" + " TEXT NULL");
                }else if(oldVersion == 6){
                    LocalThumbsMapInfoDao.createTable(db,true);
                    LocalDeviceFishParamDao.createTable(db,true);
                }else if(oldVersion == 7){
                    // Existing device rows get IS_TEMP 0 and NULL for ACCOUNT and TOKEN.
                    db.execSQL("DROP TABLE IF EXISTS LOCAL_TEMP_DEVICE_INFO");
                    db.execSQL("ALTER TABLE LOCAL_DEVICE_INFO ADD IS_TEMP INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE LOCAL_DEVICE_INFO ADD ACCOUNT TEXT NULL");
                    db.execSQL("ALTER TABLE LOCAL_DEVICE_INFO ADD TOKEN TEXT NULL");
                }else if(oldVersion == 8){
                    // If step 6 was in the list, the thumbs table was just created with
                    // SOURCE_WIDTH and SOURCE_HEIGHT already present, and adding them again would
                    // raise a duplicate-column error in SQLite.
                    if( !lastVersion.contains(6)){
                        db.execSQL("ALTER TABLE LOCAL_THUMBS_MAP_INFO ADD SOURCE_WIDTH INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE LOCAL_THUMBS_MAP_INFO ADD SOURCE_HEIGHT INTEGER DEFAULT 0");
                    }
                    LocalMessageInfoDao.createTable(db,true);
                }else if(oldVersion == 9){
                    LocalLogInfoDao.createTable(db,true);
                }else if(oldVersion == 10){
                    // A LOCAL_LOG_INFO created at step 9 from the current entity already contains
                    // TAG.
                    if(!lastVersion.contains(9)){
                        db.execSQL("ALTER TABLE LOCAL_LOG_INFO ADD TAG INTEGER DEFAULT 0");
                    }
                }else if(oldVersion == 11){
                    db.execSQL("ALTER TABLE LOCAL_DEVICE_INFO ADD ID_SYSTEM TEXT NULL");
                }else if(oldVersion == 13){
                    PresetInfoDao.createTable(db,true);
                }else if(oldVersion == 16){
                    CloudVideoInfoDao.createTable(db,true);
                }else if(oldVersion == 17){
                    GlobalDeviceInfoDao.createTable(db,true);
                }else if(oldVersion == 18){
                    db.execSQL("ALTER TABLE LOCAL_LIST_INFO ADD DEVICE_LIST_V3 TEXT NULL");
                }else if(oldVersion == 19){
                    // Skipped when step 17 created GLOBAL_DEVICE_INFO, since that table already
                    // has FWVERSION.
                    if( !lastVersion.contains(17) ){
                        db.execSQL("ALTER TABLE GLOBAL_DEVICE_INFO ADD FWVERSION TEXT NULL");
                    }
                }else if(oldVersion == 20){
                    // Recreating the table discards its rows; this happens only when step 17 did
                    // not just build it.
                    if( !lastVersion.contains(17) ){
                        GlobalDeviceInfoDao.dropTable(db,true);
                        GlobalDeviceInfoDao.createTable(db,true);
                    }
                }else if(oldVersion == 21){
                    // The column exists already if the table was created at step 17 or recreated
                    // at step 20, so either one skips the ALTER.
                    if( !lastVersion.contains(17) && !lastVersion.contains(20) ){
                        db.execSQL("ALTER TABLE GLOBAL_DEVICE_INFO ADD CONNECTED_FLAG INTEGER DEFAULT 0");
                    }
                }else if(oldVersion == 22){
                    // Adds both log columns only to a table that step 9 did not create.
                    if( !lastVersion.contains(9) ){
                        db.execSQL("ALTER TABLE LOCAL_LOG_INFO ADD TOPIC TEXT NULL");
                        db.execSQL("ALTER TABLE LOCAL_LOG_INFO ADD TIMESTAMP INTEGER DEFAULT 0");
                    }
                }else if(oldVersion == 23){
                    if( !lastVersion.contains(17) && !lastVersion.contains(20)){
                        db.execSQL("ALTER TABLE GLOBAL_DEVICE_INFO ADD PN_TIMESTAMP INTEGER DEFAULT 0");
                    }
                }else if(oldVersion == 24){
                    LocalToneInfoDao.createTable(db,true);
                }else if(oldVersion == 25){
                    // A PRESET_INFO created at step 13 already holds PRESET_MAGNIFICATION; older
                    // rows default to 0.0.
                    if( !lastVersion.contains(13) ){
                        db.execSQL("ALTER TABLE PRESET_INFO ADD PRESET_MAGNIFICATION REAL DEFAULT 0.0");
                    }
                }else if(oldVersion == 26){
                    AlarmMessageInfoDao.createTable(db,true);
                }else if(oldVersion == 27){
                    ReadSystemMessageInfoDao.createTable(db,true);
                }else if(oldVersion == 28){
                    MessageCountInfoDao.createTable(db,true);
                }else if(oldVersion == 29){
                    // A LOCAL_TONE_INFO created at step 24 already has CHANNEL_INDEX.
                    if( !lastVersion.contains(24) ){
                        db.execSQL("ALTER TABLE LOCAL_TONE_INFO ADD CHANNEL_INDEX INTEGER DEFAULT 0");
                    }
                }else if(oldVersion == 30){
                    // A CLOUD_VIDEO_INFO created at step 16 already has SPLICING_RESULT.
                    if( !lastVersion.contains(16) ){
                        db.execSQL("ALTER TABLE CLOUD_VIDEO_INFO ADD SPLICING_RESULT TEXT NULL");
                    }
                }else if(oldVersion == 31){
                    if( !lastVersion.contains(29) ){
                        // This repeats the CHANNEL_INDEX addition from step 29 for databases where
                        // the column may still be missing. The catch absorbs and logs the
                        // duplicate-column error when it already exists, for example when step 24
                        // created the table but 29 is not in the list.
                        try {
                            db.execSQL("ALTER TABLE LOCAL_TONE_INFO ADD CHANNEL_INDEX INTEGER DEFAULT 0");
                        }
                        catch (Exception e)
                        {
                            JALog.d(TAG, "ADD CHANNEL_INDEX:\u3000" + e);
                        }

                    }
                }
                // Every path except the full rebuild reaches here, so all incremental upgrades
                // return false.
                goTodrop = false;
            }

            return goTodrop;
        }
    }
}
