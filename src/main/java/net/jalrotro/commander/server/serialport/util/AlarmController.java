package net.jalrotro.commander.server.serialport.util;

import android.media.AudioManager;
import android.media.ToneGenerator;

import app.log.LogUtil;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.jalrotro.commander.model.beanModel.sensor.SensorControlData;

/**
 * Sensor alarms shared by the temperature, humidity and ppm controllers. While any open alarm has
 * its sound switched on, the alarm tone plays; it stops when the last of them is closed.
 */
public class AlarmController {
    private static AlarmController instance;

    private final Set<SensorControlData> soundAlarms = Collections.newSetFromMap(new IdentityHashMap<SensorControlData, Boolean>());
    private ToneGenerator tone;

    public static synchronized AlarmController instance() {
        if (instance == null) {
            instance = new AlarmController();
        }
        return instance;
    }

    public synchronized void openAlarm(SensorControlData data) {
        if (data == null) {
            return;
        }
        LogUtil.warn("log_tag", "alarm open, sound " + data.isAlarmSoundOpen() + " image " + data.isAlarmImageOpen());
        if (data.isAlarmSoundOpen() && soundAlarms.add(data) && tone == null) {
            try {
                tone = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
                tone.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK);
            } catch (RuntimeException e) {
                LogUtil.error("log_tag", "alarm tone: " + e.getMessage());
                tone = null;
            }
        }
    }

    public synchronized void closeAlarm(SensorControlData data) {
        LogUtil.warn("log_tag", "alarm close");
        soundAlarms.remove(data);
        if (soundAlarms.isEmpty() && tone != null) {
            tone.stopTone();
            tone.release();
            tone = null;
        }
    }
}
