/*
 * Gives per-session access to TestResultDao, built from the config the master registered.
 */
package com.mivinex.lab.networkspeed.bean.greenDao;

import com.mivinex.lab.networkspeed.bean.TestResult;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig testResultDaoConfig;

    private final TestResultDao testResultDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap) {
        super(db);

        // The shared config is cloned so this session keeps its own identity scope. The get call
        // returns null, and this line throws, if TestResultDao was never registered.
        testResultDaoConfig = daoConfigMap.get(TestResultDao.class).clone();
        testResultDaoConfig.initIdentityScope(type);

        testResultDao = new TestResultDao(testResultDaoConfig, this);

        registerDao(TestResult.class, testResultDao);
    }

    public void clear() {
        // Empties only the cached entities; rows in the database are left untouched.
        testResultDaoConfig.clearIdentityScope();

    }

    public TestResultDao getTestResultDao() {
        return testResultDao;
    }

}
