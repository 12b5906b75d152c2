/*
 * Response with tempColor, bright and contrast, which default to 47, 100 and 25 whenever a
 * constructor does not set them.
 */
package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

public class TempColorBean extends BaseResponse {
    /**
     * 色温, 默认47
     */
    public int tempColor = 47;
    public int bright = 100;
    public int contrast = 25;

    public TempColorBean() {
    }

    public TempColorBean(int tempColor) {
        this.tempColor = tempColor;
    }

    /**
     * Parameters come as bright, contrast, tempColor, not in field order; new TempColorBean(80,
     * 30, 50) sets tempColor to 50.
     */
    public TempColorBean(int bright, int contrast, int tempColor) {
        this.tempColor = tempColor;
        this.bright = bright;
        this.contrast = contrast;
    }


    public int getBright() {
        return bright;
    }

    public int getContrast() {
        return contrast;
    }

    public int getTempColor() {
        return tempColor;
    }

}
