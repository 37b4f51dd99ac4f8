package com.solnotro.aifanyu.utils;

import android.content.Context;

import com.solnotro.aifanyu.greendao.DaoMaster;
import com.solnotro.aifanyu.greendao.DaoSession;

/**
 * One greenDAO session over the app database, opened on first use.
 */
public class DbManager {
    private static final String DB_NAME = "aifanyu.db";
    private static Context appContext;
    private static DaoSession daoSession;

    /**
     * Synchronized, so callers racing on first use share a single session.
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        // The application context keeps the helper from holding on to an activity.
        Context app = context.getApplicationContext();
        // Reopened when the application itself is a new one.
        if (daoSession == null || app != appContext) {
            appContext = app;
            // DevOpenHelper: a schema version change wipes the stored data.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(app, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
