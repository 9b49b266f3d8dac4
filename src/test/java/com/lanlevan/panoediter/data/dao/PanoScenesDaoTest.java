/*
 * Builds a greenDAO session by hand on an in-memory SQLite database and checks that pano scene
 * rows store their JSON and load it back by id. No generated master helper is used; the table and
 * DAO config are set up directly.
 */
package com.lanlevan.panoediter.data.dao;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PanoScenesDaoTest {

    @Test
    public void editorScenesAreStoredAndReadBack() {
        // SQLiteDatabase.create(null) opens an in-memory database, so each run starts empty and
        // leaves nothing on disk.
        Database db = new StandardDatabase(SQLiteDatabase.create(null));
        // false means CREATE TABLE without IF NOT EXISTS, which is fine on a fresh database.
        PanoScenesDao.createTable(db, false);
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
        configs.put(PanoScenesDao.class, new DaoConfig(db, PanoScenesDao.class));
        // IdentityScopeType.None turns off the entity cache, so load below reads the row from
        // SQLite and not a cached instance.
        PanoScenesDao dao = new DaoSession(db, IdentityScopeType.None, configs).getPanoScenesDao();

        // A null id lets SQLite assign the key; insert returns it for the load check.
        long id = dao.insert(new PanoScenes(null, "{\"scenes\":[1,2]}"));
        dao.insert(new PanoScenes(null, "{}"));

        assertEquals(2, dao.count());
        assertEquals("{\"scenes\":[1,2]}", dao.load(id).getPanoJson());
    }
}
