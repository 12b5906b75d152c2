/*
 * Pairs a main schedule list with a second one. The constructor and setters store the given list
 * references, not copies, so later changes to those lists show through the getters.
 */
package net.jalrotro.commander.model.othermodel;

import java.util.List;

public class SplitScheduleList {

    public List<ScheduleData> mainScheduleList;

    public List<ScheduleData> secondScheduleList;

    public SplitScheduleList(List<ScheduleData> mainScheduleList, List<ScheduleData> secondScheduleList) {
        this.mainScheduleList = mainScheduleList;
        this.secondScheduleList = secondScheduleList;
    }

    public List<ScheduleData> getMainScheduleList() {
        return mainScheduleList;
    }

    public List<ScheduleData> getSecondScheduleList() {
        return secondScheduleList;
    }

    public void setMainScheduleList(List<ScheduleData> mainScheduleList) {
        this.mainScheduleList = mainScheduleList;
    }

    public void setSecondScheduleList(List<ScheduleData> secondScheduleList) {
        this.secondScheduleList = secondScheduleList;
    }
}
