/*
 * Stores programs and their media in the SQLite database "p2.db" through the generated DAO
 * session, behind one process-wide read/write lock taken from LockInstance. A ProgramScreen links
 * to its ProgramWindow rows by a JSON array of window ids, and each window links to its Media rows
 * by a JSON array of media ids. A ProgramSheet links to screens by a JSON array of screen ids and
 * keeps its play lists as JSON strings. Saves turn the in-memory lists into these id strings, and
 * loads rebuild the lists from them. init must run before instance() returns anything but null.
 */
package net.jalrotro.commander.model.db.dao;

import app.util.CommonUtils;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.LogUtil;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.model.db.gen.DaoMaster;
import net.jalrotro.commander.model.db.gen.DaoSession;
import net.jalrotro.commander.model.db.gen.MediaDao;
import net.jalrotro.commander.model.db.gen.ProgramScreenDao;
import net.jalrotro.commander.model.db.gen.ProgramSheetDao;
import net.jalrotro.commander.model.db.gen.ProgramWindowDao;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.Program;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;

/**
 * Process-wide access point to the program database; every public method catches its own
 * exceptions and prints or logs them instead of throwing.
 */
public class DBManager {


    public final static String dbName = "p2.db";
    public static volatile DBManager mInstance;
    /**
     * Shared with every other holder of LockInstance's lock; methods here re-enter it while
     * already holding the write lock, which ReentrantReadWriteLock allows for the owning thread.
     */
    public ReentrantReadWriteLock lock = LockInstance.instance().getLock();
    public DaoMaster.DevOpenHelper openHelper;

    public DaoMaster daoMaster;
    public DaoSession daoSession;

    /**
     * Result flag shared by the delete methods: set inside the transaction lambdas and read back
     * in their finally blocks while the write lock is still held.
     */
    public boolean deleteSuccess;

