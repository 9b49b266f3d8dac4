/*
 * Holds the App reference and lazily opens the greenDAO database named DetuVr2, handing every
 * caller one shared DaoSession. init must run before getDaoSession or isReleaseVersion, since both
 * read the stored App.
 */
package com.lanlevan.vr.application;

import android.database.sqlite.SQLiteDatabase;

import com.lanlevan.vr.data.dao.DaoMaster;
import com.lanlevan.vr.data.dao.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

public class DTDelegate {
    private static DTDelegate instance;
    private static App mApp;

    private static final String DB_NAME = "DetuVr2";
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private DTDelegate() {
    }

    public static synchronized DTDelegate getInstance() {
        if (instance == null) {
            instance = new DTDelegate();
        }
        return instance;
    }

    public static void init(App application) {
        mApp = application;
    }

    /**
     * 是否是正式版本，debug版本开启输出log的开关
     */
    public static boolean isReleaseVersion() {
        // True exactly when App's static DBUG flag is false.
        return !mApp.DBUG;
    }


    public synchronized DaoSession getDaoSession() {
        // The first call opens a writable database and builds the session, and later calls return
        // that same session. The static QueryBuilder logging flags are set only here, at first
        // creation.
        if (daoSession == null) {// 为null的时候才重新创建
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(mApp, DB_NAME, null);
            db = helper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();

            // 在QueryBuilder类中内置两个Flag用于方便输出执行的SQL语句与传递参数的值
            QueryBuilder.LOG_SQL = mApp.DBUG;
            QueryBuilder.LOG_VALUES = mApp.DBUG;
        }
        return daoSession;
    }
}
