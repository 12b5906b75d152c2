/*
 * Clips to a full-height band growing leftward from the right edge; width 400 at progress 0.25
 * gives x 300 to 400.
 */
package net.jalrotro.commander.anim;

import android.graphics.Canvas;
import android.graphics.Region;

public class AnimCaChuLeft extends AnimAbs {

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        canvas.clipRect(width - progress * width, 0, width, height, needErase ? Region.Op.INTERSECT : Region.Op.DIFFERENCE);
    }
}
