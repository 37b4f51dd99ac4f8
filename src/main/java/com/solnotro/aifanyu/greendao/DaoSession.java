/*
 * Owns the one AlarmClockEntityDao for a database, built on a cloned DaoConfig with its own
 * identity scope, and registers it for AlarmClockEntity.
 */
package com.solnotro.aifanyu.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig alarmClockEntityDaoConfig;

    public final AlarmClockEntityDao alarmClockEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for AlarmClockEntityDao; otherwise get returns null and this
        // line throws.
        alarmClockEntityDaoConfig = daoConfigMap.get(AlarmClockEntityDao.class).clone();
        alarmClockEntityDaoConfig.initIdentityScope(type);

        alarmClockEntityDao = new AlarmClockEntityDao(alarmClockEntityDaoConfig, this);

        registerDao(AlarmClockEntity.class, alarmClockEntityDao);
    }
    
    public void clear() {
        // Empties the identity scope's cached entities, so later reads come from the database.
        alarmClockEntityDaoConfig.clearIdentityScope();
    }

    public AlarmClockEntityDao getAlarmClockEntityDao() {
        return alarmClockEntityDao;
    }

}
