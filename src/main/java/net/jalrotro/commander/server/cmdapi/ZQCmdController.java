/*
 * Static handlers for device commands: volume, brightness, contrast, input source, screen power
 * and playback keys. Volume and brightness values are clamped to range before being passed to
 * DeviceInfo or DisplayController. Several commands also send commands through A4Controller.
 * Input, dryer, play and home commands only post Size2 events on the default EventBus, for a
 * subscriber to act on.
 */
package net.jalrotro.commander.server.cmdapi;

import app.model.Size2;
import app.device.info.DeviceInfo;
import app.cloud.cardinfo.DisplayController;
import app.util.CommonUtils;

import android.app.Instrumentation;
import android.view.KeyEvent;

import org.greenrobot.eventbus.EventBus;

import net.jalrotro.commander.server.serialport.util.A4Controller;

public class ZQCmdController {
    public static void volumeTo(int volumeP) {
        // Takes a percentage and stores a 0..1 fraction, so 60 becomes 0.6 and 150 is clamped to
        // 1.0.
        float p = volumeP / 100f;
        p = Math.min(Math.max(p, 0f), 1f);
        DeviceInfo.getInstance().setVolume(p, true);
    }

    public static void volumeChange(int d) {
        // The step is a percentage, added as a fraction to the current voice level. At 0.95, a
        // step of 10 gives 1.05, which is clamped to 1.0.
        float p = d / 100f + DeviceInfo.getInstance().device.getVoice();
        p = Math.min(Math.max(p, 0f), 1f);
        DeviceInfo.getInstance().setVolume(p, true);
    }

    public static void volumeMute(int onOff) {
        // 1 mutes and 0 calls restoreVolume. Any other value does nothing, and only these two
        // cases send the device state.
        if (onOff == 1) {
            DeviceInfo.getInstance().mute();
            A4Controller.sendDeviceState();
        } else if (onOff == 0) {
            DeviceInfo.getInstance().restoreVolume();
            A4Controller.sendDeviceState();
        }
    }

    public static void volumeUp() {
        volumeChange(10);
    }

    public static void volumeDown() {
        volumeChange(-10);
    }

    public static void volumeMax() {
        volumeTo(100);
    }

    public static void volumeMid() {
        volumeTo(60);
    }

    public static void volumeMin() {
        volumeTo(10);
    }

    public static void brightTo(int v) {
        // Clamps to 0..100 before setting, so callers may pass any value.
        if (v < 0) {
            v = 0;
        }
        if (v > 100) {
            v = 100;
        }
        DisplayController.getInstance().setBrightness(v);
    }

    public static void brightChange(int change) {
        // Reads the current level and lets brightTo clamp the sum, so 95 plus 10 gives 100.
        int v = DisplayController.getInstance().getBrightness();
        v = v + change;
        brightTo(v);
    }

    public static void brightUp() {
        brightChange(10);


        // Besides the display controller, the LCD brightness is also stepped through A4Controller.
        A4Controller.sendLcdBrightUp();

    }

    public static void brightDown() {
        brightChange(-10);

        A4Controller.sendLcdBrightDown();

    }

    public static void light10() {
        brightTo(10);


        // Sends 100 contrast-down steps and then 10 up steps, so the result is counted from where
        // 100 down steps leave the contrast, not from its current setting. The other lightN
        // methods follow the same pattern with N up steps.
        int i = 0;
        while (i < 100) {
            A4Controller.sendLcdContrastDown();
            i++;
        }

        i = 0;
        while (i < 10) {
            A4Controller.sendLcdContrastUp();
            i++;
        }

    }

    public static void light20() {
        brightTo(20);


        int i = 0;
        while (i < 100) {
            A4Controller.sendLcdContrastDown();
            i++;
        }

        i = 0;
        while (i < 20) {
            A4Controller.sendLcdContrastUp();
            i++;
        }

    }

    public static void light30() {
        brightTo(30);


        int i = 0;
        while (i < 100) {
            A4Controller.sendLcdContrastDown();
            i++;
        }

        i = 0;
        while (i < 30) {
            A4Controller.sendLcdContrastUp();
            i++;
        }

    }

    public static void light40() {
        brightTo(40);


        int i = 0;
        while (i < 100) {
            A4Controller.sendLcdContrastDown();
            i++;
        }

        i = 0;
        while (i < 40) {
            A4Controller.sendLcdContrastUp();
            i++;
        }

    }

