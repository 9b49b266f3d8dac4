/*
 * DaoMaster subclass whose newSession returns an UploadDaoSession built on the same database and
 * config map, with a session-scoped identity cache.
 */
package com.lanlevan.uploader.db;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class UploadDaoMaster  extends DaoMaster {
    public UploadDaoMaster(SQLiteDatabase db) {
        super(db);
    }

    public UploadDaoMaster(Database db) {
        super(db);
    }
    @Override
    public UploadDaoSession newSession() {
        return new UploadDaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }
}
