/*
 * Base for the transitions: holds the view size and a duration, and lets subclasses clip a canvas
 * for each frame. setSize must run before drawing, since width and height start at 0.
 */
package net.jalrotro.commander.anim;

import android.graphics.Canvas;

public abstract class AnimAbs {

    public float width;
    public float height;
    public float totalPaintTime = 2000;
    public OnFinishListener finishListener;

    public void finish() {
        if (finishListener != null) {
            finishListener.finish();
        }
    }

    public OnFinishListener getFinishListener() {
        return finishListener;
    }

    public void setDuration(long time) {
        totalPaintTime = time;
    }

    public void setOnFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Subclasses treat progress as a fraction from 0 to 1; needErase swaps between INTERSECT and
     * DIFFERENCE clipping.
     */
    public abstract void handleCanvas(Canvas canvas, float progress, boolean needErase);

    public interface OnFinishListener {
        void finish();
    }
}
