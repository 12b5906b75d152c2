/*
 * Clips to a rectangle inset by half the size times progress, closing on the centre; width 800 at
 * progress 0.5 spans x 200 to 600.
 */
package net.jalrotro.commander.anim;

import android.graphics.Canvas;
import android.graphics.Region;

public class AnimHeZhuang extends AnimAbs {

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        float x1 = width / 2 * progress;
        float y1 = height / 2 * progress;
        canvas.clipRect(x1, y1, width - x1, height - y1, needErase ? Region.Op.DIFFERENCE : Region.Op.INTERSECT);

    }
}
