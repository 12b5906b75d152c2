/*
 * One scheduled program, holding the program itself and the time slots it plays in.
 */
package net.jalrotro.commander.server.cloudserver.haikangjson;

import java.util.List;

public class ProgramScheduleItem {
    public ProgramItem _program;
    public String _id;
    public int priority;
    public int repeatTimes;
    public List<TimeSchedule> schedules;

}