    /**
     * Opens the database for writing at once, so construction does disk I/O and may run schema
     * creation or upgrade in the helper.
     */
    public DBManager(Context context) {
        SQLiteOpenHelper helper = new MyOpenHelper(context, dbName, null);
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    /**
     * Double-checked creation on the volatile field; only the first context passed is used, and
     * later calls do nothing.
     */
    public static void init(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(context);
                }
            }
        }
    }

    /**
     * Returns null until init has run.
     */
    public static DBManager instance() {
        return mInstance;
    }

    /**
     * Drops and recreates every generated table under the write lock, leaving an empty schema; the
     * true flags make the drop tolerate missing tables and the create tolerate existing ones.
     */
    public void deleteAllData() {
        try {
            lock.writeLock().lock();
            DaoMaster.dropAllTables(daoMaster.getDatabase(), true);
            DaoMaster.createAllTables(daoMaster.getDatabase(), true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }

    }

    /**
     * Removes every media row whose md5AndLength key matches, not only the first one.
     */
    public void deleteMedia(String md5AndLength) {
        try {
            lock.writeLock().lock();
            MediaDao
                    userDao = daoSession.getMediaDao();
            List<Media> list = userDao.queryBuilder()
                    .where(MediaDao.Properties.Md5AndLength.eq(md5AndLength)).list();
            for (Media bean : list) {
                userDao.delete(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Removes every media row stored under exactly this path.
     */
    public void deleteMediaByPath(String path) {
        try {
            lock.writeLock().lock();
            MediaDao
                    userDao = daoSession.getMediaDao();
            List<Media> list = userDao.queryBuilder()
                    .where(MediaDao.Properties.Path.eq(path)).list();
            for (Media bean : list) {
                userDao.delete(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }

    }

    /**
     * Deletes a screen and cascades to its windows and their media inside one transaction,
     * returning the shared flag, which is true only when the lambda reaches its end.
     */
    public boolean deleteProgramScreenById(String id) {

        boolean result = false;

        LogUtil.debug("log_data_base", "deleteProgramScreenById id : " + id);
        try {
            lock.writeLock().lock();
            deleteSuccess = false;
            ProgramScreenDao dao = daoSession.getProgramScreenDao();
            ProgramWindowDao windowDao = daoSession.getProgramWindowDao();
            MediaDao mediaDao = daoSession.getMediaDao();

            // The screen row is read before it is deleted so its window id list is still available
            // for the cascade.
            daoSession.callInTx(() -> {

                ProgramScreen screen = dao.queryBuilder().where(ProgramScreenDao.Properties.Id.eq(id)).unique();
                dao.deleteByKey(id);
                if (screen != null) {
                    String windIds = screen.getWindowIds();
                    // The window ids are stored as a JSON string array, e.g. "[\"w1\",\"w2\"]"
                    // gives two window lookups.
                    String[] winds = CommonUtils.getGson().fromJson(windIds, String[].class);
                    for (String wind : winds) {
                        ProgramWindow window = windowDao.queryBuilder().where(ProgramWindowDao.Properties.Id.eq(wind)).unique();
                        if (window != null) {
                            windowDao.delete(window);

                            String medias = window.getMediaIds();
                            String[] mediaIds = CommonUtils.getGson().fromJson(medias, String[].class);
                            // A window whose media id string parses to null has no media to
                            // delete.
                            if (mediaIds != null) {
                                for (String mediaId : mediaIds) {
                                    mediaDao.deleteByKey(mediaId);
                                }
                            }

                        }
                    }
                }
                deleteSuccess = true;
                return true;

            });

        } catch (Exception e) {
            // A throw from the lambda rolls back the transaction and reaches here, so the method
            // returns false.
            deleteSuccess = false;
            e.printStackTrace();
            LogUtil.error("log_data_base", "deleteProgramScreenById : " + e.getMessage());
        } finally {
            result = deleteSuccess;
            lock.writeLock().unlock();
        }

        return result;

    }


    /**
     * Deletes the first screen with this name plus its windows and media, and writes that screen's
     * id into outId[0]; outId must have at least one slot.
     */
    public boolean deleteProgramScreenByName(String name, String[] outId) {

        boolean result = false;
        try {
            lock.writeLock().lock();
            deleteSuccess = false;
            ProgramScreenDao dao = daoSession.getProgramScreenDao();
            ProgramWindowDao windowDao = daoSession.getProgramWindowDao();
            MediaDao mediaDao = daoSession.getMediaDao();

            daoSession.callInTx(() -> {

                List<ProgramScreen> list = dao.queryBuilder()
                        .where(ProgramScreenDao.Properties.Name.eq(name)).list();

                // Only the first match is removed, so later screens with the same name remain.
                if (list != null && list.size() > 0) {
                    ProgramScreen screen = list.get(0);
                    if (screen != null) {
                        outId[0] = screen.getId();
                        dao.delete(screen);
                        String windIds = screen.getWindowIds();
                        String[] winds = CommonUtils.getGson().fromJson(windIds, String[].class);
                        // Returning here skips setting the flag, so the method reports false even
                        // though the transaction completes with the screen row already deleted.
                        if (winds == null) return false;
                        for (String wind : winds) {
                            ProgramWindow window = windowDao.queryBuilder().where(ProgramWindowDao.Properties.Id.eq(wind)).unique();
                            if (window != null) {
                                windowDao.delete(window);

                                String medias = window.getMediaIds();
                                String[] mediaIds = CommonUtils.getGson().fromJson(medias, String[].class);
                                if (mediaIds != null) {
                                    for (String mediaId : mediaIds) {
                                        mediaDao.deleteByKey(mediaId);
                                    }
                                }

                            }
                        }

                    }
                }

                deleteSuccess = true;
                return true;
            });


        } catch (Exception e) {
            deleteSuccess = false;
            e.printStackTrace();
            LogUtil.error("log_data_base", "deleteProgramScreenByName : " + e.getMessage());
        } finally {
            result = deleteSuccess;
            lock.writeLock().unlock();
        }

        return result;
    }

    /**
     * Deletes one sheet by key; the screens it lists are not touched.
     */
    public boolean deleteProgramSheetById(String id) {
        boolean result = true;
        try {
            lock.writeLock().lock();
            // The flag starts true and is not cleared in this method; the inner catch prints the
            // error and lets execution reach the finally block.
            deleteSuccess = true;
            ProgramSheetDao dao = daoSession.getProgramSheetDao();

            try {
                daoSession.callInTx(() -> {
                    dao.deleteByKey(id);

                    return true;
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            result = deleteSuccess;
            lock.writeLock().unlock();
        }

        return result;
    }


    /**
     * Deletes the first sheet with this name; the flag is set true up front and only this method's
     * own exceptions are printed.
     */
    public boolean deleteProgramSheetByName(String name) {
        boolean result = true;
        try {
            lock.writeLock().lock();
            deleteSuccess = true;
            ProgramSheetDao dao = daoSession.getProgramSheetDao();
            daoSession.callInTx(() -> {
                List<ProgramSheet> list = dao.queryBuilder()
                        .where(ProgramSheetDao.Properties.Name.eq(name)).list();

                if (list != null && list.size() > 0) {
                    ProgramSheet screen = list.get(0);
                    if (screen != null) {
                        dao.delete(screen);
                    }
                }
                return true;
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            result = deleteSuccess;
            lock.writeLock().unlock();
        }

        return result;

    }


    /**
     * Returns the first media row with this md5AndLength key, or null when there is none or the
     * query throws.
     */
    public Media findMedia(String md5AndLength) {
        try {
            lock.readLock().lock();

            MediaDao
                    userDao = daoSession.getMediaDao();
            List<Media> list = userDao.queryBuilder()
                    .where(MediaDao.Properties.Md5AndLength.eq(md5AndLength)).list();

            if (list != null && list.size() > 0) {
                return list.get(0);
            } else return null;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.readLock().unlock();
        }
        return null;
    }

    /** Every stored media row; empty when the query throws. */
    public List<Media> getMediaList() {
        try {
            lock.readLock().lock();
            return daoSession.getMediaDao().loadAll();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.readLock().unlock();
        }
        return new ArrayList<>();
    }

    /**
     * Returns the first media row stored at this path, or null when there is none or the query
     * throws.
     */
    public Media findMediaByPath(String path) {
        try {
            lock.readLock().lock();

            MediaDao
                    userDao = daoSession.getMediaDao();
            List<Media> list = userDao.queryBuilder()
                    .where(MediaDao.Properties.Path.eq(path)).list();

            if (list != null && list.size() > 0) {
                return list.get(0);
            } else return null;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.readLock().unlock();
        }
        return null;
    }


    /**
     * Unlike findMedia, returns all matches; the result is null, not empty, when the query throws.
     */
    public List<Media> findMedias(String md5AndLength) {
        try {
            lock.readLock().lock();

            MediaDao
                    userDao = daoSession.getMediaDao();
            List<Media> list = userDao.queryBuilder()
                    .where(MediaDao.Properties.Md5AndLength.eq(md5AndLength)).list();

            return list;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.readLock().unlock();
        }
        return null;
    }

    /**
     * Returns the program currently marked for playing, looking at sheets first and only then at
     * screens; when both have a playing row, the sheet wins.
     */
    public Program getCurPlayProgram() {

        try {
            lock.readLock().lock();
            // Clearing the session's entity cache makes the queries return current rows instead of
            // entities cached from earlier loads.
            daoSession.clear();


            ProgramSheetDao
                    daoSheet = daoSession.getProgramSheetDao();
            List<ProgramSheet> listSheet = daoSheet.queryBuilder()
                    .where(ProgramSheetDao.Properties.Play.eq(true)).list();

            if (!listSheet.isEmpty()) {
                return listSheet.get(0);
            }

            ProgramScreenDao
                    userDao = daoSession.getProgramScreenDao();

            List<ProgramScreen> list = userDao.queryBuilder()
                    .where(ProgramScreenDao.Properties.Play.eq(true)).list();


            if (!list.isEmpty()) {
                return list.get(0);
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.readLock().unlock();
        }
        return null;
    }


    /**
     * Lists the names of all stored screens in query order; the list is empty when the query
     * throws.
     */
    public List<String> getProgramNames() {

        List<String> names = new ArrayList<>();

        try {
            lock.readLock().lock();


            ProgramScreenDao
                    userDao = daoSession.getProgramScreenDao();

            List<ProgramScreen> list = userDao.queryBuilder().list();

            for (ProgramScreen screen : list) {
                names.add(screen.getName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.readLock().unlock();
        }
        return names;

    }

    /**
     * Loads every screen with its windows and media attached, resolving the JSON id strings with
     * one query per window and per media id.
     */
    public List<ProgramScreen> getProgramScreenList() {

        List<ProgramScreen> list = null;

        try {
            // The write lock is taken even though this only reads, since clearing the session and
            // filling entity lists changes shared session state.
            lock.writeLock().lock();

            // Clearing first gives new entity objects, so windows and media are added to those
            // objects rather than to entities cached by an earlier call.
            daoSession.clear();

            ProgramScreenDao
                    userDao = daoSession.getProgramScreenDao();

            ProgramWindowDao
                    windowDao = daoSession.getProgramWindowDao();

            MediaDao
                    mediaDao = daoSession.getMediaDao();

            list = userDao.queryBuilder().list();

            for (ProgramScreen screen : list) {
                String windIds = screen.getWindowIds();
                String[] winds = CommonUtils.getGson().fromJson(windIds, String[].class);
                // A window id with no stored row is skipped, so a screen may come back with fewer
                // windows than its id string names.
                if (winds != null && winds.length > 0) {
                    for (String wind : winds) {
                        ProgramWindow window = windowDao.queryBuilder().where(ProgramWindowDao.Properties.Id.eq(wind)).unique();
                        if (window != null) {
                            screen.getWindows().add(window);

                            String windMedia = window.getMediaIds();
                            String[] mediaIds = CommonUtils.getGson().fromJson(windMedia, String[].class);
                            if (mediaIds != null) {
                                for (String mediaId : mediaIds) {
                                    Media media = mediaDao.queryBuilder().where(MediaDao.Properties.Id.eq(mediaId)).unique();
                                    if (media != null)
                                        window.getMediaList().add(media);
                                }
                            }
                        }
                    }
                }
            }


        } catch (Exception e) {
            LogUtil.error("log_data_base", "------------数据库升级错误！！！-----------------");
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }

        // Null when the query throws before the list is assigned.
        return list;
    }


    /**
     * Loads every sheet, parses its three play lists from JSON integer arrays and attaches the
     * screens it names.
     */
    public List<ProgramSheet> getProgramSheetList() {

        List<ProgramSheet> list = null;
        // Loaded before this method takes the lock, so the screens already carry their windows and
        // media when they are matched below.
        List<ProgramScreen> screens = getProgramScreenList();

        try {
            lock.writeLock().lock();

            daoSession.clear();

            ProgramSheetDao
                    userDao = daoSession.getProgramSheetDao();

            list = userDao.queryBuilder().list();

            for (ProgramSheet sheet : list) {
                // A null column leaves the matching list as it is; "[1,2]" becomes an ArrayList of
                // 1 and 2.
                if (sheet.getUsePlayTime() != null)
                    sheet.setUsePlayTimeList(CommonUtils.getGson().fromJson(sheet.getUsePlayTime(),
                            new TypeToken<ArrayList<Integer>>() {
                            }.getType()));

                if (sheet.getPlayTime() != null)
                    sheet.setPlayTimeList(CommonUtils.getGson().fromJson(sheet.getPlayTime(),
                            new TypeToken<ArrayList<Integer>>() {
                            }.getType()));

                if (sheet.getPlayCount() != null)
                    sheet.setPlayCountList(CommonUtils.getGson().fromJson(sheet.getPlayCount(),
                            new TypeToken<ArrayList<Integer>>() {
                            }.getType()));

                // The sheet's screens, in the order of its stored ids; ids of screens no longer stored are skipped.
                List<ProgramScreen> programs = new ArrayList<>();
                String[] ids = CommonUtils.getGson().fromJson(sheet.getProgramScreenIds(), String[].class);
                for (int i = 0; ids != null && screens != null && i < ids.length; i++) {
                    for (ProgramScreen screen : screens) {
                        if (ids[i].equals(screen.getId())) programs.add(screen);
                    }
                }
                sheet.setProgramlist(programs);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }

        return list;
    }


    /**
     * Inserts without replacing, so a media row with an existing key makes insert throw and the
     * error is only printed.
     */
    public void saveMedia(Media media) {
        try {
            lock.writeLock().lock();
            MediaDao
                    daoMedia = daoSession.getMediaDao();

            daoMedia.insert(media);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }


    }


    /**
     * Dispatches to the sheet or screen save by runtime type and ignores any other Program; it
     * returns null in every case.
     */
    public Program saveProgram(Program program, boolean first) {

        if (program instanceof ProgramScreen)
            saveProgram((ProgramScreen) program, first);
        else if (program instanceof ProgramSheet)
            saveProgram((ProgramSheet) program, first);

        return null;
    }


    /**
     * Copies the virtual path onto every stored row sharing this media's md5AndLength.
     */
    public void updateMediaVirtualPath(Media media) {

        try {
            lock.writeLock().lock();

            // findMedias takes the read lock while this thread holds the write lock, which
            // ReentrantReadWriteLock permits.
            List<Media> needUpdate = findMedias(media.getMd5AndLength());

            if (needUpdate != null) {
                for (Media obj : needUpdate) {
                    MediaDao
                            daoMedia = daoSession.getMediaDao();

                    obj.setVirtualPath(media.getVirtualPath());
                    daoMedia.update(obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }

    }

    /**
     * Dispatches to the screen or sheet update by runtime type; other Program types are ignored.
     */
    public void updateProgram(Program program) {
        if (program instanceof ProgramScreen)
            updateProgram((ProgramScreen) program);
        else if (program instanceof ProgramSheet)
            updateProgram((ProgramSheet) program);

    }


    /**
     * Replaces a sheet in one transaction: first deletes the row with the same id, and when first
     * is true also the first sheet with the same name, then writes the sheet with its screen ids
     * and play lists turned into JSON.
     */
    private void saveProgram(ProgramSheet screen, boolean first) {

        try {
            lock.writeLock().lock();
            ProgramSheetDao
                    sheetDao = daoSession.getProgramSheetDao();

            daoSession.runInTx(() -> {

                        // The nested delete re-enters the write lock and runs its own transaction
                        // inside this one.
                        if (!deleteProgramSheetById(screen.getId())) {
                            LogUtil.error("log_data_base", "deleteProgramSheetById error");
                        }
                        if (first) {
                            if (!deleteProgramSheetByName(screen.getName()))
                                LogUtil.error("log_data_base", "deleteProgramSheetByName error");
                        }


                        // The screens themselves are not saved here; only their ids are stored, in
                        // list order.
                        String[] ids = new String[screen.getProgramlist().size()];

                        for (int i = 0; i < screen.getProgramlist().size(); i++)
                            ids[i] = screen.getProgramlist().get(i).getId();

                        screen.setProgramScreenIds(CommonUtils.getGson().toJson(ids));


                        // A null list keeps whatever string the sheet already holds and logs an
                        // error.
                        if (screen.getUsePlayTimeList() != null)
                            screen.setUsePlayTime(CommonUtils.getGson().toJson(screen.getUsePlayTimeList()));
                        else {
                            LogUtil.error("log_data_base", "error no sheet params !!!!");
                        }


                        if (screen.getPlayTimeList() != null)
                            screen.setPlayTime(CommonUtils.getGson().toJson(screen.getPlayTimeList()));


                        if (screen.getPlayCountList() != null)
                            screen.setPlayCount(CommonUtils.getGsonWithNulls().toJson(screen.getPlayCountList()));


                        sheetDao.insertOrReplace(screen);
                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Updates only the screen row by key; its windows and media are not written.
     */
    public void updateProgram(ProgramScreen program) {
        try {
            lock.writeLock().lock();
            ProgramScreenDao
                    screenDao = daoSession.getProgramScreenDao();

            screenDao.update(program);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Replaces a screen in one transaction: removes the old copy by id and, when first is true,
     * the first one with the same name, then writes media, windows and the screen with their id
     * strings rebuilt.
     */
    public ProgramScreen saveProgram(ProgramScreen screen, boolean first) {
        LogUtil.debug("log_data_base", "saveProgram id : " + screen.getId() + "  name " + screen.getName());

        // Removes the file named by the screen id in the program directory unless one of the two
        // preserve flags is set; this runs before the lock is taken.
        if (!Consts.PRESERVE_PROGRAM_FILES && !Consts.PRESERVE_PROGRAM_CACHE) {
            File file = new File(Consts.Paths.PROGRAM_DIR, screen.getId());
            file.delete();
        }

        try {
            lock.writeLock().lock();
            ProgramScreenDao
                    screenDao = daoSession.getProgramScreenDao();

            ProgramWindowDao
                    windowDao = daoSession.getProgramWindowDao();

            MediaDao
                    mediaDao = daoSession.getMediaDao();

            daoSession.runInTx(() -> {

                // The nested delete cascades to the old windows and media, which are then written
                // again below from the in-memory lists.
                if (!deleteProgramScreenById(screen.getId())) {
                    LogUtil.error("log_data_base", "deleteProgramScreenById error");//先删除同ID的节目单
                }
                if (first) {
                    String[] outId = new String[1];

                    boolean outSuccess = deleteProgramScreenByName(screen.getName(), outId);

                    LogUtil.debug("log_data_base", "for the same name, save new id : " + screen.getId());

                    if (!outSuccess)
                        LogUtil.error("log_data_base", "deleteProgramScreenByName error");

                }//再删除同名字的节目单

                // E.g. windows w1 (media m1, m2) and w2 (none) store "[\"m1\",\"m2\"]" and "[]" as
                // media ids and "[\"w1\",\"w2\"]" as window ids.
                String[] winds = new String[screen.getWindows().size()];//持久化窗口集合

                int i = 0;
                for (ProgramWindow wind : screen.getWindows()) {
                    winds[i++] = wind.getId();
                    String[] ids = new String[wind.getMediaList().size()];//持久化媒体集合

                    int j = 0;
                    for (Media media : wind.getMediaList()) {
                        ids[j++] = media.getId();
                        // Media rows are written before their window and windows before the
                        // screen, each with insertOrReplace so existing keys are overwritten.
                        mediaDao.insertOrReplace(media);
                    }

                    wind.setMediaIds(CommonUtils.getGson().toJson(ids));

                    windowDao.insertOrReplace(wind);
                }
                screen.setWindowIds(CommonUtils.getGson().toJson(winds));

                screenDao.insertOrReplace(screen);
            });


        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("log_data_base", "saveProgram : " + e.getMessage());
        } finally {
            lock.writeLock().unlock();
        }

        return screen;
    }


    /**
     * Rewrites an existing sheet row with its screen ids and play lists turned into JSON; update
     * needs the row to exist already.
     */
    public void updateProgram(ProgramSheet screen) {

        try {
            lock.writeLock().lock();
            ProgramSheetDao
                    sheetDao = daoSession.getProgramSheetDao();


            String[] ids = new String[screen.getProgramlist().size()];

            for (int i = 0; i < screen.getProgramlist().size(); i++)
                ids[i] = screen.getProgramlist().get(i).getId();

            screen.setProgramScreenIds(CommonUtils.getGson().toJson(ids));

            if (screen.getUsePlayTimeList() != null)
                screen.setUsePlayTime(CommonUtils.getGson().toJson(screen.getUsePlayTimeList()));
            else {
                LogUtil.error("log_data_base", "error no sheet params !!!!");
            }
            if (screen.getPlayTimeList() != null)
                screen.setPlayTime(CommonUtils.getGson().toJson(screen.getPlayTimeList()));

            if (screen.getPlayCountList() != null)
                screen.setPlayCount(CommonUtils.getGsonWithNulls().toJson(screen.getPlayCountList()));

            sheetDao.update(screen);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }


    }

}
