/*
 * Extends the shared alarm settings with six integer thresholds and four numbered conditions, each
 * holding a relay word and an open flag; conditions 3 and 4 also carry Higher and SignalOpen
 * flags. The Px30 getters return each relay word shifted right by 8 bits, while the plain relay
 * getters return the whole word. Equality and hashing chain to SensorControlData first, then cover
 * every local field.
 */
package net.jalrotro.commander.model.beanModel.sensor;

import java.util.Objects;

public class TempControlData extends SensorControlData {
    //温度阈值
    public int temp1 = 40;
    public int temp2 = 60;
    public int temp3 = 60;
    public int temp4 = 80;

    public int temp5 = 70;
    public int temp6 = 50;
    //阈值1继电器设置
    /*
    高8位代表px30卡上的继电器控制
     */
    public int condition1Relay=1;
    //阈值1是否告警控制
    public boolean isCondition1Open;

    public int condition2Relay=1;
    public boolean isCondition2Open;

    public int condition3Relay=1;
    public boolean isCondition3Open;
    /**
     * Conditions 3 and 4 start with opposite defaults: here Higher true and SignalOpen false,
     * there Higher false and SignalOpen true.
     */
    public boolean condition3Higher=true;
    public boolean condition3SignalOpen=false;

    public int condition4Relay=1;
    public boolean isCondition4Open;
    public boolean condition4Higher=false;
    public boolean condition4SignalOpen=true;

    public int getTemp1() {
        return temp1;
    }

    public int getTemp2() {
        return temp2;
    }

    public int getTemp3() {
        return temp3;
    }

    public int getTemp4() {
        return temp4;
    }

    public int getTemp5() {
        return temp5;
    }

    public int getTemp6() {
        return temp6;
    }

    /**
     * Drops the low 8 bits: a relay word of 0x0203 (515) gives 2 here, while getCondition1Relay
     * still returns 515; no getter isolates the low byte.
     */
    public int getCondition1Px30Relay() {
        // An arithmetic shift, so a negative word such as -1 yields -1 rather than a positive
        // value.
        return condition1Relay>>8;
    }

    /**
     * Returns the whole word including the part the Px30 getter shifts out; equals and hashCode
     * use this full value.
     */
    public int getCondition1Relay() {
        return condition1Relay;
    }

    public int getCondition2Px30Relay() {
        return condition2Relay>>8;
    }

    public int getCondition2Relay() {
        return condition2Relay;
    }

    public int getCondition3Px30Relay() {
        return condition3Relay>>8;
    }

    public int getCondition3Relay() {
        return condition3Relay;
    }

    public int getCondition4Px30Relay() {
        return condition4Relay>>8;
    }
    public int getCondition4Relay() {
        return condition4Relay;
    }



    public boolean isCondition1Open() {
        return isCondition1Open;
    }

    public boolean isCondition2Open() {
        return isCondition2Open;
    }

    /**
     * In this class only equals and hashCode read it; conditions 1 and 2 have no Higher or
     * SignalOpen counterparts.
     */
    public boolean isCondition3Higher() {
        return condition3Higher;
    }

    public boolean isCondition3Open() {
        return isCondition3Open;
    }

    public boolean isCondition3SignalOpen() {
        return condition3SignalOpen;
    }

    public boolean isCondition4Higher() {
        return condition4Higher;
    }

    public boolean isCondition4Open() {
        return isCondition4Open;
    }

    public boolean isCondition4SignalOpen() {
        return condition4SignalOpen;
    }


    public void setCondition1Open(boolean condition1Open) {
        isCondition1Open = condition1Open;
    }

    /**
     * To make getCondition1Px30Relay return 2 while the low part is 3, pass (2 << 8) | 3, which is
     * 515.
     */
    public void setCondition1Relay(int condition1Relay) {
        this.condition1Relay = condition1Relay;
    }


    public void setCondition2Open(boolean condition2Open) {
        isCondition2Open = condition2Open;
    }

    public void setCondition2Relay(int condition2Relay) {
        this.condition2Relay = condition2Relay;
    }


    public void setCondition3Higher(boolean condition3Higher) {
        this.condition3Higher = condition3Higher;
    }

    public void setCondition3Open(boolean condition3Open) {
        isCondition3Open = condition3Open;
    }

    public void setCondition3Relay(int condition3Relay) {
        this.condition3Relay = condition3Relay;
    }

    public void setCondition3SignalOpen(boolean condition3SignalOpen) {
        this.condition3SignalOpen = condition3SignalOpen;
    }

    public void setCondition4Higher(boolean condition4Higher) {
        this.condition4Higher = condition4Higher;
    }

    public void setCondition4Open(boolean condition4Open) {
        isCondition4Open = condition4Open;
    }

    public void setCondition4Relay(int condition4Relay) {
        this.condition4Relay = condition4Relay;
    }

    public void setCondition4SignalOpen(boolean condition4SignalOpen) {
        this.condition4SignalOpen = condition4SignalOpen;
    }

    /**
     * Threshold setters accept any int, with no check against each other or against alarmValue.
     */
    public void setTemp1(int temp1) {
        this.temp1 = temp1;
    }

    public void setTemp2(int temp2) {
        this.temp2 = temp2;
    }

    public void setTemp3(int temp3) {
        this.temp3 = temp3;
    }

    public void setTemp4(int temp4) {
        this.temp4 = temp4;
    }

    public void setTemp5(int temp5) {
        this.temp5 = temp5;
    }

    public void setTemp6(int temp6) {
        this.temp6 = temp6;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof alone would let a subclass through, but super.equals then demands the exact
        // same class.
        if (!(o instanceof TempControlData)) return false;
        // Checks the five shared alarm fields before any local field is read.
        if (!super.equals(o)) return false;
        TempControlData that = (TempControlData) o;
        // Compares full relay words, so equal Px30 parts with different low bits still make
        // objects unequal.
        return !(getTemp1() != that.getTemp1() ||
                getTemp2() != that.getTemp2() ||
                getTemp3() != that.getTemp3() ||
                getTemp4() != that.getTemp4() ||
                getTemp5() != that.getTemp5() ||
                getTemp6() != that.getTemp6() ||
                getCondition1Relay() != that.getCondition1Relay() ||
                getCondition2Relay() != that.getCondition2Relay() ||
                getCondition3Relay() != that.getCondition3Relay() ||
                getCondition4Relay() != that.getCondition4Relay() ||
                isCondition1Open() != that.isCondition1Open() ||
                isCondition2Open() != that.isCondition2Open() ||
                isCondition3Open() != that.isCondition3Open() ||
                isCondition4Open() != that.isCondition4Open() ||
                isCondition3Higher() != that.isCondition3Higher() ||
                isCondition4Higher() != that.isCondition4Higher() ||
                isCondition3SignalOpen() != that.isCondition3SignalOpen() ||
                isCondition4SignalOpen() != that.isCondition4SignalOpen());
    }

    @Override
    public int hashCode() {
        // super.hashCode() folds in the shared fields, mirroring the super.equals call so equal
        // objects hash alike.
        return Objects.hash(super.hashCode(), getTemp1(), getTemp2(), getTemp3(), getTemp4(), getTemp5(), getTemp6(), getCondition1Relay(), getCondition2Relay(), getCondition3Relay(), getCondition4Relay(), isCondition1Open(), isCondition2Open(), isCondition3Open(), isCondition4Open(), isCondition3Higher(), isCondition4Higher(), isCondition3SignalOpen(), isCondition4SignalOpen());
    }
}
