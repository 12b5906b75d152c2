package net.jalrotro.commander.model.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import net.jalrotro.commander.model.dbmodel.Media;

/** 
 * DAO for table "MEDIA".
*/
public class MediaDao extends AbstractDao<Media, String> {

    public static final String TABLENAME = "MEDIA";

    /**
     * Properties of entity Media.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property VirtualPath = new Property(3, String.class, "virtualPath", false, "VIRTUAL_PATH");
        public final static Property Md5 = new Property(4, String.class, "md5", false, "MD5");
        public final static Property Md5AndLength = new Property(5, String.class, "md5AndLength", false, "MD5_AND_LENGTH");
        public final static Property Size = new Property(6, long.class, "size", false, "SIZE");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property Duration = new Property(8, long.class, "duration", false, "DURATION");
        public final static Property Width = new Property(9, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(10, int.class, "height", false, "HEIGHT");
        public final static Property Property = new Property(11, String.class, "property", false, "PROPERTY");
        public final static Property LastModifyTime = new Property(12, long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
        public final static Property TimeInterval = new Property(13, long.class, "timeInterval", false, "TIME_INTERVAL");
    }


    public MediaDao(DaoConfig config) {
        super(config);
    }
    
    public MediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"PATH\" TEXT ," + // 2: path
                "\"VIRTUAL_PATH\" TEXT ," + // 3: virtualPath
                "\"MD5\" TEXT ," + // 4: md5
                "\"MD5_AND_LENGTH\" TEXT ," + // 5: md5AndLength
                "\"SIZE\" INTEGER NOT NULL ," + // 6: size
                "\"TYPE\" INTEGER NOT NULL ," + // 7: type
                "\"DURATION\" INTEGER NOT NULL ," + // 8: duration
                "\"WIDTH\" INTEGER NOT NULL ," + // 9: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 10: height
                "\"PROPERTY\" TEXT ," + // 11: property
                "\"LAST_MODIFY_TIME\" INTEGER NOT NULL ," + // 12: lastModifyTime
                "\"TIME_INTERVAL\" INTEGER NOT NULL);"); // 13: timeInterval
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Media entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String virtualPath = entity.getVirtualPath();
        if (virtualPath != null) {
            stmt.bindString(4, virtualPath);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(5, md5);
        }

        String md5AndLength = entity.getMd5AndLength();
        if (md5AndLength != null) {
            stmt.bindString(6, md5AndLength);
        }

        stmt.bindLong(7, entity.getSize());

        stmt.bindLong(8, entity.getType());

        stmt.bindLong(9, entity.getDuration());

        stmt.bindLong(10, entity.getWidth());

        stmt.bindLong(11, entity.getHeight());

        String property = entity.getProperty();
        if (property != null) {
            stmt.bindString(12, property);
        }

        stmt.bindLong(13, entity.getLastModifyTime());

        stmt.bindLong(14, entity.getTimeInterval());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Media entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String virtualPath = entity.getVirtualPath();
        if (virtualPath != null) {
            stmt.bindString(4, virtualPath);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(5, md5);
        }

        String md5AndLength = entity.getMd5AndLength();
        if (md5AndLength != null) {
            stmt.bindString(6, md5AndLength);
        }

        stmt.bindLong(7, entity.getSize());

        stmt.bindLong(8, entity.getType());

        stmt.bindLong(9, entity.getDuration());

        stmt.bindLong(10, entity.getWidth());

        stmt.bindLong(11, entity.getHeight());

        String property = entity.getProperty();
        if (property != null) {
            stmt.bindString(12, property);
        }

        stmt.bindLong(13, entity.getLastModifyTime());

        stmt.bindLong(14, entity.getTimeInterval());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Media readEntity(Cursor cursor, int offset) {
        Media entity = new Media( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // virtualPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // md5
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // md5AndLength
            cursor.getLong(offset + 6), // size
            cursor.getInt(offset + 7), // type
            cursor.getLong(offset + 8), // duration
            cursor.getInt(offset + 9), // width
            cursor.getInt(offset + 10), // height
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // property
            cursor.getLong(offset + 12), // lastModifyTime
            cursor.getLong(offset + 13) // timeInterval
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Media entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVirtualPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMd5(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMd5AndLength(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSize(cursor.getLong(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setDuration(cursor.getLong(offset + 8));
        entity.setWidth(cursor.getInt(offset + 9));
        entity.setHeight(cursor.getInt(offset + 10));
        entity.setProperty(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastModifyTime(cursor.getLong(offset + 12));
        entity.setTimeInterval(cursor.getLong(offset + 13));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Media entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(Media entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Media entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
