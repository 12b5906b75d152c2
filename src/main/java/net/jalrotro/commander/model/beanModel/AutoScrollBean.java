/*
 * Pairs an isShow flag with a Media item; it is not a response type, and both fields can be
 * changed through setters.
 */
package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.dbmodel.Media;

public class AutoScrollBean {
    public boolean isShow;
    public Media media;

    public AutoScrollBean(boolean isShow, Media media) {
        this.isShow = isShow;
        this.media = media;
    }

    public Media getMedia() {
        return media;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
