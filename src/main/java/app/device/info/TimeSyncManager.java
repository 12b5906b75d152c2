package app.device.info;

import app.util.CommonUtils;

import java.util.List;

import app.display.control.DisplayController;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;

/**
 * Player-side helpers of the HTTP routes: hands a newly set system time to the display board's
 * clock, shows a message on the player screen and checks an uploaded program screen.
 */
public class TimeSyncManager {

    /** Called after the system time changed, so the board's clock follows it (if the board link is up). */
    public static void syncTime() {
        if (DisplayController.instance == null) return;
        DisplayController.getInstance().backend.setGpsTime(System.currentTimeMillis());
    }

    /** The player screen shows the message strings posted on the event bus. */
    public static void showMessage(String message) {
        CommonUtils.postEvent(message);
    }

    /** A screen without windows has nothing to play; with showMessage the reason is shown on the player. */
    public static boolean checkProgram(ProgramScreen screen, boolean showMessage) {
        List<ProgramWindow> windows = screen.getWindows();
        if (windows == null || windows.isEmpty()) {
            if (showMessage) {
                showMessage("program has no window");
            }
            return false;
        }
        return true;
    }
}
