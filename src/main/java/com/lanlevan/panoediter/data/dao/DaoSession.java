/*
 * greenDAO session that owns the single PanoScenesDao for the PANO_SCENES table. Its constructor
 * copies the DAO's config out of the shared map, gives the copy an identity scope of the requested
 * type, and registers the DAO so the session can route PanoScenes entities to it.
 */
package com.lanlevan.panoediter.data.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig panoScenesDaoConfig;

    private final PanoScenesDao panoScenesDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope, its entity cache, is not shared
        // with other sessions; the map must contain PanoScenesDao or get returns null and this
        // line throws.
        panoScenesDaoConfig = daoConfigMap.get(PanoScenesDao.class).clone();
        panoScenesDaoConfig.initIdentityScope(type);

        panoScenesDao = new PanoScenesDao(panoScenesDaoConfig, this);

        registerDao(PanoScenes.class, panoScenesDao);
    }
    
    /**
     * Empties the cached entities, so later loads read fresh objects from the database.
     */
    public void clear() {
        panoScenesDaoConfig.clearIdentityScope();
    }

    public PanoScenesDao getPanoScenesDao() {
        return panoScenesDao;
    }

}
