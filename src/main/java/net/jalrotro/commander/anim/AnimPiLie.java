/*
 * Clips to a full-height centre band narrowing from both sides; width 600 at progress 0.5 keeps x
 * 150 to 450.
 */
package net.jalrotro.commander.anim;

import android.graphics.Canvas;
import android.graphics.Region;

public class AnimPiLie extends AnimAbs {

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        canvas.clipRect(width / 2 * progress, 0, width - width / 2 * progress, height, !needErase ? Region.Op.INTERSECT : Region.Op.DIFFERENCE);
    }
}
