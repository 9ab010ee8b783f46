/*
 * Holds a base open helper for the app's greenDAO databases. The outer class only serves as a
 * holder and cannot be instantiated. The helper logs creation under a caller-given tag and splits
 * one onUpgrade call into single-version steps. It hands each step to a subclass's
 * handleDBUpgrade, passing the steps already done, until a step reports that it rebuilt the
 * schema.
 */
package com.dalvafen.http.database.master;

import android.content.Context;

import com.bravora.commonutils.log.JALog;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared open helper of the app's databases.
 */
public final class CommonDaoMaster {

    private CommonDaoMaster() {
    }

    /**
     * Upgrades one schema version at a time: handleDBUpgrade gets each old version in turn, with
     * the versions already stepped through in this upgrade. When it answers true, the schema was
     * rebuilt from scratch and the remaining steps are skipped.
     */
    public abstract static class DevOpenHelper extends DatabaseOpenHelper {

        private final String mTag;

        public DevOpenHelper(Context context, String name, int version, String tag) {
            super(context, name, version);
            mTag = tag;
        }

        @Override
        public void onCreate(Database db) {
            // Only logs the event. Creating tables is left to a subclass that overrides this
            // method.
            JALog.i(mTag, "Creating tables");
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            JALog.i(mTag, "Upgrading schema from version " + oldVersion + " to " + newVersion);
            List<Integer> done = new ArrayList<>();
            // With oldVersion 30 and newVersion 32, the loop first calls the step for 30 with an
            // empty list, then the step for 31 with [30]. If the step for 30 answers true, 31 is
            // never handled.
            for (int version = oldVersion; version < newVersion; version++) {
                if (handleDBUpgrade(db, version, done)) {
                    break;
                }
                // A version is added only after its step ran without asking to stop. The list
                // therefore never holds the version whose step rebuilt the schema.
                done.add(version);
            }
        }

        /**
         * Applies the change from oldVersion to the next version.
         *
         * @param lastVersion versions already stepped through in this upgrade
         * @return true when all tables were dropped and created anew
         */
        protected abstract boolean handleDBUpgrade(Database db, int oldVersion, List<Integer> lastVersion);
    }
}
