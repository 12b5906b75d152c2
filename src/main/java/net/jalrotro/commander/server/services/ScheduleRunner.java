package net.jalrotro.commander.server.services;

import app.cloud.cardinfo.DisplayController;
import app.device.info.ProgramManager;
import app.log.LogUtil;
import app.lorritro.PreferenceStore;
import g.a.b.k.logging.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.jalrotro.commander.model.dbmodel.Program;
import net.jalrotro.commander.model.othermodel.ScheduleData;

/**
 * The player's play and settings schedules: stores the lists (PreferenceStore) and, from the player's start, carries
 * out the ones that run. Each second the entries in time ({@link ScheduleData#isCurScheduleInTime}) are applied: a
 * program entry of the merged lists (the second list split around the first, {@link ScheduleData#mergeSchedule})
 * plays its program, a settings entry sets brightness, volume, screen, input or relays once on its day.
 * The HTTP routes, the cloud commands and the USB setting file all go through these methods.
 */
public class ScheduleRunner {
    private static ScheduleRunner instance;

    private ScheduledExecutorService timer;
    /** The program entry last played, so one entry plays its program once while it lasts. */
    private String playedKey;
    /** The settings entries already applied, by day, action, start and value. */
    private final Set<String> appliedKeys = new HashSet<>();

    public static synchronized ScheduleRunner getInstance() {
        if (instance == null) {
            instance = new ScheduleRunner();
        }
        return instance;
    }

    /** Starts carrying out the stored schedules that run (called at the player's start). */
    public synchronized void start() {
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "schedule");
                thread.setDaemon(true);
                return thread;
            });
            timer.scheduleWithFixedDelay(this::tick, 0, 1, TimeUnit.SECONDS);
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
    }

    /** Stores the play schedule and runs it. */
    public synchronized void storeProgramSchedule(List<ScheduleData> list) {
        PreferenceStore.getInstance().setScheduleList(list);
        setProgramScheduleRunning(true);
    }

    /** Stores the second play schedule (split around the first one) and runs both. */
    public synchronized void storeSecondProgramSchedule(List<ScheduleData> list) {
        PreferenceStore.getInstance().setSecondScheduleList(list);
        setProgramScheduleRunning(true);
    }

    /** Stores the settings schedule and runs it. */
    public synchronized void storeSettingSchedule(List<ScheduleData> list) {
        PreferenceStore.getInstance().setSettingScheduleList(list);
        setSettingScheduleRunning(true);
    }

    /** Starts or stops the play schedule; the lists stay. */
    public synchronized void setProgramScheduleRunning(boolean running) {
        PreferenceStore.getInstance().setScheduleProgramRunning(running);
        playedKey = null;
    }

    /** Starts or stops the settings schedule; the list stays. */
    public synchronized void setSettingScheduleRunning(boolean running) {
        PreferenceStore.getInstance().setScheduleSettingRunning(running);
        appliedKeys.clear();
    }

    /** The two play lists as carried out: the second split around the first. */
    public static List<ScheduleData> getMergedProgramSchedule() {
        PreferenceStore store = PreferenceStore.getInstance();
        return ScheduleData.mergeSchedule(store.getScheduleList(), store.getSecondScheduleList());
    }

    synchronized void tick() {
        try {
            long now = System.currentTimeMillis();
            PreferenceStore store = PreferenceStore.getInstance();
            if (store.isScheduleProgram()) {
                runProgramSchedule(now);
            }
            if (store.isScheduleSetting()) {
                runSettingSchedule(store.getSettingScheduleList(), now);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void runProgramSchedule(long now) {
        for (ScheduleData data : getMergedProgramSchedule()) {
            if (data.getAction() == ScheduleData.ACTION_PROGRAM && data.isCurScheduleInTime(now)) {
                String key = data.scheduleStartTime + "/" + data.getId();
                if (!key.equals(playedKey)) {
                    Program program = ProgramManager.getInstance().findProgram(data.getId());
                    if (program != null) {
                        ProgramManager.getInstance().play(program, false);
                    }
                    playedKey = key;
                }
                return;
            }
        }
    }

    private void runSettingSchedule(List<ScheduleData> list, long now) {
        List<ScheduleData> sorted = new ArrayList<>(list);
        Collections.sort(sorted);
        for (ScheduleData data : sorted) {
            if (data.isCurScheduleInTime(now)) {
                String key = data.scheduleStartTime + "/" + data.getAction() + "/" + data.getValue();
                if (appliedKeys.add(key)) {
                    apply(data);
                }
            }
        }
    }

    /** One settings entry, through the calls the setting routes use. */
    private static void apply(ScheduleData data) {
        LogUtil.info("log_tag", "schedule " + data);
        DisplayController display = DisplayController.getInstance();
        LogHelper.LogSource source = LogHelper.taskSource;
        int value = data.getValue();
        switch (data.getAction()) {
            case ScheduleData.ACTION_BRIGHT:
                display.setBrightnessAndPatternsWithCallback(value, source);
                break;
            case ScheduleData.ACTION_VOLUME:
                display.setVolumeWithCallback(value / 100f, source);
                break;
            case ScheduleData.ACTION_SCREEN_OFF:
                display.setLcdStateWithCallback(false, source);
                break;
            case ScheduleData.ACTION_SCREEN_ON:
                display.setLcdStateWithCallback(true, source);
                break;
            case ScheduleData.ACTION_SOURCE_CHANGE:
                display.setSignalInputWithCallback(value, source);
                break;
            case ScheduleData.ACTION_RELAY_OFF:
            case ScheduleData.ACTION_RELAY_ON: {
                // Bits 0-7: the multi-function card's relays; bits 8-10: the px30 switches
                int flags = DisplayController.getRelayFlags();
                int next = data.getAction() == ScheduleData.ACTION_RELAY_ON ? flags | value : flags & ~value;
                if ((value & 0xff) != 0) {
                    DisplayController.setMultiRelay((byte) next);
                }
                if ((value >> 8) != 0) {
                    DisplayController.writeRelayMask((byte) (next >> 8));
                }
                break;
            }
            default:
                break;
        }
    }
}
