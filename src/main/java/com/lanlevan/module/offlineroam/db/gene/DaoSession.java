/*
 * Builds the session that owns the one RoamCacheDao. It gives the DAO its own copy of the shared
 * config, with an identity scope of the requested type, and registers it so the session can handle
 * RoamCache entities by class.
 */
package com.lanlevan.module.offlineroam.db.gene;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DaoSession 本类是连接实体类以及{@link AbstractDao} 通过本类能够持久化实体类
 */

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig roamCacheDaoConfig;

    private final RoamCacheDao roamCacheDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that this session's identity cache is not shared with other sessions built
        // from the same map.
        roamCacheDaoConfig = daoConfigMap.get(RoamCacheDao.class).clone();
        roamCacheDaoConfig.initIdentityScope(type);

        roamCacheDao = new RoamCacheDao(roamCacheDaoConfig, this);

        registerDao(RoamCache.class, roamCacheDao);
    }

    public void clear() {
        roamCacheDaoConfig.clearIdentityScope();
    }

    public RoamCacheDao getRoamCacheDao() {
        return roamCacheDao;
    }
}
