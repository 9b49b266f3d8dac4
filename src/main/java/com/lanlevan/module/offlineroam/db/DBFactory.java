/*
 * Hands out the RoamCacheDao of the "roamcache" database. The database is opened writable on the
 * first call, and one DaoSession is shared after that.
 */
package com.lanlevan.module.offlineroam.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanlevan.module.offlineroam.db.gene.DaoMaster;
import com.lanlevan.module.offlineroam.db.gene.DaoSession;
import com.lanlevan.module.offlineroam.db.gene.RoamCacheDao;

/**
 * GreenDao 数据库工厂
 */

public class DBFactory {

    private static DaoSession daoSession;

    /**
     * Synchronized so that concurrent first calls open the database only once. Only the first
     * caller's context is ever used.
     */
    private static synchronized DaoSession getDaoSession (Context context) {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "roamcache", null);
            SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);
            daoSession = daoMaster.newSession();
        }

        return daoSession;
    }

    public static RoamCacheDao getFileCacheDao(Context context) {

        return getDaoSession(context).getRoamCacheDao();
    }

}
