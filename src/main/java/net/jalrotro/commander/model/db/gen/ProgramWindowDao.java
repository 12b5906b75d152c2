package net.jalrotro.commander.model.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import net.jalrotro.commander.model.dbmodel.ProgramWindow;

/** 
 * DAO for table "PROGRAM_WINDOW".
*/
public class ProgramWindowDao extends AbstractDao<ProgramWindow, String> {

    public static final String TABLENAME = "PROGRAM_WINDOW";

    /**
     * Properties of entity ProgramWindow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property X = new Property(1, int.class, "x", false, "X");
        public final static Property Top = new Property(2, int.class, "top", false, "TOP");
        public final static Property Width = new Property(3, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(4, int.class, "height", false, "HEIGHT");
        public final static Property MediaIds = new Property(5, String.class, "mediaIds", false, "MEDIA_IDS");
        public final static Property EffectType = new Property(6, int.class, "effectType", false, "EFFECT_TYPE");
        public final static Property EffectProperty = new Property(7, String.class, "effectProperty", false, "EFFECT_PROPERTY");
        public final static Property FileSource = new Property(8, String.class, "fileSource", false, "FILE_SOURCE");
        public final static Property WindowType = new Property(9, int.class, "windowType", false, "WINDOW_TYPE");
    }


    public ProgramWindowDao(DaoConfig config) {
        super(config);
    }
    
    public ProgramWindowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROGRAM_WINDOW\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"X\" INTEGER NOT NULL ," + // 1: x
                "\"TOP\" INTEGER NOT NULL ," + // 2: top
                "\"WIDTH\" INTEGER NOT NULL ," + // 3: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 4: height
                "\"MEDIA_IDS\" TEXT ," + // 5: mediaIds
                "\"EFFECT_TYPE\" INTEGER NOT NULL ," + // 6: effectType
                "\"EFFECT_PROPERTY\" TEXT ," + // 7: effectProperty
                "\"FILE_SOURCE\" TEXT ," + // 8: fileSource
                "\"WINDOW_TYPE\" INTEGER NOT NULL);"); // 9: windowType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRAM_WINDOW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProgramWindow entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        stmt.bindLong(2, entity.getX());

        stmt.bindLong(3, entity.getY());

        stmt.bindLong(4, entity.getWidth());

        stmt.bindLong(5, entity.getHeight());

        String mediaIds = entity.getMediaIds();
        if (mediaIds != null) {
            stmt.bindString(6, mediaIds);
        }

        stmt.bindLong(7, entity.getEffectType());

        String effectProperty = entity.getEffectProperty();
        if (effectProperty != null) {
            stmt.bindString(8, effectProperty);
        }

        String fileSource = entity.getFileSource();
        if (fileSource != null) {
            stmt.bindString(9, fileSource);
        }

        stmt.bindLong(10, entity.getWindowType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProgramWindow entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        stmt.bindLong(2, entity.getX());

        stmt.bindLong(3, entity.getY());

        stmt.bindLong(4, entity.getWidth());

        stmt.bindLong(5, entity.getHeight());

        String mediaIds = entity.getMediaIds();
        if (mediaIds != null) {
            stmt.bindString(6, mediaIds);
        }

        stmt.bindLong(7, entity.getEffectType());

        String effectProperty = entity.getEffectProperty();
        if (effectProperty != null) {
            stmt.bindString(8, effectProperty);
        }

        String fileSource = entity.getFileSource();
        if (fileSource != null) {
            stmt.bindString(9, fileSource);
        }

        stmt.bindLong(10, entity.getWindowType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ProgramWindow readEntity(Cursor cursor, int offset) {
        ProgramWindow entity = new ProgramWindow( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1), // x
            cursor.getInt(offset + 2), // top
            cursor.getInt(offset + 3), // width
            cursor.getInt(offset + 4), // height
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mediaIds
            cursor.getInt(offset + 6), // effectType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // effectProperty
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fileSource
            cursor.getInt(offset + 9) // windowType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProgramWindow entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setX(cursor.getInt(offset + 1));
        entity.setY(cursor.getInt(offset + 2));
        entity.setWidth(cursor.getInt(offset + 3));
        entity.setHeight(cursor.getInt(offset + 4));
        entity.setMediaIds(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEffectType(cursor.getInt(offset + 6));
        entity.setEffectProperty(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileSource(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWindowType(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ProgramWindow entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(ProgramWindow entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProgramWindow entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
