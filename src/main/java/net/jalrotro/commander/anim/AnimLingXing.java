/*
 * Clips to a diamond centred in the view, whose four tips move inward as progress rises.
 */
package net.jalrotro.commander.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

public class AnimLingXing extends AnimAbs {
    public Path path1 = new Path();

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        path1.reset();
        // At progress 0 the tips sit half a size outside the view and the edges pass through its
        // corners; at 1 all tips meet at the centre.
        path1.moveTo(width / 2, -height / 2 + height * progress);
        path1.lineTo(-width / 2 + width * progress, height / 2);
        path1.lineTo(width / 2, height + height / 2 - height * progress);
        path1.lineTo(width + width / 2 - width * progress, height / 2);
        path1.close();
        canvas.clipPath(path1, needErase ? Region.Op.DIFFERENCE : Region.Op.INTERSECT);
    }
}
