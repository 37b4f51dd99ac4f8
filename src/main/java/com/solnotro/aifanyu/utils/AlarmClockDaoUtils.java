/*
 * Static wrappers around the alarm clock entity DAO, each fetching a DAO session from DbManager
 * with the given Context on every call and running one greenDAO operation. The methods keep no
 * state of their own, so they can be called in any order, given a usable Context.
 */
package com.solnotro.aifanyu.utils;

import android.content.Context;

import com.solnotro.aifanyu.greendao.AlarmClockEntity;

import java.util.List;

public class AlarmClockDaoUtils {
    public static void deleteAllData(Context context) {
        DbManager.getDaoSession(context).getAlarmClockEntityDao().deleteAll();


    }

    public static void deleteData(Context context, AlarmClockEntity entity) {
        DbManager.getDaoSession(context).getAlarmClockEntityDao().delete(entity);


    }

    public static void insertData(Context context, AlarmClockEntity entity) {
        DbManager.getDaoSession(context).getAlarmClockEntityDao().insert(entity);


    }

    /**
     * Does nothing for a null or empty list. Otherwise all entities go through insertInTx in one
     * transaction, so three alarms are written as one batch rather than three separate inserts.
     */
    public static void insertData(Context context, List<AlarmClockEntity> alarmClockEntities) {
        if (alarmClockEntities != null && alarmClockEntities.size() > 0) {
            DbManager.getDaoSession(context).getAlarmClockEntityDao().insertInTx(alarmClockEntities);

        }

    }

    public static List<AlarmClockEntity> queryAll(Context context) {
        return DbManager.getDaoSession(context).getAlarmClockEntityDao().queryBuilder().build().list();


    }

    /**
     * Reloads the entity's fields from its stored row, overwriting any unsaved changes held in the
     * object.
     */
    public static void refreshData(Context context, AlarmClockEntity entity) {
        DbManager.getDaoSession(context).getAlarmClockEntityDao().refresh(entity);


    }

    /**
     * greenDAO's save inserts when the entity has no key yet and updates the stored row when it
     * has one. insertData, by contrast, always inserts.
     */
    public static void saveData(Context context, AlarmClockEntity entity) {
        DbManager.getDaoSession(context).getAlarmClockEntityDao().save(entity);


    }


}
