/*
 * Turns a cloud request carrying screens, optional play counts and a start time into an
 * InterpolatorProgram. convertTo wraps the screens in a new ProgramSheet, builds the sheet's three
 * per-entry integer lists from playCount, and pairs the sheet with startTime.
 */
package net.jalrotro.commander.model.cloud;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.othermodel.InterpolatorProgram;

public class CloudInterpolator extends CloudDownload {
    /**
     * Each call gives a sheet with a fresh random id and the same fixed name, and both time lists
     * are zero for every entry.
     */
    public InterpolatorProgram convertTo() {
        ProgramSheet programSheet = new ProgramSheet();
        programSheet.setProgramlist(programList);
        List<Integer> pps = new ArrayList<>();
        List<Integer> upts = new ArrayList<>();
        List<Integer> pcs = new ArrayList<>();
        // Without play counts, every program plays once
        if (playCount == null) {
            // This assigns the field itself, so later calls reuse the array; three screens give
            // [1,1,1].
            playCount = new int[programList.size()];
            Arrays.fill(playCount, 1);
        }

        // List lengths follow playCount, not programList; counts [2,5] give play times [0,0],
        // use-play-times [0,0] and play counts [2,5].
        for (int pc : playCount) {
            pps.add(0);
            upts.add(0);
            pcs.add(pc);
        }
        programSheet.setUsePlayTimeList(pps);
        programSheet.setPlayCountList(pcs);
        programSheet.setPlayTimeList(upts);
        programSheet.setId(UUID.randomUUID().toString());
        programSheet.setName("播单");
        return new InterpolatorProgram(programSheet, startTime);
    }

    public List<ProgramScreen> programList;
    public int[] playCount;
    public long startTime;

    public int[] getPlayCount() {
        return playCount;
    }

    public List<ProgramScreen> getProgramList() {
        return programList;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setPlayCount(int[] playCount) {
        this.playCount = playCount;
    }

    public void setProgramList(List<ProgramScreen> programList) {
        this.programList = programList;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
