package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import app.log.LogUtil;

public class CrashRecorder {

    public static CrashRecorder instance;
    public SharedPreferences prefs;

    public static CrashRecorder getInstance() {
        synchronized (CrashRecorder.class) {
            if (instance == null) {
                instance = new CrashRecorder();
            }
        }
        return instance;
    }

    public static boolean installed;

    /**
     * The crash handler: a thread that dies of an uncaught exception leaves its stack trace in the log folder as
     * &lt;time&gt;.error.log (which the player's logs route lists) and its time in CRASH_TIMES; then the handler
     * that was there before takes over.
     */
    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            long time = System.currentTimeMillis();
            Consts.Dirs.logDir.mkdirs();
            try (PrintWriter out = new PrintWriter(new File(Consts.Dirs.logDir, time + ".error.log"))) {
                e.printStackTrace(out);
            } catch (IOException ignored) {
            }
            getInstance().addCrashTime(time);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    public CrashRecorder() {
        prefs = BaseApp.getAppContext().getSharedPreferences("P2_BASE", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Appends to a comma-separated list under CRASH_TIMES, with no comma before the first entry:
     * 100, then 200, gives "100,200". commit() writes synchronously, so the entry is stored when
     * this returns.
     */
    public void addCrashTime(long time) {
        LogUtil.error("log_tag", "addCrashTime  " + time);
        String s = prefs.getString("CRASH_TIMES", "");
        if (TextUtils.isEmpty(s)) {
            s = String.valueOf(time);
        } else {
            s = s + "," + time;
        }
        prefs.edit().putString("CRASH_TIMES", s).commit();
    }

}
