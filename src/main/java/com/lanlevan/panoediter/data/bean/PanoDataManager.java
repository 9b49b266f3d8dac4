/*
 * Keeps PanoJson records in an SQLite table through greenDAO, each row holding one whole object as
 * JSON text next to a row id. Callers take the shared instance from get() and must call
 * init(Context) before any other method: init opens the database and creates panoScenesDao, and
 * every data method dereferences that field. Reads turn each row's JSON back into a PanoJson and
 * stamp it with the row id. Writes serialize the object and choose update or insert from its
 * columnId.
 */
package com.lanlevan.panoediter.data.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.panoediter.data.dao.DaoMaster;
import com.lanlevan.panoediter.data.dao.DaoSession;
import com.lanlevan.panoediter.data.dao.PanoScenes;
import com.lanlevan.panoediter.data.dao.PanoScenesDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 全景数据管理
 */

public class PanoDataManager {
    /**
     * Value insertOrUpdateToDatabase returns when the serializer gives an empty result and nothing
     * is written.
     */
    public static final long ERROR = -1;

    /**
     * Shared instance, created on first call to get().
     */
    private static PanoDataManager instance;

    DaoSession daoSession;
    DaoMaster daoMaster;
    private SQLiteDatabase db;

    PanoScenesDao panoScenesDao;
    private static final String DB_NAME = "panoEditer";

    /**
     * 初始化
     */
    public synchronized void init(Context context) {
        // After the first call this check makes init a no-op, so the database is opened once per
        // process; synchronized keeps two threads from both passing the check.
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
            db = helper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
            panoScenesDao = daoSession.getPanoScenesDao();
        }
    }


    /**
     * The second null check inside the lock stops a thread that waited on the lock from replacing
     * an instance another thread has just created.
     */
    public static PanoDataManager get() {
        if (instance == null) {
            synchronized (PanoDataManager.class) {
                if (instance == null) {
                    instance = new PanoDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 取得数据库中的已保存的所有剧本
     */
    public ArrayList<PanoJson> getDataPanoList() {
        ArrayList<PanoJson> panoJsonList = new ArrayList<>();
        // Every row is loaded; a row whose JSON the parser turns into null is skipped, so the list
        // can be shorter than the table.
        List<PanoScenes> list = panoScenesDao.loadAll();
        for (PanoScenes panoScenes : list) {
            String panoJsonString = panoScenes.getPanoJson();
            PanoJson json = GsonUtil.createFromJsonString(panoJsonString, PanoJson.class);
            if (json != null) {
                // The row id replaces any columnId stored inside the JSON, so each returned object
                // points at the row it came from.
                json.setColumnId(panoScenes.getId());
                panoJsonList.add(json);
            }
        }
        return panoJsonList;
    }

    /**
     * 根据主键Id取得不同panoScenes
     */
    public PanoJson getPanoJsonByColumnId(Long columnId) {
        // PANO_SCENES._id is INTEGER PRIMARY KEY, which makes it the SQLite rowid, so this finds
        // the row by its key; null comes back when the row is missing or its JSON parses to null.
        PanoScenes panoScenes = panoScenesDao.loadByRowId(columnId);
        if (panoScenes != null) {
            String panoJsonString = panoScenes.getPanoJson();
            PanoJson json = GsonUtil.createFromJsonString(panoJsonString, PanoJson.class);
            if (json != null) {
                json.setColumnId(columnId);
                return json;
            }
        }
        return null;
    }

    /**
     * 添加或者修改到数据库中
     */
    public Long insertOrUpdateToDatabase(PanoJson panoJson) {
        PanoScenes panoScenes = new PanoScenes();
        panoJson.setScenesThumbUrl(panoJson.getScenesThumbUrl());
        panoJson.setScenesName(panoJson.getScenesName());
        panoJson.setJsonStr(panoJson.getJsonStr());
        // The whole object is serialized, columnId included.
        String jsonStr = GsonUtil.getJsonString(panoJson);
        // If serialization yields null or an empty string, this stays ERROR and the table is not
        // touched.
        Long saveResColumnId = ERROR;
        if (!TextUtils.isEmpty(jsonStr)) {
            panoScenes.setPanoJson(jsonStr);
            Long columnId = panoJson.getColumnId();
            // A positive columnId means the row exists: columnId 5 overwrites row 5's JSON and
            // returns 5. A null, 0 or negative id inserts a new row and returns the id SQLite
            // gives it. That id is not written back into panoJson, so callers must keep the
            // returned value; otherwise the next save inserts a duplicate.
            if (columnId != null && columnId > 0) {
                panoScenes.setId(columnId);
                panoScenesDao.update(panoScenes);
                saveResColumnId = columnId;
            } else {
                saveResColumnId = panoScenesDao.insert(panoScenes);
            }
        }
        return saveResColumnId;
    }

    /**
     * 通过主键Id删除
     */
    public void deleteInDatabase(Long scenesId) {
        panoScenesDao.deleteByKey(scenesId);
    }

    /**
     * 通过panoScenes删除
     */
    public void deleteInDatabase(PanoScenes panoScenes) {
        // Only the entity's id is used; its JSON is ignored.
        deleteInDatabase(panoScenes.getId());
    }

    /**
     * Writes the entity as given, skipping the PanoJson serialization that
     * insertOrUpdateToDatabase does.
     */
    public void updateInDatabase(PanoScenes panoScenes) {
        panoScenesDao.update(panoScenes);
    }


}
