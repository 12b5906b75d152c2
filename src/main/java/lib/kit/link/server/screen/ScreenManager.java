package lib.kit.link.server.screen;

import app.util.CommonUtils;

/**
 * Player screen helpers used by LocalService. acquire/release add and remove a status-blink
 * interval (ms) on the card link while a USB stick is read, as CloudSocketManager does with 500
 * while the cloud is connected. The controller switches the panel power and stores the output
 * resolution in the properties the setResolution route writes, which take effect after a reboot.
 */
public class ScreenManager {
    public static ScreenManager instance;

    public final Controller controller = new Controller();

    public static synchronized ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void acquire(int interval) {
        if (app.display.control.DisplayController.instance != null) {
            app.display.control.DisplayController.instance.addInterval(interval);
        }
    }

    public void release(int interval) {
        if (app.display.control.DisplayController.instance != null) {
            app.display.control.DisplayController.instance.removeInterval(interval);
        }
    }

    public static class Controller {
        /** 1 turns the panel on, 0 off. */
        public void setPower(int power) {
            app.cloud.cardinfo.DisplayController.getInstance().setLcdState(power == 1);
        }

        public void setResolution(String width, String height, String hz) {
            CommonUtils.setSystemProperty("persist.sys.resolution.hz", hz);
            CommonUtils.setSystemProperty("persist.sys.resolution.width", width);
            CommonUtils.setSystemProperty("persist.sys.resolution.height", height);
        }
    }
}
