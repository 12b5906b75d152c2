/*
 * Response carrying bright, contrast, voice, screenOn and screenType, each with a getter and a
 * setter; the class names two screenType values, SCREEN_TYPE_LCD as 1 and SCREEN_TYPE_LED as 0.
 */
package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

public class ScreenParamsBean extends BaseResponse {

    public static int SCREEN_TYPE_LCD = 1;
    public static int SCREEN_TYPE_LED = 0;


    public int bright;
    public int contrast;
    public int screenType;
    public float voice;
    public boolean screenOn;

    /**
     * Leaves screenType at the int default 0, which is the value SCREEN_TYPE_LED is declared with,
     * so a bean built this way reads as LED.
     */
    public ScreenParamsBean(int bright, int contrast, float voice, boolean screenOn) {
        this.bright = bright;
        this.contrast = contrast;
        this.voice = voice;
        this.screenOn = screenOn;
    }

    /**
     * Same as the four-argument form but also sets screenType; in both constructors voice comes
     * before screenOn.
     */
    public ScreenParamsBean(int bright, int contrast, float voice, boolean screenOn, int screenType) {
        this.bright = bright;
        this.contrast = contrast;
        this.voice = voice;
        this.screenOn = screenOn;
        this.screenType = screenType;
    }

    public int getBright() {
        return bright;
    }

    public int getContrast() {
        return contrast;
    }

    public int getScreenType() {
        return screenType;
    }

    public float getVoice() {
        return voice;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    public void setBright(int bright) {
        this.bright = bright;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public void setVoice(float voice) {
        this.voice = voice;
    }

}
