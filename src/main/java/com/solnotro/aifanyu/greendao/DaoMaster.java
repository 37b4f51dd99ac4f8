package com.solnotro.aifanyu.greendao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Schema of the app database (one table) and the entry point to its sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this runs onUpgrade, which with DevOpenHelper drops every stored row.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true, an existing table is left as it is instead of failing.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AlarmClockEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AlarmClockEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Only registered DAO classes get a config, and so a DAO, in new sessions.
        registerDaoClass(AlarmClockEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With a session identity scope, loading the same row twice in one session gives the same
        // entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables in a new database.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false, because a new database has no tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * On a schema upgrade, drops all tables and creates them anew, so stored rows are lost.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drop first so that onCreate can create the tables without existing ones in the way.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
