/*
 * Reads, updates and deletes DataUpload rows through the one DataUploadDao taken from the parent
 * greenDAO session in the constructor. Each update loads a row by row id, changes one field, and
 * writes the whole entity back with insertOrReplace, returning the row id. Lookups by file path,
 * sign key or file id run an equality query and give back the first match or null. Queries treat
 * state 3 as waiting and state 2 as uploading, and the upload list leaves out state 0.
 */
package com.lanlevan.uploader.db;

import com.lanlevan.module.libs.LogUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class UploadDaoSession extends DaoSession {
    private static final String TAG = UploadDaoSession.class.getSimpleName();
    private DataUploadDao dataUploadDao;

    public UploadDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db, type, daoConfigMap);
        // Read after super() so that the DAO built by the parent session exists; every method
        // below goes through this field.
        dataUploadDao = getDataUploadDao();
    }

    public long updateState(long key, int state) {
        // The key must name an existing row, because the loaded entity is used without a null
        // check.
        DataUpload dataUpload = dataUploadDao.loadByRowId(key);
        dataUpload.setState(state);
        return dataUploadDao.insertOrReplace(dataUpload);
    }

    public long updateSign(long key, String uploadSignKey, String uploadSignToken) {
        long result;
        DataUpload dataUpload = dataUploadDao.loadByRowId(key);
        if (dataUpload != null) {
            dataUpload.setUploadSignKey(uploadSignKey);
            dataUpload.setUploadSignToken(uploadSignToken);
            // insertOrReplace rewrites every column, so fields not set here keep the values just
            // loaded.
            result = dataUploadDao.insertOrReplace(dataUpload);
        } else {
            LogUtil.e(TAG, " updateSign() ---> dataUpload is  null  !!! ");
            // -1 marks "no row for this key", as opposed to a real row id from the write.
            result = -1;
        }
        return result;
    }

    public long updateUploadId(long key, long uploadId) {
        long result;
        DataUpload dataUpload = dataUploadDao.loadByRowId(key);
        if (dataUpload != null) {
            dataUpload.setUploadId(uploadId);
            result = dataUploadDao.insertOrReplace(dataUpload);
        } else {
            LogUtil.e(TAG, " updateSign() ---> dataUpload is  null  !!! ");
            result = -1;
        }
        return result;
    }

    public long updateProgress(long key, int progress) {
        DataUpload dataUpload = dataUploadDao.loadByRowId(key);
        dataUpload.setProgress(progress);
        return dataUploadDao.insertOrReplace(dataUpload);
    }


    //-------------------------------  get ------------------------

    // state 3: waiting
    public DataUpload getOneAtWaitingState() {
        // No ordering is applied, so when several rows are waiting, which one list.get(0) returns
        // depends on the database.
        List<DataUpload> list = dataUploadDao.queryBuilder()
                .where(DataUploadDao.Properties.State.eq(3))
                .list();
        return (null != list && list.size() > 0) ? list.get(0) : null;
    }

    public boolean isInWaitingState(long key) {
        DataUpload dataUpload = dataUploadDao.loadByRowId(key);
        // As in updateState, the key must exist; the result is true only for state 3.
        return (dataUpload.getState() == 3);
    }

    // state 2: uploading
    public List<DataUpload> getUploadLoadIngFiles() {
        return dataUploadDao.queryBuilder()
                .where(DataUploadDao.Properties.State.eq(2))
                .list();
    }

    public List<DataUpload> getUploadList() {
        return dataUploadDao.queryBuilder()
                .where(DataUploadDao.Properties.State.notEq(0))
                .list();
    }

    public boolean fileIsInUploadIng(String file) {
        // Matches the exact path in any state, so a file with a state-0 row also counts.
        return !dataUploadDao.queryBuilder()
                .where(DataUploadDao.Properties.UploadFile.eq(file))
                .list()
                .isEmpty();
    }

    public DataUpload getDataUploadByFilePath(String filePath) {
        List<DataUpload> list = dataUploadDao.queryBuilder()
                .where(DataUploadDao.Properties.UploadFile.eq(filePath))
                .list();
        // If several rows share a path, only the first one returned is used.
        return (null != list && !list.isEmpty()) ? list.get(0) : null;
    }


    public DataUpload getDataUploadBySignKey(String uploadSignKey) {
        List<DataUpload> list = dataUploadDao.queryBuilder()
                .where(DataUploadDao.Properties.UploadSignKey.eq(uploadSignKey))
                .list();
        return (null != list && !list.isEmpty()) ? list.get(0) : null;
    }

    public DataUpload getDataUploadById(long id) {
        return dataUploadDao.loadByRowId(id);
    }

    public DataUpload getDataUploadByFileId(long fileId) {
        List<DataUpload> list = dataUploadDao.queryBuilder()
                .where(DataUploadDao.Properties.FileId.eq(fileId))
                .list();
        return (null != list && !list.isEmpty()) ? list.get(0) : null;
    }


    //------------------------------ delete --------------------------------
    public void deleteById(long rowId) {
        // rowId is used as the primary key, so exactly that one row is removed.
        dataUploadDao.deleteByKey(rowId);
    }

    public void deleteByFileId(long fileId) {
        List<DataUpload> list = dataUploadDao.queryBuilder()
                .where(DataUploadDao.Properties.FileId.eq(fileId))
                .list();
        // An empty result means nothing to delete; when several rows share the fileId, only the
        // first is removed.
        if (null == list || list.isEmpty()) return;
        DataUpload dataUpload = list.get(0);
        if (null == dataUpload) return;
        dataUploadDao.delete(dataUpload);
    }
}
