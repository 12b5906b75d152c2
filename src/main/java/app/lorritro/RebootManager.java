/*
 * Schedules a once-a-day device reboot through a Handler message with code 3215. The handler
 * reboots through DisplayController unless Consts.useWatchdog is set. When it is set,
 * setAutoReboot writes the setting to the watchdog system properties instead.
 */
package app.lorritro;

import app.util.CommonUtils;

import android.os.Handler;

import app.cloud.cardinfo.DisplayController;

import java.text.ParseException;
import java.util.Date;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.model.othermodel.ScheduleData;

public class RebootManager {
    public static RebootManager instance;

    public Handler rebootHandler = new Handler(msg -> {
        if (!Consts.useWatchdog) {
            DisplayController.getInstance().rebootDevice();
            return false;
        }else {
            return false;
        }
    });
    public void scheduleReboot() {
        // Drops any pending reboot first, so repeated calls never leave two timers, and turning
        // auto reboot off cancels the old one.
        rebootHandler.removeMessages(3215);
        PreferenceStore prefs = PreferenceStore.getInstance();
        if(!prefs.isAutoReboot()) return;
        long now = System.currentTimeMillis();
        String nowDate = ScheduleData.dateSdf.format(now);

        try {
            // Today's date plus REBOOT_TIME, moved 24 hours later. At 10:00 with 02:00:00 the
            // delay is 16 hours; at 01:00 it is 25 hours, so the reboot never falls on the same
            // day.
            Date date = ScheduleData.hourSdf.parse(nowDate + " " + prefs.prefs.getString("REBOOT_TIME", "02:00:00"));
            // 在次日的重启时间触发
            long scheduleTime = date.getTime() + 24 * 60 * 60 * 1000 - now;

            rebootHandler.sendEmptyMessageDelayed(3215, scheduleTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    public void setAutoReboot(boolean isAuto,String time) {
        PreferenceStore prefs = PreferenceStore.getInstance();
        prefs.prefs.edit().putBoolean("AUTO_REBOOT",isAuto).apply();
        prefs.prefs.edit().putString("REBOOT_TIME",time).apply();
        rebootHandler.removeMessages(3215);
        scheduleReboot();
        if (Consts.useWatchdog) {
            CommonUtils.setSystemProperty("persist.sys.watchdog.reset", isAuto?"1":"0");
            CommonUtils.setSystemProperty("persist.sys.watchdog.resettime",time);
        }
    }
}
