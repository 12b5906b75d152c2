package net.jalrotro.commander.model.db.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import net.jalrotro.commander.model.dbmodel.LogItem;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;


/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig logItemDaoConfig;
    private final DaoConfig mediaDaoConfig;
    private final DaoConfig programScreenDaoConfig;
    private final DaoConfig programSheetDaoConfig;
    private final DaoConfig programWindowDaoConfig;

    private final LogItemDao logItemDao;
    private final MediaDao mediaDao;
    private final ProgramScreenDao programScreenDao;
    private final ProgramSheetDao programSheetDao;
    private final ProgramWindowDao programWindowDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        logItemDaoConfig = daoConfigMap.get(LogItemDao.class).clone();
        logItemDaoConfig.initIdentityScope(type);

        mediaDaoConfig = daoConfigMap.get(MediaDao.class).clone();
        mediaDaoConfig.initIdentityScope(type);

        programScreenDaoConfig = daoConfigMap.get(ProgramScreenDao.class).clone();
        programScreenDaoConfig.initIdentityScope(type);

        programSheetDaoConfig = daoConfigMap.get(ProgramSheetDao.class).clone();
        programSheetDaoConfig.initIdentityScope(type);

        programWindowDaoConfig = daoConfigMap.get(ProgramWindowDao.class).clone();
        programWindowDaoConfig.initIdentityScope(type);

        logItemDao = new LogItemDao(logItemDaoConfig, this);
        mediaDao = new MediaDao(mediaDaoConfig, this);
        programScreenDao = new ProgramScreenDao(programScreenDaoConfig, this);
        programSheetDao = new ProgramSheetDao(programSheetDaoConfig, this);
        programWindowDao = new ProgramWindowDao(programWindowDaoConfig, this);

        registerDao(LogItem.class, logItemDao);
        registerDao(Media.class, mediaDao);
        registerDao(ProgramScreen.class, programScreenDao);
        registerDao(ProgramSheet.class, programSheetDao);
        registerDao(ProgramWindow.class, programWindowDao);
    }
    
    public void clear() {
        logItemDaoConfig.clearIdentityScope();
        mediaDaoConfig.clearIdentityScope();
        programScreenDaoConfig.clearIdentityScope();
        programSheetDaoConfig.clearIdentityScope();
        programWindowDaoConfig.clearIdentityScope();
    }

    public LogItemDao getLogItemDao() {
        return logItemDao;
    }

    public MediaDao getMediaDao() {
        return mediaDao;
    }

    public ProgramScreenDao getProgramScreenDao() {
        return programScreenDao;
    }

    public ProgramSheetDao getProgramSheetDao() {
        return programSheetDao;
    }

    public ProgramWindowDao getProgramWindowDao() {
        return programWindowDao;
    }

}
