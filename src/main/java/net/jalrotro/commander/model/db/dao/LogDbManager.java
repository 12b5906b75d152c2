/*
 * Keeps log entries in a separate "log.db" database with only the LogItem table, through its own
 * DAO session and without the shared read/write lock. It saves single entries, reads time-bounded
 * ranges lazily and trims old rows so only the newest remain. init must run before get returns
 * anything but null.
 */
package net.jalrotro.commander.model.db.dao;

import android.content.Context;
import android.database.Cursor;

import app.log.LogUtil;

import java.io.File;
import java.util.List;

import net.jalrotro.commander.model.db.gen.DaoMaster;
import net.jalrotro.commander.model.db.gen.DaoSession;
import net.jalrotro.commander.model.db.gen.LogItemDao;
import net.jalrotro.commander.model.dbmodel.LogItem;

import org.greenrobot.greendao.database.Database;

public class LogDbManager {


    public final static String dbName = "log.db";
    public final File dbPath;

    public DaoMaster.DevOpenHelper openHelper;

    public DaoMaster daoMaster;
    public DaoSession daoSession;

    public static volatile LogDbManager mInstance;


    /**
     * Opens the database for writing at once and records its file path from the context.
     */
    public LogDbManager(Context context) {
        LogDbOpenHelper helper = new LogDbOpenHelper(context, dbName);
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
        dbPath = context.getDatabasePath(dbName);
    }

    public static LogDbManager get() {
        return mInstance;
    }

    /**
     * Synchronizes on DBManager.class, the same monitor DBManager.init uses, so the two
     * initializations cannot run at the same time.
     */
    public static void init(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new LogDbManager(context);
                }
            }
        }
    }


    /**
     * Both time bounds are exclusive and at most 100000 rows come back; the lazy list loads
     * entities from an open cursor as they are read, so it should be closed when done.
     */
    public List<LogItem> queryLogs(long startTime, long endTime) {
        return daoSession.getLogItemDao().queryBuilder()
                .where(LogItemDao.Properties.Time.gt(startTime),
                        LogItemDao.Properties.Time.lt(endTime))
                .limit(100000)
                .listLazy();
    }

    public void saveLog(LogItem logItem) {
        try {
            daoSession.getLogItemDao().insert(logItem);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Keeps the newest 10001 rows: the query skips the 10000 highest ids and returns the next one,
     * and every row below it is deleted. With fewer than 10001 rows the cursor is empty and
     * nothing is deleted; the method returns true either way.
     */
    public boolean clear() {
        Cursor cursor = daoMaster.getDatabase().rawQuery(" select _id from log order by _id desc limit 1 offset 10000", null);
        if (cursor.moveToNext()) {
            long _id = cursor.getLong(0);
            daoMaster.getDatabase().execSQL("delete from log where _id < " + _id);
            LogUtil.error("log_tag", "count  " + _id);
        }
        cursor.close();
        return true;
    }

    public static class LogDbOpenHelper extends DaoMaster.OpenHelper {

        public LogDbOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onCreate(Database db) {
            // Creates only the log table; false makes creation fail if the table already exists.
            LogItemDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            super.onUpgrade(db, oldVersion, newVersion);
        }
    }

    /**
     * The log database file as resolved from the context at construction.
     */
    public File getDataBasePath() {
        return dbPath;
    }
}
