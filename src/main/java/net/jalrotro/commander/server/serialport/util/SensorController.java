/*
 * Ties the serial sensor ports to the relay logic. init opens the two Px30SerialConnection ports
 * once each when Consts.A and Consts.B allow. It also reloads the temperature, humidity and ppm
 * settings and flags from PreferenceStore and hands the settings to the three controller
 * singletons, which ends any condition or alarm they held. Readings arrive through computeTempWet,
 * computePpm and computeBright, which pass them on only when automatic sensing is enabled. The
 * controllers mark what is active in the shared curStatus bits and what they did in their own
 * action bits, and setRelay turns those bits into two relay masks and writes any mask that
 * changed.
 */
package net.jalrotro.commander.server.serialport.util;

import app.log.LogUtil;
import app.cloud.cardinfo.DisplayController;
import app.lorritro.PreferenceStore;
import app.richtext.view.SensorData;
import g.a.b.k.logging.LogHelper;

import java.io.IOException;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.model.beanModel.sensor.PpmControlData;
import net.jalrotro.commander.model.beanModel.sensor.TempControlData;
import net.jalrotro.commander.model.beanModel.sensor.WetControlData;

public class SensorController {


    /**
     * Created at most once each by init, port1 only when Consts.A is set and port2 only when
     * Consts.B is set; a field stays null if its flag is off or the constructor threw.
     */
    public static Px30SerialConnection port1;
    public static Px30SerialConnection port2;

    /**
     * Shared singletons; a getAction call on them returns the bits from their last compute call,
     * plus any close bits their set...Data call added since.
     */
    public static TempController tempController = TempController.instance();
    public static WetController wetController = WetController.instance();
    public static PpmController ppmController = PpmController.instance();

    /**
     * Loaded by init from PreferenceStore; setRelay reads each condition's relay masks from these,
     * so init must have run before setRelay is called.
     */
    public static TempControlData tempData;
    public static WetControlData wetData;
    public static PpmControlData ppmData;

    //温湿度状态位
    public static final int STATUS_TEMP_CONDITION_1 = 0x01;
    public static final int STATUS_TEMP_CONDITION_2 = 0x02;
    public static final int STATUS_TEMP_ALARM = 0x04;

    public static final int STATUS_WET_CONDITION = 0x08;
    public static final int STATUS_WET_ALARM = 0x10;

    public static final int STATUS_PPM_ALARM = 0x20;

    public static final int STATUS_TEMP_CONDITION_3 = 0x40;
    public static final int STATUS_TEMP_CONDITION_4 = 0x80;

    /**
     * Bit set of the STATUS_ constants, written by TempController and WetController as conditions
     * and alarms switch, and read by setRelay to reopen relays of a condition that is still
     * active. Example: temperature condition 1 plus the humidity condition gives 0x01 | 0x08 =
     * 0x09.
     */
    public static int curStatus = 0x00;
    /**
     * Cached by init; the compute methods and setRelay use this copy, while readOnce asks
     * PreferenceStore directly.
     */
    public static boolean isAutoSensor;
    public static boolean isAutoBright;
    /**
     * Set by setRelay when an alarm with the close-all option fires; while true, setRelay returns
     * at once, until startReadSensor clears it.
     */
    public static boolean alarmStart = false;

    public static void changeAutoBright(boolean autoBright) {
        isAutoBright = autoBright;
    }

    //继电器动作位
    public static final int ACTION_OPEN_CONDITION = 0x01;
    /**
     * These bits go into each controller's own action field, not curStatus, so temperature
     * condition 1 and the humidity condition can both use 0x01 without clashing; conditions 3 and
     * 4 have open bits only.
     */
    public static final int ACTION_CLOSE_CONDITION = 0x02;
    public static final int ACTION_OPEN_CONDITION2 = 0x04;
    public static final int ACTION_CLOSE_CONDITION2 = 0x08;
    public static final int ACTION_OPEN_ALARM = 0x10;
    public static final int ACTION_CLOSE_ALARM = 0x20;
    public static final int ACTION_OPEN_CONDITION3 = 0x40;
    public static final int ACTION_OPEN_CONDITION4 = 0x80;

