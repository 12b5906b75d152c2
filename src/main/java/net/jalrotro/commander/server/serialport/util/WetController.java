/*
 * Does for humidity what TempController does for temperature, with a single threshold condition
 * and an alarm. computeWet zeroes action, then updates the condition and then the alarm, marking
 * them in the shared SensorController.curStatus and in its own action bits for
 * SensorController.setRelay. Both close only once humidity falls two below their value, so small
 * swings around a bound leave the state alone.
 */
package net.jalrotro.commander.server.serialport.util;

import app.log.LogUtil;

import net.jalrotro.commander.model.beanModel.sensor.WetControlData;

public class WetController {
    public static WetController instance;

    public WetControlData wetData;
    public AlarmController alarmController = AlarmController.instance();
    public int action;


    public static WetController instance() {
        if (instance == null) {
            instance = new WetController();
        }
        return instance;
    }

    /**
     * New settings end the condition and the alarm if curStatus marks them active, adding close
     * bits to action.
     */
    public void setWetData(WetControlData wetData) {
        this.wetData = wetData;

        if ((SensorController.curStatus & SensorController.STATUS_WET_CONDITION) == SensorController.STATUS_WET_CONDITION) {
            closeCondition();
        }
        if ((SensorController.curStatus & SensorController.STATUS_WET_ALARM) == SensorController.STATUS_WET_ALARM) {
            closeAlarm();
        }
    }

    public void computeWet(float h) {
        action = 0;
        conditionCompute(h);
        alarmCompute(h);
    }

    private void conditionCompute(float h) {
        if (!wetData.isConditionOpen()) {
            if ((SensorController.curStatus & SensorController.STATUS_WET_CONDITION) == SensorController.STATUS_WET_CONDITION) {
                closeCondition();
            }
            return;
        }

        // Example with wet = 60: 65 opens, 58 to 59.9 changes nothing, 57.5 closes. Both calls
        // repeat on every reading in their range, not only on a change.
        if (h < wetData.getWet() - 2) {
            closeCondition();
        }
        if (h >= wetData.getWet()) {
            openCondition();
        }
    }

    private void alarmCompute(float h) {
        if (!wetData.isAlarmOpen()) {
            if ((SensorController.curStatus & SensorController.STATUS_WET_ALARM) == SensorController.STATUS_WET_ALARM) {
                closeAlarm();
            }
            return;
        }

        // Opens only on the reading that reaches alarmValue. Example with alarmValue 80: 80 opens,
        // 79 keeps it open, below 78 closes.
        if ((SensorController.curStatus & SensorController.STATUS_WET_ALARM) == SensorController.STATUS_WET_ALARM) {
            if (h < wetData.getAlarmValue() - 2) {
                closeAlarm();
            }
        } else {
            if (h >= wetData.getAlarmValue()) {
                openAlarm();
            }
        }
    }

    private void openCondition() {
        LogUtil.debug("log_tag", "  openCondition " );
        SensorController.curStatus |= SensorController.STATUS_WET_CONDITION;
        action |= SensorController.ACTION_OPEN_CONDITION;
    }

    private void closeCondition() {
        LogUtil.debug("log_tag", "  closeCondition " );
        SensorController.curStatus &= ~SensorController.STATUS_WET_CONDITION;
        action |= SensorController.ACTION_CLOSE_CONDITION;
    }

    private void openAlarm() {
        LogUtil.debug("log_tag", "  openAlarm " );
        SensorController.curStatus |= SensorController.STATUS_WET_ALARM;
        action |= SensorController.ACTION_OPEN_ALARM;
        alarmController.openAlarm(wetData);
    }

    private void closeAlarm() {
        LogUtil.debug("log_tag", "  closeAlarm " );
        SensorController.curStatus &= ~SensorController.STATUS_WET_ALARM;
        action |= SensorController.ACTION_CLOSE_ALARM;
        alarmController.closeAlarm(wetData);
    }

    public int getAction() {
        return action;
    }
}
