/*
 * Holds the alarm settings shared with its subclasses: a threshold value and four on/off flags.
 * The subclasses add their own fields and extend equals and hashCode by first calling these
 * versions, so the five shared fields take part in their comparison and hashing too.
 */
package net.jalrotro.commander.model.beanModel.sensor;

import java.util.Objects;

public class SensorControlData {
    //告警阈值
    public int alarmValue;
    //是否开启
    public boolean isAlarmOpen;
    public boolean isAlarmCloseAll;
    //是否开启蜂鸣器
    public boolean isAlarmSoundOpen;
    //是否开启图片
    public boolean isAlarmImageOpen;

    public int getAlarmValue() {
        return alarmValue;
    }


    public boolean isAlarmCloseAll() {
        return isAlarmCloseAll;
    }

    /**
     * Getters are used by equals and hashCode, so a subclass overriding one changes how objects
     * compare.
     */
    public boolean isAlarmOpen() {
        return isAlarmOpen;
    }

    public boolean isAlarmSoundOpen() {
        return isAlarmSoundOpen;
    }

    public boolean isAlarmImageOpen() {
        return isAlarmImageOpen;
    }

    public void setAlarmImageOpen(boolean alarmImageOpen) {
        isAlarmImageOpen = alarmImageOpen;
    }

    public void setAlarmCloseAll(boolean alarmCloseAll) {
        isAlarmCloseAll = alarmCloseAll;
    }

    public void setAlarmOpen(boolean alarmOpen) {
        isAlarmOpen = alarmOpen;
    }

    public void setAlarmSoundOpen(boolean alarmSoundOpen) {
        isAlarmSoundOpen = alarmSoundOpen;
    }

    public void setAlarmValue(int alarmValue) {
        this.alarmValue = alarmValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof. Objects of different control classes therefore
        // never compare equal, even when the five shared fields match.
        if (o == null || getClass() != o.getClass()) return false;
        SensorControlData that = (SensorControlData) o;
        // True only when none of the five fields differ; the OR chain stops at the first mismatch.
        return !(getAlarmValue() != that.getAlarmValue() ||
                isAlarmCloseAll() != that.isAlarmCloseAll() ||
                isAlarmOpen() != that.isAlarmOpen() ||
                isAlarmSoundOpen() != that.isAlarmSoundOpen() ||
                isAlarmImageOpen() != that.isAlarmImageOpen());
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal objects get equal hashes.
        return Objects.hash(getAlarmValue(), isAlarmCloseAll(), isAlarmOpen(), isAlarmSoundOpen(), isAlarmImageOpen());
    }
}
