package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

/**
 * Reply for a collage, scale or crop setting: whether it is on (status) and its area. Settings
 * that have only a size leave startX and startY at 0.
 */
public class CollageBean extends BaseResponse {
    public int status;
    public int startX;
    public int startY;
    public int width;
    public int height;

    public CollageBean(int status, int width) {
        this.status = status;
        this.width = width;
    }

    public CollageBean(int status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public CollageBean(int status, int startX, int startY, int width, int height) {
        this.status = status;
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
    }

    public int getStatus() {
        return status;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
