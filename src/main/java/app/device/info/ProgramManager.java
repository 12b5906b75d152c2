package app.device.info;

import app.lorritro.PreferenceStore;
import g.a.b.k.logging.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.jalrotro.commander.model.db.dao.DBManager;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.Program;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;

import org.greenrobot.eventbus.EventBus;

/**
 * The player's programs (screens and sheets) as kept in the database, with the one playing. programList holds both
 * kinds; pendingDeleteProgramIds lists the screens oldest first, the order MediaCache deletes them in when space
 * runs out.
 */
public class ProgramManager {
    public static ProgramManager instance;

    public final List<Program> programList = new CopyOnWriteArrayList<>();
    public final List<String> pendingDeleteProgramIds = new CopyOnWriteArrayList<>();
    public Program currentProgram;

    public static synchronized ProgramManager getInstance() {
        if (instance == null) {
            instance = new ProgramManager();
            instance.reload();
        }
        return instance;
    }

    /** Like getInstance: the manager, loaded from the database on first use. */
    public static ProgramManager requireInstance() {
        return getInstance();
    }

    public synchronized void reload() {
        DBManager db = DBManager.instance();
        programList.clear();
        List<ProgramScreen> screens = db.getProgramScreenList();
        if (screens != null) {
            programList.addAll(screens);
            for (ProgramScreen screen : screens) {
                if (!pendingDeleteProgramIds.contains(screen.getId())) {
                    pendingDeleteProgramIds.add(screen.getId());
                }
            }
        }
        List<ProgramSheet> sheets = db.getProgramSheetList();
        if (sheets != null) {
            programList.addAll(sheets);
        }
        currentProgram = db.getCurPlayProgram();
    }

    /** The screen programs; typed by the caller as Program or ProgramScreen. */
    @SuppressWarnings("unchecked")
    public <T extends Program> List<T> getPrograms() {
        List<T> list = new ArrayList<>();
        for (Program program : programList) {
            if (program instanceof ProgramScreen) {
                list.add((T) program);
            }
        }
        return list;
    }

    public List<ProgramScreen> getAllPrograms() {
        return getPrograms();
    }

    public List<ProgramScreen> getProgramList() {
        return getPrograms();
    }

    public List<ProgramSheet> getProgramSheets() {
        List<ProgramSheet> list = new ArrayList<>();
        for (Program program : programList) {
            if (program instanceof ProgramSheet) {
                list.add((ProgramSheet) program);
            }
        }
        return list;
    }

    public Program findProgram(String id) {
        for (Program program : programList) {
            if (program.getId() != null && program.getId().equals(id)) {
                return program;
            }
        }
        return null;
    }

    public ProgramScreen findScreen(String id) {
        Program program = findProgram(id);
        return program instanceof ProgramScreen ? (ProgramScreen) program : null;
    }

    /** True when a program other than the one with this id already has the name. */
    public boolean isNameRepeat(String id, String name) {
        for (Program program : programList) {
            if (name != null && name.equals(program.getName()) && (id == null || !id.equals(program.getId()))) {
                return true;
            }
        }
        return false;
    }

    /** checkRepeatNames: whether the name is taken by a program other than the one with id first. */
    public boolean containsName(String first, String name) {
        return isNameRepeat(first, name);
    }

    /** A new screen of width x height with one full-size window that plays only media. */
    public static ProgramScreen createProgram(int width, int height, Media media) {
        ProgramScreen screen = new ProgramScreen();
        screen.setId(UUID.randomUUID().toString());
        screen.setWidth(width);
        screen.setHeight(height);
        screen.setName(media.getName() == null ? "program" : media.getName());
        ProgramWindow window = new ProgramWindow();
        window.setId(UUID.randomUUID().toString());
        window.setWidth(width);
        window.setHeight(height);
        List<Media> medias = new ArrayList<>();
        medias.add(media);
        window.setMediaList(medias);
        List<ProgramWindow> windows = new ArrayList<>();
        windows.add(window);
        screen.setWindows(windows);
        return screen;
    }

    public void saveScreen(ProgramScreen screen, boolean first) {
        DBManager.instance().saveProgram(screen, first);
        replace(screen);
        pendingDeleteProgramIds.remove(screen.getId());
        pendingDeleteProgramIds.add(screen.getId());
    }

    /** A screen of a sheet being played is stored like any uploaded screen. */
    public void sendScreen(ProgramScreen screen, boolean first) {
        saveScreen(screen, first);
    }

    public void saveSheet(ProgramSheet sheet, boolean first) {
        DBManager.instance().saveProgram(sheet, first);
        replace(sheet);
    }

    public synchronized void replace(Program program) {
        Program old = findProgram(program.getId());
        if (old != null) {
            programList.remove(old);
        }
        programList.add(program);
    }

    /**
     * Makes a program (a screen or a sheet) the playing one: its play flag set and every other one cleared in the
     * store, the schedule's play stopped, and the player screen told through PlayEvent.
     */
    public void play(Program program) {
        play(program, true);
    }

    /** The play step; the schedule's own plays (stopSchedule false) leave the schedule running. */
    public synchronized void play(Program program, boolean stopSchedule) {
        for (Program other : programList) {
            if (other.isPlay() && !other.getId().equals(program.getId())) {
                other.setPlay(false);
                DBManager.instance().updateProgram(other);
            }
        }
        program.setPlay(true);
        DBManager.instance().updateProgram(program);
        replace(program);
        currentProgram = program;
        if (stopSchedule) {
            PreferenceStore.getInstance().setScheduleProgramRunning(false);
        }
        EventBus.getDefault().post(new PlayEvent(program));
    }

    /** Posted when a program becomes the playing one; the player screen shows it. */
    public static class PlayEvent {
        public final Program program;

        public PlayEvent(Program program) {
            this.program = program;
        }
    }

    public void deleteProgram(Program program) {
        if (program instanceof ProgramSheet) {
            DBManager.instance().deleteProgramSheetById(program.getId());
        } else {
            DBManager.instance().deleteProgramScreenById(program.getId());
        }
        programList.remove(program);
        pendingDeleteProgramIds.remove(program.getId());
        if (currentProgram != null && currentProgram.getId() != null && currentProgram.getId().equals(program.getId())) {
            currentProgram = null;
        }
    }

    public void deleteProgram(Program program, LogHelper.LogSource source) {
        deleteProgram(program);
        LogHelper.saveLog("删除节目", program.getName(), source);
    }

    public void renameProgram(Program program, String name, LogHelper.LogSource source) {
        String oldName = program.getName();
        program.setName(name);
        DBManager.instance().updateProgram(program);
        LogHelper.saveLog("重命名节目", oldName + " -> " + name, source);
    }
}