    /**
     * Can run more than once: ports are only constructed while still null, but settings and flags
     * are reloaded every time, and handing the settings to the controllers ends any active
     * condition or alarm. A failed port construction is only printed, leaving that field null.
     */
    public static void init() {
        if (Consts.A && port1 == null) {
            try {
                port1 = new Px30SerialConnection(1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (Consts.B && port2 == null) {
            try {
                port2 = new Px30SerialConnection(2);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        tempData = preferenceStore.getTempControl();
        wetData = preferenceStore.getWetControl();
        ppmData = preferenceStore.getPpmControl();
        isAutoBright = preferenceStore.isAutoBright();
        isAutoSensor = preferenceStore.isAutoSensor();

        tempController.setTempData(tempData);
        wetController.setWetData(wetData);
        ppmController.setPpmData(ppmData);

        //亮度传感器控制器初始化
        BrightController.instance().reset();
    }

    /**
     * Starts both ports with no Consts or null checks, so init must already have created both.
     */
    public static void startReadDoorStatus() {
        port1.start();
        port2.start();
    }

    /**
     * Clears alarmStart so relay switching resumes, reloads settings through init, then starts the
     * multi-card reader when Consts.z is set and each port whose flag is set.
     */
    public static void startReadSensor() {
        alarmStart = false;
        init();
        if (Consts.z) {
            MultiCardConnection.startReadMulti();
        }
        if (Consts.A && port1 != null) {
            port1.start();
        }
        if (Consts.B) {
            port2.start();
        }
    }

    /**
     * Runs init first as well, so stopping also reloads settings and ends the controllers' active
     * conditions and alarms.
     */
    public static void stopReadSensor() {
        init();
        if (Consts.z) {
            MultiCardConnection.stopReadMulti();
        }
        if (Consts.A && port1 != null) {
            port1.stopRead();
        }
        if (Consts.B) {
            port2.stopRead();
        }
    }

    public static void readOnce() {

        // -1000 marks a value with no reading: all four get it when automatic sensing is off;
        // otherwise bright gets it only when its sensor is missing, and temp and wet only when the
        // temperature sensor is missing.
        if (!PreferenceStore.getInstance().isAutoSensor()) {
            SensorData.temp = -1000.0F;
            SensorData.wet = -1000.0F;
            SensorData.bright = -1000;
            SensorData.ppm = -1000;
        } else {
            if (!SensorExistJudge.isBrightExist()) {
                SensorData.bright = -1000;
            }
            if (!SensorExistJudge.isTempExist()) {
                SensorData.temp = -1000.0F;
                SensorData.wet = -1000.0F;
            }
        }

        if (Consts.A && port1 != null) {
            port1.readOnce();
        }
        if (Consts.B) {
            port2.readOnce();
        }

        // The multi-card reader is tried only when Consts.z is set and wet, bright and ppm all
        // still hold -1000 after the port reads; temp is not checked. Comparing the float fields
        // with -1000 is exact because -1000 is representable as a float.
        if (SensorData.wet == -1000 && SensorData.bright == -1000
                && SensorData.ppm == -1000 && Consts.z) {
            MultiCardConnection.readOnce();
        }
    }

    /**
     * Temperature is computed before humidity; when isAutoSensor is false nothing runs, and both
     * controllers keep the action bits from their previous reading.
     */
    public static void computeTempWet(float t, float h) {
        if (isAutoSensor) {
            tempController.computeTemp(t);
            wetController.computeWet(h);
        }
    }

    public static void computePpm(int p) {
        if (isAutoSensor) {
            PpmController.instance().computePpm(p);
        }
    }

    public static void computeBright(int b) {
        // Brightness needs both isAutoSensor and isAutoBright.
        if (isAutoSensor && isAutoBright) {
            BrightController.instance().addBright(b);
        }
    }

    public static byte openRelay(byte relayStatus, int relay, String tag) {
        // ORs the relay bits into the mask, and & 0xFF keeps the low eight bits before the byte
        // cast. Example: 0x05 with relay 0x02 gives 0x07. The log shows the signed byte, so 0x80
        // logs as -128.
        relayStatus = (byte) ((relayStatus | (relay & 0xFF)) & 0xFF);
        LogUtil.info("log_tag", tag + relayStatus);
        return relayStatus;
    }

    public static byte closeRelay(byte relayStatus, int relay, String tag) {
        // ~relay & 0xFF turns relay 0x02 into 0xFD, and 0x07 & 0xFD gives 0x05; a relay of 0
        // leaves the mask unchanged.
        relayStatus = (byte) ((relayStatus & (~relay & 0xFF)) & 0xFF);
        LogUtil.info("log_tag", tag + relayStatus);
        return relayStatus;
    }

    /**
     * Call after the compute methods so getAction reflects the latest reading. The steps run in a
     * fixed order: alarm close-all first, then every close, then every open, so an open on a relay
     * that a close just cleared wins. Each close of a temperature or humidity condition reopens
     * the other side's relays while curStatus still marks that condition active, because a close
     * may clear bits that both share.
     */
    public static void setRelay() {

        if (!isAutoSensor || alarmStart) {
            return;
        }

        byte oldRelay = SensorData.relay;
        // The onboard mask is stored as an int preference; the cast keeps its low eight bits, and
        // it is copied into SensorData.px30Relay before any change.
        byte oldPx30Relay = (byte) PreferenceStore.getInstance().preferences.getInt("PX30_RELAY", 0);
        SensorData.px30Relay = oldPx30Relay;

        //报警设置为关闭所有继电器
        if ((tempController.getAction() & ACTION_OPEN_ALARM) == ACTION_OPEN_ALARM && tempData.isAlarmCloseAll()) {
            // An alarm opened on this reading with its close-all option zeroes both masks and sets
            // alarmStart. Only the reading that opens an alarm carries ACTION_OPEN_ALARM, because
            // the controllers open an alarm only while its status bit is clear.
            alarmStart = true;
            DisplayController.setMultiRelay((byte) 0);
            DisplayController.writeRelayMask((byte) 0);
            return;
        } else if ((wetController.getAction() & ACTION_OPEN_ALARM) == ACTION_OPEN_ALARM && wetData.isAlarmCloseAll()) {
            alarmStart = true;
            DisplayController.setMultiRelay((byte) 0);
            DisplayController.writeRelayMask((byte) 0);
            return;
        } else if ((ppmController.getAction() & ACTION_OPEN_ALARM) == ACTION_OPEN_ALARM && ppmData.isAlarmCloseAll()) {
            alarmStart = true;
            DisplayController.setMultiRelay((byte) 0);
            DisplayController.writeRelayMask((byte) 0);
            return;
        }

        // Working copies; the old values are kept so the end can tell whether anything must be
        // written.
        byte tempRelay = oldRelay;
        byte px30Relay = oldPx30Relay;

        // 温度1 关
        if ((tempController.getAction() & ACTION_CLOSE_CONDITION) == ACTION_CLOSE_CONDITION) {
            tempRelay = closeRelay(tempRelay, tempData.getCondition1Relay(), "tempController close ");
            px30Relay = closeRelay(px30Relay, tempData.getCondition1Px30Relay(), "tempController close ");

            LogUtil.warn("log_tag", " tempController close " + tempRelay + " curStatus " + curStatus);

            // Humidity condition still active: restore its relays, which the close above may have
            // cleared if the two masks overlap.
            if ((curStatus & STATUS_WET_CONDITION) == STATUS_WET_CONDITION) {
                tempRelay = openRelay(tempRelay, wetData.getConditionRelay(), " wetController  open ");
                px30Relay = openRelay(px30Relay, wetData.getConditionPx30Relay(), " wetController  open ");
            }
        }

        //温度2 关
        if ((tempController.getAction() & ACTION_CLOSE_CONDITION2) == ACTION_CLOSE_CONDITION2) {
            tempRelay = closeRelay(tempRelay, tempData.getCondition2Relay(), "tempController close ");
            px30Relay = closeRelay(px30Relay, tempData.getCondition2Px30Relay(), "tempController close ");

            LogUtil.warn("log_tag", " tempController close " + tempRelay + " curStatus " + curStatus);

            if ((curStatus & STATUS_WET_CONDITION) == STATUS_WET_CONDITION) {
                tempRelay = openRelay(tempRelay, wetData.getConditionRelay(), " wetController  open ");
                px30Relay = openRelay(px30Relay, wetData.getConditionPx30Relay(), " wetController  open ");
            }
        }

        //湿度 关
        if ((wetController.getAction() & ACTION_CLOSE_CONDITION) == ACTION_CLOSE_CONDITION) {
            tempRelay = closeRelay(tempRelay, wetData.getConditionRelay(), "wetController close ");
            px30Relay = closeRelay(px30Relay, wetData.getConditionPx30Relay(), "wetController close ");

            LogUtil.warn("log_tag", " wetController  close " + tempRelay + " curStatus " + curStatus);

            // Temperature conditions 1 and 2 still active get their relays back after the humidity
            // close.
            if ((curStatus & STATUS_TEMP_CONDITION_1) == STATUS_TEMP_CONDITION_1) {
                tempRelay = openRelay(tempRelay, tempData.getCondition1Relay(), " tempController1 open ");
                px30Relay = openRelay(px30Relay, tempData.getCondition1Px30Relay(), " tempController1 open ");
            }
            if ((curStatus & STATUS_TEMP_CONDITION_2) == STATUS_TEMP_CONDITION_2) {
                tempRelay = openRelay(tempRelay, tempData.getCondition2Relay(), " tempController2 open ");
                px30Relay = openRelay(px30Relay, tempData.getCondition2Px30Relay(), " tempController2 open ");
            }
        }

        // 温度1 开
        if ((tempController.getAction() & ACTION_OPEN_CONDITION) == ACTION_OPEN_CONDITION) {
            tempRelay = openRelay(tempRelay, tempData.getCondition1Relay(), " tempController1 open ");
            px30Relay = openRelay(px30Relay, tempData.getCondition1Px30Relay(), " tempController1 open ");
        }

        //温度2 开
        if ((tempController.getAction() & ACTION_OPEN_CONDITION2) == ACTION_OPEN_CONDITION2) {
            tempRelay = openRelay(tempRelay, tempData.getCondition2Relay(), " tempController2 open ");
            px30Relay = openRelay(px30Relay, tempData.getCondition2Px30Relay(), " tempController2 open ");
        }

        //温度3 开
        if ((tempController.getAction() & ACTION_OPEN_CONDITION3) == ACTION_OPEN_CONDITION3) {
            // Conditions 3 and 4 have only an open action bit; the SignalOpen setting decides
            // whether that event switches their relays on or off. Example: with the higher option,
            // a reading above temp5 and SignalOpen false clears condition 3's relays.
            if (tempData.isCondition3SignalOpen()) {
                tempRelay = openRelay(tempRelay, tempData.getCondition3Relay(), " tempController3 open ");
                px30Relay = openRelay(px30Relay, tempData.getCondition3Px30Relay(), " tempController3 open ");
            } else {
                tempRelay = closeRelay(tempRelay, tempData.getCondition3Relay(), " tempController3 close ");
                px30Relay = closeRelay(px30Relay, tempData.getCondition3Px30Relay(), " tempController3 close ");
            }
        }

        //温度4 开
        if ((tempController.getAction() & ACTION_OPEN_CONDITION4) == ACTION_OPEN_CONDITION4) {
            if (tempData.isCondition4SignalOpen()) {
                tempRelay = openRelay(tempRelay, tempData.getCondition4Relay(), " tempController4 open ");
                px30Relay = openRelay(px30Relay, tempData.getCondition4Px30Relay(), " tempController4 open ");
            } else {
                tempRelay = closeRelay(tempRelay, tempData.getCondition4Relay(), " tempController4 close ");
                px30Relay = closeRelay(px30Relay, tempData.getCondition4Px30Relay(), " tempController4 close ");
            }
        }

        // The humidity open runs last, so no close in this call can undo it.
        if ((wetController.getAction() & ACTION_OPEN_CONDITION) == ACTION_OPEN_CONDITION) {
            tempRelay = openRelay(tempRelay, wetData.getConditionRelay(), " wetController open ");
            px30Relay = openRelay(px30Relay, wetData.getConditionPx30Relay(), " wetController open ");
        }

        // Each mask is written only when it differs from its starting value, so a reading that
        // changes nothing sends nothing.
        if (oldRelay != tempRelay) {
            DisplayController.setMultiRelay(tempRelay);
        }
        if (oldPx30Relay != px30Relay) {
            LogHelper.saveLog("板载继电器", "条件达成", LogHelper.taskSource);
            DisplayController.writeRelayMask(px30Relay);

        }
    }
}
