/*
 * Shared base of the cloud payloads in this package, carrying a command identifier string and an
 * integer id through public fields and accessors.
 */
package net.jalrotro.commander.model.cloud;

public class CloudDownload {
    public String command_id;
    public int id;

    public String getCommand_id() {
        return command_id;
    }

    public int getId() {
        return id;
    }

    public void setCommand_id(String command_id) {
        this.command_id = command_id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
