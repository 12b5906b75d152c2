/*
 * Converts brightness schedules between the stored settings list and the cloud JSON shape.
 * convert2Third builds this object from the stored entries with action code 9, and convert turns a
 * received object back into ScheduleData entries.
 */
package net.jalrotro.commander.server.cloudserver.haikangjson;

import app.lorritro.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.model.othermodel.ScheduleData;

public class BrightScheduleAll {
    public List<BrightScheduleItem> items;
    public int defaultBrightness;

    public static BrightScheduleAll convert2Third() {
        BrightScheduleAll all = new BrightScheduleAll();
        all.items = new ArrayList<>();
        for (ScheduleData data : PreferenceStore.getInstance().getSettingScheduleList()) {
            if (data.getAction() == 9) {
                // Each matching entry overwrites the shared default, so when there are several
                // entries the default of the last one wins.
                all.defaultBrightness = data.getDefaultValue();
                BrightScheduleItem item = new BrightScheduleItem();
                item.brightness = data.getValue();
                item.schedules = new ArrayList<>();
                item.schedules.add(TimeSchedule.convert2Third(data));
                all.items.add(item);
            }
        }

        return all;
    }

    public List<ScheduleData> convert() {
        List<ScheduleData> list = new ArrayList<>();
        for (BrightScheduleItem item : items) {
            if (!item.schedules.isEmpty()) {
                // Only the first schedule of an item is used, and items with an empty schedule
                // list are skipped.
                ScheduleData data = item.schedules.get(0).convert();
                data.setAction(9);
                data.setValue(item.brightness);
                data.setDefaultValue(defaultBrightness);
                list.add(data);
            }
        }
        return list;
    }
}
