package net.jalrotro.commander.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

public class AnimXiangNeiRongJie extends AnimAbs {
    public float rowNum = 5;
    public float colNum = 5;
    public Path path = new Path();

    @Override
    public void handleCanvas(Canvas canvas, float progress, boolean needErase) {
        path.reset();
        float cellW = width / colNum;
        float cellH = height / rowNum;
        // Every cell shrinks toward its own centre, so the picture dissolves inward all over at once.
        float x1 = cellW / 2 * progress;
        float y1 = cellH / 2 * progress;
        for (int j = 0; j < rowNum; j++) {
            for (int i = 0; i < colNum; i++) {
                path.addRect(i * cellW + x1, j * cellH + y1, (i + 1) * cellW - x1, (j + 1) * cellH - y1, Path.Direction.CW);
            }
        }
        // When needErase is true, the area outside the shrinking cells is kept.
        canvas.clipPath(path, needErase ? Region.Op.DIFFERENCE : Region.Op.INTERSECT);
    }
}
