package net.jalrotro.commander.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

public class AnimYuanXing extends AnimAbs {
    public Path path1 = new Path();

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        path1.reset();
        // At progress 0 the circle reaches every corner; at progress 1 it has shrunk to the centre.
        float radius = (float) Math.sqrt(width * width + height * height) / 2 * (1 - progress);
        path1.addCircle(width / 2, height / 2, radius, Path.Direction.CW);
        // When needErase is true, the area outside the circle is kept.
        canvas.clipPath(path1, needErase ? Region.Op.DIFFERENCE : Region.Op.INTERSECT);
    }
}
