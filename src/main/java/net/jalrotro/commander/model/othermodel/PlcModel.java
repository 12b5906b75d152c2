/*
 * A tree of named commands. Each node holds a command string, a hex flag and a baud rate, and
 * groups holds its child nodes of the same type.
 */
package net.jalrotro.commander.model.othermodel;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PlcModel {
    @Keep
    public String name;
    @Keep
    public String cmd;
    @Keep
    public boolean isHex;
    @Keep
    public List<PlcModel> groups;
    @Keep
    public int baudRate;

    public int getBaudRate() {
        return baudRate;
    }

    public String getCmd() {
        return cmd;
    }

    /**
     * Unlike PlayList.getMediaFiles, this returns the field as it is, so a node with no children
     * may give null.
     */
    public List<PlcModel> getGroups() {
        return groups;
    }

    public String getName() {
        return name;
    }

    public boolean isHex() {
        return isHex;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setGroups(List<PlcModel> groups) {
        this.groups = groups;
    }

    public void setHex(boolean hex) {
        isHex = hex;
    }

    public void setName(String name) {
        this.name = name;
    }

}
