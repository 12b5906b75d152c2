/*
 * Cloud payload describing a named program sheet: a list of screens plus integer lists for play
 * counts, play times and use-play-times. Values are read through getters or the public fields,
 * since the class has no setters.
 */
package net.jalrotro.commander.model.cloud;

import java.util.List;

import net.jalrotro.commander.model.dbmodel.ProgramScreen;

public class CloudProgramSheet extends CloudDownload {
    public String name;

    public List<Integer> playCountList;
    public List<Integer> playTimeList;
    public List<Integer> usePlayTimeList;
    public List<ProgramScreen> programList;

    public String getName() {
        return name;
    }

    public List<Integer> getPlayCountList() {
        return playCountList;
    }

    public List<Integer> getPlayTimeList() {
        return playTimeList;
    }

    public List<ProgramScreen> getProgramList() {
        return programList;
    }

    public List<Integer> getUsePlayTimeList() {
        return usePlayTimeList;
    }
}
