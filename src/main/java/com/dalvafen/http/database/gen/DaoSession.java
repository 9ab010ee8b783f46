/*
 * Session over devices.db that DaoMaster.newSession returns, built by handing the database to
 * greenDAO's base session.
 */
package com.dalvafen.http.database.gen;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Session on devices.db.
 */
public class DaoSession extends AbstractDaoSession {

    public DaoSession(Database db, IdentityScopeType type) {
        super(db);
    }
}
