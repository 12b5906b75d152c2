/*
 * Converts one time slot between ScheduleData and the JSON shape. Date separators change between /
 * and -, and times change between the stored form such as 08:30:00 and the five-character form
 * 08:30.
 */
package net.jalrotro.commander.server.cloudserver.haikangjson;

import net.jalrotro.commander.model.othermodel.ScheduleData;

public class TimeSchedule {

    public String startDate;
    public String endDate;
    public String startTime;
    public String endTime;

    public String dateType;
    public String timeType;
    public String filterType;

    public int[] weekFilter;

    public static TimeSchedule convert2Third(ScheduleData data) {
        TimeSchedule schedule = new TimeSchedule();
        // Dates are copied only when the date limit is on. Otherwise they stay null, which convert
        // reads as no date limit.
        if (data.isDateLimit()) {
            schedule.startDate = data.getDateStart().replace("/", "-");
            schedule.endDate = data.getDateEnd().replace("/", "-");
        }
        if (data.isWeekLimit()) {
            schedule.weekFilter = data.getWeekLimitArr();
        }
        // Keeps the first five characters, so 08:30:00 becomes 08:30; the stored time must have at
        // least five characters.
        schedule.startTime = data.getStartTime().substring(0, 5);
        schedule.endTime = data.getEndTime().substring(0, 5);
        return schedule;
    }

    public ScheduleData convert() {
        ScheduleData data = new ScheduleData();

        // Both dates must be present, so a lone start or end date is dropped.
        if (startDate != null && endDate != null) {
            data.setDateLimit(true);
            data.setDateStart(startDate.replace("-", "/"));
            data.setDateEnd(endDate.replace("-", "/"));
        }

        if (weekFilter != null && weekFilter.length != 0) {
            data.setWeekLimit(true);
            for (int i : weekFilter) {
                // Each weekFilter value is shifted up by one before setWeekCheck, so [0, 6] checks
                // 1 and 7.
                data.setWeekCheck(i + 1);
            }
        }

        data.setStartTime(startTime + ":00");
        data.setEndTime(endTime + ":00");

        return data;
    }
}
