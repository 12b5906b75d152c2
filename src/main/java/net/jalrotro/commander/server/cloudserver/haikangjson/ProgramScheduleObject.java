/*
 * Named task holding the list of scheduled programs.
 */
package net.jalrotro.commander.server.cloudserver.haikangjson;

import java.util.List;

public class ProgramScheduleObject {
    public String _id;
    public String name;
    public List<ProgramScheduleItem> items;
}
