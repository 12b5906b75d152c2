/*
 * One brightness level and the time schedules in which it applies.
 */
package net.jalrotro.commander.server.cloudserver.haikangjson;

import java.util.List;

public class BrightScheduleItem {
    public int brightness;
    public List<TimeSchedule> schedules;
}
