package net.jalrotro.commander.model.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.log.LogUtil;

import java.util.HashSet;
import java.util.Set;

import net.jalrotro.commander.model.db.gen.DaoMaster;
import net.jalrotro.commander.model.db.gen.MediaDao;
import net.jalrotro.commander.model.db.gen.ProgramScreenDao;
import net.jalrotro.commander.model.db.gen.ProgramSheetDao;
import net.jalrotro.commander.model.db.gen.ProgramWindowDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Opens p2.db. Unlike DaoMaster.DevOpenHelper it keeps the stored programs and media on a schema
 * upgrade: missing tables are created and columns the entities gained are added to the old
 * tables.
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtil.debug("log_data_base", "upgrade p2.db from " + oldVersion + " to " + newVersion);
        DaoMaster.createAllTables(db, true);
        addMissingColumns(db, MediaDao.class);
        addMissingColumns(db, ProgramScreenDao.class);
        addMissingColumns(db, ProgramSheetDao.class);
        addMissingColumns(db, ProgramWindowDao.class);
    }

    /**
     * Adds each column of the DAO's properties that the table lacks. New NOT NULL columns get 0 as
     * default, so existing rows stay readable.
     */
    public static void addMissingColumns(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + config.tablename + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        for (Property property : config.properties) {
            if (columns.contains(property.columnName)) {
                continue;
            }
            db.execSQL("ALTER TABLE \"" + config.tablename + "\" ADD COLUMN \"" + property.columnName + "\" "
                    + columnType(property.type));
        }
    }

    public static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type.isPrimitive()) {
            return "INTEGER NOT NULL DEFAULT 0";
        }
        return "INTEGER";
    }
}
