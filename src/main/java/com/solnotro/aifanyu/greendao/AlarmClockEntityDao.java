/*
 * Maps AlarmClockEntity objects to the ALARM_CLOCK_ENTITY SQLite table for greenDAO. It creates
 * and drops the table, binds an entity's fields into insert and update statements, and rebuilds
 * entities from cursor rows. A single column layout ties these together: property ordinal n is
 * read at cursor column offset + n and bound at statement parameter n + 1. So Properties,
 * createTable, both bindValues and both readEntity must change together. The key is the nullable
 * id, which is filled in from the row id after an insert.
 */
package com.solnotro.aifanyu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALARM_CLOCK_ENTITY".
 */
public class AlarmClockEntityDao extends AbstractDao<AlarmClockEntity, Long> {

    public static final String TABLENAME = "ALARM_CLOCK_ENTITY";

    /**
     * Properties of entity AlarmClockEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name;
         * "_id" is the key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property Hour = new Property(3, int.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(4, int.class, "minute", false, "MINUTE");
        public final static Property Day = new Property(5, String.class, "day", false, "DAY");
        public final static Property SoundID = new Property(6, int.class, "soundID", false, "SOUND_ID");
        public final static Property SoundName = new Property(7, String.class, "soundName", false, "SOUND_NAME");
        public final static Property SoundUrl = new Property(8, String.class, "soundUrl", false, "SOUND_URL");
        public final static Property Remarks = new Property(9, String.class, "remarks", false, "REMARKS");
        /**
         * The Boolean is stored in an INTEGER column as 1 or 0.
         */
        public final static Property OnOff = new Property(10, Boolean.class, "onOff", false, "ON_OFF");
    }


    public AlarmClockEntityDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmClockEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive int fields get NOT NULL columns, while text columns and ON_OFF accept NULL;
        // inserting a NULL _id lets AUTOINCREMENT assign the next key.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_CLOCK_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"IMAGE\" TEXT," + // 2: image
                "\"HOUR\" INTEGER NOT NULL ," + // 3: hour
                "\"MINUTE\" INTEGER NOT NULL ," + // 4: minute
                "\"DAY\" TEXT," + // 5: day
                "\"SOUND_ID\" INTEGER NOT NULL ," + // 6: soundID
                "\"SOUND_NAME\" TEXT," + // 7: soundName
                "\"SOUND_URL\" TEXT," + // 8: soundUrl
                "\"REMARKS\" TEXT," + // 9: remarks
                "\"ON_OFF\" INTEGER);"); // 10: onOff
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_CLOCK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, AlarmClockEntity entity) {
        // Clearing first matters because null fields are skipped below; a skipped parameter then
        // binds as SQL NULL instead of keeping the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are one-based, so ordinal 0 binds at 1. A null id is left unbound, so a
            // new entity inserts NULL and receives an autoincrement key.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
        stmt.bindLong(4, entity.getHour());
        stmt.bindLong(5, entity.getMinute());
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(6, day);
        }
        stmt.bindLong(7, entity.getSoundID());
 
        String soundName = entity.getSoundName();
        if (soundName != null) {
            stmt.bindString(8, soundName);
        }

        String soundUrl = entity.getSoundUrl();
        if (soundUrl != null) {
            stmt.bindString(9, soundUrl);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(10, remarks);
        }
 
        Boolean onOff = entity.getOnOff();
        if (onOff != null) {
            // true is written as 1 and false as 0; null leaves ON_OFF as NULL.
            stmt.bindLong(11, onOff ? 1L: 0L);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, AlarmClockEntity entity) {
        // Binds exactly like the DatabaseStatement overload, but for a raw SQLiteStatement; the
        // two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
        stmt.bindLong(4, entity.getHour());
        stmt.bindLong(5, entity.getMinute());
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(6, day);
        }
        stmt.bindLong(7, entity.getSoundID());
 
        String soundName = entity.getSoundName();
        if (soundName != null) {
            stmt.bindString(8, soundName);
        }
 
        String soundUrl = entity.getSoundUrl();
        if (soundUrl != null) {
            stmt.bindString(9, soundUrl);
        }
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(10, remarks);
        }
 
        Boolean onOff = entity.getOnOff();
        if (onOff != null) {
            stmt.bindLong(11, onOff ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same code can read
        // rows whose columns do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlarmClockEntity readEntity(Cursor cursor, int offset) {
        // Values go to the constructor in column order. Text columns and ON_OFF are checked with
        // isNull so NULL stays null; int columns are NOT NULL in the schema and are read directly.
        AlarmClockEntity entity = new AlarmClockEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
                cursor.getInt(offset + 3), // hour
                cursor.getInt(offset + 4), // minute
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // day
                cursor.getInt(offset + 6), // soundID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // soundName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // soundUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // remarks
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // onOff
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlarmClockEntity entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHour(cursor.getInt(offset + 3));
        entity.setMinute(cursor.getInt(offset + 4));
        entity.setDay(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSoundID(cursor.getInt(offset + 6));
        entity.setSoundName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSoundUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemarks(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any nonzero stored value reads back as true, so 1 gives true and 0 gives false.
        entity.setOnOff(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }
    
    @Override
    public final Long updateKeyAfterInsert(AlarmClockEntity entity, long rowId) {
        // The insert's rowId becomes the entity's id, so the same object can later be updated or
        // deleted by key; in a table with an INTEGER PRIMARY KEY, the row id equals the _id value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlarmClockEntity entity) {
        // A null entity yields a null key rather than an exception, unlike hasKey, which
        // dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(AlarmClockEntity entity) {
        // An entity counts as having a key only once its id is set.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows this DAO to update existing rows.
        return true;
    }
    
}
