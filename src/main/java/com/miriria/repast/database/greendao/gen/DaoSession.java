/*
 * Opens a greenDAO session that holds one DAO, for ToolBean entities. The constructor copies the
 * ToolBean config from the map that DaoMaster registered and gives the copy its own identity
 * scope. It then builds the DAO and registers it, so session-level calls for ToolBean reach it.
 */
package com.miriria.repast.database.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.miriria.repast.model.ToolBean;

// Written by hand in the style of greenDAO 3.3.0 generated code (no generator in this build).

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig toolBeanDaoConfig;

    private final ToolBeanDao toolBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives each session its own identity cache, so two sessions never share cached
        // entities.
        toolBeanDaoConfig = daoConfigMap.get(ToolBeanDao.class).clone();
        toolBeanDaoConfig.initIdentityScope(type);

        toolBeanDao = new ToolBeanDao(toolBeanDaoConfig, this);

        registerDao(ToolBean.class, toolBeanDao);
    }

    public ToolBeanDao getToolBeanDao() {
        return toolBeanDao;
    }

}
