/*
 * Turns percent brightness and contrast, screen on/off, low-power, input-source, collage geometry,
 * output timing, schedule and relay requests into register writes on a shared serial link object,
 * USB/SPI writes, broadcast intents and stored preferences. One lazily created instance registers
 * itself on the default EventBus, so posted FlashFrame.Resolution events reach
 * handleScreenSizeChange. Most setters queue writes on the link's writeExecutor, so the writes run
 * after the method returns, in the order they were queued. Reads use readAsync or queryAsync, and
 * several fall back to defaults when these return null. The device-state byte is 0x00 for open,
 * 0x08 for closed and 0x04 for low power; setLcdState and setLowPowerState write it, and the is*
 * queries read it back.
 */
package app.cloud.cardinfo;

import g.a.b.k.logging.LogHelper;
import g.a.b.k.player.IndexCounter;
import app.text.TextBuilder;
import app.controller.ReceiveCardController;
import app.device.info.DeviceInfo;
import app.display.usb.UsbSpiManager;
import app.log.AppExecutors;
import app.log.ByteArrayPool;
import app.log.LogUtil;
import app.lorritro.ColorTempController;
import app.lorritro.OverlayController;
import app.lorritro.PreferenceStore;
import app.util.CommonUtils;
import app.util2.ScheduleStore;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import protocol.frame.FlashFrame;
import protocol.frame.SetupFrame;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IPowerManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mstar.android.tv.TvCommonManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.model.beanModel.CollageBean;
import net.jalrotro.commander.model.beanModel.TempColorBean;
import net.jalrotro.commander.model.othermodel.ScheduleData;
import net.jalrotro.commander.server.serialport.util.A4Controller;

/**
 * Each *WithCallback method records the value and its LogSource through LogHelper, then calls the
 * matching plain setter.
 */
public class DisplayController {

    /**
     * Public and writable, so other code can replace the instance that getInstance hands out.
     */
    public static DisplayController instance;


    /**
     * Builds the instance on first use. The constructor is public, and any other instance built
     * with it also registers on EventBus and receives the same events.
     */
    public static synchronized DisplayController getInstance() {
        if (instance == null) {
            synchronized (DisplayController.class) {
                if (instance == null) {
                    instance = new DisplayController();
                }
            }
        }
        return instance;
    }
    /**
     * Stays null unless Consts.HAS_SERIAL_LINK is set. Some methods return early or return a
     * default when it is null. getSignalType, getCollageState, getInputSource, setCollageCells,
     * setCollageBounds, setResolution and writeSerialValue use it directly, so they need it set.
     */
    public app.display.control.DisplayController serialLink;


