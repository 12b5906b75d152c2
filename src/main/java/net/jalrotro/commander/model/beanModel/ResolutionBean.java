package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

/**
 * Reply carrying the output resolution in pixels and its refresh rate in Hz.
 */
public class ResolutionBean extends BaseResponse {
    public int height;
    public int width;
    public int hz;

    public ResolutionBean(int height, int width, int hz) {
        this.height = height;
        this.width = width;
        this.hz = hz;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
