/*
 * Clips to a full-width band rising from the bottom edge; height 400 at progress 0.25 gives y 300
 * to 400.
 */
package net.jalrotro.commander.anim;

import android.graphics.Canvas;
import android.graphics.Region;

public class AnimCaChu extends AnimAbs {

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        canvas.clipRect(0, height - progress * height, width, height, needErase ? Region.Op.INTERSECT : Region.Op.DIFFERENCE);
    }
}
