package net.jalrotro.commander.server.serialport.util;

import app.device.info.DeviceInfo;
import app.display.control.DisplayController;

import net.jalrotro.baseutil.consts.Consts;

/**
 * The A4 board (Consts.isA4): its front screen, told over the serial link through
 * KA4FrontScreenUtil, and its LCD, stepped one notch per call on a 0..100 scale and written to the
 * display link registers. Every call does nothing on other boards.
 */
public class A4Controller {
    public static final int LCD_STEPS = 100;
    /** Last device state sent: 0 normal, 0x04 low power, 0x08 screen off. */
    public static byte deviceState = 0;
    public static int lcdBright = LCD_STEPS;
    public static int lcdContrast = LCD_STEPS / 2;

    public static void sendDeviceStateWithScreenState(byte state) {
        deviceState = state;
        sendDeviceState();
    }

    public static void sendDeviceState() {
        if (!Consts.isA4) return;
        KA4FrontScreenUtil.sendDeviceState(deviceState);
    }

    public static void setLcdScreenOn(boolean on) {
        sendDeviceStateWithScreenState(on ? (byte) 0x00 : (byte) 0x08);
    }

    public static void sendResolution(int width, int height) {
        if (!Consts.isA4) return;
        KA4FrontScreenUtil.sendResolution(width, height);
    }

    public static void sendVolume() {
        if (!Consts.isA4) return;
        KA4FrontScreenUtil.sendVolume(Math.round(DeviceInfo.getInstance().getVolume() * 100));
    }

    /** Brightness in percent, shown on the front screen. */
    public static void sendBright(int brightness) {
        if (!Consts.isA4) return;
        KA4FrontScreenUtil.sendBright(brightness);
    }

    /** Brightness register value 0..255 of the LCD. */
    public static void sendUsbBright(byte value) {
        if (!Consts.isA4) return;
        lcdBright = Math.round((value & 0xFF) * LCD_STEPS / 255f);
        writeLcd(Consts.Register.BRIGHTNESS, lcdBright);
    }

    public static void sendLcdBrightUp() {
        stepBright(1);
    }

    public static void sendLcdBrightDown() {
        stepBright(-1);
    }

    public static void sendLcdContrastUp() {
        stepContrast(1);
    }

    public static void sendLcdContrastDown() {
        stepContrast(-1);
    }

    private static void stepBright(int step) {
        if (!Consts.isA4) return;
        lcdBright = Math.max(0, Math.min(LCD_STEPS, lcdBright + step));
        writeLcd(Consts.Register.BRIGHTNESS, lcdBright);
    }

    private static void stepContrast(int step) {
        if (!Consts.isA4) return;
        lcdContrast = Math.max(0, Math.min(LCD_STEPS, lcdContrast + step));
        writeLcd(Consts.Register.CONTRAST, lcdContrast);
    }

    private static void writeLcd(byte[] register, int level) {
        DisplayController link = DisplayController.instance;
        if (link == null) return;
        link.pushUsbFrame(register, new byte[]{(byte) Math.round(level * 255f / LCD_STEPS)});
    }
}
