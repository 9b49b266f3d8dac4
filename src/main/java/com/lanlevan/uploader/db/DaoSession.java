/*
 * greenDAO session that owns the DataUpload DAO. The constructor clones the DataUploadDao config,
 * gives the clone an identity scope of the requested type, and registers the DAO so session-level
 * calls on DataUpload entities reach it.
 */
package com.lanlevan.uploader.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DataUploadDao dataUploadDao;

    private final DaoConfig dataUploadDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache separate from other sessions built from the
        // same config map.
        dataUploadDaoConfig = daoConfigMap.get(DataUploadDao.class).clone();
        dataUploadDaoConfig.initIdentityScope(type);

        dataUploadDao = new DataUploadDao(dataUploadDaoConfig, this);

        registerDao(DataUpload.class, dataUploadDao);
    }
    
    public void clear() {
        dataUploadDaoConfig.clearIdentityScope();
    }

    public DataUploadDao getDataUploadDao() {
        return dataUploadDao;
    }

}
