package net.jalrotro.commander.model.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import net.jalrotro.commander.model.dbmodel.ProgramScreen;

/** 
 * DAO for table "PROGRAM_SCREEN".
*/
public class ProgramScreenDao extends AbstractDao<ProgramScreen, String> {

    public static final String TABLENAME = "PROGRAM_SCREEN";

    /**
     * Properties of entity ProgramScreen.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Play = new Property(2, boolean.class, "play", false, "PLAY");
        public final static Property IsDefault = new Property(3, boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property WindowIds = new Property(4, String.class, "windowIds", false, "WINDOW_IDS");
        public final static Property Width = new Property(5, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(6, int.class, "height", false, "HEIGHT");
        public final static Property Property = new Property(7, String.class, "property", false, "PROPERTY");
        public final static Property Thumb = new Property(8, String.class, "thumb", false, "THUMB");
    }


    public ProgramScreenDao(DaoConfig config) {
        super(config);
    }
    
    public ProgramScreenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROGRAM_SCREEN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"PLAY\" INTEGER NOT NULL ," + // 2: play
                "\"IS_DEFAULT\" INTEGER NOT NULL ," + // 3: isDefault
                "\"WINDOW_IDS\" TEXT ," + // 4: windowIds
                "\"WIDTH\" INTEGER NOT NULL ," + // 5: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 6: height
                "\"PROPERTY\" TEXT ," + // 7: property
                "\"THUMB\" TEXT);"); // 8: thumb
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRAM_SCREEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProgramScreen entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        stmt.bindLong(3, entity.isPlay() ? 1L: 0L);

        stmt.bindLong(4, entity.getIsDefault() ? 1L: 0L);

        String windowIds = entity.getWindowIds();
        if (windowIds != null) {
            stmt.bindString(5, windowIds);
        }

        stmt.bindLong(6, entity.getWidth());

        stmt.bindLong(7, entity.getHeight());

        String property = entity.getProperty();
        if (property != null) {
            stmt.bindString(8, property);
        }

        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(9, thumb);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProgramScreen entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        stmt.bindLong(3, entity.isPlay() ? 1L: 0L);

        stmt.bindLong(4, entity.getIsDefault() ? 1L: 0L);

        String windowIds = entity.getWindowIds();
        if (windowIds != null) {
            stmt.bindString(5, windowIds);
        }

        stmt.bindLong(6, entity.getWidth());

        stmt.bindLong(7, entity.getHeight());

        String property = entity.getProperty();
        if (property != null) {
            stmt.bindString(8, property);
        }

        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(9, thumb);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ProgramScreen readEntity(Cursor cursor, int offset) {
        ProgramScreen entity = new ProgramScreen( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getShort(offset + 2) != 0, // play
            cursor.getShort(offset + 3) != 0, // isDefault
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // windowIds
            cursor.getInt(offset + 5), // width
            cursor.getInt(offset + 6), // height
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // property
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // thumb
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProgramScreen entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlay(cursor.getShort(offset + 2) != 0);
        entity.setIsDefault(cursor.getShort(offset + 3) != 0);
        entity.setWindowIds(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWidth(cursor.getInt(offset + 5));
        entity.setHeight(cursor.getInt(offset + 6));
        entity.setProperty(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThumb(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ProgramScreen entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(ProgramScreen entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProgramScreen entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
