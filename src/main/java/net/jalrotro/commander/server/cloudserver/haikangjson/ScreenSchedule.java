/*
 * Converts screen schedule entries with action code 10 between the stored settings list and the
 * cloud JSON shape. In each direction, one stored entry maps to one TimeSchedule.
 */
package net.jalrotro.commander.server.cloudserver.haikangjson;

import app.lorritro.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.model.othermodel.ScheduleData;

/**
 * 关屏
 */
public class ScreenSchedule {
    public List<TimeSchedule> schedules;

    public static ScreenSchedule convert2Third() {
        ScreenSchedule screenSchedule = new ScreenSchedule();
        screenSchedule.schedules = new ArrayList<>();
        for (ScheduleData data : PreferenceStore.getInstance().getSettingScheduleList()) {
            if (data.getAction() == 10) {
                screenSchedule.schedules.add(TimeSchedule.convert2Third(data));
            }
        }
        return screenSchedule;
    }

    public List<ScheduleData> convert() {
        List<ScheduleData> list = new ArrayList<>();
        for (TimeSchedule item : schedules) {
            ScheduleData data = item.convert();
            // Unlike brightness, every schedule becomes its own entry, and no value or default is
            // carried.
            data.setAction(10);
            list.add(data);
        }
        return list;
    }
}
