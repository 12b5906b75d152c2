/*
 * Carries four readings, bright and ppm as ints and temp and wet as floats, set by the constructor
 * and exposed through public fields and getters, with no setters.
 */
package net.jalrotro.commander.model.beanModel.sensor;

import net.jalrotro.commander.model.response.BaseResponse;

public class SensorInfoBean extends BaseResponse {

    public int bright;
    public float temp;
    public float wet;
    public int ppm;

    public SensorInfoBean(int bright, float temp, float wet, int ppm) {
        this.bright = bright;
        this.temp = temp;
        this.wet = wet;
        this.ppm = ppm;
    }

    public int getBright() {
        return bright;
    }

    public int getPpm() {
        return ppm;
    }

    public float getTemp() {
        return temp;
    }

    public float getWet() {
        return wet;
    }
}
