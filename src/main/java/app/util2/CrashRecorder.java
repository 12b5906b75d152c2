package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import net.jalrotro.commander.BaseApp;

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
