/*
 * Clips the canvas to six horizontal strips, each growing down from its top as progress rises.
 */
package net.jalrotro.commander.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

public class AnimBaiYeChuang extends AnimAbs {
    public float lines = 6;

    public Path path = new Path();

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        // Reset because the same Path is reused every frame.
        path.reset();
        for (int i = 0; i < lines; i++) {
            float top = height / lines * i;
            Path path1 = path;
            float offsetY = height / lines;
            // Height 600 at progress 0.5: strip 2 spans y 200 to 250.
            path1.addRect(0, top, width, top + offsetY * progress, Path.Direction.CW);
        }

        canvas.clipPath(path, needErase ? Region.Op.INTERSECT : Region.Op.DIFFERENCE);
    }
}