    public static void light50() {
        brightTo(50);


        int i = 0;
        while (i < 100) {
            A4Controller.sendLcdContrastDown();
            i++;
        }

        i = 0;
        while (i < 50) {
            A4Controller.sendLcdContrastUp();
            i++;
        }

    }

    public static void light60() {
        brightTo(60);


        int i = 0;
        while (i < 100) {
            A4Controller.sendLcdContrastDown();
            i++;
        }

        i = 0;
        while (i < 60) {
            A4Controller.sendLcdContrastUp();
            i++;
        }

    }

    public static void light70() {
        brightTo(70);


        int i = 0;
        while (i < 100) {
            A4Controller.sendLcdContrastDown();
            i++;
        }

        i = 0;
        while (i < 70) {
            A4Controller.sendLcdContrastUp();
            i++;
        }

    }

    public static void light80() {
        brightTo(80);


        int i = 0;
        while (i < 100) {
            A4Controller.sendLcdContrastDown();
            i++;
        }

        i = 0;
        while (i < 80) {
            A4Controller.sendLcdContrastUp();
            i++;
        }

    }

    public static void light90() {
        brightTo(90);


        int i = 0;
        while (i < 100) {
            A4Controller.sendLcdContrastDown();
            i++;
        }

        i = 0;
        while (i < 90) {
            A4Controller.sendLcdContrastUp();
            i++;
        }

    }

    public static void light100() {
        brightTo(100);

        int i = 0;

        // Unlike the lower levels, no down steps are sent first, only 100 up steps.
        while (i < 100) {
            A4Controller.sendLcdContrastUp();
            i++;
        }
    }

    public static void brightMax() {
        brightTo(100);
    }

    public static void brightMin() {
        brightTo(10);
    }

    public static void signVGA() {
        // The first Size2 value, 2, is shared by all input-source events, and the second is the
        // source code listed in signChange.
        EventBus.getDefault().post(new Size2(2, 0));
    }

    public static void signDVI() {
        EventBus.getDefault().post(new Size2(2, 25));
    }

    public static void signHDMI1() {
        EventBus.getDefault().post(new Size2(2, 24));
    }

    public static void signHDMI2() {
        EventBus.getDefault().post(new Size2(2, 23));
    }

    public static void signChange() {
        //HDMI2(23),HDMI1(24),DVI(25),VGA(0);
        int currentInput = DisplayController.getInstance().getInputSource();
        // Cycles HDMI1 to HDMI2 to VGA to DVI to HDMI1. So 24 gives 23, 23 gives 0, and 0 keeps
        // the default 25. Any other value, including 25, gives 24.
        int target = 25;
        if (currentInput == 24) {
            target = 23;
        } else if (DisplayController.getInstance().getInputSource() == 23) {
            target = 0;
        } else if (DisplayController.getInstance().getInputSource() != 0) {
            DisplayController.getInstance().getInputSource();
            target = 24;
        }
        EventBus.getDefault().post(new Size2(2, target));
    }


    public static void screenOn() {
        screenOnOff(1);
    }

    public static void screenOff() {
        screenOnOff(0);
    }

    public static void screenOnOff(int onOff) {
        // Only 1 turns the screen on; every other value turns it off, both on the display
        // controller and through A4Controller.
        DisplayController.getInstance().setLcdState(onOff == 1);

        A4Controller.setLcdScreenOn(onOff == 1);

    }

    public static void dryerOn() {
        // The dryer events share first value 1, and the second value is 1 for on and 0 for off.
        EventBus.getDefault().post(new Size2(1, 1));
    }

    public static void dryerOff() {
        EventBus.getDefault().post(new Size2(1, 0));
    }

    public static void openCastScreen() {
        // Starts an activity with the am start shell command.
        CommonUtils.execAndCapture("am start com.android.toofifi/.ui.activity.MainActivity");
    }

    public static void programChange(int changeItem) {
    }

    public static void programChange() {
        programChange(1);
    }

    public static void cmdPrevious() {
        programChange(-1);
    }

    public static void cmdNext() {
        programChange(1);
    }

    public static void cmdPlay() {
        EventBus.getDefault().post(new Size2(3, 0));
    }

    public static void cmdBack() {
        Instrumentation inst = new Instrumentation();
        // Injects a back key press and release through Instrumentation.
        inst.sendCharacterSync(KeyEvent.KEYCODE_BACK);
    }

    public static void cmdFirst() {
    }

    public static void cmdHome() {
        EventBus.getDefault().post(new Size2(5, 0));//home
    }

    public static void cmdEnd() {
    }

    public static void cmdLast() {
    }

    public static void cmdReplay() {
    }

}
