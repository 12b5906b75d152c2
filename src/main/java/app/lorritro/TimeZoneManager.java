package app.lorritro;

import android.app.AlarmManager;
import android.content.Context;

import app.log.LogUtil;

import java.util.TimeZone;

import net.jalrotro.commander.BaseApp;

/**
 * The player's time zone: read from the default zone, set through AlarmManager (the system-wide zone, which a
 * system app may change) and for this process.
 */
public class TimeZoneManager {
    public static TimeZoneManager instance;

    public static synchronized TimeZoneManager getInstance() {
        if (instance == null) {
            instance = new TimeZoneManager();
        }
        return instance;
    }

    public String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /** Sets the zone by its id (for example "Asia/Shanghai"); an unknown id is ignored. */
    public void setTimeZone2(String timeZoneId) {
        if (timeZoneId == null || !java.util.Arrays.asList(TimeZone.getAvailableIDs()).contains(timeZoneId)) {
            LogUtil.warn("log_tag", "unknown time zone " + timeZoneId);
            return;
        }
        try {
            AlarmManager alarmManager = (AlarmManager) BaseApp.getAppContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.setTimeZone(timeZoneId);
        } catch (Exception e) {
            LogUtil.error("log_tag", "setTimeZone: " + e);
        }
        TimeZone.setDefault(TimeZone.getTimeZone(timeZoneId));
    }
}
