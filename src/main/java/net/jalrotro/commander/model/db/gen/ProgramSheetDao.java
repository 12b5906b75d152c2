package net.jalrotro.commander.model.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import net.jalrotro.commander.model.dbmodel.ProgramSheet;

/** 
 * DAO for table "PROGRAM_SHEET".
*/
public class ProgramSheetDao extends AbstractDao<ProgramSheet, String> {

    public static final String TABLENAME = "PROGRAM_SHEET";

    /**
     * Properties of entity ProgramSheet.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Play = new Property(2, boolean.class, "play", false, "PLAY");
        public final static Property IsDefault = new Property(3, boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property ProgramScreenIds = new Property(4, String.class, "programScreenIds", false, "PROGRAM_SCREEN_IDS");
        public final static Property PlayTime = new Property(5, String.class, "playTime", false, "PLAY_TIME");
        public final static Property PlayCount = new Property(6, String.class, "playCount", false, "PLAY_COUNT");
        public final static Property UsePlayTime = new Property(7, String.class, "usePlayTime", false, "USE_PLAY_TIME");
    }


    public ProgramSheetDao(DaoConfig config) {
        super(config);
    }
    
    public ProgramSheetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROGRAM_SHEET\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"PLAY\" INTEGER NOT NULL ," + // 2: play
                "\"IS_DEFAULT\" INTEGER NOT NULL ," + // 3: isDefault
                "\"PROGRAM_SCREEN_IDS\" TEXT ," + // 4: programScreenIds
                "\"PLAY_TIME\" TEXT ," + // 5: playTime
                "\"PLAY_COUNT\" TEXT ," + // 6: playCount
                "\"USE_PLAY_TIME\" TEXT);"); // 7: usePlayTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRAM_SHEET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProgramSheet entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        stmt.bindLong(3, entity.getPlay() ? 1L: 0L);

        stmt.bindLong(4, entity.getIsDefault() ? 1L: 0L);

        String programScreenIds = entity.getProgramScreenIds();
        if (programScreenIds != null) {
            stmt.bindString(5, programScreenIds);
        }

        String playTime = entity.getPlayTime();
        if (playTime != null) {
            stmt.bindString(6, playTime);
        }

        String playCount = entity.getPlayCount();
        if (playCount != null) {
            stmt.bindString(7, playCount);
        }

        String usePlayTime = entity.getUsePlayTime();
        if (usePlayTime != null) {
            stmt.bindString(8, usePlayTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProgramSheet entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        stmt.bindLong(3, entity.getPlay() ? 1L: 0L);

        stmt.bindLong(4, entity.getIsDefault() ? 1L: 0L);

        String programScreenIds = entity.getProgramScreenIds();
        if (programScreenIds != null) {
            stmt.bindString(5, programScreenIds);
        }

        String playTime = entity.getPlayTime();
        if (playTime != null) {
            stmt.bindString(6, playTime);
        }

        String playCount = entity.getPlayCount();
        if (playCount != null) {
            stmt.bindString(7, playCount);
        }

        String usePlayTime = entity.getUsePlayTime();
        if (usePlayTime != null) {
            stmt.bindString(8, usePlayTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ProgramSheet readEntity(Cursor cursor, int offset) {
        ProgramSheet entity = new ProgramSheet( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getShort(offset + 2) != 0, // play
            cursor.getShort(offset + 3) != 0, // isDefault
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // programScreenIds
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // playTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // playCount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // usePlayTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProgramSheet entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlay(cursor.getShort(offset + 2) != 0);
        entity.setIsDefault(cursor.getShort(offset + 3) != 0);
        entity.setProgramScreenIds(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlayTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlayCount(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUsePlayTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ProgramSheet entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(ProgramSheet entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProgramSheet entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
