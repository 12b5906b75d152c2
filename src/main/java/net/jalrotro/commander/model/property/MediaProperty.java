package net.jalrotro.commander.model.property;

import net.jalrotro.commander.anim.Anim;

/**
 * Settings every media item shares: the entry animation and how long it runs. A Media keeps its
 * property as JSON and parses it into the subclass its type calls for.
 */
public class MediaProperty {

    public Anim anim = Anim.NONE;

    /**
     * Length of the entry animation in milliseconds; 0 means unset, and the views then use 2000.
     */
    public long enterTime;

    public MediaProperty() {
    }

    public Anim getAnim() {
        return anim;
    }

    public void setAnim(Anim anim) {
        this.anim = anim;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }
}
