/*
 * Clips to a staggered grid of five rows, each cell widening rightward from its left edge with
 * progress.
 */
package net.jalrotro.commander.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

public class AnimQiPan extends AnimAbs {

    public float rowNum = 5;
    public float colNum = 3;
    public Path path = new Path();

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        path.reset();
        for (int j = 0; j < rowNum; j++) {
            float mOffsetW = 0;
            if (j % 2 != 0) {
                // Odd rows shift left by half a cell, which is why each row draws colNum + 1 cells
                // to reach the right edge.
                mOffsetW = -width / colNum / 2;
            }

            for (int i = 0; i < colNum + 1; i++) {
                float left = i * width / colNum + mOffsetW;
                float top = height / rowNum * j;
                Path path1 = path;
                float offsetW = width / colNum;
                float offsetH = height / rowNum;
                // Width 300 at progress 0.5: odd-row cells start at -50, 50, 150 and 250, each 50
                // wide.
                path1.addRect(left, top, left + offsetW * progress, top + offsetH, Path.Direction.CW);
            }
        }
        canvas.clipPath(path, (needErase) ? Region.Op.INTERSECT : Region.Op.DIFFERENCE);
    }

}
