/*
 * Persists a schedule as JSON inside all.perf, a JSON map of string keys to string values; saving
 * merges one entry and rewrites the whole file.
 */
package app.util2;

import app.util.CommonUtils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.model.othermodel.ScheduleData;

public class ScheduleStore {
    public static ScheduleStore instance;
    public static File perfFile;

    public ScheduleStore() {
        // Dirs.init runs before configDir is read. perfFile is static but only set here, so it
        // stays null until getInstance has run.
        Consts.Dirs.init();

        perfFile = new File(Consts.Dirs.configDir, "all.perf");
    }

    public static ScheduleStore getInstance() {
        synchronized (ScheduleStore.class) {
            if (instance == null) {
                instance = new ScheduleStore();
            }
        }
        return instance;
    }

    public final Map<String, String> readPerfMap() {
        String s = CommonUtils.readFileToString(perfFile);
        Map<String, String> map = null;
        if (!TextUtils.isEmpty(s)) {
            map = CommonUtils.getGson().fromJson(s, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        return map;
    }

    public void saveSchedule(ScheduleData data) {
        String value = "";
        if (data != null) {
            value = CommonUtils.getGson().toJson(data);
        }

        Map<String, String> map = readPerfMap();
        // A missing or empty file starts a new map. Other keys already in the file are kept, and
        // null data stores an empty string.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("POWER_ON_OFF", value);
        String s = CommonUtils.getGson().toJson(map);
        CommonUtils.writeStringToFile(perfFile, s);
    }
}
