package net.jalrotro.commander.server.serialport;

import android.app.Instrumentation;
import android.view.KeyEvent;

/**
 * Commands of the KS9x9 front panel; only the step the HTTP route toPlay shares with it is here.
 */
public class Ks9x9SerialDataHandler {

    /** The player is the device's home screen, so a HOME key press brings it back to the front. */
    public static void toPlayActivity() {
        new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_HOME);
    }
}
