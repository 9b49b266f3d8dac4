/*
 * Lazily opens the writable "table_upload" database once and hands out one shared
 * UploadDaoSession; the synchronized static method stops concurrent first calls from opening it
 * twice.
 */
package com.lanlevan.uploader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBUploadFactory {
    private static UploadDaoSession daoSession;

    public static synchronized UploadDaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "table_upload", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            UploadDaoMaster daoMaster = new UploadDaoMaster(db);
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
