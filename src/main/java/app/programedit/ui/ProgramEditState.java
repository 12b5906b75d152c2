/*
 * Holds the program screen being edited and its windows in static fields shared by the editor's
 * listeners. Setting a new screen also empties the window list.
 */
package app.programedit.ui;

import java.util.LinkedList;
import java.util.List;

import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;

public class ProgramEditState {

    public static List<ProgramWindow> windows = new LinkedList<>();
    public static ProgramScreen screen;

    public static void setScreen(ProgramScreen screen) {
        ProgramEditState.screen = screen;
        windows.clear();
    }

}
