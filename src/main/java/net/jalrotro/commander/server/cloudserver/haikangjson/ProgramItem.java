/*
 * One program as received in JSON, with its identity, canvas size and window layers.
 */
package net.jalrotro.commander.server.cloudserver.haikangjson;

import java.util.List;

public class ProgramItem {
    public String _id;
    public String name;
    public int version;
    public int width;
    public int height;
    public List<Window> layers;

}
