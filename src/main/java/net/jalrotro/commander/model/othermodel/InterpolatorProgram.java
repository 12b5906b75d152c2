/*
 * Pairs one ProgramSheet with a long start time, set together by the constructor and later through
 * the public fields or setters. Nothing is checked, so sheet may be null and startTime may hold
 * any long value.
 */
package net.jalrotro.commander.model.othermodel;

import net.jalrotro.commander.model.dbmodel.ProgramSheet;

public class InterpolatorProgram {
    //节目
    public ProgramSheet sheet;

    public long startTime;


    public InterpolatorProgram(ProgramSheet sheet, long startTime) {
        this.sheet = sheet;
        this.startTime = startTime;
    }

    public ProgramSheet getSheet() {
        return sheet;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setSheet(ProgramSheet sheet) {
        this.sheet = sheet;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
