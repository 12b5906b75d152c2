/*
 * Turns ppm readings into alarm open and close decisions with hysteresis, sharing the alarm bit
 * 0x20 of SensorController.curStatus. It reports what it did in action bits, 0x10 for opened and
 * 0x20 for closed, which getAction returns until the next computePpm resets them. setPpmData must
 * be called before computePpm, because alarmCompute dereferences ppmData.
 */
package net.jalrotro.commander.server.serialport.util;

import app.log.LogUtil;

import net.jalrotro.commander.model.beanModel.sensor.PpmControlData;

public class PpmController {

    public AlarmController alarmController = AlarmController.instance();
    public static PpmController instance;
    public int action;
    public PpmControlData ppmData;

    public static PpmController instance() {
        if (instance == null) {
            instance = new PpmController();
        }
        return instance;
    }

    public void computePpm(float val) {
        action = 0;
        alarmCompute(val);
    }

    public int getAction() {
        return action;
    }

    public void setPpmData(PpmControlData ppmData) {
        this.ppmData = ppmData;
        // Replacing the settings closes any raised alarm, so the new threshold starts from the
        // non-alarm state.
        if (SensorController.curStatus == 0x20) closeAlarm();
    }

    private void alarmCompute(float ppm) {

        //没开报警
        if (!ppmData.isAlarmOpen()) {
            //已经报警
            if (SensorController.curStatus == 0x20) {
                closeAlarm();
            }
        } else {
            //没有报警
            if (SensorController.curStatus != 0x20) {
                //超过警戒值 报警
                if (ppm >= ppmData.getAlarmValue()) {
                    openAlarm();
                }
            } else {
                //取消报警值
                if (ppm < ppmData.getAlarmValue() - 10) {
                    closeAlarm();
                }
            }
        }
    }


    /**
     * 打开报警
     */
    private void openAlarm() {

        LogUtil.error("log_tag", "  openAlarm " );

        SensorController.curStatus |= 0x20;
        action |= 0x10;
        alarmController.openAlarm(ppmData);
    }

    /**
     * 解除报警
     */
    private void closeAlarm() {

        LogUtil.error("log_tag", "  closeAlarm " );

        SensorController.curStatus &= ~0x20;
        action |= 0x20;
        alarmController.closeAlarm(ppmData);
    }
}
