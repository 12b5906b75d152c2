/*
 * Cloud payload for setting a playlist: screens, schedule entries, a level and an append flag,
 * each a public field with accessors.
 */
package net.jalrotro.commander.model.cloud;

import java.util.List;

import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.othermodel.ScheduleData;

public class CloudSetPlaylist extends CloudDownload {
    /**
     * The accessor pair for this flag is isAppend() and setAppend(), matching the bean style for
     * booleans.
     */
    public boolean isAppend;

    public int getLevel() {
        return level;
    }

    public List<ProgramScreen> getProgramList() {
        return programList;
    }

    /**
     * Stays 0 unless setLevel is called.
     */
    public int level = 0;
    public List<ProgramScreen> programList;

    public List<ScheduleData> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<ScheduleData> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public List<ScheduleData> scheduleList;

    public boolean isAppend() {
        return isAppend;
    }

    public void setAppend(boolean append) {
        isAppend = append;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setProgramList(List<ProgramScreen> programList) {
        this.programList = programList;
    }
}
