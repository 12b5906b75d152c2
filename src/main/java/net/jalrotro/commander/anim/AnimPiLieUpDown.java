/*
 * Clips to a full-width centre band narrowing from top and bottom; height 600 at progress 0.5
 * keeps y 150 to 450.
 */
package net.jalrotro.commander.anim;

import android.graphics.Canvas;
import android.graphics.Region;

public class AnimPiLieUpDown extends AnimAbs {

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        canvas.clipRect(0, height / 2 * progress, width, height - height / 2 * progress, (!needErase) ? Region.Op.INTERSECT : Region.Op.DIFFERENCE);
    }
}
