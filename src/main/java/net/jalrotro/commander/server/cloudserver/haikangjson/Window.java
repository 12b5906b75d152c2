/*
 * One layer, holding the sources shown in it.
 */
package net.jalrotro.commander.server.cloudserver.haikangjson;

import java.util.List;

public class Window {
    public List<Source> sources;
}