    /**
     * Reuses the shared link singleton and creates it with the application context if nobody has
     * yet, so both controllers talk through one link object.
     */
    public DisplayController() {
        if (Consts.HAS_SERIAL_LINK) {
            Context appContext = BaseApp.getAppContext();
            if (app.display.control.DisplayController.instance == null) {
                app.display.control.DisplayController.instance = new app.display.control.DisplayController(appContext);
            }
            serialLink = app.display.control.DisplayController.instance;
        }
        // EventBus.register throws for a subscriber that is already registered, so the check keeps
        // a repeated registration harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // Register values are 0..255, the API works in percent
    public int getBrightness() {
        // Returns 0 with no link. A failed read (null) falls back to the stored setup default, and
        // a read value is rounded back to percent: 128 gives 128 / 2.55 = 50.2, so 50; 255 gives
        // 100.
        if (serialLink == null) return 0;
        byte[] result = serialLink.readAsync(Consts.Register.BRIGHTNESS_READ, 1);
        if (result == null) {
            return getDefaultBrightness();
        } else {
            // The mask turns the signed byte into 0..255. For example (byte) 0xC8 is -56, which
            // becomes 200, then 78.4, so 78.
            int b = result[0] & 0xff;
            return Math.round(b / 2.55f);
        }
    }

    public int getContrast() {
        // Same rules as getBrightness: 0 with no link, the stored setup default on a failed read,
        // otherwise the register scaled from 0..255 to a rounded percent.
        if (serialLink == null) return 0;
        byte[] result = serialLink.readAsync(Consts.Register.CONTRAST_READ, 1);
        if (result == null) {
            return getDefaultContrast();
        }
        return Math.round((result[0] & 0xff) / 2.55f);
    }

    public void setBrightnessWithCallback(int brightness, LogHelper.LogSource source) {
        LogHelper.saveLog("", brightness + "", source);
        setBrightness(brightness);
    }

    /**
     * Logs only when the TV flag or the outer-screen flag is set, but applies the input in every
     * case.
     */
    public void setSignalInputWithCallback(int signalInput, LogHelper.LogSource source) {
        if (Consts.IS_MSTAR_TV) {
            LogHelper.saveLog("", signalInput + "", source);
        } else if (Consts.HAS_OUTER_SCREEN) {
            LogHelper.saveLog("", "" + (signalInput <= 3 ? new String[]{}[signalInput] : ""), source);
        }
        setSignalInput(signalInput);
    }

    public void setBrightnessAndPatternsWithCallback(int brightness, LogHelper.LogSource source) {
        LogHelper.saveLog("", brightness + "", source);
        setBrightnessAndPatterns(brightness);
    }

    public void sendPatternFramesWithCallback(int patternMode, LogHelper.LogSource source) {
        LogHelper.saveLog("", patternMode + "", source);
        sendPatternFrames(patternMode);
    }

    public void sendPatternFramesCompatWithCallback(int brightness, LogHelper.LogSource source) {
        LogHelper.saveLog("", brightness + "", source);
        sendPatternFramesCompat(brightness);
    }

    public void applyBrightnessWithCallback(int brightness, LogHelper.LogSource source) {
        LogHelper.saveLog("", brightness + "", source);
        applyBrightness(brightness);
    }

    /**
     * Sends the brightness register first and the flash pattern frames second. The argument goes
     * to both calls.
     */
    public void applyBrightness(int brightness) {
        setBrightness(brightness);
        sendPatternFrames(brightness);
    }

    public void rebootDeviceWithCallback(LogHelper.LogSource source) {
        // A reboot has no value, so the log entry carries null.
        LogHelper.saveLog("", null, source);
        rebootDevice();
    }

    public void setVolumeWithCallback(float volume, LogHelper.LogSource source) {
        LogHelper.saveLog("", volume + "", source);
        setVolume(volume);
    }

    public void setContrastWithCallback(int contrast, LogHelper.LogSource source) {
        LogHelper.saveLog("对比度", contrast + "", source);
        setContrast(contrast);
    }

    public void setLcdStateWithCallback(boolean open, LogHelper.LogSource source) {
        LogHelper.saveLog("", open ? "" : "", source);
        setLcdState(open);
    }

    /**
     * Percent is scaled to a register byte, e.g. 40 becomes 102. Does nothing without a link.
     */
    public void setContrast(int contrast) {
        if (serialLink == null) return;
        // Callers pass 0..100. Larger values wrap through the byte cast: 101 gives 257.55, rounded
        // to 258, sent as 2.
        serialLink.pushUsbFrame(Consts.Register.CONTRAST, new byte[]{(byte) Math.round((contrast * 2.55f))});
    }

    /**
     * Truncates instead of rounding, so a stored 254 gives 99, where getBrightness would report
     * 100 for the same byte.
     */
    public int getDefaultBrightness() {
        int b = SetupFrame.readSetupFlagB() & 0xff;
        return (int) (b / 2.55f);
    }

    /**
     * Contrast counterpart of getDefaultBrightness, with the same truncation: a stored 128 gives
     * 50.
     */
    public int getDefaultContrast() {
        int b = SetupFrame.readSetupFlagA() & 0xff;
        return (int) (b / 2.55f);
    }

    public File getLogFile() {
        throw null;
    }

    /** The screen capture that captureRaw uploads. */
    public File getDataFile() {
        return takeScreenshot();
    }

    /**
     * Captures the screen with the system screencap tool into screenshot.jpg in the cache
     * directory and returns that file; on failure the file is missing or empty.
     */
    public File takeScreenshot() {
        File dir = BaseApp.getAppContext().getCacheDir();
        File png = new File(dir, "screenshot.png");
        File jpg = new File(dir, "screenshot.jpg");
        jpg.delete(); // no earlier screen for a screencap that fails
        try {
            // Runs the system screencap tool through CommonUtils.shellCommand. waitFor blocks the
            // calling thread until the tool exits.
            Process process = Runtime.getRuntime().exec(CommonUtils.shellCommand("screencap -p " + png.getAbsolutePath()));
            process.waitFor();
            // none for a screencap that wrote nothing (a host's BitmapFactory may make one up for a missing file)
            android.graphics.Bitmap bitmap = png.isFile() ? android.graphics.BitmapFactory.decodeFile(png.getAbsolutePath()) : null;
            if (bitmap != null) {
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(jpg)) {
                    // The PNG is re-encoded as JPEG at quality 90 into the file that callers
                    // receive.
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
                }
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The intermediate PNG is removed on every path, so only the JPEG is ever left in the
            // cache directory.
            png.delete();
        }
        return jpg;
    }

    /**
     * Steps run in a fixed order: an LCD broadcast, a stop when there is no link, the camera
     * overlay, the device-state write, volume handling, index events, the A4Controller notice, the
     * new-board register and finally the stored flag.
     */
    public void setLcdState(boolean open) {
        if (Consts.IS_LCD_DEVICE) {
            Intent intent = new Intent(open ? "android.intent.action.lcdon" : "android.intent.action.lcdoff");
            BaseApp.getAppContext().sendBroadcast(intent);
        }
        // Without a link only the LCD broadcast has happened. Volume, events and the stored on/off
        // flag stay untouched.
        if (serialLink == null) return;
        if (Consts.IS_CAMERA_DEVICE) {
            if (open) {
                if (OverlayController.instance == null) {
                    OverlayController.instance = new OverlayController(BaseApp.getAppContext());
                }
                OverlayController overlayController = OverlayController.instance;
                // The covered flag stops repeated calls from posting duplicate show or remove
                // work. The change itself runs on the overlay's mainHandler.
                if (overlayController.covered) {
                    overlayController.covered = false;
                    overlayController.mainHandler.post(overlayController::removeOverlay);
                }
            } else {
                if (OverlayController.instance == null) {
                    OverlayController.instance = new OverlayController(BaseApp.getAppContext());
                }
                OverlayController overlayController2 = OverlayController.instance;
                if (!overlayController2.covered) {
                    overlayController2.covered = true;
                    overlayController2.mainHandler.post(overlayController2::show);
                }
                // Before the screen is closed, the current volume is handed to
                // PreferenceStore.setVolumeMute.
                PreferenceStore.getInstance().setVolumeMute(DeviceInfo.getInstance().getVolume());
            }
        }

        // 0x00 is the value isPanelReady treats as ready, and 0x08 is the value isStandbyMode
        // treats as standby.
        byte deviceState = open ? (byte) 0x00 : (byte) 0x08;
        if (open) {
            // Opening delays the register write by 500 ms on a background thread while this method
            // carries on. Volume restore, index events and the A4Controller notice therefore go
            // out before the panel state changes. Closing writes at once.
            AppExecutors.getInstance().background.execute(() -> {
                try {
                    Thread.sleep(500L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                serialLink.pushUsbFrame(Consts.Register.DEVICE_STATE, new byte[]{(byte) deviceState});
            });
        } else {
            serialLink.pushUsbFrame(Consts.Register.DEVICE_STATE, new byte[]{(byte) deviceState});
        }

        if (open) {
            DeviceInfo.getInstance().restoreVolume();
            // Opening posts IndexCounter.total and closing posts 1, and only when
            // Consts.POST_INDEX_EVENTS is set. setLowPowerState posts 2 for low power.
            if (Consts.POST_INDEX_EVENTS) EventBus.getDefault().post(new IndexCounter(IndexCounter.total));
        } else {
            DeviceInfo.getInstance().mute();
            if (Consts.POST_INDEX_EVENTS) EventBus.getDefault().post(new IndexCounter(1));
        }

        // A4Controller gets the same state byte that was written to the link.
        A4Controller.sendDeviceStateWithScreenState(deviceState);
        if (Consts.IS_NEW_BOARD) {
            app.display.control.DisplayController link = serialLink;
            byte[] lcdReg = {};
            byte[] lcdValue = {};
            // Queued on the link's writeExecutor, so it runs after the device-state write when
            // closing, and may run before the delayed write when opening.
            link.writeExecutor.execute(() -> link.writeRegister(lcdReg, lcdValue));
        }
        // The on/off flag is stored last, after all hardware steps have been started.
        TextBuilder.putBoolean(PreferenceStore.getInstance().prefs, "", open);
    }

    /**
     * Mirrors setLcdState with 0x04 in place of 0x08. Entering low power writes at once, and
     * leaving it is delayed 500 ms. There is no LCD broadcast, no overlay change and no stored
     * flag.
     */
    public void setLowPowerState(boolean lowPower) {
        if (serialLink == null) return;
        byte deviceState = lowPower ? (byte) 0x04 : (byte) 0x00;
        if (lowPower) {
            serialLink.pushUsbFrame(Consts.Register.DEVICE_STATE, new byte[]{deviceState});
        } else {
            AppExecutors.getInstance().background.execute(() -> {
                try {
                    Thread.sleep(500L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                serialLink.pushUsbFrame(Consts.Register.DEVICE_STATE, new byte[]{deviceState});
            });
        }

        if (lowPower) {
            DeviceInfo.getInstance().mute();
            if (Consts.POST_INDEX_EVENTS) EventBus.getDefault().post(new IndexCounter(2));
        } else {
            DeviceInfo.getInstance().restoreVolume();
            if (Consts.POST_INDEX_EVENTS) EventBus.getDefault().post(new IndexCounter(IndexCounter.total));
        }

        A4Controller.sendDeviceStateWithScreenState(deviceState);
    }

    /**
     * Percent is scaled to a byte for the serial link, USB/SPI and A4Controller.sendUsbBright,
     * e.g. 60 becomes 153. A4Controller.sendBright gets the raw percent, and tablets also set the
     * system brightness. With HAS_SERIAL_LINK set and no link, the early return skips every later
     * path.
     */
    public void setBrightness(int brightness) {
        if (Consts.HAS_SERIAL_LINK) {
            if (serialLink == null) return;
            serialLink.pushUsbFrame(Consts.Register.BRIGHTNESS, new byte[]{(byte) Math.round(brightness * 2.55f)});
        }
        if (Consts.HAS_USB_SPI) {
            // The USB/SPI instance must exist before the static write can reach it.
            UsbSpiManager.requireInstance();
            UsbSpiManager.writeBrightness((byte) Math.round(brightness * 2.55f));
        }
        A4Controller.sendUsbBright((byte) Math.round(brightness * 2.55f));

        A4Controller.sendBright(brightness);

        if (Consts.IS_TABLET)
            setSystemBrightness(brightness);
    }

    public void setVolume(float volume) {
        // Volume is a fraction in the range 0 to 1, ends included. Anything outside throws
        // NumberFormatException, and nothing is changed.
        if (volume < 0 || volume > 1) throw new NumberFormatException();
        DeviceInfo.getInstance().setVolume(volume, true);
    }

    /**
     * EventBus calls this for each posted FlashFrame.Resolution. The default thread mode runs it
     * on the thread that posted the event.
     */
    @Subscribe
    public void handleScreenSizeChange(FlashFrame.Resolution resolution) {
        // Reconfigures the outer screen from the size that CommonUtils reports before the event's
        // size is looked at. The event size is stored and forwarded only when both sides are
        // non-zero.
        setScreenOuter();
        int screenWidth = resolution.width;
        int screenHeight = resolution.height;
        if (screenWidth != 0 && screenHeight != 0) {
            DeviceInfo.getInstance().device.setScreenWidth(screenWidth);
            DeviceInfo.getInstance().device.setScreenHeight(screenHeight);
            A4Controller.sendResolution(screenWidth, screenHeight);
        }
    }

    // The same table is sent four times, byte 6 switched to '1', 'Q' and 'q' in turn
    public void sendPatternFrames(int patternMode) {
        byte[] PATTERN_TABLE = {};
        FlashFrame FLASH_PATTERN1 = new FlashFrame(PATTERN_TABLE);
        FLASH_PATTERN1.writeFlash();
        PATTERN_TABLE[6] = '1';
        FlashFrame FLASH_PATTERN2 = new FlashFrame(PATTERN_TABLE);
        FLASH_PATTERN2.writeFlash();
        PATTERN_TABLE[6] = 'Q';
        FlashFrame FLASH_PATTERN3 = new FlashFrame(PATTERN_TABLE);
        FLASH_PATTERN3.writeFlash();
        PATTERN_TABLE[6] = 'q';
        FlashFrame FLASH_PATTERN4 = new FlashFrame(PATTERN_TABLE);
        FLASH_PATTERN4.writeFlash();
    }

    public void sendPatternFramesCompat(int brightness) {
        byte[] PATTERN_TABLE = {};
        FlashFrame FLASH_PATTERN1 = new FlashFrame(PATTERN_TABLE);
        FLASH_PATTERN1.writeFlash();
        PATTERN_TABLE[6] = '1';
        FlashFrame FLASH_PATTERN2 = new FlashFrame(PATTERN_TABLE);
        FLASH_PATTERN2.writeFlash();
        PATTERN_TABLE[6] = 'Q';
        FlashFrame FLASH_PATTERN3 = new FlashFrame(PATTERN_TABLE);
        FLASH_PATTERN3.writeFlash();
        PATTERN_TABLE[6] = 'q';
        FlashFrame FLASH_PATTERN4 = new FlashFrame(PATTERN_TABLE);
        FLASH_PATTERN4.writeFlash();
    }

    /**
     * Comes from the stored device record, not from the hardware.
     */
    public float getVolume() {
        return DeviceInfo.getInstance().device.getVoice();
    }

    public boolean isLowPowerMode() {
        // Gives false with no link or on a failed read. The byte must equal 0x04 exactly, so a
        // value with other bits set does not count.
        if (serialLink == null) return false;
        byte[] bytes = serialLink.readAsync(Consts.Register.DEVICE_STATE_READ, 1);
        if (bytes == null) return false;
        return bytes[0] == 0x04;
    }

    public boolean isStandbyMode() {
        // Same rules as isLowPowerMode, but matching the closed value 0x08.
        if (serialLink == null) return false;
        byte[] bytes = serialLink.readAsync(Consts.Register.DEVICE_STATE_READ, 1);
        if (bytes == null) return false;
        return bytes[0] == 0x08;
    }

    public boolean isPanelReady() {
        // Unlike the two checks above, it assumes ready (true) when there is no link or the read
        // fails. Otherwise the state must be exactly 0x00.
        if (serialLink == null) return true;
        byte[] bytes = serialLink.readAsync(Consts.Register.DEVICE_STATE_READ, 1);
        if (bytes == null) return true;
        return bytes[0] == 0x00;
    }

    public void rebootDevice() {
        CommonUtils.execShellCommand("sh -c reboot");
    }

    /**
     * Only on outer-screen builds. Resets timing, cells and bounds to the full screen; bounds are
     * enabled only while getSignalType reports 2. setResolution and setCollageBounds do nothing
     * unless Consts.IS_NEW_BOARD is set.
     */
    public void setScreenOuter() {
        if (!Consts.HAS_OUTER_SCREEN) return;
        LogUtil.debug("log_tag", "setScreenOuter");
        int[] size = CommonUtils.getScreenSize();
        int width = size[0];
        int height = size[1];
        setResolution(width, height);
        setCollageBounds(getSignalType() == 2 ? 1 : 0, 0, 0, width, height);
        setCollageCells(1, 0, 0, width, height);
        PreferenceStore instance = PreferenceStore.getInstance();
        // Stores defaults for setting types 2 and 3, the values setOuterParams later replays. Type
        // 2 crops the full frame and type 3 stores a zero crop; both scale to the full screen.
        instance.setCropParam(2, new CollageBean(1, 0, 0, width, height));
        instance.setScaleParam(2, new CollageBean(1, width, height));
        instance.setCropParam(3, new CollageBean(0, 0, 0, 0, 0));
        instance.setScaleParam(3, new CollageBean(1, width, height));
    }

    /**
     * Reapplies the output timing, then the stored scale parameters as cells and the stored crop
     * parameters as bounds for the given type. setScreenOuter seeds types 2 and 3.
     */
    public void setOuterParams(int settingType) {
        LogUtil.debug("log_tag", "setOuterParams " + settingType);
        int[] size = CommonUtils.getScreenSize();
        setResolution(size[0], size[1]);
        PreferenceStore instance = PreferenceStore.getInstance();
        CollageBean instance2 = instance.getScaleParam(settingType);
        setCollageCells(instance2.getStatus(), instance2.getStartX(), instance2.getStartY(), instance2.getWidth(), instance2.getHeight());
        CollageBean instance3 = instance.getCropParam(settingType);
        setCollageBounds(instance3.getStatus(), instance3.getStartX(), instance3.getStartY(), instance3.getWidth(), instance3.getHeight());

        // For outputs wider than 1920 pixels, two more register writes are queued on the shared
        // link after the cells and bounds.
        if (app.util2.DeviceInfo.getInstance().screenWidth > 1920) {
            if (settingType == 3) {
                app.display.control.DisplayController first = app.display.control.DisplayController.getInstance();
                byte[] firstReg = {};
                byte[] firstValue = {};
                first.writeExecutor.execute(() -> first.writeRegister(firstReg, firstValue));
                app.display.control.DisplayController second = app.display.control.DisplayController.getInstance();
                byte[] secondReg = {};
                byte[] secondValue = {};
                second.writeExecutor.execute(() -> second.writeRegister(secondReg, secondValue));
            } else {
                app.display.control.DisplayController first = app.display.control.DisplayController.getInstance();
                byte[] firstReg = {};
                byte[] firstValue = {};
                first.writeExecutor.execute(() -> first.writeRegister(firstReg, firstValue));
                app.display.control.DisplayController second = app.display.control.DisplayController.getInstance();
                byte[] secondReg = {};
                byte[] secondValue = {};
                second.writeExecutor.execute(() -> second.writeRegister(secondReg, secondValue));
            }
        }
    }

    /**
     * Camera builds handle the input on their own and return. Input 2 sends a Home key; any other
     * value starts the camera activity in a new task. Instrumentation.sendKeyDownUpSync blocks,
     * and the platform rejects it on the main thread.
     */
    public void setSignalInput(final int signalInput) {
        LogUtil.info("log_tag", "setSignalInput  setSignalInput   " + signalInput);
        if (Consts.IS_CAMERA_DEVICE) {
            if (signalInput == 2) {
                new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_HOME);
            } else {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName("teaonly.rk.droidipcam", "teaonly.rk.droidipcam.CameraActivity");
                intent.setComponent(cn);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApp.sInstance.startActivity(intent);
            }
            return;
        }
        app.display.control.DisplayController link = serialLink;
        if (link == null) return;
        // On TV builds the platform switches the source. Input 34 is not stored, and 34 is also
        // the default that getSignalType reads on those builds.
        if (Consts.IS_MSTAR_TV) {
            TvCommonManager.getInstance().setInputSource(signalInput);
            if (signalInput != 34) {
                PreferenceStore.getInstance().setSignalType(signalInput);
            }
        } else if (Consts.HAS_OUTER_SCREEN) {
            // Input 2 selects switch position 0 with setting type 2, and input 3 selects position
            // 1 with type 3. Input 1 keeps the routing of the previous type, and values outside
            // 1..3 do nothing.
            if (Consts.IS_NEW_BOARD) {
                if (signalInput == 1) {
                    byte[] PWM_CLOSE = {};
                    byte[] closeValue = {};
                    link.writeExecutor.execute(() -> link.writeRegister(PWM_CLOSE, closeValue));
                    // Runs before the stored type is changed to 1, so it reflects the previous
                    // selection. On a new board with 1 already stored, it queries the hardware.
                    if (getSignalType() != 2) {
                        app.display.control.DisplayController.getInstance().inputSwitch.select(1);
                        setOuterParams(3);
                    } else {
                        app.display.control.DisplayController.getInstance().inputSwitch.select(0);
                        setOuterParams(2);
                    }
                    PreferenceStore.getInstance().setSignalType(1);
                } else if (signalInput == 2) {
                    byte[] PWM_CLOSE = {};
                    byte[] closeValue = {};
                    link.writeExecutor.execute(() -> link.writeRegister(PWM_CLOSE, closeValue));
                    byte[] PWM_OPEN = {};
                    byte[] openValue = {};
                    link.writeExecutor.execute(() -> link.writeRegister(PWM_OPEN, openValue));
                    app.display.control.DisplayController.getInstance().inputSwitch.select(0);
                    PreferenceStore.getInstance().setSignalType(2);
                    setOuterParams(2);
                } else if (signalInput == 3) {
                    byte[] PWM_CLOSE = {};
                    byte[] closeValue = {};
                    link.writeExecutor.execute(() -> link.writeRegister(PWM_CLOSE, closeValue));
                    byte[] PWM_OPEN = {};
                    byte[] openValue = {};
                    link.writeExecutor.execute(() -> link.writeRegister(PWM_OPEN, openValue));
                    app.display.control.DisplayController.getInstance().inputSwitch.select(1);
                    PreferenceStore.getInstance().setSignalType(3);
                    setOuterParams(3);
                }
            } else if (signalInput == 1) {
                byte[] PWM_CLOSE = {};
                byte[] closeValue = {};
                link.writeExecutor.execute(() -> link.writeLegacyRegister(PWM_CLOSE, closeValue));
                if (getSignalType() != 2) {
                    app.display.control.DisplayController.getInstance().inputSwitch.select(1);
                } else {
                    app.display.control.DisplayController.getInstance().inputSwitch.select(0);
                }
                PreferenceStore.getInstance().setSignalType(1);
            } else if (signalInput == 2) {
                TextBuilder.postWrite(link, new byte[]{}, new byte[]{}, link.writeExecutor);
                byte[] PWM_OPEN = {};
                byte[] openValue = {};
                link.writeExecutor.execute(() -> link.writeLegacyRegister(PWM_OPEN, openValue));
                app.display.control.DisplayController.getInstance().inputSwitch.select(0);
                PreferenceStore.getInstance().setSignalType(2);
            } else if (signalInput == 3) {
                TextBuilder.postWrite(link, new byte[]{}, new byte[]{}, link.writeExecutor);
                byte[] PWM_OPEN = {};
                byte[] openValue = {};
                link.writeExecutor.execute(() -> link.writeLegacyRegister(PWM_OPEN, openValue));
                app.display.control.DisplayController.getInstance().inputSwitch.select(1);
                PreferenceStore.getInstance().setSignalType(3);
            }
        }
    }

    /**
     * Only ever returns 2 or 3. Non-outer builds give 2. New boards map stored type 3 to 3 and
     * stored 1 to a 4-byte query whose byte 3 equal to 1 gives 3; a failed query and every other
     * value give 2. Legacy boards give 3 when the read byte is non-zero.
     */
    public int getSignalType() {
        if (!Consts.HAS_OUTER_SCREEN) return 2;
        if (Consts.IS_NEW_BOARD) {
            // The stored value defaults to 34 on TV builds and 1 otherwise. A stored 34 falls
            // through to the final return 2.
            int signalType = PreferenceStore.getInstance().prefs.getInt("SIGNAL_TYPE", Consts.IS_MSTAR_TV ? 34 : 1);
            if (signalType == 1) {
                byte[] bytes = serialLink.queryAsync(new byte[]{}, 4);
                if (bytes == null) return 2;
                else {
                    if (bytes[3] == 1) {
                        return 3;
                    }
                    return 2;
                }
            }
            if (signalType == 3) {
                return 3;
            }
            if (signalType == 2) {
                return 2;
            }
            return 2;
        } else {
            byte[] bytes = serialLink.readAsync(new byte[]{}, 1);
            if (bytes == null || bytes[0] == 0) {
                return 2;
            }
            return 3;
        }
    }

    public CollageBean getCollageState(){
        // The status byte and a 4-byte value come back as two separate reads, and
        // CommonUtils.readInt32 combines the four bytes into the node field.
        byte[] arrayStatus=serialLink.readAsync(new byte[]{},1);
        byte[] arrayNocde=serialLink.readAsync(new byte[]{},4);
        return new CollageBean(arrayStatus[0],CommonUtils.readInt32(arrayNocde));
    }

    public static void setSystemBrightness(int brightness) {
        IPowerManager service = IPowerManager.Stub.asInterface(ServiceManager.getService("power"));
        // Maps percent to a 10..255 range: 0 gives 10, 50 gives 132.5 truncated to 132, and 100
        // gives 255.
        brightness = (int) (10f + brightness * 2.45f);
        try {
            // Hidden API of older Android releases, reached by reflection since newer SDKs lack it.
            service.getClass().getMethod("setTemporaryScreenBrightnessSettingOverride", int.class).invoke(service, brightness);
        } catch (ReflectiveOperationException e) {
            // Only reflection failures are caught. An exception thrown by the target method
            // arrives wrapped in InvocationTargetException, which is one of them.
            e.printStackTrace();
        }
    }

    /**
     * TV builds ask the platform, and non-outer builds return 0. Otherwise two successive probes
     * decide: the first probe zero gives 1, the second probe zero gives 2, and anything else gives
     * 3. Each probe is its own query.
     */
    public int getInputSource() {
        if (Consts.IS_MSTAR_TV) {
            return TvCommonManager.getInstance().getCurrentTvInputSource();
        }
        if (!Consts.HAS_OUTER_SCREEN) return 0;
        if (Consts.IS_NEW_BOARD) {
            if (serialLink.queryAsync(new byte[]{}, 1)[0] == 0)
                return 1;
            if (serialLink.queryAsync(new byte[]{}, 1)[0] == 0)
                return 2;
            return 3;
        } else {
            if (serialLink.readAsync(new byte[]{}, 1)[0] == 0)
                return 1;
            if (serialLink.readAsync(new byte[]{}, 1)[0] == 0)
                return 2;
            return 3;
        }
    }

    /**
     * Despite the name, b is written as contrast, then the compat pattern frames follow.
     */
    public void setBrightnessAndPatterns(int b) {
        setContrast(b);
        sendPatternFramesCompat(b);
    }

    /**
     * New boards only. Writes through the shared link singleton rather than the serialLink field,
     * and also keeps the value in a persistent system property as decimal text.
     */
    public void setEaCode(int value) {
        if (!Consts.IS_NEW_BOARD) return;
        final app.display.control.DisplayController link = app.display.control.DisplayController.getInstance();
        final byte[] register = {};
        final byte[] REG_OUTPUT_EA072C = CommonUtils.intToBytes(value);
        link.writeExecutor.execute(() -> link.writeRegister(register, REG_OUTPUT_EA072C));
        CommonUtils.setSystemProperty("persist.sys.jalrotro.ea072c", String.valueOf(value));
    }

    /**
     * Sends the value's bytes from CommonUtils.intToBytes in a single postWrite on the link's
     * writeExecutor.
     */
    public void writeSerialValue(int value) {
        byte[] REG_EA7070 = CommonUtils.intToBytes(value);
        app.display.control.DisplayController link = serialLink;
        TextBuilder.postWrite(link, new byte[]{}, REG_EA7070, link.writeExecutor);
    }

    /**
     * Starts from 100 brightness, 25 contrast and 47 color temperature. Mode 1 uses 50, 30 and 36,
     * and mode 2 or any unknown mode keeps the defaults. Mode 3 reads the stored TempColorBean
     * JSON. Returns {brightness, contrast, colorTemp} as applied.
     */
    public static int[] applyColorPreset(int mode) {
        int brightCtrl = 100;
        int valueContrast = 25;
        int colorTempCtrl = 47;
        if (mode == 1) {
            brightCtrl = 50;
            valueContrast = 30;
            colorTempCtrl = 36;
        } else if (mode == 2) {
        } else if (mode == 3) {
            String string = PreferenceStore.getInstance().prefs.getString("ZQ_SELF_MODE_VALUE", "");
            TempColorBean bean = null;
            if (!TextUtils.isEmpty(string)) {
                try {
                    bean = CommonUtils.getGson().fromJson(string, TempColorBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An empty or unparseable stored string leaves a fresh TempColorBean, so its default
            // getters supply the mode 3 values.
            if (bean == null) {
                bean = new TempColorBean();
            }
            colorTempCtrl = bean.getTempColor();
            valueContrast = bean.getContrast();
            brightCtrl = bean.getBright();
        }
        DisplayController displayController = DisplayController.getInstance();
        // Contrast goes first, then brightness; the pattern frames are sent by both calls.
        displayController.setBrightnessAndPatterns(valueContrast);
        displayController.applyBrightness(brightCtrl);
        ColorTempController getTempController = ColorTempController.getInstance();
        getTempController.tempColor = colorTempCtrl;
        // The reapply runs later on a background thread, while saveTempColor below runs right away
        // on the caller's thread. Both use the tempColor field set just above.
        AppExecutors.getInstance().background.execute(getTempController::reapplyTempColor);
        ColorTempController curTempController = ColorTempController.getInstance();
        curTempController.saveTempColor();
        return new int[]{brightCtrl, valueContrast, colorTempCtrl};
    }

    public static void applySchedule(ScheduleData schedule) {
        // The schedule is saved before the null check, so a null request also reaches
        // ScheduleStore before the broadcast disables power on/off.
        ScheduleStore.getInstance().saveSchedule(schedule);

        if (schedule == null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.setpoweronoff");
            intent.putExtra("enable", false);
            BaseApp.getAppContext().sendBroadcast(intent);
            return;
        }

        SimpleDateFormat format = new SimpleDateFormat("", Locale.getDefault());
        long nowTimestamp = System.currentTimeMillis();
        long currentWeekMs = nowTimestamp;
        if (schedule.isWeekLimit()) {
            currentWeekMs = schedule.getLastWeekTime(nowTimestamp);
        }
        long onTime = schedule.getTodayTime(currentWeekMs, schedule.getStartTime());
        long offTime = schedule.getTodayTime(currentWeekMs, schedule.getEndTime());

        // An off time already in the past moves to the next day.
        if (offTime < nowTimestamp) {
            offTime += 24 * 60 * 60 * 1000;
        }
        // Pushes the on time forward a day at a time until it is no earlier than the off time. For
        // example, at 10:00 with start 08:00 and end 09:00, off becomes tomorrow 09:00 and on goes
        // from today 08:00 to tomorrow 08:00 to the day after at 08:00.
        while (onTime < offTime) {
            onTime += 24 * 60 * 60 * 1000;
        }
        if (schedule.isWeekLimit()) {
            onTime = schedule.getLastWeekTime(onTime);
        }
        String onTimeTag = format.format(onTime);
        String offTimeTag = format.format(offTime);

        LogUtil.debug("log_tag", "  onTime " + onTimeTag);
        LogUtil.debug("log_tag", "  offTime " + offTimeTag);

        // Both tags must be 12 characters long. Each is split into fields of 4, 2, 2, 2 and 2
        // digits and sent as int arrays. If the length check fails, the schedule stays saved but
        // nothing is broadcast.
        if (offTimeTag.length() == 12 && onTimeTag.length() == 12) {
            int[] off = new int[]{Integer.parseInt(offTimeTag.substring(0, 4)),
                    Integer.parseInt(offTimeTag.substring(4, 6)),
                    Integer.parseInt(offTimeTag.substring(6, 8)),
                    Integer.parseInt(offTimeTag.substring(8, 10)),
                    Integer.parseInt(offTimeTag.substring(10)),};
            int[] on = new int[]{Integer.parseInt(onTimeTag.substring(0, 4)),
                    Integer.parseInt(onTimeTag.substring(4, 6)),
                    Integer.parseInt(onTimeTag.substring(6, 8)),
                    Integer.parseInt(onTimeTag.substring(8, 10)),
                    Integer.parseInt(onTimeTag.substring(10)),};

            Intent intent = new Intent();
            intent.setAction("android.intent.action.setpoweronoff");
            intent.putExtra("timeoff", off);
            intent.putExtra("timeon", on);
            intent.putExtra("enable", true);
            BaseApp.getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * Bit 0x01 is set while CLOSE_DEVICE is not stored as true, and 0x02 is set while isPanelReady
     * holds. 0x04 and 0x08 come from methods that return false here, so they stay clear. An open,
     * ready device gives 0x03.
     */
    public int getDeviceStatusFlags() {
        byte result = 0x00;
        if (!PreferenceStore.getInstance().prefs.getBoolean("CLOSE_DEVICE", false))
            result |= 0x01;

        if (isPanelReady())
            result |= 0x02;

        if (isSecondaryOutputEnabled())
            result |= 0x04;

        if (isExtraOutputEnabled())
            result |= 0x08;

        return result;
    }

    public boolean isSecondaryOutputEnabled() {
        return false;
    }

    public boolean isExtraOutputEnabled() {
        return false;
    }

    /**
     * On new boards, a status of 1 writes x, y, width and height. Any other status writes an empty
     * value for x and y and the device's full screen size for width and height. Legacy boards
     * always write the status, then width and height only for status 1.
     */
    public void setCollageCells(int showHideCrop, int x, int y, int width, int height) {
        if (Consts.IS_NEW_BOARD) {
            app.display.control.DisplayController link = serialLink;
            if (showHideCrop == 1){
                byte[] valueX = CommonUtils.intToBytes(x);
                byte[] regX = {};
                link.writeExecutor.execute(() -> link.writeRegister(regX, valueX));
                byte[] valueY = CommonUtils.intToBytes(y);
                byte[] regY = {};
                link.writeExecutor.execute(() -> link.writeRegister(regY, valueY));
                byte[] valueWidth = CommonUtils.intToBytes(width);
                byte[] regWidth = {};
                link.writeExecutor.execute(() -> link.writeRegister(regWidth, valueWidth));
                byte[] valueHeight = CommonUtils.intToBytes(height);
                byte[] regHeight = {};
                link.writeExecutor.execute(() -> link.writeRegister(regHeight, valueHeight));
            }else {
                byte[] empty = {};
                byte[] regX = {};
                link.writeExecutor.execute(() -> link.writeRegister(regX, empty));
                byte[] regY = {};
                link.writeExecutor.execute(() -> link.writeRegister(regY, empty));
                byte[] valueWidth = CommonUtils.intToBytes(app.util2.DeviceInfo.getInstance().screenWidth);
                byte[] regWidth = {};
                link.writeExecutor.execute(() -> link.writeRegister(regWidth, valueWidth));
                byte[] valueHeight = CommonUtils.intToBytes(app.util2.DeviceInfo.getInstance().screenHeight);
                byte[] regHeight = {};
                link.writeExecutor.execute(() -> link.writeRegister(regHeight, valueHeight));
            }
        } else {
            byte[] status = {};
            app.display.control.DisplayController link = serialLink;
            TextBuilder.postWrite(link, new byte[]{}, status, link.writeExecutor);
            if (showHideCrop == 1) {
                byte[] valueWidth = CommonUtils.intToBytes(width);
                byte[] regWidth = {};
                link.writeExecutor.execute(() -> link.writeLegacyRegister(regWidth, valueWidth));
                byte[] valueHeight = CommonUtils.intToBytes(height);
                TextBuilder.postWrite(link, new byte[]{}, valueHeight, link.writeExecutor);
            }
        }

    }

    /**
     * New boards only. Status 0 writes zero for all four values, and any other status writes the
     * given ones. The writes are queued in the order x, y, width, height.
     */
    public void setCollageBounds(int status, int x, int y, int srcWidth, int srcHeight) {
        if (!Consts.IS_NEW_BOARD) return;
        byte[] arrayX;
        byte[] arrayY;
        byte[] arrayWidth;
        byte[] arrayHeight;
        if (status == 0) {
            arrayX = CommonUtils.intToBytes(0);
            arrayY = CommonUtils.intToBytes(0);
            arrayWidth = CommonUtils.intToBytes(0);
            arrayHeight = CommonUtils.intToBytes(0);
        } else {
            arrayX = CommonUtils.intToBytes(x);
            arrayY = CommonUtils.intToBytes(y);
            arrayWidth = CommonUtils.intToBytes(srcWidth);
            arrayHeight = CommonUtils.intToBytes(srcHeight);
        }
        app.display.control.DisplayController link = serialLink;
        byte[] regX = {};
        // The arrays are assigned in two branches, so they are not effectively final; these copies
        // let the lambdas capture them.
        byte[] finalArrayX = arrayX;
        link.writeExecutor.execute(() -> link.writeRegister(regX, finalArrayX));
        byte[] regY = {};
        byte[] finalArrayY = arrayY;
        link.writeExecutor.execute(() -> link.writeRegister(regY, finalArrayY));
        byte[] regWidth = {};
        byte[] finalArrayWidth = arrayWidth;
        link.writeExecutor.execute(() -> link.writeRegister(regWidth, finalArrayWidth));
        byte[] regHeight = {};
        byte[] finalArrayHeight = arrayHeight;
        link.writeExecutor.execute(() -> link.writeRegister(regHeight, finalArrayHeight));
    }

    // One register array is reused; byte 2 selects the offset of each value
    public void setSignalInputCollageRegisters(int x, int y, int srcWidth, int srcHeight) {
        byte[] arrayX = CommonUtils.intToBytes(x);
        byte[] arrayY = CommonUtils.intToBytes(y);
        byte[] arrayWidth = CommonUtils.intToBytes(srcWidth);
        byte[] arrayHeight = CommonUtils.intToBytes(srcHeight);
        byte[] register = {};

        // Successive writes set byte 2 to 4, 8 and 12 for y, width and height.
        TextBuilder.postWrite(serialLink, register, arrayX, serialLink.writeExecutor);
        register[2] = 4;
        TextBuilder.postWrite(serialLink, register, arrayY, serialLink.writeExecutor);
        register[2] = 8;
        TextBuilder.postWrite(serialLink, register, arrayWidth, serialLink.writeExecutor);
        register[2] = 12;
        TextBuilder.postWrite(serialLink, register, arrayHeight, serialLink.writeExecutor);
    }

    public void sendPowerFlag(boolean powerHasOn) {
        byte[] BasePowerFlag = {};
        TextBuilder.postWrite(serialLink, new byte[]{}, BasePowerFlag, serialLink.writeExecutor);
    }

    /**
     * New boards only. A pixel area over 2,500,000 is logged and refused, e.g. 2560×1080 =
     * 2,764,800. Anything up to 1920×1080, such as 1280×720, is sent as 1920×1080 with timing
     * 88/44/148 and 4/36/5.
     */
    public void setResolution(int width, int height) {
        if (!Consts.IS_NEW_BOARD) return;
        if (width * height > 2500000) {
            LogUtil.debug("log_tag", "HDMI outer resolution error !!!");
            return;
        }
        int hFrontPorch = 88;
        int hSync = 44;
        int hBackPorch = 148;
        int vFrontPorch = 4;
        int vBackPorch = 36;
        int vSync = 5;
        if (width > 1920 || height > 1080) {
            // Search the total width and height whose pixel count is closest to the target clock
            int minTotalWidth = width + 30;
            int minTotalHeight = height + 9;
            int maxExtraLines = 2485000 / minTotalWidth - minTotalHeight;
            int bestWidth = 100000;
            int bestHeight = 100000;
            int bestDiff = 2475000;
            for (int extraLines = 0; extraLines <= maxExtraLines; extraLines++) {
                int totalHeight = minTotalHeight + extraLines;
                if (totalHeight > 2200) {
                    break;
                }
                int totalWidth = minTotalWidth;
                do {
                    int pixels = totalWidth * totalHeight;
                    if (pixels >= 2485000) {
                        break;
                    }
                    int diff = 2475000 - pixels;
                    int absDiff = Math.abs(diff);
                    if (absDiff < Math.abs(bestDiff)) {
                        bestWidth = totalWidth;
                        bestDiff = diff;
                        bestHeight = totalHeight;
                    }
                    if (absDiff == Math.abs(bestDiff) && totalWidth > bestWidth) {
                        bestWidth = totalWidth;
                        bestDiff = diff;
                        bestHeight = totalHeight;
                    }
                } while (++totalWidth <= 4120);
            }
            // Blanking is split in thirds: the sync and back porch each get a third, and the front
            // porch adds the remainder. For 2453×1009 against 2000×1000, 453 gives 151/151/151 and
            // 9 gives 3/3/3.
            int[] blanking = {bestWidth - width, bestHeight - height};
            int hRemainder = blanking[0] % 3;
            int vRemainder = blanking[1] % 3;
            hSync = blanking[0] / 3;
            vBackPorch = blanking[1] / 3;
            StringBuilder builder = TextBuilder.start("");
            int totalWidth = hSync * 3 + hRemainder + width;
            StringBuilder builder1 = builder.append(totalWidth).append("");
            int totalHeight = vBackPorch * 3 + vRemainder + height;
            LogUtil.error("log_tag", builder1.append(totalHeight).append("  total ").append(totalHeight * totalWidth).toString());
            vFrontPorch = vBackPorch + vRemainder;
            vSync = vBackPorch;
            hFrontPorch = hSync + hRemainder;
            hBackPorch = hSync;
        } else {
            width = 1920;
            height = 1080;
        }
        app.display.control.DisplayController link = serialLink;
        byte[] widthReg = {};
        byte[] widthValue = CommonUtils.intToBytes(width);
        link.writeExecutor.execute(() -> link.writeRegister(widthReg, widthValue));
        byte[] hFrontPorchReg = {};
        byte[] hFrontPorchValue = CommonUtils.intToBytes(hFrontPorch);
        link.writeExecutor.execute(() -> link.writeRegister(hFrontPorchReg, hFrontPorchValue));
        byte[] hSyncReg = {};
        byte[] hSyncValue = CommonUtils.intToBytes(hSync);
        link.writeExecutor.execute(() -> link.writeRegister(hSyncReg, hSyncValue));
        byte[] hBackPorchReg = {};
        byte[] hBackPorchValue = CommonUtils.intToBytes(hBackPorch);
        link.writeExecutor.execute(() -> link.writeRegister(hBackPorchReg, hBackPorchValue));
        // Horizontal timing is stored as width, front porch, sync, back porch. The vertical
        // property below uses height, front porch, back porch, sync, a different order.
        CommonUtils.setSystemProperty("persist.sys.jalrotro.resolution.w", width + "," + hFrontPorch + "," + hSync + "," + hBackPorch);
        byte[] heightReg = {};
        byte[] heightValue = CommonUtils.intToBytes(height);
        link.writeExecutor.execute(() -> link.writeRegister(heightReg, heightValue));
        byte[] vFrontPorchReg = {};
        byte[] vFrontPorchValue = CommonUtils.intToBytes(vFrontPorch);
        link.writeExecutor.execute(() -> link.writeRegister(vFrontPorchReg, vFrontPorchValue));
        byte[] vBackPorchReg = {};
        byte[] vBackPorchValue = CommonUtils.intToBytes(vBackPorch);
        link.writeExecutor.execute(() -> link.writeRegister(vBackPorchReg, vBackPorchValue));
        byte[] vSyncReg = {};
        byte[] vSyncValue = CommonUtils.intToBytes(vSync);
        link.writeExecutor.execute(() -> link.writeRegister(vSyncReg, vSyncValue));
        CommonUtils.setSystemProperty("persist.sys.jalrotro.resolution.h", height + "," + vFrontPorch + "," + vBackPorch + "," + vSync);
    }

    public static boolean setMultiRelay(final byte value) {
        // LCD devices report success at once, without writing or storing anything.
        if (Consts.IS_LCD_DEVICE) return true;

        byte[] cmd = ByteArrayPool.instance.obtain(256);
        // Pooled buffers may hold earlier data, so the whole buffer is zeroed before the value
        // goes into byte 0.
        Arrays.fill(cmd, (byte) 0);
        cmd[0] = value;

        // The byte is stored as a sign-extended int, so (byte) 0x80 is kept as -128.
        PreferenceStore.getInstance().prefs.edit().putInt("MULTI_RELAY", value).apply();

        return ReceiveCardController.getInstance().writeMulti(0, 1, 512, cmd);
    }

    public static void writeRelayMask(byte value) {
        // Logs the low three bits as binary, padded on the left: 2 gives "010", 5 gives "101", and
        // 0x0D ("1101") is cut to "101".
        String bin = Integer.toBinaryString(value & 0xff);
        while (bin.length() < 3) {
            bin = TextBuilder.concat("0", bin);
        }
        String binary = bin.length() > 3 ? bin.substring(bin.length() - 3) : bin;
        LogHelper.saveLog("", TextBuilder.concat("", binary), LogHelper.taskSource);

        final app.display.control.DisplayController link = app.display.control.DisplayController.getInstance();
        // The bits are sent later on the link's relayExecutor, while the byte is stored right
        // away.
        link.relayExecutor.execute(() -> link.sendBits(value));
        TextBuilder.putByte(PreferenceStore.getInstance().prefs, "", value);
    }

    // Low byte: relay state read from the receive card, high byte: stored PX30 relay
    public static int getRelayFlags() {
        int flags;
        if (!Consts.IS_LCD_DEVICE) {
            byte relay;
            ReceiveCardController controller = ReceiveCardController.getInstance();
            byte[] cmd = ByteArrayPool.instance.obtain(256);
            // A failed read or an LCD device gives a low byte of 0. Otherwise byte 113 of the
            // returned buffer is the relay state.
            if (controller.readMulti(0, 1, 0, cmd)) {
                relay = cmd[113];
            } else {
                relay = 0;
            }
            flags = relay & 0xff;
        } else {
            flags = 0;
        }

        final int PX30 = PreferenceStore.getInstance().prefs.getInt("PX30_RELAY", 0);

        // Adds the stored relay preference, shifted up 8 bits, to the relay byte: relay 0x05 with
        // a stored 3 gives 0x0305, which is 773.
        return flags + (PX30 << 8);
    }

}
