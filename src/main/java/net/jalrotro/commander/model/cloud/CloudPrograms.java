/*
 * Cloud payload that adds only a list of program screens to the inherited command id and id.
 */
package net.jalrotro.commander.model.cloud;

import java.util.List;

import net.jalrotro.commander.model.dbmodel.ProgramScreen;

public class CloudPrograms extends CloudDownload {
    public List<ProgramScreen> programList;

    public List<ProgramScreen> getProgramList() {
        return programList;
    }

    public void setProgramList(List<ProgramScreen> programList) {
        this.programList = programList;
    }
}
