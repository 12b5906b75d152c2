/*
 * Parses screen info from text and writes its layout and config to the receiving cards on the work
 * executor, reporting progress through posted events and optionally rebooting afterwards.
 */
package app.lorritro;

import app.cloud.cardinfo.DisplayController;
import app.controller.ReceiveCardController;
import app.log.AppExecutors;
import app.log.LogUtil;
import app.resources.StringResources;
import app.util.CommonUtils;

import led.sort.ByteUtils;

import net.jalrotro.commander.BaseApp;
import net.jalrotro.led.LedDataModel.ScreenInfo;

public class ScreenInfoSaver {

    /**
     * Read only when the background write ends; if set, the device reboots after a successful
     * write.
     */
    public static boolean reloadAfterSave = false;

    /** False when the text is no screen or the player has no card controller; else the save runs. */
    public static boolean saveScreenInfo(String str) {

        ScreenInfo screenInfo = ByteUtils.parseScreenInfo(str);

        ReceiveCardController controller = ReceiveCardController.getInstance();
        if (screenInfo == null || controller == null) {
            return false;
        }
        // The method returns true as soon as the job is queued; the result of the write is
        // reported only through posted events.
        AppExecutors.getInstance().workExecutor.execute(() -> {
            try {
                LogUtil.error("log_tag", "  SendDevicesScreenInfo   SendDevicesScreenInfo  SendDevicesScreenInfo ");
                CommonUtils.postEvent(BaseApp.getAppContext().getString(StringResources.start_save_rxc));
                // Layout is sent before config; if either throws, the success event and the reboot
                // are skipped and the exception text is posted instead.
                controller.sendScreenLayout(screenInfo);
                controller.sendScreenConfig(screenInfo);
                CommonUtils.postEvent(BaseApp.getAppContext().getString(StringResources.save_rxc_success));
                if (reloadAfterSave) {
                    DisplayController.getInstance().rebootDevice();
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.postEvent(String.valueOf(e));
            }
        });
        return true;
    }
}
