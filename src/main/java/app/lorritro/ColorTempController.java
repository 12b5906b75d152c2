/*
 * Turns a colour-temperature index into red, green and blue gain coefficients and sends them to
 * the receiving cards, and on request stores the index and writes the same config to the cards.
 * applyTempColor fills the shared receiveCardConfig, and saveTempColor later sends that object, so
 * an apply has to come before a save for the saved values to match the index. The chosen index
 * lives in tempColor, which is seeded from preferences and reused by reapplyTempColor.
 */
package app.lorritro;

import app.controller.ReceiveCardController;
import app.log.AppExecutors;
import app.log.LogUtil;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.led.LedDataModel.ReceiveCardConfig;

public class ColorTempController {

    public static ColorTempController instance;
    public ReceiveCardController deviceController = ReceiveCardController.getInstance();

    /**
     * Lazily creates the single instance on the first call; every later call returns the same
     * object and its state.
     */
    public static ColorTempController getInstance() {
        if (instance == null) {
            instance = new ColorTempController();
        }
        return instance;
    }

    /**
     * Read once when the instance is built; 47 is the fallback when no value has been stored.
     */
    public int tempColor = PreferenceStore.getInstance().prefs.getInt("TEMP_COLOR", 47);

    public ReceiveCardConfig receiveCardConfig = new ReceiveCardConfig();

    public boolean applyTempColor(int index) {
        tempColor = index;
        // The index must be a key of rgbTable; the entry holds red, green and blue at positions 0,
        // 1 and 2.
        int[] tempColorInts = Consts.ColorTemp.rgbTable.get(tempColor);

        float coe = 2.8f;
        // Each component is divided by 255, raised to the power 2.8 and scaled by 0x8000: 255
        // gives 32768, 128 gives about 0.1452 × 32768 ≈ 4757, and 0 gives 0.
        int colorR = (int) (Math.pow((float) tempColorInts[0] / 255.0f, coe) * 0x8000);
        int colorG = (int) (Math.pow((float) tempColorInts[1] / 255.0f, coe) * 0x8000);
        int colorB = (int) (Math.pow((float) tempColorInts[2] / 255.0f, coe) * 0x8000);

        receiveCardConfig.TempAdjEn = 1;
        receiveCardConfig.TempCoeR = colorR;
        receiveCardConfig.TempCoeG = colorG;
        receiveCardConfig.TempCoeB = colorB;

        // Uses the same -1, 0 arguments as saveTempColor; the controller's result is returned as
        // is.
        return deviceController.sendBoxAdjust(-1, 0, receiveCardConfig);
    }

    /**
     * Runs applyTempColor on the work executor but blocks on the future, so the caller still
     * waits; false comes back if the task throws or the wait is interrupted.
     */
    public boolean applyTempColorAsync(int index) {
        tempColor = index;
        Future<Boolean> future = AppExecutors.getInstance().workExecutor.submit(
                () -> applyTempColor(tempColor)
        );
        try {
            return future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void saveTempColor() {
        PreferenceStore.getInstance().prefs.edit().putInt("TEMP_COLOR", tempColor).apply();
        // The index is stored first, then the card writes run on the work executor; the && chain
        // stops at the first call that returns false, and the result is only logged.
        AppExecutors.getInstance().workExecutor.execute(
                () -> {
                    // Written to flash the way ReceiveCardController.updateBoxAdjust does.
                    boolean res = deviceController.sendModeFlag(-1, 0, false) && deviceController.sendCardMask(-1, 0, 0x100)
                            && deviceController.sendBoxAdjustOffset(-1, 0, receiveCardConfig) && deviceController.sendModeFlag(-1, 0, true);
                    LogUtil.error("log_spi", "saved  " + res);
                });
    }

    public void reapplyTempColor() {
        applyTempColor(tempColor);
    }
}
