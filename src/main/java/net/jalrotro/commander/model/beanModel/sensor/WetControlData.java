/*
 * Adds a wet threshold (default 60) and one relay condition with an open flag to the shared alarm
 * settings; equals and hashCode chain to SensorControlData before the three local fields.
 */
package net.jalrotro.commander.model.beanModel.sensor;

import java.util.Objects;

public class WetControlData extends SensorControlData {

    //湿度阈值
    public int wet = 60;
    //继电器设置，默认继电器1
    /*
    高8位代表px30卡上的继电器控制
     */
    public int conditionRelay=1;
    public boolean isConditionOpen;

    public int getWet() {
        return wet;
    }

    public boolean isConditionOpen() {
        return isConditionOpen;
    }

    /**
     * Shifts off the low 8 bits: the default word 1 gives 0, and 0x0101 (257) gives 1.
     */
    public int getConditionPx30Relay() {
        return conditionRelay>>8;
    }
    public int getConditionRelay() {
        return conditionRelay;
    }

    public void setConditionOpen(boolean conditionOpen) {
        isConditionOpen = conditionOpen;
    }
    public void setConditionRelay(int conditionRelay) {
        this.conditionRelay = conditionRelay;
    }
    public void setWet(int wet) {
        this.wet = wet;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WetControlData)) return false;
        // super.equals enforces the exact class and the five shared fields before local ones are
        // compared.
        if (!super.equals(o)) return false;
        WetControlData that = (WetControlData) o;
        return !(getWet() != that.getWet() ||
                getConditionRelay() != that.getConditionRelay() ||
                isConditionOpen() != that.isConditionOpen());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getWet(), getConditionRelay(), isConditionOpen());
    }

}
