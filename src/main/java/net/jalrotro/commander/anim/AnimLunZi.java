/*
 * Clips to a pie wedge from the view centre, sweeping clockwise with progress; setSize must run
 * first to build the oval.
 */
package net.jalrotro.commander.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class AnimLunZi extends AnimAbs {
    public Path path1 = new Path();
    public RectF oval;

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        path1.reset();
        // 270 degrees points straight up; progress 0.25 sweeps 90 degrees to three o'clock.
        path1.addArc(oval, 270, progress * 360);
        path1.lineTo(width / 2, height / 2);
        path1.close();
        canvas.clipPath(path1, needErase ? Region.Op.INTERSECT : Region.Op.DIFFERENCE);

    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // The radius is the whole diagonal, so the circle covers the view: 300 by 400 gives 500
        // and an oval from (-350,-300) to (650,700).
        float i = (float) Math.sqrt(Math.pow(this.width, 2) + Math.pow(this.height, 2));
        oval = new RectF(this.width / 2 - i, this.height / 2 - i, this.width + i - this.width / 2, this.height + i - this.height / 2);
    }
}
