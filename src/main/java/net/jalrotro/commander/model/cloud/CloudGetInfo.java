/*
 * Snapshot set entirely through its constructor: a device, a time, a status, a program name, a
 * brightness value and an uptime value, all held in public fields without accessors.
 */
package net.jalrotro.commander.model.cloud;

import net.jalrotro.commander.model.othermodel.Device;

public class CloudGetInfo {
    public CloudGetInfo(Device device, long time, int status, String programName, int bright, long uptimeMills) {
        this.device = device;
        this.time = time;
        this.status = status;
        this.programName = programName;
        this.bright = bright;
        this.uptimeMills = uptimeMills;
    }

    public Device device;
    public long time;
    public int status;
    public String programName;
    public int bright;
    public long uptimeMills;
}
