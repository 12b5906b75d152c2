/*
 * Checks each temperature reading against four configured conditions and an alarm. computeTemp
 * zeroes action, then runs them in order; each step marks what is active in the shared
 * SensorController.curStatus and what it did in action, which SensorController.setRelay reads
 * through getAction. Conditions 1 and 2 and the alarm close only two degrees past their bounds, so
 * a reading near a bound does not flip the state back and forth. The alarm also notifies the
 * shared AlarmController when it opens or closes.
 */
package net.jalrotro.commander.server.serialport.util;

import app.log.LogUtil;

import net.jalrotro.commander.model.beanModel.sensor.TempControlData;

public class TempController {

    public static TempController instance;

    public TempControlData tempData;
    public AlarmController alarmController = AlarmController.instance();
    /**
     * Bits of the SensorController.ACTION_ constants; setTempData adds close bits without zeroing
     * it first.
     */
    public int action;


    public static TempController instance() {
        if (instance == null) {
            instance = new TempController();
        }
        return instance;
    }

    /**
     * New settings end conditions 1 and 2 and the alarm wherever curStatus marks them active; the
     * bits of conditions 3 and 4 are left as they are.
     */
    public void setTempData(TempControlData tempData) {
        this.tempData = tempData;

        if ((SensorController.curStatus & SensorController.STATUS_TEMP_CONDITION_1) == SensorController.STATUS_TEMP_CONDITION_1) {
            closeCondition1();
        }

        if ((SensorController.curStatus & SensorController.STATUS_TEMP_CONDITION_2) == SensorController.STATUS_TEMP_CONDITION_2) {
            closeCondition2();
        }

        if ((SensorController.curStatus & SensorController.STATUS_TEMP_ALARM) == SensorController.STATUS_TEMP_ALARM) {
            closeAlarm();
        }
    }

    public void computeTemp(float t) {
        action = 0;
        condition1Compute(t);
        condition2Compute(t);
        condition3Compute(t);
        condition4Compute(t);
        alarmCompute(t);
    }

    private void condition1Compute(float t) {
        // When the condition is turned off in settings, it is closed only if still marked active.
        if (!tempData.isCondition1Open()) {
            if ((SensorController.curStatus & SensorController.STATUS_TEMP_CONDITION_1)
                    == SensorController.STATUS_TEMP_CONDITION_1) {
                closeCondition1();
            }
            return;
        }

        // Example with temp1 = 20 and temp2 = 30: 20 to 29.9 opens, 18 to 19.9 and 30 to 31.9
        // change nothing, and below 18 or from 32 up closes. Open and close run on every reading
        // in their range, not only on a change, so their action bits repeat each time.
        if (t < tempData.getTemp1() - 2 || t >= tempData.getTemp2() + 2) {
            closeCondition1();
        }
        if (t >= tempData.getTemp1() && t < tempData.getTemp2()) {
            openCondition1();
        }
    }

    private void condition2Compute(float t) {
        if (!tempData.isCondition2Open()) {
            if ((SensorController.curStatus & SensorController.STATUS_TEMP_CONDITION_2)
                    == SensorController.STATUS_TEMP_CONDITION_2) {
                closeCondition2();
            }
            return;
        }

        // Same band as condition 1 using temp3 and temp4, except that the upper close needs t
        // strictly above temp4 + 2.
        if (t < tempData.getTemp3() - 2 || t > tempData.getTemp4() + 2) {
            closeCondition2();
        }
        if (t >= tempData.getTemp3() && t < tempData.getTemp4()) {
            openCondition2();
        }
    }

    //温度越过条件3阈值时开启条件3
    private void condition3Compute(float t) {
        // Conditions 3 and 4 only ever open: no method here clears their curStatus bits, and a
        // reading on the other side of the threshold just leaves their action bit unset.
        if (tempData.isCondition3Open()) {
            if (tempData.isCondition3Higher()) {
                if (t > tempData.getTemp5()) {
                    openCondition3();
                }
            } else {
                if (t < tempData.getTemp5()) {
                    openCondition3();
                }
            }
        }
    }

    //温度越过条件4阈值时开启条件4
    private void condition4Compute(float t) {
        if (tempData.isCondition4Open()) {
            if (tempData.isCondition4Higher()) {
                if (t > tempData.getTemp6()) {
                    openCondition4();
                }
            } else {
                if (t < tempData.getTemp6()) {
                    openCondition4();
                }
            }
        }
    }

    private void alarmCompute(float t) {
        if (!tempData.isAlarmOpen()) {
            if ((SensorController.curStatus & SensorController.STATUS_TEMP_ALARM) == SensorController.STATUS_TEMP_ALARM) {
                closeAlarm();
            }
            return;
        }

        // The alarm opens only on the reading that reaches alarmValue and stays open until t drops
        // below alarmValue - 2. Example with alarmValue 40: 40 opens, 39 keeps it open, 37.9
        // closes.
        if ((SensorController.curStatus & SensorController.STATUS_TEMP_ALARM) == SensorController.STATUS_TEMP_ALARM) {
            if (t < tempData.getAlarmValue() - 2) {
                closeAlarm();
            }
        } else {
            if (t >= tempData.getAlarmValue()) {
                openAlarm();
            }
        }
    }

    private void openCondition1() {
        LogUtil.debug("log_tag", " openCondition1  " );
        SensorController.curStatus |= SensorController.STATUS_TEMP_CONDITION_1;
        action |= SensorController.ACTION_OPEN_CONDITION;
    }

    private void closeCondition1() {
        LogUtil.debug("log_tag", " closeCondition1  " );
        SensorController.curStatus &= ~SensorController.STATUS_TEMP_CONDITION_1;
        action |= SensorController.ACTION_CLOSE_CONDITION;
    }

    private void openCondition2() {
        LogUtil.debug("log_tag", " openCondition2  " );
        SensorController.curStatus |= SensorController.STATUS_TEMP_CONDITION_2;
        action |= SensorController.ACTION_OPEN_CONDITION2;
    }

    private void closeCondition2() {
        LogUtil.debug("log_tag", " closeCondition2  " );
        SensorController.curStatus &= ~SensorController.STATUS_TEMP_CONDITION_2;
        action |= SensorController.ACTION_CLOSE_CONDITION2;
    }

    private void openCondition3() {
        LogUtil.debug("log_tag", " openCondition3  " );
        SensorController.curStatus |= SensorController.STATUS_TEMP_CONDITION_3;
        action |= SensorController.ACTION_OPEN_CONDITION3;
    }

    private void openCondition4() {
        LogUtil.debug("log_tag", " openCondition4  " );
        SensorController.curStatus |= SensorController.STATUS_TEMP_CONDITION_4;
        action |= SensorController.ACTION_OPEN_CONDITION4;
    }


    private void openAlarm() {
        LogUtil.debug("log_tag", " openAlarm  " );
        SensorController.curStatus |= SensorController.STATUS_TEMP_ALARM;
        action |= SensorController.ACTION_OPEN_ALARM;
        // The shared AlarmController gets these settings; closeAlarm passes them the same way on
        // closing.
        alarmController.openAlarm(tempData);
    }

    private void closeAlarm() {
        LogUtil.debug("log_tag", " closeAlarm  " );
        SensorController.curStatus &= ~SensorController.STATUS_TEMP_ALARM;
        action |= SensorController.ACTION_CLOSE_ALARM;
        alarmController.closeAlarm(tempData);
    }

    /**
     * Bits left by the last computeTemp, plus any close bits setTempData added since.
     */
    public int getAction() {
        return action;
    }
}
