package com.mivinex.lab.networkspeed.bean.greenDao;

import com.mivinex.lab.networkspeed.bean.TestResult;

import java.util.Map;

import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.b.a;
import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends c_2 {

    private final a testResultDaoConfig;

    private final TestResultDao testResultDao;

    public DaoSession(org.greenrobot.greendao.a.a db, IdentityScopeType type,
                      Map<Class<? extends a_2<?, ?>>, a>
                              daoConfigMap) {
        super(db);

        // The map must hold an entry for TestResultDao.class, or this chained call throws
        // NullPointerException. The session's IdentityScopeType is then passed to this config.
        testResultDaoConfig = daoConfigMap.get(TestResultDao.class).a();
        testResultDaoConfig.a(type);

        testResultDao = new TestResultDao(testResultDaoConfig, this);

        registerDao(TestResult.class, testResultDao);
    }

    /**
     * Only acts on the TestResult config. Any DAO added later needs its own call here.
     */
    public void clear() {
        testResultDaoConfig.c();

    }

    public TestResultDao getTestResultDao() {
        return testResultDao;
    }

}
